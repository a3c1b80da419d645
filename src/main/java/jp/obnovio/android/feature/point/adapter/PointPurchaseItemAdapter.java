/*
 * Shows a purchase list made of price rows and description rows. PointPurchaseItemCallback diffs
 * each submitted list. getItemViewType maps price items to 1 and description items to 2,
 * onCreateViewHolder inflates the layout for that code, and only price rows are bound. A price
 * row's holder binds a purchase pack built from the item, applies its colors and forwards taps to
 * the listener that the adapter held when the holder was created.
 */
package jp.obnovio.android.feature.point.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemPointPurchaseBinding;
import jp.obnovio.android.feature.point.adapter.item.PointPurchaseDescriptionItem;
import jp.obnovio.android.feature.point.adapter.item.PointPurchaseItem;
import jp.obnovio.android.feature.point.adapter.item.PointPurchaseItemCallback;
import jp.obnovio.android.feature.point.adapter.item.PointPurchasePriceItem;

public class PointPurchaseItemAdapter extends ListAdapter<PointPurchaseItem, RecyclerView.ViewHolder> {

    /**
     * The listener is passed to each price holder at creation, so it must be set before the list
     * is shown. Holders that already exist keep the listener they were given, which may be null.
     */
    private PointPurchasePriceItemViewHolder.PointPurchaseItemClickListener clickListener;

    public void setClickListener(PointPurchasePriceItemViewHolder.PointPurchaseItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public PointPurchaseItemAdapter() {
        super(new PointPurchaseItemCallback());
    }

    @Override
    public int getItemViewType(int position) {
        PointPurchaseItem item = getItem(position);

        if (item instanceof PointPurchasePriceItem) {
            return 1;
        } else if (item instanceof PointPurchaseDescriptionItem) {
            return 2;
        } else {
            throw new IllegalStateException("Unhandled item: " + item);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        PointPurchaseItem item = getItem(position);
        switch (viewType) {
            case 1:
                if (item instanceof PointPurchasePriceItem)
                    ((PointPurchasePriceItemViewHolder) viewHolder).bind((PointPurchasePriceItem) item);
                break;
            // Description rows use a static layout and have nothing to bind.
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 1:
                // The adapter's current listener is captured here, not read at tap time.
                return new PointPurchasePriceItemViewHolder(inflater.inflate(R.layout.item_point_purchase, viewGroup, false), clickListener);
            case 2:
                return new PointPurchaseDescriptionItemViewHolder(inflater.inflate(R.layout.item_point_description, viewGroup, false));
            default:
                throw new IllegalArgumentException("Unhandled item view type: " + viewType);
        }
    }

    /**
     * Holds the static description layout, with no binding because nothing is set on it.
     */
    private static class PointPurchaseDescriptionItemViewHolder extends RecyclerView.ViewHolder {

        public PointPurchaseDescriptionItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class PointPurchasePriceItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemPointPurchaseBinding binding;
        /**
         * May be null, in which case onItemClick ignores taps.
         */
        private final PointPurchaseItemClickListener clickListener;

        public interface PointPurchaseItemClickListener {
            void onItemClick(PointPurchasePriceItem item);
        }

        public PointPurchasePriceItemViewHolder(View itemView, PointPurchaseItemClickListener listener) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            clickListener = listener;
        }

        private void onItemClick(PointPurchasePriceItem item, View v) {
            if (clickListener != null) {
                clickListener.onItemClick(item);
            }
        }

        public void bind(PointPurchasePriceItem item) {
            // The row layout binds the purchase pack type; the pack is handed on in that form.
            binding.setItem(new jp.obnovio.android.feature.point.purchase.PointPurchaseItem(item.getPoint(), item.getPrice(), getAdapterPosition(), item.getGoogleItemId()));
            Context context = binding.getRoot().getContext();
            // The background and point text colors come from fixed color resources and are applied
            // again on every bind.
            binding.rootLayout.setBackgroundColor(ContextCompat.getColor(context, 2131100474));
            binding.pointView.setTextColor(ContextCompat.getColor(context, 2131100475));
            // The click handler is replaced on each bind, so a recycled row reports the item it
            // shows now, not the one it showed before.
            binding.rootLayout.setOnClickListener(view -> onItemClick(item, view));
        }
    }
}
