/*
 * Attaches swipe handling to a list of MyListViewHolder rows. Dragging is disabled. A left or
 * right swipe slides the row's info view by the swipe offset and shows a cover view with a corner
 * marker for the direction. A finished swipe resets the row and hands it to the Listener. The
 * context is held weakly, so the callbacks that need it fall back to doing nothing extra once it
 * is collected. Subclasses can override isSwipeEnabled to turn swiping off.
 */
package jp.obnovio.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.MyListViewHolder;

public class MyListItemTouchHelper {

    /**
     * Weak so that the helper does not keep the list's context alive; it is read through
     * getContext().
     */
    private final WeakReference<Context> contextRef;

    public MyListItemTouchHelper(RecyclerView recyclerView, Listener listener) {
        this.contextRef = new WeakReference<>(recyclerView.getContext());


        // Drag directions are 0 and swipe directions are LEFT|RIGHT, so only horizontal swipes are
        // recognised.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                // Once the context has been collected, the swipe is dropped without resetting the
                // row or notifying the listener.
                if (getContext() == null) {
                    return;
                }

                if (!(holder instanceof MyListViewHolder)) return;
                final MyListViewHolder viewHolder = (MyListViewHolder) holder;

                // The row is reset before the listener runs, so the listener sees the info view
                // back at zero offset with the cover hidden.
                resetHolder(viewHolder);
                listener.onItemAction(viewHolder, direction);
            }

            // A fling counts as a swipe above one tenth of the screen's smaller real side; for
            // example, a smaller side of 1080 gives 108. Without a context, the velocity passed in
            // is returned unchanged.
            @Override
            public float getSwipeEscapeVelocity(float velocity) {
                if (getContext() == null) {
                    return velocity;
                }

                return LayoutUtils.getRealScreenMinSize(getContext()) / 10;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return MyListItemTouchHelper.this.isSwipeEnabled();
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);

                // The state can be ACTION_STATE_IDLE or ACTION_STATE_SWIPE
                boolean active = actionState == ItemTouchHelper.ACTION_STATE_SWIPE;
                // Called on every selection change, so the listener gets true when a swipe starts
                // and false when the row returns to idle.
                listener.onSwipeStateChanged(active);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder holder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (!(holder instanceof MyListViewHolder)) return;

                MyListViewHolder viewHolder = (MyListViewHolder) holder;

                // At zero offset the holder is reset: the cover is hidden and the info view
                // returns to zero translation.
                if (dX == 0) {
                    resetHolder(viewHolder);
                } else {

                    // A negative dX means the row is moving left, which shows the top-right marker
                    // and hides the top-left one; a positive dX does the reverse.
                    if (dX < 0) {
                        viewHolder.getCoverView().findViewById(R.id.cth_TopRight).setVisibility(View.VISIBLE);
                        viewHolder.getCoverView().findViewById(R.id.cth_TopLeft).setVisibility(View.GONE);
                    } else {
                        viewHolder.getCoverView().findViewById(R.id.cth_TopRight).setVisibility(View.GONE);
                        viewHolder.getCoverView().findViewById(R.id.cth_TopLeft).setVisibility(View.VISIBLE);
                    }
                    viewHolder.getCoverView().setVisibility(View.VISIBLE);

                    // Only the info view follows the finger. super.onChildDraw is not called, so
                    // the item view itself is not translated.
                    viewHolder.getInfoView().setTranslationX(dX);
                }
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    private Context getContext() {
        return contextRef.get();
    }

    private void resetHolder(MyListViewHolder holder) {
        holder.getInfoView().setTranslationX(0);
        holder.getCoverView().setVisibility(View.GONE);
    }

    /**
     * Read by isItemViewSwipeEnabled; it returns true unless a subclass overrides it.
     */
    protected boolean isSwipeEnabled() {
        return true;
    }

    public interface Listener {
        void onItemAction(MyListViewHolder viewHolder, int actionId);

        void onSwipeStateChanged(boolean active);
    }
}
