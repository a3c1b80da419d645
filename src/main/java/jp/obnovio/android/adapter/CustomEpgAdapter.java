/*
 * Feeds an EPG grid through the EpgAdapter callbacks in one of two modes, fixed by the constructor
 * used. The no-argument constructor serves a grid from channels, where each LinearChannel carries
 * its own EventMeta list. The four-argument constructor serves the phone guide from headers and
 * columns, two parallel lists kept at the same length and index by setChannels(list, map) and
 * setDates. Counts, times and views read from whichever store the mode uses, while the event
 * searches, getItem and mergeEvents read only channels; release() empties every store and drops
 * the listeners without notifying.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Map;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.epg.adapter.EpgAdapter;
import jp.obnovio.android.adapter.holder.epg.ChannelViewHolder;
import jp.obnovio.android.adapter.holder.epg.HeaderChannelViewHolder;
import jp.obnovio.android.adapter.holder.epg.ProgramViewHolder;
import jp.obnovio.android.adapter.holder.epg.TimelineViewHolder;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.RequestNotificationListener;
import jp.obnovio.android.model.DateItem;
import jp.obnovio.android.model.EpgHeaderItem;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.LinearChannel;

public class CustomEpgAdapter extends EpgAdapter {
    /**
     * Rows of the non-phone grid. The EventMeta lists belong to the LinearChannel objects passed
     * in, so mergeEvents changes those objects too.
     */
    private final ArrayList<LinearChannel> channels = new ArrayList<>();

    /**
     * The phone guide (ui.view.EpgView): one column per channel (EpgFragment) or per day
     * (DailyEpgFragment), each column's header item (a LinearChannel or a DateItem) and its Event
     * list. Only the phone's constructor sets phone.
     */
    private final boolean phone;
    private Context context;
    private ChannelViewHolder.ChannelViewOnClickListener headerClickListener;
    private RequestNotificationListener notificationListener;
    private FAEventListener faEventListener;
    /**
     * Column headers in phone mode, each a LinearChannel or a DateItem; columns holds that
     * column's Event list at the same index, which keeps getChannelCount and getEventCount in
     * step.
     */
    private final ArrayList<Object> headers = new ArrayList<>();
    private final ArrayList<ArrayList<Event>> columns = new ArrayList<>();

    public CustomEpgAdapter() {
        this.phone = false;
    }

    public CustomEpgAdapter(Context context, ChannelViewHolder.ChannelViewOnClickListener headerClickListener,
                            RequestNotificationListener notificationListener, FAEventListener faEventListener) {
        this.phone = true;
        this.context = context;
        this.headerClickListener = headerClickListener;
        this.notificationListener = notificationListener;
        this.faEventListener = faEventListener;
    }

    @Override
    public int getChannelCount() {
        if (phone) {
            return headers.size();
        }
        return channels.size();
    }

    @Override
    public int getEventCount(int channelIndex) {
        if (phone) {
            return columns.get(channelIndex).size();
        }
        // A null channel or a null events list counts as zero events rather than failing.
        if (channels.get(channelIndex) != null && channels.get(channelIndex).events != null) {
            return channels.get(channelIndex).events.size();
        }
        return 0;
    }

    /**
     * Current events (not Dummy) return null if event doesn't exist.
     */
    @Override
    public EventMeta getEventAt(int channelIndex, long time) {
        // Scans events in order for the one whose [start, end) holds time; hitting a dummy yields
        // the entry after it, or null at the end of the list. A time between two events gives the
        // later one, a time before the first event gives the first, and a time after the last
        // gives the last. Example with events 10–20 and 30–40: time 15 gives the first, 25 gives
        // the second through the gap check, 5 gives the first and 50 the second.
        if (channels.size() == 0) {
            return null;
        }

        final ArrayList<EventMeta> events = channels.get(channelIndex).events;

        if (events.size() == 0) {
            return null;
        }

        EventMeta current = null;

        for (int i = 0; i < events.size(); i++) {
            final EventMeta event = events.get(i);

            if (time >= event.startTime.getTime() && time < event.endTime.getTime()) {
                if (event.isDummy) {
                    if ((i + 1) < events.size()) {
                        return events.get(i + 1);
                    }
                    return null;
                } else {
                    return event;
                }
            }

            if (current != null && time >= current.endTime.getTime()
                    && time < event.startTime.getTime()) {
                // time falls in the gap between the previous event and this one
                return events.get(i);
            }
            // On the next pass current is the previous event, used only by the gap check.
            current = event;
        }

        current = events.get(0);
        if (current.startTime.getTime() > time) {
            return current;
        }

        return events.get(events.size() - 1);
    }

    /**
     * Next events (not Dummy) return null if event doesn't exist.
     */
    @Override
    public EventMeta getNextEvent(int channelIndex, long time) {
        // When an event holds time, the entry after it is returned, stepping over one dummy, and
        // the end of the list gives null. When no event holds time, the first non-dummy in the
        // list is returned whatever its start, or null if all are dummies.
        final ArrayList<EventMeta> events = channels.get(channelIndex).events;
        for (int i = 0; i < events.size(); i++) {
            final EventMeta event = events.get(i);
            final long start = event.startTime.getTime();
            final long end = event.endTime.getTime();

            if (time >= start && time < end) {
                if ((i + 1) < events.size()) {
                    final EventMeta nextEvent = events.get(i + 1);
                    if (nextEvent.isDummy) {
                        if ((i + 2) < events.size()) {
                            return events.get(i + 2);
                        }
                        return null;
                    }
                    return nextEvent;
                }
                return null;
            }
        }
        for (int i = 0; i < events.size(); i++) {
            final EventMeta event = events.get(i);
            if (!event.isDummy) {
                return event;
            }
        }
        return null;
    }

    /**
     * Previous events (not Dummy) return null if event doesn't exist.
     */
    @Override
    public EventMeta getPrevEvent(int channelIndex, long time) {
        // Mirror of getNextEvent: the entry before the one holding time, stepping over one dummy,
        // or null at the front; when none holds time, the last non-dummy in the list.
        final ArrayList<EventMeta> events = channels.get(channelIndex).events;
        for (int i = 0; i < events.size(); i++) {
            final EventMeta event = events.get(i);
            final long start = event.startTime.getTime();
            final long end = event.endTime.getTime();
            if (time >= start && time < end) {
                if ((i - 1) >= 0) {
                    final EventMeta prevEvent = events.get(i - 1);
                    if (prevEvent.isDummy) {
                        if ((i - 2) >= 0) {
                            return events.get(i - 2);
                        }
                        return null;
                    }
                    return prevEvent;
                }
                return null;
            }
        }
        for (int i = events.size() - 1; i >= 0; i--) {
            final EventMeta event = events.get(i);
            if (!event.isDummy) {
                return event;
            }
        }
        return null;
    }

    @Override
    public long getStartTime(int channelIndex, int eventIndex) {
        // Phone mode reads the Event's displayValue dates, and both indexes must be in range there
        // since columns.get() throws otherwise; the other path returns 0 for a missing event or
        // start time.
        if (phone) {
            return columns.get(channelIndex).get(eventIndex).displayValue.startDate.getTime();
        }
        final EventMeta event = getEvent(channelIndex, eventIndex);
        if (event != null && event.startTime != null) {
            return event.startTime.getTime();
        } else {
            return 0;
        }
    }

    @Override
    public long getEndTime(int channelIndex, int eventIndex) {
        if (phone) {
            return columns.get(channelIndex).get(eventIndex).displayValue.endDate.getTime();
        }
        final EventMeta meta = getEvent(channelIndex, eventIndex);
        if (meta != null && meta.endTime != null) {
            return meta.endTime.getTime();
        } else {
            return 0;
        }
    }

    @Override
    public EventMeta findNearestEvent(int channelIndex, long time, long threshold, boolean enableDummyEvents) {
        // Picks the non-dummy event whose start is closest to time in either direction; a
        // nearestDistance of -1 marks that none has been seen yet, and on a tie the earlier entry
        // stays. Example: starts 10 and 30 with time 22 give distances 12 and 8, so the second
        // wins.
        final ArrayList<EventMeta> events = channels.get(channelIndex).events;

        if (events.size() == 0) {
            return null;
        }

        long nearestDistance = -1;
        EventMeta nearestEvent = null;

        for (int i = 0; i < events.size(); i++) {
            EventMeta event = events.get(i);
            long eventStart = event.startTime.getTime();

            if (event.isDummy) {
                continue;
            }

            if (nearestDistance == -1) {
                nearestDistance = Math.abs(eventStart - time);
                nearestEvent = event;
                continue;
            }

            final long distance = Math.abs(eventStart - time);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestEvent = event;
            }
        }

        if (!enableDummyEvents) {
            return nearestEvent;
        } else {
            return null;
        }
    }

    @Override
    public Object getItem(int i) {
        // Goes through getChannel(), so an out-of-range index gives null rather than throwing;
        // phone mode still reads channels here.
        return getChannel(i);
    }

    @Override
    public View getChannelView(int i, View view, ViewGroup viewGroup, int viewType) {
        if (phone) {
            return getHeaderView(i, viewGroup);
        }
        // obtainView gets the recycled view and viewType, and the holder is read back from the
        // view's tag. getChannel() may hand bind() a null for an out-of-range index.
        final View viewHolder = ChannelViewHolder.obtainView(view, viewGroup, viewType);
        final LinearChannel item = getChannel(i);
        ((ChannelViewHolder) viewHolder.getTag()).bind(item);
        return viewHolder;
    }

    @Override
    /**
     *    　　ProgramViewHolderを一つ作成
     *   そのホルダーにViewを渡す （どこかでリサイクル使う可能性あり）
     */
    public View getProgramView(int channelIndex, int eventIndex, View view, ViewGroup viewGroup, int layout) {
        if (phone) {
            // Phone cells are built with the event index and bound to the column's Event together
            // with the context and listeners from the phone constructor.
            final View cell = ProgramViewHolder.createView(view, viewGroup, eventIndex);
            ((ProgramViewHolder) cell.getTag()).bind(context, columns.get(channelIndex).get(eventIndex),
                    notificationListener, faEventListener);
            return cell;
        }
        // Passes the layout id to obtainView and binds the EventMeta, which is null when
        // eventIndex is past the channel's list.
        final View viewHolder = ProgramViewHolder.obtainView(view, viewGroup, layout);
        final EventMeta eventMeta = getEvent(channelIndex, eventIndex);
        final ProgramViewHolder programViewHolder = (ProgramViewHolder) viewHolder.getTag();
        programViewHolder.bind(eventMeta, true, channelIndex);
        return viewHolder;
    }

    @Override
    public View getBlankView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused, but its background is set on every call.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.l1, null);
        }
        view.setBackground(ResourcesCompat.getDrawable(viewGroup.getResources(), R.drawable.l, null));
        return view;
    }

    @Override
    public View getTimelineView(long l, View view, ViewGroup viewGroup, int i) {
        // Builds a timeline cell for time l, on the recycled view if one is given.
        final View viewHolder = TimelineViewHolder.createView(view, viewGroup);
        ((TimelineViewHolder) viewHolder.getTag()).bindTime(l);
        return viewHolder;
    }

    /**
     * Negative or too-large indexes give null instead of an exception.
     */
    private LinearChannel getChannel(int index) {
        if (index < 0) {
            return null;
        }
        if (index >= channels.size()) {
            return null;
        }
        return channels.get(index);
    }

    private EventMeta getEvent(int channelIndex, int eventIndex) {
        // channelIndex must be valid; only eventIndex is checked, and only against the upper end.
        final ArrayList<EventMeta> events = channels.get(channelIndex).events;
        if (eventIndex < events.size()) {
            return events.get(eventIndex);
        }
        return null;
    }

    /**
     * The adapter keeps its own list holding the same LinearChannel objects. Later changes to the
     * caller's list do not alter the rows, while changes to those objects do.
     */
    public void setChannels(ArrayList<LinearChannel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        notifyDataChanged();
    }

    /**
     * Each incoming channel's events go to every stored channel with the same meta_id: at the
     * front when isBefore is true, otherwise at the end. Incoming channels without a match are
     * dropped, duplicates are not removed, and the grid is notified even when nothing was added.
     */
    public void mergeEvents(boolean isBefore, ArrayList<LinearChannel> channelList) {
        if (channelList.size() > 0) {
            for (LinearChannel addChannel : channelList) {
                for (int i = 0; i < channels.size(); i++) {
                    if (addChannel.meta_id == channels.get(i).meta_id) {
                        if (isBefore) {
                            channels.get(i).events.addAll(0, addChannel.events);
                        } else {
                            channels.get(i).events.addAll(addChannel.events);
                        }
                    }
                }
            }
        }
        notifyDataChanged();
    }

    /**
     * The phone guide's header of a column: a day's date, or a channel's logo. A tap hands the
     * day's DateItem, or for a channel (no EpgHeaderItem) null, with the column's position.
     */
    private View getHeaderView(int position, ViewGroup parent) {
        final Object item = headers.get(position);
        // A fresh holder and view are built on every call; no recycled view is taken.
        final HeaderChannelViewHolder holder = new HeaderChannelViewHolder();
        holder.setClickListener(headerClickListener);
        final View view;
        if (item instanceof DateItem) {
            view = holder.inflateView(null, parent, position, EpgHeaderItem.Type.DATE);
            holder.bind(context, (DateItem) item, position);
        } else {
            view = holder.inflateView(null, parent, position, EpgHeaderItem.Type.LINEAR_CHANNEL);
            holder.bind((LinearChannel) item);
            // The null check covers a phone adapter constructed with no header listener.
            view.findViewById(R.id.clickable_view).setOnClickListener(v -> {
                if (holder.getClickListener() != null) {
                    holder.getClickListener().onItemClick(null, position);
                }
            });
        }
        // The holder is stored as the view's tag, the same way the other cells keep theirs.
        view.setTag(holder);
        return view;
    }

    /**
     * The phone guide's channels, each with its Event list of the day from events (by meta_id; a
     * channel without one shows none).
     */
    public void setChannels(ArrayList<LinearChannel> channels, Map<Integer, ArrayList<Event>> events) {
        headers.clear();
        columns.clear();
        for (LinearChannel channel : channels) {
            headers.add(channel);
            // A channel with no entry gets its own empty list, so getEvents and getEventCount do
            // not see null for it.
            final ArrayList<Event> list = events.get(channel.meta_id);
            columns.add(list != null ? list : new ArrayList<>());
        }
        notifyDataChanged();
    }

    /**
     * The phone guide's days of one channel, each with its Event list.
     */
    public void setDates(ArrayList<DateItem> dates) {
        headers.clear();
        columns.clear();
        for (DateItem date : dates) {
            headers.add(date);
            // The day's own list is stored, not a copy, so edits made through getEvents() change
            // the DateItem's events and a later refresh() shows them.
            columns.add(date.events);
        }
        notifyDataChanged();
    }

    /** The phone guide's Event list of a column. */
    public ArrayList<Event> getEvents(int column) {
        return columns.get(column);
    }

    /** The columns or their events changed: the views show them again. */
    public void refresh() {
        notifyDataChanged();
    }

    /** The screen is gone: the adapter lets go of its columns and listeners. */
    public void release() {
        // No notifyDataChanged() follows; a view still holding the old counts would index into the
        // emptied lists.
        channels.clear();
        headers.clear();
        columns.clear();
        context = null;
        headerClickListener = null;
        notificationListener = null;
        faEventListener = null;
    }
}
