package jp.obnovio.android.interfaces;

import android.view.KeyEvent;

/**
 * A fragment that sees key events before its activity does.
 */
public interface FragmentKeyDispatcher {
    /**
     * @return true when the fragment has used the event
     */
    boolean dispatchKeyEvent(KeyEvent event);
}
