/*
 * Common base for these list row holders. Each subclass must supply recycle() for release work on
 * reuse.
 */
package jp.obnovio.android.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewBaseViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 再利用のときに呼ばれる。解放処理に。
     */
    public abstract void recycle();

}
