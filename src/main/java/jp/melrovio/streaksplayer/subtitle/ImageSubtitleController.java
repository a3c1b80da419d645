/*
 * Builds an image-based subtitle view over a video view and fills it with cues loaded from WebVTT
 * files. makeImageSubtitle releases any earlier view and creates a plain or archive-backed image
 * view, depending on whether an archive URL was configured. It reapplies the cached aspect ratio
 * and auto-fit flag, then starts an STRSubtitleLoader on the given URLs. When loading finishes,
 * each cue is passed through CueConverter with the base URL and optional converter before reaching
 * the view. The parse listener is told only after the view reports its setup is done.
 */
package jp.melrovio.streaksplayer.subtitle;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRWebvttCueInfo;
import jp.melrovio.streaksplayer.subtitle.inner.ArchiveImageSubtitleView;
import jp.melrovio.streaksplayer.subtitle.inner.CueConverter;
import jp.melrovio.streaksplayer.subtitle.inner.ImageSubtitleView;

public class ImageSubtitleController extends StreaksSubtitleController {
    private static final String TAG = "ImageSubtitleController";
    /**
     * Passed unchanged to every subtitle view this controller creates; it is 0 when built without
     * calling mode() or through the two-argument constructor.
     */
    @SubtitleConst.MODE
    private final int mMode;
    /**
     * When this is null or empty a plain ImageSubtitleView is created; otherwise an
     * ArchiveImageSubtitleView is built from this URL.
     */
    private final String archiveUrl;
    /**
     * These hold the last ratio given to setVideoAspectRatio, so it survives view re-creation; 0
     * means unset, and makeImageSubtitle reapplies the ratio only when both are nonzero.
     */
    private int mVideoWidthRatio;
    private int mVideoHeightRatio;
    /**
     * Set by makeImageSubtitle but read only when parsing finishes, inside convertCues.
     */
    private String mBaseURL;
    /**
     * May be null; it is handed to CueConverter for every cue.
     */
    private final CueTextConverter converter;

    private ImageSubtitleController(@NonNull ViewGroup videoView, @SubtitleConst.MODE int mode, String archiveUrl, @Nullable OnSubtitleParseListener subtitleParseListener, @Nullable CueTextConverter converter) {
        super(videoView, subtitleParseListener);
        mMode = mode;
        this.archiveUrl = archiveUrl;
        this.converter = converter;
    }

    /**
     * Fluent builder. Unset fields give mode 0, no archive URL and no converter, and the parse
     * listener comes from the base builder.
     */
    public static class Builder extends StreaksSubtitleController.Builder<ImageSubtitleController.Builder> {
        @SubtitleConst.MODE
        private int mode = 0;
        private String archiveUrl;
        private CueTextConverter converter;

        public Builder(ViewGroup videoView) {
            super(videoView);
        }

        public ImageSubtitleController.Builder mode(@SubtitleConst.MODE int mode) {
            this.mode = mode;
            return this;
        }

        public ImageSubtitleController.Builder archiveUrl(String archiveUrl) {
            this.archiveUrl = archiveUrl;
            return this;
        }

        public ImageSubtitleController.Builder converter(CueTextConverter converter) {
            this.converter = converter;
            return this;
        }

        @Override
        public ImageSubtitleController build() {
            return new ImageSubtitleController(videoView, mode, archiveUrl, listener, converter);
        }
    }

    @Deprecated
    public ImageSubtitleController(@NonNull ViewGroup videoView, @SubtitleConst.MODE int mode, @Nullable OnSubtitleParseListener subtitleParseListener) {
        this(videoView, mode, null, subtitleParseListener, null);
    }

    @Deprecated
    public ImageSubtitleController(@NonNull ViewGroup videoView, @Nullable OnSubtitleParseListener subtitleParseListener) {
        this(videoView, 0, null, subtitleParseListener, null);
    }

    /**
     * Builds a new subtitle holding one converted cue for each original, in the same order,
     * instead of editing the loaded list.
     */
    private STRWebvttSubtitle convertCues(@NonNull STRWebvttSubtitle subtitle) {
        List<STRWebvttCueInfo> cues = subtitle.getAllCues();
        List<STRWebvttCueInfo> converted = new ArrayList<>();
        for (STRWebvttCueInfo cue : cues) {
            converted.add(CueConverter.convert(cue, mBaseURL, converter));
        }
        return new STRWebvttSubtitle(converted);
    }

    /**
     * Each call installs a fresh loader; its result goes to whatever view mSubtitle holds when
     * parsing completes.
     */
    private void parseVTTFiles(@NonNull String[] vttFiles) {
        Arrays.toString(vttFiles);

        mSubtitleLoader = new STRSubtitleLoader();
        mSubtitleLoader.addListener(new STRSubtitleLoader.STRSubtitleListener() {
            @Override
            public void onParseFinished(STRWebvttSubtitle webvtt) {
                // If the view has been released, the result is dropped and the listener is not
                // called.
                if (mSubtitle == null) {
                    return;
                }

                // A null result triggers neither setup nor any listener call.
                if (webvtt != null) {
                    final STRWebvttSubtitle converted = convertCues(webvtt);
                    ((ImageSubtitleView) mSubtitle).setupSubtitle(converted, new ImageSubtitleView.SetupFinishListener() {
                        @Override
                        public void setupFinish() {
                            // Success is reported only after the view finishes its own setup, not
                            // when parsing ends.
                            if (mListener != null) {
                                mListener.onParseFinished();
                            }
                        }
                    });
                }
            }

            @Override
            public void onParseFailed(Exception error, String url) {
                if (mListener != null) {
                    mListener.onParseFailed(error, url);
                }
            }
        });
        mSubtitleLoader.execute(vttFiles);
    }

    public void makeImageSubtitle(@NonNull String[] Urls, @NonNull String baseURL, ImageSubtitleListener listener) {
        mBaseURL = baseURL;

        // Releases the old view first, so only one subtitle view is attached at a time.
        if (mSubtitle != null) {
            release();
        }
        mSubtitle = TextUtils.isEmpty(archiveUrl)
                ? new ImageSubtitleView(mVideoView, mMode, listener)
                : new ArchiveImageSubtitleView(mVideoView, archiveUrl, mMode, listener);

        // A ratio set before this call would otherwise never reach the newly created view.
        if (mVideoWidthRatio != 0 && mVideoHeightRatio != 0) {
            setVideoAspectRatio(mVideoWidthRatio, mVideoHeightRatio);
        }

        mSubtitle.setUseAutoFit(mUseAutoFit);

        // Parsing starts last, so the view exists and is configured before any result arrives.
        parseVTTFiles(Urls);
    }

    /**
     * Caches the ratio even when no view exists, and applies it at once if one does.
     */
    public void setVideoAspectRatio(final int videoWidth, final int videoHeight) {
        mVideoWidthRatio = videoWidth;
        mVideoHeightRatio = videoHeight;

        if (mSubtitle == null) return;

        ((ImageSubtitleView) mSubtitle).setVideoAspectRatio(videoWidth, videoHeight);
    }
}
