/*
 * Adapts either an update record or a device-specific message to the dialog contract; each
 * constructor sets exactly one source and leaves the other null, and every getter checks the
 * update record first.
 */
package jp.obnovio.android.model;

import android.content.Context;

public class NotificationDialogInfoImpl implements NotificationDialogInfo {
    private final String header;
    private final UpdateInfoEntity updateInfo;
    private final DeviceSpecificMessageEntity deviceSpecificMessage;

    public NotificationDialogInfoImpl(String header, UpdateInfoEntity updateInfo) {
        this.header = header;
        this.updateInfo = updateInfo;
        this.deviceSpecificMessage = null;
    }

    public NotificationDialogInfoImpl(String header, DeviceSpecificMessageEntity deviceSpecificMessage) {
        this.header = header;
        this.updateInfo = null;
        this.deviceSpecificMessage = deviceSpecificMessage;
    }

    /**
     * The body comes from the source's title, not its message; the message feeds the action text
     * instead.
     */
    @Override
    public String getBody(Context context) {
        if (updateInfo != null) {
            return updateInfo.getLocalizedTitle(context);
        } else {
            return deviceSpecificMessage.getTitle(context);
        }
    }

    @Override
    public String getHeader() {
        return header;
    }

    @Override
    public String getActionText(Context context) {
        if (updateInfo != null) {
            return updateInfo.getLocalizedMessage(context);
        } else {
            return deviceSpecificMessage.getMessage(context);
        }
    }

    @Override
    public boolean isUpdateNotification() {
        // Any update record counts as an update notice, while a device message counts only while
        // it is active.
        if (updateInfo != null) {
            return true;
        } else {
            return deviceSpecificMessage.isActive();
        }
    }
}
