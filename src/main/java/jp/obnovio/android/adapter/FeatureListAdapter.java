/*
 * Shows a feature page with an optional FeatureMeta header at position 0, then meta and
 * advertising rows in a layout chosen from the palette, then a Footer row at the end that shows a
 * spinner while hasMore is true. items holds everything displayed, while metas counts only the
 * entries added through addMetas. addMetas takes off the trailing footer, appends, and adds a new
 * footer, so the footer stays last. The palette is passed into holders when they are created, so
 * setPalette should come before the list is laid out.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.FeatureHeaderViewHolder;
import jp.obnovio.android.adapter.holder.ListItemProgressViewHolder;
import jp.obnovio.android.adapter.holder.MetaBoxViewHolder;
import jp.obnovio.android.adapter.holder.MetaGridViewHolder;
import jp.obnovio.android.adapter.holder.MetaPortraitGridViewHolder;
import jp.obnovio.android.adapter.holder.MyListViewHolder;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.FeatureMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PaletteValues;

public class FeatureListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Art types derived from the palette in updateLayoutType; getItemViewType maps each one to a
     * single LAYOUT_ value.
     */
    private static final int mb_art_type_original = 0;
    private static final int mb_art_type_tile = 1;
    private static final int mb_art_type_poster = 2;
    private static final int mb_art_type_box = 3;
    private static final int LAYOUT_FEATURE_HEADER = 0;
    private static final int LAYOUT_LIST = 1;
    private static final int LAYOUT_LANDSCAPE = 2;
    private static final int LAYOUT_POTRAIT = 3;
    private static final int LAYOUT_BOX = 4;
    /**
     * View type of the Footer progress row.
     */
    private static final int LAYOUT_PROGRESS = 100;

    private final Context context;
    @Nullable private FeatureHeaderViewHolder.LinkButtonClickListener linkButtonClickListener;
    @Nullable private MyListAdapter.OnItemSelectedListener onItemSelectedListener;
    @Nullable private MyListAdapter.OnFavoriteClickListener onFavoriteClickListener;
    @Nullable private CommonClickListener commonClickListener;
    @Nullable private FAEventListener faEventListener;
    @Nullable private PaletteValues palette;
    @Nullable private List items;
    /**
     * Filled only by addMetas and emptied by clear; a header from insertFeatureMeta is not counted
     * here.
     */
    private final List metas;
    private boolean hasMore;
    /**
     * Set by insertFeatureMeta and not reset by clear; hasFeatureHeader also requires items[0] to
     * be a FeatureMeta.
     */
    private boolean featureHeaderAdded;
    private int layoutType = mb_art_type_original;
    /**
     * Starts non-null, but setTrackingParams accepts null; copyParamsWithPosition then starts from
     * fresh default params.
     */
    private EventTrackingParams trackingParams = new EventTrackingParams();
    private boolean highlighted = false;

    /**
     * The list starts with a single Footer, so a progress row shows before any data arrives.
     */
    public FeatureListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
        this.items.add(new Footer());
        this.metas = new ArrayList();
    }

    /**
     * itemPosition is 1-based, e.g. adapter position 3 gives 4. It is computed before
     * onBindViewHolder subtracts the header offset.
     */
    private EventTrackingParams copyParamsWithPosition(@Nullable EventTrackingParams original, int position) {
        if(original == null) original = new EventTrackingParams();
        EventTrackingParams params = original.copy();
        params.itemPosition = position + 1;
        return params;
    }

    /**
     * Removes the last entry only when it is the Footer, so calling this twice is harmless.
     */
    private void removeFooter() {
        if(items == null || items.isEmpty()) return;
        Object target = items.get(items.size() - 1);
        if(target instanceof Footer) items.remove(target);
    }

    private void updateLayoutType() {
        if(palette == null) return;
        // Grid palettes become poster when mb_art_type is "poster" and tile otherwise; box
        // palettes become box; anything else becomes original. A null palette keeps the current
        // type.
        if(palette.isGridLayout()) this.layoutType = palette.mb_art_type != null && palette.mb_art_type.equals("poster") ? mb_art_type_poster : mb_art_type_tile;
        else if(palette.isBoxLayout()) this.layoutType = mb_art_type_box;
        else this.layoutType = mb_art_type_original;
    }

    /******************************************************************************************************************
     * AttachedView EventTrack
     ******************************************************************************************************************/
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        // Skips holders with no current adapter position or a position past the list.
        if(items == null || position < 0 || items.size() <= position) return;
        Object target = items.get(position);
        if(target == null) return;
        // Reports every attached non-null item, including the header and the Footer, to analytics.
        if(faEventListener != null) faEventListener.onObjectEvent(target);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if(holder instanceof RecyclerViewBaseViewHolder) ((RecyclerViewBaseViewHolder) holder).recycle();
    }

    /**
     * Also sets hasMore to true. With a header, the change range starts at 1 and covers the rest:
     * header, three metas and a footer make five items, giving notifyItemRangeChanged(1, 4).
     */
    public void addMetas(List metas) {
        removeFooter();
        this.metas.addAll(metas);
        this.items.addAll(metas);
        this.items.add(new Footer());
        this.hasMore = true;
        if(hasFeatureHeader()) notifyItemRangeChanged(1, items.size() - 1);
        else notifyDataSetChanged();
    }

    /**
     * Replaces any existing header at position 0. A Meta that is not a FeatureMeta is still
     * inserted at 0 but is laid out as an ordinary row, because header detection checks for
     * FeatureMeta.
     */
    public void insertFeatureMeta(Meta meta) {
        if(items == null) items = new ArrayList();
        if(hasFeatureHeader()) {
            items.remove(0);
            notifyItemRemoved(0);
        }
        featureHeaderAdded = true;
        items.add(0, meta);
        notifyItemInserted(0);
    }

    /**
     * Also removes the Footer, so the list shows no rows until addMetas adds a new footer.
     */
    public void clear() {
        items.clear();
        metas.clear();
        notifyDataSetChanged();
    }

    /**
     * Only the footer row is rebound, and it then hides its spinner because hasMore is false.
     */
    public void markNoMore() {
        hasMore = false;
        if(items == null || items.isEmpty()) return;
        int last = items.size() - 1;
        if(items.get(last) instanceof Footer) notifyItemChanged(last);
    }

    public Object getItem(int position) {
        if(items == null || items.isEmpty() || items.size() <= position) return null;
        return items.get(position);
    }

    @Nullable
    public List getItems() {return items;}

    public int getMetaCount() {return metas.size();}

    /**
     * Rebuilt from items on each call, so unlike getMetaCount it includes the header Meta.
     */
    public List getMetas() {
        List metas = new ArrayList();
        for(Object o : items) {
            if(o instanceof Meta) metas.add((Meta)o);
        }
        return metas;
    }

    public boolean hasFeatureHeader() {
        return items != null && !items.isEmpty() && featureHeaderAdded && items.get(0) instanceof FeatureMeta;
    }

    /**
     * Used only when binding the header row.
     */
    public void setHighlighted(boolean highlighted) {this.highlighted = highlighted;}

    public void setCommonClickListener(CommonClickListener listener) {
        this.commonClickListener = listener;
    }

    public void setTrackingParams(@Nullable EventTrackingParams trackingParams) {
        this.trackingParams = trackingParams;
    }

    public void setFAEventListener(@Nullable FAEventListener faEventListener) {
        this.faEventListener = faEventListener;
    }

    public void setOnFavoriteClickListener(@Nullable MyListAdapter.OnFavoriteClickListener listener) {
        onFavoriteClickListener = listener;
    }

    public void setLinkButtonClickListener(@Nullable FeatureHeaderViewHolder.LinkButtonClickListener listener) {
        linkButtonClickListener = listener;
    }

    public void setOnItemSelectedListener(@Nullable MyListAdapter.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * The layout type is recomputed immediately.
     */
    public void setPalette(PaletteValues palette) {
        this.palette = palette;
        updateLayoutType();
    }

    @Override
    public int getItemCount() {return items.size();}

    public void markHasMore() {
        hasMore = true;
        if(items == null || items.isEmpty()) return;
        int last = items.size() - 1;
        if(items.get(last) instanceof Footer) notifyItemChanged(last);
    }

    @Override
    public int getItemViewType(int position) {
        Object o = items.get(position);
        // The header type needs all three conditions: position 0, a FeatureMeta, and the header
        // flag.
        if(position == 0 && o instanceof FeatureMeta && featureHeaderAdded) return LAYOUT_FEATURE_HEADER;
        else if(o instanceof Footer) return LAYOUT_PROGRESS;
        else switch(layoutType) {
            // Unknown art types fall through to the plain list layout.
            default:
            case mb_art_type_original: return LAYOUT_LIST;
            case mb_art_type_tile: return LAYOUT_LANDSCAPE;
            case mb_art_type_poster: return LAYOUT_POTRAIT;
            case mb_art_type_box: return LAYOUT_BOX;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch(viewType) {
            case LAYOUT_PROGRESS: return new ListItemProgressViewHolder(LayoutInflater.from(context).inflate(R.layout.item_progress, parent, false));
            case LAYOUT_FEATURE_HEADER: return new FeatureHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feature_detail_header, parent, false), linkButtonClickListener);
            case LAYOUT_LANDSCAPE: return new MetaGridViewHolder(LayoutInflater.from(context).inflate(R.layout.item_meta_grid, parent, false), parent, palette, onItemSelectedListener);
            case LAYOUT_POTRAIT: return new MetaPortraitGridViewHolder(LayoutInflater.from(context).inflate(R.layout.item_meta_portrait_grid, parent, false), parent, palette, onItemSelectedListener);
            case LAYOUT_BOX: return new MetaBoxViewHolder(LayoutInflater.from(context).inflate(R.layout.item_box, parent, false), commonClickListener);
            // The default branch covers LAYOUT_LIST.
            default: return new MyListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_list, parent, false), palette, onItemSelectedListener, onFavoriteClickListener);
        }
    }

    /******************************************************************************************************************
     * BindHolder
     ******************************************************************************************************************/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tracking params use the raw adapter position, before the header offset below.
        EventTrackingParams params = copyParamsWithPosition(trackingParams, position);
        Object o = items.get(position);
        // With a header, rows after it are numbered from 0: adapter position 1 is passed to the
        // holder as 0, while its itemPosition stays 2.
        if(hasFeatureHeader()) position -= 1;
        if(holder instanceof FeatureHeaderViewHolder) ((FeatureHeaderViewHolder)holder).bind((Meta)o, highlighted);
        else if(holder instanceof ListItemProgressViewHolder) ((ListItemProgressViewHolder)holder).setProgressVisible(hasMore);
        else if(holder instanceof MyListViewHolder) {
            if(o instanceof Meta) ((MyListViewHolder)holder).bindMeta((Meta)o, position, null, params);
            else if(o instanceof Advertising) ((MyListViewHolder)holder).bindAdvertising((Advertising)o, params);
        }
        else if(holder instanceof MetaGridViewHolder) {
            if(o instanceof Meta) ((MetaGridViewHolder)holder).bindMeta((Meta)o, position, params);
            else if(o instanceof Advertising) ((MetaGridViewHolder)holder).bindAdvertising((Advertising)o, params);
        }
        else if(holder instanceof MetaPortraitGridViewHolder) {
            ((MetaPortraitGridViewHolder)holder).bindItem(o, position, params);
        }
        else if(holder instanceof MetaBoxViewHolder) {

            // Box rows accept either a Meta or an Advertising; any other type leaves the holder
            // unbound.
            if(o instanceof Meta) ((MetaBoxViewHolder)holder).bindMeta((Meta)o, position, params);
            else if(o instanceof Advertising) ((MetaBoxViewHolder)holder).bindAdvertising((Advertising)o, params);
        }
    }

    /**
     * Marker for the trailing progress row; it carries no data.
     */
    private static class Footer {

    }

    /**
     * Restricts an annotated int to the four art type values.
     */
    @IntDef({mb_art_type_original, mb_art_type_tile, mb_art_type_poster, mb_art_type_box})
    public @interface ListType {}
}
