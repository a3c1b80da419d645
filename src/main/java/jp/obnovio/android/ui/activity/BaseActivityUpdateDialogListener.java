/*
 * Acts on the user's choice in the update dialog. A positive or a negative click records the
 * update as shown, and a positive click may also open the update URL, finish the activity or raise
 * the alert counter, depending on the update type. Only the dismiss callback reports the check as
 * finished to the original listener.
 */
package jp.obnovio.android.ui.activity;

import android.content.Intent;
import android.net.Uri;

import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.manager.update.AppUpdateController;
import jp.obnovio.android.manager.update.UpdateType;

class BaseActivityUpdateDialogListener implements AppUpdateController.AppUpdateDialogListener {
  final BaseActivityUpdateCheckListener listener;
  final UpdateType updateType;

  BaseActivityUpdateDialogListener(final BaseActivityUpdateCheckListener listener, final UpdateType updateType) {
    this.listener = listener;
    this.updateType = updateType;
  }

  @Override
  public void onPositiveClick(String updateUrl, boolean isStoreUpdateUrl) {
    BaseActivity.writeLog(listener.activity, "AppUpdateDialogListener#onPositiveButtonClick : " + updateType);
    listener.controller.recordUpdateShown(updateType);

    switch (updateType) {
      case FORCE:
      case OPTIONAL:
        // For forced and optional updates a non-null URL is opened with a VIEW intent; a failure
        // to start it is only logged, and the activity finishes either way.
        if (updateUrl != null) {
          try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            listener.activity.startActivity(intent);
          } catch (Exception e) {
            BaseActivity.writeLog(listener.activity, "Activity起動失敗 : url = " + updateUrl);
          }
        }
        listener.activity.finish();
        break;
      case MAINTENANCE:
        listener.activity.finish();
        break;
      case DEVICE_SPECIFIC_MESSAGE:
        // Finishes only when the URL is not a store update URL.
        if (!isStoreUpdateUrl) {
          listener.activity.finish();
        }
        break;
      case ALERT:
        // おしらせアップデートダイアログを表示した回数を増やす
        final int count = PreferenceUtil.getAlertShowCount(listener.activity);
        PreferenceUtil.setAlertShowCount(listener.activity, count + 1);
        break;
      default:
        break;
    }
  }

  @Override
  public void onNegativeClick() {
    BaseActivity.writeLog(listener.activity, "AppUpdateDialogListener#onNegativeButtonClick : " + updateType);
    listener.controller.recordUpdateShown(updateType);
  }

  @Override
  public void onDismiss() {
    BaseActivity.writeLog(listener.activity, "AppUpdateDialogListener#onDismiss : " + updateType);
    // The check counts as finished only here, so after a positive or negative click it still waits
    // for the dismissal.
    BaseActivityUpdateCheckListener.notifyFinishedFrom(this.listener);
  }
}
