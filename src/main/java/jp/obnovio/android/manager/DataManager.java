/*
 * A process-wide singleton holding app state, half in memory and half written through
 * `PreferenceUtil`. It covers the server config and its URL model, user profiles, purchased items,
 * the 4K setting, a sleep timer and one-off UI flags. `initInstance` must run before `getInstance`
 * is used, because the static config fetch and token refresh both write through the singleton.
 * Config and URL model are cached on first read and reloaded from storage after being set to null.
 * A static `Timer` checks the stored token every minute and refreshes it when it is about to
 * expire. `registerPreferenceListener` and `unregisterPreferenceListener` should be paired so that
 * purchase changes written to preferences flow back into `purchasedInfo`.
 */
package jp.obnovio.android.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.config.ConfigApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.event.TokenInvalidatedEvent;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.ConfigUrlModel;
import jp.obnovio.android.model.Genres;
import jp.obnovio.android.model.HuluChannelCache;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Sort;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.player.PlayerSettingSelectionItem;
import jp.obnovio.android.sleeptimer.SleepTimer;
import jp.obnovio.android.usecase.PurchasedInfo;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * データを溜め込むクラス
 */

public class DataManager implements Serializable {
    private static final String TAG = DataManager.class.getSimpleName();
    /**
     * Set only by `initInstance`; `getInstance` returns null until that has run.
     */
    private static DataManager instance;

    /**
     * シリアライズ用
     */
    private static final long serialVersionUID = -8796797360618203901L;

    /**
     * Null means "not loaded": `getConfig` then reads the stored config, which is how
     * `LocalizedData.clear` forces a reload.
     */
    private Config mConfig;
    /**
     * Null means "not loaded": `getConfigUrlModel` then reads it back from preferences.
     */
    private ConfigUrlModel mConfigUrlModel;

    /**
     * Memory-only; nothing in this class persists it, so it is lost with the instance.
     */
    private String mPsid;
    private String mUserAgentString;

    private List<Genres> genresList;

    /**
     * Held in one final field so that unregister is given the same listener object that register
     * added; a fresh method reference each time would not match.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener =
            this::onPreferenceChanged;

    /**
     * Only the purchased-info key matters; any other key change is ignored, and a matching change
     * replaces `purchasedInfo` with what preferences now hold.
     */
    private void onPreferenceChanged(@NonNull SharedPreferences prefs, String key) {
        if ("key_purchased_info".equals(key)) {
            Log.error(TAG, "購入済み商品情報更新");
            purchasedInfo = PreferenceUtil.getPurchasedInfo();
        }
    }

    public boolean isStartupToastNotified;
    /**
     * Both caution flags live only in memory, so a new instance starts with them false.
     */
    private boolean isSoundSettingCautionShowedEvenOnce;
    private boolean isSpeedSettingCautionShowedEvenOnce;

    private boolean isLaunchedBySButton;
    private PlayerSettingSelectionItem lastPlayerSettingSelectionItem;
    /**
     * Tri-state: null means the preference has not been read yet; `is4kModeSetting` fills it on
     * first use and `set4kMode` overwrites it.
     */
    private Boolean isSetting4kMode;
    /**
     * Keyed by `UserProfile.id`; while empty, `getUserProfiles` falls back to the copy in
     * preferences.
     */
    private final Map<Integer, UserProfile> mUserProfiles = new HashMap<>();
    private Point screenResolution;
    private SleepTimer sleepTimer;
    /**
     * Static, so one refresh timer exists per process regardless of instance; `startTokenRefresh`
     * replaces it and `stopTokenRefresh` nulls it.
     */
    private static Timer tokenRefreshTimer;

    /**
     * Starts empty; within this class it is loaded from preferences only when the preference
     * listener sees the purchased-info key change.
     */
    @NonNull
    public PurchasedInfo purchasedInfo = PurchasedInfo.empty();

    private boolean favoriteUpdated;

    /**
     * Non-static inner class, so its `clear` writes straight into this instance's fields.
     */
    private final LocalizedData localizedData = new LocalizedData();

    /**
     * The server data that comes in the app's language: the config, its URLs and the genre list.
     */
    public class LocalizedData implements Serializable {
        /**
         * Drops the in-memory copies, so the next reads load them again.
         */
        public void clear() {
            // After this, the next `getConfig` reads `Config.getInstance` and the next
            // `getConfigUrlModel` reads preferences; neither contacts the server.
            mConfig = null;
            mConfigUrlModel = null;
            genresList = null;
        }

        /**
         * Fetches the config again, in the language now set.
         */
        public void reload() {
            // Asynchronous with no listener; the new config replaces the cached one only when the
            // response arrives, and a failure leaves the cache as it is.
            fetchConfig();
        }
    }

    public LocalizedData getLocalizedData() {
        return localizedData;
    }

    /**
     * The sort that person searches send: the first of the sorts that the config sets. Before the
     * config is loaded, or when it sets none, the sort has no option and an empty sort goes out.
     */
    public Sort getSortSetting() {
        Config config = getConfig();
        List<Sort> sorts = config == null ? null
                : jp.obnovio.android.DataManager.getInstance().buildSorts(Application.getAppContext(), config.sortValues);
        // A null list and an empty list are handled the same way.
        return sorts == null || sorts.isEmpty() ? new Sort(0, null, null, null) : sorts.get(0);
    }

    /**
     * Called with null when the fetch fails, so implementations must handle a null config.
     */
    public interface ConfigListener {
        void onConfigLoaded(Config config);
    }

    public static void fetchConfig() {
        fetchConfig(null);
    }

    /**
     * The request runs on the IO scheduler and the result is delivered on the main thread; on
     * success the config is stored through the singleton before the listener hears of it.
     */
    public static void fetchConfig(final ConfigListener configListener) {
        ConfigApi
                .fetch(Application.getAppContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        config -> {
                            // Stored before notifying, so a listener that calls `getConfig`
                            // already sees the new value.
                            DataManager.getInstance().setConfig(config);
                            if (configListener != null) {
                                configListener.onConfigLoaded(config);
                            }
                        },
                        throwable -> {
                            if (configListener != null) {
                                configListener.onConfigLoaded(null);
                            }
                        });
    }

    public static void startTokenRefresh() {
        // Stopping first guarantees at most one timer; a cancelled `Timer` cannot be rescheduled,
        // hence the new one.
        stopTokenRefresh();
        tokenRefreshTimer = new Timer();
        // The first check runs after 60 s, then every 60 s, on the timer's own background thread.
        tokenRefreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final Context appContext = Application.getAppContext();
                UserToken token = UserToken.load(appContext);
                // An id of 0 means no token is stored, so there is nothing to refresh.
                if (token.id == 0) {
                    return;
                }

                // Only tokens near expiry are refreshed; otherwise the tick does nothing.
                if (token.isExpiringSoon()) {
                    // Both outcomes end in `Api.onTokenRefreshFinished`, with `true` only when a
                    // new token was stored.
                    Api.reAuth(token.refresh_token, new Callback<JsonElement>() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                            Api.onTokenRefreshFinished(false);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // Success needs a 2xx status, a non-null body and a JSON object body;
                            // anything else takes the failure path.
                            if (response.isSuccessful() && response.body() != null && ((JsonElement) response.body()).isJsonObject()) {
                                JsonObject jsonObject = ((JsonElement) response.body()).getAsJsonObject();
                                UserToken newToken = new UserToken(jsonObject);
                                // The stored token is loaded fresh and told to update itself from
                                // the new one, rather than being replaced outright.
                                UserToken.load(appContext)
                                        .updateTokens(appContext, newToken);
                                Api.onTokenRefreshFinished(true);
                            } else {
                                // 認証エラーになってたら InvalidatedEvent を投げる
                                if ((response.code() == HttpURLConnection.HTTP_UNAUTHORIZED || response.code() == HttpURLConnection.HTTP_BAD_REQUEST) && HuluUtils.isAuthErrorResponse(response)) {
                                    // Only a 401 or 400 that `HuluUtils.isAuthErrorResponse`
                                    // accepts signals invalidation; a 500, for example, just
                                    // reports failure.
                                    EventBus.getDefault().post(new TokenInvalidatedEvent());
                                }
                                Api.onTokenRefreshFinished(false);
                            }
                        }
                    }, appContext);
                }
            }
        }, 60000L, 60000L);
    }

    public static void stopTokenRefresh() {
        // Does nothing when no timer runs; `purge` drops the cancelled task and nulling lets
        // `startTokenRefresh` create a new timer.
        if (tokenRefreshTimer != null) {
            tokenRefreshTimer.cancel();
            tokenRefreshTimer.purge();
            tokenRefreshTimer = null;
        }
    }

    /**
     * 現在のユーザプロファイルをすべてリセットします
     */
    private void resetUserProfiles() {
        // Also writes the empty map to preferences, so the fallback in `getUserProfiles` finds
        // nothing either.
        mUserProfiles.clear();
        PreferenceUtil.setUserProfiles(Application.getAppContext(), mUserProfiles);
    }

    public static void initInstance() {
        // Later calls keep the existing instance and its state.
        if (instance == null) {
            instance = new DataManager();
        }
    }

    public static DataManager getInstance() {
        return instance;
    }

    public boolean isLaunchedBySButton() {
        return isLaunchedBySButton;
    }

    public boolean isPurchased(final Meta meta) {
        return purchasedInfo.isPurchased(meta);
    }

    public boolean is4kModeSetting(final Context context) {
        // The preference is read only once; later calls ignore `context`. For example, if the
        // stored value is false, then after `set4kMode(ctx, true)` this returns true without
        // reading again.
        if (isSetting4kMode == null) {
            isSetting4kMode = PreferenceUtil.is4kModeEnabled(context);
        }
        return isSetting4kMode;
    }

    public boolean isSleepTimerRunning() {
        if (sleepTimer == null) {
            return false;
        }
        return sleepTimer.isFinished();
    }

    public boolean isSoundSettingCautionShowedEvenOnce() {
        return isSoundSettingCautionShowedEvenOnce;
    }

    public boolean isSpeedSettingCautionShowedEvenOnce() {
        return isSpeedSettingCautionShowedEvenOnce;
    }

    /**
     * Must be balanced by `unregisterPreferenceListener` with the same field.
     */
    public void registerPreferenceListener() {
        PreferenceUtil.registerPreferenceListener(preferenceChangeListener);
    }

    /*
     * Setter
     */
    public void setCurrentProfile(final UserProfile userProfile) {
        // ユーザIDのセット
        setUserId(userProfile.user_id);
        // プロファイルのセット
        if (userProfile.userProfileValue != null) {
            // Owner profiles store "account", which `isAccountProfile` checks. Without
            // `userProfileValue` only the user id changes, and the profile type and kids mode keep
            // their old values.
            setProfileType(userProfile.userProfileValue.is_owner ? "account" : "");
            // キッズモードのセット
            setKidsMode(userProfile.userProfileValue.kids_flag);
        }
    }

    public void setUserId(final int id) {
        // Persisted; -1 is the logged-out value that `isLoggedIn` tests.
        PreferenceUtil.setActiveUserId(Application.getAppContext(), id);
    }

    public void setProfileType(final String type) {
        PreferenceUtil.setAccountType(Application.getAppContext(), type);
    }

    public void setConfig(final Config config) {
        // Null clears only the memory copy; the stored config is not erased, so the next
        // `getConfig` reloads it.
        mConfig = config;
        if (mConfig != null) {
            mConfig.save(Application.getAppContext());
        }
    }

    public void setConfigUrlModel(final ConfigUrlModel configUrlModel) {
        // Null clears only the memory copy; the next `getConfigUrlModel` reads the saved model
        // again.
        mConfigUrlModel = configUrlModel;
        if (mConfigUrlModel != null) {
            mConfigUrlModel.saveToPreferences(Application.getAppContext());
        }
    }

    public void setFavoriteUpdated(final boolean favoriteUpdated) {
        Log.error(TAG, "setFavoriteUpdated : " + favoriteUpdated);
        this.favoriteUpdated = favoriteUpdated;
    }

    public void setGenresList(final List genresList) {
        this.genresList = genresList;
    }

    public void setChannelCache(final HuluChannelCache huluChannelCache) {
        PreferenceUtil.setHuluChannelCache(Application.getAppContext(), huluChannelCache);
    }

    public void setLaunchedBySButton(final boolean isLaunchedBySButton) {
        this.isLaunchedBySButton = isLaunchedBySButton;
    }

    public void setKidsMode(final boolean isKidsMode) {
        PreferenceUtil.setKids(Application.getAppContext(), isKidsMode);
    }

    public void setLastPlayerSettingSelectionItem(PlayerSettingSelectionItem lastPlayerSettingSelectionItem) {
        Log.error(TAG, "setLastPlayerSettingSelectionItem : " + lastPlayerSettingSelectionItem);
        this.lastPlayerSettingSelectionItem = lastPlayerSettingSelectionItem;
    }

    public void setPsid(final String psid) {
        mPsid = psid;
    }

    public void setScreenResolution(final Point screenResolution) {
        Log.error(TAG, "setScreenResolution : " + screenResolution);
        this.screenResolution = screenResolution;
    }

    public void set4kMode(Context context, boolean enable) {
        // Updates the cache and the preference together so that `is4kModeSetting` never disagrees
        // with storage.
        isSetting4kMode = enable;
        PreferenceUtil.setSetting4kMode(context, enable);
    }


    public void setSoundSettingCautionShowedEvenOnce(final boolean isSoundSettingCautionShowedEvenOnce) {
        Log.error(TAG, "setSoundSettingCautionShowedEvenOnce : " + isSoundSettingCautionShowedEvenOnce);
        this.isSoundSettingCautionShowedEvenOnce = isSoundSettingCautionShowedEvenOnce;
    }

    public void setSpeedSettingCautionShowedEvenOnce(final boolean isSpeedSettingCautionShowedEvenOnce) {
        Log.error(TAG, "setSpeedSettingCautionShowedEvenOnce : " + isSpeedSettingCautionShowedEvenOnce);
        this.isSpeedSettingCautionShowedEvenOnce = isSpeedSettingCautionShowedEvenOnce;
    }

    public void setUserAgentString(final String userAgentString) {
        mUserAgentString = userAgentString;
    }

    public void addPurchased(final Meta meta) {
        // A null meta is ignored; otherwise the purchase is added in memory and the whole info is
        // written to preferences.
        if (meta == null) {
            return;
        }
        purchasedInfo.addPurchase(meta);
        PreferenceUtil.setPurchasedInfo(purchasedInfo);
    }

    public void updateUserProfiles(final List<UserProfile> userProfiles) {
        // Replaces rather than merges. A null list throws at the loop. Duplicate ids keep the last
        // one: [id 1, id 2, id 1'] leaves {1: id 1', 2: id 2}.
        resetUserProfiles();
        for (final UserProfile userProfile : userProfiles) {
            mUserProfiles.put(userProfile.id, userProfile);
        }
        PreferenceUtil.setUserProfiles(Application.getAppContext(), mUserProfiles);
    }

    public void unregisterPreferenceListener() {
        PreferenceUtil.unregisterPreferenceListener(preferenceChangeListener);
    }

    /**
     * ログアウト時に当クラスのデータを削除します
     */
    public void clearUserData() {
        // Logout resets profiles, sets the user id to -1 (so `isLoggedIn` becomes false), clears
        // the profile type and turns kids mode off; purchased info and config are left alone.
        resetUserProfiles();
        setUserId(-1);
        setProfileType("");
        setKidsMode(false);
    }

    public void resetPurchasedInfo() {
        // Replaces the info in memory and in preferences.
        purchasedInfo = PurchasedInfo.empty();
        PreferenceUtil.setPurchasedInfo(purchasedInfo);
    }

    public void stopSleepTimer() {
        // Does nothing when no timer is held; nulling lets `startSleepTimer` create a fresh one.
        if (sleepTimer != null) {
            sleepTimer.release();
            sleepTimer = null;
        }
    }

    public void startSleepTimer() {
        sleepTimer = new SleepTimer();
    }

    /*
     * Getter
     */

    // アカウントとサブアカウントの種類を取得
    public String getProfileType() {
        // Read from preferences on every call, so there is no cached copy to keep in sync.
        return PreferenceUtil.getAccountType(Application.getAppContext());
    }

    @Nullable
    public UserProfile getCurrentUserProfile() {
        final Map<Integer, UserProfile> userProfileMap = getUserProfiles();
        // Null when no profiles are known or when the active id (for example -1 after logout) is
        // not among them.
        if (userProfileMap.isEmpty() || !userProfileMap.containsKey(getCurrentUserId())) {
            return null;
        } else {
            return userProfileMap.get(getCurrentUserId());
        }
    }

    /**
     * A user id of -1 means nobody is signed in.
     */
    public boolean isLoggedIn() {
        return getCurrentUserId() != -1;
    }

    public int getCurrentUserId() {
        return PreferenceUtil.getActiveUserId(Application.getAppContext());
    }

    public Config getConfig() {
        // Loaded lazily; after `setConfig(null)` or `LocalizedData.clear` the next call reads
        // storage again.
        if (mConfig == null) {
            mConfig = Config.getInstance(Application.getAppContext());
        }
        return mConfig;
    }

    public ConfigUrlModel getConfigUrlModel() {
        if (mConfigUrlModel == null) {
            mConfigUrlModel = ConfigUrlModel.loadFromPreferences(Application.getAppContext());
        }
        return mConfigUrlModel;
    }

    public HuluChannelCache getChannelCache() {
        return PreferenceUtil.getHuluChannelCache(Application.getAppContext());
    }

    public boolean isPreferenceEnabled() {
        // Returns the stored kids-mode flag written by `setKidsMode`.
        return PreferenceUtil.isKids(Application.getAppContext());
    }

    public PlayerSettingSelectionItem getLastPlayerSettingSelectionItem() {
        return lastPlayerSettingSelectionItem;
    }

    public Map<Integer, UserProfile> getUserProfiles() {
        // The preference copy is returned without being cached, so every call reads preferences
        // until `updateUserProfiles` fills the map.
        if (!mUserProfiles.isEmpty()) {
            return mUserProfiles;
        }
        return PreferenceUtil.getUserProfiles(Application.getAppContext());
    }

    public String getPsid() {
        return mPsid;
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    public int getSleepTimerRemaining() {
        // Returns -1 when no sleep timer is held.
        if (sleepTimer == null) {
            return -1;
        }
        return sleepTimer.getCurrentMetaId();
    }

    public String getUserAgentString() {
        return mUserAgentString;
    }

    /**
     * 現在のアプリの 4k 設定を見て 4k で再生可能か取得します
     *
     * @return 4k 再生時はtrue
     */
    public boolean is4kModeAvailable(final Context context) {
        // マスターデータで無効にされていたら再生不可
        if (!getConfig().is4kModeEnabled(context)) {
            return false;
        }

        // Both the config and the user's setting must allow 4K: with the config enabled but the
        // setting off, this returns false.
        return is4kModeSetting(context);
    }

    public boolean isAccountProfile() {
        // Compared with the constant first, so a null profile type gives false.
        return "account".equals(getProfileType());
    }

    public boolean isFavoriteUpdated() {
        return favoriteUpdated;
    }

}
