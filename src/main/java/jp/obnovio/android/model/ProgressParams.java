/*
 * Immutable progress setting built through its Builder. The progress value is fixed when the
 * Builder is constructed, indeterminate starts as true, and build copies both into a new
 * ProgressParams.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;

public final class ProgressParams {
    public int getProgress() {
        return progress;
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    private final int progress;
    private final boolean indeterminate;

    @interface GRAVITY {
    }

    /**
     * Private, so the Builder is the only way to create one; values come through the Builder's
     * package-level static accessors.
     */
    private ProgressParams(@NonNull final Builder builder) {
        progress = Builder.getProgress(builder);
        indeterminate = Builder.isIndeterminate(builder);
    }

    public static class Builder {
        private final int progress;
        /**
         * Starts as true, so a caller who wants a determinate value must call
         * setIndeterminate(false) before build.
         */
        private boolean indeterminate = true;

        public Builder(final int progress) {
            this.progress = progress;
        }

        static int getProgress(@NonNull final Builder builder) {
            return builder.progress;
        }

        static boolean isIndeterminate(@NonNull final Builder builder) {
            return builder.indeterminate;
        }

        @NonNull
        public ProgressParams build(){
            return new ProgressParams(this);
        }

        /**
         * Returns the same Builder for chaining, as in new
         * Builder(40).setIndeterminate(false).build().
         */
        @NonNull
        public Builder setIndeterminate(final boolean indeterminate) {
            this.indeterminate = indeterminate;
            return this;
        }
    }
}
