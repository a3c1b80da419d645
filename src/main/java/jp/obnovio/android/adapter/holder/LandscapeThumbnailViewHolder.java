/*
 * Binds one landscape card in a horizontal list to a Meta (episode, series, feature or other), an
 * Advertising item or an Event. The constructor sizes the card from the palette, and bindItem
 * sizes it again for each item. bindItem hides the text views, fills the image, text, badges and
 * progress for the item type, and may widen the card to show a rank icon. It then installs a click
 * listener that sends the shared EventTrackingParams to dispatchItemClick. recycle undoes the
 * image, rank layout and listener changes so the holder can be reused.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.ThumbnailItemAdapter;
import jp.obnovio.android.databinding.AdapterTopThumbnailLandscapeBinding;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.ViewingItemClickListener;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.FeatureMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.PaletteValues;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.utils.RankIconType;
import jp.obnovio.android.utils.Utils;

public class LandscapeThumbnailViewHolder extends RecyclerViewBaseViewHolder {
    public static final String TAG = LandscapeThumbnailViewHolder.class.getSimpleName();

    /**
     * Kept for reading resources and badge texts during binding, separate from itemView's own
     * context.
     */
    private final Context context;
    private final AdapterTopThumbnailLandscapeBinding binding;
    private final CommonClickListener clickListener;
    private final ThumbnailItemAdapter.OnMoreClickListener moreClickListener;
    private final String seriesCategoryName;
    private final String episodeCategoryName;

    /**
     * The card image is sized here once from the construction-time palette, and bindItem sizes it
     * again from the palette of each item it binds.
     */
    public LandscapeThumbnailViewHolder(Context context, View layout, PaletteValues palette, CommonClickListener clickListener,
                                 ThumbnailItemAdapter.OnMoreClickListener moreClickListener) {
        super(layout);
        this.context = context;
        this.binding = DataBindingUtil.bind(layout);
        this.clickListener = clickListener;
        this.moreClickListener = moreClickListener;
        applyCardSize(palette);
        // Tracking category labels are read once here, so click handling never has to touch
        // resources.
        seriesCategoryName = context.getString(R.string.ttm0017);
        episodeCategoryName = context.getString(R.string.ttm0015);
    }

    /**
     * Gives the overlay rule used at the end of bindItem: true only when the subtitle is both
     * visible and non-empty. A visible subtitle holding empty text still counts as no title.
     */
    private boolean hasTitleText() {
        return binding.subtitleText.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(binding.subtitleText.getText());
    }

    private void onMoreClicked(View v) {// NOSONAR : The parameter is never used.
        moreClickListener.onMoreClick();
    }

    /**
     * Runs at click time and writes the category into the same params object that was captured
     * during binding. Live type 1 gives position 2 with the episode label, types 2 and 3 give
     * position 1 with the series label, and any other type leaves the params as they were. The
     * converted EpisodeMeta, not the Event, is what gets dispatched.
     */
    private void onLiveEventClicked(Event event, EventTrackingParams params, View v) {// NOSONAR : The parameter is never used.
        EpisodeMeta meta = event.toEpisodeMeta();
        switch (meta.getLiveType()) {
            case 1:
                params.categoryPosition = 2;
                params.itemCategory = episodeCategoryName;
                break;
            case 2:
            case 3:
                params.categoryPosition = 1;
                params.itemCategory = seriesCategoryName;
                break;
            default:
                // Do nothing.
                break;
        }
        dispatchItemClick(meta, params);
    }

    private void onItemClicked(Object item, EventTrackingParams params, View v) {// NOSONAR : The parameter is never used.
        dispatchItemClick(item, params);
    }

    /**
     * Handle click event.
     * @param item Clicked object.
     * @param params Event tracking params.
     */
    private void dispatchItemClick(Object item, EventTrackingParams params) {
        if (clickListener == null) {
            return;
        }
        if (clickListener instanceof ViewingItemClickListener) {
            ((ViewingItemClickListener) clickListener).onViewingItemClick(item, params);
        } else {
            clickListener.onItemClicked(item, params);
        }
    }

    /**
     * Resizes only the card_images_layout child, not the root, so that the root width stays free
     * for the rank layout to change.
     */
    private void applyCardSize(PaletteValues palette) {
        View cardImage = itemView.findViewById(R.id.card_images_layout);
        ViewGroup.LayoutParams params = cardImage.getLayoutParams();
        Point point = calculateCardSize(itemView.getContext(), palette);
        params.width = point.x;
        params.height = point.y;
        cardImage.setLayoutParams(params);
    }

    /**
     * Computes the card image size in pixels, and it is static so code outside a holder can size
     * cards the same way. A null palette counts as size type 1. Type 2 uses 1 column in portrait
     * and 3 in landscape with the small margin. Type 3 uses 1 and 2, and any other type uses 2 and
     * 3, both with the normal margin.
     */
    public static Point calculateCardSize(Context context, PaletteValues palette) {
        int screenWidth = LayoutUtils.getScreenWidth(context);
        int cardSizeType = palette != null ? palette.getCardSizeType() : 1;
        int column;
        int offset;
        switch (cardSizeType) {
            case 2:
                column = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 3;
                offset = context.getResources().getDimensionPixelOffset(R.dimen.thumbnail_margin_small);
                break;
            case 3:
                column = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
                offset = context.getResources().getDimensionPixelOffset(R.dimen.thumbnail_margin);
                break;
            default:
                column = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 3;
                offset = context.getResources().getDimensionPixelOffset(R.dimen.thumbnail_margin);
                break;
        }
        // For example, take type 1 in portrait, screen width 1080, parent padding 32, item margin
        // 8 and offset 16. That gives (1080 - 32 - 8*2*2 - 16) / 2 + 0.5 = 500.5, which truncates
        // to 500.
        int width = (int) ((screenWidth
                - context.getResources().getDimensionPixelOffset(R.dimen.top_rv_recommend_padding) // For padding of parent view
                - context.getResources().getDimensionPixelOffset(R.dimen.rv_portrait_item_top_margin) * column * 2 // For item margin.
                - offset)  // For the space between items
                / column + 0.5);
        // The height follows a 16:9 ratio rounded to the nearest pixel: 500 * 9 / 16 = 281.25,
        // plus 0.5, truncates to 281.
        return new Point(width, (int) (width * 9.0D / 16D + 0.5));
    }

    /**
     * Restores the plain layout, with wrap-content width, equal side margins and no rank icon.
     * Reused holders need this because ranked binding widens the root and zeroes its margins.
     */
    private void resetRankLayout() {
        Resources res = context.getResources();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) binding.rootLayout.getLayoutParams();
        params.width = ViewGroup.MarginLayoutParams.WRAP_CONTENT;
        params.leftMargin = res.getDimensionPixelOffset(R.dimen.rv_portrait_item_top_margin);
        params.rightMargin = res.getDimensionPixelOffset(R.dimen.rv_portrait_item_top_margin);
        binding.rootLayout.setLayoutParams(params);
        binding.leftImage.setVisibility(View.GONE);
    }

    /**
     * Maps a rank to the horizontal shift of its icon: rank 1 and rank 10 each have their own
     * offset, and ranks 2 to 9 share one. Any rank outside 1 to 10 throws, so the caller must keep
     * the rank within that range.
     */
    private int getRankOffsetRes(int rank) {
        int res;
        switch (rank) {
            case 1:
                res = R.dimen.ranking_num_item_offset_1;
                break;
            case 10:
                res = R.dimen.ranking_num_item_offset_10;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                res = R.dimen.ranking_num_item_offset_2;
                break;
            default:
                throw new IllegalStateException("Unhandled rank:" + rank);
        }
        return res;
    }


    @Override
    public void recycle() {
        Utils.clearImage(binding.rightImage);
        binding.rightImage.setImageDrawable(null);

        resetRankLayout();
        binding.leftImage.setImageDrawable(null);
        binding.getRoot().setOnClickListener(null);
    }

    /**
     * The palette may be null, and then Meta items get only a plain thumbnail with no title, play
     * icon or rank handling. The params object is shared: fields written here are what the click
     * listener later reports. The index is zero-based and turns into rank index + 1.
     */
    public void bindItem(final Object item, final Palette palette, int position, int index, EventTrackingParams params) {
        // These five text views are hidden at the start of every bind, and each item branch turns
        // on only what it needs, so no text from a reused holder survives.
        binding.titleText.setVisibility(View.GONE);
        binding.subtitleText.setVisibility(View.GONE);
        binding.labelText.setVisibility(View.GONE);
        binding.durationText.setVisibility(View.GONE);
        binding.ratingText.setVisibility(View.GONE);
        boolean shouldSetOnClickListener = true;

        // Every tracking event from this holder is tagged with the holder's class name.
        params.tag = TAG;

        if (palette != null) {
            applyCardSize(palette.paletteValues);
        } else {
            applyCardSize(null);
        }

        if (item instanceof Meta) {
            Meta meta = (Meta) item;
            params.itemName = meta.name.getValue();
            boolean showBadge = meta.show_badge_on_canvas;
            if (palette != null) {
                // The subtitle is emptied first, so when no name is available the final
                // hasTitleText check fails and the overlay stays hidden.
                binding.subtitleText.setText("");
                // Show the play icon
                binding.iconImage.setVisibility(palette.paletteValues.card_show_play_icon && meta instanceof EpisodeMeta ? View.VISIBLE : View.GONE);
                // The title sits on the card for the on-card title mode, and also for the default
                // and asset-only modes, but only when the item is an episode. For other Meta types
                // those two modes leave both text views hidden.
                if (palette.paletteValues.isCardTitleOnCard() ||
                        palette.paletteValues.isCardTitleDefault() && meta instanceof EpisodeMeta ||
                        palette.paletteValues.isCardTitleAssetOnly() && meta instanceof EpisodeMeta) {

                    binding.labelText.setVisibility(View.GONE);
                    // When position is 4, the text is the series name and the short name joined by
                    // one space. Otherwise it is the palette-specific name, shown only if it is
                    // non-empty.
                    if (position == 4) {
                        binding.subtitleText.setVisibility(View.VISIBLE);
                        binding.subtitleText.setText(String.format(Locale.JAPAN, "%s %s", meta.series_name, meta.short_name));
                    } else if (!TextUtils.isEmpty(meta.getName(palette.paletteValues))) {
                        binding.subtitleText.setVisibility(View.VISIBLE);
                        binding.subtitleText.setText(meta.getName(palette.paletteValues));
                    }
                } else if (palette.paletteValues.isCardTitleUnderCard()) {
                    if (position == 4) {
                        binding.labelText.setVisibility(View.VISIBLE);
                        binding.labelText.setText(String.format(Locale.JAPAN, "%s %s", meta.series_name, meta.short_name));
                    } else if (!TextUtils.isEmpty(meta.getName(palette.paletteValues))) {
                        binding.labelText.setVisibility(View.VISIBLE);
                        binding.labelText.setText(meta.getName(palette.paletteValues));
                    }
                }

                // The lead or edge episode image is used only when the palette asks for it and
                // that image URL is non-empty. Otherwise the normal thumbnail is loaded.
                if (palette.isLeadEpisode() && !TextUtils.isEmpty(meta.lead_episode_image)) {
                    Utils.loadImage(binding.rightImage, meta.lead_episode_image);
                } else if (palette.isEdgeEpisode() && !TextUtils.isEmpty(meta.edge_episode_image)) {
                    Utils.loadImage(binding.rightImage, meta.edge_episode_image);
                } else {
                    Utils.loadThumbnail(binding.rightImage, meta);
                }

                // Setup ranking layout
                int rank = index + 1;
                Resources res = context.getResources();
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) binding.rootLayout.getLayoutParams();
                // Ranking needs both the palette flag and a rank no larger than
                // RankIconType.getRankCount(). getRankOffsetRes throws for ranks above 10, so that
                // count has to stay within its cases.
                if (palette.paletteValues.lr_show_rank_on_canvas && rank <= RankIconType.getRankCount()) {
                    // Expand root layout width and disable margin
                    layoutParams.width = res.getDimensionPixelOffset(R.dimen.top_rv_landscape_item_width_for_ranking);
                    layoutParams.leftMargin = 0;
                    // Only the tenth card keeps a right margin, which leaves space after the last
                    // ranked item.
                    layoutParams.rightMargin = rank == 10 ? res.getDimensionPixelOffset(R.dimen.rv_portrait_item_top_margin) : 0; // Set margin last position.
                    binding.rootLayout.setLayoutParams(layoutParams);
                    binding.leftImage.setImageResource(RankIconType.fromRank(rank).getRankIconRes());
                    binding.leftImage.setTranslationX(res.getDimensionPixelOffset(getRankOffsetRes(rank)));
                    binding.leftImage.setVisibility(View.VISIBLE);
                } else {
                    // Setup default layout
                    resetRankLayout();
                }
            } else {
                binding.iconImage.setVisibility(View.GONE);
                Utils.loadThumbnail(binding.rightImage, meta);
            }
            // Store items show the small thumbnail and badge images, though the episode branch
            // below may hide them again.
            if (meta.isStore()) {
                binding.thumbnailImage.setVisibility(View.VISIBLE);
                binding.badgeImage.setVisibility(View.VISIBLE);
            } else {
                binding.thumbnailImage.setVisibility(View.GONE);
                binding.badgeImage.setVisibility(View.GONE);
            }

            if (meta instanceof EpisodeMeta) {
                EpisodeMeta episode = (EpisodeMeta) meta;
                ViewingData vd = meta.viewingData;
                if (vd != null && palette != null && palette.paletteValues.card_show_play_icon) {
                    //Currently show the play icon on the big image, hide the small thumbnail image
                    binding.thumbnailImage.setVisibility(View.GONE);
                    binding.badgeImage.setVisibility(View.GONE);
                }
                // Progress is an integer percentage of the runtime. For example, position 300 with
                // runtime 1200 gives 300 * 100 / 1200 = 25. A zero runtime or missing viewing data
                // hides the bar, so the division never runs with zero.
                if (vd != null && vd.position >= 0 && episode.episode_runtime > 0) {
                    binding.progressBar.setVisibility(View.VISIBLE);
                    binding.progressBar.setProgress(vd.position * 100 / episode.episode_runtime);
                } else {
                    binding.progressBar.setVisibility(View.GONE);
                }

                // The badge needs both non-empty text and the item's show_badge_on_canvas flag.
                if (!TextUtils.isEmpty(episode.getBadgeText(context)) && showBadge) {
                    binding.titleText.setVisibility(View.VISIBLE);
                    binding.titleText.setText(episode.getBadgeText(context));
                } else {
                    binding.titleText.setVisibility(View.GONE);
                }

                // item category for tracking
                switch (episode.getLiveType()) {
                    case 1:
                        params.categoryPosition = 2;
                        params.itemCategory = episodeCategoryName;
                        break;
                    case 2:
                    case 3:
                        params.categoryPosition = 1;
                        params.itemCategory = seriesCategoryName;
                        break;
                    default:
                        // Do nothing.
                        break;
                }

            } else if (meta instanceof SeriesMeta) {
                SeriesMeta series = (SeriesMeta) meta;
                binding.progressBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(series.getBadgeText(context)) && showBadge) {
                    binding.titleText.setVisibility(View.VISIBLE);
                    binding.titleText.setText(series.getBadgeText(context));
                } else {
                    binding.titleText.setVisibility(View.GONE);
                }
            } else if (meta instanceof FeatureMeta) {
                if (palette != null && palette.paletteValues != null) {
                    Utils.loadImage(binding.rightImage, palette.paletteValues.master_art_url);
                }
                shouldSetOnClickListener = false;
                binding.getRoot().setOnClickListener(this::onMoreClicked);
            } else {
                binding.progressBar.setVisibility(View.GONE);
            }

            // The divider is shown when the item is outside its publish window. INVISIBLE, not
            // GONE, keeps its space reserved so card heights stay equal.
            if (meta.isPublishEnded() || meta.isBeforePublishStart()) {
                binding.dividerView.setVisibility(View.VISIBLE);
            } else {
                binding.dividerView.setVisibility(View.INVISIBLE);
            }

        } else if (item instanceof Advertising) {
            Advertising item1 = (Advertising) item;
            params.itemName = item1.name;
            binding.iconImage.setVisibility(View.GONE);
            binding.dividerView.setVisibility(View.INVISIBLE);
            binding.thumbnailImage.setVisibility(View.GONE);
            binding.badgeImage.setVisibility(View.GONE);
            if (palette != null) {
                // In the default title mode an advertisement shows no text. On-card mode shows the
                // name as the subtitle, or hides it when the name is empty. Under-card mode shows
                // it as the label only when the name is non-empty.
                if (palette.paletteValues.isCardTitleDefault()) {
                    binding.subtitleText.setVisibility(View.GONE);
                    binding.labelText.setVisibility(View.GONE);
                } else if (palette.paletteValues.isCardTitleOnCard()) {
                    if (!TextUtils.isEmpty(item1.getName(palette.paletteValues))) {
                        binding.subtitleText.setVisibility(View.VISIBLE);
                        binding.subtitleText.setText(item1.getName(palette.paletteValues));
                    } else {
                        binding.subtitleText.setVisibility(View.GONE);
                    }
                } else if (palette.paletteValues.isCardTitleUnderCard()) {
                    if (!TextUtils.isEmpty(item1.getName(palette.paletteValues))) {
                        binding.labelText.setVisibility(View.VISIBLE);
                        binding.labelText.setText(item1.getName(palette.paletteValues));
                    }
                }
            }

            Utils.loadImage(binding.rightImage, item1.getPortraitUrl());
        } else if (item instanceof Event) {
            Event event = (Event) item;
            binding.iconImage.setVisibility(View.GONE);
            binding.dividerView.setVisibility(View.INVISIBLE);
            binding.thumbnailImage.setVisibility(View.GONE);
            binding.badgeImage.setVisibility(View.GONE);
            // Without a palette, no title text or item name is set and the generic item click is
            // used.
            if (palette != null) {
                if (palette.paletteValues.isCardTitleDefault()) {
                    binding.subtitleText.setVisibility(View.GONE);
                    binding.labelText.setVisibility(View.GONE);
                } else if (palette.paletteValues.isCardTitleOnCard()) {
                    if (!TextUtils.isEmpty(event.getName(palette.paletteValues))) {
                        binding.subtitleText.setVisibility(View.VISIBLE);
                        binding.subtitleText.setText(event.getName(palette.paletteValues));
                    }
                } else if (palette.paletteValues.isCardTitleUnderCard()) {
                    if (!TextUtils.isEmpty(event.getName(palette.paletteValues))) {
                        binding.labelText.setVisibility(View.VISIBLE);
                        binding.labelText.setText(event.getName(palette.paletteValues));
                    }
                } else {
                    // Schema 16 shows channel name, event name and delivery time.
                    if (palette.schema_id == 16) {
                        binding.labelText.setVisibility(View.VISIBLE);
                        binding.durationText.setVisibility(View.VISIBLE);
                        binding.ratingText.setVisibility(View.VISIBLE);
                        binding.labelText.setText(event.linearChannelMeta.name);
                        binding.durationText.setText(event.getName(palette.paletteValues));
                        binding.ratingText.setText(event.getEventDeliveryTimeTextOrViewingStart());

                        EpisodeMeta episode = event.channelMeta;
                        String episodeBadgeText = episode.getBadgeText(context);
                        if (!TextUtils.isEmpty(episodeBadgeText) && episode.show_badge_on_canvas) {
                            binding.titleText.setVisibility(View.VISIBLE);
                            binding.titleText.setText(episodeBadgeText);
                        } else {
                            binding.titleText.setVisibility(View.GONE);
                        }
                    }
                }
                // Here the tracked item name is the channel name, not the event name.
                params.itemName = event.linearChannelMeta.name;

                // On-air palettes dispatch the event as an EpisodeMeta with a live-type category,
                // instead of dispatching the raw Event.
                if (palette.isOnAir() || palette.isOnAirOnly()) {
                    shouldSetOnClickListener = false;
                    binding.getRoot().setOnClickListener(v -> onLiveEventClicked(event, params, v));
                }
            }

            Utils.loadImageWithOptions(binding.rightImage, event.getMasterArtUrl(), false);

            // Channel badge
            String badgeText = event.getBadgeText(context);
            Meta channelMeta = event.channelMeta;
            if (channelMeta != null && channelMeta.show_badge_on_canvas && !TextUtils.isEmpty(badgeText)) {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.titleText.setText(badgeText);
            } else {
                binding.titleText.setVisibility(View.GONE);
            }

            // The headline appears only for a live channel event that is being delivered and is
            // not paused.
            if (event.channelMeta != null && event.channelMeta.isLiveEvent && event.isDelivery() && !event.inPause) {
                binding.headlineText.setVisibility(View.VISIBLE);
                Config config = DataManager.peekInstance().getConfig();
                // Clearing the left drawable with 0 in the else branch keeps a reused view from
                // keeping an old watch-party icon.
                if (event.channelMeta.isWatchPartyEnabled() && config.watchParty != null && config.watchParty.isOpenEnabled()) {
                    Utils.setLeftDrawable(binding.headlineText, R.drawable.watch_now_text_icon);
                } else {
                    Utils.setLeftDrawable(binding.headlineText, 0);
                }
            } else {
                binding.headlineText.setVisibility(View.GONE);
            }

        }

        // Items with no custom listener, including all Advertising items and any other object
        // type, get the generic click that dispatches the bound item as it is.
        if (shouldSetOnClickListener) {
            binding.getRoot().setOnClickListener(v -> onItemClicked(item, params, v));
        }

        // The overlay follows the final subtitle state, so this must stay the last step after all
        // the branches above.
        binding.overlayView.setVisibility(hasTitleText() ? View.VISIBLE : View.GONE);
    }
}
