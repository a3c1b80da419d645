/*
 * Holds the new enabled flag, which is fixed in the constructor and read back through getEnabled.
 */
package jp.obnovio.android.event;

/**
 * 安心安全モードの変更通知
 */

public class SafetyModeChangedEvent {

    private final boolean enabled;

    public SafetyModeChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
