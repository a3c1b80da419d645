/*
 * Share step of the start flow: it shows the room key and the watch URL passed in the arguments.
 * One button copies the share text to the clipboard with a toast, and another reports confirm to
 * the listener. Tapping the background container reports close. Arguments are read in onCreate
 * before the view binds them.
 */
package jp.obnovio.android.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentWatchPartyStartSecondContentBinding;
import jp.obnovio.android.utils.ViewUtils;

public class WatchPartyStartSecondContentFragment extends BaseFragment {

    private FragmentWatchPartyStartSecondContentBinding binding;

    private WatchPartyStartSecondContentListener listener;

    /**
     * Stays 0 when no arguments were supplied.
     */
    private int roomKey;

    private String shareUrl;

    private String shareText;

    private void onCloseClicked(View view) {
        notifyClose();
    }

    private void onCopyClicked(View view) {
        copyShareText();
    }

    private void onShareClicked(View view) {
        notifyConfirm();
    }

    public WatchPartyStartSecondContentFragment() {
        super();
    }

    public static WatchPartyStartSecondContentFragment newInstance(int roomKey, String shareUrl, String shareText) {
        WatchPartyStartSecondContentFragment fragment = new WatchPartyStartSecondContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("roomKey", roomKey);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("shareText", shareText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            roomKey = bundle.getInt("roomKey");
            shareUrl = bundle.getString("shareUrl");
            shareText = bundle.getString("shareText");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = FragmentWatchPartyStartSecondContentBinding.inflate(inflater, container, false);

        binding.thirdTextView.setText(shareUrl);
        // The int is shown as plain digits, for example 123456 becomes "123456".
        binding.secondTextView.setText(String.valueOf(roomKey));

        // The background container acts as the close control.
        binding.frameContainer.setOnClickListener(this::onCloseClicked);
        binding.firstTextView.setOnClickListener(this::onCopyClicked);
        ViewUtils.setDebouncedClickListener(binding.fourthTextView, this::onShareClicked);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public interface WatchPartyStartSecondContentListener {
        void onClose();

        void onConfirm();
    }

    public void setListener(WatchPartyStartSecondContentListener listener) {
        this.listener = listener;
    }

    private void notifyClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    private void notifyConfirm() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void copyShareText() {
        // requireContext throws when detached, and a null clipboard service makes requireNonNull
        // throw. Any exception is swallowed, so the copy tap then fails silently and no toast
        // appears. The toast shows only after the clip is set.
        try {
            Context context = requireContext();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", shareText);
            Objects.requireNonNull(clipboard).setPrimaryClip(clip);
            showCustomToast(CustomToast.newInstance("copy", getString(R.string.wp_copy_mes)));
        } catch (Exception ignored) {
        }
    }
}
