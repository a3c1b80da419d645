/*
 * Supplies a notification dialog's header, body, action text and whether it is an update notice.
 */
package jp.obnovio.android.model;

import android.content.Context;

public interface NotificationDialogInfo {
    String getBody(Context context);

    String getHeader();

    String getActionText(Context context);

    boolean isUpdateNotification();
}
