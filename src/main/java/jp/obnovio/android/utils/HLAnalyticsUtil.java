package jp.obnovio.android.utils;

import jp.obnovio.android.common.Log;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Random;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.model.DisplayString;
import jp.obnovio.android.model.UserProfile;

public class HLAnalyticsUtil {
    /**
     * Tag used by every Log call in the class; each message text also starts with an [ANALYTICS]
     * marker.
     */
    public final static String logTag = "HLAnalyticsUtil";

    private static int sampleDivisor = 10;  // thinモードの場合の間引き割合
    /**
     * Sending policy read by shouldSend: 2 sends every hit, 0 sends none, and any other value
     * sends a random share set by sampleDivisor. setMode logs 1 as THIN. The field starts at 2,
     * the same value resetMode restores.
     */
    private static int mode = 2;

    /**
     * Screen view without profile dimensions. A null or empty navigationStr is replaced by a fixed
     * resource string, so an empty caller value never reaches dimension 5 as empty.
     */
    public static void trackScreen728(Activity activity, String navigationStr) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820728),
                TextUtils.isEmpty(navigationStr) ? activity.getString(2131820691) : navigationStr, false);
    }

    /**
     * Screen name and navigation both come from fixed resources, so each call sends the same
     * screen view. Only shouldSend and the current profile's id vary.
     */
    public static void trackScreen757(Activity activity) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820757), activity.getString(2131820712), false);
    }

    /**
     * Unlike most event methods here, it does not check context for null, so callers must pass a
     * live context: the first getString call would throw a NullPointerException. The label is the
     * same resource string that executeSendScreenTracking uses as notAvailable.
     */
    public static void trackEvent748Category659(Context context, String itemName) {
        String screenName = context.getString(2131820748);
        String eventCategory = context.getString(2131820659);
        String eventAction = context.getString(2131820614);
        String navigationStr = context.getString(2131820693);
        String eventLabel = context.getString(2131820588);
        // The screen name is handed to HLCrashlyticsUtil before the builder records its keys and
        // before sendEvent runs shouldSend, so it is recorded even when sampling later drops the
        // hit.
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEventWithItem(eventCategory, eventAction, eventLabel, navigationStr, itemName));
    }

    /**
     * The top screen's sign-up tap. The tap is counted by the button event that the caller sends
     * with it; no tracker event of its own is named for it.
     */
    public static void trackEventDefault(Context context) {
    }

    /**
     * Event with all four fields fixed by resources. buildEvent puts the navigation string into
     * dimension 5 and sets no tap dimensions.
     */
    public static void trackEvent757Category654(Context context) {
        if (context == null) return;
        String screenName = context.getString(2131820757);
        String eventCategory = context.getString(2131820654);
        String eventAction = context.getString(2131820628);
        String eventLabel = context.getString(2131820675);
        String navigationStr = context.getString(2131820712);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEvent(eventCategory, eventAction, eventLabel, navigationStr));
    }

    /**
     * Tap on an item inside a category. The label joins both names with a slash, so
     * tapCategoryName "A" and tapItemName "B" give "A/B"; a null name becomes the text "null".
     * Both positions are sent as decimal text in dimensions 12 and 13, so 2 becomes "2".
     */
    public static void trackEvent731Category665(Context context, String navigationStr, String tapCategoryName, String tapItemName,
                                                int categoryPosition, int itemPosition) {
        if (context == null) return;
        String screenName = context.getString(2131820731);
        String eventCategory = context.getString(2131820665);
        String eventAction = context.getString(2131820600);
        String eventLabel = tapCategoryName + "/" + tapItemName;
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildScreenTapEvent(eventCategory, eventAction, eventLabel, navigationStr, tapCategoryName,
                tapItemName, String.valueOf(categoryPosition), String.valueOf(itemPosition)));
    }

    /**
     * itemName is sent both as the event label and as dimension 11. buildScreenEvent records every
     * field with HLCrashlyticsUtil, empty ones included.
     */
    public static void trackEvent761Category664(Context context, String navigationStr, String itemName, int position) {
        if (context == null) return;
        String screenName = context.getString(2131820761);
        String eventCategory = context.getString(2131820664);
        String eventAction = context.getString(2131820629);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildScreenEvent(eventCategory, eventAction, itemName, navigationStr, itemName,
                String.valueOf(position)));
    }

    /**
     * Skips logScreenName and, through buildItemEventWithoutCrashlytics, every HLCrashlyticsUtil
     * call. Apart from the hit itself, this tap leaves only a Log.i line.
     */
    public static void trackEvent731Category649(Context context, String navigationStr, String itemName, int position) {
        if (context == null) return;
        sendEvent(context, context.getString(2131820731),
                buildItemEventWithoutCrashlytics(context.getString(2131820649), context.getString(2131820598), itemName,
                        navigationStr, itemName, String.valueOf(position)));
    }

    /**
     * navigationStr passes through unchanged. executeSendScreenTracking replaces a null value with
     * the notAvailable string, but sends an empty one as is.
     */
    public static void trackScreen761(Activity activity, String navigationStr) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820761), navigationStr, false);
    }

    /**
     * Same hit shape as trackEvent731Category649, but built by buildItemEvent, which records the
     * non-empty fields with HLCrashlyticsUtil after the screen name.
     */
    public static void trackEvent731Category648(Context context, String navigationStr, String itemName, int position) {
        if (context == null) return;
        String screenName = context.getString(2131820731);
        String eventCategory = context.getString(2131820648);
        String eventAction = context.getString(2131820600);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildItemEvent(eventCategory, eventAction, itemName, navigationStr, itemName,
                String.valueOf(position)));
    }

    /**
     * Tap on an item that has no category. tapCategoryName and tapCategoryPosition both take the
     * resource string that executeSendScreenTracking uses as notAvailable, so dimensions 10 and 12
     * carry that text instead of being null.
     */
    public static void trackEvent760Category665(Context context, String itemName, int position) {
        if (context == null) return;
        String screenName = context.getString(2131820760);
        String eventCategory = context.getString(2131820665);
        String eventAction = context.getString(2131820630);
        String navigationStr = context.getString(2131820714);
        String tapCategoryName = context.getString(2131820588);
        String tapCategoryPosition = context.getString(2131820588);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildScreenTapEvent(eventCategory, eventAction, itemName, navigationStr, tapCategoryName,
                itemName, tapCategoryPosition, String.valueOf(position)));
    }

    /**
     * Tap on a whole category, the mirror of the item-only case. tapItemName and tapItemPosition
     * take the notAvailable resource string, the label is the category name alone, and only the
     * category position is numeric.
     */
    public static void trackEvent731Category650(Context context, String navigationStr, String tapCategoryName, int categoryPosition) {
        if (context == null) return;
        String screenName = context.getString(2131820731);
        String eventCategory = context.getString(2131820650);
        String eventAction = context.getString(2131820600);
        String tapItemName = context.getString(2131820588);
        String tapItemPosition = context.getString(2131820588);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildScreenTapEvent(eventCategory, eventAction, tapCategoryName, navigationStr, tapCategoryName,
                tapItemName, String.valueOf(categoryPosition), tapItemPosition));
    }

    /**
     * Fixed screen and fixed navigation, both from resources, and no profile dimensions.
     */
    public static void trackScreen760(Activity activity) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820760), activity.getString(2131820714), false);
    }

    /**
     * Passes useProfile true, so when a profile is current its age and sex go to dimensions 3 and
     * 4.
     */
    public static void trackScreen731(Activity activity, String navigationStr) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820731), navigationStr, true);
    }

    /**
     * With a non-empty label, the event label is navigationStr + "/" + label: "N" and "x" give
     * "N/x". With a null or empty label it is navigationStr alone, and buildEventWithTaps then
     * leaves dimension 10 unset. The same resource navigation string fills dimension 5 in both
     * cases.
     */
    public static void trackEventWithNavigation(Context context, String label) {
        if (context == null) return;
        String screenName = context.getString(2131820731);
        String eventCategory = context.getString(2131820662);
        String eventAction = context.getString(2131820631);
        String navigationStr = context.getString(2131820680);
        sendEvent(context, screenName, buildEventWithTaps(eventCategory, eventAction,
                label != null && !TextUtils.isEmpty(label) ? navigationStr + "/" + label : navigationStr, navigationStr, label,
                null, null));
    }

    public static void trackScreen733(Activity activity) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820733), activity.getString(2131820695), false);
    }

    /**
     * switchOn picks both the screen name and the navigation resource. isSwitchOn independently
     * picks the item name, which is joined to the navigation with a slash for the label and also
     * goes to dimension 11. No tap category or position is set.
     */
    public static void trackEventWithToggle(Context context, boolean switchOn, boolean isSwitchOn) {
        if (context == null) return;
        String screenName;
        if (switchOn) {
            screenName = context.getString(2131820762);
        } else {
            screenName = context.getString(2131820757);
        }
        String eventCategory = context.getString(2131820663);
        String eventAction = context.getString(2131820632);
        String navigationStr = switchOn ? context.getString(2131820682) : context.getString(2131820683);
        String itemName = isSwitchOn ? context.getString(2131820668) : context.getString(2131820669);

        // Null tap category and position mean buildEventWithTaps sets neither dimension 10 nor 13.
        sendEvent(context, screenName, buildEventWithTaps(eventCategory, eventAction, navigationStr + "/" + itemName, navigationStr, null, itemName, null));
    }

    /**
     * Like trackEvent748Category659, there is no null check, so context must be non-null before
     * the first getString call.
     */
    public static void trackEvent752Category659(Context context, String itemName) {
        String screenName = context.getString(2131820752);
        String eventCategory = context.getString(2131820659);
        String eventAction = context.getString(2131820615);
        String navigationStr = context.getString(2131820696);
        String eventLabel = context.getString(2131820588);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEventWithItem(eventCategory, eventAction, eventLabel, navigationStr, itemName));
    }

    /**
     * Same shape as trackEvent761Category664, with a different screen and action. The label and
     * dimension 11 are both itemName, and position goes to dimension 13 as text.
     */
    public static void trackEvent763Category664(Context context, String navigationStr, String itemName, int position) {
        if (context == null) return;
        String screenName = context.getString(2131820763);
        String eventCategory = context.getString(2131820664);
        String eventAction = context.getString(2131820635);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildScreenEvent(eventCategory, eventAction, itemName, navigationStr, itemName,
                String.valueOf(position)));
    }

    /**
     * Item tap without a category. The tap category name and position carry the notAvailable
     * resource string, and the navigation is fixed by a resource.
     */
    public static void trackEvent730Category665(Context context, String itemName, int position) {
        if (context == null) return;
        String screenName = context.getString(2131820730);
        String eventCategory = context.getString(2131820665);
        String eventAction = context.getString(2131820595);
        String navigationStr = context.getString(2131820692);
        String tapCategoryName = context.getString(2131820588);
        String tapCategoryPosition = context.getString(2131820588);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildScreenTapEvent(eventCategory, eventAction, itemName, navigationStr, tapCategoryName,
                itemName, tapCategoryPosition, String.valueOf(position)));
    }

    /**
     * navigationStr is passed through; a null value becomes notAvailable downstream.
     */
    public static void trackScreen763(Activity activity, String navigationStr) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820763), navigationStr, false);
    }

    /**
     * As in trackScreen728, an empty or null navigationStr falls back to a fixed resource string
     * before sending.
     */
    public static void trackScreen730(Activity activity, String navigationStr) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820730),
                TextUtils.isEmpty(navigationStr) ? activity.getString(2131820692) : navigationStr, false);
    }

    /**
     * Category-and-item tap whose label joins the two names with "/"; both positions are sent as
     * text.
     */
    public static void trackEvent766Category665(Context context, String navigationStr, String tapCategoryName, String tapItemName,
                                                int categoryPosition, int itemPosition) {
        if (context == null) return;
        String screenName = context.getString(2131820766);
        String eventCategory = context.getString(2131820665);
        String eventAction = context.getString(2131820636);
        String eventLabel = tapCategoryName + "/" + tapItemName;
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildScreenTapEvent(eventCategory, eventAction, eventLabel, navigationStr, tapCategoryName,
                tapItemName, String.valueOf(categoryPosition), String.valueOf(itemPosition)));
    }

    /**
     * Same label rule as trackEvent766Category665: category "/" item, with both positions
     * converted by String.valueOf.
     */
    public static void trackEvent732Category665(Context context, String navigationStr, String tapCategoryName, String tapItemName,
                                                int categoryPosition, int itemPosition) {
        if (context == null) return;
        String screenName = context.getString(2131820732);
        String eventCategory = context.getString(2131820665);
        String eventAction = context.getString(2131820599);
        String eventLabel = tapCategoryName + "/" + tapItemName;
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildScreenTapEvent(eventCategory, eventAction, eventLabel, navigationStr, tapCategoryName,
                tapItemName, String.valueOf(categoryPosition), String.valueOf(itemPosition)));
    }

    /**
     * Category-only tap: the item name and item position carry the notAvailable resource string,
     * and the label is the category name.
     */
    public static void trackEvent766Category650(Context context, String navigationStr, String tapCategoryName, int categoryPosition) {
        if (context == null) return;
        String screenName = context.getString(2131820766);
        String eventCategory = context.getString(2131820650);
        String eventAction = context.getString(2131820636);
        String tapItemName = context.getString(2131820588);
        String tapItemPosition = context.getString(2131820588);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildScreenTapEvent(eventCategory, eventAction, tapCategoryName, navigationStr, tapCategoryName,
                tapItemName, String.valueOf(categoryPosition), tapItemPosition));
    }

    /**
     * Records nothing with HLCrashlyticsUtil, not even the screen name; only Log.i and the hit
     * itself.
     */
    public static void trackEvent732Category649(Context context, String navigationStr, String itemName, int position) {
        if (context == null) return;
        sendEvent(context, context.getString(2131820732),
                buildItemEventWithoutCrashlytics(context.getString(2131820649), context.getString(2131820598), itemName,
                        navigationStr, itemName, String.valueOf(position)));
    }

    /**
     * Navigation passed through; screen name from a resource.
     */
    public static void trackScreen766(Activity activity, String navigationStr) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820766), navigationStr, false);
    }

    /**
     * Item tap built by buildItemEvent, which skips empty values when recording keys but always
     * sets dimensions 5, 11 and 13.
     */
    public static void trackEvent732Category648(Context context, String navigationStr, String itemName, int position) {
        if (context == null) return;
        String screenName = context.getString(2131820732);
        String eventCategory = context.getString(2131820648);
        String eventAction = context.getString(2131820599);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildItemEvent(eventCategory, eventAction, itemName, navigationStr, itemName,
                String.valueOf(position)));
    }

    /**
     * The caller supplies only the navigation; category, action and label are fixed resources.
     */
    public static void trackEvent721Category654(Context context, String navigationStr) {
        if (context == null) return;
        String screenName = context.getString(2131820721);
        String eventCategory = context.getString(2131820654);
        String eventAction = context.getString(2131820590);
        String eventLabel = context.getString(2131820675);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEvent(eventCategory, eventAction, eventLabel, navigationStr));
    }

    /**
     * Category-only tap on the same screen as trackEvent732Category665, with the item fields set
     * to the notAvailable string.
     */
    public static void trackEvent732Category650(Context context, String navigationStr, String tapCategoryName, int categoryPosition) {
        if (context == null) return;
        String screenName = context.getString(2131820732);
        String eventCategory = context.getString(2131820650);
        String eventAction = context.getString(2131820599);
        String tapItemName = context.getString(2131820588);
        String tapItemPosition = context.getString(2131820588);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildScreenTapEvent(eventCategory, eventAction, tapCategoryName, navigationStr, tapCategoryName,
                tapItemName, String.valueOf(categoryPosition), tapItemPosition));
    }

    /**
     * Fixed screen and navigation from resources.
     */
    public static void trackScreen767(Activity activity) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820767), activity.getString(2131820716), false);
    }

    /**
     * Passes useProfile true, so the profile's age and sex are sent when a profile is current.
     */
    public static void trackScreen732(Activity activity, String navigationStr) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820732), navigationStr, true);
    }

    /**
     * Screen view named by the caller's string. No navigation, series or asset is passed, so
     * dimensions 5 to 9 all carry the notAvailable string, and useProfile false leaves age and sex
     * null.
     */
    public static void trackScreen(Activity activity, String screenName) {
        if (activity == null) return;
        sendScreenFlagged(activity, screenName, false);
    }

    /**
     * Navigation comes from a resource, not the caller. The label is category "/" item, and both
     * positions are sent as text.
     */
    public static void trackEvent741Category665(Context context, String tapCategoryName, String tapItemName, int categoryPosition,
                                                int itemPosition) {
        if (context == null) return;
        String screenName = context.getString(2131820741);
        String eventCategory = context.getString(2131820665);
        String eventAction = context.getString(2131820611);
        String eventLabel = tapCategoryName + "/" + tapItemName;
        String navigationStr = context.getString(2131820702);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildScreenTapEvent(eventCategory, eventAction, eventLabel, navigationStr, tapCategoryName,
                tapItemName, String.valueOf(categoryPosition), String.valueOf(itemPosition)));
    }

    /**
     * Returns to the fields' starting values, mode 2 and divisor 10. It goes through setMode, so
     * the change is logged.
     */
    public static void resetMode() {
        setMode(2, 10);
    }

    public static void trackScreen741(Activity activity) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820741), activity.getString(2131820702), false);
    }

    /**
     * Stores both values without checks. sampleDivisor must be positive whenever mode is neither 0
     * nor 2, because shouldSend then passes it to Random.nextInt, which throws
     * IllegalArgumentException for a bound of zero or below.
     */
    public static void setMode(int mode, int sampleDivisor) {
        // The log names modes 0, 1 and 2 as NEVER, THIN and ALL, and prints any other mode as its
        // number.
        Log.print(logTag, "[ANALYTICS] setMode mode:" + (mode == 0 ? "NEVER" : (mode == 1 ? "THIN" : (mode == 2 ? "ALL" : (Object) Integer.valueOf(mode))))
                + ", 間引き割合:" + sampleDivisor);
        HLAnalyticsUtil.mode = mode;
        HLAnalyticsUtil.sampleDivisor = sampleDivisor;
    }

    /**
     * Fixed screen and navigation from resources, without profile dimensions.
     */
    public static void trackScreen734(Activity activity) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820734), activity.getString(2131820697), false);
    }

    /**
     * The same screen and navigation as trackScreen734, with the fixed label shared by the other
     * buildEvent callers.
     */
    public static void trackEvent734Category654(Context context) {
        if (context == null) return;
        String screenName = context.getString(2131820734);
        String eventCategory = context.getString(2131820654);
        String eventAction = context.getString(2131820601);
        String eventLabel = context.getString(2131820675);
        String navigationStr = context.getString(2131820697);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEvent(eventCategory, eventAction, eventLabel, navigationStr));
    }

    /**
     * Screen and navigation both fixed by resources.
     */
    public static void trackScreen735(Activity activity) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820735), activity.getString(2131820698), false);
    }

    /**
     * Screen view without navigation and without profile; every descriptive dimension gets the
     * notAvailable string.
     */
    public static void trackScreenPlainNoFlag(Activity activity) {
        if (activity == null) return;
        sendScreenFlagged(activity, activity.getString(2131820736), false);
    }

    /**
     * itemPosition arrives already as text and goes to dimension 13 only when non-empty. No tap
     * category is sent, and itemName is both label and dimension 11.
     */
    public static void trackEvent736Category651(Context context, String itemName, String itemPosition) {
        if (context == null) return;
        sendEvent(context, context.getString(2131820736),
                buildEventWithTaps(context.getString(2131820651), context.getString(2131820604), itemName,
                        context.getString(2131820681), null, itemName, itemPosition));
    }

    /**
     * Sends with an empty screen name, which sendEvent still sets on the shared tracker.
     * labelResId must be a valid string resource, or getString throws Resources.NotFoundException.
     * Navigation and all tap fields are null, so buildEventWithTaps sets none of those dimensions.
     */
    public static void trackEventWithTextRes(Context context, int labelResId) {
        if (context == null) return;
        sendEvent(context, "", buildEventWithTaps(context.getString(2131820653),
                context.getString(2131820608), context.getString(labelResId), null, null, null, null));
    }

    /**
     * Same as trackEventWithTextRes except for the action resource.
     */
    public static void trackEventWithTextResAlt(Context context, int labelResId) {
        if (context == null) return;
        sendEvent(context, "", buildEventWithTaps(context.getString(2131820653),
                context.getString(2131820609), context.getString(labelResId), null, null, null, null));
    }

    /**
     * One of the screen views sent with useProfile true, so the profile's age and sex are attached
     * when a profile exists.
     */
    public static void trackScreen738(Activity activity) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820738), activity.getString(2131820700), true);
    }

    /**
     * 条件によってGA送信するかどうか決定する。
     */
    private static synchronized boolean shouldSend() {
        // Mode 2 returns before any random draw and mode 0 always refuses. Only other modes reach
        // the sampler below.
        if (mode == 2) {
            return true;
        } else if (mode == 0) {
            return false;
        }
        // nextInt(sampleDivisor) yields 0 to sampleDivisor-1, and only 0 passes: with the default
        // 10, the ten values 0..9 let about one call in ten send. The method is synchronized on
        // the class, so concurrent callers decide one at a time.
        int random = new Random().nextInt(sampleDivisor);
        Log.i(logTag, "[ANALYTICS] 乱数値:" + random);
        return random == 0;
    }

    /**
     * Same shape as trackEvent736Category651, but the caller supplies the navigation.
     */
    public static void trackEvent737Category657(Context context, String navigationStr, String itemName, String itemPosition) {
        if (context == null) return;
        sendEvent(context, context.getString(2131820737),
                buildEventWithTaps(context.getString(2131820657), context.getString(2131820607), itemName, navigationStr,
                        null, itemName, itemPosition));
    }

    /**
     * Records each field with HLCrashlyticsUtil, nulls included, then builds the event with
     * navigationStr always in dimension 5. These records are made when the builder is built, which
     * happens before sendEvent's sampling check, so they happen even for hits that are dropped.
     */
    private static HitBuilders.EventBuilder buildEvent(String eventCategory, String eventAction, String eventLabel, String navigationStr) {
        HLCrashlyticsUtil.logKeyValue("EventCategory", eventCategory);
        HLCrashlyticsUtil.logKeyValue("EventAction", eventAction);
        HLCrashlyticsUtil.logKeyValue("EventLabel", eventLabel);
        HLCrashlyticsUtil.logKeyValue("NavigationStr", navigationStr);
        // The empty-key entry closes this group of records. Each builder that records keys, and
        // the screen-view path, end their group the same way.
        HLCrashlyticsUtil.logKeyValue("", "******");
        Log.i(logTag, "[ANALYTICS] イベントトラッキング eventCategory:" + eventCategory + ", eventAction:" + eventAction
                + ", eventLabel:" + eventLabel + ", navigationStr:" + navigationStr);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(eventCategory);
        builder.setAction(eventAction);
        builder.setLabel(eventLabel);
        builder.setCustomDimension(5, navigationStr);
        return builder;
    }

    /**
     * Screen view with series and asset details. Any of them that is null is sent as the
     * notAvailable string in dimensions 6 to 9.
     */
    public static void trackScreen740(Activity activity, String navigationStr, String seriesName, String seriesId,
                                      String assetName, String assetId) {
        if (activity == null) return;
        sendScreenDetailed(activity, activity.getString(2131820740), navigationStr, seriesName, seriesId, assetName, assetId, false);
    }

    /**
     * Each optional field (navigation, tap category, tap item, item position) is recorded and put
     * into its dimension only when non-empty, so callers pass null to leave a dimension unset.
     * Category, action and label are always set, even when null.
     */
    private static HitBuilders.EventBuilder buildEventWithTaps(String eventCategory, String eventAction, String eventLabel, String navigationStr,
                                                               String tapCategoryName, String tapItemName, String tapItemPosition) {
        HLCrashlyticsUtil.logKeyValue("EventCategory", eventCategory);
        HLCrashlyticsUtil.logKeyValue("EventAction", eventAction);
        HLCrashlyticsUtil.logKeyValue("EventLabel", eventLabel);
        if (!TextUtils.isEmpty(navigationStr)) {
            HLCrashlyticsUtil.logKeyValue("NavigationStr", navigationStr);
        }
        if (!TextUtils.isEmpty(tapCategoryName)) {
            HLCrashlyticsUtil.logKeyValue("TapCategoryName", tapCategoryName);
        }
        if (!TextUtils.isEmpty(tapItemName)) {
            HLCrashlyticsUtil.logKeyValue("TapItemName", tapItemName);
        }
        if (!TextUtils.isEmpty(tapItemPosition)) {
            HLCrashlyticsUtil.logKeyValue("TapItemPosition", tapItemPosition);
        }
        HLCrashlyticsUtil.logKeyValue("", "******");
        // The log line also drops empty optional fields, so it shows the same fields that were
        // recorded.
        Log.i(logTag, "[ANALYTICS] イベントトラッキング eventCategory:" + eventCategory + ", eventAction:" + eventAction
                + ", eventLabel:" + eventLabel + (TextUtils.isEmpty(navigationStr) ? "" : (", navigationStr:" + navigationStr))
                + (TextUtils.isEmpty(tapCategoryName) ? "" : (", categoryName:" + tapCategoryName))
                + (TextUtils.isEmpty(tapItemName) ? "" : (", itemName:" + tapItemName))
                + (TextUtils.isEmpty(tapItemPosition) ? "" : (", itemPosition:" + tapItemPosition)));
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(eventCategory);
        builder.setAction(eventAction);
        builder.setLabel(eventLabel);
        if (!TextUtils.isEmpty(navigationStr)) {
            builder.setCustomDimension(5, navigationStr);
        }
        if (!TextUtils.isEmpty(tapCategoryName)) {
            builder.setCustomDimension(10, tapCategoryName);
        }
        if (!TextUtils.isEmpty(tapItemName)) {
            builder.setCustomDimension(11, tapItemName);
        }
        if (!TextUtils.isEmpty(tapItemPosition)) {
            builder.setCustomDimension(13, tapItemPosition);
        }
        return builder;
    }

    /**
     * itemName is sent as the label and as dimension 11, and the caller's navigation goes to
     * dimension 5.
     */
    public static void trackEvent740Category656(Context context, String navigationStr, String itemName) {
        if (context == null) return;
        String screenName = context.getString(2131820740);
        String eventCategory = context.getString(2131820656);
        String eventAction = context.getString(2131820610);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEventWithItem(eventCategory, eventAction, itemName, navigationStr, itemName));
    }

    /**
     * Builds the same hit and records the same keys as buildEvent. Its one caller,
     * trackEventWithTags, passes the joined tags as both label and navigation.
     */
    private static HitBuilders.EventBuilder buildNavigationEvent(String eventCategory, String eventAction, String eventLabel, String navigationStr) {
        HLCrashlyticsUtil.logKeyValue("EventCategory", eventCategory);
        HLCrashlyticsUtil.logKeyValue("EventAction", eventAction);
        HLCrashlyticsUtil.logKeyValue("EventLabel", eventLabel);
        HLCrashlyticsUtil.logKeyValue("NavigationStr", navigationStr);
        HLCrashlyticsUtil.logKeyValue("", "******");
        Log.i(logTag, "[ANALYTICS] イベントトラッキング eventCategory:" + eventCategory + ", eventAction:" + eventAction
                + ", eventLabel:" + eventLabel + ", navigationStr:" + navigationStr);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(eventCategory);
        builder.setAction(eventAction);
        builder.setLabel(eventLabel);
        builder.setCustomDimension(5, navigationStr);
        return builder;
    }

    /**
     * Navigation comes from a resource. The label joins category and item with "/", and both
     * positions are sent as text.
     */
    public static void trackEvent739Category665(Context context, String tapCategoryName, String tapItemName, int categoryPosition,
                                                int itemPosition) {
        if (context == null) return;
        String screenName = context.getString(2131820739);
        String eventCategory = context.getString(2131820665);
        String eventAction = context.getString(2131820612);
        String eventLabel = tapCategoryName + "/" + tapItemName;
        String navigationStr = context.getString(2131820701);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildScreenTapEvent(eventCategory, eventAction, eventLabel, navigationStr, tapCategoryName,
                tapItemName, String.valueOf(categoryPosition), String.valueOf(itemPosition)));
    }

    /**
     * Like buildEvent with one more field: keyword is recorded under SearchKeyword and sent in
     * dimension 14. Both dimensions are set even when null.
     */
    private static HitBuilders.EventBuilder buildEventWithKeyword(String eventCategory, String eventAction, String eventLabel, String navigationStr,
                                                                  String keyword) {
        HLCrashlyticsUtil.logKeyValue("EventCategory", eventCategory);
        HLCrashlyticsUtil.logKeyValue("EventAction", eventAction);
        HLCrashlyticsUtil.logKeyValue("EventLabel", eventLabel);
        HLCrashlyticsUtil.logKeyValue("NavigationStr", navigationStr);
        HLCrashlyticsUtil.logKeyValue("SearchKeyword", keyword);
        HLCrashlyticsUtil.logKeyValue("", "******");
        Log.i(logTag, "[ANALYTICS] イベントトラッキング eventCategory:" + eventCategory + ", eventAction:" + eventAction
                + ", eventLabel:" + eventLabel + ", navigationStr:" + navigationStr + ", keyword:" + keyword);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(eventCategory);
        builder.setAction(eventAction);
        builder.setLabel(eventLabel);
        builder.setCustomDimension(5, navigationStr);
        builder.setCustomDimension(14, keyword);
        return builder;
    }

    /**
     * Shares its screen and navigation resources with trackEvent739Category665.
     */
    public static void trackScreen739(Activity activity) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820739), activity.getString(2131820701), false);
    }

    /**
     * Always sets dimensions 5 and 11, null or not, and records both keys without an empty check.
     * The tap item name is its only field beyond buildEvent's.
     */
    private static HitBuilders.EventBuilder buildEventWithItem(String eventCategory, String eventAction, String eventLabel, String navigationStr, String tapItemName) {
        HLCrashlyticsUtil.logKeyValue("EventCategory", eventCategory);
        HLCrashlyticsUtil.logKeyValue("EventAction", eventAction);
        HLCrashlyticsUtil.logKeyValue("EventLabel", eventLabel);
        HLCrashlyticsUtil.logKeyValue("NavigationStr", navigationStr);
        HLCrashlyticsUtil.logKeyValue("TapItemName", tapItemName);
        HLCrashlyticsUtil.logKeyValue("", "******");
        Log.i(logTag, "[ANALYTICS] イベントトラッキング eventCategory:" + eventCategory + ", eventAction:" + eventAction
                + ", eventLabel:" + eventLabel + ", navigationStr:" + navigationStr + ", itemName:" + tapItemName);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(eventCategory);
        builder.setAction(eventAction);
        builder.setLabel(eventLabel);
        builder.setCustomDimension(5, navigationStr);
        builder.setCustomDimension(11, tapItemName);
        return builder;
    }

    /**
     * The caller supplies only the navigation; the label is the fixed resource shared with the
     * other buildEvent callers.
     */
    public static void trackEvent740Category654(Context context, String navigationStr) {
        if (context == null) return;
        String screenName = context.getString(2131820740);
        String eventCategory = context.getString(2131820654);
        String eventAction = context.getString(2131820610);
        String eventLabel = context.getString(2131820675);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEvent(eventCategory, eventAction, eventLabel, navigationStr));
    }

    /**
     * Opens its record group with a ScreenTracking marker and records every field, empty ones too.
     * It then sets dimensions 5, 11 and 13 unconditionally. buildItemEvent sends the same hit but
     * skips empty values in its records.
     */
    private static HitBuilders.EventBuilder buildScreenEvent(String eventCategory, String eventAction, String eventLabel,
                                                             String navigationStr, String tapItemName, String tapItemPosition) {
        HLCrashlyticsUtil.logKeyValue("", "*** ScreenTracking ***");
        HLCrashlyticsUtil.logKeyValue("EventCategory", eventCategory);
        HLCrashlyticsUtil.logKeyValue("EventAction", eventAction);
        HLCrashlyticsUtil.logKeyValue("EventLabel", eventLabel);
        HLCrashlyticsUtil.logKeyValue("NavigationStr", navigationStr);
        HLCrashlyticsUtil.logKeyValue("TapItemName", tapItemName);
        HLCrashlyticsUtil.logKeyValue("TapItemPosition", tapItemPosition);
        HLCrashlyticsUtil.logKeyValue("", "******");
        Log.i(logTag, "[ANALYTICS] イベントトラッキング eventCategory:" + eventCategory + ", eventAction:" + eventAction
                + ", eventLabel:" + eventLabel + ", navigationStr:" + navigationStr + ", itemName:" + tapItemName + ", itemPosition:" + tapItemPosition);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(eventCategory);
        builder.setAction(eventAction);
        builder.setLabel(eventLabel);
        builder.setCustomDimension(5, navigationStr);
        builder.setCustomDimension(11, tapItemName);
        builder.setCustomDimension(13, tapItemPosition);
        return builder;
    }

    /**
     * Takes a Context rather than an Activity. The series name and id go to dimensions 6 and 7,
     * and the asset dimensions get the notAvailable string.
     */
    public static void trackScreen755(Context context, String navigationStr, String seriesName, String seriesId) {
        if (context == null) return;
        sendScreenWithSeries(context, context.getString(2131820755), navigationStr, seriesName, seriesId, false);
    }

    /**
     * The fullest builder: dimensions 5 and 10 to 13 are set whatever their values, while
     * HLCrashlyticsUtil records only the non-empty fields. Callers that have no category or item
     * pass the notAvailable resource string instead of null.
     */
    private static HitBuilders.EventBuilder buildScreenTapEvent(String eventCategory, String eventAction, String eventLabel,
                                                                String navigationStr, String tapCategoryName, String tapItemName,
                                                                String tapCategoryPosition, String tapItemPosition) {
        Log.i(logTag, "[ANALYTICS] イベントトラッキング eventCategory:" + eventCategory + ", eventAction:" + eventAction
                + ", eventLabel:" + eventLabel + ", navigationStr:" + navigationStr + ", itemName:" + tapItemName
                + ", itemPosition:" + tapItemPosition);
        HLCrashlyticsUtil.logKeyValue("", "*** ScreenTracking ***");
        if (!TextUtils.isEmpty(eventCategory)) {
            HLCrashlyticsUtil.logKeyValue("EventCategory", eventCategory);
        }
        if (!TextUtils.isEmpty(eventAction)) {
            HLCrashlyticsUtil.logKeyValue("EventAction", eventAction);
        }
        if (!TextUtils.isEmpty(eventLabel)) {
            HLCrashlyticsUtil.logKeyValue("EventLabel", eventLabel);
        }
        if (!TextUtils.isEmpty(navigationStr)) {
            HLCrashlyticsUtil.logKeyValue("NavigationStr", navigationStr);
        }
        if (!TextUtils.isEmpty(tapCategoryName)) {
            HLCrashlyticsUtil.logKeyValue("TapCategoryName", tapCategoryName);
        }
        if (!TextUtils.isEmpty(tapItemName)) {
            HLCrashlyticsUtil.logKeyValue("TapItemName", tapItemName);
        }
        if (!TextUtils.isEmpty(tapCategoryPosition)) {
            HLCrashlyticsUtil.logKeyValue("TapCategoryPosition", tapCategoryPosition);
        }
        if (!TextUtils.isEmpty(tapItemPosition)) {
            HLCrashlyticsUtil.logKeyValue("TapItemPosition", tapItemPosition);
        }
        HLCrashlyticsUtil.logKeyValue("", "******");
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(eventCategory);
        builder.setAction(eventAction);
        builder.setLabel(eventLabel);
        builder.setCustomDimension(5, navigationStr);
        builder.setCustomDimension(10, tapCategoryName);
        builder.setCustomDimension(11, tapItemName);
        builder.setCustomDimension(12, tapCategoryPosition);
        builder.setCustomDimension(13, tapItemPosition);
        return builder;
    }

    /**
     * Same as trackScreen755 with a different screen resource.
     */
    public static void trackScreen756(Context context, String navigationStr, String seriesName, String seriesId) {
        if (context == null) return;
        sendScreenWithSeries(context, context.getString(2131820756), navigationStr, seriesName, seriesId, false);
    }

    /**
     * Builds the same hit as buildItemEvent but makes no HLCrashlyticsUtil calls at all, only the
     * Log.i line.
     */
    private static HitBuilders.EventBuilder buildItemEventWithoutCrashlytics(String eventCategory, String eventAction, String eventLabel,
                                                                             String navigationStr, String tapItemName, String tapItemPosition) {
        Log.i(logTag, "[ANALYTICS] イベントトラッキング eventCategory:" + eventCategory + ", eventAction:" + eventAction
                + ", eventLabel:" + eventLabel + ", navigationStr:" + navigationStr + ", itemName:" + tapItemName
                + ", itemPosition:" + tapItemPosition);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(eventCategory);
        builder.setAction(eventAction);
        builder.setLabel(eventLabel);
        builder.setCustomDimension(5, navigationStr);
        builder.setCustomDimension(11, tapItemName);
        builder.setCustomDimension(13, tapItemPosition);
        return builder;
    }

    /**
     * The caller supplies the screen name. itemName is both label and dimension 11, and the
     * position text goes to dimension 13 only when non-empty.
     */
    public static void trackEventWithLabelAndCategory(Context context, String screenName, String navigationStr, String itemName, String itemPosition) {
        if (context == null) return;
        String eventCategory = context.getString(2131820658);
        String eventAction = context.getString(2131820606);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEventWithTaps(eventCategory, eventAction, itemName, navigationStr, null, itemName, itemPosition));
    }

    /**
     * Logs first, then records the non-empty fields under a ScreenTracking marker. The hit always
     * carries dimensions 5, 11 and 13, even when they are null.
     */
    private static HitBuilders.EventBuilder buildItemEvent(String eventCategory, String eventAction, String eventLabel,
                                                           String navigationStr, String tapItemName, String tapItemPosition) {
        Log.i(logTag, "[ANALYTICS] イベントトラッキング eventCategory:" + eventCategory + ", eventAction:" + eventAction
                + ", eventLabel:" + eventLabel + ", navigationStr:" + navigationStr + ", itemName:" + tapItemName
                + ", itemPosition:" + tapItemPosition);
        HLCrashlyticsUtil.logKeyValue("", "*** ScreenTracking ***");
        if (!TextUtils.isEmpty(eventCategory)) {
            HLCrashlyticsUtil.logKeyValue("EventCategory", eventCategory);
        }
        if (!TextUtils.isEmpty(eventAction)) {
            HLCrashlyticsUtil.logKeyValue("EventAction", eventAction);
        }
        if (!TextUtils.isEmpty(eventLabel)) {
            HLCrashlyticsUtil.logKeyValue("EventLabel", eventLabel);
        }
        if (!TextUtils.isEmpty(navigationStr)) {
            HLCrashlyticsUtil.logKeyValue("NavigationStr", navigationStr);
        }
        if (!TextUtils.isEmpty(tapItemName)) {
            HLCrashlyticsUtil.logKeyValue("TapItemName", tapItemName);
        }
        if (!TextUtils.isEmpty(tapItemPosition)) {
            HLCrashlyticsUtil.logKeyValue("TapItemPosition", tapItemPosition);
        }
        HLCrashlyticsUtil.logKeyValue("", "******");
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(eventCategory);
        builder.setAction(eventAction);
        builder.setLabel(eventLabel);
        builder.setCustomDimension(5, navigationStr);
        builder.setCustomDimension(11, tapItemName);
        builder.setCustomDimension(13, tapItemPosition);
        return builder;
    }

    /**
     * Null-guarded entry into executeSendScreenTracking that passes all six descriptive fields;
     * the Activity is used only as a Context.
     */
    private static void sendScreenDetailed(Activity activity, String screenName, String navigationStr, String seriesName,
                                           String seriesId, String assetName, String assetId, boolean useProfile) {
        if (activity == null) {
            return;
        }
        executeSendScreenTracking(activity, screenName, navigationStr, seriesName, seriesId, assetName, assetId, useProfile);
    }

    /**
     * Shared exit for every event. Sampling decides first; then the current profile's
     * uuid_in_schema, or null when no profile is current, is attached as the "&uid" user-id
     * parameter and dimension 1, with a fixed resource string as dimension 2.
     */
    private static void sendEvent(Context context, String screenName, HitBuilders.EventBuilder builder) {
        if (context == null) return;
        // The caller has already built the builder, so its HLCrashlyticsUtil records exist even
        // when this returns early.
        if (!shouldSend()) {
            Log.i(logTag, "[ANALYTICS] 制限のため送信しない");
            return;
        }
        Log.i(logTag, "[ANALYTICS] 送信可");
        String uid = null;
        UserProfile currentProfile = DataManager.peekInstance().getCurrentProfile();
        if (currentProfile != null) {
            uid = currentProfile.uuid_in_schema;
        }
        Tracker tracker = Application.getInstance().getTracker();
        // The screen name is state on the application-wide tracker, so it is set before each send;
        // otherwise an event would carry whatever screen the previous hit set.
        tracker.setScreenName(screenName);
        tracker.send(builder.set("&uid", uid)
                .setCustomDimension(1, uid)
                .setCustomDimension(2, context.getString(2131820718))
                .build());
    }

    /**
     * Screen view with only a name: dimensions 5 to 9 all end up as the notAvailable string.
     */
    private static void sendScreenFlagged(Activity activity, String screenName, boolean useProfile) {
        if (activity == null) {
            return;
        }
        executeSendScreenTracking(activity, screenName, null, null, null, null, null, useProfile);
    }

    /**
     * Every screen view is sent from here. It reads the profile's id, plus age and sex when
     * useProfile is true, records the non-empty fields with HLCrashlyticsUtil, and only then asks
     * shouldSend, so the records exist even for views that sampling drops.
     */
    private static void executeSendScreenTracking(Context context, String screenName, String navigationStr, String seriesName,
                                                  String seriesId, String assetName, String assetId, boolean useProfile) {
        if (context == null) {
            return;
        }
        Log.i(logTag, "[ANALYTICS] executeSendScreenTracking screenName:" + screenName + ", navigationStr:" + navigationStr
                + ", seriesName:" + seriesName + ", seriesId:" + seriesId + ", assetName:" + assetName + ", assetId:" + assetId);
        // Replaces any of dimensions 5 to 9 whose value is null. An empty string is not replaced,
        // so "" is sent as is.
        String notAvailable = context.getString(2131820588);
        String uid = null;
        String profileAge = null;
        String profileSex = null;
        UserProfile currentProfile = DataManager.peekInstance().getCurrentProfile();
        if (currentProfile != null) {
            uid = currentProfile.uuid_in_schema;
            // Age and sex stay null unless a profile exists and the caller asked for them.
            // Dimensions 3 and 4 are then set to null, and they never get the notAvailable string.
            if (useProfile) {
                // String.valueOf turns the age into text, so 34 becomes "34".
                profileAge = String.valueOf(currentProfile.getAgeFromBirthDay());
                profileSex = String.valueOf(currentProfile.sex);
            }
        }
        HLCrashlyticsUtil.logKeyValue("", "*** ScreenTracking ***");
        if (!TextUtils.isEmpty(uid)) {
            HLCrashlyticsUtil.logKeyValue("ProfileId", uid);
        }
        if (!TextUtils.isEmpty(screenName)) {
            HLCrashlyticsUtil.logKeyValue("ScreenName", screenName);
        }
        if (!TextUtils.isEmpty(navigationStr)) {
            HLCrashlyticsUtil.logKeyValue("NavigationStr", navigationStr);
        }
        if (!TextUtils.isEmpty(seriesName)) {
            HLCrashlyticsUtil.logKeyValue("SeriesName", seriesName);
        }
        if (!TextUtils.isEmpty(seriesId)) {
            HLCrashlyticsUtil.logKeyValue("SeriesId", seriesId);
        }
        if (!TextUtils.isEmpty(assetName)) {
            HLCrashlyticsUtil.logKeyValue("AssetName", assetName);
        }
        if (!TextUtils.isEmpty(assetId)) {
            HLCrashlyticsUtil.logKeyValue("AssetId", assetId);
        }
        HLCrashlyticsUtil.logKeyValue("", "******");
        // Sampling happens after the records so that they are kept whatever the outcome.
        if (!shouldSend()) {
            Log.i(logTag, "[ANALYTICS] 頻度制限のため送信しない");
            return;
        }
        Log.i(logTag, "[ANALYTICS] 送信可");
        Tracker tracker = Application.getInstance().getTracker();
        // Set on the shared tracker right before send, as in sendEvent, so the view and any later
        // event carry this name.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .set("&uid", uid)
                .setCustomDimension(1, uid)
                .setCustomDimension(2, context.getString(2131820718))
                .setCustomDimension(3, profileAge)
                .setCustomDimension(4, profileSex)
                .setCustomDimension(5, navigationStr == null ? notAvailable : navigationStr)
                .setCustomDimension(6, seriesName == null ? notAvailable : seriesName)
                .setCustomDimension(7, seriesId == null ? notAvailable : seriesId)
                .setCustomDimension(8, assetName == null ? notAvailable : assetName)
                .setCustomDimension(9, assetId == null ? notAvailable : assetId)
                .build());
    }

    /**
     * Series-only variant: the asset name and id are null and become the notAvailable string.
     */
    private static void sendScreenWithSeries(Context context, String screenName, String navigationStr, String seriesName,
                                             String seriesId, boolean useProfile) {
        if (context == null) {
            return;
        }
        executeSendScreenTracking(context, screenName, navigationStr, seriesName, seriesId, null, null, useProfile);
    }

    // URLに一致するパターンの画面名を返す
    public static String findScreenName(Context context, String url) {
        // A null context yields "", while an unmatched url yields null, so callers must handle
        // both. url must not be null, because it is dereferenced.
        if (context == null) return "";
        // The two arrays are parallel: pattern i pairs with screen i. They must keep the same
        // order, and the screen array must be at least as long as the pattern array.
        String[] urlList = context.getResources().getStringArray(2130903042);
        String[] screenList = context.getResources().getStringArray(2130903041);
        // Cuts the query off before matching: "/a/b?id=3" becomes "/a/b".
        if (url.contains("?")) {
            int length = url.indexOf("?");
            url = url.substring(0, length);
        }
        for (int i = 0; i < urlList.length; i++) {
            // String.matches needs the whole path to fit the pattern, and the first matching
            // pattern wins, so order in the array decides which screen an ambiguous path gets.
            if (url.matches(urlList[i]))
                return screenList[i];
        }
        return null;
    }

    /**
     * Navigation-only screen view: series and asset are null and become the notAvailable string.
     */
    private static void sendScreenNav(Context context, String screenName, String navigationStr, boolean useProfile) {
        if (context == null) return;
        executeSendScreenTracking(context, screenName, navigationStr, null, null, null, null, useProfile);
    }

    /**
     * itemName is sent as both label and dimension 11; category and action are fixed resources.
     */
    public static void trackEvent721Category642(Context context, String navigationStr, String itemName) {
        if (context == null) return;
        String screenName = context.getString(2131820721);
        String eventCategory = context.getString(2131820642);
        String eventAction = context.getString(2131820590);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEventWithItem(eventCategory, eventAction, itemName, navigationStr, itemName));
    }

    /**
     * The one keyword fills the label, dimension 5 and dimension 14 alike.
     */
    public static void trackEventWithSearchKeyword(Context context, String searchKeyword) {
        if (context == null) return;
        String screenName = context.getString(2131820750);
        String eventCategory = context.getString(2131820645);
        String eventAction = context.getString(2131820622);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEventWithKeyword(eventCategory, eventAction, searchKeyword, searchKeyword, searchKeyword));
    }

    /**
     * Same as trackEvent721Category642 except for the category resource.
     */
    public static void trackEvent721Category655(Context context, String navigationStr, String itemName) {
        if (context == null) return;
        String screenName = context.getString(2131820721);
        String eventCategory = context.getString(2131820655);
        String eventAction = context.getString(2131820590);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEventWithItem(eventCategory, eventAction, itemName, navigationStr, itemName));
    }

    /**
     * Sends trackScreenWithDetail's screen with no navigation, so dimension 5 gets the
     * notAvailable string. activity must not be null, because trackScreenWithDetail dereferences
     * it before any guard.
     */
    public static void trackScreenDefault(Activity activity) {
        trackScreenWithDetail(activity, null);
    }

    /**
     * Screen view carrying the series and asset details; nulls among them become the notAvailable
     * string.
     */
    public static void trackScreen721(Activity activity, String navigationStr, String seriesName, String seriesId,
                                      String assetName, String assetId) {
        if (activity == null) return;
        sendScreenDetailed(activity, activity.getString(2131820721), navigationStr, seriesName, seriesId, assetName, assetId, false);
    }

    /**
     * The screen name is read from activity before sendScreenNav's null check, so activity must be
     * non-null.
     */
    public static void trackScreenWithDetail(Activity activity, String navigationStr) {
        sendScreenNav(activity, activity.getString(2131820743), navigationStr, false);
    }

    /**
     * Takes its context from Application.getAppContext() rather than from a caller. It sends with
     * an empty screen name and only category, action and label.
     */
    public static void trackEventNoContext(String eventLabel) {
        Context context = Application.getAppContext();
        sendEvent(context, "", buildEventWithTaps(context.getString(2131820638),
                context.getString(2131820591), eventLabel, null, null, null, null));
    }

    /**
     * A null or empty tags array returns before anything is recorded or sent.
     */
    public static void trackEventWithTags(Context context, String[] tags) {
        if (context == null) {
            return;
        }
        if (tags == null || tags.length == 0) {
            return;
        }
        String screenName = context.getString(2131820743);
        String eventCategory = context.getString(2131820643);
        String eventAction = context.getString(2131820616);
        StringBuilder sb = new StringBuilder();
        // Joins the tags with "_": {"a","b","c"} gives "a_b_c". An empty first tag adds nothing,
        // so {"", "b"} gives "b", while {"a","","b"} gives "a__b".
        for (String tag : tags) {
            if (sb.length() != 0) {
                sb.append("_");
            }
            sb.append(tag);
        }
        String tagEventLabel = sb.toString();
        HLCrashlyticsUtil.logScreenName(screenName);
        // The joined tags serve as both the event label and the navigation dimension 5.
        sendEvent(context, screenName, buildNavigationEvent(eventCategory, eventAction, tagEventLabel, tagEventLabel));
    }

    /**
     * Same shape as trackEvent737Category657 with different category and action resources.
     */
    public static void trackEvent737Category640(Context context, String navigationStr, String itemName, String itemPosition) {
        if (context == null) return;
        sendEvent(context, context.getString(2131820737),
                buildEventWithTaps(context.getString(2131820640), context.getString(2131820605), itemName, navigationStr,
                        null, itemName, itemPosition));
    }

    /**
     * getString with an argument formats value into the navigation resource. activity is
     * dereferenced before sendScreenNav's own null check, so it must not be null.
     */
    public static void trackScreen751(Activity activity, String value) {
        sendScreenNav(activity, activity.getString(2131820751), activity.getString(2131820709, value), false);
    }

    /**
     * Fixed screen and navigation resources.
     */
    public static void trackScreen722(Activity activity) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820722), activity.getString(2131820687), false);
    }

    /**
     * Same as trackScreen751 with other resources: value is formatted into the navigation string,
     * and activity must be non-null.
     */
    public static void trackScreen752(Activity activity, String value) {
        sendScreenNav(activity, activity.getString(2131820752), activity.getString(2131820711, value), false);
    }

    /**
     * The caller's navigation is passed through; null becomes the notAvailable string.
     */
    public static void trackScreen723(Activity activity, String navigationStr) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820723), navigationStr, false);
    }

    /**
     * Sends no navigation, so dimension 5 gets the notAvailable string. activity must not be null
     * because it is dereferenced first.
     */
    public static void trackScreen750(Activity activity) {
        sendScreenNav(activity, activity.getString(2131820750), null, false);
    }

    /**
     * Fixed screen and navigation resources.
     */
    public static void trackScreen758(Activity activity) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820758), activity.getString(2131820688), false);
    }

    /**
     * itemName is both label and dimension 11; the screen name is recorded first.
     */
    public static void trackEvent754Category642(Context context, String navigationStr, String itemName) {
        if (context == null) return;
        String screenName = context.getString(2131820754);
        String eventCategory = context.getString(2131820642);
        String eventAction = context.getString(2131820627);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEventWithItem(eventCategory, eventAction, itemName, navigationStr, itemName));
    }

    /**
     * Uses buildEventWithTaps, so an empty itemPosition leaves dimension 13 unset.
     */
    public static void trackEvent724Category641(Context context, String navigationStr, String itemName, String itemPosition) {
        if (context == null) return;
        String screenName = context.getString(2131820724);
        String eventCategory = context.getString(2131820641);
        String eventAction = context.getString(2131820593);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEventWithTaps(eventCategory, eventAction, itemName, navigationStr, null, itemName, itemPosition));
    }

    /**
     * Same screen and action as trackEvent754Category642 with a different category resource.
     */
    public static void trackEvent754Category655(Context context, String navigationStr, String itemName) {
        if (context == null) return;
        String screenName = context.getString(2131820754);
        String eventCategory = context.getString(2131820655);
        String eventAction = context.getString(2131820627);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEventWithItem(eventCategory, eventAction, itemName, navigationStr, itemName));
    }

    /**
     * Fixed screen and navigation resources.
     */
    public static void trackScreen726(Activity activity) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820726), activity.getString(2131820689), false);
    }

    /**
     * A third category on the screen that trackEvent754Category642 uses.
     */
    public static void trackEvent754Category656(Context context, String navigationStr, String itemName) {
        if (context == null) return;
        String screenName = context.getString(2131820754);
        String eventCategory = context.getString(2131820656);
        String eventAction = context.getString(2131820627);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEventWithItem(eventCategory, eventAction, itemName, navigationStr, itemName));
    }

    /**
     * Label and dimension 11 are itemName, position is sent as text, and every field is recorded
     * by buildScreenEvent.
     */
    public static void trackEvent729Category664(Context context, String navigationStr, String itemName, int position) {
        if (context == null) return;
        String screenName = context.getString(2131820729);
        String eventCategory = context.getString(2131820664);
        String eventAction = context.getString(2131820594);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildScreenEvent(eventCategory, eventAction, itemName, navigationStr, itemName,
                String.valueOf(position)));
    }

    /**
     * Item tap on the screen that trackScreen755 names.
     */
    public static void trackEvent755Category655(Context context, String navigationStr, String itemName) {
        if (context == null) return;
        String screenName = context.getString(2131820755);
        String eventCategory = context.getString(2131820655);
        String eventAction = context.getString(2131820625);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEventWithItem(eventCategory, eventAction, itemName, navigationStr, itemName));
    }

    /**
     * The caller's navigation is passed through; null becomes the notAvailable string.
     */
    public static void trackScreen729(Activity activity, String navigationStr) {
        if (activity == null) return;
        sendScreenNav(activity, activity.getString(2131820729), navigationStr, false);
    }

    /**
     * Item tap on the screen that trackScreen756 names.
     */
    public static void trackEvent756Category655(Context context, String navigationStr, String itemName) {
        if (context == null) return;
        String screenName = context.getString(2131820756);
        String eventCategory = context.getString(2131820655);
        String eventAction = context.getString(2131820626);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildEventWithItem(eventCategory, eventAction, itemName, navigationStr, itemName));
    }

    /**
     * Item tap without a category: the category name and position carry the notAvailable resource
     * string, and the navigation is fixed.
     */
    public static void trackEvent728Category665(Context context, String itemName, int position) {
        if (context == null) return;
        String screenName = context.getString(2131820728);
        String eventCategory = context.getString(2131820665);
        String eventAction = context.getString(2131820596);
        String navigationStr = context.getString(2131820691);
        String tapCategoryName = context.getString(2131820588);
        String tapCategoryPosition = context.getString(2131820588);
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildScreenTapEvent(eventCategory, eventAction, itemName, navigationStr, tapCategoryName,
                itemName, tapCategoryPosition, String.valueOf(position)));
    }

    /**
     * Series screen view like trackScreen755, using another screen resource.
     */
    public static void trackScreen754(Context context, String navigationStr, String seriesName, String seriesId) {
        if (context == null) return;
        sendScreenWithSeries(context, context.getString(2131820754), navigationStr, seriesName, seriesId, false);
    }

    /** Screen names of the series detail's tabs, and the screen and action of its tap events. */
    private static final String SCREEN_SERIES_CHILDREN = "series_children";
    private static final String SCREEN_SERIES_RELATION = "series_relation";
    private static final String SCREEN_SERIES_RECOMMEND = "series_recommend";
    private static final String SCREEN_DETAIL = "detail";
    private static final String ACTION_TAP = "tap";

    /** The series detail screen itself, with its series name and id. */
    public static void sendSeriesScreenTracking(Context context, String navigationStr, DisplayString seriesName, String seriesId) {
        // The screen name is the constant "detail" rather than a resource. A null DisplayString
        // becomes null through textOf and is then sent as the notAvailable string.
        sendScreenWithSeries(context, SCREEN_DETAIL, navigationStr, textOf(seriesName), seriesId, false);
    }

    /**
     * The tab methods differ only in the screen constant they send.
     */
    public static void sendSeriesChildrenTabEvent(Context context, String navigationStr, DisplayString seriesName, String seriesId) {
        sendScreenWithSeries(context, SCREEN_SERIES_CHILDREN, navigationStr, textOf(seriesName), seriesId, false);
    }

    public static void sendSeriesRelationTabEvent(Context context, String navigationStr, DisplayString seriesName, String seriesId) {
        sendScreenWithSeries(context, SCREEN_SERIES_RELATION, navigationStr, textOf(seriesName), seriesId, false);
    }

    public static void sendSeriesRecommendTabEvent(Context context, String navigationStr, DisplayString seriesName, String seriesId) {
        sendScreenWithSeries(context, SCREEN_SERIES_RECOMMEND, navigationStr, textOf(seriesName), seriesId, false);
    }

    /**
     * These tap methods all go through sendDetailTapEvent; the word passed in becomes the event
     * category, with action "tap".
     */
    public static void trackNavigationEvent(Context context, String navigationStr, String itemName) {
        sendDetailTapEvent(context, "navigation", navigationStr, itemName);
    }

    public static void trackListEvent(Context context, String navigationStr, String itemName) {
        sendDetailTapEvent(context, "list", navigationStr, itemName);
    }

    public static void trackRecommendEvent(Context context, String navigationStr, String itemName) {
        sendDetailTapEvent(context, "recommend", navigationStr, itemName);
    }

    public static void trackRelationEvent(Context context, String navigationStr, String itemName) {
        sendDetailTapEvent(context, "relation", navigationStr, itemName);
    }

    /** A tap on an episode's information. */
    public static void trackEventWithAction7(Context context, String navigationStr, String itemName) {
        sendDetailTapEvent(context, "information", navigationStr, itemName);
    }

    /**
     * Every detail tap is recorded and sent under the "detail" screen. itemName is both the label
     * and dimension 11, and navigationStr goes to dimension 5, even when null.
     */
    private static void sendDetailTapEvent(Context context, String eventCategory, String navigationStr, String itemName) {
        if (context == null) return;
        HLCrashlyticsUtil.logScreenName(SCREEN_DETAIL);
        sendEvent(context, SCREEN_DETAIL, buildEventWithItem(eventCategory, ACTION_TAP, itemName, navigationStr, itemName));
    }

    /**
     * Null-safe unwrap, so callers can pass a missing DisplayString and send null instead.
     */
    private static String textOf(DisplayString displayString) {
        return displayString != null ? displayString.getText() : null;
    }

    /** Screen names of the filtered lists (studio, feature tray and tile) and the real-time tab. */
    private static final String SCREEN_STUDIO_LIST = "studio_list";
    private static final String SCREEN_FEATURE_LIST = "feature_list";
    private static final String SCREEN_KIDS_FEATURE_LIST = "kids_feature_list";
    private static final String SCREEN_FEATURE_TILE = "feature_tile";
    private static final String SCREEN_REALTIME = "realtime";
    private static final String SCREEN_KIDS_REALTIME = "kids_realtime";

    private static final String SCREEN_SETTING_MENU = "setting_menu";

    /** The phone settings menu; with the profile when a user is signed in. */
    public static void trackScreenSimple(Activity activity) {
        // Passes useProfile false, so dimensions 3 and 4 stay null even with a signed-in user.
        // trackScreenForcedProfile sends the same screen with them.
        sendScreenNav(activity, SCREEN_SETTING_MENU, null, false);
    }

    public static void trackScreenForcedProfile(Activity activity) {
        sendScreenNav(activity, SCREEN_SETTING_MENU, null, true);
    }

    /** A tap on the settings menu's registration row. */
    public static void trackRegistrationClick(Context context) {
        // Sent as a list tap at position 0 with no navigation. "registration" is both the label
        // and the item name.
        sendListTapEvent(context, SCREEN_SETTING_MENU, null, "registration", 0);
    }

    /**
     * Studio list screen view without navigation.
     */
    public static void trackScreenWithNavigation(Activity activity) {
        sendScreenNav(activity, SCREEN_STUDIO_LIST, null, false);
    }

    /** The kids feature tray list, with the feature's name as navigation. */
    public static void trackScreenWithDefault(Activity activity, String navigationStr) {
        sendScreenNav(activity, SCREEN_KIDS_FEATURE_LIST, navigationStr, false);
    }

    /**
     * Feature tray list screen view; the caller's navigation is passed through.
     */
    public static void trackScreenOrDefault(Activity activity, String navigationStr) {
        sendScreenNav(activity, SCREEN_FEATURE_LIST, navigationStr, false);
    }

    public static void trackFeatureTileScreen(Activity activity, String navigationStr) {
        sendScreenNav(activity, SCREEN_FEATURE_TILE, navigationStr, false);
    }

    public static void trackKidsScreenTitle(Activity activity) {
        sendScreenNav(activity, SCREEN_KIDS_REALTIME, null, false);
    }

    public static void trackScreenTitle(Activity activity) {
        sendScreenNav(activity, SCREEN_REALTIME, null, false);
    }

    /**
     * List tap on the feature tile screen; the position is converted to text by sendListTapEvent.
     */
    public static void trackFeatureTileEvent(Context context, String navigationStr, String itemName, int position) {
        sendListTapEvent(context, SCREEN_FEATURE_TILE, navigationStr, itemName, position);
    }

    /** A tap on an item of the kids feature tray list. */
    public static void trackEventWithCategoryIndex(Context context, String itemName, int position) {
        sendListTapEvent(context, SCREEN_KIDS_FEATURE_LIST, null, itemName, position);
    }

    /**
     * List tap on the feature tray list without navigation.
     */
    public static void trackFeatureTrayEvent(Context context, String itemName, int position) {
        sendListTapEvent(context, SCREEN_FEATURE_LIST, null, itemName, position);
    }

    /** A tap on a thumbnail of the kids real-time tab, with its tray and item positions. */
    public static void trackEventWithSeriesPositions(Context context, String tapCategoryName, String tapItemName,
                                                     int categoryPosition, int itemPosition) {
        sendTrayTapEvent(context, SCREEN_KIDS_REALTIME, tapCategoryName, tapItemName, categoryPosition, itemPosition);
    }

    /** A tap on a thumbnail of the real-time tab, with its tray and item positions. */
    public static void trackEventWithSeriesPosition2(Context context, String tapCategoryName, String tapItemName,
                                                     int categoryPosition, int itemPosition) {
        sendTrayTapEvent(context, SCREEN_REALTIME, tapCategoryName, tapItemName, categoryPosition, itemPosition);
    }

    /**
     * Shared list tap: category "list", action "tap", and itemName as label and dimension 11. A
     * position of 3 goes out as "3".
     */
    private static void sendListTapEvent(Context context, String screenName, String navigationStr, String itemName, int position) {
        if (context == null) return;
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildItemEvent("list", ACTION_TAP, itemName, navigationStr, itemName,
                String.valueOf(position)));
    }

    /**
     * Shared tray tap: label category "/" item, and positions as text, so 1 and 4 become "1" and
     * "4". Navigation is null, but buildScreenTapEvent still sets dimension 5 to null.
     */
    private static void sendTrayTapEvent(Context context, String screenName, String tapCategoryName, String tapItemName,
                                         int categoryPosition, int itemPosition) {
        if (context == null) return;
        HLCrashlyticsUtil.logScreenName(screenName);
        sendEvent(context, screenName, buildScreenTapEvent("tray", ACTION_TAP, tapCategoryName + "/" + tapItemName, null,
                tapCategoryName, tapItemName, String.valueOf(categoryPosition), String.valueOf(itemPosition)));
    }

    public @interface MODE {}

    /**
     * A screen view of the activity's shown screen, named after the activity, with the profile.
     */
    public static void trackScreenView(Activity activity) {
        // A null activity gives a null name, and sendScreenFlagged then returns without sending.
        sendScreenFlagged(activity, activity != null ? activity.getClass().getSimpleName() : null, true);
    }

    /**
     * Section, detail and login screens are all tracked through trackScreenView, under the
     * activity's class name with the profile.
     */
    public static void trackScreenSection(Activity activity) {
        trackScreenView(activity);
    }

    public static void trackScreenDetail(Activity activity) {
        trackScreenView(activity);
    }

    public static void sendLoginScreenView(Activity activity) {
        trackScreenView(activity);
    }

    /**
     * The category comes from a named resource, the action is "tap", and both label and navigation
     * are null, which buildEvent still sets.
     */
    public static void sendSignupTapEvent(Context context) {
        if (context == null) return;
        sendEvent(context, "", buildEvent(context.getString(R.string.tracking_event_signup), "tap", null, null));
    }

    // tv: the phone search screens' views and taps, sent as the TV search screens send theirs
    public static void sendSearchResultScreenTracking(Activity activity) {
        // The null guard comes first because trackScreenDefault dereferences the activity. The
        // result is the fixed screen with the notAvailable string as navigation.
        if (activity != null) trackScreenDefault(activity);
    }

    /**
     * Each filter screen sends the same view as the result screen, so the hits do not tell them
     * apart.
     */
    public static void sendSearchFilterCategoryScreenTracking(Activity activity) {
        sendSearchResultScreenTracking(activity);
    }

    public static void sendSearchFilterGenreScreenTracking(Activity activity) {
        sendSearchResultScreenTracking(activity);
    }

    public static void sendSearchFilterCountryScreenTracking(Activity activity) {
        sendSearchResultScreenTracking(activity);
    }

    public static void sendSearchFilterAgeScreenTracking(Activity activity) {
        sendSearchResultScreenTracking(activity);
    }

    public static void sendSearchFilterSubdubScreenTracking(Activity activity) {
        sendSearchResultScreenTracking(activity);
    }

    /**
     * Search taps reuse trackEventWithNavigation, where the item name becomes the label suffix and
     * dimension 10.
     */
    public static void sendSearchAssetTapEventTracking(Context context, String itemName) {
        trackEventWithNavigation(context, itemName);
    }

    public static void sendSearchResultAssetTapEventTracking(Context context, String itemName) {
        trackEventWithNavigation(context, itemName);
    }

    public static void sendSearchCategoryTapEventTracking(Context context, String itemName) {
        trackEventWithNavigation(context, itemName);
    }

    // phoneguide: a programme tapped in the phone guide
    /** A tap on a programme of the phone guide: the channel's name, the programme and its airing. */
    public static void trackEpgEventTap(Context context, String channelName, String eventName, String deliveryText) {
        // Programme tap under the real-time screen name: eventName is the label, channelName goes
        // to dimension 5, and deliveryText goes to dimension 11.
        if (context == null) return;
        sendEvent(context, SCREEN_REALTIME, buildEventWithItem("epg", ACTION_TAP, eventName, channelName, deliveryText));
    }

    // episode: the phone episode page's screen and tap events (EpisodeFragment), sent as the series page sends its own.
    private static final String SCREEN_ASSET = "asset";
    private static final String SCREEN_REALTIME_DETAIL = "realtime_detail";

    public static void sendAssetScreenTracking(Activity activity, String navigationStr, String seriesName, String seriesId,
                                               DisplayString assetName, String assetId) {
        // Calls executeSendScreenTracking directly, which has its own context null check. The
        // asset name is unwrapped by textOf.
        executeSendScreenTracking(activity, SCREEN_ASSET, navigationStr, seriesName, seriesId, textOf(assetName), assetId, false);
    }

    public static void sendRealtimeDetailScreenTracking(Activity activity, String navigationStr, String seriesName, String seriesId,
                                                        DisplayString assetName, String assetId) {
        // Same as sendAssetScreenTracking under the realtime_detail screen name.
        executeSendScreenTracking(activity, SCREEN_REALTIME_DETAIL, navigationStr, seriesName, seriesId, textOf(assetName), assetId, false);
    }

    public static void sendRealtimeDetailShowEventTracking(Context context, DisplayString channelName, DisplayString programName) {
        // Sent as a detail tap with category "realtime_show". The channel name becomes the
        // navigation, and the programme name becomes the label and dimension 11.
        sendDetailTapEvent(context, "realtime_show", textOf(channelName), textOf(programName));
    }

    public static void sendAssetListItemTapEventTracking(Context context, String navigationStr, String itemName) {
        // A list tap on the asset page, sent through the same detail tap path as the series page.
        sendDetailTapEvent(context, "list", navigationStr, itemName);
    }

    public static void sendAssetFavoriteIconTapEventTracking(Context context, String navigationStr, String itemName) {
        // The favourite icon tap, with category "favorite", on the detail tap path.
        sendDetailTapEvent(context, "favorite", navigationStr, itemName);
    }
}
