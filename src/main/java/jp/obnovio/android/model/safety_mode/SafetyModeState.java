/*
 * Holds the current safety-mode settings in memory and mirrors them to preferences through
 * PreferenceUtil. The constructor loads any stored settings and counts the state as initialized
 * only when some exist. saveSettings and clearSettings write the new value to preferences, mark
 * the state initialized, then post a SafetyModeChangedEvent on the default EventBus: true when
 * saving, false when clearing. The query methods read only the in-memory settings and return fixed
 * defaults when there are none.
 */
package jp.obnovio.android.model.safety_mode;

import android.content.Context;

import java.util.Date;

import jp.obnovio.android.Application;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.event.SafetyModeChangedEvent;

import org.greenrobot.eventbus.EventBus;

public class SafetyModeState {

    /**
     * Becomes true once settings are loaded, saved or cleared. Clearing counts as a decided state
     * even though settings end up null.
     */
    private boolean initialized = false;

    private SafetyModeSettings settings;

    public SafetyModeState() {
        Context context = Application.getAppContext();
        settings = PreferenceUtil.getSafetyModeSettings(context);
        initialized = settings != null;
    }

    public void clearSettings() {
        settings = null;
        Context context = Application.getAppContext();
        PreferenceUtil.setSafetyModeSettings(context, null);

        // Set before the event is posted, so subscribers that check isInitialized see the decided
        // state.
        setInitialized(true);

        EventBus.getDefault().post(new SafetyModeChangedEvent(false));
    }

    /**
     * 解除可能日時
     *
     * @return Date
     */
    public Date getReleaseTimeLimit() {
        if (settings != null) {
            return settings.getReleaseTimeLimitDate();
        }

        return null;
    }

    /**
     * コンテンツ視聴可能上限日時
     *
     * @return Date
     */
    public Date getViewTimeLimit() {
        if (settings != null) {
            return settings.getViewTimeLimitDate();
        }

        return null;
    }

    /**
     * The whole viewing time that the settings allow, from when they were made to the view limit,
     * in milliseconds; 0 without settings.
     */
    public long getMaxViewableTime() {
        if (settings == null || settings.getStartDate() == null) {
            return 0;
        }
        // Example: settings made at 10:00 with a view limit of 12:00 give 7,200,000 ms. A limit
        // earlier than the start clamps to 0.
        return Math.max(settings.getViewTimeLimitDate().getTime() - settings.getStartDate().getTime(), 0);
    }

    /**
     * セーフティーモード有効
     *
     * @return boolean
     */
    public boolean isActive() {
        return settings != null;
    }

    /**
     * 設定が無いか、視聴可能上限日時をまだ過ぎていないかどうかの判定
     *
     * @return boolean
     */
    public boolean isExpired() {
        // Compares with the device clock at call time, so the result can change as time passes
        // without any event being posted.
        return settings == null || settings.getViewTimeLimitDate().getTime() - System.currentTimeMillis() > 0;
    }

    /**
     * SafetyModeStateの状態が確定済かどうか判定する
     *
     * @return boolean
     */
    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void saveSettings(SafetyModeSettings settings) {
        this.settings = settings;
        Context context = Application.getAppContext();
        PreferenceUtil.setSafetyModeSettings(context, settings);
        setInitialized(true);

        EventBus.getDefault().post(new SafetyModeChangedEvent(true));
    }
}
