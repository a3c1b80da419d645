/*
 * Stores app settings in one private SharedPreferences file, each under a fixed key string. Typed
 * helpers open that file from the passed Context and commit every write synchronously. When the
 * context is null they skip writes and return an empty string, 0 or false, whatever default was
 * requested. Public getters and setters pair each key with its own default. Structured values are
 * kept as Gson JSON strings: some readers catch JsonSyntaxException and return null or an empty
 * object, while others let decoding errors reach the caller. A few setters post EventBus events
 * after committing, and some methods use the application context instead of a parameter.
 */
package jp.obnovio.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.Application;
import jp.obnovio.android.event.ActiveUserIdUpdateEvent;
import jp.obnovio.android.event.PlaybackSettingUpdateEvent;
import jp.obnovio.android.model.DeviceSpecificFeatureSettingEntity;
import jp.obnovio.android.model.HuluChannelCache;
import jp.obnovio.android.model.NavMenuSetting;
import jp.obnovio.android.model.SystemPropertyPreference;
import jp.obnovio.android.model.UpdateLog;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.safety_mode.SafetyModeSettings;
import jp.obnovio.android.usecase.PurchasedInfo;

import org.greenrobot.eventbus.EventBus;

public class PreferenceUtil {
    private static final String TAG = PreferenceUtil.class.getSimpleName();

    /**
     * Each key is the name its value is saved under in the file; changing a key string leaves data
     * saved under the old name unread.
     */
    private static final String KEY_ACCOUNT_TYPE = "key_account_type";
    private static final String KEY_ALERT_SHOW_COUNT = "key_alert_show_count";
    private static final String KEY_AUTH_TOKEN = "key_auth_token";
    private static final String KEY_AUTO_PLAY_ENABLED = "key_auto_play_enabled";
    private static final String KEY_CAPTION_LANGUAGE = "key_caption_language";
    private static final String KEY_CARD_HEIGHT = "key_card_height";
    private static final String KEY_CARD_WIDTH = "key_card_width";
    private static final String KEY_CLOSED_CAPTION_ENABLED = "key_closed_caption_enabled";
    private static final String KEY_COMPRESS_MODE = "key_setting_compress_mode";
    private static final String KEY_CONFIG_UPDATED_AT = "key_config_updated_at";
    private static final String KEY_DEVICE_SPECIFIC_FEATURE_SETTINGS = "key_device_specific_feature_settings";
    private static final String KEY_DIFF_WITH_SERVER_TIME = "key_diff_with_server_time";
    private static final String KEY_EULA_ACCEPTED = "key_eula_accepted";
    private static final String IS_KIDS = "is_kids";
    private static final String KEY_HULU_CHANNEL_CACHE = "key_hulu_channel_cache";
    private static final String KEY_IS_4K_SUPPORTED_ALL = "key_is_4k_supported_all";
    private static final String KEY_LANGUAGE = "key_language";
    private static final String API_DATE_OF_LAST_MESSAGE_DISPLAY = "api_date_of_last_message_display";
    private static final String KEY_LAST_ALERT_ID = "key_last_alert_id";
    private static final String KEY_LAST_PLAYBACK_BANDWIDTH_AVERAGE = "key_last_playback_bandwidth_average";
    private static final String KEY_LAST_UPDATE_LOG_OF_DEVICE_SPECIFIC_MESSAGE_CONFIRMED = "key_last_update_log_of_device_specific_message_confirmed";
    private static final String KEY_NAV_MENU_SETTING = "key_nav_menu_setting";
    private static final String KEY_NETWORK_LIBRARY = "key_network_library";
    private static final String KEY_PLAYBACK_SPEED = "key_playback_speed";
    private static final String KEY_PLAYBACK_SPEED_ENABLED = "key_playback_speed_enabled";
    private static final String KEY_PROFILE_SELECT_ID = "key_profile_select_id";
    private static final String KEY_PROTOCOL_FALLBACK = "key_protocol_fallback";
    private static final String KEY_RECREATE_BY_SETTING_SAVED = "key_recreate_by_setting_saved";
    private static final String KEY_SESSION_TOKEN = "key_session_token";
    private static final String KEY_SETTING_4K_MODE = "key_setting_4k_mode";
    private static final String KEY_SETTING_MIGRATED = "key_setting_migrated";
    private static final String KEY_4K_SUPPORTED_MODELS = "key_4k_supported_models";
    private static final String KEY_SOUND_SETTING = "key_sound_setting";
    /**
     * Every helper and both listener methods open this same file name, so a registered listener
     * sees changes made by any setter here.
     */
    private static final String PREF_FILE_NAME = "jp.obnovio.android_preferences";

    private static final String KEY_PURCHASED_INFO = "key_purchased_info";

    private static final String KEY_IS_CALLED_REPORT = "KEY_IS_CALLED_REPORT";
    private static final String SAFETY_MODE_SETTINGS = "safety_mode_settings";
    private static final String KEY_SUBTITLE_DUBBED_DEFAULT_SETTING = "key_subtitle_dubbed_default_setting";
    private static final String KEY_ENGAGEMENT_TIME_MSEC = "engagement_time_msec";
    private static final String KEY_SYSTEM_PROPERTY = "key_system_property";
    private static final String KEY_USER_PROFILES = "key_user_profiles";
    private static final String KEY_GA_CLIENT_ID = "key_google_analytics_client_id";
    private static final String KEY_ACTIVE_USER_ID = "key_active_user_id";
    private static final String KEY_VERSION_OF_LAST_UPDATE_CHECK = "key_version_of_last_update_check";

    private static final String KEY_STORE_TUTORIAL_SHOWED_PROFILE_IDS = "store_tutorial_showed_profile_ids";

    /**
     * Marks setSoundSetting's argument; the annotation lists no allowed values, so any String
     * compiles.
     */
    public @interface SoundSetting {}
    /**
     * Returned by getSoundSetting when nothing has been stored.
     */
    private static final String SOUND_SETTING_STEREO = "stereo";

    public @interface SubdubType {}
    /**
     * Serves both as the stored default for the subtitle-dubbed setting and as the value
     * isSubtitled compares against, so isSubtitled is true until another value is saved.
     */
    private static final String SUBDUB_TYPE_SUB = "subtitled";

    /**
     * Uses the application context, so registration does not depend on a caller's context.
     * SharedPreferences holds the listener only weakly, so the caller must keep its own strong
     * reference or callbacks can stop after garbage collection.
     */
    public static void registerPreferenceListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener
    ) {
        SharedPreferences pref = Application.getAppContext()
                .getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);

        pref.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Removal works only when given the same listener instance that was registered.
     */
    public static void unregisterPreferenceListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener
    ) {
        SharedPreferences pref = Application.getAppContext()
                .getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);

        pref.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * A null context yields an empty string even when the default is null, so
     * getSessionToken(null) returns "" rather than null.
     */
    private static String getString2(Context context, String key, String defaultValue) {
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    private static void putString2(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // commit writes on the calling thread before returning, and its boolean success result is
        // discarded; the other put helpers do the same.
        preferences.edit().putString(key, value).commit();
    }

    /**
     * Returns a boxed Long that the long getters unbox; a null context gives 0L whatever the
     * default.
     */
    private static Long getLong2(Context context, String key, long defaultValue) {
        if (context == null) {
            return 0L;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }

    private static void putLong2(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putLong(key, value).commit();
    }

    /**
     * A null context gives 0, so getActiveUserId(null) returns 0 instead of its -1 default.
     */
    private static int getInt2(Context context, String key, int defaultValue) {
        if (context == null) {
            return 0;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    private static void putInt2(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * A null context gives false, so isAutoPlayEnabled(null) is false although its default is
     * true.
     */
    private static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    private static void putBoolean2(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Unlike the other helpers this has no null check, so the context must not be null.
     */
    private static void removePref(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        preferences.edit().remove(key).commit();
    }

    /**
     * Auto play counts as on until false is stored.
     */
    public static boolean isAutoPlayEnabled(Context context) {
        return getBoolean2(context, KEY_AUTO_PLAY_ENABLED, true);
    }

    public static void setAutoPlayEnabled(Context context, boolean isEnabled) {
        putBoolean2(context, KEY_AUTO_PLAY_ENABLED, isEnabled);
    }

    public static String getAccountType(Context context) {
        return getString2(context, KEY_ACCOUNT_TYPE, "");
    }

    public static void setAccountType(Context context, String type) {
        putString2(context, KEY_ACCOUNT_TYPE, type);
    }

    /**
     * Returns null when no token has been saved, unlike the string getters that default to an
     * empty string.
     */
    public static String getSessionToken(Context context) {
        return getString2(context, KEY_SESSION_TOKEN, null);
    }

    public static void setSessionToken(Context context, String sessionToken) {
        putString2(context, KEY_SESSION_TOKEN, sessionToken);
    }

    /**
     * Like the session token, reads null when never stored but "" from a null context.
     */
    public static String getAuthToken(Context context) {
        return getString2(context, KEY_AUTH_TOKEN, null);
    }

    public static void setAuthToken(Context context, String authToken) {
        putString2(context, KEY_AUTH_TOKEN, authToken);
    }

    public static boolean isEulaAccepted(Context context) {
        return getBoolean2(context, KEY_EULA_ACCEPTED, false);
    }

    public static void setEulaAccepted(Context context, boolean eulaAccepted) {
        putBoolean2(context, KEY_EULA_ACCEPTED, eulaAccepted);
    }

    /**
     * The kids flag reads false until set; resetActiveProfile also sets it back to false.
     */
    public static boolean isKids(Context context) {
        return getBoolean2(context, IS_KIDS, false);
    }

    public static void setKids(Context context, boolean isKids) {
        putBoolean2(context, IS_KIDS, isKids);
    }

    /**
     * An empty, missing or unparseable JSON string yields a new cache over an empty list rather
     * than null; a stored JSON literal null still decodes to null.
     */
    public static HuluChannelCache getHuluChannelCache(Context context) {
        String json = getString2(context, KEY_HULU_CHANNEL_CACHE, null);
        if (TextUtils.isEmpty(json)) {
            return new HuluChannelCache(Collections.emptyList());
        }

        try {
            return new Gson().fromJson(json, HuluChannelCache.class);
        } catch (JsonSyntaxException e) {
            return new HuluChannelCache(Collections.emptyList());
        }
    }

    /**
     * The whole cache is replaced by its JSON form, with no merge into the stored copy.
     */
    public static void setHuluChannelCache(Context context, HuluChannelCache cache) {
        String json = new Gson().toJson(cache);
        putString2(context, KEY_HULU_CHANNEL_CACHE, json);
    }

    /**
     * With no stored choice the result is whatever Utils.isSupported4K reports; that default is
     * evaluated on every call, even when a stored value wins.
     */
    public static boolean is4kModeEnabled(Context context) {
        return getBoolean2(context, KEY_SETTING_4K_MODE, Utils.isSupported4K(context));
    }

    public static void setSetting4kMode(Context context, boolean enabled) {
        putBoolean2(context, KEY_SETTING_4K_MODE, enabled);
    }

    /**
     * Language reads "" until one is stored.
     */
    public static String getLanguage(Context context) {
        return getString2(context, KEY_LANGUAGE, "");
    }

    public static void setLanguage(Context context, String language) {
        putString2(context, KEY_LANGUAGE, language);
    }

    /**
     * Compress mode is on until false is stored.
     */
    public static boolean isCompressMode(Context context) {
        return getBoolean2(context, KEY_COMPRESS_MODE, true);
    }

    public static void setCompressMode(Context context, boolean isEnabled) {
        putBoolean2(context, KEY_COMPRESS_MODE, isEnabled);
    }

    /**
     * Reads 0 until a time has been stored.
     */
    public static long getConfigUpdatedAt(Context context) {
        return getLong2(context, KEY_CONFIG_UPDATED_AT, 0);
    }

    public static void setConfigUpdatedAt(Context context, long t) {
        putLong2(context, KEY_CONFIG_UPDATED_AT, t);
    }

    /**
     * Returns null when the key is missing or empty or its JSON fails to parse, so callers must
     * check for null.
     */
    public static SystemPropertyPreference getSystemProperty(Context context) {
        String json = getString2(context, KEY_SYSTEM_PROPERTY, null);
        if(TextUtils.isEmpty(json)) return null;

        try {
            return new Gson().fromJson(json, SystemPropertyPreference.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static void setSystemProperty(Context context, SystemPropertyPreference preference) {
        String json = new Gson().toJson(preference);
        putString2(context, KEY_SYSTEM_PROPERTY, json);
    }

    /**
     * Package-private reader for a JSON list of DeviceSpecificFeatureSettingEntity. An empty or
     * missing value gives an immutable empty list, and malformed JSON is not caught, so
     * JsonSyntaxException reaches the caller.
     */
    static List getDeviceSpecificFeatureSettings(Context context) {
        String json = getString2(context, KEY_DEVICE_SPECIFIC_FEATURE_SETTINGS, "");
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }

        // The anonymous TypeToken subclass keeps the element type, so Gson builds entity objects
        // instead of generic maps.
        return new Gson().fromJson(json, new TypeToken<List<DeviceSpecificFeatureSettingEntity>>() {
        }.getType());
    }

    /**
     * True when a stored device-specific setting disables the opening skip on this device.
     */
    public static boolean isOpeningSkipDisabled(Context context) {
        // Stops at the first entry whose isFeatureDisabled("opening_skip") is true; with no stored
        // settings the loop never runs and the answer is false.
        for (Object setting : getDeviceSpecificFeatureSettings(context)) {
            if (((DeviceSpecificFeatureSettingEntity) setting).isFeatureDisabled("opening_skip")) {
                return true;
            }
        }
        return false;
    }

    public static void setDeviceSpecificFeatureSettings(
            Context context, List deviceSpecificFeatureSettings
    ) {
        // An empty list is ignored and leaves earlier settings stored, so this cannot clear them;
        // the list must not be null.
        if (deviceSpecificFeatureSettings.isEmpty()) {
            return;
        }
        putString2(
                context, KEY_DEVICE_SPECIFIC_FEATURE_SETTINGS,
                new Gson().toJson(deviceSpecificFeatureSettings)
        );
    }

    public static boolean isClosedCaptionEnabled(Context context) {
        return getBoolean2(context, KEY_CLOSED_CAPTION_ENABLED, false);
    }

    public static void setClosedCaptionEnabled(Context context, boolean isEnabled) {
        putBoolean2(context, KEY_CLOSED_CAPTION_ENABLED, isEnabled);
    }

    public static String getCaptionLanguage(Context context) {
        // Caption language reads "ja" until one is stored.
        return getString2(context, KEY_CAPTION_LANGUAGE, "ja");
    }

    public static void setCaptionLanguage(Context context, String language) {
        putString2(context, KEY_CAPTION_LANGUAGE, language);
    }

    public static boolean isSubtitled(Context context) {
        return SUBDUB_TYPE_SUB.equals(getSubtitleDubbedDefault(context));
    }

    private static String getSubtitleDubbedDefault(Context context) {
        return getString2(context, KEY_SUBTITLE_DUBBED_DEFAULT_SETTING, SUBDUB_TYPE_SUB);
    }

    public static void setSubtitleDubbedDefault(Context context, @SubdubType String value) {
        putString2(context, KEY_SUBTITLE_DUBBED_DEFAULT_SETTING, value);
    }

    /**
     * Speed is kept as a string and reads "1.0" until one is stored.
     */
    public static String getPlaybackSpeed(Context context) {
        return getString2(context, KEY_PLAYBACK_SPEED, "1.0");
    }

    public static void setPlaybackSpeed(Context context, String speed) {
        Log.error(TAG, "setPlaybackSpeed : " + speed);
        putString2(context, KEY_PLAYBACK_SPEED, speed);

        // The event is posted only after commit returns, so subscribers that read getPlaybackSpeed
        // see the new value.
        EventBus.getDefault().post(
                new PlaybackSettingUpdateEvent.Builder(2)
                        .build()
        );
    }

    public static boolean isPlaybackSpeedEnabled(Context context) {
        return getBoolean2(context, KEY_PLAYBACK_SPEED_ENABLED, false);
    }

    public static void setPlaybackSpeedEnabled(Context context, boolean isEnabled) {
        putBoolean2(context, KEY_PLAYBACK_SPEED_ENABLED, isEnabled);
    }

    public static String getSoundSetting(Context context) {
        return getString2(context, KEY_SOUND_SETTING, SOUND_SETTING_STEREO);
    }

    public static void setSoundSetting(Context context, @SoundSetting String soundSetting) {
        putString2(context, KEY_SOUND_SETTING, soundSetting);
        // Posted after the write, like setPlaybackSpeed's event, but built with a different
        // builder argument.
        EventBus.getDefault().post(
                new PlaybackSettingUpdateEvent.Builder(1)
                        .build()
        );
    }

    /**
     * Package-private pair with getDiffWithServerTime, which reads 0 until a value is stored.
     */
    static void setDiffWithServerTime(Context context, long diffWithServerTime) {
        putLong2(context, KEY_DIFF_WITH_SERVER_TIME, diffWithServerTime);
    }

    static long getDiffWithServerTime(Context context) {
        return getLong2(context, KEY_DIFF_WITH_SERVER_TIME, 0);
    }

    public static boolean isProtocolFallback(Context context) {
        return getBoolean2(context, KEY_PROTOCOL_FALLBACK, false);
    }

    public static void setProtocolFallback(Context context, boolean isEnabled) {
        putBoolean2(context, KEY_PROTOCOL_FALLBACK, isEnabled);
    }

    /**
     * Width and height are separate int keys; both read 0 until setCardSize runs, giving Point(0,
     * 0).
     */
    public static Point getCardSize(Context context) {
        int width = getInt2(context, KEY_CARD_WIDTH, 0);
        int height = getInt2(context, KEY_CARD_HEIGHT, 0);
        return new Point(width, height);
    }

    /**
     * Commits the width, then the height, as two separate writes.
     */
    public static void setCardSize(Context context, Point cardSize) {
        putInt2(context, KEY_CARD_WIDTH, cardSize.x);
        putInt2(context, KEY_CARD_HEIGHT, cardSize.y);
    }

    /**
     * Returns null when nothing is stored or the JSON fails to parse.
     */
    public static UpdateLog getLastUpdateLogOfDeviceSpecificMessage(Context context) {
        String json = getString2(context, KEY_LAST_UPDATE_LOG_OF_DEVICE_SPECIFIC_MESSAGE_CONFIRMED, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return new Gson().fromJson(json, UpdateLog.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static void setLastUpdateLogOfDeviceSpecificMessage(
            Context context, UpdateLog log
    ) {
        // A null log is passed on as a null string, which SharedPreferences treats as removing the
        // key, so the getter then returns null.
        if (log != null) {
            putString2(
                    context,
                    KEY_LAST_UPDATE_LOG_OF_DEVICE_SPECIFIC_MESSAGE_CONFIRMED,
                    new Gson().toJson(log)
            );
        } else {
            putString2(context,
                    KEY_LAST_UPDATE_LOG_OF_DEVICE_SPECIFIC_MESSAGE_CONFIRMED,
                    null);
        }
    }

    public static NavMenuSetting getNavMenuSetting(Context context) {
        // The "" default lets an unset key take the same null path as unparseable JSON.
        String json = getString2(context, KEY_NAV_MENU_SETTING, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return new Gson().fromJson(json, NavMenuSetting.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static void setNavMenuSetting(Context context, NavMenuSetting navMenuSetting) {
        putString2(context, KEY_NAV_MENU_SETTING, new Gson().toJson(navMenuSetting));
    }

    public static boolean isSettingMigrated(Context context) {
        return getBoolean2(context, KEY_SETTING_MIGRATED, false);
    }

    public static void setSettingMigrated(Context context, boolean isMigrated) {
        putBoolean2(context, KEY_SETTING_MIGRATED, isMigrated);
    }

    /**
     * The network library choice is an int that reads 0 until set.
     */
    public static int getNetworkLibrary(Context context) {
        return getInt2(context, KEY_NETWORK_LIBRARY, 0);
    }

    public static void setNetworkLibrary(Context context, int networkLibrary) {
        putInt2(context, KEY_NETWORK_LIBRARY, networkLibrary);
    }

    public static void setProfileSelectId(Context context, String id) {
        putString2(context, KEY_PROFILE_SELECT_ID, id);
    }

    /**
     * Takes no context and reads through the application context, returning "" when nothing is
     * stored.
     */
    public static String getProfileSelectId() {
        return getString2(Application.getAppContext(), KEY_PROFILE_SELECT_ID, "");
    }

    /**
     * Decodes a JSON object into a Map with Integer keys and UserProfile values. An unset key
     * gives an immutable empty map, and malformed JSON throws JsonSyntaxException because nothing
     * catches it.
     */
    public static Map getUserProfiles(Context context) {
        String json = getString2(context, KEY_USER_PROFILES, "");
        if (TextUtils.isEmpty(json)) return Collections.emptyMap();
        return new Gson().fromJson(
            json,
            new TypeToken<Map<Integer, UserProfile>>() {}.getType()
        );
    }

    public static void setUserProfiles(Context context, Map map) {
        // A null or empty map removes the key instead of storing an empty object, so a later
        // getUserProfiles returns the empty map.
        if (map == null || map.isEmpty()) {
            removePref(context, KEY_USER_PROFILES);
            return;
        }

        putString2(context, KEY_USER_PROFILES, new Gson().toJson(map));
    }

    public static void set4kSupportedModels(Context context, List models) {
        // An empty list is skipped and leaves the previously stored models in place; the list must
        // not be null.
        if (models.isEmpty()) {
            return;
        }
        putString2(context, KEY_4K_SUPPORTED_MODELS, new Gson().toJson(models));
    }

    public static String getEngagementTimeMsec(Context context) {
        return getString2(context, KEY_ENGAGEMENT_TIME_MSEC, "");
    }

    public static void setEngagementTimeMsec(Context context, String ts) {
        putString2(context, KEY_ENGAGEMENT_TIME_MSEC, ts);
    }

    public static String getGoogleAnalyticsClientId(Context context) {
        return getString2(context, KEY_GA_CLIENT_ID, "");
    }

    /**
     * Stores the UUID's standard string form; the id must not be null.
     */
    public static void setGoogleAnalyticsClientId(Context context, UUID id) {
        putString2(context, KEY_GA_CLIENT_ID, id.toString());
    }

    /**
     * Reads -1 when no user is stored; setActiveUserId is the setter that also notifies
     * subscribers.
     */
    public static int getActiveUserId(Context context) {
        return getInt2(context, KEY_ACTIVE_USER_ID, -1);
    }

    public static void setIs4kSupportedAll(Context context, boolean b) {
        putBoolean2(context, KEY_IS_4K_SUPPORTED_ALL, b);
    }

    public static String getVersionOfLastUpdateCheck(Context context) {
        return getString2(context, KEY_VERSION_OF_LAST_UPDATE_CHECK, "");
    }

    public static void setVersionOfLastUpdateCheck(Context context, String versionName) {
        putString2(context, KEY_VERSION_OF_LAST_UPDATE_CHECK, versionName);
    }

    public static void setRecreateBySettingSaved(Context context, boolean recreateBySettingSaved) {
        putBoolean2(context, KEY_RECREATE_BY_SETTING_SAVED, recreateBySettingSaved);
    }

    public static boolean isRecreateBySettingSaved(Context context) {
        return getBoolean2(context, KEY_RECREATE_BY_SETTING_SAVED, false);
    }

    public static void setLastPlaybackBandwidthAverage(Context context, int averageBandwidth) {
        putInt2(context, KEY_LAST_PLAYBACK_BANDWIDTH_AVERAGE, averageBandwidth);
    }

    /**
     * Reads 1, not 0, when no average has been stored.
     */
    public static int getLastPlaybackBandwidthAverage(Context context) {
        return getInt2(context, KEY_LAST_PLAYBACK_BANDWIDTH_AVERAGE, 1);
    }

    public static void setSafetyModeSettings(Context context, SafetyModeSettings settings) {
        putString2(context, SAFETY_MODE_SETTINGS, new Gson().toJson(settings));
    }

    /**
     * Returns null both when nothing is stored and when the JSON fails to parse.
     */
    public static SafetyModeSettings getSafetyModeSettings(Context context) {
        String json = getString2(context, SAFETY_MODE_SETTINGS, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return new Gson().fromJson(json, SafetyModeSettings.class);
        } catch ( JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Commits the id before posting ActiveUserIdUpdateEvent, so subscribers that read
     * getActiveUserId see the new value.
     */
    public static void setActiveUserId(Context context, int activeUserId) {
        putInt2(context, KEY_ACTIVE_USER_ID, activeUserId);
        EventBus.getDefault().post(new ActiveUserIdUpdateEvent(activeUserId));
    }

    /**
     * Sets the selected profile id to "" and the kids flag to false in two commits; the active
     * user id stays as it was.
     */
    public static void resetActiveProfile(Context context) {
        setProfileSelectId(context, "");
        setKids(context, false);
    }

    /**
     * Uses GsonUtils' shared instance and the application context, unlike the other JSON setters.
     */
    public static void setPurchasedInfo(PurchasedInfo purchasedInfo) {
        putString2(Application.getAppContext(), KEY_PURCHASED_INFO, GsonUtils.getInstance().toJson(purchasedInfo));
    }

    /**
     * An empty value, or a decode that yields null, gives PurchasedInfo.empty(); decoding errors
     * are not caught here.
     */
    public static PurchasedInfo getPurchasedInfo() {
        String value = getString2(Application.getAppContext(), KEY_PURCHASED_INFO, "");
        if(TextUtils.isEmpty(value)) {
            return PurchasedInfo.empty();
        }
        PurchasedInfo info = GsonUtils.getInstance().fromJson(value, PurchasedInfo.class);
        return (info == null) ? PurchasedInfo.empty() : info;
    }

    /**
     * Reads through the application context and is false until setCalledReport(true) runs.
     */
    public static boolean isCalledReport() {
        return getBoolean2(Application.getAppContext(), KEY_IS_CALLED_REPORT, false);
    }

    public static void setCalledReport(boolean value) {
        putBoolean2(Application.getAppContext(), KEY_IS_CALLED_REPORT, value);
    }

    public static int getAlertShowCount(Context context) {
        return getInt2(context, KEY_ALERT_SHOW_COUNT, 0);
    }

    public static void setAlertShowCount(Context context, int showCount) {
        Log.debug(TAG, "setAlertShowCount : " + showCount);
        putInt2(context, KEY_ALERT_SHOW_COUNT, showCount);
    }

    /**
     * Reads 1 when no alert id has been stored.
     */
    public static int getLastAlertId(Context context) {
        return getInt2(context, KEY_LAST_ALERT_ID, 1);
    }

    public static void setLastAlertId(Context context, int showCount) {
        Log.debug(TAG, "setLastAlertId : " + showCount);
        putInt2(context, KEY_LAST_ALERT_ID, showCount);
    }

    /**
     * Reads 0 until a date has been stored.
     */
    public static long getApiDateOfLastMessageDisplay(Context context) {
        return getLong2(context, API_DATE_OF_LAST_MESSAGE_DISPLAY, 0);
    }

    public static void setApiDateOfLastMessageDisplay(Context context, long dateOfLastMessageDisplay) {
        putLong2(context, API_DATE_OF_LAST_MESSAGE_DISPLAY, dateOfLastMessageDisplay);
    }

    /**
     * Decodes a JSON array of strings. An unset key gives an immutable empty list, and a JSON null
     * that decodes to null is also turned into an empty list; malformed JSON is not caught.
     */
    private static List getStoreTutorialProfileIds() {
        String string = getString2(Application.getAppContext(), KEY_STORE_TUTORIAL_SHOWED_PROFILE_IDS, null);
        if (TextUtils.isEmpty(string)) {
            return Collections.emptyList();
        }
        List list = new Gson().fromJson(string, new TypeToken<List<String>>() {}.getType());
        return list != null ? list : Collections.emptyList();

    }

    public static boolean isStoreTutorialShown(String profileId) {
        // A linear contains check over the stored ids, false when none are stored.
        List ids = getStoreTutorialProfileIds();
        return ids.contains(profileId);
    }

    public static void addStoreTutorialProfileId(String profileId) {
        // Copies into an ArrayList because the reader can return an immutable empty list that
        // would reject add. Example: with ["a"] stored, adding "b" writes ["a","b"], while adding
        // "a" again returns without a write.
        List ids = new ArrayList(getStoreTutorialProfileIds());
        if (ids.contains(profileId)) {
            return;
        }
        ids.add(profileId);

        // Serialising with the List<String> type keeps the stored form a plain JSON array of
        // strings.
        String json = new Gson().toJson(ids, new TypeToken<List<String>>() {}.getType());
        putString2(Application.getAppContext(), KEY_STORE_TUTORIAL_SHOWED_PROFILE_IDS, json);
    }
}
