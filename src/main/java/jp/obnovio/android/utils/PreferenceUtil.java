/*
 * Keeps login, profile, playback, download, navigation and prompt state in one SharedPreferences
 * file, either as primitives or as Gson JSON text. Every public accessor goes through four private
 * typed writers and four typed readers, and these turn a null Context into a no-op or a fixed
 * fallback. Objects are serialized with Gson through New Relic's GsonInstrumentation wrapper,
 * except purchase info, which goes through GsonUtils. The only in-memory state is the navigation
 * menu cache: setNavMenuEntities drops it and posts an EventBus event, and getEnabledNavMenus
 * rebuilds it as a filtered copy tied to the kids flag. setPlaybackRate also posts an event, and
 * that event carries the new rate.
 */
package jp.obnovio.android.utils;

import jp.obnovio.android.common.Log;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import jp.obnovio.android.Application;
import jp.obnovio.android.eventbus.NavigationMenuChangeEvent;
import jp.obnovio.android.eventbus.PlaybackRateChangeEvent;
import jp.obnovio.android.feature.product_purchase.PurchasedInfo;
import jp.obnovio.android.model.DeviceSpecificFeatureSettingEntity;
import jp.obnovio.android.model.LoginRequiredInfo;
import jp.obnovio.android.model.UpdateLog;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.api.AccountEntity;
import jp.obnovio.android.model.api.ApiEndpointEntity;
import jp.obnovio.android.model.api.NavMenuEntity;
import jp.obnovio.android.model.api.PlaybackSettingEntity;
import jp.obnovio.android.model.api.ProfileEntity;
import jp.obnovio.android.model.safety_mode.SafetyModeSettings;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.model.setting.android.PhoneDownloadVideoImageQuality;
import jp.obnovio.android.model.setting.android.PhoneDownloadVideoImageQualityVp9;
import jp.obnovio.android.model.setting.android.TabletDownloadVideoImageQuality;
import jp.obnovio.android.model.setting.android.TabletDownloadVideoImageQualityVp9;

import org.greenrobot.eventbus.EventBus;

/**
 * Static accessors over one private SharedPreferences file, "jp.obnovio.android_preferences".
 * Every write goes through apply(), so it returns before the value reaches disk, but later reads
 * in the same process already see it. Writing a null string removes the key.
 */
@SuppressWarnings("unused")
@Instrumented
public class PreferenceUtil {

    private static final String TAG = "PreferenceUtil";

    private static final String KEY_CONFIG_UPDATED_AT = "key_config_updated_at";

    // Account.
    private static final String KEY_LOGIN_ACCOUNT_INFO = "login_account_info";
    private static final String KEY_ACCOUNT_TYPE = "key_account_type";
    // Profile.
    private static final String KEY_LOGIN_PROFILE = "login_profile_info";
    private static final String KEY_LOGIN_USER_PROFILES = "key_login_user_profiles";
    private static final String KEY_ALERT_ID = "key_alert_id";
    private static final String KEY_ALERT_SHOW_COUNT = "key_alert_show_count";
    /**
     * Returned by getAlertShowCount when no count has been stored yet.
     */
    private static final int ALERT_SHOW_COUNT_DEFAULT = 0;
    private static final String KEY_TOTAL_WATCH_ID = "total_watch_id";
    private static final String KEY_WATCH_GENRE = "watched_genre";
    private static final String KEY_FIRST_WATCH = "first_watch";
    private static final String KEY_FIRST_WATCH_TITLE = "first_watch_title";
    private static final String KEY_WATCH_COUNT = "first_watch_count";
    private static final String KEY_FIRST_WATCH_GENRE = "first_watch_genre";
    private static final String KEY_IS_KIDS = "is_kids";
    // Settings.
    private static final String KEY_SESSION_TOKEN = "session_token";
    private static final String KEY_USE_STORE = "use_store"; // 利用ストア
    private static final String KEY_IS_STORE_TUTORIAL_SHOW = "key_is_store_tutorial_show";
    private static final String KEY_IS_FIRST_THEME_SELECT = "key_is_first_theme_select";
    private static final String KEY_SHOW_SYNOPSIS = "key_setting_show_synopsis";
    private static final String KEY_MAX_HTCP_LEVEL = "key_max_htcp_level";
    /**
     * Returned by getMaxHtcpLevel both for an unset key and for a null context.
     */
    private static final String MAX_HTCP_LEVEL_DEFAULT = "max_htcp_level_none";
    private static final String WIDEVINE_SECURITY_LEVEL = "key_widevine_security_level";
    private static final String WIDEVINE_SECURITY_LEVEL_DEFAULT = "widevine_level_none";
    private static final String WIDEVINE_L1_SUPPORTED = "widevine_l1_supported";
    private static final String KEY_DEVELOPER_OPTION_ENABLE = "developer_option_enable";
    private static final String PREF_DOWNLOAD_SETTING_BITRATE = "download_setting_bitrate";
    private static final String PREF_DOWNLOAD_SETTING_AUTO_DELETE = "download_setting_auto_delete";
    private static final String PREF_DOWNLOAD_PATH_TYPE = "key_setting_download_path_type";
    private static final String PREF_IS_COMPRESS_MODE = "key_setting_compress_mode";
    private static final String CAPTION_LANG_SETTING = "key_setting_default_caption";
    private static final String PREF_PLAYER_SETTING_PLAYBACK_RATE = "key_player_setting_playback_rate";
    private static final String PREF_PLAYER_SETTING_MIGRATION_COMPLETED = "key_player_setting_migration_completed";
    private static final String KEY_NOTICE_NEWS_READ = "notice_news_read";
    private static final String KEY_OLD_NOTICE_NEWS_LAST_UPDATED_AT = "old_notice_news_last_updated_at";
    /**
     * Holds whether mobile downloads are allowed, which is the inverse of the flag
     * setMobileDownloadBlocked takes; the flip happens in that setter and in
     * isMobileDownloadBlocked.
     */
    private static final String KEY_DOWNLOAD_ALLOW_MOBILE_NET = "mobile_download_allowed";
    private static final String KEY_SETTING_COMPRESS_MODE_FLG = "key_setting_compress_mode_default";
    private static final String PREF_SETTING_DARK_MODE = "key_setting_dark_mode";
    private static final String KEY_SETTING_SAVING_MODE = "key_setting_saving_mode";
    private static final String KEY_DEVICE_SPECIFIC_FEATURE_SETTINGS = "key_device_specific_feature_settings";
    private static final String SAFETY_MODE_SETTINGS = "safety_mode_settings";

    /**
     * Boxed Float that is unboxed when getPlaybackRate passes it as getFloat's default, so an
     * unset rate reads as 1.0f.
     */
    private static final Float DEFAULT_PLAYBACK_RATE = 1.0f;

    // API
    private static final String KEY_API_ENDPOINT = "api_endpoint";
    private static final String KEY_NAV_MENU_INFO = "key_nav_menu";
    private static final String KEY_PLAYBACK_SETTING = "key_playback_setting";
    private static final String KEY_UPDATE_CHECK_VERSION = "key_version_of_last_update_check";
    private static final String KEY_LAST_UPDATE_LOG_OF_DEVICE_SPECIFIC_MESSAGE_CONFIRMED = "key_last_update_log_of_device_specific_message_confirmed";

    private static final String KEY_LOGIN_REQUIRED_INFO = "key_login_required_info";
    private static final String KEY_PLAY_COUNT = "key_play_count";

    private static final String KEY_FINGERPRINT_AUTH_ENABLE = "key_fingerprint_auth_enable";
    private static final String KEY_FINGERPRINT_AUTH_ENABILITY_CONFIRMED = "key_fingerprint_auth_enability_confirmed";

    private static final String KEY_PURCHASED_INFO = "key_purchased_info";

    private static final String KEY_API_DATE_OF_LAST_MESSAGE_DISPLAYED = "api_date_of_last_message_display";
    private static final String HIDDEN_BANNER_LIST = "hidden_banner_list";
    private static final String KEY_TODAY_LAUNCH_COUNT = "key_today_launch_count";
    private static final String KEY_TODAY_LAUNCH_TIME = "key_today_launch_TIME";

    private static final String KEY_ACTIVE_PROFILE_UUID_IN_SCHEMA = "key_active_profile_uuid_in_schema";
    private static final String KEY_ACTIVE_USER_ID = "key_active_user_id";
    private static final String KEY_ACTIVE_USER_AVATAR_URL = "key_active_user_avatar_url";

    private static final String KEY_PLAYER_DEVICE_SESSTION_ID = "key_player_device_sesstion_id";
    private static final String KEY_LAST_PAUSE_DATE = "key_last_pause_date";

    /**
     * Last array built by getEnabledNavMenus; null means the next call rebuilds it from the stored
     * JSON. setNavMenuEntities clears it.
     */
    private static NavMenuEntity[] navMenuCache;
    /**
     * Kids flag in force when navMenuCache was built; if it differs from the current isKids value,
     * the cache is ignored and rebuilt, so the store entry appears or disappears.
     */
    private static boolean cachedKidsEnabled;

    public @interface DOWNLOAD_PATH_TYPE {

    }

    /**
     * With a null context it returns without writing, so a caller without a Context loses the
     * value silently.
     */
    private static void setStringPref(final Context context, final String key, final String value) {

        if (context == null) {
            return;
        }

        context.getSharedPreferences(
                "jp.obnovio.android_preferences"
                , Context.MODE_PRIVATE
        ).edit().putString(key, value).apply();
    }

    /**
     * Same shape as setStringPref; only the Editor put call differs.
     */
    private static void setIntPref(final Context context, final String key, final int value) {

        if (context == null) {
            return;
        }

        context.getSharedPreferences(
                "jp.obnovio.android_preferences"
                , Context.MODE_PRIVATE
        ).edit().putInt(key, value).apply();
    }

    private static void setBooleanPref(final Context context, final String key, final boolean value) {

        if (context == null) {
            return;
        }

        context.getSharedPreferences(
                "jp.obnovio.android_preferences"
                , Context.MODE_PRIVATE
        ).edit().putBoolean(key, value).apply();
    }

    private static void setLongPref(final Context context, final String key, final long value) {

        if (context == null) {
            return;
        }

        context.getSharedPreferences(
                "jp.obnovio.android_preferences"
                , Context.MODE_PRIVATE
        ).edit().putLong(key, value).apply();
    }

    /**
     * A null context returns the empty string, not defValue, so a caller passing null as the
     * default can still get "" back; getAccessToken and getSessionToken check the context first so
     * they can return null.
     */
    private static String getStringPref(final Context context, final String key, final String defValue) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(
                "jp.obnovio.android_preferences"
                , Context.MODE_PRIVATE
        ).getString(key, defValue);
    }

    /**
     * A null context yields 0 whatever defValue is; getActiveUserId then answers 0 instead of its
     * -1 marker, and getDownloadImageQuality resolves index 0.
     */
    private static int getIntPref(final Context context, final String key, final int defValue) {
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences(
                "jp.obnovio.android_preferences"
                , Context.MODE_PRIVATE
        ).getInt(key, defValue);
    }

    /**
     * A null context yields false even where the caller's default is true, as with
     * isDarkModeEnabled, isSynopsisShown and isFirstWatch.
     */
    private static boolean getBooleanPref(final Context context, final String key, final boolean defValue) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(
                "jp.obnovio.android_preferences"
                , Context.MODE_PRIVATE
        ).getBoolean(key, defValue);
    }

    /**
     * Returns a boxed Long that callers declared as long unbox; a null context gives 0L regardless
     * of defValue.
     */
    private static Long getLongPref(final Context context, final String key, final long defValue) {
        if (context == null) {
            return 0L;
        }
        return context.getSharedPreferences(
                "jp.obnovio.android_preferences"
                , Context.MODE_PRIVATE
        ).getLong(key, defValue);
    }

    /**
     * A null object stays null, so any setter that goes through this removes its key instead of
     * storing JSON text. Otherwise Gson serializes by the object's runtime class.
     */
    private static String toJsonString(final Object object) {
        final Gson gson = new Gson();
        String jsonValue = null;

        if (object != null) {
            jsonValue = GsonInstrumentation.toJson(gson, object);
        }
        return jsonValue;
    }


    public static void setAccessToken(final Context context, final String token) {
        setStringPref(context, "access_token", token);
    }

    public static String getAccessToken(final Context context) {

        // Checked here because getStringPref would answer "" for a null context, and this method's
        // absent value is null.
        if (context == null) {
            return null;
        }
        return getStringPref(context, "access_token", null);
    }

    public static void setSessionToken(final Context context, final String token) {
        setStringPref(context, KEY_SESSION_TOKEN, token);
    }

    public static String getSessionToken(final Context context) {
        // Same early null check as getAccessToken, so the result is null rather than "".
        if (context == null) {
            return null;
        }
        return getStringPref(context, KEY_SESSION_TOKEN, null);
    }

    public static void setLoginAccount(final Context context, final AccountEntity accountEntity) {
        // A null entity becomes a null string through toJsonString, which removes the stored
        // account.
        setStringPref(context, KEY_LOGIN_ACCOUNT_INFO, toJsonString(accountEntity));
    }

    public static AccountEntity getAccountEntity(final Context context) {
        if (context == null) {
            return null;
        }
        String jsonAccount = getStringPref(context, KEY_LOGIN_ACCOUNT_INFO, null);
        // isEmpty catches both an absent key (null) and an empty stored string, so neither one
        // reaches Gson.
        if (TextUtils.isEmpty(jsonAccount)) {
            return null;
        }
        return GsonInstrumentation.fromJson(new Gson(), jsonAccount, AccountEntity.class);
    }

    public static void clearLoginAccount(final Context context) {
        setStringPref(context, KEY_LOGIN_ACCOUNT_INFO, null);
    }

    public static void setAccountType(final Context context, final String accountType) {
        setStringPref(context, KEY_ACCOUNT_TYPE, accountType);
    }

    public static String getAccountType(final Context context) {
        return getStringPref(context, KEY_ACCOUNT_TYPE, null);
    }

    public static void setLoginProfile(final Context context, final ProfileEntity profileEntity) {
        // A null profile removes the key through toJsonString.
        setStringPref(context, KEY_LOGIN_PROFILE, toJsonString(profileEntity));
    }

    public static ProfileEntity getProfileEntity(final Context context) {
        String jsonProfile = getStringPref(context, KEY_LOGIN_PROFILE, null);
        // Only null is filtered out here, so the "" that getStringPref returns for a null context
        // is handed to Gson as is.
        if (jsonProfile != null) {
            return GsonInstrumentation.fromJson(new Gson(), jsonProfile, ProfileEntity.class);
        }
        return null;
    }

    public static String getProfileId(final Context context) {
        ProfileEntity profileEntity = getProfileEntity(context);
        if (profileEntity == null) {
            return null;
        }
        return profileEntity.getProfileId();
    }

    /**
     * Replaces the whole stored profile with a new ProfileEntity that holds only the id, so any
     * other fields saved earlier through setLoginProfile are lost. A null id removes the key.
     */
    public static void setProfileId(final Context context, final String profileId) {
        if (profileId != null) {
            final ProfileEntity profileEntity = new ProfileEntity();
            profileEntity.setProfileId(profileId);
            setLoginProfile(context, profileEntity);
        } else {
            setLoginProfile(context, null);
        }
    }

    public static void clearLoginProfile(final Context context) {
        setStringPref(context, KEY_LOGIN_PROFILE, null);
    }

    public static void setLoginUserProfiles(
            final Context context
            , final List<UserProfile> userProfiles) {
        if (context == null) {
            return;
        }

        // A null list removes the key. An empty list is still written as a JSON array, so
        // getLoginUserProfiles can tell nothing stored (null) apart from an empty list that was
        // stored.
        if (userProfiles == null) {
            setStringPref(context, KEY_LOGIN_USER_PROFILES, null);
            return;
        }

        final Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<UserProfile> element type past erasure,
        // so Gson handles the entries as UserProfile instead of as untyped values.
        final Type listOfUserProfiles = new TypeToken<List<UserProfile>>() {
        }.getType();
        setStringPref(
                context
                , KEY_LOGIN_USER_PROFILES, GsonInstrumentation.toJson(gson, userProfiles, listOfUserProfiles));
    }

    public static List<UserProfile> getLoginUserProfiles(final Context context) {
        if (context == null) {
            return null;
        }
        final String userProfilesJson = getStringPref(context, KEY_LOGIN_USER_PROFILES, null);
        // A missing key returns null before any parsing. An empty-list JSON comes back as an empty
        // list, not null.
        if (userProfilesJson == null) {
            return null;
        }

        // Must match the type used in setLoginUserProfiles; without it Gson would rebuild the
        // elements as its generic map objects.
        final Type listOfUserProfiles = new TypeToken<List<UserProfile>>() {
        }.getType();

        return GsonInstrumentation.fromJson(new Gson(), userProfilesJson, listOfUserProfiles);
    }

    public static void setActiveProfileUuid(final Context context, final String uuidInSchema) {
        setStringPref(context, KEY_ACTIVE_PROFILE_UUID_IN_SCHEMA, uuidInSchema);
    }

    public static String getActiveProfileUuid(final Context context) {
        return getStringPref(context, KEY_ACTIVE_PROFILE_UUID_IN_SCHEMA, null);
    }

    public static void setActiveUserId(final Context context, final int userId) {
        setIntPref(context, KEY_ACTIVE_USER_ID, userId);
    }

    public static int getActiveUserId(final Context context) {
        // -1 marks no user saved; a null context gives 0 instead, from getIntPref.
        return getIntPref(context, KEY_ACTIVE_USER_ID, -1);
    }

    public static void setActiveUserAvatarUrl(final Context context, final String avatarUrl) {
        setStringPref(context, KEY_ACTIVE_USER_AVATAR_URL, avatarUrl);
    }

    public static String getActiveUserAvatarUrl(final Context context) {
        return getStringPref(context, KEY_ACTIVE_USER_AVATAR_URL, null);
    }

    public static ApiEndpointEntity getApiEndpoint(final Context context) {
        final String jsonApiEndpoint = getStringPref(context, KEY_API_ENDPOINT, null);
        if (jsonApiEndpoint != null) {
            return GsonInstrumentation.fromJson(new Gson(), jsonApiEndpoint, ApiEndpointEntity.class);
        }
        // Falls back to a freshly constructed ApiEndpointEntity instead of null when no endpoint
        // JSON is stored.
        return new ApiEndpointEntity();
    }

    public static void setNavMenuEntities(
            final Context context
            , final NavMenuEntity[] entities) {
        if (context == null) {
            return;
        }
        // The cache is cleared before the write so that the next getEnabledNavMenus call parses
        // the new JSON.
        navMenuCache = null;
        Type type = new TypeToken<NavMenuEntity[]>() {
        }.getType();

        setStringPref(context, KEY_NAV_MENU_INFO, GsonInstrumentation.toJson(new Gson(), entities, type));
        // Posted after apply(), whose in-memory update is already visible, so subscribers that
        // call getEnabledNavMenus see the new menus.
        EventBus.getDefault().post(new NavigationMenuChangeEvent());
    }

    public static NavMenuEntity[] getNavMenuEntities(final Context context) {
        if (context == null) {
            return null;
        }
        // When the key is absent this is null, and Gson returns null for a null string, so the
        // caller gets null.
        String json = getStringPref(context, KEY_NAV_MENU_INFO, null);
        Type type = new TypeToken<NavMenuEntity[]>() {
        }.getType();
        return GsonInstrumentation.fromJson(new Gson(), json, type);
    }

    /**
     * Filters the stored menus down to the usable ones and caches the result; the cached array is
     * reused only while the kids flag still matches the one it was built under.
     */
    public static NavMenuEntity[] getEnabledNavMenus(final Context context) {
        boolean isKidsEnabled = isKids(context);
        if (navMenuCache != null && isKidsEnabled == cachedKidsEnabled) {
            return navMenuCache;
        }
        NavMenuEntity[] raw = getNavMenuEntities(context);
        // Nothing stored, or an empty stored array, returns null without touching the cache, so
        // each call re-reads preferences until menus are saved.
        if (raw == null || raw.length == 0) {
            return null;
        }
        final List<NavMenuEntity> enableNavMenuEntities = new ArrayList<>();

        for (NavMenuEntity entity : raw) {
            if (entity == null) {
                continue;
            }
            // Under a kids profile the store entry is always dropped; because the cache is tied to
            // the kids flag, switching profiles brings it back.
            if ("store".equals(entity.name) && isKidsEnabled) {
                continue;
            }
            // An entry whose name makes nameToId throw IllegalArgumentException is logged and
            // skipped, so one unknown name doesn't discard the whole list.
            try {
                NavigationUtil.nameToId(entity.name);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "[NAV] getEnableNavMenus 使用不可 " + e);
                continue;
            }

            // Keeps only entities whose own enable flag is set, in the order they were stored. For
            // example, three stored entries where one is null and another is "store" under a kids
            // profile leave at most one survivor.
            if (entity.isEnable()) {
                enableNavMenuEntities.add(entity);
            }
        }

        cachedKidsEnabled = isKidsEnabled;
        // A result with every entry filtered out is cached as an empty array, not null, so later
        // calls return it without reparsing.
        return navMenuCache = enableNavMenuEntities.toArray(new NavMenuEntity[0]);
    }

    public static void setPlaybackSetting(final Context context, final PlaybackSettingEntity setting) {
        if (context == null) {
            return;
        }
        // The class has no type parameters, so this token behaves the same as passing
        // PlaybackSettingEntity.class.
        Type type = new TypeToken<PlaybackSettingEntity>() {
        }.getType();
        setStringPref(context, KEY_PLAYBACK_SETTING, GsonInstrumentation.toJson(new Gson(), setting, type));
    }

    public static PlaybackSettingEntity getPlaybackSetting(final Context context) {
        if (context == null) {
            return null;
        }
        String json = getStringPref(context, KEY_PLAYBACK_SETTING, null);
        Type type = new TypeToken<PlaybackSettingEntity>() {
        }.getType();
        // Returns null when nothing is stored, because the json passed to Gson is then null.
        return GsonInstrumentation.fromJson(new Gson(), json, type);
    }

    public static boolean isBackgroundPlaybackEnabled(final Context context) {
        if (context == null) {
            return false;
        }
        final PlaybackSettingEntity playbackSettingEntity = getPlaybackSetting(context);
        boolean isBackgroundEnabled = false;

        // A missing or unparsed setting leaves the flag false; isFastForwardEnabled applies the
        // same rule.
        if (playbackSettingEntity != null) {
            isBackgroundEnabled = playbackSettingEntity.isBackgroundEnabled();
        }

        return isBackgroundEnabled;
    }

    public static boolean isFastForwardEnabled(final Context context) {
        if (context == null) {
            return false;
        }

        final PlaybackSettingEntity entity = PreferenceUtil.getPlaybackSetting(context);
        boolean isFastForwardEnable = false;

        if (entity != null) {
            isFastForwardEnable = entity.isFastForwardEnabled();
        }

        return isFastForwardEnable;
    }

    public static void setUseStore(final Context context, final boolean isUseStore) {
        if (context == null) {
            return;
        }
        setBooleanPref(context, KEY_USE_STORE, isUseStore);
    }

    public static boolean isUseStore(final Context context) {
        if (context == null) {
            return false;
        }
        return getBooleanPref(context, KEY_USE_STORE, false);
    }

    public static void setStoreTutorialShown(final Context context, final boolean isShown) {
        if (context == null) {
            return;
        }
        setBooleanPref(context, KEY_IS_STORE_TUTORIAL_SHOW, isShown);
    }

    public static boolean isStoreTutorialShown(final Context context) {
        if (context == null) {
            return false;
        }

        return getBooleanPref(context, KEY_IS_STORE_TUTORIAL_SHOW, false);
    }

    public static void setSynopsisShown(final Context context, final boolean isShown) {
        setBooleanPref(context, KEY_SHOW_SYNOPSIS, isShown);
    }

    public static void setMaxHtcpLevel(final Context context, final String maxLevel) {
        if (context != null) {
            setStringPref(context, KEY_MAX_HTCP_LEVEL, maxLevel);
        }
    }

    /**
     * The HTCP default string covers both a null context and an unset key, so callers never get ""
     * from this getter.
     */
    public static String getMaxHtcpLevel(final Context context) {
        if (context != null) {
            return getStringPref(context, KEY_MAX_HTCP_LEVEL, MAX_HTCP_LEVEL_DEFAULT);
        }
        return MAX_HTCP_LEVEL_DEFAULT;
    }

    public static void setWidevineSecurityLevel(final Context context, final String level) {
        setStringPref(context, WIDEVINE_SECURITY_LEVEL, level);
    }

    public static String getWidevineSecurityLevel(final Context context) {
        if (context != null) {
            // Same double fallback as getMaxHtcpLevel: an unset key or a null context gives the
            // default level string.
            return getStringPref(context, WIDEVINE_SECURITY_LEVEL, WIDEVINE_SECURITY_LEVEL_DEFAULT);
        }
        return WIDEVINE_SECURITY_LEVEL_DEFAULT;
    }

    public static void setWidevineL1Supported(final Context context, final boolean isSupported) {
        setBooleanPref(context, WIDEVINE_L1_SUPPORTED, isSupported);
    }

    public static boolean isWidevineL1Supported(final Context context) {
        return getBooleanPref(context, WIDEVINE_L1_SUPPORTED, false);
    }

    public static void setDeveloperOptionEnable(final Context context, final boolean isEnable) {
        setBooleanPref(context, KEY_DEVELOPER_OPTION_ENABLE, isEnable);
    }

    public static boolean isDeveloperOptionEnabled(final Context context) {
        return getBooleanPref(context, KEY_DEVELOPER_OPTION_ENABLE, false);
    }

    public static void setDownloadImageQuality(final Context context, final ImageQuality imageQuality) {
        Log.trace(TAG, "setDownloadImageQuality : " + imageQuality);
        // Stores the quality's index, not a bitrate. The same key may also hold one of the three
        // bitrate numbers that normalizeBitrateIndex maps back to an index.
        setIntPref(context, PREF_DOWNLOAD_SETTING_BITRATE, imageQuality.getIndex());
    }

    public static ImageQuality getDownloadImageQuality(final Context context) {
        // Trace: a stored 1960000 becomes index 1, and on a phone with compress mode on,
        // toImageQuality returns PhoneDownloadVideoImageQualityVp9.valueOf(1). An unset key reads
        // -1 and passes through normalizeBitrateIndex unchanged.
        final int bitrate = normalizeBitrateIndex((getIntPref(context, PREF_DOWNLOAD_SETTING_BITRATE, -1)));
        Log.trace(TAG, "getDownloadImageQuality : index = " + bitrate);
        final ImageQuality imageQuality = toImageQuality(context, bitrate);
        Log.trace(TAG, "getDownloadImageQuality : result = " + imageQuality);
        return imageQuality;
    }

    private static ImageQuality toImageQuality(final Context context, final int index) {
        // Chooses among four enum families, tablet or phone and then compress mode on (the
        // Vp9-named enums) or off, so the same stored index can mean four different qualities.
        if (Utils.isTablet()) {
            return PreferenceUtil.isCompressModeEnabled(context)
                    ? TabletDownloadVideoImageQualityVp9.valueOf(index)
                    : TabletDownloadVideoImageQuality.valueOf(index);
        } else {
            return PreferenceUtil.isCompressModeEnabled(context)
                    ? PhoneDownloadVideoImageQualityVp9.valueOf(index)
                    : PhoneDownloadVideoImageQuality.valueOf(index);
        }
    }

    // Maps legacy stored bitrate values to quality indexes; other values pass through unchanged.
    private static int normalizeBitrateIndex(final int bitrate) {
        final int result;
        switch (bitrate) {
            case 3154728:
                result = 0;
                break;
            case 1960000:
                result = 1;
                break;
            case 686000:
                result = 2;
                break;
            // Every other value passes through as is, including -1 for unset and the indexes 0 to
            // 2 that setDownloadImageQuality writes.
            default:
                result = bitrate;
                break;
        }
        return result;
    }

    public static void setDownloadPathType(final Context context, final int type) {
        setIntPref(context, PREF_DOWNLOAD_PATH_TYPE, type);
    }

    public static int getDownloadPathType(final Context context) {
        // Defaults to 0 when unset or when the context is null.
        return getIntPref(context, PREF_DOWNLOAD_PATH_TYPE, 0);
    }

    public static boolean isDownloadPathTypeOne(final Context context) {
        // Only the stored value 1 counts; the default 0 and any other int give false.
        return getDownloadPathType(context) == 1;
    }

    public static void setDownloadAutoDelete(final Context context, final boolean isAutoDelete) {
        setBooleanPref(context, PREF_DOWNLOAD_SETTING_AUTO_DELETE, isAutoDelete);
    }

    public static boolean isDownloadAutoDelete(final Context context) {
        return getBooleanPref(context, PREF_DOWNLOAD_SETTING_AUTO_DELETE, false);
    }

    public static boolean isDefaultCaption(Context context) {
        if (context == null) {
            return false;
        }

        // Defaults to true when unset, but a null context gives false through the early return.
        return getBooleanPref(context, CAPTION_LANG_SETTING, true);
    }

    public static void setDefaultCaption(Context context, boolean isDefault) {
        setBooleanPref(context, CAPTION_LANG_SETTING, isDefault);
    }

    public static void setCompressMode(final Context context, final boolean isCompress) {
        setBooleanPref(context, PREF_IS_COMPRESS_MODE, isCompress);
    }

    public static boolean isCompressModeEnabled(final Context context) {
        // Codec support is checked first, so on a device without it compress mode reads as off
        // even if true was saved. Otherwise an unset key falls back to the flag from
        // isCompressModeDefault.
        if (!MediaCodecHelper.getInstance().isHighEfficiencyCodecSupported()) {
            return false;
        }
        return getBooleanPref(context, PREF_IS_COMPRESS_MODE, isCompressModeDefault(context));
    }

    public static boolean isSynopsisShown(Context context) {
        // Synopsis display defaults to true until setSynopsisShown(false) is called.
        return getBooleanPref(context, KEY_SHOW_SYNOPSIS, true);
    }

    public static boolean isFirstThemeSelected(Context context) {
        return getBooleanPref(context, KEY_IS_FIRST_THEME_SELECT, false);
    }

    public static void setPlayerSettingMigrationCompleted(Context context, boolean flag) {
        setBooleanPref(context, PREF_PLAYER_SETTING_MIGRATION_COMPLETED, flag);
    }

    public static boolean isPlayerSettingMigrationCompleted(Context context) {
        return getBooleanPref(context, PREF_PLAYER_SETTING_MIGRATION_COMPLETED, false);
    }

    public static void setPlaybackRate(final Context context, final float playbackRate) {
        if (context == null) {
            return;
        }
        // Written directly because there is no float helper; the null-context guard above also
        // prevents the event below from being posted when nothing was written.
        context.getSharedPreferences("jp.obnovio.android_preferences", Context.MODE_PRIVATE)
                .edit()
                .putFloat(PREF_PLAYER_SETTING_PLAYBACK_RATE, playbackRate)
                .apply();
        // The event carries the new rate, so listeners don't need to read preferences again.
        EventBus.getDefault().post(new PlaybackRateChangeEvent(playbackRate));
    }

    public static float getPlaybackRate(final Context context) {
        // Gives 1.0f when no rate has been stored, through DEFAULT_PLAYBACK_RATE.
        return context.getSharedPreferences("jp.obnovio.android_preferences", Context.MODE_PRIVATE).getFloat(PREF_PLAYER_SETTING_PLAYBACK_RATE, DEFAULT_PLAYBACK_RATE);
    }


    public static String getAlertId(Context context) {
        return getStringPref(context, KEY_ALERT_ID, null);
    }

    public static void setAlertId(Context context, String alertId) {
        setStringPref(context, KEY_ALERT_ID, alertId);
    }

    public static int getAlertShowCount(Context context) {
        return getIntPref(context, KEY_ALERT_SHOW_COUNT, ALERT_SHOW_COUNT_DEFAULT);
    }

    public static void setAlertShowCount(Context context, int showCount) {
        setIntPref(context, KEY_ALERT_SHOW_COUNT, showCount);
    }

    public static String getTotalWatchId(Context context) {
        return getStringPref(context, KEY_TOTAL_WATCH_ID, null);
    }

    public static void setTotalWatchId(Context context, String id) {
        setStringPref(context, KEY_TOTAL_WATCH_ID, id);
    }

    public static void clearTotalWatchId(Context context) {
        setStringPref(context, KEY_TOTAL_WATCH_ID, null);
    }

    public static String getWatchedGenre(Context context) {
        return getStringPref(context, KEY_WATCH_GENRE, null);
    }

    public static void setWatchedGenre(Context context, String genre) {
        setStringPref(context, KEY_WATCH_GENRE, genre);
    }

    public static void clearWatchedGenre(Context context) {
        setStringPref(context, KEY_WATCH_GENRE, null);
    }

    public static boolean isFirstWatch(Context context) {
        // Reads true until setFirstWatch(false) is called.
        return getBooleanPref(context, KEY_FIRST_WATCH, true);
    }

    public static void setFirstWatch(Context context, boolean firstWatch) {
        setBooleanPref(context, KEY_FIRST_WATCH, firstWatch);
    }

    public static String getFirstWatchTitle(Context context) {
        return getStringPref(context, KEY_FIRST_WATCH_TITLE, null);
    }

    public static void setFirstWatchTitle(Context context, String firstWatchTitle) {
        setStringPref(context, KEY_FIRST_WATCH_TITLE, firstWatchTitle);
    }

    public static int getFirstWatchCount(Context context) {
        return getIntPref(context, KEY_WATCH_COUNT, 0);
    }

    public static void setFirstWatchCount(Context context, int firstWatchCount) {
        setIntPref(context, KEY_WATCH_COUNT, firstWatchCount);
    }

    public static String getFirstWatchGenre(Context context) {
        return getStringPref(context, KEY_FIRST_WATCH_GENRE, null);
    }

    public static void setFirstWatchGenre(Context context, String firstWatchGenre) {
        setStringPref(context, KEY_FIRST_WATCH_GENRE, firstWatchGenre);
    }

    public static boolean isNoticeNewsRead(Context context) {
        return getBooleanPref(context, KEY_NOTICE_NEWS_READ, false);
    }

    public static void setNoticeNewsRead(Context context, boolean noticeNewsRead) {
        setBooleanPref(context, KEY_NOTICE_NEWS_READ, noticeNewsRead);
    }

    public static String getOldNoticeNewsLastUpdatedAt(Context context) {
        // Defaults to "" rather than null, so callers can compare the string without a null check.
        return getStringPref(context, KEY_OLD_NOTICE_NEWS_LAST_UPDATED_AT, "");
    }

    public static void setOldNoticeNewsLastUpdatedAt(Context context, String date) {
        setStringPref(context, KEY_OLD_NOTICE_NEWS_LAST_UPDATED_AT, date);
    }

    public static void setCompressModeDefault(final Context context, boolean result) {
        // This flag is only used as the fallback in isCompressModeEnabled when the user has not
        // chosen; it never overrides a saved choice.
        setBooleanPref(context, KEY_SETTING_COMPRESS_MODE_FLG, result);
    }

    public static boolean isCompressModeDefault(final Context context) {
        return getBooleanPref(context, KEY_SETTING_COMPRESS_MODE_FLG, false);
    }

    public static void setFirstThemeSelected(Context context, boolean result) {
        setBooleanPref(context, KEY_IS_FIRST_THEME_SELECT, result);
    }

    public static void setDarkMode(final Context context, final boolean isDarkMode) {
        setBooleanPref(context, PREF_SETTING_DARK_MODE, isDarkMode);
    }

    public static boolean isDarkMode(final Context context) {
        // Delegates to isDarkModeEnabled, so both report true when nothing has been saved.
        return isDarkModeEnabled(context);
    }

    public static void setConfigUpdatedAt(final Context context, final long configUpdatedAt) {
        setLongPref(context, KEY_CONFIG_UPDATED_AT, configUpdatedAt);
    }

    public static long getConfigUpdatedAt(final Context context) {
        return getLongPref(context, KEY_CONFIG_UPDATED_AT, 0L);
    }

    public static void setVersionOfLastUpdateCheck(final Context context, final String version) {
        setStringPref(context, KEY_UPDATE_CHECK_VERSION, version);
    }

    public static String getVersionOfLastUpdateCheck(final Context context) {
        // Defaults to "" so a version comparison works even before the first update check.
        return getStringPref(context, KEY_UPDATE_CHECK_VERSION, "");
    }

    public static void setLastUpdateLog(final Context context, final UpdateLog log) {
        // A null log removes the key; otherwise the log is serialized by its runtime class.
        if (log != null) {
            setStringPref(context, KEY_LAST_UPDATE_LOG_OF_DEVICE_SPECIFIC_MESSAGE_CONFIRMED, GsonInstrumentation.toJson(new Gson(), log));
        } else {
            setStringPref(context, KEY_LAST_UPDATE_LOG_OF_DEVICE_SPECIFIC_MESSAGE_CONFIRMED, null);
        }
    }

    public static UpdateLog getLastUpdateLog(final Context context) {
        final String json = getStringPref(context, KEY_LAST_UPDATE_LOG_OF_DEVICE_SPECIFIC_MESSAGE_CONFIRMED, null);
        // An empty or unset key gives null, and malformed JSON is caught and also turned into
        // null, so a corrupt entry looks the same as one that was never confirmed.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonInstrumentation.fromJson(new Gson(), json, UpdateLog.class);
        } catch (final JsonSyntaxException e) {
            return null;
        }
    }

    public static void setLoginRequiredInfo(final Context context, final LoginRequiredInfo entity) {
        setStringPref(context, KEY_LOGIN_REQUIRED_INFO, toJsonString(entity));
    }

    public static LoginRequiredInfo getLoginRequiredInfo(final Context context) {
        final String jsonAccount = getStringPref(context, KEY_LOGIN_REQUIRED_INFO, null);

        // isEmpty covers both an absent key and an empty string; only non-empty text is parsed.
        if (TextUtils.isEmpty(jsonAccount)) {
            return null;
        }

        return GsonInstrumentation.fromJson(new Gson(), jsonAccount, LoginRequiredInfo.class);
    }

    public static void setPlayCount(final Context context, final int count) {
        setIntPref(context, KEY_PLAY_COUNT, count);
    }

    public static int getPlayCount(final Context context) {
        return getIntPref(context, KEY_PLAY_COUNT, 0);
    }

    public static void setApiDateOfLastMessageDisplay(final Context context, final long date) {
        setLongPref(context, KEY_API_DATE_OF_LAST_MESSAGE_DISPLAYED, date);
    }

    public static long getApiDateOfLastMessageDisplay(final Context context) {
        return getLongPref(context, KEY_API_DATE_OF_LAST_MESSAGE_DISPLAYED, 0);
    }

    public static void setFingerprintAuthEnabled(Context context, boolean enabled) {
        setBooleanPref(context, KEY_FINGERPRINT_AUTH_ENABLE, enabled);
    }

    public static boolean isFingerprintAuthEnabled(Context context) {
        return getBooleanPref(context, KEY_FINGERPRINT_AUTH_ENABLE, false);
    }

    public static void setFingerprintAuthEnabilityConfirmed(Context context, boolean confirmed) {
        setBooleanPref(context, KEY_FINGERPRINT_AUTH_ENABILITY_CONFIRMED, confirmed);
    }

    public static boolean isFingerprintAuthEnabilityConfirmed(Context context) {
        return getBooleanPref(context, KEY_FINGERPRINT_AUTH_ENABILITY_CONFIRMED, false);
    }

    public static PurchasedInfo getPurchasedInfo() {
        // Uses the application context instead of a caller's, so it can be called from code that
        // has no Context.
        final Context context = Application.getAppContext();
        final String jsonPurchasedInfo = getStringPref(context, KEY_PURCHASED_INFO, "");
        // Absent or empty data, or JSON that GsonUtils parses to null, all give
        // PurchasedInfo.empty() instead of null.
        if (TextUtils.isEmpty(jsonPurchasedInfo)) {
            return PurchasedInfo.empty();
        }

        final GsonUtils gsonUtils = GsonUtils.getInstance();
        final PurchasedInfo purchasedInfo = (PurchasedInfo) gsonUtils.fromJsonString(jsonPurchasedInfo, PurchasedInfo.class);
        if (purchasedInfo == null) {
            return PurchasedInfo.empty();
        }

        return purchasedInfo;
    }

    public static void setPurchasedInfo(final PurchasedInfo purchasedInfo) {
        final Context context = Application.getAppContext();
        final GsonUtils gsonUtils = GsonUtils.getInstance();
        // Serialized through GsonUtils, the same helper getPurchasedInfo parses with, so reads and
        // writes use the same Gson configuration.
        final String jsonString = gsonUtils.toJson(purchasedInfo);
        setStringPref(context, KEY_PURCHASED_INFO, jsonString);
    }

    public static void setHiddenBannerList(List<String> siteIds) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // Stored as a JSON array of strings with the List<String> type token, under the
        // application context.
        final String json = GsonInstrumentation.toJson(gson, siteIds, type);
        PreferenceUtil.setStringPref(Application.getAppContext(), HIDDEN_BANNER_LIST, json);
    }

    public static List<String> getHiddenBannerList() {
        final String json = getStringPref(Application.getAppContext(), HIDDEN_BANNER_LIST, null);

        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }

        final List<String> hiddenBannerList = GsonInstrumentation.fromJson(new Gson(), json, new TypeToken<List<String>>() {
        }.getType());
        // A missing key, empty text or JSON that parses to null all give Collections.emptyList(),
        // which is immutable, so a caller who adds entries must copy the result first.
        if (hiddenBannerList == null) {
            return Collections.emptyList();
        }
        return hiddenBannerList;
    }

    public static void setTodayLaunchCount(Context context, int todayLaunchCount) {
        setIntPref(context, KEY_TODAY_LAUNCH_COUNT, todayLaunchCount);
    }

    public static int getTodayLaunchCount(Context context) {
        return getIntPref(context, KEY_TODAY_LAUNCH_COUNT, 0);
    }

    public static void setTodayLaunchTime(Context context, String time) {
        setStringPref(context, KEY_TODAY_LAUNCH_TIME, time);
    }

    public static String getTodayLaunchTime(Context context) {
        // Defaults to "" when no launch time has been stored.
        return getStringPref(context, KEY_TODAY_LAUNCH_TIME, "");
    }

    public static void setKidsBirthday(Context context, String kidsBirthday) {

        // An empty birthday returns early and leaves the stored kids flag as it was.
        if (TextUtils.isEmpty(kidsBirthday)) {
            return;
        }

        boolean isKids = false;
        try {
            Calendar kidsBirthdayLast = Calendar.getInstance();
            kidsBirthdayLast.setTime(UserProfile.BIRTHDAY_FORMAT.parse(kidsBirthday));
            // The cutoff is the birthday plus 12 years: a birthday eleven years ago puts the
            // cutoff one year ahead, so the flag becomes true; thirteen years ago puts it one year
            // behind, so it becomes false.
            kidsBirthdayLast.add(Calendar.YEAR, 12);

            isKids = Calendar.getInstance().before(kidsBirthdayLast);
        } catch (ParseException e) {
            // A birthday that fails to parse is logged, and isKids stays false, so false is
            // stored.
            Log.e(TAG, "kidsフラグのパースに失敗しました。", e);
        }
        setBooleanPref(context, KEY_IS_KIDS, isKids);
    }

    public static boolean isKids(Context context) {
        return getBooleanPref(context, KEY_IS_KIDS, false);
    }

    public static void clearKidsFlag(Context context) {
        // Writes false instead of removing the key, which reads the same as the unset default.
        setBooleanPref(context, KEY_IS_KIDS, false);
    }

    public static void setLastPauseDate(Context context, long lastPauseDate) {
        setLongPref(context, KEY_LAST_PAUSE_DATE, lastPauseDate);
    }

    public static long getLastPauseDate(Context context) {
        return getLongPref(context, KEY_LAST_PAUSE_DATE, 0);
    }

    public static void setDeviceSessionId(Context context) {
        // Each call stores a new random UUID as 32 hex digits with the hyphens stripped, replacing
        // any earlier id.
        setStringPref(context, KEY_PLAYER_DEVICE_SESSTION_ID, UUID.randomUUID().toString().replace("-", ""));
    }

    public static void setMobileDownloadBlocked(Context context, boolean blocked) {
        // Stored inverted: blocked=true writes allowed=false.
        setBooleanPref(context, KEY_DOWNLOAD_ALLOW_MOBILE_NET, !blocked);
    }

    public static boolean isMobileDownloadBlocked(Context context) {
        // An unset key reads as allowed=false, so mobile downloads count as blocked until
        // setMobileDownloadBlocked(false) is called.
        return !getBooleanPref(context, KEY_DOWNLOAD_ALLOW_MOBILE_NET, false);
    }

    /**
     * True only when one of the enabled menus maps to id 2 through nameToId; a null or empty menu
     * list, or an IllegalArgumentException from the loop, gives false.
     */
    public static boolean hasAvailableNavMenu(Context context) {
        try {
            final NavMenuEntity[] enabledNavMenus = PreferenceUtil.getEnabledNavMenus(context);
            if (enabledNavMenus == null || enabledNavMenus.length == 0) {
                return false;
            }
            for (final NavMenuEntity entity : enabledNavMenus) {
                if (2 == NavigationUtil.nameToId(entity.name)) {
                    return true;
                }
            }
        } catch (final IllegalArgumentException e) {
            return false;
        }

        return false;
    }

    public static void setSavingMode(Context context, boolean isSavingMode) {
        setBooleanPref(context, KEY_SETTING_SAVING_MODE, isSavingMode);
    }

    public static boolean isSavingModeEnabled(Context context) {
        return getBooleanPref(context, KEY_SETTING_SAVING_MODE, false);
    }

    public static boolean isDarkModeEnabled(Context context) {
        // Dark mode defaults to true when unset, but a null context gives false.
        return getBooleanPref(context, PREF_SETTING_DARK_MODE, true);
    }

    public static void setDeviceSpecificFeatureSettings(Context context, List<DeviceSpecificFeatureSettingEntity> settings) {
        // An empty list returns without writing and keeps whatever was stored before, so this
        // setter cannot clear the setting.
        if (settings.isEmpty()) {
            return;
        }
        setStringPref(context, KEY_DEVICE_SPECIFIC_FEATURE_SETTINGS, GsonInstrumentation.toJson(new Gson(), settings));
    }

    static List<DeviceSpecificFeatureSettingEntity> getDeviceSpecificFeatureSettings(Context context) {
        String json = PreferenceUtil.getStringPref(context, KEY_DEVICE_SPECIFIC_FEATURE_SETTINGS, "");
        // An unset or empty key gives an immutable empty list; otherwise the JSON is parsed with
        // the element type kept by the TypeToken.
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }
        Type type = new TypeToken<List<DeviceSpecificFeatureSettingEntity>>() {
        }.getType();
        return GsonInstrumentation.fromJson(new Gson(), json, type);
    }

    public static void setSafetyModeSettings(Context context, SafetyModeSettings settings) {
        String json = GsonInstrumentation.toJson(new Gson(), settings);
        setStringPref(context, SAFETY_MODE_SETTINGS, json);
    }

    public static SafetyModeSettings getSafetyModeSettings(Context context) {
        String json = getStringPref(context, SAFETY_MODE_SETTINGS, null);
        // As with getLastUpdateLog, empty text and malformed JSON both end up as null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return GsonInstrumentation.fromJson(new Gson(), json, SafetyModeSettings.class);
        } catch (
                JsonSyntaxException e) {
            return null;
        }
    }

    public static boolean isPlaybackLimitEnabled(final Context context) {
        // Uses an inline key that no method in this class writes, so the answer is false unless
        // the key holds a stored value.
        return getBooleanPref(context, "key_playback_limit_enabled", false);
    }

    public static boolean isMobileDataWarningEnabled(final Context context) {
        // Defaults to true, like the battery-optimization flag below; both stay on until false is
        // stored under their inline keys.
        return getBooleanPref(context, "key_mobile_data_warning_enabled", true);
    }

    public static boolean isBatteryOptimizationRequestEnabled(final Context context) {
        return getBooleanPref(context, "key_battery_optimization_request_enabled", true);
    }

    public static boolean isRestrictedMode(final Context context) {
        return getBooleanPref(context, "key_restricted_mode", false);
    }

    public static long getLastCheckedTime(final Context context) {
        // Gives 0L when nothing is stored under this inline key.
        return getLongPref(context, "key_last_checked_time", 0L);
    }

    /**
     * True once a download image quality has been chosen and stored.
     */
    public static boolean isDownloadImageQualitySaved(final Context context) {
        // -1 is the same unset marker getDownloadImageQuality uses as its default, so this stays
        // false until setDownloadImageQuality has run.
        return getIntPref(context, PREF_DOWNLOAD_SETTING_BITRATE, -1) != -1;
    }
}
