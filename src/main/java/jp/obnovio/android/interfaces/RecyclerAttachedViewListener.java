/*
 * Attach and detach callbacks for list item views, with the bound data and position; both do
 * nothing unless overridden.
 */
package jp.obnovio.android.interfaces;

import android.view.View;

/**
 * RecyclerViewのアイテムViewのアタッチ/デタッチ通知
 */
public interface RecyclerAttachedViewListener {
    default void onViewAttached(View view, Object data, int position) { }
    default void onViewDetached(View view, Object data, int position) { }
}
