/*
 * Bottom sheet showing watch-party terms with a name field and an agree button. onCreateView
 * pre-fills the name from the stored watch-party user, makes the embedded link open a web page
 * through a ScreenTransition host, and wires the controls. Agree passes a non-empty name to the
 * listener without dismissing; a background tap dismisses.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentWatchPartyTermBinding;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.watchparty.WatchPartyUser;
import jp.obnovio.android.watchparty.WatchPartyUserManager;

public class WatchPartyTermFragment extends BaseBottomSheetDialogFragment {

    private FragmentWatchPartyTermBinding binding;

    private WatchPartyTermListener listener;

    /**
     * Underlines wp_message_02 inside wp_description in the globalArea colour. The description
     * must contain that text, because indexOf gives -1 otherwise and setSpan rejects a negative
     * start.
     */
    private SpannableString buildLinkText() {
        String text = getString(R.string.wp_description);
        String linkText = getString(R.string.wp_message_02);
        SpannableString spannableString = new SpannableString(text);

        int start = text.indexOf(linkText);
        int end = start + linkText.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // instanceof also fails for a null activity, so taps after detach are ignored.
                if (getActivity() instanceof ScreenTransition) {
                    ((ScreenTransition) (getActivity())).openUrl(getString(R.string.single_webview));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (getContext() == null) {
                    return;
                }
                ds.setColor(ContextCompat.getColor(getContext(), R.color.globalArea));
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public WatchPartyTermFragment() {
        super();
    }

    public static WatchPartyTermFragment newInstance() {
        return new WatchPartyTermFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = FragmentWatchPartyTermBinding.inflate(inflater, container, false);

        // Called after binding is assigned; with no stored user the field keeps whatever the
        // layout provides, unlike the start form's default name.
        fillUserName();

        binding.frameContainer.setOnClickListener(this::onCloseClicked);
        binding.secondTextView.setText(buildLinkText());
        // Needed for the ClickableSpan to receive taps.
        binding.secondTextView.setMovementMethod(LinkMovementMethod.getInstance());
        binding.firstTextView.setOnClickListener(this::onAgreeClicked);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public interface WatchPartyTermListener {
        void onAgree(@NonNull String name);
    }

    public void setListener(WatchPartyTermListener listener) {
        this.listener = listener;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onAgreeClicked(View view) {
        // Stops when the view is gone or no listener is set. An empty name is ignored, but
        // whitespace-only text passes because isEmpty checks only length. The sheet stays open;
        // closing is left to the listener.
        if (binding == null || binding.editText.getText() == null || listener == null) {
            return;
        }
        String name = binding.editText.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            listener.onAgree(name);
        }
    }

    private void fillUserName() {
        if (binding == null) {
            return;
        }

        // Pre-fills only when both a current profile and a stored user exist, and closes the
        // manager after the lookup.
        UserProfile profile = DataManager.peekInstance().getCurrentProfile();
        if (profile != null) {
            WatchPartyUserManager manager = new WatchPartyUserManager();
            WatchPartyUser user = manager.findByProfileId(profile.id);
            if (user != null) {
                binding.editText.setText(user.getName());
            }
            manager.close();
        }
    }
}
