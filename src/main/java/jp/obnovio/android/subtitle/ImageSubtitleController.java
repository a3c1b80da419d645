/*
 * Drives image subtitles inside a video container. makeImageSubtitle picks a local archive-backed
 * or a remote ImageSubtitle and starts an STRSubtitleLoader on the VTT files. Each parsed cue is
 * converted to carry a base-URL-prefixed image path, the result is handed to the ImageSubtitle,
 * and success or failure is reported to the OnSubtitleParseListener. The enabled flag is kept
 * here, so it carries over to each new ImageSubtitle and gates onProgress. Size, offset and reset
 * calls are forwarded only while an ImageSubtitle exists.
 */
package jp.obnovio.android.subtitle;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import jp.obnovio.android.common.Log;
import jp.melrovio.streaksplayer.model.STRWebvttCue;
import jp.melrovio.streaksplayer.subtitle.OnSubtitleParseListener;
import jp.melrovio.streaksplayer.subtitle.STRSubtitleLoader;
import jp.melrovio.streaksplayer.subtitle.STRWebvttSubtitle;

/**
 * 画像字幕コントローラー
 */
public class ImageSubtitleController {
    public static final String TAG = "ImageSubtitleController";

    private STRSubtitleLoader mSubtitleLoader;
    private ImageSubtitle mImageSubtitle;
    private STRWebvttSubtitle mSubtitle;
    private ViewGroup mVideoView;
    private OnSubtitleParseListener mListener;
    private boolean mEnable;
    private String mBaseURL;

    public ImageSubtitleController(ViewGroup videoView, OnSubtitleParseListener listener) {
        mVideoView = videoView;
        mListener = listener;
    }

    /**
     * Any earlier subtitle and its loader are released first, so only the newest loader can reach
     * the current ImageSubtitle. When isLocal is true, archiveUrl must be non-null or
     * requireNonNull throws before a new subtitle is created.
     */
    public void makeImageSubtitle(boolean isLocal , String[] vttFiles, String archiveUrl, String baseURL, ImageSubtitle.ImageSubtitleListener listener) {
        mBaseURL = baseURL;
        // 現在保持しているImageSubtitleを解放
        if (mImageSubtitle != null) {
            release();
        }
        if (isLocal) {
            mImageSubtitle = new ImageSubtitleLocal(mVideoView, Objects.requireNonNull(archiveUrl), listener);
        } else {
            mImageSubtitle = new ImageSubtitle(mVideoView, listener);
        }
        // Applies the remembered flag, so a setEnabled call made before this method still takes
        // effect on the new subtitle.
        mImageSubtitle.setEnable(mEnable);
        parseVTTFiles(vttFiles);
    }
    public void setEnabled(boolean enable) {
        mEnable = enable;
        if (mImageSubtitle != null) {
            mImageSubtitle.setEnable(enable);
        }
    }

    public boolean isEnabled() {
        return mEnable;
    }

    public void shutdown() {
        release();
        mSubtitle = null;
    }

    public void onProgress(long currentPositionMs) {
        if (!mEnable) {
            return;
        }
        if (mImageSubtitle != null) {
            mImageSubtitle.onProgress(currentPositionMs);
        }
    }

    public void resetPosition() {
        if (mImageSubtitle != null) {
            mImageSubtitle.resetPosition();
        }
    }

    public void setBottomOffset(int bottomOffsetPx) {
        if (mImageSubtitle != null) {
            mImageSubtitle.setBottomOffset(bottomOffsetPx);
        }
    }

    public void setViewSize(int containerWidth, int containerHeight) {
        if (mImageSubtitle != null) {
            mImageSubtitle.setViewSize(containerWidth, containerHeight);
        }
    }

    private void parseVTTFiles(String[] vttFiles) {
        Log.v(TAG, "[CAPTION] vttfiles:" + Arrays.toString(vttFiles));
        mSubtitleLoader = new STRSubtitleLoader();
        mSubtitleLoader.addListener(new STRSubtitleLoader.STRSubtitleListener() {
            @Override
            public void onParseFinished(STRWebvttSubtitle subtitle) {
                // A result arriving after release or shutdown finds mImageSubtitle null and is
                // dropped. A null subtitle is likewise ignored, and neither case calls the
                // listener.
                if (mImageSubtitle == null) {
                    return;
                }

                if (subtitle != null) {
                    // Stored after conversion, so mSubtitle holds cues with the full image paths
                    // rather than the raw VTT text.
                    mSubtitle = convertCues(subtitle);
                    mImageSubtitle.setSubtitle(mSubtitle, new ImageSubtitle.ImageLoaderListener() {
                        @Override
                        public void setupFinish() {
                            if (mListener != null) {
                                mListener.onParseFinished();
                            }
                        }
                    });
                }
            }

            @Override
            public void onParseFailed(Exception e, String content) {
                Log.e(TAG, "[CAPTION] 画像vttファイルパース失敗", e);
                if (mListener != null) {
                    mListener.onParseFailed(e, content);
                }
            }
        });
        mSubtitleLoader.execute(vttFiles);
    }

    private STRWebvttSubtitle convertCues(STRWebvttSubtitle originalSubtitle) {
        final List<STRWebvttCue> originalCues = originalSubtitle.getAllCues();
        final List<STRWebvttCue> cues = new ArrayList<>();

        for (STRWebvttCue originalCue: originalCues) {
            cues.add(SubtitleCue.convert(originalCue, mBaseURL));
        }

        return new STRWebvttSubtitle(cues);
    }

    /**
     * Disables the subtitle before shutting it down. mSubtitle survives this step and is cleared
     * only by shutdown.
     */
    private void release() {
        if (mSubtitleLoader != null) {
            mSubtitleLoader.cancel();
            mSubtitleLoader = null;
        }

        if (mImageSubtitle != null) {
            mImageSubtitle.setEnable(false);
            mImageSubtitle.shutdown();
            mImageSubtitle = null;
        }
    }
}
