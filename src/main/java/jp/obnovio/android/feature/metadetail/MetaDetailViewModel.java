/*
 * Drives the title detail screen. refresh loads the meta, then fetches its products, tickets and
 * favorite state together and hands the combined Result to onLoaded on the main thread. onLoaded
 * fills the LiveData fields and the row list. Row clicks and dialog callbacks become one-off Event
 * objects on event. The fields meta, products, tickets and pickupMeta hold the last load; the
 * click handlers read them, so most of those handlers do nothing or fall back until a load has
 * finished. BookmarkManager supplies the episode to resume through onPickupLoaded, and onCleared
 * cancels the pending requests and unregisters the download helper.
 */
package jp.obnovio.android.feature.metadetail;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.favorites.FavoriteApi;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.common.UrlSet;
import jp.obnovio.android.download.DownloadTaskRequest;
import jp.obnovio.android.feature.detail.DetailDownloadHelper;
import jp.obnovio.android.feature.metadetail.item.MetaDetailCastStaffItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailFavoriteItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailPickupItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailPurchaseItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailPurchasedTicketItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailRecommendItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailSeasonEpisodeItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailSelectTicketItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailSeriesTopItem;
import jp.obnovio.android.feature.metadetail.ticket.TicketItem;
import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;
import jp.obnovio.android.manager.BookmarkManager;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.CatchCopy;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.ui.view.TextViewEx;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * State and actions of the title detail screen (MetaDetailFragment): loads the meta, its products,
 * tickets, favorite state and the episode to resume, and turns row clicks into screen events.
 */
public class MetaDetailViewModel extends ViewModel {
    private static final String TAG = MetaDetailViewModel.class.getSimpleName();

    /** Screen events, each handled once by MetaDetailFragment.handleEvent. */
    public abstract static class Event {}

    public static class LoadHeader extends Event {
        public final Meta meta;

        LoadHeader(Meta meta) {
            this.meta = meta;
        }

        /**
         * Only a SeriesMeta carries a catch copy. Any other meta, and a null one, gives null.
         */
        public CatchCopy getCatchCopy() {
            return (meta instanceof SeriesMeta) ? ((SeriesMeta) meta).catchCopy : null;
        }
    }

    public static class LoadHeaderImage extends Event {
        public final UrlSet imageSet;

        LoadHeaderImage(UrlSet imageSet) {
            this.imageSet = imageSet;
        }
    }

    public static class ShowStoreCategory extends Event {
        public final String category;

        ShowStoreCategory(String category) {
            this.category = category;
        }
    }

    public static class OpenEpisode extends Event {
        public final Meta meta;

        OpenEpisode(Meta meta) {
            this.meta = meta;
        }
    }

    public static class PlayConfirm extends Event {
        public final int mediaId;

        PlayConfirm(int mediaId) {
            this.mediaId = mediaId;
        }
    }

    public static class ShowDetail extends Event {
        public final int metaId;

        ShowDetail(int metaId) {
            this.metaId = metaId;
        }
    }

    /** Base of the events that carry the meta of the screen. */
    public static class MetaEvent extends Event {
        public final Meta meta;

        MetaEvent(Meta meta) {
            this.meta = meta;
        }
    }

    public static class ShowSeasonEpisode extends Event {
        public final SeriesMeta meta;

        ShowSeasonEpisode(SeriesMeta meta) {
            this.meta = meta;
        }
    }

    public static class ShowCastStaff extends MetaEvent {
        ShowCastStaff(Meta meta) {
            super(meta);
        }
    }

    public static class ShowRecommend extends MetaEvent {
        ShowRecommend(Meta meta) {
            super(meta);
        }
    }

    public static class ShowHuluStoreDialog extends MetaEvent {
        ShowHuluStoreDialog(Meta meta) {
            super(meta);
        }
    }

    public static class PickupUpdated extends MetaEvent {
        PickupUpdated(Meta meta) {
            super(meta);
        }
    }

    public static class ShowProducts extends MetaEvent {
        ShowProducts(Meta meta) {
            super(meta);
        }
    }

    /**
     * Posted only when the loaded meta is a SeriesMeta and a user is logged in.
     */
    public static class ShowTickets extends Event {
        public final SeriesMeta meta;

        ShowTickets(SeriesMeta meta) {
            this.meta = meta;
        }
    }

    public static class ShowCautions extends Event {
        public final boolean isPopup;
        public final String text;
        /** Whether the cautions are those of a live TVOD title (CautionDialogFragment's isTvodLive). */
        public final boolean title;

        ShowCautions(boolean isPopup, String text, boolean title) {
            this.isPopup = isPopup;
            this.text = text;
            this.title = title;
        }
    }

    public enum ToastType {
        FAVORITE_ADDED, FAVORITE_DELETED, PURCHASED
    }

    /**
     * isSeries lets the toast tell a series from a single title for the same action.
     */
    public static class ShowToast extends Event {
        public final ToastType type;
        public final boolean isSeries;

        ShowToast(ToastType type, boolean isSeries) {
            this.type = type;
            this.isSeries = isSeries;
        }
    }

    public static class ShowNoLoginTVODDialog extends Event {}

    public static class ShowNoLoginDialog extends Event {}

    public static class ShowTop extends Event {
        public final Intent intent;

        ShowTop(Intent intent) {
            this.intent = intent;
        }
    }

    public static class ShowError extends Event {
        public final Throwable error;

        ShowError(Throwable error) {
            this.error = error;
        }
    }

    public static class Login extends Event {}

    public static class PrepareCreateNewAccount extends Event {}

    public static class SelectUser extends Event {
        public final boolean hasKidsProfile;

        SelectUser(boolean hasKidsProfile) {
            this.hasKidsProfile = hasKidsProfile;
        }
    }

    public static class ShowTVODLiveInfoDialog extends Event {
        /** Dialog title. */
        public final String meta;
        public final String liveInfo;

        ShowTVODLiveInfoDialog(String meta, String liveInfo) {
            this.meta = meta;
            this.liveInfo = liveInfo;
        }
    }

    /** The tags of the header; live TVOD titles get the live badges too. */
    public static class BadgeInfo {
        public final Meta meta;

        BadgeInfo(Meta meta) {
            this.meta = meta;
        }
    }

    /**
     * Chosen by onLoaded when meta.isTVODLive is set, so the header can add the live badges.
     */
    public static class TVODLiveBadgeInfo extends BadgeInfo {
        TVODLiveBadgeInfo(Meta meta) {
            super(meta);
        }
    }

    /** The price shown in the header: the cheapest product that can still be bought. */
    public static class PriceDisplayData {
        private final ProductItem productItem;

        PriceDisplayData(ProductItem productItem) {
            this.productItem = productItem;
        }

        /**
         * Gives null when no purchasable product was found, so the price text has nothing to show.
         */
        public TextViewEx.TextParams createTextParams(Context context) {
            return productItem == null ? null : productItem.buildPriceParams(context);
        }
    }

    /** The episode that the play row starts. */
    public static class Pickup {
        public final Meta meta;

        public Pickup(Meta meta) {
            this.meta = meta;
        }
    }

    /** What one load gathers; ResultCombiner builds it. */
    public static class Result {
        /**
         * products and tickets are empty lists, not null, when their request fails, because
         * refresh replaces the error with an empty list.
         */
        public final List products;
        public final List tickets;
        public final Pickup pickup;
        public final Meta meta;
        public final String storeCategory;
        /**
         * Always false when no user was logged in at load time, because the favorite check is then
         * skipped.
         */
        public final Boolean favorite;
        public final Boolean loggedIn;

        public Result(List products, List tickets, Pickup pickup, Meta meta, String storeCategory,
                      Boolean favorite, Boolean loggedIn) {
            this.products = products;
            this.tickets = tickets;
            this.pickup = pickup;
            this.meta = meta;
            this.storeCategory = storeCategory;
            this.favorite = favorite;
            this.loggedIn = loggedIn;
        }
    }

    /**
     * create ignores modelClass and always returns a MetaDetailViewModel, so this factory must
     * only be asked for that class.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final int metaId;
        private final boolean autoPlay;
        private final String rtoasterSessionId;
        private final BookmarkManager bookmarkManager;

        public Factory(int metaId, boolean autoPlay, String rtoasterSessionId, BookmarkManager bookmarkManager) {
            this.metaId = metaId;
            this.autoPlay = autoPlay;
            this.rtoasterSessionId = rtoasterSessionId;
            this.bookmarkManager = bookmarkManager;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new MetaDetailViewModel(metaId, autoPlay, rtoasterSessionId, bookmarkManager);
        }
    }

    /**
     * A negative id makes refresh post a ShowError instead of loading.
     */
    private final int metaId;
    /**
     * Not final: onLoaded clears it after the first automatic play, so later reloads don't start
     * playback again.
     */
    private boolean autoPlay;
    private final String rtoasterSessionId;
    private final BookmarkManager bookmarkManager;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Each screen event is delivered once, so a re-attached fragment does not replay an old dialog
     * or navigation.
     */
    private final SingleLiveEvent<Event> mutableEvent = new SingleLiveEvent<>();
    public final LiveData<Event> event = mutableEvent;
    private final MutableLiveData<Boolean> mutableLoading = new MutableLiveData<>(false);
    public final LiveData<Boolean> loading = mutableLoading;
    private final MutableLiveData<Boolean> mutableProgress = new MutableLiveData<>(false);
    public final LiveData<Boolean> progress = mutableProgress;
    private final MutableLiveData<BadgeInfo> mutableBadgeInfo = new MutableLiveData<>();
    public final LiveData<BadgeInfo> badgeInfo = mutableBadgeInfo;
    private final MutableLiveData<PriceDisplayData> mutablePriceDisplayData = new MutableLiveData<>();
    public final LiveData<PriceDisplayData> priceDisplayData = mutablePriceDisplayData;
    private final MutableLiveData<Boolean> mutableDetailsVisible = new MutableLiveData<>(false);
    public final LiveData<Boolean> detailsVisible = mutableDetailsVisible;
    private final MutableLiveData<Boolean> mutableOptionalInfoVisible = new MutableLiveData<>(false);
    public final LiveData<Boolean> optionalInfoVisible = mutableOptionalInfoVisible;
    private final MutableLiveData<List<MetaDetailItem>> mutableItems = new MutableLiveData<>();
    public final LiveData<List<MetaDetailItem>> items = mutableItems;
    /**
     * Despite its name, this carries the favorite state. onLoaded and onFavoriteChanged set it,
     * and onBookmarkClicked reads it to choose between adding and deleting.
     */
    private final MutableLiveData<Boolean> mutablePickupVisible = new MutableLiveData<>(false);
    /** The favorite state of the title; the favorite row follows it. */
    public final LiveData<Boolean> pickupVisible = mutablePickupVisible;

    /**
     * Stays null until the first successful load, which is why most click handlers check it.
     */
    private Meta meta;
    /**
     * Set by the BookmarkManager listener. When present, play and download act on this episode
     * instead of meta.
     */
    private Meta pickupMeta;
    private List<ProductItem> products = Collections.emptyList();
    private List<TicketItem> tickets = Collections.emptyList();
    /**
     * Created lazily by listenToDownloads on the first download action and unregistered in
     * onCleared.
     */
    private DetailDownloadHelper downloadHelper;

    public MetaDetailViewModel(int metaId, boolean autoPlay, String rtoasterSessionId, BookmarkManager bookmarkManager) {
        this.metaId = metaId;
        this.autoPlay = autoPlay;
        this.rtoasterSessionId = rtoasterSessionId;
        this.bookmarkManager = bookmarkManager;
        // Registered before any load, so an episode reported early is already kept for the first
        // Result's pickup.
        bookmarkManager.setMetaListener(this::onPickupLoaded);
    }

    private static boolean isLoggedIn() {
        // -1 is the user id when nobody is logged in. A missing DataManager also counts as logged
        // out.
        return DataManager.getInstance() != null && DataManager.getInstance().getCurrentUserId() != -1;
    }

    private boolean isSeries() {
        return meta instanceof SeriesMeta;
    }

    /** Loads the title and what belongs to it; called on every resume of the screen. */
    public void refresh() {
        if (metaId < 0) {
            mutableEvent.setValue(new ShowError(new IllegalArgumentException("no meta id")));
            return;
        }
        // Stays true until onLoaded or onLoadError runs, whichever ends this request.
        mutableLoading.setValue(true);
        // The detail request runs first because products, tickets and the store category all need
        // the loaded meta. The seven values are then zipped in the order that ResultCombiner's
        // arguments expect. A failed product or ticket request only empties its list, but a failed
        // detail or favorite request goes to onLoadError.
        subscriptions.add(MetaApi.requestMetaDetail(metaId)
                .flatMap(loaded -> Single.zip(
                        MetaApi.requestProducts(loaded).onErrorReturn(t -> Collections.emptyList()),
                        MetaDetailUseCase.getInstance().fetchTickets(loaded).onErrorReturn(t -> Collections.emptyList()),
                        Single.just(new Pickup(pickupMeta != null ? pickupMeta : loaded)),
                        Single.just(loaded),
                        Single.just(loaded.isStore() ? loaded.display_name : ""),
                        isLoggedIn()
                                ? FavoriteApi.checkFavoriteRegistered(DataManager.getInstance().getCurrentUserId(), loaded.metaId)
                                : Single.just(false),
                        Single.just(isLoggedIn()),
                        new ResultCombiner()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoaded, this::onLoadError));
    }

    @SuppressWarnings("unchecked")
    private void onLoaded(Result result) {
        mutableLoading.setValue(false);
        // Only the first load asks BookmarkManager to fetch the episode to resume. Later reloads
        // only hand it the new meta.
        boolean first = meta == null;
        meta = result.meta;
        products = result.products;
        tickets = result.tickets;
        bookmarkManager.setMeta(meta);
        if (first) {
            bookmarkManager.refresh();
        }

        mutableEvent.setValue(new LoadHeader(meta));
        // The header image event is skipped when the meta has no thumbnail set.
        if (meta.getThumbnailUrlSet() != null) {
            mutableEvent.setValue(new LoadHeaderImage(meta.getThumbnailUrlSet().getPrimaryUrlSet()));
        }
        // Non-store titles get an empty category from refresh, so no ShowStoreCategory event is
        // posted for them.
        if (result.storeCategory != null && !result.storeCategory.isEmpty()) {
            mutableEvent.setValue(new ShowStoreCategory(result.storeCategory));
        }
        mutableBadgeInfo.setValue(meta.isTVODLive ? new TVODLiveBadgeInfo(meta) : new BadgeInfo(meta));
        // Keeps the lowest payment amount among purchasable products, and the first one wins a
        // tie. For example, with products of 500, 300 (not purchasable) and 400, the result is
        // 400. With no purchasable product, cheapest stays null.
        ProductItem cheapest = null;
        for (ProductItem product : products) {
            if (product.isPurchasable() && (cheapest == null || product.getPaymentAmount() < cheapest.getPaymentAmount())) {
                cheapest = product;
            }
        }
        mutablePriceDisplayData.setValue(new PriceDisplayData(cheapest));
        // The details area appears only when at least one ticket was found.
        mutableDetailsVisible.setValue(!tickets.isEmpty());
        mutableOptionalInfoVisible.setValue(true);
        mutablePickupVisible.setValue(result.favorite);
        mutableItems.setValue(buildItems(result));

        // Runs after the rows are set, so the play request goes out with the screen already
        // filled.
        if (autoPlay) {
            autoPlay = false;
            onPickupClicked();
        }
    }

    /**
     * The rows are always in this order: the pickup row, the series-top row for an episode or the
     * season row for a series, then one purchase row per purchasable product. Live TVOD titles add
     * a ticket row, plus a purchased-ticket row when tickets exist. Favorite, cast and recommend
     * rows always come last.
     */
    private List<MetaDetailItem> buildItems(Result result) {
        List<MetaDetailItem> list = new ArrayList<>();
        list.add(new MetaDetailPickupItem(meta, result.pickup.meta));
        if (meta instanceof EpisodeMeta) {
            list.add(new MetaDetailSeriesTopItem());
        }
        if (meta instanceof SeriesMeta) {
            list.add(new MetaDetailSeasonEpisodeItem());
        }
        for (ProductItem product : products) {
            if (product.isPurchasable()) {
                list.add(new MetaDetailPurchaseItem(product));
            }
        }
        if (meta.isTVODLive) {
            list.add(new MetaDetailSelectTicketItem());
            if (!tickets.isEmpty()) {
                list.add(new MetaDetailPurchasedTicketItem());
            }
        }
        // A null favorite counts as not registered.
        list.add(new MetaDetailFavoriteItem(Boolean.TRUE.equals(result.favorite)));
        list.add(new MetaDetailCastStaffItem());
        list.add(new MetaDetailRecommendItem());
        return list;
    }

    /**
     * Ends the spinner and forwards the error to the screen. The previous meta and rows stay as
     * they were.
     */
    private void onLoadError(Throwable t) {
        Log.error(TAG, "refresh error:" + t);
        mutableLoading.setValue(false);
        mutableEvent.setValue(new ShowError(t));
    }

    /**
     * Only stores the episode and notifies the screen. The row list is rebuilt on the next
     * refresh.
     */
    private void onPickupLoaded(EpisodeMeta episodeMeta) {
        pickupMeta = episodeMeta;
        mutableEvent.setValue(new PickupUpdated(episodeMeta));
    }

    //*** Row actions

    /** Plays the title itself. */
    public void onMainClicked() {
        if (meta != null) {
            mutableEvent.setValue(new OpenEpisode(meta));
        }
    }

    public void onCastClicked() {
        if (meta != null) {
            mutableEvent.setValue(new ShowCastStaff(meta));
        }
    }

    public void onRecommendClicked() {
        if (meta != null) {
            mutableEvent.setValue(new ShowRecommend(meta));
        }
    }

    /** From an episode, opens the detail of its series. */
    public void onSameSeriesClicked() {
        if (meta != null && meta.series_meta_id > 0) {
            mutableEvent.setValue(new ShowDetail(meta.series_meta_id));
        }
    }

    /** Plays the episode to resume, or the title when there is none. */
    public void onPickupClicked() {
        // Falls back to the title itself when no episode to resume is known. Nothing happens
        // before the first load.
        Meta target = pickupMeta != null ? pickupMeta : meta;
        if (target != null) {
            mutableEvent.setValue(new OpenEpisode(target));
        }
    }

    public void onProductsClicked() {
        if (meta == null) {
            return;
        }
        // Logged-out users get the TVOD login dialog instead of the product list.
        if (!isLoggedIn()) {
            mutableEvent.setValue(new ShowNoLoginTVODDialog());
            return;
        }
        mutableEvent.setValue(new ShowProducts(meta));
    }

    /** Adds the title to the favorites or removes it. */
    public void onBookmarkClicked() {
        if (meta == null) {
            return;
        }
        if (!isLoggedIn()) {
            mutableEvent.setValue(new ShowNoLoginDialog());
            return;
        }
        // The current favorite state decides the action: true deletes and false adds. After
        // success the state is flipped without reading the response value.
        final boolean registered = Boolean.TRUE.equals(mutablePickupVisible.getValue());
        mutableProgress.setValue(true);
        // toSingleDefault turns the delete's completion into a Single, so both branches share one
        // subscribe.
        Single<Boolean> request = registered
                ? FavoriteApi.delete(meta).toSingleDefault(true)
                : FavoriteApi.add(String.valueOf(meta.metaId));
        subscriptions.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> onFavoriteChanged(!registered), this::onActionError));
    }

    /**
     * Clears the progress spinner before updating the favorite state and toasting.
     */
    private void onFavoriteChanged(boolean registered) {
        mutableProgress.setValue(false);
        mutablePickupVisible.setValue(registered);
        mutableEvent.setValue(new ShowToast(registered ? ToastType.FAVORITE_ADDED : ToastType.FAVORITE_DELETED, isSeries()));
    }

    /**
     * Shared by the favorite action. It ends the spinner and posts the error.
     */
    private void onActionError(Throwable t) {
        mutableProgress.setValue(false);
        mutableEvent.setValue(new ShowError(t));
    }

    public void onTVODLiveBookmarkClicked() {
        onBookmarkClicked();
    }

    public void onBuyTVODClicked() {
        if (meta == null) {
            return;
        }
        // Login is checked first. A logged-in series that has a related TVOD meta goes to the
        // store dialog, and everything else goes to the product list.
        if (!isLoggedIn()) {
            mutableEvent.setValue(new ShowNoLoginTVODDialog());
        } else if (isSeries() && ((SeriesMeta) meta).relationTVODMeta != null) {
            mutableEvent.setValue(new ShowHuluStoreDialog(meta));
        } else {
            mutableEvent.setValue(new ShowProducts(meta));
        }
    }

    //*** Downloads: the download manager does the work; DetailDownloadHelper reports each change

    /** The episode that the download rows act on: the pickup episode, else the title itself. */
    private EpisodeMeta getDownloadEpisode() {
        // Null when neither the pickup nor the title is an EpisodeMeta. Every download action then
        // does nothing.
        Meta target = pickupMeta != null ? pickupMeta : meta;
        return target instanceof EpisodeMeta ? (EpisodeMeta) target : null;
    }

    /** Registers, once, the helper through which each change of a download reloads the rows. */
    private void listenToDownloads(Context context) {
        // Registers only once, so repeated download clicks don't add more listeners.
        if (downloadHelper != null) {
            return;
        }
        downloadHelper = new DetailDownloadHelper(context);
        downloadHelper.setProcessListener(new DetailDownloadHelper.ProcessListener() {
            @Override
            public void onStatusChanged(String assetId, boolean available) {
                // Any status change of any asset reloads the whole screen.
                refresh();
            }
        });
        downloadHelper.register();
    }

    private DownloadTaskRequest createDownloadRequest(Context context, EpisodeMeta episode) {
        // The request is tied to the profile stored in preferences for this context.
        return new DownloadTaskRequest(episode, episode.getThumbnailUrl(), PreferenceUtil.getProfileId(context));
    }

    public void onDownloadClicked() {
        // A plain download click goes through the same device check as onCheckByodClicked, using
        // the application context.
        onCheckByodClicked(Application.getAppContext());
    }

    public void onDownloadDeleteClicked() {
        EpisodeMeta episode = getDownloadEpisode();
        if (episode == null) {
            return;
        }
        listenToDownloads(Application.getAppContext());
        // The vod type passed follows whether the episode is a store title.
        Application.getDownloadDataManager().deleteDownloadData(episode.getAssetId(), Utils.toVodType(episode.isStore()));
    }

    /** Checks that this device may download the episode, and then queues it. */
    public void onCheckByodClicked(Context context) {
        EpisodeMeta episode = getDownloadEpisode();
        if (episode == null) {
            return;
        }
        listenToDownloads(context);
        // The helper is registered before the request, so the first status change already reloads
        // the rows.
        Application.getDownloadDataManager().checkAndDownload(context, createDownloadRequest(context, episode));
    }

    /** Queues the episode's download into the download store as it is. */
    public void onDownloadDbClicked(Context context) {
        EpisodeMeta episode = getDownloadEpisode();
        if (episode == null) {
            return;
        }
        listenToDownloads(context);
        // Unlike onCheckByodClicked, this goes straight to downloadRequest without
        // checkAndDownload.
        Application.getDownloadDataManager().downloadRequest(context, createDownloadRequest(context, episode));
    }

    public void onDownloadCancelClicked() {
        EpisodeMeta episode = getDownloadEpisode();
        if (episode == null) {
            return;
        }
        listenToDownloads(Application.getAppContext());
        Application.getDownloadDataManager().removeDownloadTaskById(episode.getAssetId(), false);
    }

    public void onSeasonEpisodesClicked() {
        // Only a series has a season and episode list, so other metas ignore the click.
        if (meta instanceof SeriesMeta) {
            mutableEvent.setValue(new ShowSeasonEpisode((SeriesMeta) meta));
        }
    }

    public void onBuyTicketClicked() {
        // Login is checked before the meta type, so even a non-series title shows the login dialog
        // to a logged-out user.
        if (!isLoggedIn()) {
            mutableEvent.setValue(new ShowNoLoginTVODDialog());
            return;
        }
        if (meta instanceof SeriesMeta) {
            mutableEvent.setValue(new ShowTickets((SeriesMeta) meta));
        }
    }

    //*** Dialog and result callbacks

    public void onCautionConfirmed() {
        // Once the cautions are accepted, playback starts as if the play row was clicked.
        onPickupClicked();
    }

    /** The store dialog's positive button leads to signing up. */
    public void onStoreDialogPositiveClicked() {
        mutableEvent.setValue(new PrepareCreateNewAccount());
    }

    public void onStoreDialogLoginClicked() {
        mutableEvent.setValue(new Login());
    }

    public void onTicketPlay(EpisodeMeta episodeMeta) {
        mutableEvent.setValue(new OpenEpisode(episodeMeta));
    }

    public void onProductPurchased(Meta purchased) {
        // The toast is posted before reloading, so it shows while the new products and tickets
        // load.
        mutableEvent.setValue(new ShowToast(ToastType.PURCHASED, isSeries()));
        refresh();
    }

    /** After a sign-up started from login, the user picks a profile; otherwise the screen reloads. */
    public void onSignupResult(boolean fromLogin) {
        // Only the sign-up path that started from login goes on to profile selection, and it
        // passes true for hasKidsProfile.
        if (fromLogin) {
            mutableEvent.setValue(new SelectUser(true));
        } else {
            refresh();
        }
    }

    /**
     * The result data is not read. A reload picks up the new login state.
     */
    public void onLoginResult(Intent data) {
        refresh();
    }

    public void onBookmarkUpdated() {
        // Only the episode to resume is fetched again. The title itself is not reloaded.
        bookmarkManager.refresh();
    }

    /** After a long time in the background the home screen is shown again. */
    public void onLongBackground() {
        // The ShowTop event carries no intent.
        mutableEvent.setValue(new ShowTop(null));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels pending loads and favorite requests, so no callback reaches the cleared
        // LiveData.
        subscriptions.unsubscribe();
        if (downloadHelper != null) {
            downloadHelper.unregister();
        }
    }
}
