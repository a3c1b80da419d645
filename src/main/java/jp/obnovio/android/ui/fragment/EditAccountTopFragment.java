/*
 * Hosts a password prompt as a child fragment and switches that child among password input,
 * password-forget and mail-input screens. Every switch goes through replaceChildFragment, which
 * replaces the child in R.id.Y2 and adds the transaction to the back stack. A submitted password
 * goes to the attached PasswordInputListener when the context implements it. Otherwise AuthApi
 * checks it, the returned token is saved, and an EditAccountActivity host is asked to show account
 * editing. The email field is shared by the mail and forget screens, and key and back events go to
 * the current child when it implements the matching interface.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.obnovio.android.R;
import jp.obnovio.android.api.auth.AuthApi;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.databinding.FragmentEditAccountTopBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.PostAuthAuthorizationsAccountResponseEntity;
import jp.obnovio.android.ui.activity.EditAccountActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EditAccountTopFragment extends BaseFragment implements InputPasswordFragment.OnFragmentInteractionListener, FragmentKeyDispatcher, PasswordForgetFragment.Listener, FragmentBackPressedDelegator, InputMailFragment.OnFragmentInteractionListener {

    /**
     * Kept so async auth results and key handling can reach the password child; a new one is
     * created on each onCreateView.
     */
    private FragmentEditAccountTopBinding binding;
    private InputPasswordFragment passwordFragment;
    /**
     * Last text reported by the mail screen; each forget screen opened from onTextChanged receives
     * it, and onCancel uses it when it has to build a new password child.
     */
    private String email;
    private PasswordInputListener listener;

    public static EditAccountTopFragment newInstance() {
        return new EditAccountTopFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_account_top, container, false);
        }
        // A fresh password child with an empty initial value replaces any earlier one each time
        // the view is created.
        passwordFragment = InputPasswordFragment.newInstance("", true);
        passwordFragment.setListener(this);
        replaceChildFragment(passwordFragment, "INPUT_PASSWORD");
        binding.titleLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordForgetFragment();
            }
        });
        return binding.getRoot();
    }

    /**
     * Besides swapping the child, this hides contentContainer and shows headerContainer; onCancel
     * reverses both. The forget screen reuses the INPUT_PASSWORD tag.
     */
    private void showPasswordForgetFragment() {
        PasswordForgetFragment fragment = AccountPasswordForgetFragment.newInstance(email);
        fragment.setListener(this);
        replaceChildFragment(fragment, "INPUT_PASSWORD");
        binding.contentContainer.setVisibility(View.GONE);
        binding.headerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener comes only from the attached context; when it does not implement
        // PasswordInputListener, onPasswordSubmitted checks the password itself.
        if(context instanceof PasswordInputListener) this.listener = (PasswordInputListener) context;
    }

    @Override
    public void onPasswordSubmitted(String password) {
        if(listener != null) {
            listener.onPasswordEntered(password);
        } else {
            submitAuthorization(password);
        }
    }

    /**
     * resetProgress before the request and hideProgress in both callbacks bracket the call. The
     * request runs on the io scheduler with results delivered on the main thread so views can be
     * touched. The getContext checks skip context work if a result arrives after the fragment is
     * detached.
     */
    private void submitAuthorization(String password) {
        resetProgress();
        AuthApi.checkAuthorizations(password, getContext()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PostAuthAuthorizationsAccountResponseEntity>() {
            @Override
            public void call(PostAuthAuthorizationsAccountResponseEntity response) {
                if (getContext() != null) {
                    PreferenceUtil.setAuthToken(getContext(), response.getAccessToken());
                }
                if (getActivity() instanceof EditAccountActivity) {
                    ((EditAccountActivity)getActivity()).showAccountEdit();
                }
                hideProgress();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                hideProgress();
                if (getContext() != null) {
                    // The failure becomes a display message shown on the password child, not in
                    // this fragment.
                    String message = APIError.fromThrowable(getContext(), e).getDisplayMessage(getContext());
                    passwordFragment.setErrorMessage(message);
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events go to whichever fragment sits in progressContainer if it implements
        // FragmentKeyDispatcher; a right press on titleLabel instead moves focus to the password
        // child's default field.
        Fragment fragment = getChildFragmentManager().findFragmentById(binding.progressContainer.getId());

        if (binding.titleLabel.hasFocus()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                passwordFragment.focusDefaultField();
                return true;
            }
        } else {
            if (fragment instanceof FragmentKeyDispatcher) {
                return ((FragmentKeyDispatcher) fragment).dispatchKeyEvent(event);
            }
        }
        return false;
    }

    @Override
    public void onTextSubmitted(String email) {
        // Seeds the forget screen with the stored email, first turning null into an empty string.
        if (this.email == null) this.email = "";
        PasswordForgetFragment fragment = AccountPasswordForgetFragment.newInstance(this.email);
        fragment.setListener(this);
        replaceChildFragment(fragment, "INPUT_PASSWORD");
    }

    @Override
    public void onTextChanged(String text) {
        // Called when the mail screen's footer is clicked: the email is stored and the child is
        // replaced with a new forget screen holding that text.
        this.email = text;
        PasswordForgetFragment fragment = AccountPasswordForgetFragment.newInstance(text);
        fragment.setListener(this);
        replaceChildFragment(fragment, "INPUT_PASSWORD");
    }
    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public void onResetRequested(String email) {
        InputMailFragment fragment = InputMailFragment.newInstance(email);
        fragment.setListener(this);
        replaceChildFragment(fragment, "LANDING_INPUT_MAIL");
    }

    @Override
    public void onCancel() {
        // Reuses the existing password child when there is one, so the stored email is used only
        // when a new one must be built; the container visibility set by showPasswordForgetFragment
        // is then reversed.
        if (this.passwordFragment == null) this.passwordFragment = InputPasswordFragment.newInstance(this.email, true);
        this.passwordFragment.setListener(this);
        replaceChildFragment(this.passwordFragment, "INPUT_PASSWORD");
        binding.contentContainer.setVisibility(View.VISIBLE);
        binding.headerContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        Fragment content = getChildFragmentManager().findFragmentById(R.id.Y2);
        if (content instanceof FragmentBackPressedDelegator){
            return ((FragmentBackPressedDelegator) content).onBackPressed();
        }
        return false;
    }

    @Override
    public boolean onBackRequested() {
        return false;
    }

    /**
     * Each replacement goes on the back stack so it can be popped; commit is asynchronous, so the
     * new child cannot be found by id immediately after this returns.
     */
    private void replaceChildFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.Y2, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Optional host callback; when the attached context implements it, the host handles
     * authorization instead of this fragment.
     */
    public interface PasswordInputListener {
        void onPasswordEntered(String password);
    }

}
