/*
 * Shows detail-screen rows (category titles, Meta entries, purchased episodes and a loading
 * footer) from one untyped list, picking each row's view type from the entry's class and, for Meta
 * entries, from listMode. The adapter registers itself as the click and download listener of the
 * list holders it creates and as the title holders' list-state listener; each callback sends an
 * event to the event listener, then goes to the matching outer listener. Binding list rows merges
 * stored resume points into each Meta. assetIndexMap caches episode positions by asset id and is
 * cleared by the positional add and remove methods; release closes the resume-point store and
 * drops the list.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.CommonListViewHolder;
import jp.obnovio.android.adapter.holder.ListItemProgressViewHolder;
import jp.obnovio.android.adapter.holder.PosterViewHolder;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.adapter.holder.TitleViewHolder;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.DownloadClickListener;
import jp.obnovio.android.interfaces.RecyclerAttachedViewListener;
import jp.obnovio.android.manager.ResumePointManager;
import jp.obnovio.android.model.CategoryTitle;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Entitlement;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PurchasedEpisode;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.model.realm.ResumePointEntity;
import jp.obnovio.android.service.DownloadDataReceiver;

public class DetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CommonClickListener,
        DownloadClickListener,
        TitleViewHolder.OnListStateChangeListener {

    // 1: list, 2: related, 3: recommended
    @TAB_LIST_MODE
    private int listMode = 1;
    private final LayoutInflater inflater;
    /**
     * Becomes null after release; the mutators and accessors check for that, and getItemCount then
     * reports 0 so no rows are bound.
     */
    private List items;
    private EventTrackingParams trackingParams;
    private CommonClickListener commonClickListener;
    private DownloadClickListener downloadClickListener;
    private TitleViewHolder.OnListStateChangeListener listStateChangeListener;
    private RecyclerAttachedViewListener attachedViewListener;
    private FAEventListener faEventListener;
    private MyListAdapter.OnFavoriteClickListener favoriteClickListener;
    private final Context context;
    private final ResumePointManager resumePointManager;
    /**
     * Read once at construction; every resume-point lookup in onBindViewHolder uses this id.
     */
    private final int profileId;
    /**
     * Label sent with every download event.
     */
    private final String screenName;
    /**
     * Filled lazily by findAssetIndex and emptied by clearItems, release and the positional add and
     * remove methods.
     */
    private Map assetIndexMap = new HashMap();

    public DetailRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
        this.context = context;
        // Created and owned here; release closes it.
        this.resumePointManager = new ResumePointManager();
        this.profileId = DataManager.peekInstance().getUserId();
        this.screenName = context.getString(2131821100);
    }

    public void setCommonClickListener(CommonClickListener commonClickListener) {
        this.commonClickListener = commonClickListener;
    }

    public void setDownloadClickListener(DownloadClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }

    public void setFaEventListener(FAEventListener listener) {
        faEventListener = listener;
    }

    /**
     * Stored without a notify, so rows already bound keep their old view type until rebound.
     */
    public void setListMode(@TAB_LIST_MODE int listMode) {
        this.listMode = listMode;
    }

    /**
     * Events are dropped when no listener is set, and callers still forward their callback
     * afterwards.
     */
    private void sendFaEvent(int type, String label, Object object) {
        if (faEventListener == null) {
            return;
        }
        faEventListener.onButtonEvent(type, label, object);
    }

    public void setFavoriteClickListener(MyListAdapter.OnFavoriteClickListener favoriteClickListener) {
        this.favoriteClickListener = favoriteClickListener;
    }

    public void setListStateChangeListener(TitleViewHolder.OnListStateChangeListener listStateChangeListener) {
        this.listStateChangeListener = listStateChangeListener;
    }

    // Passes the holder's view and item to the listener's attach callback
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        final int p = holder.getAdapterPosition();
        // A holder being removed reports -1 (NO_POSITION); those calls are skipped.
        if (attachedViewListener != null && p >= 0 && items != null) {
            attachedViewListener.onViewAttached(holder.itemView, items.get(p), p);
        }
    }

    // Passes the holder's view and item to the listener's detach callback
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        final int p = holder.getAdapterPosition();
        if (attachedViewListener != null && p >= 0 && items != null) {
            attachedViewListener.onViewDetached(holder.itemView, items.get(p), p);
        }
    }

    // Lets base holders release their resources
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof RecyclerViewBaseViewHolder) {
            ((RecyclerViewBaseViewHolder) holder).recycle();
        }
    }

    public void clearAttachedViewListener() {
        attachedViewListener = null;
    }

    public void setAttachedViewListener(RecyclerAttachedViewListener attachedViewListener) {
        this.attachedViewListener = attachedViewListener;
    }

    /**
     * An insert before the end shifts later indexes, so the asset cache is cleared; none of the
     * mutators notify RecyclerView, which is left to the caller.
     */
    public void addItemAt(int index, Object item) {
        if (items == null) {
            return;
        }
        items.add(index, item);
        if (assetIndexMap != null) {
            assetIndexMap.clear();
        }
    }

    /**
     * Appending leaves existing indexes unchanged, so the asset cache stays valid.
     */
    public void addItem(Object item) {
        if (items == null) {
            return;
        }
        items.add(item);
    }

    public void addItemsAt(int index, Collection c) {
        if (items == null) {
            return;
        }
        items.addAll(index, c);
        if (assetIndexMap != null) {
            assetIndexMap.clear();
        }
    }

    /**
     * Appends, so cached asset indexes still hold.
     */
    public void addItems(Collection c) {
        if (items == null) {
            return;
        }
        items.addAll(c);
    }

    /**
     * Empties list and cache without any notify; clearAndNotify wraps this with the removal
     * notice.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        if (assetIndexMap != null) {
            assetIndexMap.clear();
        }
    }

    /**
     * Afterwards items and the cache are null, getItemCount is 0 and the add methods do nothing.
     */
    public void release() {
        if (resumePointManager != null) {
            resumePointManager.close();
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        if (assetIndexMap != null) {
            assetIndexMap.clear();
            assetIndexMap = null;
        }
    }

    /**
     * Always returns a new copy so the tag each bind sets stays off the shared trackingParams;
     * null gives default params.
     */
    public EventTrackingParams copyParams(@Nullable EventTrackingParams params) {
        if (params == null) {
            params = new EventTrackingParams();
        }
        return params.copy();
    }

    public void clearAndNotify() {
        // The range must be read before clearing, because afterwards getItemRange returns null;
        // e.g. 5 items give (0, 4) and a removal of 4 - 0 + 1 = 5 rows.
        final Pair pair = getItemRange();
        clearItems();
        if (pair == null || pair.first == null || pair.second == null) {
            return;
        }
        notifyItemRangeRemoved((Integer) pair.first, (Integer) pair.second - (Integer) pair.first + 1);
    }

    /**
     * 指定したアセットIDがリスト内でどのインデックスかを取得する
     * 同時にMapにキャッシュする
     */
    private int findAssetIndex(String assetId) {
        if (items == null || items.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            // Purchased episodes are unwrapped, so an asset is found whether it is listed as an
            // EpisodeMeta or inside a PurchasedEpisode.
            if (item instanceof PurchasedEpisode) {
                item = ((PurchasedEpisode) item).getEpisodeMeta();
            }
            if (item instanceof EpisodeMeta) {
                EpisodeMeta episode = (EpisodeMeta) item;
                // The first match wins; only ids that are found get cached, so a missing id is
                // scanned for again on every call.
                if (episode.getAssetId().equals(assetId)) {
                    // Rebuilt here because release sets the map to null.
                    if (assetIndexMap == null) {
                        assetIndexMap = new HashMap();
                    }
                    assetIndexMap.put(assetId, i); // マップにキャッシュ
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * キャッシュされたアセットIDの位置を取得する
     * @param assetId アセットID
     * @return キャッシュされた位置、または null
     */
    private Integer getCachedAssetIndex(String assetId) {
        return (assetIndexMap != null && assetIndexMap.containsKey(assetId))
                ? (Integer) assetIndexMap.get(assetId)
                : null;
    }

    /**
     * Cached index if present, else a full scan that caches its hit; -1 when the asset is not
     * listed. Changes made through the list from getItems() do not clear the cache.
     */
    public int getItemPosition(String assetId) {
        Integer cachedIndex = getCachedAssetIndex(assetId);
        return (cachedIndex != null) ? cachedIndex : findAssetIndex(assetId);
    }

    @Nullable
    public Object getItemAt(int index) {
        if (items == null) {
            return null;
        }
        try {
            return items.get(index);
        } catch (IndexOutOfBoundsException exception) {
            return null;
        }
    }

    public List getItems() {
        return items;
    }

    public int getListMode() {
        return listMode;
    }

    @Nullable
    public Pair getItemRange() {
        if (items == null || items.isEmpty()) {
            return null;
        }
        return Pair.create(0, items.size() - 1);
    }

    public int indexOfItem(Object object) {
        if (items == null) {
            return -1;
        }
        return items.indexOf(object);
    }

    public void removeAllAndNotify() {
        final Pair pair = getItemRange();
        if (pair == null || pair.first == null || pair.second == null) {
            return;
        }
        notifyItemRangeInserted((Integer) pair.first, (Integer) pair.second - (Integer) pair.first + 1);
    }

    /**
     * With an int argument, List.remove removes by position; the cache is cleared because later
     * indexes shift.
     */
    public void removeItemAt(int index) {
        if (items == null) {
            return;
        }
        items.remove(index);
        if (assetIndexMap != null) {
            assetIndexMap.clear();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in order: titles, footer, Meta, purchased episode. Meta rows depend on listMode,
        // so 2 gives RELATION, 1 gives LIST and any other value, such as 3, gives RECOMMENDED;
        // entries of any other class get INVALID.
        final Object object = items.get(position);
        if (object instanceof CategoryTitle) {
            return AdapterType.TITLE;
        } else if (object instanceof Footer) {
            return AdapterType.FOOTER;
        } else if (object instanceof Meta) {
            switch (listMode) {
                case 2:
                    return AdapterType.RELATION;
                case 1:
                    return AdapterType.LIST;
                default:
                    return AdapterType.RECOMMENDED;
            }
        } else if (object instanceof PurchasedEpisode) {
            return AdapterType.CONTENTS;
        }

        return AdapterType.INVALID;
    }

    @Override
    public void onItemClicked(Object item, EventTrackingParams params) {
        // The event is sent before forwarding, and its type depends only on whether listMode is 3.
        sendFaEvent(listMode == 3 ? 9 : 7, null, item);
        if (commonClickListener != null) {
            commonClickListener.onItemClicked(item, params);
        }
    }

    @Override
    public void onDownloadRequested(Meta meta) {
        // All four download callbacks send the same event type and screen label, so only the meta
        // tells them apart in the event.
        sendFaEvent(105, screenName, meta);
        if (downloadClickListener != null) {
            downloadClickListener.onDownloadRequested(meta);
        }
    }

    @Override
    public void onDownloadPaused(Meta meta) {
        sendFaEvent(105, screenName, meta);
        if (downloadClickListener != null) {
            downloadClickListener.onDownloadPaused(meta);
        }
    }

    @Override
    public void onDownloadCancelled(Meta meta) {
        sendFaEvent(105, screenName, meta);
        if (downloadClickListener != null) {
            downloadClickListener.onDownloadCancelled(meta);
        }
    }

    @Override
    public void onDownloadDeleted(Meta meta) {
        sendFaEvent(105, screenName, meta);
        if (downloadClickListener != null) {
            downloadClickListener.onDownloadDeleted(meta);
        }
    }

    @Override
    public void onStateChanged(CategoryTitle category, boolean isOpen) {
        // The category's name becomes the event label, so category must be non-null.
        sendFaEvent(101, category.name, null);
        if (listStateChangeListener != null) {
            listStateChangeListener.onStateChanged(category, isOpen);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind copies params, so the tag set in each branch stays with this row.
        final EventTrackingParams currentParams = copyParams(trackingParams);
        final Object object = items.get(position);
        switch (getItemViewType(position)) {
            case AdapterType.RECOMMENDED: {
                currentParams.tag = "recommend";
                final PosterViewHolder vh = (PosterViewHolder) holder;
                vh.bind((Meta) object, currentParams);
                break;
            }
            case AdapterType.TITLE: {
                final CategoryTitle title = (CategoryTitle) object;
                final TitleViewHolder vh = (TitleViewHolder) holder;
                vh.bind(title, this);
                break;
            }
            case AdapterType.FOOTER: {
                final ListItemProgressViewHolder progress = (ListItemProgressViewHolder) holder;
                final Footer footer = (Footer) object;
                progress.setProgressVisible(footer.loading);
                break;
            }
            case AdapterType.RELATION:
            case AdapterType.LIST: {
                if (listMode == 2) {
                    currentParams.tag = "relation";
                } else {
                    currentParams.tag = "list";
                }
                final Meta meta = (Meta) object;
                // A stored resume point overrides the meta's viewing position: a meta without
                // viewingData gets one built from the entity, otherwise only its position is
                // replaced. This changes the Meta held in items, so the value persists into later
                // binds.
                if (resumePointManager != null) {
                    final ResumePointEntity entity = resumePointManager.findEntity(meta.metaId, profileId);
                    if (entity != null) {
                        final ViewingData viewingData = meta.viewingData;
                        if (viewingData == null) {
                            meta.viewingData = entity.toViewingData();
                        } else {
                            viewingData.position = entity.getResumePoint();
                        }
                    }
                }
                final CommonListViewHolder vh = (CommonListViewHolder) holder;
                vh.bindMetaOrHide(meta, false, context, currentParams, true);
                break;
            }
            case AdapterType.CONTENTS: {
                currentParams.tag = "list";
                final PurchasedEpisode purchasedEpisode = (PurchasedEpisode) object;
                final Meta meta = purchasedEpisode.getEpisodeMeta();
                // The purchase's entitlement is copied onto the episode meta on every bind before
                // the holder reads it.
                meta.entitlement = Entitlement.fromEntity(purchasedEpisode.getEntitlement());
                final CommonListViewHolder vh = (CommonListViewHolder) holder;
                vh.bindMetaContent(meta, false, true, null);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Partial binds carry download progress: each DownloadDataReceiver payload only updates
        // the progress of a list holder, with no full rebind, and its value must be a Double; with
        // no payloads a full bind runs.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (Object payload : payloads) {
                if (payload instanceof DownloadDataReceiver && holder instanceof CommonListViewHolder) {
                    ((CommonListViewHolder) holder).updateDownloadProgress((Double) ((DownloadDataReceiver) payload).value);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // LIST and CONTENTS use the list layout with no favorite listener; RELATION uses the same
        // layout with a true flag and the favorite listener. The adapter passes itself as click
        // and download listener so it can send each event before forwarding.
        switch (viewType) {
            case AdapterType.TITLE: {
                final View v = inflater.inflate(R.layout.item_title, parent, false);
                return new TitleViewHolder(v);
            }
            case AdapterType.LIST:
            case AdapterType.CONTENTS: {
                final View v = inflater.inflate(2131492904, parent, false);
                return new CommonListViewHolder(v, this, this, null, false, null);
            }
            case AdapterType.RELATION: {
                final View v = inflater.inflate(2131492904, parent, false);
                return new CommonListViewHolder(v, this, this, null, true, favoriteClickListener);
            }
            case AdapterType.RECOMMENDED: {
                final View v = inflater.inflate(R.layout.adapter_poster_view_item, parent, false);
                return new PosterViewHolder(v, this, parent);
            }
            case AdapterType.FOOTER: {
                final View v = inflater.inflate(R.layout.item_progress, parent, false);
                return new ListItemProgressViewHolder(v);
            }
            default:
                return null;
        }
    }

    @IntDef({AdapterType.RECOMMENDED,
            AdapterType.RELATION,
            AdapterType.FOOTER,
            AdapterType.INVALID,
            AdapterType.LIST,
            AdapterType.CONTENTS,
            AdapterType.TITLE})
    public @interface AdapterType {
        int RECOMMENDED = 2;
        int FOOTER = 3;
        int INVALID = 4;
        int LIST = 5;
        int RELATION = 6;
        int TITLE = 7;
        int CONTENTS = 8;
    }

    /**
     * Marker with no IntDef, so the mode values 1 to 3 are not checked by lint.
     */
    public @interface TAB_LIST_MODE {}

    public static class Footer {
        /**
         * Read at bind to show or hide progress; a change takes effect only once the footer's
         * position is rebound.
         */
        public boolean loading;
    }

    public static class ListGroup {
    }
}
