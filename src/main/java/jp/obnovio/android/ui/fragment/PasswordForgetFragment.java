/*
 * Shows a password-reset screen for an e-mail address passed in through arguments, checks that
 * address when the view opens and again on submit, then sends the reset request. onCreate reads
 * the address and creates the subscription container, and onCreateView inflates the binding and
 * runs setupViews. Clicks on the three bound views either submit here or hand off to the Listener.
 * A submission merges the local check with the network request, and only when both complete does
 * it hide progress and show a toast, while the first error goes to showError. The Listener comes
 * from the host in onAttach or from setListener, and onDetach clears it.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;

import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.login.LoginApi;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.ValidateException;
import jp.obnovio.android.databinding.FragmentPasswordForgetBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.manager.ValidateManager;
import jp.obnovio.android.ui.view.HuluToast;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class PasswordForgetFragment extends BaseFragment
        implements View.OnClickListener, FragmentBackPressedDelegator {

    /**
     * Argument key under which createArguments stores the address that onCreate reads back into
     * mail.
     */
    protected static final String KEY_MAIL = "key_input_text_mail";
    private FragmentPasswordForgetBinding binding;
    private String mail;
    /**
     * Holds submit requests; onPause clears it so a pending request is dropped, and onDestroy
     * unsubscribes it for good.
     */
    private CompositeSubscription subscriptions;
    private Listener listener;

    /**
     * For subclasses building their arguments; a null mail leaves the field null, which setupViews
     * treats as the no-message case if the check fails.
     */
    protected static Bundle createArguments(String mail) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MAIL, mail);
        return bundle;
    }

    private void setupViews() {
        binding.progressContainer.requestFocus();
        binding.progressContainer.setOnClickListener(this);
        binding.emailText.setOnClickListener(this);
        binding.descriptionText.setOnClickListener(this);
        binding.errorText.setText(mail);
        // Checks the preset address once on open; emailText, whose click runs submit, is enabled
        // only when the check passes.
        validateEmail(mail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    binding.emailText.setEnabled(true);
                    binding.emailText.setFocusable(true);
                }, throwable -> {
                    binding.emailText.setEnabled(false);
                    binding.emailText.setFocusable(false);
                    // A null address or an error without text uses the v0 background and hides
                    // submitText; otherwise the ValidateException message from validateEmail is
                    // shown over the w0 background.
                    if (mail == null || throwable == null || TextUtils.isEmpty(throwable.getMessage())) {
                        binding.progressContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.v0, null));
                        binding.submitText.setVisibility(View.GONE);
                        binding.submitText.setText(null);
                    } else {
                        binding.progressContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.w0, null));
                        binding.submitText.setVisibility(View.VISIBLE);
                        binding.submitText.setText(throwable.getMessage());
                    }
                });
    }

    private void onResetSuccess() {
        hideProgress();
        showResetSent();
    }

    private void onResetError(Throwable error) {
        hideProgress();
        showError(error);
    }

    /**
     * Wraps LoginApi's reset call in a Completable that starts the call on each subscription and
     * forwards its completion or error; if building the JSON fails, the trace is printed and the
     * request goes out with whatever params holds.
     */
    private Completable requestPasswordReset(String email) {
        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Completable.create(subscriber ->
                LoginApi
                        .requestPasswordReset(PreferenceUtil.getAuthToken(getContext()), params, getContext())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                subscriber::onCompleted,
                                subscriber::onError
                        )
        );
    }

    /**
     * Reads the address from errorText rather than mail, so it sends what the view currently
     * shows. Completable.merge completes only after both the check and the request complete, and
     * passes the first error to onResetError.
     */
    private void submit() {
        String email = binding.errorText.getText().toString();
        List<Completable> completables = Arrays.asList(
                validateEmail(email),
                requestPasswordReset(email)
        );
        subscriptions.add(
                Completable.merge(completables)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onResetSuccess, this::onResetError)
        );
    }

    /**
     * Runs ValidateManager when subscribed; a non-empty message becomes a ValidateException
     * carrying that text, while null or empty means the address passed.
     */
    private Completable validateEmail(String email) {
        ValidateManager validateManager = new ValidateManager(getContext());
        return Completable.create(subscriber -> {
            String error = validateManager.validateEmail(email);
            if (!TextUtils.isEmpty(error)) {
                subscriber.onError(new ValidateException(error));
            } else {
                subscriber.onCompleted();
            }
        });
    }

    protected void showResetSent() {
        if (getActivity() != null){
            showToast(HuluToast.createToastInfo("password_remind", getString(R.string.E2)));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements Listener is picked up here; otherwise setListener must supply one
        // before onClick or onBackPressed, which call it without a null check.
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.progressContainer) {
            listener.onResetRequested(binding.errorText.getText().toString());
        } else if (v == binding.emailText) {
            submit();
        } else if (v == binding.descriptionText) {
            listener.onCancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(KEY_MAIL)) {
            mail = getArguments().getString(KEY_MAIL);
        }
        subscriptions = new CompositeSubscription();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses an existing binding when the view is recreated; setupViews runs each time and
        // repeats the address check.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_password_forget, container, false);
        }
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscriptions != null) {
            // clear cancels running requests but, unlike unsubscribe in onDestroy, leaves the
            // container usable for submits after resuming.
            subscriptions.clear();
        }
    }

    @Override
    public boolean onBackPressed() {
        listener.onCancel();
        return true;
    }

    public interface Listener {

        void onCancel();

        void onResetRequested(String mail);
    }
}
