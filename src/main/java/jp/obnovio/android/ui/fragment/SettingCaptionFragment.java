/*
 * Shows the caption languages handed in through the fragment arguments and applies the user's
 * choice to the shared player settings. newInstance stores the isLinear flag and the items as a
 * typed array in the bundle. onViewCreated reads both back, turns the array into a list and fills
 * the recycler view through setUpList and buildListItems. When a row is picked,
 * onSettingsItemSelected updates PlayerSettingsManager, posts a sticky PlaySettingChangeEvent
 * marked as a caption change and reports a button event with the caption text.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.SettingsListAdapter;
import jp.obnovio.android.adapter.holder.setting.SettingsListItem;
import jp.obnovio.android.databinding.FragmentSettingDailogListBinding;
import jp.obnovio.android.enums.MovieSubtitleLanguage;
import jp.obnovio.android.eventbus.PlaySettingChangeEvent;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.ui.view.select.item.SelectableCaptionLanguageItem;

import org.greenrobot.eventbus.EventBus;

public class SettingCaptionFragment extends PagerItemChildFragment implements SettingsListAdapter.SettingsListListener {
    private FragmentSettingDailogListBinding binding;
    /**
     * Set only in onViewCreated, and stays null when the arguments or the stored array are absent.
     */
    private List captionItems;
    private boolean isLinear = false;

    /**
     * Returns an empty list unless the value is a SelectableCaptionLanguageItem array, so any
     * other Serializable is ignored instead of failing a cast; an array of three captions becomes
     * a list of three in the same order.
     */
    private static List toCaptionItemList(Serializable s) {
        List captionItems = new ArrayList();
        if (s instanceof SelectableCaptionLanguageItem[]) {
            captionItems.addAll(Arrays.asList((SelectableCaptionLanguageItem[]) s));
        }

        return captionItems;
    }

    private void setUpList() {
        // Skips the work when the fragment is detached or after onDestroyView has cleared the
        // binding, because the recycler view is reached through the binding.
        if (getActivity() == null || binding == null) {
            return;
        }

        SettingsListAdapter adapter = new SettingsListAdapter(buildListItems(captionItems), isLinear);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
    }

    public static SettingCaptionFragment newInstance(boolean isLinear, List selectableCaptionLanguageItem) {
        Bundle args = new Bundle();
        args.putBoolean("isLinear", isLinear);
        // The list is stored as a typed array, and toCaptionItemList only accepts exactly this
        // array type when it reads the value back.
        args.putSerializable("selectableCaptionLanguageItem", selectableCaptionLanguageItem.toArray(new SelectableCaptionLanguageItem[0]));
        SettingCaptionFragment fragment = new SettingCaptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds one row per caption in the same order and keeps the caption object in the row, so
     * onSettingsItemSelected can recover it through getItem.
     */
    private static List buildListItems(List<SelectableCaptionLanguageItem> items) {
        List list = new ArrayList();
        for (SelectableCaptionLanguageItem i : items) {
            list.add(new SettingsListItem.Builder(i, i.getText())
                    .setEnabled(i.isEnabled())
                    .setSelected(i.isSelected())
                    .setDescription(i.getDescription())
                    .build());
        }
        return list;
    }

    @Override
    public String getTitle() {
        return isLinear ? getString(R.string.play_settings_caption) : getString(R.string.play_settings_caption_type);
    }

    @Override
    public boolean canReselect() {
        return false;
    }

    @Override
    public void onSettingsItemSelected(SettingsListItem item) {
        if (getActivity() == null) {
            return;
        }

        Object obj = item.getItem();
        // Rows that do not carry a caption object are ignored.
        if (obj instanceof SelectableCaptionLanguageItem) {
            SelectableCaptionLanguageItem caption = (SelectableCaptionLanguageItem) obj;
            int captionLanguage = caption.getCaptionLanguage();

            // Only the values 3 and 2 change the background play flag, 3 turning it on and 2
            // turning it off; any other value leaves it as it was before the subtitle language is
            // saved.
            if (captionLanguage == 3) {
                PlayerSettingsManager.getInstance().setBackgroundPlayEnabled(true);
            } else if (captionLanguage == 2) {
                PlayerSettingsManager.getInstance().setBackgroundPlayEnabled(false);
            }

            MovieSubtitleLanguage newLang = SelectableCaptionLanguageItem.fromCaptionLanguage(captionLanguage);
            PlayerSettingsManager.getInstance().setSubtitleLanguage(newLang);
            PlaySettingChangeEvent e = new PlaySettingChangeEvent();
            e.captionChanged = true;
            // A sticky post keeps this event for subscribers that register after it was sent.
            EventBus.getDefault().postSticky(e);

            sendButtonEvent(320, caption.getText(), null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting_dailog_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view is not held; setUpList checks for null.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            isLinear = args.getBoolean("isLinear");
            Serializable s = args.getSerializable("selectableCaptionLanguageItem");
            if (s != null) {
                captionItems = toCaptionItemList(s);
            }
        }
        setUpList();
    }
}
