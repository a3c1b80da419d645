/*
 * A list row that only shows or hides a progress container, looked up by id from the item view
 * once in the constructor; recycle leaves everything as it is.
 */
package jp.obnovio.android.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

public class ListItemProgressViewHolder extends RecyclerViewBaseViewHolder {
    private final ViewGroup progressContainer;

    public ListItemProgressViewHolder(View view) {
        super(view);
        progressContainer = (ViewGroup) view.findViewById(2131297010);
    }

    @Override
    public void recycle() {
    }

    public void setProgressVisible(boolean isVisible) {
        progressContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
