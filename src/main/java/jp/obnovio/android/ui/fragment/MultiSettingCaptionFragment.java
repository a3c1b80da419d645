/*
 * Shows the caption languages passed in through the arguments as a settings list and applies the
 * one the user picks. newInstance stores the list as an array under
 * "selectableCaptionLanguageItem". onViewCreated reads it back through parseCaptionItems, and
 * setupList then turns each item into a row and registers this fragment as the adapter's listener.
 * A pick saves the subtitle language in PlayerSettingsManager, posts a sticky
 * PlaySettingChangeEvent with captionChanged set, and pops the back stack. The view binding exists
 * only between onCreateView and onDestroyView.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.SettingsListAdapter;
import jp.obnovio.android.adapter.holder.setting.SettingsListItem;
import jp.obnovio.android.databinding.FragmentSettingListBinding;
import jp.obnovio.android.enums.MovieSubtitleLanguage;
import jp.obnovio.android.eventbus.PlaySettingChangeEvent;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.ui.view.select.item.SelectableCaptionLanguageItem;
import jp.obnovio.android.ui.view.select.item.SelectableItem;

import org.greenrobot.eventbus.EventBus;

/**
 * 字幕選択メニューフラグメント
 */
public class MultiSettingCaptionFragment extends PagerItemChildFragment implements SettingsListAdapter.SettingsListListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view; getToolbarView and setupList check for that.
     */
    private FragmentSettingListBinding binding;

    /**
     * Stays null unless the arguments hold the caption key; filled in onViewCreated.
     */
    @Nullable
    private List<SelectableItem> captionItems;

    /**
     * Returns to the previous menu page; does nothing while the fragment has no fragment manager.
     */
    private void closeFragment() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Nullable
    private static List<SelectableItem> parseCaptionItems(Serializable serializable) {
        @Nullable var items = new ArrayList<SelectableItem>();
        if (serializable instanceof SelectableCaptionLanguageItem[]) {
            items.addAll(Arrays.asList(((SelectableCaptionLanguageItem[])serializable)));
        }
        return items;
    }

    private void setupList() {
        // Without a host activity or a live view no adapter is set, and the list stays empty.
        if (getActivity() == null || binding == null) {
            return;
        }
        SettingsListAdapter adapter = new SettingsListAdapter(buildSettingsItems(captionItems));
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
    }

    public static MultiSettingCaptionFragment newInstance(boolean isVisibleToolbar, List<SelectableCaptionLanguageItem> captions) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVisibleToolbar", isVisibleToolbar);
        // The list is stored as an array, which is Serializable whatever List type the caller
        // passes; parseCaptionItems expects exactly this array type.
        bundle.putSerializable("selectableCaptionLanguageItem", captions.toArray(new SelectableCaptionLanguageItem[0]));
        MultiSettingCaptionFragment fragment = new MultiSettingCaptionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private static List<SettingsListItem> buildSettingsItems(@NonNull List<SelectableItem> items) {
        final var list = new ArrayList<SettingsListItem>();
        for (final var item : items) {
            // The original item is kept as the row's payload so onSettingsItemSelected can read
            // the language back; the enabled and selected flags are copied unchanged.
            var build = new SettingsListItem.Builder(item, item.getText())
                .setEnabled(item.isEnabled())
                .setSelected(item.isSelected())
                .build();
            list.add(build);
        }
        return list;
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
        @Nullable var arguments = getArguments();
        if (arguments != null) {
            // getBoolean returns false for a missing key, so arguments without the flag also hide
            // the toolbar and the spacer.
            if (!arguments.getBoolean("isVisibleToolbar")) {
                binding.toolbarPagerItem.getRoot().setVisibility(View.GONE);
                binding.spacer.setVisibility(View.GONE);
            }
            @Nullable var serializable = arguments.getSerializable("selectableCaptionLanguageItem");
            if (serializable != null) {
                captionItems = parseCaptionItems(serializable);
            }
        }
        // Runs after the arguments are read so the adapter is built from the parsed caption items.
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
        Object item = selectableItem.getItem();
        // Rows whose payload is not a caption item are ignored, and the menu stays open.
        if (item instanceof SelectableCaptionLanguageItem) {
            var captionLanguage = ((SelectableCaptionLanguageItem)item).getCaptionLanguage();
            MovieSubtitleLanguage subtitleLanguage = SelectableCaptionLanguageItem.fromCaptionLanguage(captionLanguage);
            PlayerSettingsManager.getInstance().setSubtitleLanguage(subtitleLanguage);

            PlaySettingChangeEvent event = new PlaySettingChangeEvent();
            event.captionChanged = true;
            // Posted as sticky so a subscriber that registers after this point still receives the
            // latest change.
            EventBus.getDefault().postSticky(event);

            // Closes only after the setting is stored and the event is posted.
            closeFragment();
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.fmt_player_cc);
    }
}
