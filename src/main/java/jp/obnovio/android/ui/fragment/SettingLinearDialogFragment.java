/*
 * Bottom sheet that reads a serialized settings model and a peek height from its arguments, fills
 * one or two child frames with the quality and caption fragments, and reports changes outward. A
 * quality change sets a flag, posts a sticky PlaySettingChangeEvent on the default EventBus and
 * calls the linear listener; the flag is read only once, at dismiss, by the settings listener.
 * Both listeners live in plain fields set by newInstance rather than in the arguments. A fragment
 * the system recreates with its default constructor therefore has them null, and the null checks
 * skip those calls.
 */
package jp.obnovio.android.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentSettingLinearDialogBinding;
import jp.obnovio.android.eventbus.PlaySettingChangeEvent;
import jp.obnovio.android.interfaces.PlayerSettingLinearListener;
import jp.obnovio.android.interfaces.PlayerSettingsListener;
import jp.obnovio.android.model.setting.ImageQuality;

import org.greenrobot.eventbus.EventBus;

/**
 * The linear channel's player settings, which ChromeCastBaseActivity opens: image quality in the
 * first frame and, where the channel has them, captions in the second. A quality change is told to
 * the linear listener; on dismiss the settings listener learns whether a setting changed, unless
 * the activity closes it with setNotifyDismiss(false).
 */
public class SettingLinearDialogFragment extends BaseBottomSheetDialogFragment implements SettingVideoQualityFragment.VideoQualityChangeListener {
    private static final String TAG = "SettingLinearDialogFragment";
    private FragmentSettingLinearDialogBinding binding;
    /**
     * Read from the arguments in onCreate, so it is set before onViewCreated asks it whether
     * captions are available.
     */
    private PlayerSettingDialogModel model;
    private PlayerSettingsListener settingsListener;
    private PlayerSettingLinearListener linearListener;
    /**
     * Set by any quality change and never cleared, so one change during the sheet's life is enough
     * to report true on dismiss.
     */
    private boolean settingsChanged;
    private boolean notifyDismiss = true;
    /**
     * The top margin passed to newInstance, used only as the sheet's peek height.
     */
    private int topMargin;

    public static SettingLinearDialogFragment newInstance(PlayerSettingDialogModel settingDialogModel, PlayerSettingsListener settingsListener,
                                                          PlayerSettingLinearListener linearListener, int topMargin) {
        SettingLinearDialogFragment fragment = new SettingLinearDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("player_settings", settingDialogModel);
        arguments.putInt("top_margin", topMargin);
        fragment.setArguments(arguments);
        fragment.settingsListener = settingsListener;
        fragment.linearListener = linearListener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast relies on the model that newInstance put under this key; requireArguments
        // throws IllegalStateException if the fragment was created without arguments.
        model = (PlayerSettingDialogModel) requireArguments().getSerializable("player_settings");
        topMargin = requireArguments().getInt("top_margin");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting_linear_dialog, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.imageView.setOnClickListener(v -> dismiss());
        // replace rather than add, so running onViewCreated again after recreation swaps in fresh
        // children instead of stacking a second copy in the frame.
        getChildFragmentManager().beginTransaction()
                .replace(binding.frameLayoutOne.getId(), SettingVideoQualityFragment.newInstance(true, model))
                .commit();
        // With no captions the second frame is hidden, not left empty.
        if (model.isCaptionAvailable()) {
            getChildFragmentManager().beginTransaction()
                    .replace(binding.frameLayoutTwo.getId(), SettingCaptionFragment.newInstance(true,
                            MultiPlayerSettingDialogFragment.buildCaptionItems(requireContext(), model)))
                    .commit();
        } else {
            binding.frameLayoutTwo.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getPeekHeight() {
        return topMargin;
    }

    @Override
    public void onQualityChanged(ImageQuality imageQuality) {
        settingsChanged = true;
        PlaySettingChangeEvent event = new PlaySettingChangeEvent();
        event.renditionChanged = true;
        // A sticky post keeps this event on the bus, so a subscriber that registers after the
        // change still receives it.
        EventBus.getDefault().postSticky(event);
        if (linearListener != null) {
            linearListener.onLinearSettingChanged();
        }
    }

    public void setNotifyDismiss(boolean notifyDismiss) {
        this.notifyDismiss = notifyDismiss;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone at this point; onDismiss does not touch the binding, so it is safe to
        // drop it here.
        binding = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // With no quality change this reports false; setNotifyDismiss(false) suppresses the report
        // entirely.
        if (notifyDismiss && settingsListener != null) {
            settingsListener.onSettingToggled(settingsChanged);
        }
    }

    public void showDialog(FragmentManager fragmentManager) {
        // TAG is the fragment tag under which the manager adds the sheet.
        show(fragmentManager, TAG);
    }
}
