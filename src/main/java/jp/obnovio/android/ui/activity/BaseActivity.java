/*
 * Base screen for the app's activities. It wraps its context in a locale and recreates itself on
 * resume when the language or utils state has changed. It starts the login, signup, profile
 * selection and safety-mode screens under numbered request codes, and onActivityResult turns some
 * of their results into a reload of the main screen. Toasts wait in a queue so one shows at a
 * time, and each dismissal shows the next. Token refresh runs only between onResume and onPause,
 * and a logout or a token-invalidation event clears user data and restarts at the start screen.
 */
package jp.obnovio.android.ui.activity;

import androidx.core.view.WindowCompat;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.amazon.AmazonUtils;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsTrackingEvents;
import jp.obnovio.android.api.sessions.SessionApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.event.TokenInvalidatedEvent;
import jp.obnovio.android.feature.signup.SignupActivity;
import jp.obnovio.android.interfaces.ProgressDelegator;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.manager.LoginManager;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.manager.SyncManager;
import jp.obnovio.android.manager.update.AppUpdateController;
import jp.obnovio.android.manager.update.UpdateCheckTarget;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.ProgressParams;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.safety_mode.SafetyModeState;
import jp.obnovio.android.ui.fragment.HuluDialogFragment;
import jp.obnovio.android.ui.fragment.CustomToast;
import jp.obnovio.android.ui.view.HuluToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity implements ProgressDelegator {
  protected boolean isActive = false;

  /**
   * Set by showProgress to the view for the requested gravity; while it is visible,
   * dispatchTouchEvent consumes every touch.
   */
  private View progressView;
  /**
   * False while a determinate progress is shown, which makes dispatchKeyEvent consume keys;
   * hideProgress sets it back to true.
   */
  private boolean keyEventsAllowed = true;
  /**
   * Set by the login, signup and profile-selection starters and read in onActivityResult, where
   * request codes 2 and 4 reopen the main screen when it is true.
   */
  private boolean reloadOnResult;
  /**
   * Set at the end of onResume, cleared in onPause and finish, and read through isResumedState.
   */
  private boolean isResumed = false;

  /**
   * Baseline language and utils state taken in onCreate; onResume recreates the activity when
   * either no longer matches.
   */
  private boolean lastLocaleState;
  private boolean lastUtilsState;
  private int soundEffectId;
  private boolean soundEnabled;

  /**
   * Toasts in display order; the head is the toast on screen and is removed only when it is
   * dismissed.
   */
  private List toastQueue;

  /**
   * A toast waits unless the queue was empty before it, e.g. queue [A] plus B gives [A, B], and B
   * shows only when A's dismissal runs showNextToast.
   */
  private void enqueueToast(final HuluToast toast) {
    // 新しいトーストをキューに追加する
    if (toastQueue == null) {
      toastQueue = new ArrayList<>();
    }
    toastQueue.add(toast);

    // 新しいトーストが１つだけであれば表示する
    if (toastQueue.size() == 1) {
      toast.showToast(getSupportFragmentManager());
    }

    // コールバック: 現在表示中のトーストの表示期間が終了したら次のトーストを表示する.
    toast.setOnDismissListener(this::showNextToast);
  }

  /**
   * Package-visible bridge so the update listeners can reach the private logMessage, which does
   * nothing.
   */
  static void writeLog(BaseActivity activity, String message) {
    activity.logMessage(message);
  }

  /**
   * Runs "su". If the process starts, a non-cancelable dialog appears whose positive button
   * finishes this activity and those below it in the task; if exec throws IOException nothing is
   * shown. The process is destroyed in either case.
   */
  private void checkRootAccess() {
    Process process = null;
    try {
      process = Runtime.getRuntime().exec("su");
      this.showDialogWithMessage(getString(R.string.c6), false, new HuluDialogFragment.HuluCustomDialogListener() {
        @Override
        public void onPositiveClick() {
          BaseActivity.this.finishAffinity();
        }

        @Override
        public void onNegativeClick() {

        }

        @Override
        public void onDismissed(boolean state) {

        }
      });
    } catch (IOException ignored) {
    } finally {
      if (process != null) {
        process.destroy();
      }
    }
  }

  /**
   * Skipped when no user UUID is stored. An account failure logs out in-app, without the logout
   * toast; a profile failure clears user data and the chosen profile, then opens profile selection
   * with the logout toast flag set.
   */
  private void checkUserSession() {
    if (!TextUtils.isEmpty(HuluUtils.getUserUuid())) {
      SessionApi.checkUserInfo(this, new SessionApi.UserInfoCheckCallback() {
        @Override
        public void onUserInfoAccountFail() {
          logout(true);
        }

        @Override
        public void onUserInfoProfileFail() {
          DataManager.getInstance().clearUserData();
          // プロファイル選択画面へ
          PreferenceUtil.setProfileSelectId(getApplicationContext(), "");
          startUserSelectWithPrompt(true);
        }
      });
    }
  }

  /**
   * Request codes 6, 7 and 8 belong to the safety-mode screens; this class's onActivityResult does
   * not handle them.
   */
  protected void startSafetyModeCancel() {
    this.startActivityForResult(SafetyModeCancelActivity.createIntent(this), 8);
  }

  protected void startSafetyMode() {
    this.startActivityForResult(SafetyModeActivity.createIntent(this), 6);
  }

  protected void startSafetyModeTimeout(final boolean fromFinish) {
    this.startActivityForResult(SafetyModeTimeoutActivity.createIntent(this, fromFinish), 7);
  }

  /**
   * Returns the last toast fragment in the manager's fragment list, or null when there is none.
   */
  private HuluToast findLastToast(final FragmentManager fragmentManager) {
    if (fragmentManager.getFragments().isEmpty()) {
      return null;
    }

    final List<HuluToast> toasts = new ArrayList<>();
    for (final Fragment fragment : fragmentManager.getFragments()) {
      if (fragment instanceof HuluToast) {
        toasts.add((HuluToast) fragment);
      }
    }

    if (toasts.isEmpty()) {
      return null;
    } else {
      return toasts.get(toasts.size() - 1);
    }
  }

  /**
   * Drops the dismissed head and shows the new head; once the queue is empty, get(0) throws and
   * the exception is swallowed, so the chain stops there.
   */
  private void showNextToast() {
    try {
      // キューの一番上には，表示中のトーストが残っているはずなので，それは除去する
      toastQueue.remove(0);
      // 次のトーストを表示する（表示中のトーストはキューの先頭に残す）
      final HuluToast huluToast = (HuluToast) toastQueue.get(0);
      if (huluToast != null) {
        huluToast.showToast(getSupportFragmentManager());
      }
    } catch (IndexOutOfBoundsException e) {
      // 次がない場合はなにもしない
    }
  }

  public void showDefaultProgress() {
    this.showProgress(new ProgressParams.Builder(0).build());
  }

  /**
   * Static form used by the main-looper Handler post in openMainActivityWithUrl.
   */
  private static void openMainActivityStatic(
      final Activity callerActivity,
      final boolean finishCallerActivity,
      final String deepLinkUri
  ) {
    MainActivity.launch(callerActivity, finishCallerActivity, deepLinkUri);
  }

  // 何もしない
  private void logMessage(String message) {
  }

  /**
   * Clears cached data, the sleep timer, the token, the active profile, the profile selection and
   * the auth token, and releases safety mode; logoutAndRestart calls it before returning to the
   * start screen.
   */
  protected void clearUserData() {
    DataManager.getInstance().clearUserData();
    DataManager.getInstance().stopSleepTimer();
    UserToken.clear(getApplicationContext());
    PreferenceUtil.resetActiveProfile(getApplicationContext());
    PreferenceUtil.setProfileSelectId(this, "");
    PreferenceUtil.setAuthToken(getApplicationContext(), null);
    SafetyModeController.getInstance().releaseSafetyMode();
  }

  /**
   * Acts once per initialization. In kids mode it toasts whether safety mode started or was
   * cancelled, and in every case it clears the initialized flag, so later calls show nothing.
   */
  protected void checkSafetyModeState() {
    final SafetyModeController safetyModeController = SafetyModeController.getInstance();
    final SafetyModeState safetyModeState = safetyModeController.getState();
    if (safetyModeState.isInitialized()) {
      if (safetyModeController.isKidsMode()) {
        showToastInfo(safetyModeState.isActive()
            ? HuluToast.createToastInfo("safety_mode_start", this.getString(R.string.b6))
            : HuluToast.createToastInfo("safety_mode_cancel", this.getString(R.string.a6)));
      }
      safetyModeState.setInitialized(false);
    }
  }

  /**
   * Forwards this launch's deep link data to the signup screen so the link survives the flow.
   */
  public void startSignup(boolean reloadOnResult, int requestCode) {
    this.reloadOnResult = reloadOnResult;
    final Intent intent = SignupActivity.createIntent(this);
    intent.setData(getIntent().getData());
    startActivityForResult(intent, requestCode);
  }

  /**
   * Returns without showing anything while a dialog with the same tag is attached, so only one
   * such dialog is up at a time.
   */
  public void showDialog(int type, String message, HuluDialogFragment.HuluCustomDialogListener listener) {
    if (getSupportFragmentManager().findFragmentByTag(HuluDialogFragment.class.getSimpleName()) != null) {
      return;
    }
    final HuluDialogFragment fragment = HuluDialogFragment.newInstanceCancelable(type, "", message, getString(R.string.S8), getString(R.string.A3), false, true);
    fragment.setListener(listener);
    fragment.show(getSupportFragmentManager(), HuluDialogFragment.class.getSimpleName());
  }

  /**
   * A screen's own toast, queued like the others.
   */
  public void showCustomToast(CustomToast toast) {
    enqueueToast(toast);
  }

  /**
   * When the newest toast fragment has the same message, the new toast is queued and the old one
   * dismissed, so the dismissal moves the queue on to the new copy, e.g. A("x") on screen plus
   * B("x") gives [A, B], then A's dismissal removes A and shows B.
   */
  public void showToastInfo(HuluToast.ToastInfo toastInfo) {
    final HuluToast lastToast = findLastToast(getSupportFragmentManager());
    final HuluToast toast = HuluToast.newInstance(toastInfo);

    if (lastToast != null && TextUtils.equals(lastToast.getMessage(), toast.getMessage())) {
      enqueueToast(toast);
      lastToast.dismiss();
    } else {
      enqueueToast(toast);
    }
  }

  public void startUserSelect(final int requestCode) {
    this.startUserSelectFor(requestCode, "");
  }

  /**
   * プロフィール選択を行う.
   */
  public void startUserSelectFor(final int requestCode, String profileSelectId) {
    // Always reloads on result, so code 2 in onActivityResult reopens the main screen; the
    // caller's request code only travels inside the intent.
    reloadOnResult = true;

    final Intent intent = UserSelectActivity.createIntentWithProfile(this, requestCode, profileSelectId);
    startActivityForResult(intent, 2);
  }

  /**
   * プロフィール選択を行う.
   */
  public void startUserSelectWithPrompt(boolean showLogoutToast) {
    reloadOnResult = true;
    startActivityForResult(UserSelectActivity.createIntentWithToast(this, showLogoutToast, null), 2);
  }

  /**
   * プロフィール選択を行う.
   * @param reloadOnResult UserSelect完了後にrefreshを行う場合 {@code true} を、refreshを行わない場合 {@code false} を指定.
   */
  public void startUserSelectWithFlags(boolean showLogoutToast, boolean reloadOnResult) {
    this.reloadOnResult = reloadOnResult;
    startActivityForResult(UserSelectActivity.createIntentWithToast(this, showLogoutToast, null), 2);
  }

  /**
   * Open main activity.
   *
   * @param callerActivity Calling activity.
   * @param finishCallerActivity If we should finish caller activity.
   */
  protected void openMainActivity(
      final Activity callerActivity,
      final boolean finishCallerActivity
  ) {
    openMainActivityWithUrl(callerActivity, finishCallerActivity, "");
  }

  /**
   * Open main activity.
   *
   * @param callerActivity Calling activity.
   * @param finishCallerActivity If we should finish caller activity.
   * @param deepLinkUri Deep link URI to open.
   */
  public void openMainActivityWithUrl(
      final Activity callerActivity,
      final boolean finishCallerActivity,
      final String deepLinkUri
  ) {
    // On the main thread the launch happens at once; from any other thread it is posted to a
    // Handler on the main looper and runs later.
    if (Thread.currentThread().equals(getMainLooper().getThread())) {
      MainActivity.launch(callerActivity, finishCallerActivity, deepLinkUri);
    } else {
      new Handler(getMainLooper()).post(() -> openMainActivityStatic(
          callerActivity, finishCallerActivity, deepLinkUri));
    }
  }

  /**
   * Re-records the utils state, so the next onResume does not recreate the activity for this
   * change.
   */
  public void refreshUtilsState() {
    lastUtilsState = HuluUtils.getUtilsState();
  }

  @Override
  protected void attachBaseContext(Context base) {
    // Every resource lookup of this activity goes through the context that LocaleManager builds
    // from the base context.
    super.attachBaseContext(new LocaleManager(base).createLocalizedContext());
  }

  @Override
  public void setProgressVisible(boolean active) {
    this.showProgress(new ProgressParams.Builder(0)
        .setIndeterminate(active)
        .build());
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Returns true, consuming the key, only while progress is visible and key events are blocked;
    // otherwise normal dispatch runs.
    return (progressView != null &&
        progressView.getVisibility() == View.VISIBLE &&
        !keyEventsAllowed) ||
        super.dispatchKeyEvent(event);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Any touch is consumed while the progress view is visible.
    return progressView != null && progressView.getVisibility() == View.VISIBLE || super.dispatchTouchEvent(ev);
  }

  @Override
  public void finish() {
    super.finish();
    isResumed = false;
  }

  /**
   * The wrapped listener decides whether an update dialog is shown, and it calls the given
   * listener, which may be null, when the check ends.
   */
  public void checkForUpdate(final UpdateCheckTarget target, final CheckUpdateFinishedListener listener) {
    logMessage("checkUpdate");

    final AppUpdateController updateController = Application.getInstance().getAppUpdateController();
    updateController.checkUpdate(target, new BaseActivityUpdateCheckListener(this, updateController, listener));
  }

  @Override
  public void showProgress(final ProgressParams progressParams) {
    // A second call while a progress view is visible is ignored, including its indeterminate flag.
    if (this.isProgressShowing()) {
      return;
    }

    // Gravity 0 picks view h3 and 1 picks i3; any other value throws IllegalArgumentException.
    switch (progressParams.getProgress()) {
      case 0:
        progressView = findViewById(R.id.h3);
        break;
      case 1:
        progressView = findViewById(R.id.i3);
        break;
      default:
        throw new IllegalArgumentException("Unhandled progress gravity");
    }

    // プログレスバーを表示
    if (progressView != null && progressView.getVisibility() != View.VISIBLE) {
      this.progressView.setVisibility(View.VISIBLE);
    }
    // Indeterminate progress lets keys through; determinate progress blocks them until
    // hideProgress.
    keyEventsAllowed = progressParams.isIndeterminate();
  }

  protected boolean isResumedState() {
    return isResumed;
  }

  @Override
  public boolean isProgressShowing() {
    return progressView != null && progressView.getVisibility() == View.VISIBLE;
  }

  public boolean isActiveState() {
    return isActive;
  }

  /**
   * Drops the deep link that the launch carried, so that a restart of the flow opens no link again.
   */
  public void resetLaunchState() {
    Intent intent = new Intent(getIntent());
    intent.setData(null);
    setIntent(intent);
  }

  /**
   * Show dialog with custom message
   */
  public void showDialogWithMessage(String message, final boolean isCancelable, HuluDialogFragment.HuluCustomDialogListener listener) {
    // Dialog type 4 with a single button; whether it can be cancelled comes from the caller.
    HuluDialogFragment.newInstanceCancelable(4, "", message, getString(R.string.N0), "", false, isCancelable)
        .setListener(listener)
        .showIn(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results that are not RESULT_OK are ignored for every request code.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }

    switch (requestCode) {
      case 3:
      case 10:
        // A successful login clears cached data and moves on to profile selection, passing
        // reloadOnResult along so the code 2 result decides the reload.
        if (data != null && data.getBooleanExtra("isLoginSuccessful", false)) {
          DataManager.getInstance().clearUserData();
          startUserSelectWithFlags(false, reloadOnResult);
        }
        break;
      case 2:
      case 4:
        // The main screen is reopened and this activity finished when a reload was requested or
        // preference is enabled; a non-empty data string in the result becomes the deep link,
        // otherwise an empty string is passed.
        if (reloadOnResult || DataManager.getInstance().isPreferenceEnabled()) {
          String deepLinkUri = (data != null && !TextUtils.isEmpty(data.getDataString())) ? data.getDataString() : "";
          openMainActivityWithUrl(this, true, deepLinkUri);
        }
        break;
      default:
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On tablets any fixed orientation is lifted.
    if (HuluUtils.isTablet(this)) {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
    // Pairs with the unregister call in onDestroy, so token-invalidation events reach this
    // activity for its whole lifetime.
    EventBus.getDefault().register(this);
    isActive = true;
    lastLocaleState = LocaleManager.isJapanese(this);
    lastUtilsState = HuluUtils.getUtilsState();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // 各 Fragment の参照を Bundle に保存する
    for (Fragment childFragment : getSupportFragmentManager().getFragments()) {
      // Each fragment is stored under its toString value as the key.
      getSupportFragmentManager().putFragment(outState, childFragment.toString(), childFragment);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    isActive = true;
    // Token refresh runs only while resumed; onPause stops it.
    DataManager.startTokenRefresh();
    checkRootAccess();
    // 日本語<=>英語 が切り替わっていた場合は作り直す
    if (lastLocaleState != LocaleManager.isJapanese(this)) {
      lastLocaleState = LocaleManager.isJapanese(this);
      this.recreate();
    }
    // The baseline is updated before recreate, so this instance does not compare against the old
    // value again; if both checks differ, recreate is called twice.
    if (lastUtilsState != HuluUtils.getUtilsState()) {
      lastUtilsState = HuluUtils.getUtilsState();
      this.recreate();
    }
    isResumed = true;
  }

  @Override
  protected void onStart() {
    super.onStart();
    isActive = true;
    // The user session is checked on every start.
    checkUserSession();
  }

  @Override
  protected void onPause() {
    super.onPause();
    DataManager.stopTokenRefresh();
    // Any visible progress view is hidden and key events re-enabled on pause.
    hideProgress();
    isResumed = false;
    isActive = false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Shows the default progress until logout finishes; the cleanup callback then clears data and
   * restarts at the start screen, passing inApp on.
   */
  public void logout(boolean inApp) {
    showDefaultProgress();
    final LoginManager loginManager = new LoginManager();
    loginManager.logout(getApplicationContext(), new LoginManager.OnLogOutListener() {
      @Override
      public void onLogOutDone() {
        hideProgress();
      }

      @Override
      public void onLogOutCleanup() {
        logoutAndRestart(inApp);
      }
    });
  }

  protected void logoutAndRestart(boolean inApp) {
    // On set-top boxes a capabilities broadcast marking the user as not paid is sent first.
    if (HuluUtils.isSetTopBox()) {
      Log.debug(BaseActivity.class.getSimpleName(), "[sendBroadcastCapabilities] context=" + this + ", isPaidUser=false");
      AmazonUtils.sendCapabilitiesBroadcast(this, false);
    }
    clearUserData();

    // The logout toast is attached only when inApp is false, and the extra asks the start screen
    // to skip its login UI.
    final Intent intent = StartActivity.createIntent(this, true, !inApp ? HuluToast.createToastInfo("logout", getString(R.string.f3)) : null);
    intent.putExtra("is_skip_login_ui", true);
    startActivity(intent);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTokenCheckInvalidate(TokenInvalidatedEvent event) {
    logoutAndRestart(true);
  }

  // hide progress bar
  @Override
  public void hideProgress() {
    // With no progress view only the key flag is reset; with a view that is not visible, nothing
    // changes.
    if (progressView != null) {
      if (!isProgressShowing()) {
        return;
      }
      progressView.setVisibility(View.GONE);
    }
    keyEventsAllowed = true;
  }

  public void showApiErrorDialog(APIError apiError, HuluDialogFragment.HuluCustomDialogListener listener) {
    // Falls back to the generic message z when the error is null or has no display text.
    final String message = apiError != null && !TextUtils.isEmpty(apiError.getDisplayMessage(this)) ? apiError.getDisplayMessage(this) : getString(R.string.z);
    showErrorDialog(message, listener);
  }

  /**
   * Show dialog with error message
   *
   * @param errorMessage Error message.
   * @param listener Dialog listener.
   */
  public void showErrorDialog(String errorMessage, HuluDialogFragment.HuluCustomDialogListener listener) {
    showDialogWithMessage(errorMessage, true, listener);
  }

  /**
   * Clears cached data and the token before the PIN login; its result arrives under code 3.
   */
  public void startPinCodeLogin(String userCode, boolean inSignUp, boolean reloadOnResult) {
    this.reloadOnResult = reloadOnResult;

    DataManager.getInstance().clearUserData();
    UserToken.clear(this);

    final Intent intent = PinCodeLoginActivity.createIntent(this, userCode);
    intent.setData(getIntent().getData());
    intent.putExtra("key_is_login", inSignUp);
    startActivityForResult(intent, 3);
  }

  public void startLogin(boolean reloadOnResult) {
    this.reloadOnResult = reloadOnResult;
    // With reload the result comes back under code 4 and reopens the main screen; without it code
    // 1 is used, which onActivityResult does not handle.
    startActivityForResult(new Intent(this, StartActivity.class),
                           this.reloadOnResult
                               ? 4
                               : 1);
  }

  public void setViewFocusSound(View view) {
    if (soundEnabled) {
      view.playSoundEffect(soundEffectId);
    }
  }

  @Override
  public void startActivity(Intent intent) {
    // Until a config is loaded, the intent goes to a sync run instead of starting directly, and
    // that sync does not finish this activity.
    if (DataManager.getInstance().getConfig() != null) {
      super.startActivity(intent);
    } else {
      new SyncManager.Builder(this)
          .setFinishWhenDone(false)
          .setIntent(intent)
          .build()
          .sync();
    }
  }

  public void showAlert(String title, String message) {
    showAlertWithListener(title, message, null);
  }

  protected void showAlertWithListener(String title, String message, DialogInterface.OnClickListener listener) {
    // An empty message falls back to z, a title is set only when non-empty, and the alert cannot
    // be cancelled, so only OK closes it.
    if (TextUtils.isEmpty(message)) {
      message = getString(R.string.z);
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    if (!TextUtils.isEmpty(title)) {
      builder.setTitle(title);
    }
    builder.setMessage(message)
        .setPositiveButton(android.R.string.ok, listener)
        .setCancelable(false)
        .show();
  }

  public void showErrorAlert(Throwable throwable) {
    // The throwable is turned into an APIError for its display text; an empty text falls back to
    // z.
    String message = APIError.fromThrowable(this, throwable).getDisplayMessage(this);
    if (TextUtils.isEmpty(message)) {
      message = getString(R.string.z);
    }
    new AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .setCancelable(false)
        .show();
  }

  // アプリ終了のアラートダイアログを表示する.
  protected void confirmFinish() {
    // The positive button sends an analytics finish event and finishes this activity only; the
    // other callbacks do nothing.
    showDialog(
        0,
        getString(R.string.S0),
        new HuluDialogFragment.HuluCustomDialogListener() {
          @Override
          public void onPositiveClick() {
            GoogleAnalyticsApi.sendEvent(GoogleAnalyticsTrackingEvents.createFinishHuluEvent());
            BaseActivity.this.finish();
          }

          @Override
          public void onNegativeClick() {

          }

          @Override
          public void onDismissed(boolean cancelled) {

          }
        }
    );
  }

  /**
   * Called once an update check ends, either right away or after the update dialog is dismissed.
   */
  public interface CheckUpdateFinishedListener {
    void onCheckUpdateFinished();
  }

  public interface PermissionRequestResultListener {
    void onPermissionGranted();

    void onPermissionDenied();
  }

    // episode: the phone episode page (EpisodeFragment) restores the bar theme when it leaves full screen.
    public void setSystemBarTheme(boolean isDark) {
        // The light status bar appearance is on exactly when isDark is false.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(!isDark);
    }
}
