/*
 * Static helpers shared across the app: theme and resource lookups, screen and device checks,
 * network and battery state, share and browser intents, image URL building and Glide loading, and
 * sizing of grid items. Several paths reach the server through Api with RxJava: addHistory posts a
 * viewing record, fetchNavigationLinkSets loads link sets for a listener, and the download expiry
 * code reports deletions. checkDownloadExpiry drives the offline-download rules: it compares the
 * last check time with the clock, then either resets playable-duration starts and runs
 * checkExpiredDownloads, or runs expireAllDownloads, each opening and closing its own
 * DownloadContentsHelper. Shared state is small: a version code cached in memory and a viewing uid
 * kept in the default shared preferences. isFireTvBuild gates many of the feature checks, such as
 * signup, billing, points, external links and the playback limit mode.
 */
package jp.obnovio.android.utils;

import jp.obnovio.android.common.Log;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;
import android.widget.TextView;
import android.view.WindowManager;
import android.text.method.LinkMovementMethod;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.R;

import com.bumptech.glide.Glide;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.download.DownloadApi;
import jp.obnovio.android.download.DownloadContentsHelper;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.api.AccountEntity;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.DisplayResolution;
import jp.obnovio.android.model.DeviceSpecificFeatureSettingEntity;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.DownloadNotify;
import jp.obnovio.android.model.DownloadRule;
import jp.obnovio.android.model.DownloadSession;
import jp.obnovio.android.model.EntitlementEntity;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.Link;
import jp.obnovio.android.model.MediaMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.PaletteValues;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.PlayBackRule;
import jp.obnovio.android.model.SchemaType;
import jp.obnovio.android.model.SeasonMeta;
import jp.obnovio.android.model.TokenError;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserStatus;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.fragment.ChromeCastDialogFragment;
import jp.obnovio.android.ui.view.HuluToast;
import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;
import jp.obnovio.android.ui.view.select.item.SelectableCaptionLanguageItem;
import jp.obnovio.android.utils.storage.StorageId;
import jp.melrovio.streaksplayer.model.DashSkipOption;

import org.json.JSONArray;

import retrofit2.HttpException;

/**
 * The agent annotation pairs with the GsonInstrumentation.fromJson call in toStringMap, which
 * wraps the plain Gson parse so it can be measured.
 */
@Instrumented
public class Utils {

    private static final String TAG = "Utils";

    /**
     * SDK_INT が 25 かつ CODENAME が 'O' で始まる端末(8.0 プレビュー)は API 26 として扱う
     */
    public static final int apiLevel = (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1
            && Build.VERSION.CODENAME.charAt(0) == 'O') ? Build.VERSION_CODES.O : android.os.Build.VERSION.SDK_INT;

    private static final UUID fixedUuid = new UUID(-1301668207276963122L, -6645017420763422227L);

    /**
     * Resolves the attribute in the context's theme, following references because of the true
     * flag, and returns the id of the resource it ends at; when the attribute resolves to a plain
     * value with no resource behind it, resourceId stays 0.
     */
    public static int getThemeAttrResId(Context context, int attrRes) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Reads the main profile from the stored user token and maps its status string through
     * UserStatus.toUserStatus. With no application context, or a token without a main profile, it
     * falls back to UserStatus.getDefault(), so callers never have to handle a missing profile
     * themselves.
     */
    public static UserStatus getCurrentUserStatus() {
        Context context = Application.getAppContext();
        if (context == null) {
            return UserStatus.getDefault();
        }
        UserProfile mainProfile = UserToken.load(context).getMainProfile();
        if (mainProfile != null) {
            return UserStatus.toUserStatus(mainProfile.status);
        }
        return UserStatus.getDefault();
    }
    
    /**
     * Drops the click listener that initCastButton installs, so the button no longer holds the
     * context and analytics listener captured in it; a null button is ignored.
     */
    public static void clearCastButtonListener(MediaRouteButtonWrapper castButton) {
        if (castButton == null) {
            return;
        }
        castButton.setOnClickListener(null);
    }

    /**
     * Like getThemeAttrResId, but against an explicit theme and returning the resolved data word
     * instead of the resource id, e.g. the packed color value when the attribute is a color.
     */
    public static int getThemeAttrData(Resources.Theme theme, int attrRes) {
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(attrRes, typedValue, true);
        return typedValue.data;
    }

    /**
     * Cache for getVersionCode. 0 means "not read yet", which is also what a failed read stores,
     * so after a failure the next call asks the package manager again instead of serving a stale
     * value.
     */
    private static int cachedVersionCode = 0;

    /**
     * The first successful read is kept in cachedVersionCode for the life of the process, so later
     * calls skip the package manager entirely; any exception is logged through HLCrashlyticsUtil
     * and the method answers 0.
     */
    public static int getVersionCode(Context context) {
        if (0 < cachedVersionCode) {
            return cachedVersionCode;
        }
        PackageManager pm = context.getPackageManager();
        try {
            cachedVersionCode = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
        } catch (Exception e) {
            Log.d(TAG, "バージョンコード取得失敗");
            HLCrashlyticsUtil.logException(e);
            cachedVersionCode = 0;
        }
        return cachedVersionCode;
    }

    /**
     * Clears the stored playable-duration start of the downloads for this storage and profile by
     * writing null. The helper is created and closed inside this call, so nothing stays open
     * between calls.
     */
    private static void resetPlayableDuration(StorageId storageId, String profileId) {
        DownloadContentsHelper helper = new DownloadContentsHelper();
        helper.updatePlayableDurationStart(storageId, profileId, null);
        helper.close();
    }

    /**
     * Multiplies by the display density with no rounding: 16dp at density 3.0 gives 48.0f, and at
     * 2.625 gives 42.0f; callers that need whole pixels must round themselves.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * VersionName 取得
     */
    public static String getVersionName(Context context) {
        // A null context and a failed lookup both end as "", the second because the initial value
        // is kept after the error is logged and reported.
        if (context == null) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        String versionName = "";
        try {
            versionName = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (Exception e) {
            Log.d(TAG, "バージョン名取得失敗");
            HLCrashlyticsUtil.logException(e);
        }
        return versionName;
    }

    /**
     * Gives the anonymous click listener in initCastButton the class tag for its log line.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * A non-empty text is shown and the view made VISIBLE; null or "" makes the view GONE, so it
     * also gives up its space in the layout rather than leaving a blank gap.
     */
    public static void setTextOrHide(TextView textView, String str) {
        if (!TextUtils.isEmpty(str)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(str);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new array of the same length through localizeSortKey: a null entry becomes "", an
     * unknown key passes through unchanged. A null context yields null rather than an array, and
     * sortables itself must not be null.
     */
    public static String[] localizeStrings(Context ctx, String[] sortables) {
        if (ctx == null) {
            return null;
        }
        int length = sortables.length;
        String[] localized = new String[length];
        for (int i = 0; i < length; i++) {
            final String sortKey = sortables[i];
            localized[i] = (sortKey != null) ? localizeSortKey(ctx, sortKey) : "";
        }
        return localized;
    }

    /**
     * The five short sort keys that localizeSortKey and getSortParams both switch on; any other
     * key falls into their default branches.
     */
    private static final String KEY_ASC = "ena";
    private static final String KEY_DESC = "end";
    private static final String KEY_DATESTART_ASC = "dsa";
    private static final String KEY_DATESTART_DESC = "dsd";
    private static final String KEY_POPULARITY = "po";

    // ソートキーをローカライズ
    public static String localizeSortKey(Context ctx, String key) {
        if (ctx == null) {
            return null;
        }
        // key must be non-null here: a switch on a null String throws NullPointerException,
        // whereas getSortParams tests for empty first.
        switch (key) {
            case KEY_POPULARITY:
                return ctx.getString(2131821965);
            case KEY_DATESTART_ASC:
                return ctx.getString(2131821961);
            case KEY_DATESTART_DESC:
                return ctx.getString(2131821962);
            case KEY_ASC:
                return ctx.getString(2131821963);
            case KEY_DESC:
                return ctx.getString(2131821964);
            // Unknown keys come back as they are, so the caller still has something to show.
            default:
                return key;
        }
    }

    // ソートキーから並び替えのパラメータ(項目, 順序)を取得
    public static Pair getSortParams(String key) {
        // Null or empty keys give a pair of two nulls, meaning no sort parameters. Each known key
        // maps to a (field, order) pair for the server query; popularity uses "weekly_ranking" as
        // its second value rather than a direction. Any unknown key falls back to the same pair as
        // KEY_ASC, e.g. "xyz" gives ("sort:asc,id_in_schema:asc", "asc").
        if (TextUtils.isEmpty(key)) {
            return Pair.create(null, null);
        }
        switch (key) {
            case KEY_POPULARITY:
                return Pair.create("play_count", "weekly_ranking");
            case KEY_DATESTART_ASC:
                return Pair.create("delivery_start_at", "asc");
            case KEY_DATESTART_DESC:
                return Pair.create("delivery_start_at", "desc");
            case KEY_ASC:
                return Pair.create("sort:asc,id_in_schema:asc", "asc");
            case KEY_DESC:
                return Pair.create("sort:desc,id_in_schema:asc", "desc");
            default:
                return Pair.create("sort:asc,id_in_schema:asc", "asc");
        }
    }

    /**
     * Answers a mode code: 0 when the caller already marks the content limited, and also 0 when
     * the playback-limit preference is off. Only with the preference on does the build decide: 1
     * on a fire build, 2 on any other.
     */
    public static int getPlaybackLimitMode(boolean isLimited) {
        if (isLimited) {
            return 0;
        }
        if (PreferenceUtil.isPlaybackLimitEnabled(Application.getAppContext())) {
            return Utils.isFireTvBuild() ? 1 : 2;
        }
        return 0;
    }

    /**
     * Same setup as initCastButton with no analytics listener, so clicks are only logged and sent
     * through HLReproEventUtils.
     */
    public static void setupCastButton(Context context, MediaRouteButtonWrapper castButton, int caption_sub_color) {
        initCastButton(context, castButton, caption_sub_color, null);
    }

    /**
     * Builds a PlayAuth for a stored download: the media meta is rebuilt from the contents, and
     * the session id, log params and playback rule are read from the same contents object.
     */
    public static PlayAuth createPlayAuth(DownloadContents contents) {
        MediaMeta mediaMeta = new MediaMeta(contents);
        PlayAuth playAuth = new PlayAuth();
        playAuth.mediaMeta = mediaMeta;
        playAuth.playbackSessionId = contents.getPlaybackSessionId();
        playAuth.logParams = contents.getLogParams();
        playAuth.playBackRule = contents.getPlaybackRule();
        return playAuth;
    }

    /**
     * Preference key under which getOrCreateViewingUid keeps the viewing uid.
     */
    private static final String ADD_HISTORY_VUID_KEY = "ADD_HISTORY_VUID_KEY";

    /**
     * Reads the uid from the default shared preferences and creates it on first use: a random UUID
     * with its dashes removed, so 32 hex characters. apply() writes to disk asynchronously but
     * updates the in-memory preferences at once, so a call right after this one reads the same uid
     * instead of minting a second.
     */
    public static String getOrCreateViewingUid(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String uid = preferences.getString(ADD_HISTORY_VUID_KEY, "");
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(ADD_HISTORY_VUID_KEY, uid).apply();
        }
        return uid;
    }

    
    /**
     * Prepares a cast button: it is bound to the cast framework's route selection, given the app's
     * dialog fragment as its dialog factory, given a click listener, and finally given a remote
     * indicator drawable tinted with caption_sub_color. The listener captures context and
     * listener, so clearCastButtonListener is the way to release them.
     */
    public static void initCastButton(Context context, MediaRouteButtonWrapper castButton, int caption_sub_color, FAEventListener listener) {

        CastButtonFactory.setUpMediaRouteButton(context, castButton);
        castButton.onAttachedToWindow();

        castButton.setDialogFactory(new ChromeCastDialogFragment());

        castButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener answers only when it has a context; it then logs, reports event
                // 10001 with a label string to the optional analytics listener, and sends the
                // cast-click event.
                if (context == null) {
                    return;
                }
                Log.i(Utils.getTag(), "MediaRouteButton clicked");
                if (listener != null) {
                    listener.onButtonTapped(10001, context.getString(2131821107), null, null);
                }

                HLReproEventUtils.sendCastButtonClickEvent(context);
            }
        });

        // style属性を読み込み
        TypedArray typedArray = new ContextThemeWrapper(context, R.style.Theme_MediaRouter)
                .obtainStyledAttributes(null, R.styleable.MediaRouteButton, R.attr.mediaRouteButtonStyle, 0);
        // The drawable is taken out of the typed array before recycle(), since a recycled
        // TypedArray must not be read again; if the style gives no drawable at that index, the
        // button keeps its own indicator.
        Drawable remoteIndicatorDrawable = typedArray.getDrawable(2);
        typedArray.recycle();
        if (remoteIndicatorDrawable != null) {
            // Wrapping gives a drawable on which DrawableCompat.setTint works on every API level
            // supported by the compat library.
            remoteIndicatorDrawable = DrawableCompat.wrap(remoteIndicatorDrawable);
            DrawableCompat.setTint(remoteIndicatorDrawable, caption_sub_color);
            castButton.setRemoteIndicatorDrawable(remoteIndicatorDrawable);
        }
    }

    // アプリ情報画面URL
    public static String buildAppInfoUrl(Context context) {
        // Joins the base resource, a query parameter carrying the version name, and a second
        // parameter with a fixed resource value. The version name is read from the application
        // context, so it works even when context is a short-lived activity; the parts are
        // concatenated without encoding.
        return context.getString(2131822090)
                + "?" + context.getString(2131822244) + "=" + getVersionName(Application.getAppContext())
                + "&" + context.getString(2131822250) + "=" + context.getString(2131822255);
    }

    /**
     * A null context is refused. Outside the production package any environment is allowed; inside
     * it, only a device that isEmulator does not recognise.
     */
    public static boolean isAllowedEnvironment(Context context) {
        if (context == null) {
            return false;
        }
        if (!isProductionPackage()) {
            return true;
        }
        return !isEmulator();
    }

    /**
     * Shares text only through the three packages listed in the switch. It queries every
     * ACTION_SEND handler, keeps a labeled copy for each listed package, and opens a chooser. When
     * no handler exists, or none of the listed packages is installed, a BaseActivity shows a share
     * toast instead and any other activity gets no feedback at all.
     */
    public static void shareText(Activity activity, String text) {
        Intent targetShareIntent = new Intent(Intent.ACTION_SEND);
        targetShareIntent.setType("text/plain");

        String intentTitle = activity.getString(2131821959);
        PackageManager pm = activity.getPackageManager();

        List<ResolveInfo> resInfoList = pm.queryIntentActivities(targetShareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfoList.isEmpty()) {
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.showToastInfo(HuluToast.createToastInfo("share", intentTitle));
            }
            return;
        }
        List<Intent> invitationInitialIntents = new ArrayList<>();
        for (ResolveInfo resInfo : resInfoList) {
            // Each target works on its own clone, so the text extra and explicit class set for one
            // package never leak into the intent of another.
            Intent intent = (Intent) targetShareIntent.clone();
            String packageName = resInfo.activityInfo.packageName;
            switch (packageName) {
                case "jp.naver.line.android":
                case "com.twitter.android":
                case "com.facebook.katana":
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    intent.setClassName(packageName, resInfo.activityInfo.name);
                    invitationInitialIntents.add(new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                    break;
            }
        }
        if (invitationInitialIntents.isEmpty()) {
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.showToastInfo(HuluToast.createToastInfo("share", intentTitle));
            }
            return;
        }
        // remove(0) takes the first kept intent out of the list to be the chooser's main target,
        // so it does not appear a second time among EXTRA_INITIAL_INTENTS.
        Intent openInChooser = Intent.createChooser(invitationInitialIntents.remove(0), activity.getString(2131820954));
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, invitationInitialIntents.toArray(new Parcelable[0]));
        activity.startActivity(openInChooser);
    }

    /**
     * A service URL for the path resource with no extra parameter; 0 is the value buildUrlWithPath
     * reads as "none".
     */
    public static String buildServiceUrl(Context context, int pathResId) {
        return buildUrlWithPath(context, pathResId, 0);
    }

    /**
     * True only when there is a context, a connectivity service and an active network, and that
     * network reports connected; each missing piece answers false rather than throwing.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.isConnected();
    }

    /**
     * Follows the flow of shareText, but the text depends on the target: one package gets only the
     * URL, one gets a format string filled with name and URL, and one gets buildShareText's
     * length-limited text. Packages outside the switch are skipped by continue before a class is
     * set, so only the three listed ones reach the chooser.
     */
    public static void shareMeta(Activity activity, Meta meta) {
        Intent targetShareIntent = new Intent(Intent.ACTION_SEND);
        targetShareIntent.setType("text/plain");

        String intentTitle = activity.getString(2131821959);

        PackageManager pm = activity.getPackageManager();

        List<ResolveInfo> resInfoList = pm.queryIntentActivities(targetShareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfoList.isEmpty()) {
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.showToastInfo(HuluToast.createToastInfo("share", intentTitle));
            }
            return;
        }
        List<Intent> invitationInitialIntents = new ArrayList<>();
        for (ResolveInfo resInfo : resInfoList) {
            Intent intent = (Intent) targetShareIntent.clone();
            String packageName = resInfo.activityInfo.packageName;
            switch (packageName) {
                case "com.facebook.katana":
                    intent.putExtra(Intent.EXTRA_TEXT, meta.url);
                    break;
                case "jp.naver.line.android":
                    intent.putExtra(Intent.EXTRA_TEXT, activity.getString(2131821960, meta.name, meta.url));
                    break;
                case "com.twitter.android":
                    intent.putExtra(Intent.EXTRA_TEXT, buildShareText(activity, meta.name.getValue(), meta.url));
                    break;
                default:
                    continue;
            }
            intent.setClassName(packageName, resInfo.activityInfo.name);
            invitationInitialIntents.add(new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));

        }
        if (invitationInitialIntents.isEmpty()) {
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.showToastInfo(HuluToast.createToastInfo("share", intentTitle));
            }
            return;
        }
        Intent openInChooser = Intent.createChooser(invitationInitialIntents.remove(0), activity.getString(2131820954));
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, invitationInitialIntents.toArray(new Parcelable[]{}));
        activity.startActivity(openInChooser);
    }

    /**
     * Builds on the base URL resource: the path string is appended as one segment, then the app
     * locale's language and a fixed value go in as query parameters, plus one more parameter when
     * parameterResId is non-zero. appendPath encodes its argument as a single segment, so a "/"
     * inside the path string is escaped rather than splitting it. A null context yields "".
     */
    public static String buildUrlWithPath(Context context, int pathResId, int parameterResId) {
        if (context == null) {
            return "";
        }
        String path = context.getString(pathResId);
        Uri.Builder builder =Uri.parse(context.getString(2131822091))
                .buildUpon()
                .appendPath(path)
                .appendQueryParameter(context.getString(2131822242), new LocaleManager(context).getAppLocale().getLanguage())
                .appendQueryParameter(context.getString(2131822247), context.getString(2131822252));
        if (parameterResId != 0) {
            builder.appendQueryParameter(context.getString(2131822249), context.getString(parameterResId));
        }
        return builder.toString();
    }

    public static boolean isDevelopmentSettingsEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // Reads the secure setting "development_settings_enabled"; a missing setting is read as 0,
        // so only an explicit 1 counts as enabled.
        return TextUtils.equals("release", "release") && Settings.Secure.getInt(context.getContentResolver(), "development_settings_enabled", 0) == 1;
    }

    /**
     * Resolves the default handler for the URL and launches with the intent pinned to that
     * handler's package. If that launch throws ActivityNotFoundException it retries with an
     * unpinned intent, and a second failure is swallowed. When nothing resolves at all, nothing is
     * launched and the caller gets no signal.
     */
    public static void openInBrowser(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        Log.i(TAG, "startBrowserApp : url=" + url);
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        appIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        ResolveInfo resInfo = activity.getPackageManager().resolveActivity(appIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfo != null) {
            Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            browseIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            browseIntent.setPackage(resInfo.activityInfo.packageName);
            try {
                activity.startActivity(browseIntent);
            } catch (ActivityNotFoundException e1) {
                try {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(intent2);
                } catch (ActivityNotFoundException e2) {
                }
            }
        }
    }

    /**
     * A format string resource filled with another string resource.
     */
    public static String getSiteTitle(Context context) {
        return context.getString(2131822093, context.getString(2131820775));
    }

    /**
     * No rule means nothing is blocked. With a rule, blocking needs the rule to forbid external
     * monitors and isActivityAlive to answer true, so both conditions must hold.
     */
    public static boolean isExternalMonitorBlocked(Activity activity, PlayBackRule playBackRule) {
        if (playBackRule == null) {
            return false;
        }
        return !playBackRule.enable_external_monitor_flag && Utils.isActivityAlive(activity);
    }

    /**
     * TVOD for true and SVOD for false; toStoreType maps its flag the same way.
     */
    public static VODType toVodType(boolean isTvod) {
        return isTvod ? VODType.TVOD : VODType.SVOD;
    }

    /**
     * 通知設定画面を開くためのIntentを生成する(Android8.0以降はAPIが変わる)
     */
    public static Intent createNotificationSettingsIntent(Context context) {
        // A null context yields null, so callers must check before starting the intent.
        if (context == null) {
            return null;
        }
        Intent intent = new Intent();
        // Android 8.0 以上
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            // Android 7.1 以下
        } else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        return intent;
    }

    /**
     * Shows at most one dialog and answers true when it did, telling the caller to stop; false
     * means the device is online and no warning applies, so the caller goes on by itself.
     * positiveListener is used only in the mobile-data warning.
     */
    public static boolean showNetworkWarningDialog(Activity activity, DialogInterface.OnClickListener positiveListener) {
        if (!isNetworkConnected(activity)) {
            // Offline: a notice whose only button dismisses it, and the caller's action is not
            // run.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(2131821052);
            builder.setMessage(2131821053);
            builder.setPositiveButton(2131820871, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return true;
        } else {
            boolean isWarningEnabled = PreferenceUtil.isMobileDataWarningEnabled(activity);
            boolean isWifi = isWifiConnected(activity);
            // Online without Wi-Fi and with the warning preference on: the positive button only
            // dismisses, while the negative button runs positiveListener, the caller's continue
            // action.
            if (isWarningEnabled && !isWifi) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(2131821063);
                builder.setMessage(2131821062);
                builder.setPositiveButton(2131820871, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(2131821061, positiveListener);
                builder.show();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns [TVOD, SVOD] in that order, built through toVodType.
     */
    public static List getAllVodTypes() {
        List<VODType> results = new ArrayList<>();
        results.add(Utils.toVodType(true));
        results.add(Utils.toVodType(false));
        return results;
    }

    /**
     * Appends the path to the fixed account base as is; nothing is escaped.
     */
    public static String buildAccountUrl(String path) {
        return "https://account.example/" + path;
    }

    public static boolean isEmulator() {
        // Any single match counts. Because && binds tighter than ||, the first test needs both
        // BRAND and DEVICE to start with "generic". The PRODUCT tests are substring matches, and
        // the system-property probe runs last, only when every Build check has failed.
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.PRODUCT.contains("sdk_google")
                || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("sdk_x86")
                || Build.PRODUCT.contains("vbox86p")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator"))
                || isEmulatorByProperties()){
            return true;
        }
        return false;
    }

    /**
     * アプリで扱うURLかどうかのチェック
     */
    public static boolean isAppDeepLinkUri(Uri uri) {
        // Three tiers: the app's own scheme always passes; any other URI passes when one path
        // segment is exactly "browse", "title" or "watch"; otherwise only the root path "/"
        // passes. For example a path "/title/123" passes, "/help" fails, "/titles" fails because
        // segments are compared whole, and a URI with no path fails.
        String scheme = uri.getScheme();
        List<String> pathSegments = uri.getPathSegments();

        Log.i("urlSchemeCheck", uri.toString());
        if ("obnovio".equals(scheme)) {
            return true;
        }
        if (pathSegments.contains("browse")) {
            return true;
        }
        if (pathSegments.contains("title")) {
            return true;
        }
        if (pathSegments.contains("watch")) {
            return true;
        }
        String uriPath = uri.getPath();
        if (!TextUtils.isEmpty(uriPath)) {
            return "/".equals(uriPath);
        }
        return false;
    }

    /**
     * Sets the resource as the start (left) compound drawable at its intrinsic size; the 0s clear
     * the other three positions, so any drawable already there is removed.
     */
    public static void setLeftDrawable(TextView textView, int drawableRes) {
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    /**
     * セカンダリーディスプレイを持っているかどうかチェックする
     * @return true セカンダリーディスプレイがある、false セカンダリーディスプレイがない
     */
    public static boolean hasSecondaryDisplay(Context context) {
        if (context == null) {
            return false;
        }
        // Counts every display the manager returns, so two or more means a second display is
        // present.
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays();
        return ((displays.length >= 2)); //displays[0] = プライマリディスプレイ
    }

    /**
     * Callback for fetchNavigationLinkSets; it receives the links, or an empty list when there is
     * nothing to load or the request fails.
     */
    public interface CategoryLinkSetFetchListener {
        void onResult(List links);
    }

    /**
     * Fits the text into 140 characters, counting 23 for the URL. The format is first filled with
     * an empty URL to measure the fixed text plus title. For a measured length of 130: 130 + 23 =
     * 153 > 140, so 130 - 114 = 16 characters are cut from the end of the title and "..." added;
     * the text becomes 130 - 16 + 3 = 117, and 117 + 23 = 140.
     */
    private static String buildShareText(Activity activity, String title, String url) {
        // Trimming first keeps leading or trailing spaces from counting against the limit.
        title = title.trim();
        // URL 分として 23 文字を見込み、140 文字を超える場合は title を切り詰める
        int lastTextCount = activity.getString(2131821960, title, "").length();
        if (lastTextCount + 23 > 140) {
            lastTextCount -= 114;
            title = title.substring(0, title.length() - lastTextCount) + "...";
        }
        return activity.getString(2131821960, title, url);
    }

    /**
     * アクティビティが有効で、かつアプリ側の判定が true の場合に true を返す
     */
    public static boolean isActivityAlive(Activity activity) {
        // Needs a non-null activity that is not finishing; in that case the answer is
        // Application.isExternalDisplayConnected(), so a live activity still gives false when that
        // reports false.
        if (activity != null && !activity.isFinishing()) {
            Application application = (Application) activity.getApplication();
            return Application.isExternalDisplayConnected();
        }
        return false;
    }

    /**
     * True means there is nothing to ask the user: the context or power service is missing, the
     * app is already exempt, or no screen can handle the exemption request. False only when the
     * app is not exempt and such a screen exists; requestBatteryPermission and
     * isBackgroundPlaybackAvailable both rely on this.
     */
    public static boolean isBatteryOptimizationIgnored(Context context) {
        if (context == null) {
            return true;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return true;
        }
        if (pm.isIgnoringBatteryOptimizations(context.getPackageName())) {
            return true;
        }
        if (!canRequestBatteryExemption(context)) {
            return true;
        }
        return false;
    }

    /**
     * True when at least one activity handles ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS for this
     * package's URI; a null list or an empty one answers false.
     */
    private static boolean canRequestBatteryExemption(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PackageManager mgr = context.getPackageManager();
        List<ResolveInfo> list = mgr.queryIntentActivities(intent, 0);
        if (list == null) {
            return false;
        }
        if (0 < list.size()) {
            return true;
        }
        return false;
    }

    /**
     * Background playback needs all three: nothing left to ask about battery optimization,
     * background playback enabled in the player settings, and the battery-request preference on.
     */
    public static boolean isBackgroundPlaybackAvailable(Context context) {
        if (context == null) {
            return false;
        }
        return isBatteryOptimizationIgnored(context)
                && PlayerSettingsManager.getInstance().isBackgroundPlaybackEnabled()
                && PreferenceUtil.isBatteryOptimizationRequestEnabled(context);
    }

    /**
     * A feature is off when any one stored device-specific setting disables its id; an empty
     * settings list leaves every feature on.
     */
    private static boolean isFeatureEnabled(String featureId) {
        Context context = Application.getAppContext();
        List<DeviceSpecificFeatureSettingEntity> featureSettings = PreferenceUtil.getDeviceSpecificFeatureSettings(context);
        for (DeviceSpecificFeatureSettingEntity setting : featureSettings) {
            if (setting.isFeatureDisabled(featureId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Expires every session in the storage regardless of dates, stores each change, and reports
     * each one to the server as deleted; contents without a session are skipped. The helper is
     * closed only after the loop.
     */
    private static void expireAllDownloads(StorageId storageId) {
        DownloadContentsHelper helper = new DownloadContentsHelper();
        List<DownloadContents> contentsList = helper.listContents(Collections.singletonList(storageId));
        for (DownloadContents contents : contentsList) {
            DownloadSession downloadSession = contents.getDownloadSession();
            if (downloadSession == null) {
                continue;
            }
            downloadSession.expire();
            helper.storeContentsSession(contents, downloadSession);
            notifyDownloadDeleted(contents, downloadSession);
        }
        helper.close();
    }

    /**
     * Splits by the download rule: with a positive playback_duration_seconds it tests the locally
     * stored playable start, otherwise the stored playable-duration start. In either path a start
     * later than now expires the session at once and skips the rest; otherwise
     * contents.checkExpired() picks license-only expiry, full expiry, or no change. Sessions are
     * written back only in the branches that change them.
     */
    private static void checkExpiredDownloads(StorageId storageId) {
        Log.i(TAG, "[期限切れチェック] checkExpired");
        DownloadContentsHelper helper = new DownloadContentsHelper();
        List<DownloadContents> contentsList = helper.listContents(Collections.singletonList(storageId));
        for (DownloadContents contents : contentsList) {
            DownloadSession downloadSession = contents.getDownloadSession();
            if (downloadSession == null) {
                continue;
            }
            DownloadRule downloadRule = contents.getDownloadRule();
            if (downloadRule != null && downloadRule.playback_duration_seconds > 0) {
                downloadSession.setHasPlayableDuration(true);
                Date localPlayableStart = contents.getLocalPlayableStart();
                Log.i(TAG, "[期限切れチェック] localPlayableStart = " + localPlayableStart
                        + ", now = " + new Date());
                // For example, a stored start an hour ahead of the current clock expires the
                // session here without consulting checkExpired.
                if (localPlayableStart != null && localPlayableStart.after(new Date())) {
                    Log.i(TAG, "[期限切れチェック] 有効期限が設定されている動画 -> 期限切れにする");
                    downloadSession.expire();
                    helper.storeContentsSession(contents, downloadSession);
                    continue;
                }
                Log.i(TAG, "[期限切れチェック] 有効期限が設定されている動画 -> 問題なし");
                // EXPIRED_LICENSE calls expireLicense, EXPIRED_DOWNLOAD calls expire, and any
                // other result leaves the session as it is and unsaved.
                switch (contents.checkExpired()) {
                    case EXPIRED_LICENSE:
                        downloadSession.expireLicense();
                        helper.storeContentsSession(contents, downloadSession);
                        break;
                    case EXPIRED_DOWNLOAD:
                        downloadSession.expire();
                        helper.storeContentsSession(contents, downloadSession);
                        break;
                    default:
                        break;
                }
                continue;
            }
            // No duration rule, or a rule of zero or less, takes this second path; the flag is
            // cleared on the session object before the start date is tested.
            downloadSession.setHasPlayableDuration(false);
            Date playableDurationStart = contents.getPlayableDurationStart();
            Log.i(TAG, "[期限切れチェック] startDate = " + playableDurationStart
                    + ", now = " + new Date());
            if (playableDurationStart != null && playableDurationStart.after(new Date())) {
                Log.i(TAG, "[期限切れチェック] 有効期限が設定されていない動画 -> 期限切れにする");
                downloadSession.expire();
                helper.storeContentsSession(contents, downloadSession);
                continue;
            }
            Log.i(TAG, "[期限切れチェック] 有効期限が設定されていない動画 -> 問題なし");
            switch (contents.checkExpired()) {
                case EXPIRED_LICENSE:
                    downloadSession.expireLicense();
                    helper.storeContentsSession(contents, downloadSession);
                    break;
                case EXPIRED_DOWNLOAD:
                    downloadSession.expire();
                    helper.storeContentsSession(contents, downloadSession);
                    break;
                default:
                    break;
            }
        }
        helper.close();
    }

    /**
     * "wifi" on a Wi-Fi connection and null for anything else, mobile data included.
     */
    public static String getNetworkTypeName(Context context) {
        if (!isWifiConnected(context)) {
            return null;
        } else {
            return "wifi";
        }
    }

    public static boolean isFireTvBuild() {
        // Compares a fixed flavor string with the four fire flavor names; many feature checks in
        // this class use the answer to switch features off on fire builds.
        return TextUtils.equals("product_release", "fire") ||
                TextUtils.equals("product_release", "fire_release") ||
                TextUtils.equals("product_release", "fire_staging") ||
                TextUtils.equals("product_release", "fire_qa");
    }

    /**
     * Fire TV box models (Gen1 AFTB, Gen2 AFTS), as the player SDK's device table names them.
     */
    public static boolean isFireTvBox() {
        // Exact match on manufacturer and model, so any other model string from the same
        // manufacturer is not a box.
        return "Amazon".equals(Build.MANUFACTURER) && ("AFTB".equals(Build.MODEL) || "AFTS".equals(Build.MODEL));
    }

    /**
     * Fire TV Stick models (Gen1 AFTM, 4K AFTMM), as the player SDK's device table names them.
     */
    public static boolean isFireTvStick() {
        // Exact match on manufacturer and model, as for isFireTvBox.
        return "Amazon".equals(Build.MANUFACTURER) && ("AFTM".equals(Build.MODEL) || "AFTMM".equals(Build.MODEL));
    }

    /**
     * Loads the global navigation link sets named by the config: up to 40 links from offset 1. A
     * missing app context or a config without the key answers the listener at once with an empty
     * list; a request error also answers with an empty list, so the listener never sees the
     * throwable. The do* logging operators sit before observeOn and so run on the source thread;
     * only the listener call is moved to the main thread.
     */
    public static void fetchNavigationLinkSets(CategoryLinkSetFetchListener listener, CompositeDisposable disposable) {
        if (Application.getAppContext() == null) {
            listener.onResult(Collections.emptyList());
            return;
        }

        Config config = DataManager.peekInstance().getConfig();
        Config.SetsKey key = config.globalNavigationLinkSetsKey;
        if (key == null) {
            listener.onResult(Collections.emptyList());
            return;
        }

        int limit = 40;
        int offset = 1;

        Disposable d = Api.getLinkSets(key.getAttributeSetsKey(), limit, offset, false)
                .doOnComplete(() -> logLinkSetComplete()) // onComplete
                .doOnNext(data -> logLinkSetResponse(data)) // onNext
                .doOnError(e -> logLinkSetError(e)) // onError
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> notifyLinkSets(listener, data), e -> notifyLinkSetsEmpty(listener, e));
        // With a CompositeDisposable the owner can cancel the request when it is torn down; with
        // null the request runs to its end unmanaged.
        if (disposable != null) {
            disposable.add(d);
        }
    }

    /**
     * Finds this process among the running app processes by pid. Lower importance values mean more
     * important, so <= IMPORTANCE_FOREGROUND accepts the foreground level itself. A missing
     * service, list or entry for this process answers false.
     */
    public static boolean isAppInForeground(Activity activity) {
        if (activity == null) {
            return false;
        }
        // アクティビティマネージャー取得
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // アプリ上にあるプロセスを取得
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        if (processInfoList == null) {
            return false;
        }
        // 自アプリのプロセス取得
        ActivityManager.RunningAppProcessInfo myPackageProcess = null;
        for(ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                myPackageProcess = processInfo;
                break;
            }
        }
        // 自アプリのプロセスがフォアグランドにあるかどうか判定
        return myPackageProcess != null
                && myPackageProcess.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * SHA-1 over the text's bytes in the platform default charset, as lowercase hex. BigInteger
     * drops leading zero bytes, and %040x pads back to the full 40 digits; for "abc" the result is
     * a9993e364706816aba3e25717850c26c9cd0d89d. If the algorithm is missing, the trace is printed
     * and "" returned.
     */
    public static String sha1Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(text.getBytes());
            return String.format("%040x", new BigInteger(1, bytes));
        } catch (NoSuchAlgorithmException e) {
            Log.printStackTrace(e);
            return "";
        }
    }

    /**
     * A substring test: a URL containing either image host name anywhere counts. The domain local
     * only carries the match; null or empty input answers false.
     */
    public static boolean isImageHost(String url) {
        String domain = "";
        if (TextUtils.isEmpty(url)) {
            return false;
        } else if (url.contains("images.prod.example") || url.contains("images.qa.example")) {
            domain = url;
        }
        return !TextUtils.isEmpty(domain);
    }

    /**
     * UserProfileからuuid_in_schemaを取得
     * @return uuid_in_schema
     */
    public static String getUuidInSchema() {
        // Null when there is no app context or the stored token has no main profile.
        Context context = Application.getAppContext();
        if (context == null) {
            return null;
        }
        UserToken userToken = UserToken.load(context);
        UserProfile userProfile = userToken.getMainProfile();
        if (userProfile == null) {
            return null;
        }
        return userProfile.uuid_in_schema;
    }

    /**
     * Whether a media's video platform (its ovp_id) is STREAKS, which is id 2.
     */
    public static boolean isStreaks(int ovpId) {
        return ovpId == 2;
    }

    /**
     * Whether the user's login state can be read from the server: the device is online. A logged-out
     * user passes too, and is then offered what needs no login.
     */
    public static boolean checkLoginState(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isLoggedIn() {
        // Any user id other than -1 counts as logged in; -1 is also the fallback getUserIdSafely
        // uses.
        return DataManager.peekInstance().getUserId() != -1;
    }

    /**
     * The language of the device's first locale, e.g. "ja".
     */
    public static String getDeviceLanguageCode(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /**
     * Whether the server refused the request because the play session is not open (code 2050).
     */
    public static boolean isPlaySessionError(Throwable e) {
        return APIError.fromThrowable(Application.getAppContext(), e).code == 2050;
    }

    /**
     * The operator name of the current network, "" when the telephony service is missing; context
     * must be non-null.
     */
    public static String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            return tm.getNetworkOperatorName();
        }
        return "";
    }

    /**
     * 幅 360dp 未満または高さ 640dp 未満の場合、小さい画面サイズと判定する
     */
    public static boolean isSmallScreen(Context context) {
        // Converts pixels to dp and tests each side: 1080x1920 at density 3.0 is 360x640dp, not
        // small; 720x1280 at 2.25 is 320x568.9dp, small. The pixel values follow the current
        // orientation, so in landscape the 640dp test applies to the short side.
        if (context == null) {
            return false;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float dpWidth = metrics.widthPixels / metrics.density;
        float dpHeight = metrics.heightPixels / metrics.density;
        return (dpWidth < 360 || dpHeight < 640);
    }

    /**
     * The point to page viewing bookmarks from: the update time, in seconds, of the viewing data of
     * the first or the last meta of the list; 0 (no paging) for an empty list or a meta without
     * viewing data.
     */
    public static long getViewingTimeSeconds(List metas, boolean fromFirst) {
        if (metas == null || metas.isEmpty()) {
            return 0L;
        }
        // The list is raw, so each item is checked to be a Meta; integer division by 1000 drops
        // milliseconds, e.g. 1,700,000,000,999 ms gives 1,700,000,000.
        Object item = metas.get(fromFirst ? 0 : metas.size() - 1);
        if (!(item instanceof Meta) || ((Meta) item).getViewingData() == null) {
            return 0L;
        }
        return ((Meta) item).getViewingData().getUpdatedTimeMillis() / 1000L;
    }

    /**
     * Null palette answers false. Schema 11 with has_recommend, a recommend sort field and
     * sort_order "su" answers true; every other palette answers true only when its sort_order is
     * empty.
     */
    public static boolean isRecommendOrderPalette(Palette palette) {
        if (palette == null) {
            return false;
        }
        PaletteValues paletteValues = palette.paletteValues;
        if (11 == palette.schema_id && paletteValues.has_recommend
                && !TextUtils.isEmpty(paletteValues.sort_on_recommnd)
                && TextUtils.equals(paletteValues.sort_order, "su")) {
            return true;
        }
        return TextUtils.isEmpty(palette.paletteValues.sort_order);
    }

    /**
     * A new option each call: on the last failure the player skips, and 403 responses count as
     * skippable errors.
     */
    public static synchronized DashSkipOption createDashSkipOption() {
        DashSkipOption option = new DashSkipOption();
        option.isSkipWhenLastFail = true;
        option.skipErrorCode = new int[]{403};
        return option;
    }

    // 画面の長辺と短辺の比が 17:9 を超えるかどうか
    public static boolean isLongAspectScreen(Activity activity) {
        // 1.8888888 is 17/9, and the ratio uses the longer side over the shorter on the real
        // display size. 2340x1080 gives 2.17, long; 1920x1080 gives 1.78, not long.
        if (activity == null) {
            return false;
        }
        Point point = getRealDisplaySize(activity);
        return 1.8888888F < (float) Math.max(point.x, point.y) / Math.min(point.x, point.y);
    }

    /**
     * True means nothing more to do: the app is already exempt or nothing can be asked, background
     * playback is off, the request preference is off, or the launch failed. False means the system
     * request screen was started and the answer comes back to the fragment's onActivityResult
     * under requestCode.
     */
    public static boolean requestBatteryPermission(Fragment fragment, int requestCode) {
        Context context = fragment.getActivity();
        if (context == null) {
            return false;
        }
        if (isBatteryOptimizationIgnored(context) ||
                !PlayerSettingsManager.getInstance().isBackgroundPlaybackEnabled() ||
                !PreferenceUtil.isBatteryOptimizationRequestEnabled(context)
            ) {
            return true;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fragment.startActivityForResult(intent, requestCode);
            return false;
        } catch (Exception e1) {
            Log.e(TAG, "バッテリー最適化ホワイトリスト権限取得失敗", e1);
            return true;
        }
    }

    /**
     * Joins meta ids with commas and no spaces, e.g. ids 3, 7, 9 give "3,7,9"; an empty list gives
     * "".
     */
    public static String joinMetaIds(ArrayList<Meta> list) {
        StringBuilder builder = new StringBuilder();
        for (Meta meta : list) {
            if (builder.length() != 0) {
                builder.append(",");
            }
            builder.append(meta.metaId);
        }
        return builder.toString();
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            return false;
        }
        // Needs the same day-of-month and less than 24 hours apart, each calendar read in its own
        // time zone. The 10th 23:00 and the 11th 01:00 differ in day, so false; the 10th of two
        // consecutive months share a day but are weeks apart, so also false.
        return (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH) && Math.abs(cal1.getTimeInMillis() - cal2.getTimeInMillis()) < 24 * 60 * 60 * 1000L);
    }

    public static long getAvailableDataBytes() {
        // Free bytes on the data partition, through getAvailableBytes.
        return getAvailableBytes(Environment.getDataDirectory().getPath());
    }

    public static boolean isLandscape(int orientation) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        return orientation == 2;
    }

    /**
     * Walks the list from the end and returns, in seconds, the first viewing time that parses and
     * is not the epoch: created_at when order is true, updated_at otherwise. Non-Meta items, items
     * without viewing data and unparseable strings are skipped; a null list or no hit gives 0.
     */
    public static long getLastViewedSeconds(List seasonChildren, boolean order) {
        if (seasonChildren == null) {
            return 0;
        }
        for (int index = seasonChildren.size() - 1; index >= 0; index--) {
            Object instance = seasonChildren.get(index);
            if (!(instance instanceof Meta)) {
                continue;
            }
            Meta meta = (Meta) instance;
            if (meta.viewingData == null || meta.viewingData == null) {
                continue;
            }
            String datetimeString = order ? meta.viewingData.created_at : meta.viewingData.updated_at;
            // Locale.JAPAN fixes the parsing rules, while the time zone is still the device
            // default.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
            try {
                Date date = format.parse(datetimeString);
                if (date == null || date.getTime() == 0) {
                    continue;
                }
                return date.getTime() / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static boolean isLargeScreen(Context context) {
        if (context == null) {
            return false;
        }
        // The low four bits of screenLayout are the size class; 3 (large) and 4 (xlarge) count as
        // large.
        return (context.getResources().getConfiguration().screenLayout & 0xf) >= 3;
    }

    /**
     * Keeps non-store metas in their order; every element must be a Meta or the cast throws.
     */
    public static List filterNonStore(List list) {
        List filtered = new ArrayList();
        for (Object metaObject : list) {
            Meta meta = (Meta) metaObject;
            if (!meta.isStore()) {
                filtered.add(meta);
            }
        }
        return filtered;
    }

    /**
     * The information (notice) list is offered only when the config names its link set.
     */
    public static boolean isInformationEnabled(Context context) {
        DataManager dataManager = DataManager.peekInstance();
        if (context == null || dataManager == null || dataManager.getConfig() == null) {
            return false;
        }
        return !TextUtils.isEmpty(dataManager.getConfig().getInformationLinkSetKey());
    }

    public static boolean isTablet() {
        // The same size-class test as isLargeScreen, read from the application context; without
        // one it answers false.
        Context context = Application.getAppContext();
        if (context == null) {
            return false;
        }
        return (context.getResources().getConfiguration().screenLayout & 0xf) >= 3;
    }

    /**
     * The screen's size class as the configuration gives it (screenLayout & 0xf): 1 small, 2 normal,
     * 3 large, 4 xlarge; isTablet reads the same value.
     */
    public static int getScreenType(Context context) {
        // Unlike isTablet, context must be non-null here.
        return context.getResources().getConfiguration().screenLayout & 0xf;
    }

    /**
     * Collects non-empty model ids of non-store metas, removes duplicates keeping first order, and
     * returns (joined ids, count): ids "a", "b", "a" give ("a,b", 2). An empty result gives ("",
     * 0).
     */
    public static Pair getDistinctModelIds(List list) {
        List modelIds = new ArrayList();
        List filteredList = Utils.filterNonStore(list);
        for (Object obj : filteredList) {
            Meta meta = (Meta) obj;
            final String modelId = meta.getModelId();
            if (!TextUtils.isEmpty(modelId)) {
                modelIds.add(modelId);
            }
        }
        List collect = (List) modelIds.stream().distinct().collect(Collectors.toList());
        String modelIdsStr = String.join(",", collect);
        int size = collect.size();
        return new Pair(modelIdsStr, size);
    }

    /**
     * Reports the session to the server as deleted; without an app context nothing is sent. The
     * episode service is "" when contents is null, and the result is only logged, so a failed
     * report does not undo the local expiry.
     */
    private static void notifyDownloadDeleted(DownloadContents contents, DownloadSession downloadSession) {
        if (Application.getAppContext() == null) {
            return;
        }
        Log.i(TAG, "[期限切れチェック] notifyDelete");
        DownloadApi.notifyDownload(downloadSession, "delete", (contents != null) ? contents.getEpisodeService() : "")
                .subscribe(element -> logNotifyDeleteResult(downloadSession, element),
                        e -> logNotifyDeleteError(e));
    }

    /**
     * 401 always counts as an auth error. A 400 counts only when its error body parses into a
     * TokenError reporting an invalid grant; a read failure, other codes, and non-HTTP throwables
     * answer false.
     */
    public static boolean isAuthError(Throwable e) {
        if (e == null) {
            return false;
        }
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            if (exception.response() == null) {
                return false;
            }
            int code = exception.code();
            if (code == 401) {
                return true;
            }
            if (code == 400 && exception.response().errorBody() != null) {
                TokenError error = null;
                try {
                    error = new TokenError(exception.response().errorBody().string());
                } catch (IOException ioException) {
                    return false;
                }
                if (error.isInvalidGrant()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sized image URL without the crop flag.
     */
    public static String buildImageUrl(String imageUrl, int width, int height) {
        return buildImageUrlWithCrop(imageUrl, width, height, false);
    }

    /**
     * The inverse of isFireTvBuild.
     */
    public static boolean isNotFireDevice() {
        return !isFireTvBuild();
    }

    /**
     * Null or empty input is returned as it is. A relative path is first prefixed with the storage
     * uploads base. URLs on the image hosts get w, h and p=t, plus c=t when cropping. QA upload
     * URLs get w and h, then have their hosts rewritten to the QA image host; anything else gets
     * size=WxH and its storage host rewritten. For "a.jpg" at 320x180, the prefixed URL hits the
     * last branch and ends with "?size=320x180".
     */
    public static String buildImageUrlWithCrop(String imageUrl, int width, int height, boolean crop) {
        if (TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        if (!imageUrl.startsWith("http")) {
            imageUrl = "https://storage.example/uploads/" + imageUrl;
        }
        // 画像配信サーバ(https)
        if (isImageHost(imageUrl)) {
            Uri.Builder urlBuilder = Uri.parse(imageUrl).buildUpon()
                    .appendQueryParameter("w", String.valueOf(width))
                    .appendQueryParameter("h", String.valueOf(height))
                    .appendQueryParameter("p", "t");
            if (crop) {
                urlBuilder.appendQueryParameter("c", "t");
            }
            return urlBuilder.toString();
        } else if (imageUrl.contains("http://qa-uploads.example/uploads/") || imageUrl.contains("http://img.qa.example/Q6LKo3OW/uploads/") || imageUrl.contains("https://storage.qa.example/uploads/")) {
            return Uri.parse(imageUrl).buildUpon().appendQueryParameter("w", String.valueOf(width)).appendQueryParameter("h", String.valueOf(height)).build().toString().replace("http://qa-uploads.example/uploads/", "https://images.qa.example/Q6LKo3OW/uploads/").replace("http://img.qa.example/Q6LKo3OW/uploads/", "https://images.qa.example/Q6LKo3OW/uploads/").replace("https://storage.qa.example/uploads/", "https://images.qa.example/Q6LKo3OW/uploads/");
        } else {
            return Uri.parse(imageUrl).buildUpon().appendQueryParameter("size", width + "x" + height).build().toString().replace("storage.example/uploads", "img.example/d3urerHm/uploads");
        }
    }

    /**
     * context and its connectivity service must be non-null; only an active, connected network of
     * TYPE_WIFI counts.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static void logAddHistoryComplete() {
        Log.i(TAG, "addHistory-onComplete");
    }

    /**
     * -1 stands for "no context"; the caller's arithmetic has to cope with it.
     */
    private static int getIntegerResource(Context context, int resId) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getInteger(resId);
    }

    private static void logAddHistoryError(Throwable throwable) {
        Log.d(TAG, "addHistory-onError e:" + throwable);
    }

    private static void logAddHistoryNext(JsonElement jsonElement) {
        Log.i(TAG, "addHistory-onNext");
    }

    /**
     * Posts a viewing-history record for the episode and hands the result to the caller's
     * observer; a null episode sends nothing. The body always has user_id, meta_id, resume_point
     * and grouped_meta_id; reach_to_end_flag appears only when true, and the optional "vdid" and
     * "psid" params only when non-empty.
     */
    public static void addHistory(EpisodeMeta episode, int currentPosition, boolean reachToEndFlag, HashMap params, Observer observer) {
        if (episode == null) {
            return;
        }
        Log.i(TAG, "addHistory : episode = " + episode.name + ", currentPosition = " + currentPosition
                + ", reachToEndFlag = " + reachToEndFlag);
        JsonObject body = new JsonObject();
        if (reachToEndFlag) {
            body.addProperty("reach_to_end_flag", Boolean.TRUE);
        }
        // getUserIdSafely sends -1 when the user id cannot be read, instead of failing the
        // request.
        body.addProperty("user_id", getUserIdSafely());
        body.addProperty("meta_id", episode.getModelId());
        if (params != null) {
            String viewingDeviceId = (String) params.get("vdid");
            if (!TextUtils.isEmpty(viewingDeviceId)) {
                body.addProperty("viewing_device_id", viewingDeviceId);
            }
            String playbackSessionId = (String) params.get("psid");
            if (!TextUtils.isEmpty(playbackSessionId)) {
                body.addProperty("psid", playbackSessionId);
            }
        }
        body.addProperty("resume_point", currentPosition);
        // Grouped under the series: a TVOD asset with seriesId 123 gives the TVOD series key
        // followed by ":123"; every other schema uses the SVOD series key.
        body.addProperty("grouped_meta_id",
                (episode.getSchemaType().equals(SchemaType.TVOD_ASSET) ? SchemaType.TVOD_SERIES.getKey()
                        : SchemaType.SVOD_SERIES.getKey()) + ":" + episode.seriesId);
        Api.addHistory(body)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> logAddHistoryError(e))
                .doOnComplete(() -> logAddHistoryComplete())
                .doOnNext(element -> logAddHistoryNext(element))
                .subscribe(observer);
    }

    /**
     * Any exception, such as a missing DataManager instance, gives -1.
     */
    private static int getUserIdSafely() {
        try {
            return DataManager.peekInstance().getUserId();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * One channel per element, taking id, name value and original thumbnail; every element must be
     * a Meta with a non-null name.
     */
    public static List toLinearChannels(ArrayList arrayList) {
        ArrayList channels = new ArrayList();
        for (Object metaObject : arrayList) {
            Meta meta = (Meta) metaObject;
            LinearChannel channel = new LinearChannel(meta.metaId, meta.name.getValue(), meta.getThumbnailOrigin());
            channels.add(channel);
        }
        return channels;
    }

    /**
     * 6 columns on a large or xlarge screen, 5 otherwise.
     */
    public static int getColumnCount() {
        int columnCount = 5;
        if (isTablet()) {
            columnCount = 6;
        }
        return columnCount;
    }

    public static boolean isProductionPackage() {
        // Compares a fixed package string with the production package name; isAllowedEnvironment
        // depends on the answer.
        return TextUtils.equals("jp.obnovio.android", "jp.obnovio.android");
    }

    /**
     * The tablet label on a large screen, the mobile label otherwise; both come from string
     * resources.
     */
    public static String getDeviceLabel(Context context) {
        String mobileLabel = context.getString(2131820772);
        return isTablet() ? context.getString(2131820773) : mobileLabel;
    }

    public static boolean isPurchased(Meta meta) {
        return DataManager.peekInstance().purchasedInfo.isPurchased(meta);
    }

    public static String getStoreLabel(Context context) {
        return context.getString(2131820774);
    }

    public static boolean isRoaming (Context context) {
        if (context == null) {
            return false;
        }
        // context's connectivity service must exist; no active network counts as not roaming.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isRoaming();
    }

    /**
     * -1 for a null context; an unknown resource id makes Resources throw.
     */
    public static int getDimensionPixelSize2(Context context, int resid) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getDimensionPixelSize(resid);
    }

    /**
     * getRealSize measures the whole display, system bars included, not only the app window.
     */
    private static Point getRealDisplaySize(Activity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // ウィンドウサイズではなく物理ディスプレイサイズを取得する
        defaultDisplay.getRealSize(point);
        return point;
    }
    
    public static boolean isSvodSignupEnabled() {
        // Fire builds never allow SVOD signup; elsewhere the device-specific feature settings
        // decide.
        if (Utils.isFireTvBuild()) { // Fire TV/Stickでの新規登録は許可しない
            return false;
        }
        return isFeatureEnabled("svod_signup");
    }

    /**
     * The unplayable panel's action button (sign-up, restart, re-login) is not offered on Fire TV
     * builds, where the panel shows a message in its place.
     */
    public static boolean shouldHideActionButton() {
        return isFireTvBuild();
    }

    /**
     * The context's screen orientation (Configuration.ORIENTATION_PORTRAIT is 1).
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean isUnrestrictedLoggedIn() {
        // Needs all three: not a fire build, restricted mode off, and a logged-in user.
        if (isFireTvBuild()) {
            return false;
        }
        if (PreferenceUtil.isRestrictedMode(Application.getAppContext())) {
            return false;
        }
        return isLoggedIn();
    }

    /**
     * Picks a status text and color for an entitlement; branches are tried in order and the first
     * match wins. Sold gives the sold text. A start after now, with an end, gives a range text of
     * both dates. No exercise data but an end, or an exercised entitlement with an end, gives the
     * viewable message. Only an exercisable end gives the start-playable message in a second
     * color. Anything else gives null, so callers must check.
     */
    public static Pair getEntitlementStatus(Context context, EntitlementEntity entitlement, boolean detail) {
        String statusText;
        int colorRes;

        Date start = entitlement.getStartAt();
        Date end = entitlement.getEndAt();
        Date exercisableEnd = entitlement.getExercisableEndAt();
        Date exercised = entitlement.getExercisedAt();

        if (entitlement.isSell()) {
            statusText = context.getString(2131821665);
            colorRes = 2131099710;
        } else if (start != null && end != null && start.after(new Date())){
            String startDate = DateUtil.formatDate(context, start, true);
            String endDate = DateUtil.formatDate(context, end, true);
            statusText = context.getString(2131821671, startDate, endDate);
            colorRes = 2131099710;
        } else if ((exercised == null && exercisableEnd == null) && end != null) {
            statusText = entitlement.getViewableMessage(context, end, detail);
            colorRes = 2131099710;
        } else if (end != null && exercised != null) {
            statusText = entitlement.getViewableMessage(context, end, detail);
            colorRes = 2131099710;
        } else if (exercisableEnd != null) {
            statusText = entitlement.getStartPlayableMessage(context, exercisableEnd, detail);
            colorRes = 2131099687;
        } else {
            return null;
        }
        // The color resource is resolved here, so the pair carries a color int rather than a
        // resource id.
        return new Pair<>(statusText, ContextCompat.getColor(context, colorRes));
    }

    public static boolean isTvodPurchaseEnabled() {
        return isFeatureEnabled("tvod_new_purchase");
    }

    /**
     * Block size times available blocks: 4096-byte blocks with 1,000,000 free give 4,096,000,000
     * bytes. Available blocks are those usable by the app, not all free blocks.
     */
    public static long getAvailableBytes(String pathName) {
        StatFs stat = new StatFs(pathName);
        return stat.getBlockSizeLong()
                * stat.getAvailableBlocksLong();
    }

    /**
     * Lists the app's external files directories that sit on removable storage, once each; null
     * entries for unavailable volumes are skipped. The mounted test reads
     * Environment.getExternalStorageState(), the state of the primary external storage.
     */
    public static List getRemovableStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null) {
                String absolutePath = dir.getAbsolutePath();
                if (Environment.isExternalStorageRemovable(dir)
                        && "mounted".equals(Environment.getExternalStorageState()) && !paths.contains(absolutePath)) {
                    paths.add(absolutePath);
                }
            }
        }
        return paths;
    }

    /**
     * Loads the meta's original thumbnail with no animation, fitted inside the view or cropped to
     * fill it; an empty thumbnail clears the view so a recycled view does not keep an old image.
     */
    public static void loadCoverImage(ImageView imageView, Meta meta, boolean isInside) {
        if (imageView == null || meta == null) {
            return;
        }
        if (TextUtils.isEmpty(meta.getThumbnailOrigin())) {
            imageView.setImageBitmap(null);
            return;
        }
        Log.i("loadCoverImage", meta.getThumbnailOrigin());
        if (isInside) {
            Glide.with(imageView.getContext())
                    .load(meta.getThumbnailOrigin())
                    .dontAnimate()
                    .centerInside()
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(meta.getThumbnailOrigin())
                    .dontAnimate()
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * 0 for a null meta or when the meta is its own title. If the meta is the lead season, the
     * title id is returned, else the lead season id. Meta 10 with lead 10 and title 5 gives 5;
     * meta 12 with lead 10 and title 5 gives 10; meta 5 with title 5 gives 0.
     */
    public static int getRootSeasonMetaId(Meta meta) {
        if (meta == null) {
            return 0;
        }
        int leadSeasonId = meta.lead_season_id;
        if (leadSeasonId == 0) {
            leadSeasonId = 0;
        }
        int titleMetaId = meta.title_meta_id;
        if (titleMetaId == 0) {
            titleMetaId = 0;
        }
        if (titleMetaId == meta.metaId) {
            return 0;
        }
        return leadSeasonId == meta.metaId ? titleMetaId : leadSeasonId;
    }

    private static void logLinkSetComplete() {
        Log.i(TAG, "requestLinkSet-onComplete");
    }

    /**
     * Logs the link count, or a "no data" marker when the response has no links list.
     */
    private static void logLinkSetResponse(Api.LinkSetResponse data) {
        StringBuilder builder = new StringBuilder();
        builder.append("requestLinkSet-onNext result:");
        List<Link> links = data.links;
        builder.append(links == null ? "データなし" : (Object) Integer.valueOf(links.size()));
        Log.i(TAG, builder.toString());
    }

    private static void logLinkSetError(Throwable e) {
        Log.d(TAG, "requestLinkSet-onError e:" + e);
    }

    /**
     * A null links list is passed on as an empty list, so the listener never gets null.
     */
    private static void notifyLinkSets(CategoryLinkSetFetchListener listener, Api.LinkSetResponse data) {
        List<Link> links = data.links;
        listener.onResult(links == null ? Collections.emptyList() : links);
    }

    /**
     * The error is dropped; the listener sees the same empty list as for "nothing to show".
     */
    private static void notifyLinkSetsEmpty(CategoryLinkSetFetchListener listener, Throwable e) {
        listener.onResult(Collections.emptyList());
    }

    /**
     * Reads three system properties through reflection; any exception, such as a missing class or
     * method, is taken as "not an emulator".
     */
    private static boolean isEmulatorByProperties() {
        try {
            boolean isGoldFish = getSystemProperty("ro.hardware").contains("goldfish");
            boolean isEmulator = "1".equals(getSystemProperty("ro.kernel.qemu"));
            boolean isSDK = getSystemProperty("ro.product.model").equals("sdk");
            return isEmulator || isGoldFish || isSDK;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Calls the platform's hidden SystemProperties.get(String) by reflection; since the method is
     * static, the receiver passed to invoke is not used.
     */
    private static String getSystemProperty(String propName) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> systemPropertyClazz = Class.forName("android.os.SystemProperties");
        return (String) systemPropertyClazz.getMethod("get", String.class).invoke(systemPropertyClazz, propName);
    }

    /**
     * Success needs a JSON object response for which DownloadNotify reports no error for this
     * session's id; any other value is logged as an error.
     */
    private static void logNotifyDeleteResult(DownloadSession downloadSession, JsonElement value) {
        Log.i(TAG, "[期限切れチェック] notifyDelete() value:" + value);
        if (value.isJsonObject()) {
            DownloadNotify downloadNotify = new DownloadNotify(value.getAsJsonObject());
            if (!downloadNotify.isError(downloadSession.download_session_id)) {
                Log.i(TAG, "[期限切れチェック] notifyDelete() success");
                return;
            }
        }
        Log.i(TAG, "[期限切れチェック] notifyDelete() error");
    }

    private static void logNotifyDeleteError(Throwable e) {
        Log.i(TAG, "[期限切れチェック] notifyDelete() onError e:" + e);
    }

    /**
     * Whole seconds only: 3,725,000 ms is 3725 s, i.e. 1 h, 2 min, 5 s, giving "01:02:05". Below
     * one hour the hours are left out and minutes are unpadded: 65,000 ms gives "1:05".
     */
    public static String formatDuration(long millisUntilFinished) {
        long totalSeconds = millisUntilFinished / 1000;
        long hours = totalSeconds / 3600;
        long remainder = totalSeconds % 3600;
        long minutes = remainder / 60;
        long seconds = remainder % 60;
        return hours > 0 ? String.format(Locale.getDefault(), "%02d:%02d:%02d", new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}) : String.format(Locale.getDefault(), "%01d:%02d", new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)});
    }

    /**
     * A season's title id comes from getRootSeasonMetaId; any other meta gives its title_meta_id,
     * 0 when unset. meta must be non-null unless it is a SeasonMeta path that checks it.
     */
    public static int getTitleMetaId(Meta meta) {
        if (meta instanceof SeasonMeta) {
            return Utils.getRootSeasonMetaId(meta);
        }
        int i = meta.title_meta_id;
        return i != 0 ? i : 0;
    }

    /**
     * Crops to fill the view.
     */
    public static void loadImage(ImageView imageView, String imageUrl) {
        Utils.loadImageWithOptions(imageView, imageUrl, false);
    }

    /**
     * Glide refuses to start a load for a destroyed activity, so in that case the view is cleared
     * instead; an empty URL also clears it. Otherwise the URL is loaded with no animation, fitted
     * inside or cropped to fill.
     */
    public static void loadImageWithOptions(ImageView imageView, String imageUrl, boolean isInside) {
        if (imageView == null) {
            return;
        }
        final Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity)context).isDestroyed() ||
                context instanceof FragmentActivity && ((FragmentActivity)context).isDestroyed()) {
            imageView.setImageBitmap(null);
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageBitmap(null);
            return;
        }
        Log.i("loadImage", imageUrl);
        if (isInside) {
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .dontAnimate()
                    .centerInside()
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .dontAnimate()
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * Always fits the image inside the view; an empty thumbnail clears the view.
     */
    public static void loadThumbnail(ImageView imageView, Meta meta) {
        if (imageView == null || meta == null) {
            return;
        }
        if (TextUtils.isEmpty(meta.getThumbnailOrigin())) {
            imageView.setImageBitmap(null);
            return;
        }
        Glide.with(imageView.getContext())
                .load(meta.getThumbnailOrigin())
                .dontAnimate()
                .centerInside()
                .into(imageView);
    }

    /**
     * Shows the my-list button's state: text and icon are selected while the item is in the list,
     * so their selectors pick the registered look.
     */
    public static void setFavoriteView(TextView textView, ImageView imageView, boolean isFavorite, Context context) {
        if (textView != null) {
            textView.setSelected(isFavorite);
        }
        if (imageView != null) {
            imageView.setSelected(isFavorite);
        }
    }

    /**
     * The season spinner's names, and the position of the selected hierarchy (matched by id, 0
     * when absent). Null for a null list.
     */
    public static Pair<Integer, String[]> parseMetaArrayForSeasonSpinner(List<HierarchyType> items, HierarchyType selected) {
        if (items == null) {
            return null;
        }
        String[] names = new String[items.size()];
        int selectedIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).name;
            // For items with ids 5 and 7 and a selected id of 7 the result is (1, names); when
            // several items share the id, the last one wins.
            if (selected != null && items.get(i).id == selected.id) {
                selectedIndex = i;
            }
        }
        return new Pair<>(selectedIndex, names);
    }

    /**
     * The display labels of the given sort order values, in the same order.
     */
    public static String[] convertSortOrderForDisp(Context context, String[] sortOrders) {
        String[] labels = new String[sortOrders.length];
        for (int i = 0; i < sortOrders.length; i++) {
            // Meta.getSortLabel gives each label; the result keeps the input order and length.
            labels[i] = Meta.getSortLabel(context, sortOrders[i]);
        }
        return labels;
    }

    public static void clearImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // The load is cleared through the app's manager: the view's activity may already be destroyed.
        Glide.with(imageView.getContext().getApplicationContext()).clear(imageView);
    }

    /**
     * The store counterpart of getDistinctModelIds: same dedupe and join, over store metas only.
     */
    public static Pair getDistinctStoreModelIds(List list) {
        List modelIds = new ArrayList();
        List filteredList =filterStoreItems(list);
        for (Object obj : filteredList) {
            Meta meta = (Meta) obj;
            final String modelId = meta.getModelId();
            if (!TextUtils.isEmpty(modelId)) {
                modelIds.add(modelId);
            }
        }
        List collect = (List) modelIds.stream().distinct().collect(Collectors.toList());
        String modelIdsStr = String.join(",", collect);
        int size = collect.size();
        return new Pair(modelIdsStr, size);
    }

    /**
     * Resolves the theme attribute to a resource id, then loads that color state list from
     * resources; an attribute with no resource behind it gives id 0 and a failing lookup.
     */
    public static ColorStateList getThemeColorStateList(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(resId, typedValue, true);
        return context.getResources().getColorStateList(typedValue.resourceId);
    }

    /**
     * Keeps store metas in their order; every element must be a Meta.
     */
    public static List filterStoreItems(List list) {
        List filtered = new ArrayList();
        for (Object metaObject : list) {
            Meta meta = (Meta) metaObject;
            if (meta.isStore()) {
                filtered.add(meta);
            }
        }
        return filtered;
    }

    /**
     * Builds the preferred caption language order for the player: "ja_cc" first when closed
     * captions are on, then "ja","en" for type 0 or "en","ja" for type 1. Any other type adds no
     * languages, leaving only "ja_cc" or an empty array.
     */
    public static JSONArray getCaptionLanguageOrder() {
        Application.getAppContext();
        PlayerSettingsManager settingsManager = PlayerSettingsManager.getInstance();
        int code = settingsManager.getCaptionLanguage();
        int type = SelectableCaptionLanguageItem.toLanguageType(code);
        boolean isClosedCaptionEnabled = settingsManager.isClosedCaptionEnabled();
        JSONArray results = new JSONArray();
        if (isClosedCaptionEnabled) {
            results.put("ja_cc");
        }
        switch (type) {
            case 0 :
                results.put("ja");
                results.put("en");
                break;
            case 1:
                results.put("en");
                results.put("ja");
                break;
        }
        return results;
    }

    /**
     * Resolves the theme attribute to a resource id and loads that drawable from resources.
     */
    public static Drawable getThemeDrawable(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(resId, typedValue, true);
        return context.getResources().getDrawable(typedValue.resourceId);
    }

    /**
     * Returns (selected position, names) for a spinner; null when either argument is null. An item
     * matches by id when the target's id is non-zero, otherwise by a non-empty key. The last
     * matching item wins, and -1 means no match.
     */
    public static Pair findSelectedPosition(List list, HierarchyType other) {
        if (list == null || other == null) {
            return null;
        }
        int selectedPosition = -1;
        final String[] names = new String[list.size()];
        for (int index = 0; index < names.length; index++) {
            HierarchyType type = (HierarchyType) list.get(index);
            names[index] = type.name;
            if (other.id != 0 && other.id == type.id) {
                selectedPosition = index;
            } else {
                if (!TextUtils.isEmpty(other.key) && TextUtils.equals(other.key, type.key)) {
                    selectedPosition = index;
                }
            }
        }
        Log.i("selectedPosition", "" + selectedPosition);
        return Pair.create(selectedPosition, names);
    }

    /**
     * Parses "yyyy/MM/dd HH:mm:ss" in the default locale and zone; a failure is logged and null
     * returned, so callers must check.
     */
    public static Date parseDate(String date) {
        Date outputDate = null;
        try {
            outputDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(date);
        } catch (ParseException e) {
            Log.printStackTrace(e);
        }
        return outputDate;
    }

    /**
     * Formats the expiry only when it falls between now and one month from now, e.g. parsed on the
     * 1st, an expiry on the 20th gives month, day, weekday, hour and minute; a past date, a date
     * beyond a month, or an unparseable string gives "". The month is stored from 0, hence the +1
     * below.
     */
    public static String formatExpiryDate(Context context, String dateStr) {
        String resultStr = "";
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
                new LocaleManager(context).getAppLocale());

        try {
            final Date inputDate = inputFormat.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, 1);
            long calLimit = cal.getTimeInMillis();
            long now = System.currentTimeMillis();
            if (inputDate.getTime() >= now && calLimit >= inputDate.getTime()) {
                Calendar exprDateCal = Calendar.getInstance();
                exprDateCal.setTime(inputDate);
                int month = exprDateCal.get(Calendar.MONTH) + 1;
                int day = exprDateCal.get(Calendar.DAY_OF_MONTH);
                String dayOfWeekStr = getWeekdayName(context, exprDateCal);
                int hour = exprDateCal.get(Calendar.HOUR_OF_DAY);
                int min = exprDateCal.get(Calendar.MINUTE);
                resultStr = context.getString(2131820916, month, day,
                        dayOfWeekStr, hour, min);
            }
            return resultStr;
        } catch (ParseException e) {
            e.printStackTrace();
            return resultStr;
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK to a weekday string resource; a value outside Sunday to Saturday
     * leaves "".
     */
    public static String getWeekdayName(Context context, Calendar calendar) {
        String dayOfWeekStr = "";
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                dayOfWeekStr = context.getString(2131821524);
                break;
            case Calendar.MONDAY:
                dayOfWeekStr = context.getString(2131821522);
                break;
            case Calendar.TUESDAY:
                dayOfWeekStr = context.getString(2131821526);
                break;
            case Calendar.WEDNESDAY:
                dayOfWeekStr = context.getString(2131821527);
                break;
            case Calendar.THURSDAY:
                dayOfWeekStr = context.getString(2131821525);
                break;
            case Calendar.FRIDAY:
                dayOfWeekStr = context.getString(2131821521);
                break;
            case Calendar.SATURDAY:
                dayOfWeekStr = context.getString(2131821523);
                break;
        }
        return dayOfWeekStr;
    }

    /**
     * Splits the container width into equal columns after padding on both sides and spacing
     * between columns, then derives the height from two ratio dimensions. Width 1000 with padding
     * 20, spacing 10 and 3 columns gives (1000 - (40 + 20)) / 3 = 313 after integer division. The
     * landscape column count replaces the default only when isPortrait is false and the
     * application context is landscape.
     */
    public static Size calculateCoverSize(Context context, int containerWidth, boolean isPortrait) {
        int itemSpacing = context.getResources().getDimensionPixelSize(2131165408);
        int horizontalPadding = context.getResources().getDimensionPixelSize(2131165411);
        int widthRatio = context.getResources().getDimensionPixelSize(2131166700);
        int heightRatio = context.getResources().getDimensionPixelSize(2131166701);
        int columnCount = context.getResources().getInteger(2131361873);
        int orientation = context.getResources().getConfiguration().orientation;
        // The application context's orientation is preferred over the passed context's, which is
        // used only when there is no application context.
        int appOrientation = Application.getAppContext() != null
                ? Application.getAppContext().getResources().getConfiguration().orientation : orientation;
        if (!isPortrait && appOrientation == 2) {
            columnCount = context.getResources().getInteger(2131361872);
        }
        int imageWidth = (containerWidth - (horizontalPadding * 2 + itemSpacing * (columnCount - 1))) / columnCount;
        int imageHeight = widthRatio * imageWidth / heightRatio;
        return new Size(imageWidth, imageHeight);
    }

    /**
     * The poster version of calculateCoverSize; it reads through getDimensionPixelSize2 and
     * getIntegerResource, which give -1 instead of throwing for a null context.
     */
    public static Size calculatePosterSize(Context context, int containerWidth, boolean isPortrait) {
        int itemSpacing = getDimensionPixelSize2(context, 2131165408);
        int horizontalPadding = getDimensionPixelSize2(context, 2131165411);
        int widthRatio = getDimensionPixelSize2(context, 2131165430);
        int heightRatio = getDimensionPixelSize2(context, 2131165431);
        int columnCount = getIntegerResource(context, 2131361877);
        int orientation = context.getResources().getConfiguration().orientation;
        int appOrientation = Application.getAppContext() != null
                ? Application.getAppContext().getResources().getConfiguration().orientation : orientation;
        if (!isPortrait && appOrientation == 2) {
            columnCount = getIntegerResource(context, 2131361876);
        }
        int imageWidth = (containerWidth - (horizontalPadding * 2 + itemSpacing * (columnCount - 1))) / columnCount;
        int imageHeight = widthRatio * imageWidth / heightRatio;
        return new Size(imageWidth, imageHeight);
    }

    /**
     * The banner version: same formula as calculatePosterSize with the banner column-count
     * resources.
     */
    public static Size calculateBannerSize(Context context, int containerWidth, boolean isPortrait) {
        int itemSpacing = getDimensionPixelSize2(context, 2131165408);
        int horizontalPadding = getDimensionPixelSize2(context, 2131165411);
        int widthRatio = getDimensionPixelSize2(context, 2131165430);
        int heightRatio = getDimensionPixelSize2(context, 2131165431);
        int columnCount = getIntegerResource(context, 2131361881);
        int orientation = context.getResources().getConfiguration().orientation;
        int appOrientation = Application.getAppContext() != null
                ? Application.getAppContext().getResources().getConfiguration().orientation : orientation;
        if (!isPortrait && appOrientation == 2) {
            columnCount = getIntegerResource(context, 2131361880);
        }
        int imageWidth = (containerWidth - (horizontalPadding * 2 + itemSpacing * (columnCount - 1))) / columnCount;
        int imageHeight = widthRatio * imageWidth / heightRatio;
        return new Size(imageWidth, imageHeight);
    }

    /**
     * Grid sizing with a single column-count resource and no orientation switch; otherwise the
     * same formula as calculateCoverSize.
     */
    public static Size calculateGridSize(Context context, int containerWidth) {
        int itemSpacing = getDimensionPixelSize2(context, 2131165408);
        int totalHorizontalPadding = getDimensionPixelSize2(context, 2131165411);
        int columnWidthParts = getDimensionPixelSize2(context, 2131166700);
        int columnHeightParts = getDimensionPixelSize2(context, 2131166701);
        int gridColumnCount = getIntegerResource(context, 2131361875);
        int imageWidth = (containerWidth - (totalHorizontalPadding * 2 + itemSpacing * (gridColumnCount - 1))) / gridColumnCount;
        int imageHeight = columnWidthParts * imageWidth / columnHeightParts;
        return new Size(imageWidth, imageHeight);
    }

    /**
     * The text after the last "-" when there is at least one: "a-b-c" gives "c", while "abc" or ""
     * gives "". A trailing "-" is dropped by split, so "a-b-" gives "b".
     */
    public static String getLastSegment(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        String[] list = title.split("-");
        if (list.length < 2) {
            return "";
        }
        return list[list.length - 1];
    }

    // JSON の配列値をカンマ区切りの文字列にして、文字列の Map に変換する
    public static HashMap toStringMap(JsonObject object) {
        try {
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                String key = entry.getKey();
                JsonElement value = entry.getValue();
                if (value.isJsonArray()) {
                    JsonArray array = value.getAsJsonArray();
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < array.size(); i++) {
                        JsonElement element = array.get(i);
                        if (builder.length() == 0) {
                            builder.append(element.getAsString());
                        } else {
                            builder.append("," + element.getAsString());
                        }
                    }
                    if (builder.length() > 0) {
                        object.addProperty(key, builder.toString());
                    }
                }
            }
            return (HashMap) GsonInstrumentation.fromJson(new Gson(), object.toString(),
                    new TypeToken<HashMap<String, String>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A resource id of 0 clears the image; null views are ignored.
     */
    public static void setImageResourceOrClear(ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }
        if (resId != 0) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageBitmap(null);
        }
    }

    /**
     * The screen size class of the application's context.
     */
    public static int getScreenSize() {
        // The size class of the application context; 1 when there is none.
        return getScreenSizeClass(Application.getAppContext());
    }

    /**
     * Maps the configuration's size bits to three classes: xlarge (4) gives 3, large (3) gives 2,
     * and small, normal or undefined give 1; a null context gives 1.
     */
    public static int getScreenSizeClass(Context context) {
        if (context == null) {
            return 1;
        }
        int screenSize = context.getResources().getConfiguration().screenLayout & 0xf;
        if (screenSize >= 4) {
            return 3;
        } else if (screenSize >= 3) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Runs the offline expiry check for the selected storage. A last check time earlier than now
     * plus 30 minutes is normal: if online, playable-duration starts are reset first, then each
     * download is checked by date. Otherwise every download is expired. For example, last checked
     * at 12:00 and now 11:00: the limit is 11:30, 12:00 is not before it, so all are expired.
     */
    public static void checkDownloadExpiry(Activity activity) {
        if (activity == null || activity.isDestroyed()){
            return;
        }
        Log.i(TAG, "[期限切れチェック] checkExpired");
        StorageId storageId = Application.getInstance().getStorageManager().getSelectedStorageId();
        String profileId = PreferenceUtil.getProfileId(activity);

        long lastCheckedTime = PreferenceUtil.getLastCheckedTime(activity);

        // 記録時刻が現在時刻+30分以上先なら端末の時刻が巻き戻されたとみなす
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 30);

        if (lastCheckedTime < calendar.getTime().getTime()) {
            if (isNetworkConnected(activity)) {
                Log.i(TAG, "[期限切れチェック] オンライン状態->オフライン再生時間をリセット resetPlayableDuration");
                resetPlayableDuration(storageId, profileId);
            }

            Utils.checkExpiredDownloads(storageId);
        } else {
            Log.i(TAG, "[期限切れチェック] 30分以上巻き戻っている->期限切れにする : expireAll");
            Utils.expireAllDownloads(storageId);
        }

    }

    public @interface Codec {}

    public @interface DEVICE_SIZE {}

    /**
     * Point purchase and use: only two states are told apart.
     */
    public enum PointAvailability {
        AVAILABLE,
        NOT_AVAILABLE
    }

    /**
     * Points are not offered on Fire TV builds, nor while the config's point toggle is off.
     */
    public static PointAvailability getPointAvailability() {
        if (isPointsUnsupported()) {
            return PointAvailability.NOT_AVAILABLE;
        }
        Config config = Config.getInstance(Application.getAppContext());
        if (config.point != null && config.point.isToggleOff()) {
            return PointAvailability.NOT_AVAILABLE;
        }
        return PointAvailability.AVAILABLE;
    }

    /**
     * Fire TV builds sell no points through Google Play and use the Fire TV screens.
     */
    public static boolean isPointsUnsupported() {
        return isFireTvBuild();
    }

    public static boolean isAladdinTypeModel() {
        return isModelListed(Config.getInstance(Application.getAppContext()).aladdinType);
    }

    public static boolean isAladdin1AndZ6Model() {
        return isModelListed(Config.getInstance(Application.getAppContext()).aladdin1AndZ6);
    }

    /**
     * An exact match of the device model against a config list; a null list means not listed.
     */
    private static boolean isModelListed(List<String> models) {
        return models != null && models.contains(Build.MODEL);
    }

    /**
     * The context is not used; only the device-specific feature setting decides.
     */
    public static boolean isAutoPlaySettingSupported(Context context) {
        return isFeatureEnabled("auto_play");
    }

    /**
     * The context is not used; only the device-specific feature setting decides.
     */
    public static boolean isNextEpisodeSettingSupported(Context context) {
        return isFeatureEnabled("next_episode");
    }

    /**
     * 4K, HDR and surround badges need a Widevine L1 device.
     */
    public static boolean isPlatformSupported(Context context) {
        return LicenseUtils.isL1Device(context);
    }

    /**
     * Makes the link spans of the text clickable.
     */
    public static void setupDocumentLink(Activity activity, TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Full physical display size, system bars included, like getRealDisplaySize.
     */
    public static Point getDisplaySize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }

    /**
     * Works on a clone, so the caller's calendar keeps its time; the result is midnight of the
     * same day in the calendar's own zone.
     */
    public static Calendar getStartOfDay(Calendar calendar) {
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    /**
     * Works on a clone; the result is 23:59:59.999 of the same day, the last millisecond before
     * the next day's start.
     */
    public static Calendar getEndOfDay(Calendar calendar) {
        Calendar end = (Calendar) calendar.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        return end;
    }

    /**
     * Only episodes and series carry resolution info; anything else is not 4K.
     */
    public static boolean isEpisode4KResolution(Meta meta) {
        DisplayResolution resolution = null;
        if (meta instanceof EpisodeMeta) {
            resolution = ((EpisodeMeta) meta).displayResolution;
        } else if (meta instanceof SeriesMeta) {
            resolution = ((SeriesMeta) meta).displayResolution;
        }
        return resolution != null && resolution.isSupported4kUDH();
    }

    /**
     * True for a 4K frame: at least 3840 pixels on its longer side, as isSupported4K counts it.
     */
    public static boolean isSize4K(Point size) {
        return Math.max(size.x, size.y) >= 3840;
    }

    /**
     * True when the display offers a mode at least 3840 pixels wide.
     */
    public static boolean isSupported4K(Context context) {
        if (context == null) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Every mode the display offers counts, not only the current one, and the larger of its
        // two sides is tested, so portrait-listed modes qualify as well.
        for (Display.Mode mode : windowManager.getDefaultDisplay().getSupportedModes()) {
            if (Math.max(mode.getPhysicalWidth(), mode.getPhysicalHeight()) >= 3840) {
                return true;
            }
        }
        return false;
    }

    /**
     * The account id stored at login, or null when none is stored.
     */
    public static String getAccountId() {
        AccountEntity account = PreferenceUtil.getAccountEntity(Application.getAppContext());
        return account != null ? account.getAccountId() : null;
    }

    /**
     * The account's member id: the main profile's uuid_in_schema from the stored token, or null.
     */
    public static String getMemberId() {
        UserToken token = UserToken.getInstance(Application.getAppContext());
        return token.mainProfile != null ? token.mainProfile.uuid_in_schema : null;
    }

    /**
     * Google Play billing is not offered in the Fire TV build (its store is Amazon's).
     */
    public static boolean isBillingUnsupported() {
        return isFireTvBuild();
    }

    /**
     * Opens the address in the browser.
     */
    public static void openUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Links that leave the app for the web are not offered in the Fire TV build (its store's rule).
     */
    public static boolean shouldHideExternalLink() {
        return isFireTvBuild();
    }

    /**
     * Tints the image in one colour, keeping its shape.
     */
    public static void setTint(Context context, ImageView imageView, int color) {
        if (imageView != null) {
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color));
        }
    }

    // phonehome: the phone top's category list shows its logos from drawable resources.
    public static void loadImage(ImageView imageView, int drawableRes) {
        // Sets the resource directly; the view must be non-null.
        imageView.setImageResource(drawableRes);
    }

    // phoneplayer: members the embedded player (StreaksPlayerFragment) calls.

    /** 0: AVC, 1: HEVC when compress mode is on and the device decodes it (VOD only); VP9 (2) is not chosen here. */
    public static int getVideoCodec(boolean isRealTime) {
        if (!isRealTime && PreferenceUtil.isCompressModeEnabled(Application.getAppContext())
                && MediaCodecHelper.getInstance().isHighEfficiencyCodecSupported()) {
            return 1;
        }
        return 0;
    }

    /** Bytes free where the app keeps its offline files. */
    public static long getFreeStorageSize() {
        // Free bytes on the volume that holds the app's internal files directory.
        return getAvailableBytes(Application.getAppContext().getFilesDir().getPath());
    }

    public static VODType toStoreType(boolean isStore) {
        return isStore ? VODType.TVOD : VODType.SVOD;
    }

    /**
     * Loads the file at path through Glide; view and path must be non-null.
     */
    public static void loadImageFromFile(ImageView imageView, String path) {
        Glide.with(imageView.getContext()).load(new File(path)).into(imageView);
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getNetworkType() {
        return getNetworkTypeName(Application.getAppContext());
    }

    /** The window's brightness can be set unless the activity shares the screen. */
    public static boolean canControlBrightness(FragmentActivity activity) {
        // In multi-window mode the method answers false, and a null activity also gives false.
        return activity != null && !activity.isInMultiWindowMode();
    }

    /**
     * Below API 33 (TIRAMISU) notifications need no runtime grant, so the answer is true there.
     */
    public static boolean hasNotificationPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(context,
                "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the permission is already held; otherwise asks for it and answers false. */
    public static boolean requestNotificationPermission(Fragment fragment, int requestCode) {
        // The fragment's result callback receives the user's answer under requestCode.
        if (hasNotificationPermission(fragment.requireContext())) {
            return true;
        }
        fragment.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, requestCode);
        return false;
    }

    /** A secure surface where the device plays protected content at Widevine L1. */
    public static boolean isSecureSurfaceRequired() {
        return PreferenceUtil.isWidevineL1Supported(Application.getAppContext());
    }

    // episode: the linear page's channel list (EpisodeFragment), from the channel metas of its palette.
    public static List<LinearChannel> getLinearChannels(List<Meta> metas) {
        // Unlike toLinearChannels, a null list gives an empty result and a meta without a name
        // gives a channel with a null name; it uses getText and getThumbnailUrl.
        List<LinearChannel> channels = new ArrayList<>();
        if (metas != null) {
            for (Meta meta : metas) {
                channels.add(new LinearChannel(meta.metaId, meta.name != null ? meta.name.getText() : null, meta.getThumbnailUrl()));
            }
        }
        return channels;
    }
}
