/*
 * Feeds a RecyclerView with thumbnail items from an untyped list that may end in a "more"
 * placeholder, which is drawn as a button. Ordinary items all take their view type from
 * displayType: 1 is portrait and 2 to 5 are landscape. The placeholder always takes type 6.
 * onCreateViewHolder and onBindViewHolder switch on the same numbers, so the two must be kept in
 * step. Listeners and palette values are handed to holders when they are created, so the setters
 * should run before rows are built. No setter calls a notify method, so the caller must refresh
 * the view after changing anything.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.LandscapeThumbnailViewHolder;
import jp.obnovio.android.adapter.holder.MoreViewHolder;
import jp.obnovio.android.adapter.holder.PortraitThumbnailViewHolder;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.PaletteValues;

public class ThumbnailItemAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{
    /**
     * Raw list of items, possibly ending in a More placeholder; null until setItems is called.
     * setItems keeps the caller's list object, so adding the placeholder also changes the caller's
     * list.
     */
    private ArrayList items;

    private final LayoutInflater inflater;
    private final Context context;

    private CommonClickListener clickListener;
    /**
     * Starts non-null, but setEventTrackingParams may store null; withItemPosition copes with
     * that.
     */
    private EventTrackingParams eventTrackingParams = new EventTrackingParams();
    private OnMoreClickListener moreClickListener;
    private Palette palette;

    /**
     * View type for every item except the placeholder: 1 is portrait, 2 to 5 are landscape, and
     * any other value makes onCreateViewHolder throw.
     */
    private int displayType;

    /**
     * 縦サムネイルを表示するadapterを作る
     *
     * @param context ctx
     */
    public ThumbnailItemAdapter(Context context) {
        // Type 1 selects the portrait thumbnail layout.
        this(context, 1);
    }

    /**
     * 表示タイプに合わせてadapterを作る
     * @param context ctx
     * @param displayType 表示タイプ
     */
    public ThumbnailItemAdapter(Context context, int displayType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.displayType = displayType;
    }

    /**
     * Returns a copy, so the shared params are never changed by a single row; with null it starts
     * from fresh params.
     */
    private EventTrackingParams withItemPosition(EventTrackingParams original, int index) {
        EventTrackingParams createdParams = ((original != null)
                ? original
                : new EventTrackingParams()).copy();

        // Positions are 1-based for tracking: adapter position 0 is reported as itemPosition 1.
        createdParams.itemPosition = index + 1;

        return createdParams;
    }

    /**
     * more ボタンを一番下から削除する
     */
    private void removeMoreItem() {
        // Only the last element is checked, so a More placed anywhere else stays in the list.
        if (items == null || items.isEmpty()) return;
        Object lastItem = items.get(items.size() - 1);
        if (lastItem instanceof More) {
            items.remove(lastItem);
        }
    }

    /**
     * more ボタンを一番下に表示する
     */
    private void addMoreItem() {
        // Creates the list when none is set, so setItems(null, true) gives a list holding only the
        // button.
        if (items == null) {
            items = new ArrayList();
        }
        // more ボタンが2個でないために
        removeMoreItem();

        items.add(new More());
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }

    /** more ボタンの表示位置を示すダミー項目 */
    private static class More extends BaseModel {}

    /**
     * Lets holders that support it release resources, such as loaded images, when they leave the
     * screen.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof RecyclerViewBaseViewHolder) {
            ((RecyclerViewBaseViewHolder) holder).recycle();
        }
    }

    /**
     * With addMoreItem false, a More already at the end of the given list is left in place.
     */
    public void setItems(ArrayList items, boolean addMoreItem) {
        this.items = items;
        if(addMoreItem) {
            addMoreItem();
        }
    }

    public void setClickListener(CommonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEventTrackingParams(EventTrackingParams eventTrackingParams) {
        this.eventTrackingParams = eventTrackingParams;
    }

    public void setOnMoreClickListener(OnMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setPalette(Palette palette) {
        this.palette = palette;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof More) {
            // Type 6 is reserved for the placeholder, so displayType must never be set to 6 for
            // ordinary items.
            return 6;
        }
        return displayType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // A fresh copy is made on every bind, so each row carries its own position.
        EventTrackingParams positionParams = withItemPosition(eventTrackingParams, position);

        PaletteValues paletteValues = palette != null ? palette.paletteValues : null;

        // The type is worked out again from the position, so each cast matches the holder created
        // for that type, as long as the list was not changed without a notify.
        switch (getItemViewType(position)) {
            case 1:
                // 縦サムネイル
                ((PortraitThumbnailViewHolder) holder).bind(item, paletteValues, position, positionParams);
                break;
            // Landscape holders also receive displayType, so a single holder class serves all of
            // types 2 to 5.
            case 2:
            case 3:
            case 4:
            case 5:
                // 横サムネイル
                ((LandscapeThumbnailViewHolder) holder).bindItem(item, palette, displayType, position, positionParams);
                break;
            // The button holder binds no item data; it only attaches its click handling.
            case 6:
                // more ボタン
                ((MoreViewHolder) holder).attachClickListener();
                break;
            default:
                break;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Palette values are taken when the holder is created; holders built before setPalette get
        // null here. Landscape holders still receive the current palette in bindItem.
        PaletteValues paletteValues = palette != null ? palette.paletteValues : null;
        switch (viewType) {
            case 1: {
                return new PortraitThumbnailViewHolder(
                        context,
                        inflater.inflate(R.layout.adapter_top_thumbnail_portrait, parent, false),
                        paletteValues,
                        clickListener,
                        moreClickListener
                );

            }
            case 2:
            case 3:
            case 4:
            case 5:
            {
                return new LandscapeThumbnailViewHolder(
                        context,
                        inflater.inflate(R.layout.adapter_top_thumbnail_landscape, parent, false),
                        paletteValues,
                        clickListener,
                        moreClickListener
                );
            }
            case 6: {
                View moreView;
                // Every display type other than 1 uses the list-style button. For example,
                // displayType 3 gives item_button_more_list, while portrait mode gives the grid
                // layout.
                boolean isList = !(displayType == 1);
                if (isList) {
                    moreView = inflater.inflate(R.layout.item_button_more_list, parent, false);
                } else {
                    moreView = inflater.inflate(R.layout.item_button_more_grid, parent, false);
                }
                return new MoreViewHolder(moreView, isList, paletteValues, moreClickListener);
            }
            default:
                // Reached when displayType is outside 1 to 6.
                throw new IllegalArgumentException("Unknown view type");
        }
    }

}
