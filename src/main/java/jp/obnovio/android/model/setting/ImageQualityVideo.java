/*
 * Quality tier for video viewing that adds an hours-per-gigabyte value as text.
 */
package jp.obnovio.android.model.setting;

public interface ImageQualityVideo extends ImageQuality {
    /**
     * @return 1GBにおける再生時間
     */
    String getHourPer1GB();
}
