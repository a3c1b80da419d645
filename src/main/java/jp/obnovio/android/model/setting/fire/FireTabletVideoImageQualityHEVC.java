/*
 * Has the same six choices, indices, types and AUTO fallback as FireTabletVideoImageQuality, with
 * different Rendition numbers and getHourPer1GB strings. An index stored for either video enum
 * therefore maps to the same MovieQualityType in both. Every upper Rendition value here is lower
 * than its counterpart, and every hours string is larger, except SAVING, which is identical in
 * both.
 */
package jp.obnovio.android.model.setting.fire;

import androidx.annotation.NonNull;

import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.model.setting.ImageQualityVideo;
import jp.obnovio.android.model.setting.Rendition;

public enum FireTabletVideoImageQualityHEVC implements ImageQualityVideo {
    HIGHEST(0, MovieQualityType.HIGHEST) {
        @Override
        public String getHourPer1GB() {
            // "0.6" compares with "0.5" for the same HIGHEST entry in FireTabletVideoImageQuality.
            return "0.6";
        }

        @Override
        public Rendition getRendition() {
            // 4900000 is the top value here, against 6100000 in the other video enum. Each
            // following constant's first value is again one below the second value above it:
            // 2980000 after 2980001, 1780000 after 1780001.
            return new Rendition(4900000, 2980001, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    },
    HIGH(1, MovieQualityType.HIGH) {
        @Override
        public String getHourPer1GB() {
            return "1.1";
        }

        @Override
        public Rendition getRendition() {
            // The last two arguments match those in the other video enum for the same constant.
            // Only the first two values differ.
            return new Rendition(2980000, 1780001, 1280, 720);
        }
    },
    AUTO(2, MovieQualityType.AUTO) {
        @Override
        public String getHourPer1GB() {
            return "1.7";
        }

        @Override
        public Rendition getRendition() {
            return new Rendition(1780000, 1180001, 960, 540);
        }
    },
    LOW(3, MovieQualityType.LOW) {
        @Override
        public String getHourPer1GB() {
            return "2.4";
        }

        @Override
        public Rendition getRendition() {
            return new Rendition(1180000, 500001, 640, 360);
        }
    },
    LOWEST(4, MovieQualityType.LOWEST) {
        @Override
        public String getHourPer1GB() {
            return "3.5";
        }

        @Override
        public Rendition getRendition() {
            return new Rendition(500000, 250001, 640, 360);
        }
    },
    SAVING(5, MovieQualityType.SAVING) {
        @Override
        public String getHourPer1GB() {
            return "11.5";
        }

        @Override
        public Rendition getRendition() {
            // SAVING repeats the other enum's values exactly: 250000, 0 and Integer.MAX_VALUE
            // twice, with "11.5" hours.
            return new Rendition(250000, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    };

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
        // Here LOW is (1180000, 500001, 640, 360), so the mini player uses lower values than in
        // the other video enum.
        return LOW.getRendition();
    }

    @Override
    public MovieQualityType getQualityType() {
        return type;
    }

    FireTabletVideoImageQualityHEVC(int index, MovieQualityType type) {
        this.index = index;
        this.type = type;
    }

    @NonNull
    public static ImageQuality valueOf(int index) {
        for (FireTabletVideoImageQualityHEVC value : values()) {
            if (value.index == index) {
                return value;
            }
        }
        return getDefault();
    }

    @NonNull
    public static ImageQuality valueOf(@NonNull MovieQualityType qualityType) {
        for (FireTabletVideoImageQualityHEVC value : values()) {
            if (value.type == qualityType) {
                return value;
            }
        }
        return getDefault();
    }
}
