/*
 * Base menu entry type whose only state is a focusability flag fixed at construction.
 */
package jp.obnovio.android.feature.mainmenu.item.common;

public abstract class MainMenuItem {
    /** フォーカス可否 */
    public final boolean focusable;

    public MainMenuItem(boolean focusable) {
        this.focusable = focusable;
    }
}
