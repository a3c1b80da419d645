/*
 * Lets the user choose the default image quality for downloaded videos and then closes the screen.
 * onViewCreated reads the toolbar and isLinear flags and hides the toolbar and spacer when asked.
 * When PreferenceUtil reports no Widevine L1 support, it raises qualityIndex to the index of
 * PhoneDownloadVideoImageQuality.AUTO. That same index is passed to getDownloadPlayerSetting and
 * used by buildListItems to leave out earlier entries. Picking a row saves the quality through
 * PlayerSettingsManager and pops the back stack.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.SettingsListAdapter;
import jp.obnovio.android.adapter.holder.setting.SettingsListItem;
import jp.obnovio.android.databinding.FragmentSettingListBinding;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.model.setting.android.PhoneDownloadVideoImageQuality;
import jp.obnovio.android.utils.PreferenceUtil;

public class SettingDownloadVideoQualityFragment extends PagerItemChildFragment implements SettingsListAdapter.SettingsListListener {
    private FragmentSettingListBinding binding;
    // Items below this index are not listed; -1 lists all of them
    private int qualityIndex = -1;
    private boolean isLinear = false;

    public static SettingDownloadVideoQualityFragment newInstance(boolean toolbarVisible, boolean isLinear) {
        Bundle args = new Bundle();
        args.putBoolean("toolbarVisible", toolbarVisible);
        args.putBoolean("isLinear", isLinear);
        SettingDownloadVideoQualityFragment fragment = new SettingDownloadVideoQualityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Walks the items by position so that index can be compared with getSelectedIndex. It keeps
     * only ImageQualitySettingItem entries at or after qualityIndex. For example, with
     * qualityIndex 2 and five items, rows come from items 2, 3 and 4, and if the selected index is
     * 3 that row is marked selected. With qualityIndex -1, every quality item passes.
     */
    private List buildListItems(PlayerSettingsManager.PlayerSetting setting) {
        final List list = new ArrayList();
        final List items = setting.getItems();
        for (int index = 0; index < items.size(); index++) {
            final PlayerSettingsManager.PlayerSettingItem item = (PlayerSettingsManager.PlayerSettingItem) items.get(index);
            if (item instanceof PlayerSettingsManager.ImageQualitySettingItem) {
                if (index >= qualityIndex) {
                    PlayerSettingsManager.ImageQualitySettingItem imageQualitySettingItem = (PlayerSettingsManager.ImageQualitySettingItem) item;
                    list.add(new SettingsListItem.Builder(imageQualitySettingItem, imageQualitySettingItem.title)
                            .setHint(imageQualitySettingItem.hint)
                            .setSelected(index == setting.getSelectedIndex())
                            .build()
                    );
                }
            }
        }
        return list;
    }

    @Override
    public String getTitle() {
        return getString(R.string.quality);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.star_storageTop);
    }

    @Override
    public boolean canReselect() {
        return false;
    }

    @Override
    public void onSettingsItemSelected(SettingsListItem item) {
        // Saving the default quality needs a context, so nothing is saved and nothing is closed
        // without one.
        if (getContext() == null) {
            return;
        }

        final PlayerSettingsManager playerSettingsManager = PlayerSettingsManager.getInstance();

        Object obj = item.getItem();
        if (obj instanceof PlayerSettingsManager.ImageQualitySettingItem) {
            PlayerSettingsManager.ImageQualitySettingItem imageQualitySettingItem = (PlayerSettingsManager.ImageQualitySettingItem) obj;
            ImageQuality imageQuality = imageQualitySettingItem.getImageQuality();
            playerSettingsManager.saveDefaultImageQuality(getContext(), imageQuality);
        }


        // The back stack is popped even when the picked row carried no image quality item.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View getToolbarView() {
        // Null before onCreateView and after onDestroyView, when no toolbar view exists.
        if (binding == null) {
            return null;
        }
        return binding.toolbarPagerItem.getRoot();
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
        final Bundle args = getArguments();
        // Without arguments the defaults stay in place: the toolbar is shown and isLinear is
        // false.
        if (args != null) {
            final boolean toolbarVisible = args.getBoolean("toolbarVisible");
            isLinear = args.getBoolean("isLinear");
            if (!toolbarVisible) {
                binding.toolbarPagerItem.getRoot().setVisibility(View.GONE);
                binding.spacer.setVisibility(View.GONE);
            }
        }

        final Context context = getContext();
        // The context is needed for the Widevine preference and the settings lookup; without it
        // the list is never filled.
        if (context == null) {
            return;
        }

        boolean isWidevineL1Supported = PreferenceUtil.isWidevineL1Supported(context);
        // qualityIndex is changed only here, so it stays -1 and all qualities are listed when L1
        // is supported.
        if (!isWidevineL1Supported) {
            qualityIndex = PhoneDownloadVideoImageQuality.AUTO.getIndex();
        }

        final PlayerSettingsManager playerSettingsManager = PlayerSettingsManager.getInstance();
        final PlayerSettingsManager.PlayerSetting videoSetting = playerSettingsManager.getDownloadPlayerSetting(context, qualityIndex);

        final SettingsListAdapter adapter = new SettingsListAdapter(buildListItems(videoSetting), isLinear, true);
        adapter.setListener(this);
        // The adapter is built once per view creation, so a new quality setting shows up only
        // after the view is recreated.
        binding.recyclerView.setAdapter(adapter);
    }

}
