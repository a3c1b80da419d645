/*
 * Turns a meta's product items into display-ready TVODLiveProductItem lists, run as RxJava chains.
 * fetchProducts loads the product items and pairs each one with its list position and a purchased
 * flag: the flag is read from the user's entitlements when logged in and is false otherwise.
 * queryProductList then fetches, for each product, the TVOD episode metas under its right id. It
 * builds one item per product, with one button per episode, and sorts the results back into list
 * order. queryPurchasableProducts adds two filters: one drops products whose episodes are all
 * already covered by enabled products, the other keeps only products that report isPurchasable().
 */
package jp.obnovio.android.feature.product_purchase;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.rights.RightsApi;
import jp.obnovio.android.api.users.UsersApi;
import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;
import jp.obnovio.android.feature.seriesepisode.purchased.TVODLiveProductItem;
import jp.obnovio.android.model.EntitlementsEntity;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SchemeId;
import jp.obnovio.android.utils.CollectionUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

public class ProductUseCase {
    private static final String TAG = ProductUseCase.class.getSimpleName();
    /**
     * Shared instance, created lazily by getInstance; the class keeps no other state.
     */
    private static ProductUseCase instance;

    private ProductUseCase() {
    }

    /**
     * Returns the same instance on every call after the first, which creates it.
     */
    public static ProductUseCase getInstance() {
        if (instance == null) {
            instance = new ProductUseCase();
        }
        return instance;
    }

    /**
     * Single.fromObservable expects the chain to emit one list, and it does: checkEntitlements
     * emits exactly one List of ProductInfo per list of product items.
     */
    public Single fetchProducts(Meta meta) {
        return Single.fromObservable(Api.getProductItems(meta)
                .flatMap(productItem -> checkEntitlements(meta, (List) productItem)));
    }

    /**
     * Products and entitlements come from the series meta; the episode meta is used only to flag
     * which button matches the episode being viewed.
     */
    public Single queryProductsForEpisode(Meta seriesMeta, EpisodeMeta episodeMeta) {
        return fetchProducts(seriesMeta)
                .flatMap(productItem -> fetchProductsForEpisode(episodeMeta, (List) productItem));
    }

    /**
     * Forwards to queryProductList with the episode meta, so matching buttons get isCurrentEpisode
     * set.
     */
    private SingleSource fetchProductsForEpisode(EpisodeMeta meta, List productItems) {
        return queryProductList(productItems, meta);
    }

    /**
     * Same as queryProductList with no current episode, so no button is flagged as current.
     */
    public Single queryProducts(List productItems) {
        return queryProductList(productItems, null);
    }

    /**
     * Each ProductInfo fans out into its own segment request. flatMap can emit results in
     * completion order rather than input order, so the collected list is re-sorted by the stored
     * index. An empty input list yields an empty sorted list.
     */
    public Single queryProductList(List productItems, EpisodeMeta episodeMeta) {
        return Observable.fromIterable(productItems)
                .flatMap(productInfo -> fetchPurchasedMetas((ProductInfo) productInfo))
                .flatMap(productInfoWithEpisodes -> toTvodLiveProductItem(episodeMeta, (ProductInfoWithEpisodes) productInfoWithEpisodes))
                .toList()
                .map(tvodProductItemList -> sortByIndex((List<TVODLiveProductItem>) tvodProductItemList));
    }

    /**
     * The product's right id is passed as the segment id to the Rights API. The episode list it
     * returns is paired with the unchanged ProductInfo.
     */
    @NonNull
    private ObservableSource fetchPurchasedMetas(ProductInfo productInfo) {
        // 該当セグメントに紐づくメタ一覧を取得する
        Observable<ProductInfoWithEpisodes> episodes =
                fetchMetasByRights(productInfo.productItem.getRightId())
                        .flatMap(metas -> toProductInfoWithEpisodes(productInfo, (List<EpisodeMeta>) metas));

        return episodes;
    }

    /**
     * Every button inherits the product's purchased flag, because entitlements are checked per
     * product and not per episode.
     */
    @NonNull
    private static ObservableSource toTvodLiveProductItem(EpisodeMeta episodeMeta, ProductInfoWithEpisodes productInfoWithEpisodes) {
        Log.i(TAG, "fetchPurchasedMetas->onNext:" + productInfoWithEpisodes.info.index);

        List<TVODLiveProductItem.ButtonInfo> buttonInfos = new ArrayList<>();
        boolean purchased = productInfoWithEpisodes.info.purchased;

        for (EpisodeMeta metaWithEpisode : productInfoWithEpisodes.episodes) {
            // Matching is by metaId. With a null episodeMeta the flag is false for every button.
            boolean isCurrentEpisode = episodeMeta != null && metaWithEpisode.metaId == episodeMeta.metaId;
            TVODLiveProductItem.ButtonInfo buttonInfo = new TVODLiveProductItem.ButtonInfo(
                    purchased, metaWithEpisode, isCurrentEpisode);
            buttonInfos.add(buttonInfo);
        }

        // Orders buttons by ascending episode_number: episodes 3, 1, 2 become 1, 2, 3.
        Collections.sort(buttonInfos, (o1, o2) -> compareByEpisodeNumber(o1, o2));

        return Observable.just(
                new TVODLiveProductItem(productInfoWithEpisodes.info.index, purchased, productInfoWithEpisodes.info.productItem, buttonInfos));
    }

    /**
     * Returns a negative, zero or positive value depending on which episode number is smaller.
     */
    private static int compareByEpisodeNumber(TVODLiveProductItem.ButtonInfo o1, TVODLiveProductItem.ButtonInfo o2) {
        return (o1).episode.episode_number - (o2).episode.episode_number;
    }

    private static int compareByIndex(TVODLiveProductItem tvodLiveProductItem,
                                              TVODLiveProductItem tvodLiveProductItem2) {
        // Integer.compare orders products by their original list position.
        return Integer.compare(tvodLiveProductItem.index, tvodLiveProductItem2.index);
    }

    /**
     * Sorts in place and returns the same list instance.
     */
    private static List<TVODLiveProductItem> sortByIndex(List<TVODLiveProductItem> tvodProductItemList) {
        Collections.sort(tvodProductItemList, (o1, o2) -> compareByIndex(o1, o2));
        return tvodProductItemList;
    }

    /**
     * Emits one List of EpisodeMeta per segment response.
     */
    private Observable fetchMetasByRights(int segmentId) {
        return RightsApi.getSegmentMetas(segmentId)
                // Rights(segments)APIから配下のメタを取得
                .flatMap(response -> filterEpisodeMetas((Api.MetasResponse) response)
                );
    }

    /**
     * Keeps only items whose product reports isPurchasable(), without changing their order.
     */
    private static List<TVODLiveProductItem> filterAvailableProducts(List<TVODLiveProductItem> tvodProductItemList) {
        // Builds a new list, so the caller's list is left untouched.
        List<TVODLiveProductItem> filtered = new ArrayList<>();
        for (TVODLiveProductItem item : tvodProductItemList) {
            if (item.product.isPurchasable()) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    @NonNull
    private static ObservableSource filterEpisodeMetas(Api.MetasResponse response) {
        List<EpisodeMeta> updatedMetas = new ArrayList<>();
        for (Meta meta : (List<Meta>) CollectionUtils.nullToEmpty(response.getMetas())) {
            if (meta instanceof EpisodeMeta) {
                if (meta.schema_id == SchemeId.TVOD_ASSET) {
                    updatedMetas.add((EpisodeMeta) meta);
                }
            }
        }

        return Observable.just(updatedMetas);
    }

    @NonNull
    private static ObservableSource mapProductsWithEntitlements(List productItems, EntitlementsEntity entitlements) {
        List<ProductInfo> productInfoList = new ArrayList<>();

        for (int i = 0; i < productItems.size(); i++) {
            ProductItem productItem = (ProductItem) productItems.get(i);

            // 購入済みチェック
            boolean purchased = entitlements.contains(productItem.getRightId());
            productInfoList.add(new ProductInfo(i, productItem, purchased));
        }
        return Observable.just(productInfoList);
    }

    @NonNull
    private static ObservableSource checkEntitlements(Meta meta, List productItems) {
        if (Utils.isLoggedIn()) {
            Observable<EntitlementsEntity> entitlementEntity = UsersApi.getMetaEntitlements(meta.metaId);
            return entitlementEntity.flatMap(entitlements ->
                    mapProductsWithEntitlements(productItems, entitlements));
        } else {
            // Same indexing as mapProductsWithEntitlements, so both branches produce positions
            // 0..n-1.
            List<ProductInfo> productInfoList = new ArrayList<>();
            for (int i = 0; i < productItems.size(); i++) {
                ProductItem productItem = (ProductItem) productItems.get(i);
                productInfoList.add(new ProductInfo(i, productItem, false));
            }
            return Observable.just(productInfoList);
        }
    }

    /**
     * Runs fetchProducts, then queryPurchasableProducts on its result.
     */
    public Single queryPurchasableProductsForMeta(Meta meta) {
        return fetchProducts(meta)
                .flatMap(productItemList -> queryPurchasableProducts((List) productItemList));
    }

    /**
     * The overlap filter runs before the isPurchasable filter, so an enabled product still hides
     * the others, even if it would be dropped later.
     */
    public Single queryPurchasableProducts(List productItemList) {
        return queryProductList(productItemList, null)
                .flatMap(tvodLiveProductItemList -> filterOverlappingProducts((List) tvodLiveProductItemList))
                .flatMap(tvodLiveProductItemList -> wrapAvailableProducts((List) tvodLiveProductItemList));
    }

    /**
     * First gathers every episode of items whose enabled flag is set. It then keeps an item only
     * if at least one of its episodes is outside that set. Example: A is enabled with episodes 1
     * and 2; B is not enabled and has 2 and 3; C is not enabled and has 1 and 2. B is kept because
     * of episode 3, and C is dropped. A is dropped too, since all of its own episodes are in the
     * set. An item with no buttons is never added.
     */
    private static SingleSource filterOverlappingProducts(List tvodProductItemList) {
        List<EpisodeMeta> purchasableEpisodes = new ArrayList<>();
        for (TVODLiveProductItem tvodLiveProductItem : (List<TVODLiveProductItem>) tvodProductItemList) {
            if (tvodLiveProductItem.enabled) {
                for (TVODLiveProductItem.ButtonInfo buttonInfo : (List<TVODLiveProductItem.ButtonInfo>) tvodLiveProductItem.buttonInfos) {
                    purchasableEpisodes.add(buttonInfo.episode);
                }
            }
        }

        List<TVODLiveProductItem> results = new ArrayList<>();
        for (TVODLiveProductItem tvodLiveProductItem : (List<TVODLiveProductItem>) tvodProductItemList) {
            for (TVODLiveProductItem.ButtonInfo buttonInfo : (List<TVODLiveProductItem.ButtonInfo>) tvodLiveProductItem.buttonInfos) {
                // The break adds each item at most once, even if several of its episodes are
                // uncovered.
                if (!containsMeta(purchasableEpisodes, buttonInfo.episode)) {
                    results.add(tvodLiveProductItem);
                    break;
                }
            }
        }
        return Single.just(results);
    }

    /**
     * Compares by metaId only, so different meta objects with the same id count as a match.
     */
    private static boolean containsMeta(List<EpisodeMeta> metaList, Meta t) {
        for (Meta eachMeta : metaList) {
            if (eachMeta.metaId == t.metaId) {
                return true;
            }
        }
        return false;
    }

    private static SingleSource wrapAvailableProducts(List tvodProductItemList) {
        // Keeps the order set by sortByIndex, since filterAvailableProducts only removes entries.
        List<TVODLiveProductItem> results = filterAvailableProducts(tvodProductItemList);
        return Single.just(results);
    }

    private static ObservableSource toProductInfoWithEpisodes(ProductInfo productInfo, List<EpisodeMeta> metas) {
        return Observable.just(new ProductInfoWithEpisodes(productInfo, metas));
    }

    /**
     * Pairs a ProductInfo with the episode metas fetched for it, so both travel together between
     * the two flatMap steps of queryProductList.
     */
    private static class ProductInfoWithEpisodes {
        public ProductInfo info;
        public List<EpisodeMeta> episodes;

        public ProductInfoWithEpisodes(ProductInfo info, List<EpisodeMeta> episodes) {
            this.info = info;
            this.episodes = episodes;
        }
    }
}
