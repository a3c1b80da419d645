package jp.obnovio.android.feature.qrcode.type;

import android.content.Context;

import java.io.Serializable;

/**
 * Serializable so a type can be passed through fragment arguments.
 */
public interface QRCodeType extends Serializable {
    String getTitle(Context context);
    String getDescription(Context context);
    /** Text encoded into the QR code. */
    String getContent(Context context);
}
