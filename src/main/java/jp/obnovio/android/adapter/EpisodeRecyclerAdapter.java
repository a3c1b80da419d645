/*
 * Shows an episode list in a RecyclerView whose rows can be category titles, loading footers, Meta
 * entries laid out according to viewMode, or anything else, which maps to the ad view type. The
 * adapter implements the click, download and expand listener interfaces itself and hands itself to
 * its view holders. Each event from a holder is logged through faEventListener and then forwarded
 * to the matching external listener, if one is set. During binding, resume points from
 * ResumePointManager are merged into each Meta. Positions of episodes by asset id are cached so
 * that download progress can be pushed to single rows as payloads. release closes the manager and
 * drops the list.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.realm.ResumePointEntity;
import jp.obnovio.android.service.DownloadDataReceiver;

public class EpisodeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CommonClickListener, DownloadClickListener, TitleViewHolder.OnListStateChangeListener {
    /**
     * Values for viewMode: getItemViewType treats any value other than MODE_BOX and MODE_LANDSCAPE
     * as the poster layout, while onItemClicked only picks the poster event for MODE_POSTER
     * exactly.
     */
    private static final int MODE_BOX = 1;
    private static final int MODE_LANDSCAPE = 2;
    private static final int MODE_POSTER = 3;
    /**
     * View types returned by getItemViewType and switched on when holders are created and bound.
     */
    private static final int LAYOUT_POSTER = 2;
    private static final int LAYOUT_PROGRESS = 3;
    private static final int LAYOUT_AD = 4;
    private static final int LAYOUT_BOX = 5;
    private static final int LAYOUT_MY_LIST = 6;
    private static final int LAYOUT_TITLE = 7;
    /**
     * Event ids sent to faEventListener.onButtonEvent; EVENT_TYPE is shared by all four download
     * callbacks, so they differ only by the Meta passed as value.
     */
    private static final int EVENT_TYPE_EXPAND = 101;
    private static final int EVENT_TYPE_BOX = 102;
    private static final int EVENT_TYPE_POSTER = 103;
    private static final int EVENT_TYPE_LANDSCAPE = 104;
    private static final int EVENT_TYPE = 105;

    private final LayoutInflater inflater;
    private final Context context;
    private final ResumePointManager resumePointManager;
    /**
     * A Meta row whose metaId equals this value is bound as highlighted.
     */
    private final int metaId;
    /**
     * Read once from DataManager at construction and used as the profile key for resume point
     * lookups.
     */
    private final int profileId;
    private final String screenName;
    private int viewMode = MODE_BOX;
    @Nullable private EventTrackingParams trackingParams;
    @Nullable private MyListAdapter.OnFavoriteClickListener onFavoriteClickListener;
    @Nullable private RecyclerAttachedViewListener attachedViewListener;
    @Nullable private CommonClickListener commonClickListener;
    /**
     * Raw list created lazily by addItem; addItems and addItemsAt do nothing while it is still
     * null.
     */
    @Nullable private List items;
    @Nullable private DownloadClickListener downloadClickListener;
    @Nullable private FAEventListener faEventListener;
    @Nullable private TitleViewHolder.OnListStateChangeListener onListStateChangeListener;
    /**
     * Maps an asset id to the positions of matching EpisodeMeta rows. clearItems, release,
     * removeItem and addItemsAt drop entries; appending items leaves them as they are.
     */
    @Nullable private Map assetIndexCache = new HashMap<String, List<Integer>>();
    @Nullable private MetaCheckListener metaCheckListener;

    public @interface TAB_LIST_MODE {}

    /**
     * Resolves the inflater, the user id and the screen name once; screenName becomes the tag for
     * every download event.
     */
    public EpisodeRecyclerAdapter(Context context, int metaId) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.metaId = metaId;
        this.resumePointManager = new ResumePointManager();
        this.profileId = DataManager.peekInstance().getUserId();
        this.screenName = context.getString(R.string.screen_channel_detail);
    }

    /**
     * Linear scan over all rows collecting positions of EpisodeMeta items with this asset id, e.g.
     * rows [title, ep A, ep B, ep A] and "A" give [1, 3]. Only non-empty results are cached, so an
     * id with no match is scanned again on every call.
     */
    private List<Integer> findAssetIndexes(String assetId) {
        List<Integer> indexes = new ArrayList<>();
        if(this.items == null || this.items.isEmpty()) return indexes;
        Object target;
        for(int i = 0; i < this.items.size(); i++) {
            target = this.items.get(i);
            if(!(target instanceof EpisodeMeta) || !((EpisodeMeta)target).getAssetId().equals(assetId)) continue;
            indexes.add(i);
        }
        if(indexes.size() != 0) {
            if(assetIndexCache == null) assetIndexCache = new HashMap<>();
            assetIndexCache.put(assetId, indexes);
        }

        return indexes;
    }

    /**
     * Returns null rather than an empty list when the id is not cached; callers use null to decide
     * whether a scan is needed.
     */
    private List<Integer> getCachedAssetIndexes(String assetId) {
        if(assetIndexCache != null && assetIndexCache.containsKey(assetId)) return (List<Integer>)assetIndexCache.get(assetId);
        return null;
    }

    /**
     * Every tracked event goes through here and is dropped silently when no analytics listener is
     * set.
     */
    private void trackEvent(int eventId, String tag, Object value) {
        if(faEventListener == null) return;
        faEventListener.onButtonEvent(eventId, tag, value);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition returns a negative value when the holder has no current adapter
        // position, so the check below keeps items.get from being called with it.
        int position = holder.getAdapterPosition();
        if(attachedViewListener != null && position >= 0 && this.items != null) {
            attachedViewListener.onViewAttached(holder.itemView, this.items.get(position), position);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        if(attachedViewListener != null && position >= 0 && this.items != null) {
            attachedViewListener.onViewDetached(holder.itemView, this.items.get(position), position);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Lets base holders free their resources before they are reused for another row.
        if(holder instanceof RecyclerViewBaseViewHolder) ((RecyclerViewBaseViewHolder) holder).recycle();
    }

    /**
     * Neither notifies RecyclerView nor touches the asset cache; the caller has to send the change
     * notification.
     */
    public void addItem(Object item) {
        if(items == null) items = new ArrayList();
        items.add(item);
    }

    /**
     * An insertion shifts every later position, so all cached asset indexes are dropped.
     */
    public void addItemsAt(int index, @NonNull Collection items) {
        if(this.items == null) return;
        this.items.addAll(index, items);
        if(assetIndexCache != null) assetIndexCache.clear();
    }

    /**
     * Appending keeps existing positions, so the cache is left as it is; no notification is sent.
     */
    public void addItems(@NonNull Collection items) {
        if(this.items == null) return;
        this.items.addAll(items);
    }

    public void clearItems() {
        if(items != null) items.clear();
        if(assetIndexCache != null) assetIndexCache.clear();
    }

    /**
     * After this, getItemCount returns 0 and addItems is ignored until addItem creates a new list.
     */
    public void release() {
        if(resumePointManager != null) resumePointManager.close();
        if(items != null) {
            items.clear();
            items = null;
        }
        if(assetIndexCache != null) assetIndexCache.clear();
    }

    /**
     * Each bind works on its own copy so that setting tag on it never changes the shared
     * trackingParams; a null input yields a copy of fresh default params.
     */
    public EventTrackingParams copyParams(@Nullable EventTrackingParams original) {
        if(original == null) original = new EventTrackingParams();
        return original.copy();
    }

    /**
     * Returns null both before the list exists and for a position out of range instead of
     * throwing.
     */
    public Object getItem(int position) {
        if(items == null) return null;
        try {
            return items.get(position);
        } catch(IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Nullable
    public List getItems() {return items;}

    public int getViewMode() {
        return viewMode;
    }

    /**
     * Tries the cache first and scans only on a miss; the scan stores its result for the next
     * call.
     */
    public List getAssetIndexes(String assetId) {
        List<Integer> indexes = getCachedAssetIndexes(assetId);
        if(indexes != null) return indexes;
        return findAssetIndexes(assetId);
    }

    /**
     * Removal shifts later positions, so the cache is cleared; RecyclerView is not notified here.
     */
    public void removeItem(int position) {
        if(items == null) return;
        items.remove(position);
        if(assetIndexCache != null) assetIndexCache.clear();
    }

    public void setAttachedViewListener(@Nullable RecyclerAttachedViewListener attachedViewListener) {
        this.attachedViewListener = attachedViewListener;
    }

    /**
     * DownloadClickListener Attach
     */
    @Override
    public void onDownloadRequested(Meta meta) {
        // Logs with screenName as tag and the Meta as value, then forwards to the external
        // download listener.
        this.trackEvent(EVENT_TYPE, screenName, meta);
        if(downloadClickListener != null) downloadClickListener.onDownloadRequested(meta);
    }

    public void setCommonClickListener(@Nullable CommonClickListener listener) {this.commonClickListener = listener;}

    public void setDownloadClickListener(@Nullable DownloadClickListener listener) {this.downloadClickListener = listener;}

    public void setMetaCheckListener(@Nullable MetaCheckListener metaCheckListener) {
        this.metaCheckListener = metaCheckListener;
    }

    /**
     * DownloadClickListener Attach
     */
    @Override
    public void onDownloadPaused(Meta meta) {
        this.trackEvent(EVENT_TYPE, screenName, meta);
        if(downloadClickListener != null) downloadClickListener.onDownloadPaused(meta);
    }

    /**
     * DownloadClickListener Attach
     */
    @Override
    public void onDownloadCancelled(Meta meta) {
        this.trackEvent(EVENT_TYPE, screenName, meta);
        if(downloadClickListener != null) downloadClickListener.onDownloadCancelled(meta);
    }

    /**
     * DownloadClickListener Attach
     */
    @Override
    public void onDownloadDeleted(Meta meta) {
        this.trackEvent(EVENT_TYPE, screenName, meta);
        if(downloadClickListener != null) downloadClickListener.onDownloadDeleted(meta);
    }

    public void setTrackingParams(@Nullable EventTrackingParams trackingParams) {this.trackingParams = trackingParams;}

    @Override
    public int getItemCount() {return items != null ? items.size() : 0;}

    public void setFAEventListener(@Nullable FAEventListener faEventListener) {this.faEventListener = faEventListener;}

    public void setViewMode(@TAB_LIST_MODE int mode) {
        this.viewMode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        // Only called while getItemCount is above zero, so items is non-null here.
        Object o = items.get(position);
        if(o instanceof CategoryTitle) return LAYOUT_TITLE;
        if(o instanceof DetailRecyclerAdapter.Footer) return LAYOUT_PROGRESS;
        // Meta rows follow viewMode: MODE_BOX gives LAYOUT_BOX, MODE_LANDSCAPE gives
        // LAYOUT_MY_LIST, and every other mode gives LAYOUT_POSTER.
        if(o instanceof Meta) {
            switch(viewMode) {
                case MODE_BOX:
                    return LAYOUT_BOX;
                case MODE_LANDSCAPE:
                    return LAYOUT_MY_LIST;
                default:
                    return LAYOUT_POSTER;
            }
        } else return LAYOUT_AD;
    }

    @Override
    public void onStateChanged(CategoryTitle title, boolean isExpand) {
        // Expand and collapse events use the title's name as tag and carry no value.
        this.trackEvent(EVENT_TYPE_EXPAND, title.name, null);
        if(onListStateChangeListener != null) onListStateChangeListener.onStateChanged(title, isExpand);
    }

    public void setOnFavoriteClickListener(@Nullable MyListAdapter.OnFavoriteClickListener onFavoriteClickListener) {
        this.onFavoriteClickListener = onFavoriteClickListener;
    }

    public void setOnListStateChangeListener(@Nullable TitleViewHolder.OnListStateChangeListener onListStateChangeListener) {
        this.onListStateChangeListener = onListStateChangeListener;
    }

    /******************************************************************************************************************
     * CommonClickListener Attach
     ******************************************************************************************************************/
    @Override
    public void onItemClicked(Object item, EventTrackingParams viewParams) {
        // Starts from the box event; only MODE_LANDSCAPE and MODE_POSTER replace it. The tag is
        // null because the row's own params travel separately to the external listener.
        int eventId = EVENT_TYPE_BOX;
        switch(viewMode) {
            case MODE_LANDSCAPE:
                eventId = EVENT_TYPE_LANDSCAPE;
                break;
            case MODE_POSTER:
                eventId = EVENT_TYPE_POSTER;
                break;
        }

        this.trackEvent(eventId, null, item);
        if(commonClickListener != null) commonClickListener.onItemClicked(item, viewParams);
    }

    /******************************************************************************************************************
     * ViewHolder Bind
     ******************************************************************************************************************/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventTrackingParams params = copyParams(trackingParams);
        Object o = items.get(position);
        switch(getItemViewType(position)) {
            case LAYOUT_MY_LIST:
            case LAYOUT_BOX:
                // LAYOUT_MY_LIST only arises in MODE_LANDSCAPE, so landscape rows are tagged
                // "relation" and box rows "list".
                if(viewMode == MODE_LANDSCAPE) params.tag = "relation"; // TrackingTagの設定 positionは未設定
                else params.tag = "list"; // TrackingTagの設定 positionは未設定

                Meta meta = (Meta)o;
                if(resumePointManager != null) {
                    // A stored resume point for this profile is written into the Meta itself: it
                    // builds viewingData when none exists, otherwise only position is overwritten
                    // and the other viewing fields are kept. The change persists in the list
                    // across later binds.
                    ResumePointEntity resumeEntity = resumePointManager.findEntity(meta.metaId, profileId);
                    if(resumeEntity != null) {
                        if(meta.viewingData == null) meta.viewingData = resumeEntity.toViewingData();
                        else meta.viewingData.position = resumeEntity.getResumePoint();
                    }
                }
                // Marks the row of the episode this screen was opened for.
                boolean isHighlighted = meta.metaId == metaId;
                ((CommonListViewHolder)holder).bindMetaOrHide(meta, isHighlighted, context, params, true);
                break;
            // Poster rows get no tracking params.
            case LAYOUT_POSTER:
                ((PosterViewHolder)holder).bind((Meta)o, null);
                break;
            // The footer's loading flag decides whether the spinner is shown.
            case LAYOUT_PROGRESS:
                ((ListItemProgressViewHolder)holder).setProgressVisible(((DetailRecyclerAdapter.Footer)o).loading);
                break;
            case LAYOUT_TITLE:
                ((TitleViewHolder)holder).bind((CategoryTitle)o, (TitleViewHolder.OnListStateChangeListener)this);
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // A non-empty payload list is a partial rebind: only DownloadDataReceiver payloads on
        // CommonListViewHolder rows change anything, and their value must be a Double progress.
        // Any other payload is ignored, and an empty or null list falls back to a full bind.
        if(payloads != null && !payloads.isEmpty()) {
            for(Object p : payloads) {
                if(!(p instanceof DownloadDataReceiver)) continue;
                if(holder instanceof CommonListViewHolder) {
                    ((CommonListViewHolder) holder).updateDownloadProgress((Double)((DownloadDataReceiver)p).value);
                }
            }
        } else onBindViewHolder(holder, position);
    }

    /******************************************************************************************************************
     * ViewHolder Create
     ******************************************************************************************************************/
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch(viewType) {
            case LAYOUT_MY_LIST:
                // Landscape and box rows share one layout and one holder class; the landscape
                // variant gets flag true and the favorite listener. The adapter itself serves as
                // both the click and the download listener.
                holder = new CommonListViewHolder(this.inflater.inflate(2131492904, parent, false), this, this, null, true, onFavoriteClickListener);
                break;
            case LAYOUT_BOX:
                holder = new CommonListViewHolder(this.inflater.inflate(2131492904, parent, false), this, this, null, false, null);
                break;
            case LAYOUT_TITLE:
                holder = new TitleViewHolder(this.inflater.inflate(R.layout.item_title, parent, false));
                break;
            case LAYOUT_PROGRESS:
                holder = new ListItemProgressViewHolder(this.inflater.inflate(R.layout.item_progress, parent, false));
                break;
            case LAYOUT_POSTER:
                // The poster holder gets this adapter as its click listener and the parent for
                // sizing or layout.
                holder = new PosterViewHolder(this.inflater.inflate(R.layout.adapter_poster_view_item, parent, false), this, parent);
                break;
        }

        return holder;
    }

    /**
     * Declares no methods; the adapter only stores the listener set through setMetaCheckListener.
     */
    public interface MetaCheckListener {
    }

}
