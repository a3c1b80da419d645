/*
 * Feeds a RecyclerView one untyped list that mixes an optional key-art header, section title rows,
 * content entries and a trailing progress footer; each row's view type comes from the runtime
 * class of its entry. setKeyArt, addTopSection and addBottomSection keep key art at index 0, then
 * the first title and its section, then the second title and its section, with the footer last.
 * startLoading and finishLoading change hasMore and redraw the footer. Each bind copies the shared
 * tracking params with a 1-based position, and rows coming into view are reported to the event
 * listener.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import io.repro.android.R;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.adapter.holder.ListItemProgressViewHolder;
import jp.obnovio.android.adapter.holder.MyListViewHolder;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.utils.Utils;

public class ChannelGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds content entries passed to replaceItems and addBottomSection, apart from title, key-art
     * and footer rows; addTopSection does not add to it, and only clearItems empties it.
     */
    private final List metaItems;
    /**
     * Every row in display order, mixing KeyArt, GridTitle, Footer and content objects;
     * RecyclerView positions index straight into this list.
     */
    private final List items;
    private final Context context;
    /**
     * A value of 1 gives content rows the LIST view type; any other value gives GRID.
     */
    private final int columns;
    /**
     * Template that is only copied per bind, never edited here; setTrackingParams may set null,
     * which copyWithPosition replaces with defaults.
     */
    private EventTrackingParams trackingParams = new EventTrackingParams();

    /**
     * Read only when the footer is bound, so changing it alone does not redraw the progress row;
     * startLoading and finishLoading also notify the footer position for that reason.
     */
    private boolean hasMore;

    /**
     * The title rows are kept by reference so later calls can find their current index with
     * indexOf; null, or absent from items, means that section has not been started.
     */
    private GridTitle firstTitle;
    private GridTitle secondTitle;
    private KeyArt keyArt;
    private OnItemSelectListener itemSelectListener;
    private FAEventListener faEventListener;
    private MyListAdapter.OnFavoriteClickListener favoriteClickListener;
    private MyListAdapter.OnItemSelectedListener onItemSelectedListener;

    /**
     * The list starts with just a footer, so an adapter with no content still shows one progress
     * row.
     */
    public ChannelGridAdapter(Context context, int columns) {
        this.context = context;
        this.columns = columns;
        items = new ArrayList();
        items.add(new Footer());
        metaItems = new ArrayList();
    }

    /**
     * Copies rather than edits the template so each bound row carries its own position;
     * itemPosition is 1-based, so adapter position 0 gives 1.
     */
    private EventTrackingParams copyWithPosition(EventTrackingParams params, int p) {
        EventTrackingParams newParams = (params == null ? new EventTrackingParams() : params).copy();
        newParams.itemPosition = p + 1;
        return newParams;
    }

    // Reports the item at the holder's position to the event listener
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition returns -1 (NO_POSITION) for a holder being removed or while updates
        // are pending, so the position is range-checked before indexing.
        final int p = holder.getAdapterPosition();
        if (items != null && !items.isEmpty() && p >= 0 && items.size() > p) {
            Object obj = items.get(p);
            if (obj == null) {
                return;
            }
            if (faEventListener != null) {
                faEventListener.onObjectEvent(obj);
            }
        }
    }

    // Releases the image and click listener held by the holder's view
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Dropping the drawable and click listener stops a recycled cell from showing or acting on
        // the previous item until it is bound again.
        if (holder instanceof KeyArtViewHolder) {
            View thumb = holder.itemView.findViewById(R.id.thumb);
            if (thumb instanceof ImageView) {
                ((ImageView) thumb).setImageDrawable(null);
            }
            holder.itemView.setOnClickListener(null);
        } else if (holder instanceof MyListViewHolder) {
            ((MyListViewHolder) holder).recycle();
        } else if (holder instanceof ChannelViewHolder) {
            View thumb = holder.itemView.findViewById(R.id.base_thumb);
            if (thumb instanceof ImageView) {
                ((ImageView) thumb).setImageDrawable(null);
            }
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Title and key-art rows are not carried over: items is rebuilt from all of metaItems, to
     * which the new entries are appended, plus a fresh footer. hasMore is reset so that footer
     * shows progress, and the whole set is reported as changed because every position may differ.
     */
    public void replaceItems(List newItems) {
        items.clear();
        if (newItems != null) {
            metaItems.addAll(newItems);
        }
        items.addAll(metaItems);
        items.add(new Footer());
        hasMore = true;
        notifyDataSetChanged();
    }

    /**
     * Keeps one key-art row at index 0: a KeyArt already at the head is removed and notified
     * first, so RecyclerView sees a removal and then an insertion at 0.
     */
    public void setKeyArt(Meta meta) {
        keyArt = new KeyArt(meta);
        if (!items.isEmpty()) {
            Object first = items.get(0);
            if (first instanceof KeyArt) {
                items.remove(first);
                notifyItemRemoved(0);
            }
        }
        items.add(0, keyArt);
        notifyItemInserted(0);
    }

    public void addTopSection(List newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }

        // The footer is taken off first so that inserts at items.size() land above it;
        // refreshFooter puts it back at the end.
        removeFooter();

        int insert;

        // GridTitle does not override equals, so indexOf matches the exact object stored in the
        // field.
        final int firstTitlePosition = firstTitle != null ? items.indexOf(firstTitle) : -1;
        final int secondTitlePosition = secondTitle != null ? items.indexOf(secondTitle) : -1;

        // Three cases: with no first title, one is created after the key art (index 1 with key
        // art, 0 without) and the items follow it; with a first title but no second, they are
        // appended; with both, they go just above the second title so they stay in the upper
        // section. Example: [KeyArt, Footer] plus a and b becomes [KeyArt, title, a, b, Footer].
        if (firstTitlePosition == -1) {
            firstTitle = new GridTitle(AdapterType.CHANNEL_FIRST_TITLE);
            boolean hasKeyArt = !items.isEmpty() && (items.get(0) instanceof KeyArt);
            insert = hasKeyArt ? 1 : 0;
            items.add(insert, firstTitle);
            notifyItemInserted(insert);
            // Steps past the title just inserted so the new items follow it.
            insert++;
        } else if (secondTitlePosition == -1) {
            insert = items.size();
        } else {
            insert = secondTitlePosition;
        }
        items.addAll(insert, newItems);
        notifyItemRangeInserted(insert, newItems.size());
        refreshFooter();
    }

    public void addBottomSection(List newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        removeFooter();

        final int secondTitlePosition = secondTitle != null ? items.indexOf(secondTitle) : -1;

        // Bottom items always go at the end; the second title is created once, before the first
        // bottom batch, e.g. with 4 rows left after removing the footer, the title goes to 4 and
        // the items start at 5.
        int insertPosition = items.size();
        if (secondTitlePosition == -1) {
            secondTitle = new GridTitle(AdapterType.CHANNEL_MORE_TITLE);
            items.add(insertPosition, secondTitle);
            notifyItemInserted(insertPosition);
            insertPosition++;
        }

        // Unlike top-section items, bottom items are also recorded in metaItems, so getMetaCount
        // counts them.
        metaItems.addAll(newItems);
        items.addAll(insertPosition, newItems);
        notifyItemRangeInserted(insertPosition, newItems.size());
        hasMore = true;
        refreshFooter();
    }

    /**
     * Also drops the footer and key-art rows and sends no notification; replaceItems afterwards
     * rebuilds the list with a new footer.
     */
    public void clearItems() {
        items.clear();
        metaItems.clear();
    }

    /**
     * Only a footer in the last place is redrawn; without one the flag is still stored and takes
     * effect at the next footer bind.
     */
    public void startLoading() {
        hasMore = true;
        if (items.isEmpty() || !(items.get(items.size() - 1) instanceof Footer)) {
            return;
        }
        notifyItemChanged(items.size() - 1);
    }

    public void finishLoading() {
        hasMore = false;
        if (items.isEmpty() || !(items.get(items.size() - 1) instanceof Footer)) {
            return;
        }
        notifyItemChanged(items.size() - 1);
    }

    /**
     * Returns the live list, not a copy, so a caller's changes skip the notify calls made here.
     */
    public List getItems() {
        return items;
    }

    /**
     * Can differ from getMetas().size(), because top-section items are shown but not stored in
     * metaItems.
     */
    public int getMetaCount() {
        return metaItems.size();
    }

    /**
     * Scans the displayed rows, so the result holds the Meta entries of both sections in display
     * order.
     */
    public List getMetas() {
        final List ret = new ArrayList();
        for (Object obj : items) {
            if (obj instanceof Meta) {
                final Meta meta = (Meta) obj;
                ret.add(meta);
            }
        }
        return ret;
    }

    /**
     * Removing first keeps at most one footer at the end; nothing is notified here.
     */
    public void refreshFooter() {
        removeFooter();
        items.add(new Footer());
    }

    /**
     * Only a Footer in the last position is removed; an empty list is left as is.
     */
    public void removeFooter() {
        if (items.isEmpty()) {
            return;
        }
        final Object last = items.get(items.size() - 1);
        if (last instanceof Footer) {
            items.remove(last);
        }
    }

    public void setTrackingParams(EventTrackingParams trackingParams) {
        this.trackingParams = trackingParams;
    }

    public void setFaEventListener(FAEventListener listener) {
        faEventListener = listener;
    }

    public void setFavoriteClickListener(MyListAdapter.OnFavoriteClickListener listener) {
        favoriteClickListener = listener;
    }

    public void setOnItemSelectedListener(MyListAdapter.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.itemSelectListener = onItemSelectListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Structural rows are recognised by class; anything else counts as content and is typed by
        // the column count, so a non-Meta entry still gets LIST or GRID and is then skipped at
        // bind.
        final Object object = items.get(position);
        if (object instanceof KeyArt) {
            return AdapterType.KEY_ART;
        } else if (object instanceof GridTitle) {
            return AdapterType.GRID_TITLE;
        } else if (object instanceof Footer) {
            return AdapterType.FOOTER;
        }
        return columns == 1 ? AdapterType.LIST : AdapterType.GRID;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The per-bind copy lets the click listener made below capture this row's own position and
        // name.
        final EventTrackingParams params = copyWithPosition(trackingParams, position);
        final int type = getItemViewType(position);
        switch (type) {
            case AdapterType.KEY_ART: {
                final KeyArt keyArt = (KeyArt) items.get(position);
                // The name is set on params here, but this branch attaches no click listener, so
                // the params go no further.
                params.itemName = keyArt.meta.name.getValue();
                final ImageView thumb = (ImageView) holder.itemView.findViewById(R.id.thumb);
                Utils.loadImage(thumb, keyArt.meta.keyArt);
                final TextView title = (TextView) holder.itemView.findViewById(R.id.title);
                title.setVisibility(View.GONE);
                break;
            }
            case AdapterType.GRID_TITLE: {
                final GridTitle gridTitle = (GridTitle) items.get(position);
                final TextView textView = (TextView) holder.itemView.findViewById(R.id.title);
                if (gridTitle.type == AdapterType.CHANNEL_FIRST_TITLE) {
                    textView.setText(context.getString(2131821675));
                } else if (gridTitle.type == AdapterType.CHANNEL_MORE_TITLE) {
                    textView.setText(context.getString(2131820968));
                } else if (gridTitle.type == AdapterType.CHANNEL_WEEKDAY_TITLE) {
                    textView.setText(context.getString(2131821078));
                }
                break;
            }
            case AdapterType.FOOTER: {
                final ListItemProgressViewHolder progress = (ListItemProgressViewHolder) holder;
                // The progress indicator is shown while more content is expected and hidden once
                // finishLoading has run.
                progress.setProgressVisible(hasMore);
                break;
            }
            case AdapterType.GRID:
            case AdapterType.LIST: {
                // Content entries that are not Meta are left unbound.
                if (!(items.get(position) instanceof Meta)) {
                    return;
                }
                final Meta meta = (Meta) items.get(position);
                params.itemName = meta.name.getValue();
                // List rows are bound by MyListViewHolder itself; any other holder is a grid cell
                // bound here.
                if (holder instanceof MyListViewHolder) {
                    final MyListViewHolder vh = (MyListViewHolder) holder;
                    vh.bindMeta(meta, position, null, params);
                } else {
                    final ImageView thumb = (ImageView) holder.itemView.findViewById(R.id.base_thumb);
                    Utils.loadImage(thumb, meta.getThumbnailUrl());
                    final TextView title = (TextView) holder.itemView.findViewById(R.id.title);
                    title.setVisibility(View.GONE);
                    // A new listener is set on every bind so the click reports this bind's meta
                    // and params; onViewRecycled removes it.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemSelectListener.onItemSelect(meta, params);
                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall back to the same list-row holder as LIST.
        switch (viewType) {
            case AdapterType.KEY_ART:
                return new KeyArtViewHolder(LayoutInflater.from(context).inflate(2131493096, parent, false));
            case AdapterType.GRID_TITLE:
                return new GridTitleViewHolder(LayoutInflater.from(context).inflate(2131493094, parent, false));
            case AdapterType.GRID:
                return new ChannelViewHolder(LayoutInflater.from(context).inflate(2131493073, parent, false));
            case AdapterType.LIST:
                return new MyListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_list, parent, false), null, onItemSelectedListener, favoriteClickListener);
            case AdapterType.FOOTER:
                return new ListItemProgressViewHolder(LayoutInflater.from(context).inflate(R.layout.item_progress, parent, false));
            default:
                return new MyListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_list, parent, false), null, onItemSelectedListener, favoriteClickListener);
        }
    }

    @IntDef({AdapterType.KEY_ART, AdapterType.GRID_TITLE, AdapterType.GRID, AdapterType.LIST, AdapterType.FOOTER})
    public @interface AdapterType {
        int KEY_ART = 0;
        int GRID = 1;
        int GRID_TITLE = 2;
        int FOOTER = 3;
        int LIST = 4;

        // Title kinds stored in GridTitle.type; their values overlap the view-type constants
        // above, but the code compares them only with GridTitle.type.
        int CHANNEL_FIRST_TITLE = 1;
        int CHANNEL_MORE_TITLE = 2;
        int CHANNEL_WEEKDAY_TITLE = 3;
    }

    /**
     * Gives the key-art row its own class, which is how getItemViewType tells it apart from
     * content.
     */
    private static class KeyArt {
        public Meta meta;

        KeyArt(Meta meta) {
            this.meta = meta;
        }
    }

    private static class GridTitle {
        public int type;

        public GridTitle(@AdapterType int type) {
            this.type = type;
        }
    }

    /**
     * These empty holder classes let onViewRecycled tell row kinds apart with instanceof.
     */
    static class KeyArtViewHolder extends RecyclerView.ViewHolder {

        KeyArtViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class GridTitleViewHolder extends RecyclerView.ViewHolder {

        GridTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder {

        ChannelViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Carries no data; its class alone marks the footer row.
     */
    private static class Footer {

    }

    /**
     * Called on a grid-cell click, with params already holding the 1-based position and item name.
     */
    public interface OnItemSelectListener {
        void onItemSelect(Meta item, EventTrackingParams params);
    }
}
