/*
 * Shows a full-screen store dialog whose type and texts come from the arguments Bundle and whose
 * buttons are handled by a HuluStoreDialogViewModel. The positive, negative and login listeners
 * are handed to the view model when onCreateDialog runs, so their setters must be called before
 * the dialog is shown. The back-press listener is read each time back is pressed. Dialog type 1
 * gets the secondary width and horizontal padding for the button area; every other type gets the
 * default ones.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.DialogStoreBinding;
import jp.obnovio.android.ui.viewmodel.HuluStoreDialogViewModel;

public class HuluStoreDialogFragment extends DialogFragment {
    private static final String logTag = HuluStoreDialogFragment.class.getSimpleName();

    private HuluStoreDialogViewModel.PositiveButtonListener positiveListener;
    private HuluStoreDialogViewModel.NegativeButtonListener negativeListener;
    private HuluStoreDialogViewModel.LoginButtonListener loginListener;
    private HuluStoreDialogViewModel.BackPressListener backPressListener;

    /**
     * @param title          タイトル
     * @param positiveButton ポジティブボタン用のテキスト
     * @param negativeButton ネガティブボタン用のテキスト
     */
    public static HuluStoreDialogFragment newInstance(int dialogType, String title,
                                                      String positiveButton, String negativeButton) {
        // Passes empty strings for the subtitle and caption.
        return newInstanceWithButtons(dialogType, title, "", "", positiveButton, negativeButton);
    }

    public static HuluStoreDialogFragment newInstanceWithButtons(int dialogType, String title, String subTitle,
                                                                 String caption, String positiveButton, String negativeButton) {
        HuluStoreDialogFragment fragment = new HuluStoreDialogFragment();
        Bundle args = new Bundle();
        args.putInt("DIALOG_TYPE", dialogType);
        args.putString("TITLE", title);
        // The subtitle is stored under MESSAGE and the caption under CAUTION; onCreateDialog reads
        // these same keys.
        args.putString("MESSAGE", subTitle);
        args.putString("CAUTION", caption);
        args.putString("POSITIVE_BUTTON", positiveButton);
        args.putString("NEGATIVE_BUTTON", negativeButton);
        // Always true; no factory here builds a non-cancelable dialog.
        args.putBoolean("IS_CANCELABLE", true);
        fragment.setArguments(args);

        return fragment;
    }

    private void applyWidth(DialogStoreBinding binding, int dialogType) {
        int width;
        // For example, type 1 uses store_dialog_button_layout_width_secondary, while types 0 and 2
        // use store_dialog_button_layout_width.
        if (dialogType != 1) {
            width = getResources().getDimensionPixelSize(R.dimen.store_dialog_button_layout_width);
        } else {
            width = getResources().getDimensionPixelSize(R.dimen.store_dialog_button_layout_width_secondary);
        }
        // The cast requires buttonLayout's parent to be a ConstraintLayout; any other parent
        // throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.buttonLayout.getLayoutParams();
        layoutParams.width = width;
        binding.buttonLayout.setLayoutParams(layoutParams);
    }

    private void applyPadding(DialogStoreBinding binding, int dialogType) {
        int top = getResources().getDimensionPixelSize(R.dimen.store_dialog_padding_top);
        int left;
        if (dialogType != 1) {
            left = getResources().getDimensionPixelSize(R.dimen.store_dialog_padding_horizontal);
        } else {
            left = getResources().getDimensionPixelSize(R.dimen.store_dialog_padding_horizontal_secondary);
        }
        // The horizontal padding is symmetric; it uses the secondary value for type 1 only.
        int right = left;
        int bottom = getResources().getDimensionPixelSize(R.dimen.store_dialog_padding_bottom);
        binding.buttonLayout.setPadding(left, top, right, bottom);
    }

    /**
     * These setters only store the listener. They have no effect on an already-created view model
     * unless called before onCreateDialog.
     */
    public void setBackPressListener(HuluStoreDialogViewModel.BackPressListener listener) {
        backPressListener = listener;
    }

    public void setLoginButtonListener(HuluStoreDialogViewModel.LoginButtonListener listener) {
        loginListener = listener;
    }

    public void setNegativeButtonListener(HuluStoreDialogViewModel.NegativeButtonListener listener) {
        negativeListener = listener;
    }

    public void setPositiveButtonListener(HuluStoreDialogViewModel.PositiveButtonListener listener) {
        positiveListener = listener;
    }

    public void showIn(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        show(fm, logTag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogStoreBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.dialog_store, null, false);

        int dialogType;
        String title, message, caption, positiveButton, negativeButton;
        boolean isCancelable;
        // Throws IllegalStateException when no arguments were set, so this fragment has to come
        // from one of the factories.
        Bundle bundle = requireArguments();
        // ダイアログに渡す値を取得
        dialogType = bundle.getInt("DIALOG_TYPE");
        title = bundle.getString("TITLE");
        message = bundle.getString("MESSAGE");
        caption = bundle.getString("CAUTION");
        positiveButton = bundle.getString("POSITIVE_BUTTON");
        negativeButton = bundle.getString("NEGATIVE_BUTTON");
        isCancelable = bundle.getBoolean("IS_CANCELABLE", true);

        // ViewModelを作成、セット
        HuluStoreDialogViewModel viewModel = new HuluStoreDialogViewModel(
                dialogType, title, message, caption, positiveButton, negativeButton,
                positiveListener, negativeListener, loginListener);
        binding.setViewModel(viewModel);

        // ボタン領域の余白と幅を設定する
        applyPadding(binding, dialogType);
        applyWidth(binding, dialogType);

        // Back always calls the listener and then dismisses. Because super.onBackPressed is not
        // called, isCancelable does not govern the back key.
        Dialog dialog = new Dialog(requireContext(), R.style.CustomDialog) {
            @Override
            public void onBackPressed() {
                if (backPressListener != null) {
                    backPressListener.onBackPressed();
                }
                dismiss();
            }
        };
        // requestFeature must come before setContentView; Android rejects it once content has been
        // added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(binding.getRoot());
        // With back handled above, this flag only affects the other ways of cancelling the dialog.
        dialog.setCancelable(isCancelable);
        return dialog;
    }

}
