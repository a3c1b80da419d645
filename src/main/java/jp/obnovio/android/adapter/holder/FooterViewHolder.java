/*
 * Footer row holding a progress container that dispProgress shows or removes from layout; recycle
 * has nothing to release.
 */
package jp.obnovio.android.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import jp.obnovio.android.R;

public class FooterViewHolder extends RecyclerViewBaseViewHolder {

    private final ViewGroup progressContainer;

    public FooterViewHolder(View itemView) {
        super(itemView);
        progressContainer = itemView.findViewById(R.id.item_progress_container);
    }

    @Override
    public void recycle() {
    }

    public void dispProgress(boolean isDisp) {
        // GONE rather than INVISIBLE, so a hidden footer takes no space.
        progressContainer.setVisibility(isDisp ? View.VISIBLE : View.GONE);
    }
}
