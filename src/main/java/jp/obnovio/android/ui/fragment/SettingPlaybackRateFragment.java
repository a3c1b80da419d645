/*
 * Shows a seek bar with one step per playback rate, with a text label for each rate placed above
 * it. After the seek bar is set up, label creation is posted to the UI queue. It adds one vertical
 * guideline per label at evenly spaced percentages, centres a TextView on each, and then restores
 * the saved selection. Moving the bar highlights the matching label. Releasing it stores the
 * chosen rate in preferences and sends a button event. selectedIndex and labelViews share the seek
 * bar's index space, and onDestroyView resets them so a new view starts clean.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.setting.SettingsListFooter;
import jp.obnovio.android.adapter.holder.setting.SettingsListItem;
import jp.obnovio.android.adapter.holder.setting.SettingsListObject;
import jp.obnovio.android.databinding.FragmentSettingPlaybackRateBinding;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;

public class SettingPlaybackRateFragment extends PagerItemChildFragment
{
    public static final String TAG = SettingPlaybackRateFragment.class.getSimpleName();

    /**
     * Read once when the fragment object is created. The seek bar's progress is used directly as
     * an index into this list, and each entry is cast to Float.
     */
    List rates = DataManager.peekInstance().getConfig().getRates();

    private boolean linear = false;

    /**
     * -1 means no label is highlighted yet, so resetPreviousColor has nothing to restore.
     */
    public int selectedIndex = -1;

    /**
     * Label TextViews in the same order as the labels, so seek progress i maps to
     * labelViews.get(i).
     */
    List labelViews = new ArrayList();

    private FragmentSettingPlaybackRateBinding binding;

    /**
     * Connects both the start and end of the label to the same guideline, which centres the label
     * on it; the top is pinned to the parent. Cloning first keeps the layout's existing
     * constraints, because applyTo replaces them.
     */
    private void attachLabel(ConstraintLayout layout, Guideline guideline, TextView textView)
    {
        textView.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        ));

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        constraintSet.connect(textView.getId(), ConstraintSet.START, guideline.getId(), ConstraintSet.START);
        constraintSet.connect(textView.getId(), ConstraintSet.END, guideline.getId(), ConstraintSet.END);
        constraintSet.connect(textView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.applyTo(layout);
    }

    /**
     * Reuses buildSettingsItems and keeps only SettingsListItem entries. This drops the footer
     * that method appends and leaves one label per playback rate, in config order.
     */
    private List getLabels2()
    {
        Log.debug(TAG, "getLabels()");
        List labels = new ArrayList();
        List<SettingsListObject> items = buildSettingsItems(DataManager.peekInstance().getConfig().getPlaybackRates(getActivity()));
        for(SettingsListObject setting : items)
        {
            if(!(setting instanceof SettingsListItem))
            {
                continue;
            }

            String label = ((SettingsListItem) setting).getLabel();
            labels.add(label);
            Log.debug(TAG, "getLabels() - label : " + label);
        }
        return labels;
    }

    /**
     * Linear mode always uses the on-dark colour. Otherwise the colour follows the dark-mode
     * preference.
     */
    private int getLabelColor()
    {
        if(linear)
        {
            return ContextCompat.getColor(requireContext(), R.color.type_on_dark_medium);
        } else
        {
            if(PreferenceUtil.isDarkMode(getContext()))
            {
                return ContextCompat.getColor(requireContext(), R.color.type_on_dark_medium);
            } else
            {
                return ContextCompat.getColor(requireContext(), R.color.type_on_light_medium);
            }
        }
    }

    private void setupSeekBar()
    {
        if(getActivity() == null)
        {
            return;
        }
        if(binding == null)
        {
            return;
        }
        // Posted to run later on the UI thread, after onViewCreated returns. setupLabels reads
        // binding, so it depends on the view not being destroyed first.
        binding.rateSeekBar.post(() -> SettingPlaybackRateFragment.this.setupLabels());

        binding.rateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Highlighting runs before selectedIndex changes, so resetPreviousColor still sees
                // the old index and restores its colour. The callback also fires for programmatic
                // setProgress calls, since fromUser is ignored.
                highlightLabel(progress);
                selectedIndex = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Persisting happens only when a drag ends, not on every intermediate progress
                // step.
                Float rate = (Float) rates.get(seekBar.getProgress());
                PreferenceUtil.setPlaybackRate(getActivity(), rate);
                sendButtonEvent(319, getString(R.string.a_setting_rate, new Object[] { String.valueOf(rate) }), null);
            }
        });
    }

    /**
     * The flag is read back into linear in onViewCreated.
     */
    public static SettingPlaybackRateFragment newInstance(boolean linear)
    {
        Bundle args = new Bundle();
        args.putBoolean("isLinear", linear);
        SettingPlaybackRateFragment fragment = new SettingPlaybackRateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Highlights and moves the bar to the entry whose isSelected flag is set. If several are
     * flagged, the last one wins. Must run after createTextViews, because highlightLabel indexes
     * labelViews.
     */
    private void restoreSelection()
    {
        Config config = DataManager.peekInstance().getConfig();
        List<Config.PlaybackRate> rates = config.getPlaybackRates(getActivity());
        int rateCount = this.rates.size();
        for(int i = 0; i < rateCount; i++)
        {
            if(rates.get(i).isSelected)
            {
                highlightLabel(i);
                binding.rateSeekBar.setProgress(i);
                selectedIndex = i;
            }
        }
    }

    /**
     * Order matters. The guidelines must exist before labels attach to them, and labels must exist
     * before restoreSelection highlights one.
     */
    private void setupLabels()
    {
        ConstraintLayout layout = binding.controlLayout;
        List labels = getLabels2();
        List guidelines = createGuidelines(layout, labels.size());
        createTextViews(layout, labels, guidelines);
        restoreSelection();
    }

    /**
     * Spaces num guidelines evenly from 0 to 1 of the width. With num = 5, interval is 0.25,
     * giving percents 0, 0.25, 0.5, 0.75 and 1.0, so the first and last labels sit at the edges.
     */
    private List createGuidelines(ConstraintLayout layout, int num)
    {
        Log.debug(TAG, "setupGuideLines() - num : " + num);
        List guidelines = new ArrayList();
        float interval = 1.0F / ((float) num - 1.0F);
        float percent = 0.0F;
        for(int i = 0; i < num; i++)
        {
            Guideline guideline = new Guideline(requireContext());
            guideline.setId(Guideline.generateViewId());
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            );
            params.orientation = 1;
            params.guidePercent = percent;
            guideline.setLayoutParams(params);
            layout.addView(guideline);
            Log.debug(TAG, "setupGuideLines() - guideline : " + guideline.getId() + " percent : " + percent);
            guidelines.add(guideline);
            percent += interval;
        }
        return guidelines;
    }

    /**
     * Each label gets a generated id, because ConstraintSet connects views by id. Its guideline is
     * found by the label's position in the list.
     */
    private void createTextViews(ConstraintLayout layout, List labels, List guidelines)
    {
        Log.debug(TAG, "setupTextViews()");
        if(getContext() == null)
        {
            return;
        }
        for(Object label1 : labels)
        {
            String label = (String) label1;
            TextView textView = new TextView(getContext());
            textView.setText(label);
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(getLabelColor());
            textView.setId(TextView.generateViewId());
            layout.addView(textView);
            labelViews.add(textView);
            attachLabel(layout, (Guideline) guidelines.get(labels.indexOf(label)), textView);
            Log.debug(TAG, "setupTextViews() - textView : " + textView.getId() + " label : " + label);
        }
    }

    /**
     * Wraps each playback rate as a list item carrying its selected flag, and appends a
     * descriptive footer at the end.
     */
    @NonNull
    private List buildSettingsItems(List playbackRateList)
    {
        List items = new ArrayList();
        for(Object aPlaybackRateList : playbackRateList)
        {
            Config.PlaybackRate playbackRate = (Config.PlaybackRate) aPlaybackRateList;
            items.add(new SettingsListItem.Builder(playbackRate, playbackRate.label)
                              .setSelected(playbackRate.isSelected)
                              .build());
        }
        String footLabel = getString(R.string.description_setting_playback_rate);
        items.add(new SettingsListFooter(footLabel));
        return items;
    }

    /**
     * Puts the previously highlighted label back to the normal label colour.
     */
    private void resetPreviousColor()
    {
        if(selectedIndex == -1)
        {
            return;
        }
        TextView selectedTextView = (TextView) labelViews.get(selectedIndex);
        if(PreferenceUtil.isDarkMode(getContext()))
        {
            selectedTextView.setTextColor(getLabelColor());
        } else
        {
            selectedTextView.setTextColor(getLabelColor());
        }
    }

    /**
     * Public; index must be a valid position in labelViews. The previous highlight is cleared
     * first, so only one label shows the primary colour.
     */
    public void highlightLabel(int index)
    {
        resetPreviousColor();
        TextView textView = (TextView) labelViews.get(index);
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary));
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting_playback_rate, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView()
    {
        // Clearing these keeps a recreated view from indexing label views that belonged to the old
        // layout.
        super.onDestroyView();
        binding = null;
        labelViews.clear();
        selectedIndex = -1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if(args != null)
        {
            linear = args.getBoolean("isLinear");
        }
        setupSeekBar();
    }
}
