/*
 * Holds app-wide session state in one lazily created instance: the Config, a cache of user
 * profiles keyed by profile id, the purchased-item info and a few counters and strings. Most user
 * details, such as the active user id, avatar URL, account type, profile UUID and the saved
 * profile list, are read and written straight through PreferenceUtil rather than kept in fields.
 * Purchase changes are passed on to registered PurchasedChangeListener objects. requestConfig and
 * checkUserInfo start Api calls and handle their results on the Android main thread.
 */
package jp.obnovio.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.feature.product_purchase.PurchasedInfo;
import jp.obnovio.android.interfaces.PurchasedChangeListener;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Sort;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.api.AccountEntity;
import jp.obnovio.android.model.api.GetSessionUserInfoResponseEntity;
import jp.obnovio.android.model.api.ProfileEntity;
import jp.obnovio.android.utils.HLCrashlyticsUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager implements java.io.Serializable{
	public static final String TAG = DataManager.class.getSimpleName();
	private static final long serialVersionUID = -8796797360618203901L;

	/**
	 * Set by getInstance. peekInstance returns it without creating one, so it may still be null.
	 */
	private static DataManager instance;

	private Config  mConfig;//----設定ファイル
	private int currentFavoriteCount;//----お気に入り登録数
	private int currentDownloadSessionCount;//----ダウンロードセッション数
	private String mPsid;
	private String mUserAgentString;//----ユーザーエージェント
	private boolean isStartupToastNotified;
	private boolean isBillingFlow;//----課金処理フロー中フラグ
	/**ユーザープロフィールリスト*/
	private Map<Integer, UserProfile> mUserProfiles = new HashMap<>();

	/**
	 * Replaced on a purchased-info preference change or by resetPurchasedInfo. addPurchasedMeta
	 * and addPurchasedMetas change it in place and then persist it.
	 */
	@NonNull
	public PurchasedInfo purchasedInfo = PurchasedInfo.empty();

	private final List<PurchasedChangeListener> purchasedChangeListeners = new ArrayList<>();

	private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = (prefs, key) -> {
		onPreferenceChanged(prefs, key);
	};

	private static void logRequestConfigComplete() {
		Log.debug(TAG, "requestConfig-onComplete");
	}

	private static void logRequestConfigError(Throwable e) {
		Log.error(TAG, "requestConfig-onError e:" + e);
	}

	/**
	 * Success handler for requestConfig. It uses peekInstance, so it updates an instance that
	 * already exists and never creates one.
	 */
	private static void applyConfig(Config config) {
		DataManager dm = DataManager.peekInstance();
		dm.setConfig(config);
	}

	/**
	 * Error handler for requestConfig. doOnError has already logged the error earlier in the
	 * chain, so nothing more is done here.
	 */
	private static void ignoreConfigError(Throwable e) {

	}

	/**
	 * Reacts only to the key_purchased_info key. It reloads purchasedInfo before calling the
	 * listeners, so each listener already sees the new value.
	 */
	private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("key_purchased_info")) {
			Log.info(TAG, "購入済み商品情報更新");
			purchasedInfo = PreferenceUtil.getPurchasedInfo();
			for (PurchasedChangeListener listener : purchasedChangeListeners) {
				listener.onPurchaseChanged();
			}
		}
	}

	/**
	 * Fetches config.json and logs completion or errors on the emitting thread. The result then
	 * moves to the main thread, where setConfig stores and saves it.
	 */
	public static void requestConfig() {
		Api.fetchConfig("config.json")
				.doOnComplete(DataManager::logRequestConfigComplete)
				.doOnError(DataManager::logRequestConfigError)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(DataManager::applyConfig, DataManager::ignoreConfigError);
	}

	/**
	 * Puts each profile into mUserProfiles by id, skipping kids profiles unless isIncludeKids is
	 * true. An existing id is overwritten, and nothing is removed. The raw list's elements are
	 * cast to UserProfile as they are read.
	 */
	private void addUserProfiles(List profile, boolean isIncludeKids) {
		if (profile == null || profile.size() == 0) return;

		if (mUserProfiles == null) {
			mUserProfiles = new HashMap<>();
		}
		Iterator<UserProfile> iterator = profile.iterator();
		while (iterator.hasNext()) {
			UserProfile userProfile = iterator.next();
			if (userProfile.isKids() && !isIncludeKids) continue;
			mUserProfiles.put(userProfile.id, userProfile);
		}
	}

	/**
	 * Compares the server's session account and profile with those stored on the device. An
	 * account mismatch calls onAccountMismatch and returns before the profile check. A profile
	 * mismatch calls onProfileMismatch. When nothing is stored, that check is skipped and only
	 * logged.
	 */
	public static void checkUserInfo(final Context context, final UserInfoCheckCallback callback) {

		Api.getSessionUserInfo()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<GetSessionUserInfoResponseEntity>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(GetSessionUserInfoResponseEntity result) {

						// A stored account id counts only when it is non-empty. For example,
						// device "A1" against server "B2" is a mismatch, while an empty stored id
						// skips the check.
						AccountEntity loginAccount = PreferenceUtil.getAccountEntity(Application.getContext());
						if (loginAccount != null && !TextUtils.isEmpty(loginAccount.getAccountId())) {
							if (!loginAccount.getAccountId().equals(result.getAccountId())) {
								Log.debug(TAG, "[CheckUserInfo] アカウントが破棄されている　端末:" + loginAccount.getAccountId());
								// The exception is reported only when a callback exists, but the
								// method returns after a mismatch in every case.
								if(callback != null) {
									callback.onAccountMismatch();
									HLCrashlyticsUtil.logException(new IllegalStateException("[CheckUserInfo] Failed : " + "\n" + " DataManager.java.checkUserInfo$onNext$" + " " + "loginAccount.getAccountId() # result.getAccountId()"));
								}
								return;
							}
						}
						else {
							Log.info(TAG, "[CheckUserInfo] 未ログインなのでアカウントの確認はしない。");
							HLCrashlyticsUtil.logException(new IllegalStateException("[CheckUserInfo] Failed : " + "\n" + " DataManager.java.checkUserInfo$onNext$" + " " + "loginAccount = null"));
						}

						ProfileEntity loginProfile = PreferenceUtil.getProfileEntity(Application.getContext());
						if (loginProfile != null && !TextUtils.isEmpty(loginProfile.getProfileId())) {
							if (!loginProfile.getProfileId().equals(result.getProfileId())) {
								Log.debug(TAG, "[CheckUserInfo] プロフィールが変更されている 端末:" + loginProfile.getProfileId() + ", サーバー:" + result.getProfileId());
								if(callback != null) {
									callback.onProfileMismatch();
									HLCrashlyticsUtil.logException(new IllegalStateException("[CheckUserInfo] Failed : " + "\n" + " DataManager.java.checkUserInfo$onNext$" + " " + "loginProfile.getProfileId() # result.getProfileId()"));
								}
								return;
							}

						}
						else {
							Log.info(TAG, "[CheckUserInfo] プロフィール選択前なのでプロフィールの確認はしない。");
							HLCrashlyticsUtil.logException(new IllegalStateException("[CheckUserInfo] Failed : " + "\n" + " DataManager.java.checkUserInfo$onNext$" + " " + "loginProfile = null"));
						}
					}

					// A failed request is only logged, and the callback is not called.
					@Override
					public void onError(Throwable e) {
						Log.error(TAG, "[CheckUserInfo] ユーザー情報突合に失敗");

						HLCrashlyticsUtil.logException(new IllegalStateException("[CheckUserInfo] Failed : " + "\n" + " DataManager.java.checkUserInfo$onError" + " " + "\n" + e.toString()));
					}

					@Override
					public void onComplete() {
						Log.debug(TAG, "[CheckUserInfo] ユーザー情報突合完了");
					}
				});
	}

	public static DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	static public DataManager peekInstance() {
		return instance;
	}

	public boolean isStartupToastNotified() {
		return isStartupToastNotified;
	}

	public void removePurchasedChangeListener(PurchasedChangeListener listener) {
		this.purchasedChangeListeners.remove(listener);
	}

	/**
	 * --------------------------------
	 * setter
	 * --------------------------------
	 */
	public void setAccountType(String accountType) {
		PreferenceUtil.setAccountType(Application.getContext(), accountType);
	}

	/**
	 * Copies the user id, avatar URL, account type and schema UUID into preferences. The account
	 * type is "account" for an owner and "" otherwise, and it is left unchanged when
	 * userProfileValue is null.
	 */
	public void setCurrentProfile(UserProfile userProfile) {
		if (userProfile == null) return;
		this.setUserId(userProfile.user_id);
		this.setAvatarUrl(userProfile.avatar_file_url);
		if (userProfile.userProfileValue != null) {
			String type = userProfile.userProfileValue.is_owner ? "account" : "";
			this.setAccountType(type);
		}
		this.setUuidInSchema(userProfile.uuid_in_schema);
	}

	public void setUuidInSchema(String uuidInSchema) {
		PreferenceUtil.setActiveProfileUuid(Application.getContext(), uuidInSchema);
	}

	public void setUserId(int userId) {
		PreferenceUtil.setActiveUserId(Application.getContext(), userId);
	}

	public void setAvatarUrl(String url) {
		PreferenceUtil.setActiveUserAvatarUrl(Application.getContext(), url);
	}

	/**
	 * Passing null clears only the memory copy, so the next getConfig call reloads it through
	 * Config.getInstance.
	 */
	public void setConfig(Config config) {
		mConfig = config;
		if (config != null) {
			config.save(Application.getContext());
		}
	}

	public void setCurrentDownloadSessionCount(int currentDownloadSessionCount) {
		this.currentDownloadSessionCount = currentDownloadSessionCount;
	}

	public void setCurrentFavoriteCount(int currentFavoriteCount) {
		this.currentFavoriteCount = currentFavoriteCount;
	}

	public void setPsid(String psid) {
		mPsid = psid;
	}

	public void addPurchasedChangeListener(PurchasedChangeListener listener) {
		this.purchasedChangeListeners.add(listener);
	}

	public void setStartupToastNotified(boolean isStartupToastNotified) {
		this.isStartupToastNotified = isStartupToastNotified;
	}

	public void setUserAgentString(String ua) {
		mUserAgentString = ua;
	}

	/**
	 * Persists the whole purchasedInfo and then notifies each listener; a null meta changes
	 * nothing.
	 */
	public void addPurchasedMeta(Meta meta) {
		if (meta == null) return;
		this.purchasedInfo.addMeta(meta);
		PreferenceUtil.setPurchasedInfo(this.purchasedInfo);
		for (PurchasedChangeListener listener : purchasedChangeListeners) {
			listener.onPurchaseChanged();
		}
	}

	/**
	 * Persists once after adding all metas. Unlike addPurchasedMeta, it does not call the
	 * listeners itself.
	 */
	public void addPurchasedMetas(List<Meta> metas) {
		if(metas == null) return;
		for(Meta meta : metas) {
			this.purchasedInfo.addMeta(meta);
		}
		PreferenceUtil.setPurchasedInfo(this.purchasedInfo);
	}

	/**
	 * --------------------------------
	 * ユーザープロフィール取得・保存処理
	 * --------------------------------
	 */
	public void setUserProfiles(List<UserProfile> profile, boolean isIncludeKids) {
		// Always caches kids profiles as well, whatever isIncludeKids says, and saves the full
		// list to preferences. Filtering happens later, in getUserProfiles.
		addUserProfiles(profile, true);
		PreferenceUtil.setLoginUserProfiles(Application.getContext(), profile);
	}

	/** ユーザープロフィールリストクリア */
	public void clearUserProfiles() {
		mUserProfiles.clear();
		PreferenceUtil.setLoginUserProfiles(Application.getContext(),null);
	}

	/** セッションクリア */
	public void clearSession() {
		// Clears the profile cache and every stored user value. The user id becomes -1, so
		// getCurrentProfile returns null unless some profile has id -1.
		this.clearUserProfiles();
		this.setUserId(-1);
		this.setAvatarUrl(null);
		this.setAccountType("");
		this.setUuidInSchema(null);
	}

	public void resetPurchasedInfo() {
		this.purchasedInfo = PurchasedInfo.empty();
		PreferenceUtil.setPurchasedInfo(this.purchasedInfo);
	}

	/**
	 * --------------------------------
	 * getter
	 * --------------------------------
	 */
	public UserProfile getCurrentProfile() {
		// Looks up the stored active user id in the full profile map, kids included. It returns
		// null when no profiles are known or none has that id.
		Map<Integer, UserProfile> profiles = getUserProfiles(true);
		if(profiles == null || profiles.isEmpty()) return null;

		if(profiles.containsKey(this.getUserId())) {
			return profiles.get(this.getUserId());
		}
		return null;
	}

	public String getAccountType() {
		return PreferenceUtil.getAccountType(Application.getContext());
	}

	public int getUserId() {
		return PreferenceUtil.getActiveUserId(Application.getContext());
	}

	public String getUuidInSchema() {
		return PreferenceUtil.getActiveProfileUuid(Application.getContext());
	}

	public String getAvatarUrl() {
		return PreferenceUtil.getActiveUserAvatarUrl(Application.getContext());
	}

	public Config getConfig() {
		if (mConfig == null) {
			mConfig = Config.getInstance(Application.getContext());
		}
		return mConfig;
	}

	/**
	 * ユーザープロフィール一覧を取得。 キッズを含むかどうかをパラメータで指定
	 */
	public Map<Integer, UserProfile> getUserProfiles(boolean isIncludeKids) {
		// Refills an empty cache from preferences, kids included. When kids are included, the
		// cache map itself is returned, so a caller that edits it edits the cache. Otherwise a new
		// filtered map is built on each call.
		if(mUserProfiles == null || mUserProfiles.size() == 0) {
			addUserProfiles(PreferenceUtil.getLoginUserProfiles(Application.getContext()), true);
		}

		if (isIncludeKids) return mUserProfiles;
		Map<Integer, UserProfile> filtered = new HashMap<>();
		for (UserProfile userProfile : mUserProfiles.values()) {
			if (userProfile.isKids()) continue;
			filtered.put(userProfile.id, userProfile);
		}
		return filtered;
	}

	public String getPsid() {
		return mPsid;
	}

	/**
	 * Builds one Sort per config entry, numbered by position, so entries [a, b] give sorts 0 and
	 * 1. Each Sort carries the entry's label, its key and a JSONObject of its key/value pairs. A
	 * JSONException stops filling that object, but the Sort is still added.
	 */
	public List<Sort> buildSorts(Context context, List<Config.SortValues> sortsConfig) {
		List<Sort> sorts = new ArrayList<>();
		if(sortsConfig != null) {
			for (int i=0; i<sortsConfig.size(); i++) {
				Config.SortValues sort = sortsConfig.get(i);
				JSONObject object = new JSONObject();
				try {
					for (Config.DSearchSort searchSort : sort.sortsArray) {
						object.put(searchSort.key, searchSort.value);
					}
				} catch (JSONException e) {
				}
				sorts.add(new Sort(i, sort.label, object, sort.key));
			}
		}
		return sorts;
	}

	/**
	 * Reads the profile list from preferences rather than the cache, and keeps only non-kids
	 * profiles, keyed by id.
	 */
	public Map<Integer, UserProfile> getNonKidsProfiles() {
		List<UserProfile> allProfiles = PreferenceUtil.getLoginUserProfiles(Application.getContext());
		Map<Integer, UserProfile> nonKidsProfiles = new HashMap<>();
		for (UserProfile profile : allProfiles) {
			if(profile.isKids()) continue;
			nonKidsProfiles.put(profile.id, profile);
		}
		return nonKidsProfiles;
	}

	public String getUserAgentString() {
		return mUserAgentString;
	}

	public interface UserInfoCheckCallback {
		void onAccountMismatch();
		void onProfileMismatch();
	}

	public boolean isBillingFlow() {
		return isBillingFlow;
	}

	// phoneplayer: the session of the episode that the embedded player (StreaksPlayerFragment) plays.
	private String playbackSessionId;

	public void setPlaybackSessionId(String playbackSessionId) {
		this.playbackSessionId = playbackSessionId;
	}
}
