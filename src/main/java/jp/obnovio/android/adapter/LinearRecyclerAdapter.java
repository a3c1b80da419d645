/*
 * Shows linear-broadcast items in one of three layouts chosen by layoutMode, which also serves as
 * the view type of every row. In EPG mode, addItem routes entries through addEvent, which puts a
 * Calendar date separator ahead of any event whose start day differs from the previous entry's.
 * The adapter also listens to its own holders: clicks, value clicks and selection changes come
 * back here, are sent as analytics button events and then go to the listeners set from outside.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.EventScheduleListViewHolder;
import jp.obnovio.android.adapter.holder.LinearDetailViewHolder;
import jp.obnovio.android.adapter.holder.MyListViewHolder;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.ValuesClickListener;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.utils.Utils;

/**
 * リニア番組用のListAdapter
 */
public class LinearRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements CommonClickListener, ValuesClickListener, MyListAdapter.OnItemSelectedListener {
    /**
     * Holds the layout mode constants, which getItemViewType and onCreateViewHolder also use as
     * view type ids.
     */
    public @interface LIST_MODE {
        int DETAIL = 1;

        /**
         * 時系列表示
         */
        int EPG = 2;

        /**
         * メタ表示
         */
        int MY_LIST = 3;
    }

    /**
     * リストの表示タイプ
     */
    private int layoutMode = LIST_MODE.DETAIL;

    private List items;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Hold the most recently created holder of each kind; each new creation replaces the previous
     * one.
     */
    private MyListViewHolder myListViewHolder;
    private LinearDetailViewHolder detailViewHolder;
    private CommonClickListener clickListener;
    private ValuesClickListener valuesClickListener;
    private MyListAdapter.OnFavoriteClickListener favoriteClickListener;
    private MyListAdapter.OnItemSelectedListener itemSelectedListener;
    private FAEventListener analyticsListener;

    public LinearRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof RecyclerViewBaseViewHolder) {
            ((RecyclerViewBaseViewHolder) holder).recycle();
        }
    }

    /**
     * リストの一番後ろにアイテムを追加します。<br>
     * EPG表示の場合は必要に応じて日付の区切りも追加します。
     *
     * @param item 追加するアイテム
     */
    public void addItem(Object item) {
        if (items == null) {
            items = new ArrayList<>();
        }

        // Only EPG mode inserts date separators; other modes add items unchanged.
        if (getLayoutMode() == LIST_MODE.EPG) {
            addEvent(item);
        } else {
            items.add(item);
        }
    }

    public void addItems(List list) {
        for (Object item : list) {
            addItem(item);
        }
    }

    @Override
    public void onMetaSelectionChanged(boolean isChecked, Meta meta) {
        if (itemSelectedListener!=null) {
            itemSelectedListener.onMetaSelectionChanged(isChecked, meta);
        }
    }

    private void insertDateSeparator(Object baseItem, Event item) {
        // An event without a start date never gets a separator.
        if (item.startDate == null) {
            return;
        }

        Calendar itemCal = Calendar.getInstance();
        itemCal.setTimeInMillis(item.startDate.getTime());

        // A separator is added when there is no previous event to compare with, e.g. the first
        // entry, a previous separator or an Event array.
        if (!(baseItem instanceof Event) || ((Event) baseItem).startDate == null) {
            addDateSeparator(item);
            return;
        }

        Calendar baseCal = Calendar.getInstance();
        baseCal.setTimeInMillis(((Event) baseItem).startDate.getTime());
        // Days are compared in the default time zone; events at day-1 10:00, day-1 22:00 and day-2
        // 01:00 give [day 1, E1, E2, day 2, E3].
        if (!Utils.isSameDay(baseCal,itemCal)) {
            addDateSeparator(item);
        }
    }

    private void addEvent(Object item){
        if (items == null) {
            return;
        }

        // An Event array is stored as one entry with no separator; objects that are neither an
        // Event nor an Event array are dropped in EPG mode.
        if(item instanceof Event[]){
            items.add(item);
        }else if(item instanceof Event){
            int itemCount = items.size();
            if (0 < itemCount) {
                // The entry just before the new event decides whether a new day starts.
                insertDateSeparator(items.get(itemCount - 1), (Event) item);
            } else {
                insertDateSeparator(null, (Event) item);
            }

            items.add(item);
        }
    }

    /**
     * Creates the list if needed, so later adds and counts work on an empty list.
     */
    public void clearItems() {
        if(items == null){
            items = new ArrayList();
        }
        items.clear();
    }

    /**
     * Drops the list entirely; getItemCount then returns 0 and getItems returns null until items
     * are added again.
     */
    public void release(){
        if(items != null){
            items.clear();
            items = null;
        }
    }

    public List getItems(){
        return items;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    /**
     * Returns boxed Integer indices of EpisodeMeta entries whose asset id equals the argument.
     * Separators count toward these indices, so they are adapter positions.
     */
    public List findEpisodeIndices(String assetId){
        List found = new ArrayList();
        List items = this.items;
        if(items == null || items.isEmpty()){
            return found;
        }

        EpisodeMeta cast = null;

        for(int i=0;i<items.size();i++){
            Object item = items.get(i);
            if(item instanceof EpisodeMeta){
                cast = (EpisodeMeta) item;
                if(cast.getAssetId().equals(assetId)){
                    found.add(i);
                }
            }
        }
        return found;
    }

    public void setClickListener(CommonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setAnalyticsListener(FAEventListener analyticsListener) {
        this.analyticsListener = analyticsListener;
    }

    public void setFavoriteClickListener(MyListAdapter.OnFavoriteClickListener favoriteClickListener){
        this.favoriteClickListener = favoriteClickListener;
    }

    public void setItemSelectedListener(MyListAdapter.OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * リストの表示タイプを変更します
     *
     * @param mode 表示モード
     */
    public void setLayoutMode(@LIST_MODE int mode) {
        layoutMode = mode;
    }

    public void setValuesClickListener(ValuesClickListener clickListener) {
        this.valuesClickListener = clickListener;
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
        // The type depends only on the mode, so every row of the list uses the same holder class.
        switch (layoutMode) {
            case LIST_MODE.MY_LIST:
                return LIST_MODE.MY_LIST;

            case LIST_MODE.EPG:
                return LIST_MODE.EPG;

            case LIST_MODE.DETAIL:
            default:
                return LIST_MODE.DETAIL;
        }
    }

    @Override
    public void onValuesClick(ClickableValues values) {
        // The value's name is sent as the analytics label before the click is passed on; analytics
        // is sent even when no listener is set.
        sendButtonEvent(15, values.values.name, values);
        if (valuesClickListener != null) {
            valuesClickListener.onValuesClick(values);
        }
    }

    @Override
    public void onItemClicked(Object data, EventTrackingParams params) {
        // Sent with event id 106 and no label before forwarding the click.
        sendButtonEvent(106, null, data);
        if (clickListener != null) {
            clickListener.onItemClicked(data, params);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions past the list end are skipped, e.g. after the list was cleared without a
        // notify.
        if (items.size() <= position) {
            return;
        }

        Object data = items.get(position);
        switch (getItemViewType(position)) {
            case LIST_MODE.EPG:
                // EPG rows also get the following entry, or null for the last row.
                Object dataForNext = position + 1 < items.size() ? items.get(position + 1) : null;
                ((EventScheduleListViewHolder) holder).bind(data, dataForNext, false);
                break;

            case LIST_MODE.DETAIL:
                ((LinearDetailViewHolder) holder).bind(data);
                break;

            case LIST_MODE.MY_LIST:
                // In list mode only Meta entries are bound, each with its raw position, no check
                // property and fresh tracking params.
                if (data instanceof Meta) {
                    ((MyListViewHolder) holder).bindMeta((Meta) data, position, null, new EventTrackingParams());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClicked(BaseModel model, EventTrackingParams params) {
        // Item clicks from list holders go out as event id 107, then to the item selection
        // listener.
        sendButtonEvent(107, null, model);
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemClicked(model, params);
        }
    }

    private void sendButtonEvent(int eventId, String label, Object data) {
        // Without an analytics listener no event is sent.
        if (analyticsListener == null) {
            return;
        }

        analyticsListener.onButtonEvent(eventId, label, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case LIST_MODE.DETAIL:
                // Detail and EPG holders receive this adapter as their listener, so their clicks
                // pass through the handlers above.
                View layout = inflater.inflate(2131492901, parent, false);
                detailViewHolder = new LinearDetailViewHolder(context, layout, this, false);
                return detailViewHolder;

            case LIST_MODE.MY_LIST:
                View listLayout = inflater.inflate(R.layout.item_my_list, parent, false);
                // No palette is given, and this adapter takes selection and item clicks while
                // favorite clicks go straight to the outside listener.
                myListViewHolder = new MyListViewHolder(listLayout, null, this, favoriteClickListener);
                return myListViewHolder;

            // Any unknown type falls back to the EPG row.
            case LIST_MODE.EPG:
            default:
                // EPG
                View eventLayout = inflater.inflate(R.layout.item_event_schedule_list, parent, false);
                return new EventScheduleListViewHolder(context, eventLayout, this);
        }
    }

    /**
     * 放送日の区切りをリストに追加します。
     *
     * @param event 放送日の基になるイベント
     */
    private void addDateSeparator(Event event) {
        if (event.startDate == null) {
            return;
        }
        Calendar eventCal = Calendar.getInstance();
        eventCal.setTimeInMillis(event.startDate.getTime());
        Calendar cal = Calendar.getInstance();
        // Only year, month and day are copied from the event; the hour, minute and second stay
        // those of the moment the separator is made.
        cal.set(eventCal.get(Calendar.YEAR), eventCal.get(Calendar.MONTH), eventCal.get(Calendar.DAY_OF_MONTH));
        items.add(cal);
    }
}
