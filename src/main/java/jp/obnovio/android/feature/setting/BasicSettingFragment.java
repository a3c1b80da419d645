/*
 * Holds four two-way choices as fields: app language, subtitled or dubbed, auto play and next
 * episode. They start from stored values and change only in memory until save. Each select method
 * flips one field and calls applyCheckStates, which re-syncs the check marks, the vertical focus
 * links and the hidden rows for unsupported options. onSaveClick writes back only the values that
 * differ. A language change recreates the activity, and a preference flag tells the rebuilt
 * fragment to focus the save button and show the saved toast shortly after onStart. Left presses
 * from the first column hand focus back to the parent settings menu.
 */
package jp.obnovio.android.feature.setting;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import java.util.Locale;

import jp.obnovio.android.R;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.SoundEffectEnable;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.databinding.FragmentBasicSettingBinding;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.view.HuluToast;

public class BasicSettingFragment extends BaseFragment implements View.OnKeyListener, FragmentKeyDispatcher {

    private FragmentBasicSettingBinding binding;
    /**
     * These four fields are pending choices, not yet stored. onCreate loads them and saveSettings
     * compares them against storage.
     */
    private boolean japaneseLocale;
    private boolean subtitleEnabled;
    private boolean autoPlayEnabled;
    private boolean nextEpisodeEnabled;
    private LocaleManager localeManager;
    /**
     * Read from the arguments. It is true when the key is absent, but stays false when the
     * fragment has no arguments at all.
     */
    private boolean defaultFocused;
    /**
     * Set when the view is rebuilt after a save that recreated the activity, and consumed once by
     * showPendingToast.
     */
    private boolean pendingFocus;

    /**
     * The four nav helpers pick focus targets that skip rows hidden as unsupported. Example: with
     * auto play unsupported and next episode supported, subtitled goes down to nextEpisodeOnButton
     * and dubbed down to nextEpisodeOffButton, and nextEpisodeOn and nextEpisodeOff go up to
     * subtitledButton and dubbedButton.
     */
    private int getLeftNavId() {
        return Utils.isAutoPlaySettingSupported(getContext()) ? binding.autoPlayOnButton.getId() : binding.subtitledButton.getId();
    }

    /**
     * With neither auto play nor next episode supported, this falls to saveButton.
     */
    private int getRightNavId() {
        return Utils.isAutoPlaySettingSupported(getContext()) ? binding.autoPlayOffButton.getId() : Utils.isNextEpisodeSettingSupported(getContext()) ? binding.nextEpisodeOffButton.getId() : binding.saveButton.getId();
    }

    private int getDownNavId() {
        return Utils.isAutoPlaySettingSupported(getContext()) ? binding.autoPlayOnButton.getId() : Utils.isNextEpisodeSettingSupported(getContext()) ? binding.nextEpisodeOnButton.getId() : binding.saveButton.getId();
    }

    private int getUpNavId() {
        return Utils.isAutoPlaySettingSupported(getContext()) ? binding.autoPlayOffButton.getId() : binding.dubbedButton.getId();
    }

    /**
     * The flag decides whether the pane focuses the Japanese button when its view is built.
     */
    public static BasicSettingFragment newInstance(boolean defaultFocused) {
        BasicSettingFragment fragment = new BasicSettingFragment();
        Bundle args = new Bundle();
        args.putBoolean("isDefaultFocused", defaultFocused);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after every selection. Hiding unsupported rows again each time changes nothing further,
     * and making their buttons unfocusable keeps D-pad focus from landing on rows that are not
     * shown.
     */
    private void applyCheckStates() {
        binding.japaneseButton.setChecked(japaneseLocale);
        binding.englishButton.setChecked(!japaneseLocale);

        binding.subtitledButton.setChecked(subtitleEnabled);
        binding.subtitledButton.setNextFocusDownId(getDownNavId());
        binding.dubbedButton.setChecked(!subtitleEnabled);
        binding.dubbedButton.setNextFocusDownId(getRightNavId());

        binding.autoPlayOnButton.setChecked(autoPlayEnabled);
        binding.autoPlayOffButton.setChecked(!autoPlayEnabled);

        binding.nextEpisodeOnButton.setChecked(nextEpisodeEnabled);
        binding.nextEpisodeOnButton.setNextFocusUpId(getLeftNavId());
        binding.nextEpisodeOffButton.setChecked(!nextEpisodeEnabled);
        binding.nextEpisodeOffButton.setNextFocusUpId(getUpNavId());

        if (!Utils.isAutoPlaySettingSupported(getContext())) {
            binding.autoPlayTitle.setVisibility(View.GONE);
            binding.autoPlayOptions.setVisibility(View.GONE);
            binding.autoPlayDivider.setVisibility(View.GONE);
            binding.autoPlayOffButton.setFocusable(false);
            binding.autoPlayOnButton.setFocusable(false);
        }
        if (!Utils.isNextEpisodeSettingSupported(getContext())) {
            binding.nextEpisodeTitle.setVisibility(View.GONE);
            binding.nextEpisodeOptions.setVisibility(View.GONE);
            binding.nextEpisodeDivider.setVisibility(View.GONE);
            binding.nextEpisodeOffButton.setFocusable(false);
            binding.nextEpisodeOnButton.setFocusable(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a context, japaneseLocale stays false, so the English button shows as checked.
        if (getContext() != null) {
            this.localeManager = new LocaleManager(getContext());
            japaneseLocale = localeManager.isAppLocaleJapanese();
        }
        if (getArguments() != null) {
            defaultFocused = getArguments().getBoolean("isDefaultFocused", true);
        }
        // autoPlayEnabled starts from the compress mode preference and nextEpisodeEnabled from
        // is4kModeEnabled. saveSettings compares the latter against DataManager's is4kModeSetting.
        subtitleEnabled = PreferenceUtil.isSubtitled(getContext());
        autoPlayEnabled = PreferenceUtil.isCompressMode(getContext());
        nextEpisodeEnabled = PreferenceUtil.is4kModeEnabled(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept when the same instance, which the parent reuses, has its view
        // rebuilt, so inflation happens once per instance.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_basic_setting, container, false);
        }
        binding.setFragment(this);
        applyCheckStates();
        // After a save that recreated the activity, focus lands on the save button and the saved
        // toast is queued. The flag is cleared at once so that a later rebuild takes the normal
        // path.
        if (PreferenceUtil.isRecreateBySettingSaved(getContext())) {
            binding.saveButton.requestFocus();
            pendingFocus = true;
            PreferenceUtil.setRecreateBySettingSaved(getContext(), false);
        } else if (defaultFocused) {
            binding.japaneseButton.requestFocus();
        }
        // Both the content layout and the save button send left presses to handleBackPressed
        // through onKey.
        binding.contentLayout.setOnKeyListener(this);
        binding.saveButton.setOnKeyListener(this);

        GoogleAnalyticsApi.sendPage(new PageInfo("\u8a2d\u5b9a\uff5c\u57fa\u672c\u8a2d\u5b9a"));
        return binding.getRoot();
    }

    public void selectEnglish(View view) {
        japaneseLocale = false;
        applyCheckStates();
    }

    public void selectJapanese(View view) {
        japaneseLocale = true;
        applyCheckStates();
    }

    public void selectDubbed(View view) {
        subtitleEnabled = false;
        applyCheckStates();
    }

    public void selectSubtitled(View view) {
        subtitleEnabled = true;
        applyCheckStates();
    }


    public void selectAutoPlayOff(View view) {
        this.autoPlayEnabled = false;
        applyCheckStates();
    }

    public void selectAutoPlayOn(View view) {
        this.autoPlayEnabled = true;
        applyCheckStates();
    }

    public void selectNextEpisodeOff(View view) {
        this.nextEpisodeEnabled = false;
        applyCheckStates();
    }

    public void selectNextEpisodeOn(View view) {
        this.nextEpisodeEnabled = true;
        applyCheckStates();
    }

    /**
     * Fires for a left key on any action. It returns false, so the key also continues through
     * normal handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            handleBackPressed();
        }
        return false;
    }

    /**
     * Skipped when the fragment is no longer resumed by the time the delayed post runs.
     */
    private void showSavedToast() {
        if (isResumed()) {
            showToast(HuluToast.createToastInfo("setting", getString(R.string.j)));
        }
    }

    /**
     * Runs at most once per pending flag. The 100 ms delay lets the fragment reach resumed before
     * showSavedToast checks isResumed. Example: after a recreate, onStart posts the toast, which
     * appears 100 ms later if the fragment is still resumed.
     */
    private void showPendingToast() {
        if (pendingFocus) {
            pendingFocus = false;
            BasicSettingFragment fragment = this;
            Handler handler = new Handler();
            handler.postDelayed(fragment::showSavedToast, 100);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showPendingToast();
    }

    /**
     * saveSettings returns a pair: whether anything was saved, and whether the activity must be
     * recreated. A change to the subtitle choice alone gives (true, false) and a toast now. A
     * language change gives (true, true), so the flag is set and the activity recreated, and the
     * toast comes from the new instance. No change gives (false, false) and no feedback.
     */
    public void onSaveClick(View view) {
        Pair<Boolean, Boolean> result = saveSettings();
        if (!result.first) {
            return;
        }
        if (result.second) {
            if (getActivity() != null) {
                PreferenceUtil.setRecreateBySettingSaved(getContext(), true);
                getActivity().recreate();
            }
        } else {
            showToast(HuluToast.createToastInfo("setting", getString(R.string.j)));
        }
    }

    /**
     * Each setting is written only when it differs from storage. A language change also clears and
     * reloads the localized data before the activity is recreated.
     */
    private Pair saveSettings() {
        boolean shouldSave = false;
        boolean shouldRecreate = false;
        if (PreferenceUtil.isSubtitled(getContext()) != subtitleEnabled) {
            shouldSave = true;
            PreferenceUtil.setSubtitleDubbedDefault(getContext(), subtitleEnabled ? "subtitled" : "dubbed");
        }
        if (PreferenceUtil.isCompressMode(getContext()) != autoPlayEnabled) {
            shouldSave = true;
            PreferenceUtil.setCompressMode(getContext(), autoPlayEnabled);
        }
        if (DataManager.getInstance().is4kModeSetting(getContext()) != nextEpisodeEnabled) {
            shouldSave = true;
            DataManager.getInstance().set4kMode(getContext(), nextEpisodeEnabled);
        }
        if (localeManager.isAppLocaleJapanese() != japaneseLocale) {
            shouldSave = true;
            shouldRecreate = true;
            localeManager.setAppLocale(japaneseLocale ? Locale.JAPANESE : Locale.ENGLISH);
            DataManager.getInstance().getLocalizedData().clear();
            DataManager.getInstance().getLocalizedData().reload();
        }
        return new Pair<Boolean, Boolean>(shouldSave, shouldRecreate);
    }

    /**
     * Does nothing before the view exists, for example when the parent calls it on a new instance
     * before its transaction commits.
     */
    public void focusFirstItem() {
        if (binding != null) {
            binding.japaneseButton.requestFocus();
            super.playKeySoundEffect();
        }
    }

    /**
     * Left and right key-ups are consumed. Right moves from the first to the second option of a
     * pair and is always consumed, even from the save button, where nothing moves. Left moves back
     * within a pair, returns focus to the parent menu from the first column or the save button,
     * and is left unconsumed elsewhere.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (binding == null) {
            return true;
        }
        SoundEffectEnable soundEffect = new SoundEffectEnable();
        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                soundEffect.setRightEnabled(true);
                // The base class handles the event with only the right sound flag enabled, before
                // focus moves.
                super.handleKeyEvent(event, soundEffect);
                if (binding.japaneseButton.hasFocus()) {
                    binding.englishButton.requestFocus();
                    super.playKeySoundEffect();
                } else if (binding.subtitledButton.hasFocus()) {
                    binding.dubbedButton.requestFocus();
                    super.playKeySoundEffect();
                } else if (binding.autoPlayOnButton.hasFocus()) {
                    binding.autoPlayOffButton.requestFocus();
                    super.playKeySoundEffect();
                } else if (binding.nextEpisodeOnButton.hasFocus()) {
                    binding.nextEpisodeOffButton.requestFocus();
                    super.playKeySoundEffect();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                soundEffect.setLeftEnabled(true);
                super.handleKeyEvent(event, soundEffect);
                if (binding.englishButton.hasFocus()) {
                    binding.japaneseButton.requestFocus();
                    super.playKeySoundEffect();
                    return true;
                } else if (binding.dubbedButton.hasFocus()) {
                    binding.subtitledButton.requestFocus();
                    super.playKeySoundEffect();
                    return true;
                } else if (binding.autoPlayOffButton.hasFocus()) {
                    binding.autoPlayOnButton.requestFocus();
                    super.playKeySoundEffect();
                    return true;
                } else if (binding.nextEpisodeOffButton.hasFocus()) {
                    binding.nextEpisodeOnButton.requestFocus();
                    super.playKeySoundEffect();
                    return true;
                } else if ((binding.japaneseButton.hasFocus()
                        || binding.subtitledButton.hasFocus()
                        || binding.autoPlayOnButton.hasFocus()
                        || binding.nextEpisodeOnButton.hasFocus()
                        || binding.saveButton.hasFocus())) {
                    // Returns focus to the parent menu. Without a BaseSettingFragment parent, the
                    // press is still consumed.
                    Fragment parent = getParentFragment();
                    if (parent instanceof BaseSettingFragment) {
                        ((BaseSettingFragment) parent).restoreFocus();
                        super.playKeySoundEffect();
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * Uses the same first-column test as the left branch of dispatchKeyEvent, without the sound.
     * It returns whether focus was handed back, and returns true even when the parent is not a
     * BaseSettingFragment.
     */
    public boolean handleBackPressed() {
        if ((binding.japaneseButton.hasFocus()
                || binding.subtitledButton.hasFocus()
                || binding.autoPlayOnButton.hasFocus()
                || binding.nextEpisodeOnButton.hasFocus()
                || binding.saveButton.hasFocus())) {
            Fragment parent = getParentFragment();
            if (parent instanceof BaseSettingFragment) {
                ((BaseSettingFragment) parent).restoreFocus();
            }
            return true;
        }
        return false;
    }
}
