/*
 * Supplies one QR screen's text by returning three string resources: a title, a description and
 * the content to encode.
 */
package jp.obnovio.android.feature.qrcode.type;

import android.content.Context;

import jp.obnovio.android.R;

public class QRCodeGooglePlayAccount implements jp.obnovio.android.feature.qrcode.type.QRCodeType {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.J1);
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.K1);
    }

    @Override
    public String getContent(Context context) {
        return context.getString(R.string.L1);
    }
}
