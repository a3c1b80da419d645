/*
 * Owns one TextSubtitle at a time and loads its WebVTT data. makeTextSubtitle drops any previous
 * instance, builds a new one over the video view and starts an STRSubtitleLoader on the given
 * URLs, whose callback attaches the parsed subtitle and notifies the listener. Other calls are
 * passed to the current TextSubtitle when there is one, and playback progress is passed only while
 * enabled.
 */
package jp.obnovio.android.subtitle;

import android.view.ViewGroup;

import jp.obnovio.android.common.Log;
import jp.melrovio.streaksplayer.subtitle.OnSubtitleParseListener;
import jp.melrovio.streaksplayer.subtitle.STRSubtitleLoader;
import jp.melrovio.streaksplayer.subtitle.STRWebvttSubtitle;

public class TextSubtitleController {

    public static final String TAG = "TextSubtitleController";

    private TextSubtitle mTextSubtitle;
    private OnSubtitleParseListener mListener;
    /**
     * Starts false, so onProgress draws nothing until setEnable(true); the flag is kept even when
     * no TextSubtitle exists.
     */
    private boolean mEnable;
    private ViewGroup mVideoView;
    private STRWebvttSubtitle mSubtitle;
    private STRSubtitleLoader mSubtitleLoader;

    public TextSubtitleController(ViewGroup videoView, OnSubtitleParseListener listener) {
        mVideoView = videoView;
        mListener = listener;
    }

    public void makeTextSubtitle(String[] subtitleUrls) {
        // Releasing first cancels the old loader and detaches the old views before new ones are
        // added to the same video view.
        if (mTextSubtitle != null) {
            release();
        }

        mTextSubtitle = new TextSubtitle(mVideoView);

        // VTTのパース
        parseVTTFiles(subtitleUrls);
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
        if (mTextSubtitle != null) {
            mTextSubtitle.setEnable(enable);
        }
    }

    public boolean isEnabled() {
        return mEnable;
    }

    public void shutdown() {
        release();
        mTextSubtitle = null;
    }

    /**
     * 現在の再生位置に応じて更新
     *
     * @param position 現在の再生位置[msec]
     */
    public void onProgress(long position) {
        if (!mEnable) {
            return;
        }

        if (mTextSubtitle != null) {
            mTextSubtitle.onProgress(position);
        }
    }

    public void resetPosition() {
        if (mTextSubtitle != null) {
            mTextSubtitle.resetPosition();
        }
    }

    /**
     * 表示位置：下からのずれ分補正
     *
     * @param bottomOffset 表示位置補正値[px]
     */
    public void setBottomOffset(int bottomOffset) {
        if (mTextSubtitle != null) {
            mTextSubtitle.setBottomOffset(bottomOffset);
        }
    }

    /**
     * 映像のサイズをセットします.
     *
     * @param viewWidth
     * @param viewHeight
     */
    public void setViewSize(int viewWidth, int viewHeight) {
        if (mTextSubtitle != null) {
            mTextSubtitle.setViewSize(viewWidth, viewHeight);
        }
    }

    /**
     * vttファイルをパースします.
     *
     * @param subtitleUrls
     */
    private void parseVTTFiles(String[] subtitleUrls) {
        mSubtitleLoader = new STRSubtitleLoader();
        mSubtitleLoader.addListener(new STRSubtitleLoader.STRSubtitleListener() {

            @Override
            public void onParseFinished(STRWebvttSubtitle subtitle) {
                if (mTextSubtitle == null) {
                    // 処理途中で release() を呼ばれていた場合は制御しない
                    return;
                }

                // A null result leaves the TextSubtitle without a subtitle, so its onProgress
                // keeps returning early, but the listener is still told that parsing finished.
                if (subtitle != null) {
                    mSubtitle = subtitle;
                    mTextSubtitle.setSubtitle(mSubtitle);
                }
                if (mListener != null) {
                    mListener.onParseFinished();
                }
            }

            @Override
            public void onParseFailed(Exception e, String url) {
                Log.e(TAG, "[CAPTION] テキストvttファイルパース失敗", e);
                if (mListener != null) {
                    mListener.onParseFailed(e, url);
                }
            }
        });
        mSubtitleLoader.execute(subtitleUrls);
    }

    private void release() {
        if (mSubtitleLoader != null) {
            mSubtitleLoader.cancel();
            mSubtitleLoader = null;
        }
        if (mTextSubtitle != null) {
            // Disabling first clears the drawn cues and resets the event index, and shutdown then
            // detaches the views.
            mTextSubtitle.setEnable(false);
            mTextSubtitle.shutdown();
            mTextSubtitle = null;
        }
    }
}
