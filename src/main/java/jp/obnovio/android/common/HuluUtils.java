/*
 * Static helpers shared across the app's screens, with no instance state: they format values for
 * display, build tag lists from a Meta, load images through Glide, route an Activity to the right
 * screen for a Meta, and answer feature checks. Screen routing works only on activities that
 * implement ScreenTransition; a Meta that has not started publishing, has ended, or is an expired
 * episode is ignored. Image loads go through loadImageWithCallback, whose
 * GlideRequestListenerCallback keeps a per-load list of candidate URLs and a retry budget, and
 * moves on to the next URL when one fails. Server time and token refresh are wrapped in RxJava
 * Completable and Single objects that do their work on each subscription. The feature checks read
 * shared state: the DataManager singleton, values stored through PreferenceUtil and default
 * SharedPreferences, and the current login.
 */
package jp.obnovio.android.common;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.Application;
import jp.obnovio.android.Constants;
import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.api.auth.AuthApi;
import jp.obnovio.android.api.google_play.GooglePlayApi;
import jp.obnovio.android.api.viewingbookmarks.ViewingBookmarkApi;
import jp.obnovio.android.feature.metadetail.TVODLiveBadge;
import jp.obnovio.android.feature.store.StoreDetail;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocalBookmarkManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.manager.ResumePointManager;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.Account;
import jp.obnovio.android.model.AuthToken;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.ChannelMeta;
import jp.obnovio.android.model.ContentDetailEntity;
import jp.obnovio.android.model.DeviceSpecificFeatureSettingEntity;
import jp.obnovio.android.model.DisplayResolution;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.FeatureMeta;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.ListTransitionParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.MetaDetailEntitlement;
import jp.obnovio.android.model.NavMenuItemSettingEntity;
import jp.obnovio.android.model.NavMenuSetting;
import jp.obnovio.android.model.NavMenuType;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.model.SeasonMeta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.TagListAnotherItem;
import jp.obnovio.android.model.TagListGenreItem;
import jp.obnovio.android.model.TagListMediaItem;
import jp.obnovio.android.model.TokenError;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.model.realm.BookmarkEntity;
import jp.obnovio.android.model.realm.ResumePointEntity;
import jp.obnovio.android.recommendations.RecommendationChannelUtil;
import jp.obnovio.android.ui.activity.EpgActivity;
import jp.obnovio.android.ui.activity.LiveScheduleActivity;
import jp.obnovio.android.ui.activity.PlaybackDetailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HuluUtils {
  /**
   * Reports O when the SDK number is still N_MR1 but the codename starts with 'O'; in every other
   * case it is the plain SDK number.
   */
  public static final int apiLevel = Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 && Build.VERSION.CODENAME.charAt(0) == 'O' ? Build.VERSION_CODES.O : Build.VERSION.SDK_INT;

  /**
   * Joins the ids in list order with commas and no spaces. Metas with ids 10 and 20 give "10,20";
   * an empty list gives "".
   */
  public static String joinMetaIds(List<? extends Meta> series) {
    StringBuilder result = new StringBuilder();
    for (Meta meta: series) {

      // The separator goes in only once something has been written, so the result never starts or
      // ends with a comma.
      if (result.length() != 0) {
        result.append(",");
      }
      result.append(meta.metaId);
    }
    return result.toString();
  }

  /**
   * GONE rather than INVISIBLE, so a missing value also frees its layout space. Null and "" are
   * both treated as missing.
   */
  public static void setTextOrHide(TextView textView, String text) {
    if (!TextUtils.isEmpty(text)) {
      textView.setVisibility(View.VISIBLE);
      textView.setText(text);
    } else {
      textView.setVisibility(View.GONE);
    }
  }

  /**
   * Any network other than Wi-Fi, and no network at all, both give null.
   */
  public static String getWifiNetworkType(Context context) {
    if (isWifiConnected(context)) {
      return "wifi";
    }
    return null;
  }

  public static void bindTitleAndSubtitle(TextView titleTextView, TextView subtitleTextView, ContentDetailEntity entity) {
    String title = entity.title.getText();
    String subtitle = entity.shortName;
    // The subtitle is dropped when the title already contains it. A title "Show Season 2" with
    // shortName "Season 2" shows only the title.
    if (!TextUtils.isEmpty(title) && title.contains(subtitle)) {
      subtitle = "";
    }
    setTextOrHide(titleTextView, title);
    setTextOrHide(subtitleTextView, subtitle);
  }

  /**
   * Returns the other id of the lead-season and title pair. For metaId 5, lead_season_id 5 and
   * title_meta_id 9 it returns 9; for metaId 7 with the same ids it returns 5. A null meta gives
   * 0.
   */
  public static int getOtherSeasonMetaId(Meta meta) {
    if (meta == null) {
      return 0;
    }

    int id1 = meta.lead_season_id;
    if (id1 == 0) {
      id1 = 0;
    }

    int id2 = meta.title_meta_id;
    if (id2 == 0) {
      id2 = 0;
    }

    // A meta that is itself the title has no other season id to point at.
    if (id2 == meta.metaId) {
      return 0;
    }

    return (id1 == meta.metaId) ? id2 : id1;
  }

  /**
   * Specific activity classes are tested before the generic ScreenTransition, so one that also
   * implements ScreenTransition still takes its own branch. The EPG and live-schedule screens
   * always pass true and ignore needPurcaseFlowSkip. Any other activity does nothing.
   */
  private static void openEpisodeScreen(Activity activity, EpisodeMeta meta, boolean needPurcaseFlowSkip) {
    if (activity instanceof EpgActivity) {
      EpgActivity epgActivity = (EpgActivity)activity;
      epgActivity.transitionToPlayer(meta, true);
    } else if (activity instanceof PlaybackDetailActivity) {
      PlaybackDetailActivity playbackDetailActivity = (PlaybackDetailActivity) activity;
      PlayerTransitionParam param = new PlayerTransitionParam.Builder(meta)
              .setPurchaseFlowSkip(needPurcaseFlowSkip)
              .build();
      playbackDetailActivity.openPlayer(param);
    } else if (activity instanceof LiveScheduleActivity) {
      LiveScheduleActivity liveScheduleActivity = (LiveScheduleActivity)activity;
      liveScheduleActivity.transitionToPlayer(meta, true);
    } else if (activity instanceof ScreenTransition) {
      ScreenTransition transition = (ScreenTransition) activity;

      PlayerTransitionParam param = new PlayerTransitionParam.Builder(meta)
              .setPurchaseFlowSkip(needPurcaseFlowSkip)
              .build();

      transition.openPlayer(param);
    }
  }

  public static int getCardHeight(Activity activity) {
    if (activity == null) {
      return 0;
    }
    Display display = activity.getWindowManager().getDefaultDisplay();
    Point size = new Point();
    // getRealSize measures the whole panel, including the area taken by system bars, so the 1080
    // cut-off depends on the display and not on the current window.
    display.getRealSize(size);
    // 画面の高さが 1080 未満なら 200、それ以上なら 300
    int defaultHeight = size.y < 1080 ? 200 : 300;
    return defaultHeight;
  }

  /**
   * Checks in order: the publish window, then ScreenTransition support, then episode expiry.
   * Failing any of them does nothing. The rest depends on the Meta subtype.
   */
  public static void navigateToMeta(Activity activity, Meta meta, boolean saveCurrent) {
      if (meta.isPublishEnded() || meta.isBeforePublishStart()) {
        return;
      }
      if (!(activity instanceof ScreenTransition)) {
        return;
      }

      ScreenTransition transition = (ScreenTransition)activity;

      if (meta instanceof EpisodeMeta) {
        EpisodeMeta episode = (EpisodeMeta)meta;
        if (episode.isExpired()) {
            return;
        }

        // When series_meta_id is 0 the series detail cannot be opened by id, so the episode's own
        // detail opens instead.
        if (meta.getViewingData() != null && meta.series_meta_id != 0) {
          // 視聴途中のものはシリーズ詳細へ遷移する
          transition.transitionToDetailById(meta.series_meta_id, Constants.RETURN_POINT.NONE, true);
        } else {
          transition.transitionToDetail(meta, saveCurrent, true);
        }
      } else if (meta instanceof SeasonMeta) {
        openSeasonScreen(activity, (SeasonMeta)meta);
      } else if (meta instanceof SeriesMeta) {
        transition.transitionToDetail(meta, saveCurrent, true);
      } else if (meta instanceof FeatureMeta || meta instanceof ChannelMeta) {
        // Features and channels open a list built from the meta, with source "fromUnknown" and
        // index 0. A Meta of any other subtype falls through and nothing opens.
        ListTransitionParams params = new ListTransitionParams.Builder("fromUnknown", 0, meta).build();
        transition.transitionToList(params, true);
      }
  }

  /**
   * Changes the caller's JsonObject, because array values are written back into it before the
   * whole object is read as a String-to-String map. {"a":[1,2],"b":"x"} becomes
   * {"a":"1,2","b":"x"}. Any exception is printed and gives null. One example is an array holding
   * a JSON null, whose getAsString throws.
   */
  public static HashMap jsonToStringMap(JsonObject json) {
    try {
      // 配列の値はカンマ区切りの文字列に置き換える
      for (Map.Entry<String, JsonElement> entry: json.entrySet()) {
        String key = entry.getKey();
        JsonElement element = entry.getValue();

        // Only arrays are rewritten; other values reach Gson unchanged.
        if (element.isJsonArray()) {
          JsonArray array = element.getAsJsonArray();
          StringBuilder builder = new StringBuilder();
          for(int i = 0; i < array.size(); i++) {
            JsonElement obj = array.get(i);
            // The first element goes in bare and each later one gets a leading comma, so [1,2,3]
            // becomes "1,2,3".
            if (builder.length() == 0) {
              builder.append(obj.getAsString());
            } else {
              builder.append("," + obj.getAsString());
            }
          }
          // An empty array becomes an empty string.
          json.addProperty(key, builder.toString());
        }
      }

      // The anonymous TypeToken subclass keeps the generic type, so Gson builds a map of String
      // values rather than a map of Objects.
      Type type = new TypeToken<HashMap<String, String>>() {}.getType();
      return (HashMap) new Gson().fromJson(json.toString(), type);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Opens the season's episode list. An activity without ScreenTransition does nothing.
   */
  private static void openSeasonScreen(Activity activity, SeasonMeta season) {
    if (activity instanceof ScreenTransition) {
      ((ScreenTransition) activity).transitionToEpisode(season, false, 0, false, true);
    }
  }

  /**
   * A season gets its paired id from getOtherSeasonMetaId. Any other meta returns its
   * title_meta_id, which is 0 when it is not set.
   */
  public static int getTitleMetaId(Meta meta) {
    if (meta instanceof SeasonMeta) {
      return getOtherSeasonMetaId(meta);
    } else {
      int id;
      if (meta.title_meta_id != 0) {
        id = meta.title_meta_id;
      } else {
        id = 0;
      }
      return id;
    }
  }

  /**
   * Any URL in the app's custom scheme is accepted. Otherwise a path segment must equal browse,
   * title or watch exactly: "/watch/123" matches but "/titles/1" does not. The full URL is written
   * to the debug log.
   */
  public static boolean isAppDeepLink(Uri deeplinkUrl) {
    String scheme = deeplinkUrl.getScheme();
    List<String> pathSegments = deeplinkUrl.getPathSegments();

    Log.debug("urlSchemeCheck", deeplinkUrl.toString());
    // カスタムスキームの場合を想定
    if("obnovio".equals(scheme)) {
      return true;
    }

    // パスに browse / title / watch が含まれるか調べる
    if (pathSegments.contains("browse")) {
      return true;
    }

    if (pathSegments.contains("title")) {
      return true;
    }

    if (pathSegments.contains("watch")) {
      return true;
    }

    return false;
  }

  /**
   * Returns the sort key first and the order value second. An empty or unknown id falls back to
   * episode-number ascending, like "ena". For "po" the second value is "weekly_ranking", not a
   * direction.
   */
  public static Pair getSortParams(String selectedSortOptionId) {
    if (TextUtils.isEmpty(selectedSortOptionId)) {
      return Pair.create("sort:asc,id_in_schema:asc", "asc");
    }

    switch (selectedSortOptionId) {
    // NOTE: リリース順(新しい順
      case "dsd":
        return Pair.create("delivery_start_at", "desc");
      // NOTE: リリース順(古い順
      case "dsa":
        return Pair.create("delivery_start_at", "asc");
      // NOTE: 人気順
      case "po":
        return Pair.create("play_count", "weekly_ranking");
      // NOTE: 話数順(古い話)
      case "ena":
        return Pair.create("sort:asc,id_in_schema:asc", "asc");
      // NOTE: 話数順(新しい順
      case "end":
        return Pair.create("sort:desc,id_in_schema:desc", "desc");
      default:
        return Pair.create("sort:asc,id_in_schema:asc", "asc");
    }
  }

  /**
   * Keeps, in their original order, the metas whose hasNextMeta is true. filterMetasWithoutFlag
   * keeps the rest, so together the two split a list with no overlap. Every element is cast to
   * Meta, so any other type throws ClassCastException.
   */
  public static List filterMetasWithFlag(List metas) {
    List filtered = new ArrayList();
    for (Object o : metas) {
      Meta meta = (Meta) o;

      if (meta.hasNextMeta()) {
        filtered.add(meta);
      }
    }
    return filtered;
  }

  /**
   * More than 20 metas selects one pair of dimensions and 20 or fewer the other; within a pair,
   * the tablet flag picks between them. For example, 21 metas on a tablet reads R.dimen.w.
   * getDimensionPixelSize rounds the value to whole pixels.
   */
  public static int getCardSpacingPixels(Context context, int metaSize, boolean isTablet) {
    if (context == null) {
      return 0;
    }

    int dimenId;
    if (metaSize > 20) {
      if (isTablet) {
        dimenId = R.dimen.w;
      } else {
        dimenId = R.dimen.q;
      }
    } else {
      if (isTablet) {
        dimenId = R.dimen.v;
      } else {
        dimenId = R.dimen.p;
      }
    }

    return context.getResources().getDimensionPixelSize(dimenId);
  }

  /**
   * A missing package is logged and gives 0. Any other RuntimeException from the lookup also gives
   * 0, without a log. getNavMenuTypes passes this value on as the build number.
   */
  public static int getVersionCode(Context context) {
    PackageManager manager = context.getPackageManager();
    int version;
    try {
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
      version = info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      Log.logException(e);
      version = 0;
    } catch (RuntimeException e) {
      version = 0;
    }
    return version;
  }

  /**
   * Starts from "" so a failed lookup returns an empty string rather than null.
   */
  public static String getVersionName(Context context) {
    PackageManager manager = context.getPackageManager();
    String version = "";

    try {
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
      version = info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Log.logException(e);
    }

    return version;
  }

  /**
   * The first call makes a 32-character hex id (a random UUID with its dashes removed) and stores
   * it; later calls return the stored value. apply() writes to disk in the background, but the
   * in-memory preferences change at once, so the next read in the same process sees the id.
   */
  public static String getOrCreateVuid(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    String vuid = preferences.getString("ADD_HISTORY_VUID_KEY", "");
    if (!TextUtils.isEmpty(vuid)) {
      return vuid;
    }

    vuid = UUID.randomUUID().toString().replace("-", "");
    preferences.edit().putString("ADD_HISTORY_VUID_KEY", vuid).apply();

    return vuid;
  }

  /**
   * On the main package, the result is true on real devices and false on emulators.
   */
  public static boolean isRestrictedBuild() {
    // パッケージ名がオリジナルと異なる場合
    if (!isMainPackage()) {
      return true;
    }

    return !Utils.isEmulator();
  }

  public static boolean isNetworkUnavailable(Context context) {
    // A null context counts as no network.
    if (context == null) {
      return true;
    }

    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    if (activeNetwork == null) {
      return false;
    }
    return activeNetwork.isConnected();
  }

  /**
   * True only for an Activity that has been destroyed; the application context or a service never
   * counts. The image loaders check this first because Glide.with rejects a destroyed activity.
   */
  public static boolean isActivityDestroyed(Context context) {
    if (context instanceof Activity && ((Activity)context).isDestroyed()) {
      return true;
    }
    if (context instanceof FragmentActivity && ((FragmentActivity)context).isDestroyed()) {
      return true;
    }
    return false;
  }

  /**
   * True as soon as any stored device-specific setting disables the key; an empty settings list
   * gives false. The public wrappers use it for both "disabled" and, negated, "available" checks.
   */
  private static boolean hasDeviceFeature(Context context, String key) {
    List<DeviceSpecificFeatureSettingEntity> deviceFeatures = PreferenceUtil.getDeviceSpecificFeatureSettings(context);
    for (DeviceSpecificFeatureSettingEntity entity: deviceFeatures) {
      if (entity.isFeatureDisabled(key)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Seek thumbnails are off on devices whose stored device setting disables them.
   */
  public static boolean isThumbnailDisabled(Context context) {
    return hasDeviceFeature(context, "seek_thumbnail");
  }

  /**
   * Always false, so getSetTopDeviceName and getFireTvDeviceName both return "android_tv".
   */
  public static boolean isSetTopBox() {
    return false;
  }

  public static boolean hasAvailablePoints() {
    // -1 is the id DataManager reports when no user is selected; addViewingBookmark treats it the
    // same way.
    return DataManager.getInstance().getCurrentUserId() != -1;
  }

  /**
   * Reads the stored navigation menu on each call. No stored setting gives an empty list and so
   * false.
   */
  public static boolean hasStoreMenu(Context context) {
    for (NavMenuType navType: (List<NavMenuType>) getNavMenuTypes(context)) {
      if (navType == NavMenuType.STORE) {
        return true;
      }
    }
    return false;
  }

  /**
   * All four checks must pass, in this order: points usable, the config flag set, a profile
   * selected, and the store tutorial not yet shown for that profile. The first one that fails
   * returns false.
   */
  public static boolean shouldShowLostModal() {
    if (!isPointsUsable()) {
      return false;
    }

    if (!DataManager.getInstance().getConfig().preventLostModalDisplayFlag) {
      return false;
    }

    String profileId = PreferenceUtil.getProfileSelectId();
    if (TextUtils.isEmpty(profileId)) {
      return false;
    }

    return !PreferenceUtil.isStoreTutorialShown(profileId);
  }

  /**
   * Sign-up is available unless a stored device setting disables "svod_signup".
   */
  public static boolean isSvodSignupAvailable(Context context) {
    return !hasDeviceFeature(context, "svod_signup");
  }

  /**
   * The point feature is on unless the config's point block turns it off.
   */
  public static boolean isPointFeatureEnabled() {
    Config config = DataManager.getInstance().getConfig();
    // A missing config or a missing point block also leaves the feature on; only an explicit
    // toggle-off disables it.
    return config == null || config.point == null || !config.point.isToggleOff();
  }

  /**
   * Needs point availability to be exactly AVAILABLE. isPointsUsable accepts any state except
   * NOT_AVAILABLE, so a state between the two can be usable without being supported. Both return
   * false while isPreferenceEnabled is true.
   */
  public static boolean isPointsSupported() {
    if (DataManager.getInstance().isPreferenceEnabled()) {
      return false;
    }

    return Utils.getPointAvailability() == Utils.PointAvailability.AVAILABLE;
  }

  public static boolean isPointsUsable() {
    if (DataManager.getInstance().isPreferenceEnabled()) {
      return false;
    }

    return Utils.getPointAvailability() != Utils.PointAvailability.NOT_AVAILABLE;
  }

  public static boolean isMainPackage() {
    // パッケージ名がオリジナルと異なる場合
    return TextUtils.equals("jp.obnovio.android", "jp.obnovio.android");
  }

  public static boolean isTablet(Context context) {
    if (context == null) {
      return false;
    }
    // TV is excluded first. The screenLayout size values are ordered small, normal, large, xlarge,
    // so the >= test accepts both large and xlarge.
    return !isTelevision(context) && ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
  }

  /**
   * A 401 always counts. A 400 counts only when its error body parses as a TokenError with an
   * invalid grant. Reading errorBody().string() uses up the body, so the caller cannot read it
   * again. An IOException while reading gives false, as does any other status.
   */
  public static boolean isAuthErrorResponse(Response response) {
    if (response == null) {
      return false;
    }

    int code = response.code();
    if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
      return true;
    } else if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
      try {
        // エラーボディ取得
        if (response.errorBody() == null) {
          return false;
        }
        String error = response.errorBody().string();
        if (new TokenError(error).isInvalidGrant()) {
          return true;
        }
      } catch (IOException e) {
      }
    }

    return false;
  }

  public static boolean isTelevision(Context context) {
    if (context == null) {
      return false;
    }
    UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
    // The UI mode type marks TV devices, whatever their screen size.
    return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
  }

  public static boolean isWifiConnected(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
    // All three checks are needed: an active network that is connected and is of the Wi-Fi type.
    return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
  }

  /**
   * On success, stores the offset between server time and local time and completes. On an HTTP
   * error, the error body is parsed into an APIError and its message goes out as an ApiException.
   * If the body is missing or cannot be parsed, that exception is emitted instead. A transport
   * failure passes its Throwable straight on.
   */
  private static void requestServerTime(final Context context, final CompletableSubscriber subscriber) {
    Api.requestCurrentTime(context, new Callback<Api.TimeCheckResponse>() {
      @Override
      public void onResponse(Call<Api.TimeCheckResponse> call, Response<Api.TimeCheckResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
          long serverTime = response.body().getCurrentTime();
          // The difference is taken against Date.getTime, in epoch milliseconds. A server time of
          // 1,000,500 against a local 1,000,000 stores 500, meaning the local clock is 500 ms
          // behind.
          long diffTime = serverTime - new Date().getTime();
          Log.debug("checkCurrentTime", "onResponse -> success : " + serverTime + ", diff = " + diffTime);
          PreferenceUtil.setDiffWithServerTime(context, diffTime);
          subscriber.onCompleted();
        } else {
          Log.notice("checkCurrentTime", "onResponse -> failed");
          try {
            APIError error = APIError.parseFromJson(response.errorBody().string());
            subscriber.onError(new ApiException(error.message));
          } catch(Exception e) {
            subscriber.onError(e);
          }
        }
      }
      @Override
      public void onFailure(Call<Api.TimeCheckResponse> call, Throwable t) {
        Log.notice("checkCurrentTime", "onFailure : " + t.getMessage());
        subscriber.onError(t);
      }
    });
  }

  /**
   * Only the "svod_subscription_no_trial" product clears hasTrial; any other product id leaves the
   * account unchanged. Either way the account is emitted.
   */
  private static void applyTrialStatus(Account account, SingleSubscriber subject, String productId) {
    if (productId.equals("svod_subscription_no_trial")) {
      account.hasTrial = false;
    }
    subject.onSuccess(account);
  }

  /**
   * A failed trial lookup does not fail the chain; the account goes out unchanged, with its
   * hasTrial as it was.
   */
  private static void onTrialCheckError(SingleSubscriber subject, Account account, Throwable error) {
    // エラー発生時もアカウントをそのまま返す
    subject.onSuccess(account);
  }

  /**
   * A package-private entry point, so GlideRequestListenerCallback can start a follow-up load with
   * its own listener.
   */
  static void loadImage(ImageView imageView, String url, boolean centerCrop, Context context, Priority priority, RequestListener listener) {
    loadGlideImage(imageView, url, centerCrop, context, priority, listener);
  }

  /**
   * Only a classic account goes to Google Play. A null or non-classic account is emitted at once,
   * null included. The Play check runs on a new thread and its result arrives on the main thread.
   * The direct path instead emits on the io thread that refreshAuthState observes on.
   */
  private static void checkTrialStatus(final Context context, final SingleSubscriber subject, AuthToken authToken) {
    Account account = authToken.getAccount();
    if (account == null || !account.isClassic()) {
      subject.onSuccess(account);
      return;
    }

    GooglePlayApi.checkTrial(context)
    .subscribeOn(Schedulers.newThread())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(productId -> {
      applyTrialStatus(account, subject, (String) productId);
    }, error -> {
      onTrialCheckError(subject, account, (Throwable) error);
    });
  }

  /**
   * 3,725,000 ms splits into 1 h, 2 min and 5 s and gives "1:02:05". 125,000 ms has no hours and
   * gives "2:05". In the short form the minutes are not zero-padded.
   */
  public static String formatDuration(long ms) {
    long hours = ms / TimeUnit.HOURS.toMillis(1);
    long minutes = (ms % TimeUnit.HOURS.toMillis(1)) / TimeUnit.MINUTES.toMillis(1);
    long seconds = (ms % TimeUnit.MINUTES.toMillis(1)) / TimeUnit.SECONDS.toMillis(1);

    String duration;
    if (hours > 0) {
      duration = String.format("%01d:%02d:%02d", hours, minutes, seconds);
    } else {
      duration = String.format("%01d:%02d", minutes, seconds);
    }
    return duration;
  }

  /**
   * The refreshed token feeds checkTrialStatus; a refresh error goes straight to the subscriber
   * without a trial check.
   */
  private static void refreshAuthState(final Context context, final SingleSubscriber subject) {
    AuthApi.refreshAuthToken(context)
    .subscribeOn(Schedulers.io())
    .observeOn(Schedulers.io())
    .subscribe((authToken) -> {
      checkTrialStatus(context, subject, (AuthToken) authToken);
    }, subject::onError);
  }

  public static Completable getServerTimeCompletable(final Context context) {
    // Completable.create defers the work, so each subscription sends its own time request and
    // stores a fresh offset.
    return Completable.create(subscriber -> requestServerTime(context, subscriber));
  }

  /**
   * Center-crops the primary URL set at normal priority, with the fallback retry. A meta without
   * thumbnails clears the view, so it never shows a recycled image.
   */
  public static void loadMetaPoster(ImageView imageView, Meta meta) {
    if (imageView == null || meta == null) {
      return;
    }

    if (meta.getThumbnailUrlSet() == null) {
      imageView.setImageBitmap(null);
      return;
    }

    loadImageSetDefault(imageView, meta.getThumbnailUrlSet().getPrimaryUrlSet(), true, imageView.getContext());
  }

  public static void clearImage(ImageView imageView) {
    if (imageView == null) {
      return;
    }

    // The bitmap is cleared first, so the view is empty even when Glide is skipped because the
    // activity is gone.
    imageView.setImageBitmap(null);
    if (!isActivityDestroyed(imageView.getContext())) {
      // Clearing cancels any pending Glide request for the view, so a late load cannot put an
      // image back afterwards.
      Glide.with(imageView.getContext()).clear(imageView);
    }
  }

  public static void setImageResourceOrClear(ImageView imageView, int resId) {
    if (imageView == null) {
      return;
    }

    // 0 is never a valid resource id, so it is taken to mean no image.
    if (resId != 0) {
      imageView.setImageResource(resId);
    } else {
      imageView.setImageBitmap(null);
    }
  }

  /**
   * Scales by the display density without rounding: 16 dp at density 2.0 gives 32.0 px. A missing
   * context or missing resources gives 0.
   */
  public static float dpToPx(Context context, float dp) {
    if (context == null || context.getResources() == null) {
      return 0;
    }

    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    float px = dp * metrics.density;
    return px;
  }

  public static void loadUrlImage(ImageView imageView, String url) {
    // Builds a UrlSet from this single URL so the load goes through the same callback path as
    // every other image. The image is fit-centered, not cropped, at normal priority.
    UrlSet urlSet = new UrlSet.Builder(url).build();

    loadImageSetDefault(imageView, urlSet, false, imageView.getContext());
  }

  /**
   * Adds tags only on a supported platform, and only for episode and series metas, which carry
   * displayResolution. Tags follow the order of the three checks. The result is empty for a null
   * context and when nothing applies.
   */
  public static List getResolutionTags(Context context, Meta meta) {
    List tags = new ArrayList();
    if (context == null) {
      return tags;
    }

    if (Utils.isPlatformSupported(context)) {
      DisplayResolution dispRes = null;
      if (meta instanceof EpisodeMeta) {
        dispRes = ((EpisodeMeta) meta).displayResolution;
      } else if (meta instanceof SeriesMeta) {
        dispRes = ((SeriesMeta) meta).displayResolution;
      }

      if (dispRes != null) {
        List<String> resolutionTags = new ArrayList();
        if (dispRes.isSupported4kUDH()) {
          resolutionTags.add(context.getString(R.string.z7));
        }
        if (dispRes.isHdr10()) {
          resolutionTags.add(context.getString(R.string.x7));
        }
        if (dispRes.isSupported4kSurround()) {
          resolutionTags.add(context.getString(R.string.y7));
        }

        for (String resolutionTag : resolutionTags) {
          tags.add(new TagListMediaItem(resolutionTag));
        }
      }
    }
    return tags;
  }

  /**
   * Does nothing for a null view. An empty URL or a destroyed activity clears the view instead of
   * loading. dontAnimate turns off Glide's own fade, so the new image replaces the old one at
   * once. The listener receives the success and failure callbacks that drive the retry logic.
   */
  private static void loadGlideImage(ImageView imageView, String url, boolean centerCrop, Context context, Priority priority, RequestListener listener) {
    if (imageView == null) return;
    if (TextUtils.isEmpty(url)) {
      imageView.setImageBitmap(null);
      return;
    }

    if (isActivityDestroyed(context)) {
      imageView.setImageBitmap(null);
      return;
    }

    if (centerCrop) {
      Glide.with(context)
              .load(url)
              .priority(priority)
              .dontAnimate()
              .centerCrop()
              .listener(listener)
              .into(imageView);
    } else {
      Glide.with(context)
              .load(url)
              .priority(priority)
              .dontAnimate()
              .fitCenter()
              .listener(listener)
              .into(imageView);
    }
  }

  public static Bitmap createQrCode(String content, int WIDTH, int HEIGHT) {
    Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
    // The margin hint sets the quiet zone around the code, measured in QR modules, to 2.
    hints.put(EncodeHintType.MARGIN, 2);
    try {
      BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
      Bitmap qrCodeBitmap = barcodeEncoder.encodeBitmap(content, BarcodeFormat.QR_CODE, WIDTH, HEIGHT, hints);
      return qrCodeBitmap;
    } catch(WriterException e){
      // WriterException is rethrown as an unchecked exception, so callers need no throws clause.
      throw new AndroidRuntimeException("Encode error.", e);
    }
  }

  /**
   * Fit-centers with the given priority and the default fallback callback.
   */
  public static void loadImageSet(ImageView imageView, UrlSet urlSet, Priority priority) {
    loadImageWithCallback(imageView, urlSet, false, imageView.getContext(), priority, null);
  }

  /**
   * One tag per badge, in badge order, with the text taken from each badge's string resource.
   */
  public static List getLiveBadgeTags(Context context, Meta meta) {
    final List<TVODLiveBadge> badges = meta.getBadges();

    List tags = new ArrayList();
    for (TVODLiveBadge badge: badges) {
      tags.add(new TagListAnotherItem(context.getResources().getString(badge.strRes)));
    }
    return tags;
  }

  /**
   * Normal priority and the default fallback callback; the image is center-cropped or fitted as
   * the caller asks.
   */
  private static void loadImageSetDefault(ImageView imageView, UrlSet urlSet, boolean centerCrop, Context context) {
    loadImageWithCallback(imageView, urlSet, centerCrop, context, Priority.NORMAL, null);
  }

  /**
   * Tags come in a fixed order: up to the first three genres, then the meta's own tags, then
   * resolution tags. A meta with five genres contributes only the first three. A null meta gives
   * an empty list.
   */
  public static List getMetaTags(Context context, Meta meta) {
    List tags = new ArrayList();

    if (meta == null) {
      return tags;
    }

    if (meta.genres != null && meta.genres.size() > 0) {
      int loopSize = 3;
      // Caps the loop at the list size, so a meta with one or two genres does not read past the
      // end.
      if (loopSize > meta.genres.size()) {
        loopSize = meta.genres.size();
      }
      for (int i = 0; i < loopSize; i++) {
        TagListGenreItem entity = new TagListGenreItem(meta.genres.get(i).name);
        tags.add(entity);
      }
    }

    final Iterable<String> iterable = meta.getTags(context);
    Iterator<String> iterator = iterable.iterator();
    while (iterator.hasNext()) {
      String item = iterator.next();
      TagListAnotherItem tagItem = new TagListAnotherItem(item);
      tags.add(tagItem);
    }

    List resolutionTags = getResolutionTags(context, meta);
    if (!resolutionTags.isEmpty()) {
      tags.addAll(resolutionTags);
    }
    return tags;
  }

  /**
   * The same as loadImageSet, but with the crop choice and context set by the caller.
   */
  public static void loadImageSetWithPriority(ImageView imageView, UrlSet urlSet, boolean centerCrop, Context context, Priority priority) {
    loadImageWithCallback(imageView, urlSet, centerCrop, context, priority, null);
  }

  /**
   * 認証トークンを更新し、アカウント情報を返すSingle
   * @param context
   * @return
   */
  public static Single getAuthTokenSingle(final Context context) {
    // Each subscription refreshes the token again. The Single emits the token's Account, possibly
    // null, after the trial check.
    return Single.create(subscriber -> refreshAuthState(context, subscriber));
  }

  public static void loadImageWithCallback(ImageView imageView, UrlSet urlSet, boolean centerCrop, Context context, Priority priority, GlideRequestListenerImpl.Callback cb) {
    // Without a caller callback, a fresh GlideRequestListenerCallback holds this load's primary
    // and secondary URLs and retry budget. The listener passes failures back to it.
    if (cb == null) {
      cb = new GlideRequestListenerCallback(context, imageView, urlSet, centerCrop, priority);
    }
    loadGlideImage(imageView, urlSet.getUrl(), centerCrop, context, priority, new GlideRequestListenerImpl(context, urlSet.getUrl(), cb));
  }

  /**
   * メインプロフィールの uuid_in_schema を返す
   * @return
   */
  public static String getUserUuid() {
    Context context = Application.getAppContext();
    if (context == null) {
      return null;
    }

    // Gives null when the app context is missing or the token has no main profile.
    final UserProfile userProfile = UserToken.load(context).getMainProfile();
    if (userProfile == null) return null;

    return userProfile.uuid_in_schema;
  }

  /**
   * 現在の画像から指定URLの画像へクロスフェードで切り替える
   * @param imageView
   * @param url
   */
  public static void crossFadeImage(ImageView imageView, String url) {
    // An empty URL fades the current image out over 500 ms; with no current image it just clears
    // the view. Otherwise the old drawable stays as the placeholder while the new image loads,
    // then fades into it.
    if (imageView == null) {
      return;
    }

    final Drawable previousDrawable = imageView.getDrawable();

    if (TextUtils.isEmpty(url)) {
      if (previousDrawable != null) {
        Drawable transparent = ResourcesCompat.getDrawable(imageView.getContext().getResources(), R.drawable.e, null);
        Drawable crossFadeDrawable[] = new Drawable[]{previousDrawable, transparent};
        TransitionDrawable transitionDrawable = new TransitionDrawable(crossFadeDrawable);
        // With cross-fade on, the first layer fades out as the second fades in, rather than
        // staying underneath it.
        transitionDrawable.setCrossFadeEnabled(true);
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
      } else {
        imageView.setImageBitmap(null);
      }
      return;
    }

    if (isActivityDestroyed(imageView.getContext())) {
      imageView.setImageBitmap(null);
      return;
    }

    Glide.with(imageView.getContext())
            .load(url)
            .dontAnimate()
            .placeholder(previousDrawable)
            .listener(new RequestListener<Drawable>() {
              @Override
              public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
              }

              @Override
              public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (previousDrawable != null) {
                  Drawable crossFadeDrawable[] = new Drawable[]{previousDrawable, resource};
                  TransitionDrawable transitionDrawable = new TransitionDrawable(crossFadeDrawable);
                  transitionDrawable.setCrossFadeEnabled(true);
                  imageView.setImageDrawable(transitionDrawable);
                  transitionDrawable.startTransition(500);
                } else {
                  imageView.setImageDrawable(resource);
                }

                return true;
              }
            })
            .centerCrop()
            .into(imageView);
  }

  public static int getPageSizeLimit() {
    // A fixed page size of 8 items.
    return 8;
  }

  /**
   * Center-crops the primary URL set at normal priority, with the fallback retry. A missing
   * thumbnail set clears the view.
   */
  public static void loadMetaImage(ImageView imageView, Meta meta) {
    if (imageView == null || meta == null) {
      return;
    }

    if (meta.getThumbnailUrlSet() == null) {
      imageView.setImageBitmap(null);
      return;
    }
    loadImageSetDefault(imageView, meta.getThumbnailUrlSet().getPrimaryUrlSet(), true, imageView.getContext());
  }

  public static String getSetTopDeviceName() {
    if (isSetTopBox()) {
      return "settop";
    } else {
      return "android_tv";
    }
  }

  /**
   * Uses the secondary set at HIGH priority when it exists, otherwise the primary set at NORMAL
   * priority. A null meta or missing thumbnails clears the view. An IllegalStateException during
   * the call is printed and ignored.
   */
  public static void loadMetaImageWithPriority(ImageView imageView, Meta meta) {
    if (imageView == null) {
      return;
    }

    try {
      if (meta == null) {
        imageView.setImageBitmap(null);
        return;
      }

      if (meta.getThumbnailUrlSet() == null) {
        imageView.setImageBitmap(null);
        return;
      }

      UrlSet thumbnailUrlSet;
      Priority priority;
      if (meta.getThumbnailUrlSet().getSecondaryUrlSet() == null) {
        thumbnailUrlSet = meta.getThumbnailUrlSet().getPrimaryUrlSet();
        priority = Priority.NORMAL;
      } else {
        thumbnailUrlSet = meta.getThumbnailUrlSet().getSecondaryUrlSet();
        priority = Priority.HIGH;
      }

      loadImageSetWithPriority(imageView, thumbnailUrlSet, true, imageView.getContext(), priority);
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  public static String getFireTvDeviceName() {
    // FIRE TV対応
    if (isSetTopBox()) {
      return "fire_tv";
    } else {
      return "android_tv";
    }
  }

  /**
   * Compares the server's viewing position with the local resume point for the current user. A
   * default ViewingData stands in when no local entry exists. It also passes a bookmark built from
   * the server data to syncWithMasterData. A change is reported when the positions differ or the
   * returned bookmark names a different episode. Anything other than an episode, or one without
   * viewing data, gives false.
   */
  public static boolean hasResumePointChanged(Object meta) {
    if (!(meta instanceof EpisodeMeta)) {
      return false;
    }

    final EpisodeMeta episodeMeta = (EpisodeMeta) meta;
    final ViewingData viewingData = episodeMeta.getViewingData();
    if (viewingData == null) {
      return false;
    }

    ResumePointManager resumePointManager = new ResumePointManager();

    int userId = DataManager.getInstance().getCurrentUserId();
    ResumePointEntity localResumePointEntity = resumePointManager.findEntity(episodeMeta.metaId, userId);
    ViewingData localData;
    if (localResumePointEntity != null) {
      localData = localResumePointEntity.toViewingData();
    } else {
      localData = new ViewingData();
    }

    LocalBookmarkManager localBookmarkManager = new LocalBookmarkManager();
    BookmarkEntity bookmarkEntity = new BookmarkEntity(episodeMeta.series_meta_id, episodeMeta.metaId, episodeMeta.getViewingData().getUpdatedOrCreatedAt(), userId);
    BookmarkEntity entity = localBookmarkManager.syncWithMasterData(bookmarkEntity);

    boolean hasChangedviewingData = episodeMeta.getViewingData().position != localData.position;
    boolean hasChangedBookmark = entity != null && entity.getEpisodeMetaId() != bookmarkEntity.getEpisodeMetaId();

    // Both managers are closed only after their results have been read into the two booleans.
    resumePointManager.close();
    localBookmarkManager.close();

    return hasChangedviewingData || hasChangedBookmark;
  }

  /**
   * The input is in seconds. 5400 gives "1h30min" ("1時間30分" in Japanese). 3630 gives "1h", because
   * a remainder under 60 is dropped. 90 gives "1min", dropping the seconds. 45 gives "45sec". 0
   * gives "".
   */
  public static String formatTimeText(int delivery_part_time) {
    String timeText = "";
    if (delivery_part_time == 0) {
      return "";
    } else if (delivery_part_time >= 60 * 60) {
      Context context = Application.getAppContext();
      boolean isJapanese = LocaleManager.isJapanese(context);
      String hour = isJapanese ? "時間" : "h";
      int hours = delivery_part_time / 3600;
      int minutes = delivery_part_time % 3600;
      String minuteText = "";
      if (minutes >= 60) {
        int min = minutes / 60;
        String minText = isJapanese? "分" : "min";
        minuteText = min + minText;
      }
      timeText = hours + hour + minuteText;
    } else if (delivery_part_time >= 60) {
      Context context = Application.getAppContext();
      boolean isJapanese = LocaleManager.isJapanese(context);
      String min = isJapanese ? "分" : "min";
      int minutes = delivery_part_time / 60;
      timeText = minutes + min;
    } else {
      Context context = Application.getAppContext();
      boolean isJapanese = LocaleManager.isJapanese(context);
      String sec = isJapanese ? "秒" : "sec";
      timeText = delivery_part_time + sec;
    }
    return timeText;
  }

  public static void navigateToMetaAuto(final Activity activity, final Meta meta) {
    // Episodes go straight to the player path unless they are TVOD live; everything else goes to
    // its detail or list screen. The purchase flow is not skipped.
    boolean useEpisodeScreen = meta instanceof EpisodeMeta && !meta.isTVODLive;
    navigateToMetaWithPlayer(activity, meta, useEpisodeScreen, false);
  }

  public static List getNavMenuTypes(Context context) {
    List types = new ArrayList();

    // No stored setting gives an empty list. Otherwise only the items for this build's version
    // code are used, and items with no menu type are dropped.
    NavMenuSetting setting = PreferenceUtil.getNavMenuSetting(context);
    if (setting == null) {
      return types;
    }

    Context appContext = Application.getAppContext();
    int buildVersionCode = getVersionCode(appContext);
    List<NavMenuItemSettingEntity> items = setting.getItemsForBuildNumber(buildVersionCode);

    for (NavMenuItemSettingEntity entity: items) {
      NavMenuType navMenuType = entity.getNavMenuType();
      if (navMenuType == null) {
        continue;
      }
      types.add(navMenuType);
    }

    return types;
  }

  /**
   * Has the same publish-window, ScreenTransition and expiry guards as navigateToMeta, with three
   * differences. Episodes can go straight to openEpisodeScreen. A series on rental opens the store
   * detail. The series detail call passes useEpisodeScreen as its second argument.
   */
  public static void navigateToMetaWithPlayer(final Activity activity, final Meta meta, boolean useEpisodeScreen, boolean needPurcaseFlowSkip) {
    if (meta.isPublishEnded() || meta.isBeforePublishStart()) {
      return;
    }
    if (!(activity instanceof ScreenTransition)) {
      return;
    }

    ScreenTransition transition = (ScreenTransition)activity;

    if (meta instanceof EpisodeMeta) {
      EpisodeMeta episode = (EpisodeMeta)meta;
      if (episode.isExpired()) {
        return;
      }

      if (useEpisodeScreen) {
        openEpisodeScreen(activity, episode, needPurcaseFlowSkip);
        return;
      }

      if (meta.getViewingData() != null && meta.series_meta_id != 0) {
        // 視聴途中のものはシリーズ詳細へ遷移する
        transition.transitionToDetailById(meta.series_meta_id, Constants.RETURN_POINT.NONE, true);
      } else {
        transition.transitionToDetail(meta, false, true);
      }
    } else if (meta instanceof SeasonMeta) {
      openSeasonScreen(activity, (SeasonMeta)meta);
    } else if (meta instanceof SeriesMeta) {
      if (meta.isOnRental()) {
        openStoreDetail(activity, meta);
      } else {
        transition.transitionToDetail(meta, useEpisodeScreen, true);
      }
    } else if (meta instanceof FeatureMeta || meta instanceof ChannelMeta) {
      ListTransitionParams params = new ListTransitionParams.Builder("fromUnknown", 0, meta).build();
      transition.transitionToList(params, true);
    }
  }

  /**
   * Branches are tried in order: sell-through, a start in the future, never exercised with no
   * exercise deadline, exercised, and then any other end date. The last branch is reached only
   * when exercisedAt is null and exercisableEndAt is set, so exercisableEndAt is never null there.
   * No entitlement, or no end date after the sell-through check, gives null.
   */
  public static MetaDetailEntitlement getEntitlementDisplay(Meta meta, Context context) {
    if (meta.entitlement != null) {
      if (meta.entitlement.isEntitledBySellthrough()) {
        String expiresAt = context.getString(R.string.K5);
        return new MetaDetailEntitlement(expiresAt, R.color.o);
      }

      Date startAt = meta.entitlement.getStartAt();
      Date endAt = meta.entitlement.getEndAt();
      Date exercisedAt = meta.entitlement.getExercisedAt();
      Date exercisableEndAt = meta.entitlement.getExercisableEndAt();

      // Needs both dates, and a start later than now, to show the period before playback can
      // begin.
      if (startAt != null && endAt != null && startAt.after(new Date())) {
        // 予約期間
        LocaleManager localeManager = new LocaleManager(context);
        Locale locale = localeManager.getAppLocale();

        String dateFormatStr = context.getString(R.string.D);
        // The pattern comes from a string resource and uses the app's chosen locale, not the
        // system one.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormatStr, locale);

        // 再生開始日
        String start = formatter.format(startAt);
        // 期限
        String end = formatter.format(endAt);

        String str = context.getString(R.string.d0, start, end);
        return new MetaDetailEntitlement(str, R.color.o);
      } else if (exercisedAt == null && exercisableEndAt == null && endAt != null) {
        LocaleManager localeManager = new LocaleManager(context);
        Locale locale = localeManager.getAppLocale();

        String dateFormatStr = context.getString(R.string.D);
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormatStr, locale);

        // 期限
        String end = formatter.format(endAt);

        String str = context.getString(R.string.c0, end);
        return new MetaDetailEntitlement(str, R.color.o);
      } else if (endAt != null && exercisedAt != null) {
        LocaleManager localeManager = new LocaleManager(context);
        Locale locale = localeManager.getAppLocale();

        String dateFormatStr = context.getString(R.string.D);
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormatStr, locale);

        // 期限
        String end = formatter.format(endAt);

        String str = context.getString(R.string.c0, end);
        return new MetaDetailEntitlement(str, R.color.o);
      } else if (endAt != null) {
        LocaleManager localeManager = new LocaleManager(context);
        Locale locale = localeManager.getAppLocale();

        String dateFormatStr = context.getString(R.string.D);
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormatStr, locale);

        // exercisableEndAt を表示する
        String end = formatter.format(exercisableEndAt);

        String str = context.getString(R.string.b0, end);
        return new MetaDetailEntitlement(str, R.color.d);
      }
    }
    return null;
  }

  public static void openStoreDetail(Activity activity, Meta meta) {
    if (meta.isPublishEnded() || meta.isBeforePublishStart()) {
      return;
    }
    if (!(activity instanceof ScreenTransition)) {
      return;
    }

    // TVOD live titles open the normal detail screen rather than the store page.
    if (meta.isTVODLive) {
      ScreenTransition transition = (ScreenTransition) activity;
      transition.transitionToDetail(meta, false, true);
      return;
    }

    // The store page opens with the meta's id wrapped as an Episode.
    StoreDetail detail = new StoreDetail(new StoreDetail.Episode(meta.metaId));

    ScreenTransition transition = (ScreenTransition) activity;
    transition.transitionToStoreDetail(detail, true);
  }

  public static Flavor getFlavor() {
    // Always PRODUCT; the other constants are never returned here.
    return Flavor.PRODUCT;
  }

  public static Date parseDateTime(String dateStr) {
    // A new formatter on every call, because SimpleDateFormat is not thread-safe. It uses the
    // default time zone and locale. Text that does not match the pattern is logged and gives null.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    Date result = null;

    try {
      result = dateFormat.parse(dateStr);
    } catch (ParseException e) {
      Log.logException(e);
    }

    return result;
  }

  /**
   * The complement of filterMetasWithFlag: it keeps, in order, the metas whose hasNextMeta is
   * false.
   */
  public static List filterMetasWithoutFlag(List metas) {
    List filtered = new ArrayList();
    for (Object o: metas) {
      Meta meta = (Meta)o;

      if (!meta.hasNextMeta()) {
        filtered.add(meta);
      }
    }
    return filtered;
  }

  /**
   * Writes the same "yyyy/MM/dd HH:mm:ss" pattern that parseDateTime reads, in the default time
   * zone.
   */
  public static String formatDateTime(long timeInMills) {
    String dateFormatStr = "yyyy/MM/dd HH:mm:ss";

    SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStr);
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(timeInMills);

    return dateFormat.format(cal.getTime());
  }

  public static Pair getCurrentDateRange() {
    String dateFormatStr = "yyyyMMddHHmmss";
    // Locale.JAPAN keeps the digits ASCII, whatever the device locale, so the API receives plain
    // numbers.
    SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStr, Locale.JAPAN);

    Date date = DateUtil.getCurrentDate();

    // start_date = 現在の時刻
    Calendar initialDate = Calendar.getInstance();
    initialDate.setTime(date);
    String start_date = dateFormat.format(initialDate.getTime());

    // end_date = 現在の時刻の12時間後
    Calendar endDate = Calendar.getInstance();
    endDate.setTime(date);
    // Calendar.add carries past midnight, so a start of 20:00 gives an end of 08:00 on the next
    // day.
    endDate.add(Calendar.HOUR_OF_DAY, 12);
    String end_date = dateFormat.format(endDate.getTime());

    return Pair.create(start_date, end_date);
  }

  /**
   * Records the episode as the series' local bookmark and closes the manager before publishing the
   * program to the recommendation channel.
   */
  private static void saveLocalBookmark(Meta meta, int user_id) {
    LocalBookmarkManager localBookmarkManager = new LocalBookmarkManager();
    localBookmarkManager.updateBookmark(meta.series_meta_id, meta.metaId, user_id);
    localBookmarkManager.close();

    // Channel に番組の再生情報を登録
    Context context = Application.getAppContext();
    RecommendationChannelUtil.publishProgram(context, meta);
  }

  /**
   * Metas without an origin thumbnail are skipped, so the result can be shorter than the input.
   * The order is kept.
   */
  public static List<LinearChannel> toLinearChannels(List metas) {
    List<LinearChannel> channels = new ArrayList<>();

    for (Object o: metas) {
      Meta meta = (Meta)o;

      if (meta.getThumbnailOrigin() == null) {
        continue;
      }

      LinearChannel linearChannel = new LinearChannel(meta.metaId, meta.name.getText(), meta.getThumbnailOrigin());
      channels.add(linearChannel);
    }
    return channels;
  }

  public static void addViewingBookmark(final EpisodeMeta meta,
                                        final SeriesMeta seriesMeta,
                                        final int position,
                                        final Context context) {
    // A missing episode or series, or no current user (-1), sends nothing and saves nothing
    // locally.
    if (meta == null || seriesMeta == null) {
      return;
    }

    final int user_id = DataManager.getInstance().getCurrentUserId();
    if (user_id == -1) {
      return;
    }

    final JsonObject bookmark = new JsonObject();
    // The two meta ids go as strings, while user_id and position go as JSON numbers.
    bookmark.addProperty("user_id", user_id);
    bookmark.addProperty("bookmark_meta_id", String.valueOf(meta.metaId));
    bookmark.addProperty("meta_id", String.valueOf(seriesMeta.metaId));
    bookmark.addProperty("position", position);

    // Both callbacks are empty, so the local bookmark below is saved whatever the server answers.
    ViewingBookmarkApi.add(bookmark, new Callback<JsonElement>() {
      @Override
      public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
      }

      @Override
      public void onFailure(Call<JsonElement> call, Throwable t) {
      }
    }, context);
    saveLocalBookmark(meta, user_id);
  }

  /**
   * Holds the fallback state for one image load. Every follow-up load gets a new listener that
   * points back to this same object, so the URL list and retry count are shared across the whole
   * chain.
   */
  private static class GlideRequestListenerCallback implements GlideRequestListenerImpl.Callback {

    private final Context context;
    private final ImageView imageView;
    /**
     * One budget of three for the whole chain, across all of its URLs.
     */
    private int retryCount = 3;
    private final List urls;
    private final boolean centerCrop;
    private final Priority priority;

    GlideRequestListenerCallback(Context context, ImageView imageView, UrlSet urlSet, boolean centerCrop, Priority priority) {
      this.context = context;
      this.imageView = imageView;
      this.urls = collectUrls(urlSet);
      this.centerCrop = centerCrop;
      this.priority = priority;
    }

    /**
     * Primary first, then secondary, with empty entries skipped. The list must stay mutable
     * because onError removes from it.
     */
    private static List collectUrls(UrlSet urlSet) {
      List urls = new ArrayList();
      String url = urlSet.getUrl();
      if (!TextUtils.isEmpty(url)) {
        urls.add(url);
      }
      String s = urlSet.getSecondaryUrl();
      if (!TextUtils.isEmpty(s)) {
        urls.add(s);
      }
      return urls;
    }

    @Override
    public void onRetry(String url) {
      // Reloads the same URL while the budget lasts. The count drops only after each new load
      // starts, so at most three retries happen in total.
      if (retryCount > 0) {
        loadImage(this.imageView, url, this.centerCrop, this.context, priority, new GlideRequestListenerImpl(this.context, url, this));
        retryCount--;
      }
    }

    @Override
    public void onError(String currentUrl) {
      // With urls [primary, secondary], a failed primary leaves [secondary], which is loaded next.
      // A failed secondary leaves an empty list, and loading stops.
      urls.remove(currentUrl);
      if (!urls.isEmpty()) {
        String url = (String)urls.get(0);
        loadImage(this.imageView, url, this.centerCrop, this.context, priority, new GlideRequestListenerImpl(this.context, url, this));
      }
    }
  }

  public static enum Flavor {
    PRODUCT, // 本番環境接続時
    STAGING, // ステージ環境接続時
    QA,      // QA環境接続時
  }

  /**
   * The viewing, progress, structure and badge checks below all come down to this one login state,
   * so they all switch together on sign-in and sign-out.
   */
  public static boolean isLoggedIn() {
    return DataManager.getInstance().isLoggedIn();
  }

  /**
   * Uses the application context, so it works where no Activity is at hand.
   */
  public static boolean isTv() {
    return isTelevision(Application.getAppContext());
  }

  /**
   * The state whose change makes a resumed activity rebuild itself: the kids mode.
   */
  public static boolean getUtilsState() {
    return PreferenceUtil.isKids(Application.getAppContext());
  }

  /**
   * Titles are bought with points, so TVOD goes with point support.
   */
  public static boolean isTvodEnabled() {
    return isPointsSupported();
  }

  /**
   * Whether the signed-in account subscribes to the service: a promotional, paid, VIP or pending
   * member (the statuses that may watch and download everything).
   */
  public static boolean isSubscriptionService() {
    switch (Utils.getCurrentUserStatus().status) {
      case PROMO:
      case PAID:
      case VIP:
      case PENDING:
        return true;
      default:
        return false;
    }
  }

  /**
   * New-arrival badges are for subscribers; others see the free badge in their place.
   */
  public static boolean isNewArrivalEnabled() {
    return isSubscriptionService();
  }

  /**
   * Whether the screen is in landscape orientation.
   */
  public static boolean isLandscapeTitleMode() {
    return Application.getAppContext().getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE;
  }

  /**
   * The Alexa Video Skill runs on Fire TV builds only.
   */
  public static boolean isVskEnabled() {
    return Utils.isFireTvBuild();
  }

  public static boolean isStoreEnabled() {
    // Reads the stored navigation menu on every call, through hasStoreMenu.
    return hasStoreMenu(Application.getAppContext());
  }

  /**
   * Viewing progress is kept for a signed-in user only.
   */
  public static boolean isViewingProgressEnabled() {
    return isLoggedIn();
  }

  /**
   * The viewing history is kept for a signed-in user only.
   */
  public static boolean isViewingHistoryEnabled() {
    return isLoggedIn();
  }

  /**
   * Resume points, and so progress bars, exist for a signed-in user only.
   */
  public static boolean isProgressSupported() {
    return isLoggedIn();
  }

  /**
   * The continue-watching palettes (schema 13) hold a signed-in user's history, so only then are
   * all of a canvas's structures shown.
   */
  public static boolean shouldShowAllStructures() {
    return isLoggedIn();
  }

  /**
   * The purchased list is shown where the config's menu offers the store.
   */
  public static boolean isDisplayFlagEnabled() {
    return isStoreEnabled();
  }

  /**
   * Cards show their badges for a signed-in user.
   */
  public static boolean isBadgeEnabledByDefault() {
    return isLoggedIn();
  }
}
