package jp.obnovio.android.interfaces;

import android.view.KeyEvent;
import android.view.View;

/**
 * A fragment that sees key events before its activity does.
 */
public interface FragmentKeyDispatcher {
    /**
     * @return true when the fragment has used the event
     */
    boolean dispatchKeyEvent(KeyEvent event);

    /**
     * @return the view that the dispatcher's keys act on
     */
    default View getRootView() {
        return null;
    }
}
