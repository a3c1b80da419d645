/*
 * Shows a string unchanged when it fits, and otherwise cuts it and appends a tappable "[...]". The
 * character range of that marker is kept in startIndex and endIndex. setTruncatedText sets or
 * clears the range, hasRange reports it, and requestFocus selects it so that focus lands on the
 * link.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import jp.obnovio.android.R;
import jp.obnovio.android.common.ClickableColorSpan;

/**
 * 指定した文字数を超えた場合、末尾尾に[...]を付ける＋クリックリスナをつける
 */

public class AbbreviatedLinkTextView extends AppCompatTextView {
    /**
     * Start of the "[...]" span in the displayed text, or -1 when the text was shown whole;
     * endIndex is its exclusive end.
     */
    private int startIndex = -1;
    private int endIndex = -1;

    public AbbreviatedLinkTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void clearRange() {
        startIndex = -1;
        endIndex = -1;
    }

    public boolean hasRange() {
        return startIndex >= 0 && endIndex >= 0;
    }

    public void setTruncatedText(String text, int maxLength, View.OnClickListener clickListener) {
        if (text != null && text.length() > maxLength) {
            @ColorInt int color = ContextCompat.getColor(getContext(), R.color.c);
            // Keeps maxLength - 1 characters and appends the five-character marker, so with
            // maxLength 10 a 12-character text becomes 9 + 5 = 14 characters.
            String truncatedText = text.substring(0, maxLength - 1) + "[...]";

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            endIndex = truncatedText.length();
            // In that example the span covers indices 9 to 14, which is exactly the marker.
            startIndex = endIndex - 5;
            spannableStringBuilder.append(truncatedText);
            spannableStringBuilder.setSpan(
                    new ClickableColorSpan(color, false, clickListener),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            setText(spannableStringBuilder);
            // LinkMovementMethod is what passes taps on the clickable span to clickListener.
            setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            clearRange();
            setText(text);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // クリック可能な[...]の範囲を選択状態にする
        if (startIndex >= 0 && endIndex >= 0) {
            // The cast holds because a range is only set together with the SpannableStringBuilder
            // text.
            Selection.setSelection((Spannable) getText(), startIndex, endIndex);
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }
}
