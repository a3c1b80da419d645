/*
 * Shows a full-screen terms-of-use dialog that reports the user's choice to an optional Listener.
 * A checkbox sets the enabled and focusable state of the button wired to onAgreeClick, and the
 * other button reports a decline. Links in the agreement text open a TextDocumentActivity for the
 * clicked URL. Without a listener, both buttons do nothing.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import jp.obnovio.android.R;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.databinding.DialogTermsOfUseBinding;
import jp.obnovio.android.feature.textdoc.TextDocumentActivity;
import jp.obnovio.android.feature.textdoc.UrlDocument;

public class TermsOfUseDialogFragment extends DialogFragment {

    private DialogTermsOfUseBinding binding;
    /**
     * The listener is a plain field kept in neither arguments nor saved state. After the system
     * recreates the fragment it stays null until setListener is called again.
     */
    private Listener listener;

    public static TermsOfUseDialogFragment newInstance() {
        TermsOfUseDialogFragment fragment = new TermsOfUseDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.FullScreenDialog);
        Window window = dialog.getWindow();
        // getWindow can return null, so the title feature and fullscreen flags are applied only
        // when a window exists.
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_terms_of_use, container, false);

        // negativeButton calls onAgreeClick and positiveButton calls onDeclineClick, so the
        // checkbox gates negativeButton.
        binding.negativeButton.setOnClickListener(this::onAgreeClick);
        binding.positiveButton.setOnClickListener(this::onDeclineClick);
        binding.agreeCheckBox.setOnCheckedChangeListener(this::onCheckedChanged);
        binding.termsAgreementView.setOnLinkClickListener(this::onLinkClick);
        Utils.setupDocumentLink(requireActivity(), binding.termsAgreementView);

        return binding.getRoot();
    }

    private void onAgreeClick(@NonNull View v) {
        if (listener != null) {
            listener.onAgree();
        }
    }

    private void onDeclineClick(@NonNull View v) {
        if (listener != null) {
            listener.onDecline();
        }
    }

    private void onCheckedChanged(@NonNull CompoundButton buttonView, boolean isChecked) {
        setAgreeButtonEnabled(isChecked);
    }

    /**
     * Focusability follows the enabled state, so a disabled agree button cannot take focus. Until
     * the checkbox first changes, the button keeps the state set by the layout.
     */
    private void  setAgreeButtonEnabled(boolean isAgreed) {
        binding.negativeButton.setEnabled(isAgreed);
        binding.negativeButton.setFocusable(isAgreed);
    }

    private void onLinkClick(@NonNull String url) {
        // A detached fragment has no context, so the click is dropped then instead of starting the
        // document screen.
        if (getContext() != null) {
            TextDocumentActivity.start(getContext(), new UrlDocument(url));
        }
    }

    public interface Listener {
        void onAgree();

        void onDecline();
    }
}
