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

/**
 * Binds one palette row: a header (or a real-time header), an optional catch thumbnail, a
 * description and a nested list of thumbnails. Holders are reused, so every branch sets each
 * view's visibility itself.
 */
public class PaletteViewHolder extends RecyclerViewBaseViewHolder {
    private final int layoutType;
    private final Context context;
    private final AdapterTopSectionBinding b;
    private final ThumbnailItemAdapter adapter;
    private final Handler handler;

    private Palette p;
    private EventTrackingParams trackingParams;
    private final boolean kidsMode;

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

    public PaletteViewHolder(Context context, int layoutType, View itemView, CommonClickListener listener, SeeMoreClickListener seeMoreListener) {
        super(itemView);
        this.context = context;
        this.layoutType = layoutType;
        this.mSeeMoreListener = seeMoreListener;

        b = AdapterTopSectionBinding.bind(itemView);
        // Delays the see-more callback by 200 ms. This Handler posts to the looper of the thread
        // that built the holder.
        handler = new Handler();
        // Kids mode is read once, so a holder keeps the mode it was built in.
        kidsMode = PreferenceUtil.isKids(context);

        // Row clicks, catch thumbnail clicks, EPG clicks and the adapter's "more" tile all go
        // through scheduleSeeMore.
        itemView.setOnClickListener(this::onItemViewClick);

        adapter = new ThumbnailItemAdapter(context, layoutType);
        adapter.setClickListener(listener);
        adapter.setOnMoreClickListener(this::scheduleSeeMore);
        b.recyclerList.setAdapter(adapter);

        colorSchema9 = ContextCompat.getColor(context, 2131099916);
        colorSchema13Even = ContextCompat.getColor(context, 2131099917);
        colorSchema13Odd = ContextCompat.getColor(context, 2131099918);
        colorSchema11Even = ContextCompat.getColor(context, 2131099912);
        colorSchema11Odd = ContextCompat.getColor(context, 2131099913);
        colorSchema10Even = ContextCompat.getColor(context, 2131099910);
        colorSchema10Odd = ContextCompat.getColor(context, 2131099911);
        colorDefault = Utils.getThemeAttrData(context.getTheme(), jp.obnovio.android.R.attr.attr_7f040383);
        gridItemHeight = context.getResources().getDimensionPixelOffset(2131166665);
        marginStart = context.getResources().getDimensionPixelOffset(2131166678);
        marginTop = context.getResources().getDimensionPixelOffset(2131166670);
        marginEnd = context.getResources().getDimensionPixelOffset(2131166678);
    }

    @Override
    public void recycle() {
        b.iconImage.setImageDrawable(null);
        Utils.clearImage(b.thumbnailImage);
    }

    private void bindContent(int cardSizeType) {
        if (p == null) return;

        b.contentLayout.setVisibility(View.VISIBLE);
        b.footerLayout.setVisibility(View.GONE);
        itemView.setEnabled(true);

        b.arrowImage.setVisibility(View.VISIBLE);
        if (kidsMode) {
            b.iconImage.setVisibility(View.VISIBLE);
            // Schema 9 has one style. Schemas 10, 11 and 13 alternate by isEven. Any other schema
            // hides the icon and uses the theme's default color.
            switch (p.schema_id) {
                case 9:
                    Utils.loadImageResource(b.iconImage, 2131231283);
                    b.descriptionText.setTextColor(colorSchema9);
                    b.arrowImage.setColorFilter(colorSchema9);
                    break;
                case 13:
                    if (p.isEven) {
                        Utils.loadImageResource(b.iconImage, 2131231290);
                        b.descriptionText.setTextColor(colorSchema13Even);
                        b.arrowImage.setColorFilter(colorSchema13Even);
                    } else {
                        Utils.loadImageResource(b.iconImage, 2131231289);
                        b.descriptionText.setTextColor(colorSchema13Odd);
                        b.arrowImage.setColorFilter(colorSchema13Odd);
                    }
                    break;
                case 10:
                    if (p.isEven) {
                        Utils.loadImageResource(b.iconImage, 2131231282);
                        b.descriptionText.setTextColor(colorSchema10Even);
                        b.arrowImage.setColorFilter(colorSchema10Even);
                    } else {
                        Utils.loadImageResource(b.iconImage, 2131231284);
                        b.descriptionText.setTextColor(colorSchema10Odd);
                        b.arrowImage.setColorFilter(colorSchema10Odd);
                    }
                    break;
                case 11:
                    if (p.isEven) {
                        Utils.loadImageResource(b.iconImage, 2131231287);
                        b.descriptionText.setTextColor(colorSchema11Even);
                        b.arrowImage.setColorFilter(colorSchema11Even);
                    } else {
                        Utils.loadImageResource(b.iconImage, 2131231288);
                        b.descriptionText.setTextColor(colorSchema11Odd);
                        b.arrowImage.setColorFilter(colorSchema11Odd);
                    }
                    break;
                default:
                    b.iconImage.setImageBitmap(null);
                    b.arrowImage.setColorFilter(null);
                    b.iconImage.setVisibility(View.GONE);
                    b.descriptionText.setTextColor(colorDefault);
                    break;
            }

            // This runs after the switch so that an icon set on the palette replaces the schema
            // icon.
            if (p.paletteValues.getKidsTitleIcon(context) != 0) {
                Utils.loadImageResource(b.iconImage, p.paletteValues.getKidsTitleIcon(context));
            }

            // kids_text_color holds hex digits without the '#', e.g. "FF8800" becomes "#FF8800".
            // If parseColor rejects the value, the schema color set above stays.
            if (!TextUtils.isEmpty(p.paletteValues.kids_text_color)) {
                try {
                    b.descriptionText.setTextColor(Color.parseColor(String.format("#%s", p.paletteValues.kids_text_color)));
                    b.arrowImage.setColorFilter(Color.parseColor(String.format("#%s", p.paletteValues.kids_text_color)));
                } catch (IllegalArgumentException ignore) {
                    // color error ignore
                }
            }
        }

        if (!TextUtils.isEmpty(p.name)) {
            // For schema 20 the text comes from series_name, even though only p.name is checked
            // for emptiness.
            b.descriptionText.setText(20 == p.schema_id ?
                    context.getString(2131821562, p.series_name) : p.name);
            int lines_on_canvas = p.paletteValues.mb_title_lines_on_canvas;
            // A value of 0 means no line limit. For any other value, schema 20 uses that many
            // lines with a middle ellipsis, and every other schema is forced to one line.
            if (lines_on_canvas != 0) {
                b.descriptionText.setMaxLines(lines_on_canvas);
                if (20 == p.schema_id) {
                    b.descriptionText.setSingleLine(false);
                    b.descriptionText.setMaxLines(p.paletteValues.mb_title_lines_on_canvas);
                    b.descriptionText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    b.descriptionText.setEllipsis(" ... ");
                } else {
                    b.descriptionText.setSingleLine(true);
                    b.descriptionText.setMaxLines(1);
                    b.descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                    b.descriptionText.setEllipsis("...");
                }
            } else {
                b.descriptionText.setSingleLine(false);
                b.descriptionText.setEllipsize(null);
                b.descriptionText.setMaxLines(Integer.MAX_VALUE);
            }
            b.descriptionText.setVisibility(View.VISIBLE);
        } else {
            b.descriptionText.setText("");
            b.descriptionText.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams lp;
        // Card size 2 gives the catch thumbnail a fixed height and its natural width. Other sizes
        // span the full width.
        if (cardSizeType == 2) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, gridItemHeight);
        } else {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((LinearLayout.LayoutParams) lp).setMargins(marginStart, marginTop, marginEnd, 0);
        b.thumbnailImage.setLayoutParams(lp);

        if (!TextUtils.isEmpty(p.getCatchLayoutThumbnail(context))) {
            b.thumbnailImage.setVisibility(View.VISIBLE);
            Utils.loadImage(b.thumbnailImage, p.getCatchLayoutThumbnail(context));
            b.thumbnailImage.setOnClickListener(this::onCatchThumbnailClick);
        } else {
            b.thumbnailImage.setVisibility(View.GONE);
        }

        if (p.paletteValues.show_description_on_canvas && !TextUtils.isEmpty(p.description)) {
            int lines_on_canvas = p.paletteValues.mb_description_lines_on_canvas;
            // A catch layout, or a configured 0, shows the whole description.
            if (p.isCatchLayout() || lines_on_canvas == 0) {
                b.subtitleText.setMaxLines(Integer.MAX_VALUE);
            } else {
                b.subtitleText.setMaxLines(lines_on_canvas);
            }
            b.subtitleText.setText(p.description);
            b.subtitleText.setVisibility(View.VISIBLE);
        } else {
            b.subtitleText.setVisibility(View.GONE);
        }

        ArrayList<BaseModel> thumbnailItems = buildPublishedList();
        if (!thumbnailItems.isEmpty()) {
            adapter.setItems(thumbnailItems, !p.isGridLayout());
            b.recyclerList.setVisibility(View.VISIBLE);
        } else {
            b.recyclerList.setVisibility(View.GONE);
        }
    }

    /**
     * Real-time rows disable the row itself, so the row click never schedules see-more. The EPG
     * button and the adapter's "more" tile still do.
     */
    private void bindRealTime() {
        if (p == null) return;

        b.contentLayout.setVisibility(View.GONE);
        b.footerLayout.setVisibility(View.VISIBLE);
        b.subtitleText.setVisibility(View.GONE);
        itemView.setEnabled(false);

        if (!TextUtils.isEmpty(p.name)) {
            int lines_on_canvas = p.paletteValues.mb_title_lines_on_canvas;
            if (lines_on_canvas == 0) {
                lines_on_canvas = Integer.MAX_VALUE;
            }
            b.titleText.setMaxLines(lines_on_canvas);
            b.titleText.setText(p.name);
            b.titleText.setVisibility(View.VISIBLE);
        } else {
            b.titleText.setVisibility(View.GONE);
        }

        // The listener is cleared when there is no EPG, so a reused holder can't fire one left
        // from an earlier palette.
        if (p.hasEpg()) {
            b.containerLayout.setVisibility(View.VISIBLE);
            b.separatorView.setOnClickListener(this::onEpgClick);
        } else {
            b.containerLayout.setVisibility(View.GONE);
            b.separatorView.setOnClickListener(null);
        }

        // Real-time rows get the raw list, with no feature tile and no 10-item cap.
        adapter.setItems(p.published_objects, !p.isGridLayout());
        b.recyclerList.setVisibility(View.VISIBLE);
    }

    /**
     * Returns a new list, which is empty when published_objects is null or empty. For example, 15
     * schema-9 objects plus a feature tile give 11 items.
     */
    private ArrayList<BaseModel> buildPublishedList() {
        ArrayList<BaseModel> thumbnailItems = new ArrayList<>();
        ArrayList<BaseModel> references = p.published_objects;
        if (references == null || references.isEmpty()) {
            return new ArrayList<>();
        } else {
            // The feature tile goes first, and only for non-catch layouts whose art type isn't
            // "poster".
            if (!p.isCatchLayout()
                    && !TextUtils.equals("poster", p.paletteValues.mb_art_type)
                    && p.showFeatureThumbnailOnCanvas()) {
                thumbnailItems.add(0, new FeatureMeta());
            }
            if (p.schema_id == 9 && p.published_objects.size() >= 10) {
                thumbnailItems.addAll(p.published_objects.subList(0, 10));
            } else {
                thumbnailItems.addAll(p.published_objects);
            }
        }
        return thumbnailItems;
    }

    /**
     * params must not be null. It is written to here and kept for the delayed see-more call.
     */
    public void bind(Palette p, int cardSize, EventTrackingParams params) {
        this.p = p;

        if (p.isRealTime()) {
            bindRealTime();
        } else {
            bindContent(cardSize);
        }

        if (p.isGridLayout()) {
            setupGridLayout(cardSize);
        } else {
            b.recyclerList.setLayoutManager(new CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL));
        }
        params.itemCategory = p.name;
        adapter.setEventTrackingParams(params);
        adapter.setPalette(p);
        // Called after setPalette and setEventTrackingParams so the redraw uses this palette's
        // values.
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
     * Reads p and trackingParams when the delay ends, so a holder rebound within 200 ms reports
     * the new palette.
     */
    private void notifySeeMore() {
        if (mSeeMoreListener == null || adapter == null) {
            return;
        }
        // A real-time palette without an EPG reports nothing.
        if (p.isRealTime()) {
            if (p.hasEpg()) {
                mSeeMoreListener.onSeeMoreTypeClick(SeeMore.Type.EPG, p, trackingParams);
            }
        } else {
            mSeeMoreListener.onSeeMoreClick(p, trackingParams);
        }
    }

    private void scheduleSeeMore() {
        // Each call posts its own notification, and nothing cancels one that is pending.
        handler.postDelayed(this::notifySeeMore, 200L);
    }

    private void setupGridLayout(final int cardSize) {
        // 420 divides evenly into every span size below: 210 gives 2 columns, 140 gives 3, 105
        // gives 4, 84 gives 5, 70 gives 6 and 60 gives 7.
        int fullSpanSize = 420;

        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(context, fullSpanSize);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The device type is looked up again for every position.
                int deviceType = Utils.getDeviceType(context);
                // Layout type 1 uses the denser preview sizes. Everything else uses top sizes,
                // where card size 2 packs more columns.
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

        b.recyclerList.setLayoutManager(gridLayoutManager);
    }
}
