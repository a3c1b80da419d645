/*
 * Shows a row with a horizontal strip of thumbnails and routes its clicks to one listener. The
 * constructor builds the nested adapter and layout manager once per holder, and bind swaps in the
 * row's item and meta list. A tap on a thumbnail goes to onThumbnailClick. Taps on the row itself
 * or on the strip's more control both go to onThumbnailSchemeClick with the row's scheme id. While
 * no listener is set, clicks are ignored.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.obnovio.android.adapter.ThumbnailItemAdapter;
import jp.obnovio.android.databinding.ItemThumbnailListBinding;
import jp.obnovio.android.interfaces.ThumbnailListViewListener;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.ThumbnailListViewItem;
import jp.obnovio.android.ui.view.CustomLinearLayoutManager;
import jp.obnovio.android.common.Log;

public class ThumbnailListViewHolder extends RecyclerViewBaseViewHolder {

    private final static String TAG = "ThumbnailListViewHolder";

    private ThumbnailListViewListener listener;
    private final ItemThumbnailListBinding binding;
    private final ThumbnailItemAdapter adapter;

    public ThumbnailListViewHolder(Context context, View itemView) {
        super(itemView);
        binding = ItemThumbnailListBinding.bind(itemView);
        adapter = new ThumbnailItemAdapter(context);
        // This handler is set once and reads the listener field at click time, so setListener can
        // be called before or after bind.
        adapter.setClickListener((item, trackingParams) -> {
            onItemSelected(item, trackingParams);
        });
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL));
    }

    private void onRootClick(ThumbnailListViewItem item, View v) {
        dispatchItemClick(item);
    }

    private void onMoreClick(ThumbnailListViewItem item) {
        dispatchItemClick(item);
    }

    private void onItemSelected(Object model, EventTrackingParams trackingParams) {
        // Clicked items that are not a BaseModel are dropped without a callback.
        if (listener != null && model instanceof BaseModel) {
            listener.onThumbnailClick((BaseModel) model, trackingParams);
        }
    }

    private void dispatchItemClick(ThumbnailListViewItem item) {
        if (listener != null) {
            listener.onThumbnailSchemeClick(item.getMetaSchemaId());
        }
    }

    @Override
    public void recycle() {

    }

    public void bind(ThumbnailListViewItem item) {
        Log.i(TAG, "bind:" + item);
        binding.setItem(item);
        binding.rootLayout.setOnClickListener((v) -> onRootClick(item, v));

        // Landscape rows pass 2 to the adapter and all other rows pass 1.
        adapter.setDisplayType(item.isLandscape() ? 2 : 1);

        // The adapter gets a new list copied from the meta list and is then notified, so the whole
        // strip redraws.
        adapter.setItems(new ArrayList<>(item.getMetaList()), true);
        adapter.setOnMoreClickListener(() -> {
            onMoreClick(item);
        });
        adapter.notifyDataSetChanged();
    }

    public void setListener(ThumbnailListViewListener listener) {
        this.listener = listener;
    }
}
