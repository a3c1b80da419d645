/*
 * Binds a BannerPaletteViewItem into a list row and shows or hides the row according to the
 * banner's visibility. A row click sends the banner and tracking params to the CommonClickListener
 * fixed at construction. The block icon sends the whole item to the BannerListener passed with
 * each bind.
 */
package jp.obnovio.android.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.adapter.CanvasLayoutRecyclerAdapter;
import jp.obnovio.android.databinding.AdapterTopBannerSectionBinding;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.model.EventTrackingParams;

public class BannerViewHolder extends RecyclerViewBaseViewHolder {
    private final AdapterTopBannerSectionBinding binding;
    private final CommonClickListener listener;

    public BannerViewHolder(View view, CommonClickListener listener) {
        super(view);
        binding = AdapterTopBannerSectionBinding.bind(view);
        this.listener = listener;
    }

    /**
     * A zero-height row stays in the RecyclerView, so adapter positions do not change while the
     * banner takes no space.
     */
    private void collapse() {
        binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private void onItemClicked(BannerPaletteViewItem item, EventTrackingParams params, View view) {
        listener.onItemClicked(item.getBanner(), params);
    }

    private static void onBlockIconClicked(CanvasLayoutRecyclerAdapter.BannerListener listener, BannerPaletteViewItem item, View view) {
        listener.onBannerClick(item);
    }

    @Override
    public void recycle() {
        // do nothing
    }

    private void expand() {
        binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bind(BannerPaletteViewItem item, EventTrackingParams params, CanvasLayoutRecyclerAdapter.BannerListener listener) {
        // Layout params are set on every bind because a reused holder may still carry the
        // collapsed height from an earlier item.
        if (item.isVisible(binding.getRoot().getContext())) {
            expand();
        } else {
            collapse();
        }
        binding.setPaletteItem(item);
        binding.getRoot().setOnClickListener(v -> onItemClicked(item, params, v));
        // The lambdas capture this bind's item, params and listener, so a later bind overrides
        // them with the new ones.
        binding.banner.setBlockIconClickListener(v -> onBlockIconClicked(listener, item, v));
    }
}
