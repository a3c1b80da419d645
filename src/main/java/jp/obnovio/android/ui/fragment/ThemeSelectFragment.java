/*
 * Presents a first-run choice between a dark theme (the header layout) and a light theme (the
 * footer layout), recoloring the screen at once to preview the choice. The choice lives only in
 * the two layouts' selected states. applyThemeSelection sets one and clears the other, starting
 * from the stored preference. onConfirm reads them back, saves the dark-mode and first-selection
 * flags, and asks the LoginTransition to show the login form.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentThemeSelectBinding;
import jp.obnovio.android.interfaces.LoginTransition;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.PreferenceUtil;

/**
 * ダークモード選択画面。
 */
public class ThemeSelectFragment extends BaseFragment {

    /**
     * Held from onCreateView until onDestroyView, and null after that, so any click handled later
     * returns early.
     */
    private FragmentThemeSelectBinding binding;

    public ThemeSelectFragment() {
        // Required empty public constructor
    }


    @Override
    protected boolean isDrawerEnabled() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_theme_select, container, false);
        binding.footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyThemeSelection(false);
            }
        });
        binding.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyThemeSelection(true);
            }
        });
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(v);
            }
        });
        // The initial selection comes from the stored preference, so reopening the screen shows
        // the saved choice.
        applyThemeSelection(PreferenceUtil.isDarkMode(getContext()));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void onConfirm(View view) {
        Context context = getContext();
        if (context == null || binding == null) {
            return;
        }

        // A selected header means dark. If neither layout is selected, nothing is saved and the
        // screen does not move on.
        boolean dark = binding.headerLayout.isSelected();
        if (!dark && !binding.footerLayout.isSelected()) {
            return;
        }

        // The choice is reported before it is saved, with the current dark flag.
        HLAnalyticsUtil.trackEventWithToggle(context, true, dark);

        PreferenceUtil.setDarkMode(context, dark);
        PreferenceUtil.setFirstThemeSelected(context, true);
        LoginTransition transition = loginTransition;
        if (transition != null) {
            transition.showLoginForm();
        }
    }

    /**
     * Sets the background and label colors for the previewed theme. In dark mode the second label
     * takes the accent color, and in light mode the third label does, so the chosen option stands
     * out.
     */
    private void applyThemeSelection(boolean dark) {
        Context context = getContext();
        if (context == null || binding == null) {
            return;
        }

        if (dark) {
            binding.headerLayout.setSelected(true);

            binding.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_back_large));
            binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.dark_text_label));
            binding.firstLabel.setTextColor(ContextCompat.getColor(context, R.color.dark_text_label));
            binding.secondLabel.setTextColor(ContextCompat.getColor(context, R.color.hlblue_darker));
            binding.footerLayout.setSelected(false);
            binding.thirdLabel.setTextColor(ContextCompat.getColor(context, R.color.dark_text_label));
        } else {
            binding.footerLayout.setSelected(true);

            binding.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.light_back_large));
            binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.light_text_label));
            binding.firstLabel.setTextColor(ContextCompat.getColor(context, R.color.light_text_label));
            binding.thirdLabel.setTextColor(ContextCompat.getColor(context, R.color.hlblue_darker));
            binding.headerLayout.setSelected(false);
            binding.secondLabel.setTextColor(ContextCompat.getColor(context, R.color.light_text_label));
        }
    }
}
