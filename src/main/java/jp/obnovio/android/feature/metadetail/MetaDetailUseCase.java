/*
 * Builds the product list and ticket lists for a content item using RxJava. fetchMetaProducts
 * requests products and the user's entitlements in parallel and marks each product owned when an
 * entitlement shares its right ID. fetchTickets keeps only owned products, while
 * buildAvailableTickets takes every product. Both then fetch the TVOD episodes for each product's
 * right ID, turn them into ticket buttons sorted by episode number, and sort tickets back into
 * product order. The available-ticket path then drops tickets whose episodes owned tickets already
 * cover, and drops non-rental or trial products. One shared instance is handed out by getInstance.
 */
package jp.obnovio.android.feature.metadetail;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.rights.RightsApi;
import jp.obnovio.android.api.users.UserApi;
import jp.obnovio.android.common.CollectionUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.feature.metadetail.ticket.TicketItem;
import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;
import jp.obnovio.android.model.Entitlement;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SchemeId;
import jp.obnovio.android.model.SeriesMeta;

import rx.Observable;
import rx.Single;

/**
 * メタ詳細のユースケースを提供する
 */
public class MetaDetailUseCase {
    private static final String TAG = MetaDetailUseCase.class.getSimpleName();

    /**
     * Carries a product together with the TVOD episodes fetched for its right ID, so buildTicket
     * gets both in a single emission.
     */
    private static class ProductInfoWithEpisodes {
        public ProductInfo productInfo;
        public List<EpisodeMeta> episodes;

        public ProductInfoWithEpisodes(ProductInfo productInfo, List<EpisodeMeta> episodes) {
            this.productInfo = productInfo;
            this.episodes = episodes;
        }
    }

    private MetaDetailUseCase() {
    }

    /**
     * TVOD_ASSETのDataタイプだけ残す
     */
    private static Observable<List<EpisodeMeta>> filterTvodEpisodes(Api.MetasResponse metasResponse) {
        // Only entries that are EpisodeMeta and whose schema_id is TVOD_ASSET survive; every other
        // meta type is dropped before the cast.
        List<EpisodeMeta> episodes = CollectionUtils.orEmpty(metasResponse.getParsedMetas())
                .stream()
                .filter(meta -> meta instanceof EpisodeMeta && meta.schema_id == SchemeId.TVOD_ASSET)
                .map(meta -> (EpisodeMeta) meta)
                .collect(Collectors.toList());

        return Observable.just(episodes);
    }

    /**
     * Passed to onErrorReturn so a failed product request yields an empty product list instead of
     * failing the whole zip.
     */
    private static List<ProductItem> emptyProductsOnError(Throwable throwable) {
        return Collections.emptyList();
    }

    private static MetaDetailUseCase instance;

    /**
     * Passed to onErrorReturn so a failed entitlement request makes every product count as not
     * owned, rather than failing the zip.
     */
    private static List<Entitlement> emptyEntitlementsOnError(Throwable throwable) {
        return Collections.emptyList();
    }

    /**
     * Example: products [A with right 10, B with right 20] and entitlements [right 20] give (0, A,
     * not owned) and (1, B, owned).
     */
    private static List<ProductInfo> buildProductInfos(List<ProductItem> products, List<Entitlement> entitlements) {
        Log.error(TAG, "商品一覧、権利情報の取得完了");
        List<ProductInfo> productInfos = new ArrayList<>();

        // The loop index records the product's position, and sortTickets later uses it to restore
        // this order.
        for (int i = 0; i < products.size(); i++) {
            ProductItem product = products.get(i);
            boolean owned = containsEntitlement(entitlements, product.getRightId());
            productInfos.add(new ProductInfo(i, product, owned));
        }

        return productInfos;
    }

    /**
     * 所有している商品を取り出す
     */
    private static Single<List<ProductInfo>> filterOwnedProducts(List<ProductInfo> productInfos) {
        List<ProductInfo> owned = new ArrayList<>();
        for (ProductInfo productInfo : productInfos) {
            if (productInfo.owned) {
                owned.add(productInfo);
            }
        }
        return Single.just(owned);
    }

    /**
     * 権利IDに紐づくTVODエピソードを取得する
     */
    private Observable<List<EpisodeMeta>> fetchEpisodeMetas(int productId) {
        // Makes one RightsApi request per product, keyed by that product's right ID, and emits
        // only the TVOD episode metas from the response.
        return RightsApi.fetch(productId)
                .flatMap(metasResponse -> filterTvodEpisodes(metasResponse));
    }

    private static List<TicketItem> sortTickets(List<TicketItem> tickets) {
        // flatMap merges the per-product streams as they finish, so tickets can arrive out of
        // order. For example, indices 2, 0, 1 become 0, 1, 2.
        Collections.sort(tickets, (t1, t2) -> Integer.compare(t1.index, t2.index));
        return tickets;
    }

    private static Observable<ProductInfoWithEpisodes> combineWithEpisodes(ProductInfo productInfo, List<EpisodeMeta> episodeMetas) {
        return Observable.just(new ProductInfoWithEpisodes(productInfo, episodeMetas));
    }

    private Observable<ProductInfoWithEpisodes> fetchEpisodesFor(ProductInfo productInfo) {
        return fetchEpisodeMetas(productInfo.productItem.getRightId())
                .flatMap(episodeMetas -> combineWithEpisodes(productInfo, episodeMetas));
    }

    private static Observable<TicketItem> buildTicket(ProductInfoWithEpisodes productInfoWithEpisodes) {
        Log.error(TAG, "fetchPurchasedMetas->onNext:" + productInfoWithEpisodes.productInfo.index);
        List<TicketItem.ButtonInfo> buttons = new ArrayList<>();
        // Every button copies the ticket's owned flag, so all episodes of a ticket share one
        // ownership state.
        boolean owned = productInfoWithEpisodes.productInfo.owned;
        for (EpisodeMeta meta : productInfoWithEpisodes.episodes) {
            buttons.add(new TicketItem.ButtonInfo(owned, meta));
        }

        // Orders buttons by ascending episode_number, so episodes 3, 1, 2 are shown as 1, 2, 3.
        Collections.sort(buttons, (button1, button2) -> button1.meta.episode_number - button2.meta.episode_number);

        TicketItem ticketItem = new TicketItem(productInfoWithEpisodes.productInfo.index, owned, productInfoWithEpisodes.productInfo.productItem, buttons);
        return Observable.just(ticketItem);
    }

    public Single<List<ProductInfo>> fetchMetaProducts(@NonNull Meta meta) {
        // Content without products returns an empty list at once and makes no network call.
        if (!meta.hasProducts()) {
            return Single.just(Collections.emptyList());
        }

        // For an EpisodeMeta, the detail for its metaId is requested first, and products and
        // entitlements are then looked up against the meta that comes back.
        if (meta instanceof EpisodeMeta) {
            return MetaApi.requestMetaDetail(meta.metaId).flatMap(seriesMeta -> fetchProductsAndEntitlements(seriesMeta));
        }

        if (meta instanceof SeriesMeta) {
            return fetchProductsAndEntitlements(meta);
        }

        // Thrown at call time rather than through the Single, so the caller sees the exception
        // before anything subscribes.
        throw new IllegalStateException("Unhandled meta:" + meta);
    }

    private Single<List<ProductInfo>> fetchProductsAndEntitlements(@NonNull Meta meta) {
        // zip emits only after both requests finish. Because each error is replaced with an empty
        // list, the result always arrives, possibly empty or with nothing owned.
        return Single.zip(
                MetaApi.requestProducts(meta).onErrorReturn(MetaDetailUseCase::emptyProductsOnError),
                UserApi.fetchEntitlement(meta.metaId).onErrorReturn(MetaDetailUseCase::emptyEntitlementsOnError),
                MetaDetailUseCase::buildProductInfos
        );
    }

    /**
     * レンタル以外の商品とトライアル商品を除く
     */
    private static List<TicketItem> filterAvailableTickets(List<TicketItem> tickets) {
        List<TicketItem> available = new ArrayList<>();
        for (TicketItem ticket : tickets) {
            // Tickets whose product is not a rental type, or is a trial, are never offered as
            // available.
            if (ticket.productItem.isNotRentalType() || ticket.productItem.isTrial()) {
                continue;
            }
            available.add(ticket);
        }
        return available;
    }

    private List<TicketItem> filterPurchasedTickets(List<TicketItem> tickets) {
        List<TicketItem> purchased = new ArrayList<>();
        for (TicketItem ticket : tickets) {
            if (!ticket.owned) continue;

            purchased.add(ticket);
        }

        return purchased;
    }

    /**
     * 所有している商品のチケット一覧を取得する
     */
    public Single<List<TicketItem>> fetchTickets(Meta meta) {
        // Only owned products reach buildTickets, so this list holds purchased tickets only.
        return fetchMetaProducts(meta)
                .flatMap(productInfoList -> filterOwnedProducts(productInfoList))
                .flatMap(ownedProducts -> buildTickets(ownedProducts));
    }

    public Single<List<TicketItem>> buildTickets(List<ProductInfo> ownedProducts) {
        // An empty product list emits nothing, and toList turns that into a Single of an empty
        // list.
        return Observable.from(ownedProducts)
                .flatMap(productInfo -> fetchEpisodesFor(productInfo))
                .flatMap(productInfoWithEpisodes -> buildTicket(productInfoWithEpisodes))
                .toList()
                .map(tickets -> sortTickets(tickets))
                .toSingle();
    }

    /**
     * 未購入のエピソードを含むチケットを取得する
     */
    public Single<List<TicketItem>> buildAvailableTickets(List<ProductInfo> productInfoList) {
        // Unlike fetchTickets, every product becomes a ticket here, owned or not. The unpurchased
        // and available filters then narrow the list.
        return buildTickets(productInfoList)
                .flatMap(tickets -> filterUnpurchasedTickets(tickets))
                .flatMap(tickets -> emitAvailableTickets(tickets));
    }

    /**
     * 未購入のチケットが一つでもあるならそれを返す
     */
    public Single<List<TicketItem>> fetchAvailableTickets(Meta meta) {
        return fetchMetaProducts(meta)
                .flatMap(productInfoList -> buildAvailableTickets(productInfoList));
    }

    private Single<List<TicketItem>> filterUnpurchasedTickets(List<TicketItem> tickets) {
        List<TicketItem> purchasedTickets = filterPurchasedTickets(tickets);
        // If any owned ticket is a trial, no ticket is offered at all and the whole result is
        // empty.
        for (TicketItem ticketItem : purchasedTickets) {
            // trialが含まれている場合
            if (ticketItem.productItem.isTrial()) {
                return Single.just(new ArrayList<>());
            }
        }

        // Collects every episode meta that an owned ticket already covers.
        List<Meta> purchasedMetas = new ArrayList<>();
        for (TicketItem ticketItem : purchasedTickets) {
            for (TicketItem.ButtonInfo buttonInfo : ticketItem.buttonInfos) {
                purchasedMetas.add(buttonInfo.meta);
            }
        }

        List<TicketItem> unpurchasedTickets = new ArrayList<>();
        // A ticket is kept once at least one of its episodes is not covered; the break stops it
        // from being added twice. Example: owned episodes {1, 2}, ticket with {2, 3} is kept,
        // ticket with {1, 2} is dropped. A ticket with no buttons is never kept.
        for (TicketItem ticketItem : tickets) {
            // 中身のどれか一つでも
            for (TicketItem.ButtonInfo buttonInfo : ticketItem.buttonInfos) {
                if (containsMeta(purchasedMetas, buttonInfo.meta)) continue;
                unpurchasedTickets.add(ticketItem);
                break;
            }
        }
        return Single.just(unpurchasedTickets);
    }

    private static Single<List<TicketItem>> emitAvailableTickets(List<TicketItem> tickets) {
        return Single.just(filterAvailableTickets(tickets));
    }

    private static boolean containsMeta(List<Meta> purchasedMetas, Meta meta) {
        for (Meta contained : purchasedMetas) {
            // Metas count as the same episode when their metaId matches; object identity does not
            // matter.
            if (contained.metaId != meta.metaId) continue;
            return true;
        }
        return false;
    }

    public static MetaDetailUseCase getInstance() {
        // Created on the first call, and the same instance is returned after that.
        if (instance == null) {
            instance = new MetaDetailUseCase();
        }
        return instance;
    }

    private static boolean containsEntitlement(List<Entitlement> entitlements, int rightId) {
        for (Entitlement entitlement : entitlements) {
            if (entitlement.getRightId() == rightId) {
                return true;
            }
        }
        return false;
    }
}
