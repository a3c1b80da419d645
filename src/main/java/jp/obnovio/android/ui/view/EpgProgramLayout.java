/*
 * Measures one program cell of the guide and, when the parent fixes its height, hides the time and
 * then the image until the title fits. onMeasure caches the natural heights of the title, time and
 * image children in fields, lets RelativeLayout measure as usual, and then asks fitsHeight whether
 * the height has room. fitsHeight hides at most one child per call and returns false when it does,
 * and onMeasure then measures again. reset and showAllViews set all three children back to VISIBLE
 * so a reused cell starts over, and setHasImage decides whether the image may be shown at all.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.repro.android.R;

/**
 * 番組表の各番組アイテムを表示するViewGroup
 */
public class EpgProgramLayout extends RelativeLayout {
    /**
     * False makes fitsHeight hide the image on the next exact-height measure, whatever the room.
     */
    private boolean  hasImage     = true;
    /**
     * Cached natural child heights, filled by onMeasure whenever they are zero; zero means not
     * measured yet.
     */
    private int      titleHeight  = 0;
    private int      timeHeight   = 0;
    private int      imageHeight  = 0;
    private int      measuredWidth  = 0;
    private int      measuredHeight = 0;
    private boolean  hidden = false;

    public EpgProgramLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * View上に所定の要素が表示可能かどうか調べ、要素を隠す。
     * 隠した場合、戻り値にfalseを返す。
     * @param measuredLeft 幅
     * @param measuredRight 高さ
     * @return 所定の要素以外に隠すものがない場合、TRUE
     */
    private boolean fitsHeight(final int measuredLeft, final int measuredRight) {
        final View      timeV  = this.findViewById(R.id.time);
        final View      imageV = this.findViewById(R.id.image);
        final TextView  titleV = (TextView) this.findViewById(R.id.title);
        int             restHeight;

        // The second argument is the cell height, and padding is taken off to get the room for
        // children. Example: height 100 with padding 10 and 10 gives 80; with time 20 and title
        // 50, 80 > 70 leaves 60, and image 40 plus title 50 = 90 is more than 60, so the image is
        // hidden.
        restHeight = measuredRight - getPaddingTop() - getPaddingBottom();

        // 時刻とタイトルの両方が収まらない場合は時刻を隠す
        if (timeV.getVisibility() == VISIBLE) {
            // Strictly greater, so when the room exactly equals time plus title, the time is
            // hidden.
            if (restHeight > timeHeight + titleHeight) {
                restHeight -= timeHeight;
            } else {
                if (timeV.getVisibility() == VISIBLE) {
                    timeV.setVisibility(GONE);
                    return false;
                }
            }
        }

        // 画像なし、または画像とタイトルが収まらない場合は画像を隠す
        if (! hasImage) {
            if (imageV.getVisibility() == VISIBLE) {
                imageV.setVisibility(GONE);
                return false;
            }
        }
        if (hasImage && imageV.getVisibility() == VISIBLE) {
            // restHeight has the time taken off only while the time is still visible; once the
            // time is hidden, it holds the full room.
            if (restHeight < imageHeight + titleHeight) {
                imageV.setVisibility(GONE);
                return false;
            }
        }
        // Reached only when nothing was hidden in this call, which ends onMeasure's repeated
        // measuring.
        return true;
    }

    /**
     * A cell bound again starts from the default visibility, with its sizes measured afresh.
     */
    public void reset() {
        // Zeroing the cached heights and the last size makes the next onMeasure measure all three
        // children again.
        showAllViews();
        titleHeight = 0;
        timeHeight = 0;
        imageHeight = 0;
        measuredWidth = 0;
        measuredHeight = 0;
    }

    /**
     * デフォルトの可視性に戻す
     */
    public void showAllViews() {
        this.findViewById(R.id.image).setVisibility(VISIBLE);
        this.findViewById(R.id.time).setVisibility(VISIBLE);
        this.findViewById(R.id.title).setVisibility(VISIBLE);
        this.hidden = false;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int mode = MeasureSpec.getMode(widthMeasureSpec);
        final int size = MeasureSpec.getSize(widthMeasureSpec);
        final int modeHeight    = MeasureSpec.getMode(heightMeasureSpec);
        final int measuredRight = MeasureSpec.getSize(heightMeasureSpec);
        // A new width or height clears only titleHeight, because the title wraps by width; the
        // time and image heights stay cached.
        if (measuredHeight != measuredRight || measuredWidth != size) {
            this.titleHeight = 0;
            measuredHeight = measuredRight;
            measuredWidth = size;
        }
        if (titleHeight == 0) {
            final View titleV = this.findViewById(R.id.title);
            // The title is measured within this view's content width and with no height limit, which
            // gives its natural (wrapped) height.
            titleV.measure(MeasureSpec.makeMeasureSpec(Math.max(0, size - getPaddingLeft() - getPaddingRight()),
                            mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            this.titleHeight = titleV.getMeasuredHeight();
        }
        if (timeHeight == 0) {
            final View titleV = this.findViewById(R.id.time);
            titleV.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            this.timeHeight = titleV.getMeasuredHeight();
        }
        if (imageHeight == 0) {
            final View imageV = this.findViewById(R.id.image);
            // The image is measured at the full width size, without subtracting padding, and with
            // no height limit.
            imageV.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            this.imageHeight = imageV.getMeasuredHeight();
        }
        // RelativeLayout lays out the children with their current visibility; the cached heights
        // serve only the fit check.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (modeHeight == MeasureSpec.EXACTLY) {
            // Only an exact height can overflow. Each failed check has hidden one more child
            // (time, then image), so the nested measure runs at most twice before fitsHeight
            // returns true.
            if (! this.fitsHeight(size, measuredRight)) {
                this.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        return;
    }

    /**
     * 画像を表示可能かのフラグを設定する
     * @param hasImage_ 画像を表示可能か
     */
    public void setHasImage(final boolean hasImage_) {
        // Takes effect at the next exact-height measure; setting true does not show an image that
        // is already hidden, which needs showAllViews or reset.
        this.hasImage = hasImage_;
    }
}
