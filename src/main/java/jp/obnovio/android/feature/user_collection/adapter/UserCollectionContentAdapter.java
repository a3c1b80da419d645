/*
 * Shows a paged list of content rows with checkboxes, followed by a progress row, and reports
 * selection changes and load-more requests to a CheckEventListener. The items list mixes
 * UserCollectionContentItem rows with a ProgressItem. appendItems and showProgress each drop a
 * trailing ProgressItem before adding a fresh one, so the marker stays at the end.
 * MyListViewHolder reports check changes through onMetaSelectionChanged, which stores them on the
 * content items. checkExceedsLimit and getAllSelectedMetas combine those checked metas with
 * initialMetas, the metas the adapter was built with.
 */
package jp.obnovio.android.feature.user_collection.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.adapter.holder.ListItemProgressViewHolder;
import jp.obnovio.android.adapter.holder.MyListViewHolder;
import jp.obnovio.android.feature.user_collection.adapter.item.UserCollectionContentItem;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.utils.Utils;

public class UserCollectionContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements MyListAdapter.OnItemSelectedListener {

    /**
     * Holds content items (view type 0) and ProgressItem markers (view type 1); any other object
     * makes getItemViewType throw.
     */
    private final List items = new ArrayList<>();
    private final CheckEventListener checkEventListener;
    /**
     * Metas that count toward the limit from the start. This class never modifies this list;
     * checkExceedsLimit copies it before adding to the copy.
     */
    private final List initialMetas;

    public interface CheckEventListener {
        void onLoadMoreRequested();

        void onSelectionChanged();
    }

    public UserCollectionContentAdapter(CheckEventListener listener, List initialMetas) {
        this.checkEventListener = listener;
        this.initialMetas = initialMetas;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof UserCollectionContentItem) {
            return 0;
        }
        if (item instanceof ProgressItem) {
            return 1;
        } else {
            throw new IllegalStateException("Unhandled item!:" + item);
        }
    }

    @Override
    public void onItemClicked(BaseModel model, EventTrackingParams params) {
    }

    @Override
    public void onSelectionReset() {
        // A selection reset from a row is passed on as a load-more request.
        checkEventListener.onLoadMoreRequested();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                // The adapter passes itself as the row's OnItemSelectedListener, so check changes
                // come back to onMetaSelectionChanged. The two null arguments are passed through
                // to MyListViewHolder unchanged.
                return new MyListViewHolder(inflater.inflate(R.layout.item_my_list, parent, false),
                        null, this, null);
            case 1:
                return new ListItemProgressViewHolder(inflater.inflate(R.layout.item_mylist_progress, parent, false));
            default:
                throw new IllegalArgumentException("Unknown view type!:" + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);

        if (holder instanceof MyListViewHolder) {
            UserCollectionContentItem content = (UserCollectionContentItem) item;
            final Meta meta = content.getMeta();
            final boolean isSelected = content.isSelected();

            // isConfirmRequired runs when the row asks, not at bind time. It therefore sees the
            // checked set as it stands at that moment.
            MyListViewHolder.CheckProperty check = new MyListViewHolder.CheckProperty(isSelected) {
                @Override
                public boolean isConfirmRequired() {
                    return checkExceedsLimit(meta);
                }
            };

            MyListViewHolder h = (MyListViewHolder) holder;
            h.bindMeta(meta, position, check, null);

        } else if (holder instanceof ListItemProgressViewHolder) {
            ListItemProgressViewHolder h = (ListItemProgressViewHolder) holder;
            ProgressItem progressItem = (ProgressItem) item;
            // The spinner shows or hides from the marker's loading flag, which startProgress and
            // stopProgress change.
            h.setProgressVisible(progressItem.loading);
        }
    }

    @Override
    public void onMetaSelectionChanged(boolean isSelected, Meta meta) {
        // Matches by metaId across every content item, so all items with that id take the new
        // flag. The listener is told once after the loop.
        for (Object item : items) {
            if (item instanceof UserCollectionContentItem) {
                UserCollectionContentItem content = (UserCollectionContentItem) item;
                if (content.getMeta().metaId == meta.metaId) {
                    content.setSelected(isSelected);
                }
            }
        }
        checkEventListener.onSelectionChanged();
    }

    /**
     * Example: items [A, B, P] with [C] appended become [A, B, C, P'], where P' is a new marker
     * with loading true.
     */
    public void appendItems(List listItems) {
        ProgressItem progressItem = getProgressItem();
        if (progressItem != null) {
            items.remove(progressItem);
        }

        items.addAll(listItems);
        items.add(new ProgressItem(true));
        notifyDataSetChanged();
    }

    /**
     * Sends no change notification itself.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Same marker replacement as appendItems, but it adds no content and sends no notification.
     */
    public void showProgress() {
        ProgressItem progressItem = getProgressItem();
        if (progressItem != null) {
            items.remove(progressItem);
        }
        items.add(new ProgressItem(true));
    }

    public void startProgress() {
        setProgressLoading(true);
    }

    public void stopProgress() {
        setProgressLoading(false);
    }

    /**
     * Only the last position is checked, so a marker anywhere else is not found.
     */
    private ProgressItem getProgressItem() {
        if (items.isEmpty() == false) {
            int lastIndex = items.size() - 1;
            Object lastItem = items.get(lastIndex);
            if (lastItem instanceof ProgressItem) {
                return (ProgressItem) lastItem;
            }
        }
        return null;
    }

    /**
     * The flag changes only if the last item is a ProgressItem. The last position is rebound
     * whenever the list is non-empty.
     */
    private void setProgressLoading(boolean value) {
        if (items.isEmpty() == false) {
            int lastIndex = items.size() - 1;
            Object lastItem = items.get(lastIndex);
            if (lastItem instanceof ProgressItem) {
                ProgressItem progressItem = ((ProgressItem) lastItem);
                progressItem.loading = value;
            }
            notifyItemChanged(lastIndex);
        }
    }

    /**
     * Counts every item except the last one. Example: 20 content rows plus the marker give 21
     * items and a count of 20.
     */
    public int getContentCount() {
        if (items.isEmpty()) {
            return 0;
        }
        return items.size() - 1;
    }

    public long getMetaIdSum() {
        List metas = new ArrayList();

        for (Object obj : items) {
            if (obj instanceof UserCollectionContentItem) {
                UserCollectionContentItem item = (UserCollectionContentItem) obj;
                metas.add(item.getMeta());
            }
        }
        // Passes the content metas, in list order, to Utils.getLastViewedSeconds with true and
        // returns its result unchanged.
        return Utils.getLastViewedSeconds(metas, true);
    }

    public List getCheckedMetas() {
        List list = new ArrayList();

        for (Object item : items) {
            if (item instanceof UserCollectionContentItem) {
                UserCollectionContentItem content = (UserCollectionContentItem) item;
                if (content.isSelected()) {
                    list.add(content.getMeta());
                }
            }
        }
        return list;
    }

    private boolean containsMeta(List list, Meta meta) {
        for (Meta myMeta : (List<Meta>) list) {
            if (myMeta.metaId == meta.metaId) {
                return true;
            }
        }
        return false;
    }

    // True when checking this meta would bring the distinct entries above 50
    private boolean checkExceedsLimit(Meta meta) {
        // Example: with 49 initial metas, one checked meta X not among them and a new meta Y also
        // not among them, the copy grows to 51. Since 51 > 50, the method returns true.
        List allMetas = new ArrayList(initialMetas);

        List checkedMetas = getCheckedMetas();
        checkedMetas.add(meta);

        for (Meta checkedMeta : (List<Meta>) checkedMetas) {
            if (!containsMeta(initialMetas, checkedMeta)) {
                allMetas.add(checkedMeta);
            }
        }

        if (allMetas.size() > 50) {
            return true;
        }

        return false;
    }

    public List getAllSelectedMetas() {
        // The local name shadows the field. The result lists checked metas first, then every
        // initial meta, so a meta that is both checked and initial appears twice.
        List initialMetas = getCheckedMetas();
        initialMetas.addAll(this.initialMetas);
        return initialMetas;
    }

    /** The palette's whole object list, as getAllSelectedMetas gives it. */
    public List getMetas() {
        return getAllSelectedMetas();
    }

    /**
     * A mutable marker; startProgress and stopProgress change loading in place instead of
     * replacing it.
     */
    private static class ProgressItem {
        public boolean loading;

        public ProgressItem(boolean loading) {
            this.loading = loading;
        }
    }
}
