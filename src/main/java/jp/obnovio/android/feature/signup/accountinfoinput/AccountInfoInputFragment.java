/*
 * Collects the details for a new account in a data-bound view model and, when the view model emits
 * a Register event, runs an ordered chain of Completable steps. The chain validates the
 * attributes, creates the account, opens a session, logs in, updates the profile and checks
 * authorizations. Except for the TVOD plan, it then buys a subscription through Amazon in-app
 * purchasing on a set-top box or through Google Play billing elsewhere. Steps pass results to each
 * other through mutable fields and through tokens stored in PreferenceUtil, so their order
 * matters. A completed chain ends in registerAccount and a failed one in handleError, and both
 * report through the host activity's OnInteractionListener.
 */
package jp.obnovio.android.feature.signup.accountinfoinput;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintSet;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.amazon.AmazonUtils;
import jp.obnovio.android.amazon.iap.AmazonIapException;
import jp.obnovio.android.amazon.iap.AmazonIapHelper;
import jp.obnovio.android.amazon.iap.ProductDataListener;
import jp.obnovio.android.amazon.iap.PurchaseListener;
import jp.obnovio.android.amazon.iap.PurchaseUpdatesListener;
import jp.obnovio.android.amazon.iap.UserDataListener;
import jp.obnovio.android.amazon.iap.api.AmazonIapApi;
import jp.obnovio.android.amazon.iap.model.PaymentReceipt;
import jp.obnovio.android.amazon.iap.model.Product;
import jp.obnovio.android.api.AlreadyLoginException;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.api.account.AccountApi;
import jp.obnovio.android.api.account.AccountValidationRequest;
import jp.obnovio.android.api.auth.AuthApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.google_play.GooglePlayApi;
import jp.obnovio.android.model.api.GooglePlaySubscription;
import jp.obnovio.android.api.login.LoginApi;
import jp.obnovio.android.api.sessions.SessionApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.databinding.FragmentAccountInfoInputBinding;
import jp.obnovio.android.feature.signup.Plan;
import jp.obnovio.android.feature.signup.welcome.RegisterInfo;
import jp.obnovio.android.feature.textdoc.TextDocumentActivity;
import jp.obnovio.android.feature.textdoc.UrlDocument;
import jp.obnovio.android.googleplaybilling.BillingDataSource;
import jp.obnovio.android.googleplaybilling.GoogleIabException;
import jp.obnovio.android.googleplaybilling.HuluPurchase;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.Account;
import jp.obnovio.android.model.AccountInputInfo;
import jp.obnovio.android.model.GetSessionCreateResponseEntity;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.PostAuthAuthorizationsAccountResponseEntity;
import jp.obnovio.android.model.PutAuthProfileResponseEntity;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.HuluDialogFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Hosted by an activity that implements OnInteractionListener; field edits, password checks and
 * the final RegisterInfo are all forwarded to that listener.
 */
public class AccountInfoInputFragment extends BaseFragment
    implements FragmentBackPressedDelegator, FragmentKeyDispatcher {

  private static final String TAG = "AccountInfoInputFragment";

  /**
   * Shared billing singleton: onStart refreshes its purchases, and during the Google purchase step
   * its purchase-event LiveData is observed for the result.
   */
  private final BillingDataSource billingDataSource = BillingDataSource.getInstance();
  /**
   * Set by a successful Google or Amazon subscription response, with subscribeSuccess raised;
   * otherwise it stays null until a register path builds a fresh Account. The subscribeSuccess
   * flag picks the RegisterInfo type in the back-press dialog.
   */
  private Account account;
  /**
   * Comes from the arguments and is changed in place: syncAccountInputInfo copies the view model's
   * values into it, postAccount sends it, and the register paths copy its names and email into the
   * account.
   */
  private AccountInputInfo accountInputInfo;
  private Plan plan;
  private FragmentAccountInfoInputBinding binding;
  private AccountInfoInputViewModel viewModel;
  private OnInteractionListener listener;
  /**
   * Consumed once by requestInitialFocus and then nulled, so a later onCreateView does not move
   * focus again.
   */
  private InitFocus initFocus;

  /**
   * Created in onCreate, cleared in onStop and unsubscribed for good in onDestroy; it holds the
   * subscription of the running step chain.
   */
  private CompositeSubscription subscriptions;
  /**
   * Amazon user id from fetchAmazonUserData, read later by verifyAmazonUser, fetchAmazonProduct
   * and purchaseAmazonReceipt.
   */
  private String userId;
  /**
   * SKU from fetchAmazonProduct, passed to requestProductData in purchaseAmazonProduct.
   */
  private String productSku;
  /**
   * SKU returned by the product-data callback, used to start the Amazon purchase.
   */
  private String purchaseSku;
  /**
   * Amazon purchase token from fetchAmazonPurchase; sent with the receipt request and used for the
   * fulfillment notice on success and failure.
   */
  private String purchaseToken;
  /**
   * Unacknowledged Google Play purchase caught by onGooglePurchaseUpdated; subscribeGoogleIab
   * fails with a GoogleIabException while it is null.
   */
  private HuluPurchase huluPurchase;
  /**
   * Read from the post-account response if present; updateAuthProfile sends it, so it is null
   * there when the response lacked profile.profile_id.
   */
  private String profileId;
  /**
   * Token from checkTrial; purchaseGooglePlayProduct refuses to launch billing when it is null or
   * empty.
   */
  private String trialToken;

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    // Only a host implementing the interface sets the listener; the handlers below call it without
    // a null check, so other hosts are not supported.
    if (getActivity() instanceof OnInteractionListener) {
      listener = (OnInteractionListener) getActivity();
    }
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    subscriptions = new CompositeSubscription();

    // requireArguments throws IllegalStateException when no arguments were set; the keys read here
    // must match those written in newInstance.
    final Bundle args = requireArguments();
    accountInputInfo = (AccountInputInfo) args.getSerializable("key_account_data");
    plan = (Plan) args.getSerializable("key_plan");
    initFocus = (InitFocus) args.getSerializable("key_init_focus");

    // Built once per fragment instance, so the form state outlives view recreation while the
    // fragment lives.
    viewModel = new AccountInfoInputViewModel(accountInputInfo, plan);
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The binding is kept after onDestroyView, so a recreated view reuses it; the lifecycle owner
    // and view model are bound again on every call.
    if (binding == null) {
      binding = FragmentAccountInfoInputBinding.inflate(inflater, container, false);
    }
    binding.setLifecycleOwner(getViewLifecycleOwner());
    binding.setViewModel(viewModel);
    // Reports a page view with a fixed page name each time the view is created.
    GoogleAnalyticsApi.sendPage(new PageInfo("\u65b0\u898f\u767b\u9332\uff5cStep3\uff5c\u30a2\u30ab\u30a6\u30f3\u30c8\u60c5\u5831\u306e\u767b\u9332"));
    viewModel.password.observe(
        getViewLifecycleOwner(),
        this::onPasswordEntered
    );
    viewModel.eventsOut.observe(getViewLifecycleOwner(), this::onViewModelEvent);

    // With the English locale the form's three sub-layouts are rechained into a single row.
    if (LocaleManager.isEnglish(getContext())) {
      applyConstraints();
    }

    binding.termsAgreementView.setOnLinkClickListener(this::openUrlDocument);
    binding.passwordInput.container.setOnClickListener(this::onPrimaryButtonClicked);
    binding.passwordInput.toggleIcon.setOnClickListener(this::onSecondaryButtonClicked);
    // Sends D-pad focus from the visibility toggle down to the terms view.
    binding.passwordInput.toggleIcon.setNextFocusDownId(binding.termsAgreementView.getId());

    // Only the SVOD_TVOD plan shows the note with its document link.
    if (plan == Plan.SVOD_TVOD) {
      binding.noteText.setVisibility(View.VISIBLE);
      Utils.setupDocumentLink(requireActivity(), binding.noteText);
    }

    // Focus is set before validate runs on the values the view model was built with.
    requestInitialFocus();
    viewModel.validate(requireContext());
    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    // After unsubscribe the composite no longer accepts subscriptions, so no step chain can start
    // once the fragment is destroyed.
    super.onDestroy();
    if (subscriptions != null) {
      subscriptions.unsubscribe();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding detaches the views, but the field is kept and reused by onCreateView.
    binding.unbind();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public boolean onBackPressed() {
    if (!TextUtils.isEmpty(HuluUtils.getUserUuid())) {
      showRegistrationDialog();
    } else {
      listener.showBackDialog();
    }
    return true;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Refreshes known purchases each time the fragment starts; the null argument is passed through
    // as is.
    billingDataSource.queryAllPurchases(null);
  }

  @Override
  public void onStop() {
    super.onStop();
    // clear stops any running chain when the fragment stops but, unlike unsubscribe, leaves the
    // composite usable for a later Register.
    if (subscriptions != null) {
      subscriptions.clear();
    }
  }

  /**
   * Stores the three values under the keys that onCreate reads; all three are Serializable.
   */
  public static AccountInfoInputFragment newInstance(
      Plan plan, AccountInputInfo account, InitFocus initFocus) {
    final AccountInfoInputFragment fragment = new AccountInfoInputFragment();
    final Bundle args = new Bundle();
    args.putSerializable("key_account_data", account);
    args.putSerializable("key_plan", plan);
    args.putSerializable("key_init_focus", initFocus);

    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Completable.concat subscribes each step only after the previous one completes. The first error
   * skips every remaining step and goes to handleError, and completion of the last step calls
   * registerAccount. Step bodies start on an io thread, and each step moves its own network call
   * to its own scheduler.
   */
  private void runSteps(final List<Completable> stepList) {
    setProgressVisible(false);
    subscriptions.add(
        Completable.concat(stepList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::registerAccount, this::handleError)
    );
  }

  /**
   * syncAccountInputInfo runs when the step list is built on the Register click, not when this
   * step runs. The request and the accountInputInfo later posted both hold the values from that
   * moment.
   */
  private Completable createValidateAttributesCompletable() {
    syncAccountInputInfo();
    AccountValidationRequest r = new AccountValidationRequest();
    r.last_name = accountInputInfo.lastName;
    r.first_name = accountInputInfo.firstName;
    r.birthday = accountInputInfo.getBirthDateString();
    r.gender = accountInputInfo.getGenderKey();
    // Completable.create defers the call: the validation request is sent only when concat reaches
    // this first step.
    return Completable.create(s -> validateAccountAttributes(r, s));
  }

  private Completable createPostAccountCompletable() {
    return Completable.create(this::postAccount);
  }

  private Completable createSessionCompletable() {
    // Static because it uses only the application context and touches no field.
    return Completable.create(AccountInfoInputFragment::fetchSession);
  }

  private Completable createLoginCompletable() {
    return Completable.create(this::performLogin);
  }

  private Completable createProfileUpdateCompletable() {
    return Completable.create(this::updateAuthProfile);
  }

  private Completable createAuthorizationsCompletable() {
    return Completable.create(this::checkAuthorizations);
  }

  private Completable createAccessTokenLoginCompletable() {
    // The auth token is read when the step runs, after the earlier steps store new tokens.
    return Completable.create(
        s -> loginWithAccessToken(PreferenceUtil.getAuthToken(getContext()), s));
  }

  private Completable createTrialCheckCompletable() {
    return Completable.create(this::checkTrial);
  }

  private Completable createGooglePlayPurchaseCompletable() {
    return Completable.create(this::purchaseGooglePlayProduct);
  }

  private Completable createGoogleIabCompletable() {
    return Completable.create(this::subscribeGoogleIab);
  }

  private Completable createAmazonValidationCompletable() {
    return Completable.create(this::fetchAmazonProduct);
  }

  private Completable createAmazonPurchaseCompletable() {
    return Completable.create(this::purchaseAmazonProduct);
  }

  private Completable createPurchaseUpdatesCompletable() {
    return Completable.create(this::fetchPurchaseUpdates);
  }

  private Completable createAmazonUserDataCompletable() {
    return Completable.create(this::verifyAmazonUser);
  }

  private Completable createAmazonPurchaseStepCompletable() {
    return Completable.create(this::fetchAmazonPurchase);
  }

  private Completable createAmazonReceiptCompletable() {
    return Completable.create(this::purchaseAmazonReceipt);
  }

  /**
   * The six common steps create the account and sign in. TVOD stops there. Other plans append the
   * Amazon steps on a set-top box and the Google Play steps elsewhere. Each Completable is created
   * eagerly, but its body runs only in concat order.
   */
  private List<Completable> buildStepList() {
    final List<Completable> steps = Arrays.asList(
        createValidateAttributesCompletable(),
        createPostAccountCompletable(),
        createSessionCompletable(),
        createLoginCompletable(),
        createProfileUpdateCompletable(),
        createAuthorizationsCompletable()
    );

    if (plan == Plan.TVOD) {
      return steps;
    }

    // Arrays.asList is fixed-size, so the common steps are copied into an ArrayList before addAll.
    final List<Completable> list = new ArrayList<>(steps);
    if (HuluUtils.isSetTopBox()) {
      // Amazon order and data flow: user data sets userId, purchase updates are requested, userId
      // is validated, fetchAmazonProduct sets productSku, product data sets purchaseSku, the
      // purchase sets purchaseToken, and the receipt request with userId and purchaseToken sets
      // the account.
      list.addAll(Arrays.asList(
          createUserDataCompletable(),
          createPurchaseUpdatesCompletable(),
          createAmazonUserDataCompletable(),
          createAmazonValidationCompletable(),
          createAmazonPurchaseCompletable(),
          createAmazonPurchaseStepCompletable(),
          createAmazonReceiptCompletable()
      ));
    } else {
      // Google order and data flow: checkTrial sets trialToken, the billing flow sets
      // huluPurchase, the server subscription stores an access token, and the last step exchanges
      // that token for session tokens.
      list.addAll(Arrays.asList(
          createTrialCheckCompletable(),
          createGooglePlayPurchaseCompletable(),
          createGoogleIabCompletable(),
          createAccessTokenLoginCompletable()
      ));
    }
    return list;
  }

  private Completable createUserDataCompletable() {
    return Completable.create(this::fetchAmazonUserData);
  }

  /**
   * Only the Google Play tail of buildStepList, used by handleError when validation reports
   * AlreadyLoginException off a set-top box, so account creation and login are skipped.
   */
  private List<Completable> buildFallbackStepList() {
    return Arrays.asList(
        createTrialCheckCompletable(),
        createGooglePlayPurchaseCompletable(),
        createGoogleIabCompletable(),
        createAccessTokenLoginCompletable()
    );
  }

  /**
   * Both tokens are stored in every case, but the whole token is saved only when its id is
   * non-zero; the step completes either way.
   */
  private void onUserTokenReceived(final CompletableSubscriber sub, final UserToken token) {
    PreferenceUtil.setAuthToken(getContext(), token.gaia_token);
    PreferenceUtil.setSessionToken(getContext(), token.session_token);
    if (token.id != 0) {
      token.save(getContext());
    }
    sub.onCompleted();
  }

  /**
   * Logs in with the entered email and password. Success needs a successful response whose body is
   * a JSON object. Any other response is read as an error body, and its message becomes an
   * ApiException; an IOException while reading it is passed on unchanged.
   */
  private void performLogin(final CompletableSubscriber sub) {
    final Callback<JsonElement> callback = new Callback<JsonElement>() {
      @Override
      public void onFailure(Call call, Throwable t) {
        sub.onError(t);
      }

      @Override
      public void onResponse(@NonNull Call call, @NonNull Response response) {
        if (response.isSuccessful() && response.body() != null) {
          final JsonElement je = (JsonElement) response.body();
          if (je.isJsonObject()) {
            final UserToken userToken = new UserToken((je.getAsJsonObject()));
            // A zero id leaves the tokens from the session step in place; the step still
            // completes.
            if (userToken.id != 0) {
              PreferenceUtil.setAuthToken(Application.getAppContext(), userToken.gaia_token);
              PreferenceUtil
                  .setSessionToken(Application.getAppContext(), userToken.session_token);
              userToken.save(Application.getAppContext());
            }

            sub.onCompleted();
            return;
          }
        }

        try {
          APIError apiError = APIError.parseFromJson(response.errorBody().string());
          String errorMessage = apiError.message;
          sub.onError(new ApiException(errorMessage));
        } catch (IOException e) {
          sub.onError(e);
        }
      }
    };
    LoginApi.requestLogin(
        accountInputInfo.email, accountInputInfo.password, callback, Application.getAppContext());
  }

  private void updateAuthProfile(final CompletableSubscriber sub) {
    // Sends profileId from postAccount with an empty string as the second argument; a null
    // profileId is passed through as is.
    Api.createPutAuthProfileSingle(Application.getAppContext(), profileId, "")
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(entity -> onProfileUpdated(sub, entity), sub::onError);
  }

  private void checkAuthorizations(final CompletableSubscriber sub) {
    // Sends the entered password; the returned access token replaces the stored auth token for the
    // later steps.
    AuthApi.checkAuthorizations(
            accountInputInfo.password, Application.getAppContext())
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(entity -> onAuthorizationsChecked(sub, entity), sub::onError);
  }

  private void checkTrial(final CompletableSubscriber sub) {
    // Success stores the trial token for purchaseGooglePlayProduct; failures are reworded by
    // onTrialCheckError.
    GooglePlayApi.checkTrial(getContext())
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(token -> onTrialChecked(sub, token), e -> onTrialCheckError(sub, e));
  }

  private void onTrialChecked(final CompletableSubscriber sub, final String token) {
    trialToken = token;
    sub.onCompleted();
  }

  /**
   * Without a context the raw error reaches handleError and showError. Otherwise it becomes a
   * GoogleIabException with the API display message, which handleError shows in a dialog that
   * leads to registration with type 4.
   */
  private void onTrialCheckError(final CompletableSubscriber sub, final Throwable throwable) {
    if (getContext() == null) {
      sub.onError(throwable);
      return;
    }
    APIError apiError = APIError.fromThrowable(getContext(), throwable);
    String errorMessage = apiError.getDisplayMessage(getContext());
    sub.onError(new GoogleIabException(errorMessage));
  }

  /**
   * Skipped when no account data was passed. gender comes from a LiveData value and may be null.
   */
  private void syncAccountInputInfo() {
    if (accountInputInfo == null) {
      return;
    }
    accountInputInfo.lastName = viewModel.lastName;
    accountInputInfo.firstName = viewModel.firstName;
    accountInputInfo.birthYear = viewModel.birthYear;
    accountInputInfo.birthMonth = viewModel.birthMonth;
    accountInputInfo.birthDay = viewModel.birthDay;
    accountInputInfo.gender = viewModel.gender.getValue();
  }

  private static void onAuthorizationsChecked(
      final CompletableSubscriber sub, final PostAuthAuthorizationsAccountResponseEntity entity) {
    // The authorization response's access token overwrites the one stored by the session or login
    // step.
    PreferenceUtil.setAuthToken(Application.getAppContext(), entity.getAccessToken());
    sub.onCompleted();
  }

  private static void onProfileUpdated(
      final CompletableSubscriber sub, final PutAuthProfileResponseEntity entity) {
    sub.onCompleted();
  }

  private static void onAttributesValidated(final CompletableSubscriber sub, final JsonElement e) {
    sub.onCompleted();
  }

  /**
   * Validation response content is ignored; only success or failure decides whether the chain goes
   * on.
   */
  private void validateAccountAttributes(final AccountValidationRequest req, final CompletableSubscriber sub) {
    AccountApi.validateAttributes(req, getContext())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(e -> onAttributesValidated(sub, e), e -> onValidationError(sub, e));
  }

  /**
   * Without a context the raw error is passed on and no display message is built.
   */
  private void onValidationError(final CompletableSubscriber sub, final Throwable t) {
    final Context context = getContext();

    if (context == null) {
      sub.onError(t);
      return;
    }

    APIError apiError = APIError.fromThrowable(context, t);
    String errorMessage = apiError.getDisplayMessage(context);
    // Only this API error code becomes AlreadyLoginException with the display message; every other
    // error is passed on unchanged to handleError.
    if (apiError.isCode9001304()) {
      sub.onError(new AlreadyLoginException(errorMessage));
    } else {
      sub.onError(t);
    }
  }

  private void postAccount(final CompletableSubscriber sub) {

    // Creates the account from accountInputInfo and the plan.
    AccountApi.post(accountInputInfo, plan, new Callback<JsonElement>() {
      @Override
      public void onFailure(Call call, Throwable t) {
        sub.onError(t);
      }

      @Override
      public void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null) {
          // profile_id is taken only when body.profile is an object and profile_id is a primitive;
          // the step completes even when either is missing.
          final JsonElement element = ((JsonElement) response.body()).getAsJsonObject().get("profile");
          if (element != null && element.isJsonObject()) {
            final JsonElement e = element.getAsJsonObject().get("profile_id");
            if (e != null && e.isJsonPrimitive()) {
              profileId = e.getAsString();
            }
          }
          sub.onCompleted();

        } else {
          // An unsuccessful response has its error body parsed, and its message becomes an
          // ApiException; an IOException while reading it is passed on as is.
          try {
            final APIError err = APIError.parseFromJson(response.errorBody().string());
            final String msg = err.message;
            sub.onError(new ApiException(msg));
          } catch (IOException e) {
            sub.onError(e);
          }
        }
      }
    });
  }

  private static void fetchSession(final CompletableSubscriber sub) {
    SessionApi.createGetSessionCreateObservable(Application.getAppContext())
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(entity -> onSessionCreated(sub, entity), sub::onError);
  }

  /**
   * Stores the new gaia and session tokens, which the login and later steps rely on.
   */
  private static void onSessionCreated(
      final CompletableSubscriber sub, final GetSessionCreateResponseEntity entity) {
    PreferenceUtil.setAuthToken(Application.getAppContext(), entity.getGaiaToken());
    PreferenceUtil.setSessionToken(Application.getAppContext(), entity.getSessionToken());
    sub.onCompleted();
  }

  private void onAmazonProductReceived(
      final CompletableSubscriber sub, final Product product) {
    // The SKU is kept before the check; an empty one fails the step with a string resource message
    // as an AmazonIapException.
    productSku = product.getSku();
    if (TextUtils.isEmpty(productSku)) {
      sub.onError(new AmazonIapException(getString(R.string.b)));
      return;
    }
    sub.onCompleted();
  }

  private void fetchAmazonProduct(final CompletableSubscriber sub) {
    // Uses userId set by fetchAmazonUserData, which runs earlier in the Amazon order.
    AmazonIapApi.fetchProduct(getContext(), userId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(p -> onAmazonProductReceived(sub, p), sub::onError);
  }

  /**
   * Requests product data for productSku; the SKU handed to onSuccess is stored as purchaseSku for
   * the purchase step.
   */
  private void purchaseAmazonProduct(final CompletableSubscriber sub) {
    AmazonIapHelper amazonIapHelper = new AmazonIapHelper(getContext());
    amazonIapHelper.requestProductData(
        productSku,
        new ProductDataListener() {
          @Override
          public void onSuccess(String productSku) {
            purchaseSku = productSku;
            sub.onCompleted();
          }

          @Override
          public void onFailure(String errMsg) {
            sub.onError(new AmazonIapException(errMsg));
          }
        }
    );
  }

  /**
   * The returned SKU list is ignored; only success or failure matters, and failure becomes an
   * ApiException that handleError sends to showError.
   */
  private void fetchPurchaseUpdates(final CompletableSubscriber sub) {
    AmazonIapHelper amazonIapHelper = new AmazonIapHelper(getContext());
    amazonIapHelper.requestPurchaseUpdates(
        new PurchaseUpdatesListener() {
          @Override
          public void onSuccess(List skuList) {
            sub.onCompleted();
          }

          @Override
          public void onFailure(String msg) {
            sub.onError(new ApiException(msg));
          }
        }
    );
  }

  private void fetchAmazonUserData(final CompletableSubscriber sub) {
    final Context context = getContext();
    if (context == null) {
      // A detached fragment fails the step with a plain Exception, which handleError routes to
      // showError.
      sub.onError(new Exception());
      return;
    }
    AmazonIapHelper amazonIapHelper = new AmazonIapHelper(context);
    amazonIapHelper.requestUserData(
        new UserDataListener() {
          @Override
          public void onSuccess(
              String userId, String marketplace) {
            // The qualified this is needed because the callback parameter shadows the field.
            AccountInfoInputFragment.this.userId = userId;
            sub.onCompleted();
          }

          @Override
          public void onFailure(String errMsg) {
            sub.onError(new ApiException(errMsg));
          }
        }
    );
  }

  private void verifyAmazonUser(final CompletableSubscriber sub) {
    // Completes with no value when the Amazon user id is accepted by the server.
    AmazonIapApi.validateUser(getContext(), userId)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(sub::onCompleted, sub::onError);
  }

  private void fetchAmazonPurchase(final CompletableSubscriber sub) {
    AmazonIapHelper amazonIapHelper = new AmazonIapHelper(getContext());
    // Buys purchaseSku; the returned token is kept for the receipt request and for both
    // fulfillment notices.
    amazonIapHelper.purchase(
        purchaseSku,
        new PurchaseListener() {
          @Override
          public void onSuccess(String purchaseToken) {
            AccountInfoInputFragment.this.purchaseToken = purchaseToken;
            sub.onCompleted();
          }

          @Override
          public void onFailure(String errMsg) {
            sub.onError(new AmazonIapException(errMsg));
          }
        }
    );
  }

  private void onAmazonReceiptReceived(
      final CompletableSubscriber sub, final PaymentReceipt receipt) {
    // The account from the receipt is marked subscribed, so registerAccount and the back dialog
    // treat the user as paid.
    account = receipt.getAccount();
    account.subscribeSuccess = true;

    final String accessToken = receipt.getAccessToken();
    PreferenceUtil.setAuthToken(getContext(), accessToken);
    Log.debug(
        AccountInfoInputFragment.class.getSimpleName(),
        "[sendBroadcastCapabilities] context=" + getContext() + ", isPaidUser=true");
    // Broadcasts the paid capability right after the new access token is stored.
    AmazonUtils.sendCapabilitiesBroadcast(getContext(), true);

    AmazonIapHelper amazonIapHelper = new AmazonIapHelper(getContext());
    // Fulfillment is reported before the step completes.
    amazonIapHelper.notifyFulfillment(purchaseToken);
    sub.onCompleted();
  }

  private void onAmazonReceiptError(
      final CompletableSubscriber sub, final Throwable t) {
    if (getContext() == null) {
      return;
    }

    // Fulfillment is reported even when the receipt request fails, before the error is reworded as
    // an AmazonIapException.
    AmazonIapHelper amazonIapHelper = new AmazonIapHelper(getContext());
    amazonIapHelper.notifyFulfillment(purchaseToken);

    APIError apiError = APIError.fromThrowable(getContext(), t);
    String errorMsg = apiError.getDisplayMessage(getContext());
    sub.onError(new AmazonIapException(errorMsg));
  }

  private void dismissLoading() {
    setProgressVisible(false);
  }

  /**
   * Sends the Amazon user id and purchase token to the server; doAfterTerminate hides the progress
   * on both outcomes.
   */
  private void purchaseAmazonReceipt(final CompletableSubscriber sub) {
    AmazonIapApi.subscribe(getContext(), userId, purchaseToken)
        .subscribeOn(Schedulers.io())
        .doAfterTerminate(this::dismissLoading)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(receipt -> onAmazonReceiptReceived(sub, receipt),
            t -> onAmazonReceiptError(sub, t));
  }

  private void observePurchases(final CompletableSubscriber sub) {
    // Observed with the view lifecycle owner, so events are delivered only while the view is
    // started. The step completes on the first unacknowledged purchase.
    billingDataSource.getPurchaseEvent().observe(
        getViewLifecycleOwner(),
        purchase -> onGooglePurchaseUpdated(sub, (Purchase) purchase)
    );
  }

  private void onGooglePurchaseUpdated(final CompletableSubscriber sub, final Purchase purchase) {
    // When isAcknowledged() is true the event is ignored and the step waits for a later purchase event.
    if (purchase.isAcknowledged()) {
      return;
    }

    // The purchase is wrapped for subscribeGoogleIab, which reads its product id, token and order
    // id.
    huluPurchase = new HuluPurchase(purchase);
    sub.onCompleted();
  }

  private static void onGooglePurchaseError(final CompletableSubscriber sub, final Throwable t) {
    // The original throwable is dropped; handleError gets a GoogleIabException with an empty
    // message.
    sub.onError(new GoogleIabException(""));
  }

  private void purchaseGooglePlayProduct(final CompletableSubscriber sub) {
    // Without a trial token, billing is not launched and the step fails at once.
    if (TextUtils.isEmpty(trialToken)) {
      sub.onError(new GoogleIabException(""));
      return;
    }

    // Completion here only means the billing flow was launched; the purchase result arrives later
    // through observePurchases.
    billingDataSource.launchPurchaseFlow(getActivity(), trialToken)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> observePurchases(sub), t -> onGooglePurchaseError(sub, t));
  }

  private void subscribeGoogleIab(final CompletableSubscriber sub) {
    Log.error(TAG, "subscribeGoogleIab enter");
    setProgressVisible(false);
    // The step fails with the same string resource message when no purchase was captured or the
    // purchase has no token.
    if (huluPurchase == null) {
      sub.onError(new GoogleIabException(getString(R.string.I1)));
      return;
    }

    final String productId = huluPurchase.getProductId();
    final String purchaseToken = huluPurchase.getPurchaseToken();
    final String orderId = huluPurchase.getOrderId();
    if (purchaseToken == null) {
      sub.onError(new GoogleIabException(getString(R.string.I1)));
      return;
    }

    // Registers the Google Play purchase with the server using product id, token and order id.
    GooglePlayApi.subscription(getContext(), productId, purchaseToken, orderId)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(s -> onSubscriptionSuccess(sub, s), e -> onSubscriptionError(sub, e));
  }

  private void onSubscriptionSuccess(
      final CompletableSubscriber sub, final GooglePlaySubscription subscription) {
    Log.error(TAG, "subscribeGoogleIab: GooglePlayApi.subscription->success");
    // The server returns the account and a new access token; the token is read by the access-token
    // login step that follows.
    account = subscription.account;
    account.subscribeSuccess = true;
    final String accessToken = subscription.accessToken;

    PreferenceUtil.setAuthToken(getContext(), accessToken);
    sub.onCompleted();
  }

  private void onSubscriptionError(final CompletableSubscriber sub, final Throwable throwable) {
    Log.error(
        TAG,
        "subscribeGoogleIab: GooglePlayApi.subscription->error "
            + "throwable="
            + throwable);
    // The same conversion as onTrialCheckError: a raw error without a context, a
    // GoogleIabException with the display message otherwise.
    if (getContext() == null) {
      sub.onError(throwable);
      return;
    }
    APIError apiError = APIError.fromThrowable(getContext(), throwable);
    String errorMsg = apiError.getDisplayMessage(getContext());
    sub.onError(new GoogleIabException(errorMsg));
  }

  private void loginWithAccessToken(final String accessToken, final CompletableSubscriber sub) {
    // Exchanges the stored access token for a user token, whose tokens onUserTokenReceived stores.
    LoginApi.requestAuthTokenByAccessToken(accessToken, getContext())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(token -> onUserTokenReceived(sub, token), sub::onError);
  }

  private void onFirstNameClicked(final AccountInfoInputViewModel.OnFirstNameClicked first) {
    // The boolean tells the listener which name is meant: true for the first name, false for the
    // last name.
    listener.setName(first.firstName, true);
  }

  private void onLastNameClicked(final AccountInfoInputViewModel.OnLastNameClicked last) {
    listener.setName(last.lastName, false);
  }

  private void onBirthYearClicked(final AccountInfoInputViewModel.OnBirthYearClicked year) {
    // The birth-date handlers forward each part separately to the listener.
    listener.setBirthYear(year.year);
  }

  private void onBirthMonthClicked(final AccountInfoInputViewModel.OnBirthMonthClicked month) {
    listener.setBirthMonth(month.month);
  }

  private void onBirthDayClicked(final AccountInfoInputViewModel.OnBirthDayClicked day) {
    listener.setBirthDay(day.day);
  }

  private void onGenderSelected(final AccountInfoInputViewModel.OnGenderSelected gender) {
    listener.setGender(gender.gender);
  }

  /**
   * Shown only when the host is a BaseActivity. The positive button registers with the data
   * entered so far, while dismiss and negative keep the user on this screen.
   */
  private void showRegistrationDialog() {
    if (getActivity() instanceof BaseActivity) {
      final BaseActivity a = (BaseActivity) getActivity();
      final String msg = getString(R.string.x2);
      a.showDialog(
          0,
          msg,
          new HuluDialogFragment.HuluCustomDialogListener() {
            @Override
            public void onDismissed(boolean isDismissedByHardwareBack) {
            }

            @Override
            public void onPositiveClick() {
              if (listener == null) {
                return;
              }
              if (account == null) {
                account = new Account();
              }
              account.mLastName = accountInputInfo.lastName;
              account.mFirstName = accountInputInfo.firstName;
              account.mEmail = accountInputInfo.email;
              // Without a successful subscription the registration uses type 4; with one, the type
              // is chosen as in registerAccount.
              if (!account.subscribeSuccess) {
                listener.register(new RegisterInfo(account, 4));
                return;
              }

              if (!Utils.isPointsUnsupported()) {
                // Example: points supported and a promo account gives 1, a non-promo account gives
                // 2; with points unsupported the type is always 1.
                final int type = (account.isPromo()) ? 1 : 2;
                listener.register(new RegisterInfo(account, type));
              } else {
                listener.register(new RegisterInfo(account, 1));
              }
            }

            @Override
            public void onNegativeClick() {
            }
          }
      );
    }
  }

  /**
   * Runs when every step has completed. TVOD runs no purchase step, so its account is a fresh
   * Account and it always registers with type 5.
   */
  private void registerAccount() {
    dismissLoading();
    if (account == null) {
      account = new Account();
    }
    account.mLastName = accountInputInfo.lastName;
    account.mFirstName = accountInputInfo.firstName;
    account.mEmail = accountInputInfo.email;
    if (plan == Plan.TVOD) {
      listener.register(new RegisterInfo(account, 5));
      return;
    }

    // Same type choice as the dialog: 1 for promo or unsupported points, otherwise 2.
    if (!Utils.isPointsUnsupported()) {
      final int type = (account.isPromo()) ? 1 : 2;
      listener.register(new RegisterInfo(account, type));
    } else {
      listener.register(new RegisterInfo(account, 1));
    }
  }

  /**
   * Reached from the error dialog's button; registers with type 4 whatever subscription state the
   * account has.
   */
  private void onRegisterAfterError(final DialogInterface dialog, final int which) {
    if (account == null) {
      account = new Account();
    }
    account.mLastName = accountInputInfo.lastName;
    account.mFirstName = accountInputInfo.firstName;
    account.mEmail = accountInputInfo.email;
    listener.register(new RegisterInfo(account, 4));
  }

  /**
   * Example: AlreadyLoginException on a non-set-top box reruns only the Google Play steps. On a
   * set-top box it is shown in a dialog leading to type-4 registration, like Amazon and Google
   * errors. Any other error goes to showError.
   */
  private void handleError(final Throwable t) {
    dismissLoading();

    if (!HuluUtils.isSetTopBox() && t instanceof AlreadyLoginException) {
      runSteps(buildFallbackStepList());
    } else if (t instanceof AmazonIapException
        || t instanceof GoogleIabException
        || t instanceof AlreadyLoginException) {
      showMessageWithListener(t.getMessage(),
          (d, w) -> onRegisterAfterError(d, w));
    } else {
      showError(t);
    }
  }

  /**
   * Dispatches on the event class; an event of any other type is ignored.
   */
  private void onViewModelEvent(final AccountInfoInputViewModel.Event event) {
    if (event instanceof AccountInfoInputViewModel.OnLastNameClicked) {
      onLastNameClicked((AccountInfoInputViewModel.OnLastNameClicked) event);
    } else if (event instanceof AccountInfoInputViewModel.OnFirstNameClicked) {
      onFirstNameClicked((AccountInfoInputViewModel.OnFirstNameClicked) event);
    } else if (event instanceof AccountInfoInputViewModel.OnBirthYearClicked) {
      onBirthYearClicked((AccountInfoInputViewModel.OnBirthYearClicked) event);
    } else if (event instanceof AccountInfoInputViewModel.OnBirthMonthClicked) {
      onBirthMonthClicked((AccountInfoInputViewModel.OnBirthMonthClicked) event);
    } else if (event instanceof AccountInfoInputViewModel.OnBirthDayClicked) {
      onBirthDayClicked((AccountInfoInputViewModel.OnBirthDayClicked) event);
    } else if (event instanceof AccountInfoInputViewModel.OnGenderSelected) {
      onGenderSelected((AccountInfoInputViewModel.OnGenderSelected) event);
    } else if (event instanceof AccountInfoInputViewModel.OnPasswordClicked) {
      onPasswordClicked((AccountInfoInputViewModel.OnPasswordClicked) event);
    } else if (event instanceof AccountInfoInputViewModel.Register) {
      onRegisterClicked((AccountInfoInputViewModel.Register) event);
    }
  }

  /**
   * Every password value the view model posts is handed to the listener for checking.
   */
  private void onPasswordEntered(AccountPassword password) {
    listener.checkPassword(password);
  }

  private void openUrlDocument(String url) {
    TextDocumentActivity.start(getActivity(), new UrlDocument(url));
  }

  private void onPasswordClicked(final AccountInfoInputViewModel.OnPasswordClicked password) {
    listener.setPassword(password.password);
  }

  /**
   * Each Register event builds a fresh step list and starts a new chain.
   */
  private void onRegisterClicked(final AccountInfoInputViewModel.Register register) {
    runSteps(buildStepList());
  }

  @Override
  public boolean dispatchKeyEvent(final KeyEvent event) {
    return false;
  }

  private void onPrimaryButtonClicked(final View v) {
    // Tapping the password container raises the view model's password event instead of editing in
    // place.
    viewModel.onPasswordClick();
  }

  private void onSecondaryButtonClicked(final View v) {
    viewModel.togglePasswordVisibility();
  }

  private void requestInitialFocus() {
    // A missing focus argument leaves the default focus.
    if (initFocus == null) {
      return;
    }

    switch (initFocus) {
      case FIRST_NAME:
        binding.sixthText.requestFocus();
        break;
      case LAST_NAME:
        binding.seventhText.requestFocus();
        break;
      case BIRTH_YEAR:
        binding.fourteenthText.requestFocus();
        break;
      case BIRTH_MONTH:
        binding.eighthText.requestFocus();
        break;
      case BIRTH_DAY:
        binding.fourthText.requestFocus();
        break;
      case PASSWORD:
        binding.passwordInput.container.requestFocus();
        break;
      default:
        // Every InitFocus constant has a case, so this throws only for a constant added without
        // one.
        throw new IllegalArgumentException("Unhandled init focus:" + initFocus);
    }

    // Cleared so a reused binding does not move focus again on the next onCreateView.
    initFocus = null;
  }

  /** Chains the three views of the form layout side by side in one row. */
  private void applyConstraints() {
    ConstraintSet set = new ConstraintSet();
    // Cloning copies the current constraints, so only the edges connected below change.
    // secondLayout, spacer and thirdLayout are linked start-to-end between the parent edges with
    // zero margins and all tops pinned to the parent.
    set.clone(binding.formLayout);
    set.connect(binding.secondLayout.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
    set.connect(binding.secondLayout.getId(), ConstraintSet.END, binding.spacer.getId(), ConstraintSet.START, 0);
    set.connect(binding.secondLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);

    set.connect(binding.spacer.getId(), ConstraintSet.START, binding.secondLayout.getId(), ConstraintSet.END, 0);
    set.connect(binding.spacer.getId(), ConstraintSet.END, binding.thirdLayout.getId(), ConstraintSet.START, 0);
    set.connect(binding.spacer.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
    set.connect(binding.spacer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);

    set.connect(binding.thirdLayout.getId(), ConstraintSet.START, binding.spacer.getId(), ConstraintSet.END, 0);
    set.connect(binding.thirdLayout.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
    set.connect(binding.thirdLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);

    set.applyTo(binding.formLayout);
  }

  /**
   * Stored in the argument Bundle through putSerializable.
   */
  public enum InitFocus implements Serializable {
    FIRST_NAME, LAST_NAME, BIRTH_YEAR, BIRTH_MONTH, BIRTH_DAY, PASSWORD
  }

  /**
   * Callbacks the host activity must provide; register receives the final RegisterInfo and
   * showBackDialog handles back presses before an account exists.
   */
  public interface OnInteractionListener {
    void setName(String name, boolean first);

    void setBirthYear(int year);

    void setBirthMonth(int month);

    void setBirthDay(int day);

    void setGender(AccountInputInfo.Gender gender);

    void setPassword(String password);

    void checkPassword(AccountPassword password);

    void register(RegisterInfo registerInfo);

    void showBackDialog();
  }
}
