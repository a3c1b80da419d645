/*
 * Shows three setting rows, each hidden when the model from the arguments says it does not apply.
 * A tap on a row swaps its page into the dialog's frame through the child fragment manager, with a
 * back-stack entry. Suppliers defer building each page until its row is tapped. A quality change
 * posts a sticky PlaySettingChangeEvent to EventBus, and on dismiss the listener given to
 * newInstance receives settingsChanged. That listener is kept only in a field, not in the
 * arguments, so a recreated fragment has none and reports nothing.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentPlayerSettingDialogMultiBinding;
import jp.obnovio.android.databinding.ItemSettingDialogListBinding;
import jp.obnovio.android.eventbus.PlaySettingChangeEvent;
import jp.obnovio.android.interfaces.PlayerSettingsListener;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.ui.view.select.item.SelectableCaptionLanguageItem;

import org.greenrobot.eventbus.EventBus;

/**
 * The player's settings as one list (image quality, playback rate, captions), which
 * ChromeCastBaseActivity opens: a row opens its page in the dialog's frame, and the page goes back
 * to the list. On dismiss the settings listener learns whether a setting changed.
 */
public class MultiPlayerSettingDialogFragment extends BaseBottomSheetDialogFragment implements MultiSettingVideoQualityFragment.VideoQualityChangeListener {
    private static final String TAG = "MultiPlayerSettingDialogFragment";
    private FragmentPlayerSettingDialogMultiBinding binding;
    private PlayerSettingDialogModel model;
    /**
     * Set by newInstance. It is null after recreation, and onDismiss then skips the report.
     */
    private PlayerSettingsListener settingsListener;
    /**
     * Becomes true on the first row tap and is never reset, even when the opened page leaves its
     * setting as it was.
     */
    private boolean settingsChanged;

    public static MultiPlayerSettingDialogFragment newInstance(PlayerSettingDialogModel settingDialogModel, PlayerSettingsListener settingsListener) {
        MultiPlayerSettingDialogFragment fragment = new MultiPlayerSettingDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("player_settings", settingDialogModel);
        fragment.setArguments(arguments);
        fragment.settingsListener = settingsListener;
        return fragment;
    }

    /**
     * One row a caption the model enables (0 Japanese, 1 English, 2 off, as the player setting
     * dialog names them), the saved one selected.
     */
    static List<SelectableCaptionLanguageItem> buildCaptionItems(Context context, PlayerSettingDialogModel model) {
        // The stored subtitle language turned into a caption code; a row is selected when its code
        // equals this one.
        int saved = SelectableCaptionLanguageItem.toCaptionLanguage(PlayerSettingsManager.getInstance().getSubtitleLanguage());
        // The index into this array is the caption code.
        int[] names = {2131821897, 2131821896, 2131821909};
        List<SelectableCaptionLanguageItem> items = new ArrayList<>();
        for (int caption : model.getEnableCaptions()) {
            // Codes outside the array's range are skipped, so an unknown code produces no row
            // instead of an index error. When no captions are enabled, the list is empty.
            if (caption >= 0 && caption < names.length) {
                items.add(new SelectableCaptionLanguageItem(context.getString(names[caption]), caption == saved, true, caption));
            }
        }
        return items;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the model is in place before onViewCreated uses it. This also holds
        // after recreation, because the arguments survive.
        model = (PlayerSettingDialogModel) requireArguments().getSerializable("player_settings");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_player_setting_dialog_multi, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.header.iconView.setOnClickListener(v -> dismiss());
        setupItem(binding.itemOne, R.string.player_menu_image_quality, model.isQualityMenuVisible(),
                () -> MultiSettingVideoQualityFragment.newInstance(false, model));
        setupItem(binding.itemTwo, R.string.schedule_dialog_setting_PlaySpeed, model.isPlaybackRateAdjustable(),
                () -> MultiSettingPlaybackRateFragment.newInstance(false));
        setupItem(binding.itemThree, R.string.fmt_player_cc, model.isCaptionAvailable(),
                () -> MultiSettingCaptionFragment.newInstance(false, buildCaptionItems(requireContext(), model)));
    }

    private void setupItem(ItemSettingDialogListBinding item, int title, boolean visible, Supplier<Fragment> page) {
        // GONE rather than INVISIBLE, so a hidden row takes no space in the list.
        item.getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
        item.titleView.setText(title);
        item.getRoot().setOnClickListener(v -> {
            // A page opened may change its setting, so the dismiss then reports a change.
            settingsChanged = true;
            FragmentManager fragmentManager = getChildFragmentManager();
            // replace plus addToBackStack lets the back action return from a page to the list.
            // Each tap pushes one more back-stack entry.
            fragmentManager.beginTransaction()
                    .replace(binding.frameLayout.getId(), page.get())
                    .addToBackStack(null)
                    .commit();
        });
    }

    @Override
    public void onVideoQualityChanged(ImageQuality quality) {
        PlaySettingChangeEvent event = new PlaySettingChangeEvent();
        event.renditionChanged = true;
        // Sticky, so a subscriber that registers after this post still receives the latest event.
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding holds the views, so it is cleared when they are destroyed. It is reassigned
        // in the next onCreateView.
        binding = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (settingsListener != null) {
            settingsListener.onSettingToggled(settingsChanged);
        }
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }
}
