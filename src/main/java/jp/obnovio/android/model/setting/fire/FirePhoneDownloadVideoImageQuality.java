/*
 * Defines three download quality levels, each with a fixed getCapacityPer1Hour string and a
 * Rendition, and maps an int index or MovieQualityType back to a level. The constructor stores
 * index and type, and each constant's body supplies the per-level values. Both valueOf lookups
 * scan values() in order and fall back to LOW, not AUTO, when nothing matches.
 */
package jp.obnovio.android.model.setting.fire;

import androidx.annotation.NonNull;

import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.model.setting.ImageQualityDownload;
import jp.obnovio.android.model.setting.Rendition;

public enum FirePhoneDownloadVideoImageQuality implements ImageQualityDownload {
    /**
     * The capacity strings shrink from HIGH to LOW ("1.20", "0.75", "0.53"). Because they are
     * returned as text, the trailing zero in "1.20" is kept.
     */
    HIGH(0, MovieQualityType.HIGH) {
        @Override
        public String getCapacityPer1Hour() {
            return "1.20";
        }

        @Override
        public Rendition getRendition() {
            return new Rendition(3000000, 2000001, 1280, 720);
        }
    },
    /**
     * AUTO's second argument, 1200001, is one above LOW's first argument, 1200000.
     */
    AUTO(1, MovieQualityType.AUTO) {
        @Override
        public String getCapacityPer1Hour() {
            return "0.75";
        }

        @Override
        public Rendition getRendition() {
            return new Rendition(1600000, 1200001, 960, 540);
        }
    },
    LOW(2, MovieQualityType.LOW) {
        @Override
        public String getCapacityPer1Hour() {
            return "0.53";
        }

        @Override
        public Rendition getRendition() {
            return new Rendition(1200000, 850001, 640, 360);
        }
    };

    private static ImageQuality getDefault() {
        return FirePhoneDownloadVideoImageQuality.LOW;
    }

    private final int index;
    private final MovieQualityType type;

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * Any constant yields LOW's Rendition (1200000, 850001, 640, 360), built fresh per call.
     */
    @Override
    public Rendition getMiniPlayerRendition() {
        return FirePhoneDownloadVideoImageQuality.LOW.getRendition();
    }

    @Override
    public MovieQualityType getQualityType() {
        return type;
    }

    FirePhoneDownloadVideoImageQuality(int index, MovieQualityType type) {
        this.index = index;
        this.type = type;
    }

    /**
     * Indexes run 0 to 2; anything else, such as 3, returns LOW.
     */
    @NonNull
    public static ImageQuality valueOf(int index) {
        for (FirePhoneDownloadVideoImageQuality value : values()) {
            if (value.index == index) {
                return value;
            }
        }
        return getDefault();
    }

    /**
     * HIGHEST, LOWEST, MIDDLE or null match no constant here, so each returns LOW.
     */
    @NonNull
    public static ImageQuality valueOf(@NonNull MovieQualityType qualityType) {

        for (FirePhoneDownloadVideoImageQuality value : values()) {
            if (value.type == qualityType) {
                return value;
            }
        }
        return getDefault();
    }
}
