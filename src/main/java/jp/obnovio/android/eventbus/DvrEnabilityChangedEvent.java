/*
 * Immutable holder of one boolean, fixed at construction and read through isDvrEnabled.
 */
package jp.obnovio.android.eventbus;

public class DvrEnabilityChangedEvent {
    private final boolean dvrEnabled;

    public DvrEnabilityChangedEvent(boolean dvrEnabled) {
        this.dvrEnabled = dvrEnabled;
    }

    public boolean isDvrEnabled() {
        return dvrEnabled;
    }
}
