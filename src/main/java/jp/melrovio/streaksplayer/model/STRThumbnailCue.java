/*
 * Describes one thumbnail cue: the time span it covers, the image file, and the region string
 * inside that file. Fields are public final and set only through the Builder. Any value not set
 * stays 0 or null, and build does no checks, so endTime is not required to follow startTime.
 */
package jp.melrovio.streaksplayer.model;

/**
 * サムネイル WebVTT の 1 キュー: 表示する時間 (us) と画像ファイル、その中の切り出し範囲 ("x,y,w,h")
 */
public class STRThumbnailCue {
    public final long startTime;
    public final long endTime;
    public final String fileName;
    public final String crwhi;

    private STRThumbnailCue(Builder builder) {
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.fileName = builder.fileName;
        this.crwhi = builder.crwhi;
    }

    public static class Builder {
        long startTime;
        long endTime;
        String fileName;
        String crwhi;

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setCrwhi(String crwhi) {
            this.crwhi = crwhi;
            return this;
        }

        /**
         * Each call makes a new cue from the builder's current values.
         */
        public STRThumbnailCue build() {
            return new STRThumbnailCue(this);
        }
    }
}
