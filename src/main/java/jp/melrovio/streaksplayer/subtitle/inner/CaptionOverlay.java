/*
 * Shared base for subtitle overlays. The constructor adds a full-size RelativeLayout to the video
 * view, places a FrameLayout inside it holding an STRSubtitleView, and listens to the video view's
 * layout changes. Callers push in the playback position, enable state, offsets and size. Size
 * changes end in the subclass's applySize on the main thread, and positions end in onTimeChanged,
 * which subclasses answer with showCues. Fields read from other threads are volatile or atomic,
 * and every view change goes through runOnUiThread.
 */
package jp.melrovio.streaksplayer.subtitle.inner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.melrovio.streaksplayer.subtitle.STRSubtitleView;
import jp.melrovio.streaksplayer.subtitle.STRWebvttSubtitle;

/**
 * 字幕を動画の上に重ねて表示するオーバーレイの基底クラス
 * <p>
 * parentView の上に RelativeLayout を置き、その中の layoutTarget (FrameLayout) に
 * {@link STRSubtitleView} を置きます。layoutTarget の大きさと余白はサブクラスの
 * {@link #applySize(int, int)} が決め、キューの表示はサブクラスの {@link #showCues(List, long)} が行います。
 * </p>
 */
public abstract class CaptionOverlay {
    /** 字幕を重ねる動画の ViewGroup。{@link #release()} 後は null */
    ViewGroup parentView;
    /** 字幕の表示が有効か */
    volatile boolean enabled;
    /** 大きさと位置を調整する字幕領域 (親は RelativeLayout) */
    ViewGroup layoutTarget;
    /** 自動調整 ({@link #setUseAutoFit(boolean)}) で大きさを写す元のビュー */
    View sizeSource;
    /** 字幕領域を中央に置く基準のビュー */
    View anchorView;
    /** 自動調整で大きさを写したか */
    boolean sizeApplied;
    /**
     * Offsets in pixels, set by setTopOffset and setBottomOffset; each change re-runs applySize
     * through refreshSize.
     */
    int topMarginPx;
    int bottomMarginPx;
    /** 表示する字幕 */
    volatile STRWebvttSubtitle subtitle;
    /** キューを描画するビュー */
    STRSubtitleView subtitleView;
    /** 最後に表示した再生位置 (ミリ秒) */
    long currentTime;
    /** 表示の準備ができたか. false の間は再生位置を無視します */
    final AtomicBoolean ready = new AtomicBoolean(false);

    /**
     * The view added to parentView; release removes it, which takes the whole subtitle area with
     * it.
     */
    private final RelativeLayout container;
    /**
     * Bound to the main looper, so posted work always runs on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private boolean useAutoFit;
    /**
     * The last nonzero size accepted by setViewSize; both stay 0 until then, which makes
     * refreshSize fall back to sizeSource.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Registered on parentView in the constructor and removed in release. changed is true when any
     * of the four edges moved.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (!useAutoFit) return;
            boolean changed = left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom;
            onLayout(changed, left, top, right, bottom);
        }
    };

    CaptionOverlay(ViewGroup parentView) {
        this.parentView = parentView;
        Context context = parentView.getContext();

        container = new RelativeLayout(context);
        parentView.addView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        layoutTarget = new FrameLayout(context);
        container.addView(layoutTarget, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        subtitleView = new STRSubtitleView(context);
        layoutTarget.addView(subtitleView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Both start as the video view itself; subclasses may read them later.
        anchorView = parentView;
        sizeSource = parentView;
        parentView.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * キューを表示します. 空のリストで表示を消します. どのスレッドからも呼ばれます.
     */
    abstract void showCues(List cues, long baseTime);

    /**
     * 自動調整が有効な時、parentView のレイアウトが変わるたびに呼ばれます.
     */
    public abstract void onLayout(boolean changed, int l, int t, int r, int b);

    /**
     * 字幕領域の大きさと余白を反映します. メインスレッドで呼ばれます.
     */
    public abstract void applySize(int videoWidth, int videoHeight);

    /**
     * 再生位置 (ミリ秒) が進んだ時に呼ばれます.
     */
    abstract void onTimeChanged(long time);

    /**
     * Enabling re-applies the size; disabling clears the shown cues through resetPosition.
     */
    public void setEnable(boolean enable) {
        enabled = enable;
        if (enable) {
            refreshSize();
        } else {
            resetPosition();
        }
    }

    public boolean isEnable() {
        return enabled;
    }

    /**
     * 再生位置 (ミリ秒) を通知します. 無効な間と準備ができる前は何もしません.
     */
    public void onProgress(long positionMs) {
        // onTimeChanged runs on whatever thread calls this.
        if (!enabled || !ready.get()) return;
        onTimeChanged(positionMs);
    }

    /**
     * シークなどで再生位置が飛んだ時に呼びます. 表示を消し、次の再生位置から表示し直します.
     */
    public void resetPosition() {
        // Resets the last position to 0 and clears the view with an empty cue list.
        currentTime = 0;
        showCues(Collections.emptyList(), 0);
    }

    public void setTopOffset(int topOffset) {
        topMarginPx = topOffset;
        refreshSize();
    }

    public void setBottomOffset(int bottomOffset) {
        bottomMarginPx = bottomOffset;
        refreshSize();
    }

    /**
     * 字幕領域の大きさを設定します. 幅か高さが 0 の時は sizeSource の大きさを使い、それも 0 なら
     * 親いっぱいのままにします.
     */
    public void setViewSize(final int width, final int height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (parentView == null) return;
                int w = width;
                int h = height;
                // Example: setViewSize(0, 720) takes both the width and the height from
                // sizeSource, not just the missing one.
                if (w == 0 || h == 0) {
                    w = sizeSource.getWidth();
                    h = sizeSource.getHeight();
                }
                // If sizeSource has not been laid out yet, nothing is stored or applied and the
                // area keeps its MATCH_PARENT size.
                if (w == 0 || h == 0) return;
                viewWidth = w;
                viewHeight = h;
                applySize(w, h);
            }
        });
    }

    /**
     * 最後に設定した大きさ (未設定なら sizeSource の大きさ) で {@link #applySize(int, int)} をやり直します.
     */
    void refreshSize() {
        // Uses only the stored size, so offset or aspect changes keep any size set earlier.
        setViewSize(viewWidth, viewHeight);
    }

    /**
     * テキストの文字サイズを字幕領域の高さに対する割合で設定します.
     */
    public void setFractionalTextSize(final float fractionalTextSize) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (subtitleView != null) subtitleView.setFractionalTextSize(fractionalTextSize);
            }
        });
    }

    /**
     * true の時、字幕領域を parentView の大きさに合わせ続けます.
     */
    public void setUseAutoFit(boolean useAutoFit) {
        this.useAutoFit = useAutoFit;
    }

    /**
     * 表示を消してビューを取り外します. 以後このオーバーレイは何も表示しません.
     */
    public void release() {
        // The flags are cleared first so that further positions and finishing image loads show
        // nothing.
        enabled = false;
        ready.set(false);
        subtitle = null;
        final ViewGroup parent = parentView;
        // A second call returns here because parentView is already null.
        if (parent == null) return;
        parentView = null;
        parent.removeOnLayoutChangeListener(layoutChangeListener);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted when called off the main thread; runnables queued before it check for a
                // null parentView.
                parent.removeView(container);
            }
        });
    }

    void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once; otherwise it is queued to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }
}
