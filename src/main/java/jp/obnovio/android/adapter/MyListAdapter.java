/*
 * Drives a RecyclerView for my-list style screens that mix Meta, Event and ThumbnailListViewItem
 * rows with an optional trailing Footer showing a loading indicator. getItemViewType maps each
 * row's class, and for Meta the view mode, to a type number. onCreateViewHolder picks the matching
 * holder and layout, and onBindViewHolder fills it with selection state and position-stamped
 * tracking params. Selection lives in two lists that callers change through the update methods and
 * bound rows read by id. Paging appends items with addItems, keeps the footer last, and redraws it
 * through startLoading and stopLoading.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.CommonListViewHolder;
import jp.obnovio.android.adapter.holder.EventItemViewHolder;
import jp.obnovio.android.adapter.holder.ListItemProgressViewHolder;
import jp.obnovio.android.adapter.holder.MyListViewHolder;
import jp.obnovio.android.adapter.holder.PurchasedViewHolder;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.adapter.holder.ThumbnailListViewHolder;
import jp.obnovio.android.adapter.holder.ViewingHistoryViewHolder;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.ThumbnailListViewListener;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PaletteValues;
import jp.obnovio.android.model.ThumbnailListViewItem;
import jp.obnovio.android.service.DownloadDataReceiver;

/**
 * マイリスト用リストアダプタ
 */
public class MyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * リスト末尾の読み込み中表示用アイテム
     */
    private static class Footer {
    }

    /**
     * Receives Meta-row clicks with tracking params, plus selection changes. It is handed to
     * MyListViewHolder, PurchasedViewHolder and ViewingHistoryViewHolder when they are created,
     * and onSelectionReset has an empty default so implementers may skip it.
     */
    public interface OnItemSelectedListener {
        /**
         * Viewをクリック選択時のコールバック
         *
         * @param model Meta or Event情報
         */
        void onItemClicked(BaseModel model, EventTrackingParams trackingParams);

        /**
         * アイテムの選択状態が変化した時にコールバックされる(Meta向け)
         *
         * @param model Meta情報
         */
        void onMetaSelectionChanged(boolean isSelected, Meta model);

        default void onSelectionReset() {
        }
    }

    public interface OnEventItemSelectedListener {
        /**
         * アイテムがクリックされた時にコールバックされる(Event向け)
         *
         * @param event イベント情報
         */
        void onEventItemClicked(Event event);

        /**
         * アイテムの選択状態が変化した時にコールバックされる(Event向け)
         *
         * @param event イベント情報
         */
        void onEventSelectionChanged(boolean isSelected, Event event);
    }

    public interface OnFavoriteClickListener {
        void onFavoriteChanged(boolean isSelected, Meta meta);
    }

    public @interface MetaType {
    }

    /**
     * Filled only through updateMetaSelection. onBindViewHolder reads it by comparing metaId
     * values, not object identity.
     */
    private final List<Meta> selectedMetas;
    private List items;
    /**
     * Whether the footer row shows its progress indicator; it is read each time the footer is
     * bound.
     */
    private boolean loadingMore;
    private final Context context;
    private final List<Event> selectedEvents;
    private final LayoutInflater inflater;
    private boolean selectable;
    /**
     * View modes 0, 1 and 2 map Meta rows to view types 0, 4 and 5 in getItemViewType.
     */
    private @MetaType int metaViewMode = 0;
    private PaletteValues paletteValues;

    /**
     * Listeners and palette are passed to holders only in onCreateViewHolder, so setting them
     * after holders exist does not reach holders already created.
     */
    private OnItemSelectedListener itemSelectedListener;
    private OnEventItemSelectedListener eventItemSelectedListener;
    private OnFavoriteClickListener favoriteClickListener;
    private FAEventListener analyticsListener;
    private EventTrackingParams trackingParams;
    private ThumbnailListViewListener thumbnailListener;

    /**
     * Listenerをセットする(Meta向け)
     * @param l クリック用リスナ
     */
    public void setItemSelectedListener(OnItemSelectedListener l) {
        this.itemSelectedListener = l;
    }

    /**
     * Listenerをセットする(Event向け)
     * @param l クリック用リスナ
     */
    public void setEventItemSelectedListener(OnEventItemSelectedListener l) {
        this.eventItemSelectedListener = l;
    }

    /**
     * お気に入りクリックリスナ
     * @param favoriteClickListener コンテンツのお気に入りを押下された時のコールバック
     */
    public void setFavoriteClickListener(OnFavoriteClickListener favoriteClickListener) {
        this.favoriteClickListener = favoriteClickListener;
    }

    /**
     * アイテム再生時のイベントトラッキング用パラメータをセットする
     * @param paramsOnTap 再生時のトラッキングに送る識別パラメータ
     */
    public void setTrackingParams(EventTrackingParams paramsOnTap) {
        this.trackingParams = paramsOnTap;
    }

    /**
     * 表示モード選択(Meta表示用)
     * @param viewMode 表示するViewの種類(0: マイリスト、1: 購入済み、2: 視聴履歴)
     */
    public void setViewMode(@MetaType int viewMode) {
        this.metaViewMode = viewMode;
    }

    public MyListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.selectedMetas = new ArrayList<Meta>();
        this.selectedEvents = new ArrayList<Event>();
    }

    /**
     * Starts from the source params, or a default object when they are null, and writes on the
     * result of copy(). It stamps both itemPosition and categoryPosition with the 1-based row
     * index, so position 4 gives 5 for both. The index counts every row, including non-Meta rows
     * before it.
     */
    private EventTrackingParams buildTrackingParams(EventTrackingParams sourceParams, int position) {
        if (sourceParams == null) {
            sourceParams = new EventTrackingParams();
        }
        EventTrackingParams p = sourceParams.copy();
        // positionは0スタートなので、+1する
        p.itemPosition = p.categoryPosition = position + 1;
        return p;
    }

    @Override
    public int getItemViewType(int position) {
        // Assumes items is non-null here; getItemCount returns 0 for a null list, so RecyclerView
        // asks for no position then.
        Object o = items.get(position);

        if (o instanceof Footer) {
            return 2;
        } else if (o instanceof Event) {
            return 1;
        } else if (o instanceof Meta) {
            // A mode outside 0 to 2 falls out of the switch to the exception below, the same as an
            // unknown item class.
            switch (metaViewMode) {
                case 0:
                    return 0;
                case 1:
                    return 4;
                case 2:
                    return 5;
            }
        } else if (o instanceof ThumbnailListViewItem) {
            return 3;
        }
        throw new IllegalStateException("Unhandled item!:" + o);
    }

    // ViewType: 0 マイリスト, 1 イベント, 2 読み込み中フッター, 3 サムネイルリスト, 4 購入済み, 5 視聴履歴
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0, 4 and 5 share the item_my_list layout and differ only in holder class. Any type
        // not listed returns null.
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.item_my_list, parent, false);
                return new MyListViewHolder(view, paletteValues, itemSelectedListener, favoriteClickListener);
            }
            case 5: {
                View view = inflater.inflate(R.layout.item_my_list, parent, false);
                return new ViewingHistoryViewHolder(view, paletteValues, itemSelectedListener, favoriteClickListener);
            }
            case 4: {
                View view = inflater.inflate(R.layout.item_my_list, parent, false);
                return new PurchasedViewHolder(view, paletteValues, itemSelectedListener, favoriteClickListener);
            }
            case 3: {
                View view = inflater.inflate(R.layout.item_thumbnail_list, parent, false);
                ThumbnailListViewHolder vh = new ThumbnailListViewHolder(context, view);
                vh.setListener(thumbnailListener);
                return vh;
            }
            case 2: {
                View view = inflater.inflate(R.layout.item_progress, parent, false);
                return new ListItemProgressViewHolder(view);
            }
            case 1: {
                View view = inflater.inflate(R.layout.item_event, parent, false);
                return new EventItemViewHolder(view, eventItemSelectedListener);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position, java.util.List payloads) {
        // A null or empty payload list means a full rebind; otherwise only the payloads are
        // applied.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(h, position);
            return;
        }
        for (Object o : payloads) {
            // Only DownloadDataReceiver payloads on CommonListViewHolder rows take effect, with
            // their value taken as a Double progress. Other payloads are skipped, and the row is
            // not rebound.
            if (o instanceof DownloadDataReceiver && h instanceof CommonListViewHolder) {
                DownloadDataReceiver data = (DownloadDataReceiver) o;
                ((CommonListViewHolder) h).updateDownloadProgress((Double) data.value);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        final Object o = items.get(position);
        // Params are built for every row, but only the MyListViewHolder branch passes them on.
        EventTrackingParams tracking = buildTrackingParams(trackingParams, position);
            
        // The first matching holder class wins, so CommonListViewHolder rows get bindMeta without
        // selection state or tracking params.
        if (h instanceof ListItemProgressViewHolder) {
            ((ListItemProgressViewHolder) h).setProgressVisible(loadingMore);
        } else if (h instanceof CommonListViewHolder) {
            if (o instanceof Meta) {
                ((CommonListViewHolder) h).bindMeta((Meta) o, false, context, null);
            }
        } else if (h instanceof MyListViewHolder) {
            if (o instanceof Meta) {
                Meta meta = (Meta) o;

                // Linear scan by metaId, so a selection recorded from a different Meta object with
                // the same id still shows as checked.
                boolean isSelected = false;
                for (Meta m : selectedMetas) {
                    if (m.metaId == meta.metaId) {
                        isSelected = true;
                        break;
                    }
                }

                MyListViewHolder.CheckProperty checkProperty = null;
                // Outside selectable mode checkProperty stays null, and the holder receives null
                // in place of a check state.
                if (selectable) {
                    checkProperty = new MyListViewHolder.CheckProperty(isSelected);
                }

                ((MyListViewHolder) h).bindMeta((Meta) o, position, checkProperty, tracking);
            }
        } else if (h instanceof ThumbnailListViewHolder) {
            if (o instanceof ThumbnailListViewItem) {
                ((ThumbnailListViewHolder) h).bind((ThumbnailListViewItem) o);
            }
        } else if (h instanceof EventItemViewHolder) {
            if (o instanceof Event) {
                Event event = (Event) o;
                // The same id scan as for Metas, using event_id. selectable is passed along so the
                // holder decides whether to show the check state.
                boolean isSelected = false;
                for (Event selectedEvent : selectedEvents) {
                    if (selectedEvent.event_id == event.event_id) {
                        isSelected = true;
                        break;
                    }
                }
                ((EventItemViewHolder) h).bindEvent((Event) o, selectable, isSelected);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps exactly one Footer at the end by removing a trailing one first. Like the other
     * list-changing methods here, it does not notify the RecyclerView.
     */
    public void addFooter() {
        if (items == null) {
            items = new ArrayList();
        }
        removeFooter();
        items.add(new Footer());
    }

    public void removeFooter() {
        // Only the last row is checked, so a Footer anywhere else stays in place.
        if (items == null || items.isEmpty()) return;
        Object o = items.get(items.size() - 1);
        if (o instanceof Footer) {
            items.remove(o);
        }
    }

    /**
     * Counts rows other than Footers; for [Meta, Event, Footer] it returns 2.
     */
    public int countContentItems() {
        if (items == null) {
            return 0;
        }
        int count = 0;
        for (Object o : items) {
            if (o instanceof Footer) continue;
            count++;
        }
        return count;
    }

    /**
     * With hasNext, the old footer is removed, the items are appended, a footer goes back at the
     * end and loadingMore becomes true: [A, Footer] plus [B, C] gives [A, B, C, Footer]. Without
     * hasNext the items are appended as they are and loadingMore is left unchanged. The argument
     * must be non-null for addAll.
     */
    public void addItems(List items, boolean hasNext) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        if (hasNext) removeFooter();
        this.items.addAll(items);
        if (hasNext) {
            addFooter();
            loadingMore = true;
        }
    }

    /**
     * Redraws the last row, which is the footer when one is present, so its progress indicator
     * picks up the new loadingMore value.
     */
    public void startLoading() {
        loadingMore = true;
        if (items != null) {
            notifyItemChanged(items.size() - 1);
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        // A full refresh is needed because the check state of every Meta and Event row depends on
        // this flag.
        notifyDataSetChanged();
    }

    /**
     * add does not check for duplicates, and remove drops only the first element equal to the
     * argument, so a Meta selected twice remains after one deselect. Rows are not redrawn here.
     */
    public void updateMetaSelection(boolean select, Meta meta) {
        if (selectedMetas != null) {
            if (select) {
                selectedMetas.add(meta);
            } else {
                selectedMetas.remove(meta);
            }
        }
    }

    public void updateEventSelection(boolean select, Event event) {
        if (selectedEvents != null) {
            if (select) {
                selectedEvents.add(event);
            } else {
                selectedEvents.remove(event);
            }
        }
    }

    /**
     * Rows already bound keep their shown check state until they are bound again.
     */
    public void clearSelections() {
        if (selectedMetas != null) {
            selectedMetas.clear();
        }
        if (selectedEvents != null) {
            selectedEvents.clear();
        }
    }


    public void stopLoading() {
        loadingMore = false;
        if (items != null) {
            notifyItemChanged(items.size() - 1);
        }
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * These getters return the adapter's own lists, so changes made by the caller act on the
     * adapter's state.
     */
    public List getItems() {
        return items;
    }

    public List getSelectedEvents() {
        return selectedEvents;
    }

    public List getSelectedMetas() {
        return selectedMetas;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition gives -1 when the holder is not tied to a row, and the bounds check
        // skips that and any stale position. Each attach of a row reports its item to the
        // analytics listener once.
        int position = holder.getAdapterPosition();
        if (items == null || items.isEmpty() || position < 0 || items.size() <= position) {
            return;
        }
        Object data = items.get(position);
        if (data == null) {
            return;
        }
        if (analyticsListener != null) {
            analyticsListener.onObjectEvent(data);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Holders with a recycle step run it whenever they leave the window, not only when
        // RecyclerView recycles them.
        if (holder instanceof RecyclerViewBaseViewHolder) {
            ((RecyclerViewBaseViewHolder) holder).recycle();
        }
    }

    public void setAnalyticsListener(FAEventListener analyticsListener) {
        this.analyticsListener = analyticsListener;
    }
}
