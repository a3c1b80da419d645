/*
 * Callbacks that a parent fragment implements to receive canvas selections, clicks, long clicks,
 * page changes and refresh requests from its CanvasFragmentBase children.
 */
package jp.obnovio.android.ui.fragment;

public interface CanvasListener {
    void onCanvasSelected(Object item);
    void onCanvasClick(Object item);
    void onCanvasPageChanged(int newPage);
    void onCanvasRefresh();
    void onCanvasLongClick(Object item);
}
