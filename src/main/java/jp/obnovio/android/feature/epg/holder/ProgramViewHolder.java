package jp.obnovio.android.feature.epg.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.obnovio.android.R;
import jp.obnovio.android.model.EventMeta;

/**
 * Holds one program cell of the EPG grid: the event it shows, the channel column it sits in and
 * whether it is shown expanded. The holder is the cell view's tag.
 */
public class ProgramViewHolder {
    private final View view;
    private final TextView timeText;
    private final TextView titleText;
    private EventMeta eventMeta;
    private int channelIndex;
    private boolean expanded;

    private ProgramViewHolder(View view) {
        this.view = view;
        this.timeText = view.findViewById(R.id.l6);
        this.titleText = view.findViewById(R.id.A7);
    }

    /**
     * Reuses convertView when it was made here; otherwise inflates a new cell. viewType is the
     * grid's view type of the cell.
     */
    public static View obtainView(View convertView, ViewGroup parent, int viewType) {
        if (convertView != null && convertView.getTag() instanceof ProgramViewHolder) {
            return convertView;
        }
        View view = View.inflate(parent.getContext(), R.layout.item_epg_program, null);
        view.setTag(new ProgramViewHolder(view));
        return view;
    }

    /** Shows the event; a recycled cell starts collapsed. */
    public void bind(EventMeta eventMeta, boolean enabled, int channelIndex) {
        this.eventMeta = eventMeta;
        this.channelIndex = channelIndex;
        this.expanded = false;
        view.setEnabled(enabled);
        if (timeText != null) {
            timeText.setText(eventMeta != null ? eventMeta.time_range : null);
        }
        if (titleText != null) {
            titleText.setText(eventMeta != null ? eventMeta.name : null);
        }
    }

    public EventMeta getEventMeta() {
        return eventMeta;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
