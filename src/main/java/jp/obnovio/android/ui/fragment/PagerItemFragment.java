/*
 * Hosts one tab of the top-level pager and drives every screen inside it by swapping child
 * fragments into the container view, with each swap pushed onto the child back stack unless noted.
 * Links enter through handleUri, which branches on the host and then on the path and turns the
 * link into a meta, palette or event request; each request runs through RxJava, delivers on the
 * main thread and ends in showMetaDetail or a palette helper, which picks the child screen or
 * hands an episode to the home player. Subscriptions made between onStart and onStop are collected
 * in one CompositeDisposable and disposed at onStop; requests made while it is null are not
 * tracked. The favoriteAddPending flag is shared state: link branches set it, the series screen or
 * episode params read it, and showMetaDetail clears it once it has picked a screen.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.PagerItemPagerAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.databinding.FragmentPagerItemBinding;
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams;
import jp.obnovio.android.feature.series.SeriesFragment;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesFragment;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.PlayerLayerLifecycleEvent;
import jp.obnovio.android.interfaces.PlayerLayerLifecycleListener;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.manager.TokenCheckManager;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.ChannelMeta;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.FeatureMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.activity.GlobalNavigationActivity;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.update.AppUpdateController;
import jp.obnovio.android.update.NoticeType;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.common.StringUtils;

/**
 * {@link jp.obnovio.android.adapter.PagerItemPagerAdapter.PagerItem PagerItem}のFragment
 */
public abstract class PagerItemFragment extends BaseFragment
        implements FragmentBackPressedDelegator, PlayerLayerLifecycleListener {

    /**
     * Log tag for the messages below; the update-check failure log uses the runtime subclass name
     * instead.
     */
    public static final String TAG = "PagerItemFragment";
    /**
     * 画面のタイプ
     */
    public enum TabType {
        /**
         * The id doubles as the tab index returned by getCurrentTabIndex, so reselectCurrentTab's
         * checks for 1 and 2 mean SEARCH and MY_LIST.
         */
        HOME(0),
        SEARCH(1),
        MY_LIST(2),
        REAL_TIME(3),
        SETTINGS(4);

        /**
         * Fixed per constant; getId is the only reader.
         */
        private final int id;

        private TabType(final int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    /**
     * Set in onCreate from the "tab_type" argument and left null when that argument is missing or
     * not a TabType; with null, restoreSelectedTab does nothing, getCurrentTabIndex gives -1 and
     * isHomeTab is false.
     */
    public TabType tabType;
    /**
     * Set by the series and asset link branches when the raw query contains the id key string (a
     * plain substring test), then passed to SeriesFragment or into
     * EpisodeInstantiateParams.deepLinkFavoriteAdd; showMetaDetail resets it after dispatching, so
     * it normally applies to one navigation.
     */
    private boolean favoriteAddPending = false;
    /**
     * Non-null only while attached under a parent that implements PagerItemFragmentListener;
     * onAttach sets it and onDetach clears it.
     */
    private PagerItemFragmentListener listener;
    /**
     * Exists only between onStart and onStop; every fetch method adds its subscription only when
     * this is non-null, so a request started while stopped runs to completion untracked.
     */
    private CompositeDisposable disposables;

    /**
     * 親Fragmentに通知するためのリスナ
     */
    public interface PagerItemFragmentListener {
        /**
         * onAttach時のコールバック
         *
         * @param type タブ種別
         */
        void onTabAttached(TabType type);

        /**
         * onStart時
         *
         * @param type タブ種別
         */
        void onTabStarted(TabType type);
    }

    /**
     * 外部からタブを選択する
     */
    protected abstract void selectTab(TabType type);

    /**
     * タブを選択に戻す
     */
    public void restoreSelectedTab() {
        if (tabType == null) {
            return;
        }

        // selectTab is abstract, so what restoring the selection shows is decided by the subclass.
        selectTab(tabType);
    }

    /**
     * 子画面を表示する
     */
    public void replaceChildFragment(Fragment fragment) {
        // getChildFragmentManager throws IllegalStateException on a fragment that is not attached,
        // and many callers run from asynchronous results that can arrive after detach, so an
        // unattached fragment drops the request.
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, fragment);
        // The back stack entry is what lets popChildFragment, hasChildBackStack and a back press
        // undo this replace.
        transaction.addToBackStack(null);
        // commit only schedules the transaction; the new child is in the container after the
        // manager runs its pending operations, not on return.
        transaction.commit();
    }

    /**
     * 子画面をバックスタックに積まずに表示する
     *
     * @param fragment 表示するFragment
     */
    void replaceChildFragmentNoBackStack(final Fragment fragment) {
        // Has no isAdded guard; in this class it is only called from onCreateView, where the
        // fragment is attached.
        final FragmentManager fm = getChildFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, fragment);
        // Without addToBackStack the replace cannot be popped, so the child simply takes the
        // container again.
        transaction.commit();
    }

    /**
     * 子画面をとにかく消す
     */
    void popChildFragment() {
        FragmentManager fm = getChildFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once, leaving the
        // container with whatever was committed without a back stack entry.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * 選択されているタブを再度選択した場合に、子画面を初期の状態にする
     */
    void reselectCurrentTab() {
        // -1 when tabType is null, which matches neither branch below.
        int pos = getCurrentTabIndex();

        // Only SEARCH (1) and MY_LIST (2) react to a reselect; other tabs and an unset type keep
        // their child screens as they are.
        if (pos == 1 || pos == 2) {
            Fragment fragment = getCurrentChildFragment();
            // 再選択を許可しない場合には子画面を表示しなおす
            if (fragment instanceof ReselectListener) {
                // A child that is not a ReselectListener, or one whose canReselect is true, is
                // left alone; otherwise the whole child stack is popped and the subclass selects
                // its tab again.
                if (!((ReselectListener) fragment).canReselect()) {
                    popChildFragment();
                    restoreSelectedTab();
                }
            }
        }
    }

    /**
     * 現在の子画面でボタンが押されたことを記録する
     */
    void sendTapButtonEvent() {
        // Reads the child in the container, not this fragment, so the event names the screen the
        // user is looking at; an empty container or a non-BaseFragment child logs nothing.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof BaseFragment) {
            String screenName = ((BaseFragment) fragment).getScreenName();
            Bundle bundle = new Bundle();
            bundle.putString("button_name", getString(R.string.analytics_button_name));
            bundle.putString("screen_name", screenName);
            // The service_name value depends only on isStoreMode.
            bundle.putString("service_name", isStoreMode() ? "HuluStore" : "Hulu");
            FAEventManager.logEvent(getString(R.string.analytics_event_button_click), bundle);
        }
    }

    /**
     * 広告をタップした場合のページ遷移
     *
     * @param advertising 広告meta
     */
    public void handleAdvertisingTransition(Advertising advertising) {
        // A Java switch on a String throws NullPointerException for null, so page_transition_type
        // must be set before this is called.
        switch (advertising.page_transition_type) {
            case "series":
            case "lead_episode":
            case "latest_episode":
                Meta meta = advertising.seriesMeta;
                if (meta != null) { // シリーズの場合
                    // Only the id is taken from the embedded meta; playEdgeEpisode later uses the
                    // same transition type to choose between the series screen and one of its
                    // episodes. A null seriesMeta makes the tap do nothing.
                    fetchMetaById(meta.metaId, advertising.page_transition_type);
                }
                break;
            case "selected_asset":
                meta = advertising.assetMeta;
                if (meta != null) { // エピソードの場合
                    // An asset meta is fetched by id and goes through playEdgeEpisode, whose
                    // non-series path shows it directly.
                    fetchMetaById(meta.metaId, advertising.page_transition_type);
                }
                break;
            case "url":
            default:
                // The "url" type and any unrecognised type both land here and are treated as a
                // link.
                handleUri(Uri.parse(advertising.url));
        }
    }

    /**
     * The fragment now in the container, or null when nothing has been committed there.
     */
    public Fragment getCurrentChildFragment() {
        FragmentManager fm = getChildFragmentManager();
        return fm.findFragmentById(R.id.container);
    }

    /**
     * The index of this tab: the id of its type, or -1 before the type is set.
     */
    private int getCurrentTabIndex() {
        return tabType != null ? tabType.getId() : -1;
    }

    /**
     * Opens the episode with its params (an invitation's room among them) in the home's player layer; outside
     * a home, loads the episode's meta and opens it through the activity's screen transition.
     */
    void openEpisodeParams(final EpisodeInstantiateParams params) {
        if (getHomeFragment() != null) {
            getHomeFragment().openEpisode(params);
            return;
        }
        // Outside a home the player flag is recomputed: a TVOD live meta never autoplays, e.g.
        // params.autoPlay true with meta.isTVODLive true passes false; other fields of params are
        // not used on this path.
        Disposable disposable = Api.getMetaById(params.metaId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(meta -> {
                    Activity activity = getActivity();
                    // The response can arrive after the fragment leaves its activity, so a null
                    // activity drops it.
                    if (activity != null) {
                        HuluUtils.navigateToMetaWithPlayer(activity, meta, !meta.isTVODLive && params.autoPlay, false);
                    }
                }, PagerItemFragment::ignoreMetaError);
        // Tracked only while started, so onStop disposes it; errors are swallowed and leave the
        // screen unchanged.
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Used by the numeric episode link; the fetched meta goes to showMeta, so episodes autoplay
     * and other meta types open their detail screens.
     */
    private void openMetaById(final int metaId) {
        Disposable disposable = Api.getMetaById(metaId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMeta, PagerItemFragment::ignoreMetaByIdError);
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Selects the page of the given type in the child's pager; nothing when the child has none.
     */
    private void selectPagerTab(final PagerItemPagerAdapter.PagerItem.Type type) {
        Fragment fragment = getCurrentChildFragment();
        if (fragment instanceof ViewPagerBaseFragment) {
            ((ViewPagerBaseFragment) fragment).selectPagerItem(type);
        }
    }

    /**
     * Pushes a web view child onto the child back stack, so back returns to the previous screen.
     */
    private void openUrl(final String url) {
        replaceChildFragment(WebViewFragment.newInstance(url));
    }

    /**
     * Opens an information link; the title travels in the url's information_title parameter.
     */
    private void openInformationUrl(final String title, final String url) {
        openUrl(url);
    }

    void openLinearChannel(final int metaId, final boolean autoPlay, final boolean __, final boolean ___) {
        // Builds the same channel ref form as the app-path channel link, e.g. metaId 42 gives
        // "ref:CHANNEL-42-T", and fetches it with no watch party room.
        fetchMeta(String.format("ref:CHANNEL-%s-T", metaId), autoPlay, null);
    }

    /**
     * Pushes the event detail screen for the event's unique id.
     */
    private void openEventDetail(final String uniqueId) {
        replaceChildFragment(EventFragment.newInstance(uniqueId));
    }

    /**
     * The screen that shows a palette, or null for none.
     */
    private Fragment showPalette(final Palette palette) {
        return palette != null ? FeatureDetailFragment.newInstance(palette) : null;
    }

    /**
     * True while at least one replaceChildFragment entry has not been popped.
     */
    public boolean hasChildBackStack() {
        FragmentManager fm = getChildFragmentManager();
        return (fm.getBackStackEntryCount() > 0);
    }

    public void showChannelDetail(ClickableValues values) {
        // The related-list variant of the channel screen, built from the clicked values and pushed
        // onto the child back stack.
        Fragment fragment = ChannelDetailFragment.newRelatedInstance(values);
        replaceChildFragment(fragment);
    }

    @Override
    public String getScreenName() {
        // The screen name is the child's, so analytics see the visible screen; null when the
        // container is empty or holds a non-BaseFragment child.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).getScreenName();
        }

        return null;
    }

    boolean isHomeTab() {
        // Read by the update check, where OPTIONAL notices are shown only on the home tab.
        return (tabType == TabType.HOME);
    }

    public void playEpisode(Meta meta, boolean autoPlay, String watchPartyRoomId) {
        // Only EpisodeMeta can be played; any other meta makes this a no-op.
        if (!(meta instanceof EpisodeMeta)) {
            return;
        }

        EpisodeInstantiateParams params = new EpisodeInstantiateParams(meta.metaId, meta.isTVODLive);
        params.autoPlay = autoPlay;
        params.watchPartyRoomId = watchPartyRoomId;
        // The pending favourite flag rides along with the episode; showMetaDetail clears it
        // afterwards, but a direct caller of playEpisode leaves it set.
        params.deepLinkFavoriteAdd = favoriteAddPending;

        // In a home this goes to its player layer; elsewhere the episode meta is fetched again by
        // id.
        openEpisodeParams(params);
    }

    void showInformation() {
        // Plain child push with no arguments.
        Fragment fragment = new InformationFragment();
        replaceChildFragment(fragment);
    }

    public void showFilteredList(final ClickableValues values, final String label) {
        // Pushes a list filtered by the clicked values with the given label as its title text.
        replaceChildFragment(FilteredListFragment.newInstance(values, label));
    }

    /**
     * メタの情報を追加で取得して画面遷移する
     *
     * @param meta 取得元となるメタ
     */
    public void fetchMetaAndShow(final Meta meta) {
        // Only the passed meta's id is used; the freshly fetched meta decides the screen through
        // showMeta, with autoplay on for episodes.
        Disposable disposable = Api.getMetaById(meta.metaId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMeta, PagerItemFragment::ignoreMetaError);

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Passing an empty error handler keeps RxJava from routing the failure to its global error
     * handler as an OnErrorNotImplementedException; a failed request simply leaves the screen as
     * it is.
     */
    private static void ignoreMetaError(Throwable __) {
    }

    // {-- 設定
    protected boolean isInHomeFragment() {
        // Returns the parent's store selection, not merely whether the parent is a HomeFragment:
        // true only for a HomeFragment parent whose isStoreSelected is true, and false with a
        // warning for any other parent.
        Fragment parent = getParentFragment();
        if (parent instanceof HomeFragment) {
            return ((HomeFragment) parent).isStoreSelected();
        }
        Log.warn(TAG, "親がHomeFragmentではない");
        return false;
    }

    // --}

    // {-- リンク
    public void handleUri(Uri uri) {
        Activity activity = getActivity();
        // Without an activity or a uri there is nothing to navigate from or to.
        if (activity == null || uri == null) {
            return;
        }

        // A tab that is not the visible one does not navigate; the uri is kept as the activity
        // intent's data instead of being dropped.
        if (!getUserVisibleHint()) {
            Log.error(TAG, TopActivity.logPrefix + " showUri 不可視のための処理なし, type:" + tabType);
            activity.getIntent().setData(uri);
            return;
        }


        // A finishing activity gets the same treatment: the uri is stored on its intent and no
        // screen is opened.
        if (activity.isFinishing()) {
            Log.error(TAG, TopActivity.logPrefix + " showUri Activityが終了中のため処理なし, type:" + tabType);
            activity.getIntent().setData(uri);
            return;
        }

        Log.error(TAG, TopActivity.logPrefix + " showUri uri:" + uri + ", type:" + tabType);
        String host = uri.getHost();
        Log.error(TAG, TopActivity.logPrefix + " host host:" + host + ", type:" + tabType);

        // The "wp" parameter becomes the watch party room id of every meta fetch below; it is null
        // when absent.
        String watchPartyId = uri.getQueryParameter("wp");
        UserToken userToken = UserToken.getInstance(activity);
        // A link that carries the required-login parameter while the user token id is 0 is stored
        // on the intent and, when a loginTransition is set, reported with code 3; no screen opens.
        if (!TextUtils.isEmpty(uri.getQueryParameter(getString(R.string.app_deeplink_param_key_required_login))) && userToken.id == 0) {
            activity.getIntent().setData(uri);
            if (loginTransition != null) {
                loginTransition.onErrorCode(3);
            }
        } else if (getString(R.string.app_deeplink_path).equals(host)) {
            String path = uri.getEncodedPath();
            if (TextUtils.isEmpty(path)) {
                return;
            }

            if (path.startsWith(getString(R.string.app_deeplink_episode_path))) {
                // Episode links need a numeric last segment, e.g. ".../123" opens meta 123; a
                // non-numeric segment is logged and dropped.
                String mId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(mId)) {
                    try {
                        int metaId = Integer.parseInt(mId);
                        openMetaById(metaId);
                    } catch (NumberFormatException e) {
                        Log.error(TAG, e.getMessage());
                    }
                }
            } else if (path.startsWith(getString(R.string.app_deeplink_asset_path))) {
                String mId = uri.getLastPathSegment();
                // The last segment is used as is, e.g. "abc" gives "ref:ASSET-abc-T"; app-path
                // refs carry the "-T" suffix, the symbol-host refs further down do not.
                String ref = String.format("ref:ASSET-%s-T", mId);

                fetchMeta(ref, true, watchPartyId);
            } else if (path.startsWith(getString(R.string.app_deeplink_series_path))) {
                String mId = uri.getLastPathSegment();
                String ref = String.format("ref:SERIES-%s-T", mId);

                fetchMeta(ref, true, watchPartyId);
            } else if (path.startsWith(getString(R.string.app_deeplink_season_path))) {
                String mId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(mId)) {
                    try {
                        // The segment is parsed and offset by 1000000000, e.g. "1000000123" gives
                        // 123 and "ref:SERIES-SEASON-123-T"; a segment that is not a number or
                        // does not fit an int makes parseInt throw and the link does nothing.
                        int slug = Integer.parseInt(mId) - 1000000000;
                        String ref = String.format("ref:SERIES-SEASON-%s-T", slug);
                        fetchMeta(ref, true, watchPartyId);
                    } catch (NumberFormatException e) {
                        // 数値でない場合は何もしない
                    }
                }
            } else if (path.startsWith(getString(R.string.app_deeplink_channel_path))) {
                // A last segment equal to the channels path text means the list itself, not a
                // channel id, so it and an empty segment open the channel list; a real id opens
                // the channel with autoPlay false, unlike the other meta links here.
                if (!TextUtils.isEmpty(uri.getLastPathSegment()) && !TextUtils.equals(getString(R.string.app_deeplink_channels_path), uri.getLastPathSegment())) {
                    String mId = uri.getLastPathSegment();
                    String ref = String.format("ref:CHANNEL-%s-T", mId);
                    fetchMeta(ref, false, watchPartyId);
                } else {
                    final ChannelListFragment fragment = ChannelListFragment.newInstance(true);
                    replaceChildFragment(fragment);
                }
            } else if (path.startsWith(getString(R.string.app_deeplink_favorite_path))) {
                final PagerItemPagerAdapter.PagerItem.Type type = PagerItemPagerAdapter.PagerItem.Type.Favorite;

                // Switches the current child's pager to the favourites page; a child without a
                // pager ignores it.
                selectPagerTab(type);
            } else if (path.startsWith(getString(R.string.app_deeplink_watching_path))) {
                final PagerItemPagerAdapter.PagerItem.Type type = PagerItemPagerAdapter.PagerItem.Type.Watching;

                selectPagerTab(type);
            } else if (path.startsWith(getString(R.string.app_deeplink_purchased_path))) {
                final PagerItemPagerAdapter.PagerItem.Type type = PagerItemPagerAdapter.PagerItem.Type.Purchased;

                selectPagerTab(type);
            } else if (path.startsWith(getString(R.string.app_deeplink_feature_path))) {
                final String mId = uri.getLastPathSegment();
                // Palettes are looked up by key here ("key:" is prepended); a failed fetch yields
                // null and nothing opens.
                fetchPaletteByKey(mId, new PaletteFetchListener() {
                    @Override
                    public void onPaletteFetched(final Palette palette) {
                        if (palette != null) {
                            replaceChildFragment(FeatureDetailFragment.newInstance(palette));
                        }
                    }
                });
            } else if (path.startsWith(getString(R.string.app_deeplink_collection_detail_path))) {
                if (!TextUtils.isEmpty(uri.getLastPathSegment())) {
                    final String mId = uri.getLastPathSegment();
                    // Unlike the feature path, this path sends the segment as a palette id (useId
                    // true).
                    fetchPalette(mId, true, this::showPaletteIfNotNull);
                }
            }
        } else if (getString(R.string.app_deeplink_home_path).equals(host)) {
            // Only a tab under a HomeFragment inside a GlobalNavigationActivity resets to home;
            // anywhere else the link does nothing.
            Fragment parent = getParentFragment();
            if (parent instanceof HomeFragment) {
                if (activity instanceof GlobalNavigationActivity) {
                    ((GlobalNavigationActivity) activity).resetToHome();
                }
            }
        } else if (getString(R.string.app_deeplink_symbol_series_path).equals(host)) {
            String path = uri.getPath();
            // A null path stops the branch before any flag or fetch is touched.
            if (path == null) {
                return;
            }

            String query = uri.getQuery();
            // Any occurrence of the id key text in the raw query sets the flag; an absent query
            // clears it.
            favoriteAddPending = query != null && query.contains(getString(R.string.app_deeplink_param_key_id));

            String mId = uri.getLastPathSegment();
            // Symbol-host refs have no "-T" suffix, e.g. a last segment "55" gives
            // "ref:SERIES-55".
            String ref = String.format("ref:SERIES-%s", mId);

            fetchMeta(ref, true, watchPartyId);
        } else if (getString(R.string.app_deeplink_symbol_vod_path).equals(host)) {
            String path = uri.getPath();
            if (path == null) {
                return;
            }

            String query = uri.getQuery();
            favoriteAddPending = query != null && query.contains(getString(R.string.app_deeplink_param_key_id));

            // A "pn-series" parameter wins over the path: its series is opened with the bookmark
            // pre-fetch enabled, otherwise the last segment is opened as an asset.
            String seriesId = uri.getQueryParameter("pn-series");
            if (!TextUtils.isEmpty(seriesId)) {
                String ref = String.format("ref:SERIES-%s", seriesId);

                fetchMetaDetail(ref, true, watchPartyId, true);
            } else {
                String mId = uri.getLastPathSegment();
                String ref = String.format("ref:ASSET-%s", mId);

                fetchMeta(ref, true, watchPartyId);
            }
        } else if (getString(R.string.app_deeplink_realtime_path).equals(host) || getString(R.string.app_deeplink_symbol_realtime_path).equals(host)) {
            // With no last segment the realtime screen opens with its default parameter; otherwise
            // the segment names the realtime meta.
            if (TextUtils.isEmpty(uri.getLastPathSegment())) {
                Fragment fragment = RealTimeFragment.newInstance(getString(R.string.app_deeplink_param_value_default), false);
                replaceChildFragment(fragment);
            } else {
                String mId = uri.getLastPathSegment();
                String ref = String.format("ref:REALTIME-%s", mId);

                fetchMeta(ref, true, watchPartyId);
            }
        } else if (getString(R.string.app_deeplink_realtime_event_path).equals(host)) {
            String eventId = "";
            String channelRef = "";

            // Segment 0 is the channel and segment 1 the event; a shorter path throws
            // IndexOutOfBoundsException, leaving the missing values empty.
            try {
                channelRef = uri.getPathSegments().get(0);
                eventId = uri.getPathSegments().get(1);
            } catch (IndexOutOfBoundsException ignored) {
            }

            // Precedence is event, then channel, then the realtime list, e.g. "/ch1/ev9" fetches
            // event "ev9", "/ch1" fetches "ref:REALTIME-ch1" and an empty path opens the list.
            if (!TextUtils.isEmpty(eventId)) { // Eventモード
                fetchEventDetail(eventId);
            } else if (!TextUtils.isEmpty(channelRef)) {
                String ref = String.format("ref:REALTIME-%s", channelRef);

                fetchMeta(ref, true, watchPartyId);
            } else {
                Fragment fragment = RealTimeFragment.newInstance(getString(R.string.app_deeplink_param_value_default), false);
                replaceChildFragment(fragment);
            }
        } else if (getString(R.string.app_deeplink_symbol_feature_path).equals(host)) {
            // No segment means the configured features palette; a segment is treated as a palette
            // key.
            if (TextUtils.isEmpty(uri.getLastPathSegment())) {
                fetchFeaturePalette();
            } else {
                final String mId = uri.getLastPathSegment();
                fetchPaletteByKey(mId, new PaletteFetchListener() {
                    @Override
                    public void onPaletteFetched(final Palette palette) {
                        if (palette != null) {
                            replaceChildFragment(FeatureDetailFragment.newInstance(palette));
                        }
                    }
                });
            }
        } else if (getString(R.string.app_deeplink_channels_path).equals(host)) {
            // No segment opens the channel list with argument false; a segment opens
            // "ref:CHANNEL-<segment>" with autoplay.
            if (TextUtils.isEmpty(uri.getLastPathSegment())) {
                Fragment fragment = ChannelListFragment.newInstance(false);
                replaceChildFragment(fragment);
            } else {
                String mId = uri.getLastPathSegment();
                String ref = String.format("ref:CHANNEL-%s", mId);

                fetchMeta(ref, true, watchPartyId);
            }
        } else if (getString(R.string.app_deeplink_asset_path_withslash).equals(host)) {
            String mId = uri.getLastPathSegment();
            String ref = String.format("ref:ASSET-%s", mId);

            // Same asset ref as the vod host without the "pn-series" check.
            fetchMeta(ref, true, watchPartyId);
        } else if (getString(R.string.app_deeplink_canvas_hearthis_path).equals(host)) {
            // The last segment is passed as the canvas id, null included.
            Fragment fragment = CanvasFragment.newInstance(uri.getLastPathSegment(), false);
            replaceChildFragment(fragment);
        } else if (getString(R.string.app_deeplink_canvas_vimeo_path).equals(host)) {
            // このホストは処理なし
        } else if (getString(R.string.app_deeplink_favorite_path_withslash).equals(host)) {
            PagerItemPagerAdapter.PagerItem.Type type = PagerItemPagerAdapter.PagerItem.Type.Favorite;

            // Switches the child's pager to the favourites page, as the app-path favourite link
            // does.
            selectPagerTab(type);
        } else if (getString(R.string.app_deeplink_watching_path_withslash).equals(host)) {
            PagerItemPagerAdapter.PagerItem.Type type = PagerItemPagerAdapter.PagerItem.Type.Watching;

            selectPagerTab(type);
        } else if (getString(R.string.app_deeplink_epg_path_withslash).equals(host)) {
            Fragment fragment = EpgFragment.newInstance();
            // Pushes a new EPG screen; the path is not read.
            replaceChildFragment(fragment);
        } else if (getString(R.string.app_deeplink_information_base).equals(host) || uri.toString().contains(getString(R.string.app_deeplink_information_path))) {
            if (!TextUtils.isEmpty(uri.getLastPathSegment())) {
                String ref = uri.getLastPathSegment();
                fetchPalette(ref, true, this::showPaletteFromRef);
            }
        } else if (getString(R.string.app_deeplink_information_path_withslash).equals(host) || getString(R.string.app_web_host).equals(host)) {
            String path = uri.getPath();
            if (path == null) {
                return;
            }

            String mId = uri.getLastPathSegment();
            // Read once here and used by the branches that set favoriteAddPending.
            String query = uri.getQuery();

            if (path.contains(getString(R.string.app_deeplink_realtime_path_withslash))) {
                String ref = String.format("ref:REALTIME-%s", mId);

                fetchMeta(ref, true, watchPartyId);
            } else if (path.contains(getString(R.string.app_deeplink_realtime_event_path_withslash))) {
                String eventId = "";
                String channelRef = "";

                try {
                    channelRef = uri.getPathSegments().get(0);
                    // Same segment layout as the realtime event host: segment 0 channel, segment 1
                    // event, missing ones left empty.
                    eventId = uri.getPathSegments().get(1);
                } catch (IndexOutOfBoundsException ignored) {
                }

                if (!TextUtils.isEmpty(eventId)) { // Eventモード
                    // A numeric event segment is treated as a realtime meta id, e.g. "123" gives
                    // "ref:REALTIME-123", while "abc" is fetched as an event.
                    if (StringUtils.isNumeric(eventId)) {
                        String ref = String.format("ref:REALTIME-%s", eventId);

                        fetchMeta(ref, true, watchPartyId);
                    } else {
                        fetchEventDetail(eventId);
                    }
                } else if (!TextUtils.isEmpty(channelRef)) {
                    String ref = String.format("ref:REALTIME-%s", channelRef);

                    fetchMeta(ref, true, watchPartyId);
                }
            } else if (path.contains(getString(R.string.app_deeplink_series_path))) {
                // The flag is recomputed on every series link here, so a link without the id key
                // clears a stale value.
                favoriteAddPending = query != null && query.contains(getString(R.string.app_deeplink_param_key_id));

                String ref = String.format("ref:SERIES-%s", uri.getLastPathSegment());

                fetchMeta(ref, true, watchPartyId);
            } else if (path.contains(getString(R.string.app_deeplink_asset_path)) || path.contains(getString(R.string.app_deeplink_vod_path))) {
                if (path.contains(getString(R.string.app_deeplink_asset_path))) {
                    // Only the asset path updates the flag; a vod path keeps whatever value it
                    // had.
                    favoriteAddPending = query != null && query.contains(getString(R.string.app_deeplink_param_key_id));
                }

                String seriesId = uri.getQueryParameter("pn-series");
                if (!TextUtils.isEmpty(seriesId)) {
                    String ref = String.format("ref:SERIES-%s", seriesId);

                    fetchMetaDetail(ref, true, watchPartyId, true);
                } else {
                    String ref = String.format("ref:ASSET-%s", uri.getLastPathSegment());

                    fetchMeta(ref, true, watchPartyId);
                }
            } else if (path.contains(getString(R.string.app_deeplink_channel_path))) {
                // A numeric id gives "ref:CHANNEL-42"; anything else is treated as a channel slug,
                // e.g. "news" gives "slug:channels/news".
                if (StringUtils.isNumeric(mId)) {
                    String ref = String.format("ref:CHANNEL-%s", mId);

                    fetchMeta(ref, true, watchPartyId);
                } else { // スラッグによる指定を許可
                    String ref = String.format("slug:channels/%s", mId);

                    fetchMeta(ref, true, watchPartyId);
                }
            } else if (path.contains(getString(R.string.app_deeplink_feature_path))) {
                // A numeric last segment is sent as an id, otherwise as a key, e.g. "77" stays
                // "77" and "summer" becomes "key:summer".
                fetchPalette(uri.getLastPathSegment(), StringUtils.isNumeric(mId), new PaletteFetchListener() {
                    @Override
                    public void onPaletteFetched(final Palette palette) {
                        if (palette != null) {
                            replaceChildFragment(FeatureDetailFragment.newInstance(palette));
                        }
                    }
                });
            } else if (path.contains(getString(R.string.app_deeplink_canvas_path_withslash))) {
                if (!TextUtils.isEmpty(mId)) {
                    // In kids mode only the configured kids canvas ids and the literal "home" and
                    // "realtime" open; any other canvas link is ignored.
                    if (PreferenceUtil.isKids(Application.getAppContext())) {
                        Config config = DataManager.peekInstance().getConfig();
                        if (TextUtils.equals(config.canvasKidsHome, mId)
                                || TextUtils.equals(config.canvasKidsRealtime, mId)
                                || TextUtils.equals(config.canvasKidsDownload, mId)
                                || TextUtils.equals(config.canvasKidsSearch, mId)
                                || TextUtils.equals("home", mId)
                                || TextUtils.equals("realtime", mId)) {
                            // Spaces are removed from the id before use, e.g. "my canvas" becomes
                            // "mycanvas".
                            Fragment fragment = CanvasFragment.newInstance(mId.replaceAll(" ", ""), false);
                            replaceChildFragment(fragment);
                        }
                    } else {
                        Fragment fragment = CanvasFragment.newInstance(mId.replaceAll(" ", ""), false);
                        replaceChildFragment(fragment);
                    }
                }
            } else if (path.contains(getString(R.string.app_deeplink_unsupported_path))) {
                // このパスは処理なし
            } else if (path.contains(getString(R.string.app_deeplink_slug_path))) {
                // The slug path's last segment is used as an asset id.
                String ref = String.format("ref:ASSET-%s", mId);

                fetchMeta(ref, true, watchPartyId);
            } else if ((path.contains(getString(R.string.app_deeplink_collection_detail_path))
                    || path.contains(getString(R.string.app_deeplink_collection_detail_path))
                    || path.contains(getString(R.string.app_deeplink_palette_path)))
                    && getString(R.string.app_web_host).equals(host)) {
                // Only the web host reaches this palette lookup, which asks for the first palette
                // matching the segment.
                fetchPaletteById(mId);
            } else if (path.contains((getString(R.string.app_deeplink_information_kiyaku_path)))) {
                // The information_kiyaku path is shown as a web page using the whole uri.
                openUrl(uri.toString());
            } else if (!TextUtils.isEmpty(mId)) {
                // Any other path on these hosts with a last segment is resolved as a slug, e.g.
                // "drama" gives "slug:drama".
                String ref = String.format("slug:%s", mId);

                fetchMeta(ref, true, watchPartyId);
            }
        } else if (uri.getScheme() != null && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))) {
            // Other http and https hosts open in the in-app web view.
            openInformationUrl(uri.getQueryParameter("information_title"), uri.toString());
        } else {
            if (!TextUtils.isEmpty(uri.getLastPathSegment())) {
                // Custom-scheme links with an unknown host use their whole path, not just the last
                // segment.
                String slug = uri.getPath();
                if (slug.contains(getString(R.string.app_deeplink_legacy_collection_detail_path))) {
                    fetchPaletteByKey(uri.getLastPathSegment(), new PaletteFetchListener() {
                        @Override
                        public void onPaletteFetched(final Palette palette) {
                            if (palette != null) {
                                replaceChildFragment(FeatureDetailFragment.newInstance(palette));
                            }
                        }
                    });
                } else {
                    // The leading slash is dropped so that "/a/b" becomes "slug:a/b".
                    if (slug.startsWith("/")) {
                        slug = slug.substring(1);
                    }

                    String ref = String.format("slug:%s", slug);

                    fetchMeta(ref, true, watchPartyId);
                }
            }
        }
    }

    private void fetchMeta(final String ref, final boolean autoPlay, final String watchPartyRoomId) {
        // The plain form never pre-fetches a bookmark, even for series.
        fetchMetaDetail(ref, autoPlay, watchPartyRoomId, false);
    }

    private void fetchMetaDetail(final String ref, final boolean autoPlay, final String watchPartyRoomId, final boolean cancelBookmarkFetchIfRequested) {
        // The doOn logging callbacks sit before observeOn, so they run on the thread the request
        // emits on; only the handler below is moved to the main thread.
        Disposable disposable = Api.getMetaByRef(ref)
                .doOnComplete(PagerItemFragment::logMetaRequestComplete)
                .doOnError(PagerItemFragment::logMetaRequestError)
                .doOnNext(PagerItemFragment::logMetaRequestNext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(meta -> handleMetaResult(autoPlay, watchPartyRoomId, cancelBookmarkFetchIfRequested, meta), PagerItemFragment::ignoreFetchError);

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void checkAppUpdateOnShowTab() {
        // Runs each time the tab becomes visible while added, so every tab switch checks again.
        Log.debug(TAG, "onShowTab : " + tabType);

        AppUpdateController appUpdateController = Application.getAppComponent().getAppUpdateController();
        appUpdateController.checkNotice(false, new AppUpdateController.UpdateCheckListener() {
            private boolean shouldShowNotice(NoticeType noticeType) {
                // FORCE, MAINTENANCE and ALERT notices show on any tab, OPTIONAL only on the home
                // tab, and any other type never.
                switch (noticeType) {
                    case FORCE:
                    case MAINTENANCE:
                    case ALERT:
                        return true;
                    case OPTIONAL:
                        return isHomeTab();
                }
                return false;
            }

            /**
             * チェック失敗時
             */
            @Override
            public void onFailure() {
                Log.debug(PagerItemFragment.this.getClass().getSimpleName(), "[アップデートチェック] チェック失敗");
            }

            /**
             * チェック成功時
             *
             * @param noticeType アップデート確認時のタイプ
             * @param isForce    falseの場合はダイアログを表示しない
             */
            @Override
            public void onSuccess(NoticeType noticeType, boolean isForce) {
                Log.debug(TAG, "[アップデートチェック] チェック成功 : " + noticeType);
                // isForce false suppresses the dialog whatever the notice type is.
                if (!isForce) {
                    return;
                }

                if (shouldShowNotice(noticeType)) {
                    // The dialog is anchored to this fragment's current activity.
                    appUpdateController.showNoticeDialog(PagerItemFragment.this.getActivity(), noticeType, new AppUpdateController.NoticeDialogListener() {
                        @Override
                        public void onDismiss() {
                            // ダイアログ終了時の対応 特に必要ない
                        }
                    });
                }
            }
        });

        // The token check starts right after the update check is requested and does not wait for
        // its result.
        TokenCheckManager tokenCheckManager = TokenCheckManager.getInstance();
        tokenCheckManager.checkToken();
    }

    private void fetchEventDetail(final String channelId) {
        // The argument is used as the event id; callers pass the event segment of a link.
        // observeOn comes first here, so the logging callbacks also run on the main thread.
        Disposable disposable = Api.getEventDetail(channelId, false, "decorator")
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(PagerItemFragment::logEventDetailComplete)
                .doOnError(PagerItemFragment::logEventDetailError)
                .doOnNext(PagerItemFragment::logEventDetailNext)
                .subscribe(this::playEvent, PagerItemFragment::ignoreEventError);

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void fetchPaletteByKey(final String key, final PaletteFetchListener listener) {
        // Key lookups send "key:" plus the key, e.g. "summer" becomes "key:summer".
        fetchPalette(key, false, listener);
    }

    private void fetchPalette(final String palletIdOrKey, final boolean useId, final PaletteFetchListener listener) {
        // With useId the value is sent unchanged, otherwise prefixed, e.g. "12" stays "12" and
        // "abc" becomes "key:abc".
        String key = useId ? palletIdOrKey : ("key:" + palletIdOrKey);
        Disposable disposable = ((Observable<Palette>) PaletteApi.getPaletteDetailDefault(key))
                .doOnComplete(PagerItemFragment::logPaletteFetchComplete)
                .doOnError(e -> logPaletteFetchError(listener, e))
                .doOnNext(PagerItemFragment::logPaletteFetchNext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onPaletteFetched, (Throwable e) -> notifyPaletteFetchFailed(listener, e));

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void fetchMetaById(final int metaId, final String pageTransitionType) {
        // Fetches the advertised meta so playEdgeEpisode can read its episode fields; failures are
        // logged and dropped.
        Disposable disposable = Api.getMetaById(metaId)
                .doOnComplete(PagerItemFragment::logMetaByIdComplete)
                .doOnError(PagerItemFragment::logMetaByIdError)
                .doOnNext(PagerItemFragment::logMetaByIdNext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(meta -> playEdgeEpisode(pageTransitionType, meta), PagerItemFragment::ignoreMetaByIdError);

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void fetchBookmarkMeta(final Meta meta) {
        // -1 means no user, so there is nothing to look up a bookmark for.
        final int userId = DataManager.peekInstance().getUserId();
        if (userId == -1) {
            return;
        }

        // flatMap follows observeOn, so the JSON parsing and the final showMeta run on the main
        // thread.
        Disposable disposable = Api.getBookmarkMeta(userId, meta, false, true, "decorator")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(PagerItemFragment::createBookmarkSource)
                .doOnComplete(PagerItemFragment::logBookmarkMetaComplete)
                .doOnError(PagerItemFragment::logBookmarkMetaError)
                .doOnNext(PagerItemFragment::logBookmarkMetaNext)
                .subscribe(this::showMeta, PagerItemFragment::ignoreFetchError);

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private static void logEventDetailComplete() {
        Log.debug(TAG, "getEventDetail-onComplete");
    }

    private void fetchFeaturePalette() {
        // The key comes from the config's features setting, prefixed with "key:".
        Disposable disposable = ((Observable<Palette>) PaletteApi.getPaletteDetailDefault("key:" + DataManager.peekInstance().getConfig().getPaletteFeatures(Application.getAppContext())))
                .doOnComplete(PagerItemFragment::logPalletDetailComplete)
                .doOnError(PagerItemFragment::logPalletDetailError)
                .doOnNext(PagerItemFragment::logPalletDetailNext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showFeatureDetail, PagerItemFragment::ignoreFeatureError);

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private static void logEventDetailError(Throwable e) {
        Log.error(TAG, "getEventDetail-onError e:" + e);
    }

    private static void logEventDetailNext(Event event) {
        Log.debug(TAG, "getEventDetail-onNext");
    }

    private void playEvent(final Event event) {
        // setup is called before nowBroadcasting and the linear channel fields are read.
        event.setup();

        // An event on air opens its linear channel with autoplay; any other event opens its detail
        // screen.
        if (event.nowBroadcasting()) { // 放送中
            openLinearChannel(event.linearChannelMeta.meta_id, true, false, false);
        } else {
            openEventDetail(event.unique_id);
        }
    }

    private static void ignoreEventError(Throwable e) {
    }

    private void showMeta(Meta meta) {
        // Autoplay on and no watch party room; used for link, bookmark and advert results.
        showMetaDetail(meta, true, null);
    }

    private static void logPaletteFetchComplete() {
        Log.debug(TAG, "requestPalletDetail-onComplete");
    }

    private static void logPalletDetailComplete() {
        Log.debug(TAG, "requestPalletDetail-onComplete");
    }

    private static void logPalletDetailError(Throwable e) {
        Log.error(TAG, "requestPalletDetail-onError e:" + e);
    }

    private void showMetaDetail(Meta meta, boolean autoPlay, String watchPartyRoomId) {
        // Episodes may play at once or open their series; series, feature and channel metas each
        // push their own screen, and any other meta type pushes nothing.
        if (meta instanceof EpisodeMeta) {
            showEpisode((EpisodeMeta) meta, autoPlay, watchPartyRoomId);
        } else if (meta instanceof SeriesMeta) {
            final Fragment fragment;

            // A TVOD live series gets its own screen built from the whole meta; others are built
            // from id, name, session id and the pending favourite flag.
            if (meta.isTVODLive) {
                fragment = TVODLiveSeriesFragment.newInstance((SeriesMeta) meta);
            } else {
                fragment = SeriesFragment.newInstance(meta.metaId, meta.name, meta.rtoaster_session_id, favoriteAddPending);
            }

            replaceChildFragment(fragment);
        } else if (meta instanceof FeatureMeta) {
            replaceChildFragment(FeatureDetailFragment.newInstance((FeatureMeta) meta));
        } else if (meta instanceof ChannelMeta) {
            // The channel screen takes the name's value, so a ChannelMeta needs a non-null name.
            replaceChildFragment(ChannelDetailFragment.newInstance(meta.metaId, meta.name.getValue()));
        }
        // Cleared after every dispatch, including meta types that push nothing.
        favoriteAddPending = false;
    }

    private static void logPaletteFetchNext(Palette palette) {
        Log.debug(TAG, "requestPalletDetail-onNext");
    }

    private static void ignoreFeatureError(Throwable __) {
    }

    private void showEpisode(EpisodeMeta meta, boolean autoPlay, String watchPartyRoomId) {
        // A TVOD live episode opens its series instead of playing (unless an invitation names its room), and
        // failures leave the screen unchanged.
        if (meta.isTVODLive && watchPartyRoomId == null) {
            // Opens the episode's parent series by series_meta_id; a non-series result or an error
            // shows nothing.
            Disposable disposable = Api.getMetaById(meta.series_meta_id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showTvodSeries, PagerItemFragment::ignoreSeriesError);

            if (disposables != null) {
                disposables.add(disposable);
            }
        } else {
            // A room id or a non-TVOD episode plays, with the flag chosen by the caller.
            playEpisode(meta, autoPlay, watchPartyRoomId);
        }
    }

    private static void logPaletteFetchError(final PaletteFetchListener listener, Throwable e) {
        Log.error(TAG, "requestPalletDetail-onError e:" + e);

        // Reports the failure to the listener as a null palette.
        listener.onPaletteFetched(null);
    }

    private static void ignoreSeriesError(Throwable __) {
    }

    private static void notifyPaletteFetchFailed(PaletteFetchListener listener, Throwable e) {
        // Second null delivery for the same failure; see fetchPalette.
        listener.onPaletteFetched(null);
    }

    private void showPaletteIfNotNull(Palette palette) {
        // A failed fetch delivers null, which leaves the screen as it is.
        if (palette == null) {
            return;
        }

        Fragment fragment = showPalette(palette);
        if (fragment != null) {
            replaceChildFragment(fragment);
        }
    }

    private void showTvodSeries(Meta meta) {
        if (meta instanceof SeriesMeta) {
            // Any meta that is not a SeriesMeta is dropped.
            replaceChildFragment(TVODLiveSeriesFragment.newInstance((SeriesMeta) meta));
        }
    }

    private static void logPalletDetailNext(Palette palette) {
        Log.debug(TAG, "requestPalletDetail-onNext");
    }

    private void showPaletteFromRef(Palette palette) {
        // Same null handling as showPaletteIfNotNull.
        if (palette == null) {
            return;
        }

        final Fragment fragment = showPalette(palette);

        if (fragment != null) {
            replaceChildFragment(fragment);
        }
    }

    private void showFeatureDetail(final Palette palette) {
        // Unlike the other palette helpers, a null palette is passed on unchecked.
        replaceChildFragment(FeatureDetailFragment.newInstance(palette));
    }

    private void showQueriedPalette(final Palette palette) {
        // A null palette makes showPalette return null, so nothing is pushed.
        Fragment fragment = showPalette(palette);
        if (fragment != null) {
            replaceChildFragment(fragment);
        }
    }

    private static void logPalletRequestError(Throwable e) {
        Log.error(TAG, "requestPallet-onError e:" + e);
    }

    private static void logPalletFetchFailure(Throwable e) {
        // Failures of the first-palette query are logged at info level and leave the screen as it
        // is.
        Log.info(TAG, "パレット取得失敗 :" + e);
    }

    private void fetchPaletteById(final String palletId) {
        // Asks for the first palette matching the id; the result goes to showQueriedPalette.
        Disposable disposable = ((Observable<Palette>) PaletteApi.queryFirstPalette(palletId))
                .doOnComplete(PagerItemFragment::logPalletRequestComplete)
                .doOnError(PagerItemFragment::logPalletRequestError)
                .doOnNext(PagerItemFragment::logPalletRequestNext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showQueriedPalette, PagerItemFragment::logPalletFetchFailure);

        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private static void logPalletRequestNext(Palette palette) {
        Log.debug(TAG, "requestPallet-onNext");
    }

    private static void logPalletRequestComplete() {
        Log.debug(TAG, "requestPallet-onComplete");
    }

    private static void ignoreMetaByIdError(Throwable e) {
    }

    private static void logMetaRequestComplete() {
        Log.debug(TAG, "requestMetaDetail-onComplete");
    }

    private static ObservableSource<Meta> createBookmarkSource(final JsonElement element) {
        // Wrapping the parsing in Observable.create lets a response with no usable bookmark travel
        // as onError instead of a null item.
        return Observable.create(emitter -> emitBookmarkMeta(element, emitter));
    }

    private void handleMetaResult(boolean autoPlay, String watchPartyRoomId, boolean cancelBookmarkFetchIfRequested, Meta meta) {
        // In kids mode only metas that are kids content and not store items are shown; others are
        // dropped silently and no bookmark is fetched.
        if (PreferenceUtil.isKids(Application.getAppContext())) {
            if (!meta.isStore() && (meta.isKids)) {
                showMetaDetail(meta, autoPlay, watchPartyRoomId);
            }
        } else {
            showMetaDetail(meta, autoPlay, watchPartyRoomId);

            // シリーズを表示する場合には可能ならブックマークを予め取得しておく
            if (meta instanceof SeriesMeta && cancelBookmarkFetchIfRequested) {
                fetchBookmarkMeta(meta);
            }
        }
    }

    private static void emitBookmarkMeta(final JsonElement element, final ObservableEmitter<Meta> emitter) {
        Log.debug(TAG, "requestBookmarkMeta-flatMap-subscribe");
        // A response that is not a JSON object fails the source at once.
        if (!element.isJsonObject()) {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("JsonObjectではない"));
            }
            return;
        }

        JsonArray arr;
        JsonElement bookmarkEpisode;

        Meta meta = null;
        JsonElement viewingBookmarks;
        // Reads viewing_bookmarks[0].bookmark_meta, e.g.
        // {"viewing_bookmarks":[{"bookmark_meta":{...}}]} gives the meta built from the inner
        // object; an absent, non-array or empty list leaves meta null.
        if ((viewingBookmarks = element.getAsJsonObject().get("viewing_bookmarks")) != null && viewingBookmarks.isJsonArray()) {
            arr = viewingBookmarks.getAsJsonArray();

            if (arr.size() != 0) {
                bookmarkEpisode = arr.get(0);

                if (bookmarkEpisode.isJsonObject()) {
                    meta = Api.createMeta(bookmarkEpisode.getAsJsonObject().getAsJsonObject("bookmark_meta"));
                }
            }
        }

        if (meta != null) {
            emitter.onNext(meta);
        } else if (!emitter.isDisposed()) {
            emitter.onError(new IllegalStateException("ViewingData取得失敗"));
        }

        // After onError the create emitter is already disposed, so this onComplete only reaches
        // the subscriber on the success path.
        emitter.onComplete();
    }

    private static void logMetaByIdComplete() {
        Log.debug(TAG, "requestMetaDetail-onComplete");
    }

    private static void ignoreFetchError(Throwable __) {
    }

    private static void logMetaRequestError(Throwable e) {
        Log.error(TAG, "requestMetaDetail-onError e:" + e);
    }

    private static void logMetaByIdError(Throwable e) {
        Log.error(TAG, "requestMetaDetail-onError e:" + e);
    }

    private static void logMetaRequestNext(Meta meta) {
        Log.debug(TAG, "requestMetaDetail-onNext");
    }

    private static void logMetaByIdNext(Meta meta) {
        Log.debug(TAG, "requestMetaDetail-onNext");
    }

    private void playEdgeEpisode(final String pageTransitionType, final Meta meta) {
        // Advert links to a series may name an episode instead of the series screen; any
        // non-series meta is shown directly.
        if (meta instanceof SeriesMeta) { // シリーズの場合は遷移種別に応じたエピソードを表示する
            SeriesMeta seriesMeta = (SeriesMeta) meta;
            // With the default caption setting the subtitled episode is tried first, then the
            // dubbed one, then the plain one.
            boolean isDefaultCaption = PreferenceUtil.isDefaultCaption(getContext());
            if ("latest_episode".equals(pageTransitionType)) {
                if (isDefaultCaption) {
                    Meta edgeMeta = seriesMeta.sub_edge_episode;
                    if (edgeMeta instanceof EpisodeMeta) {
                        showMeta(edgeMeta);
                        return;
                    }
                }
                // Without the caption preference, or with no subtitled episode, the dubbed edge
                // episode is tried, then edge_episode, e.g. a null dub_edge_episode with an
                // EpisodeMeta edge_episode shows edge_episode.
                Meta edgeMeta = seriesMeta.dub_edge_episode;
                if (edgeMeta instanceof EpisodeMeta) {
                    showMeta(edgeMeta);
                } else {
                    edgeMeta = seriesMeta.edge_episode;
                    // When none of the candidates is an EpisodeMeta, nothing is shown.
                    if (edgeMeta instanceof EpisodeMeta) {
                        showMeta(edgeMeta);
                    }
                }
            } else if ("lead_episode".equals(pageTransitionType)) {
                if (isDefaultCaption) {
                    Meta leadMeta = seriesMeta.sub_lead_episode;
                    if (leadMeta instanceof EpisodeMeta) {
                        showMeta(leadMeta);
                        return;
                    }
                }
                // Same fallback order as the latest episode: dubbed lead episode, then
                // lead_episode, and nothing if neither is an EpisodeMeta.
                Meta leadMeta = seriesMeta.dub_lead_episode;
                if (leadMeta instanceof EpisodeMeta) {
                    showMeta(leadMeta);
                } else {
                    leadMeta = seriesMeta.lead_episode;
                    if (leadMeta instanceof EpisodeMeta) {
                        showMeta(leadMeta);
                    }
                }
            } else {
                // The "series" type, and any other type, shows the series screen itself.
                showMeta(meta);
            }
        } else {
            showMeta(meta);
        }
    }

    private static void logBookmarkMetaComplete() {
        Log.debug(TAG, "requestBookmarkMeta-onComplete");
    }

    private static void logBookmarkMetaError(Throwable e) {
        Log.error(TAG, "requestBookmarkMeta-onError e:" + e);
    }

    private static void logBookmarkMetaNext(Meta meta) {
        Log.debug(TAG, "requestBookmarkMeta-doOnNext");
    }

    // --}

    // {-- Fragmentライフサイクル
    @Override
    public void onAttach(final Context context) {
        // The parent is notified as soon as this tab attaches.
        super.onAttach(context);

        Fragment parent = getParentFragment();
        if (parent instanceof PagerItemFragmentListener) {
            listener = (PagerItemFragmentListener) parent;

            final TabType type;
            // The type is read from the arguments here because onAttach runs before onCreate sets
            // tabType; a missing key passes null.
            if (getArguments() != null && getArguments().containsKey("tab_type")) {
                type = (TabType) getArguments().getSerializable("tab_type");
            } else {
                type = null;
            }

            // A present key with a non-TabType value makes this cast throw ClassCastException,
            // unlike the instanceof check in onCreate.
            listener.onTabAttached(type);
        } else {
            Log.warn(TAG, "PagerItemFragmentListenerを実装していない");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instanceof test makes a missing or mistyped argument leave tabType null instead of
        // failing.
        if (getArguments() != null && getArguments().getSerializable("tab_type") instanceof TabType) {
            tabType = (TabType) getArguments().getSerializable("tab_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the framework adds the returned view to the container
        // itself.
        FragmentPagerItemBinding binding = FragmentPagerItemBinding.inflate(inflater, container, false);
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
        // A retained PagerItemChildFragment with its own back stack is committed again in place
        // without a back stack entry; an empty container or a child without a back stack gets the
        // subclass's default selection.
        if (fragment instanceof PagerItemChildFragment) { // 子画面がある場合は復帰させる
            if (((PagerItemChildFragment) fragment).hasChildBackStack()) { // 子画面のバックスタックがある場合にはそのまま戻す
                replaceChildFragmentNoBackStack(fragment);
            } else {
                restoreSelectedTab();
            }
        } else { // 子画面がない場合には復帰
            restoreSelectedTab();
        }
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropped so the detached parent is no longer notified.
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Passes the field, so the parent gets null when the argument was missing.
        if (listener != null && isAdded()) {
            listener.onTabStarted(tabType);
        }

        // A new container for each start; the old one was cleared and nulled in onStop.
        disposables = new CompositeDisposable();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (disposables != null) {
            // Disposes every request made since onStart so their results never reach this fragment
            // after it stops.
            disposables.clear();
            // Nulling makes later fetches run untracked until the next onStart.
            disposables = null;
        }
    }

    @Override
    public void onLifecycleEvent(final PlayerLayerLifecycleEvent event) {
        Fragment fragment = getCurrentChildFragment();
        // Player layer events are passed to the visible child only when it listens for them.
        if (fragment instanceof PlayerLayerLifecycleListener) {
            ((PlayerLayerLifecycleListener) fragment).onLifecycleEvent(event);
        }
    }

    @Override
    public void setUserVisibleHint(final boolean visible) {
        super.setUserVisibleHint(visible);

        // Before the fragment is added the hint is only recorded; after that it reaches the child
        // and a visible tab runs the update check.
        if (isAdded()) {
            Fragment child = getCurrentChildFragment();
            if (child != null) {
                child.setUserVisibleHint(visible);
            }
            if (visible) {
                // handleUri reads the same hint, so links only navigate in the visible tab.
                checkAppUpdateOnShowTab();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false with an empty container lets the caller handle back itself.
        Fragment childFragment = getChildFragmentManager().findFragmentById(R.id.container);
        if (childFragment == null) {
            return false;
        }

        FragmentManager fm = childFragment.getChildFragmentManager();

        if (childFragment instanceof FragmentBackPressedDelegator) {
            // The child's own handler goes first; if it consumes the press, nothing is popped.
            boolean isProcessed = ((FragmentBackPressedDelegator) childFragment).onBackPressed();
            if (isProcessed) {
                return true;
            }
        }

        // Pops the child's own child back stack, not this fragment's stack of screens; with
        // nothing to pop the press is left to the caller.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }

        return false;
    }
    // --}

    public interface PaletteFetchListener {
        /**
         * Called with null when a fetch fails, so implementations must check for null.
         */
        void onPaletteFetched(final Palette palette);
    }

    // tv: a search result opens its detail in this pager item, as a palette item does
    public void showMetaDetail(Meta meta) {
        // Unlike showMeta, this opens episodes with autoplay off.
        showMetaDetail(meta, false, null);
    }
}
