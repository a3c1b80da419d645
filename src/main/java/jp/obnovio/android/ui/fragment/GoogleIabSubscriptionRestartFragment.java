/*
 * A subscription restart screen that forwards taps on its restart and cancel texts to a listener
 * given through setOnClickListener2, and sends the back icon tap to the activity's back handling.
 * When the config's trial is reported unavailable, it shows a different title and hides the price.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentGoogleIabSubscriptionRestartBinding;
import jp.obnovio.android.model.Config;

public class GoogleIabSubscriptionRestartFragment extends BaseFragment {

    private FragmentGoogleIabSubscriptionRestartBinding binding;

    /**
     * May be null, in which case restart and cancel taps do nothing.
     */
    private OnClickListener listener;

    public static GoogleIabSubscriptionRestartFragment newInstance() {
        return new GoogleIabSubscriptionRestartFragment();
    }

    private void onRestartClick(View v) {
        if (listener != null) {
            listener.onRestart();
        }
    }

    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onBackClick(View v) {
        // Skipped when the fragment is no longer attached to an activity.
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGoogleIabSubscriptionRestartBinding.inflate(inflater, container, false);

        binding.noteText.setOnClickListener(v -> onRestartClick(v));

        binding.cancelText.setOnClickListener(v -> onCancelClick(v));

        binding.icon.setOnClickListener(v -> onBackClick(v));

        DataManager dm = DataManager.peekInstance();
        Config.Trial trial = dm.getConfig().trial;
        // Without trial configuration the layout's default title and price are kept.
        if (trial != null && trial.isTrialUnavailable()) {
            binding.titleText.setText(R.string.received_subscription_expire_info_trial_unavailable_title);
            binding.priceText.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Binding is only set in onCreateView, so this assumes a view was created.
        binding.unbind();
    }

    public void setOnClickListener2(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the two choices; the host sets the receiver with setOnClickListener2.
     */
    public interface OnClickListener {
        public void onRestart();
        public void onCancel();
    }

}
