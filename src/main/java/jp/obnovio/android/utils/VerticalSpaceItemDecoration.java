/*
 * Puts a fixed gap below every RecyclerView item except the last.
 */
package jp.obnovio.android.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public VerticalSpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Example: with 5 items in the state, positions 0 to 3 get bottom spacing and position 4
        // keeps zero. Unbound views are skipped.
        if (position < state.getItemCount() - 1) {
            outRect.bottom = spacing;
        }
    }
}
