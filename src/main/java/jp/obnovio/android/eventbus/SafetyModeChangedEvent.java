/*
 * Holds one immutable boolean, read through getSafetyModeEnabled, with no setter.
 */
package jp.obnovio.android.eventbus;

/**
 * セーフティモードの有効無効が変わった場合に発火する
 */
public class SafetyModeChangedEvent {
    private final boolean safetyModeEnabled;

    public SafetyModeChangedEvent(boolean safetyModeEnabled) {
        this.safetyModeEnabled = safetyModeEnabled;
    }

    public boolean getSafetyModeEnabled() {
        return safetyModeEnabled;
    }
}
