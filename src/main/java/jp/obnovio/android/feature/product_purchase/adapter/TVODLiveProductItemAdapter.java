/*
 * Shows ProductItem rows in a RecyclerView for D-pad use, each with six truncatable link rows
 * whose full text is handed to the Listener through onLinkClicked. Up and down movement between
 * rows is handled here and not by the default focus search. The target position goes to
 * onItemMoved, then notifyItemChanged with a true payload makes the payload-aware onBindViewHolder
 * focus that row. Right on a link sends focus back to the row frame. Left is consumed unless some
 * link is abbreviated. The current points and the last focused position are shared by all holders,
 * as is a one-time initial-focus flag. Focus changes swap the row background and the price and
 * detail visibility without a full rebind.
 */
package jp.obnovio.android.feature.product_purchase.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.ItemProductTvodBinding;
import jp.obnovio.android.ui.view.AbbreviatedLinkTextView;

@SuppressLint("NotifyDataSetChanged")
public class TVODLiveProductItemAdapter extends ProductItemAdapter {

    /**
     * Tag for the debug log lines written during binding and focus changes.
     */
    private static final String TAG = "TVODLiveProductItemAdapter";

    /**
     * The adapter keeps its own list; setItems copies the given elements into it.
     */
    private final List<ProductItem> items = new ArrayList<>();
    private final Listener listener;
    private int points;

    /**
     * One flag serves the whole adapter: only the first bind after construction requests focus,
     * and it is never reset.
     */
    private boolean initialFocusRequested;
    /**
     * This is updated only in onItemFocusChanged when a row gains focus, and it starts at 0.
     */
    private int lastFocusedPosition;

    public interface Listener {
        void onItemSelected(int position, ProductItem item);

        void onItemClicked(ProductItem item);

        /**
         * The adapter calls this with the target position just before it posts the focus payload
         * for that row.
         */
        void onItemMoved(int position);

        /**
         * This receives a row's title and that row's full text, as the link handlers below pass
         * them.
         */
        void onLinkClicked(String title, String url);

        void onBottomReached();
    }

    public TVODLiveProductItemAdapter(@NonNull Listener listener) {
        this.listener = listener;
    }


    @Override
    public void requestFocusToLastFocused() {
        Log.error(TAG, "requestFocusToLastFocused:" + lastFocusedPosition);
        // The true payload makes the payload-aware onBindViewHolder call requestItemFocus rather
        // than rebind.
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
        if (newPoints != points) {
            points = newPoints;
            // A full bind of the last focused row reruns updateActionVisibility with the new
            // points.
            notifyItemChanged(lastFocusedPosition);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_product_tvod, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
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
        // An empty payload means a normal bind. Any payload, which is only ever true here, means a
        // focus request.
        if (payloads.isEmpty()) {
            h.bind(items.get(position), points);
        } else {
            h.requestItemFocus();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ItemProductTvodBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemProductTvodBinding.bind(itemView);
        }

        /**
         * This returns true as soon as one of the six link views reports hasRange. onItemKey uses
         * the result to decide whether D-pad left may leave the row frame.
         */
        private boolean hasAnyLinkAbbreviated() {
            var secondValueRow = binding.valuesBinding.secondValueRow.linkText;
            var sixthValueRow = binding.valuesBinding.sixthValueRow.linkText;
            var fourthValueRow = binding.valuesBinding.fourthValueRow.linkText;
            var fifthValueRow = binding.valuesBinding.fifthValueRow.linkText;
            var firstValueRow = binding.valuesBinding.firstValueRow.linkText;
            var thirdValueRow = binding.valuesBinding.thirdValueRow.linkText;
            for (AbbreviatedLinkTextView row : Arrays.asList(secondValueRow, sixthValueRow, fourthValueRow,
                    fifthValueRow, firstValueRow, thirdValueRow)) {
                if (row.hasRange()) {
                    return true;
                }
            }
            return false;
        }

        public void bind(final @NonNull ProductItem item, int availablePoints) {
            Log.error(TAG, "bind:" + item);
            binding.setProductItem(item);

            /* Links. */
            Context context = binding.getRoot().getContext();
            // The five date rows are truncated to the first line limit, and the free-description
            // row to the second.
            int maxLines1 = context.getResources().getInteger(R.integer.a);
            int maxLines2 = context.getResources().getInteger(R.integer.b);
            // One key listener instance is shared by all six link views.
            View.OnKeyListener onRightKey = (v, keyCode, event) ->
                    onRightKey(v, keyCode, event);

            String title = context.getString(R.string.n5);
            String delayText = item.getTvodLiveDeliveryText(context);
            // The second row shows the live-delivery text. Its click passes the row title and the
            // untruncated text to onLinkClicked.
            binding.valuesBinding.secondValueRow.linkText.setTruncatedText(delayText, maxLines1,
                    v -> onTvodLiveDeliveryClicked(title, delayText, v));
            binding.valuesBinding.secondValueRow.linkText.setOnKeyListener(onRightKey);

            String salesTitle = context.getString(R.string.p5);
            String salesText = item.getSalesPeriodText(context);
            binding.valuesBinding.sixthValueRow.linkText.setTruncatedText(salesText, maxLines1,
                    v -> onSalesPeriodClicked(salesTitle, salesText, v));
            // Only the sales-period row has its visibility set by this method.
            binding.valuesBinding.sixthValueRow.getRoot().setVisibility(
                    item.hasSalesPeriod() ? View.VISIBLE : View.GONE);
            binding.valuesBinding.sixthValueRow.linkText.setOnKeyListener(onRightKey);

            String description = context.getString(R.string.l5);
            String text = item.getMissedDeliveryText(context);
            binding.valuesBinding.fourthValueRow.linkText.setTruncatedText(text, maxLines1,
                    v -> onMissedDeliveryClicked(description, text, v));
            binding.valuesBinding.fourthValueRow.linkText.setOnKeyListener(onRightKey);

            String repeatTitle = context.getString(R.string.o5);
            String repeatText = item.getRepeatDeliveryText(context);
            binding.valuesBinding.fifthValueRow.linkText.setTruncatedText(repeatText, maxLines1,
                    v -> onRepeatDeliveryClicked(repeatTitle, repeatText, v));
            binding.valuesBinding.fifthValueRow.linkText.setOnKeyListener(onRightKey);

            String delayTitle = context.getString(R.string.m5);
            String delayDeliveryText = item.getDelayDeliveryText(context);
            binding.valuesBinding.firstValueRow.linkText.setTruncatedText(delayDeliveryText, maxLines1,
                    v -> onDelayDeliveryClicked(delayTitle, delayDeliveryText, v));
            binding.valuesBinding.firstValueRow.linkText.setOnKeyListener(onRightKey);

            String descriptionTitle = item.getFreeDescriptionTitle();
            String descriptionText = item.getFreeDescriptionText();
            binding.valuesBinding.thirdValueRow.linkText.setTruncatedText(descriptionText, maxLines2,
                    v -> onDescriptionClicked(descriptionTitle, descriptionText, v));
            binding.valuesBinding.thirdValueRow.linkText.setOnKeyListener(onRightKey);

            // Rows that are not purchasable are drawn at half opacity.
            binding.rootLayout.setAlpha(item.isPurchasable() ? 1F : 0.5F);

            /* Listeners. */
            binding.rootFrame.setOnFocusChangeListener((v, hasFocus) ->
                    onItemFocusChanged(availablePoints, v, hasFocus));
            binding.rootFrame.setOnKeyListener((v, keyCode, event) ->
                    onItemKey(v, keyCode, event));
            binding.rootFrame.setOnClickListener(this::onItemClick);

            // This applies the price and detail visibility for the frame's current focus state
            // with this bind's points.
            updateActionVisibility(item, availablePoints);

            if (!initialFocusRequested) {
                initialFocusRequested = true;
                binding.rootFrame.requestFocus();
            }
        }

        /**
         * D-pad right on a link view moves focus back to the row frame and consumes the event.
         * Other keys pass through.
         */
        private boolean onRightKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    binding.rootFrame.requestFocus();
                    return true;
                }
            }
            return false;
        }

        /**
         * Each of the six link handlers forwards its captured title and text unchanged. The url
         * parameter receives the row text.
         */
        private void onTvodLiveDeliveryClicked(final String title, final String url, View v) {
            listener.onLinkClicked(title, url);
        }

        private void onSalesPeriodClicked(final String title, final String url, View v) {
            listener.onLinkClicked(title, url);
        }

        private void onMissedDeliveryClicked(final String title, final String url, View v) {
            listener.onLinkClicked(title, url);
        }

        private void onRepeatDeliveryClicked(String title, String url, View v) {
            listener.onLinkClicked(title, url);
        }

        private void onDelayDeliveryClicked(String title, String url, View v) {
            listener.onLinkClicked(title, url);
        }

        private void onDescriptionClicked(final String title, final String url, View v) {
            listener.onLinkClicked(title, url);
        }

        /**
         * Unlike a full bind, a focus change only swaps the background and the price and detail
         * visibility, and it skips negative or stale positions. The captured availablePoints are
         * the ones from the last bind.
         */
        private void onItemFocusChanged(int availablePoints, View v, boolean hasFocus) {
            int position = getAdapterPosition();
            if (position >= 0 && items.size() > position) {
                if (hasFocus) {
                    binding.rootLayout.setBackgroundResource(R.drawable.R0);
                } else {
                    binding.rootLayout.setBackgroundResource(R.drawable.Q0);
                }
                Log.error(TAG, "onFocusChanged:position=" + position
                        + ", hasFocus=" + hasFocus + ", hashCode=" + this.hashCode());
                updateActionVisibility(items.get(position), availablePoints);
                if (hasFocus) {
                    lastFocusedPosition = position;
                    listener.onItemSelected(position, items.get(position));
                }
            }

        }

        /**
         * Up and down are always consumed, so the RecyclerView never moves focus on its own. For
         * example, with 5 rows, down at position 3 calls onItemMoved(4) and sends a focus payload
         * to row 4, while down at position 4 calls onBottomReached. Up at position 0 is consumed
         * and does nothing.
         */
        private boolean onItemKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int position = getAdapterPosition();
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (position == getItemCount() - 1) {
                        listener.onBottomReached();
                    } else {
                        int next = position + 1;
                        listener.onItemMoved(next);
                        notifyItemChanged(next, true);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (position > 0) {
                        int prev = position - 1;
                        listener.onItemMoved(prev);
                        notifyItemChanged(prev, true);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left is blocked when no link is abbreviated. When one is, false lets the
                    // default focus search move onto the link views.
                    return !hasAnyLinkAbbreviated();
                }
            }
            return false;
        }

        /**
         * Clicks on rows that are not purchasable are dropped.
         */
        private void onItemClick(View v) {
            int position = getAdapterPosition();
            if (items.get(position).isPurchasable()) {
                listener.onItemClicked(items.get(position));
            }
        }

        /**
         * An unfocused row, or a focused one that can afford the item, shows detailText. A focused
         * row that cannot afford it shows priceText only if isNotRentalType is false. For example,
         * with 1000 points, a payment amount of 1500 and isNotRentalType false, the price is
         * shown.
         */
        private void updateActionVisibility(@NonNull ProductItem item, int availablePoints) {
            if (binding.rootFrame.hasFocus()) {
                if (item.canAfford(availablePoints)) {
                    binding.detailText.setVisibility(View.VISIBLE);
                    binding.priceText.setVisibility(View.GONE);
                } else {
                    boolean hasPrice = !item.isNotRentalType();
                    binding.priceText.setVisibility(hasPrice ? View.VISIBLE : View.GONE);
                    binding.detailText.setVisibility(hasPrice ? View.GONE : View.VISIBLE);
                }
            } else {
                binding.detailText.setVisibility(View.VISIBLE);
                binding.priceText.setVisibility(View.GONE);
            }
        }

        public void requestItemFocus() {
            // This logs the holder's current adapter position before moving focus to the row
            // frame.
            Log.error(TAG, "requestFocus:" + getAdapterPosition());
            binding.rootFrame.requestFocus();
        }
    }

}
