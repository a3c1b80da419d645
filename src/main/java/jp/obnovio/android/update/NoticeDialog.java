/*
 * Wraps an AlertDialog built from NoticeDialogParams for one activity and passes its shown and
 * dismissed events to one listener. The acting button opens the params' URL with ACTION_VIEW and
 * finishes the activity. A dismissal also finishes the activity when outside-touch dismissal is
 * off. Each show replaces the stored dialog reference, and the cancel, button and dismissDialog
 * paths clear it.
 */
package jp.obnovio.android.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import jp.obnovio.android.common.Log;

class NoticeDialog {
    private static final String TAG = NoticeDialog.class.getSimpleName();
    private AlertDialog dialog;
    private @Nullable
    DialogEventLister eventListener;

    /**
     * Every activity must not be finishing; the destroyed check applies only to FragmentActivity
     * instances.
     */
    private static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing()
                && (!(activity instanceof FragmentActivity) || !activity.isDestroyed());
    }

    private void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        this.dialog = null;
    }

    /**
     * Acts only with a non-empty URL and a usable activity. The activity is finished even when no
     * app can open the URL, because that failure is only logged.
     */
    private void onPositiveClick(NoticeDialogParams params, Activity activity, DialogInterface dialog, int which) {
        final String uri = params.getNeutralLabel();
        if (!TextUtils.isEmpty(uri) && isActivityValid(activity)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.error(TAG, "startActivity failed : " + e.getMessage());
            }
            activity.finish();
        }
        // Dismissing also runs onDismissed, which notifies the listener.
        dialog.dismiss();
        this.dialog = null;
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.dialog = null;
    }

    private void onShow(DialogInterface dialog) {
        if (eventListener != null) eventListener.onShown();
    }

    private void onDismissed(NoticeDialogParams params, Activity activity, DialogInterface dialog) {
        // Every dismissal goes through here, whether by button, cancel or dismissDialog. With
        // dismissOnTouchOutside false, a usable activity is finished, so closing a forced-update
        // or maintenance notice also leaves that activity.
        if (!params.isDismissOnTouchOutside() && isActivityValid(activity)) {
            activity.finish();
        }
        if (eventListener != null) eventListener.onDismiss();
    }

    void dismissDialog() {
        Log.debug(TAG, "dismissDialog");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    void setEventListener(DialogEventLister eventListener) {
        this.eventListener = eventListener;
    }

    void show(final Activity activity, final NoticeDialogParams params) {
        if (!isActivityValid(activity)) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(params.getTitle());
        builder.setMessage(params.getMessage());
        builder.setCancelable(params.isCancelable());
        // A non-cancelable dialog ignores the back key and outside touches, so only its buttons or
        // dismissDialog close it.
        if (params.isCancelable()) {
            builder.setOnCancelListener(this::onCancel);
        }
        // AppUpdateController stores the label of the button that acts (Update) as the negative
        // label and that of the one that only closes (Later) as the positive one: read crosswise.
        String positiveLabel = params.getNegativeLabel();
        if (!TextUtils.isEmpty(positiveLabel)) {
            builder.setPositiveButton(positiveLabel, (d, i) -> onPositiveClick(params, activity, d, i));
        }
        String negativeLabel = params.getPositiveLabel();
        if (!TextUtils.isEmpty(negativeLabel)) {
            builder.setNegativeButton(negativeLabel, this::onNegativeClick);
        }

        dialog = builder.create();
        // The listeners are set on the created dialog, so onShow fires the event listener's
        // onShown when the dialog appears.
        dialog.setOnShowListener(this::onShow);
        dialog.setOnDismissListener(di -> onDismissed(params, activity, di));
        if (params.isCancelable()) {
            dialog.setCanceledOnTouchOutside(params.isDismissOnTouchOutside());
        }
        dialog.show();
    }

    public interface DialogEventLister {
        void onShown();

        void onDismiss();
    }
}
