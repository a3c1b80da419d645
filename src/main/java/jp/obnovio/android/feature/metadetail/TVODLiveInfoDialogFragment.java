/*
 * Shows a full-screen, untitled dialog with a title and message, and makes its scroll area
 * focusable only when the text does not fit. newInstance stores the strings in arguments, and
 * onCreate passes them through a factory into the view model. onCreateView binds the layout,
 * observes the view model's events, and after the first layout asks the view model to emit
 * SetupScrollViewFocusable. That event comes back through the observer to updateScrollFocus, while
 * a Close event dismisses the dialog.
 */
package jp.obnovio.android.feature.metadetail;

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
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.DialogTvodLiveInfoBinding;

public class TVODLiveInfoDialogFragment extends DialogFragment {
    private TVODLiveInfoDialogViewModel viewModel;
    private DialogTvodLiveInfoBinding binding;

    public TVODLiveInfoDialogFragment() {}

    public static TVODLiveInfoDialogFragment newInstance(String title, String message) {
        TVODLiveInfoDialogFragment instance = new TVODLiveInfoDialogFragment();

        // The strings travel in arguments so they survive the fragment being recreated; onCreate
        // reads them back under the same keys.
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("MESSAGE", message);

        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = requireArguments().getString("TITLE");
        String message = requireArguments().getString("MESSAGE");

        TVODLiveInfoDialogViewModel.Factory factory = new TVODLiveInfoDialogViewModel.Factory(title, message);
        // Scoped to this fragment, so the factory is used only when no view model exists yet. A
        // recreated fragment reuses the existing one.
        this.viewModel = new ViewModelProvider(this, factory).get(TVODLiveInfoDialogViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.d);
        // requestFeature must run before the dialog's content is set, which happens later when the
        // view is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogTvodLiveInfoBinding.inflate(LayoutInflater.from(requireContext()), container, false);
        binding.setViewModel(this.viewModel);
        // Lets data binding observe LiveData on the view model, bound to the view's lifecycle
        // rather than the fragment's.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        this.viewModel.events.observe(getViewLifecycleOwner(), event -> handleEvent(event));

        // Measured heights are valid only after layout, so the check is deferred to the first
        // global layout. The listener then removes itself so it runs once.
        binding.titleText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewModel.emitSetupScrollViewFocusable();
                binding.titleText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return binding.getRoot();
    }

    private boolean isScrollViewOverflowing() {
        int measuredHeight = binding.titleText.getMeasuredHeight();
        // Example: a scroll view 400 tall with padding 20 and 20 has an inner height of 360, so a
        // title measured at 500 counts as overflowing.
        int innerHeight = binding.contentScroll.getMeasuredHeight() - (binding.contentScroll.getPaddingTop() + binding.contentScroll.getPaddingBottom());
        return innerHeight < measuredHeight;
    }

    private void handleEvent(@NonNull TVODLiveInfoDialogViewModel.Event event) {
        if (event instanceof TVODLiveInfoDialogViewModel.Close) {
            dismiss();
            return;
        }

        if (event instanceof TVODLiveInfoDialogViewModel.SetupScrollViewFocusable) {
            updateScrollFocus();
            // Event types other than these two are ignored.
            return;
        }
    }

    private void updateScrollFocus() {
        boolean focusable = isScrollViewOverflowing();
        binding.contentScroll.setFocusable(focusable);
        binding.contentScroll.setFocusableInTouchMode(focusable);
    }
}
