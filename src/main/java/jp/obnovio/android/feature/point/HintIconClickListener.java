/*
 * Callback for a hint-icon tap; PointManagementViewModel implements it by emitting ShowHint.
 */
package jp.obnovio.android.feature.point;

public interface HintIconClickListener {
    void onHintIconClick();
}
