/*
 * Shows a non-cancelable guide dialog for a title described by the HuluStoreGuideDialogParams held
 * in the arguments Bundle. onAttach takes a listener from the parent fragment, or else from the
 * host context. onCreateDialog fills three step views; the first shows a URL built from the slug
 * and a QR code of it. The positive button's dismiss runs onDismiss, which passes this dialog to
 * the listener's onGuideDismissed.
 */
package jp.obnovio.android.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.DialogHuluStoreGuideBinding;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.ui.viewmodel.HuluStoreGuideDialogViewModel;
import jp.obnovio.android.ui.viewmodel.StepViewModel;

/**
 * ストア案内ダイアログ
 */
public class HuluStoreGuideDialogFragment extends DialogFragment {
    private static final String logTag = HuluStoreGuideDialogFragment.class.getSimpleName();

    public interface HuluStoreGuideDialogListener {
        void onGuideDismissed(HuluStoreGuideDialogFragment dialog);
    }

    private DialogHuluStoreGuideBinding binding;
    private HuluStoreGuideDialogListener listener;

    public HuluStoreGuideDialogFragment() {
    }

    /**
     * Logs the URL at error level and builds the bitmap through HuluUtils with 200 by 200 as the
     * size arguments.
     */
    private Bitmap createQrCode(Context context, String url) {
        Log.error(logTag, "createQrCode : url = " + url);
        return HuluUtils.createQrCode(url,
                200,
                200);
    }

    private HuluStoreGuideDialogParams getParams() {
        // Returns null when there are no arguments or the key is missing.
        if (getArguments() != null && getArguments().containsKey("hulu_store_guide_params")) {
            return (HuluStoreGuideDialogParams) getArguments().getSerializable("hulu_store_guide_params");
        }
        return null;
    }

    public static HuluStoreGuideDialogFragment newInstance(HuluStoreGuideDialogParams
                                                                   params) {
        Bundle args = new Bundle();
        // The key must match the one getParams reads.
        args.putSerializable("hulu_store_guide_params", params);

        // Callers create instances only through newInstance.
        HuluStoreGuideDialogFragment messageDialog = new HuluStoreGuideDialogFragment();
        messageDialog.setArguments(args);
        return messageDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment wins over the host activity. If neither implements the interface,
        // the listener stays null, so dismissal goes unreported apart from the notice log.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HuluStoreGuideDialogListener) {
            listener = (HuluStoreGuideDialogListener) parentFragment;
        } else if (context instanceof HuluStoreGuideDialogListener) {
            listener = (HuluStoreGuideDialogListener) context;
        } else {
            Log.notice(logTag, "コールバックが実装されていない");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.dialog_hulu_store_guide, null, false);

        final HuluStoreGuideDialogParams params = getParams();
        // Without params or a context, no view model or step content is bound and the positive
        // button gets no click listener.
        if (params != null && getContext() != null) {
            binding.setViewModel(new HuluStoreGuideDialogViewModel(params));
            HuluUtils.loadUrlImage(binding.image2, params.getThumbnail());
            String url = "https://www.video.example/" + params.getSlug();
            // Steps are titled with "1", "2" and "3". Step 1 shows the URL as text, step 2 shows a
            // fixed sub-message, and step 3 shows no extra line.
            binding.stepPattern1.setViewModel(new StepViewModel(getContext(), getString(R.string.store_guide_step_title, "1"), getString(R.string.store_guide_step1_message), url));
            // The QR code encodes the same URL that step 1 shows as text.
            binding.stepPattern1.icon.setImageBitmap(createQrCode(getContext(), url));
            binding.stepPattern1Second.setViewModel(new StepViewModel(getContext(), getString(R.string.store_guide_step_title, "2"), getString(R.string.store_guide_step2_message), getString(R.string.store_guide_step2_sub_message)));
            binding.stepPattern1Second.icon.setImageResource(R.drawable.store_guide_step2_image);
            binding.stepPattern2.setViewModel(new StepViewModel(getContext(), getString(R.string.store_guide_step_title, "3"), getString(R.string.store_guide_step3_message), null));
            binding.stepPattern2.icon.setImageResource(R.drawable.store_guide_step3_image);
            binding.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The header image is chosen from the app locale each time the dialog is built.
            if (LocaleManager.isJapanese(Application.getAppContext())) {
                binding.image1.setImageResource(R.drawable.store_guide_header_ja);
            } else {
                binding.image1.setImageResource(R.drawable.store_guide_header);
            }
            // Gives the positive button initial focus, so key input goes to the only control that
            // closes the dialog.
            binding.positiveButton.requestFocus();
        }
        // Cancelable is turned off on both the fragment and the builder, so back and outside taps
        // do not close the dialog.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity(), R.style.TransparentDialog)
                .setView(binding.getRoot())
                .setCancelable(false)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // Passes this instance so a listener can tell which guide dialog closed.
            listener.onGuideDismissed(this);
        }
    }

    /**
     * Only calls super.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
}
