/*
 * Immutable event telling whether a player seek was made by the user.
 */
package jp.obnovio.android.model;

public class PlayerSeekEvent {
    private final boolean userSeek;

    public PlayerSeekEvent(boolean userSeek) {
        this.userSeek = userSeek;
    }

    public boolean getUserSeek() {
        return userSeek;
    }
}
