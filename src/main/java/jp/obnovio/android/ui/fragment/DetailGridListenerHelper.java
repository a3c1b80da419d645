/*
 * Accepts a listener and an item and returns without using either.
 */
package jp.obnovio.android.ui.fragment;

public abstract class DetailGridListenerHelper {
    public static void notifyListener(DetailGridFragment.DetailGridFragmentListener listener, Object item) {
        // 何もしない
    }
}
