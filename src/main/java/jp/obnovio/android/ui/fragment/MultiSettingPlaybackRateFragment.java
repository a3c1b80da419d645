/*
 * Lists the playback rates from the app config and stores the one the user picks. setupList reads
 * the rates from DataManager's config, and buildSettingsItems turns each rate into a selectable
 * row and appends a footer note. This fragment listens for taps on those rows. A tap on a rate
 * writes its value through PreferenceUtil and pops the back stack. The toolbar flag travels in the
 * arguments under "toolbarVisible".
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.SettingsListAdapter;
import jp.obnovio.android.adapter.holder.setting.SettingsListFooter;
import jp.obnovio.android.adapter.holder.setting.SettingsListItem;
import jp.obnovio.android.databinding.FragmentSettingListBinding;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.utils.PreferenceUtil;

/**
 * 再生速度選択メニューフラグメント
 */
public class MultiSettingPlaybackRateFragment extends PagerItemChildFragment implements SettingsListAdapter.SettingsListListener {

    /**
     * Valid only between onCreateView and onDestroyView; null at other times.
     */
    private FragmentSettingListBinding binding;

    private void closeFragment() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    private void setupList() {
        // getPlaybackRates needs the activity as a context and the adapter needs the view, so if
        // either is missing the list is left unset.
        if (getActivity() == null || binding == null) {
            return;
        }
        var config = DataManager.peekInstance().getConfig();
        var rates = config.getPlaybackRates(getActivity());

        SettingsListAdapter adapter = new SettingsListAdapter(buildSettingsItems(rates));
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
    }

    public static MultiSettingPlaybackRateFragment newInstance(boolean isVisibleToolbar) {
        Bundle bundle = new Bundle();
        // The key must match the one read in onViewCreated; it differs from the key the caption
        // menu uses.
        bundle.putBoolean("toolbarVisible", isVisibleToolbar);
        MultiSettingPlaybackRateFragment fragment = new MultiSettingPlaybackRateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns a raw List because it mixes SettingsListItem rows with one SettingsListFooter. For
     * three rates the result has four entries, with the footer last.
     */
    private List buildSettingsItems(List<Config.PlaybackRate> rates) {
        List items = new ArrayList<>();
        for (Config.PlaybackRate rate : rates) {
            // The rate object itself is the payload, read back in onSettingsItemSelected; only the
            // selected flag is set here, and no enabled flag.
            var builder = new SettingsListItem.Builder(rate, rate.label)
                .setSelected(rate.isSelected)
            ;
            items.add(builder.build());
        }
        var footerItem = new SettingsListFooter(getString(R.string.dialog_msg_recommended_VideoCheck));
        items.add(footerItem);

        return items;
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
        // When arguments are present, a missing flag reads as false, so the toolbar and spacer are
        // hidden unless the flag was passed as true.
        if (arguments != null && !arguments.getBoolean("toolbarVisible")) {
            binding.toolbarPagerItem.getRoot().setVisibility(View.GONE);
            binding.spacer.setVisibility(View.GONE);
        }
        setupList();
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
        if (getActivity() == null) {
            return;
        }
        var item = selectableItem.getItem();
        // Only rate rows act; any other payload leaves the menu open.
        if (item instanceof Config.PlaybackRate) {
            var rate = (Config.PlaybackRate)item;
            // Only the numeric rate is stored; no event is posted here, unlike the caption menu.
            PreferenceUtil.setPlaybackRate(getActivity(), rate.rate);
            closeFragment();
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.schedule_dialog_setting_PlaySpeed);
    }

}
