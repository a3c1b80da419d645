/*
 * Carries the result of an app update check back to a BaseActivity. On failure, or when the user
 * needn't be told, it calls the finished listener at once. Otherwise it asks the controller to
 * show the update dialog, and that dialog's listener reports the end of the check through
 * notifyFinishedFrom when the dialog is dismissed.
 */
package jp.obnovio.android.ui.activity;

import jp.obnovio.android.manager.update.AppUpdateController;
import jp.obnovio.android.manager.update.UpdateType;

class BaseActivityUpdateCheckListener implements AppUpdateController.CheckUpdateListener {
  /**
   * Package-visible so the dialog listener can reach the activity and the controller.
   */
  final BaseActivity activity;
  final AppUpdateController controller;
  final BaseActivity.CheckUpdateFinishedListener finishedListener;

  BaseActivityUpdateCheckListener(
      final BaseActivity activity,
      final AppUpdateController controller,
      final BaseActivity.CheckUpdateFinishedListener finishedListener
  ) {
    this.activity = activity;
    this.controller = controller;
    this.finishedListener = finishedListener;
  }

  private void notifyFinished() {
    if (this.finishedListener != null) {
      this.finishedListener.onCheckUpdateFinished();
    }
  }

  /**
   * Static bridge that lets the dialog listener reach the private notifyFinished.
   */
  static void notifyFinishedFrom(final BaseActivityUpdateCheckListener listener) {
    listener.notifyFinished();
  }

  @Override
  public void onFailure() {
    BaseActivity.writeLog(activity, "CheckUpdateListener#onFailure");
    notifyFinished();
  }

  @Override
  public void onSuccess(final UpdateType updateType, final boolean shouldNotifyUser) {
    BaseActivity.writeLog(activity, "CheckUpdateListener#onSuccess : updateType = " + updateType + ", shouldNotifyUser = " + shouldNotifyUser);
    // UpdateType NONE ends the check at once, even when a notice was requested.
    if (!shouldNotifyUser || updateType == UpdateType.NONE) {
      notifyFinished();
    } else {
      controller.showDialog(updateType, new BaseActivityUpdateDialogListener(this, updateType));
    }
  }
}
