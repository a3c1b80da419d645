/*
 * Completion screen shown after sign-up. It fills in the mail address, the name and the payment
 * method passed through newInstance. In the TVOD case it swaps several texts, hides the
 * subscription note and relabels the continue button. Tapping that button reports isTvod to the
 * listener set by the host.
 */
package jp.obnovio.android.feature.signup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentRegisterWelcomeBinding;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.ui.fragment.BaseFragment;

/**
 * 完了画面.
 */
public class RegisterWelcomeFragment extends BaseFragment {

    private FragmentRegisterWelcomeBinding binding;
    /**
     * Held only in this field, not in the arguments. A recreated fragment has no listener until
     * the host calls setListener again.
     */
    private Listener listener;

    private String paymentMethod;
    private String mailAddress;
    private String firstName;
    private String lastName;
    private boolean isTvod;

    /**
     * All five values go into the arguments bundle so they survive recreation. onCreate reads them
     * back with the same keys.
     */
    public static RegisterWelcomeFragment newInstance(
            String paymentMethod, String mailAddress, String firstName, String lastName, boolean isTvod) {
        RegisterWelcomeFragment fragment = new RegisterWelcomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("payment_method", paymentMethod);
        bundle.putString("mail_address", mailAddress);
        bundle.putString("first_name", firstName);
        bundle.putString("last_name", lastName);
        bundle.putBoolean("is_tvod", isTvod);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments() throws if the fragment was not built through newInstance. A missing
        // string key yields null and a missing boolean yields false.
        paymentMethod = requireArguments().getString("payment_method");
        mailAddress = requireArguments().getString("mail_address");
        firstName = requireArguments().getString("first_name");
        lastName = requireArguments().getString("last_name");
        isTvod = requireArguments().getBoolean("is_tvod");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRegisterWelcomeBinding.inflate(inflater, container, false);
        binding.description.mailAddressText.setText(getString(R.string.signup_keyword_for_welcome, mailAddress));
        Context context = getContext();
        if (context != null) {
            // Name order depends on locale. With firstName "A" and lastName "B", English passes
            // (A, B) to the format and other locales pass (B, A). With no context, the layout's
            // default text stays.
            if (LocaleManager.isEnglish(context)) {
                binding.description.nameText.setText(getString(R.string.signup_name_welcome, firstName, lastName));
            } else {
                binding.description.nameText.setText(getString(R.string.signup_name_welcome, lastName, firstName));
            }
        }
        binding.description.paymentMethodText.setText(getString(R.string.signup_payment_methodkeyword, paymentMethod));
        // Only the TVOD case changes these four views; otherwise the layout's own texts and the
        // visible subscription note are kept.
        if (isTvod) {
            binding.description.welcomeText.setText(R.string.signup_welcome_avod);
            binding.description.paymentNoticeText.setText(R.string.signup_start_payment);
            binding.description.subscriptionNote.setVisibility(View.GONE);
            binding.fRegisterWelcomeButton.setText(R.string.signup_goto_checkout_payment);
        }
        showCancelBadge();
        binding.fRegisterWelcomeButton.setOnClickListener(this::onContinueClicked);
        return binding.getRoot();
    }

    private void onContinueClicked(View view) {
        notifyListener();
    }

    private void notifyListener() {
        // With no listener set, the tap is silently ignored.
        if (listener != null) {
            listener.onWelcomeConfirmed(isTvod);
        }
    }

    private void showCancelBadge() {
        // The logo switches to the canceled icon only when a main profile exists and is marked
        // canceled; otherwise the layout's logo stays.
        UserProfile userProfile = UserToken.getInstance(getContext()).mainProfile;
        if (userProfile != null && userProfile.isCanceled() && getContext() != null) {
            binding.fRegisterWelcomeImageLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_login_cancel));
        }
    }

    public interface Listener {
        void onWelcomeConfirmed(boolean isTvod);
    }
}
