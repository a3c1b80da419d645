/*
 * Shows a full-screen, title-less caution dialog whose message and button labels come from a
 * CautionDialogViewModel built from the fragment arguments, and passes the two button clicks to an
 * optional Listener. newInstance packs the arguments, onCreate turns them into the view model, and
 * onCreateView binds that model to the inflated layout. After the first layout pass of both
 * scrollView and contentLayout, updateFocusable makes the scroll view focusable only when its
 * bottom plus its bottom margin reaches the top of contentLayout.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.DialogCautionBinding;

public class CautionDialogFragment extends DialogFragment {
    /**
     * Created in onCreate, so it exists before onCreateView hands it to the binding.
     */
    private CautionDialogViewModel viewModel;
    @Nullable
    private Listener listener;
    public DialogCautionBinding binding;
    /**
     * This flag and actionsLaidOut are each set once by a one-shot global layout listener in
     * onCreateView, and updateFocusable does nothing until both are true.
     */
    public boolean contentLaidOut;
    public boolean actionsLaidOut;

    /**
     * Example: scroll view bottom 600, bottom margin 24, contentLayout top 620 gives 620 <= 624,
     * so true; a top of 630 gives false. The cast needs the scroll view's layout params to be
     * ConstraintLayout params, so the scroll view must sit directly in a ConstraintLayout.
     */
    private boolean isContentOverlappingActions() {
        int contentBottom = binding.scrollView.getBottom();
        int actionTopAnchor = binding.contentLayout.getTop();
        int actionTopMargin = ((ConstraintLayout.LayoutParams) binding.scrollView.getLayoutParams()).bottomMargin;
        return actionTopAnchor <= contentBottom + actionTopMargin;
    }

    private void onConfirmClick(View view) {
        // With no listener set the click is dropped, and nothing here dismisses the dialog.
        if (listener != null) listener.onConfirmRequested();
    }

    private void onDismissClick(View view) {
        if (listener != null) listener.onDismissRequested();
    }

    /**
     * Values go into the argument bundle rather than fields because the framework restores
     * arguments when it re-creates the fragment; onCreate reads them back.
     */
    public static CautionDialogFragment newInstance(@NonNull String messageString, boolean isTvodLive) {
        CautionDialogFragment fragment = new CautionDialogFragment();
        Bundle args = new Bundle();
        args.putString("MESSAGE", messageString);
        args.putBoolean("IS_TVOD_LIVE", isTvodLive);
        fragment.setArguments(args);
        return fragment;
    }

    public void updateFocusable() {
        // Either layout listener may fire first, so whichever runs second does the real update.
        if (!actionsLaidOut || !contentLaidOut) return;
        binding.scrollView.setFocusable(isContentOverlappingActions());
        binding.scrollView.setFocusableInTouchMode(isContentOverlappingActions());
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String messageString = requireArguments().getString("MESSAGE");
        boolean isTvodLive = requireArguments().getBoolean("IS_TVOD_LIVE");
        // On re-creation the provider returns the existing view model and the factory is not used,
        // so the earlier message and flag stay in effect.
        viewModel = new ViewModelProvider(this, new CautionDialogViewModel.Factory(
                messageString, isTvodLive)).get(CautionDialogViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.d);
        // requestFeature has to run before the dialog's content view is set, which DialogFragment
        // does only after onCreateDialog returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DialogCautionBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        // Ties binding updates to the view's lifecycle rather than the fragment's, which outlives
        // the view.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        binding.negativeButton.setOnClickListener(this::onDismissClick);
        binding.positiveButton.setOnClickListener(this::onConfirmClick);

        binding.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                actionsLaidOut = true;
                updateFocusable();
                // Removed after the first call, so later layout changes do not recompute
                // focusability.
                binding.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        binding.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentLaidOut = true;
                updateFocusable();
                binding.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return binding.getRoot();
    }

    /**
     * negativeButton maps to onDismissRequested and positiveButton to onConfirmRequested.
     */
    public interface Listener {
        void onConfirmRequested();

        void onDismissRequested();
    }
}
