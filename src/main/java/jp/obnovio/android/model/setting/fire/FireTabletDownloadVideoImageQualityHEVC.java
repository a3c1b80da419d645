/*
 * Defines three download quality levels with fixed getCapacityPer1Hour strings and Renditions, and
 * maps an int index or MovieQualityType back to a level, falling back to LOW when none matches.
 * The constructor stores index and type, and each constant's body gives its own values. The first
 * two Rendition arguments step from 2000000 down to LOW's 0, each level starting one below where
 * the level above stops.
 */
package jp.obnovio.android.model.setting.fire;

import androidx.annotation.NonNull;

import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.model.setting.ImageQualityDownload;
import jp.obnovio.android.model.setting.Rendition;

/**
 * HIGHより上の品質は存在しない。
 */
public enum FireTabletDownloadVideoImageQualityHEVC implements ImageQualityDownload {
    HIGH(0, MovieQualityType.HIGH) {
        @Override
        public String getCapacityPer1Hour() {
            return "0.89";
        }

        @Override
        public Rendition getRendition() {
            // The second argument 1500001 is one above AUTO's first argument.
            return new Rendition(2000000, 1500001, 1280, 720);
        }
    },
    /**
     * AUTO's second argument, 1000001, is one above LOW's first argument, 1000000.
     */
    AUTO(1, MovieQualityType.AUTO) {
        @Override
        public String getCapacityPer1Hour() {
            return "0.56";
        }

        @Override
        public Rendition getRendition() {
            return new Rendition(1500000, 1000001, 960, 540);
        }
    },
    LOW(2, MovieQualityType.LOW) {
        @Override
        public String getCapacityPer1Hour() {
            return "0.41";
        }

        // The second argument 0 closes the sequence at the lowest level.
        @Override
        public Rendition getRendition() {
            return new Rendition(1000000, 0, 640, 360);
        }
    };

    private static ImageQuality getDefault() {
        return FireTabletDownloadVideoImageQualityHEVC.LOW;
    }

    /**
     * This is set by the constructor and matched by valueOf(int). It runs 0 to 2 and is separate
     * from ordinal().
     */
    private final int index;
    private final MovieQualityType type;

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * Every constant returns LOW's Rendition (1000000, 0, 640, 360), newly built per call.
     */
    @Override
    public Rendition getMiniPlayerRendition() {
        return FireTabletDownloadVideoImageQualityHEVC.LOW.getRendition();
    }

    @Override
    public MovieQualityType getQualityType() {
        return type;
    }

    FireTabletDownloadVideoImageQualityHEVC(int index, MovieQualityType type) {
        this.index = index;
        this.type = type;
    }

    /**
     * Any index outside 0 to 2, for example -1, returns LOW.
     */
    @NonNull
    public static ImageQuality valueOf(int index) {
        for (FireTabletDownloadVideoImageQualityHEVC value : values()) {
            if (value.index == index) {
                return value;
            }
        }
        return getDefault();
    }

    /**
     * No constant here uses HIGHEST, so valueOf(MovieQualityType.HIGHEST) returns LOW, and so does
     * null.
     */
    @NonNull
    public static ImageQuality valueOf(@NonNull MovieQualityType qualityType) {

        for (FireTabletDownloadVideoImageQualityHEVC value : values()) {
            if (value.type == qualityType) {
                return value;
            }
        }
        return getDefault();
    }
}
