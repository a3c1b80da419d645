/*
 * Copies the user's settings once from the old preference files into the current settings through
 * PreferenceUtil. migrate checks a persisted migrated flag and sets it before doing anything else.
 * It then copies seven values from OldPreferences if an old auth token exists. Otherwise it only
 * chooses the language from the device's default locale. The singleton holds no state of its own,
 * and everything it reads or writes lives in preferences.
 */
package jp.obnovio.android.migration;

import android.content.Context;

import java.util.Locale;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.manager.LocaleManager;

/**
 * 旧SharedPreferencesの設定値を現在の設定へ移行するためのクラス
 */
public class PreferencesMigration {

    private static final String TAG = "PreferencesMigration";
    /**
     * The object has no fields, so the shared instance only saves reallocation.
     */
    private static PreferencesMigration instance;

    private PreferencesMigration() {
    }

    public static PreferencesMigration getInstance() {
        if (instance == null) {
            instance = new PreferencesMigration();
        }
        return instance;
    }

    /**
     * Any stored language other than "ja" maps to "en". A missing setting maps to "ja", because
     * OldPreferences falls back to it.
     */
    private static String languageCodeOf(OldPreferences oldPreferences) {
        return oldPreferences.isJapaneseLanguage() ? "ja" : "en";
    }

    private void markMigrated(Context context) {
        PreferenceUtil.setSettingMigrated(context, true);
    }

    public boolean isMigrated(Context context) {
        return PreferenceUtil.isSettingMigrated(context);
    }

    /**
     * After the first run, the migrated flag makes every later call return right after the check.
     */
    public void migrate(Context context) {
        Log.debug(TAG, "migrate");
        if (isMigrated(context)) {
            return;
        }
        // The flag is written before any value is copied. If a later step throws, the next call
        // will not run the migration again.
        markMigrated(context);
        OldPreferences oldPreferences = OldPreferences.getInstance(context);
        // Whether the old auth-token key exists decides the branch. Without it, no old value is
        // read.
        if (oldPreferences.hasAuthToken()) {
            Log.debug(TAG, "oldPreferences exists");

            // access_token
            String oldAccessToken = oldPreferences.getAuthToken();
            String currentAccessToken = PreferenceUtil.getAuthToken(context);
            // Logs only whether each token is non-null, so the token text never reaches the log.
            Log.debug(TAG, "authToken : " + (currentAccessToken != null) + " -> " + (oldAccessToken != null));
            PreferenceUtil.setAuthToken(context, oldAccessToken);

            // profile id
            String oldProfileId = oldPreferences.getProfileId();
            String currentProfileId = PreferenceUtil.getProfileSelectId();
            Log.debug(TAG, "profileId : " + currentProfileId + " -> " + oldProfileId);
            // oldProfileId may be null when the old file had no profile id, and it is passed on as
            // it is.
            PreferenceUtil.setProfileSelectId(context, oldProfileId);

            // kids mode
            boolean oldIsKidsMode = oldPreferences.isKidsMode();
            boolean currentIsKidsMode = PreferenceUtil.isKids(context);
            Log.debug(TAG, "isKidsMode : " + currentIsKidsMode + " -> " + oldIsKidsMode);
            PreferenceUtil.setKids(context, oldIsKidsMode);

            // language
            String oldLanguage = languageCodeOf(oldPreferences);
            String currentLanguage = PreferenceUtil.getLanguage(context);
            Log.debug(TAG, "language : " + currentLanguage + " -> " + oldLanguage);
            // The stored language is always "ja" or "en".
            PreferenceUtil.setLanguage(context, oldLanguage);

            // caption language
            String oldCaptionLanguage = oldPreferences.getCaptionLanguage();
            String currentCaptionLanguage = PreferenceUtil.getCaptionLanguage(context);
            Log.debug(TAG, "captionLanguage : " + currentCaptionLanguage + " -> " + oldCaptionLanguage);
            // With no old profile id, this is the value under the guest key, or "ja" if that key
            // is missing.
            PreferenceUtil.setCaptionLanguage(context, oldCaptionLanguage);

            // auto play
            boolean oldAutoplayEnabled = oldPreferences.isAutoPlayEnabled();
            boolean currentAutoplayEnabled = PreferenceUtil.isAutoPlayEnabled(context);
            Log.debug(TAG, "autoPlayEnabled : " + currentAutoplayEnabled + " -> " + oldAutoplayEnabled);
            // False whenever the old profile id is null or empty.
            PreferenceUtil.setAutoPlayEnabled(context, oldAutoplayEnabled);

            // eula
            boolean oldEulaAcceptedLatestVersion = oldPreferences.isEulaAcceptedLatestVersion();
            boolean currentEulaAcceptedLatestVersion = PreferenceUtil.isEulaAccepted(context);
            Log.debug(TAG, "isEulaAcceptedLatestVersion : " + currentEulaAcceptedLatestVersion + " -> " + oldEulaAcceptedLatestVersion);
            // Carries over the flag stored under the highest-numbered old key, or false when there
            // is none.
            PreferenceUtil.setEulaAccepted(context, oldEulaAcceptedLatestVersion);
        } else {
            Log.debug(TAG, "oldPreferences not exists");
            // デフォルトロケールに応じて言語設定を決定
            Locale currentLocale = LocaleManager.getDefaultLocale(context);
            // Only the language is set in this branch, and the other current settings keep their
            // values.
            Log.debug(TAG, "default locale is " + currentLocale);
            // A locale that LocaleManager judges Japanese gives "ja", and any other gives "en".
            PreferenceUtil.setLanguage(context, LocaleManager.isJapaneseLocale(currentLocale) ? "ja" : "en");
        }
    }
}
