/*
 * Drives a login input screen. Its arguments carry either a prefilled login text and password or a
 * receipt id, and the view validates them asynchronously as soon as it is created. From there the
 * user can submit an email/password login or start an in-app-purchase login. The purchase path is
 * a chain of callbacks: requestUserData stores the purchase user id, queryPurchaseUpdates collects
 * receipts, requestAmazonLogin exchanges them for an access token, loginWithAmazonToken turns that
 * into a user token, and handleAmazonLoginResult decides whether to finish. All of this Rx work
 * shares one CompositeSubscription, and the host activity must implement Listener to receive
 * navigation and completion events.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;

import com.amazon.device.iap.model.Receipt;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.amazon.AmazonUtils;
import jp.obnovio.android.amazon.iap.AmazonIapHelper;
import jp.obnovio.android.amazon.iap.PurchaseUpdatesListener;
import jp.obnovio.android.amazon.iap.UserDataListener;
import jp.obnovio.android.amazon.iap.api.AmazonIapApi;
import jp.obnovio.android.amazon.iap.model.LoginAmazonIapResponse;
import jp.obnovio.android.api.account.MailValidationRequest;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.login.LoginApi;
import jp.obnovio.android.api.remotekeylaunch.RemoteKeyLaunchApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.ValidateException;
import jp.obnovio.android.databinding.FragmentLoginInputBinding;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LoginManager;
import jp.obnovio.android.manager.ValidateManager;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.UserToken;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginInputFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Callbacks the hosting activity must provide; onAttach throws if the context does not
     * implement this interface.
     */
    public interface Listener {
        void onPasswordForgetRequested();
        void onNetworkUnavailable();
        void onEmailLoginRequested(String loginText);
        void onPasswordLoginRequested(String password);
        void onLoginFinished();
    }

    /**
     * Argument keys: the receipt id is put only by newInstanceWithReceiptId, and the other three
     * only by newInstance.
     */
    private static final String KEY_RECEIPT_ID = "key_receipt_id";
    private static final String KEY_IS_LOGIN_TEXT = "key_is_login_text";
    private static final String KEY_IS_PASSWORD_TEXT = "key_is_password_text";
    private static final String KEY_IS_FROM_MAIL = "key_is_from_mail";

    /**
     * Created in onCreate, cleared in onPause and unsubscribed in onDestroy, so requests still
     * pending when the screen pauses are dropped.
     */
    private CompositeSubscription subscriptions;
    private Listener listener;

    /**
     * Also overwritten in queryPurchaseUpdates with the first receipt that is not canceled.
     */
    private String receiptId;
    private String loginText;
    /**
     * The real password; linkText only shows it masked or in plain form, depending on
     * passwordVisible.
     */
    private String passwordText;
    private boolean passwordVisible = false;
    /**
     * Decides which input frame takes focus first; it stays true when the argument was never put.
     */
    private boolean fromMail = true;

    private FragmentLoginInputBinding binding;
    /**
     * Set when requestUserData succeeds, before queryPurchaseUpdates reads it.
     */
    private String amazonUserId;

    /**
     * Purchase-login factory; loginText and passwordText stay null and fromMail stays true.
     */
    public static LoginInputFragment newInstanceWithReceiptId(String receiptId) {
        LoginInputFragment fragment = new LoginInputFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_RECEIPT_ID, receiptId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Prefilled factory; fromMail selects whether the email frame or the password frame gets the
     * initial focus.
     */
    public static LoginInputFragment newInstance(String loginText, String passText, boolean fromMail) {
        LoginInputFragment fragment = new LoginInputFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_IS_LOGIN_TEXT, loginText);
        arguments.putString(KEY_IS_PASSWORD_TEXT, passText);
        arguments.putBoolean(KEY_IS_FROM_MAIL, fromMail);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach lets later code call listener without a type check, for as long as the
        // fragment is attached.
        if (!(context instanceof Listener))
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        this.listener = (Listener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached activity is not kept referenced; notifyLoginCompleted checks for
        // this null.
        this.listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView runs, so that sendMailValidation there can add its
        // subscription.
        subscriptions = new CompositeSubscription();
        if (getArguments() != null) {
            receiptId = getArguments().getString(KEY_RECEIPT_ID);
            // The containsKey checks keep the field defaults (null, null, true) for arguments that
            // were never put, as with the receipt-id factory.
            if (getArguments().containsKey(KEY_IS_LOGIN_TEXT))
                loginText = getArguments().getString(KEY_IS_LOGIN_TEXT,null);
            if (getArguments().containsKey(KEY_IS_PASSWORD_TEXT))
                passwordText = getArguments().getString(KEY_IS_PASSWORD_TEXT,null);
            if (getArguments().containsKey(KEY_IS_FROM_MAIL))
                fromMail = getArguments().getBoolean(KEY_IS_FROM_MAIL,true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is reused when the view is recreated while the fragment instance survives.
        if (binding == null)
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_input,container,false);

        GoogleAnalyticsApi.sendPage(new PageInfo("ログイン｜ログイン情報入力画面"));

        // setupViews must run first: it binds the fragment and fills the fields, and the
        // validation handlers write into those same views.
        setupViews();
        // Runs on every view creation, so a prefilled email or password that fails the rules is
        // flagged right away.
        sendMailValidation();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(subscriptions != null)
            subscriptions.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding field is kept after unbind, so onCreateView reuses it instead of inflating
        // again.
        binding.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(subscriptions != null)
            subscriptions.clear();
    }

    /**
     * Click handlers reached from the layout through binding.setFragment(this).
     */
    public void onLoginClicked(View view) {
        validateAndLogin();
    }

    public void onPasswordForgetClicked(View view) {
        listener.onPasswordForgetRequested();
    }

    /**
     * Starts the purchase-login chain.
     */
    public void onAmazonLoginClicked(View view) {
        requestUserData();
    }

    @Override
    public void showMessage(String message) {
        // With a context attached, a null or empty message becomes the default communication-error
        // text, so showMessage(null) shows that text; both input frames are reset to the non-error
        // look.
        if(getContext()!= null && TextUtils.isEmpty(message))
            message = "通信エラーが発生しました。";
        binding.titleText.setText(message);
        binding.titleText.setVisibility(View.VISIBLE);
        binding.subtitleText.setText(null);
        binding.subtitleText.setVisibility(View.GONE);
        binding.buttonFrame.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_input_default, null));
        binding.hintText.setText(null);
        binding.hintText.setVisibility(View.GONE);
        binding.footerFrame.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_input_default, null));
    }

    @Override
    public void onClick(View v) {
        // Email and password frames hand their current value to the host; overlayFrame toggles
        // whether the password is shown.
        if(v == binding.buttonFrame){
            listener.onEmailLoginRequested(binding.noticeText.getText().toString());
        }else if(v == binding.footerFrame){
            listener.onPasswordLoginRequested(passwordText);
        }else if(v == binding.overlayFrame){
            // Hiding masks as many characters as the text currently shown, so an 8-character plain
            // password becomes eight asterisks; logoIcon is visible only while the password is
            // plain.
            if(passwordVisible){
                passwordVisible = false;
                binding.logoIcon.setVisibility(View.GONE);
                StringBuilder mask = new StringBuilder();
                for (int i = 0; binding.linkText.length() > i; i++){
                    mask.append("*");
                }
                binding.linkText.setText(mask);
            }else{
                passwordVisible = true;
                binding.linkText.setText(passwordText);
                binding.logoIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks only for emptiness, because format rules are applied by createValidationCompletable.
     * The email is read from noticeText, but the password comes from passwordText because the
     * display may be masked.
     */
    private void validateAndLogin() {
        String email = binding.noticeText.getText().toString();
        String password = passwordText;
        // An empty email marks only the email frame and returns before the password is checked, so
        // at most one error shows.
        if (TextUtils.isEmpty(email)) {
            binding.buttonFrame.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_input_error, null));
            binding.subtitleText.setText(getString(R.string.login_email_required));
            binding.subtitleText.setVisibility(View.VISIBLE);
            binding.titleText.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            binding.footerFrame.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_input_error, null));
            binding.hintText.setText(getString(R.string.login_password_required));
            binding.hintText.setVisibility(View.VISIBLE);
            binding.titleText.setVisibility(View.GONE);
            return;
        }
        // Progress is shown before the network check and hidden again when offline.
        resetProgress();
        if (!Utils.isNetworkConnected(getContext())) {
            hideProgress();
            listener.onNetworkUnavailable();
            return;
        }
        new LoginManager().login(email, password, getContext(), new LoginManager.OnLoginListener() {
            @Override
            public void onLoginError(Throwable throwable, Response response) {
                try {
                    // Any failure here, including a null response or error body, falls through to
                    // the catch and shows the default text.
                    APIError apiError = APIError.parseFromJson(response.errorBody().string());
                    LoginInputFragment.this.showMessage(apiError.message);
                } catch (Exception ignored) {
                    // an unreadable error body shows the default communication-error text
                    LoginInputFragment.this.showMessage(null);
                }
            }

            @Override
            public void onLoginSuccess() {
                // The remote-key launch request is sent before the host is told that login has
                // finished.
                requestRemoteKeyLaunch();
                notifyLoginCompleted();
            }

            @Override
            public void onLoginFinished() {
                LoginInputFragment.this.hideProgress();
            }

            @Override
            public void onSessionCreateError(Throwable throwable) {
                LoginInputFragment.this.showError(throwable);
            }
        });
    }

    /**
     * Null-safe because it can run from asynchronous callbacks after onDetach.
     */
    private void notifyLoginCompleted() {
        if(listener != null)
            listener.onLoginFinished();
    }

    /**
     * Sends the purchase user id with every receipt id; the result arrives on the main thread at
     * onAmazonLoginReady or onAmazonLoginError.
     */
    private void requestAmazonLogin(String amazonUserId, List<String> receiptIds) {
        subscriptions.add(AmazonIapApi.loginWithAmazonIap(getContext(), amazonUserId, receiptIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAmazonLoginReady, this::onAmazonLoginError));
    }

    private void sendMailValidation() {
        // Progress shown here is hidden by whichever of onMailValidationSuccess or
        // onMailValidationError runs.
        resetProgress();

        MailValidationRequest mailValidationReq = new MailValidationRequest();
        mailValidationReq.email = loginText;
        mailValidationReq.password = passwordText;

        subscriptions.add(createValidationCompletable(mailValidationReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMailValidationSuccess, this::onMailValidationError));
    }

    private Completable createValidationCompletable(MailValidationRequest mailValidationReq) {
        // メールアドレスとパスワードのバリデーション
        ValidateManager validateManager = new ValidateManager(getContext());
        // Completable.create defers validateInputs until subscription, so the checks run on the io
        // scheduler.
        return Completable.create(subscriber->validateInputs(validateManager,mailValidationReq,subscriber));
    }

    /**
     * Gathers both results into one ValidateException so the email and password messages can show
     * together; a nonempty message means invalid. Example: a valid email with a failing password
     * gives an exception with only passwordMessage set, which is passed to onError.
     */
    private static void validateInputs(ValidateManager validate,
                                       MailValidationRequest mailValidationReq,
                                       CompletableSubscriber subscriber){
        String emailMsg = validate.validateEmail(mailValidationReq.email);
        String passwordMsg = validate.validatePassword(mailValidationReq.password);
        ValidateException exception = null;
        if(!TextUtils.isEmpty(emailMsg)){
            exception = new ValidateException("");
            exception.emailMessage = emailMsg;
        }
        if(!TextUtils.isEmpty(passwordMsg)){
            if(exception == null)
                exception = new ValidateException("");
            exception.passwordMessage = passwordMsg;
        }
        if(exception == null) {
            subscriber.onCompleted();
        }else {
            subscriber.onError(exception);
        }
    }

    /**
     * Re-enables the loginText view, which the validation error path disables.
     */
    private void onMailValidationSuccess() {
        hideProgress();
        binding.loginText.setEnabled(true);
        binding.loginText.setFocusable(true);
    }

    private void onMailValidationError(Throwable t) {
        hideProgress();
        // Both inputs are first reset to the default look, and only then are the new messages
        // applied.
        binding.subtitleText.setText(null);
        binding.subtitleText.setVisibility(View.GONE);
        binding.buttonFrame.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_input_default, null));
        binding.hintText.setText(null);
        binding.hintText.setVisibility(View.GONE);
        binding.footerFrame.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_input_default, null));
        if(t instanceof ValidateException) {
            // Each message is applied only if that input was supplied, so a null loginText leaves
            // the email area in its reset state.
            if(loginText != null) {
                binding.subtitleText.setText(((ValidateException) t).emailMessage);
                if(TextUtils.isEmpty(((ValidateException) t).emailMessage)) {
                    binding.subtitleText.setVisibility(View.GONE);
                    binding.buttonFrame.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_input_default, null));
                }else {
                    binding.subtitleText.setVisibility(View.VISIBLE);
                    binding.titleText.setVisibility(View.GONE);
                    binding.buttonFrame.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_input_error, null));
                }
            }
            if(passwordText != null) {
                binding.hintText.setText(((ValidateException) t).passwordMessage);
                if(TextUtils.isEmpty(((ValidateException) t).passwordMessage)) {
                    binding.hintText.setVisibility(View.GONE);
                    binding.footerFrame.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_input_default, null));
                }else {
                    binding.hintText.setVisibility(View.VISIBLE);
                    binding.titleText.setVisibility(View.GONE);
                    binding.footerFrame.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_input_error, null));
                }
            }
            // Any validation failure leaves loginText disabled until a later validation succeeds.
            binding.loginText.setEnabled(false);
            binding.loginText.setFocusable(false);
        } else {
            // Errors other than validation errors go to the inherited showError.
            showError(t);
        }
    }

    private void onAmazonLoginReady(LoginAmazonIapResponse response){
        // On a set-top box, a paid-user capability broadcast is sent before the token exchange.
        if(HuluUtils.isSetTopBox()){
            Log.debug(LoginInputFragment.class.getSimpleName(),"[sendBroadcastCapabilities] context="+getContext()+", isPaidUser="+true);
            AmazonUtils.sendCapabilitiesBroadcast(getContext(), true);
        }
        loginWithAmazonToken(response);
    }

    private void onAmazonLoginError(Throwable throwable) {
        hideProgress();
        showError(throwable);
    }

    /**
     * Both remote-key launch results are ignored.
     */
    private static void onRemoteKeyLaunchSuccess() {
        // nop
    }

    private static void onRemoteKeyLaunchError(Throwable throwable) {
        // nop
    }

    private void onAuthTokenReceived(LoginAmazonIapResponse response, UserToken userToken) {
        // Both tokens are stored even when id is 0; only a nonzero id saves the user token and
        // continues, otherwise progress is hidden with no message.
        PreferenceUtil.setAuthToken(getContext(), userToken.gaia_token);
        PreferenceUtil.setSessionToken(getContext(), userToken.session_token);
        if(userToken.id != 0) {
            userToken.save(getContext());
            handleAmazonLoginResult(response);
        }else {
            hideProgress();
        }
    }

    private void onAuthTokenError(Throwable throwable) {
        hideProgress();
        showError(throwable);
    }

    /**
     * Finishes only when there is an account and at least one profile. An account with no profiles
     * shows the no-profile message, and with no account nothing more is shown.
     */
    private void handleAmazonLoginResult(LoginAmazonIapResponse response) {
        hideProgress();
        requestRemoteKeyLaunch();
        if(response.getAccount() != null) {
            if(response.getProfiles() == null || response.getProfiles().size() == 0) {
                showMessage(getString(R.string.login_no_profile));
            }else {
                notifyLoginCompleted();
            }
        }
    }

    private void loginWithAmazonToken(LoginAmazonIapResponse tokenData) {
        // tokenData is captured in the lambda so that onAuthTokenReceived can later check its
        // account and profiles.
        subscriptions.add(LoginApi.requestAuthTokenByAccessToken(tokenData.getAccessToken(), getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userToken->onAuthTokenReceived(tokenData,userToken), this::onAuthTokenError));
    }

    private void requestRemoteKeyLaunch() {
        // Runs only when DataManager reports a launch through the button. It sends the main
        // profile's id when there is one, plus ANDROID_ID. The subscription is not added to
        // subscriptions, so onPause does not cancel it.
        if(DataManager.getInstance().isLaunchedBySButton()) {
            try {
                JSONObject bodyData = new JSONObject();
                UserToken token = UserToken.load(getContext());
                if(token != null && token.getMainProfile() != null)
                    bodyData.put("account_id", token.getMainProfile().uuid_in_schema);
                bodyData.put("sony_device_id", Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
                RemoteKeyLaunchApi.requestRemoteKeyLaunch(true, bodyData, getContext())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(LoginInputFragment::onRemoteKeyLaunchSuccess, LoginInputFragment::onRemoteKeyLaunchError);
            } catch (JSONException e) {
                // A failed JSON put is only printed, and no request is sent.
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs amazonUserId to be set already by requestUserData.
     */
    private void queryPurchaseUpdates(){
        AmazonIapHelper helper = new AmazonIapHelper(getContext());
        helper.requestPurchaseUpdates(new PurchaseUpdatesListener() {
            @Override
            public void onFailure(String message) {
                hideProgress();
                showMessage(message);
            }

            @Override
            public void onSuccess(List receipts) {
                // Every receipt id, canceled ones included, goes into the request, and the first
                // active receipt triggers it. Example: [A canceled, B active] gives receiptIds [A,
                // B] and receiptId B.
                List receiptIds = new ArrayList<>();
                Receipt receipt;
                for(Object o:receipts){
                    receipt = (Receipt) o;
                    receiptIds.add(receipt.getReceiptId());
                }
                // the first receipt that is not canceled is used for login
                for(Object o:receipts){
                    receipt = (Receipt) o;
                    if(!receipt.isCanceled()){
                        LoginInputFragment.this.receiptId = receipt.getReceiptId();
                        LoginInputFragment.this.requestAmazonLogin(amazonUserId,receiptIds);
                        return;
                    }
                }
                // Reached with an empty list or when every receipt is canceled.
                hideProgress();
                showMessage(getString(R.string.amazon_receipt_not_found));
            }
        });
    }

    private void requestUserData(){
        setProgressVisible(false);
        AmazonIapHelper helper = new AmazonIapHelper(getContext());
        helper.requestUserData(new UserDataListener() {
            @Override
            public void onFailure(String message) {
                hideProgress();
                showMessage(message);
            }

            @Override
            public void onSuccess(String userId,String marketPlace) {
                amazonUserId = userId;
                queryPurchaseUpdates();
            }
        });
    }

    private void setupViews() {
        binding.setFragment(this);
        // The second action is shown only on a set-top box with no receipt id.
        binding.secondActionText.setVisibility(HuluUtils.isSetTopBox()&&TextUtils.isEmpty(receiptId)?View.VISIBLE:View.GONE);
        if(fromMail) {
            binding.buttonFrame.requestFocus();
        }else {
            binding.footerFrame.requestFocus();
        }

        binding.buttonFrame.setOnClickListener(this);
        binding.overlayFrame.setOnClickListener(this);
        binding.footerFrame.setOnClickListener(this);

        binding.noticeText.setText(loginText);

        // The password starts masked, which matches passwordVisible starting false; a null or
        // empty password is set as it is.
        if(!TextUtils.isEmpty(passwordText)){
            StringBuilder mask = new StringBuilder();
            for (int i = 0; passwordText.length() > i; i++){
                mask.append("*");
            }
            binding.linkText.setText(mask);
        }else{
            binding.linkText.setText(passwordText);
        }
    }
}
