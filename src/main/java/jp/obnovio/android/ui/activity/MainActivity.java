/*
 * Main navigation screen: most transition methods swap in a new content fragment through
 * replaceContentFragment, and others pass straight to GlobalNavigationActivity. EventBus events on
 * the main thread drive screen changes and rerun capability reporting to the VSK agent. onCreate
 * registers the billing client and preference listener, and onDestroy unregisters them. onStart
 * handles one-time intent data (external URI, search action, payment result) and clears each after
 * use. onResume recreates on profile change, restarts through SyncManager when config or profile
 * is missing, and otherwise refreshes purchases, points and server time.
 */
package jp.obnovio.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.io.Serializable;

import jp.obnovio.android.Application;
import jp.obnovio.android.Constants;
import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.event.ActiveUserIdUpdateEvent;
import jp.obnovio.android.event.ScreenTransitionEvent;
import jp.obnovio.android.feature.epg.EpgFragment;
import jp.obnovio.android.feature.mylist.MyListCategory;
import jp.obnovio.android.feature.mylist.MyListFragment;
import jp.obnovio.android.feature.point.PointFragment;
import jp.obnovio.android.feature.point.UserPointViewModel;
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment;
import jp.obnovio.android.feature.setting.BaseSettingAndroidTvFragment;
import jp.obnovio.android.feature.setting.BaseSettingFireTvFragment;
import jp.obnovio.android.feature.store.StoreDetail;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.manager.SyncManager;
import jp.obnovio.android.model.ActivityResult;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.ListTransitionParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.model.SelectFilterValue;
import jp.obnovio.android.ui.fragment.FeatureListFragment;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.HomeInfo;
import jp.obnovio.android.ui.fragment.RealTimeDetailFragment;
import jp.obnovio.android.ui.fragment.SearchFragment;
import jp.obnovio.android.ui.fragment.SeasonEpisodeFragment;
import jp.obnovio.android.ui.view.HuluToast;
import jp.obnovio.android.vsk.DynamicCapabilityReporter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends GlobalNavigationActivity
    implements ProductsDialogFragment.EventListener {

    /**
     * Profile select id read in onCreate or the last changed onResume; a difference in onResume
     * triggers recreate.
     */
    private String lastPreferenceValue;

    /**
     * Made on the first initVsk call and reused by later reports, such as after a user change.
     */
    private DynamicCapabilityReporter dynamicCapabilityReporter;
    private UserPointViewModel userPointViewModel;

    /**
     * URI 遷移処理。
     */
    public static void launch(final Activity activity, final boolean isNewTask, final String episodeId) {
        // Nothing happens when activity is null. The intent is not started here; it goes to
        // SyncManager with finishWhenDone false.
        if (activity != null) {
            final Intent intent = new Intent(activity, MainActivity.class);
            if (isNewTask) {
                // Clears the existing task so MainActivity becomes its root.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            if (!TextUtils.isEmpty(episodeId)) {
                // episodeId is treated as a URI string and set as the intent data, which onStart
                // uses for an external transition when it has a host.
                final Uri uri = Uri.parse(episodeId);
                intent.setData(uri);
                try {
                    final String metaId = uri.getQueryParameter("metaId");
                    // A URI whose metaId query is 123 adds launchItem 123. A missing or
                    // non-numeric metaId makes Integer.parseInt throw NumberFormatException, so
                    // launchItem is left out.
                    intent.putExtra("launchItem", Integer.parseInt(metaId));
                } catch (NumberFormatException ignored) {
                }
            }
            final SyncManager.Builder builder = new SyncManager.Builder(activity);
            builder.setFinishWhenDone(false);
            builder.setIntent(intent);
            builder.build().sync();
        }
    }

    private void initVsk() {
        Log.warn(LOG_TAG, "initVsk");
        if (dynamicCapabilityReporter == null) {
            dynamicCapabilityReporter = new DynamicCapabilityReporter(this);
        }

        // Reporting runs on the io scheduler and its result is logged on the main thread. A
        // failure only logs and is not retried.
        createVskCompletable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MainActivity::logVskReported, MainActivity::logVskReportFailed);
    }

    private Completable createVskCompletable() {
        // checkVskCapability runs only when the Completable is subscribed, so it runs on the io
        // thread from initVsk.
        return Completable.create(this::checkVskCapability);
    }

    private static void logVskReported() {
        Log.warn(LOG_TAG, "動的機能 VSK Agentに正常にレポート");
    }

    private static void logVskReportFailed(final Throwable e) {
        Log.info(LOG_TAG, "動的機能 VSK Agentにレポート失敗");
    }

    private void checkVskCapability(final CompletableSubscriber completableSubscriber) {
        if (dynamicCapabilityReporter.reportCapabilities()) {
            completableSubscriber.onCompleted();
        } else {
            // A false report becomes a plain Exception, so logVskReportFailed gets no detail.
            completableSubscriber.onError(new Exception());
        }
    }

    @Override
    public void callToBrowser(final String linkUrl, final String cookies) {
        // Ignore
    }

    private void showBaseSetting() {
        // Utils.isPointsUnsupported picks the Fire TV settings fragment; otherwise the Android TV
        // one is used. It always runs without animation.
        replaceContentFragment(
            Utils.isPointsUnsupported() ? new BaseSettingFireTvFragment() : new BaseSettingAndroidTvFragment(),
            false);
    }

    public void showFeatureList(final boolean animated) {
        replaceContentFragment(FeatureListFragment.newInstance(), animated);
    }

    @Override
    public void transitionToMyList(final boolean animated) {
        // Also keeps the new fragment in myListFragment, a field from the superclass.
        replaceContentFragment(
            myListFragment = MyListFragment.newInstance(MyListCategory.FAVORITE),
            animated);
    }

    @Override
    public void transitionToHome(final HomeInfo homeInfo, final boolean animated) {
        replaceContentFragment(HomeFragment.newInstance(homeInfo, false), animated);
    }

    @Override
    public void transitionToPoint() {
        // Always animated; ScreenTransitionEvent has no animated value for this case.
        replaceContentFragment(PointFragment.newInstance(), true);
    }

    @Override
    public void transitionToSearch(final boolean animated) {
        replaceContentFragment(SearchFragment.newInstance(), animated);
    }

    @Override
    public void transitionToEpg(final boolean animated) {
        replaceContentFragment(EpgFragment.newInstance(), animated);
    }

    @Override
    public void transitionToBackStack() {
        super.transitionToBackStack();
    }

    @Override
    public void transitionToTop(final boolean animated) {
        // The back stack is cleared first so the new home is the only screen. It always runs
        // without animation, whatever animated says.
        clearBackStack();
        replaceContentFragment(HomeFragment.newInstance(HomeInfo.forServiceType(0), false), false);
    }

    /**
     * Goes back to the top screen, without animation, once the screen a deep link opened is left.
     */
    private void handleReturnToTop() {
        transitionToTop(false);
    }

    @Override
    public void transitionByUri(final Uri uri, final boolean reset, final boolean animated) {
        super.transitionByUri(uri, reset, animated);
    }

    @Override
    public void transitionToList(final ListTransitionParams params, final boolean animated) {
        super.transitionToList(params, animated);
    }

    @Override
    public void transitionToEpisode(final Meta meta,
                                    final boolean animated,
                                    final int seasonNum,
                                    final boolean showDialog,
                                    final boolean isCommentListActive) {
        super.transitionToEpisode(meta, animated, seasonNum, showDialog, isCommentListActive);
    }

    @Override
    public void transitionToStoreDetail(final StoreDetail detail, final boolean animated) {
        super.transitionToStoreDetail(detail, animated);
    }

    @Override
    public void transitionToRelation(final Meta meta, final boolean animated) {
        super.transitionToRelation(meta, animated);
    }

    @Override
    public void transitionToRealTimeDetail(final boolean animated) {
        replaceContentFragment(RealTimeDetailFragment.newInstance(), animated);
    }

    @Override
    public void transitionToDetail(final Meta meta, final boolean animated, final boolean resetStack) {
        super.transitionToDetail(meta, animated, resetStack);
    }

    @Override
    public void transitionToDetailById(final int metaId,
                                       final Constants.RETURN_POINT returnPoint,
                                       final boolean isTop) {
        super.transitionToDetailById(metaId, returnPoint, isTop);
    }

    @Override
    public void transitionToCastList(final Meta meta, final boolean animated) {
        super.transitionToCastList(meta, animated);
    }

    public void showSearchKeyword(final String keyword, final boolean animated) {
        replaceContentFragment(SearchFragment.newInstanceWithKeyword(keyword), animated);
    }

    @Override
    public void transitionToSeasonEpisode(final SeasonEpisodeFragment.InstantiateParams params,
                                          final boolean animated) {
        super.transitionToSeasonEpisode(params, animated);
    }

    public void showSearchValue(final SelectFilterValue value, final boolean animated) {
        replaceContentFragment(SearchFragment.newInstanceWithValue(value), animated);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveUserIdUpdateEvent(final ActiveUserIdUpdateEvent event) {
        Log.error(LOG_TAG, "onActiveUserIdUpdateEvent:" + event);
        initVsk();
    }

    @Override
    public void onBackPressed() {
        // With the drawer open and an empty back stack, back asks for confirmation before leaving.
        // With entries on the stack it falls to the superclass.
        if (navigationDrawerOpen) {
            if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
                confirmFinish();
                return;
            }
        } else {
            final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.P1);
            // With the drawer closed, the content fragment in R.id.P1 may consume back first;
            // otherwise the superclass handles it.
            if (fragment instanceof FragmentBackPressedDelegator &&
                ((FragmentBackPressedDelegator) fragment).onBackPressed()) {
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this activity; onResume uses it to fetch user points.
        userPointViewModel = new ViewModelProvider(this).get(UserPointViewModel.class);
        lastPreferenceValue = PreferenceUtil.getProfileSelectId();
        // The order of these setup calls is not shown to matter, but each registration here has a
        // matching unregister in onDestroy.
        SafetyModeController.getInstance().resumeCountDown();
        initVsk();
        Application.getBillingDataSourceClient().register(this);
        DataManager.getInstance().registerPreferenceListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Application.getBillingDataSourceClient().unregister(this);
        DataManager.getInstance().unregisterPreferenceListener();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // Only the search action is handled for an intent that reaches a running activity. A
        // keyword wins over a filter value, and the change is animated because a screen is already
        // showing.
        if ("ACTION_SEARCH_DISPLAY".equals(intent.getAction())) {
            final String searchKeyword = intent.getStringExtra("searchKeyword");
            final SelectFilterValue searchValue =
                (SelectFilterValue) intent.getSerializableExtra("searchValue");

            if (!TextUtils.isEmpty(searchKeyword)) {
                showSearchKeyword(searchKeyword, true);
            } else if (searchValue != null) {
                showSearchValue(searchValue, true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // プロファイル変更をチェックする
        if (!TextUtils.equals(lastPreferenceValue, PreferenceUtil.getProfileSelectId())) {
            lastPreferenceValue = PreferenceUtil.getProfileSelectId();
            recreate();
        } else if (DataManager.getInstance().getConfig() == null ||
            (DataManager.getInstance().getCurrentUserId() != -1 &&
                DataManager.getInstance().getCurrentUserProfile() == null)) {
            restartWithSync();
        } else {
            Application.getBillingDataSourceClient().refreshPurchases();
            userPointViewModel.fetchUserPoints();
            // Server time is fetched on the io thread with no result handling.
            HuluUtils.getServerTimeCompletable(this).subscribeOn(Schedulers.io()).subscribe();
            // Runs last, after the refresh calls, so a pending playback resumes only when data is
            // in place.
            handleReturnPointPlay();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 初回表示終了を通知
        if (!PreferenceUtil.isCalledReport()) {
            PreferenceUtil.setCalledReport(true);
            reportFullyDrawn();
        }

        // returnToTop is set by an earlier external URI transition. Once its screens are gone
        // (stack empty), the next start returns to top. This check comes before the URI block, so
        // the start that handles a URI does not undo it.
        if (returnToTop && getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            returnToTop = false;
            handleReturnToTop();
        }

        final Intent intent = getIntent();
        final Uri uri = intent.getData();
        final String action = intent.getAction();

        if (uri != null && !TextUtils.isEmpty(uri.getHost())) {
            // 外部 URI 遷移
            returnToTop = true;
            // Clearing the data stops later onStart calls from repeating the URI transition.
            intent.setData(null);
            transitionByUri(uri, true, false);
        } else if ("ACTION_SEARCH_DISPLAY".equals(action)) {
            final String searchKeyword = intent.getStringExtra("searchKeyword");
            final SelectFilterValue searchValue =
                (SelectFilterValue) intent.getSerializableExtra("searchValue");

            if (!TextUtils.isEmpty(searchKeyword)) {
                showSearchKeyword(searchKeyword, false);
            } else if (searchValue != null) {
                showSearchValue(searchValue, false);
            }
            // Clearing the action stops later onStart calls from reopening search; onNewIntent
            // covers new search intents.
            intent.setAction(null);
        } else {
            final ActivityResult activityResult =
                (ActivityResult) intent.getSerializableExtra("payment_update_result");
            if (activityResult != null) {
                // Removing the extra shows the toast once. Only types 4 and 5 have toasts; any
                // other type is dropped silently.
                intent.putExtra("payment_update_result", (Serializable) null);

                switch (activityResult.getType()) {
                    case 4:
                        showToastInfo(HuluToast.createToastInfo(
                            "payment", getString(R.string.h2)));
                        break;
                    case 5:
                        showToastInfo(HuluToast.createToastInfo(
                            "payment", getString(R.string.g2)));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenTransitionEvent(final ScreenTransitionEvent event) {
        Log.error(LOG_TAG, "ScreenTransitionEvent:" + event.getEvent().name());
        switch (event.getEvent()) {
            case TRANSITION_TO_FEATURE_LIST:
                showFeatureList(event.getAnimated());
                break;
            case TRANSITION_TO_TOP:
                transitionToTop(event.getAnimated());
                break;
            case TRANSITION_TO_MY_LIST:
                transitionToMyList(event.getAnimated());
                break;
            case TRANSITION_TO_HOME:
                transitionToHome(event.getHomeInfo(), event.getAnimated());
                break;
            case TRANSITION_TO_REAL_TIME_DETAIL:
                transitionToRealTimeDetail(event.getAnimated());
                break;
            case TRANSITION_TO_POINT:
                transitionToPoint();
                break;
            case TRANSITION_TO_SEARCH:
                transitionToSearch(event.getAnimated());
                break;
            case TRANSITION_TO_EPG:
                transitionToEpg(event.getAnimated());
                break;
            case BASE_SETTING:
                showBaseSetting();
                break;
            case TRANSITION_TO_PLAY:
                // The overlay covers the screen for 1000 ms, after which a posted task hides it.
                // The player opens right away.
                binding.transitionOverlay.setVisibility(View.VISIBLE);
                binding.transitionOverlay.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.transitionOverlay.setVisibility(View.GONE);
                    }
                }, 1000L);
                openPlayer(new PlayerTransitionParam.Builder(event.getEpisodeMeta()).build());
                break;
            default:
                break;
        }
    }

    private void handleReturnPointPlay() {
        final Constants.RETURN_POINT returnPoint =
            (Constants.RETURN_POINT) getIntent().getSerializableExtra("key_return_point");
        final Meta playMeta = (Meta) getIntent().getSerializableExtra("key_play_meta");
        // Only a PLAY return point with an EpisodeMeta opens the player. Extras are removed first
        // so later onResume calls do not reopen it.
        if (returnPoint == Constants.RETURN_POINT.PLAY && playMeta instanceof EpisodeMeta) {
            getIntent().removeExtra("key_play_meta");
            getIntent().removeExtra("key_return_point");
            openPlayer(
                new PlayerTransitionParam.Builder((EpisodeMeta) playMeta).build());
        }
    }

    private void restartWithSync() {
        Intent intent = new Intent(MainActivity.this, MainActivity.class);
        final Constants.RETURN_POINT returnPoint =
            (Constants.RETURN_POINT) getIntent().getSerializableExtra("key_return_point");
        // A return point other than NONE is carried, with its play meta, into the restarted
        // intent, where handleReturnPointPlay can act on it after the sync.
        if (returnPoint != null && returnPoint != Constants.RETURN_POINT.NONE) {
            intent.putExtra("key_return_point", returnPoint);
            intent.putExtra(
                "key_play_meta",
                getIntent().getSerializableExtra("key_play_meta"));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        final SyncManager.Builder builder = new SyncManager.Builder(MainActivity.this);
        // The progress indicator shows while SyncManager runs; the new task flags replace this
        // activity when the intent starts.
        showDefaultProgress();
        builder.setFinishWhenDone(false);
        builder.setIntent(intent);
        builder.build().sync();
    }
}
