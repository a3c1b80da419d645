/*
 * Holds the display strings for a program-detail view, filled in one pass by bind from an
 * EventMeta and an optional EpisodeMeta. Call setEpisodeMeta before bind, because the title and
 * the live label depend on it. None of the setters notify property changes, so a binding sees new
 * values only when it rebinds for its own reasons. The Context is held weakly, and once it has
 * been collected the live label and the date range come back empty.
 */
package jp.obnovio.android.feature.epg;

import android.content.Context;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.R;
import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;

public class EpgDetailViewModel extends BaseObservable {

    /**
     * The range shows the start as month/day plus time, then " ~ " and the end time only, so the
     * end's day never appears.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.JAPAN);
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.JAPAN);

    private final WeakReference<Context> contextRef;
    private EpisodeMeta episodeMeta;

    public EpgDetailViewModel(Context context) {
        contextRef = new WeakReference<>(context);
    }

    private String imageUrl;

    private String name;

    private String title;

    private String description;

    private String seriesDescription;

    private String dateRange;

    private String shortMessage;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSeriesDescription() {
        return seriesDescription;
    }

    public String getDateRange() {
        return dateRange;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Empty when the episode is not live or the Context is gone; otherwise the string resource.
     */
    public String getLiveLabel() {
        if (!isLive()) {
            return "";
        }
        Context context = contextRef.get();
        if (context == null) {
            return "";
        }
        return context.getString(R.string.N5);
    }

    /**
     * False until setEpisodeMeta receives a non-null episode.
     */
    public boolean isLive() {
        if (episodeMeta == null) {
            return false;
        } else {
            return episodeMeta.isLiveEvent;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSeriesDescription(String seriesDescription) {
        this.seriesDescription = seriesDescription;
    }

    public void setEpisodeMeta(EpisodeMeta episodeMeta) {
        this.episodeMeta = episodeMeta;
    }

    public void bind(EventMeta eventMeta) {

        // A null name becomes empty, while short_message is stored as is and may be null.
        setName(StringUtils.nullToEmpty(eventMeta.name));
        setShortMessage(eventMeta.short_message);
        String title;
        // A non-empty episode name takes priority; an empty or missing one falls back to
        // eventMeta.name, which, unlike the other fields, is not converted from null.
        if (episodeMeta != null && episodeMeta.name != null && !episodeMeta.name.getValue().isEmpty()) {
            title = episodeMeta.name.getValue();
        } else {
            title = eventMeta.name;
        }
        setTitle(title);

        setDateRange(formatAirTime(eventMeta));
        setSeriesDescription(StringUtils.nullToEmpty(eventMeta.series_description));
        // Uses the event's own image URL unless it is null or empty, and otherwise falls back to
        // the channel thumbnail; a null result becomes empty.
        setImageUrl(StringUtils.nullToEmpty(TextUtils.isEmpty(eventMeta.getImageUrl()) ? eventMeta.linearChannelMeta.getThumbnailUrl() : eventMeta.getImageUrl()));
        setDescription(StringUtils.nullToEmpty(eventMeta.getDescription()));
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }

    private static String formatRange(Date start, Date end) {
        return dateTimeFormat.format(start) + " ~ " + timeFormat.format(end);
    }

    private String formatAirTime(EventMeta eventMeta) {
        Date start = eventMeta.startDate;
        Date end = eventMeta.endDate;
        // A missing start or end gives an empty range, as does a collected Context below.
        if (start == null || end == null) {
            return "";
        }
        Context context = contextRef.get();
        if (context == null) {
            return "";
        }

        return formatRange(start, end);
    }
}
