/*
 * Fills a grid card of an ItemMetaGridBinding from an Advertising, an Event or a Meta, and passes
 * taps on the card to a MyListAdapter.OnItemSelectedListener. Each bind first resizes the card
 * root to a width from Utils.calculateGridSize and measureView's width. The palette's card-title
 * mode then decides where the name goes: in subtitle on the card, in date under it, or nowhere.
 * Artwork goes into the newBadge view, which recycle clears. bindMeta also sets the tips label,
 * watch progress, play icon, badge, overlay, rank and store marks according to the Meta subtype.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.databinding.ItemMetaGridBinding;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PaletteValues;
import jp.obnovio.android.model.SeasonMeta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.utils.RankIconType;
import jp.obnovio.android.utils.Size;
import jp.obnovio.android.utils.Utils;

public class MetaGridViewHolder extends RecyclerViewBaseViewHolder {

    /**
     * May be null. bindAdvertising and bindEvent then hide subtitle and date, and bindMeta skips
     * its card-title branch.
     */
    private final PaletteValues palette;
    private final Context context;
    private final MyListAdapter.OnItemSelectedListener itemSelectedListener;
    /**
     * Only its width and context are read, by resizeRoot, to size each card.
     */
    private final View measureView;
    private final ItemMetaGridBinding binding;

    /**
     * binding must be assigned before resizeRoot runs, because resizeRoot reads binding.root.
     */
    public MetaGridViewHolder(View itemView, View measureView, PaletteValues palette, final MyListAdapter.OnItemSelectedListener listener) {
        super(itemView);
        this.itemSelectedListener = listener;
        this.measureView = measureView;
        context = itemView.getContext();
        binding = DataBindingUtil.bind(itemView);
        this.palette = palette;

        resizeRoot();
    }

    /**
     * Width comes from calculateGridSize using measureView's current width, and height
     * wraps content. Running again at each bind replaces a width taken before measureView was laid
     * out, when getWidth() is still 0.
     */
    private void resizeRoot() {
        Size bestSize = Utils.calculateGridSize(measureView.getContext(), measureView.getWidth());

        ViewGroup.LayoutParams layoutParams = binding.root.getLayoutParams();

        // A view not yet attached to a parent can have no layout params, so a plain
        // ViewGroup.LayoutParams is built in that case.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(bestSize.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = bestSize.getWidth();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // setLayoutParams is called even when the existing object was changed in place, because it
        // also requests a new layout.
        binding.root.setLayoutParams(layoutParams);
    }

    @Override
    public void recycle() {
        // Only the artwork in newBadge is cleared; the click listener stays until the next bind
        // replaces it.
        Utils.clearImage(binding.newBadge);
    }

    /**
     * advertising is dereferenced without a null check, so it must be non-null.
     */
    public void bindAdvertising(final Advertising advertising, final EventTrackingParams eventTrackingParams) {

        resizeRoot();

        if (eventTrackingParams != null) {
            eventTrackingParams.itemName = advertising.name;
        }

        // Default mode and any unknown mode hide both name views. On-card mode puts
        // getName(palette) in subtitle, and under-card mode puts it in date. An empty name hides
        // the chosen view as well.
        if (palette != null) {
            if (palette.isCardTitleDefault()) {
                binding.subtitle.setVisibility(View.GONE);
                binding.date.setVisibility(View.GONE);
            } else if (palette.isCardTitleOnCard()) {

                binding.date.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(advertising.getName(palette))) {
                    binding.subtitle.setVisibility(View.VISIBLE);
                    binding.subtitle.setText(advertising.getName(palette));
                } else {
                    binding.subtitle.setVisibility(View.GONE);
                }
            } else if (palette.isCardTitleUnderCard()) {
                binding.subtitle.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(advertising.getName(palette))) {
                    binding.date.setVisibility(View.VISIBLE);
                    binding.date.setText(advertising.getName(palette));
                } else {
                    binding.date.setVisibility(View.GONE);
                }
            } else {
                binding.subtitle.setVisibility(View.GONE);
                binding.date.setVisibility(View.GONE);
            }
        } else {
            binding.subtitle.setVisibility(View.GONE);
            binding.date.setVisibility(View.GONE);
        }

        Utils.loadImage(binding.newBadge, advertising.getPortraitUrl());
        // The progress bar and play icon are shown only for episodes in bindMeta, so they are
        // hidden for ads.
        binding.progress.setVisibility(View.GONE);
        binding.icon.setVisibility(View.GONE);

        // The listener is replaced at each bind; a null itemSelectedListener makes the tap do
        // nothing.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemClicked(advertising, eventTrackingParams);
                }
            }
        });
    }

    /**
     * Follows the same layout rules as bindAdvertising but uses getMasterArtUrl for the artwork.
     * event must be non-null.
     */
    public void bindEvent(final Event event, final EventTrackingParams eventTrackingParams) {

        resizeRoot();
        if (eventTrackingParams != null) {
            eventTrackingParams.itemName = event.name;
        }

        if (palette != null) {
            if (palette.isCardTitleDefault()) {
                binding.subtitle.setVisibility(View.GONE);
                binding.date.setVisibility(View.GONE);
            } else if (palette.isCardTitleOnCard()) {
                binding.date.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(event.getName(palette))) {
                    binding.subtitle.setVisibility(View.VISIBLE);
                    binding.subtitle.setText(event.getName(palette));
                } else {
                    binding.subtitle.setVisibility(View.GONE);
                }
            } else if (palette.isCardTitleUnderCard()) {
                binding.subtitle.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(event.getName(palette))) {
                    binding.date.setVisibility(View.VISIBLE);
                    binding.date.setText(event.getName(palette));
                } else {
                    binding.date.setVisibility(View.GONE);
                }
            } else {
                binding.subtitle.setVisibility(View.GONE);
                binding.date.setVisibility(View.GONE);
            }
        } else {
            binding.subtitle.setVisibility(View.GONE);
            binding.date.setVisibility(View.GONE);
        }
        Utils.loadImage(binding.newBadge, event.getMasterArtUrl());
        binding.progress.setVisibility(View.GONE);
        binding.icon.setVisibility(View.GONE);

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemClicked(event, eventTrackingParams);
                }
            }
        });
    }

    /**
     * meta must be non-null and meta.name must be set. title is hidden first and shown again only
     * for an EpisodeMeta or SeriesMeta that has badge text.
     */
    public void bindMeta(final Meta meta, final int position, final EventTrackingParams eventTrackingParams) {

        resizeRoot();
        boolean show_badge_on_list = meta.show_badge_on_list;
        binding.title.setVisibility(View.GONE);

        if (eventTrackingParams != null) {
            eventTrackingParams.itemName = meta.name.getValue();
        }
        // Whether the tips label under the card is filled in below
        boolean showLabel = true;

        if (palette != null) {
            // The name goes on the card in on-card mode, and also in default or asset-only mode
            // when the item is an EpisodeMeta. For example, a SeriesMeta in default mode falls to
            // the last branch, where subtitle, date and label are all hidden.
            if (palette.isCardTitleOnCard() || (palette.isCardTitleDefault() && meta instanceof EpisodeMeta) || (palette.isCardTitleAssetOnly() && meta instanceof EpisodeMeta)) {
                binding.date.setVisibility(View.GONE);
                binding.label.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(meta.getName(palette))) {
                    binding.subtitle.setVisibility(View.VISIBLE);
                    binding.subtitle.setText(meta.getName(palette));
                } else {
                    binding.subtitle.setVisibility(View.GONE);
                }
                // Clearing showLabel stops the subtype code below from showing the tips label
                // again.
                showLabel = false;
            } else if (palette.isCardTitleUnderCard()) {
                binding.subtitle.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(meta.getName(palette))) {
                    binding.date.setVisibility(View.VISIBLE);
                    binding.date.setText(meta.getName(palette));
                } else {
                    binding.date.setVisibility(View.GONE);
                }
            } else {

                binding.subtitle.setVisibility(View.GONE);
                binding.date.setVisibility(View.GONE);
                binding.label.setVisibility(View.GONE);
                showLabel = false;
            }
        }

        // The episode image wins. Utils.loadThumbnail chooses artwork from meta only when the
        // episode image is empty.
        if (!TextUtils.isEmpty(meta.getEpisodeImage())) {
            Utils.loadImage(binding.newBadge, meta.getEpisodeImage());
        } else {
            Utils.loadThumbnail(binding.newBadge, meta);
        }

        if (meta instanceof EpisodeMeta) {

            EpisodeMeta episodeMeta = (EpisodeMeta) meta;

            String word = episodeMeta.getNumberTitleAndTips();
            if (showLabel) {
                if (!TextUtils.isEmpty(word)) {
                    binding.label.setVisibility(View.VISIBLE);
                    binding.label.setText(word);
                } else {
                    // INVISIBLE rather than GONE, so the label's line keeps its height even with
                    // no text.
                    binding.label.setVisibility(View.INVISIBLE);
                }
            }
            final ViewingData viewingData = meta.viewingData;

            // Progress shows only when there is viewing data at a non-negative position and the
            // runtime is positive; the runtime check also keeps the division from dividing by
            // zero. For example, position 450 with runtime 1800 gives 100 * 450 / 1800 = 25.
            if (viewingData != null && viewingData.position >= 0 && episodeMeta.episode_runtime > 0) {
                binding.progress.setVisibility(View.VISIBLE);
                binding.progress.setProgress(100 * viewingData.position / episodeMeta.episode_runtime);
            } else {
                binding.progress.setVisibility(View.GONE);
            }

            // The play icon follows the palette's card_show_play_icon and is hidden when there is
            // no palette.
            binding.icon.setVisibility((palette != null && palette.card_show_play_icon) ? View.VISIBLE : View.GONE);

            // The badge needs both non-empty badge text and show_badge_on_list, which was read
            // from meta at the top of the method.
            if (!TextUtils.isEmpty(episodeMeta.getBadgeText(context)) && show_badge_on_list) {
                binding.title.setVisibility(View.VISIBLE);
                binding.title.setText(episodeMeta.getBadgeText(context));
            } else {
                binding.title.setVisibility(View.GONE);
            }

        } else if (meta instanceof SeasonMeta) {
            // A SeasonMeta shows only its tips. It gets no progress, icon or badge, so title stays
            // hidden from the top of the method.
            SeasonMeta seasonMeta = (SeasonMeta) meta;
            if (showLabel) {
                String tips = seasonMeta.tips();
                if (!TextUtils.isEmpty(tips)) {

                    binding.label.setVisibility(View.VISIBLE);
                    binding.label.setText(tips);
                } else {
                    binding.label.setVisibility(View.INVISIBLE);
                }
            }
            binding.progress.setVisibility(View.GONE);
            binding.icon.setVisibility(View.GONE);

        } else if (meta instanceof SeriesMeta) {

            // A SeriesMeta shows its tips and may show a badge, but never progress or a play icon.
            SeriesMeta seriesMeta = (SeriesMeta) meta;
            if (showLabel) {
                String tips = seriesMeta.tips();
                if (!TextUtils.isEmpty(tips)) {
                    binding.label.setVisibility(View.VISIBLE);
                    binding.label.setText(tips);
                } else {
                    binding.label.setVisibility(View.INVISIBLE);
                }
            }
            binding.progress.setVisibility(View.GONE);
            binding.icon.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(seriesMeta.getBadgeText(context)) && show_badge_on_list) {
                binding.title.setVisibility(View.VISIBLE);
                binding.title.setText(seriesMeta.getBadgeText(context));
            } else {
                binding.title.setVisibility(View.GONE);
            }
        }

        // overlay covers cards outside the publishing window and is INVISIBLE otherwise, so it
        // keeps its space.
        if (meta.isPublishEnded() || meta.isBeforePublishStart()) {
            binding.overlay.setVisibility(View.VISIBLE);
        } else {
            binding.overlay.setVisibility(View.INVISIBLE);
        }

        // Ranks are 1-based and limited to positions below getRankCount(): position 0 shows rank
        // 1.
        if (meta.lr_show_rank_on_canvas && position < RankIconType.getRankCount()) {
            binding.ranking.setRank(position + 1);
            binding.ranking.setVisibility(View.VISIBLE);
        } else {
            binding.ranking.setVisibility(View.GONE);
        }

        // Store items show both the thumbnail and badge views; other items hide both.
        if (meta.isStore()) {
            binding.thumbnail.setVisibility(View.VISIBLE);
            binding.badge.setVisibility(View.VISIBLE);
        } else {
            binding.thumbnail.setVisibility(View.GONE);
            binding.badge.setVisibility(View.GONE);
        }

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemClicked(meta, eventTrackingParams);
                }
            }
        });
    }
}
