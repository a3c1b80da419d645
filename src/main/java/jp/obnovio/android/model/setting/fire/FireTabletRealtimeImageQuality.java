/*
 * Maps each realtime quality choice to a stored integer index, a MovieQualityType and a Rendition,
 * and finds a choice from either key. Both valueOf overloads scan values() in declaration order
 * and fall back to AUTO when nothing matches, so they never return null. Each constant builds its
 * own Rendition in a per-constant body. Index and type come from the shared constructor.
 */
package jp.obnovio.android.model.setting.fire;

import androidx.annotation.NonNull;

import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.model.setting.ImageQualityRealtime;
import jp.obnovio.android.model.setting.Rendition;

public enum FireTabletRealtimeImageQuality implements ImageQualityRealtime {
    /**
     * AUTO returns the same four Rendition values as HIGH and differs from it only in index and
     * type.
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
            // 1800000 is one below HIGH's 1800001, so neighbouring constants cover touching ranges
            // with no gap. LOW (900000, 300001) and SAVING (300000, 0) continue the chain down to
            // zero.
            return new Rendition(1800000, 900001, 0, 0);
        }
    },
    LOW(3, MovieQualityType.LOW) {
        @Override
        public Rendition getRendition() {
            return new Rendition(900000, 300001, 0, 0);
        }
    },
    SAVING(4, MovieQualityType.SAVING) {
        @Override
        public Rendition getRendition() {
            // SAVING is the only realtime constant that passes Integer.MAX_VALUE for the last two
            // arguments; all the others pass 0.
            return new Rendition(300000, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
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
        // The receiver constant is ignored: every choice returns a new copy of LOW's Rendition.
        return LOW.getRendition();
    }

    @Override
    public MovieQualityType getQualityType() {
        return type;
    }

    FireTabletRealtimeImageQuality(int index, MovieQualityType type) {
        this.index = index;
        this.type = type;
    }

    @NonNull
    public static ImageQuality valueOf(int index) {
        for (FireTabletRealtimeImageQuality value : values()) {
            if (value.index == index) {
                return value;
            }
        }
        return getDefault();
    }

    @NonNull
    public static ImageQuality valueOf(@NonNull MovieQualityType qualityType) {
        for (FireTabletRealtimeImageQuality value : values()) {
            if (value.type == qualityType) {
                return value;
            }
        }
        return getDefault();
    }
}
