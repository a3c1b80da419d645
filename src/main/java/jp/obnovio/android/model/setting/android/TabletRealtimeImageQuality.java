/*
 * Maps five tablet real-time viewing tiers to bitrate bounds, returning the same numbers as
 * PhoneRealtimeImageQuality constant by constant. All but SAVING pass 0 for width and height. From
 * HIGH downward, each floor sits one above the next tier's ceiling, so those ranges stack without
 * overlapping. The two valueOf overloads scan the constants and fall back to AUTO, so they never
 * return null.
 */
package jp.obnovio.android.model.setting.android;

import androidx.annotation.NonNull;

import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.model.setting.ImageQualityRealtime;
import jp.obnovio.android.model.setting.Rendition;

/**
 * Tablet用動画配信画質（リアルタイム視聴）の画質選択をする
 */
public enum TabletRealtimeImageQuality implements ImageQualityRealtime {
    AUTO(0, MovieQualityType.AUTO) {
        @Override
        public Rendition getRendition() {
            // Same bounds as HIGH: at least 1800001, with a ceiling of Integer.MAX_VALUE, so AUTO
            // and HIGH request the same range.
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
            // Runs from 900001 to 1800000, just below HIGH's floor of 1800001.
            return new Rendition(1800000, 900001, 0, 0);
        }
    },
    LOW(3, MovieQualityType.LOW) {
        @Override
        public Rendition getRendition() {
            // Runs from 300001 to 900000, just below MIDDLE's floor.
            return new Rendition(900000, 300001, 0, 0);
        }
    },
    SAVING(4, MovieQualityType.SAVING) {
        @Override
        public Rendition getRendition() {
            // The only tier here that passes Integer.MAX_VALUE for size; its range runs from 0 up
            // to 300000.
            return new Rendition(300000, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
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
        // Every tier returns LOW's range here, 300001 to 900000.
        return LOW.getRendition();
    }

    @Override
    public MovieQualityType getQualityType() {
        return type;
    }

    TabletRealtimeImageQuality(int index, MovieQualityType type) {
        this.index = index;
        this.type = type;
    }

    @NonNull
    public static ImageQuality valueOf(int index) {
        // Index 0 is AUTO, which is also the fallback, so 0 and an unknown index such as 9 give
        // the same result.
        for (TabletRealtimeImageQuality imageQuality : values()) {
            if (imageQuality.getIndex() == index) {
                return imageQuality;
            }
        }
        return getDefault();
    }

    @NonNull
    public static ImageQuality valueOf(@NonNull MovieQualityType type) {
        // Types with no constant here, such as HIGHEST or LOWEST, fall through to AUTO.
        for (TabletRealtimeImageQuality imageQuality : values()) {
            if (imageQuality.getQualityType() == type) {
                return imageQuality;
            }
        }
        return getDefault();
    }
}
