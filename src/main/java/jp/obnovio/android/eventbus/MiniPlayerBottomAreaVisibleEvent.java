/*
 * Carries one boolean that the constructor fixes and getVisible reads; there is no setter.
 */
package jp.obnovio.android.eventbus;

/**
 * ミニプレイヤーの表示領域拡大を通知
 */
public class MiniPlayerBottomAreaVisibleEvent {

    private final boolean visible;

    public MiniPlayerBottomAreaVisibleEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return this.visible;
    }
}
