/*
 * Carries one int state code in a public, writable field.
 */
package jp.obnovio.android.eventbus;

public class PlayerLayerStateChangeEvent {

    //ミニコントローラーの表示・非表示などの状態
    public int state;


    public PlayerLayerStateChangeEvent(int newState) {
        this.state =  newState;
    }

    @Override
    public String toString() {
        // Prints the field under the label newState rather than state.
        return "PlayerLayerStateChangeEvent{" +
                "newState=" + state +
                '}';
    }
}
