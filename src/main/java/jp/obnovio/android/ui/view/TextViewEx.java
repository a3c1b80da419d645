/*
 * A TextView that builds styled text from parameter objects and can show a label after its own
 * ellipsis. Callers describe text as TextParams, or as a map of pieces, each with TextSpan
 * descriptions of size, style or colour. setSpans turns each description into an Android span
 * through createSpan, places it on the first match of its text, and turns on link handling when
 * any colour span has a click listener. After each layout the last allowed line is checked for an
 * ellipsis, and if a suffix is set the text is cut again so that "..." and the suffix fit.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.common.ClickableColorSpan;

public class TextViewEx extends AppCompatTextView {
    /**
     * Holds either literal text or a string resource id, with -1 meaning no resource. resolveText
     * prefers the resource and throws IllegalStateException when neither is set. The resolved text
     * is what the span is matched against in the view's text; it is never inserted.
     */
    public abstract static class TextSpan {
        private final String text;
        private final int resId;

        public TextSpan(String text) {
            this.text = text;
            this.resId = -1;
        }

        public TextSpan(int resId) {
            this.text = null;
            this.resId = resId;
        }

        public String resolveText(Context context) {
            if (resId != -1) {
                return context.getString(resId);
            }
            if (text != null) {
                return text;
            }
            throw new IllegalStateException();
        }
    }

    /**
     * sizeRes is a dimension resource, turned into pixels in createSpan.
     */
    public static class TextSizeSpan extends TextSpan {
        private final int sizeRes;

        public TextSizeSpan(String text, int sizeRes) {
            super(text);
            this.sizeRes = sizeRes;
        }

        public TextSizeSpan(int resId, int sizeRes) {
            super(resId);
            this.sizeRes = sizeRes;
        }

        static int getSizeRes(TextSizeSpan span) {
            return span.sizeRes;
        }
    }

    /**
     * createSpan hands styleRes to StyleSpan as a Typeface style. The constructor gives this span
     * a resource id of 0.
     */
    public static class TextStyleSpan extends TextSpan {
        private int styleRes;

        protected TextStyleSpan() {
            super(0);
        }

        static int getStyleRes(TextStyleSpan span) {
            return span.styleRes;
        }
    }

    /**
     * The click listener is read only when createSpan runs during setText, so it must be set
     * before the params are applied.
     */
    public static class TextColorSpan extends TextSpan {
        private final int colorRes;
        private final boolean underline;
        private View.OnClickListener clickListener;

        public TextColorSpan(String text, int colorRes) {
            super(text);
            this.colorRes = colorRes;
            this.underline = false;
        }

        public TextColorSpan(int resId, int colorRes) {
            this(resId, colorRes, false);
        }

        public TextColorSpan(int resId, int colorRes, boolean underline) {
            super(resId);
            this.colorRes = colorRes;
            this.underline = underline;
        }

        static int getColorRes(TextColorSpan span) {
            return span.colorRes;
        }

        static boolean getUnderline(TextColorSpan span) {
            return span.underline;
        }

        static View.OnClickListener getClickListener(TextColorSpan span) {
            return span.clickListener;
        }

        public void setOnClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    /**
     * Text is resolved by the same rule as in TextSpan. The spans list must not be null, because
     * setText calls isEmpty on it.
     */
    public static class TextParams {
        private final String text;
        private final int resId;
        private final List<TextSpan> spans;

        public TextParams(String text, List<TextSpan> spans) {
            this(text, -1, spans);
        }

        public TextParams(String text, TextSpan span) {
            this(text, -1, Collections.singletonList(span));
        }

        /**
         * With no spans, setText takes the plain-string path and leaves the movement method
         * unchanged.
         */
        public TextParams(int resId) {
            this(null, resId, Collections.emptyList());
        }

        public TextParams(int resId, TextSpan span) {
            this(null, resId, Collections.singletonList(span));
        }

        public TextParams(String text, int resId, List<TextSpan> spans) {
            this.text = text;
            this.resId = resId;
            this.spans = spans;
        }

        public String resolveText(Context context) {
            if (resId != -1) {
                return context.getString(resId);
            }
            if (text != null) {
                return text;
            }
            throw new IllegalStateException();
        }

        static List<TextSpan> getSpans(TextParams params) {
            return params.spans;
        }
    }

    /**
     * suffix is also the label drawn after the ellipsis. Both fields start empty, so the equals
     * checks in setPrefixAndSuffix need no null check.
     */
    private String prefix = "";
    private String suffix = "";

    public TextViewEx(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only TextColorSpan entries with a non-null listener count. The list is cast to TextSpan
     * elements without a check.
     */
    private boolean hasClickListener(List<?> spans) {
        for (TextSpan span : (List<TextSpan>) spans) {
            if (!(span instanceof TextColorSpan)) {
                continue;
            }
            TextColorSpan colorSpan = (TextColorSpan) span;
            if (TextColorSpan.getClickListener(colorSpan) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps each description to its Android span, and throws for any other TextSpan subclass.
     * setSpans calls this before checking whether the span's text occurs, so an unknown type fails
     * even when its text is absent.
     */
    private Object createSpan(TextSpan span) {
        if (span instanceof TextSizeSpan) {
            TextSizeSpan ss = (TextSizeSpan) span;
            int size = getResources().getDimensionPixelSize(TextSizeSpan.getSizeRes(ss));
            return new AbsoluteSizeSpan(size);
        } else if (span instanceof TextStyleSpan) {
            TextStyleSpan ss = (TextStyleSpan) span;
            return new StyleSpan(TextStyleSpan.getStyleRes(ss));
        } else if (span instanceof TextColorSpan) {
            TextColorSpan ss = (TextColorSpan) span;
            int color = ContextCompat.getColor(getContext(), TextColorSpan.getColorRes(ss));
            return new ClickableColorSpan(color, TextColorSpan
                    .getUnderline(ss), TextColorSpan.getClickListener(ss));
        }
        throw new IllegalStateException("Unhandled text span: " + span);
    }

    /**
     * Static form of setText for params; null params leave the current text as it is.
     */
    public static void applyParams(TextViewEx view, TextParams params) {
        if (params != null) {
            view.setText(params);
        }
    }

    /**
     * The map's keys are the pieces of the text in order and its values the spans of each piece.
     * The pieces are joined, and each span is applied at the first occurrence of its text inside
     * its own piece; spans whose text is absent there are skipped. A null map is ignored.
     */
    public static void setSpanMap(TextViewEx view, Map<String, List<TextSpan>> spanMap) {
        // Pieces are joined in the map's iteration order, so a map without a defined order gives
        // an undefined sentence.
        if (spanMap == null) {
            return;
        }
        SpannableStringBuilder ss = new SpannableStringBuilder();
        for (Map.Entry<String, List<TextSpan>> entry : spanMap.entrySet()) {
            int pieceStart = ss.length();
            ss.append(entry.getKey());
            view.setSpans(ss, pieceStart, entry.getKey(), entry.getValue());
        }
        view.setText(ss);
    }

    /**
     * Rewrites the text only when either part changes, which avoids needless relayouts. The shown
     * text becomes the two parts joined.
     */
    public void setPrefixAndSuffix(String prefix, String suffix) {
        if (!this.prefix.equals(prefix) || !this.suffix.equals(suffix)) {
            this.prefix = prefix;
            this.suffix = suffix;
            setText(prefix + suffix);
        }
    }

    /**
     * A label shown after the ellipsis when the text is cut at its last line, such as "more"; the
     * text itself is left as it is.
     */
    public void setLabelAfterEllipsis(String label) {
        this.suffix = label;
        // requestLayout leads to another layout pass, where the ellipsis check picks up the new
        // label.
        requestLayout();
    }

    /**
     * Uses a new Paint with only the size set, and rounds the tight glyph bounds up.
     */
    private static int measureTextWidth(String text, float fontSize) {
        Rect bounds = new Rect();
        Paint textPaint = new Paint();
        textPaint.setTextSize(fontSize);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return (int) Math.ceil(bounds.width());
    }

    private void ellipsizeWithSuffix() {
        // Treats all allowed lines as one long line. For example, 200 px of content width with
        // maxLines 3 gives 600 px to ellipsize into.
        float width = ((float) getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight())
                * getMaxLines();
        String workText =
                TextUtils.ellipsize(getText(), getPaint(), width, getEllipsize()).toString();
        // Drops the last character of the cut text, which with end truncation is the ellipsis
        // mark.
        String confirmedText = workText.substring(0, workText.length() - 1);
        int floorWidth = measureTextWidth(confirmedText, getTextSize());
        String suffixText = "..." + suffix;
        int measureWidth = measureTextWidth(confirmedText + suffixText, getTextSize());
        // Removes one character at a time, trimming trailing spaces, until the text plus "..." and
        // the suffix is no wider than the cut text alone. For example, if the suffix adds 60 px to
        // a 300 px text, characters go until the whole is at most 300 px. The loop stops if the
        // text becomes empty.
        while (measureWidth > floorWidth && !confirmedText.isEmpty()) {
            confirmedText = confirmedText.substring(0, confirmedText.length() - 1).trim();
            measureWidth = measureTextWidth(confirmedText + suffixText, getTextSize());
        }
        // Setting the text starts another layout pass, which runs the ellipsis check again on the
        // shortened text.
        setText(confirmedText + suffixText);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        // getLayout is null before the first measure. Only the last allowed line is checked, and
        // nothing changes while suffix is empty.
        if (layout.getEllipsisCount(getMaxLines() - 1) > 0) {
            if (!TextUtils.isEmpty(suffix)) {
                ellipsizeWithSuffix();
            }
        }
    }

    public void setText(@NonNull TextParams textParams) {
        String text = textParams.resolveText(getContext());
        List<TextSpan> spans = TextParams.getSpans(textParams);
        SpannableStringBuilder ss = new SpannableStringBuilder();
        // An empty span list takes the plain-string path; otherwise spans are placed starting at
        // offset 0.
        if (!spans.isEmpty()) {
            ss.append(text);
            setSpans(ss, 0, text, spans);
            setText(ss);
        } else {
            setText(text);
        }
    }

    /**
     * Applies each span at the first occurrence of its text in piece, which starts at pieceStart in
     * ss. Spans whose text is absent are skipped.
     */
    private void setSpans(SpannableStringBuilder ss, int pieceStart, String piece, List<TextSpan> spans) {
        for (TextSpan span : spans) {
            Object spanObject = createSpan(span);
            String spanText = span.resolveText(getContext());
            int spanIndex = piece.indexOf(spanText);
            // A span whose text does not occur is skipped without notice, but its listener still
            // counts in hasClickListener below.
            if (spanIndex < 0) {
                continue;
            }
            ss.setSpan(spanObject, pieceStart + spanIndex, pieceStart + spanIndex + spanText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (hasClickListener(spans)) {
            // Installs LinkMovementMethod so taps reach the spans, and only when some span has a
            // listener.
            setMovementMethod(LinkMovementMethod.getInstance()); // for click event
        }
    }

    public void setTextColorResource(@ColorRes int colorResId) {
        // Looks the colour resource up through the view's resources and applies it to all of the
        // text.
        setTextColor(getContext().getResources().getColor(colorResId));
    }
}
