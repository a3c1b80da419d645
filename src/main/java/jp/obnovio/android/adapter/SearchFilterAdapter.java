/*
 * Shows a single-choice list of Config.FilterValues rows for D-pad navigation, styling the row at
 * selectedPosition as chosen and giving it focus once on first bind. onCreateViewHolder registers
 * the adapter itself as every row's click listener. onClick maps the clicked view back to a
 * position through the RecyclerView captured in onAttachedToRecyclerView, then forwards the
 * matching value to the OnRecyclerViewItemClickListener. Focus listeners set while binding keep
 * focusedPosition current, and shouldConsumeKey reads it to decide which D-pad presses the host
 * should swallow so focus stays inside the list.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.obnovio.android.R;
import jp.obnovio.android.model.Config;

public class SearchFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Expected to hold Config.FilterValues elements; each element is cast in onClick and
     * onBindViewHolder, so any other type fails with ClassCastException.
     */
    private final ArrayList items;
    /**
     * Index of the applied filter, or -1 for none, in which case row 0 takes the initial focus
     * instead.
     */
    private final int selectedPosition;
    /**
     * Non-null only while attached; onClick needs it to turn a clicked view into an adapter
     * position.
     */
    private RecyclerView recyclerView;

    private SearchFilterAdapter.OnRecyclerViewItemClickListener itemClickListener = null;

    /**
     * Limits the initial requestFocus to the first bind of the selected or fallback row, so
     * scrolling that row back into view later does not pull focus to it again.
     */
    private boolean initialFocusPending = true;
    private int focusedPosition;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Config.FilterValues filterValues, int position);
    }

    public SearchFilterAdapter (ArrayList items, int selectedPosition) {
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    public boolean shouldConsumeKey(KeyEvent event) {
        // 端でのUP/DOWNと左右キーは消費し、長押しのリピートは1回おきに消費する
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (focusedPosition == 0) {
                return true;
            }

            // Mid-list, the first press (repeat 0) passes and repeats alternate: 1 consumed, 2
            // passes, 3 consumed, so a held key moves focus at half the repeat rate.
            return event.getRepeatCount() != 0 && event.getRepeatCount() % 2 != 0;

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            // With 5 items the last index is 4, so DOWN on row 4 is swallowed and focus cannot
            // leave the bottom.
            if (focusedPosition == items.size() -1) {
                return true;
            }

            return event.getRepeatCount() != 0 && event.getRepeatCount() % 2 != 0;

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Horizontal presses are always swallowed so focus never leaves the list sideways.
            return true;

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }

        return false;
    }

    public void setOnItemClickListener(SearchFilterAdapter.OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // The position is read from the view at click time, so a recycled row reports its
            // current position; NO_POSITION covers a row that is being removed or not yet laid
            // out.
            final int pos = recyclerView.getChildAdapterPosition(view);
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            Config.FilterValues values = (Config.FilterValues) items.get(pos);
            itemClickListener.onItemClick(view, values, pos);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SearchFilterViewHolder) {
            final SearchFilterViewHolder viewHolder = (SearchFilterViewHolder) holder;
            Config.FilterValues values = (Config.FilterValues) items.get(position);

            viewHolder.titleView.setText(values.getLocalizedName(viewHolder.itemView.getContext()));
            // Listens on clickableView, not the root view that receives clicks, and records the
            // position captured at this bind.
            viewHolder.clickableView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        focusedPosition = position;
                    }
                }
            });
            // Every branch sets colour and marker visibility because a recycled holder may still
            // carry the selected styling.
            if (selectedPosition == position) {
                final Context c = viewHolder.titleView.getContext();
                viewHolder.titleView.setTextColor(c.getResources().getColor(R.color.G));
                viewHolder.selectedMarker.setVisibility(View.VISIBLE);
                if (initialFocusPending) {
                    viewHolder.clickableView.requestFocus();
                    initialFocusPending = false;
                }

            } else if (selectedPosition == -1 && position == 0) {
                // With no selection (-1), row 0 only takes the initial focus and keeps the normal
                // styling.
                final Context c = viewHolder.titleView.getContext();
                viewHolder.titleView.setTextColor(c.getResources().getColor(R.color.v));
                viewHolder.selectedMarker.setVisibility(View.GONE);
                if (initialFocusPending) {
                    viewHolder.clickableView.requestFocus();
                    initialFocusPending = false;
                }

            } else {
                final Context c = viewHolder.titleView.getContext();
                viewHolder.titleView.setTextColor(c.getResources().getColor(R.color.v));
                viewHolder.selectedMarker.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.N1, parent, false);

        SearchFilterViewHolder viewHolder = new SearchFilterViewHolder(view);
        // One shared listener serves all rows; onClick works out which row was clicked.
        view.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Caches the title, focus target and selected marker views of one row, found once when the row
     * is inflated.
     */
    static class SearchFilterViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View clickableView;
        public View selectedMarker;

        SearchFilterViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.W2);
            clickableView = itemView.findViewById(R.id.F5);
            selectedMarker = itemView.findViewById(R.id.B2);
        }
    }
}
