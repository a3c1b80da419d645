/*
 * Another QRCodeType that reads its title, description and QR content from its own three string
 * resources, each looked up through the given context.
 */
package jp.obnovio.android.feature.qrcode.type;

import android.content.Context;

import jp.obnovio.android.R;

public class QRCodeRequestForAccountDeletion implements QRCodeType {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.R5);
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.S5);
    }

    @Override
    public String getContent(Context context) {
        return context.getString(R.string.T5);
    }
}
