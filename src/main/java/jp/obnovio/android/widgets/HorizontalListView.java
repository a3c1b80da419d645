/*
 * A RecyclerView laid out as a single horizontal row, with an item click listener handed to an
 * ArrayAdapter whichever of the two is set first. ArrayAdapter wraps a list of items and asks
 * subclasses to create and bind each item view. It wires clicks on each bound view to the current
 * listener with the clicked position. Detaching the view from its window drops the listener and
 * the adapter, and the adapter then clears its click listeners and its list.
 */
package jp.obnovio.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListView extends RecyclerView {

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public HorizontalListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        configureLayoutManager(context);
    }

    private void configureLayoutManager(final Context context) {
        final LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(lm);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the adapter makes RecyclerView call the adapter's onDetachedFromRecyclerView,
        // which releases its views and items. After reattaching, an adapter must be set again.
        setOnItemClickListener(null);
        setAdapter(null);
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        super.setAdapter(adapter);
        // Adapters other than ArrayAdapter are accepted but never receive the click listener.
        if (adapter instanceof ArrayAdapter) {
            final ArrayAdapter arrayAdapter = (ArrayAdapter) adapter;
            arrayAdapter.setItemClickListener(itemClickListener);
        }
    }

    public void setOnItemClickListener(final OnItemClickListener clickListener) {
        itemClickListener = clickListener;
        // Also pushes the listener to the current adapter, so calling this before or after
        // setAdapter has the same effect.
        final Adapter adapter = getAdapter();
        if (adapter instanceof ArrayAdapter) {
            final ArrayAdapter arrayAdapter = (ArrayAdapter) adapter;
            arrayAdapter.setItemClickListener(itemClickListener);
        }
    }

    public static abstract class ArrayAdapter<E> extends Adapter<ViewHolder> {
        /**
         * Holds the caller's list as given. It becomes null on detach, so getItemCount cannot be
         * used on a detached adapter.
         */
        private List items;
        /**
         * Every view bound so far, recorded so their click listeners can be removed on detach; a
         * view is added once per bind.
         */
        private List attachedViews = new ArrayList();
        private OnItemClickListener itemClickListener;

        public ArrayAdapter(final List<E> items) {
            this.items = items;
        }

        @Override
        public final ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = createItemView(parent);

            return new SimpleViewHolder(view);
        }

        public abstract View createItemView(ViewGroup parent);

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final void onBindViewHolder(final ViewHolder holder, final int position) {
            final View itemView = holder.itemView;

            bindItemView(itemView, getItem(position), position);
            attachedViews.add(holder.itemView);

            // The listener and position are read at click time, so a later setItemClickListener
            // takes effect without rebinding. getAdapterPosition returns NO_POSITION (-1) while
            // the holder's position is pending.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, holder.getAdapterPosition());
                    }
                }
            });

        }

        public abstract void bindItemView(View view, Object item, int position);

        public Object getItem(final int position) {
            return items.get(position);
        }

        void setItemClickListener(final OnItemClickListener clickListener) {
            itemClickListener = clickListener;
        }

        @Override
        public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            // The unchecked cast holds because attachedViews only ever receives item views from
            // onBindViewHolder.
            for (final View view : (List<View>) attachedViews) {
                view.setOnClickListener(null);
            }
            attachedViews.clear();
            itemClickListener = null;
            items = null;
        }
    }

    private static class SimpleViewHolder extends ViewHolder {

        private SimpleViewHolder(final View itemView) {
            super(itemView);
        }
    }
}
