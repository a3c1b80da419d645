/*
 * Shows point history in a RecyclerView with three row kinds: reason rows, date headers and
 * spacers, diffed by PointHistoryItemCallback. Only reason rows take input. Each bound reason row
 * forwards key-down events and focus gains through its holder's Listener. The adapter turns the
 * row's item into its index among reason rows plus the reason-row count before calling the outer
 * Listener. selectedIndex remembers the adapter position of the last focused reason row, so
 * focusReasonItem can send a Boolean payload there and make that row request focus again.
 */
package jp.obnovio.android.feature.point.usagehistory;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemPointHistoryDateBinding;
import jp.obnovio.android.databinding.ItemPointHistoryReasonBinding;
import jp.obnovio.android.databinding.ItemPointHistorySpaceBinding;

public class PointHistoryItemAdapter extends ListAdapter<PointHistoryItem, RecyclerView.ViewHolder> {
    /**
     * Gets positions counted among reason rows only, never adapter positions.
     */
    private final Listener listener;
    /**
     * Adapter position of the last focused reason row, or -1 before any focus. Unlike the listener
     * positions, it counts date headers and spacers.
     */
    private int selectedIndex = -1;

    public PointHistoryItemAdapter(Listener listener) {
        super(new PointHistoryItemCallback());
        this.listener = listener;
    }

    /**
     * Adapter position of the first reason row, or -1 when the list is empty or holds no reason
     * rows.
     */
    private int findSelectableReasonIndex() {
        List<PointHistoryItem> items = getCurrentList();
        for (int i = 0; i < items.size(); i++) {
            PointHistoryItem item = items.get(i);
            if (item instanceof PointHistoryReasonItem) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilt from the current list on every call, so counts and indices follow the latest
     * submitted list.
     */
    private List<PointHistoryReasonItem> collectReasonItems() {
        List<PointHistoryReasonItem> result = new ArrayList<>();
        for (PointHistoryItem item : getCurrentList()) {
            if (item instanceof PointHistoryReasonItem) {
                result.add((PointHistoryReasonItem) item);
            }
        }
        return result;
    }

    /**
     * Matches by equals, which compares every field, so an item not in the current list yields -1.
     * For the list [date, A, B, space, date, C], C gives 2 here while its adapter position is 5.
     */
    private int indexOfReasonItem(PointHistoryReasonItem reasonItem) {
        List<PointHistoryReasonItem> reasonItems = collectReasonItems();
        for (int i = 0; i < reasonItems.size(); i++) {
            if (reasonItems.get(i).equals(reasonItem)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Falls back to the first reason row when none was focused yet, and does nothing when the list
     * has no reason rows. The true payload reaches the payload bind, which calls onPartialUpdate
     * to request focus.
     */
    public void focusReasonItem() {
        if (selectedIndex < 0) {
            selectedIndex = findSelectableReasonIndex();
        }
        if (selectedIndex >= 0) {
            notifyItemChanged(selectedIndex, true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Codes are 1 for reason, 2 for date and 3 for spacer; any other item class throws, so
        // every submitted item must be one of these three.
        PointHistoryItem item = getItem(position);
        if (item instanceof PointHistoryReasonItem) {
            return 1;
        } else if (item instanceof PointHistoryDateItem) {
            return 2;
        } else if (item instanceof PointHistorySpaceItem) {
            return 3;
        } else {
            throw new IllegalStateException("Unhandled item: " + item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        PointHistoryItem item = getItem(position);
        // Spacers have no case because their layout holds no data.
        switch (viewType) {
            case 1:
                if (item instanceof PointHistoryReasonItem) {
                    ((PointHistoryReasonItemViewHolder) holder).bind((PointHistoryReasonItem) item);
                }
                break;
            case 2:
                if (item instanceof PointHistoryDateItem) {
                    ((PointHistoryDateItemViewHolder) holder).bind((PointHistoryDateItem) item);
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // super runs the full two-argument bind first, so the row shows current data before the
        // payload is applied.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) return;

        // In this code, non-empty payloads come only from focusReasonItem, which targets a reason
        // row; only the first payload is used.
        PointHistoryReasonItemViewHolder reasonItemViewHolder = (PointHistoryReasonItemViewHolder) holder;
        reasonItemViewHolder.onPartialUpdate(payloads.get(0));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                // An item missing from the current list makes onKey return false, so the key is
                // not consumed, and makes onFocus skip the report.
                return new PointHistoryReasonItemViewHolder(inflater.inflate(R.layout.item_point_history_reason, parent, false), new PointHistoryReasonItemViewHolder.Listener() {
                    @Override
                    public boolean onKey(PointHistoryReasonItem item, int keyCode) {
                        int position = indexOfReasonItem(item);
                        if (position < 0) {
                            return false;
                        }
                        return listener.onReasonItemKey(collectReasonItems().size(), position, keyCode);
                    }

                    @Override
                    public void onFocus(int adapterPosition, PointHistoryReasonItem item) {
                        int position = indexOfReasonItem(item);
                        if (position < 0) {
                            return;
                        }
                        // If the holder has no adapter position at this moment this is -1, and the
                        // next focusReasonItem falls back to the first reason row.
                        selectedIndex = adapterPosition;
                        listener.onReasonItemFocused(collectReasonItems().size(), position);
                    }
                });
            case 2:
                return new PointHistoryDateItemViewHolder(inflater.inflate(R.layout.item_point_history_date, parent, false));
            case 3:
                return new PointHistorySpaceItemViewHolder(inflater.inflate(R.layout.item_point_history_space, parent, false));
            default:
                throw new IllegalArgumentException("Unhandled item view type: " + viewType);

        }
    }

    public interface Listener {
        boolean onReasonItemKey(int itemCount, int position, int key); // true: consumed

        void onReasonItemFocused(int itemCount, int position);
    }

    static private class PointHistoryReasonItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemPointHistoryReasonBinding binding;
        private final Listener listener;

        public PointHistoryReasonItemViewHolder(@NonNull View itemView, Listener listener) {
            super(itemView);
            binding = ItemPointHistoryReasonBinding.inflate(itemView);
            this.listener = listener;
        }

        /**
         * Only ACTION_DOWN is forwarded; a held key repeats as further down events, and other
         * actions return false, so they stay unconsumed.
         */
        private boolean onItemKey(PointHistoryReasonItem item, View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return listener.onKey(item, keyCode);
            }
            return false;
        }

        /**
         * Only gaining focus is reported; losing focus is ignored.
         */
        private void onItemFocusChange(PointHistoryReasonItem item, View view, boolean focused) {
            if (focused) {
                listener.onFocus(getAdapterPosition(), item);
            }
        }

        // A Boolean payload requests focus on the item
        public void onPartialUpdate(Object payload) {
            if (payload instanceof Boolean) {
                binding.rootLayout.requestFocus();
            }
        }

        /**
         * Listeners are replaced on every bind, so on a recycled holder the lambdas refer to the
         * item now shown.
         */
        public void bind(PointHistoryReasonItem item) {
            binding.setItem(item);
            binding.rootLayout.setOnKeyListener((view, keyCode, event) -> onItemKey(item, view, keyCode, event));
            binding.rootLayout.setOnFocusChangeListener((view, focused) -> onItemFocusChange(item, view, focused));
        }

        public interface Listener {
            boolean onKey(PointHistoryReasonItem item, int keyCode);

            void onFocus(int adapterPosition, PointHistoryReasonItem item);
        }
    }

    static private class PointHistoryDateItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemPointHistoryDateBinding binding;

        public PointHistoryDateItemViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemPointHistoryDateBinding.inflate(itemView);
        }

        public void bind(PointHistoryDateItem item) {
            binding.setItem(item);
        }
    }

    /**
     * Has nothing to bind; it only wraps the inflated spacer layout.
     */
    static private class PointHistorySpaceItemViewHolder extends RecyclerView.ViewHolder {
        public PointHistorySpaceItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ItemPointHistorySpaceBinding.inflate(itemView);
        }
    }
}
