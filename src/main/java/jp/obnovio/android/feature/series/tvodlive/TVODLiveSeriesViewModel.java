/*
 * Backs a series detail screen for live rental products. It loads the series detail, then in one
 * parallel step fetches products, favorite status and a banner. From these it derives display
 * flags, badges, benefit items and purchase state, and publishes them through LiveData. Control
 * runs reload → fetchMetaDetail → onMetaDetailLoaded → loadDetails → onInitialInfoLoaded, which
 * then fans out into the purchased and unpurchased checks. Navigation, analytics and dialogs are
 * sent to the UI as Event objects on singleEvent. The subscriptions in disposables are cleared in
 * onStop and onCleared, and the next onStart reload starts them again.
 */
package jp.obnovio.android.feature.series.tvodlive;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.advertising.AdvertisingApi;
import jp.obnovio.android.api.users.ModelType;
import jp.obnovio.android.api.users.favorites.FavoriteApi;
import jp.obnovio.android.api.users.favorites.UserFavoritesResponse;
import jp.obnovio.android.feature.product_purchase.ProductInfo;
import jp.obnovio.android.feature.product_purchase.ProductUseCase;
import jp.obnovio.android.feature.seriesepisode.purchased.TVODLiveProductItem;
import jp.obnovio.android.model.BannerAdvertising;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PriceData;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.utils.CollectionUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.SingleLiveEvent;
import jp.obnovio.android.utils.Utils;

public class TVODLiveSeriesViewModel extends ViewModel {

    private static final String TAG = "TVODLiveSeriesViewModel";

    /**
     * Only metaId, name and rtoaster_session_id are read from this meta; every other lookup goes
     * through detailMeta.
     */
    private final SeriesMeta initialMeta;
    /**
     * Null until the first successful fetchMetaDetail. reload checks it to choose between fetching
     * the meta again and only refreshing the details. Handlers that pass detailMeta on pass null
     * if they run before that first load.
     */
    private SeriesMeta detailMeta;
    /**
     * Set by requestShowProducts or requestShowProductsAfterLoad. The first of
     * updateUnpurchasedState or onUnpurchasedFetched to run clears it, and that one emits
     * ShowProducts only when something is left to buy.
     */
    private boolean showProductsPending;

    /**
     * One-shot UI events; events exposes the same object read-only. Every caller uses setValue, so
     * posts must happen on the main thread.
     */
    private final SingleLiveEvent singleEvent = new SingleLiveEvent<Event>();
    public final LiveData<Event> events = singleEvent;
    /**
     * Written only by checkNetworkAvailable, once per reload.
     */
    private final MutableLiveData<Boolean> networkAvailable = new MutableLiveData<>();
    public final LiveData<Boolean> networkAvailableData = networkAvailable;
    /**
     * True from the start of fetchMetaDetail until the meta request succeeds or fails; the
     * loadDetails requests do not touch it.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final LiveData<Boolean> loadingData = loading;
    /**
     * Guards toggleFavorite against a second request while one is running. It starts at false
     * because toggleFavorite unboxes it.
     */
    private final MutableLiveData<Boolean> favoriteProcessing = new MutableLiveData<>(false);
    public final LiveData<Boolean> favoriteProcessingData = favoriteProcessing;
    private final MutableLiveData<Boolean> seriesPurchased = new MutableLiveData<>(false);
    public final LiveData<Boolean> seriesPurchasedData = seriesPurchased;
    private final MutableLiveData<Boolean> purchasable = new MutableLiveData<>(false);
    public final LiveData<Boolean> purchasableData = purchasable;
    private final MutableLiveData<Boolean> hasDescription = new MutableLiveData<>(false);
    public final LiveData<Boolean> hasDescriptionData = hasDescription;
    private final MutableLiveData<Boolean> hasCastStaff = new MutableLiveData<>(false);
    public final LiveData<Boolean> hasCastStaffData = hasCastStaff;
    private final MutableLiveData<Boolean> myListAvailable = new MutableLiveData<>(false);
    public final LiveData<Boolean> myListAvailableData = myListAvailable;
    private final MutableLiveData<Boolean> shareable = new MutableLiveData<>(false);
    public final LiveData<Boolean> shareableData = shareable;
    private final MutableLiveData<Boolean> hasInformation = new MutableLiveData<>(false);
    public final LiveData<Boolean> hasInformationData = hasInformation;
    private final MutableLiveData<Boolean> hasViewingConfirmation = new MutableLiveData<>(false);
    public final LiveData<Boolean> hasViewingConfirmationData = hasViewingConfirmation;
    private final MutableLiveData<Boolean> hasPurchasedProducts = new MutableLiveData<>(false);
    public final LiveData<Boolean> hasPurchasedProductsData = hasPurchasedProducts;
    private final MutableLiveData<Boolean> notComingSoon = new MutableLiveData<>(false);
    public final LiveData<Boolean> notComingSoonData = notComingSoon;
    private final MutableLiveData<Boolean> hasUnpurchasedProducts = new MutableLiveData<>(false);
    public final LiveData<Boolean> hasUnpurchasedProductsData = hasUnpurchasedProducts;
    private final MutableLiveData<Boolean> hasNotes = new MutableLiveData<>(false);
    public final LiveData<Boolean> hasNotesData = hasNotes;
    /**
     * Starts at false so isFavoriteRegistered can unbox it before the first check returns. Each
     * loadDetails result and each successful toggle overwrites it.
     */
    private final MutableLiveData<Boolean> favoriteRegistered = new MutableLiveData<>(false);
    public final LiveData<Boolean> favoriteRegisteredData = favoriteRegistered;
    /**
     * Holds mixed item types built by buildBenefitItems, so the list is raw.
     */
    private final MutableLiveData<List> benefitItems = new MutableLiveData<>();
    public final LiveData<List> benefitItemsData = benefitItems;
    private final MutableLiveData<List<TVODLiveBadge>> badges = new MutableLiveData<>(Collections.emptyList());
    public final LiveData<List<TVODLiveBadge>> badgesData = badges;
    /**
     * Replaced only when at least one product is purchased; otherwise it keeps its previous list.
     */
    private final MutableLiveData<List<TVODLiveProductItem>> purchasedMetas = new MutableLiveData<>(Collections.emptyList());
    public final LiveData<List<TVODLiveProductItem>> purchasedMetasData = purchasedMetas;
    private final MutableLiveData<BannerAdvertising> banner = new MutableLiveData<>(null);
    public final LiveData<BannerAdvertising> bannerData = banner;
    /**
     * Recomputed on every banner change; true exactly when a banner object is set.
     */
    public final LiveData<Boolean> hasBanner = Transformations.map(bannerData, TVODLiveSeriesViewModel::isBannerPresent);

    /**
     * clear() cancels the current subscriptions but leaves the container usable, so requests added
     * after the next onStart are tracked again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Sent at most once per ViewModel and only while logged in. sendRtoasterSession nulls it after
     * sending, so later reloads skip it.
     */
    private String rtoasterSessionId;

    /**
     * Keeps the items whose enabled flag is set, in their original order. For example, [enabled,
     * disabled, enabled] keeps the first and third. The result is wrapped in a Single so it fits
     * flatMap in fetchPurchasedProducts.
     */
    private static SingleSource<List<TVODLiveProductItem>> filterPurchasedItems(List<TVODLiveProductItem> items) {
        List<TVODLiveProductItem> purchased = new ArrayList<>();
        for (TVODLiveProductItem item : items) {
            if (item.enabled) {
                purchased.add(item);
            }
        }
        return Single.just(purchased);
    }

    /**
     * Success path of openMetaDetail. The chain observes on the main thread, so setValue is
     * allowed here.
     */
    private void postOpenMeta(Meta meta) {
        singleEvent.setValue(new OpenMeta(meta));
    }

    /**
     * Errors from openMetaDetail are dropped, so no OpenMeta event is posted for that click.
     */
    private static void ignoreMetaError(Throwable e) {
    }

    private static Boolean isBannerPresent(BannerAdvertising input) {
        return input != null;
    }

    private static void logMetaDetailError(Throwable e) {
        Log.d(TAG, "requestMetaDetail-onError e:" + e);
    }

    private static void logMetaDetailComplete() {
        Log.trace(TAG, "requestMetaDetail-onComplete");
    }

    /**
     * The cast assumes the detail for a series id is a SeriesMeta; any other Meta subtype throws
     * ClassCastException. Loading is cleared before loadDetails, so the loading state covers only
     * the meta request.
     */
    private void onMetaDetailLoaded(Meta meta) {
        detailMeta = (SeriesMeta) meta;
        loading.setValue(false);
        loadDetails();
    }

    /**
     * detailMeta stays null, so the next reload tries fetchMetaDetail again.
     */
    private void onMetaDetailError(Throwable e) {
        loading.setValue(false);
    }

    /**
     * Applies the zipped result in order: benefit items, badges, purchase state, favorite flag,
     * banner. The purchase-state step may start further requests of its own.
     */
    private void onInitialInfoLoaded(Result result) {
        Log.i(TAG, "各種情報の取得成功:" + loading);
        List items = buildBenefitItems(detailMeta, result.products);
        benefitItems.setValue(items);
        updateBadges(result.products);
        updatePurchasedState(result.products);
        favoriteRegistered.setValue(result.isFavoriteRegistered);
        banner.setValue(result.banner);
    }

    private static void logInfoLoadError(Throwable error) {
        Log.d(TAG, "各種情報の取得失敗:" + error);
    }

    /**
     * Asynchronous counterpart of updateUnpurchasedState, fed with the products still left to buy.
     * An empty list means nothing remains, and any pending ShowProducts request is then dropped.
     */
    private void onUnpurchasedFetched(List unpurchased) {
        Log.i(TAG, "fetchUnPurchasedTVODLiveProductItems->onSuccess:" + unpurchased);
        hasUnpurchasedProducts.setValue(!unpurchased.isEmpty());
        if (showProductsPending) {
            showProductsPending = false;
            if (!unpurchased.isEmpty()) {
                singleEvent.setValue(new ShowProducts(detailMeta));
            }
        }
    }

    private static void logUnpurchasedError(Throwable e) {
        Log.d(TAG, "fetchUnPurchasedTVODLiveProductItems->onError:" + e);
    }

    /**
     * Badges come from every product on sale (not isNotRentalType). Each badge appears at most once,
     * in order of first appearance. Coming-soon series get none. For example, products [not on sale,
     * repeat+benefits, missed] give [REPEAT, BENEFITS, MISSED], and a single delay product gives
     * [DELAY, NO_MISSED].
     */
    private void updateBadges(List<ProductInfo> products) {
        if (detailMeta.isFutureAssetAdded()) {
            badges.setValue(Collections.emptyList());
            return;
        }
        List<TVODLiveBadge> label = new ArrayList<>();
        boolean hasTargetProduct = false;
        for (ProductInfo productInfo : products) {
            if (productInfo.productItem.isNotRentalType()) {
                continue;
            }
            hasTargetProduct = true;
            if (!label.contains(TVODLiveBadge.MISSED) && productInfo.productItem.hasMissedDelivery()) {
                label.add(TVODLiveBadge.MISSED);
            }
            if (!label.contains(TVODLiveBadge.REPEAT) && productInfo.productItem.hasRepeatDelivery()) {
                label.add(TVODLiveBadge.REPEAT);
            }
            if (!label.contains(TVODLiveBadge.DELAY) && productInfo.productItem.hasDelayDelivery()) {
                label.add(TVODLiveBadge.DELAY);
            }
            if (!label.contains(TVODLiveBadge.BENEFITS) && productInfo.productItem.hasBenefits()) {
                label.add(TVODLiveBadge.BENEFITS);
            }
            // Once all four badges are found, later products cannot add anything, so the scan
            // stops early.
            if (label.contains(TVODLiveBadge.MISSED) && label.contains(TVODLiveBadge.REPEAT) &&
                    label.contains(TVODLiveBadge.DELAY) && label.contains(TVODLiveBadge.BENEFITS)) {
                break;
            }
        }
        // Without any product to take badges from, no badge is shown at all
        if (!hasTargetProduct) {
            badges.setValue(Collections.emptyList());
            return;
        }
        // NO_MISSED goes last and only when no scanned product offered missed delivery, so MISSED
        // and NO_MISSED never appear together.
        if (!label.contains(TVODLiveBadge.MISSED)) {
            label.add(TVODLiveBadge.NO_MISSED);
        }
        badges.setValue(label);
    }

    /**
     * Splits out the purchased products. When there is at least one, it raises the flag and
     * fetches their item details. The unpurchased check always runs, with the full list and the
     * purchased subset.
     */
    private void updatePurchasedState(List<ProductInfo> products) {
        List<ProductInfo> purchased = new ArrayList<>();
        for (ProductInfo info : products) {
            if (info.purchased) {
                purchased.add(info);
            }
        }
        if (purchased.size() > 0) {
            hasPurchasedProducts.setValue(true);
            fetchPurchasedProducts(products);
        }
        checkUnpurchasedProducts(products, purchased);
    }

    /**
     * Publishes the result even when it is false, so the UI can show the offline state while
     * reload returns early.
     */
    private boolean checkNetworkAvailable() {
        boolean available = Utils.isNetworkConnected(Application.getInstance());
        networkAvailable.setValue(available);
        return available;
    }

    /**
     * The request has no subscribeOn here, and results are observed on the main thread. Success or
     * failure both end the loading state.
     */
    private void fetchMetaDetail(int metaId) {
        loading.setValue(true);
        Disposable disposable = Api.getMetaDetail(String.valueOf(metaId))
                .doOnError(TVODLiveSeriesViewModel::logMetaDetailError)
                .doOnComplete(TVODLiveSeriesViewModel::logMetaDetailComplete)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMetaDetailLoaded, this::onMetaDetailError);
        disposables.add(disposable);
    }

    /**
     * A user id of -1 means no logged-in user, and the answer is false without a request. Request
     * errors recover through onFavoritesError, so this Single never fails the zip in loadDetails.
     */
    private Single<Boolean> requestFavoriteRegistered() {
        Log.i(TAG, "checkFavoriteRegistered");
        int userId = DataManager.getInstance().getUserId();
        if (userId == -1) {
            return Single.just(false);
        }
        return Single.fromObservable((Observable<UserFavoritesResponse>) FavoriteApi.fetchMetaFavorites(userId, 1, detailMeta.getModelId(), "store", null))
                .onErrorResumeNext(TVODLiveSeriesViewModel::onFavoritesError)
                .flatMap(this::isFavoriteInList);
    }

    /**
     * A my-list meta id of 0 means the series has no my-list entry. A series that is not a store
     * series is always available; a store series also needs the use-store preference.
     */
    private static boolean isMyListAvailable(SeriesMeta seriesMeta) {
        int myListMetaId = seriesMeta.getMyListMetaId();
        if (myListMetaId == 0) return false;
        if (!seriesMeta.isStore()) return true;
        return PreferenceUtil.isUseStore(Application.getInstance());
    }

    /**
     * When the user is not logged in, the id is kept and tried again on the next loadDetails. This
     * subscription is not added to disposables, so onStop does not cancel it.
     */
    private void sendRtoasterSession() {
        if (rtoasterSessionId == null) {
            return;
        }
        if (Utils.isLoggedIn()) {
            Api.sendRtoaster(rtoasterSessionId, detailMeta.id_in_schema)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Void>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.trace(TAG, "sendRtoaster-onSubscribe");
                        }

                        @Override
                        public void onNext(Void value) {
                            Log.trace(TAG, "sendRtoaster-onNext");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "sendRtoaster-onError");
                        }

                        @Override
                        public void onComplete() {
                            Log.trace(TAG, "sendRtoaster-onComplete");
                        }
                    });
            rtoasterSessionId = null;
        }
    }

    /**
     * When TVOD purchase is enabled, the series counts as purchasable whatever its price.
     * Otherwise it needs price data with a price above 0. For example, with the setting disabled
     * and a price of 0, the result is false.
     */
    private boolean isPurchasable(SeriesMeta seriesMeta) {
        PriceData priceData = seriesMeta.priceData;
        if (Utils.isTvodPurchaseEnabled()) return true;
        return priceData != null && priceData.price > 0;
    }

    /**
     * Kids mode always hides sharing; otherwise the series needs a non-empty url.
     */
    private static boolean isShareable(SeriesMeta seriesMeta) {
        if (PreferenceUtil.isKids(Application.getInstance())) return false;
        return !TextUtils.isEmpty(seriesMeta.url);
    }

    /**
     * Steps run in order. Tracking, the session send, the Load event and the state flags are
     * synchronous and use only detailMeta; the three requests follow. zip waits for all three
     * requests. Favorites and banner recover from their own errors, so only a product fetch
     * failure reaches logInfoLoadError, and in that case none of the results are applied.
     */
    private void loadDetails() {
        sendTrackEvent();
        sendRtoasterSession();
        singleEvent.setValue(buildLoadEvent(detailMeta));
        updateStateFlags(detailMeta);
        Disposable disposable = Single.zip(
                        (Single<List<ProductInfo>>) ProductUseCase.getInstance().fetchProducts(detailMeta),
                        requestFavoriteRegistered(),
                        fetchBanner(),
                        Result::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInitialInfoLoaded, TVODLiveSeriesViewModel::logInfoLoadError);
        disposables.add(disposable);
    }

    /**
     * The series sentences are passed as a list, empty when the series has none.
     */
    private Load buildLoadEvent(SeriesMeta seriesMeta) {
        return new Load(
                seriesMeta,
                new Thumbnail(seriesMeta.getThumbnailUrl(), seriesMeta.keyArt),
                seriesMeta.priceData,
                seriesMeta.getCastStaffNameList(),
                CollectionUtils.nullToEmpty(seriesMeta.sentence),
                seriesMeta.description.getValue()
        );
    }

    /**
     * On success it sets favoriteRegistered to the target state and posts
     * FavoriteStateChangedByUser. On error favoriteRegistered keeps its old value. Either way
     * favoriteProcessing is released, and onSubscribe registers the request so onStop can cancel
     * it.
     */
    private Observer createFavoriteObserver(boolean favoriteToBe) {
        return new Observer<JsonElement>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(JsonElement value) {
                favoriteRegistered.setValue(favoriteToBe);
                singleEvent.setValue(new FavoriteStateChangedByUser(favoriteToBe, detailMeta));
            }

            @Override
            public void onError(Throwable e) {
                favoriteProcessing.setValue(false);
            }

            @Override
            public void onComplete() {
                favoriteProcessing.setValue(false);
            }
        };
    }

    /**
     * Decides whether anything is left to buy. No purchasable products means false. Purchasable
     * products with none bought means true. Any bought trial product means false.
     * Otherwise ProductUseCase works out what remains, and onUnpurchasedFetched settles the
     * answer.
     */
    private void checkUnpurchasedProducts(List<ProductInfo> all, List<ProductInfo> purchased) {
        List<ProductInfo> purchasableItems = filterPurchasable(all);
        if (purchasableItems.isEmpty()) {
            updateUnpurchasedState(false);
            return;
        }
        if (purchased.size() == 0) {
            updateUnpurchasedState(true);
            return;
        }
        if (hasUnavailableProduct(purchased)) {
            updateUnpurchasedState(false);
            return;
        }
        // Remaining case: purchases exist and none are trial. ProductUseCase returns the products
        // still buyable, and onUnpurchasedFetched settles the flag from that list.
        Disposable disposable = ((Single<List>) ProductUseCase.getInstance()
                .queryPurchasableProducts(purchasableItems))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUnpurchasedFetched, TVODLiveSeriesViewModel::logUnpurchasedError);
        disposables.add(disposable);
    }

    /**
     * Items are added in a fixed order: benefits and options, then notes, then free description.
     * Each is added only when it is valid or non-empty. freeDescription is dereferenced without a
     * null check, so it must be non-null.
     */
    private List buildBenefitItems(SeriesMeta series, List<ProductInfo> products) {
        List items = new ArrayList<>();
        if (series.benefitsAndOptions != null && series.benefitsAndOptions.isValid()) {
            items.add(new TVODLiveBenefitsAndOptions(series.benefitsAndOptions));
        }
        if (!TextUtils.isEmpty(series.notes)) {
            items.add(new TVODLiveNotes(series.notes));
        }
        if (series.freeDescription.isValid()) {
            items.add(new TVODLiveFreeDescription(series.freeDescription));
        }
        return items;
    }

    /**
     * Derived synchronously from the series before any request finishes. hasNotes also needs the
     * series not to be coming soon, and a viewing-confirmation media id must be above 0 to count.
     */
    private void updateStateFlags(SeriesMeta series) {
        purchasable.setValue(isPurchasable(series));
        hasDescription.setValue(!TextUtils.isEmpty(series.description.getValue()));
        hasCastStaff.setValue(!series.getCastStaffNameList().isEmpty());
        myListAvailable.setValue(isMyListAvailable(series));
        shareable.setValue(isShareable(series));
        hasInformation.setValue(!TextUtils.isEmpty(series.information));
        hasViewingConfirmation.setValue(series.viewingConfirmationMedia > 0);
        boolean notComingSoonResult = !series.isFutureAssetAdded();
        notComingSoon.setValue(notComingSoonResult);
        hasNotes.setValue(notComingSoonResult && !TextUtils.isEmpty(series.notes));
    }

    /**
     * A missing related banner or an id of 0 gives an empty list with no request. A non-object
     * response and any request error also give an empty list, which Result turns into a null
     * banner.
     */
    private Single<List<BannerAdvertising>> fetchBanner() {
        int bannerId = detailMeta.relatedBanner != null ? detailMeta.relatedBanner.id : 0;
        if (bannerId == 0) {
            return Single.just(Collections.emptyList());
        }
        return ((Single<JsonElement>) AdvertisingApi.fetchAdvertising(String.valueOf(bannerId)))
                .flatMap(TVODLiveSeriesViewModel::parseBannerAdvertising)
                .onErrorResumeNext(TVODLiveSeriesViewModel::onBannerError);
    }

    /**
     * Returns at once while a request is in flight. The current registered state picks the
     * request: delete when registered, add otherwise. Delete takes the my-list id as a string, add
     * takes it as an int.
     */
    private void toggleFavorite() {
        if (favoriteProcessing.getValue()) return;
        favoriteProcessing.setValue(true);
        int userId = DataManager.getInstance().getUserId();
        int myListMetaId = detailMeta.getMyListMetaId();
        if (isFavoriteRegistered()) {
            FavoriteApi.deleteFavorite(userId, String.valueOf(myListMetaId), ModelType.META)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createFavoriteObserver(false));
        } else {
            FavoriteApi.addFavorite(userId, myListMetaId, ModelType.META)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createFavoriteObserver(true));
        }
    }

    /**
     * Queries details for every product, not just the purchased ones; filterPurchasedItems then
     * keeps only the enabled items.
     */
    private void fetchPurchasedProducts(List<ProductInfo> products) {
        Disposable disposable = ((Single<List<TVODLiveProductItem>>) ProductUseCase.getInstance().queryProducts(products))
                .flatMap(TVODLiveSeriesViewModel::filterPurchasedItems)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPurchasedMetasLoaded, TVODLiveSeriesViewModel::logPurchasedMetasError);
        disposables.add(disposable);
    }

    /**
     * Keeps order; an empty input gives an empty list.
     */
    private List<ProductInfo> filterPurchasable(List<ProductInfo> products) {
        List<ProductInfo> result = new ArrayList<>();
        for (ProductInfo info : products) {
            if (info.productItem.isPurchasable()) {
                result.add(info);
            }
        }
        return result;
    }

    private void sendTrackEvent() {
        singleEvent.setValue(new SendTrack(detailMeta));
    }

    /**
     * Synchronous counterpart of onUnpurchasedFetched, used when checkUnpurchasedProducts can
     * decide without a request.
     */
    private void updateUnpurchasedState(boolean hasUnpurchased) {
        hasUnpurchasedProducts.setValue(hasUnpurchased);
        // A pending request to show the products is served once, only if there is something to buy
        if (showProductsPending) {
            showProductsPending = false;
            if (hasUnpurchased) {
                singleEvent.setValue(new ShowProducts(detailMeta));
            }
        }
    }

    /**
     * A single purchased trial product is enough for true. An empty list gives false.
     */
    private static boolean hasUnavailableProduct(List<ProductInfo> purchased) {
        for (ProductInfo info : purchased) {
            if (info.productItem.isTrial()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Substitutes a default-constructed response, so the chain continues into isFavoriteInList
     * instead of failing.
     */
    private static SingleSource<UserFavoritesResponse> onFavoritesError(Throwable t) {
        Log.i(TAG, "checkFavorites->error:" + t);
        return Single.just(new UserFavoritesResponse());
    }

    /**
     * Only the first entry is compared; it must match the series' my-list meta id for the result
     * to be true.
     */
    private SingleSource<Boolean> isFavoriteInList(UserFavoritesResponse userFavoritesResponse) {
        List<Meta> metaList = userFavoritesResponse.getMetaList();
        if (!metaList.isEmpty() && metaList.get(0).metaId == detailMeta.getMyListMetaId()) {
            return Single.just(true);
        }
        return Single.just(false);
    }

    /**
     * A JSON object yields one banner; any other JSON element yields an empty list.
     */
    private static SingleSource<List<BannerAdvertising>> parseBannerAdvertising(JsonElement json) {
        List<BannerAdvertising> advertisings = new ArrayList<>();
        if (json.isJsonObject()) {
            advertisings.add(new BannerAdvertising(json.getAsJsonObject(), false));
        }
        return Single.just(advertisings);
    }

    private static SingleSource<List<BannerAdvertising>> onBannerError(Throwable t) {
        Log.d(TAG, "バナー広告取得失敗:" + t);
        return Single.just(Collections.emptyList());
    }

    private void onPurchasedMetasLoaded(List<TVODLiveProductItem> purchased) {
        Log.i(TAG, "fetchPurchasedMetas->onSuccess:" + purchased);
        purchasedMetas.setValue(purchased);
    }

    private static void logPurchasedMetasError(Throwable t) {
        Log.d(TAG, "fetchPurchasedMetas->onError:" + t);
    }

    public void refresh() {
        reload();
    }

    /**
     * Offline, it returns after publishing the network state and loads nothing. onStart, refresh
     * and onPurchased all come here.
     */
    public void reload() {
        if (!checkNetworkAvailable()) {
            return;
        }
        if (detailMeta == null) {
            fetchMetaDetail(initialMeta.metaId);
        } else {
            loadDetails();
        }
    }

    /**
     * Read from initialMeta, so the title is available before the detail loads.
     */
    public String getTitle() {
        return initialMeta.name.getValue();
    }

    /**
     * Posts the analytics event first, then the navigation event; the other click handlers follow
     * the same pattern.
     */
    public void onBackClicked() {
        singleEvent.setValue(new SendFirebaseAnalyticsEvent(SendFirebaseAnalyticsEvent.EVENT_TYPE_BACK));
        singleEvent.setValue(new Back());
    }

    /**
     * Does nothing until a banner has loaded.
     */
    public void onBannerClicked() {
        BannerAdvertising bannerAdvertising = banner.getValue();
        if (bannerAdvertising != null) {
            singleEvent.setValue(new ShowBannerPage(bannerAdvertising));
        }
    }

    public void onCastStaffClicked() {
        singleEvent.setValue(new SendFirebaseAnalyticsEvent(SendFirebaseAnalyticsEvent.EVENT_TYPE_CAST));
        singleEvent.setValue(new ShowCastStaffDetail(detailMeta));
    }

    public void onSummaryClicked() {
        singleEvent.setValue(new SendFirebaseAnalyticsEvent(SendFirebaseAnalyticsEvent.EVENT_TYPE_STORY));
        singleEvent.setValue(new ShowSummaryDetail(detailMeta));
    }

    /**
     * A null url is ignored.
     */
    public void onLinkClicked(String url) {
        if (url == null) return;
        singleEvent.setValue(new ShowLinkUri(url));
    }

    /**
     * The analytics event is sent whether or not the user is logged in; only logged-in users reach
     * toggleFavorite.
     */
    public void onFavoriteClicked() {
        singleEvent.setValue(new SendFirebaseAnalyticsEvent(SendFirebaseAnalyticsEvent.EVENT_TYPE_FAVORITE));
        if (Utils.isLoggedIn()) {
            toggleFavorite();
        } else {
            singleEvent.setValue(new ShowNoLoginDialog());
        }
    }

    /**
     * Only raises the flag and starts no load. It takes effect at the next unpurchased check,
     * which follows a reload's product fetch.
     */
    public void requestShowProducts() {
        showProductsPending = true;
    }

    public void onInfoClicked() {
        singleEvent.setValue(new SendFirebaseAnalyticsEvent(SendFirebaseAnalyticsEvent.EVENT_TYPE_INFO));
        singleEvent.setValue(new ShowInfo(detailMeta.information));
    }

    public void requestShowProductsAfterLoad() {
        showProductsPending = true;
    }

    /**
     * The reload refreshes the purchase state. The toast event is posted right away, before that
     * reload finishes.
     */
    public void onPurchased() {
        reload();
        singleEvent.setValue(new ShowPurchasedToast());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    /**
     * Safe to unbox because favoriteRegistered starts at false.
     */
    public boolean isFavoriteRegistered() {
        return favoriteRegistered.getValue();
    }

    /**
     * Fetches the full meta by id, then posts OpenMeta on the main thread.
     */
    public void openMetaDetail(Meta meta) {
        Disposable disposable = Api.requestMeta(meta.metaId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::postOpenMeta, TVODLiveSeriesViewModel::ignoreMetaError);
        disposables.add(disposable);
    }

    public void onDetailSummaryClicked() {
        singleEvent.setValue(new SendFirebaseAnalyticsEvent(SendFirebaseAnalyticsEvent.EVENT_TYPE_STORY_DETAIL));
        singleEvent.setValue(new ShowSummaryDetail(detailMeta));
    }

    public void onShareClicked() {
        singleEvent.setValue(new SendFirebaseAnalyticsEvent(SendFirebaseAnalyticsEvent.EVENT_TYPE_SHARE));
        singleEvent.setValue(new ShareToSNS(detailMeta));
    }

    public void onProductsClicked() {
        singleEvent.setValue(new ShowProducts(detailMeta));
    }

    /**
     * Every start reloads, which also restarts the requests that onStop cancelled.
     */
    public void onStart() {
        reload();
    }

    /**
     * Cancels in-flight requests while the screen is stopped; the ViewModel stays usable for the
     * next onStart.
     */
    public void onStop() {
        disposables.clear();
    }

    /**
     * OTHER with a non-empty ref_id opens the browser, and CHANNEL opens the channel. Every other
     * case goes to the genre list, including OTHER without a ref_id.
     */
    public void onValuesClicked(ClickableValues values) {
        if (values.kind == ClickableValues.TYPE.OTHER && !TextUtils.isEmpty(values.values.ref_id)) {
            singleEvent.setValue(new ShowBrowser(values.values.ref_id));
        } else if (values.kind == ClickableValues.TYPE.CHANNEL) {
            singleEvent.setValue(new ShowChannelDetail(values));
        } else {
            singleEvent.setValue(new ShowGenreList(values));
        }
    }

    public void onViewingConfirmClicked() {
        singleEvent.setValue(new SendFirebaseAnalyticsEvent(SendFirebaseAnalyticsEvent.EVENT_TYPE_ATTENTION));
        singleEvent.setValue(new PlayViewingConfirm(detailMeta.viewingConfirmationMedia));
    }

    /**
     * Ignores modelClass and always builds this ViewModel from the given meta.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private final SeriesMeta seriesMeta;

        public Factory(SeriesMeta seriesMeta) {
            this.seriesMeta = seriesMeta;
        }

        @Override
        public ViewModel create(Class modelClass) {
            return new TVODLiveSeriesViewModel(seriesMeta);
        }
    }

    /**
     * Starts no request; the first load comes from onStart.
     */
    public TVODLiveSeriesViewModel(SeriesMeta seriesMeta) {
        initialMeta = seriesMeta;
        rtoasterSessionId = seriesMeta.rtoaster_session_id;
    }

    public interface Event {
    }

    public static class FavoriteStateChangedByUser implements Event {
        public final boolean favorite;
        public final SeriesMeta seriesMeta;

        public FavoriteStateChangedByUser(boolean favorite, SeriesMeta seriesMeta) {
            this.favorite = favorite;
            this.seriesMeta = seriesMeta;
        }
    }

    public static class Load implements Event {
        public final SeriesMeta seriesMeta;
        public final Thumbnail thumbnail;
        public final PriceData priceData;
        public final List castStaffNameList;
        public final List sentences;
        public final String description;

        public Load(SeriesMeta seriesMeta, Thumbnail thumbnail, PriceData priceData, List castStaffNameList, List sentences, String description) {
            this.seriesMeta = seriesMeta;
            this.thumbnail = thumbnail;
            this.priceData = priceData;
            this.castStaffNameList = castStaffNameList;
            this.sentences = sentences;
            this.description = description;
        }
    }

    public static class OpenMeta implements Event {
        public final Meta meta;

        public OpenMeta(Meta meta) {
            this.meta = meta;
        }
    }

    /**
     * Combiner for the zip in loadDetails. Only the first banner is kept, and an empty banner list
     * leaves banner null, so hasBanner is false.
     */
    private static class Result {
        public final List products;
        public final boolean isFavoriteRegistered;
        public final BannerAdvertising banner;

        public Result(List products, boolean isFavoriteRegistered, List banners) {
            this.products = products;
            this.isFavoriteRegistered = isFavoriteRegistered;
            BannerAdvertising tmp = null;
            if (!banners.isEmpty()) {
                tmp = (BannerAdvertising) banners.get(0);
            }
            this.banner = tmp;
        }

        @Override
        public String toString() {
            // Prints only the favorite flag; products and banner are left out.
            return "Result{" +
                    ", isFavoriteRegistered=" + isFavoriteRegistered +
                    '}';
        }
    }

    public static class ShowError implements Event {

        public Throwable error;

    }

    /**
     * Each click handler tags its analytics event with one of these codes.
     */
    public static class SendFirebaseAnalyticsEvent implements Event {

        public static final int EVENT_TYPE_BACK = 1;
        public static final int EVENT_TYPE_FAVORITE = 2;
        public static final int EVENT_TYPE_SHARE = 3;
        public static final int EVENT_TYPE_INFO = 4;
        public static final int EVENT_TYPE_ATTENTION = 5;
        public static final int EVENT_TYPE_STORY = 6;
        public static final int EVENT_TYPE_CAST = 7;
        public static final int EVENT_TYPE_STORY_DETAIL = 8;

        public final int eventType;

        public SendFirebaseAnalyticsEvent(int eventType) {
            this.eventType = eventType;
        }
    }

    public static class ShowProducts implements Event {

        public final Meta meta;

        public ShowProducts(Meta meta) {
            this.meta = meta;
        }
    }

    public static class ShowNoLoginDialog implements Event {

        public ShowNoLoginDialog() {
        }
    }

    public static class SendTrack implements Event {

        public final SeriesMeta seriesMeta;

        public SendTrack(SeriesMeta seriesMeta) {
            this.seriesMeta = seriesMeta;
        }
    }

    public static class Back implements Event {

        public Back() {
        }
    }

    public static class ShowBannerPage implements Event {

        public final BannerAdvertising banner;

        public ShowBannerPage(BannerAdvertising banner) {
            this.banner = banner;
        }
    }

    public static class ShowLinkUri implements Event {

        public final String uri;

        public ShowLinkUri(String uri) {
            this.uri = uri;
        }
    }

    public static class ShowCastStaffDetail implements Event {

        public final SeriesMeta seriesMeta;

        public ShowCastStaffDetail(SeriesMeta seriesMeta) {
            this.seriesMeta = seriesMeta;
        }
    }

    public static class ShowSummaryDetail implements Event {

        public final SeriesMeta seriesMeta;

        public ShowSummaryDetail(SeriesMeta seriesMeta) {
            this.seriesMeta = seriesMeta;
        }
    }

    public static class PlayViewingConfirm implements Event {

        public final int mediaId;

        public PlayViewingConfirm(int mediaId) {
            this.mediaId = mediaId;
        }
    }

    public static class ShareToSNS implements Event {

        public final SeriesMeta seriesMeta;

        public ShareToSNS(SeriesMeta seriesMeta) {
            this.seriesMeta = seriesMeta;
        }
    }

    public static class ShowInfo implements Event {

        public final String information;

        public ShowInfo(String information) {
            this.information = information;
        }
    }

    public static class ShowPurchasedToast implements Event {

        public ShowPurchasedToast() {
        }
    }

    public static class ShowGenreList implements Event {

        public final ClickableValues values;

        public ShowGenreList(ClickableValues values) {
            this.values = values;
        }
    }

    public static class ShowChannelDetail implements Event {

        public final ClickableValues values;

        public ShowChannelDetail(ClickableValues clickableValues) {
            this.values = clickableValues;
        }
    }

    public static class ShowBrowser implements Event {

        public final String refId;

        public ShowBrowser(String refId) {
            this.refId = refId;
        }
    }

    public static class Thumbnail {
        public final String thumbnailUrl;
        public final String keyArtUrl;

        public Thumbnail(String thumbnailUrl, String keyArtUrl) {
            this.thumbnailUrl = thumbnailUrl;
            this.keyArtUrl = keyArtUrl;
        }
    }
}
