/*
 * Quality tier for downloads that adds an hourly size value as text.
 */
package jp.obnovio.android.model.setting;

public interface ImageQualityDownload extends ImageQuality {
    /**
     * @return 1時間分の動画容量
     */
    String getCapacityPer1Hour();
}
