/*
 * Defines five realtime quality levels that carry only a Rendition, and maps an int index or
 * MovieQualityType back to a level, falling back to AUTO. The constructor stores index and type,
 * which the getters and both valueOf scans read. AUTO is declared first, with index 0.
 */
package jp.obnovio.android.model.setting.fire;

import androidx.annotation.NonNull;

import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.model.setting.ImageQualityRealtime;
import jp.obnovio.android.model.setting.Rendition;

public enum FirePhoneRealtimeImageQuality implements ImageQualityRealtime {
    /**
     * AUTO and HIGH pass identical arguments, so their Renditions hold the same values. Their
     * second argument, 1800001, is one above MIDDLE's first.
     */
    AUTO(0, MovieQualityType.AUTO) {
        @Override
        public Rendition getRendition() {
            return new Rendition(Integer.MAX_VALUE, 1800001, 0, 0);
        }
    },
    HIGH(1, MovieQualityType.HIGH) {
        @Override
        public Rendition getRendition() {
            return new Rendition(Integer.MAX_VALUE, 1800001, 0, 0);
        }
    },
    MIDDLE(2, MovieQualityType.MIDDLE) {
        @Override
        public Rendition getRendition() {
            return new Rendition(1800000, 900001, 0, 0);
        }
    },
    /**
     * LOW's second argument, 300001, is one above SAVING's first, 300000, just as MIDDLE's 900001
     * sits one above LOW's first.
     */
    LOW(3, MovieQualityType.LOW) {
        @Override
        public Rendition getRendition() {
            return new Rendition(900000, 300001, 0, 0);
        }
    },
    /**
     * SAVING alone passes Integer.MAX_VALUE for the last two arguments, where the other levels
     * pass 0.
     */
    SAVING(4, MovieQualityType.SAVING) {
        @Override
        public Rendition getRendition() {
            return new Rendition(300000, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    };

    private static ImageQuality getDefault() {
        return FirePhoneRealtimeImageQuality.AUTO;
    }

    private final int index;
    private final MovieQualityType type;

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * Any constant returns LOW's Rendition (900000, 300001, 0, 0), created anew each call.
     */
    @Override
    public Rendition getMiniPlayerRendition() {
        return FirePhoneRealtimeImageQuality.LOW.getRendition();
    }

    @Override
    public MovieQualityType getQualityType() {
        return type;
    }

    FirePhoneRealtimeImageQuality(int index, MovieQualityType type) {
        this.index = index;
        this.type = type;
    }

    @NonNull
    public static ImageQuality valueOf(int index) {
        for (FirePhoneRealtimeImageQuality value : values()) {
            if (value.index == index) {
                return value;
            }
        }
        return getDefault();
    }

    /**
     * HIGHEST, LOWEST or null match no constant here and return AUTO.
     */
    @NonNull
    public static ImageQuality valueOf(@NonNull MovieQualityType qualityType) {

        for (FirePhoneRealtimeImageQuality value : values()) {
            if (value.type == qualityType) {
                return value;
            }
        }
        return getDefault();
    }
}
