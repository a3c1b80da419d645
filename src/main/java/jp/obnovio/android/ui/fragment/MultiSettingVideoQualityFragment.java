/*
 * Shows the image quality choices described by a PlayerSettingDialogModel and reports the user's
 * pick to the parent fragment. newInstance puts the model into the arguments under
 * "playerSetting". onViewCreated reads it back, asks it for the rows and sets the adapter with
 * this fragment as listener. On a tap, an image quality row goes through the model's
 * applyImageQuality, and the resulting ImageQuality is handed to the parent if the parent
 * implements VideoQualityChangeListener. The back stack is popped after any tap.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.SettingsListAdapter;
import jp.obnovio.android.adapter.holder.setting.SettingsListItem;
import jp.obnovio.android.databinding.FragmentSettingListBinding;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.common.Log;

/**
 * 画質選択フラグメント
 */
public class MultiSettingVideoQualityFragment extends PagerItemChildFragment implements SettingsListAdapter.SettingsListListener {

    private static final String TAG = SettingVideoQualityFragment.class.getSimpleName();

    private FragmentSettingListBinding binding;

    /**
     * Read from the arguments in onViewCreated; it builds the rows and turns a picked row into an
     * ImageQuality.
     */
    private PlayerSettingDialogModel settingModel;

    public static MultiSettingVideoQualityFragment newInstance(boolean isVisibleToolbar, PlayerSettingDialogModel settingModel) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("toolbarVisible", isVisibleToolbar);
        // Stored as a Serializable, so the model has to be serializable to travel in the
        // arguments.
        bundle.putSerializable("playerSetting", settingModel);
        MultiSettingVideoQualityFragment fragment = new MultiSettingVideoQualityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the direct parent fragment is told. If the parent does not implement the listener, the
     * quality is computed but not delivered.
     */
    private void dispatchQualityChange(ImageQuality quality) {
        Fragment parent = getParentFragment();
        if (parent instanceof VideoQualityChangeListener) {
            ((VideoQualityChangeListener)parent).onVideoQualityChanged(quality);
        }
    }

    @Override
    public View getToolbarView() {
        return binding == null ? null : binding.toolbarPagerItem.getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        var arguments = getArguments();
        if (arguments != null) {
            // A missing flag reads as false and hides the toolbar and the spacer.
            if (!arguments.getBoolean("toolbarVisible")) {
                binding.toolbarPagerItem.getRoot().setVisibility(View.GONE);
                binding.spacer.setVisibility(View.GONE);
            }
            settingModel = (PlayerSettingDialogModel)arguments.getSerializable("playerSetting");
        }
        Context context = getContext();
        // Without a context no rows are built, and the list stays empty.
        if (context == null) {
            return;
        }
        @NonNull
        List<SettingsListItem> settingsItems = settingModel.buildSettingsItems(context);
        SettingsListAdapter adapter = new SettingsListAdapter(settingsItems);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean canReselect() {
        return false;
    }

    @Nullable
    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public void onSettingsItemSelected(@NonNull SettingsListItem selectableItem) {
        if (getContext() == null) {
            return;
        }
        Log.i(TAG, "onSelected : " + selectableItem);
        PlayerSettingsManager settingsManager = PlayerSettingsManager.getInstance();
        Object item = selectableItem.getItem();
        // Only image quality rows change the quality; any other payload goes straight to closing.
        if (item instanceof PlayerSettingsManager.ImageQualitySettingItem) {
            var settingItem = (PlayerSettingsManager.ImageQualitySettingItem)item;
            // プレイヤーフラグメントの画質を変更
            ImageQuality quality = settingModel.applyImageQuality(settingItem);
            dispatchQualityChange(quality);
        }

        // The page closes on every tap, whatever the payload.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.player_menu_image_quality);
    }

    /**
     * プレイヤー画質変更リスナー
     */
    public interface VideoQualityChangeListener {
        /**
         * Called with the quality returned by applyImageQuality, once for each image quality tap.
         */
        void onVideoQualityChanged(ImageQuality quality);
    }
}
