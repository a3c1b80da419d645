/*
 * Shows an event list where position 0 is a header bound to items[0], the following positions are
 * detail rows bound to the item at the same index, and one extra position at the end is a progress
 * row. For example, three items give four rows: header (items[0]), details (items[1], items[2])
 * and progress at position 3. Value clicks from detail rows come back through onValuesClick, are
 * logged, and are then forwarded. The header holder receives notifyClickListener and
 * faEventListener when it is created, so those setters only reach holders created afterwards.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.LinearDetailViewHolder;
import jp.obnovio.android.adapter.holder.LinearHeaderViewHolder;
import jp.obnovio.android.adapter.holder.ListItemProgressViewHolder;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.NotifyClickListener;
import jp.obnovio.android.interfaces.ValuesClickListener;
import jp.obnovio.android.utils.ClickableValues;

public class EventRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ValuesClickListener {
    /**
     * LAYOUT_LAST is the progress row at position items.size(), one past the last item.
     */
    private static final int LAYOUT_HEADER = 0;
    private static final int LAYOUT_LAST = 1;
    private static final int LAYOUT_BOX = 2;
    /**
     * Event id logged for value clicks, tagged with the clicked value's name.
     */
    private static final int EVENT_TYPE_VALUES = 202;

    private final LayoutInflater inflater;
    private final Context context;
    @Nullable private ValuesClickListener valuesClickListener;
    @Nullable private NotifyClickListener notifyClickListener;
    @Nullable private List items;
    @Nullable private FAEventListener faEventListener;

    public EventRecyclerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if(holder instanceof RecyclerViewBaseViewHolder) ((RecyclerViewBaseViewHolder) holder).recycle();
    }

    public void addItem(Object item) {
        if(items == null) items = new ArrayList();
        items.add(item);
    }

    /**
     * Leaves an empty list rather than null, so later addItem calls reuse it; RecyclerView is not
     * notified.
     */
    public void clearItems() {
        if(items == null) items = new ArrayList();
        items.clear();
    }

    /**
     * Drops the list; getItemCount then returns 0.
     */
    public void release() {
        if(items != null) {
            items.clear();
            items = null;
        }
    }

    public void setFAEventListener(@Nullable FAEventListener faEventListener) {this.faEventListener = faEventListener;}

    /******************************************************************************************************************
     * NotifyClickListener Attach
     ******************************************************************************************************************/
    public void setNotifyClickListener(NotifyClickListener notifyClickListener) {this.notifyClickListener = notifyClickListener;}

    public void setValuesClickListener(ValuesClickListener valuesClickListener) {this.valuesClickListener = valuesClickListener;}

    @Override
    public int getItemCount() {
        // An empty list shows nothing at all, not even the header or the progress row; otherwise
        // the count is one more than the items because of the progress row.
        if(items == null) return 0;
        else return items.isEmpty() ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so a single-item list yields a header at 0 and the progress
        // row at 1 with no detail rows.
        if(position == 0) return LAYOUT_HEADER;
        else if(items != null && position == items.size()) return LAYOUT_LAST;
        else return LAYOUT_BOX;
    }

    @Override
    public void onValuesClick(ClickableValues values) {
        // Logs first, then forwards to the external listener when one is set.
        if(faEventListener != null) faEventListener.onButtonEvent(EVENT_TYPE_VALUES, values.values.name, values);
        if(valuesClickListener != null) valuesClickListener.onValuesClick(values);
    }

    /******************************************************************************************************************
     * BindViewHolder
     ******************************************************************************************************************/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The progress row needs no binding, so LAYOUT_LAST has no case.
        switch(getItemViewType(position)) {
            case LAYOUT_HEADER:
                // A null item returns early and leaves the holder's current content as it is.
                if(items.get(position) == null) return;
                ((LinearHeaderViewHolder)holder).bind(items.get(position), null);
                break;
            case LAYOUT_BOX:
                if(items.get(position) == null) return;
                ((LinearDetailViewHolder)holder).bind(items.get(position));
                break;
        }
    }

    /******************************************************************************************************************
     * CreateViewHolder
     ******************************************************************************************************************/
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch(viewType) {
            case LAYOUT_HEADER:
                // Most collaborators are passed as null; only notifyClickListener and
                // faEventListener are captured, using the values they have at creation time.
                holder = new LinearHeaderViewHolder(context, inflater.inflate(R.layout.adapter_linear_episode_header_item, parent, false), null, null, null, null, null, null, null, notifyClickListener, null, null, null, faEventListener, 1);
                break;
            case LAYOUT_BOX:
                // Detail rows report value clicks to this adapter, which logs them before
                // forwarding.
                holder = new LinearDetailViewHolder(context, inflater.inflate(2131492901, parent, false), this, true);
                break;
            case LAYOUT_LAST:
                // The trailing row shows a spinner layout and is never bound.
                holder = new ListItemProgressViewHolder(inflater.inflate(R.layout.item_progress, parent, false));
                break;
        }

        return holder;
    }
}
