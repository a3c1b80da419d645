/*
 * Shows a short message with an optional icon in a non-interactive dialog at the top-start of the
 * screen, and closes it after three seconds. newInstance stores a ToastInfo in the fragment
 * arguments. It is read again in onCreate for the message and in onCreateView for the icon, and
 * its tag names the dialog in showToast. showToast starts the timer. If the timer fires while the
 * fragment is not resumed, the close is put off through shouldDismiss, which is kept in the saved
 * state and acted on in onResume.
 */
package jp.obnovio.android.ui.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.databinding.ToastLayoutBinding;

/**
 * 画面左上にメッセージとアイコンを表示するトースト風のダイアログ。
 *
 * {@link #createToastInfo(String, String)} などで作った {@link ToastInfo} を
 * {@link #newInstance(ToastInfo)} に渡して生成し、{@link #showToast(FragmentManager)} で表示します。
 * 表示から一定時間が経つと自動で閉じます。
 */
public class HuluToast extends DialogFragment {

    /**
     * Called from onDismiss each time the dialog is dismissed, whether by the timer or any other
     * way.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Holds either a drawable resource or an icon URL: each constructor sets one and leaves the
     * other as 0 or null. It is Serializable so it can be stored in the arguments Bundle.
     */
    public static class ToastInfo implements Serializable {
        private final String tag;
        private final String message;
        @DrawableRes
        private final int iconDrawableRes;
        private final String iconUrl;

        public ToastInfo(String tag, String message, @DrawableRes int iconDrawableRes) {
            this.tag = tag;
            this.message = message;
            this.iconDrawableRes = iconDrawableRes;
            iconUrl = null;
        }

        public ToastInfo(String tag, String message, String iconUrl) {
            this.tag = tag;
            this.message = message;
            iconDrawableRes = 0;
            this.iconUrl = iconUrl;
        }

        public int getIconDrawableRes() {
            return iconDrawableRes;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getMessage() {
            return message;
        }

        public String getTag() {
            return tag;
        }
    }

    @Nullable
    private ToastLayoutBinding binding;
    /**
     * Toastの表示時間
     */
    private static final int FINISH_TIME = 3000;
    /**
     * 表示するメッセージ
     */
    private String message;

    @Nullable
    private OnDismissListener dismissListener;
    /**
     * Set when the timer fires while the fragment is not resumed. Saved under "should_dismiss" and
     * cleared in onResume.
     */
    private boolean shouldDismiss;

    /**
     * 既定のアイコンを使う {@link HuluToast.ToastInfo} を生成する
     */
    public static ToastInfo createToastInfo(String tag, String message) {
        return new ToastInfo(tag, message, R.drawable.q0);
    }

    /**
     * 再開中ならすぐに閉じ、そうでなければ次の onResume で閉じる
     */
    private void dismissOrDefer() {
        // dismiss() commits a fragment transaction, which is not allowed once state has been
        // saved, so a close outside the resumed state waits for onResume.
        if (isResumed()) {
            dismiss();
        } else {
            shouldDismiss = true;
        }
    }

    /**
     * 引数から {@link ToastInfo} を取得する
     */
    private ToastInfo getToastInfo() {
        // Returns null when no arguments were set, so every caller checks for null.
        return getArguments() != null ? (ToastInfo) getArguments().getSerializable("toast") : null;
    }

    /**
     * {@link ToastInfo}のfactory
     */
    public static HuluToast newInstance(ToastInfo toastInfo) {

        final HuluToast toast = new HuluToast();
        final Bundle args = new Bundle();
        // The key "toast" must match the one read in getToastInfo.
        args.putSerializable("toast", toastInfo);
        toast.setArguments(args);
        return toast;
    }

    private void bindToast() {
        if (binding == null) {
            return;
        }

        binding.message.setText(message);
        final ToastInfo toastInfo = getToastInfo();
        if (toastInfo != null) {
            // A non-zero resource takes precedence over the URL. The container is made visible
            // only when one of the two is set; otherwise it keeps its visibility from the layout.
            if (toastInfo.getIconDrawableRes() != 0) {
                HuluUtils.setImageResourceOrClear(binding.icon, toastInfo.getIconDrawableRes());
                binding.container.setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(toastInfo.getIconUrl())) {
                    HuluUtils.loadUrlImage(binding.icon, toastInfo.getIconUrl());
                    binding.container.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * toastのタグ
     */
    public String getToastTag() {
        return getToastInfo() != null ? getToastInfo().getTag() : null;
    }

    /**
     * The message of this toast, read from its arguments so that it is known before onCreate.
     */
    public String getMessage() {
        return getToastInfo() != null ? getToastInfo().getMessage() : null;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void showToast(FragmentManager manager) {
        super.show(manager, getToastTag());

        final HuluToast self = this;

        // new Handler() binds to the calling thread's Looper, so showToast needs a thread that has
        // one. The timer holds on to this instance until it fires.
        new Handler().postDelayed(() -> self.dismissOrDefer(), FINISH_TIME);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getToastInfo() != null) {
            message = getToastInfo().getMessage();
        }

        if (savedInstanceState != null) {
            // After recreation the earlier timer points at the old instance, so start a new one.
            shouldDismiss = savedInstanceState.getBoolean("should_dismiss");
            new Handler().postDelayed(() -> dismissOrDefer(), FINISH_TIME);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() != null) {
            final Dialog dialog = new Dialog(getContext(), R.style.g);
            final Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // ダイアログの表示位置
                params.gravity = Gravity.START | Gravity.TOP;
                params.windowAnimations = R.style.c;
                // FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and key input pass through
                // to the window below, and FLAG_KEEP_SCREEN_ON keeps the display on while the
                // toast shows.
                params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                window.setAttributes(params);
            }

            return dialog;
        } else {
            // Without a context, a plain dialog is returned with none of the placement or flags
            // above.
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        binding = ToastLayoutBinding.inflate(inflater, container, false);
        bindToast();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that bindToast does nothing after the view is gone.
        binding = null;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("should_dismiss", shouldDismiss);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 再開していない間に閉じる要求があった場合は、ここで閉じる
        if (shouldDismiss) {
            dismiss();
        }
        // Reset in both branches, so a flag restored from saved state closes the toast only once.
        shouldDismiss = false;
    }
}
