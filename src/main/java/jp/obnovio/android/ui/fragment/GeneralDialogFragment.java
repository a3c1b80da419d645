/*
 * Builds an AlertDialog from strings and flags that Builder packs into the fragment's argument
 * Bundle, which survives recreation, and onCreateDialog reads them back each time the dialog is
 * made. Each button click, cancel and dismiss is passed to a listener looked up at that moment:
 * the parent fragment first, then the activity, and nothing is called when neither implements the
 * interface. requestCode is set by build and set again from the arguments in onCreate, so it is
 * still there after the fragment is recreated.
 */
package jp.obnovio.android.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 汎用的な確認ダイアログ。Builder で文言とリクエストコードを渡し、ボタンの結果は
 * 親 Fragment (なければ Activity) の {@link GeneralDialogFragmentListener} に返す。
 */
public class GeneralDialogFragment extends DialogFragment {

    public static final String TAG = GeneralDialogFragment.class.getSimpleName();

    /**
     * Keys under which Builder stores each option and onCreateDialog reads it back. A key never
     * set falls back to the defaults written in onCreateDialog and build.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_SPANNABLE = "spannable";
    private static final String ARG_POSITIVE = "positive_text";
    private static final String ARG_NEGATIVE = "negative_text";
    private static final String ARG_HAS_NEGATIVE = "has_negative_button";
    private static final String ARG_REQUEST_CODE = "request_code";
    private static final String ARG_CANCELABLE = "cancelable";
    private static final String ARG_CANCELED_ON_TOUCH_OUTSIDE = "canceled_on_touch_outside";

    /** 呼び出し元がどのダイアログの結果かを見分けるためのコード */
    public int requestCode;

    /**
     * ダイアログの結果を受け取る側。BaseFragment が実装し、各画面は必要なものだけを上書きする。
     */
    public interface GeneralDialogFragmentListener {
        default void onGeneralDialogPositiveClick(GeneralDialogFragment dialog) {
        }

        default void onGeneralDialogNegativeClick(GeneralDialogFragment dialog) {
        }

        default void onGeneralDialogNeutralClick(GeneralDialogFragment dialog) {
        }

        default void onGeneralDialogCanceled(GeneralDialogFragment dialog) {
        }

        /**
         * Called on every dismissal, including the one that follows a button click or a cancel, so
         * one tap can reach both a click callback and this one.
         */
        default void onGeneralDialogDismiss(GeneralDialogFragment dialog) {
        }
    }

    public static class Builder {
        /**
         * Options gather here until build. The fragment gets a copy of this Bundle, so later
         * setter calls on the Builder do not change a fragment already built.
         */
        private final Bundle args = new Bundle();

        public Builder setTitle(String title) {
            args.putString(ARG_TITLE, title);
            return this;
        }

        public Builder setMessage(String message) {
            args.putString(ARG_MESSAGE, message);
            return this;
        }

        /**
         * The part of the message shown in bold, such as a name inside it.
         */
        public Builder setSpannable(String text) {
            args.putString(ARG_SPANNABLE, text);
            return this;
        }

        public Builder setPositiveText(String text) {
            args.putString(ARG_POSITIVE, text);
            return this;
        }

        public Builder setNegativeText(String text) {
            args.putString(ARG_NEGATIVE, text);
            return this;
        }

        /**
         * Without this call, the negative button appears only when negative text is set. An
         * explicit true shows it with the system cancel label even when no text is given.
         */
        public Builder setHasNegativeButton(boolean hasNegativeButton) {
            args.putBoolean(ARG_HAS_NEGATIVE, hasNegativeButton);
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            args.putInt(ARG_REQUEST_CODE, requestCode);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            args.putBoolean(ARG_CANCELABLE, cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            args.putBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, canceledOnTouchOutside);
            return this;
        }

        public GeneralDialogFragment build() {
            GeneralDialogFragment fragment = new GeneralDialogFragment();
            fragment.setArguments(new Bundle(args));
            // Defaults to 0 when setRequestCode was never called, so two dialogs built without a
            // code cannot be told apart by it.
            fragment.requestCode = args.getInt(ARG_REQUEST_CODE);
            // Cancelable defaults to true and is applied to the fragment here, not in
            // onCreateDialog.
            fragment.setCancelable(args.getBoolean(ARG_CANCELABLE, true));
            return fragment;
        }
    }

    public void showDialog(FragmentManager manager) {
        show(manager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the field set by build is gone, but the arguments remain, so the code
        // is read back from them.
        if (getArguments() != null) {
            requestCode = getArguments().getInt(ARG_REQUEST_CODE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty Bundle lets a fragment made without Builder still show a dialog: no title, no
        // message, an OK button and no negative button.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        String title = args.getString(ARG_TITLE);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        String message = args.getString(ARG_MESSAGE);
        String spannable = args.getString(ARG_SPANNABLE);
        // Only the first match is bolded. For the message "Delete Foo?" and spannable "Foo",
        // indexOf gives 7 and the span covers 7 to 10. When spannable is empty or not found, the
        // message is shown plain.
        if (message != null && !TextUtils.isEmpty(spannable) && message.contains(spannable)) {
            android.text.SpannableString text = new android.text.SpannableString(message);
            int start = message.indexOf(spannable);
            text.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), start, start + spannable.length(), 0);
            builder.setMessage(text);
        } else {
            builder.setMessage(message);
        }
        String positive = args.getString(ARG_POSITIVE);
        // An empty or missing label falls back to the system OK string.
        builder.setPositiveButton(TextUtils.isEmpty(positive) ? getString(android.R.string.ok) : positive,
                (dialog, which) -> {
                    // The listener is looked up at click time and not cached, so after recreation
                    // the click reaches the current parent or activity.
                    GeneralDialogFragmentListener listener = getListener();
                    if (listener != null) {
                        listener.onGeneralDialogPositiveClick(this);
                    }
                });
        String negative = args.getString(ARG_NEGATIVE);
        // With no explicit flag, the default is whether negative text was given. An explicit false
        // hides the button even when text is set.
        if (args.getBoolean(ARG_HAS_NEGATIVE, !TextUtils.isEmpty(negative))) {
            builder.setNegativeButton(TextUtils.isEmpty(negative) ? getString(android.R.string.cancel) : negative,
                    (dialog, which) -> {
                        GeneralDialogFragmentListener listener = getListener();
                        if (listener != null) {
                            listener.onGeneralDialogNegativeClick(this);
                        }
                    });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, true));
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancel comes from the back key or an outside touch, not from the buttons. onDismiss
        // follows it, so the listener receives both calls.
        GeneralDialogFragmentListener listener = getListener();
        if (listener != null) {
            listener.onGeneralDialogCanceled(this);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        GeneralDialogFragmentListener listener = getListener();
        if (listener != null) {
            listener.onGeneralDialogDismiss(this);
        }
    }

    /**
     * The parent fragment wins even when the activity also implements the listener. A null result
     * makes every caller skip its callback.
     */
    private GeneralDialogFragmentListener getListener() {
        Fragment parent = getParentFragment();
        if (parent instanceof GeneralDialogFragmentListener) {
            return (GeneralDialogFragmentListener) parent;
        }
        if (getActivity() instanceof GeneralDialogFragmentListener) {
            return (GeneralDialogFragmentListener) getActivity();
        }
        return null;
    }
}
