/*
 * Shows a password entry screen for an account. On each resume it fetches the current profile's
 * account email and shows it in the title view. The submit button sends the typed password to an
 * authorization call; a successful reply stores the returned access token and reports to the
 * callback with the request code given at creation, while an error goes to showError. Requests run
 * on the IO scheduler, deliver on the main thread, and are tracked in a CompositeDisposable that
 * exists only from onStart to onStop; the callback comes from the parent fragment first, else from
 * the host context, and is dropped on detach.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentAccountPasswordBinding;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.api.GetAccountProfileResponseEntity;
import jp.obnovio.android.model.api.PostAuthAuthorizationsAccountResponseEntity;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class AccountPasswordFragment extends BaseFragment implements FAEventListener {
    public static final String TAG = "AccountPasswordFragment";

    /**
     * Bundle key that carries the request code from the factory methods to onCreate.
     */
    private static final String ARGUMENT_REQUEST_CODE = "request_code";

    private AccountPasswordCallback callback;

    private FragmentAccountPasswordBinding binding;
    private CompositeDisposable disposables;

    /**
     * Read in onCreate and handed back unchanged to onAccountPasswordChanged; it is -1 when the
     * fragment is built through newInstance.
     */
    private int requestCode;

    /**
     * Implemented by the parent fragment or the host; onShowMessage receives the forgot-password
     * URL, or null when the user cancels.
     */
    public interface AccountPasswordCallback {
        void onShowMessage(String url);

        void onAccountPasswordChanged(int requestCode);
    }

    public static AccountPasswordFragment newInstance() {
        return newInstanceWithRequestCode(-1);
    }

    public static AccountPasswordFragment newInstanceWithRequestCode(int requestCode) {
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_REQUEST_CODE, requestCode);
        AccountPasswordFragment fragment = new AccountPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments were set, so instances must come from
        // newInstance or newInstanceWithRequestCode.
        requestCode = requireArguments().getInt(ARGUMENT_REQUEST_CODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding lives until onDestroyView, which is why the async handlers and the text
        // watcher check it for null: replies can arrive after the view is gone.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account_password, container, false);

        setupListeners();

        return binding.getRoot();
    }

    private void trackButtonClick() {
        if (binding == null) return;

        Bundle bundle = new Bundle();
        bundle.putString("button_name", (String) binding.submitButton.getText());
        bundle.putString("screen_name", getScreenName());
        bundle.putString("service_name", isStoreMode() ? "HuluStore" : "Hulu");
        FAEventManager.logEvent(getString(R.string.fa_event_button_click), bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the cast button setup done in setupListeners before the binding is released.
        Utils.clearCastButtonListener(binding.toolbar.submitButton);
        this.binding = null;
    }

    @Override public void onButtonEvent(int type, String param, Object event) {
        sendButtonEvent(type, param, event);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        final Fragment parentFragment = getParentFragment();
        // The parent fragment wins over the activity, so a nested instance reports to its parent
        // even when the activity also implements the interface.
        if (parentFragment instanceof AccountPasswordCallback) {
            this.callback = (AccountPasswordCallback) parentFragment;
        }  else if (context instanceof AccountPasswordCallback) {
            this.callback = (AccountPasswordCallback) context;
        } else {
            Log.warn(TAG, "コールバックが未実装です");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The email is reloaded on every resume; with no current profile the title is left
        // untouched.
        final UserProfile profile = DataManager.peekInstance().getCurrentProfile();
        if (profile != null) {
            loadAccountEmail(profile.uuid_in_schema);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        FAScreenManager.trackScreen(getActivity(), getScreenName());
        // Input mode is ADJUST_NOTHING while the screen is started, and onStop sets ADJUST_RESIZE
        // again.
        setSoftInputMode2(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // A fresh composite is needed on every start because onStop clears the old one and
        // discards it.
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onStop() {
        super.onStop();
        setSoftInputMode2(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (disposables != null) {
            // Clearing disposes pending requests so their handlers do not run after stop; with the
            // field null, later subscriptions go untracked, which onSubscribe and login allow for.
            disposables.clear();
            disposables = null;
        }
    }

    @Override public String getScreenName() {
        return getString(R.string.fa_screen_name_account_password_login);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded() && isVisibleToUser) {
            // Logs the accounts-tab screen name, not getScreenName, when the fragment becomes the
            // visible page.
            FAScreenManager.trackScreen(getActivity(), getString(R.string.fa_screen_name_accounts_tab));
        }
    }

    private void setSoftInputMode2(int mode) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().setSoftInputMode(mode);
        }
    }

    private void loadAccountEmail(final String userUUID){
        Context context = getContext();
        if (context == null) return;

        Api.getAccountProfile(userUUID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAccountProfileResponseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // When the fragment is stopped the request is not tracked and runs to the
                        // end; the isAdded and binding checks in onNext and onError cover that.
                        if (disposables != null)
                            disposables.add(d);
                    }

                    @Override
                    public void onNext(GetAccountProfileResponseEntity entity) {
                        if (!isAdded()) return;
                        if (binding == null) return;
                        binding.titleView.setText(entity.getEmail());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isAdded()) return;
                        if (binding == null) return;
                        // On failure the title is emptied rather than left showing an earlier
                        // email.
                        binding.titleView.setText(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void login() {
        Context context = getContext();
        if (context == null || binding == null) return;

        hideKeyboard();

        // Sends the password text exactly as typed; nothing here checks it for emptiness first.
        Disposable disposable = Api.postAuthAuthorizationsAccount(
                binding.passwordInput.contentLayout.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAuthSuccess, this::onAuthError);
        // A login started while stopped is left untracked and cannot be cancelled by onStop.
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void hideKeyboard() {
        if (getActivity() == null || binding == null) return;

        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(binding.passwordInput.contentLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void setupListeners() {
        if (binding == null) return;

        binding.submitButton.setOnClickListener(this::onLoginClicked);

        // The input's title view works as the clear control, and it is shown only while the field
        // holds text.
        binding.passwordInput.titleView.setOnClickListener(v -> onClearClicked(v));
        binding.passwordInput.contentLayout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (binding == null) return;

                // For example, typing "a" makes the clear control visible, and deleting back to an
                // empty field hides it again.
                if (s.toString().isEmpty()) {
                    binding.passwordInput.titleView.setVisibility(View.GONE);
                } else {
                    binding.passwordInput.titleView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.forgotPasswordView.setOnClickListener(this::onForgotPasswordClicked);

        // The toolbar's title view works as the cancel control.
        binding.toolbar.titleView.setOnClickListener(v -> onCancelClicked(v));

        if (getActivity() != null)
            Utils.initCastButton(getActivity(), binding.toolbar.submitButton, Utils.getThemeAttrData(getActivity().getTheme(), R.attr.btn_cast_color), this);
    }

    private void onAuthSuccess(PostAuthAuthorizationsAccountResponseEntity entity) {
        if (!isAdded()) return;

        // The token is saved before the callback fires, so the callback's receiver can already
        // read it.
        PreferenceUtil.setAccessToken(Application.getInstance(), entity.getAccessToken());
        if (callback != null)
            callback.onAccountPasswordChanged(requestCode);
    }

    private void onAuthError(Throwable e) {
        if (!isAdded()) return;

        Log.error(TAG, "getAccountAuthorizations onError() : " + e.getMessage());
        showError(e);
    }

    private void onLoginClicked(View v) {
        // A login tap logs two analytics events, one through sendButtonEvent and one through
        // trackButtonClick, before the request starts.
        sendButtonEvent(1203, (String) binding.submitButton.getText(), null);
        trackButtonClick();
        login();
    }

    private void onCancelClicked(View v) {
        sendButtonEvent(10002, getString(R.string.common_toolbar_cancel), null);
        if (callback == null) return;
        // Passing null tells the receiver this was a cancel, as opposed to the URL passed for a
        // forgotten password.
        callback.onShowMessage(null);
    }

    private void onClearClicked(View v) {
        if (binding == null) return;

        binding.passwordInput.contentLayout.setText("");
    }

    private void onForgotPasswordClicked(View v) {
        // With no view the analytics event is skipped, but the callback still receives the URL.
        if (binding != null)
            sendButtonEvent(1204, (String) binding.forgotPasswordView.getText(), null);

        if (callback == null) return;

        callback.onShowMessage(Utils.buildAccountUrl(getString(R.string.account_basic_info_password_forgot_url)));
    }
}
