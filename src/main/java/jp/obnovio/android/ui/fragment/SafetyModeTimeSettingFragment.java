/*
 * Lets the user set a limit time with three drum-roll inputs: hours tens, hours ones and minutes.
 * Focusing an input enables it in the activity-scoped view model, gives it a D-pad key listener
 * and swaps its background; leaving it undoes all three. Up or down presses the matching arrow on
 * key down and changes the value on key up. Confirm builds the limit time and passes it on only
 * when DateUtil.isBeforeNow holds, otherwise it shows an error text; cancel resets the view model,
 * then notifies the listener.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.common.DateUtil;
import jp.obnovio.android.databinding.FragmentSafetyModeTimeSettingBinding;
import jp.obnovio.android.model.safety_mode.SafetyModelLimitTime;
import jp.obnovio.android.ui.viewmodel.safety.SafetyModeTimeSettingViewModel;

public class SafetyModeTimeSettingFragment extends BaseFragment {
    private FragmentSafetyModeTimeSettingBinding binding;
    private SafetyModeTimeSettingViewModel viewModel;
    private OnClickListener listener;
    /**
     * Shared by all three inputs and cleared on every focus change, so a key-up whose key-down
     * came before focus moved changes no value.
     */
    private boolean keyDown;

    //region event handle
    private View.OnKeyListener createKeyListener(ImageView upImageView, ImageView downImageView,
                                                 SafetyModeTimeSettingViewModel.InputType inputType) {
        // Returns false in every case, so each key event also goes on to the view's default
        // handling, such as moving focus.
        return (v, keyCode, event) -> {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    keyDown = true;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            upImageView.setPressed(true);
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            downImageView.setPressed(true);
                            break;
                    }
                    break;

                case KeyEvent.ACTION_UP:
                    if (keyDown == true) {
                        keyDown = false;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                upImageView.setPressed(false);
                                viewModel.increment(inputType);
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                downImageView.setPressed(false);
                                viewModel.decrement(inputType);
                                break;
                        }
                    }
                    break;
            }
            return false;
        };
    }

    private void onCancelClick(View view) {
        if (listener != null) {
            // The reset happens only when a listener is set.
            viewModel.resetToLimitTime();
            listener.onCancel();
        }
    }

    private void onConfirmClick(View view) {
        SafetyModelLimitTime limitTime = viewModel.buildLimitTime();
        // The limit time goes to the listener only when DateUtil.isBeforeNow is true; otherwise
        // the error text is shown and the listener is not called.
        if (DateUtil.isBeforeNow(limitTime.getTime())) {
            if (listener != null) {
                listener.onConfirm(limitTime);
            }
        } else {
            binding.valueText.setVisibility(View.VISIBLE);
            binding.valueText.setText(R.string.X5);
        }
    }
    //endregion

    //region ui
    public static SafetyModeTimeSettingFragment newInstance() {
        return new SafetyModeTimeSettingFragment();
    }

    private void bindInputFocus(View rootView, SafetyModeTimeSettingViewModel.InputType inputType) {
        // Each input layout reuses the same child ids, so the lookup inside its own root finds
        // that input's own arrows.
        View focusable = rootView.findViewById(R.id.E0);
        ImageView upArrow = rootView.findViewById(R.id.f);
        ImageView downArrow = rootView.findViewById(R.id.e);
        focusable.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChanged(inputType, focusable, upArrow, downArrow, v, hasFocus));
    }

    private void onInputFocusChanged(SafetyModeTimeSettingViewModel.InputType inputType, View focusable, ImageView upArrow, ImageView downArrow, View v, boolean hasFocus) {
        viewModel.setEnabled(inputType, hasFocus);

        if (hasFocus) {
            // The key listener exists only while its input has focus, so D-pad keys change just
            // the focused part.
            focusable.setOnKeyListener(createKeyListener(upArrow, downArrow, inputType));
            focusable.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.u0, null));
        } else {
            focusable.setOnKeyListener(null);
            focusable.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.b, null));
        }

        keyDown = false;
    }
    //endregion

    //region public method
    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
    //endregion

    //region life cycle
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Obtained here so it exists before onCreateView binds it; the activity scope shares it
        // with SafetyModeSettingFragment.
        viewModel = new ViewModelProvider(requireActivity()).get(SafetyModeTimeSettingViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is cleared when the view is destroyed, so each view gets its own binding
        // and lifecycle owner; click and focus listeners are bound on every call.
        if (binding == null) {
            binding = FragmentSafetyModeTimeSettingBinding.inflate(inflater);
            binding.setLifecycleOwner(getViewLifecycleOwner());
            binding.setViewModel(viewModel);
        }
        binding.titleText.setOnClickListener(v -> onCancelClick(v));
        binding.subtitleText.setOnClickListener(v -> onConfirmClick(v));

        bindInputFocus(binding.drumrollLayout.firstDigitInput.getRoot(), SafetyModeTimeSettingViewModel.InputType.HOURS_TEN);
        bindInputFocus(binding.drumrollLayout.secondDigitInput.getRoot(), SafetyModeTimeSettingViewModel.InputType.HOURS_ONE);
        bindInputFocus(binding.drumrollLayout.twoDigitInput.getRoot(), SafetyModeTimeSettingViewModel.InputType.MINUTES);

        // Moving right from the minutes input goes to the confirm text.
        binding.drumrollLayout.twoDigitInput.container.setNextFocusRightId(binding.subtitleText.getId());
        // Focus starts at the hours-tens input.
        binding.drumrollLayout.firstDigitInput.container.requestFocus();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
    //endregion

    public interface OnClickListener {
        /**
         * Receives the limit time only once it has passed the isBeforeNow check.
         */
        void onConfirm(SafetyModelLimitTime limitTime);

        void onCancel();
    }
}
