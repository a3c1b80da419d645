/*
 * Text-subtitle controller. makeTextSubtitle swaps any current overlay for a new
 * WebvttCaptionOverlay on the video view, starts an STRSubtitleLoader on the given URLs and, when
 * the loader reports success, hands the parsed STRWebvttSubtitle to that overlay. The success
 * callback keeps a reference to the overlay it was made for, so a result that arrives after
 * shutdown or after a later makeTextSubtitle call is not applied.
 */
package jp.melrovio.streaksplayer.subtitle;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.melrovio.streaksplayer.subtitle.inner.WebvttCaptionOverlay;

/**
 * WebVTT のテキスト字幕を動画の上に表示します.
 */
public class TextSubtitleController extends StreaksSubtitleController {

    /**
     * Private, so instances come only from Builder.build.
     */
    private TextSubtitleController(@NonNull ViewGroup videoView, @Nullable OnSubtitleParseListener listener) {
        super(videoView, listener);
    }

    /**
     * Passes itself as the type parameter, so listener() returns this Builder and build() can be
     * chained after it.
     */
    public static class Builder extends StreaksSubtitleController.Builder<TextSubtitleController.Builder> {

        public Builder(ViewGroup videoView) {
            super(videoView);
        }

        @Override
        public TextSubtitleController build() {
            return new TextSubtitleController(videoView, listener);
        }
    }

    /**
     * 前の字幕を取り外し、字幕ファイルを読み込んで表示の準備をします. 読み込みが終わると
     * {@link OnSubtitleParseListener#onParseFinished()} を呼びます.
     */
    public void makeTextSubtitle(@NonNull String[] urls) {
        // release also cancels the previous loader, so only one loader and one overlay are ever
        // live.
        if (mSubtitle != null) {
            release();
        }
        final WebvttCaptionOverlay overlay = new WebvttCaptionOverlay(mVideoView);
        // The auto-fit setting is copied when the overlay is created; later changes to mUseAutoFit
        // do not reach this overlay.
        overlay.setUseAutoFit(mUseAutoFit);
        // Assigned before the loader starts, so the identity check in the callback matches this
        // overlay.
        mSubtitle = overlay;

        mSubtitleLoader = new STRSubtitleLoader();
        mSubtitleLoader.addListener(new STRSubtitleLoader.STRSubtitleListener() {
            @Override
            public void onParseFinished(STRWebvttSubtitle subtitle) {
                // A result for an overlay that has since been released or replaced is dropped.
                if (mSubtitle != overlay) {
                    return;
                }
                // A null result leaves the overlay without cues but still reports the parse as
                // finished.
                if (subtitle != null) {
                    overlay.setSubtitle(subtitle);
                }
                if (mListener != null) {
                    mListener.onParseFinished();
                }
            }

            @Override
            public void onParseFailed(Exception e, String url) {
                // Failures are forwarded with their URL, without the overlay identity check used
                // for success.
                if (mListener != null) {
                    mListener.onParseFailed(e, url);
                }
            }
        });
        // The callbacks above are registered before execute, so no result can arrive before they
        // are in place.
        mSubtitleLoader.execute(urls);
    }

    /**
     * 文字サイズを表示領域の高さに対する割合で設定します.
     */
    public void setFractionalTextSize(float fractionalTextSize) {
        // Does nothing, and stores nothing, while no overlay exists.
        if (mSubtitle != null) {
            mSubtitle.setFractionalTextSize(fractionalTextSize);
        }
    }
}
