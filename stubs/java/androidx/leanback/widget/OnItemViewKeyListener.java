/* Stand-in for the OnItemViewKeyListener that the app's leanback build had (leanback 1.0.0, the only version served, has none): a key event on a grid item. */
package androidx.leanback.widget;

import android.view.KeyEvent;

public interface OnItemViewKeyListener {
    /** Returns true when the key event was handled. */
    boolean onItemKey(Presenter.ViewHolder itemViewHolder, Object item, int keyCode, KeyEvent event);
}
