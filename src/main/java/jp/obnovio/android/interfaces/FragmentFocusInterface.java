package jp.obnovio.android.interfaces;

import android.view.View;

/**
 * A content fragment that takes focus from the main menu.
 */
public interface FragmentFocusInterface {
    /**
     * @return the view that takes focus when it leaves the main menu, or null to leave the
     * choice to the system
     */
    default View getFirstFocusView() {
        return null;
    }

    /**
     * Called when the main menu starts to open.
     */
    default void onMainMenuOpened() {
    }
}
