/*
 * Confirmation dialog that shows a user's name and icon from its arguments. The background and the
 * back button only dismiss. The confirm button dismisses and then calls the listener's onConfirm.
 * showDialog applies the no-title style before showing under the class tag.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import jp.obnovio.android.databinding.FragmentWatchPartyUserKickDilalogBinding;
import jp.obnovio.android.utils.Utils;

public class WatchPartyUserKickDialogFragment extends BaseDialogFragment {

    private static final String TAG = WatchPartyUserKickDialogFragment.class.getSimpleName();

    private FragmentWatchPartyUserKickDilalogBinding binding;

    public interface OnClickListener {
        void onConfirm();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private OnClickListener listener;

    /**
     * Both values come from the arguments in onCreate and stay null if none were supplied.
     */
    private String userName;

    private String iconUrl;

    private void onBackClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(View view) {
        // Dismisses first, so the listener runs after the dialog has been asked to close; with no
        // listener the tap only closes it.
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    public float getDimAmount() {
        // Dims the screen behind the dialog to 90 percent.
        return 0.9f;
    }

    public static WatchPartyUserKickDialogFragment newInstance(String userName, String iconUrl) {
        WatchPartyUserKickDialogFragment fragment = new WatchPartyUserKickDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        bundle.putString("iconUrl", iconUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    public WatchPartyUserKickDialogFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            userName = bundle.getString("userName");
            iconUrl = bundle.getString("iconUrl");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentWatchPartyUserKickDilalogBinding.inflate(inflater, container, false);

        Utils.setTextOrHide(binding.fifthTextView, userName);
        Utils.loadImage(binding.imageView, iconUrl);

        binding.frameContainer.setOnClickListener(this::onCloseClicked);
        binding.firstTextView.setOnClickListener(this::onBackClicked);
        binding.thirdTextView.setOnClickListener(this::onConfirmClicked);

        return binding.getRoot();
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public void showDialog(@NonNull FragmentManager manager) {
        // setStyle must precede show for the no-title style to take effect.
        setStyle(STYLE_NO_TITLE, 0);
        show(manager, TAG);
    }
}
