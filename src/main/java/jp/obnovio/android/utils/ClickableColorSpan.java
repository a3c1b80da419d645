/*
 * Span that paints its text in a fixed colour with an optional underline and forwards clicks to a
 * View.OnClickListener; when that listener is null, a click does nothing.
 */
package jp.obnovio.android.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * クリック可能且つカスタムカラーなSpan
 */

public class ClickableColorSpan extends ClickableSpan {
    private final int color;
    private final boolean underline;
    private final View.OnClickListener clickListener;

    /**
     * 色を変更可能なクリック可能Span
     *
     * @param color         文字色
     * @param underline     下線の表示/非表示
     * @param clickListener クリックイベント
     */
    public ClickableColorSpan(int color, boolean underline, View.OnClickListener clickListener) {
        super();
        this.color = color;
        this.underline = underline;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        if (clickListener == null)
            return;
        this.clickListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass applies the link colour and an underline first; the two calls after it
        // override both, so the constructor's colour and underline choice win.
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
