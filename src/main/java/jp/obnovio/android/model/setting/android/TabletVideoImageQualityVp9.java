/*
 * Defines six video quality levels, each with a fixed getHourPer1GB string and a Rendition, and
 * maps an int index or a MovieQualityType back to a level. The constructor stores index and type,
 * and each constant's body gives its own values. Both valueOf scans go in declaration order and
 * fall back to AUTO on a miss, so neither returns null.
 */
package jp.obnovio.android.model.setting.android;

import androidx.annotation.NonNull;

import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.model.setting.ImageQualityVideo;
import jp.obnovio.android.model.setting.Rendition;

public enum TabletVideoImageQualityVp9 implements ImageQualityVideo {
    /**
     * HIGHEST's second argument 2980001 is one above HIGH's first, and HIGH's 1780001 is one above
     * AUTO's first. These adjacent pairs therefore meet without sharing a value.
     */
    HIGHEST(0, MovieQualityType.HIGHEST) {
        @Override
        public String getHourPer1GB() {
            return "0.6";
        }

        @Override
        public Rendition getRendition() {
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
            return new Rendition(550000, 250001, 640, 360);
        }
    },
    /**
     * SAVING alone passes 0 as its second argument. Its first argument, 250000, is one below
     * LOWEST's second.
     */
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

    private static ImageQuality getDefault() {
        return TabletVideoImageQualityVp9.AUTO;
    }

    /**
     * The constructor sets this, and valueOf(int) matches against it. It is stored separately from
     * ordinal(), so moving a constant keeps its number.
     */
    private final int index;
    private final MovieQualityType type;

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * Any constant returns LOW's Rendition (1180000, 700001, 640, 360), newly created on each
     * call.
     */
    @Override
    public Rendition getMiniPlayerRendition() {
        return TabletVideoImageQualityVp9.LOW.getRendition();
    }

    @Override
    public MovieQualityType getQualityType() {
        return type;
    }

    TabletVideoImageQualityVp9(int index, MovieQualityType type) {
        this.index = index;
        this.type = type;
    }

    /**
     * An unknown index, for example 6, gives AUTO rather than an exception.
     */
    @NonNull
    public static ImageQuality valueOf(int index) {
        for (TabletVideoImageQualityVp9 value : values()) {
            if (value.index == index) {
                return value;
            }
        }
        return getDefault();
    }

    /**
     * MovieQualityType.MIDDLE matches no constant here and gives AUTO. Null gives AUTO too,
     * because every stored type is a non-null constant.
     */
    @NonNull
    public static ImageQuality valueOf(@NonNull MovieQualityType qualityType) {

        for (TabletVideoImageQualityVp9 value : values()) {
            if (value.type == qualityType) {
                return value;
            }
        }
        return getDefault();
    }
}
