/*
 * Keeps Firebase Analytics user properties in step with the signed-in account, the active profile
 * and app settings. Each public setter reads one source, such as stored preferences, UserToken's
 * main profile or DataManager's current profile, and writes through setUserProperty, which records
 * the value in a local map and forwards it to FirebaseAnalytics. refreshAllProperties sends the
 * account, member, store and subscription groups again together.
 */
package jp.obnovio.android.firebaseanalytics;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.api.AccountEntity;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class FAUserPropertyManager {

	/**
	 * Last value sent for each property key; clearProperties empties it without touching what
	 * Firebase already holds.
	 */
	private final Map properties;
	private static FAUserPropertyManager instance;
	public static final String logTag = FAUserPropertyManager.class.getSimpleName();
	/**
	 * Shared formatter giving eight-digit year, month, day strings, used for lastSignupTime.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);

	private FAUserPropertyManager() {
		this.properties = new HashMap();
	}

	/**
	 * Creates the single instance lazily on the first call.
	 */
	public static FAUserPropertyManager getInstance() {
		if (instance == null) {
			instance = new FAUserPropertyManager();
		}
		return instance;
	}

	/**
	 * Sampling is checked for each property, so while sampling is active one refresh can send some
	 * properties and skip others, and the map records only the values that were sent.
	 */
	private void setUserProperty(String key, String value) {
		if (!FirebaseAnalyticsUtils.shouldSendEvent()) {
			return;
		}

		Log.debug(logTag, "[FIREBASE ANALYTICS] setUserProperty " + key + "=" + value);

		properties.put(key, value);
		Application.getInstance().getFirebaseAnalytics().setUserProperty(key, value);
	}

	public void clearProperties() {
		Log.i(logTag, "clearPropertiesCache");
		properties.clear();
	}

	public void setAccountIdProperty(Context context) {
		if (context == null) {
			return;
		}

		AccountEntity entity = PreferenceUtil.getAccountEntity(context);
		if (entity != null) {
			setUserProperty("accountId", entity.getAccountId());
			// The account id is sent both as a property and as the analytics user id.
			Application.getInstance().getFirebaseAnalytics().setUserId(entity.getAccountId());
		}
	}

	public void setOsTypeProperty() {
		setUserProperty("OStype", Utils.isFireTvBuild() ? "FireOS" : "Android");
		// Also sends the language, using the application context rather than a caller's.
		setLanguageProperty(Application.getAppContext());
	}

	public void setKidsProperty(Context context) {
		if (context == null) {
			return;
		}
		boolean isKids = PreferenceUtil.isKids(context);
		setUserProperty("flgKids", String.valueOf(isKids));
	}

	public void setLanguageProperty(Context context) {
		if (context == null) {
			return;
		}

		String lang = new LocaleManager(context).getAppLocale().getLanguage();
		setUserProperty("langage", lang);
	}

	public void setLastSignupTimeProperty() {
		SimpleDateFormat sdf = dateFormat;
		String now = sdf.format(Calendar.getInstance().getTime());
		setUserProperty("lastSignupTime", now);
	}

	public void setMemberProperties(Context context) {
		if (context == null) {
			return;
		}

		UserToken token = UserToken.getInstance(context);
		UserProfile mainUser = token.getMainProfile();
		// memberType falls back to the unknown string when there is no main profile or it has no
		// account status.
		if (mainUser != null && mainUser.getAccountStatus() != null) {
			setUserProperty("memberType", mainUser.getAccountStatus().getKey());
		} else {
			setUserProperty("memberType", context.getString(R.string.unknown));
		}

		DataManager dm = DataManager.peekInstance();
		// Profile properties come from the currently selected profile, which can differ from the
		// main profile used for memberType; if none is selected, they are left as they were.
		UserProfile mUser = dm.getCurrentProfile();
		if (mUser != null) {
			setUserProperty("profileId", mUser.uuid_in_schema);
			setUserProperty("age", String.valueOf(mUser.getAgeFromBirthDay()));
			String gender = mUser.getGender().getValue();
			setUserProperty("sex", gender);
		}
	}

	public void setSubscriptionProperties(Context context) {
		if (context == null) {
			return;
		}

		UserToken token = UserToken.getInstance(context);
		UserProfile mainUser = token.getMainProfile();
		// Without a main profile no subscription dates are sent; otherwise the four date fields
		// are forwarded as stored.
		if (mainUser == null) {
			return;
		}

		setUserProperty("subscribe_date_promo", mainUser.userProfileValue.subscribe_date_promo);
		setUserProperty("subscribe_date_paid", mainUser.userProfileValue.subscribe_date_paid);
		setUserProperty("unsubscribe_date", mainUser.userProfileValue.unsubscribe_date);
		setUserProperty("resubscribe_date", mainUser.userProfileValue.resubscribe_date);
	}

	public void setHuluStoreProperty(Context context) {
		boolean isHuluStore = PreferenceUtil.isUseStore(context);
		setUserProperty("regist_HuluStore", String.valueOf(isHuluStore));
	}

	/**
	 * Does not send OS type, language, the kids flag or signup time again, since those have their
	 * own setters.
	 */
	public void refreshAllProperties() {
		Context context = Application.getAppContext();
		setAccountIdProperty(context);
		setMemberProperties(context);
		setHuluStoreProperty(context);
		setSubscriptionProperties(context);
	}
}
