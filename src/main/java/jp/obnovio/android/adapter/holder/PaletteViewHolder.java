/*
 * Binds one palette, a titled row of items, into a section card whose nested RecyclerView is fed
 * by a ThumbnailItemAdapter created once per holder. bind stores the palette and picks
 * bindRealTime or bindContent, which switch between the footer and content layouts. It then
 * installs a grid or horizontal linear layout manager and hands the tracking params and palette to
 * the adapter. Card, catch-thumbnail, EPG-separator and adapter "more" clicks all go through
 * scheduleSeeMore, which posts notifySeeMore after 200 ms; that call reads whatever palette and
 * params the latest bind stored.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.obnovio.android.adapter.ThumbnailItemAdapter;
import jp.obnovio.android.databinding.AdapterTopSectionBinding;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.SeeMoreClickListener;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.FeatureMeta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.SeeMore;
import jp.obnovio.android.ui.view.CustomGridLayoutManager;
import jp.obnovio.android.ui.view.CustomLinearLayoutManager;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class PaletteViewHolder extends RecyclerViewBaseViewHolder {
    private final int layoutType;
    private final Context context;
    private final AdapterTopSectionBinding binding;
    private final ThumbnailItemAdapter adapter;
    /**
     * Created on the constructing thread's looper; scheduleSeeMore uses it to delay see-more
     * notifications.
     */
    private final Handler handler;

    /**
     * Replaced on each bind; notifySeeMore reads this field and trackingParams only when its delay
     * ends.
     */
    private Palette palette;
    private EventTrackingParams trackingParams;
    /**
     * Read once at construction, so a holder keeps the kids setting it was created with; the
     * schema icon and colour logic in bindContent runs only when this is true.
     */
    private final boolean kidsMode;

    /**
     * Resolved once here so each bind only picks between prepared colours by schema_id and isEven.
     */
    private final int colorSchema9;
    private final int colorSchema13Even;
    private final int colorSchema13Odd;
    private final int colorSchema11Even;
    private final int colorSchema11Odd;
    private final int colorSchema10Even;
    private final int colorSchema10Odd;
    private final int colorDefault;
    private final SeeMoreClickListener mSeeMoreListener;
    private final int gridItemHeight;
    private final int marginStart;
    private final int marginTop;
    private final int marginEnd;

    /**
     * layoutType goes both to the adapter and to the grid span lookup, where the value 1 selects
     * the preview span table.
     */
    public PaletteViewHolder(Context context, int layoutType, View itemView, CommonClickListener listener, SeeMoreClickListener seeMoreListener) {
        super(itemView);
        this.context = context;
        this.layoutType = layoutType;
        this.mSeeMoreListener = seeMoreListener;

        binding = AdapterTopSectionBinding.bind(itemView);
        handler = new Handler();
        kidsMode = PreferenceUtil.isKids(context);

        itemView.setOnClickListener(this::onItemViewClick);

        adapter = new ThumbnailItemAdapter(context, layoutType);
        adapter.setClickListener(listener);
        // The adapter's "more" tap takes the same delayed see-more path as a card click.
        adapter.setOnMoreClickListener(this::scheduleSeeMore);
        binding.recyclerList.setAdapter(adapter);

        colorSchema9 = ContextCompat.getColor(context, 2131099916);
        colorSchema13Even = ContextCompat.getColor(context, 2131099917);
        colorSchema13Odd = ContextCompat.getColor(context, 2131099918);
        colorSchema11Even = ContextCompat.getColor(context, 2131099912);
        colorSchema11Odd = ContextCompat.getColor(context, 2131099913);
        colorSchema10Even = ContextCompat.getColor(context, 2131099910);
        colorSchema10Odd = ContextCompat.getColor(context, 2131099911);
        // Theme colour used for the description text when a kids palette has a schema outside 9,
        // 10, 11 and 13.
        colorDefault = Utils.getThemeAttrData(context.getTheme(), jp.obnovio.android.R.attr.attr_7f040383);
        gridItemHeight = context.getResources().getDimensionPixelOffset(2131166665);
        marginStart = context.getResources().getDimensionPixelOffset(2131166678);
        marginTop = context.getResources().getDimensionPixelOffset(2131166670);
        // Uses the same dimension as marginStart, so the catch thumbnail is inset equally on both
        // sides.
        marginEnd = context.getResources().getDimensionPixelOffset(2131166678);
    }

    /**
     * Drops the icon and catch thumbnail so a reused card does not briefly show the previous
     * palette's images.
     */
    @Override
    public void recycle() {
        binding.iconImage.setImageDrawable(null);
        Utils.clearImage(binding.thumbnailImage);
    }

    /**
     * Fills the content layout for a non-real-time palette and re-enables the card, which
     * bindRealTime disables. cardSizeType 2 gives the catch thumbnail a fixed height with wrapped
     * width; any other value stretches it to full width with wrapped height.
     */
    private void bindContent(int cardSizeType) {
        if (palette == null) return;

        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.footerLayout.setVisibility(View.GONE);
        itemView.setEnabled(true);

        binding.arrowImage.setVisibility(View.VISIBLE);
        // In kids mode, schema_id and, for schemas 10, 11 and 13, the palette's isEven flag choose
        // the icon and the colour shared by the description text and arrow. Any other schema hides
        // the icon, clears the arrow tint and uses the theme colour.
        if (kidsMode) {
            binding.iconImage.setVisibility(View.VISIBLE);
            switch (palette.schema_id) {
                case 9:
                    Utils.loadImageResource(binding.iconImage, 2131231283);
                    binding.descriptionText.setTextColor(colorSchema9);
                    binding.arrowImage.setColorFilter(colorSchema9);
                    break;
                case 13:
                    if (palette.isEven) {
                        Utils.loadImageResource(binding.iconImage, 2131231290);
                        binding.descriptionText.setTextColor(colorSchema13Even);
                        binding.arrowImage.setColorFilter(colorSchema13Even);
                    } else {
                        Utils.loadImageResource(binding.iconImage, 2131231289);
                        binding.descriptionText.setTextColor(colorSchema13Odd);
                        binding.arrowImage.setColorFilter(colorSchema13Odd);
                    }
                    break;
                case 10:
                    if (palette.isEven) {
                        Utils.loadImageResource(binding.iconImage, 2131231282);
                        binding.descriptionText.setTextColor(colorSchema10Even);
                        binding.arrowImage.setColorFilter(colorSchema10Even);
                    } else {
                        Utils.loadImageResource(binding.iconImage, 2131231284);
                        binding.descriptionText.setTextColor(colorSchema10Odd);
                        binding.arrowImage.setColorFilter(colorSchema10Odd);
                    }
                    break;
                case 11:
                    if (palette.isEven) {
                        Utils.loadImageResource(binding.iconImage, 2131231287);
                        binding.descriptionText.setTextColor(colorSchema11Even);
                        binding.arrowImage.setColorFilter(colorSchema11Even);
                    } else {
                        Utils.loadImageResource(binding.iconImage, 2131231288);
                        binding.descriptionText.setTextColor(colorSchema11Odd);
                        binding.arrowImage.setColorFilter(colorSchema11Odd);
                    }
                    break;
                default:
                    binding.iconImage.setImageBitmap(null);
                    binding.arrowImage.setColorFilter(null);
                    binding.iconImage.setVisibility(View.GONE);
                    binding.descriptionText.setTextColor(colorDefault);
                    break;
            }

            // A non-zero kids title icon replaces the schema icon loaded above; this line does not
            // change the icon's visibility set by the switch.
            if (palette.paletteValues.getKidsTitleIcon(context) != 0) {
                Utils.loadImageResource(binding.iconImage, palette.paletteValues.getKidsTitleIcon(context));
            }

            // The colour is stored without a leading '#', so it is prefixed before parsing, for
            // example "ff8800" becomes "#ff8800". A malformed value throws
            // IllegalArgumentException, and both views keep the schema colours.
            if (!TextUtils.isEmpty(palette.paletteValues.kids_text_color)) {
                try {
                    binding.descriptionText.setTextColor(Color.parseColor(String.format("#%s", palette.paletteValues.kids_text_color)));
                    binding.arrowImage.setColorFilter(Color.parseColor(String.format("#%s", palette.paletteValues.kids_text_color)));
                } catch (IllegalArgumentException ignore) {
                    // color error ignore
                }
            }
        }

        if (!TextUtils.isEmpty(palette.name)) {
            // For schema 20 the text comes from series_name, even though only palette.name is checked
            // for emptiness.
            binding.descriptionText.setText(20 == palette.schema_id ?
                    context.getString(2131821562, palette.series_name) : palette.name);
            int lines_on_canvas = palette.paletteValues.mb_title_lines_on_canvas;
            // A non-zero title line count gives schema 20 a multi-line title with a middle " ... "
            // ellipsis; every other schema is forced to one line ending in "...", whatever the
            // count. Zero means unlimited lines with no ellipsis. Each branch sets single-line
            // mode, max lines and ellipsize, because a recycled TextView keeps the previous
            // palette's settings.
            if (lines_on_canvas != 0) {
                binding.descriptionText.setMaxLines(lines_on_canvas);
                if (20 == palette.schema_id) {
                    binding.descriptionText.setSingleLine(false);
                    // Applied again because TextView.setSingleLine(false) resets the maximum line
                    // count to unlimited, undoing the call above.
                    binding.descriptionText.setMaxLines(palette.paletteValues.mb_title_lines_on_canvas);
                    binding.descriptionText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    binding.descriptionText.setEllipsis(" ... ");
                } else {
                    binding.descriptionText.setSingleLine(true);
                    binding.descriptionText.setMaxLines(1);
                    binding.descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                    binding.descriptionText.setEllipsis("...");
                }
            } else {
                binding.descriptionText.setSingleLine(false);
                binding.descriptionText.setEllipsize(null);
                binding.descriptionText.setMaxLines(Integer.MAX_VALUE);
            }
            binding.descriptionText.setVisibility(View.VISIBLE);
        } else {
            binding.descriptionText.setText("");
            binding.descriptionText.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams lp;
        // Fresh LayoutParams on every bind, so a size from a previous palette's card type does not
        // carry over.
        if (cardSizeType == 2) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, gridItemHeight);
        } else {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((LinearLayout.LayoutParams) lp).setMargins(marginStart, marginTop, marginEnd, 0);
        binding.thumbnailImage.setLayoutParams(lp);

        // When a catch thumbnail URL exists, tapping the image opens see-more like tapping the
        // card.
        if (!TextUtils.isEmpty(palette.getCatchLayoutThumbnail(context))) {
            binding.thumbnailImage.setVisibility(View.VISIBLE);
            Utils.loadImage(binding.thumbnailImage, palette.getCatchLayoutThumbnail(context));
            binding.thumbnailImage.setOnClickListener(this::onCatchThumbnailClick);
        } else {
            binding.thumbnailImage.setVisibility(View.GONE);
        }

        // The description appears only when the palette enables it and it is non-empty. Catch
        // layouts and a line count of zero get unlimited lines; otherwise the configured count
        // applies.
        if (palette.paletteValues.show_description_on_canvas && !TextUtils.isEmpty(palette.description)) {
            int lines_on_canvas = palette.paletteValues.mb_description_lines_on_canvas;
            if (palette.isCatchLayout() || lines_on_canvas == 0) {
                binding.subtitleText.setMaxLines(Integer.MAX_VALUE);
            } else {
                binding.subtitleText.setMaxLines(lines_on_canvas);
            }
            binding.subtitleText.setText(palette.description);
            binding.subtitleText.setVisibility(View.VISIBLE);
        } else {
            binding.subtitleText.setVisibility(View.GONE);
        }

        // The adapter is updated only for a non-empty list; when the list is empty the adapter
        // keeps its old items, but the list is hidden. The second argument is true for non-grid
        // palettes.
        ArrayList<BaseModel> thumbnailItems = buildPublishedList();
        if (!thumbnailItems.isEmpty()) {
            adapter.setItems(thumbnailItems, !palette.isGridLayout());
            binding.recyclerList.setVisibility(View.VISIBLE);
        } else {
            binding.recyclerList.setVisibility(View.GONE);
        }
    }

    /**
     * Real-time mode shows the footer instead of the content and disables the card view, so its
     * own click no longer starts see-more; EPG access goes through the separator instead.
     */
    private void bindRealTime() {
        if (palette == null) return;

        binding.contentLayout.setVisibility(View.GONE);
        binding.footerLayout.setVisibility(View.VISIBLE);
        binding.subtitleText.setVisibility(View.GONE);
        itemView.setEnabled(false);

        if (!TextUtils.isEmpty(palette.name)) {
            int lines_on_canvas = palette.paletteValues.mb_title_lines_on_canvas;
            // Zero is treated as "no limit" on title lines.
            if (lines_on_canvas == 0) {
                lines_on_canvas = Integer.MAX_VALUE;
            }
            binding.titleText.setMaxLines(lines_on_canvas);
            binding.titleText.setText(palette.name);
            binding.titleText.setVisibility(View.VISIBLE);
        } else {
            binding.titleText.setVisibility(View.GONE);
        }

        // The listener is removed when there is no EPG, so a recycled holder does not keep a
        // previous palette's EPG click.
        if (palette.hasEpg()) {
            binding.containerLayout.setVisibility(View.VISIBLE);
            binding.separatorView.setOnClickListener(this::onEpgClick);
        } else {
            binding.containerLayout.setVisibility(View.GONE);
            binding.separatorView.setOnClickListener(null);
        }

        // Unlike content mode, the published objects go to the adapter unfiltered and without a
        // feature tile, and the list is shown even when they are empty.
        adapter.setItems(palette.published_objects, !palette.isGridLayout());
        binding.recyclerList.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh list: empty when published_objects is null or empty. Otherwise it holds an
     * optional FeatureMeta placeholder first, then the published items, with schema 9 capped at
     * the first ten. Example: schema 9 with 14 items and the feature tile enabled yields 11
     * entries, the placeholder plus items 0 to 9.
     */
    private ArrayList<BaseModel> buildPublishedList() {
        ArrayList<BaseModel> thumbnailItems = new ArrayList<>();
        ArrayList<BaseModel> references = palette.published_objects;
        if (references == null || references.isEmpty()) {
            return new ArrayList<>();
        } else {
            // The feature tile is added only for non-catch layouts whose art type is not "poster"
            // and whose palette asks for a feature thumbnail on the canvas.
            if (!palette.isCatchLayout()
                    && !TextUtils.equals("poster", palette.paletteValues.mb_art_type)
                    && palette.showFeatureThumbnailOnCanvas()) {
                thumbnailItems.add(0, new FeatureMeta());
            }
            if (palette.schema_id == 9 && palette.published_objects.size() >= 10) {
                thumbnailItems.addAll(palette.published_objects.subList(0, 10));
            } else {
                thumbnailItems.addAll(palette.published_objects);
            }
        }
        return thumbnailItems;
    }

    /**
     * cardSize reaches bindContent for catch-thumbnail sizing and setupGridLayout for span widths;
     * bindRealTime does not use it. params is modified in place, so the caller's object gets this
     * palette's name as its item category.
     */
    public void bind(Palette palette, int cardSize, EventTrackingParams params) {
        this.palette = palette;

        if (palette.isRealTime()) {
            bindRealTime();
        } else {
            bindContent(cardSize);
        }

        if (palette.isGridLayout()) {
            setupGridLayout(cardSize);
        } else {
            // A new layout manager is installed on every bind, so a holder can switch between grid
            // and horizontal palettes.
            binding.recyclerList.setLayoutManager(new CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL));
        }
        params.itemCategory = palette.name;
        adapter.setEventTrackingParams(params);
        adapter.setPalette(palette);
        // Runs after setPalette and setEventTrackingParams so that rebound items see the new
        // palette and params.
        adapter.notifyDataSetChanged();
        trackingParams = params;
    }

    private void onCatchThumbnailClick(View view) {
        scheduleSeeMore();
    }

    private void onEpgClick(View view) {
        scheduleSeeMore();
    }

    private void onItemViewClick(View view) {
        scheduleSeeMore();
    }

    /**
     * Reads palette and trackingParams when the delay ends, so a holder rebound within 200 ms reports
     * the new palette.
     */
    private void notifySeeMore() {
        if (mSeeMoreListener == null || adapter == null) {
            return;
        }
        // A real-time palette without EPG sends nothing; with EPG it sends an EPG-typed see-more.
        // Every other palette sends the general see-more.
        if (palette.isRealTime()) {
            if (palette.hasEpg()) {
                mSeeMoreListener.onSeeMoreTypeClick(SeeMore.Type.EPG, palette, trackingParams);
            }
        } else {
            mSeeMoreListener.onSeeMoreClick(palette, trackingParams);
        }
    }

    /**
     * Nothing cancels earlier posts, so each tap within the delay produces its own notification.
     */
    private void scheduleSeeMore() {
        handler.postDelayed(this::notifySeeMore, 200L);
    }

    /**
     * A full row is 420 spans, so an item's span size decides how many fit per row: 210 gives 2,
     * 140 gives 3, 105 gives 4, 84 gives 5, 70 gives 6 and 60 gives 7.
     */
    private void setupGridLayout(final int cardSize) {
        int fullSpanSize = 420;

        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(context, fullSpanSize);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The device type is read for each position. layoutType 1 uses the preview table;
                // any other layoutType uses the top table. Example: top table, device type 3,
                // cardSize 2 gives 84, so 5 per row; another cardSize gives 140, so 3 per row;
                // other device types give 210, so 2 per row.
                int deviceType = Utils.getDeviceType(context);
                if (layoutType == 1) {
                    return preview(deviceType);
                } else {
                    return top(deviceType);
                }
            }

            private int top(int deviceType) {
                switch (deviceType) {
                    case 3:
                        return cardSize == 2 ? 84 : 140;
                    case 2:
                        return cardSize == 2 ? 84 : 140;
                    default:
                        return 210;
                }
            }

            private int preview(int deviceType) {
                switch (deviceType) {
                    case 3:
                        return cardSize == 2 ? 60 : 84;
                    case 2:
                        return cardSize == 2 ? 70 : 105;
                    default:
                        return 140;
                }
            }
        });

        gridLayoutManager.m3(false);

        binding.recyclerList.setLayoutManager(gridLayoutManager);
    }
}
