/*
 * Draws WebVTT cues over a video ViewGroup and keeps them in step with the playback time. The
 * constructor builds a RelativeLayout container that fills the video layout, with a FrameLayout
 * subtitle area inside it and a subtitle view attached later on the main thread. onProgress turns
 * a millisecond position into microseconds and walks an index over the subtitle's event times.
 * Only when an event has been crossed, or a redraw was forced, does it hand the cues for that time
 * to one reused DrawRunnable posted to the main-thread Handler. That runnable re-centres the
 * subtitle area whenever its size, the parent's size or the bottom offset changed, then sets the
 * cues, and shutdown clears and detaches the views through the same Handler queue.
 */
package jp.obnovio.android.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;
import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;
import jp.melrovio.streaksplayer.subtitle.STRSubtitleView;
import jp.melrovio.streaksplayer.subtitle.STRWebvttSubtitle;

public class TextSubtitle {

    public static final String TAG = "TextSubtitle";

    private STRSubtitleView mSubtitleView;
    private FrameLayout mSubtitleLayout;
    private RelativeLayout mContainerLayout;

    /**
     * One instance is reused for every draw, so each post carries whatever cues were set last.
     */
    private DrawRunnable mDrawRunnable;
    private ViewGroup mVideoLayout;

    /**
     * Stays null until setSubtitle is called, and onProgress does nothing while it is null.
     */
    private STRWebvttSubtitle mSubtitle;
    /**
     * Main-thread Handler, set to null at the end of shutdown's posted cleanup, after which
     * drawSubtitleOnUiThread posts nothing.
     */
    private Handler mUIHandler;

    private int mViewHeight;
    private int mViewWidth;
    private int mBottomOffset;

    /**
     * Position in ms of the last redraw; a smaller incoming position is taken as a backward seek.
     */
    private long mLastUpdateMs = 0;
    /**
     * Index into the subtitle's event times of the next event to cross; -1 means the index must be
     * looked up again on the next onProgress.
     */
    private int mNextSubtitleEventIndex = -1;
    /**
     * Forces a redraw on the next onProgress even if no event time was crossed; it is set by
     * setBottomOffset and by the event scan.
     */
    private boolean mNeedsUpdate = false;

    /**
     * 字幕初期化
     *
     * @param videoLayout 字幕を適用するViewGroup
     */
    public TextSubtitle(ViewGroup videoLayout) {
        mVideoLayout = videoLayout;

        Context context = mVideoLayout.getContext();

        // 字幕Layout作成
        mContainerLayout = new RelativeLayout(context);
        android.view.ViewGroup.LayoutParams containerParams = new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        mVideoLayout.addView(mContainerLayout, containerParams);

        // 字幕背景Layout作成
        mSubtitleLayout = new FrameLayout(context);
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContainerLayout.addView(mSubtitleLayout, backgroundParams);

        // Runs after the area is added, so its layout params are RelativeLayout params, which
        // setViewSize casts to; the video layout may still report 0x0 here if it has not been laid
        // out.
        setViewSize(mVideoLayout.getWidth(), mVideoLayout.getHeight());

        // 字幕テキスト用View作成
        mSubtitleView = new STRSubtitleView(context);
        mSubtitleView.setStyle(new STRCaptionStyleCompat
                (Color.WHITE, 0, 0, 2, Color.BLACK, Typeface.DEFAULT));
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.player_text_subtitle_offset);
        mSubtitleView.setPadding(padding, padding, padding, padding);
        // The fractional text size of 0.027 is applied only when Utils.getScreenSize() does not
        // return 1; otherwise no text size is set here.
        if (Utils.getScreenSize() != 1) {
            mSubtitleView.setFractionalTextSize(0.027f);
        }

        // Adding the subtitle view is posted to the main looper, so it is attached only after the
        // constructor returns and the queue reaches it; the null checks skip the add if the views
        // were cleared by then.
        mUIHandler = new Handler(Looper.getMainLooper());
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSubtitleLayout != null && mSubtitleView != null) {
                    mSubtitleLayout.addView(mSubtitleView);
                }
            }
        });
    }

    /**
     * 字幕を設定します.
     *
     * @param subtitle
     */
    public void setSubtitle(STRWebvttSubtitle subtitle) {
        mSubtitle = subtitle;
    }

    /**
     * 表示の ON/OFF を切り替えます.
     *
     * @param enable true/false
     */
    public void setEnable(boolean enable) {
        // Enabling re-applies the stored size and bottom offset, while disabling clears the cues
        // and forces a fresh index lookup on the next onProgress.
        if (enable) {
            setViewSize(mViewWidth, mViewHeight);
        } else {
            resetPosition();
        }
    }

    /**
     * 字幕をクリアします
     */
    public void resetPosition() {
        mNeedsUpdate = false;
        mNextSubtitleEventIndex = -1;
        if (mSubtitleView != null) {
            // On the main thread the cues are cleared at once; from any other thread the clear
            // goes through the Handler, which posts nothing after shutdown.
            if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
                mSubtitleView.setCues(null);
            } else {
                drawSubtitleOnUiThread(null);
            }
        }
    }

    /**
     * 表示位置：下からのずれ分補正
     *
     * @param bottomOffset 表示位置補正値[px]
     */
    public void setBottomOffset(int bottomOffset) {
        // The flag makes the next onProgress redraw the current cues even when no event time was
        // crossed, so the DrawRunnable picks up the new offset.
        mNeedsUpdate = true;
        mBottomOffset = bottomOffset;
        setViewSize(mViewWidth, mViewHeight);
    }

    /**
     * 映像のサイズをセットします.
     *
     * @param width
     * @param height
     */
    public void setViewSize(int width, int height) {
        if (mSubtitleLayout == null || mVideoLayout == null) {
            return;
        }

        // 画面サイズ未確定な場合は、mVideoLayout のサイズを利用する
        if (height == 0 || width == 0) {
            width = mVideoLayout.getWidth();
            height = mVideoLayout.getHeight();
        }

        mViewHeight = height;
        mViewWidth = width;

        // 字幕領域のサイズ拡張
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mSubtitleLayout.getLayoutParams();
        params.height = height;
        params.width = width;
        params.bottomMargin = mBottomOffset;
        mSubtitleLayout.setLayoutParams(params);
    }

    /**
     * 字幕を解放します.
     */
    public void shutdown() {
        // The clear is posted before the removal runnable, so the Handler runs it while the views
        // are still attached.
        releaseResource();
        if (mUIHandler != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 字幕 Layout を削除
                    if (mSubtitleLayout != null) {
                        mSubtitleLayout.removeView(mSubtitleView);
                    }

                    if (mContainerLayout != null) {
                        mContainerLayout.removeView(mSubtitleLayout);
                    }

                    if (mVideoLayout != null) {
                        mVideoLayout.removeView(mContainerLayout);
                    }
                    mSubtitleView = null;
                    mSubtitleLayout = null;
                    mContainerLayout = null;
                    // Locked on the instance, the same monitor as drawSubtitleOnUiThread, so a
                    // draw request either posts before the Handler is dropped or sees null and
                    // returns.
                    synchronized (TextSubtitle.this) {
                        mUIHandler = null;
                    }
                }
            });
        }
    }

    /**
     * 現在の再生位置に応じて更新
     *
     * @param position 現在の再生位置[msec]
     */
    public void onProgress(long position) {
        if (mSubtitle == null) {
            return;
        }

        // 現在の再生位置が次の字幕イベント位置を超えたら描画
        long us = position * 1000;
        // A fresh lookup happens on the first call, after resetPosition, or when the position went
        // backwards, e.g. a last update at 8000 ms followed by 3000 ms after a seek.
        if (mNextSubtitleEventIndex == -1 || position < mLastUpdateMs) {
            final int index = mSubtitle.getNextEventTimeIndex(us);
            // The looked-up index is moved back one, floored at 0, so the scan starts at an
            // earlier event; if that event's time is at or before the position, the loop passes it
            // and forces a redraw.
            mNextSubtitleEventIndex = index <= 0 ? 0 : index - 1;
            Log.v(TAG, "[CAPTION] 次のイベント位置 " + mNextSubtitleEventIndex + ", position:" + position);
            // Resetting to 0 keeps a later forward position from being taken as another backward
            // seek, and the posted null clears stale cues until the scan redraws.
            mLastUpdateMs = 0;
            drawSubtitleOnUiThread(null);
        }

        // 次の字幕イベントが、現在の再生位置を超えているか調べる
        if (!mNeedsUpdate) {
            long nextEventTime = getNextEventTime();
            // Advances past every event at or before the position; e.g. events at 1,000,000 and
            // 4,000,000 us with the position at 5000 ms (5,000,000 us) move the index past both,
            // and the loop ends once getNextEventTime returns Long.MAX_VALUE past the last event.
            while (nextEventTime <= us) {
                mNextSubtitleEventIndex++;
                nextEventTime = getNextEventTime();
                mNeedsUpdate = true;
            }
        }

        if (!mNeedsUpdate) {
            return;
        }
        Log.v(TAG, "[CAPTION] 字幕アップデート " + position);
        // Cues are taken for the current time, not for the crossed event, so a jump over several
        // events draws only the current state.
        drawSubtitleOnUiThread(mSubtitle.getCues(us));

        mLastUpdateMs = position;
        mNeedsUpdate = false;
    }

    /**
     * Synchronized so that setting the cues and posting cannot interleave with shutdown dropping
     * the Handler; several posts queued before the main thread runs all share one runnable and so
     * all draw the latest cues.
     */
    private synchronized void drawSubtitleOnUiThread(List<STRCue> cues) {
        if (mUIHandler == null) {
            return;
        }

        if (mDrawRunnable == null) {
            mDrawRunnable = new DrawRunnable();
        }
        mDrawRunnable.setTarget(cues);
        mUIHandler.post(mDrawRunnable);
    }

    private void releaseResource() {
        drawSubtitleOnUiThread(null);
    }

    /**
     * Returns Long.MAX_VALUE when the index is -1 or past the last event, which stops the scan in
     * onProgress, and -1 when no subtitle is set.
     */
    private long getNextEventTime() {
        if (mSubtitle == null) {
            return -1;
        }
        return (mNextSubtitleEventIndex != -1 && mNextSubtitleEventIndex < mSubtitle.getEventTimeCount()) ?
                mSubtitle.getEventTime(mNextSubtitleEventIndex) : Long.MAX_VALUE;
    }

    /**
     * Runs on the main thread and caches the sizes it last applied, so the layout params are only
     * rewritten when something changed.
     */
    private class DrawRunnable implements Runnable {
        /**
         * Volatile because it is written by the caller of drawSubtitleOnUiThread and read on the
         * main thread.
         */
        private volatile List<STRCue> cues;
        private long position;
        private int layoutHeight;
        private int layoutWidth;
        private int parentWidth;
        private int parentHeight;
        private int bottomOffset;
        private Rect parentRect;

        public void setTarget(List<STRCue> cues) {
            this.cues = cues;
        }

        public void setPosition(long position) {
            this.position = position;
        }

        @Override
        public void run() {
            if (mSubtitleView != null && mVideoLayout != null && mSubtitleLayout != null) {
                if (parentRect == null) {
                    parentRect = new Rect();
                }
                mVideoLayout.getDrawingRect(parentRect);
                int height = mSubtitleLayout.getLayoutParams().height;
                int width = mSubtitleLayout.getLayoutParams().width;
                int pW = parentRect.right - parentRect.left;
                int pH = parentRect.bottom - parentRect.top;
                int bO = mBottomOffset;
                // All cached fields start at 0, so the first run with any non-zero size applies
                // the margins.
                if (layoutHeight != height || layoutWidth != width || parentWidth != pW || parentHeight != pH || bottomOffset != bO) {
                    Log.d(TAG, "[CAPTION] 字幕領域サイズ変更 [" + layoutWidth + ":" + layoutHeight + "] " +
                            "-> [" + width + ":" + height + "] parent:[" + parentWidth + ":" + parentHeight + "] "
                             + "-> [" + pW + ":" + pH + "], bottomOffset " + bottomOffset + " -> " + bO);

                    layoutHeight = height;
                    layoutWidth = width;
                    parentWidth = pW;
                    parentHeight = pH;
                    bottomOffset = bO;

                    // Centres the area in the parent; e.g. a 1920x1080 parent and a 1440x1080 area
                    // give left 240 and top 0, and an area larger than the parent gives negative
                    // margins.
                    int leftMargin = (pW - width) / 2;
                    int topMargin = (pH - height) / 2;
                    Log.d(TAG, "[CAPTION] 字幕領域座標移動 left:" + leftMargin + ", top:" + topMargin);
                    RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) mSubtitleLayout.getLayoutParams();
                    backgroundParams.leftMargin = leftMargin;
                    backgroundParams.topMargin = topMargin;
                    backgroundParams.bottomMargin = mBottomOffset;
                    // The params object is changed in place, so requestLayout is needed for the
                    // new margins to be laid out.
                    mSubtitleLayout.requestLayout();
                }

                mSubtitleView.setCues(cues);
            }
        }
    }

}
