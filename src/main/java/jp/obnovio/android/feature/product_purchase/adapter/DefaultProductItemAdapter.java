/*
 * Shows a list of ProductItem rows in a RecyclerView driven by D-pad focus, and reports row
 * selection, clicks and reaching the bottom to a Listener. Focus is requested through
 * notifyItemChanged with a payload: the payload-aware onBindViewHolder treats any non-empty
 * payload as "focus this row" rather than a rebind. The adapter keeps the current points, the last
 * focused position and a one-time initial-focus flag, and all view holders share them. A focused
 * row is rebound on every focus change, so its price or detail text follows the focus state and
 * the points.
 */
package jp.obnovio.android.feature.product_purchase.adapter;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.databinding.ItemProductBinding;
import jp.obnovio.android.ui.view.TextViewEx;

@SuppressLint("NotifyDataSetChanged")
public class DefaultProductItemAdapter extends ProductItemAdapter {

    /**
     * The adapter keeps its own list; setItems copies the given elements into it, so later changes
     * to the caller's list are not shown.
     */
    private final List<ProductItem> items = new ArrayList<>();
    private final Listener listener;
    /**
     * This is set only when a row gains focus. It starts at 0, so restoring focus before any row
     * has been focused targets the first row.
     */
    private int lastFocusedPosition;
    /**
     * This starts at 0, so a setPoints(0) before any other value notifies nothing.
     */
    private int points;
    /**
     * One flag serves the whole adapter: only the first bind after construction grabs focus. It is
     * never reset, so a later setItems does not take focus again.
     */
    private boolean initialFocusRequested;

    public interface Listener {
        void onItemSelected(int position, ProductItem item);

        void onItemClicked(ProductItem item);

        void onBottomReached();
    }

    public DefaultProductItemAdapter(@NonNull Listener listener) {
        this.listener = listener;
    }


    @Override
    public void requestFocusToLastFocused() {
        // The true payload reaches the three-argument onBindViewHolder, which calls
        // requestItemFocus instead of rebinding the row.
        notifyItemChanged(lastFocusedPosition, true);
    }

    @Override
    public void requestFocusToLastItem() {
        notifyItemChanged(getItemCount() - 1, true);
    }

    @Override
    public void setItems(List<ProductItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public void setPoints(int newPoints) {
        // Only the last focused row is refreshed, because only a focused row's text depends on the
        // points.
        if (newPoints != points) {
            points = newPoints;
            notifyItemChanged(lastFocusedPosition);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_product, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are ignored.
        if (!(holder instanceof final ViewHolder h)) {
            return;
        }
        h.bind(items.get(position), points);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        if (!(holder instanceof final ViewHolder h)) {
            return;
        }
        // An empty payload means a normal rebind. Any payload means a focus request; this class
        // only ever sends true.
        if (payloads.isEmpty()) {
            h.bind(items.get(position), points);
        } else {
            h.requestItemFocus();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ItemProductBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemProductBinding.bind(itemView);
        }

        private void applyTextStyle(@NonNull TextViewEx textView, boolean isHighlighted) {
            // A highlighted text gets one colour and background pair, and any other text gets the
            // second pair.
            textView.setTextColorResource(isHighlighted ? R.color.b : R.color.g);
            textView.setBackgroundResource(isHighlighted ? R.drawable.g : R.drawable.f);
        }

        public void bind(@NonNull ProductItem item, int availablePoints) {
            binding.setProductItem(item);
            // Rows that are not purchasable are drawn at half opacity but still take focus.
            binding.rootLayout.setAlpha(item.isPurchasable() ? 1F : 0.5F);

            // Affordability decides the text only for a focused row whose isNotRentalType is
            // false. For example, with 500 points and a payment amount of 300, canAfford holds and
            // priceText is shown; with 200 points, detailText is shown instead.
            if (binding.getRoot().hasFocus() && !item.isNotRentalType()) {
                if (item.canAfford(availablePoints)) {
                    applyTextStyle(binding.priceText, HuluUtils.hasAvailablePoints());
                    binding.priceText.setVisibility(View.VISIBLE);
                    binding.detailText.setVisibility(View.GONE);
                } else {
                    binding.priceText.setVisibility(View.GONE);
                    applyTextStyle(binding.detailText, HuluUtils.hasAvailablePoints());
                    binding.detailText.setVisibility(View.VISIBLE);
                }
            } else {
                applyTextStyle(binding.priceText, false);
                binding.priceText.setVisibility(View.VISIBLE);
                binding.detailText.setVisibility(View.GONE);
            }
            // The lambda captures the points passed to this bind, so rebinds caused by focus
            // changes use those points until setPoints triggers a fresh bind.
            binding.rootLayout.setOnFocusChangeListener((v, hasFocus) ->
                    onItemFocusChanged(availablePoints, v, hasFocus));
            binding.rootLayout.setOnKeyListener((v, keyCode, event) ->
                    onItemKey(v, keyCode, event));
            binding.rootLayout.setOnClickListener(this::onItemClick);

            if (!initialFocusRequested) {
                initialFocusRequested = true;
                binding.rootLayout.requestFocus();
            }
        }

        /**
         * getAdapterPosition is negative while the row's position is pending, and the guard skips
         * that case. The row is rebound on both gain and loss of focus so that its text style
         * switches.
         */
        private void onItemFocusChanged(int availablePoints, View v, boolean hasFocus) {
            int position = getAdapterPosition();
            if (position >= 0 && items.size() > position) {
                bind(items.get(position), availablePoints);
                if (hasFocus) {
                    lastFocusedPosition = position;
                    listener.onItemSelected(position, items.get(position));
                }
            }
        }

        /**
         * D-pad down on the last row is consumed and reported. Every other key returns false and
         * falls through to the default focus search.
         */
        private boolean onItemKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && getAdapterPosition() == getItemCount() - 1) {
                    listener.onBottomReached();
                    return true;
                }
            }
            return false;
        }

        private void onItemClick(View v) {
            // Clicks on rows that are not purchasable are dropped.
            int position = getAdapterPosition();
            if (items.get(position).isPurchasable()) {
                listener.onItemClicked(items.get(position));
            }
        }

        public void requestItemFocus() {
            binding.rootLayout.requestFocus();
        }
    }

}
