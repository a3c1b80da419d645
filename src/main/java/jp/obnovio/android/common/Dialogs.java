/*
 * Shows alert dialogs that have only an OK button on an activity. Null or finishing activities are
 * skipped, so no dialog is attached to a closing window.
 */
package jp.obnovio.android.common;

import android.app.Activity;
import android.content.DialogInterface;

import android.app.AlertDialog;

import jp.obnovio.android.R;

/**
 * Plain message dialogs with a single OK button.
 */
public class Dialogs {

    /**
     * Nothing is shown for a null or finishing activity.
     */
    public static void showMessage(Activity activity, String message) {
        showMessage(activity, message, null);
    }

    public static void showNetworkErrorDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // Checked here too because getString below needs the activity before the private
        // overload's own checks run.
        if (activity == null) {
            return;
        }
        showMessage(activity, activity.getString(R.string.network_connection_error_message), listener);
    }

    private static void showMessage(Activity activity, String message, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // With a null listener, the OK button just dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
