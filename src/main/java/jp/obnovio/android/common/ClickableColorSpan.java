/*
 * A clickable text span drawn in a fixed color, with underline on or off, that passes taps to an
 * optional click listener; with no listener, a tap does nothing.
 */
package jp.obnovio.android.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableColorSpan extends ClickableSpan {

    private final int color;
    private final boolean underlined;
    private final View.OnClickListener listener;

    public ClickableColorSpan(int color, boolean underlined, View.OnClickListener listener) {
        this.color = color;
        this.underlined = underlined;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the default link look first; the color and underline choice set
        // after it override those values.
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(underlined);
    }
}
