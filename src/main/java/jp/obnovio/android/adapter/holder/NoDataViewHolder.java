/*
 * Holds an empty-state row that binds no data and has nothing to release when recycled.
 */
package jp.obnovio.android.adapter.holder;

import android.view.View;

public class NoDataViewHolder extends RecyclerViewBaseViewHolder {

    public NoDataViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 何もしない
     */
    public void bindEmpty() {
    }

    @Override
    public void recycle() {
    }
}
