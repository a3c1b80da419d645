/*
 * Runs a screen where a subscriber can resume a subscription, start a trial or update payment
 * details, and it follows one of two purchase paths. On a set-top box it uses AmazonIapHelper and
 * AmazonIapApi; elsewhere it uses the Google Play billing wrapper BillingDataSource. Each step is
 * an asynchronous call whose callback starts the next step, and the steps share progress through
 * instance fields such as userId, purchaseToken, password, pendingPlanId and account. A successful
 * flow stores fresh tokens in PreferenceUtil and passes the resulting account to
 * handleAccountResult, which can open the player for the episode the screen was started with. Rx
 * work runs off the main thread and is delivered back on the main thread.
 */
package jp.obnovio.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.Purchase;

import java.net.ConnectException;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.TagListAdapter;
import jp.obnovio.android.amazon.AmazonUtils;
import jp.obnovio.android.amazon.iap.AmazonIapHelper;
import jp.obnovio.android.amazon.iap.ProductDataListener;
import jp.obnovio.android.amazon.iap.PurchaseListener;
import jp.obnovio.android.amazon.iap.UserDataListener;
import jp.obnovio.android.amazon.iap.api.AmazonIapApi;
import jp.obnovio.android.amazon.iap.model.PaymentReceipt;
import jp.obnovio.android.amazon.iap.model.Product;
import jp.obnovio.android.api.auth.AuthApi;
import jp.obnovio.android.api.events.EventApi;
import jp.obnovio.android.api.google_play.GooglePlayApi;
import jp.obnovio.android.model.api.GooglePlaySubscription;
import jp.obnovio.android.api.login.LoginApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.databinding.ActivityPaymentInfoUpdateBinding;
import jp.obnovio.android.feature.textdoc.TextDocumentActivity;
import jp.obnovio.android.feature.textdoc.UrlDocument;
import jp.obnovio.android.googleplaybilling.BillingDataSource;
import jp.obnovio.android.utils.billing.PurchaseWrapper;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.PlayerErrorController;
import jp.obnovio.android.manager.SyncManager;
import jp.obnovio.android.model.Account;
import jp.obnovio.android.model.ActivityResult;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.model.PostAuthAuthorizationsAccountResponseEntity;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.ui.viewmodel.DetailHeaderViewModel;
import jp.obnovio.android.ui.viewmodel.realtime.RealtimeDetailHeaderViewModel;
import jp.obnovio.android.widget.TagListView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Shows a player-style header when an EpisodeMeta extra is supplied; otherwise it shows a basic
 * layout with a terms-agreement view whose links open in TextDocumentActivity.
 */
public class PaymentInfoUpdateActivity extends PlayerLaunchEnabledActivity {

    /**
     * Inflated in onCreate and unbound in onDestroy.
     */
    private ActivityPaymentInfoUpdateBinding binding;

    /**
     * Read from the "account" extra, replaced by onSubscriptionReceived and by handleAccountResult
     * for inactive accounts; while null, every public predicate returns false.
     */
    private Account account;
    private EpisodeMeta episodeMeta;

    /**
     * Created in onCreate, cleared in onStop and unsubscribed in onDestroy. Only the calls from
     * fetchAmazonProduct, requestAmazonAuthorization, requestAmazonReceipt and checkAuthorizations
     * are added to it.
     */
    private CompositeSubscription subscriptions;
    /**
     * Set when user data arrives in fetchAmazonUserData; fetchAmazonProduct and the receipt
     * request both read it, so it must be filled first.
     */
    private String userId;
    /**
     * Set by a successful purchase; once non-empty, continueAmazonFlow skips the password and
     * product steps and goes straight to the receipt request.
     */
    private String purchaseToken;
    /**
     * Filled from the password screen's result. When it is empty the flows open that screen; when
     * it is set, a finished purchase is first checked through checkAuthorizations.
     */
    private String password;
    /**
     * True from the start of purchaseAmazonProduct until either purchase callback runs; if it is
     * still true when the activity starts again, onStart opens the player.
     */
    private boolean purchasing;
    /**
     * Remembered so that onActivityResult can restart startSubscriptionFlow with the same plan
     * after the password screen returns.
     */
    private String pendingPlanId;

    private DetailHeaderViewModel detailHeaderViewModel;
    private RealtimeDetailHeaderViewModel realtimeHeaderViewModel;
    private TagListAdapter tagListAdapter;

    /**
     * Process-wide billing singleton; purchases are queried in onStart and new purchases arrive
     * through its purchase event.
     */
    private final BillingDataSource billingDataSource = BillingDataSource.getInstance();

    /**
     * Replaces the stored auth token with the one from the password check before the receipt
     * request, then sends the userId and purchaseToken fields.
     */
    private void onAuthorizationChecked(PostAuthAuthorizationsAccountResponseEntity response) {
        PreferenceUtil.setAuthToken(this, response.getAccessToken());
        requestAmazonReceipt(userId, purchaseToken);
    }

    private void onAuthorizationError(Throwable error) {
        hideProgress();
        showErrorAlert(error);
    }

    /**
     * When the event cannot be loaded, the realtime header shows the time instead of event
     * details.
     */
    private void onEventFetchError(Throwable error) {
        realtimeHeaderViewModel.setShowTime(true);
        hideProgress();
    }

    private void onEventFetched(EventMeta event) {
        if (event != null) {
            realtimeHeaderViewModel.bindEvent(event);
        } else {
            realtimeHeaderViewModel.setShowTime(true);
        }
        hideProgress();
    }

    /**
     * An empty SKU ends the flow with an alert; otherwise the SKU is sent on for product data and
     * then purchase.
     */
    private void onProductFetched(Product product) {
        String sku = product.getSku();
        if (TextUtils.isEmpty(sku)) {
            hideProgress();
            showAlert("", getString(R.string.error_amazon_product));
            return;
        }
        this.requestProductData(sku);
    }

    private void onProductError(Throwable error) {
        hideProgress();
        showErrorAlert(error);
    }

    /**
     * Each purchase emitted by the billing event is wrapped and registered with the backend.
     */
    private void onGooglePurchased(Purchase gPurchase) {
        PurchaseWrapper purchase = new PurchaseWrapper(gPurchase);
        requestGoogleSubscription(purchase);
    }

    /**
     * The observer is bound to this activity as lifecycle owner, and it is registered again after
     * each successful launch of the purchase flow.
     */
    private void observePurchases() {
        BillingDataSource repo = this.billingDataSource;
        repo.getPurchaseEvent().observe(this, p -> onGooglePurchased((Purchase) p));
    }

    /**
     * Connection failures get a long toast; any other error gets the generic error alert.
     */
    private void onGooglePurchaseError(Throwable error) {
        hideProgress();
        if (error instanceof ConnectException) {
            Toast.makeText(this, R.string.error_network_connection, Toast.LENGTH_LONG).show();
        } else {
            showErrorAlert(error);
        }
    }

    private void openUrlDocument(String url) {
        UrlDocument document = new UrlDocument(url);
        TextDocumentActivity.start(this, document);
    }

    /**
     * Reuses an existing purchase before starting a new one. For example, a list [A, B] sends only
     * A to the backend, while an empty list for "svod_subscription" launches the purchase flow for
     * that plan.
     */
    private void onPurchasesLoaded(String planId, List<PurchaseWrapper> list) {
        if (!list.isEmpty()) {
            PurchaseWrapper wrapper = list.get(0);
            requestGoogleSubscription(wrapper);
        } else {
            fetchBillingPurchase(planId);
        }
    }

    private void onPurchasesError(Throwable error) {
        hideProgress();
        showErrorAlert(error);
    }

    /**
     * Stores the returned access token, broadcasts paid capabilities, reports fulfillment for the
     * given id, and then hands the receipt's account on.
     */
    private void onAmazonReceiptReceived(String receiptId, PaymentReceipt receipt) {
        PreferenceUtil.setAuthToken(this, receipt.getAccessToken());
        Log.debug(
                PaymentInfoUpdateActivity.class.getSimpleName(),
                "[sendBroadcastCapabilities] context="
                        + this
                        + ", isPaidUser="
                        + true);
        AmazonUtils.sendCapabilitiesBroadcast(this, true);

        AmazonIapHelper amazonIapHelper = new AmazonIapHelper(this);
        amazonIapHelper.notifyFulfillment(receiptId);
        hideProgress();
        this.handleAccountResult(receipt.getAccount());
    }

    /**
     * Fulfillment is reported even on failure, before the error alert is shown.
     */
    private void onAmazonReceiptError(String receiptId, Throwable error) {
        hideProgress();
        AmazonIapHelper amazonIapHelper = new AmazonIapHelper(this);
        amazonIapHelper.notifyFulfillment(receiptId);
        showErrorAlert(error);
    }

    /**
     * Keeps the account in the field so that onTokenReceived can pass it on after the token
     * exchange.
     */
    private void onSubscriptionReceived(GooglePlaySubscription result) {
        account = result.account;
        PreferenceUtil.setAuthToken(this, result.accessToken);
        requestAuthToken(result.accessToken);
    }

    private void onSubscriptionError(Throwable error) {
        hideProgress();
        showErrorAlert(error);
    }

    /**
     * Both tokens are always stored, but the UserToken is persisted only when its id is non-zero.
     */
    private void onTokenReceived(UserToken userToken) {
        PreferenceUtil.setAuthToken(this, userToken.gaia_token);
        PreferenceUtil.setSessionToken(this, userToken.session_token);
        if (userToken.id != 0) {
            userToken.save(this);
        }
        hideProgress();
        handleAccountResult(account);
    }

    private void onTokenError(Throwable error) {
        hideProgress();
        showErrorAlert(error);
    }

    /**
     * Checks in a fixed order: an existing purchase token goes to the receipt request, a missing
     * password opens the password screen, and otherwise the product is fetched. On a first run
     * with no token and no password, the password screen opens; its result then calls
     * fetchAmazonProduct.
     */
    private void continueAmazonFlow(String receiptId) {
        if (!TextUtils.isEmpty(this.purchaseToken)) {
            this.requestAmazonReceipt(receiptId, this.purchaseToken);
        } else if (TextUtils.isEmpty(this.password)) {
            this.openPasswordInput();
        } else {
            this.fetchAmazonProduct();
        }
    }

    private void onAmazonRestoreError(Throwable error) {
        hideProgress();
        showErrorAlert(error);
    }

    /**
     * Builds an intent without episode metadata, so the screen shows the basic layout.
     */
    public static Intent createIntent(Context context, Account account) {
        return createIntentWithMeta(context, account, null);
    }

    /**
     * The "account" and "episodeMeta" keys must match the ones onCreate reads; a null episodeMeta
     * selects the basic layout.
     */
    public static Intent createIntentWithMeta(Context context, Account account, EpisodeMeta episodeMeta) {
        Intent intent = new Intent(context, PaymentInfoUpdateActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("episodeMeta", episodeMeta);
        return intent;
    }

    /**
     * Shows progress until onEventFetched or onEventFetchError hides it.
     */
    private void fetchEventMeta(String metaId) {
        showDefaultProgress();
        EventApi.fetchEvent(this, metaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEventFetched, this::onEventFetchError);
    }

    /**
     * Completion only means the purchase UI was launched; the purchase itself arrives through the
     * observer registered in observePurchases.
     */
    private void fetchBillingPurchase(String skuId) {
        this.billingDataSource
                .launchPurchaseFlow(this, skuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> observePurchases(),
                        error -> onGooglePurchaseError(error)
                );
    }

    /**
     * Looks up the product for the stored userId; the result goes to onProductFetched.
     */
    private void fetchAmazonProduct() {
        Subscription subscription = AmazonIapApi.fetchProduct(this, this.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProductFetched, this::onProductError);
        this.subscriptions.add(subscription);
    }

    /**
     * The string passed to onSuccess becomes the argument of purchaseAmazonProduct.
     */
    private void requestProductData(String sku) {
        AmazonIapHelper amazonIapHelper = new AmazonIapHelper(this);
        amazonIapHelper.requestProductData(sku, new ProductDataListener() {
            @Override
            public void onFailure(String str) {
                PaymentInfoUpdateActivity.this.hideProgress();
                PaymentInfoUpdateActivity.this.showAlert("", str);
            }

            @Override
            public void onSuccess(String str) {
                PaymentInfoUpdateActivity.this.purchaseAmazonProduct(str);
            }
        });
    }

    /**
     * On success, stores the returned user id before validating it, because later steps read
     * userId from the field.
     */
    private void fetchAmazonUserData() {
        setProgressVisible(false);
        AmazonIapHelper amazonIapHelper = new AmazonIapHelper(this);
        amazonIapHelper.requestUserData(new UserDataListener() {
            @Override
            public void onFailure(String str) {
                PaymentInfoUpdateActivity.this.hideProgress();
                PaymentInfoUpdateActivity.this.showAlert("", str);
            }

            @Override
            public void onSuccess(String str, String str2) {
                PaymentInfoUpdateActivity.this.userId = str;
                PaymentInfoUpdateActivity.this.requestAmazonAuthorization(str);
            }
        });
    }

    /**
     * The purchasing flag is cleared in both callbacks. On success, the token is kept and the flow
     * goes through checkAuthorizations when a password is held, or straight to the receipt request
     * when none is.
     */
    private void purchaseAmazonProduct(final String receiptId) {
        this.purchasing = true;
        AmazonIapHelper amazonIapHelper = new AmazonIapHelper(this);
        amazonIapHelper.purchase(receiptId, new PurchaseListener() {
            @Override
            public void onFailure(String str) {
                PaymentInfoUpdateActivity.this.purchasing = false;
                PaymentInfoUpdateActivity.this.hideProgress();
                PaymentInfoUpdateActivity.this.showAlert("", str);
            }

            @Override
            public void onSuccess(String str) {
                PaymentInfoUpdateActivity.this.purchasing = false;
                PaymentInfoUpdateActivity.this.purchaseToken = str;
                PaymentInfoUpdateActivity.this.setProgressVisible(false);
                if (!TextUtils.isEmpty(PaymentInfoUpdateActivity.this.password)) {
                    PaymentInfoUpdateActivity.this.checkAuthorizations(PaymentInfoUpdateActivity.this.password);
                } else {
                    PaymentInfoUpdateActivity.this.requestAmazonReceipt(PaymentInfoUpdateActivity.this.userId, PaymentInfoUpdateActivity.this.purchaseToken);
                }
            }
        });
    }

    /**
     * Does nothing without episode metadata; otherwise it opens the player so that this activity
     * finishes after playback.
     */
    private void startPlayerTransition() {
        if (this.episodeMeta != null) {
            PlayerTransitionParam param = new
                    PlayerTransitionParam
                            .Builder(this.episodeMeta)
                            .setFinishActivityAfterPlay(true)
                            .build();
            openPlayer(param);
        }
    }

    /**
     * Ignores a null account. An active account opens the player; any other account replaces the
     * field so the status predicates reflect it.
     */
    private void handleAccountResult(Account account) {
        if (account == null) {
            return;
        }
        if (account.isActiveStatus()) {
            startPlayerTransition();
        } else {
            this.account = account;
        }
    }

    /**
     * Saves the plan before the password check, so that the password screen's result can restart
     * this method with the same plan.
     */
    private void startSubscriptionFlow(String planId) {
        this.pendingPlanId = planId;
        if (TextUtils.isEmpty(this.password)) {
            this.openPasswordInput();
            return;
        }

        this.showDefaultProgress();
        BillingDataSource repo = this.billingDataSource;
        repo.fetchPurchasesSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> onPurchasesLoaded(planId, (List<PurchaseWrapper>) list),
                        error -> onPurchasesError((Throwable) error)
                );
    }

    /**
     * One adapter is created and reused. TVOD live metadata gets live badge tags, and other
     * metadata gets regular meta tags.
     */
    private void bindTagList(TagListView tagListView, Meta meta) {
        if (this.tagListAdapter == null) {
            this.tagListAdapter = new TagListAdapter(this);
        }
        if (tagListView.getAdapter() == null) {
            tagListView.setAdapter(this.tagListAdapter);
        }
        tagListView.applyFlexLayoutManager();
        List tags = meta.isTVODLive
                ? HuluUtils.getLiveBadgeTags(this, meta)
                : HuluUtils.getMetaTags(this, meta);
        this.tagListAdapter.setItems(tags);
    }

    /**
     * True only on a set-top box whose account is classic, cancelled or card-failed.
     */
    public boolean isSvodAccountActive() {
        if (this.account == null) {
            return false;
        }

        return HuluUtils.isSetTopBox()
                && (this.account.isClassicOrCancelled() || this.account.isCreditCardFailed());
    }

    /**
     * Falls back to the default status text when there is no account.
     */
    public int getAccountStatusMessageId() {
        return this.account == null ? R.string.account_status_default : this.account.getStatusStringResId();
    }

    /**
     * Request code 1 marks the password screen.
     */
    private void openPasswordInput() {
        hideProgress();
        Intent intent = PasswordInputActivity.createIntent(this);
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 2 marks the payment screen; only that code, returning RESULT_OK with no data,
     * leads to returnToMain.
     */
    private void openPaymentInput() {
        hideProgress();
        Intent intent = PaymentInfoInputActivity.createIntent(this);
        startActivityForResult(intent, 2);
    }

    /**
     * Copies the original intent data plus the return point and play meta extras, and adds the
     * result. The intent is handed to a SyncManager built with setFinishWhenDone(false) instead of
     * being started directly.
     */
    private void returnToMain(ActivityResult result) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setData(getIntent().getData());
        intent.putExtra("key_return_point", getIntent().getSerializableExtra("key_return_point"));
        intent.putExtra("key_play_meta", getIntent().getSerializableExtra("key_play_meta"));
        intent.putExtra("payment_update_result", result);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SyncManager syncManager = new SyncManager.Builder(this).setFinishWhenDone(false).setIntent(intent).build();
        syncManager.sync();
    }

    /**
     * Validates the user; on completion the flow continues through continueAmazonFlow with the
     * same id.
     */
    private void requestAmazonAuthorization(String userId) {
        Subscription subscription = AmazonIapApi.validateUser(this, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> continueAmazonFlow(userId),
                        this::onAmazonRestoreError
                );
        this.subscriptions.add(subscription);
    }

    /**
     * Both callbacks receive the token argument as their first parameter.
     */
    private void requestAmazonReceipt(String receiptId, String token) {
        Subscription subscription = AmazonIapApi.subscribe(this, receiptId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        res -> onAmazonReceiptReceived(token, res),
                        error -> onAmazonReceiptError(token, error)
                );
        this.subscriptions.add(subscription);
    }

    /**
     * A purchase without a token ends the flow silently, with progress hidden and no message.
     */
    private void requestGoogleSubscription(PurchaseWrapper purchase) {
        String gid = purchase.getSku();
        String token = purchase.getPurchaseToken();
        String cid = purchase.getOrderId();

        if (token == null) {
            this.hideProgress();
            return;
        }

        // Runs on a new thread rather than the io scheduler used elsewhere; success leads to the
        // auth-token exchange.
        GooglePlayApi
                .subscription(this, gid, token, cid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        res -> onSubscriptionReceived(res),
                        error -> onSubscriptionError(error)
                );
    }

    /**
     * Exchanges the access token for auth and session tokens, handled by onTokenReceived.
     */
    private void requestAuthToken(String accessToken) {
        LoginApi.requestAuthTokenByAccessToken(accessToken, this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        res -> onTokenReceived(res),
                        error -> onTokenError(error)
                );
    }

    /**
     * Checks the entered password; success stores a new access token and continues to the receipt
     * request.
     */
    private void checkAuthorizations(String code) {
        Subscription subscription = AuthApi.checkAuthorizations(code, this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        res -> onAuthorizationChecked(res),
                        error -> onAuthorizationError(error)
                );
        this.subscriptions.add(subscription);
    }

    /**
     * Linear channels use the realtime header with status type 3 for live events or 2 otherwise,
     * then load the event by metaId. Other episodes use the detail header and tag list. Both cases
     * then focus the default view and load the thumbnail.
     */
    private void bindEpisodeMeta(EpisodeMeta episodeMeta) {
        if (episodeMeta.isLinearChannel()) {
            if (realtimeHeaderViewModel == null) {
                realtimeHeaderViewModel = new RealtimeDetailHeaderViewModel(this);
            }
            binding.playerBinding.realtimeHeader.getRoot().setVisibility(View.VISIBLE);
            binding.playerBinding.realtimeHeader.setViewModel(realtimeHeaderViewModel);
            binding.playerBinding.realtimeHeader.setLifecycleOwner(this);
            // 3 is set for live events and 2 for other linear channels.
            realtimeHeaderViewModel.setStatusType(episodeMeta.isLiveEvent ? 3 : 2);
            realtimeHeaderViewModel.setTitle(episodeMeta.name.getText());
            fetchEventMeta(String.valueOf(episodeMeta.metaId));
        } else {
            if (detailHeaderViewModel == null) {
                // Obtained through ViewModelProvider with a factory built with false, so the view
                // model is created once for this activity.
                detailHeaderViewModel = new ViewModelProvider(
                        this,
                        new DetailHeaderViewModel.Factory(false)
                ).get(DetailHeaderViewModel.class);
            }
            binding.playerBinding.detailHeader.getRoot().setVisibility(View.VISIBLE);
            binding.playerBinding.detailHeader.setViewModel(detailHeaderViewModel);
            binding.playerBinding.detailHeader.setLifecycleOwner(this);
            this.detailHeaderViewModel.initEntity(this, episodeMeta);
            detailHeaderViewModel.refresh();
            bindTagList(binding.playerBinding.detailHeader.tagList, episodeMeta);
        }
        binding.playerBinding.defaultFocusView.requestFocus();
        HuluUtils.loadMetaImageWithPriority(binding.playerBinding.thumbnailImage, episodeMeta);
    }

    @Override
    protected PlayerErrorController createErrorController() {
        return new PlayerErrorController(this, true);
    }

    /**
     * When data comes back, its password extra is stored whatever the request code. On a set-top
     * box the product is then fetched; elsewhere the pending plan is restarted if one is set. With
     * no data, only a successful payment screen returns to main with ActivityResult(5).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            this.password = data.getStringExtra("password");
            if (HuluUtils.isSetTopBox()) {
                this.fetchAmazonProduct();
            } else if (!TextUtils.isEmpty(pendingPlanId)) {
                startSubscriptionFlow(pendingPlanId);
            }
        } else {
            if (requestCode == 2 && resultCode == RESULT_OK) {
                returnToMain(new ActivityResult(5));
            }
        }
    }

    public void onCancelClicked(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instanceof checks leave the fields null when an extra is missing or has another
        // type.
        if (getIntent().getSerializableExtra("account") instanceof Account) {
            this.account = (Account) getIntent().getSerializableExtra("account");
        }
        if (getIntent().getSerializableExtra("episodeMeta") instanceof EpisodeMeta) {
            this.episodeMeta = (EpisodeMeta) getIntent().getSerializableExtra("episodeMeta");
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment_info_update);
        binding.bindActivity(this);
        binding.basicBinding.setActivity(this);
        binding.playerBinding.setActivity(this);

        // Must exist before any flow adds subscriptions to it; onStop and onDestroy check it for
        // null.
        this.subscriptions = new CompositeSubscription();

        if (episodeMeta != null) {
            binding.playerBinding.getRoot().setVisibility(View.VISIBLE);
            binding.basicBinding.getRoot().setVisibility(View.GONE);
            bindEpisodeMeta(episodeMeta);
        } else {
            binding.basicBinding.getRoot().setVisibility(View.VISIBLE);
            binding.playerBinding.getRoot().setVisibility(View.GONE);
            binding.basicBinding.termsAgreementView.setOnLinkClickListener(
                    url -> openUrlDocument(url)
            );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.binding.unbind();
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
        }
    }

    /**
     * On isAladdinTypeModel devices the payment screen opens instead; elsewhere the no-trial plan
     * is used.
     */
    public void onResumeSubscription(View view) {
        if (Utils.isAladdinTypeModel()) {
            this.openPaymentInput();
        } else {
            startSubscriptionFlow("svod_subscription_no_trial");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Purchases are queried on every start.
        billingDataSource.queryAllPurchases(null);

        // A purchase still marked as in progress when the activity returns to the foreground leads
        // straight to the player.
        if (purchasing) {
            startPlayerTransition();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // clear() cancels tracked calls but leaves the container usable for later flows;
        // unsubscribe in onDestroy does not.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * Set-top boxes go through the user-data path; other devices subscribe to the trial plan
     * "svod_subscription".
     */
    public void onTrialClicked(View view) {
        if (HuluUtils.isSetTopBox()) {
            fetchAmazonUserData();
        } else {
            startSubscriptionFlow("svod_subscription");
        }
    }

    /**
     * Set-top boxes use the same user-data path as the trial; other devices open the payment
     * screen.
     */
    public void onUpdateClicked(View view) {
        if (HuluUtils.isSetTopBox()) {
            fetchAmazonUserData();
        } else {
            openPaymentInput();
        }
    }

    /**
     * False on set-top boxes, without an account, or for non-account profiles; otherwise true only
     * for cancelled accounts.
     */
    public boolean isTrialAvailable() {
        if (HuluUtils.isSetTopBox()) {
            return false;
        }
        if (account == null) {
            return false;
        }

        DataManager manager = DataManager.getInstance();
        if (!manager.isAccountProfile()) {
            return false;
        }

        return account.isCancelled();
    }

    /**
     * True for classic, cancelled or card-failed accounts, with no device check.
     */
    public boolean hasSubscription() {
        if (account == null) {
            return false;
        }

        return this.account.isClassicOrCancelled()
                || this.account.isCreditCardFailed();
    }

    /**
     * Requires an account profile and a classic account.
     */
    public boolean canResumeSubscription() {
        if (account == null) {
            return false;
        }

        DataManager manager = DataManager.getInstance();
        return manager.isAccountProfile()
                && account.isClassic();
    }

    /**
     * On set-top boxes both cancelled and card-failed accounts qualify; elsewhere only card-failed
     * accounts do, and both cases require an account profile.
     */
    public boolean canUpdateSubscription() {
        if (account == null) {
            return false;
        }

        DataManager manager = DataManager.getInstance();
        if (!manager.isAccountProfile()) {
            return false;
        }

        if (HuluUtils.isSetTopBox()) {
            return account.isCancelled() || account.isCreditCardFailed();
        } else {
            return account.isCreditCardFailed();
        }
    }
}
