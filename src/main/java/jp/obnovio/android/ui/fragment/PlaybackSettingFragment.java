/*
 * Builds and runs a player settings panel with groups of rows for playback speed, subtitle
 * language, subtitle guide, continuous playback and sound. Each row is a bound item whose label
 * view is clicked or focused. A click saves the choice through PreferenceUtil, for speed and
 * surround sound sometimes only after a one-time confirmation dialog. It then redraws that group's
 * checkmark icons, while subtitle choices notify the listener instead. onCreate restores the
 * episode meta, media and auth objects and builds the view model that gates the speed and sound
 * groups, and onCreateView must run before any package-level setter because they all use the
 * binding. Label tags hold selection items: the focused item is remembered in DataManager so that
 * reopening can restore focus, and closing posts an event saying whether the sound setting
 * changed.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.SoundEffectEnable;
import jp.obnovio.android.databinding.FragmentPlaybackSettingBinding;
import jp.obnovio.android.databinding.ItemPlaybackSettingItemBinding;
import jp.obnovio.android.event.PlaybackSettingClosedEvent;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.player.PlayerSettingContinuousPlaybackSelectionItem;
import jp.obnovio.android.model.player.PlayerSettingSelectionItem;
import jp.obnovio.android.model.player.PlayerSettingSoundSelectionItem;
import jp.obnovio.android.model.player.PlayerSettingSpeedSelectionItem;
import jp.obnovio.android.model.player.PlayerSettingSubtitleGuideSelectionItem;
import jp.obnovio.android.model.player.PlayerSettingSubtitleLangSelectionItem;
import jp.obnovio.android.model.player.PlayerSettingType;
import jp.obnovio.android.ui.viewmodel.PlaybackSettingViewModel;

import org.greenrobot.eventbus.EventBus;

public class PlaybackSettingFragment extends BaseFragment implements FragmentKeyDispatcher, View.OnFocusChangeListener {
    private static final String TAG = "PlaybackSettingFragment";

    /**
     * Set in onCreateView; every setter and update method reads item views through it, so they may
     * only be called once the view exists.
     */
    private FragmentPlaybackSettingBinding binding;
    /**
     * Built in onCreate from the three restored objects; its isDvrAllowed, isMediaReady and
     * isHighResolutionSupported answers gate the speed and sound groups and their saves.
     */
    private PlaybackSettingViewModel viewModel;
    /**
     * Receives onSettingClosed after a subtitle language or guide choice is saved; may be null, in
     * which case nothing is notified.
     */
    private PlaybackSettingFragmentListener listener;
    private PlaybackSettingFragment fragmentInstance;
    /**
     * Set only through setShowing; isShowing also requires the root view to exist and be VISIBLE.
     */
    private boolean visible;

    /**
     * Sound setting read in onCreateView; sendClosedEvent compares the stored value against it to
     * report a change.
     */
    private String initialSoundSetting;
    private Meta episodeMeta;
    private Media playMedia;
    private PlayAuth playAuth;

    /**
     * Armed by requestFocusToCurrentItem and cleared by sendClosedEvent; onFocusChange records a
     * focused item only while it is true, so focus moves before opening or after closing never
     * replace the remembered item.
     */
    private boolean awaitingFocus;

    /**
     * Insertion order from buildItemTags (speed, subtitle, guide, continuous, sound) is kept by
     * the LinkedHashMap and is the order requestFocusToFirstEnabledItem scans.
     */
    private final Map<PlayerSettingType, List<ItemPlaybackSettingItemBinding>> itemsByType = new LinkedHashMap<>();

    /**
     * Stores the three objects as Serializable arguments under the same keys onSaveInstanceState
     * uses, so onCreate reads either bundle the same way.
     */
    public static PlaybackSettingFragment newInstance(Meta episodeMeta, Media playMedia, PlayAuth playAuth) {
        Bundle arg = new Bundle();

        arg.putSerializable("key_episode_meta", episodeMeta);
        arg.putSerializable("key_play_media", playMedia);
        arg.putSerializable("key_play_auth", playAuth);

        PlaybackSettingFragment fragment = new PlaybackSettingFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Saved state wins over arguments, so after recreation the objects written by
     * onSaveInstanceState are used; a missing key leaves its field null, and the view model is
     * then built with that null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            episodeMeta = (Meta) savedInstanceState.getSerializable("key_episode_meta");
            playMedia = (Media) savedInstanceState.getSerializable("key_play_media");
            playAuth = (PlayAuth) savedInstanceState.getSerializable("key_play_auth");
        } else if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("key_episode_meta")) {
                episodeMeta = (Meta) args.getSerializable("key_episode_meta");
            }
            if (args.containsKey("key_play_media")) {
                playMedia = (Media) args.getSerializable("key_play_media");
            }
            if (args.containsKey("key_play_auth")) {
                playAuth = (PlayAuth) args.getSerializable("key_play_auth");
            }
        }
        // Created here rather than in onCreateView because the binding and the update methods
        // called there read it.
        viewModel = new PlaybackSettingViewModel(getContext(), episodeMeta, playMedia, playAuth);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("key_episode_meta", episodeMeta);
        outState.putSerializable("key_play_media", playMedia);
        outState.putSerializable("key_play_auth", playAuth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.error(TAG, "onCreateView");
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_playback_setting, container, false);
        binding.setViewModel(viewModel);

        // Tags must exist before any focus is recorded, and this call also fills itemsByType for
        // the focus-restoring methods.
        buildItemTags();

        // Subtitle and guide rows get their listeners once here; speed, continuous and sound rows
        // get theirs inside the setup and update methods below.
        binding.itemSettingThirteen.labelView.setOnClickListener(this::onSubtitleJaClick);
        binding.itemSettingThirteen.labelView.setOnFocusChangeListener(this);

        binding.itemSettingTwelve.labelView.setOnClickListener(this::onSubtitleEnClick);
        binding.itemSettingTwelve.labelView.setOnFocusChangeListener(this);

        binding.itemSettingFourteen.labelView.setOnClickListener(this::onSubtitleOffClick);
        binding.itemSettingFourteen.labelView.setOnFocusChangeListener(this);

        binding.itemSettingEleven.labelView.setOnClickListener(this::onSubtitleGuideOnClick);
        binding.itemSettingEleven.labelView.setOnFocusChangeListener(this);
        binding.itemSettingTen.labelView.setOnClickListener(this::onSubtitleGuideOffClick);
        binding.itemSettingTen.labelView.setOnFocusChangeListener(this);

        // Snapshot is taken before updateSoundItems draws the sound rows; subtitle rows are not
        // drawn here and rely on the caller using updateSubtitleItems and
        // updateSubtitleGuideItems.
        initialSoundSetting = PreferenceUtil.getSoundSetting(getContext());

        updateSpeedItems();
        setupContinuousPlaybackItems();
        updateSoundItems();

        fragmentInstance = this;
        return binding.getRoot();
    }

    /**
     * The view model is released with the view; it is null only if onCreate never ran.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.error(TAG, "onDestroyView");
        if (viewModel != null) {
            viewModel.release();
        }
    }

    void setListener(PlaybackSettingFragmentListener newListener) {
        listener = newListener;
    }

    /**
     * Enables or disables the Japanese row and always hides its checkmark, so updateSubtitleItems
     * is needed afterwards to show the selection again.
     */
    void setJapaneseSubtitleEnabled(boolean jaEnabled) {
        binding.itemSettingThirteen.labelView.setFocusable(jaEnabled);
        binding.itemSettingThirteen.labelView.setEnabled(jaEnabled);
        binding.itemSettingThirteen.iconView.setVisibility(View.INVISIBLE);
    }

    /**
     * Same as the Japanese setter for itemSettingTwelve; its checkmark is always hidden.
     */
    void setEnglishSubtitleEnabled(boolean enEnabled) {
        binding.itemSettingTwelve.labelView.setFocusable(enEnabled);
        binding.itemSettingTwelve.labelView.setEnabled(enEnabled);
        binding.itemSettingTwelve.iconView.setVisibility(View.INVISIBLE);
    }

    /**
     * True only when all three hold: the view exists, its root is VISIBLE, and setShowing(true)
     * was the last call.
     */
    boolean isShowing() {
        return getView() != null && getView().getVisibility() == View.VISIBLE && visible;
    }

    /**
     * Hiding posts the closed event; showing does nothing more, and focus is restored separately
     * by requestOpenFocus.
     */
    void setShowing(boolean visible) {
        this.visible = visible;
        if (!visible) {
            sendClosedEvent();
        }
    }

    /**
     * Checks itemSettingEleven, unchecks the rest, and locks the three language rows, leaving
     * itemSettingTen as the guide row made focusable; itemSettingEleven's label state is not
     * changed.
     */
    void showSubtitleGuideDefault() {
        binding.itemSettingEleven.iconView.setVisibility(View.VISIBLE);
        binding.itemSettingTen.iconView.setVisibility(View.INVISIBLE);
        binding.itemSettingThirteen.iconView.setVisibility(View.INVISIBLE);
        binding.itemSettingTwelve.iconView.setVisibility(View.INVISIBLE);
        binding.itemSettingFourteen.iconView.setVisibility(View.INVISIBLE);
        binding.itemSettingThirteen.labelView.setFocusable(false);
        binding.itemSettingTwelve.labelView.setFocusable(false);
        binding.itemSettingFourteen.labelView.setFocusable(false);
        binding.itemSettingThirteen.labelView.setEnabled(false);
        binding.itemSettingTwelve.labelView.setEnabled(false);
        binding.itemSettingFourteen.labelView.setEnabled(false);
        binding.itemSettingTen.labelView.setFocusable(true);
        binding.itemSettingTen.labelView.setEnabled(true);
    }

    /**
     * Disables and unfocuses all five subtitle and guide rows without touching their icons.
     */
    void disableSubtitleItems() {
        binding.itemSettingEleven.labelView.setFocusable(false);
        binding.itemSettingTen.labelView.setFocusable(false);
        binding.itemSettingThirteen.labelView.setFocusable(false);
        binding.itemSettingTwelve.labelView.setFocusable(false);
        binding.itemSettingFourteen.labelView.setFocusable(false);
        binding.itemSettingEleven.labelView.setEnabled(false);
        binding.itemSettingTen.labelView.setEnabled(false);
        binding.itemSettingThirteen.labelView.setEnabled(false);
        binding.itemSettingTwelve.labelView.setEnabled(false);
        binding.itemSettingFourteen.labelView.setEnabled(false);
    }

    /**
     * When enabled the checkmark follows the stored caption language: "ja" checks
     * itemSettingThirteen, "en" itemSettingTwelve, "off" itemSettingFourteen, and any other value
     * checks none; when disabled the off row is checked. The off row is re-enabled in both cases,
     * while the Japanese and English rows keep whatever state their setters gave them.
     */
    void updateSubtitleItems(boolean enabled) {
        // 字幕設定変更後の選択状態を更新する
        if (enabled) {
            String selectedFlag = PreferenceUtil.getCaptionLanguage(getContext());
            binding.itemSettingThirteen.iconView.setVisibility(selectedFlag.equals("ja") ? View.VISIBLE : View.INVISIBLE);
            binding.itemSettingTwelve.iconView.setVisibility(selectedFlag.equals("en") ? View.VISIBLE : View.INVISIBLE);
            binding.itemSettingFourteen.iconView.setVisibility(selectedFlag.equals("off") ? View.VISIBLE : View.INVISIBLE);
        } else {
            binding.itemSettingThirteen.iconView.setVisibility(View.INVISIBLE);
            binding.itemSettingTwelve.iconView.setVisibility(View.INVISIBLE);
            binding.itemSettingFourteen.iconView.setVisibility(View.VISIBLE);
        }

        binding.itemSettingFourteen.labelView.setEnabled(true);
        binding.itemSettingFourteen.labelView.setFocusable(true);
    }

    /**
     * Enabled checks itemSettingTen and unchecks itemSettingEleven; disabled leaves both icons as
     * they were and only locks the two rows.
     */
    void updateSubtitleGuideItems(boolean enabled) {
        if (enabled) {
            binding.itemSettingTen.iconView.setVisibility(View.VISIBLE);
            binding.itemSettingEleven.iconView.setVisibility(View.INVISIBLE);
        }
        binding.itemSettingEleven.labelView.setFocusable(enabled);
        binding.itemSettingEleven.labelView.setEnabled(enabled);
        binding.itemSettingTen.labelView.setFocusable(enabled);
        binding.itemSettingTen.labelView.setEnabled(enabled);
    }

    /**
     * Each tag's index equals its row's position within its group list, which
     * requestFocusToSelectionItem relies on: Thirteen is subtitle 0, Twelve 1, Fourteen 2. The
     * type a selection item reports must match the key its list is stored under, since that type
     * is used for the lookup.
     */
    private void buildItemTags() {
        // 倍速の選択項目を作成し、タグとして設定する
        binding.itemSettingThree.labelView.setTag(new PlayerSettingSpeedSelectionItem(0));
        binding.itemSettingFour.labelView.setTag(new PlayerSettingSpeedSelectionItem(1));
        binding.itemSettingFive.labelView.setTag(new PlayerSettingSpeedSelectionItem(2));
        binding.itemSettingSix.labelView.setTag(new PlayerSettingSpeedSelectionItem(3));
        binding.itemSettingSeven.labelView.setTag(new PlayerSettingSpeedSelectionItem(4));
        itemsByType.put(PlayerSettingType.PLAYBACK_SPEED, Arrays.asList(
                binding.itemSettingThree,
                binding.itemSettingFour,
                binding.itemSettingFive,
                binding.itemSettingSix,
                binding.itemSettingSeven
        ));

        // 字幕言語の選択項目を作成する
        binding.itemSettingThirteen.labelView.setTag(new PlayerSettingSubtitleLangSelectionItem(0));
        binding.itemSettingTwelve.labelView.setTag(new PlayerSettingSubtitleLangSelectionItem(1));
        binding.itemSettingFourteen.labelView.setTag(new PlayerSettingSubtitleLangSelectionItem(2));
        itemsByType.put(PlayerSettingType.SUBTITLE, Arrays.asList(
                binding.itemSettingThirteen,
                binding.itemSettingTwelve,
                binding.itemSettingFourteen
        ));

        // 字幕ガイドの選択項目を作成する
        binding.itemSettingEleven.labelView.setTag(new PlayerSettingSubtitleGuideSelectionItem(0));
        binding.itemSettingTen.labelView.setTag(new PlayerSettingSubtitleGuideSelectionItem(1));
        itemsByType.put(PlayerSettingType.SUBTITLE_GUIDE, Arrays.asList(
                binding.itemSettingEleven,
                binding.itemSettingTen
        ));

        // 連続再生の選択項目を作成する
        binding.itemSettingTwo.labelView.setTag(new PlayerSettingContinuousPlaybackSelectionItem(0));
        binding.itemSettingOne.labelView.setTag(new PlayerSettingContinuousPlaybackSelectionItem(1));
        itemsByType.put(PlayerSettingType.CONTINUOUS_PLAYBACK, Arrays.asList(
                binding.itemSettingTwo,
                binding.itemSettingOne
        ));

        // サウンドの選択項目を作成する
        binding.itemSettingNine.labelView.setTag(new PlayerSettingSoundSelectionItem(0));
        binding.itemSettingEight.labelView.setTag(new PlayerSettingSoundSelectionItem(1));
        itemsByType.put(PlayerSettingType.SOUND, Arrays.asList(
                binding.itemSettingNine,
                binding.itemSettingEight
        ));
    }

    /**
     * Callback run only when the confirmation dialog's positive button is pressed.
     */
    private interface SettingVerificationDialogListener {
        void onConfirmed();
    }

    /**
     * Returns silently without a fragment manager or while a dialog tagged "setting" is already
     * shown, so repeated clicks never stack dialogs; in those cases the choice is dropped and
     * nothing is saved.
     */
    private void showVerificationDialog(String message, SettingVerificationDialogListener listener) {
        if (getFragmentManager() == null) {
            return;
        }
        if (getFragmentManager().findFragmentByTag("setting") != null) {
            return;
        }
        HuluDialogFragment dialog = HuluDialogFragment.newInstance(3, "", message, getString(R.string.Z0), getString(R.string.l6), false);
        dialog.setListener(new HuluDialogFragment.HuluCustomDialogListener() {
            @Override
            public void onPositiveClick() {
                listener.onConfirmed();
            }

            @Override
            public void onNegativeClick() {
                // Cancelling only dismisses, so the caution flag stays false and the dialog
                // appears again on the next such choice.
                dialog.dismiss();
            }

            @Override
            public void onDismissed(boolean positive) {

            }
        });
        dialog.show(getFragmentManager(), "setting");
    }

    /**
     * Marks the sound caution as shown, so later surround choices skip the dialog, then saves.
     */
    private void onSoundVerified(String sound) {
        DataManager.getInstance().setSoundSettingCautionShowedEvenOnce(true);
        saveSoundSetting(sound);
    }

    /**
     * The preference is written only when the media is ready, but the rows are redrawn either way,
     * so a blocked write leaves the previous checkmark in place.
     */
    private void saveSoundSetting(String sound) {
        if (viewModel.isMediaReady()) {
            PreferenceUtil.setSoundSetting(getContext(), sound);
        }
        updateSoundItems();
    }

    /**
     * Marks the speed caution as shown so later speed choices save directly, then saves.
     */
    private void onSpeedVerified(String speed) {
        DataManager.getInstance().setSpeedSettingCautionShowedEvenOnce(true);
        saveSpeedSetting(speed);
    }

    /**
     * Writes only when DVR is allowed; the redraw always runs, and with DVR disallowed it hides
     * the speed block.
     */
    private void saveSpeedSetting(String speed) {
        if (viewModel.isDvrAllowed()) {
            PreferenceUtil.setPlaybackSpeed(getContext(), speed);
        }
        updateSpeedItems();
    }

    /**
     * Package-level entry that saves a speed without the confirmation dialog, still under the DVR
     * gate.
     */
    void saveSpeedSettingDirect(String speed) {
        saveSpeedSetting(speed);
    }

    /**
     * Ignores focus loss, any focus while awaitingFocus is false, and views whose tag is not a
     * selection item; otherwise the focused item becomes the one restored on the next opening.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        if (!awaitingFocus) {
            return;
        }
        Log.error(TAG, "onFocusChange :" + v + " is focused");
        Object vTag = v.getTag();
        if (vTag instanceof PlayerSettingSelectionItem) {
            PlayerSettingSelectionItem item = (PlayerSettingSelectionItem) vTag;
            DataManager.getInstance().setLastPlayerSettingSelectionItem(item);
        }
    }

    /**
     * Waits 100 ms on a Handler bound to the calling thread's looper before restoring focus, so
     * the panel's rows can settle first.
     */
    void requestOpenFocus() {
        Log.error(TAG, "requestOpenFocus");
        new Handler().postDelayed(() -> requestFocusToCurrentItem(), 100);
    }

    /**
     * awaitingFocus is armed first so the focus this method causes is itself recorded. It tries
     * the remembered item, then falls back to the first enabled row when none is remembered or
     * that row cannot take focus.
     */
    private void requestFocusToCurrentItem() {
        awaitingFocus = true;
        PlayerSettingSelectionItem item = DataManager.getInstance().getLastPlayerSettingSelectionItem();
        if (item == null) {
            requestFocusToFirstEnabledItem();
            return;
        }
        boolean focusResult = requestFocusToSelectionItem(item);
        if (!focusResult) {
            requestFocusToFirstEnabledItem();
        }
    }

    /**
     * Flattens the groups in map order and focuses the first enabled label. For example, with DVR
     * disallowed all speed rows are disabled, so the Japanese subtitle row gets focus if enabled,
     * otherwise English, then off.
     */
    private void requestFocusToFirstEnabledItem() {
        Log.error(TAG, "requestFocusToFirstEnableItem");
        if (itemsByType == null) {
            return;
        }
        List<ItemPlaybackSettingItemBinding> items = new ArrayList<>();
        for (Map.Entry<PlayerSettingType, List<ItemPlaybackSettingItemBinding>> itemKv : itemsByType.entrySet()) {
            items.addAll(itemKv.getValue());
        }
        for (ItemPlaybackSettingItemBinding b : items) {
            if (b.labelView.isEnabled()) {
                b.labelView.requestFocus();
                break;
            }
        }
    }

    /**
     * Finds the remembered item's group and focuses the first enabled row whose tag has the same
     * index, returning requestFocus's result. For example, remembered speed index 2 focuses
     * itemSettingFive; a disabled match or no match returns false so the caller falls back.
     */
    private boolean requestFocusToSelectionItem(PlayerSettingSelectionItem item) {
        Log.error(TAG, "requestFocusToSelectionItem : " + item);
        if (itemsByType == null) {
            return false;
        }
        PlayerSettingType settingType = item.getPlayerSettingType();
        int selectionFlag = item.getSelectionType();
        List<ItemPlaybackSettingItemBinding> items = itemsByType.get(settingType);
        for (int i = 0; i < items.size(); i++) {
            ItemPlaybackSettingItemBinding b = items.get(i);
            Object tag = b.labelView.getTag();
            PlayerSettingSelectionItem itemCand = (PlayerSettingSelectionItem) tag;
            if (b.labelView.isEnabled() && itemCand.getSelectionType() == selectionFlag) {
                return b.labelView.requestFocus();
            }
        }
        return false;
    }

    /**
     * Reads the field once into a local before the null check and call.
     */
    private void notifyListenerClosed() {
        PlaybackSettingFragmentListener receiver = listener;
        if (receiver != null) {
            receiver.onSettingClosed();
        }
    }

    /**
     * Implemented by the host, which is told when a subtitle choice has been saved.
     */
    public interface PlaybackSettingFragmentListener {
        void onSettingClosed();
    }

    /**
     * Disarms focus recording and compares the stored sound with the snapshot from onCreateView;
     * "stereo" at opening and "surround" now posts soundChanged true, equal values post false.
     */
    private void sendClosedEvent() {
        awaitingFocus = false;
        boolean soundChanged = false;
        if (PreferenceUtil.getSoundSetting(getContext()).equals(initialSoundSetting)) {
            Log.error(TAG, "サウンド設定の更新なし");
        } else {
            Log.error(TAG, "サウンド設定の更新あり");
            soundChanged = true;
        }
        EventBus.getDefault().post(new PlaybackSettingClosedEvent(soundChanged));
    }

    /**
     * Writes the language and notifies the listener at once; the icons are not redrawn here.
     */
    void saveSubtitleLanguage(String subtitleLang) {
        PreferenceUtil.setCaptionLanguage(getContext(), subtitleLang);
        notifyListenerClosed();
    }

    void saveSubtitleGuide(boolean isOn) {
        PreferenceUtil.setClosedCaptionEnabled(getContext(), isOn);
        notifyListenerClosed();
    }

    /**
     * Re-runs the continuous setup, which re-attaches listeners and redraws the two icons from the
     * new value; the listener is not notified.
     */
    void saveContinuousPlayback(boolean isOn) {
        PreferenceUtil.setAutoPlayEnabled(getContext(), isOn);
        setupContinuousPlaybackItems();
    }

    /**
     * While DataManager's speed caution flag is false every speed choice goes through the dialog;
     * once a confirmation sets it, later choices save directly.
     */
    private void onSpeedSelected(String speed) {
        if (!DataManager.getInstance().isSpeedSettingCautionShowedEvenOnce()) {
            showVerificationDialog(getString(R.string.Y0), () -> onSpeedVerified(speed));
        } else {
            saveSpeedSetting(speed);
        }
    }

    /**
     * Only "surround" can need confirmation; "stereo" is always saved directly.
     */
    private void onSoundSelected(String sound) {
        if (sound.equals("surround") && !DataManager.getInstance().isSoundSettingCautionShowedEvenOnce()) {
            showVerificationDialog(getString(R.string.X0), () -> onSoundVerified(sound));
        } else {
            saveSoundSetting(sound);
        }
    }

    private void onSubtitleJaClick(View v) {
        saveSubtitleLanguage("ja");
    }

    private void onSubtitleEnClick(View v) {
        saveSubtitleLanguage("en");
    }

    private void onSubtitleOffClick(View v) {
        saveSubtitleLanguage("off");
    }

    private void onSubtitleGuideOnClick(View v) {
        saveSubtitleGuide(true);
    }

    private void onSubtitleGuideOffClick(View v) {
        saveSubtitleGuide(false);
    }

    /**
     * Acts only on ACTION_DOWN of D-pad up, with sound effects enabled for the base handling, and
     * returns false in every case so the event continues through normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        SoundEffectEnable soundEffectEnable = new SoundEffectEnable();
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP) {
            return false;
        }
        soundEffectEnable.setEnabled(true);
        super.handleKeyEvent(event, soundEffectEnable);
        super.playKeySoundEffect();
        return false;
    }

    /**
     * Speed strings passed here are the exact values updateSpeedItems compares, so choosing "1.25"
     * checks itemSettingFive.
     */
    private void onSpeed075Click(View v) {
        onSpeedSelected("0.75");
    }

    private void onSpeed10Click(View v) {
        onSpeedSelected("1.0");
    }

    private void onSpeed125Click(View v) {
        onSpeedSelected("1.25");
    }

    private void onSpeed15Click(View v) {
        onSpeedSelected("1.5");
    }

    private void onSpeed175Click(View v) {
        onSpeedSelected("1.75");
    }

    private void onSurroundClick(View v) {
        onSoundSelected("surround");
    }

    private void onStereoClick(View v) {
        onSoundSelected("stereo");
    }

    private void onContinuousOnClick(View v) {
        saveContinuousPlayback(true);
    }

    private void onContinuousOffClick(View v) {
        saveContinuousPlayback(false);
    }

    /**
     * itemSettingTwo is the on row and itemSettingOne the off row; exactly one icon is shown,
     * taken from the stored auto-play flag.
     */
    private void setupContinuousPlaybackItems() {
        binding.itemSettingTwo.labelView.setOnClickListener(this::onContinuousOnClick);
        binding.itemSettingTwo.labelView.setOnFocusChangeListener(this);
        binding.itemSettingOne.labelView.setOnClickListener(this::onContinuousOffClick);
        binding.itemSettingOne.labelView.setOnFocusChangeListener(this);

        if (PreferenceUtil.isAutoPlayEnabled(getContext())) {
            binding.itemSettingTwo.iconView.setVisibility(View.VISIBLE);
            binding.itemSettingOne.iconView.setVisibility(View.INVISIBLE);
        } else {
            binding.itemSettingTwo.iconView.setVisibility(View.INVISIBLE);
            binding.itemSettingOne.iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With DVR allowed all five rows are enabled, listeners are re-attached on every call, and the
     * stored speed is compared with TextUtils.equals, so a null value checks none; otherwise the
     * whole speed block is hidden and its rows locked without listeners.
     */
    private void updateSpeedItems() {
        if (viewModel.isDvrAllowed()) {
            // 倍速設定が有効であるので、項目の状態を更新する
            binding.itemSettingThree.labelView.setEnabled(true);
            binding.itemSettingThree.labelView.setFocusable(true);
            binding.itemSettingFour.labelView.setEnabled(true);
            binding.itemSettingFour.labelView.setFocusable(true);
            binding.itemSettingFive.labelView.setEnabled(true);
            binding.itemSettingFive.labelView.setFocusable(true);
            binding.itemSettingSix.labelView.setEnabled(true);
            binding.itemSettingSix.labelView.setFocusable(true);
            binding.itemSettingSeven.labelView.setEnabled(true);
            binding.itemSettingSeven.labelView.setFocusable(true);

            // 選択状態を更新する
            String currentSpeed = PreferenceUtil.getPlaybackSpeed(getContext());
            binding.itemSettingThree.iconView.setVisibility(TextUtils.equals(currentSpeed, "0.75") ? View.VISIBLE : View.INVISIBLE);
            binding.itemSettingFour.iconView.setVisibility(TextUtils.equals(currentSpeed, "1.0") ? View.VISIBLE : View.INVISIBLE);
            binding.itemSettingFive.iconView.setVisibility(TextUtils.equals(currentSpeed, "1.25") ? View.VISIBLE : View.INVISIBLE);
            binding.itemSettingSix.iconView.setVisibility(TextUtils.equals(currentSpeed, "1.5") ? View.VISIBLE : View.INVISIBLE);
            binding.itemSettingSeven.iconView.setVisibility(TextUtils.equals(currentSpeed, "1.75") ? View.VISIBLE : View.INVISIBLE);

            // リスナーをセットする
            binding.itemSettingThree.labelView.setOnClickListener(this::onSpeed075Click);
            binding.itemSettingThree.labelView.setOnFocusChangeListener(this);
            binding.itemSettingFour.labelView.setOnClickListener(this::onSpeed10Click);
            binding.itemSettingFour.labelView.setOnFocusChangeListener(this);
            binding.itemSettingFive.labelView.setOnClickListener(this::onSpeed125Click);
            binding.itemSettingFive.labelView.setOnFocusChangeListener(this);
            binding.itemSettingSix.labelView.setOnClickListener(this::onSpeed15Click);
            binding.itemSettingSix.labelView.setOnFocusChangeListener(this);
            binding.itemSettingSeven.labelView.setOnClickListener(this::onSpeed175Click);
            binding.itemSettingSeven.labelView.setOnFocusChangeListener(this);
        } else {
            // GONE removes the speed block from layout, not only from view.
            binding.layoutThree.setVisibility(View.GONE);
            binding.itemSettingThree.labelView.setEnabled(false);
            binding.itemSettingThree.labelView.setFocusable(false);
            binding.itemSettingFour.labelView.setEnabled(false);
            binding.itemSettingFour.labelView.setFocusable(false);
            binding.itemSettingFive.labelView.setEnabled(false);
            binding.itemSettingFive.labelView.setFocusable(false);
            binding.itemSettingSix.labelView.setEnabled(false);
            binding.itemSettingSix.labelView.setFocusable(false);
            binding.itemSettingSeven.labelView.setEnabled(false);
            binding.itemSettingSeven.labelView.setFocusable(false);
        }
    }

    /**
     * With high resolution supported the sound block is shown, but until the media is ready both
     * rows are locked and the method returns before drawing icons or attaching listeners; without
     * support the rows are locked and the block's visibility is left unchanged.
     */
    private void updateSoundItems() {
        if (viewModel.isHighResolutionSupported()) {
            binding.layoutTwo.setVisibility(View.VISIBLE);

            // メディアの準備ができていなければ、サウンド項目は選択不可にする
            if (!viewModel.isMediaReady()) {
                binding.itemSettingNine.labelView.setEnabled(false);
                binding.itemSettingNine.labelView.setFocusable(false);
                binding.itemSettingEight.labelView.setEnabled(false);
                binding.itemSettingEight.labelView.setFocusable(false);
                return;
            }

            // Stored "stereo" checks itemSettingEight and "surround" checks itemSettingNine; any
            // other value checks neither.
            String currentSound = PreferenceUtil.getSoundSetting(getContext());
            binding.itemSettingEight.iconView.setVisibility(currentSound.equals("stereo") ? View.VISIBLE : View.INVISIBLE);
            binding.itemSettingNine.iconView.setVisibility(currentSound.equals("surround") ? View.VISIBLE : View.INVISIBLE);

            binding.itemSettingNine.labelView.setEnabled(true);
            binding.itemSettingNine.labelView.setFocusable(true);
            binding.itemSettingNine.labelView.setOnClickListener(this::onSurroundClick);
            binding.itemSettingNine.labelView.setOnFocusChangeListener(this);

            binding.itemSettingEight.labelView.setEnabled(true);
            binding.itemSettingEight.labelView.setFocusable(true);
            binding.itemSettingEight.labelView.setOnClickListener(this::onStereoClick);
            binding.itemSettingEight.labelView.setOnFocusChangeListener(this);
        } else {
            binding.itemSettingNine.labelView.setEnabled(false);
            binding.itemSettingNine.labelView.setFocusable(false);
            binding.itemSettingEight.labelView.setEnabled(false);
            binding.itemSettingEight.labelView.setFocusable(false);
        }
    }
}
