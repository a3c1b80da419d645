/*
 * Feeds a RecyclerView from one untyped list that may start with a Header, holds content items in
 * the middle and ends with a Footer sentinel that shows a progress row. The row type of Meta,
 * Advertising and Event items comes from layoutType, which setPalette derives from the palette,
 * while other model classes get fixed types. onCreateViewHolder turns each type into a holder, and
 * onBindViewHolder dispatches on both the item class and the holder class. getItemViewType also
 * records whether a header is present, and that flag shifts the position passed to holders and the
 * count from getContentCount.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.FeatureHeaderViewHolder;
import jp.obnovio.android.adapter.holder.GenreViewHolder;
import jp.obnovio.android.adapter.holder.ListItemProgressViewHolder;
import jp.obnovio.android.adapter.holder.MetaBoxViewHolder;
import jp.obnovio.android.adapter.holder.MetaGridViewHolder;
import jp.obnovio.android.adapter.holder.MetaPortraitGridViewHolder;
import jp.obnovio.android.adapter.holder.MyListViewHolder;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.FeatureMeta;
import jp.obnovio.android.model.Genres;
import jp.obnovio.android.model.Link;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PaletteValues;
import jp.obnovio.android.model.ReviewHistory;
import jp.obnovio.android.model.ViewingHistory;

/**
 * ジャンルの子アイテム表示用Adapter
 */
public class GenreItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; only their distinctness matters, because onCreateViewHolder switches on them,
     * and TYPE_LIST, TYPE_HISTORY, TYPE_REVIEW and TYPE_LINK all produce the same item_my_list
     * holder.
     */
    @ListType
    private static final int TYPE_LIST = 0;
    @ListType
    private static final int TYPE_GENRE = 1;
    @ListType
    private static final int TYPE_PROGRESS_BAR = 2;
    @ListType
    private static final int TYPE_HISTORY = 3;
    @ListType
    private static final int TYPE_REVIEW = 4;
    @ListType
    private static final int TYPE_LINK = 5;
    @ListType
    private static final int TYPE_META_GRID = 6;
    @ListType
    private static final int TYPE_META_PORTRAIT_GRID = 7;
    @ListType
    private static final int TYPE_META_BOX = 9;
    @ListType
    private static final int TYPE_HEADER = 8;

    /**
     * リストタイプ
     */
    @IntDef({
            TYPE_LIST,
            TYPE_GENRE,
            TYPE_PROGRESS_BAR,
            TYPE_HISTORY,
            TYPE_REVIEW,
            TYPE_LINK,
            TYPE_META_GRID,
            TYPE_META_PORTRAIT_GRID,
            TYPE_META_BOX,
            TYPE_HEADER
    })
    @interface ListType {
    }

    /**
     * Only treated as the feature header when it sits at position 0; anywhere else getItemViewType
     * gives it TYPE_LIST and onBindViewHolder binds nothing for it.
     */
    public static class Header extends BaseModel {
        public FeatureMeta featureMeta;
    }

    /**
     * リストViewのタイプ（表示形態）
     */
    private int layoutType = TYPE_LIST;
    /**
     * Read by updateLayoutType and passed into list and grid holders when they are created, so
     * holders already built keep the palette they were made with.
     */
    private PaletteValues palette;
    private CommonClickListener clickListener;
    private MyListAdapter.OnFavoriteClickListener favoriteClickListener;
    private final LayoutInflater inflater;
    /**
     * Shown or hidden on the footer's progress row at bind time; startLoading and finishLoading
     * flip it and rebind the last row.
     */
    private boolean loading;
    /**
     * Set as a side effect of getItemViewType finding a Header at position 0, and reset only by
     * clearItems; it drives dataPosition and getContentCount.
     */
    private boolean hasHeader;
    /**
     * Mixed list of an optional leading Header, content models and at most one trailing Footer.
     */
    private List items;
    /**
     * Base parameters; each bind works on a per-position copy made by copyWithPosition.
     */
    private EventTrackingParams trackingParams = new EventTrackingParams();
    private boolean checkMode;
    /**
     * Filled by setChecked and read when binding in check mode; leaving check mode empties it.
     */
    private final List<Meta> checkedMetas = new ArrayList<>();
    private MyListAdapter.OnItemSelectedListener itemSelectedListener;
    private FAEventListener analyticsListener;

    public GenreItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Sets positions on the object returned by copy() rather than on the adapter's field, so
     * binding one row does not change another's parameters. Position is 0-based and the stored
     * values are 1-based: position 4 gives itemPosition 5 and categoryPosition 5. A null origin
     * starts from a fresh EventTrackingParams.
     */
    private EventTrackingParams copyWithPosition(EventTrackingParams origin, int position) {
        if (origin == null) {
            origin = new EventTrackingParams();
        }

        origin = origin.copy();
        origin.itemPosition = position + 1;
        origin.categoryPosition = origin.itemPosition;
        return origin;
    }

    /**
     * Sentinel kept as the last list entry so a progress row can show below the content.
     */
    private static class Footer {
    }

    /**
     * フッターをリストから削除します。
     */
    private void removeFooter() {
        // Only the last entry is checked, which holds as long as the footer is added solely
        // through addFooter and appendItems.
        if (items == null || items.isEmpty()) {
            return;
        }

        Object lastItem = items.get(items.size() - 1);
        if (lastItem instanceof Footer) {
            items.remove(lastItem);
        }
    }

    /**
     * layoutTypeをPaletteの設定値から更新します
     */
    private void updateLayoutType() {
        // With no palette the current layoutType is kept.
        if (palette == null) {
            return;
        }

        // Grid palettes choose between the portrait grid, when mb_art_type is "poster", and the
        // regular grid; box palettes use the box; everything else falls back to the list.
        if (palette.isGridLayout()) {
            if (palette.mb_art_type != null && palette.mb_art_type.equals("poster")) {
                layoutType = TYPE_META_PORTRAIT_GRID;
            } else {
                layoutType = TYPE_META_GRID;
            }
        } else if (palette.isBoxLayout()) {
            layoutType = TYPE_META_BOX;
        } else {
            layoutType = TYPE_LIST;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A holder being attached can report NO_POSITION (-1), which the bounds check below
        // rejects before the list is read.
        int position = holder.getAdapterPosition();

        if (items == null || items.isEmpty() || position < 0 || items.size() <= position) {
            return;
        }

        Object item = items.get(position);

        if (item == null) {
            return;
        }

        // Reports the item to analytics each time its row is attached, so a row scrolled out and
        // back in is reported again.
        if (analyticsListener != null) {
            analyticsListener.onObjectEvent(item);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof RecyclerViewBaseViewHolder) {
            ((RecyclerViewBaseViewHolder) holder).recycle();
        }
    }


    /**
     * The footer is stripped before adding and re-added after, so it stays last; e.g. [A, B,
     * Footer] plus [C] gives [A, B, C, Footer]. Nothing is notified here, and loading is left true
     * until finishLoading.
     */
    public void appendItems(List list){
        if(items == null){
            items = new ArrayList<>();
        }

        removeFooter();
        items.addAll(list);
        addFooter();
        loading = true;
    }

    /**
     * Leaving check mode forgets every checked item, and the full rebind lets holders show or hide
     * their check state.
     */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        if (!checkMode) {
            checkedMetas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the footer too; hasHeader is reset only when a list exists.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            hasHeader = false;
        }
    }

    /**
     * リストに対してアイテムの選択状態を変更します。
     *
     * @param isChecked 選択状態
     * @param meta      選択されたアイテム
     */
    public void setChecked(boolean isChecked, Meta meta) {
        // Does not notify; checking the same Meta twice stores it twice, and unchecking removes
        // one matching entry.
        if (checkedMetas == null || meta == null) {
            return;
        }

        if (isChecked) {
            checkedMetas.add(meta);
        } else {
            checkedMetas.remove(meta);
        }
    }

    /**
     * ローディングを終う
     */
    public void finishLoading() {
        // The last position is the footer, e.g. with 21 entries position 20 is rebound to hide its
        // progress bar.
        loading = false;
        if (items != null) {
            notifyItemChanged(items.size() - 1);
        }
    }

    /**
     * チェック済のアイテムを取得します
     * @return チェック済のアイテムのリスト
     */
    public List<Meta> getCheckedMetas() {
        // Returns the adapter's own list, so later setChecked calls show up in it.
        return checkedMetas;
    }

    /**
     * Headerとフッターを除いた件数
     *
     * @return 件数
     */
    public int getContentCount(){
        if (items == null || items.isEmpty()) {
            return 0;
        }else{
            // Subtracts the footer, plus the header when one was seen: Header, 10 items and Footer
            // give 12 - 2 = 10; without a header, 11 - 1 = 10. The result depends on
            // getItemViewType having already run for position 0.
            return items.size() - (hasHeader ? 2 : 1);
        }
    }

    public List getItems(){
        return items;
    }

    /**
     * Builds a new list of only the Meta entries, skipping Header, Footer and other models.
     */
    public List<Meta> getMetas() {
        List<Meta> metas = new ArrayList<>();
        if (items == null) {
            return metas;
        }

        for (Object item : items) {
            if (item instanceof Meta) {
                metas.add((Meta) item);
            }
        }

        return metas;
    }

    public void setClickListener(CommonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTrackingParams(EventTrackingParams trackingParams) {
        this.trackingParams = trackingParams;
    }

    public void setAnalyticsListener(FAEventListener analyticsListener) {
        this.analyticsListener = analyticsListener;
    }

    /**
     * Removing first keeps at most one Footer, placed at the end.
     */
    public void addFooter() {
        if (items == null) {
            items = new ArrayList<>();
        }
        removeFooter();
        items.add(new Footer());
    }

    public void setFavoriteClickListener(MyListAdapter.OnFavoriteClickListener favoriteClickListener) {
        this.favoriteClickListener = favoriteClickListener;
    }

    public void setItemSelectedListener(MyListAdapter.OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * Only recomputes the layout type; rows already shown keep their type until the adapter is
     * notified elsewhere.
     */
    public void setPalette(PaletteValues palette) {
        this.palette = palette;
        updateLayoutType();
    }

    /**
     * ローディング開始
     */
    public void startLoading() {
        // Rebinds the last row so the footer's progress bar reflects the new state.
        loading = true;
        if (items != null) {
            notifyItemChanged(items.size() - 1);
        }
    }


    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);

        // Writing hasHeader here ties the flag to the list's first entry each time position 0 is
        // measured.
        if (position == 0 && item instanceof Header) {
            hasHeader = true;
            return TYPE_HEADER;

            // Meta系はMetaの型を判定するよりもxxx表示かリスト表示かの判定を優先させる
        } else if (item instanceof Meta || item instanceof Advertising || item instanceof Event) {
            // These three model kinds take their type from the palette-driven layout rather than
            // their own class.
            switch (layoutType) {
                case TYPE_META_PORTRAIT_GRID:
                    return TYPE_META_PORTRAIT_GRID;

                case TYPE_META_GRID:
                    return TYPE_META_GRID;

                case TYPE_META_BOX:
                    return TYPE_META_BOX;

                default:
                    return TYPE_LIST;
            }

        } else if (item instanceof ViewingHistory) {
            // History and review entries use the list layout through their own type ids.
            return TYPE_HISTORY;
        } else if (item instanceof ReviewHistory) {
            return TYPE_REVIEW;
        } else if (item instanceof Genres) {
            return TYPE_GENRE;
        } else if (item instanceof Footer) {
            return TYPE_PROGRESS_BAR;
        }
        // Any other class, Link included, gets the plain list holder, which onBindViewHolder binds
        // via bindLink.
        return TYPE_LIST;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Params carry the raw adapter position, while holders receive dataPosition, which skips
        // the header.
        EventTrackingParams params = copyWithPosition(trackingParams, position);
        // With a header, position 3 becomes data position 2; without one it stays 3.
        int dataPosition = hasHeader ? position - 1 : position;

        // The footer has no model to read, so its holder is handled before items is touched.
        if (holder instanceof ListItemProgressViewHolder) {
            ((ListItemProgressViewHolder) holder).setProgressVisible(loading);
            return;
        }

        Object item = items.get(position);
        if (item instanceof Header && holder instanceof FeatureHeaderViewHolder) {
            ((FeatureHeaderViewHolder) holder).bind(((Header) item).featureMeta, false);

        } else if (item instanceof Meta) { // Meta系
            if (holder instanceof MyListViewHolder) {
                // A CheckProperty is passed only in check mode, carrying whether this Meta is
                // among the checked items; outside check mode the holder gets null.
                MyListViewHolder.CheckProperty checkProperty = checkMode ? new MyListViewHolder.CheckProperty(checkedMetas.contains(item)) : null;
                ((MyListViewHolder) holder).bindMeta((Meta) item, dataPosition, checkProperty, params);

            } else if (holder instanceof MetaGridViewHolder) {
                ((MetaGridViewHolder) holder).bindMeta((Meta) item, dataPosition, params);

            } else if (holder instanceof MetaPortraitGridViewHolder) {
                ((MetaPortraitGridViewHolder) holder).bindItem(item, dataPosition, params);

            } else if (holder instanceof MetaBoxViewHolder) {
                ((MetaBoxViewHolder) holder).bindMeta((Meta) item, dataPosition, params);
            }

        } else if (item instanceof Advertising) {
            // Advertising and Event rows get no data position except in the portrait grid, whose
            // holder takes the raw item for all three kinds.
            if (holder instanceof MyListViewHolder) {
                ((MyListViewHolder) holder).bindAdvertising((Advertising) item, params);

            } else if (holder instanceof MetaGridViewHolder) {
                ((MetaGridViewHolder) holder).bindAdvertising((Advertising) item, params);

            } else if (holder instanceof MetaPortraitGridViewHolder) {
                ((MetaPortraitGridViewHolder) holder).bindItem(item, dataPosition, params);

            } else if (holder instanceof MetaBoxViewHolder) {
                ((MetaBoxViewHolder) holder).bindAdvertising((Advertising) item, params);
            }

        } else if (item instanceof Event) {
            if (holder instanceof MyListViewHolder) {
                ((MyListViewHolder) holder).bindEvent((Event) item, params);

            } else if (holder instanceof MetaGridViewHolder) {
                ((MetaGridViewHolder) holder).bindEvent((Event) item, params);

            } else if (holder instanceof MetaPortraitGridViewHolder) {
                ((MetaPortraitGridViewHolder) holder).bindItem(item, dataPosition, params);

            } else if (holder instanceof MetaBoxViewHolder) {
                ((MetaBoxViewHolder) holder).bindEvent((Event) item, params);
            }

        } else if (item instanceof Genres) {
            ((GenreViewHolder) holder).bind((Genres) item);

        } else if (item instanceof Link) {
            ((MyListViewHolder) holder).bindLink((Link) item, params);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_LIST:
            case TYPE_HISTORY:
            case TYPE_REVIEW:
            case TYPE_LINK: {
                // List, history, review and link types share one layout and holder, built with the
                // palette and both selection and favorite listeners.
                View view = inflater.inflate(R.layout.item_my_list, parent, false);
                return new MyListViewHolder(view, palette, itemSelectedListener, favoriteClickListener);
            }

            case TYPE_META_BOX: {
                View view = inflater.inflate(R.layout.item_box, parent, false);
                // The box holder takes the general click listener, while the grid holders take the
                // item selection listener and the palette.
                return new MetaBoxViewHolder(view, clickListener);
            }

            case TYPE_META_GRID: {
                View view = inflater.inflate(R.layout.item_meta_grid, parent, false);
                return new MetaGridViewHolder(view, parent, palette, itemSelectedListener);
            }

            case TYPE_META_PORTRAIT_GRID: {
                View view = inflater.inflate(R.layout.item_meta_portrait_grid, parent, false);
                return new MetaPortraitGridViewHolder(view, parent, palette, itemSelectedListener);
            }

            case TYPE_GENRE: {
                View view = inflater.inflate(2131492900, parent, false);
                return new GenreViewHolder(view, clickListener, parent, false);
            }

            case TYPE_HEADER: {
                // The header holder is built with a null second argument.
                return new FeatureHeaderViewHolder(inflater.inflate(R.layout.item_feature_detail_header, parent, false), null);
            }

            case TYPE_PROGRESS_BAR: {
                View progress = inflater.inflate(R.layout.item_progress, parent, false);
                return new ListItemProgressViewHolder(progress);
            }

            // A type outside the cases above gives no holder.
            default:
                return null;
        }
    }
}
