package jp.obnovio.android.feature.product_purchase.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base adapter for displaying a list of {@link ProductItem} instances.
 * <p>
 * Provides a common interface for updating the dataset, setting the current
 * points, and managing focus within the list. Concrete implementations
 * are responsible for creating and binding view holders for their specific
 * layouts and interaction behaviors.
 */
public abstract class ProductItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Sets the list of product items to display.
     *
     * @param newItems the new list of {@link ProductItem} instances
     */
    public abstract void setItems(List<ProductItem> newItems);

    /**
     * Sets the user's available points, which decide what each item shows.
     *
     * @param availablePoints the user's available points
     */
    public abstract void setPoints(int availablePoints);

    /**
     * Requests focus to be restored to the last focused item in the list.
     */
    public abstract void requestFocusToLastFocused();

    /**
     * Requests focus to be placed on the last item in the list.
     */
    public abstract void requestFocusToLastItem();
}
