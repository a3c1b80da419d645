/*
 * Carries a navigation drawer state, CLOSE (0) or OPEN (1), in a public mutable field; the
 * constructor stores any int without checking it.
 */
package jp.obnovio.android.eventbus;

public class NavigationDrawerEvent {

    public static final int CLOSE = 0;

    public static final int OPEN = 1;

    public int state;

    public NavigationDrawerEvent(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "NavigationDrawerEvent{" +
                "state=" + state +
                '}';
    }

}
