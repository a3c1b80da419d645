/*
 * Shows the hour label of one TV-guide timeline view, formatting a millisecond time as the hour in
 * 24-hour form without a leading zero, e.g. 9 or 21, in the formatter's default time zone.
 */
package jp.obnovio.android.adapter.holder.epg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.R;

public class TimelineViewHolder {
    private final SimpleDateFormat hourFormat = new SimpleDateFormat("H", Locale.ENGLISH);
    private final TextView hourView;

    public TimelineViewHolder(View view) {
        this.hourView = (TextView) view.findViewById(R.id.hour_text);
    }

    public static View createView(View view, ViewGroup parent) {
        // Only a null view is inflated; any non-null view is returned as is, so it must be one
        // created here and already carrying its holder.
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.item_epg_timeline, null);
            view.setTag(new TimelineViewHolder(view));
        }
        return view;
    }

    public void bindTime(long time) {
        String hourStr = hourFormat.format(new Date(time));
        hourView.setText(hourStr.toLowerCase());
    }
}
