/*
 * Immutable holder of one boolean live flag, fixed at construction and read through getLive.
 */
package jp.obnovio.android.eventbus;

public class DvrLiveStateChangeEvent {
    private final boolean live;

    public DvrLiveStateChangeEvent(boolean live) {
        this.live = live;
    }

    public boolean getLive() {
        return this.live;
    }
}
