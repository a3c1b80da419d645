/*
 * Maps six phone video-viewing tiers to bitrate bounds, a size limit and an hours-per-gigabyte
 * string. Each floor sits one above the next lower tier's ceiling; for example, HIGH starts at
 * 2200001 where AUTO ends at 2200000, so a bitrate falls into at most one tier. getRendition
 * builds a new object on each call. The two valueOf overloads scan the constants and fall back to
 * AUTO, so they never return null.
 */
package jp.obnovio.android.model.setting.android;

import androidx.annotation.NonNull;

import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.model.setting.ImageQualityVideo;
import jp.obnovio.android.model.setting.Rendition;

/**
 * Phone用動画配信画質（動画視聴）の画質選択をする
 */
public enum PhoneVideoImageQuality implements ImageQualityVideo {
    HIGHEST(0, MovieQualityType.HIGHEST) {
        @Override
        public String getHourPer1GB() {
            // Text, not a number; the hours rise as quality drops, from 0.5 here to 11.5 for
            // SAVING.
            return "0.5";
        }

        @Override
        public Rendition getRendition() {
            // Both size bounds are Integer.MAX_VALUE, unlike HIGH's 1280x720; the range runs from
            // 3700001 to 6100000.
            return new Rendition(6100000, 3700001, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    },
    HIGH(1, MovieQualityType.HIGH) {
        @Override
        public String getHourPer1GB() {
            return "0.8";
        }

        @Override
        public Rendition getRendition() {
            return new Rendition(3700000, 2200001, 1280, 720);
        }
    },
    AUTO(2, MovieQualityType.AUTO) {
        @Override
        public String getHourPer1GB() {
            return "1.3";
        }

        @Override
        public Rendition getRendition() {
            // The default tier: 960x540, from 1600001 to 2200000.
            return new Rendition(2200000, 1600001, 960, 540);
        }
    },
    LOW(3, MovieQualityType.LOW) {
        @Override
        public String getHourPer1GB() {
            return "1.8";
        }

        @Override
        public Rendition getRendition() {
            return new Rendition(1600000, 850001, 640, 360);
        }
    },
    LOWEST(4, MovieQualityType.LOWEST) {
        @Override
        public String getHourPer1GB() {
            return "2.8";
        }

        @Override
        public Rendition getRendition() {
            // Same 640x360 as LOW; only the range changes, to 250001 through 850000.
            return new Rendition(850000, 250001, 640, 360);
        }
    },
    SAVING(5, MovieQualityType.SAVING) {
        @Override
        public String getHourPer1GB() {
            return "11.5";
        }

        @Override
        public Rendition getRendition() {
            // A floor of 0 makes this the bottom range, and both size bounds are
            // Integer.MAX_VALUE.
            return new Rendition(250000, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    };

    /**
     * Fixed per constant and matched by valueOf(int), so reordering the constants keeps each
     * number pointing at the same tier.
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
        // Every tier returns LOW's rendition here: 640x360, from 850001 to 1600000.
        return LOW.getRendition();
    }
    @Override
    public MovieQualityType getQualityType() {
        return type;
    }

    PhoneVideoImageQuality(int index, MovieQualityType type) {
        this.index = index;
        this.type = type;
    }

    @NonNull
    public static ImageQuality valueOf(int index) {
        // Only 0 to 5 match; for example, index 6 yields AUTO.
        for (PhoneVideoImageQuality imageQuality : values()) {
            if (imageQuality.getIndex() == index) {
                return imageQuality;
            }
        }
        return getDefault();
    }

    @NonNull
    public static ImageQuality valueOf(@NonNull MovieQualityType type) {
        // MIDDLE has no constant in this enum, so valueOf(MIDDLE) returns AUTO.
        for (PhoneVideoImageQuality imageQuality : values()) {
            if (imageQuality.getQualityType() == type) {
                return imageQuality;
            }
        }
        return getDefault();
    }
}
