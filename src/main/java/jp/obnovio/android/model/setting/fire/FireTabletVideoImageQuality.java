/*
 * Lists six video quality choices, each with a stored index, a MovieQualityType, a Rendition and a
 * getHourPer1GB string. Both valueOf overloads scan values() in declaration order and fall back to
 * AUTO on no match. Because AUTO is declared third, the default sits between HIGH and LOW in index
 * order. Indices equal declaration order, 0 to 5.
 */
package jp.obnovio.android.model.setting.fire;

import androidx.annotation.NonNull;

import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.model.setting.ImageQualityVideo;
import jp.obnovio.android.model.setting.Rendition;

public enum FireTabletVideoImageQuality implements ImageQualityVideo {
    HIGHEST(0, MovieQualityType.HIGHEST) {
        @Override
        public String getHourPer1GB() {
            // Returned as a ready-made decimal string, not a number. Values rise from "0.5" here
            // to "11.5" for SAVING, while the Rendition numbers fall.
            return "0.5";
        }

        @Override
        public Rendition getRendition() {
            // HIGHEST and SAVING pass Integer.MAX_VALUE for the last two arguments. The middle
            // four pass 1280/720, 960/540 and 640/360, and LOW and LOWEST share 640/360.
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
            // 3700000 is one below HIGHEST's 3700001. Each constant's first value sits one below
            // the second value of the constant above it, ending at SAVING's 250000/0.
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
        // Every choice, including HIGHEST, gets LOW's Rendition (1600000, 850001, 640, 360) for
        // the mini player.
        return LOW.getRendition();
    }

    @Override
    public MovieQualityType getQualityType() {
        return type;
    }

    FireTabletVideoImageQuality(int index, MovieQualityType type) {
        this.index = index;
        this.type = type;
    }

    @NonNull
    public static ImageQuality valueOf(int index) {
        for (FireTabletVideoImageQuality value : values()) {
            if (value.index == index) {
                return value;
            }
        }
        return getDefault();
    }

    @NonNull
    public static ImageQuality valueOf(@NonNull MovieQualityType qualityType) {
        for (FireTabletVideoImageQuality value : values()) {
            if (value.type == qualityType) {
                return value;
            }
        }
        return getDefault();
    }
}
