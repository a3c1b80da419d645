/*
 * Supplies the current point balance that the purchase limit check adds to.
 */
package jp.obnovio.android.feature.point;

public interface UserPointProvider {
    int getPoint();
}
