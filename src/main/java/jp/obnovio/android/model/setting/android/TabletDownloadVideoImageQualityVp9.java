/*
 * Maps three tablet download tiers to a rendition and an hourly size string. Each constant returns
 * the same numbers as its counterpart in PhoneDownloadVideoImageQualityVp9, but as a separate
 * type. The two valueOf overloads scan the constants and fall back to LOW, so they never return
 * null.
 */
package jp.obnovio.android.model.setting.android;

import androidx.annotation.NonNull;

import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.model.setting.ImageQualityDownload;
import jp.obnovio.android.model.setting.Rendition;

/**
 * Tablet用動画配信画質vp9（ダウンロード用）の画質選択をする
 */
public enum TabletDownloadVideoImageQualityVp9 implements ImageQualityDownload {
    HIGH(0, MovieQualityType.HIGH) {
        @Override
        public String getCapacityPer1Hour() {
            // Text with two decimals; the hourly size shrinks from 0.99 here to 0.45 for LOW.
            return "0.99";
        }

        @Override
        public Rendition getRendition() {
            // The floor of 1500001 is one above AUTO's ceiling of 1500000, so the ranges meet
            // without overlapping.
            return new Rendition(2000000, 1500001, 1280, 720);
        }
    },
    AUTO(1, MovieQualityType.AUTO) {
        @Override
        public String getCapacityPer1Hour() {
            return "0.63";
        }

        @Override
        public Rendition getRendition() {
            // The floor of 1000001 is one above LOW's ceiling of 1000000.
            return new Rendition(1500000, 1000001, 960, 540);
        }
    },
    LOW(2, MovieQualityType.LOW) {
        @Override
        public String getCapacityPer1Hour() {
            return "0.45";
        }

        @Override
        public Rendition getRendition() {
            // With a floor of 0, this bottom tier covers every bitrate up to 1000000.
            return new Rendition(1000000, 0, 640, 360);
        }
    };

    /**
     * Fixed per constant and matched by valueOf(int), so changing a value changes which tier that
     * number selects.
     */
    private final int index;
    private final MovieQualityType type;

    /**
     * The fallback for both valueOf overloads is the lowest tier.
     */
    private static ImageQuality getDefault() {
        return LOW;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public Rendition getMiniPlayerRendition() {
        // Every tier returns LOW's rendition here: 640x360, from 0 to 1000000.
        return LOW.getRendition();
    }

    @Override
    public MovieQualityType getQualityType() {
        return type;
    }

    TabletDownloadVideoImageQualityVp9(int index, MovieQualityType type) {
        this.index = index;
        this.type = type;
    }

    @NonNull
    public static ImageQuality valueOf(int index) {
        // Only 0 to 2 match; for example, index 5 yields LOW.
        for (TabletDownloadVideoImageQualityVp9 imageQuality : values()) {
            if (imageQuality.getIndex() == index) {
                return imageQuality;
            }
        }
        return getDefault();
    }

    @NonNull
    public static ImageQuality valueOf(@NonNull MovieQualityType type) {
        // Types with no constant here, such as HIGHEST or SAVING, fall through to LOW.
        for (TabletDownloadVideoImageQualityVp9 imageQuality : values()) {
            if (imageQuality.getQualityType() == type) {
                return imageQuality;
            }
        }
        return getDefault();
    }
}
