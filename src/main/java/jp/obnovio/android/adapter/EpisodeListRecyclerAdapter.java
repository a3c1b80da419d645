/*
 * Shows a list of episode metas with one view type, marking as playing the row whose metaId equals
 * that of selectedMeta. getIndexOf maps an asset id to its position, first through assetIndexCache
 * and otherwise by a scan that stores each hit. Inserting or clearing metas shifts positions, so
 * addMetas and clearMetas empty the cache. Download progress arrives as payload binds that touch
 * only the progress display.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.EpisodeDialogListItemViewHolder;
import jp.obnovio.android.interfaces.DownloadClickListener;
import jp.obnovio.android.model.DownloadItem;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.common.Log;

public class EpisodeListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = EpisodeListRecyclerAdapter.class.getSimpleName();

    private final LayoutInflater inflater;
    private final List<Meta> metas;
    private EpisodeMeta selectedMeta;
    /**
     * Maps asset id to position. It holds only ids found by findAssetIndex, so misses are
     * rescanned on each call.
     */
    private Map<String, Integer> assetIndexCache = new HashMap<>();

    private EpisodeClickListener episodeClickListener;
    private DownloadClickListener downloadClickListener;


    public EpisodeListRecyclerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.metas = new ArrayList<>();
    }

    /**
     * Linear scan for the first meta with this asset id; each meta scanned must have a non-null
     * asset id, since equals is called on it. A hit is cached, and a miss returns -1 without being
     * cached.
     */
    private int findAssetIndex(String assetId) {
        if (metas == null || metas.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < metas.size(); i++) {
            if (metas.get(i).getAssetId().equals(assetId)) {
                if (assetIndexCache == null) {
                    assetIndexCache = new HashMap<>();
                }
                assetIndexCache.put(assetId, i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Inserts at positionStart, which must be from 0 to size or addAll throws
     * IndexOutOfBoundsException. The cache is cleared because entries at or after positionStart
     * shift: adding two metas at 0 moves a cached position 3 to 5. No notify is sent.
     */
    public void addMetas(int positionStart, Collection<Meta> addMetas) {
        if (metas == null) {
            return;
        }
        metas.addAll(positionStart, addMetas);
        assetIndexCache.clear();
    }

    public void clearMetas() {
        if (metas == null) {
            return;
        }
        metas.clear();
        assetIndexCache.clear();
    }

    /**
     * Only stored; rows show the change after they are bound again.
     */
    public void setSelectedMeta(EpisodeMeta episodeMeta) {
        selectedMeta = episodeMeta;
    }

    private Integer getCachedIndex( String assetId) {
        if (assetIndexCache != null && assetIndexCache.containsKey(assetId)) {
            return assetIndexCache.get(assetId);
        }
        return null;
    }

    /**
     * A cached position is returned as is, relying on the cache having been cleared after any
     * change to metas.
     */
    public int getIndexOf( String assetId) {
        Integer cached = getCachedIndex(assetId);
        if (cached != null) {
            return cached;
        }

        int position = findAssetIndex(assetId);
        return position;
    }

    public void setDownloadClickListener(DownloadClickListener listener) {
        this.downloadClickListener = listener;
    }

    public void setEpisodeClickListener(EpisodeClickListener listener) {
        this.episodeClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return metas != null ? metas.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (metas != null && metas.size() > position) {
            Meta meta = metas.get(position);
            // Compares metaId fields, so a different object with the same id still counts as
            // playing.
            boolean isPlaying = selectedMeta != null && meta != null && selectedMeta.metaId == meta.metaId;
            ((EpisodeDialogListItemViewHolder) holder).bindEpisode(metas.get(position), position, isPlaying);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Without payloads the whole item is bound
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        // Each DownloadItem payload updates only the progress from its receiver's value, which
        // must be a Double or the cast throws ClassCastException.
        for (Object object : payloads) {

            if (object instanceof DownloadItem) {
                DownloadItem downloadItem = (DownloadItem) object;
                Log.d(TAG, "onBindViewHolder setProgress : position = " + position + ", percent = " + downloadItem.downloadDataReceiver.value);
                ((EpisodeDialogListItemViewHolder) holder).updateDownloadProgress((Double) downloadItem.downloadDataReceiver.value);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Listeners are passed at creation, so ones set later reach only holders created after
        // them.
        return new EpisodeDialogListItemViewHolder(inflater.inflate(R.layout.adapter_episode_dialog_list_item, parent, false), episodeClickListener, downloadClickListener);
    }

    public interface EpisodeClickListener {
        void onEpisodeClick(EpisodeMeta meta);
    }
}
