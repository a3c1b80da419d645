/*
 * Carries one active user ID that is fixed at construction and exposed only through toString, for
 * example ActiveUserIdUpdateEvent{activeUserId=3}.
 */
package jp.obnovio.android.event;

public class ActiveUserIdUpdateEvent {

    private final int activeUserId;

    public ActiveUserIdUpdateEvent(int activeUserId) {
        this.activeUserId = activeUserId;
    }

    @Override
    public String toString() {
        return "ActiveUserIdUpdateEvent{" +
            "activeUserId=" + activeUserId +
            '}';
    }
}
