/*
 * Reads settings saved in the app's older SharedPreferences layout, so that PreferencesMigration
 * can copy them into the current settings. One lazily created instance opens two private
 * preference files, and every getter shown reads the settings file only. Fixed keys hold the
 * token, profile id, language and kids mode. Per-profile keys are built from the stored profile
 * id, and the EULA flag sits under the highest-numbered key. No getter writes anything, so they
 * can be called in any order.
 */
package jp.obnovio.android.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import java.util.Map;
import java.util.Set;

/**
 * 旧SharedPreferencesから移行用のデータを取り出すクラス.
 */
final class OldPreferences {
    /**
     * Created by the first getInstance call and then reused, so the Context from that first call
     * decides which files are bound.
     */
    private static OldPreferences instance;
    private final SharedPreferences settingsPreferences;
    private final SharedPreferences vcsPreferences;

    private OldPreferences(Context context) {
        // Every key read in this class lives here, both the fixed ones and those built by
        // String.format or found by findLatestKey.
        settingsPreferences = context.getSharedPreferences("jp.obnovio.android.settings", Context.MODE_PRIVATE);
        vcsPreferences = context.getSharedPreferences("jp.obnovio.android.settings.vcs", Context.MODE_PRIVATE);
    }

    /**
     * The first value says whether the key is a decimal int, and the second is that int or -1. For
     * example, "12" gives (true, 12) and ".a" gives (false, -1). "-3" gives (true, -3), but
     * findLatestKey still rejects it because its comparison starts at 0.
     */
    private static Pair parseSortKey(String key) {
        try {
            return Pair.create(true, Integer.parseInt(key));
        } catch (NumberFormatException e) {
            return Pair.create(false, -1);
        }
    }

    /**
     * Strips the settings prefix from every key and returns the full key whose remainder is the
     * largest integer above 0. For example, "jp.obnovio.android.settings3" and
     * "jp.obnovio.android.settings12" leave "3" and "12", so the second key wins. Keys like ".a"
     * are skipped. Returns null when no key qualifies.
     */
    private String findLatestKey() {
        // Starting at 0 means a key whose remainder is 0 or negative never wins. Because the
        // comparison is strict, a tie keeps whichever key the map iterates first.
        int lastValue = 0;
        String latestKey = null;
        Map<String, ?> all = settingsPreferences.getAll();
        Set<String> keySet = all.keySet();
        for (String keyRaw : keySet) {
            // A key such as "jp.obnovio.android.settings.3" leaves ".3", which Integer.parseInt
            // rejects, so only keys with digits straight after the prefix take part.
            String key = keyRaw.replace("jp.obnovio.android.settings", "");
            Pair<Boolean, Integer> stringIntegerBooleanPair = parseSortKey(key);
            if (stringIntegerBooleanPair.first && lastValue < stringIntegerBooleanPair.second) {
                lastValue = stringIntegerBooleanPair.second;
                latestKey = keyRaw;
            }
        }
        return latestKey;
    }

    /**
     * Later calls ignore their context and return the first instance.
     */
    static OldPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new OldPreferences(context);
        }
        return instance;
    }

    /**
     * 言語設定値を取得する.
     */
    private String getLanguageSetting() {
        // A missing value counts as "ja", so isJapaneseLanguage is true when no language was ever
        // stored.
        return settingsPreferences.getString("jp.obnovio.android.settings.c", "ja");
    }

    /**
     * A null or empty id becomes "guest", so getCaptionLanguage reads
     * "jp.obnovio.android.settings.guest.g" when no profile is stored.
     */
    private String getProfileIdOrGuest() {
        String id = getProfileId();
        if (TextUtils.isEmpty(id)) {
            return "guest";
        }
        return id;
    }

    /**
     * Tests only that the key exists, not what is stored under it. PreferencesMigration uses this
     * to decide whether old settings are present at all.
     */
    boolean hasAuthToken() {
        return settingsPreferences.contains("jp.obnovio.android.settings.a");
    }

    String getAuthToken() {
        return settingsPreferences.getString("jp.obnovio.android.settings.a", null);
    }

    boolean isAutoPlayEnabled() {
        String id = getProfileId();
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // For id "p1" the key is "jp.obnovio.android.settings.p1.e". Unlike the caption language,
        // there is no guest fallback: with no id the result is false and nothing is read.
        return settingsPreferences.getBoolean(String.format("jp.obnovio.android.settings.%s.e", id), false);
    }

    /**
     * 字幕言語設定を取得する.
     */
    String getCaptionLanguage() {
        String id = getProfileIdOrGuest();
        return settingsPreferences.getString(String.format("jp.obnovio.android.settings.%s.g", id), "ja");
    }

    /**
     * Returns null when no profile id was stored.
     */
    String getProfileId() {
        if (settingsPreferences != null)
            return settingsPreferences.getString("jp.obnovio.android.settings.b", null);
        return null;
    }

    /**
     * The result is the boolean under the highest-numbered key that findLatestKey finds. With no
     * numbered key it is false.
     */
    boolean isEulaAcceptedLatestVersion() {
        String latestKey = findLatestKey();
        if (latestKey != null) {
            return settingsPreferences.getBoolean(latestKey, false);
        }
        return false;
    }

    boolean isJapaneseLanguage() {
        return "ja".equals(getLanguageSetting());
    }

    /**
     * Defaults to false when the key is absent.
     */
    boolean isKidsMode() {
        return settingsPreferences.getBoolean("jp.obnovio.android.settings.d", false);
    }
}
