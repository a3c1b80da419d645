package jp.obnovio.android.feature.product_purchase;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.DialogWakuwariBinding;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.firebaseanalytics.FAbaseDialogFragment;

/**
 * Shows a full-screen dialog for a named product and relays its user actions to the parent
 * fragment. The product name travels through the fragment arguments into a WakuwariViewModel built
 * in onCreate. The layout is bound to that view model, and view-model events are observed in
 * onCreateView. Each event is turned into this fragment's own Event, sent to the parent if the
 * parent implements EventListener, and the dialog is then dismissed. onStart tracks the screen and
 * sizes the window.
 */
public class WakuWariDialogFragment extends FAbaseDialogFragment {
    public static final String TAG = WakuWariDialogFragment.class.getSimpleName();
    /**
     * Bundle key for the product name passed from newInstance to onCreate.
     */
    private static final String ARGS_PRODUCT_NAME = "ARGS_PRODUCT_NAME";

    /**
     * Set only in onAttach; it stays null when the parent fragment does not implement
     * EventListener.
     */
    private EventListener listener;
    private DialogWakuwariBinding binding;
    private WakuwariViewModel viewModel;

    public WakuWariDialogFragment() {
    }

    /**
     * Stores the name in the arguments so it is available again when the fragment is recreated.
     */
    public static WakuWariDialogFragment newInstance(@NonNull String productName) {
        WakuWariDialogFragment fragment = new WakuWariDialogFragment();
        Bundle args = new Bundle();
        args.putString(WakuWariDialogFragment.ARGS_PRODUCT_NAME, productName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Events are silently dropped when there is no listener.
     */
    private void dispatchEvent(Event event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Only a parent fragment is checked; the hosting activity is never used as a listener.
        if (getParentFragment() instanceof EventListener) {
            this.listener = (EventListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws if the fragment was created without arguments, for example not
        // through newInstance.
        String productName = requireArguments().getString(ARGS_PRODUCT_NAME);
        WakuwariViewModel.Factory factory = new WakuwariViewModel.Factory(productName);
        // Scoped to this fragment, so the same view model instance is returned after a
        // configuration change.
        viewModel = new ViewModelProvider(this, factory).get(WakuwariViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.FullScreenDialogTheme);
        // The no-title feature is requested here, before any content is attached to the window.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogWakuwariBinding.inflate(inflater, container, false);
        // Lets LiveData referenced from the layout update with the view lifecycle.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);

        // Observation is tied to the view lifecycle, so no events are handled after onDestroyView.
        viewModel.liveEvents.observe(getViewLifecycleOwner(), this::handleViewModelEvent);

        return binding.getRoot();
    }

    /**
     * The listener is notified before the dialog is dismissed. Close only dismisses and notifies
     * no one. Only Agreed logs a button click.
     */
    private void handleViewModelEvent(WakuwariViewModel.Event event) {
        if (event instanceof WakuwariViewModel.Agreed) {
            dispatchEvent(new Agreed());
            this.dismiss();

            logButtonClick(getString(R.string.dm_agree_btn), getString(R.string.dm_screenname_waku));
        } else if (event instanceof WakuwariViewModel.ShowAccountSetting) {
            dispatchEvent(new ShowAccountSetting());
            this.dismiss();
        } else if (event instanceof WakuwariViewModel.ShowUlr) {
            dispatchEvent(new ShowUrl());
            this.dismiss();
        } else if (event instanceof WakuwariViewModel.Close) {
            this.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding created in onCreateView.
        binding.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracks the screen each time the dialog becomes visible, before the window is sized.
        FAScreenManager.trackScreen(getActivity(), getString(R.string.dm_screenname_waku));
        // No dialog means no window to size.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            setDialogSize(window);
        }
    }

    /**
     * Computes 90% of the display in pixels: on a 1080x1920 display, w is 972 and h is 1728. These
     * are written to the attributes, and then setLayout is called with -1 for both sides, which is
     * the MATCH_PARENT value.
     */
    private void setDialogSize(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = (int) (dm.widthPixels * 0.9F);
        int h = (int) (dm.heightPixels * 0.9F);
        params.width = w;
        params.height = h;
        window.setAttributes(params);
        window.setLayout(-1, -1);
    }

    /**
     * Implemented by the parent fragment to receive the user's choice.
     */
    public interface EventListener {
        void onEvent(@NonNull Event event);
    }

    public interface Event {
    }

    public static class ShowAccountSetting implements Event {
    }

    public static class Agreed implements Event {
    }

    public static class ShowUrl implements Event {
    }
}
