/*
 * Immutable pair of flags, whether the skip button is shown and whether it holds focus, both set
 * in the constructor; toString prints them as {visible=true, hasFocus=false}.
 */
package jp.obnovio.android.event;

public class PlaybackSkipButtonVisibleEvent {

    private final boolean visible;
    private final boolean hasFocus;

    public PlaybackSkipButtonVisibleEvent(boolean visible, boolean hasFocus) {
        this.visible = visible;
        this.hasFocus = hasFocus;
    }

    public boolean getHasFocus() {
        return hasFocus;
    }

    public boolean getVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return "{"
            + "visible=" + visible
            + ", hasFocus=" + hasFocus
            + "}";
    }
}
