/*
 * Binds a poster card for a Meta, sizing the card from the parent view's current width and
 * reporting taps with the tracking params. The root size is recomputed at construction and again
 * on every bind, so a width the parent gets once it has been laid out is picked up on the next
 * bind. Badge text shows only for series or episode metas that allow badges, and store items show
 * the rating and badge images.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import jp.obnovio.android.Application;
import jp.obnovio.android.databinding.AdapterPosterViewItemBinding;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.utils.Size;
import jp.obnovio.android.utils.Utils;

public class PosterViewHolder extends RecyclerViewBaseViewHolder {
    private final Context context;
    private final AdapterPosterViewItemBinding binding;
    private final CommonClickListener clickListener;
    private final View rootView;
    private final View parentView;

    public PosterViewHolder(View itemView, CommonClickListener commonClickListener, View parentView) {
        super(itemView);
        this.context = itemView.getContext();
        this.clickListener = commonClickListener;
        binding = AdapterPosterViewItemBinding.bind(itemView);
        this.rootView = itemView;
        this.parentView = parentView;
        updateLayoutSize();
    }

    /**
     * parentView.getWidth() is 0 until the parent has been laid out, so the size computed here
     * depends on when it runs. The root's own context is used, with the application instance as
     * fallback, and LayoutParams are created when the root has none yet.
     */
    private void updateLayoutSize() {
        Context ctx = rootView.getContext();
        if (ctx == null) {
            ctx = Application.getInstance();
        }
        Size newSize = Utils.calculatePosterSize(ctx, parentView.getWidth(), false);
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();

        if (lp == null) {
            lp = new ViewGroup.LayoutParams(newSize.getWidth(), newSize.getHeight());
        } else {
            lp.width = newSize.getWidth();
            lp.height = newSize.getHeight();
        }
        rootView.setLayoutParams(lp);
    }

    /**
     * The click listener is removed along with the image, so a recycled card cannot report its
     * previous meta.
     */
    @Override
    public void recycle() {
        binding.thumbImage.setImageDrawable(null);
        binding.thumbImage.setOnClickListener(null);
        Utils.clearImage(binding.thumbImage);
    }

    /**
     * meta must be non-null; params may be null and, when given, gets the meta's name as its item
     * name.
     */
    public void bind(Meta meta, EventTrackingParams params) {
        updateLayoutSize();
        if (params != null) {
            params.itemName = meta.name.getValue();
        }

        boolean showBadge = meta.show_badge_on_canvas;
        binding.titleText.setVisibility(View.GONE);

        if (meta instanceof SeriesMeta) {
            SeriesMeta seriesMeta = (SeriesMeta) meta;
            if (!TextUtils.isEmpty(seriesMeta.getBadgeText(context)) && showBadge) {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.titleText.setText(seriesMeta.getBadgeText(context));
            } else {
                binding.titleText.setVisibility(View.GONE);
            }
        } else if (meta instanceof EpisodeMeta) {
            EpisodeMeta episodeMeta = (EpisodeMeta) meta;
            if (!TextUtils.isEmpty(episodeMeta.getBadgeText(context)) && showBadge) {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.titleText.setText(episodeMeta.getBadgeText(context));
            } else {
                binding.titleText.setVisibility(View.GONE);
            }
        }

        if (meta.isStore()) {
            binding.ratingImage.setVisibility(View.VISIBLE);
            binding.badgeImage.setVisibility(View.VISIBLE);
        } else {
            binding.ratingImage.setVisibility(View.GONE);
            binding.badgeImage.setVisibility(View.GONE);
        }

        Utils.loadImageWithOptions(binding.thumbImage, meta.posterArt, false);
        // The lambda captures this bind's meta and params; the next bind replaces it and recycle
        // clears it.
        binding.thumbImage.setOnClickListener(view -> onPosterClick(meta, params, view));
    }

    /**
     * Forwards the meta and params captured when the card was bound, not the current values of any
     * later bind.
     */
    private void onPosterClick(Meta seriesMeta, EventTrackingParams params, View view) {
        clickListener.onItemClicked(seriesMeta, params);
    }
}
