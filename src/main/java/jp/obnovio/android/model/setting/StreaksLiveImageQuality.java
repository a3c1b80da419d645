/*
 * Maps six StreaksLive quality tiers to a bitrate ceiling, a frame size and an hours-per-gigabyte
 * string. getRendition builds a new Rendition on every call, so a caller that edits its public
 * fields affects no other caller. The two valueOf overloads scan the constants and fall back to
 * AUTO, so they never return null.
 */
package jp.obnovio.android.model.setting;

import androidx.annotation.NonNull;

import jp.obnovio.android.enums.MovieQualityType;

/**
 * StreaksLive配信動画の画質選択をする
 */
public enum StreaksLiveImageQuality implements ImageQualityVideo {
    HIGHEST(0, MovieQualityType.HIGHEST) {
        @Override
        public String getHourPer1GB() {
            // Text, not a number; the hours rise as quality drops, from 0.5 here to 11.5 for
            // SAVING.
            return "0.5";
        }

        @Override
        public Rendition getRendition() {
            // Every tier in this enum passes a minimum bitrate of 0, so only the ceiling and size
            // tell them apart; this one is 1920x1080 with a ceiling of 6100000.
            return new Rendition(6100000, 0, 1920, 1080);
        }
    },
    HIGH(1, MovieQualityType.HIGH) {
        @Override
        public String getHourPer1GB() {
            return "0.8";
        }

        @Override
        public Rendition getRendition() {
            return new Rendition(2400000, 0, 1280, 720);
        }
    },
    AUTO(2, MovieQualityType.AUTO) {
        @Override
        public String getHourPer1GB() {
            return "1.3";
        }

        @Override
        public Rendition getRendition() {
            return new Rendition(1400000, 0, 960, 540);
        }
    },
    LOW(3, MovieQualityType.LOW) {
        @Override
        public String getHourPer1GB() {
            return "1.8";
        }

        @Override
        public Rendition getRendition() {
            return new Rendition(800000, 0, 640, 360);
        }
    },
    LOWEST(4, MovieQualityType.LOWEST) {
        @Override
        public String getHourPer1GB() {
            return "2.8";
        }

        @Override
        public Rendition getRendition() {
            // Same 640x360 size as LOW; only the ceiling drops, from 800000 to 400000.
            return new Rendition(400000, 0, 640, 360);
        }
    },
    SAVING(5, MovieQualityType.SAVING) {
        @Override
        public String getHourPer1GB() {
            return "11.5";
        }

        @Override
        public Rendition getRendition() {
            // Unlike the other tiers, both size bounds are Integer.MAX_VALUE; the ceiling is
            // 250000.
            return new Rendition(250000, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    };

    /**
     * Set explicitly rather than taken from ordinal(), so reordering the constants does not change
     * which constant a given number matches in valueOf(int).
     */
    private final int index;
    private final MovieQualityType type;

    /**
     * The fallback for both valueOf overloads.
     */
    private static ImageQuality getDefault() {
        return AUTO;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public Rendition getMiniPlayerRendition() {
        // Every constant returns LOW's rendition here (640x360, ceiling 800000), whatever the
        // receiver is.
        return LOW.getRendition();
    }

    @Override
    public MovieQualityType getQualityType() {
        return type;
    }

    StreaksLiveImageQuality(int index, MovieQualityType type) {
        this.index = index;
        this.type = type;
    }

    @NonNull
    public static ImageQuality valueOf(int index) {
        // Linear scan over a fresh copy of the constants; for example, 7 matches nothing and
        // yields AUTO.
        for (StreaksLiveImageQuality imageQuality : values()) {
            if (imageQuality.getIndex() == index) {
                return imageQuality;
            }
        }
        return getDefault();
    }

    @NonNull
    public static ImageQuality valueOf(@NonNull MovieQualityType type) {
        // Compared with ==; a type with no constant here, such as MIDDLE, matches nothing and
        // yields AUTO.
        for (StreaksLiveImageQuality imageQuality : values()) {
            if (imageQuality.getQualityType() == type) {
                return imageQuality;
            }
        }
        return getDefault();
    }
}
