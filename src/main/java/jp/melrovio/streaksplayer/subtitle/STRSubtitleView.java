/*
 * Lays out subtitle cues itself. setCues and any style change rebuild one child view per cue.
 * onMeasure sizes the text from the view height and sets child widths from cue.size. onLayout
 * places each child at its fractional position and line, or stacks it above the bottom edge. Each
 * child carries its cue as its view tag, which measure and layout read back.
 */
package jp.melrovio.streaksplayer.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.text.Cue;

import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRCue;

/**
 * 字幕を表示するビュー。{@link jp.melrovio.streaksplayer.player.PlayerParams#subtitleView} で渡します。
 * <p>
 * テキストのキューは TextView、画像のキューは ImageView で表示します。位置 (position / line) が
 * 割合で指定されたキューはその位置に、指定のないキューは下端中央から上へ積んで配置します。
 * </p>
 */
public class STRSubtitleView extends FrameLayout {

    /** 文字サイズ (ビューの高さに対する割合) の既定値 */
    private static final float DEFAULT_FRACTIONAL_TEXT_SIZE = 0.0533f;
    /** 未設定を表す値 ({@link STRCue} の規約) */
    private static final float DIMEN_UNSET = Float.MIN_VALUE;

    /**
     * Default style: white text on black, a transparent window, no edge and the TextView's own
     * typeface.
     */
    private STRCaptionStyleCompat style = new STRCaptionStyleCompat(
            Color.WHITE, Color.BLACK, Color.TRANSPARENT, STRCaptionStyleCompat.EDGE_TYPE_NONE, Color.WHITE, null);
    private float fractionalTextSize = DEFAULT_FRACTIONAL_TEXT_SIZE;
    /**
     * Stored only; redraw and layout never read it.
     */
    private int viewType;
    /**
     * The cues now shown, in the order given; onLayout stacks the last of them lowest.
     */
    private final List<STRCue> cues = new ArrayList<>();

    public STRSubtitleView(Context context) {
        super(context);
    }

    public STRSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * テキスト字幕のスタイルを設定します. 次の {@link #setCues(List)} から反映されます.
     */
    public void setStyle(STRCaptionStyleCompat style) {
        this.style = style;
        // Applies at once: redraw rebuilds the children from the cues already held.
        redraw();
    }

    /**
     * 文字サイズをビューの高さに対する割合で設定します.
     */
    public void setFractionalTextSize(float fractionalTextSize) {
        this.fractionalTextSize = fractionalTextSize;
        // The rebuilt children ask for a new layout pass, where onMeasure applies the new size.
        redraw();
    }

    /**
     * 表示方式を設定します. このビューはどの方式でも同じ描画を行います.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * 表示するキューを設定します. null か空のリストで表示を消します.
     */
    public void setCues(@Nullable List<? extends STRCue> cues) {
        // Copied so that later changes to the caller's list don't alter the cues shown.
        List<STRCue> newCues = cues == null ? new ArrayList<STRCue>() : new ArrayList<STRCue>(cues);
        // The same cue objects come back on every position update while a cue is shown; the views
        // are rebuilt only when the set changes.
        if (newCues.equals(this.cues)) {
            return;
        }
        this.cues.clear();
        this.cues.addAll(newCues);
        redraw();
    }

    private void redraw() {
        // Every child is discarded and rebuilt, so no view state lasts past a redraw.
        removeAllViews();
        for (STRCue cue : cues) {
            View child;
            // A bitmap wins when a cue has both a bitmap and text.
            if (cue.bitmap != null) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageBitmap(cue.bitmap);
                imageView.setAdjustViewBounds(true);
                // FIT_CENTER with adjusted bounds keeps the image's aspect ratio within the width
                // set in onMeasure.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                child = imageView;
            } else if (cue.text != null) {
                TextView textView = new TextView(getContext());
                textView.setText(cue.text);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(style.foregroundColor);
                textView.setBackgroundColor(style.backgroundColor);
                if (style.typeface != null) {
                    textView.setTypeface(style.typeface);
                }
                if (style.edgeType != STRCaptionStyleCompat.EDGE_TYPE_NONE) {
                    // Example: edgeType 2 gives a shadow of radius 4 shifted 2 px right and down,
                    // while edgeType 1 gives the same radius with no shift, a halo around the
                    // glyphs.
                    float offset = style.edgeType == STRCaptionStyleCompat.EDGE_TYPE_DROP_SHADOW ? 2f : 0f;
                    textView.setShadowLayer(4f, offset, offset, style.edgeColor);
                }
                child = textView;
            } else {
                // A cue with neither a bitmap nor text gets no view and takes no stack space.
                continue;
            }
            // The tag lets onMeasure and onLayout read back each child's cue.
            child.setTag(cue);
            addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 720 px tall view with no padding and the default 0.0533 gives text of about
        // 38.4 px.
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Skipped while the height is zero or less, so the text keeps its earlier size.
            if (child instanceof TextView && height > 0) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, fractionalTextSize * height);
            }
            STRCue cue = (STRCue) child.getTag();
            // Only a set, positive size changes the width, and other cues keep WRAP_CONTENT.
            // Example: size 0.8 in a 1280 px wide area gives 1024 px.
            if (cue != null && cue.size != DIMEN_UNSET && cue.size > 0) {
                // size is the cue's share of the view width.
                child.getLayoutParams().width = (int) (cue.size * (MeasureSpec.getSize(widthMeasureSpec)
                        - getPaddingLeft() - getPaddingRight()));
            }
        }
        // Children are measured after their sizes are adjusted, so the new text size and widths
        // apply in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int areaLeft = getPaddingLeft();
        int areaTop = getPaddingTop();
        int areaWidth = right - left - getPaddingLeft() - getPaddingRight();
        int areaHeight = bottom - top - getPaddingTop() - getPaddingBottom();
        // Cues without a line are stacked upwards from the bottom edge, the last cue lowest.
        int stackBottom = areaTop + areaHeight;
        // Walking backwards lets the last cue take the lowest stack slot first.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            STRCue cue = (STRCue) child.getTag();
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            int x;
            // Example: position 0.5 with a middle anchor, in a 1000 px area with a 300 px child,
            // gives x = 500 - 150 = 350.
            if (cue.position != DIMEN_UNSET) {
                x = areaLeft + (int) (cue.position * areaWidth) - anchorOffset(cue.positionAnchor, width);
            } else {
                // Centred across the area when no position is set.
                x = areaLeft + (areaWidth - width) / 2;
            }

            int y;
            // A line of any other type, or no line, sends the child to the bottom stack.
            if (cue.line != DIMEN_UNSET && cue.lineType == Cue.LINE_TYPE_FRACTION) {
                // lineType 0: line is a fraction of the view height.
                y = areaTop + (int) (cue.line * areaHeight) - anchorOffset(cue.lineAnchor, height);
            } else {
                // Each stacked child moves the stack up by its height: with 40 px children in a
                // 720 px area, the last is placed at 680 and the one before it at 640.
                stackBottom -= height;
                y = stackBottom;
            }
            // Children keep their measured size and are not clamped to the area.
            child.layout(x, y, x + width, y + height);
        }
    }

    /**
     * 0: 始点、1: 中央、2: 終点を基準にした時のずらし量
     */
    private static int anchorOffset(int anchor, int length) {
        // Any anchor other than middle or end, including an unset one, aligns by the start edge.
        if (anchor == Cue.ANCHOR_TYPE_MIDDLE) {
            return length / 2;
        }
        if (anchor == Cue.ANCHOR_TYPE_END) {
            return length;
        }
        return 0;
    }
}
