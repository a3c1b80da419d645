/*
 * Shows WebVTT cues over the video by posting one reused Runnable to the parent view. The view
 * fields, margins and flags it uses are inherited from CaptionOverlay. onTimeChanged looks up the
 * cues for a time and hands them to showCues. On the view's thread, the Runnable re-centres
 * layoutTarget inside anchorView's drawing rect, but only when a size or margin has changed, and
 * then passes the cues to subtitleView. onLayout and applySize resize layoutTarget directly.
 * onLayout only sets the sizeApplied flag, and onTimeChanged clears it again.
 */
package jp.melrovio.streaksplayer.subtitle.inner;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;
import jp.melrovio.streaksplayer.subtitle.STRWebvttSubtitle;

/**
 * WebVTTキャプションのオーバーレイView
 */
public class WebvttCaptionOverlay extends CaptionOverlay {
    /**
     * Created on first use and then reused, so every queued post runs the same instance with
     * whatever cues and time were set last.
     */
    private CueLayoutTask cueUpdater;

    @Override
    void showCues(final List cues, long baseTime) {
        // Without a parent there is nothing to post to, so the cues are dropped.
        if(parentView == null) return;

        if(cueUpdater == null) {
            cueUpdater = new CueLayoutTask();
        }
        cueUpdater.setCues(cues);
        cueUpdater.setTime(baseTime);
        // Runs on the parent view's thread. If several posts are queued before the first one runs,
        // each run shows the latest cues.
        parentView.post(cueUpdater);
    }

    /**
     * ViewのonLayoutイベント <br>
     * layoutTargetの再レイアウト処理を行う
     * @param changed 位置又は大きさが変更されたか否か
     * @param l 変更後のX座標
     * @param t 変更後のY座標
     * @param r 変更後の右端のX座標
     * @param b 変更後の下端のY座標
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // When the overlay is disabled, layout events leave layoutTarget alone.
        if (!enabled) return;

        // The size is copied only when this view's bounds actually changed and both the target and
        // the source view exist.
        if (changed && layoutTarget != null && sizeSource != null) {
            ViewGroup.LayoutParams params = layoutTarget.getLayoutParams();
            if(params == null) return;

            int width = sizeSource.getWidth(), height = sizeSource.getHeight();
            params.width = sizeSource.getWidth();
            params.height = sizeSource.getHeight();
            // Marks that the target now matches sizeSource; the next onTimeChanged resets this.
            sizeApplied = true;
        }
    }

    @Override
    public void applySize(int videoWidth, int videoHeight) {
        // layoutTarget must be non-null and must hold RelativeLayout.LayoutParams, otherwise this
        // cast fails.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutTarget.getLayoutParams();
        params.height = videoHeight;
        params.width = videoWidth;
        params.topMargin = topMarginPx;
        params.bottomMargin = bottomMarginPx;
        layoutTarget.setLayoutParams(params);
    }

    @Override
    void onTimeChanged(long time) {
        if (subtitle == null) return;

        // The time is multiplied by 1000 before the lookup, e.g. 1500 becomes 1,500,000, while
        // currentTime keeps the unscaled value.
        List cues = subtitle.getCues(time * 1000L);
        showCues(cues, time);
        currentTime = time;
        sizeApplied = false;
    }

    public void setSubtitle(STRWebvttSubtitle subtitle) {
        this.subtitle = subtitle;
    }

    public void setViewType(int viewType) {
        subtitleView.setViewType(viewType);
    }

    /**
     * キャプション用Viewのレイアウト処理用クラス
     */
    private class CueLayoutTask implements Runnable {
        /**
         * The previous sizes and margins; relayout happens only when one of them differs. Because
         * they start at 0, a first run where every value is also 0 requests no layout.
         */
        private int lastWidth = 0, lastHeight = 0;
        private int lastRectWidth = 0, lastRectHeight = 0;
        private int lastBottomMargin = 0, lastTopMargin = 0;
        private List cues;
        private long time;
        private Rect rect;

        public void setCues(List cues) {
            this.cues = cues;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public void run() {
            if(subtitleView == null || anchorView == null || layoutTarget == null){
                return;
            }

            if(rect == null) {
                rect = new Rect();
            }
            // The anchor's drawing rect gives the area the target is centred in.
            anchorView.getDrawingRect(rect);
            int currentHeight
                    = layoutTarget.getLayoutParams().height;
            int currentWidth
                    = layoutTarget.getLayoutParams().width;
            int rectWidth = rect.right - rect.left;
            int rectHeight = rect.bottom - rect.top;
            int topMarginPx = WebvttCaptionOverlay.this.topMarginPx;
            int bottomMarginPx = WebvttCaptionOverlay.this.bottomMarginPx;

            if (lastHeight != currentHeight || lastWidth != currentWidth
                    || lastRectWidth != rectWidth || lastRectHeight != rectHeight
            || lastBottomMargin != bottomMarginPx || lastTopMargin != topMarginPx) {

                lastHeight = currentHeight;
                lastWidth = currentWidth;
                lastRectWidth = rectWidth;
                lastRectHeight = rectHeight;
                lastBottomMargin = bottomMarginPx;
                lastTopMargin = topMarginPx;
                // Centres the target, e.g. a rect 1080 wide with a target 960 wide gives 60. A
                // target larger than the rect gives a negative margin.
                int leftPadding = (rectWidth - currentWidth) / 2;
                int topPadding = (rectHeight - currentHeight) / 2;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutTarget.getLayoutParams();
                params.leftMargin = leftPadding;
                // The configured top margin is added on top of the vertical centring offset.
                params.topMargin = topPadding + topMarginPx;
                params.bottomMargin = bottomMarginPx;
                layoutTarget.requestLayout();
            }

            // The cues are updated on every run, whether or not the layout changed.
            subtitleView.setCues(cues);
        }
    }

    /**
     * コンストラクタ
     * @param parentView 親となるViewGroup
     */
    public WebvttCaptionOverlay(ViewGroup parentView) {
        super(parentView);
        // Caption style: white foreground, two transparent colours, edge value 2 with black, and
        // the default typeface.
        subtitleView.setStyle(new STRCaptionStyleCompat(
                Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT,
                2, Color.BLACK, Typeface.DEFAULT
        ));
        // The padding is read from the caption_padding dimension and applied on all four sides.
        int padding = parentView.getContext().getResources().getDimensionPixelOffset(R.dimen.caption_padding);
        subtitleView.setPadding(padding, padding, padding, padding);
        // ready is set only after the style and padding are in place.
        ready.set(true);
    }
}
