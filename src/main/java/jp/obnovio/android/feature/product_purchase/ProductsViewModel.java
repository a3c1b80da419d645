/*
 * Drives the product purchase screen for one Meta. initialize loads fresh meta details and then
 * the list of purchasable products, and the view reports selection, point balance and button
 * presses back through the handle methods. A purchase runs as a chain of server steps: store terms
 * agreement, an optional disclaimer, a purchase check, an optional parental passcode, then
 * execution. Each step that needs the user emits an Event, and the matching handle method resumes
 * the chain from pendingProduct. LiveData fields expose products, button states, point usage and a
 * processing flag, and every Rx subscription goes into one CompositeSubscription.
 */
package jp.obnovio.android.feature.product_purchase;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.account.AccountApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.purchase.PurchaseApi;
import jp.obnovio.android.api.users.UserApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.common.UrlConstants;
import jp.obnovio.android.feature.metadetail.MetaDetailUseCase;
import jp.obnovio.android.feature.metadetail.ProductInfo;
import jp.obnovio.android.feature.metadetail.ticket.TicketItem;
import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;
import jp.obnovio.android.feature.textdoc.TextDocument;
import jp.obnovio.android.feature.textdoc.UrlDocument;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.PageName;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 商品購入機能のViewModel
 */
public class ProductsViewModel extends ViewModel {
    private static final String TAG = "ProductsViewModel";

    // ========== Event Classes ==========

    /**
     * UI イベント
     */
    public interface Event {
    }

    /**
     * These marker events carry no data, so the view tells them apart by type and moves focus,
     * closes the screen, or opens the passcode or store terms screen.
     */
    public static class RequestFocusToLastFocused implements Event {
    }

    public static class RequestFocusToLastPosition implements Event {
    }

    public static class RequestFocusToAct implements Event {
    }

    public static class Close implements Event {
    }

    public static class ShowPasscodeInput implements Event {
    }

    public static class ShowHuluStoreTermsAgree implements Event {
    }

    public static class ShowDisclaimer implements Event {
        public final String text;

        public ShowDisclaimer(String text) {
            this.text = text;
        }
    }

    public static class ShowDescriptionDialog implements Event {
        public final String title;
        public final String description;

        public ShowDescriptionDialog(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }

    public static class ShowTextDocument implements Event {
        public final TextDocument document;

        public ShowTextDocument(TextDocument document) {
            this.document = document;
        }
    }

    public static class PurchaseExecuteSuccessEvent implements Event {
        public final Meta meta;

        public PurchaseExecuteSuccessEvent(Meta meta) {
            this.meta = meta;
        }
    }

    /**
     * Emitted when any server step of the purchase chain fails, and getError exposes the cause for
     * the view to report.
     */
    public static class PurchaseExecuteErrorEvent implements Event {
        private final Throwable error;

        public PurchaseExecuteErrorEvent(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }

    /**
     * Sent instead of starting a purchase when the balance last given to updatePoints cannot cover
     * the clicked item.
     */
    public static class PurchaseMorePoints implements Event {
    }



    // ========== LiveData ==========
    
    private final MutableLiveData<List<ProductItem>> mutableProducts = new MutableLiveData<>();
    public final LiveData<List<ProductItem>> products = mutableProducts;
    
    /**
     * This is a source of mutablePointUseItem through addSource, so each new selection rebuilds
     * the point usage item.
     */
    private final MutableLiveData<ProductItem> mutableSelectedProduct = new MediatorLiveData<>();
    private final LiveData<ProductItem> selectedProduct = mutableSelectedProduct;
    
    private final MediatorLiveData<PointUseItem> mutablePointUseItem = new MediatorLiveData<>();
    public final LiveData<PointUseItem> pointUseItem = mutablePointUseItem;
    
    private final MutableLiveData<Boolean> mutableBuyEnabled = new MediatorLiveData<>();
    public final LiveData<Boolean> buyEnabled = mutableBuyEnabled;
    
    private final MutableLiveData<Boolean> mutablePointButtonEnabled = new MediatorLiveData<>();
    public final LiveData<Boolean> pointButtonEnabled = mutablePointButtonEnabled;
    
    /**
     * The terms agreement, purchase check and execute steps set this to true, and their callbacks
     * set it back to false; startPurchase refuses a new purchase while it is true.
     */
    private final MutableLiveData<Boolean> mutableProcessing = new MutableLiveData<>(false);
    public final LiveData<Boolean> processing = mutableProcessing;
    
    private final SingleLiveEvent<Event> mutableEvents = new SingleLiveEvent<>();
    public final LiveData<Event> events = mutableEvents;
    
    // ========== State ==========
    
    private int points;
    /**
     * initialize replaces this with freshly fetched details. Its isTVODLive flag chooses the
     * product source and whether a disclaimer is shown, and the success event carries it out.
     */
    private Meta meta;
    
    /**
     * This holds every in-flight request. In RxJava 1, clear cancels them but keeps the container
     * usable, while unsubscribe also cancels anything added afterwards.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Holds the product that is waiting for the user to finish a dialog. The terms, disclaimer and
     * passcode handlers resume with it and do nothing while it is null, as before any purchase
     * click.
     */
    private ProductItem pendingProduct;

    /**
     * The point usage item is built from the selection only, using the balance held at that
     * moment; updatePoints later refreshes the balance in place.
     */
    public ProductsViewModel(Meta meta) {
        this.meta = meta;

        // pointUseItemの自動更新設定
        mutablePointUseItem.addSource(selectedProduct,
                selectedProduct -> postPointUseItem(selectedProduct));

    }



    // ========== Public Methods ==========

    /**
     * ポイント残高が変わった時に呼ぶ
     */
    public void updatePoints(int points) {
        this.points = points;
        // This only touches an existing item. Before any selection there is no item, and the new
        // balance is picked up when the next selection rebuilds it.
        refreshPointUseItem();
    }

    /**
     * 商品が選択された時に呼ぶ
     */
    public void handleProductSelected(final ProductItem item) {
        // Setting the selection also fires the mediator source, which rebuilds the point usage
        // item with the current balance.
        mutableSelectedProduct.setValue(item);
        mutableBuyEnabled.setValue(!item.isNotRentalType());
        // The point button is offered only for rental-type items that the balance cannot cover.
        // For example, an unaffordable rental item enables both buy and point buttons, while a
        // non-rental item disables both.
        mutablePointButtonEnabled.setValue(!item.canAfford(points) && !item.isNotRentalType());
    }

    /**
     * 商品の選択が解除された時に呼ぶ
     */
    public void handleProductUnselected() {
        // Only the two buttons are turned off; the last selection and its point usage item keep
        // their values.
        mutableBuyEnabled.setValue(false);
        mutablePointButtonEnabled.setValue(false);
    }

    /**
     * 購入ボタンを押した時に呼ぶ
     */
    public void handlePurchaseClicked(ProductItem item) {
        // Affordability is checked against the balance last passed to updatePoints, which starts
        // at zero.
        if (item.canAfford(this.points)) {
            startPurchase(item);
        } else {
            mutableEvents.setValue(new PurchaseMorePoints());
        }
    }

    /**
     * 免責事項のボタンを押下した時に呼ぶ
     */
    public void handleDisclaimerConfirmed() {
        Log.info(TAG, "handleDisclaimerConfirmed");
        // The disclaimer is not checked again because the user has just accepted it, so the chain
        // goes straight to the purchase check.
        if (pendingProduct != null) {
            checkPurchaseAndExecute(pendingProduct);
        }
    }

    /**
     * Actのドキュメントを表示
     */
    public void showActDocument() {
        // The document URL depends on whether the app locale is Japanese.
        boolean isJapanese = LocaleManager.isJapanese(Application.getAppContext());
        TextDocument document = new UrlDocument(UrlConstants.storeActUrl(isJapanese));
        mutableEvents.setValue(new ShowTextDocument(document));
    }

    /**
     * 説明を表示
     */
    public void showDescription(final String title, final String description) {
        mutableEvents.setValue(new ShowDescriptionDialog(title, description));
    }

    /**
     * 直前にフォーカスしていた位置へフォーカスを戻す
     */
    public void requestFocusToLastFocused() {
        mutableEvents.setValue(new RequestFocusToLastFocused());
    }

    public void handlePasscodeInputCanceled() {
        Log.info(TAG, "handlePasscodeInputCanceled");
        // Cancelling the passcode stops the chain. pendingProduct is kept, but nothing resumes
        // until another click or dialog result arrives.
        mutableEvents.setValue(new RequestFocusToLastFocused());
    }

    public void handlePasscodeInputCompleted(final String passcode) {
        Log.info(TAG, "handlePasscodeInputCompleted");
        if (pendingProduct != null) {
            // The passcode goes straight to execution, because the purchase check that asked for
            // it has already passed.
            executePurchase(pendingProduct, passcode);
        }
    }

    public void requestFocusToLastPosition() {
        mutableEvents.setValue(new RequestFocusToLastPosition());
    }

    /**
     * 購入画面を閉じる
     */
    public void close() {
        mutableEvents.setValue(new Close());
    }

    public void handleStoreTermsAgreeCanceled() {
        mutableEvents.setValue(new RequestFocusToLastFocused());
    }

    public void handleStoreTermsAgreeConfirmed() {
        Log.info(TAG, "handleStoreTermsAgreeConfirmed");
        // Processing is set before the agreement call, so startPurchase rejects a second purchase
        // while the call runs.
        mutableProcessing.setValue(true);

        Subscription subscription = AccountApi.agreements()
                .doOnCompleted(() -> {
                    Log.info(TAG, "規約同意成功");
                }).doOnError(throwable -> Log.error(TAG, "規約同意失敗: " + throwable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // After agreeing, the chain continues at the disclaimer step rather than
                    // checking agreement again.
                    if (pendingProduct != null) {
                        checkDisclaimerThenPurchase(pendingProduct);
                    }
                    mutableProcessing.setValue(false);
                }, throwable -> {
                    mutableEvents.setValue(new PurchaseExecuteErrorEvent(throwable));
                    mutableProcessing.setValue(false);
                });

        subscriptions.add(subscription);
    }

    public void handleTextDocumentClosed() {
        Log.info(TAG, "handleTextDocumentClosed");
        mutableEvents.setValue(new RequestFocusToAct());
    }

    public void initialize() {
        // Records a page view, named from the meta, before any network call.
        GoogleAnalyticsApi.sendPage(new PageInfo(PageName.getShopTitle(meta)));

        final Subscription subscription = MetaApi.requestMetaDetail(meta.metaId)
                .doOnError(e -> Log.error(TAG, "requestMetaDetail-onError e:" + e))
                .doOnSuccess(meta -> Log.debug(TAG, "requestMetaDetail-onSuccess"))
                .observeOn(Schedulers.io())
                .subscribe(meta -> {
                    // This runs on an io thread, but it only starts the product request, which
                    // switches to the main thread itself before setting LiveData.
                    updateMetaAndReload(meta);
                }, this::ignoreMetaError);
        subscriptions.add(subscription);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        // Cancels pending requests when the screen stops, and later requests can still be added.
        subscriptions.clear();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        subscriptions.unsubscribe();
    }

    private void updateMetaAndReload(final Meta meta) {
        this.meta = meta;
        requestProducts();
    }

    /**
     * When the detail fetch fails, products are never requested, so the products LiveData keeps no
     * value.
     */
    private void ignoreMetaError(final Throwable ignored) {
        // ignore
    }

    private void postPointUseItem(final ProductItem product) {
        // A new item is built from the current balance for each selection, so the mediator emits a
        // fresh object every time.
        mutablePointUseItem.setValue(new PointUseItem(points, product));
    }

    private void startPurchase(final ProductItem product) {
        // This guard holds only while a server step has set processing, and the agreement check
        // below does not set it.
        if (Boolean.TRUE.equals(mutableProcessing.getValue())) {
            return;
        }
        // Stored before the agreement check so that the dialog handlers can resume with this
        // product.
        pendingProduct = product;
        checkAgreement(product);
    }

    private void refreshPointUseItem() {
        PointUseItem item = mutablePointUseItem.getValue();
        if (item != null) {
            // The existing item is mutated and then set again so that observers are notified of
            // the new balance.
            item.setPoint(points);
            mutablePointUseItem.setValue(item);
        }
    }

    private void checkAgreement(final ProductItem product) {
        // If the user has already agreed, the disclaimer step follows. Otherwise the view is asked
        // to show the terms dialog, and its confirm handler resumes the chain.
        Subscription subscription = UserApi.checkAgreed()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((agreed) -> {
                    if (agreed) {
                        Log.info(TAG, "checkAgreed: Huluストア規約に同意済み");
                        checkDisclaimerThenPurchase(product);
                    } else {
                        Log.info(TAG, "checkAgreed: Huluストア規約に同意していない");
                        mutableEvents.setValue(new ShowHuluStoreTermsAgree());
                    }
                }, throwable -> {
                    mutableEvents.setValue(new PurchaseExecuteErrorEvent(throwable));
                });

        subscriptions.add(subscription);
    }

    private void checkDisclaimerThenPurchase(final ProductItem product) {
        final String disclaimer = product.getDescription();
        // Live TVOD metas skip the disclaimer even when the product has a description, and a null
        // or empty description skips it too.
        if (!TextUtils.isEmpty(disclaimer) && !meta.isTVODLive) {
            mutableEvents.setValue(new ShowDisclaimer(disclaimer));
        } else {
            checkPurchaseAndExecute(product);
        }
    }

    private void checkPurchaseAndExecute(ProductItem product) {
        mutableProcessing.setValue(true);

        final Subscription subscription = PurchaseApi.purchaseCheck(product.getProductId())
                .doOnSuccess(response -> {
                    Log.info(TAG, "TVOD商品購入チェック成功:" + response);
                })
                .doOnError(throwable -> Log.error(TAG, "TVOD商品購入チェック失敗: " + throwable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // When a parental code is needed the chain pauses and clears processing;
                    // handlePasscodeInputCompleted continues it with the entered code.
                    if (response.parentalCodeRequired) {
                        mutableEvents.setValue(new ShowPasscodeInput());
                        mutableProcessing.setValue(false);
                    } else {
                        // Processing stays true on this path; executePurchase sets it again and
                        // clears it when it finishes.
                        executePurchase(product, null);
                    }
                }, throwable -> {
                    mutableEvents.setValue(new PurchaseExecuteErrorEvent(throwable));
                    mutableProcessing.setValue(false);
                });
        
        subscriptions.add(subscription);
    }
    
    private void executePurchase(ProductItem product, String passcode) {
        // Only whether a passcode exists is logged, never its value.
        Log.info(TAG, "executePurchase: hasPasscode=" + (passcode != null));

        mutableProcessing.setValue(true);

        final String productName = product.getProductName();
        final int productId = product.getProductId();
        Log.info(TAG, "executePurchase: product=" + productName + "(" + productId + ")");

        final Subscription subscription = PurchaseApi.purchaseExecute(productId, passcode)
                .doOnCompleted(() -> {
                    Log.info(TAG, "TVOD商品購入成功");
                })
                .doOnError(throwable -> Log.error(TAG, "TVOD商品購入失敗: " + throwable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The event carries the meta held at completion, which is the refreshed one if
                    // initialize's fetch has succeeded.
                    mutableEvents.setValue(new PurchaseExecuteSuccessEvent(meta));
                    mutableProcessing.setValue(false);
                }, throwable -> {
                    mutableEvents.setValue(new PurchaseExecuteErrorEvent(throwable));
                    mutableProcessing.setValue(false);
                });
        
        subscriptions.add(subscription);
    }
    
    private void requestProducts() {
        // Errors are logged by doOnError and then dropped by an empty handler, which leaves
        // products unchanged. On success the filtered list replaces the whole value on the main
        // thread.
        final Subscription subscription = createProductSource()
                .doOnError(e -> Log.error(TAG, "requestProducts-onError e:" + e))
                .doOnSuccess(state -> Log.debug(TAG, "requestProducts-onSuccess"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mutableProducts::setValue, e -> {});
        subscriptions.add(subscription);
    }
    
    private Single<List<ProductItem>> createProductSource() {
        Single<List<ProductItem>> rxProducts;
        // Live TVOD products come from the available tickets. Other metas use their product infos
        // minus owned ones. Trial items are then removed from either list. For example, infos [A,
        // B owned, C trial] give [A].
        if (meta.isTVODLive) {
            // Each available ticket contributes its product item as it is, without any owned
            // check.
            rxProducts = MetaDetailUseCase.getInstance().fetchAvailableTickets(meta).flatMap((tickets) -> {
                final List<ProductItem> products = new ArrayList<>();
                for (TicketItem ticket : tickets) {
                    products.add(ticket.productItem);
                }
                return Single.just(products);
            });
        } else {
            rxProducts = MetaDetailUseCase.getInstance().fetchMetaProducts(meta).flatMap((infoList) -> {
                final List<ProductItem> products = new ArrayList<>();
                for (ProductInfo info : infoList) {
                    if (!info.owned) {
                        products.add(info.productItem);
                    }
                }
                return Single.just(products);
            });
        }
        return rxProducts.flatMap((products) -> {
            final List<ProductItem> filtered = new ArrayList<>();
            for (ProductItem item : products) {
                // 無料体験商品は除外
                if (item.isTrial()) {
                    continue;
                }
                filtered.add(item);
            }
            return Single.just(filtered);
        });
    }

    /**
     * Passes the screen's meta into the view model, which has no no-argument constructor, and
     * every request returns a ProductsViewModel whatever modelClass asks for.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final Meta meta;

        public Factory(Meta meta) {
            this.meta = meta;
        }

        @Override
        public ViewModel create(Class modelClass) {
            return new ProductsViewModel(meta);
        }

        @Override
        public ViewModel create(Class modelClass, CreationExtras extras) {
            // The default implementation forwards to the one-argument create, so the extras are
            // not used.
            return ViewModelProvider.Factory.super.create(modelClass, extras);
        }
    }
}
