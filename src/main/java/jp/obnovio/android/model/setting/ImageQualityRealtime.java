/*
 * Marker for real-time viewing tiers; adds nothing to the base contract.
 */
package jp.obnovio.android.model.setting;

public interface ImageQualityRealtime extends ImageQuality {
}
