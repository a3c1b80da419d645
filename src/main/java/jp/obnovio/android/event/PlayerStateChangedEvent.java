/*
 * Carries a playing flag in a public, non-final field, so any receiver can change it.
 */
package jp.obnovio.android.event;

public class PlayerStateChangedEvent {

    public boolean playing;

    public PlayerStateChangedEvent(boolean playing) {
        this.playing = playing;
    }
}
