/*
 * Immutable bundle of three flags for starting a player controller view, made only through
 * Builder. Hide and full-screen are required by the Builder constructor, while multi-window mode
 * is optional and stays false unless setIsInMultiWindowMode is called. build copies the Builder's
 * current values, so later Builder changes do not affect instances already built.
 */
package jp.obnovio.android.ui.view;

import androidx.annotation.NonNull;

public class PlayerControllerViewInitParams {
    private final boolean isHide;
    private final boolean isFullScreen;
    private final boolean isInMultiWindowMode;

    private PlayerControllerViewInitParams(@NonNull Builder builder) {
        isHide = builder.isHide;
        isFullScreen = builder.isFullScreen;
        isInMultiWindowMode = builder.isInMultiWindowMode;
    }

    public boolean isHide() {
        return isHide;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean isInMultiWindowMode() {
        return isInMultiWindowMode;
    }

    @NonNull
    @Override
    public String toString() {
        // Produces a form such as {isHide=true, isFullScreen=false, isInMultiWindowMode=false},
        // suited to log output.
        return "{isHide=" + isHide + ", isFullScreen=" + isFullScreen +
                ", isInMultiWindowMode=" + isInMultiWindowMode + "}";
    }

    public static class Builder {
        private final boolean isHide;
        private final boolean isFullScreen;
        private boolean isInMultiWindowMode;

        public Builder(boolean isHide, boolean isFullScreen) {
            this.isHide = isHide;
            this.isFullScreen = isFullScreen;
        }

        public Builder setIsInMultiWindowMode(boolean isInMultiWindowMode) {
            this.isInMultiWindowMode = isInMultiWindowMode;
            return this;
        }

        public PlayerControllerViewInitParams build() {
            return new PlayerControllerViewInitParams(this);
        }
    }
}
