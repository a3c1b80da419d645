/*
 * Fills a portrait poster card of an ItemMetaPortraitGridBinding and passes taps on the poster
 * image to a MyListAdapter.OnItemSelectedListener. Every bind first resizes the poster to
 * Utils.calculatePosterSize for parentView's current width. It then sets the tracking tag to this
 * class's simple name and fills the views according to the item's type. Meta items get poster art,
 * a badge, a publishing-window divider, a rank and store marks, while ads and events get only
 * their artwork. recycle clears the poster image.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.databinding.ItemMetaPortraitGridBinding;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PaletteValues;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.utils.RankIconType;
import jp.obnovio.android.utils.Size;
import jp.obnovio.android.utils.Utils;

/**
 * Portrait poster card. bindItem picks what to show from the runtime type of item, which may be a
 * Meta, an Advertising or an Event.
 */
public class MetaPortraitGridViewHolder extends RecyclerViewBaseViewHolder {
    /**
     * The simple class name, written into eventTrackingParams.tag at every bind.
     */
    public static final String TAG = MetaPortraitGridViewHolder.class.getSimpleName();
    private final MyListAdapter.OnItemSelectedListener itemSelectedListener;
    /**
     * Supplies the width and context for poster sizing. While it or its context is null,
     * resizePoster and bindItem do nothing.
     */
    private final View parentView;
    private final ItemMetaPortraitGridBinding binding;
    /**
     * Rank display here follows the palette's lr_show_rank_on_canvas, read once at construction,
     * not the per-item flag the other holders use.
     */
    private boolean showRankOnCanvas = false;
    private final PaletteValues palette;

    public MetaPortraitGridViewHolder(View itemView, View parentView, PaletteValues palette, MyListAdapter.OnItemSelectedListener listener) {
        super(itemView);
        this.parentView = parentView;
        this.palette = palette;
        this.itemSelectedListener = listener;
        this.binding = DataBindingUtil.bind(itemView);

        if (palette != null) {
            showRankOnCanvas = palette.lr_show_rank_on_canvas;
        }
        resizePoster();
    }

    /**
     * If iconImage has no layout params, the size is not applied, but rootLayout is still asked to
     * lay out again.
     */
    private void resizePoster() {
        if (parentView == null || parentView.getContext() == null) {
            return;
        }

        // parentView's width can still be 0 before layout. Because each bind recomputes the size,
        // a later, laid-out width replaces the earlier one.
        Size bestSize = Utils.calculatePosterSize(parentView.getContext(), parentView.getWidth(), false);

        ViewGroup.LayoutParams layoutParams = binding.iconImage.getLayoutParams();

        if (layoutParams != null) {
            layoutParams.width = bestSize.getWidth();
            layoutParams.height = bestSize.getHeight();
            binding.iconImage.setLayoutParams(layoutParams);
        }
        binding.rootLayout.requestLayout();
    }

    @Override
    public void recycle() {
        // Only the poster image is cleared; click listeners remain until the next bind.
        Utils.clearImage(binding.iconImage);
    }

    /**
     * position only drives the rank badge. Click listeners are set on iconImage rather than the
     * root, so only taps on the poster reach the listener set here.
     */
    public void bindItem(Object item, int position, EventTrackingParams eventTrackingParams) {

        if (parentView == null || parentView.getContext() == null) {
            return;
        }

        resizePoster();

        Context context = parentView.getContext();

        if (eventTrackingParams != null) {
            eventTrackingParams.tag = TAG;
        }

        // An item of any other type leaves the views as they were. Only the tag is written.
        if (item instanceof Meta) {
            final Meta meta = (Meta) item;

            if (eventTrackingParams != null) {
                eventTrackingParams.itemName = meta.name.getValue();
            }

            // Without poster art the bitmap is cleared, so the card shows no image left from its
            // previous item.
            if (!TextUtils.isEmpty(meta.posterArt)) {
                Utils.loadImageWithOptions(binding.iconImage, meta.posterArt, false);
            } else {
                binding.iconImage.setImageBitmap(null);
            }

            String word = null;
            if (meta instanceof SeriesMeta) {
                word = ((SeriesMeta) meta).getBadgeText(context);
            } else if (meta instanceof EpisodeMeta) {
                word = ((EpisodeMeta) meta).getBadgeText(context);
            }

            // Uses show_badge_on_canvas, not the show_badge_on_list flag that the list holders
            // read.
            if (!TextUtils.isEmpty(word) && meta.show_badge_on_canvas) {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.titleText.setText(word);
            } else {
                binding.titleText.setVisibility(View.GONE);
            }

            // dividerView marks an item whose publishing has ended or not yet started. Otherwise
            // it is INVISIBLE and keeps its space.
            if (meta.isPublishEnded() || meta.isBeforePublishStart()) {
                binding.dividerView.setVisibility(View.VISIBLE);
            } else {
                binding.dividerView.setVisibility(View.INVISIBLE);
            }
            binding.rankingView.setVisibility(View.VISIBLE);

            // With showRankOnCanvas true, position 0 shows rank 1, and positions at or above
            // getRankCount() show no rank.
            if (showRankOnCanvas && position < RankIconType.getRankCount()) {
                binding.rankingView.setRank(position + 1);
                binding.rankingView.setVisibility(View.VISIBLE);
            } else {
                binding.rankingView.setVisibility(View.GONE);
            }

            if (meta.isStore()) {
                binding.thumbnailImage.setVisibility(View.VISIBLE);
                binding.badgeImage.setVisibility(View.VISIBLE);
            } else {
                binding.thumbnailImage.setVisibility(View.GONE);
                binding.badgeImage.setVisibility(View.GONE);
            }

            // A null listener makes the tap do nothing; the listener is replaced at each bind.
            binding.iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == itemSelectedListener) {
                        return;
                    }

                    itemSelectedListener.onItemClicked(meta, eventTrackingParams);
                }
            });
        } else if (item instanceof Advertising) {

            final Advertising advertising = (Advertising) item;

            if (eventTrackingParams != null) {
                eventTrackingParams.itemName = advertising.name;
            }


            // Ads use the portrait URL and events the master art URL, both loaded without the
            // empty check that posterArt gets for a Meta.
            String url = advertising.getPortraitUrl();

            Utils.loadImageWithOptions(binding.iconImage, url, false);

            // Ads and events never show a badge or a rank.
            binding.titleText.setVisibility(View.GONE);
            binding.rankingView.setVisibility(View.GONE);
            binding.iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == itemSelectedListener) {
                        return;
                    }
                    itemSelectedListener.onItemClicked(advertising, eventTrackingParams);
                }
            });
        } else if (item instanceof Event) {

            final Event event = (Event) item;

            if (eventTrackingParams != null) {
                eventTrackingParams.itemName = event.name;
            }


            final String url = event.getMasterArtUrl();
            Utils.loadImageWithOptions(binding.iconImage, url, false);

            binding.titleText.setVisibility(View.GONE);
            binding.rankingView.setVisibility(View.GONE);
            binding.iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == itemSelectedListener) {
                        return;
                    }
                    itemSelectedListener.onItemClicked(event, eventTrackingParams);
                }
            });
        }
    }
}
