/*
 * Immutable message carrying one flag, the new visibility of the on-air list, which is fixed at
 * construction and read through its getter.
 */
package jp.obnovio.android.event;

public class OnAirListVisibleChangeEvent {

    private final boolean onAirListVisible;

    public OnAirListVisibleChangeEvent(boolean onAirListVisible) {
        this.onAirListVisible = onAirListVisible;
    }

    public boolean getOnAirListVisible() {
        return onAirListVisible;
    }
}
