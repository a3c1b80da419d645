/*
 * Shows the player settings as a locked bottom-sheet dialog whose body holds three child
 * fragments: video quality, playback rate and captions. Each sits in its own frame, and the
 * PlayerSettingDialogModel from the arguments decides whether it is shown. newInstance stores the
 * model and top margin in the Bundle and onCreate reads them back. onViewCreated then records the
 * orientation and builds the sections, and once layout has run it resizes the scroll area. Quality
 * picks arrive through onQualityChanged, which rewrites the saving-mode preference, may set
 * settingsChanged and posts a sticky event; on dismiss that flag goes to the settings listener.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentPlayerSettingDialogBinding;
import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.eventbus.PlaySettingChangeEvent;
import jp.obnovio.android.interfaces.PlayerSettingsListener;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.ui.view.LockableBottomSheetBehavior;
import jp.obnovio.android.ui.view.LockableBottomSheetDialog;
import jp.obnovio.android.ui.view.select.item.SelectableCaptionLanguageItem;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class PlayerSettingDialogFragment extends BaseBottomSheetDialogFragment implements SettingVideoQualityFragment.VideoQualityChangeListener {
    /**
     * Also used as the fragment tag in showDialog.
     */
    private static final String TAG = "PlayerSettingDialogFragment";
    private FragmentPlayerSettingDialogBinding binding;
    /**
     * Read from the arguments in onCreate; every section setup method dereferences it, so sections
     * can only be built after onCreate.
     */
    private PlayerSettingDialogModel model;
    /**
     * Captured once in onViewCreated and never updated, so onConfigurationChanged always compares
     * against the orientation at view creation.
     */
    private int lastOrientation;
    private PlayerSettingsListener settingsListener;
    /**
     * Set by onQualityChanged or setSettingsChanged and reported to the settings listener in
     * onDismiss.
     */
    private boolean settingsChanged;
    /**
     * Returned as the peek height and subtracted from the available height in adjustLayoutHeight.
     */
    private int topMargin;

    /**
     * PlayerSettingDialogFragmentの表示状態に関するコールバックインターフェース
     */
    public interface PlayerSettingButtonListener {
        /**
         * ダイアログ表示状態が変わった場合に呼び出される。
         * @param isShow trueなら表示中、falseなら非表示
         */
        void onDialogVisibilityChanged(boolean isShow);
    }
    /**
     * Told true in every onStart but false only in onDestroyView, so a stop and restart can
     * deliver true twice without a false between.
     */
    private PlayerSettingButtonListener buttonListener;

    /**
     * Returns a Configuration orientation constant, or 0 when the Application instance is missing;
     * with 0, adjustLayoutHeight leaves the size alone unless kids mode is on.
     */
    private int getScreenOrientation() {
        Application application = Application.getInstance();
        if (application == null) {
            return 0;
        }
        Configuration configuration = application.getResources().getConfiguration();
        return configuration.orientation;
    }

    /**
     * Display size in pixels; stays at 0,0 when the fragment has no activity.
     */
    private Point getDisplaySize() {
        Point size = new Point();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        }
        return size;
    }

    private void setupViews() {
        if (binding == null) {
            return;
        }

        // ビデオ品質セクション
        setupVideoQualitySection();

        // 再生速度セクション
        setupPlaybackRateSection();

        // 字幕セクション
        setupCaptionSection();

        // Dismissing here runs onDismiss, which reports settingsChanged to the settings listener.
        binding.imageView.setOnClickListener(v -> dismiss());

        // ScrollViewの高さ調整
        if (getContext() != null) {
            // Posted so it runs after the layout pass; before that, relativeLayout and frameTwo
            // report a height of 0 and the subtraction would be wrong.
            binding.nestedScrollView.post(this::adjustLayoutHeight);
        }
    }

    /**
     * Gives the scroll view whatever height remains after the top margin and the fixed parts. For
     * example, in portrait with display height 2000, topMargin 300, relativeLayout 150 and
     * frameTwo 250, the result is 2000 - 300 - 150 - 250 = 1300 px.
     */
    private void adjustLayoutHeight() {
        Context context = getContext();
        if (context != null) {
            int orientation = getScreenOrientation();
            boolean isTablet = Utils.isTablet();
            int adjustedHeight;

            // 縦向き、またはキッズモードの場合は画面の高さを使う
            if (orientation == Configuration.ORIENTATION_PORTRAIT || Application.isKidsMode()) {
                // Kids mode is tested alongside portrait, so in kids mode every orientation uses
                // the display height.
                adjustedHeight = getDisplaySize().y;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && isTablet){
                adjustedHeight = getDisplaySize().y;
            } else {
                // 横向き以外はサイズ調整しない
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    return;
                }
                // 横向きかつタブレットでない場合は画面の幅を使う
                adjustedHeight = getDisplaySize().x;
            }

            // 上部マージンと固定部分の高さを差し引く
            int heightOfLayoutRelative = binding.relativeLayout.getHeight();
            int heightOfFrameTwo = binding.frameTwo.getHeight();
            int spacingHeight = adjustedHeight - topMargin - heightOfLayoutRelative - heightOfFrameTwo;
            int layoutHeight = spacingHeight;
            // Fresh LinearLayout params replace the existing ones, so any margin or weight set on
            // the scroll view in the layout file is dropped.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    layoutHeight
            );
            binding.nestedScrollView.setLayoutParams(params);
        }
    }

    private void setupPlaybackRateSection() {
        if (getContext() == null || binding == null) {
            return;
        }

        // When the model disallows rate changes, the whole section is hidden and no child fragment
        // is added.
        if (!model.isPlaybackRateAdjustable()) {
            binding.linearLayoutTwo.setVisibility(View.GONE);
            return;
        }

        binding.linearLayoutTwo.setVisibility(View.VISIBLE);
        // 再生速度の変更処理
        SettingPlaybackRateFragment playbackRateFragment = SettingPlaybackRateFragment.newInstance(false);
        // frame_two is also one of the fixed heights that adjustLayoutHeight subtracts.
        replaceChildFragment(playbackRateFragment, R.id.frame_two);
    }

    private void setupCaptionSection() {
        if (binding == null) {
            return;
        }

        // canRewind already returns false when canSeek does, so in effect this hides the section
        // whenever canRewind is false, which includes every realtime playback.
        if (!model.canSeek() || !model.canRewind()) {
            binding.linearLayoutContent.setVisibility(View.GONE);
            return;
        }

        // Without captions, the closed-caption row is built unselected and hidden, and the other
        // rows are still offered.
        if (model.isCaptionAvailable()) {
            PlayerSettingsManager settingManager = PlayerSettingsManager.getInstance();
            setupCaptionSettings(settingManager.isBackgroundPlayEnabled(), true);
        } else {
            setupCaptionSettings(false, false);
        }
    }

    /**
     * Builds four rows in display order with ids 0, 3, 1, 2. Row 3 is the closed-caption row,
     * selected exactly when isClosedCaptionEnabled. Each other row is selected only when that flag
     * is off and its id equals the chosen caption, and is enabled only if its id is among the
     * model's enabled captions.
     */
    private void setupCaptionSettings(boolean isClosedCaptionEnabled, boolean shouldShowCaptionENabled) {
        if (binding == null) {
            return;
        }

        // 最後に保存された字幕言語を取得して、選択状態を決定
        PlayerSettingsManager settingManager = PlayerSettingsManager.getInstance();
        int savedCaption = SelectableCaptionLanguageItem.toCaptionLanguage(settingManager.getSubtitleLanguage());
        List<Integer> enableList = new ArrayList<>();
        // Defaults to 2 and changes only if the saved language is one of the enabled captions. For
        // example, saved 0 with enabled [0, 2] gives 0, and saved 1 with enabled [0, 2] stays 2.
        int caption = 2;
        for (int enableCaption : model.getEnableCaptions()) {
            if (enableCaption == savedCaption) {
                caption = enableCaption;
            }
            enableList.add(enableCaption);
        }

        // The order of the add calls is the order the caption fragment receives the rows.
        List itemList = new ArrayList<>();
        itemList.add(new SelectableCaptionLanguageItem(
                getString(2131821897),
                !isClosedCaptionEnabled && (caption == 0),
                enableList.contains(0),
                0
        ));
        // The closed-caption row's visibility comes from shouldShowCaptionENabled rather than from
        // the enabled-caption list.
        itemList.add(new SelectableCaptionLanguageItem(
                getString(2131821898),
                isClosedCaptionEnabled,
                shouldShowCaptionENabled,
                3,
                getContext().getString(2131821908)
        ));
        itemList.add(new SelectableCaptionLanguageItem(
                getString(2131821896),
                !isClosedCaptionEnabled && (caption == 1),
                enableList.contains(1),
                1
        ));
        itemList.add(new SelectableCaptionLanguageItem(
                getString(2131821909),
                !isClosedCaptionEnabled && (caption == 2),
                enableList.contains(2),
                2
        ));

        // frame_four is re-enabled and made opaque on every build, unlike frame_three, which
        // follows canDownload.
        binding.frameFour.setEnabled(true);
        binding.frameFour.setAlpha(1f);

        SettingCaptionFragment captionFragment = SettingCaptionFragment.newInstance(false, itemList);
        replaceChildFragment(captionFragment, R.id.frame_four);
    }

    /**
     * Hidden when the quality menu is not visible (cast or kids). Otherwise the child fragment
     * receives the model, and the frame is disabled and dimmed to 0.3 alpha when canDownload is
     * false, i.e. offline.
     */
    private void setupVideoQualitySection() {
        if (getContext() == null || binding == null) {
            return;
        }

        if (!model.isQualityMenuVisible()) {
            binding.linearLayoutThree.setVisibility(View.GONE);
            return;
        }

        // ビデオ品質の変更処理
        SettingVideoQualityFragment videoQualityFragment = SettingVideoQualityFragment.newInstance(false, model);
        replaceChildFragment(videoQualityFragment, R.id.frame_three);

        // 画質選択の状態（有効化・透明度）
        boolean isDownloadEnabled = model.canDownload();
        binding.frameThree.setEnabled(isDownloadEnabled);
        binding.frameThree.setAlpha(isDownloadEnabled ? 1f : 0.3f);
    }

    /**
     * The listeners are kept only in fields, not in the Bundle, so a fragment the system rebuilds
     * from saved state has both listeners null.
     */
    public static PlayerSettingDialogFragment newInstance(PlayerSettingDialogModel settingDialogModel, PlayerSettingsListener settingsListener, PlayerSettingButtonListener buttonListener, int topMargin) {
        PlayerSettingDialogFragment fragment = new PlayerSettingDialogFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        arguments.putSerializable("player_settings", settingDialogModel);
        arguments.putInt("top_margin", topMargin);
        fragment.setArguments(arguments);
        fragment.setSettingsListener(settingsListener);
        fragment.setButtonListener(buttonListener);
        fragment.setStyle(STYLE_NO_TITLE, 0);
        return fragment;
    }

    /**
     * Runs on activity creation and on every configuration change, to keep the window full width,
     * wrapping its content and cancelable.
     */
    private void setDialogWindowLayout() {
        Window window = getDialog().getWindow();
        if (window != null && getContext() != null) {
            getDialog().setCancelable(true);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected BottomSheetBehavior getBottomSheetBehavior() {
        // onCreateDialog always returns a LockableBottomSheetDialog, so the null branch is reached
        // only if that changes.
        if (getDialog() instanceof LockableBottomSheetDialog) {
            FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
            return BottomSheetBehavior.from(bottomSheet);
        }
        return null;
    }

    @Override
    protected int getPeekHeight() {
        // The sheet's peek height equals the top margin passed to newInstance.
        return topMargin;
    }

    /**
     * 子Fragmentの入れ替え
     * @param fragment 表示するFragment
     * @param frame 配置先のコンテナID
     */
    public void replaceChildFragment(Fragment fragment, int frame) {
        // Each call adds a child back-stack entry, so setupViews can push up to three. commit is
        // asynchronous, so the child is not yet attached when this returns.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onQualityChanged(ImageQuality imageQuality) {
        Log.i(TAG, "onVideoQualityChanged : imageQuality="+imageQuality);
        PlaySettingChangeEvent event = new PlaySettingChangeEvent();

        Context context = getContext();
        if (context != null) {
            boolean changedSavingMode = false;
            boolean originalSavingMode = PreferenceUtil.isSavingModeEnabled(context);
            boolean savingMode = imageQuality.getQualityType() == MovieQualityType.SAVING;
            // Akamai以外の配信で節約モードが切り替わった場合は設定変更として扱う
            if (model.isNonAkamaiDelivery() && originalSavingMode != savingMode) {
                changedSavingMode = true;
            }
            PreferenceUtil.setSavingMode(context, imageQuality.getQualityType() == MovieQualityType.SAVING);
            if (changedSavingMode) {
                settingsChanged = true;
            }
        }
        // 画質の変更を通知する
        event.renditionChanged = true;
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Overwrites the flag in either direction; onDismiss reports whatever value is current at that
     * moment.
     */
    public void setSettingsChanged(boolean settingsChanged) {
        this.settingsChanged = settingsChanged;
    }

    public void setButtonListener(PlayerSettingButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void setSettingsListener(PlayerSettingsListener settingsListener) {
        this.settingsListener = settingsListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDialogWindowLayout();
        setDialogWindowLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The window layout is reapplied even when not resumed. Only a resumed dialog then closes:
        // any change to landscape dismisses it, and a change from lastOrientation dismisses it on
        // tablets or in kids mode. A phone turned back to portrait therefore stays open.
        super.onConfigurationChanged(newConfig);
        setDialogWindowLayout();
        if (!this.isResumed()) {
            // すでに開いているときのみ実行
            return;
        }
        Log.d(TAG, "onConfigurationChanged() orientation = " + newConfig.orientation);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dismiss();
        }
        // 縦横がかわったらダイアログは閉じる
        if (lastOrientation != newConfig.orientation) {
            // タブレットか、キッズの場合のみ閉じる
            if (Application.isKidsMode() || Utils.isTablet()) {
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from the Bundle built in newInstance; requireArguments cannot throw
        // here because the null check has already passed.
        if (getArguments() != null) {
            model = (PlayerSettingDialogModel) getArguments().getSerializable("player_settings");
            topMargin = requireArguments().getInt("top_margin");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LockableBottomSheetDialog dialog = new LockableBottomSheetDialog(requireContext());
        BottomSheetBehavior behavior = dialog.getBehavior();
        // setLocked(true) is applied only when the behavior is the lockable subtype; any other
        // behavior is returned unchanged.
        if (behavior instanceof LockableBottomSheetBehavior) {
            ((LockableBottomSheetBehavior) behavior).setLocked(true);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_player_setting_dialog, container, false);
        binding.getRoot().setFocusableInTouchMode(true);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the binding cleared, the setup methods' null checks make them return early until a
        // new view is inflated.
        binding = null;
        if (buttonListener != null) {
            buttonListener.onDialogVisibilityChanged(false);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Skipped once setNotifyDismiss(false) has cleared the listener.
        if (settingsListener != null) {
            settingsListener.onSettingToggled(settingsChanged);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (buttonListener != null) {
            buttonListener.onDialogVisibilityChanged(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recorded before the sections are built, and used later by onConfigurationChanged.
        this.lastOrientation = getScreenOrientation();
        setupViews();
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }

    // cast: ChromeCastBaseActivity closes the dialog on pause without telling its settings listener.
    public void setNotifyDismiss(boolean notifyDismiss) {
        // Passing true does nothing, so a listener that has been cleared stays cleared.
        if (!notifyDismiss) {
            settingsListener = null;
        }
    }
}
