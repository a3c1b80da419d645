/*
 * Builds a general message dialog from values kept in the arguments Bundle, so its text survives
 * fragment re-creation; the listener is only a field and is not stored there. Every factory goes
 * through newInstanceCancelable. showIn hands the fragment to the activity's FragmentManager.
 * onCreateDialog reads the Bundle, binds a HuluDialogViewModel and shows only the OK and NG
 * buttons that have non-empty labels. Either button calls the listener and then dismisses.
 * onDismiss reports whether OK was pressed and resets that flag for the next showing.
 */
package jp.obnovio.android.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.databinding.DialogCustomBinding;
import jp.obnovio.android.ui.viewmodel.HuluDialogViewModel;

/**
 * 汎用的なDialog
 */
public class HuluDialogFragment extends DialogFragment {
    private static final String logTag = HuluDialogFragment.class.getSimpleName();
    private HuluCustomDialogListener listener;
    /**
     * Set only by the OK button, and only when a listener exists; read and cleared in onDismiss.
     */
    private boolean positiveClicked;

    /**
     * コールバック
     */
    public interface HuluCustomDialogListener {

        /**
         * OKボタン押下
         */
        void onPositiveClick();

        /**
         * NGボタン押下
         */
        void onNegativeClick();

        /**
         * ダイアログが閉じられた
         * @param positiveClicked OKボタンが押されたか
         */
        void onDismissed(boolean positiveClicked);
    }

    /**
     * @return ダイアログの背景色
     */
    private int getBackgroundColor(boolean isTransParent) {
        // Returns 0 when the fragment is not attached to an activity.
        if (getActivity() == null) {
            return 0;
        }

        if (isTransParent) {
            return ContextCompat.getColor(getActivity(), android.R.color.transparent);
        } else {
            return ContextCompat.getColor(getActivity(), R.color.dialog_background);
        }
    }

    /**
     * @param title          メッセージタイトル
     * @param text           メッセージ
     * @param okText         OKボタン用のテキスト（空の場合は非表示）
     * @param ngText         NGボタン用のテキスト（空の場合は非表示）
     * @param isTransParent  背景を透明にするか
     */
    public static HuluDialogFragment newInstance(int dialogType, String title, String text,
                                                 String okText, String ngText, boolean isTransParent) {
        // Same as newInstanceCancelable with cancelable set to true.
        return newInstanceCancelable(dialogType, title, text, okText, ngText, isTransParent, true);
    }

    /**
     * @param title          メッセージタイトル
     * @param text           メッセージ
     * @param okText         OKボタン用のテキスト（空の場合は非表示）
     * @param ngText         NGボタン用のテキスト（空の場合は非表示）
     * @param isTransParent  背景を透明にするか
     * @param cancelable　キャンセル可能か
     */
    public static HuluDialogFragment newInstanceCancelable(int dialogType, String title, String text,
                                                           String okText, String ngText, boolean isTransParent, boolean cancelable) {
        HuluDialogFragment fragment = new HuluDialogFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreateDialog.
        args.putInt("DIALOG_TYPE", dialogType);
        args.putString("TITLE", title);
        args.putString("TEXT", text);
        args.putString("OK_BUTTON", okText);
        args.putString("NG_BUTTON", ngText);
        args.putBoolean("IS_TRANSPARENT", isTransParent);
        args.putBoolean("IS_CANCELABLE", cancelable);
        fragment.setArguments(args);

        return fragment;
    }

    public static HuluDialogFragment createOkNgDialog(String title, String text, String okText, String ngText) {
        // Dialog type 0 with an opaque background; type 0 gets the dialog_message_margin_bottom
        // bottom margin in applyMargins.
        return newInstanceCancelable(0, title, text, okText, ngText, false, true);
    }

    public static HuluDialogFragment createOkNgDialogWithTransparency(String title, String text, String okText, String ngText, boolean isTransParent) {
        return newInstanceCancelable(0, title, text, okText, ngText, isTransParent, true);
    }

    private void applyMargins(DialogCustomBinding binding, int dialogType) {
        ViewGroup.LayoutParams layoutParams = binding.container.getLayoutParams();
        // If the container's params are not ConstraintLayout params, the margins from the layout
        // file are left as they are.
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            int topMargin = getResources().getDimensionPixelSize(R.dimen.dialog_message_margin);
            int bottomMargin;
            // Types 1, 3 and 4 use the same margin above and below the message; any other type,
            // such as the 0 used by createOkNgDialog, gets dialog_message_margin_bottom at the
            // bottom.
            if (dialogType == 1 || dialogType == 3 || dialogType == 4) {
                bottomMargin = getResources().getDimensionPixelSize(R.dimen.dialog_message_margin);
            } else {
                bottomMargin = getResources().getDimensionPixelSize(R.dimen.dialog_message_margin_bottom);
            }
            ((ConstraintLayout.LayoutParams) layoutParams).setMargins(0, topMargin, 0, bottomMargin);
        }
    }

    /**
     * Returns this so it can be chained after a factory. It must be set before the dialog is
     * dismissed for any callback to fire.
     */
    public HuluDialogFragment setListener(HuluCustomDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void showIn(FragmentActivity activity) {
        // A null activity shows nothing and raises no error.
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        show(fm, logTag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogCustomBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.dialog_custom, null, false);

        // ダイアログに渡す値を取得
        int dialogType = 0;
        String title = null;
        String text = null;
        String okText = null;
        String ngText = null;
        boolean isTransparent = false;
        boolean isCancelable = true;
        // Without arguments, the defaults above apply: type 0, no title or text, no buttons,
        // opaque background, cancelable.
        if (getArguments() != null) {
            dialogType = getArguments().getInt("DIALOG_TYPE");
            title = getArguments().getString("TITLE");
            text = getArguments().getString("TEXT");
            okText = getArguments().getString("OK_BUTTON");
            ngText = getArguments().getString("NG_BUTTON");
            isTransparent = getArguments().getBoolean("IS_TRANSPARENT", false);
            isCancelable = getArguments().getBoolean("IS_CANCELABLE", true);
        }

        // ViewModelを作成、セット
        HuluDialogViewModel viewModel = new HuluDialogViewModel(getActivity(), dialogType, title, text, getBackgroundColor(isTransparent));
        binding.setViewModel(viewModel);

        //メッセージの上下の余白を制御する
        applyMargins(binding, dialogType);

        //ボタンのラベルが指定されていない場合ボタンを消す
        HuluUtils.setTextOrHide(binding.footerText, okText);

        // OKボタン
        if (!TextUtils.isEmpty(okText)) {
            // The visibility is set here again, whatever setTextOrHide did above.
            binding.footerText.setVisibility(View.VISIBLE);
            binding.footerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The flag is set before the callback and before dismiss, so onDismiss
                        // sees it.
                        positiveClicked = true;
                        listener.onPositiveClick();
                    }
                    // Dismisses even when no listener is set; this triggers onDismiss.
                    dismiss();
                }
            });
        } else {
            binding.footerText.setVisibility(View.GONE);
            // The spacer is hidden when either button is missing, so it only shows when both
            // labels are present.
            binding.spacer.setVisibility(View.GONE);
        }

        //ボタンのラベルが指定されていない場合ボタンを消す
        HuluUtils.setTextOrHide(binding.bodyText, ngText);

        // NGボタン
        if (!TextUtils.isEmpty(ngText)) {
            binding.bodyText.setVisibility(View.VISIBLE);
            binding.bodyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                    dismiss();
                }
            });
        } else {
            binding.bodyText.setVisibility(View.GONE);
            binding.spacer.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder;
        // The transparent style pairs with the transparent background color passed to the view
        // model.
        if (isTransparent) {
            builder = new AlertDialog.Builder(getActivity(), R.style.TransparentDialog);
        } else {
            builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialog);
        }

        builder.setView(binding.getRoot());
        // Set on the fragment, not the builder. When the dialog is cancelled, OK was never
        // clicked, so onDismiss reports false.
        setCancelable(isCancelable);
        return builder.create();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // Gets true only after an OK click with a listener set. That click has already called
            // onPositiveClick.
            listener.onDismissed(positiveClicked);
        }
        // Reset so a later showing of the same instance starts from false.
        positiveClicked = false;
    }
}
