/*
 * Immutable message holding whether DVR is enabled, set once in the constructor and read through
 * getDvrEnabled.
 */
package jp.obnovio.android.event;

public class DvrEnabilityChangedEvent {

    private final boolean dvrEnabled;

    public DvrEnabilityChangedEvent(boolean dvrEnabled) {
        this.dvrEnabled = dvrEnabled;
    }

    public boolean getDvrEnabled() {
        return dvrEnabled;
    }
}
