/*
 * Immutable float playback rate, fixed at construction with no range check.
 */
package jp.obnovio.android.eventbus;

public class PlaybackRateChangeEvent {

    private final float rate;

    public PlaybackRateChangeEvent(float rate) {
        this.rate = rate;
    }

    public float getRate() {
        return this.rate;
    }
}
