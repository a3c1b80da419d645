/*
 * Circular ease-out curve: sqrt(1 − (t − 1)²) rises quickly and flattens toward 1, so 0.5 maps to
 * about 0.87.
 */
package jp.obnovio.android.ui.view;

import android.animation.TimeInterpolator;

public class OutCircInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) Math.sqrt(1.0 - Math.pow(input - 1.0f, 2.0));
    }
}
