/*
 * Shows a message in a dialog with a close button and tells an optional listener whenever the
 * dialog is dismissed. newInstance puts the message in the arguments, onCreate reads it into a
 * field, and onCreateView puts it into the layout. onCreateDialog creates an untitled, full-screen
 * window with a transparent background. Once the activity exists, and again on each configuration
 * change, the window width is set to a share of the display width chosen by orientation, with a
 * dim behind the dialog.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import jp.obnovio.android.Application;
import jp.obnovio.android.databinding.DialogSimpleMessageBinding;

public class SimpleMessageDialogFragment extends DialogFragment {

    private static final String ARGS_MESSAGE = "message";
    /**
     * Share of the display width. Example: a 1080-pixel portrait width gives (int)(1080 * 0.90) =
     * 972 pixels, and a 1920-pixel landscape width gives (int)(1920 * 0.60) = 1152.
     */
    private static final float PORTRAIT_WIDTH_RATIO = 0.90f;
    private static final float LANDSCAPE_WIDTH_RATIO = 0.60f;

    private String message;
    public static SimpleMessageDialogFragment newInstance(String message) {
        SimpleMessageDialogFragment f = new SimpleMessageDialogFragment();
        Bundle args = new Bundle();
        // The message travels in the arguments so it is still available when the fragment is
        // recreated.
        args.putSerializable(ARGS_MESSAGE, message);
        f.setArguments(args);
        return f;
    }
    /**
     * Held only in this field, not in the arguments, so it has to be set again after the fragment
     * is recreated.
     */
    private SimpleMessageDialogListener simpleMessageDialogListener;

    public interface SimpleMessageDialogListener {
        void onClose();
    }
    public void setOnSimpleMessageDialogListener(SimpleMessageDialogListener listener) {
        this.simpleMessageDialogListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Fires on every dismissal, from the close button as well as from cancelling.
        if (simpleMessageDialogListener != null) {
            simpleMessageDialogListener.onClose();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Set just before showing; theme 0 keeps the default theme with no title.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        super.show(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.message = getArguments().getString(ARGS_MESSAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DialogSimpleMessageBinding binding = DialogSimpleMessageBinding.inflate(inflater, container, false);

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleMessageDialogFragment.this.dismiss();
            }
        });

        binding.message.setText(message);
        return binding.getRoot();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getContext());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Takes the starting orientation from the application context, since
        // onConfigurationChanged reports only later changes; this step is skipped when that
        // context is null.
        if (Application.getAppContext() != null) {
            int orientation = Application.getAppContext().getResources().getConfiguration().orientation;
            onUpdateOrientation(orientation);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onUpdateOrientation(newConfig.orientation);
    }

    private void onUpdateOrientation(int orientation) {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // The height wraps the content. The width is then replaced by a ratio for portrait or
        // landscape; any other orientation keeps MATCH_PARENT.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLayoutSizeRatio(window, LANDSCAPE_WIDTH_RATIO);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setLayoutSizeRatio(window, PORTRAIT_WIDTH_RATIO);
        }
    }

    private void setLayoutSizeRatio(Window window, float ratio) {
        // Each orientation update also makes the dialog cancelable and sets the dim behind it to
        // 0.9.
        getDialog().setCancelable(true);
        WindowManager.LayoutParams wlp = window.getAttributes();
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        wlp.width = (int) (displayWidth * ratio);
        wlp.dimAmount = 0.9f;
        window.setAttributes(wlp);
    }
}
