/*
 * Runs the settings screen: it fills toggles and choice lists from stored preferences and the
 * player settings manager, writes each user change back, and usually sends an analytics button
 * event. It also shows the download storage choice and a three-part usage bar, and redraws them on
 * storage broadcasts and on every download-manager callback. The storage permission flow is spread
 * over calls: requestStoragePermission marks CONFIRMING, the activity callback records GRANTED or
 * DENIED, and onResume applies that result and marks CONFIRMED. The receiver and download
 * listeners live from onStart to onStop. The binding lives from onCreateView to onDestroyView, so
 * most helpers return early without it.
 */
package jp.obnovio.android.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.obnovio.android.utils.storage.StorageId;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentSettingBinding;
import jp.obnovio.android.download.DownloadCheckAvailabilityResult;
import jp.obnovio.android.download.DownloadCheckResult;
import jp.obnovio.android.download.DownloadContentsHelper;
import jp.obnovio.android.download.DownloadDataManager;
import jp.obnovio.android.download.DownloadTaskRequest;
import jp.obnovio.android.download.DownloadTaskResponse;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.eventbus.DefaultCaptionChangEvent;
import jp.obnovio.android.eventbus.DescriptionVisibleEvent;
import jp.obnovio.android.eventbus.PlaySettingChangeEvent;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.firebaseanalytics.FAUserPropertyManager;
import jp.obnovio.android.interfaces.DownloadDataManagerListener;
import jp.obnovio.android.interfaces.LayoutUpdateInterface;
import jp.obnovio.android.interfaces.LoginTransition;
import jp.obnovio.android.manager.HuluBiometricManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.view.select.item.SelectableCaptionItem;
import jp.obnovio.android.ui.view.select.item.SelectableDownloadPathItem;
import jp.obnovio.android.ui.view.select.item.SelectableFingerPrintAuthItem;
import jp.obnovio.android.ui.view.select.item.SelectableItem;
import jp.obnovio.android.ui.view.select.item.SelectableLanguageItem;
import jp.obnovio.android.ui.view.select.item.SelectableThemeItem;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.MediaCodecHelper;
import jp.obnovio.android.utils.PermissionUtil;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.storage.StorageInfo;
import jp.obnovio.android.utils.storage.StorageStateManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for Settings.
 */

public class SettingFragment extends PagerItemChildFragment implements CompoundButton.OnCheckedChangeListener,
    LayoutUpdateInterface, DownloadDataManagerListener, DownloadDataManager.DeleteVideoListener {

  /**
   * Log tag used for the debug lines written throughout the fragment.
   */
  private static final String TAG = SettingFragment.class.getSimpleName();

  /**
   * Set in onCreateView and cleared in onDestroyView; callbacks that arrive while it is null do
   * nothing.
   */
  private FragmentSettingBinding binding;
  /**
   * A new instance is built in each onStart; onStop must unregister that exact object, so it is
   * kept in a field.
   */
  private BroadcastReceiver storageReceiver;
  /**
   * Carries the storage permission request across the system permission UI; the callbacks only
   * record the outcome, and onResume acts on it.
   */
  private PermissionConfirmState permissionState = PermissionConfirmState.UNCONFIRMED;
  /**
   * Broadcasts are re-posted through this handler so that view updates run on the main thread.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public SettingFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflates without attaching; the fragment manager attaches the returned root view itself.
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting, container, false);
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the view reference so later download or storage callbacks see null and skip their view
    // work.
    binding = null;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Only the two result states do work; UNCONFIRMED, CONFIRMING and CONFIRMED fall through. For
    // example, GRANTED applies external storage (type 1) and then moves to CONFIRMED, so the next
    // resume does not apply it again.
    switch (permissionState) {
      case CONFIRM_RESULT_GRANTED:
        applyDownloadPathType(1);
        setPermissionConfirmState(PermissionConfirmState.CONFIRMED);
        break;
      case CONFIRM_RESULT_DENIED:
        applyDownloadPathType(0);
        setPermissionConfirmState(PermissionConfirmState.CONFIRMED);
        break;
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // By this point the view may already be gone, so the switch can only be read while the binding
    // exists.
    if (binding == null) {
      return;
    }
    // Saves the mobile-download switch state so it survives the fragment being recreated.
    PreferenceUtil.setMobileDownloadBlocked(getActivity().getApplicationContext(), binding.switchEight.isChecked());
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reports this screen to analytics under the same title that getTitle returns.
    FAScreenManager.trackScreen(getActivity(), getTitle());
    storageReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Broadcasts without an action are ignored.
        if (action != null) {
          mainHandler.post(() -> handleAction(action));
        }
      }

      private void handleAction(final String action) {
        switch (action) {
          case Intent.ACTION_MEDIA_MOUNTED:
          case Intent.ACTION_MEDIA_UNMOUNTED:
          // Saving and deleting content change the used space just as mounting does, so all four
          // actions redraw the path and usage graph.
          case "jp.obnovio.android.INTENT_ACTION_CONTENT_SAVED":
          case "jp.obnovio.android.INTENT_ACTION_CONTENT_DELETE":
            refreshDownloadPath();
            break;
        }
      }
    };
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("jp.obnovio.android.INTENT_ACTION_CONTENT_DELETE");
    intentFilter.addAction("jp.obnovio.android.INTENT_ACTION_CONTENT_SAVED");
    intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
    intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    // Once a data scheme is set, an intent matches this filter only if it carries a file URI, and
    // that applies to all four actions.
    intentFilter.addDataScheme("file");

    Context context = Application.getAppContext();
    // With no application context the receiver is not registered at all.
    if (context != null) {
      context.registerReceiver(storageReceiver, intentFilter);
    }
    // The listeners are added here and removed in onStop, so download callbacks only arrive while
    // the fragment is started.
    registerDownloadListeners();
  }

  @Override
  public void onStop() {
    super.onStop();
    Context context = Application.getAppContext();
    // Must receive the same instance that onStart registered on the application context.
    if (context != null) {
      context.unregisterReceiver(storageReceiver);
    }
    removeDownloadListeners();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Log.d(TAG, "onViewCreated");

    // Kids profiles hide the notification category and both notification switches.
    if (PreferenceUtil.isKids(getContext())) {
      binding.categoryFour.getRoot().setVisibility(View.GONE);
      binding.switchFour.setVisibility(View.GONE);
      binding.switchThree.setVisibility(View.GONE);
    } else {
      binding.switchFour.setVisibility(View.VISIBLE);
      binding.switchFour.setOnClickListener(notificationClickListener);
      // switchThree is hidden on both paths; only switchFour opens the notification settings.
      binding.switchThree.setVisibility(View.GONE);
      binding.switchThree.setOnClickListener(null);
      binding.categoryFour.getRoot().setVisibility(View.VISIBLE);
    }

    // The stored value is applied before the listener is attached, so setChecked does not fire
    // onCheckedChanged and does not send an analytics event or write the preference again.
    boolean isBlocked = PreferenceUtil.isMobileDownloadBlocked(Application.getAppContext());
    binding.switchEight.setChecked(isBlocked);
    binding.switchEight.setOnCheckedChangeListener(this);
    // The textFour hint is shown only while mobile downloads are allowed, and onCheckedChanged
    // keeps it in step.
    binding.textFour.setVisibility(isBlocked ? View.GONE : View.VISIBLE);

    // Section visibility is set first, then download and notification state, then each list and
    // switch reads its own stored value.
    updateSectionVisibility();
    refreshDownloadSwitch();
    refreshNotificationState();

    setupLanguageList();
    setupCaptionList();
    setupThemeList();
    setupFingerprintAuth();
    setupDescriptionSwitch();
    updateGroupVisibility();

    setupPlayerSettingSwitch();
    updatePlayerSettingItem();

    setupPreferenceSwitch();
    setupNotificationRegisteredItem();

    initWebLinkClick();

    showDeviceInfo();
    // Uses the current storage type; if external storage is chosen and permission is missing, this
    // starts the permission request.
    applyDownloadPathType(getDownloadPathType());

    // The delete row starts hidden, but its click handler and its enabled state are still set.
    binding.constraintTwo.setVisibility(View.GONE);
    binding.constraintTwo.setOnClickListener(this::onDeleteClick);

    updateDownloadState();
    // Bottom padding keeps the last rows clear of the bottom controller;
    // onBottomControllerVisibleChanged recomputes it.
    binding.scrollView.setPadding(0, 0, 0, getBottomPadding());
  }

  /**
   * Kept in a field so the same listener instance is attached in onViewCreated.
   */
  private final View.OnClickListener notificationClickListener = this::onNotificationClick;

  private void setupNotificationRegisteredItem() {
    if (binding == null) {
      return;
    }
    boolean isKids = PreferenceUtil.isKids(getContext());
    // The registered-notifications row is shown to every profile except kids.
    binding.constraintSix.setVisibility(!isKids ? View.VISIBLE : View.GONE);
    binding.constraintSix.setOnClickListener(this::onNotificationListClick);
  }

  /**
   * Returns whether its row ended up visible, and updateGroupVisibility uses that to decide
   * whether the whole group is shown.
   */
  private boolean setupPlayerSwitch() {
    if (binding == null) {
      return false;
    }
    // The row is shown only when background playback is enabled; its switch then shows the
    // manager's subtitle flag.
    if (!PreferenceUtil.isBackgroundPlaybackEnabled(getContext())) {
      binding.constraintThree.setVisibility(View.GONE);
      return false;
    }
    binding.constraintThree.setVisibility(View.VISIBLE);
    boolean isEnabled = PlayerSettingsManager.getInstance().isSubtitleEnabled();
    binding.switchSix.setChecked(isEnabled);
    // Attached after setChecked so the initial state does not post a settings event.
    binding.switchSix.setOnCheckedChangeListener(this::onPlayerSettingChanged);
    return true;
  }

  private void setupPreferenceSwitch() {
    if (getContext() == null || binding == null) {
      return;
    }
    // Shows the stored auto-delete flag; the listener is attached afterwards so setup does not
    // write it back.
    boolean isAutoDelete = PreferenceUtil.isDownloadAutoDelete(getContext());
    binding.switchTwo.setChecked(isAutoDelete);
    binding.switchTwo.setOnCheckedChangeListener(this::onPreferenceSwitchChanged);
  }

  /**
   * Like setupPlayerSwitch, it returns whether its row is visible; the row needs device support
   * for high-efficiency codecs.
   */
  private boolean setupCodecSwitch() {
    if (binding == null) {
      return false;
    }
    if (!MediaCodecHelper.getInstance().isHighEfficiencyCodecSupported()) {
      binding.constraintOne.setVisibility(View.GONE);
      return false;
    }
    binding.constraintOne.setVisibility(View.VISIBLE);
    boolean isCompressEnabled = PreferenceUtil.isCompressModeEnabled(getContext());
    binding.switchOne.setChecked(isCompressEnabled);
    binding.switchOne.setOnCheckedChangeListener(this::onPlayerOptionChanged);
    return true;
  }

  /**
   * Shows the default download quality title and hint; onPlayerOptionChanged runs this again after
   * compress mode changes.
   */
  private void updatePlayerSettingItem() {
    Context context = getContext();
    if (context == null || binding == null) {
      return;
    }
    PlayerSettingsManager.PlayerSettingItem playerSettingItem = PlayerSettingsManager.getInstance().getDefaultDownloadQualityItem(context);
    binding.listBinding.setTitle(playerSettingItem.title);
    binding.listBinding.setDescription(playerSettingItem.hint);
    binding.listBinding.getRoot().setOnClickListener(this::onDownloadQualityClick);
  }

  private void initWebLinkClick() {
    if (binding == null) {
      return;
    }
    binding.constraintFive.setOnClickListener(this::onWebLinkClick);
  }

  private void showDeviceInfo() {
    if (binding == null) {
      return;
    }
    // Each device label is a formatted resource string filled with one Build field, such as the OS
    // release or the model.
    binding.labelFive.setText(getString(2131821859, Build.VERSION.RELEASE));
    binding.labelOne.setText(getString(2131821855, String.valueOf(Build.VERSION.SDK_INT)));
    binding.labelFour.setText(getString(2131821858, Build.MODEL));
    binding.labelThree.setText(getString(2131821857, Build.MANUFACTURER));
    binding.labelTwo.setText(getString(2131821856, Build.DISPLAY));
  }

  private void onDownloadQualityClick(View view) {
    // Sends the row's visible title as the analytics label, then opens the quality screen.
    sendButtonEvent(1005, (String) binding.listBinding.titleView.getText(), null);
    showFragment(SettingDownloadVideoQualityFragment.newInstance(true, false));
  }

  /**
   * logguedInとkidsの状態に応じてViewを更新する.
   */
  private void updateSectionVisibility() {
    // Also run from updateLayout, so login or profile changes re-evaluate these two blocks.
    if (binding == null) {
      return;
    }
    boolean isLoggedIn = Utils.isLoggedIn();
    boolean isKids = PreferenceUtil.isKids(getContext());
    // Both blocks are shown only for a logged-in, non-kids user.
    if (isLoggedIn && !isKids) {
      binding.categoryThree.getRoot().setVisibility(View.VISIBLE);
      binding.linearContainerTwo.setVisibility(View.VISIBLE);
    } else {
      binding.categoryThree.getRoot().setVisibility(View.GONE);
      binding.linearContainerTwo.setVisibility(View.GONE);
    }
  }

  private void updateStorageUsage(String filePath, long videoDiskSize) {
    // An empty path cannot be measured, so the graph falls back to its default shape.
    if (!TextUtils.isEmpty(filePath)) {
      // Sizes come from block counts times block size. For example, 4096-byte blocks with
      // 1,000,000 available give 4,096,000,000 available bytes.
      StatFs stat = new StatFs(filePath);
      long blockSize = stat.getBlockSizeLong();
      long availableBlocks = stat.getAvailableBlocksLong();
      long totalBlocks = stat.getBlockCountLong();
      updateStorageBand(videoDiskSize, availableBlocks * blockSize, totalBlocks * blockSize);
    } else {
      resetStorageBand();
    }
  }

  private void setDownloadButtonEnabled(boolean isEnabled) {
    if (binding == null) {
      return;
    }
    binding.constraintTwo.setEnabled(isEnabled);
    // A disabled delete row is dimmed to 30% opacity.
    binding.constraintTwo.setAlpha(isEnabled ? 1.0f : 0.3f);
  }

  private void setViewBias(View view, float bias) {
    // The view must be inside a ConstraintLayout; horizontalBias from 0 to 1 places it between its
    // constraints.
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
    layoutParams.horizontalBias = bias;
    view.setLayoutParams(layoutParams);
  }

  private void updateStorageBand(long videoDiskSize, long availableSize, long totalSize) {
    if (binding == null) {
      return;
    }
    // Consumed space is total minus available, so it includes the downloaded video bytes.
    long consumedSize = totalSize - availableSize;
    // Converting to float avoids integer division. For example, with 64 GB total and 16 GB free,
    // the used bias is 48/64 = 0.75, 8 GB of video gives 0.125, and the free bias is 0.25.
    float total = totalSize;
    setViewBias(binding.downloadCapacityBinding.usedBar, consumedSize / total);
    setViewBias(binding.downloadCapacityBinding.videoBar, videoDiskSize / total);
    setViewBias(binding.downloadCapacityBinding.availableBar, availableSize / total);

    Log.d(TAG, "setStorageBandGraph : total = " + totalSize + ", avail = " + availableSize + ", video = " + videoDiskSize);
    binding.downloadCapacityBinding.usedSizeText.setText(formatSize(consumedSize));
    binding.downloadCapacityBinding.videoSizeText.setText(formatSize(videoDiskSize));    // video
    binding.downloadCapacityBinding.availableSizeText.setText(formatSize(availableSize));  // available
  }

  private void resetStorageBand() {
    if (binding == null) {
      return;
    }
    // 合計、使用量の更新に失敗したらグラフとテキストは初期状態
    setViewBias(binding.downloadCapacityBinding.usedBar, 0.1f);
    // The default shape places the three markers at 0.1, 0.1 and 0.8, with empty size texts.
    setViewBias(binding.downloadCapacityBinding.videoBar, 0.1f);
    setViewBias(binding.downloadCapacityBinding.availableBar, 0.8f);
    binding.downloadCapacityBinding.usedSizeText.setText("");
    binding.downloadCapacityBinding.videoSizeText.setText("");
    binding.downloadCapacityBinding.availableSizeText.setText("");
  }

  /**
   * Uses binary units, where each step is 1024 times the last. Values below 1024 print as whole
   * bytes with a space, and the larger units have no space.
   */
  private String formatSize(long bytes) {
    long onKb = 1024;
    long onMb = onKb * 1024;
    long onGb = onMb * 1024;
    if (onKb > bytes) {
      return bytes + " B";
    } else if (onMb > bytes) {
      // Rounds to whole kilobytes with HALF_DOWN, so 1536 bytes (1.5 KB) prints "1KB", while 1.75
      // KB prints "2KB".
      return (int) new BigDecimal(String.valueOf(bytes / (double) onKb)).setScale(0, BigDecimal.ROUND_HALF_DOWN).doubleValue() + "KB";
    } else if (onGb > bytes) {
      // Does the same for megabytes: 2.25 MB prints "2MB" and 2.75 MB prints "3MB".
      return (int) new BigDecimal(String.valueOf(bytes / (double) onKb / onKb)).setScale(0, BigDecimal.ROUND_HALF_DOWN).doubleValue() + "MB";
    } else {
      // Gigabytes keep one decimal with HALF_UP, so exactly 1.25 GB prints "1.3GB". The double is
      // turned into a decimal string first, so rounding works on its printed digits.
      return new BigDecimal(String.valueOf(bytes / (double) onKb / onKb / onKb)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "GB";
    }
  }

  private void setupThemeList() {
    if (binding == null) {
      return;
    }
    // Without a context, or on a kids profile, the theme heading and list are hidden.
    if (getContext() == null || PreferenceUtil.isKids(getContext())) {
      binding.textNine.setVisibility(View.GONE);
      binding.selectableFive.setVisibility(View.GONE);
      return;
    }
    boolean isDarkModeEnabled = PreferenceUtil.isDarkMode(getContext());
    ArrayList<SelectableItem> items = new ArrayList<>();
    // Two theme choices are built; the first is selected when dark mode is off and the second when
    // it is on.
    items.add(new SelectableThemeItem(getString(2131821881), !isDarkModeEnabled, true, false));
    items.add(new SelectableThemeItem(getString(2131821853), isDarkModeEnabled, true, true));
    binding.selectableFive.setSelectableItems(items);
    binding.selectableFive.setOnItemSelectedListener(this::onThemeSelected);
  }

  private void setupCaptionList() {
    if (getContext() == null || binding == null) {
      return;
    }
    // The first caption choice is selected when the default-caption flag is set, and
    // onCaptionSelected reads the flag back from the chosen item.
    boolean isDefault = PreferenceUtil.isDefaultCaption(getContext());
    ArrayList<SelectableItem> items = new ArrayList<>();
    items.add(new SelectableCaptionItem(getString(2131821847), isDefault, true, true));
    items.add(new SelectableCaptionItem(getString(2131821846), !isDefault, true, false));
    binding.selectableOne.setSelectableItems(items);
    binding.selectableOne.setOnItemSelectedListener(this::onCaptionSelected);
  }

  private void setupLanguageList() {
    if (getContext() == null || binding == null) {
      return;
    }
    LocaleManager localeManager = new LocaleManager(getContext());
    Locale currentLocale = localeManager.getAppLocale();
    ArrayList<SelectableItem> items = new ArrayList<>();
    // Items carry language code 0 or 1; an item is selected when its locale matches the locale
    // currently set for the app.
    items.add(new SelectableLanguageItem(getString(2131821287), (currentLocale == Locale.JAPANESE), true, 0));
    items.add(new SelectableLanguageItem(getString(2131821286), (currentLocale == Locale.ENGLISH), true, 1));
    binding.selectableFour.setSelectableItems(items);
    // The lambda keeps this LocaleManager, so a selection writes through the same manager that
    // supplied the current locale.
    binding.selectableFour.setOnItemSelectedListener(item -> onLanguageSelected(localeManager, item));
  }

  private void setupFingerprintAuth() {
    if (binding == null) {
      return;
    }
    // When the device check fails, the fingerprint heading, list and title are all hidden.
    if (!HuluBiometricManager.isFingerprintAuthenticateEnabled(getContext())) {
      binding.textEight.setVisibility(View.GONE);
      binding.selectableThree.setVisibility(View.GONE);
      binding.titleText.setVisibility(View.GONE);
      return;
    }
    // The enabled choice is selected when the stored fingerprint flag is true.
    boolean isEnabled = PreferenceUtil.isFingerprintAuthEnabled(getContext());
    String enabled = getString(2131821878);
    String disabled = getString(2131821877);
    ArrayList<SelectableItem> items = new ArrayList<>();
    items.add(new SelectableFingerPrintAuthItem(enabled, isEnabled, true, true));
    items.add(new SelectableFingerPrintAuthItem(disabled, !isEnabled, true, false));
    binding.selectableThree.setSelectableItems(items);
    binding.selectableThree.setOnItemSelectedListener(this::onFingerprintSelected);
  }

  private void onFingerprintSelected(SelectableItem item) {
    Context context = getContext();
    if (context != null) {
      // The cast holds because this listener is attached only to the fingerprint list, which holds
      // only fingerprint items.
      PreferenceUtil.setFingerprintAuthEnabled(context, ((SelectableFingerPrintAuthItem) item).isAuthEnabled());
    }
  }

  private void setupDescriptionSwitch() {
    if (getContext() == null || binding == null) {
      return;
    }
    // The switch starts from the stored synopsis flag; its listener posts DescriptionVisibleEvent
    // on each change.
    boolean isSynopsisShown = PreferenceUtil.isSynopsisShown(getContext());
    binding.switchFive.setChecked(isSynopsisShown);
    binding.switchFive.setOnCheckedChangeListener(this::onDescriptionSwitchChanged);
  }

  private void setupPlayerSettingSwitch() {
    if (binding == null) {
      return;
    }
    // The autoplay switch is always enabled and fully opaque, whatever the other switches show.
    binding.switchSeven.setEnabled(true);
    binding.switchSeven.setAlpha(1.0f);
    boolean isAutoPlayEnabled = PlayerSettingsManager.getInstance().isAutoPlayEnabled();
    binding.switchSeven.setChecked(isAutoPlayEnabled);
    binding.switchSeven.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the flag, then posts an event with only autoPlay set so subscribers know which
        // setting changed. Unlike the other switches, it sends no analytics event.
        PlayerSettingsManager.getInstance().setAutoPlayEnabled(isChecked);
        PlaySettingChangeEvent event = new PlaySettingChangeEvent();
        event.autoPlay = true;
        EventBus.getDefault().post(event);
      }
    });
  }

  private void refreshDownloadSwitch() {
    if (binding == null) {
      return;
    }
    DownloadDataManager downloadDataManager = Application.getDownloadDataManager();
    if (downloadDataManager != null) {
      // The mobile-download switch can be changed only while the download manager is idle.
      binding.switchEight.setEnabled(downloadDataManager.isIdle());
    }
  }

  private void showDeleteConfirmDialog() {
    if (getContext() == null) {
      return;
    }
    DownloadDataManager downloadDataManager = Application.getDownloadDataManager();
    if (downloadDataManager == null) {
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    // The positive button deletes all downloads and the negative button only closes the dialog;
    // both handlers are static because they use no fragment state.
    builder.setTitle(2131821031)
        .setMessage(2131821865)
        .setPositiveButton(2131820868, SettingFragment::onDeleteConfirmed)
        .setNegativeButton(2131820867, SettingFragment::onDialogDismiss)
        .show();
  }

  private void showPermissionRetryDialog(Context context) {
    // The single button retries applying the current storage type.
    new AlertDialog.Builder(context)
        .setMessage(2131821050)
        .setNegativeButton(2131820871, this::onRetryPermissionConfirmed)
        .show();
  }

  private void showStorageUnavailableDialog(Context context) {
    // The single button falls back to internal storage.
    new AlertDialog.Builder(context)
        .setMessage(2131821867)
        .setNegativeButton(2131820871, this::onStorageUnavailableConfirmed)
        .show();
  }

  private void registerDownloadListeners() {
    DownloadDataManager downloadDataManager = Application.getDownloadDataManager();
    if (downloadDataManager != null) {
      // Registers for both task events and video-deletion events; removeDownloadListeners undoes
      // both.
      downloadDataManager.addListener(this);
      downloadDataManager.addDeleteVideoListener(this);
    }
  }

  private void removeDownloadListeners() {
    DownloadDataManager downloadDataManager = Application.getDownloadDataManager();
    if (downloadDataManager != null) {
      downloadDataManager.removeListener(this);
      downloadDataManager.removeDeleteVideoListener(this);
    }
  }

  private void refreshDownloadPath() {
    // Reads the path type again from the storage manager's current state rather than from any
    // cached value.
    applyDownloadPathType(getDownloadPathType());
  }

  private void updateGroupVisibility() {
    if (getContext() == null || binding == null) {
      return;
    }
    // Kids profiles hide the whole playback-options group.
    if (PreferenceUtil.isKids(getContext())) {
      binding.linearContainer.setVisibility(View.GONE);
      return;
    }
    // Both setups run before the test, so each row is configured even when the first one is
    // already visible.
    boolean isCodecVisible = setupCodecSwitch();
    boolean isPlayerVisible = setupPlayerSwitch();
    if (isCodecVisible || isPlayerVisible) {
      binding.linearContainer.setVisibility(View.VISIBLE);
    } else {
      binding.linearContainer.setVisibility(View.GONE);
    }
  }

  private void refreshNotificationState() {
    if (getContext() == null || binding == null) {
      return;
    }
    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getContext());
    // Reads the system-level notification permission, so changes made in system settings show up
    // after onActivityResult or when the page becomes visible again.
    boolean notificationEnabled = notificationManager.areNotificationsEnabled();
    binding.switchFour.setChecked(notificationEnabled);
    binding.constraintFour.setEnabled(notificationEnabled);
  }

  private void updateDownloadState() {
    StorageStateManager storageStateManager = Application.getInstance().getStorageStateManager();
    List<StorageId> storageIds = storageStateManager.getStorageIds();
    DownloadContentsHelper downloadHelper = new DownloadContentsHelper();
    // The delete button is enabled only when the storages hold downloaded contents; the helper is
    // closed right after the check.
    setDownloadButtonEnabled(!downloadHelper.listContents(storageIds).isEmpty());
    downloadHelper.close();
  }

  /**
   * Path、Capacityのデータ反映(複数箇所から呼ぶのでメソッドにしてある).
   *
   * @param downloadPathType Storageの種類
   */
  private void applyDownloadPathType(int downloadPathType) {
    // Type 1 means external storage and type 0 internal storage; any other value throws
    // IllegalStateException.
    if (binding == null) {
      return;
    }
    Context context = Application.getAppContext();
    String filePath;
    StorageStateManager deviceStorageManager = Application.getInstance().getStorageStateManager();
    int pathType = downloadPathType;
    switch (downloadPathType) {
      case 1:
        // Without permission it only starts the request and returns, leaving the list and graph as
        // they were; onResume applies the result later.
        if (!PermissionUtil.hasRequiredPermissions()) {
          requestStoragePermission();
          return;
        }
        StorageInfo externalInfo = deviceStorageManager.getExternalStorageInfo();
        if (externalInfo != null) {
          filePath = externalInfo.getPath();
        } else {
          // With no external storage, the internal path is measured and the list marks internal
          // (pathType 0).
          filePath = deviceStorageManager.getInternalStorageInfo().getPath();
          pathType = 0;
        }
        break;
      case 0:
        StorageInfo internalInfo = deviceStorageManager.getInternalStorageInfo();
        filePath = internalInfo.getPath();
        break;
      default:
        throw new IllegalStateException("Download path type is invalid");
    }
    // Stores the requested type, even when the external request fell back to internal above.
    PreferenceUtil.setDownloadPathType(context, downloadPathType);
    // Measures the downloaded bytes for the storage the manager has selected, not for the measured
    // path.
    long total = DownloadUtil.getTotalDownloadSize(deviceStorageManager.getSelectedStorageId());
    ArrayList<SelectableItem> items = new ArrayList<>();
    // The two-item list is rebuilt on every call, and the selection listener is attached again.
    items.add(new SelectableDownloadPathItem(getString(2131821861), pathType == 0, true,
        0));
    items.add(new SelectableDownloadPathItem(getString(2131821860), pathType == 1, true,
        1));
    binding.selectableTwo.setSelectableItems(items);
    binding.selectableTwo.setOnItemSelectedListener(this::onDownloadPathSelected);
    Log.d(TAG, "updateDownloadPathAndCapacity : rootPath = " + filePath);
    Log.d(TAG, "updateDownloadPathAndCapacity : downloadedSize = " + total + " Bytes");

    // Draws the bars from this path's file-system statistics and the downloaded total.
    updateStorageUsage(filePath, total);
  }

  private int getDownloadPathType() {
    StorageStateManager deviceStorageManager = Application.getInstance().getStorageStateManager();
    int storageType = deviceStorageManager.getStorageType();
    int type;
    // Storage type 0 maps to internal (0), and every other value maps to external (1).
    if (storageType == 0) {
      type = 0;
    } else {
      type = 1;
    }
    return type;
  }

  private void requestStoragePermission() {
    // Marked CONFIRMING before asking; if the host is not a TopActivity, no request is made and
    // the state stays CONFIRMING.
    setPermissionConfirmState(PermissionConfirmState.CONFIRMING);
    FragmentActivity activity = getActivity();
    if (activity instanceof TopActivity) {
      TopActivity topActivity = (TopActivity) activity;
      topActivity.requestStoragePermission(new BaseActivity.PermissionRequestResultListener() {
        @Override
        public void onPermissionGranted() {
          Log.d(TAG, "onPermissionGranted");
          // Only records the result; onResume applies it once the fragment is back in front.
          setPermissionConfirmState(PermissionConfirmState.CONFIRM_RESULT_GRANTED);
        }

        @Override
        public void onPermissionDenied() {
          Log.d(TAG, "onPermissionDenied");
          setPermissionConfirmState(PermissionConfirmState.CONFIRM_RESULT_DENIED);
        }
      });
    }
  }

  private void setPermissionConfirmState(PermissionConfirmState permissionState) {
    // The state is logged and stored only when it actually changes.
    if (this.permissionState != permissionState) {
      Log.d(TAG, "updatePermissionConfirmState : " + this.permissionState + "->" + permissionState);
      this.permissionState = permissionState;
    }
  }

  @Override
  public String getTitle() {
    // The same title is used for screen tracking in onStart.
    return getString(2131821166);
  }

  @Override
  public String getTitleText() {
    return getString(2131820784);
  }

  @Override
  public View getToolbarView() {
    // Returns null once the view has been destroyed.
    if (binding == null) {
      return null;
    }
    return binding.toolbarBinding.getRoot();
  }

  public static SettingFragment newInstance() {
    return new SettingFragment();
  }

  @Override
  public boolean canReselect() {
    if (binding == null) {
      return false;
    }
    // Reselecting the tab scrolls back to the top and reports that it was handled.
    binding.scrollView.smoothScrollTo(0, 0);
    return true;
  }

  @Override
  public void updateLayout() {
    // Only the login- and kids-dependent sections are updated again.
    updateSectionVisibility();
  }

  public void onDownloadMessage(String message) {
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (binding == null) {
      return;
    }
    int id = buttonView.getId();
    // Only the mobile-download switch comes through here; the other switches have their own
    // method-reference listeners.
    if (id == R.id.switch_eight) {
      sendButtonEvent(1005, (String) binding.textTen.getText(), null);
      Context context = buttonView.getContext();
      PreferenceUtil.setMobileDownloadBlocked(context, isChecked);
      binding.textFour.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Code 11 matches the request started in onNotificationClick, so returning from system
    // notification settings reads the state again.
    if (requestCode == 11) {
      refreshNotificationState();
    }
  }

  public void onDownloadTaskPending(DownloadTaskResponse downloadTaskResponse) {

  }

  @Override
  public void onDownloadCheckCompleted(DownloadCheckResult downloadCheckResult) {

  }

  @Override
  public void onDownloadAvailabilityChecked(DownloadTaskRequest downloadTaskRequest, DownloadCheckAvailabilityResult downloadCheckAvailabilityResult) {

  }

  @Override
  public void onDownloadTaskQueued(DownloadTaskResponse downloadTaskResponse) {
    // Each of these download events updates both the delete row's enabled state and the path and
    // usage graph.
    updateDownloadState();
    refreshDownloadPath();
  }

  @Override
  public void onDownloadTaskStarted(DownloadTaskResponse downloadTaskResponse) {

  }

  @Override
  public void onDownloadTaskPaused(DownloadTaskResponse downloadTaskResponse) {
    updateDownloadState();
    refreshDownloadPath();
  }

  @Override
  public void onDownloadTaskResumed(DownloadTaskResponse downloadTaskResponse) {
    updateDownloadState();
    refreshDownloadPath();
  }

  @Override
  public void onDownloadTaskCompleted(DownloadTaskResponse downloadTaskResponse) {
    updateDownloadState();
    refreshDownloadPath();
  }

  @Override
  public void onDownloadTaskFailed(DownloadTaskResponse downloadTaskResponse) {
    updateDownloadState();
    refreshDownloadPath();
  }

  @Override
  public void onDownloadTaskStateChanged(DownloadTaskResponse downloadTaskResponse) {
    updateDownloadState();
    refreshDownloadPath();
  }

  @Override
  public void onDownloadTaskUpdated(DownloadTaskResponse downloadTaskResponse) {
    updateDownloadState();
    refreshDownloadPath();
  }

  @Override
  public void onDownloadTaskRemoved(DownloadTaskResponse downloadTaskResponse) {
    updateDownloadState();
    refreshDownloadPath();
  }

  @Override
  public void onDownloadTaskProgress(DownloadTaskResponse downloadTaskResponse) {
    updateDownloadState();
    refreshDownloadPath();
  }

  @Override
  public void onVideoDeleteStarted(String assetId) {
  }

  @Override
  public void onVideoDeleteFinished(String filePath) {
    updateDownloadState();
    refreshDownloadPath();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Refreshes only when the fragment is attached and has just become visible.
    if (isAdded()) {
      if (isVisibleToUser) {
        refreshNotificationState();
      }
    }
  }

  /**
   * Runs on the main thread through EventBus and recomputes the padding when the bottom controller
   * is shown or hidden.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent bottomControllerVisibleEvent) {
    if (binding == null) {
      return;
    }
    binding.scrollView.setPadding(0, 0, 0, getBottomPadding());
  }

  private static void onDeleteConfirmed(DialogInterface dialog, int which) {
    dialog.dismiss();
    DownloadDataManager downloadDataManager = Application.getDownloadDataManager();
    if (downloadDataManager != null) {
      // Deleting triggers onVideoDeleteFinished, which updates the button and graph.
      downloadDataManager.deleteAll();  /* delete all contents */
    }
  }

  private static void onDialogDismiss(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  private void onRetryPermissionConfirmed(DialogInterface dialog, int which) {
    // Applies the current storage type again, which may start the permission request again.
    applyDownloadPathType(getDownloadPathType());
    dialog.dismiss();
  }

  private void onStorageUnavailableConfirmed(DialogInterface dialog, int which) {
    // Falls back to internal storage because external storage is unavailable.
    applyDownloadPathType(0);
    dialog.dismiss();
  }

  private void onDeleteClick(View v) {
    showDeleteConfirmDialog();
  }

  private void onPreferenceSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
    // Each change sends the switch label as an analytics event before storing the auto-delete
    // flag.
    sendButtonEvent(1005, (String) binding.switchTwo.getText(), null);
    PreferenceUtil.setDownloadAutoDelete(getContext(), isChecked);
  }

  private void onPlayerSettingChanged(CompoundButton compoundButton, boolean isChecked) {
    sendButtonEvent(1005, (String) binding.textSeven.getText(), null);
    // The switch writes the subtitle flag, and the posted event sets backgroundPlay so subscribers
    // can tell which setting changed.
    PlayerSettingsManager.getInstance().setSubtitleEnabled(isChecked);
    PlaySettingChangeEvent event = new PlaySettingChangeEvent();
    event.backgroundPlay = true;
    EventBus.getDefault().post(event);
  }

  private void onCaptionSelected(SelectableItem item) {
    sendButtonEvent(1005, item.getText(), null);
    boolean isDefaultCaption = ((SelectableCaptionItem) item).isCaptionEnabled();
    // The stored flag comes from the chosen item; subscribers to DefaultCaptionChangEvent read it
    // again.
    PreferenceUtil.setDefaultCaption(getContext(), isDefaultCaption);
    EventBus.getDefault().post(new DefaultCaptionChangEvent());
  }

  private void onPlayerOptionChanged(CompoundButton compoundButton, boolean isChecked) {
    sendButtonEvent(1005, (String) binding.textOne.getText(), null);
    PreferenceUtil.setCompressMode(getContext(), isChecked);
    // The download quality row is rebuilt because compress mode was just changed.
    updatePlayerSettingItem();
    PlaySettingChangeEvent event = new PlaySettingChangeEvent();
    event.compressModeChanged = true;
    EventBus.getDefault().post(event);
  }

  private void onWebLinkClick(View v) {
    sendButtonEvent(1005, (String) binding.textThree.getText(), null);
    // Only hosts that implement LoginTransition can open the help page.
    if (!(getActivity() instanceof LoginTransition)) {
      return;
    }
    // The page address is a fixed base with a resource string appended.
    String helpUrl = "https://www.streaming.example/" + getString(2131822101);
    LoginTransition loginTransition = (LoginTransition) getActivity();
    loginTransition.onCredentialsSubmitted(helpUrl, null);
  }

  private void onNotificationClick(View v) {
    sendButtonEvent(1005, (String) binding.switchFour.getText(), null);
    Intent intent = Utils.createNotificationSettingsIntent(getContext());
    // When no settings intent is available, the click does nothing.
    if (intent == null) {
      return;
    }
    startActivityForResult(intent, 11);
  }

  private void onLanguageSelected(LocaleManager localeManager, SelectableItem item) {
    sendButtonEvent(1005, item.getText(), null);
    // Language code 0 maps to Japanese and any other code to English; the user property and
    // category filters are then reloaded for the new language.
    localeManager.setAppLocale(((SelectableLanguageItem) item).getLanguage() == 0 ? Locale.JAPANESE : Locale.ENGLISH);
    FAUserPropertyManager.getInstance().setLanguageProperty(getContext());
    DataManager.peekInstance().getConfig().loadCategoryFilters();
    // Moves on to transition step 2 only when a transition handler is set.
    if (loginTransition != null) {
      loginTransition.onTransitionStep(2);
    }
  }

  private void onThemeSelected(SelectableItem item) {
    sendButtonEvent(1005, item.getText(), null);
    Context context = getContext();
    if (context == null) {
      return;
    }
    boolean isDarkModeEnabled = ((SelectableThemeItem) item).isDarkTheme();

    // Two analytics trackers get the choice before it is stored: this toggle call and a Firebase
    // event carrying theme, screen and service names.
    HLAnalyticsUtil.trackEventWithToggle(context, false, isDarkModeEnabled);

    Bundle bundle = new Bundle();
    String themeValue = isDarkModeEnabled ? context.getString(2131820668) : context.getString(2131820669);
    bundle.putString("theme", themeValue);
    bundle.putString("screen_name", getString(2131821166));
    bundle.putString("service_name",
        isStoreMode() ? "StreamingShop" : "StreamingService");
    FAEventManager.logEvent(getString(2131821156), bundle);

    // Dark mode is saved only after both analytics calls have been made.
    PreferenceUtil.setDarkMode(context, isDarkModeEnabled);
    if (loginTransition != null) {
      loginTransition.onTransitionStep(2);
    }
  }

  private void onDescriptionSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
    sendButtonEvent(1005, (String) binding.switchFive.getText(), null);
    // Stores the flag and then posts DescriptionVisibleEvent so screens showing synopses can
    // update.
    PreferenceUtil.setSynopsisShown(getContext(), isChecked);
    EventBus.getDefault().post(new DescriptionVisibleEvent());
  }

  private void onNotificationListClick(View v) {
    sendButtonEvent(1005, (String) binding.textSix.getText(), null);
    showFragment(NotificationRegisteredListFragment.newInstance());
  }

  private void onDownloadPathSelected(SelectableItem item) {
    sendButtonEvent(1005, item.getText(), null);
    StorageStateManager storageStateManager = Application.getInstance().getStorageStateManager();

    // An item whose isPrimaryPath is true asks for external storage (type 1), which needs mounted
    // media and permission.
    if (((SelectableDownloadPathItem) item).isPrimaryPath()) {
      if (storageStateManager.isExternalStorageAvailable()) {
        if (!PermissionUtil.hasRequiredPermissions()) {
          requestStoragePermission();
        } else {
          applyDownloadPathType(1);
        }
      } else {
        FragmentActivity activity = getActivity();
        if (activity != null) {
          showStorageUnavailableDialog(activity);
        }
      }
    } else {
      String rootPath = storageStateManager.getInternalStorageInfo().getPath();
      // Internal storage is applied only when its root path resolves; otherwise the retry dialog
      // is shown.
      if (!TextUtils.isEmpty(rootPath)) {
        applyDownloadPathType(0);
      } else {
        /* 内部ストレージが取れないのでダイアログを出す */
        FragmentActivity activity = getActivity();
        if (activity != null) {
          showPermissionRetryDialog(activity);
        }
      }
    }
  }

  /**
   * States move from UNCONFIRMED to CONFIRMING, then to one of the two results, then to CONFIRMED
   * after onResume applies it.
   */
  private enum PermissionConfirmState {
    UNCONFIRMED,
    CONFIRMING,
    CONFIRM_RESULT_GRANTED,
    CONFIRM_RESULT_DENIED,
    CONFIRMED
  }
}
