/*
 * Maps six phone video-viewing tiers to bitrate bounds, a size limit and an hours-per-gigabyte
 * string, with the same tier set as PhoneVideoImageQuality. Ceilings are lower for HIGHEST through
 * LOWEST and the hours are higher; for example, HIGHEST caps at 4900000 instead of 6100000 and
 * reports 0.6 hours instead of 0.5. getRendition builds a new object on each call. The two valueOf
 * overloads scan the constants and fall back to AUTO, so they never return null.
 */
package jp.obnovio.android.model.setting.android;

import androidx.annotation.NonNull;

import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.model.setting.ImageQualityVideo;
import jp.obnovio.android.model.setting.Rendition;

/**
 * Phone用動画配信画質vp9（動画視聴）の画質選択をする
 */
public enum PhoneVideoImageQualityVp9 implements ImageQualityVideo {
    HIGHEST(0, MovieQualityType.HIGHEST) {
        @Override
        public String getHourPer1GB() {
            // Text, not a number; the hours rise from 0.6 here to 11.5 for SAVING.
            return "0.6";
        }

        @Override
        public Rendition getRendition() {
            // The floor of 2980001 is one above HIGH's ceiling of 2980000; both size bounds are
            // Integer.MAX_VALUE.
            return new Rendition(4900000, 2980001, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    },
    HIGH(1, MovieQualityType.HIGH) {
        @Override
        public String getHourPer1GB() {
            return "1.0";
        }

        @Override
        public Rendition getRendition() {
            // The floor of 1780001 is one above AUTO's ceiling of 1780000.
            return new Rendition(2980000, 1780001, 1280, 720);
        }
    },
    AUTO(2, MovieQualityType.AUTO) {
        @Override
        public String getHourPer1GB() {
            return "1.5";
        }

        @Override
        public Rendition getRendition() {
            // The floor of 1180001 is one above LOW's ceiling of 1180000.
            return new Rendition(1780000, 1180001, 960, 540);
        }
    },
    LOW(3, MovieQualityType.LOW) {
        @Override
        public String getHourPer1GB() {
            return "2.2";
        }

        @Override
        public Rendition getRendition() {
            // 640x360, from 700001 to 1180000.
            return new Rendition(1180000, 700001, 640, 360);
        }
    },
    LOWEST(4, MovieQualityType.LOWEST) {
        @Override
        public String getHourPer1GB() {
            return "3.2";
        }

        @Override
        public Rendition getRendition() {
            // The ceiling is 550000 and the floor is 250001, one above SAVING's ceiling of 250000.
            return new Rendition(550000, 250001, 640, 360);
        }
    },
    SAVING(5, MovieQualityType.SAVING) {
        @Override
        public String getHourPer1GB() {
            return "11.5";
        }

        @Override
        public Rendition getRendition() {
            // Same bottom tier as PhoneVideoImageQuality: floor 0, ceiling 250000, and
            // Integer.MAX_VALUE size bounds.
            return new Rendition(250000, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    };

    /**
     * Fixed per constant and matched by valueOf(int), so it must stay unique within this enum.
     */
    private final int index;
    private final MovieQualityType type;

    private static ImageQuality getDefault() {
        return AUTO;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public Rendition getMiniPlayerRendition() {
        // Every tier returns LOW's rendition here: 640x360, from 700001 to 1180000.
        return LOW.getRendition();
    }
    @Override
    public MovieQualityType getQualityType() {
        return type;
    }

    PhoneVideoImageQualityVp9(int index, MovieQualityType type) {
        this.index = index;
        this.type = type;
    }

    @NonNull
    public static ImageQuality valueOf(int index) {
        // Only 0 to 5 match; for example, index 6 yields AUTO.
        for (PhoneVideoImageQualityVp9 imageQuality : values()) {
            if (imageQuality.getIndex() == index) {
                return imageQuality;
            }
        }
        return getDefault();
    }

    @NonNull
    public static ImageQuality valueOf(@NonNull MovieQualityType type) {
        // MIDDLE has no constant in this enum, so valueOf(MIDDLE) returns AUTO.
        for (PhoneVideoImageQualityVp9 imageQuality : values()) {
            if (imageQuality.getQualityType() == type) {
                return imageQuality;
            }
        }
        return getDefault();
    }
}
