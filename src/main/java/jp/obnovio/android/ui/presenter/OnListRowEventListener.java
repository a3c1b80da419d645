/*
 * Callback for a row event at an index with two flags.
 */
package jp.obnovio.android.ui.presenter;

public interface OnListRowEventListener {
    void onRowEvent(int index, boolean diff, boolean isMine);
}
