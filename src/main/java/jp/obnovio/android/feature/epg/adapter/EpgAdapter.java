package jp.obnovio.android.feature.epg.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import jp.obnovio.android.model.EventMeta;

/**
 * Base of the adapters that feed the EPG views (EpgView, EpgProgramView, EpgTimelineView): the
 * channels, their events and the views for channels, programs, blanks and time marks. The views
 * listen for changes through addDataSetObserver.
 */
public abstract class EpgAdapter {
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract int getChannelCount();

    public abstract int getEventCount(int channelIndex);

    /** The event running at time on the channel, or null. */
    public abstract EventMeta getEventAt(int channelIndex, long time);

    public abstract EventMeta getNextEvent(int channelIndex, long time);

    public abstract EventMeta getPrevEvent(int channelIndex, long time);

    public abstract long getStartTime(int channelIndex, int eventIndex);

    public abstract long getEndTime(int channelIndex, int eventIndex);

    public abstract EventMeta findNearestEvent(int channelIndex, long time, long threshold, boolean enableDummyEvents);

    /** The channel at index. */
    public abstract Object getItem(int index);

    public abstract View getChannelView(int channelIndex, View convertView, ViewGroup parent, int viewType);

    public abstract View getProgramView(int channelIndex, int eventIndex, View convertView, ViewGroup parent, int viewType);

    public abstract View getBlankView(int channelIndex, View convertView, ViewGroup parent);

    public abstract View getTimelineView(long time, View convertView, ViewGroup parent, int rowSpan);

    public void addDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    /** The channels or their events changed: the views reload their content. */
    public void notifyDataChanged() {
        dataSetObservable.notifyChanged();
    }

    /** The layout of the programs changed: the views lay them out again. */
    public void notifyLayoutChanged() {
        dataSetObservable.notifyInvalidated();
    }
}
