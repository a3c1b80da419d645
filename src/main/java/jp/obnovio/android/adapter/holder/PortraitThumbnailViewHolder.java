/*
 * Binds one portrait thumbnail card in a palette row, sized from the palette's card size type and
 * the screen width. bind handles a Meta, an Advertising or an Event: it loads the matching image,
 * toggles the badge, divider, overlay and rank views, and fills the shared EventTrackingParams
 * with a name and, for episodes, a live category. A thumbnail tap reports the bound object and
 * params to the CommonClickListener, except for the FeatureMeta placeholder, whose tap goes to the
 * OnMoreClickListener. recycle clears images and restores the non-rank layout.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.adapter.ThumbnailItemAdapter;
import jp.obnovio.android.databinding.AdapterTopThumbnailPortraitBinding;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.FeatureMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PaletteValues;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.utils.RankIconType;
import jp.obnovio.android.utils.Utils;

public class PortraitThumbnailViewHolder extends RecyclerViewBaseViewHolder{

    public static final String TAG = "PortraitThumbnailViewHolder";

    private final Context context;
    private final AdapterTopThumbnailPortraitBinding binding;
    private final CommonClickListener clickListener;
    private final ThumbnailItemAdapter.OnMoreClickListener moreClickListener;
    /**
     * Both strings are loaded once here and written into the tracking params for episode live
     * types in bind.
     */
    private final String categoryForType23;
    private final String categoryForType1;

    public PortraitThumbnailViewHolder(Context context, View itemView, PaletteValues paletteValues, CommonClickListener clickListener, ThumbnailItemAdapter.OnMoreClickListener moreClickListener) {
        super(itemView);
        this.context = context;
        binding = AdapterTopThumbnailPortraitBinding.bind(itemView);
        this.clickListener = clickListener;
        this.moreClickListener = moreClickListener;
        // Applied here and again on every bind, because the palette values, and so the card size,
        // can change between binds.
        applyCardSize(paletteValues);
        categoryForType23 = context.getString(2131820646);
        categoryForType1 = context.getString(2131820639);
    }

    /**
     * Divides the screen width into a column count chosen by card size type and screen size class,
     * then derives height from a 677:451 portrait ratio. The width expression uses integer
     * division, so the added 0.5 does not round it up. Example: width 1080, margin 40, device
     * space 8, spacing 16, 3 columns gives (1080 - 40 - 48 - 16) / 3 = 325; height is 325 * 677 /
     * 451 = 487.86, rounded to 488.
     */
    public static Point calculateCardSize(Context context, PaletteValues paletteValues) {
        int screenWidth = LayoutUtils.getScreenWidth(context);
        int spindleSize;
        int itemSpacing;
        // Null palette values fall back to card size type 1.
        int paletteCardSizeType = paletteValues == null ? 1 : paletteValues.getCardSizeType();
        switch (paletteCardSizeType) {
            case 2:
                spindleSize = Utils.getScreenSizeClass(context) == 1 ? 2 : 4;
                itemSpacing = context.getResources().getDimensionPixelOffset(2131166669);
                break;
            case 3:
                spindleSize = Utils.getScreenSizeClass(context) == 1 ? 2 : 3;
                itemSpacing = context.getResources().getDimensionPixelOffset(2131166668);
                break;
            case 1:
            default:
                spindleSize = Utils.getScreenSizeClass(context) == 1 ? 3 : 5;
                itemSpacing = context.getResources().getDimensionPixelOffset(2131166668);
                break;
        }

        int horizontalMargin = context.getResources().getDimensionPixelOffset(2131166678);
        int deviceSpace = context.getResources().getDimensionPixelOffset(2131166683);
        int cardWidth = (int) ((screenWidth - horizontalMargin - deviceSpace * spindleSize * 2 - itemSpacing) / spindleSize + 0.5);
        //originの縦横比　1:(677/451)
        int cardHeight = (int) ((double) cardWidth * 677 / 451 + 0.5);
        return new Point(cardWidth, cardHeight);
    }

    /**
     * Restores the plain card: wrapped width, equal device-space margins and a hidden rank image.
     * recycle and non-ranked binds both use it.
     */
    private void resetRankLayout() {
        Resources resources = context.getResources();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) binding.rootLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.leftMargin = resources.getDimensionPixelOffset(2131166683);
        layoutParams.rightMargin = resources.getDimensionPixelOffset(2131166683);
        binding.rootLayout.setLayoutParams(layoutParams);
        binding.leftImage.setVisibility(View.GONE);
    }

    /**
     * Clears the click listener as well as the images, so a reused view cannot report the previous
     * object before it is rebound.
     */
    @Override
    public void recycle() {
        if (binding != null) {
            Utils.clearImage(binding.thumbnailImage);
            binding.thumbnailImage.setImageDrawable(null);
            binding.thumbnailImage.setOnClickListener(null);
            resetRankLayout();
            binding.leftImage.setImageDrawable(null);
        }
    }

    /**
     * params may be null; when it is given, it is tagged and filled in place. position is
     * zero-based, so position 0 shows rank 1.
     */
    public void bind(Object object, PaletteValues paletteValues, int position, EventTrackingParams params) {
        if (null != params) {
            params.tag = TAG;
        }
        applyCardSize(paletteValues);
        boolean isSpecialContent = false;
        if (object instanceof Meta) {
            Meta meta = (Meta) object;
            if (null != params) {
                params.itemName = meta.name.getValue();
            }

            // An empty posterArt clears the bitmap so the previous item's image is not left
            // showing.
            if (!TextUtils.isEmpty(meta.posterArt)) {
                Utils.loadImageWithOptions(binding.thumbnailImage, meta.posterArt, true);
            } else{
                binding.thumbnailImage.setImageBitmap(null);
            }

            boolean showBadge = meta.show_badge_on_canvas;
            binding.titleText.setVisibility(View.GONE);

            if (meta.isStore()) {
                binding.dividerView.setVisibility(View.VISIBLE);
                binding.badgeImage.setVisibility(View.VISIBLE);
            } else{
                binding.dividerView.setVisibility(View.GONE);
                binding.badgeImage.setVisibility(View.GONE);
            }

            // Badge text appears only when the meta allows badges and the text is non-empty;
            // otherwise the title view stays hidden.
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

                if (null != params) {
                    // Live type 1 sets category position 2 and the type-1 category; types 2 and 3
                    // set position 1 and the shared category. Any other type leaves whatever
                    // category the params already held.
                    int type = episodeMeta.getLiveType();
                    if (type == 1) {
                        params.categoryPosition = 2;
                        params.itemCategory = categoryForType1;
                    } else if (type == 2 || type == 3) {
                        params.categoryPosition = 1;
                        params.itemCategory = categoryForType23;
                    }
                }
            } else if (meta instanceof FeatureMeta) {
                // The palette's master art is loaded over the poster loaded above. The early
                // return below keeps this "more" listener from being replaced.
                if (null != paletteValues) {
                    Utils.loadImage(binding.thumbnailImage, paletteValues.master_art_url);
                }
                isSpecialContent = true;
                binding.thumbnailImage.setOnClickListener(this::onMoreClick);
            }

            // INVISIBLE rather than GONE keeps the overlay's space in the layout.
            if (meta.isPublishEnded() || meta.isBeforePublishStart()) {
                binding.overlayImage.setVisibility(View.VISIBLE);
            } else {
                binding.overlayImage.setVisibility(View.INVISIBLE);
            }

            int rank = position + 1;

            Resources resources = context.getResources();
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) binding.rootLayout.getLayoutParams();

            // A ranked card gets a fixed width with the rank icon on its left, offset per rank;
            // only rank 10 gets a right margin. getRankResId throws for ranks above 10, so
            // RankIconType.getRankCount must not exceed 10 here.
            if (null != paletteValues &&
                    paletteValues.lr_show_rank_on_canvas &&
                    rank <= RankIconType.getRankCount()) {
                layoutParams.width = resources.getDimensionPixelOffset(2131166673);
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = rank == 10 ?
                        resources.getDimensionPixelOffset(2131166683) : 0;
                binding.rootLayout.setLayoutParams(layoutParams);
                RankIconType type = RankIconType.fromRank(rank);
                binding.leftImage.setImageResource(type.getRankIconRes());
                binding.leftImage.setTranslationX(resources.getDimensionPixelOffset(getRankResId(rank)));
                binding.leftImage.setVisibility(View.VISIBLE);
            } else {
                resetRankLayout();
            }

            // the feature thumbnail keeps its "more" click listener
            if (isSpecialContent) {
                return;
            }
        } else if (object instanceof Advertising) {
            Advertising advertising = (Advertising) object;
            if (null != params) {
                params.itemName = advertising.name;
            }

            binding.dividerView.setVisibility(View.GONE);
            binding.badgeImage.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.GONE);
            binding.overlayImage.setVisibility(View.INVISIBLE);

            String thumbnailUrl = null;

            // Poster palettes prefer the advertisement's poster thumbnail and fall back to the
            // portrait URL when it is empty; other palettes use the portrait URL directly.
            if (null != paletteValues && paletteValues.isArtTypePoster()) {
                thumbnailUrl = advertising.getPosterThumbnailUrl();
            }
            if (TextUtils.isEmpty(thumbnailUrl)) {
                thumbnailUrl = advertising.getPortraitUrl();
            }
            Utils.loadImageWithOptions(binding.thumbnailImage, thumbnailUrl, false);
        } else if (object instanceof Event) {
            Event event = (Event) object;

            if (null != params) {
                params.itemName = event.name;
            }

            binding.dividerView.setVisibility(View.GONE);
            binding.badgeImage.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.GONE);
            binding.overlayImage.setVisibility(View.INVISIBLE);

            String thumbnailUrl = event.getMasterArtUrl();

            Utils.loadImageWithOptions(binding.thumbnailImage, thumbnailUrl, false);
        }

        // Reached for every object except the feature placeholder, including objects of none of
        // the three types, which otherwise leave the views as they were.
        binding.thumbnailImage.setOnClickListener(view -> onItemClick(object,params, view));
    }

    private void onMoreClick(View view) {
        if (null == moreClickListener) { return; }
        moreClickListener.onMoreClick();
    }

    private void onItemClick(Object object, EventTrackingParams params, View view) {
        if (null == clickListener) { return; }
        clickListener.onItemClicked(object, params);
    }

    /**
     * Uses the thumbnail's own context, because the static size calculation needs a Context.
     */
    private void applyCardSize(PaletteValues paletteValues) {
        ViewGroup.LayoutParams layoutParams = binding.thumbnailImage.getLayoutParams();
        Point cardSize = calculateCardSize(binding.thumbnailImage.getContext(), paletteValues);
        layoutParams.width = cardSize.x;
        layoutParams.height = cardSize.y;
        binding.thumbnailImage.setLayoutParams(layoutParams);
    }

    /**
     * Rank 1, ranks 2 to 9 and rank 10 each have their own offset dimension for the rank icon; any
     * other rank throws.
     */
    private int getRankResId(int rank) {
        switch (rank) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return 2131166623;
            case 10:
                return 2131166622;
            case 1:
                return 2131166621;
            default:
                throw new IllegalStateException("Unhandled rank:" + rank);
        }
    }
}
