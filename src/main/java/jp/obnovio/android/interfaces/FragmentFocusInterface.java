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

    /**
     * @return the view that had focus when focus last left the fragment, or null
     */
    default View getFocusedView() {
        return null;
    }

    /** Called when the fragment's screen is shown. */
    default void onFragmentShown() {
    }

    /** Called when the fragment's screen is shown. */
    default void onScreenShown() {
    }

    /** Called once the fragment's views are laid out. */
    default void onViewReady() {
    }

    /** Called when the fragment is to take focus. */
    default void onFragmentFocus() {
    }

    /** Called when focus moves back into the fragment. */
    default void onFocusChanged() {
    }

    /** Called when the user returns to the fragment. */
    default void onTransitionBack() {
    }

    /** Loads the fragment's canvas of rows again. */
    default void refreshCanvas() {
    }

    /** Gives focus to the fragment's default view. */
    default void requestDefaultFocus() {
    }
}
