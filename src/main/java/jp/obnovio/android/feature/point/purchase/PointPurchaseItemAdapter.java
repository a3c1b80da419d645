/*
 * Binds PointPurchaseItem objects to grid rows and relays row focus, key and click events to one
 * Listener supplied by the caller. ListAdapter diffs each submitted list with
 * PointPurchaseItemCallback. Each row's ViewHolder reports its adapter position, which the adapter
 * records as the selected position so that refreshSelectedItem can later re-bind that row and give
 * it focus. For each key press the adapter also works out whether the next item exists and is
 * enabled and passes that along.
 */
package jp.obnovio.android.feature.point.purchase;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemPointPurchaseBinding;

public class PointPurchaseItemAdapter extends ListAdapter<PointPurchaseItem, RecyclerView.ViewHolder> {

    /**
     * Updated whenever a row gains focus; starts at 0, so refreshSelectedItem targets the first
     * row before any row has been focused.
     */
    private int selectedPosition;
    private final Listener listener;

    public PointPurchaseItemAdapter(Listener listener) {
        super(new PointPurchaseItemCallback());
        this.listener = listener;
    }

    /**
     * Shows the given items in place of the current ones.
     */
    public void setItems(List<PointPurchaseItem> items) {
        submitList(items);
    }

    public void refreshSelectedItem() {
        // The Boolean payload marks this as a focus request, which the payload bind path turns
        // into requestFocus on that row.
        notifyItemChanged(selectedPosition, true);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder pointPurchaseItemViewHolder = (ViewHolder) holder;

        PointPurchaseItem item = getItem(position);
        pointPurchaseItemViewHolder.bindItem(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The default payload bind calls the two-argument onBindViewHolder, so the row is fully
        // rebound before any focus request.
        super.onBindViewHolder(holder, position, payloads);
        // RecyclerView can hand over no payloads, for example when the change is applied as a full
        // rebind, and then only the data is bound.
        if (payloads.isEmpty()) {
            return;
        }
        final ViewHolder pointPurchaseItemViewHolder = (ViewHolder) holder;
        pointPurchaseItemViewHolder.requestFocusIfSelected(payloads.get(0));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        return new ViewHolder(
          layoutInflater.inflate(R.layout.item_point_purchase, parent, false),
          new ViewHolder.Listener() {

              // Looks one row ahead: with 4 items, position 2 checks item 3's enabled flag, while
              // position 3 has target 4 past the last index 3 and returns false.
              private boolean isNextItemEnabled(final int position) {
                  final int target = position + 1;
                  if (getItemCount() - 1 < target) {
                      return false;
                  }
                  return getItem(target).isEnabled();
              }

              @Override
              public void onItemSelected(final int position) {
                  // Recorded before notifying the listener so refreshSelectedItem always refers to
                  // the most recently focused row.
                  selectedPosition = position;
                  listener.onItemSelected(position);
              }

              @Override
              public void onItemClicked(final PointPurchaseItem item) {
                  listener.onItemClicked(item);
              }

              @Override
              public boolean onItemKey(final int position, final int keyCode) {
                  return listener.onItemNavigate(position, keyCode, isNextItemEnabled(position));
              }

          }
        );
    }

    public interface Listener {

        void onItemSelected(int position);

        void onItemClicked(PointPurchaseItem item);

        boolean onItemNavigate(int position, int keyCode, boolean nextItemEnabled);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemPointPurchaseBinding binding;
        private final Listener                       listener;

        public ViewHolder(final View itemView, Listener listener) {
            super(itemView);
            binding = ItemPointPurchaseBinding.bind(itemView);
            this.listener = listener;
        }

        /**
         * Any Boolean payload counts as a focus request, whichever value it carries.
         */
        public void requestFocusIfSelected(Object payload) {
            if (payload instanceof Boolean) {
                binding.rootLayout.requestFocus();
            }
        }

        private boolean onKeyPressed(View v, int keyCode, KeyEvent event) {
            // Only key-down events are forwarded; key-up and other actions return false and are
            // left to the default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return listener.onItemKey(getAdapterPosition(), keyCode);
            }
            return false;
        }

        private void onFocusChanged(View v, boolean hasFocus) {
            if (hasFocus) {
                listener.onItemSelected(getAdapterPosition());
            }
        }

        private void onItemClick(PointPurchaseItem item, View v) {
            listener.onItemClicked(item);
        }

        public void bindItem(final PointPurchaseItem item) {
            binding.setItem(item);
            // Listeners are replaced on every bind; the click lambda captures the item bound at
            // that moment, so a recycled row reports its current item.
            binding.rootLayout.setOnKeyListener(this::onKeyPressed);
            binding.rootLayout.setOnFocusChangeListener(this::onFocusChanged);
            binding.rootLayout.setOnClickListener((view) -> onItemClick(item, view));
        }

        public interface Listener {

            void onItemSelected(int position);

            void onItemClicked(PointPurchaseItem item);

            boolean onItemKey(int position, int keyCode);
        }
    }
}
