/*
 * Shows a list of video quality options taken from a PlayerSettingDialogModel passed in the
 * fragment arguments. onViewCreated builds the list items from that model and hands them to a
 * SettingsListAdapter that reports selections back here. When an image-quality item is chosen, the
 * model applies it, and the resulting quality goes to the parent fragment if it implements
 * VideoQualityChangeListener. A button event is then sent with the item's title.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.SettingsListAdapter;
import jp.obnovio.android.adapter.holder.setting.SettingsListItem;
import jp.obnovio.android.databinding.FragmentSettingDailogListBinding;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.common.Log;

public class SettingVideoQualityFragment extends PagerItemChildFragment implements SettingsListAdapter.SettingsListListener
{
    private static final String TAG = SettingVideoQualityFragment.class.getSimpleName();

    private boolean linear = false;

    /**
     * Comes from the arguments in onViewCreated. Instances must be made through newInstance, or
     * this stays null and building the list fails.
     */
    private PlayerSettingDialogModel dialogModel;

    private FragmentSettingDailogListBinding binding;

    /**
     * The model must be Serializable to go into the Bundle. Both values are read back in
     * onViewCreated.
     */
    public static SettingVideoQualityFragment newInstance(boolean linear, PlayerSettingDialogModel model)
    {
        Bundle args = new Bundle();
        args.putBoolean("isLinear", linear);
        args.putSerializable("playerSetting", model);
        SettingVideoQualityFragment fragment = new SettingVideoQualityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the direct parent fragment is notified. If it does not implement the listener, the
     * change is not reported anywhere.
     */
    private void notifyQualityChanged(ImageQuality quality)
    {
        Fragment parent = getParentFragment();
        if(parent instanceof VideoQualityChangeListener)
        {
            ((VideoQualityChangeListener) parent).onQualityChanged(quality);
        }
    }

    @Override
    public boolean canReselect()
    {
        return false;
    }

    @Override
    public String getTitle()
    {
        return linear ? getString(R.string.setting_title_linear) : getString(R.string.setting_title);
    }

    @Override
    public void onSettingsItemSelected(SettingsListItem item)
    {
        if(getContext() == null)
        {
            return;
        }
        Log.i(TAG, "onSelected : " + item);
        Object settingData = item.getItem();
        if(settingData instanceof PlayerSettingsManager.ImageQualitySettingItem)
        {
            PlayerSettingsManager.ImageQualitySettingItem imageQualityItem = (PlayerSettingsManager.ImageQualitySettingItem) settingData;
            // The model applies the choice and returns the quality it now holds. That return
            // value, not the clicked item, is what gets reported to the parent.
            ImageQuality current = dialogModel.applyImageQuality(imageQualityItem);
            notifyQualityChanged(current);
            sendButtonEvent(321, imageQualityItem.title, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting_dailog_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if(args != null)
        {
            linear = args.getBoolean("isLinear");
            dialogModel = (PlayerSettingDialogModel) args.getSerializable("playerSetting");
        }
        // If the fragment has no context, the list is left empty and no adapter is set.
        Context context = getContext();
        if(context == null)
        {
            return;
        }
        List list = dialogModel.buildSettingsItems(context);
        SettingsListAdapter adapter = new SettingsListAdapter(list, linear);
        // Registering this fragment routes taps on list rows into onSettingsItemSelected.
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Implemented by a parent fragment that wants the quality produced by each selection.
     */
    public interface VideoQualityChangeListener
    {
        void onQualityChanged(ImageQuality imageQuality);
    }
}
