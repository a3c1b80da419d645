/*
 * Sends the user from a tapped item, an advert or a guide programme to the matching screen, mostly
 * through the nearest enclosing PagerItemFragment, found by walking up at most three parent
 * fragments. openMeta is the hub: episodes, series, features and channels each take their own
 * route. Series, TVOD live episodes and the advert episode targets first fetch full metadata with
 * Api.getMeta and finish on the main thread. loadResumePoint syncs a resume point from viewing
 * bookmarks before the item opens. Each request's Disposable joins disposables, which exists only
 * between onStart and onStop, so requests made outside that window run untracked.
 */
package jp.obnovio.android.ui.fragment;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.HuluToast;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams;
import jp.obnovio.android.feature.series.SeriesFragment;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesFragment;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.manager.ResumePointManager;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.ChannelMeta;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.FeatureMeta;
import jp.obnovio.android.model.Genres;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;

public abstract class PagerItemChildFragment extends HasToolbarFragment implements ReselectListener {

    /**
     * Created in onStart and nulled in onStop; requests check it for null before adding, so a
     * request made while stopped still runs but is never disposed.
     */
    protected CompositeDisposable disposables;

    /**
     * Does nothing for a null or unplayable item, or for a type outside the four checked. A series
     * is refetched by metaId so the series screen gets the full record; a feature or channel
     * builds its detail fragment from the given item. A ChannelMeta needs a non-null name, since
     * name.getValue() is passed along.
     */
    public void openMeta(final Meta p_meta) {
        if (p_meta == null) {
            return;
        }
        if(!p_meta.isPlayable()) {
            return;
        }
        if (p_meta instanceof EpisodeMeta) {
            final EpisodeMeta l_metaData = (EpisodeMeta) p_meta;
            openEpisode(l_metaData);
        } else if (p_meta instanceof SeriesMeta) {
            final int l_metaId = p_meta.metaId;
            requestSeriesMeta(l_metaId);
        } else if (p_meta instanceof FeatureMeta) {
            final FeatureMeta l_meta = (FeatureMeta) p_meta;
            final FeatureDetailFragment l_fragment = FeatureDetailFragment.newInstance(l_meta);
            showFragment(l_fragment);
        } else if (p_meta instanceof ChannelMeta) {
            final ChannelDetailFragment l_fragment = ChannelDetailFragment.newInstance(p_meta.metaId, p_meta.name.getValue());
            showFragment(l_fragment);
        }
    }

    /**
     * The response is handled on the main thread because openSeries creates and shows a fragment;
     * on failure only a debug log is written and nothing opens.
     */
    private void requestSeriesMeta(final int p_metaId) {
        final Disposable l_disposable = Api.getMeta(p_metaId)
                //以降Main
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openSeries, PagerItemChildFragment::onSeriesMetaError);

        if (disposables != null) {
            disposables.add(l_disposable);
        }
    }

    private static void onSeriesMetaError(Throwable throwable) {
        Log.d(tag, "requestSeriesMeta-onError e:" + throwable);
    }

    /**
     * An ordinary episode goes to the pager with its metaId and false. A TVOD live episode opens
     * its series instead, fetched by series_meta_id; nothing opens if that fetch fails or returns
     * anything but a SeriesMeta.
     */
    private void openEpisode(final EpisodeMeta p_meta) {
        if (!p_meta.isTVODLive) {
            final EpisodeInstantiateParams l_params = new EpisodeInstantiateParams(p_meta.metaId, false);
            startEpisode(l_params);
        } else {
            final Disposable l_disposable = Api.getMeta(p_meta.series_meta_id)
                    //以降Main
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::openTvodLiveSeries, PagerItemChildFragment::onTvodLiveSeriesMetaError);

            if (disposables != null) {
                disposables.add(l_disposable);
            }
        }
    }

    private static void onTvodLiveSeriesMetaError(Throwable throwable) {
    }

    /**
     * A TVOD live record is cast to SeriesMeta for TVODLiveSeriesFragment; any other record builds
     * SeriesFragment from its id, name, rtoaster_session_id and deepLinkFavoriteAdd.
     */
    private void openSeries(Meta p_meta) {
        Fragment l_fragment;
        if (p_meta.isTVODLive) {
            l_fragment = TVODLiveSeriesFragment.newInstance((SeriesMeta) p_meta);
        } else {
            l_fragment = SeriesFragment.newInstance(p_meta.metaId, p_meta.name, p_meta.rtoaster_session_id, p_meta.deepLinkFavoriteAdd);
        }
        showFragment(l_fragment);
    }

    private void openTvodLiveSeries(Meta p_meta) {
        if (p_meta instanceof SeriesMeta) {
            showFragment(TVODLiveSeriesFragment.newInstance((SeriesMeta) p_meta));
        }
    }

    /**
     * With this inside A inside B, where B is a PagerItemFragment, the second step stops on B and
     * B is returned. If the pager were the fourth ancestor, the loop would end on a non-pager
     * fragment and the check after it would give null.
     */
    private PagerItemFragment findParentPagerItemFragment() {
        Fragment l_fragment = this;
        for (int i = 0; i < 3; i++) {
            l_fragment = l_fragment.getParentFragment();
            if (l_fragment == null) {
                break;
            }
            if (l_fragment instanceof PagerItemFragment) {
                break;
            }
        }
        if ((null != l_fragment) && (l_fragment instanceof PagerItemFragment)) {
            return (PagerItemFragment) l_fragment;
        }
        return null;
    }

    /**
     * The resume-point paths open the item through here, so they get the same playable check and
     * type dispatch as a direct tap.
     */
    private void openMetaFallback(Meta p_meta) {
        openMeta(p_meta);
    }

    /**
     * Like the other pager delegates below, this is a no-op when no enclosing pager is found.
     */
    public void openUri(final Uri p_uri) {
        PagerItemFragment l_fragment = findParentPagerItemFragment();
        if (l_fragment != null) {
            l_fragment.handleUri(p_uri);
        }
    }

    public void showFragment(final Fragment p_fragment) {
        PagerItemFragment l_fragment = findParentPagerItemFragment();
        if (l_fragment != null) {
            l_fragment.replaceChildFragment(p_fragment);
        }
    }

    /**
     * Stacks a screen over this one in the pager that holds it; back returns here.
     */
    public void pushFragment(final Fragment p_fragment) {
        // Delegates unchanged to showFragment, so the pager's replaceChildFragment decides how the
        // new screen is added.
        showFragment(p_fragment);
    }

    protected boolean canGoBackInPager() {
        PagerItemFragment l_fragment = findParentPagerItemFragment();
        if (l_fragment != null) {
            return l_fragment.hasChildBackStack();
        }
        return false;
    }

    /**
     * Opens the episode through the pager that holds this screen.
     */
    protected void startEpisode(final EpisodeInstantiateParams p_params) {
        PagerItemFragment l_fragment = findParentPagerItemFragment();
        if (l_fragment != null) {
            l_fragment.openEpisodeParams(p_params);
        }
    }

    /**
     * True while this screen has screens of its own stacked on its child fragment manager.
     */
    public boolean hasChildBackStack() {
        // isAdded is tested first because getChildFragmentManager throws once the fragment has no
        // host.
        return isAdded() && getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    /**
     * Shows the content or the offline view for the current network state; screens with both
     * override it.
     */
    protected void updateContentVisibility() {
    }

    public boolean canGoBack() {
        return true;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    /**
     * The screen's own title, apart from the toolbar text; none by default.
     */
    public String getTitle() {
        return null;
    }

    /**
     * A second line under the title; none by default.
     */
    public String getSubtitle() {
        return null;
    }

    @Override
    public View getToolbarView() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new container on each start, because onStop clears the old one and drops it.
        disposables = new CompositeDisposable();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (disposables != null) {
            // clear disposes every tracked request, so no result from them reaches the UI after
            // stop. The null that follows makes later requests skip tracking.
            disposables.clear();
            disposables = null;
        }
    }

    /**
     * page_transition_type must be non-null, because a switch on a String dereferences it.
     * "series" and "selected_asset" open the attached item (openMeta ignores a null one). The two
     * episode types fetch the series first. "url" and any unknown type parse url as a URI.
     */
    public void openAdvertising(Advertising p_advertising) {
        switch (p_advertising.page_transition_type) {
            case "series":
                openMeta(p_advertising.seriesMeta);
                break;
            case "selected_asset":
                openMeta(p_advertising.assetMeta);
                break;
            case "latest_episode":
            case "lead_episode":
                // Both episode types need the series record to pick an edge or lead episode;
                // without seriesMeta nothing opens.
                if (p_advertising.seriesMeta != null) {
                    requestPageTransitionMeta(p_advertising.seriesMeta.metaId, p_advertising.page_transition_type);
                }
                break;
            case "url":
            default:
                openUri(Uri.parse(p_advertising.url));
                break;
        }
    }

    private void requestPageTransitionMeta(final int p_metaId, final String p_pageTransitionType) {
        // The doOn hooks come before observeOn, so their logging runs on whatever thread
        // Api.getMeta emits on, and only openEpisodeByType moves to the main thread. A failure is
        // logged by doOnError and then ignored.
        final Disposable l_disposable = Api.getMeta(p_metaId)
                .doOnComplete(() -> onMetaDetailComplete())
                .doOnError(e -> onMetaDetailError(e))
                .doOnNext(m -> onMetaDetailLoaded(m))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(m -> openEpisodeByType(p_pageTransitionType, m), e -> onPageTransitionError(e));

        if (disposables != null) {
            disposables.add(l_disposable);
        }
    }

    private static void onPageTransitionError(final Throwable e) {

    }

    private static void onMetaDetailLoaded(final Meta p_meta) {
        Log.info(tag, "requestMetaDetail-onNext");
    }

    private static void onMetaDetailError(final Throwable e) {
        Log.d(tag, "requestMetaDetail-onError e:" + e);
    }

    private static void onMetaDetailComplete() {
        Log.info(tag, "requestMetaDetail-onComplete");
    }

    /**
     * Preference order is the subtitled episode when the common PreferenceUtil reports subtitles
     * on, then the dubbed one, then the plain one. For "latest_episode" with subtitles off, no
     * dub_edge_episode and an edge_episode set, edge_episode opens. instanceof also skips null
     * fields, so if none is an EpisodeMeta nothing opens.
     */
    private void openEpisodeByType(final String p_episodeType, final Meta p_meta) {
        if (!(p_meta instanceof SeriesMeta)) {
            return;
        }
        final SeriesMeta seriesMeta = (SeriesMeta) p_meta;
        boolean enableSub = jp.obnovio.android.common.PreferenceUtil.isSubtitled(getContext());
        if ("latest_episode".equals(p_episodeType)) {
            if (enableSub && seriesMeta.sub_edge_episode instanceof EpisodeMeta) {
                openMeta(seriesMeta.sub_edge_episode);
            } else if (seriesMeta.dub_edge_episode instanceof EpisodeMeta) {
                openMeta(seriesMeta.dub_edge_episode);
            } else if (seriesMeta.edge_episode instanceof EpisodeMeta) {
                openMeta(seriesMeta.edge_episode);
            }
        } else if ("lead_episode".equals(p_episodeType)) {
            if (enableSub && seriesMeta.sub_lead_episode instanceof EpisodeMeta) {
                openMeta(seriesMeta.sub_lead_episode);
            } else if (seriesMeta.dub_lead_episode instanceof EpisodeMeta) {
                openMeta(seriesMeta.dub_lead_episode);
            } else if (seriesMeta.lead_episode instanceof EpisodeMeta) {
                openMeta(seriesMeta.lead_episode);
            }
        }
    }

    /**
     * A user id of -1 skips the bookmark request and opens the item at once. Otherwise the item
     * opens when the stream ends. On success that is after saveResumePoint has synced the first
     * bookmark. On any failure (request error, wrong JSON, no bookmark) it opens straight away, so
     * opening never depends on the sync.
     */
    protected void loadResumePoint(final Meta p_meta) {
        final int l_userId = DataManager.peekInstance().getUserId();
        if (l_userId == -1) {
            openMetaFallback(p_meta);
            return;
        }
        // observeOn sits before flatMap, so parsing, the ResumePointManager write and the
        // callbacks all run on the main thread.
        Disposable l_disposable = Api.getViewingBookmarks(l_userId, p_meta, false, true, "decorator")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(PagerItemChildFragment::toViewingDataSource)
                .doOnComplete(() -> onBookmarkComplete())
                .doOnError(e -> onBookmarkError(e))
                .doOnNext(vd -> saveResumePoint(l_userId, vd))
                .subscribe(vd -> onBookmarkLoaded(vd), e -> onBookmarkFallbackError(p_meta, e), () -> onBookmarkFallbackComplete(p_meta));

        if (disposables != null) {
            disposables.add(l_disposable);
        }
    }

    private void onBookmarkFallbackComplete(final Meta p_meta) {
        openMetaFallback(p_meta);
    }

    private void onBookmarkFallbackError(final Meta p_meta, final Throwable e) {
        openMetaFallback(p_meta);
    }

    private static void onBookmarkLoaded(final ViewingData p_vd) {
    }

    /**
     * A new ResumePointManager is constructed and closed around each sync.
     */
    private static void saveResumePoint(final int p_userId, final ViewingData p_vd) {
        Log.info(tag, "requestBookmarkMeta-doOnNext");
        ResumePointManager l_manager = new ResumePointManager();
        l_manager.syncWithMasterData(p_vd, p_userId);
        l_manager.close();
    }

    private static void onBookmarkError(final Throwable e) {
        Log.d(tag, "requestBookmarkMeta-onError e:" + e);
    }

    private static void onBookmarkComplete() {
        Log.info(tag, "requestBookmarkMeta-onComplete");
    }

    private static ObservableSource<ViewingData> toViewingDataSource(final JsonElement p_je) {
        return Observable.create(emitter -> emitViewingData(p_je, emitter));
    }

    /**
     * Only the first entry of viewing_bookmarks is read. A non-object response, a missing or
     * non-array field, an empty array or a non-object first entry each end in onError. After
     * onError the emitter ignores the trailing onComplete, so the subscriber sees a single
     * terminal event.
     */
    private static void emitViewingData(final JsonElement p_je, final ObservableEmitter<ViewingData> emitter) {
        Log.info(tag, "requestBookmarkMeta-flatMap-subscribe");
        if (!p_je.isJsonObject()) {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("JsonObjectではない"));
            }
            return;
        }
        JsonObject l_bookmarks = p_je.getAsJsonObject();
        ViewingData l_result = null;
        JsonElement l_je = l_bookmarks.get("viewing_bookmarks");
        if ((l_je != null) && l_je.isJsonArray()) {
            JsonArray l_ja = l_je.getAsJsonArray();
            if (l_ja.size() != 0) {
                l_je = l_ja.get(0);
                if (l_je.isJsonObject()) {
                    JsonObject l_jo = l_je.getAsJsonObject();
                    l_result = new ViewingData(l_jo);
                }
            }
        }

        if (l_result != null) {
            emitter.onNext(l_result);
        } else if (!emitter.isDisposed()) {
            emitter.onError(new IllegalStateException("ViewingData取得失敗"));
        }
        emitter.onComplete();
    }


    /**
     * Only a genre of type "studio" opens anything: a filtered list keyed by its attribute_id and
     * name, with null as the second argument.
     */
    public void openStudioGenre(Genres genres) {
        if ("studio".equals(genres.type)) {
            Values values = new Values(genres.attribute_id, genres.name);
            showFragment(FilteredListFragment.newInstance(new ClickableValues(values, ClickableValues.TYPE.STUDIO), null));
        }
    }

    /**
     * Notifications are off for the app: says so, and OK opens the app's notification settings.
     */
    protected void showNotificationSettingDialog() {
        // Skipped when detached, since getString needs a context.
        if (getContext() == null) {
            return;
        }
        showMessageWithListener(getString(jp.obnovio.android.R.string.notification_disabled), (dialog, which) -> {
            android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName());
            // startActivity throws ActivityNotFoundException when no app-notification settings
            // screen exists; here that is only logged.
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                Log.d("PagerItemChildFragment", "no notification settings: " + e);
            }
        });
    }

    /**
     * No alarm can be set for a real-time notification (no AlarmManager, or exact alarms refused).
     */
    protected void showAlarmUnavailableDialog() {
        if (getContext() == null) {
            return;
        }
        showMessage(getString(jp.obnovio.android.R.string.alarm_unavailable));
    }


    /**
     * The page has become the one the user sees; subclasses refresh what it shows.
     */
    protected void onPageVisible() {
    }

    protected boolean isPageVisible() {
        // Reads the hint a pager sets through setUserVisibleHint; a fragment that no pager manages
        // keeps the default of true.
        return getUserVisibleHint();
    }

    /**
     * The greeting of the home this page is in, shown once a session.
     */
    protected void showStartupToast() {
        HomeFragment home = getHomeFragment();
        if (home != null) {
            home.showStartupToast();
        }
    }

    /**
     * Points bought from the point dialog opened on this page: a toast tells how many.
     */
    protected void onPointPurchased(int points) {
        // points fills the placeholder of point_purchased_toast, so a purchase of 300 shows a
        // toast that carries 300.
        showToast(HuluToast.createToastInfo("point", getString(R.string.point_purchased_toast, points)));
    }

    // phoneguide: what a programme tapped in the phone guide opens, in the pager that holds it
    /** Plays the linear channel, as the pager's own event links do. */
    protected void playLinearChannel(final int metaId, final boolean autoPlay, final boolean __, final boolean ___) {
        // All four arguments, including the flags named __ and ___, reach the pager unchanged;
        // without a pager nothing happens.
        PagerItemFragment l_fragment = findParentPagerItemFragment();
        if (l_fragment != null) {
            l_fragment.openLinearChannel(metaId, autoPlay, __, ___);
        }
    }

    /** The programme's page. */
    protected void showEventDetail(final String uniqueId) {
        // Goes through showFragment, so it also needs an enclosing pager.
        showFragment(EventFragment.newInstance(uniqueId));
    }
}
