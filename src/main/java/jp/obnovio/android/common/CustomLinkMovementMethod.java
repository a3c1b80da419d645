/*
 * A link movement method shared as one lazily created instance. It adds initTouch, which marks a
 * text buffer and then moves the link selection down.
 */
package jp.obnovio.android.common;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.widget.TextView;

public class CustomLinkMovementMethod extends LinkMovementMethod {

    private static final Object noCopySpan = new NoCopySpan.Concrete();
    private static CustomLinkMovementMethod instance;

    public static android.text.method.MovementMethod getInstance() {
        if (null == instance) {
            instance = new CustomLinkMovementMethod();
        }

        return instance;
    }

    // スパンを設定した上でリンク選択を下方向へ移動する
    public void initTouch(TextView widget, Spannable buffer) {
        // Places a zero-length point span at offset 0 using the no-copy marker type; because the
        // marker is static, the same object is used for every buffer.
        buffer.setSpan(noCopySpan, 0, 0, Spannable.SPAN_POINT_POINT);
        down(widget, buffer);
    }
}
