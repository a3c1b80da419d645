/*
 * Hosts a side menu and a content pane, and turns navigation requests into one of two moves: it
 * swaps the fragment in the R.id.P1 container, or it posts a ScreenTransitionEvent on the default
 * EventBus and finishes parentActivity. transitionByUri maps a URI's host and path onto those
 * moves, often after fetching a meta, an event or a palette asynchronously and applying a
 * kids-content check. toggleHeaders animates the margins of the menu and body containers and keeps
 * navigationDrawerOpen and headersVisible in step. The focus listeners registered in onStart and
 * the key dispatch both read navigationDrawerOpen to decide which side gets focus. onCreate must
 * run first, because it binds every view, creates subscriptions and installs the menu and home
 * fragments.
 */
package jp.obnovio.android.ui.activity;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.google.gson.JsonElement;

import java.util.Collection;

import jp.obnovio.android.Constants;
import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.events.EventApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.LayoutUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.MetaParser;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.databinding.ActivityGlovalNavigationBinding;
import jp.obnovio.android.event.SafetyModeChangedEvent;
import jp.obnovio.android.event.SafetyModeViewLimitCountDownEvent;
import jp.obnovio.android.event.ScreenTransitionEvent;
import jp.obnovio.android.feature.epg.EpgDetailDialogFragment;
import jp.obnovio.android.feature.mainmenu.MainMenuFragment;
import jp.obnovio.android.feature.mainmenu.item.MainMenuEndItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuEpgItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuLiveTvItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuLoginItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuMyListItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuPointItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuProfileItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuSafetyModeItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuSearchItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuSettingItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuStoreItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuTopItem;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuItem;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuLinkItem;
import jp.obnovio.android.feature.metadetail.MetaDetailFragment;
import jp.obnovio.android.feature.metadetail.MetaDetailParams;
import jp.obnovio.android.feature.mylist.MyListFragment;
import jp.obnovio.android.feature.store.StoreDetail;
import jp.obnovio.android.feature.store.StoreDetailFragment;
import jp.obnovio.android.interfaces.FragmentFocusInterface;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.PlayerErrorController;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.model.ClickableValues;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.ListTransitionParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.model.PutAuthProfileResponseEntity;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.model.safety_mode.SafetyModeState;
import jp.obnovio.android.ui.fragment.CastListFragment;
import jp.obnovio.android.ui.fragment.FeatureDetailFragment;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.HomeInfo;
import jp.obnovio.android.ui.fragment.RelationFragment;
import jp.obnovio.android.ui.fragment.SearchFragment;
import jp.obnovio.android.ui.fragment.SeasonEpisodeFragment;
import jp.obnovio.android.widget.CustomFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Declared abstract, so a subclass is what gets launched; navigation requests arrive through
 * ScreenTransition and menu clicks through MainMenuListener, and both end in the routing methods
 * below.
 */
public abstract class GlobalNavigationActivity extends PlayerLaunchEnabledActivity implements ScreenTransition, jp.obnovio.android.feature.mainmenu.MainMenuFragment.MainMenuListener {
    public static final String LOG_TAG = "GlobalNavigationActivity";
    /**
     * Set by setContentView in onCreate; the EventBus handlers return early while it is still
     * null, before they touch safetyTimeLimit.
     */
    public ActivityGlovalNavigationBinding binding;
    // true の間はサイドメニューの開閉を行わない
    public boolean headersAnimating = false;
    /**
     * The view fields below are looked up once in onCreate and used by the margin animation,
     * closeHeaders and focus routing.
     */
    protected View rootView;
    protected FrameLayout bodyContainer;
    protected View headerContainer;
    protected View headerOverlay;
    /**
     * When true and the back stack holds exactly one entry, a back request goes to the top screen
     * instead of popping; transitionToBackStack clears it once it has been used.
     */
    protected boolean returnToTop;
    /**
     * Set only when a toggle animation ends, so it lags navigationDrawerOpen, which flips when the
     * animation starts.
     */
    protected boolean headersVisible;
    /**
     * Holds the profile-update request started by updateAuthProfile.
     */
    protected CompositeSubscription subscriptions;
    /**
     * Starts true, so the menu counts as open until closeHeaders runs or a toggle closes it; key
     * dispatch, focus search and the focus listeners all branch on it.
     */
    protected boolean navigationDrawerOpen = true;
    /**
     * The first child of android.R.id.content, which is the root of the inflated layout; it
     * carries the focus listeners installed in onStart and removed in onStop.
     */
    protected CustomFrameLayout contentFrame;
    /**
     * Finished by finishHostActivity after each event-bus transition; a non-null value at onCreate
     * also turns off the menu filter.
     */
    protected Activity parentActivity;
    protected MainMenuFragment mainMenuFragment;
    /**
     * Consumed by the open animation: when true at animation start, the first menu item gets focus
     * and the flag is reset.
     */
    protected boolean pendingHeaderFocus = false;
    /**
     * The last SeasonEpisodeFragment created by transitionToSeasonEpisode; its sort dropdown is
     * hidden while the menu opens and shown again after it closes.
     */
    protected SeasonEpisodeFragment seasonEpisodeFragment;
    protected MyListFragment myListFragment;
    /**
     * The deep link being handled, kept so that a failed kids-content check can hand it to
     * startUserSelectFor.
     */
    private String lastUriString;

    /**
     * Leaves the screen change to whichever ScreenTransitionEvent subscriber is registered, then
     * finishes the host activity when one is set.
     */
    public void transitionToTop(boolean animated) {
        ScreenTransitionEvent event = new ScreenTransitionEvent();
        event.setAnimated(animated);
        event.setEvent(ScreenTransitionEvent.Event.TRANSITION_TO_TOP);
        EventBus.getDefault().post(event);
        finishHostActivity();
    }

    @Override
    public void transitionToHome(HomeInfo homeInfo, boolean animated) {
        Log.error(LOG_TAG, "transitionToHome");
        ScreenTransitionEvent event = new ScreenTransitionEvent();
        event.setAnimated(animated);
        event.setHomeInfo(homeInfo);
        event.setEvent(ScreenTransitionEvent.Event.TRANSITION_TO_HOME);
        EventBus.getDefault().post(event);
        finishHostActivity();
    }

    @Override
    public void transitionToList(ListTransitionParams params, boolean doStack) {
        Log.error(LOG_TAG, "transitionToList : " + "transitionParams=" + params + ", doStack=" + doStack);
        replaceContentFragment(FeatureDetailFragment.newInstance(params), doStack);
    }

    @Override
    public void transitionToCastList(Meta params, boolean doStack) {
        Log.error(LOG_TAG, "transitionToCastList");
        replaceContentFragment(CastListFragment.newInstance(params), doStack);
    }

    @Override
    public void transitionToEpisode(Meta episode, boolean doNext, int listCount, boolean isHidden, boolean doStack) {
        Log.error(LOG_TAG, "transitionToEpisode");
        transitionToDetail(episode, false, doStack);
    }

    @Override
    public void transitionToRelation(Meta details, boolean doStack) {
        Log.error(LOG_TAG, "transitionToRelation");
        replaceContentFragment(RelationFragment.newInstance(details), doStack);
    }

    @Override
    public void transitionToDetail(Meta details, boolean forceChannelsCheck, boolean doStack) {
        Log.error(LOG_TAG, "transitionToDetail");
        replaceContentFragment(MetaDetailFragment.newInstance(new MetaDetailParams.Builder(details)
                .setForceRefresh(forceChannelsCheck)
                .build()), doStack);
    }

    @Override
    public void transitionToBackStack() {
        Log.error(LOG_TAG, "transitionToBackStack");
        FragmentManager fm = getSupportFragmentManager();
        int backStackCount = fm.getBackStackEntryCount();
        // With nothing to pop, the menu's saved focus is restored and focus is requested on the
        // header container, so back from a base screen lands on the menu.
        if (backStackCount <= 0) {
            clearBackStack();
            mainMenuFragment.restoreFocus();
            requestChildFocus(headerContainer);
            return;
        }
        // Example: returnToTop true and one entry on the stack clears the flag and calls
        // transitionToTop(false), which posts the event and finishes the host instead of revealing
        // the base fragment.
        if (returnToTop && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            returnToTop = false;
            transitionToTop(false);
            return;
        }
        // isActive is inherited; while it is false the request is dropped, so no immediate pop is
        // attempted on an inactive activity.
        if (isActive) fm.popBackStackImmediate();
    }

    public void transitionToRealTimeDetail(boolean animated) {
        Log.error(LOG_TAG, "transitionToRealTimeDetail");

        // Posts TRANSITION_TO_REAL_TIME_DETAIL and finishes the host; the screen itself is opened
        // by the event's subscriber.
        ScreenTransitionEvent event = new ScreenTransitionEvent();
        event.setAnimated(animated);
        event.setEvent(ScreenTransitionEvent.Event.TRANSITION_TO_REAL_TIME_DETAIL);
        EventBus.getDefault().post(event);
        finishHostActivity();
    }

    public void transitionToEpg(boolean animated) {
        Log.error(LOG_TAG, "transitionToEPG");

        // Same event-and-finish pattern, carrying TRANSITION_TO_EPG.
        ScreenTransitionEvent event = new ScreenTransitionEvent();
        event.setAnimated(animated);
        event.setEvent(ScreenTransitionEvent.Event.TRANSITION_TO_EPG);
        EventBus.getDefault().post(event);
        finishHostActivity();
    }

    @Override
    public void transitionToDetailById(int metaId, Constants.RETURN_POINT returnPoint, boolean forceChannelsCheck) {
        // The third argument of showMetaDetailFragment is fixed at false, and the fourth is
        // forwarded as its doStack.
        showMetaDetailFragment(metaId, returnPoint, false, forceChannelsCheck);
    }

    /**
     * doPlayFromStart becomes the detail params' force-refresh flag, and returnPoint is stored so
     * the detail screen knows where it was opened from.
     */
    public void showMetaDetailFragment(int metaId, Constants.RETURN_POINT returnPoint, boolean doPlayFromStart, boolean doStack) {
        Log.error(LOG_TAG, "transitionToDetail");
        replaceContentFragment(MetaDetailFragment
                .newInstance(new MetaDetailParams.Builder(metaId)
                        .setReturnPoint(returnPoint)
                        .setForceRefresh(doPlayFromStart)
                        .build()), doStack);
    }

    @Override
    public void transitionToSeasonEpisode(SeasonEpisodeFragment.InstantiateParams params, boolean isDoStack) {
        Log.error(LOG_TAG, "transitionToSeasonEpisode");
        // The reference is kept so that toggleHeaders can hide and show this fragment's sort
        // dropdown.
        seasonEpisodeFragment = SeasonEpisodeFragment.newInstance(params);
        replaceContentFragment(seasonEpisodeFragment, isDoStack);
    }

    public void transitionToMetaDetailById(int metaId, boolean isDoStack) {
        Log.error(LOG_TAG, "transitionToDetail");
        // Builds the detail from the id alone, with no return point and no force refresh.
        replaceContentFragment(MetaDetailFragment.newInstance(new MetaDetailParams.Builder(metaId).build()), isDoStack);
    }

    @Override
    public void transitionToStoreDetail(StoreDetail storeDetail, boolean isDoStack) {
        replaceContentFragment(StoreDetailFragment.newInstance(storeDetail), isDoStack);
    }

    @Override
    public void transitionByUri(Uri uri, boolean toDetail, boolean toPlay) {
        Log.error(LOG_TAG, "transitionByUri : " + uri);
        String host = uri.getHost();

        String query = uri.getQuery();
        // The whole query string must be exactly "autoplay=true"; for example, "autoplay=true&x=1"
        // leaves autoplay false.
        boolean autoplay = TextUtils.equals(query, "autoplay=true");
        // Recorded before dispatch so that the asynchronous kids check in openMetaDetail can pass
        // this URI on to user selection.
        lastUriString = uri.toString();
        if (getString(R.string.S1).equals(host)) {
            // Matching this host updates the auth profile, which recreates the activity on
            // success.
            updateAuthProfile();
        } else if (getString(R.string.P1).equals(host)) {
            // toPlay is reused as the animated flag for the top transition.
            transitionToTop(toPlay);
        } else if (getString(R.string.V1).equals(host)) {
            // For a last segment of "123", this yields "ref:SERIES-123"; autoplay is honoured
            // here.
            String ref = String.format("ref:SERIES-%s", uri.getLastPathSegment());
            openMetaDetail(ref, toDetail, autoplay);
        } else if (getString(R.string.Y1).equals(host)) {
            String ref = String.format("ref:ASSET-%s", uri.getLastPathSegment());
            openMetaDetail(ref, toDetail, autoplay);
        } else if (getString(R.string.U1).equals(host)) {
            // With no last segment, the real-time screen opens; otherwise the channel's REALTIME
            // ref is fetched without autoplay.
            if (TextUtils.isEmpty(uri.getLastPathSegment())) {
                transitionToRealTimeDetail(toPlay);
            } else {
                String ref = String.format("ref:REALTIME-%s", uri.getLastPathSegment());
                openMetaDetail(ref, toDetail, false);
            }
        } else if (getString(R.string.T1).equals(host)) {
            // The first two path segments are read as channel ref and event id; a missing segment
            // raises IndexOutOfBoundsException, which is caught so the value stays "". For
            // example, the path "/ch1" gives channelRef "ch1" and an empty epgId, so REALTIME-ch1
            // is opened.
            String channelRef = "";
            String epgId = "";
            try {
                channelRef = uri.getPathSegments().get(0);
                epgId = uri.getPathSegments().get(1);
            } catch (IndexOutOfBoundsException e) {
                // 無視
            }
            // An event id takes priority because onEventFetched decides between the EPG dialog and
            // the live channel; with neither segment present, the real-time screen opens.
            if (!TextUtils.isEmpty(epgId)) {
                fetchEventAndOpen(epgId, channelRef, toDetail);
            } else if (!TextUtils.isEmpty(channelRef)) {
                String ref = String.format("ref:REALTIME-%s", channelRef);
                openMetaDetail(ref, toDetail, false);
            } else {
                transitionToRealTimeDetail(toPlay);
            }
        } else if (getString(R.string.O1).equals(host)) {
            // No last segment posts the feature-list event and finishes the host; otherwise the
            // segment is used as a palette code.
            if (TextUtils.isEmpty(uri.getLastPathSegment())) {
                ScreenTransitionEvent event = new ScreenTransitionEvent();
                event.setEvent(ScreenTransitionEvent.Event.TRANSITION_TO_FEATURE_LIST);
                event.setAnimated(toPlay);
                EventBus.getDefault().post(event);
                finishHostActivity();
            } else {
                openPalette(uri.getLastPathSegment());
            }
        } else if (getString(R.string.M1).equals(host)) {
            if (TextUtils.isEmpty(uri.getLastPathSegment())) {
                // Builds a channel-list transition: Values with id 0 and the R.string.y label,
                // sorted "desc", and pushed onto the back stack.
                Values channelValues = new Values(0, getString(R.string.y));
                ClickableValues paletteValues = new ClickableValues(ClickableValues.TYPE.CHANNEL_LIST, channelValues);
                ListTransitionParams listTransitionParams = new ListTransitionParams.Builder("fromUnknown", 0, paletteValues)
                        .setSortOrder("desc").build();
                transitionToList(listTransitionParams, true);
            } else {
                // For a last segment of "abc", the slug becomes "slug:channels/abc".
                String slug = String.format("slug:channels/%s", uri.getLastPathSegment());
                openMetaDetail(slug, toDetail, false);
            }
        } else if (getString(R.string.W1).equals(host)) {
            // The raw last segment is used as the lookup key, without a prefix.
            String slug = uri.getLastPathSegment();
            openMetaDetail(slug, toDetail, false);
        } else if (getString(R.string.N1).equals(host)) {
            // The last segment names the home canvas to show.
            transitionToHome(HomeInfo.forCanvas(uri.getLastPathSegment()), toPlay);
        } else if (getString(R.string.X1).equals(host)) {
            // nop
        } else if (getString(R.string.Q1).equals(host)
                || getString(R.string.R1).equals(host)
                || getString(R.string.j5).equals(host)
                || getString(R.string.k5).equals(host)) {
            // These four hosts dispatch on the path instead; a null path ends handling, and the
            // contains checks run in order, so a path that matches more than one resource takes
            // the first matching branch.
            String path = uri.getPath();
            if (path == null) return;
            String id = uri.getLastPathSegment();
            // Opens the REALTIME ref for the last segment and honours autoplay.
            if (path.contains(getString(R.string.b4))) {
                String ref = String.format("ref:REALTIME-%s", id);
                openMetaDetail(ref, toDetail, autoplay);
            } else if (path.contains(getString(R.string.Z3))) {
                String channelRef = "";
                String epgId = "";
                try {
                    // Reads the same two leading segments as the earlier host branch, but when
                    // both are empty nothing is opened here.
                    channelRef = uri.getPathSegments().get(0);
                    epgId = uri.getPathSegments().get(1);
                } catch (IndexOutOfBoundsException e) {
                    // 無視
                }
                if (!TextUtils.isEmpty(epgId)) {
                    fetchEventAndOpen(epgId, channelRef, toDetail);
                } else if (!TextUtils.isEmpty(channelRef)) {
                    String ref = String.format("ref:REALTIME-%s", channelRef);
                    openMetaDetail(ref, toDetail, false);
                }
            } else if (path.contains(getString(R.string.c4))) {
                // A path that starts with the R.string.d4 resource gets a "-T" suffix; for
                // example, id "42" yields "ref:SERIES-42-T", and otherwise "ref:SERIES-42".
                String start = getString(R.string.d4);
                String seriesId = String.format(
                        path.startsWith(start) ? "ref:SERIES-%s-T" : "ref:SERIES-%s", id);
                openMetaDetail(seriesId, toDetail, autoplay);
            } else if (path.contains(getString(R.string.f4)) || path.contains(getString(R.string.a4))) {
                // A pn-series query parameter takes precedence and always opens with autoplay
                // true; without it, the last segment is used as an ASSET ref, with the same "-T"
                // rule and the URI's autoplay flag.
                String seriesId = uri.getQueryParameter("pn-series");
                if (!TextUtils.isEmpty(seriesId)) {
                    seriesId = String.format(
                            path.startsWith(getString(R.string.d4)) ? "ref:SERIES-%s-T" : "ref:SERIES-%s", seriesId);
                    openMetaDetail(seriesId, toDetail, true);
                } else {
                    seriesId = String.format(path.startsWith(getString(R.string.d4)) ? "ref:ASSET-%s-T" : "ref:ASSET-%s", id);
                    openMetaDetail(seriesId, toDetail, autoplay);
                }

            } else if (path.contains(getString(R.string.W3))) {
                // The last segment becomes a "slug:channels/" lookup without autoplay.
                String slug = String.format("slug:channels/%s", id);
                openMetaDetail(slug, toDetail, false);
            } else if (path.contains(getString(R.string.Y3))) {
                // No id posts the feature-list event; otherwise the id is fetched as a palette
                // code.
                if (TextUtils.isEmpty(uri.getLastPathSegment())) {
                    ScreenTransitionEvent event = new ScreenTransitionEvent();
                    event.setEvent(ScreenTransitionEvent.Event.TRANSITION_TO_FEATURE_LIST);
                    event.setAnimated(toPlay);
                    EventBus.getDefault().post(event);
                } else {
                    openPalette(id);
                }
            } else if (path.contains(getString(R.string.X3))) {
                // The id names the home canvas, and toPlay is reused as the animated flag.
                transitionToHome(HomeInfo.forCanvas(id), toPlay);
            } else if (path.contains(getString(R.string.e4)) || TextUtils.isEmpty(id)) {
                // nop
            } else {
                // Reached only when no earlier check matched, the path lacks the R.string.e4
                // resource and the id is non-empty; the id is then looked up as "slug:<id>".
                String ref = String.format("slug:%s", id);
                openMetaDetail(ref, toDetail, false);
            }

        } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            // An empty string is passed as extUrl and the full URI as purl.
            callToBrowser("", uri.toString());
        } else {
            // For any other scheme, a non-empty last segment is tried as a slug and an empty one
            // is ignored.
            if (!TextUtils.isEmpty(uri.getLastPathSegment())) {
                String slug = String.format("slug:%s", uri.getLastPathSegment());
                openMetaDetail(slug, toDetail, false);
            }
        }
    }

    /**
     * In this class it only logs; being public and non-final, a subclass can supply the real
     * behaviour.
     */
    public void callToBrowser(String extUrl, String purl) {
        Log.error(LOG_TAG, "callToBrowser");
    }

    /**
     * Finishes parentActivity, not this activity; when parentActivity is null, nothing is
     * finished.
     */
    private void finishHostActivity() {
        Log.error(LOG_TAG, "activityFinish");
        if (parentActivity != null) parentActivity.finish();
    }

    /**
     * Pops every entry, including the first, in one immediate call; it does nothing while inactive
     * or when the stack is already empty.
     */
    public void clearBackStack() {
        Log.error(LOG_TAG, "clearStack");
        if (!isActive) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.error(LOG_TAG, "onCreate");
        // The binding's layout becomes the content view, so the findViewById lookups below resolve
        // within it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gloval_navigation);
        rootView = findViewById(R.id.u0);
        bodyContainer = (FrameLayout) findViewById(R.id.q);
        headerContainer = findViewById(R.id.r2);
        headerOverlay = findViewById(R.id.r);
        ViewGroup contentParent = (ViewGroup) findViewById(android.R.id.content);
        // カスタムComponent固定
        contentFrame = (CustomFrameLayout) contentParent.getChildAt(0);
        subscriptions = new CompositeSubscription();

        // The preference flag picks between two background colours and is reused below for the
        // deep-link kids check.
        boolean isKids = DataManager.getInstance().isPreferenceEnabled();
        int bgColor = isKids ? R.color.z : R.color.x;
        rootView.setBackgroundColor(ContextCompat.getColor(this, bgColor));
        DataManager.getInstance().startSleepTimer();

        // Both caution flags are reset on every create, so each caution can show again once per
        // activity instance.
        DataManager.getInstance().setSpeedSettingCautionShowedEvenOnce(false);
        DataManager.getInstance().setSoundSettingCautionShowedEvenOnce(false);

        DataManager.getInstance().setScreenResolution(Utils.getDisplaySize(this));

        // The sound setting is written as "stereo" on every create, whatever was saved before.
        PreferenceUtil.setSoundSetting(this, "stereo");

        // 第一階層のフラグメントがない場合サイドメニューを追加
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // The filter is dropped when the activity was started with intent data, rebuilt after
            // a setting was saved, or already has a host; in those cases the menu is also closed
            // at once, without animation.
            boolean isFilterRequired = true;
            if (null != getIntent().getData() || PreferenceUtil.isRecreateBySettingSaved(this) || parentActivity != null) {
                isFilterRequired = false;
            }
            mainMenuFragment = MainMenuFragment.newInstance(isFilterRequired);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.r2, mainMenuFragment, "CustomHeadersFragment");
            // A home fragment is added only when the R.id.P1 container is empty, so a fragment
            // restored by the FragmentManager is kept.
            if (fm.findFragmentById(R.id.P1) == null) {
                HomeFragment homeFragment = HomeFragment.newInstance(HomeInfo.forServiceType(0), true);
                ft.replace(R.id.P1, homeFragment, "HomeFragment");
            }
            ft.commit();
            if (!isFilterRequired) {
                // Runs after commit, and only adjusts margins and flags, so it does not wait for
                // the fragments to attach.
                closeHeaders();
            }
        } else {
            // When back-stack entries exist, the menu fragment is reused rather than recreated, so
            // later calls on mainMenuFragment reach the attached instance.
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.r2);
            if (f instanceof MainMenuFragment) {
                mainMenuFragment = (MainMenuFragment) f;
            }
        }

        // From API 26, a recommend-scheme URI supplies the meta id as a query parameter; for
        // example, "metaId=123&autoplay=true" opens detail 123 with force refresh and stacking.
        // Non-numeric, zero or negative ids are ignored.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            if (getIntent() != null && getIntent().getData() != null && getIntent().getData().toString().startsWith("recommend://jp.obnovio.android/launch")) {
                String metaId = getIntent().getData().getQueryParameter("metaId");
                boolean isPlay = TextUtils.equals(getIntent().getData().getQueryParameter("autoplay"),"true");
                if (!TextUtils.isEmpty(metaId)) {
                    try {
                        int intId = Integer.parseInt(metaId);
                        if (0 < intId) {
                            lastUriString = getIntent().getDataString();
                            // A kids profile first checks the meta's kids flag asynchronously;
                            // other profiles go straight to the detail.
                            if (isKids) {
                                openRecommendedMeta(intId);
                            } else {
                                showMetaDetailFragment(intId, Constants.RETURN_POINT.HOME, isPlay, true);
                            }
                        }
                    } catch (NumberFormatException e) {
                        // nop
                    }
                }
            }
        } else {
            // Below API 26, a positive launchItem extra is used instead, and the same
            // recommend-scheme string is rebuilt; an extra of 77 becomes the prefix followed by
            // "?metaId=77", so user selection gets a URI in the same form.
            int id = getIntent().getIntExtra("launchItem", -1);
            if (id > 0) {
                String recommendScheme = "recommend://jp.obnovio.android/launch";
                lastUriString = String.format("%s?metaId=%s", recommendScheme, id);
                if (isKids) {
                    openRecommendedMeta(id);
                } else {
                    transitionToDetailById(id, Constants.RETURN_POINT.HOME, true);
                }
            }
        }
    }

    /**
     * Fetches the meta and opens its detail only when the meta is marked kids; otherwise user
     * selection starts in mode 2 with lastUriString. Failures and unparseable bodies do nothing.
     */
    private void openRecommendedMeta(int intId) {
        MetaApi.requestMetaDetail(intId, new Callback<JsonElement>() {
            @Override
            public void onResponse(Call call, Response response) {
                // Responses that arrive before start or after stop are dropped, so no fragment
                // transaction runs on a stopped activity.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null && ((JsonElement) response.body()).isJsonObject()) {
                    Meta meta = MetaParser.parse(((JsonElement) response.body()).getAsJsonObject());
                    if (meta != null && meta.isKids) {
                        transitionToDetailById(intId, Constants.RETURN_POINT.HOME, true);
                    } else {
                        startUserSelectFor(2, lastUriString);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) { }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeChangedEvent(SafetyModeChangedEvent event) {
        Log.error(LOG_TAG, "onSafetyModeChangedEvent : " + event.getEnabled());
        if (binding == null) {
            return;
        }
        updateSafetyModeView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeCountDownEvent(SafetyModeViewLimitCountDownEvent event) {
        Log.error(LOG_TAG, "onSafetyModeCountDownEvent : " + event);
        if (binding == null) {
            return;
        }

        // The remaining time is updated on every event; only in kids mode does STARTED reveal the
        // view, and FINISHED start the timeout flow, and then only while the activity is in an
        // active state.
        binding.safetyTimeLimit.setTime(event.getRemainingTimeMs());
        if (SafetyModeController.getInstance().isKidsMode()) {
            switch (event.getType()) {
                case STARTED:
                    binding.safetyTimeLimit.setVisibility(View.VISIBLE);
                    break;
                case FINISHED:
                    if (isActiveState()) {
                        startSafetyModeTimeout(false);
                    }
                    break;
            }
        }
    }

    @Override
    protected PlayerErrorController createErrorController() {
        // Supplies the inherited player-launch code with an error controller built for this
        // activity, with false as its second argument.
        return new PlayerErrorController(this, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start because onStop removes both listeners; safety-mode state is
        // checked before the timer view is refreshed.
        registerFocusListeners();
        checkSafetyModeState();
        updateSafetyModeView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the listeners keeps focus callbacks from toggling the menu while the activity
        // is stopped.
        if (contentFrame != null) {
            contentFrame.setOnChildFocusListener(null);
            contentFrame.setOnFocusSearchListener(null);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.error(LOG_TAG, "[メイン画面フォーカス] onWindowFocusChanged : " + hasFocus);
        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.q);
        if (hasFocus) {
            Point windowSize = getRealScreenSize();
            PreferenceUtil.setCardSize(this, calcHeaderSize(windowSize.x));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            params.width = windowSize.x;
            params.height = windowSize.y;
            contentLayout.setLayoutParams(params);
            // Re-requests focus on whichever container currently holds it, so contentFrame sees
            // the request again after the window returns.
            if (headerContainer.hasFocus()) {
                Log.error(LOG_TAG, "[メイン画面フォーカス] header container has focus : navigationDrawerOpen = " + navigationDrawerOpen);
                requestChildFocus(headerContainer);
            } else if (bodyContainer.hasFocus()) {
                Log.error(LOG_TAG, "[メイン画面フォーカス] body container has focus : navigationDrawerOpen = " + navigationDrawerOpen);
                requestChildFocus(bodyContainer);
            } else {
                Log.error(LOG_TAG, "[メイン画面フォーカス] no focus : navigationDrawerOpen = " + navigationDrawerOpen);
            }
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            contentLayout.setLayoutParams(params);
        }
    }

    /**
     * Requires the menu list to have at least one laid-out child that contains R.id.u5; the list's
     * first child is the one that gets focus.
     */
    public void focusMainMenuItem() {
        View top = mainMenuFragment.getListView().getChildAt(0);
        View icon = top.findViewById(R.id.u5);
        icon.requestFocus();
    }

    /**
     * Acts only when the R.id.P1 container already shows a HomeFragment: fresh menu and home
     * instances replace both containers. Otherwise the transaction that was begun is never
     * committed.
     */
    public void resetToHome() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fm.findFragmentById(R.id.P1) instanceof HomeFragment) {
            mainMenuFragment = MainMenuFragment.newInstance(true);
            HomeFragment homeFragment = HomeFragment.newInstance(HomeInfo.forServiceType(0), true);
            ft.replace(R.id.r2, mainMenuFragment, "CustomHeadersFragment");
            ft.replace(R.id.P1, homeFragment, "HomeFragment");
            ft.commit();
        }
    }

    public View getMainMenuFocusView() {
        return mainMenuFragment.getFocusedView();
    }

    /**
     * The container is passed to contentFrame as both the child and the focused view.
     */
    public void requestChildFocus(@NonNull View child) {
        if (contentFrame != null) {
            contentFrame.requestChildFocus(child, child);
        }
    }

    public boolean isNavigationDrawerOpen() {
        return navigationDrawerOpen;
    }

    public boolean isHeadersVisible() {
        return headersVisible;
    }

    /**
     * When points are supported, a store HomeFragment for service type 1 replaces the pane;
     * otherwise a store detail with an empty Series is shown. Both paths clear the back stack.
     */
    private void transitionToHuluStore() {
        Log.error(LOG_TAG, "transitionToHuluStore");
        if (HuluUtils.isPointsSupported()) {
            HomeFragment fragment = HomeFragment.newInstance(HomeInfo.create(1, "hulu-store-top"), false);
            replaceContentFragment(fragment, false);
        } else {
            transitionToStoreDetail(new StoreDetail(new StoreDetail.Series()), false);
        }
    }

    public void transitionToMyList(boolean animated) {
        // Same event-and-finish pattern, carrying TRANSITION_TO_MY_LIST.
        ScreenTransitionEvent event = new ScreenTransitionEvent();
        event.setAnimated(animated);
        event.setEvent(ScreenTransitionEvent.Event.TRANSITION_TO_MY_LIST);
        EventBus.getDefault().post(event);
        finishHostActivity();
    }

    public void transitionToSearch(boolean animated) {
        Log.error(LOG_TAG, "transitionToSearch");
        ScreenTransitionEvent event = new ScreenTransitionEvent();
        event.setAnimated(animated);
        event.setEvent(ScreenTransitionEvent.Event.TRANSITION_TO_SEARCH);
        EventBus.getDefault().post(event);
        finishHostActivity();
    }

    /**
     * An animated request is handed to the event subscriber with the episode attached, and the
     * host is finished; otherwise the player opens directly from this activity through openPlayer.
     */
    public void transitionToPlayer(EpisodeMeta episodeMeta, boolean animated) {
        if (animated) {
            ScreenTransitionEvent event = new ScreenTransitionEvent();
            event.setEpisodeMeta(episodeMeta);
            event.setEvent(ScreenTransitionEvent.Event.TRANSITION_TO_PLAY);
            EventBus.getDefault().post(event);
            finishHostActivity();
        } else {
            PlayerTransitionParam params = new PlayerTransitionParam.Builder(episodeMeta).build();
            openPlayer(params);
        }
    }

    public void transitionToPoint() {
        Log.error(LOG_TAG, "transitionToSearch");
        // Posts TRANSITION_TO_POINT without an animated flag and finishes the host.
        ScreenTransitionEvent event = new ScreenTransitionEvent();
        event.setEvent(ScreenTransitionEvent.Event.TRANSITION_TO_POINT);
        EventBus.getDefault().post(event);
        finishHostActivity();
    }

    /**
     * Shows the countdown only in kids mode with an active state and a set limit. For example, a
     * limit 30 minutes ahead of now gives 1,800,000 ms; every other case hides the view. binding
     * must already be set.
     */
    private void updateSafetyModeView() {
        SafetyModeController controller = SafetyModeController.getInstance();
        if (controller.isKidsMode()) {
            SafetyModeState state = controller.getState();
            if (state.isActive() && (state.getViewTimeLimit() != null)) {
                long remainingTimeMs = state.getViewTimeLimit().getTime() - System.currentTimeMillis();
                binding.safetyTimeLimit.setTime(remainingTimeMs);
                binding.safetyTimeLimit.setVisibility(View.VISIBLE);
                return;
            }
        }
        binding.safetyTimeLimit.setVisibility(View.GONE);
    }

    /**
     * The fetch runs on the io scheduler and delivers on the main thread; errors are only logged,
     * so a failed lookup leaves the screen unchanged.
     */
    private void fetchEventAndOpen(String eventId, final String channelRef, final boolean toDetail) {
        EventApi.fetch(this, eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(meta -> onEventFetched(channelRef, toDetail, meta),
                        GlobalNavigationActivity::logFetchError);
    }

    private static void logFetchError(Throwable throwable) {
        Log.info(LOG_TAG, "fetchEvent :" + throwable);
    }

    private void onEventFetched(String channelRef, boolean toDetail, EventMeta meta) {
        if (meta == null) {
            return;
        }
        // An event without unique_id, a dummy event or one not on air opens the EPG detail dialog;
        // an on-air event opens its channel's REALTIME detail, but only when channelRef is
        // non-empty.
        if (meta.unique_id == null
                || meta.isDummy
                || !meta.isOnAir()) {
            EpgDetailDialogFragment fragment = EpgDetailDialogFragment.newInstance(meta, false);
            fragment.show(getSupportFragmentManager(), LOG_TAG);
        } else {
            if (!TextUtils.isEmpty(channelRef)) {
                String ref = String.format("ref:REALTIME-%s", channelRef);
                openMetaDetail(ref, toDetail, false);
            }
        }
    }

    /**
     * Uses the first profile whose isKids is true; when none exists, no request is made.
     */
    private void updateAuthProfile() {
        final UserProfile profile = findLoggedInProfile();
        if (profile == null) {
            return;
        }

        Subscription subscription = Api.createPutAuthProfileSingle(this, profile.uuid_in_schema, "")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> onProfileUpdated(profile, entity),
                        this::showErrorAlert);
        // Added to subscriptions, so the request stays tied to this activity's composite
        // subscription.
        subscriptions.add(subscription);
    }

    /**
     * The new profile and both tokens are saved before recreate, so the rebuilt activity reads the
     * updated state in onCreate.
     */
    private void onProfileUpdated(UserProfile profile, PutAuthProfileResponseEntity entity) {
        DataManager.getInstance().setCurrentProfile(profile);
        PreferenceUtil.setProfileSelectId(getApplicationContext(), profile.uuid_in_schema);
        PreferenceUtil.setAuthToken(getApplicationContext(), entity.getAccessToken());
        PreferenceUtil.setSessionToken(getApplicationContext(), entity.getSessionToken());
        recreate();
    }

    /**
     * Iterates the profile map's values in their iteration order and returns the first match, or
     * null.
     */
    private UserProfile findLoggedInProfile() {
        Collection<UserProfile> profiles = DataManager.getInstance().getUserProfiles().values();
        for (UserProfile profile : profiles) {
            if (profile.isKids()) {
                return profile;
            }
        }
        return null;
    }

    private void openMetaDetail(String slug, final boolean toDetail, final boolean toPlay) {
        showDefaultProgress();
        // Playback is requested when toPlay is set, or when toDetail is set on a set-top box; for
        // example, toDetail true and toPlay false on a set-top box still gives true.
        final boolean doPlayIfNotOnAir = toPlay || (toDetail && HuluUtils.isSetTopBox());
        MetaApi.requestMetaDetail(slug, new Callback<JsonElement>() {
            @Override
            public void onResponse(Call call, Response response) {
                // The progress indicator is hidden before the lifecycle and cancel checks, so it
                // is removed even when the response is then ignored.
                hideProgress();
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    return;
                }
                if (call.isCanceled()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null && ((JsonElement) response.body()).isJsonObject()) {
                    Meta model = MetaParser.parse(((JsonElement) response.body()).getAsJsonObject());
                    boolean isKids = DataManager.getInstance().isPreferenceEnabled();
                    if (model == null) {
                        return;
                    }
                    // With the kids preference on, a non-kids meta goes to user selection in mode
                    // 2 with lastUriString instead of being shown.
                    if (isKids && !model.isKids) {
                        startUserSelectFor(2, lastUriString);
                    } else {
                        // toDetail selects the detail navigation; otherwise the navigation that
                        // includes the player is used, with its last argument fixed at false.
                        if (toDetail) {
                            HuluUtils.navigateToMeta(GlobalNavigationActivity.this, model, doPlayIfNotOnAir);
                        } else {
                            HuluUtils.navigateToMetaWithPlayer(GlobalNavigationActivity.this, model, doPlayIfNotOnAir, false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                hideProgress();
            }
        });
    }

    private void transitionToLogin() {
        startLogin(true);
    }

    private void openPalette(String code) {
        // The code is prefixed with "key:", so "abc" is fetched as "key:abc"; the fetch runs on io
        // and delivers on the main thread.
        PaletteApi.fetchPaletteDetail("key:" + code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaletteFetched,
                        this::onPaletteError);
    }

    /**
     * A null palette is ignored; otherwise a stacked list opens with the palette's own sort order.
     */
    private void onPaletteFetched(Palette palette) {
        if (palette == null) {
            return;
        }
        ClickableValues paletteLink = buildPaletteValues(palette);
        ListTransitionParams listTransitionParams = new ListTransitionParams.Builder("fromUnknown", 0, paletteLink)
                .setSortOrder(palette.paletteValues.sort_order).build();
        transitionToList(listTransitionParams, true);
    }

    private void onPaletteError(Throwable throwable) {
        hideProgress();
    }

    private ClickableValues buildPaletteValues(Palette palette) {
        // The display name depends on the kids preference, and the palette is attached to the
        // clickable values for the list screen.
        boolean isKids = DataManager.getInstance().isPreferenceEnabled();
        Values values = new Values(palette.paletteValues.values_id, palette.getDisplayName(this, isKids));
        return new ClickableValues(values, palette);
    }

    /**
     * サイドメニューを開閉する。
     */
    protected synchronized void toggleHeaders(final boolean open) {

        Log.error(LOG_TAG, "toggleHeadersFragment : " + open);
        // headersAnimating is only read here; while it is true, toggle requests are dropped.
        if (headersAnimating) {
            return;
        }

        // Requests for the current state return early, so repeated focus callbacks do not restart
        // the animation.
        if (open == navigationDrawerOpen) {
            return;
        }

        // For headerWidth 300 at interpolatedTime 0.5, opening puts the header margin at -150 and
        // the body at 150; closing at 1.0 ends with the header at -300 and the body at 0.
        final int headerWidth = LayoutUtils.getHorizontalMargin(this, true);
        Animation transition = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerContainer.getLayoutParams();
                if (open) {
                    params.leftMargin = (int) ((headerWidth * interpolatedTime) - headerWidth);
                } else {
                    params.leftMargin = -(int) (headerWidth * interpolatedTime);
                }
                headerContainer.setLayoutParams(params);

                ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) bodyContainer.getLayoutParams();
                if (open) {
                    contentParams.leftMargin = (int) (headerWidth * interpolatedTime);
                } else {
                    contentParams.leftMargin = (int) (headerWidth * (1 - interpolatedTime));
                }
                bodyContainer.setLayoutParams(contentParams);
            }
        };
        transition.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The open flag flips when the animation starts, so key dispatch and focus search
                // see the new state during the 200 ms slide.
                setNavigationDrawerOpen(open);
                if (open) {
                    if (seasonEpisodeFragment != null) seasonEpisodeFragment.hideSortDropdown();
                    if (pendingHeaderFocus) {
                        focusMainMenuItem();
                        pendingHeaderFocus = false;
                    }
                }
            }

            @Override
            public void onAnimationEnd(final Animation animation) {

                // The overlay and headersVisible change only at the end, and the season-episode
                // sort dropdown returns only after closing completes.
                if (!open) {
                    headerOverlay.setVisibility(View.GONE);
                    if (seasonEpisodeFragment != null) seasonEpisodeFragment.showSortDropdown();
                } else {
                    headerOverlay.setVisibility(View.VISIBLE);
                }
                headersVisible = open;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The animation runs on the body container's parent, so applyTransformation updates both
        // containers' margins on each frame.
        transition.setDuration(200);
        ((View) bodyContainer.getParent()).startAnimation(transition);

        // The content fragment is notified right after an opening animation starts, when it
        // implements FragmentFocusInterface.
        if (open) {
            Fragment currentFragment = getContentFragment();
            if (currentFragment instanceof FragmentFocusInterface) {
                ((FragmentFocusInterface) currentFragment).onMainMenuOpened();
            }
        }
    }

    /**
     * Without stacking, the back stack is cleared first, so the new fragment becomes the base and
     * back goes to the menu; commitAllowingStateLoss lets the commit go through even after state
     * has been saved.
     */
    public void replaceContentFragment(Fragment fragment, boolean addToBackStack) {
        if (!addToBackStack) {
            clearBackStack();
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.P1, fragment, null);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Returns whatever fragment currently occupies the R.id.P1 container, which may be null.
     */
    Fragment getContentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.P1);
    }

    public View getMainMenuView() {
        return mainMenuFragment.getTopItemView();
    }

    /**
     * Left moves from the content to the menu, with one exception: when the MyList R.id.V1 view
     * has focus, focus goes to its category view instead. Right moves into the content's first
     * focus view, but only when the fragment implements FragmentFocusInterface. Moves that are
     * already on the open side keep the current view, and every other case returns null.
     */
    private View resolveFocusSearch(View currentFocused, int direction) {
        if (direction == View.FOCUS_LEFT) {
            if (navigationDrawerOpen)
                return currentFocused;

            Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.P1);

            if (contentFragment instanceof MyListFragment) {
                myListFragment = (MyListFragment) contentFragment;
                if (myListFragment.getView().findViewById(R.id.V1).hasFocus())
                    return myListFragment.getCategoryFocusView();
            }

            return mainMenuFragment.getFocusedView();
        }

        if (direction == View.FOCUS_RIGHT) {
            if (!navigationDrawerOpen)
                return currentFocused;

            Fragment contentFragment = getContentFragment();

            if (contentFragment != null && contentFragment instanceof FragmentFocusInterface)
                return ((FragmentFocusInterface) contentFragment).getFirstFocusView();
        }
        return null;
    }

    /**
     * Logs only real changes; repeated calls with the same value are ignored.
     */
    private void setNavigationDrawerOpen(boolean navigationDrawerOpen) {
        if (this.navigationDrawerOpen == navigationDrawerOpen) {
            return;
        }
        Log.error(LOG_TAG, "setNavigationDrawerOpen : " + navigationDrawerOpen);
        this.navigationDrawerOpen = navigationDrawerOpen;
    }

    /**
     * Restores the menu's last focus before requesting focus on its container, so the previous
     * item is highlighted again.
     */
    public void focusHeaders() {
        mainMenuFragment.restoreFocus();
        requestChildFocus(headerContainer);
    }

    /**
     * getRealSize includes system decorations, so the size covers the whole display.
     */
    private Point getRealScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        return new Point(realSize.x, realSize.y);
    }

    /**
     * Fits five cards and ten item spans across the width, and makes the height 9/16 of the width.
     * For example, 1920 minus margins of 96 and 104 and spans of 120 leaves 1600, giving 320 by
     * 180.
     */
    private Point calcHeaderSize(int windowWidth) {
        int screenHorizontalMargin = getResources().getDimensionPixelSize(R.dimen.h0) * 2;
        int totalItemSpan = getResources().getDimensionPixelSize(R.dimen.c0) * 10;
        int screenWidth = windowWidth - screenHorizontalMargin - LayoutUtils.getHorizontalMargin(this, false) - totalItemSpan;

        int itemWidth = screenWidth / 5;

        return new Point(itemWidth, (int) (itemWidth * 0.5625));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With the menu closed, the content fragment gets the key first; a MENU key-down it does
        // not consume moves focus to the menu.
        if (!navigationDrawerOpen) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.P1);
            if (fragment instanceof FragmentKeyDispatcher
                    && ((FragmentKeyDispatcher) fragment).dispatchKeyEvent(event)) {
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                    focusHeaders();
                    return true;
                }
            }
        } else {
            // With the menu open, DPAD_RIGHT on either action lets a SearchFragment move focus
            // into its cast list; anything not consumed falls through to the default dispatch.
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.P1);
                if (fragment instanceof SearchFragment) {
                    SearchFragment searchFragment = (SearchFragment) fragment;
                    if (searchFragment.focusCastList()) {
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onMainMenuItemClicked(MainMenuItem menuItem) {
        Log.error(LOG_TAG, "onMainMenuItemClicked:" + menuItem);
        DataManager.getInstance().getConfig();
        if (menuItem instanceof MainMenuProfileItem) {
            // The profile item records an analytics page view before user selection starts in mode
            // 2.
            PageInfo info = new PageInfo("プロフィール切り替え");
            GoogleAnalyticsApi.sendPage(info);
            startUserSelect(2);
        } else if (menuItem instanceof MainMenuLoginItem) {
            transitionToLogin();
        } else if (menuItem instanceof MainMenuPointItem){
            transitionToPoint();
        } else if (menuItem instanceof MainMenuSearchItem) {
            transitionToSearch(false);
        } else if (menuItem instanceof MainMenuMyListItem) {
            transitionToMyList(false);
        } else if (menuItem instanceof MainMenuLiveTvItem) {
            transitionToRealTimeDetail(false);
        } else if (menuItem instanceof MainMenuEpgItem) {
            transitionToEpg(false);
        } else if (menuItem instanceof MainMenuStoreItem) {
            transitionToHuluStore();
        } else if (menuItem instanceof MainMenuTopItem) {
            transitionToTop(false);
        } else if (menuItem instanceof MainMenuLinkItem) {
            // Display text takes precedence and is used as a home canvas name; otherwise the URL
            // is parsed, and a URL without a host is ignored.
            MainMenuLinkItem linkItem = (MainMenuLinkItem) menuItem;

            if (!TextUtils.isEmpty(linkItem.getDisplayText())) {
                transitionToHome(HomeInfo.forCanvas(linkItem.getDisplayText()), false);
            } else if (!TextUtils.isEmpty(linkItem.getUrl())) {
                Uri uri = Uri.parse(linkItem.getUrl());
                if (uri.getHost() == null) {
                    return;
                }
                // Link URLs are routed without toDetail and without playback.
                transitionByUri(uri, false, false);
            }
        } else if (menuItem instanceof MainMenuSafetyModeItem) {
            // The safety-mode item toggles between cancelling an active safety mode and starting a
            // new one.
            SafetyModeState state = SafetyModeController.getInstance().getState();
            if (state.isActive()) {
                startSafetyModeCancel();
            } else {
                startSafetyMode();
            }
        } else if (menuItem instanceof MainMenuSettingItem) {
            // Settings use the same event-and-finish pattern, carrying BASE_SETTING.
            ScreenTransitionEvent event = new ScreenTransitionEvent();
            event.setEvent(ScreenTransitionEvent.Event.BASE_SETTING);
            EventBus.getDefault().post(event);
            finishHostActivity();
        } else if (menuItem instanceof MainMenuEndItem) {
            confirmFinish();
        }
    }

    /**
     * Puts the menu straight into the closed layout without animation: header at -headerWidth,
     * body at 0, overlay hidden. headersVisible is left untouched.
     */
    private void closeHeaders() {
        Log.error(LOG_TAG, "initViewToHeaderClosed");
        int headerWidth = LayoutUtils.getHorizontalMargin(this, true);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerContainer.getLayoutParams();
        params.leftMargin = -headerWidth;
        headerContainer.setLayoutParams(params);

        ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) bodyContainer.getLayoutParams();
        contentParams.leftMargin = 0;
        bodyContainer.setLayoutParams(contentParams);
        headerOverlay.setVisibility(View.GONE);
        setNavigationDrawerOpen(false);
    }

    private void registerFocusListeners() {
        // onRequestFocusInDescendants2 returns true while the menu is closed and false while it is
        // open; CustomFrameLayout receives that value.
        contentFrame.setOnChildFocusListener(new CustomFrameLayout.OnChildFocusListener() {
            @Override
            public boolean onRequestFocusInDescendants2(int direction, Rect previouslyFocusedRect) {
                if (!navigationDrawerOpen) {
                    Log.error(LOG_TAG, "[メイン画面フォーカス] onRequestFocusInDescendants : コンテンツ領域が開かれている");
                    return true;
                }
                Log.error(LOG_TAG, "[メイン画面フォーカス] onRequestFocusInDescendants : サイドメニューが開かれている");
                return false;
            }

            @Override
            public void onChildFocusRequested(final View parent, View focused) {
                // Focus requested into the body container closes the menu and focus into the
                // header container opens it, so focus moves are what drive the menu animation.
                int id = parent.getId();
                if (id == R.id.q) {
                    toggleHeaders(false);
                } else if (id == R.id.r2) {
                    toggleHeaders(true);
                }
            }
        });

        // Directional focus searches inside contentFrame are resolved by resolveFocusSearch.
        contentFrame.setOnFocusSearchListener(this::resolveFocusSearch);
    }

}
