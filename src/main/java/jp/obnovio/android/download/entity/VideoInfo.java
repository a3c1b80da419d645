/*
 * Wraps one STRMedia as a downloadable video record, exposing the media, its asset ID as the video
 * ID, and a fixed video type.
 */
package jp.obnovio.android.download.entity;

import androidx.annotation.NonNull;

import jp.obnovio.android.model.BaseModel;
import jp.melrovio.streaksplayer.model.STRMedia;

public class VideoInfo extends BaseModel {

    /**
     * Final and set inline, so every instance reports Streaks; no constructor or setter changes
     * it.
     */
    @NonNull
    private final VideoType mVideoType = VideoType.Streaks;

    public enum VideoType {
        BrightCove(0),
        Streaks(1);

        private final int value;

        VideoType(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants: 1 gives Streaks, 0 gives BrightCove, and any other
         * value, such as 2, throws IllegalArgumentException.
         */
        public static VideoType fromValue(int value) {
            for (VideoType e : values()) {
                if (value == e.value) {
                    return e;
                }
            }
            throw new IllegalArgumentException("value is invalid");
        }

        public int getValue() {
            return this.value;
        }
    }

    @NonNull
    private final STRMedia mSTRMedia;

    public VideoInfo(STRMedia media) {
        mSTRMedia = media;
    }

    public STRMedia getSTRMedia() {
        return mSTRMedia;
    }

    public String getVideoId() {
        return mSTRMedia.getAssetId();
    }

    public VideoType getVideoType() {
        return mVideoType;
    }

    @Override
    public String toString() {
        return "VideoInfo[" + mVideoType + ", " + getVideoId() + ", " + mSTRMedia + "]";
    }
}
