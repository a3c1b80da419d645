/*
 * Inflates a layout containing a TextView and applies a text colour, four paddings and a
 * background read from XML attributes; setText forwards to that inner view.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.R;

/**
 * 文字色・パディング・背景を属性で指定できるテキスト表示用のビュー。
 */
public class RoundedCornerTextView extends FrameLayout {
    /**
     * A colour resource id, turned into a colour with getColor in the constructor.
     */
    private static final int DEFAULT_TEXT_COLOR = R.color.v;
    private final TextView textView;

    public RoundedCornerTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public void setText(@Nullable String text) {
        textView.setText(text);
    }

    public RoundedCornerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int textColor = getResources().getColor(DEFAULT_TEXT_COLOR);
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        Drawable background = null;

        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.s, 0, 0);
            textColor = typedArray.getInt(R.styleable.s_textColor, textColor);
            // The paddings are in pixels and default to 0.
            paddingLeft = typedArray.getDimensionPixelSize(R.styleable.s_paddingLeft, 0);
            paddingRight = typedArray.getDimensionPixelSize(R.styleable.s_paddingRight, 0);
            paddingTop = typedArray.getDimensionPixelSize(R.styleable.s_paddingTop, 0);
            paddingBottom = typedArray.getDimensionPixelSize(R.styleable.s_paddingBottom, 0);
            background = typedArray.getDrawable(R.styleable.s_background);
            typedArray.recycle();
        }

        // Inflating with attachToRoot true returns this FrameLayout, so findViewById finds the
        // inner TextView inside it.
        textView = (TextView) LayoutInflater.from(context).inflate(R.layout.M1, this, true).findViewById(R.id.D6);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        textView.setTextColor(textColor);
        // The background is null when the attribute or attrs is absent, which clears any
        // background the inflated layout gave the TextView.
        textView.setBackground(background);
    }
}
