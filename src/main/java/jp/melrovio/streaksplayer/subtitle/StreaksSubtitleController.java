/*
 * Base for subtitle controllers. It holds at most one loader and one overlay, and forwards enable
 * state, playback position and layout values to the overlay. Subclasses create both objects in
 * their make methods. release cancels the loader and detaches the overlay; after that, every
 * forwarding method does nothing until a new overlay is made. The enable flag is also kept here,
 * so onProgress drops positions while disabled without asking the overlay.
 */
package jp.melrovio.streaksplayer.subtitle;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.melrovio.streaksplayer.subtitle.inner.CaptionOverlay;

/**
 * 字幕コントローラーの基底クラス
 * <p>
 * 字幕ファイルの読み込み ({@link STRSubtitleLoader}) と、表示するオーバーレイ ({@link CaptionOverlay}) を
 * 1 つずつ持ち、再生位置・表示の有効無効・位置と大きさをオーバーレイに渡します。
 * </p>
 */
public abstract class StreaksSubtitleController {
    /** 字幕を重ねる動画の ViewGroup */
    protected final ViewGroup mVideoView;
    /** パース結果のリスナー */
    @Nullable
    protected final OnSubtitleParseListener mListener;
    /** 表示中のオーバーレイ. 字幕を作るまでと解放後は null */
    protected CaptionOverlay mSubtitle;
    /** 字幕ファイルのローダー */
    protected STRSubtitleLoader mSubtitleLoader;
    /** オーバーレイを動画の ViewGroup の大きさに合わせ続けるか */
    protected boolean mUseAutoFit;
    /**
     * Starts false, so no position reaches an overlay until setEnable(true) is called.
     */
    private boolean mEnable;

    /**
     * Instances are made by the subclass builders, which pass their collected values here.
     */
    protected StreaksSubtitleController(@NonNull ViewGroup videoView, @Nullable OnSubtitleParseListener listener) {
        mVideoView = videoView;
        mListener = listener;
    }

    /**
     * 字幕コントローラーのビルダー
     *
     * @param <T> ビルダー自身の型
     */
    public abstract static class Builder<T extends Builder<T>> {
        /**
         * Fixed when the builder is created; only the listener is optional.
         */
        protected final ViewGroup videoView;
        protected OnSubtitleParseListener listener;

        public Builder(ViewGroup videoView) {
            this.videoView = videoView;
        }

        /**
         * Returns T so that chained calls keep the concrete builder type; the cast holds as long
         * as each subclass passes its own type as T, as TextSubtitleController.Builder does.
         */
        @SuppressWarnings("unchecked")
        public T listener(OnSubtitleParseListener listener) {
            this.listener = listener;
            return (T) this;
        }

        public abstract StreaksSubtitleController build();
    }

    /**
     * 表示の有効無効を切り替えます. 無効にすると表示を消し、再生位置を渡さなくなります.
     */
    public void setEnable(boolean enable) {
        // The flag is stored even when there is no overlay, because onProgress checks it on its
        // own.
        mEnable = enable;
        if (mSubtitle != null) {
            mSubtitle.setEnable(enable);
        }
    }

    public boolean isEnable() {
        return mEnable;
    }

    /**
     * 再生位置 (ミリ秒) を渡します. 無効な間は何もしません.
     */
    public void onProgress(long positionMs) {
        // With no overlay yet, or after shutdown, positions are simply dropped.
        if (!mEnable || mSubtitle == null) {
            return;
        }
        mSubtitle.onProgress(positionMs);
    }

    /**
     * シークなどで再生位置が飛んだ時に呼びます.
     */
    public void resetPosition() {
        if (mSubtitle != null) {
            mSubtitle.resetPosition();
        }
    }

    /**
     * 字幕を下端から持ち上げる量 (px) を設定します.
     */
    public void setBottomOffset(int bottomOffset) {
        // Offsets and sizes set while no overlay exists are not stored anywhere; they take effect
        // only if set again after a make call.
        if (mSubtitle != null) {
            mSubtitle.setBottomOffset(bottomOffset);
        }
    }

    /**
     * 字幕を上端から下げる量 (px) を設定します.
     */
    public void setTopOffset(int topOffset) {
        if (mSubtitle != null) {
            mSubtitle.setTopOffset(topOffset);
        }
    }

    /**
     * 字幕の表示領域の大きさを設定します.
     */
    public void setViewSize(int width, int height) {
        if (mSubtitle != null) {
            mSubtitle.setViewSize(width, height);
        }
    }

    /**
     * 読み込み中の字幕ファイルを取り消し、オーバーレイを取り外します.
     */
    protected void release() {
        // The loader is cancelled before the overlay is released. mSubtitle then becomes null,
        // which is the value TextSubtitleController's callback compares against to ignore late
        // results.
        if (mSubtitleLoader != null) {
            mSubtitleLoader.cancel();
            mSubtitleLoader = null;
        }
        if (mSubtitle != null) {
            mSubtitle.release();
            mSubtitle = null;
        }
    }

    /**
     * 字幕の表示を終わります. 作り直すには makeXxxSubtitle をもう一度呼びます.
     */
    public void shutdown() {
        // Safe to call more than once; the second call finds both fields null.
        release();
    }
}
