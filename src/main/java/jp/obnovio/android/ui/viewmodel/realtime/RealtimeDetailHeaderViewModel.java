/*
 * Data-binding header model for a detail screen, filled from either an episode or an event.
 * bindEpisode and bindEvent write the displayed fields through setters that notify bound views,
 * format the delivery or event period, and derive the visibility and playability flags.
 * setStatusType recomputes the status text and its visibility. The Context is held weakly, so
 * helpers that need it return an empty string once get() yields null. Both date formats are static
 * and shared by all instances.
 */
package jp.obnovio.android.ui.viewmodel.realtime;

import android.content.Context;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.R;
import jp.obnovio.android.common.DateUtil;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;

public class RealtimeDetailHeaderViewModel extends BaseObservable {
    /**
     * Weak so this model does not by itself keep the Context alive; get() may return null after
     * the Context is collected.
     */
    private final WeakReference contextRef;
    private String title;
    private String description;
    private String subtitle;
    private String copyright;
    private String note;
    private String detail;
    private String dateText;
    private boolean onAir;
    private boolean playable;
    private boolean watchable;
    private boolean showTime;
    private boolean highlighted;
    private boolean noteVisible;
    /**
     * Starts at 1, which gives no status text; statusText stays null until setStatusType runs
     * updateStatus.
     */
    private int statusType = 1;
    private String statusText;
    private boolean statusVisible;
    private int titleLines;

    /**
     * Both formats use the Japanese locale and 24-hour time; dateTimeFormat has no year and
     * zero-pads the day but not the month, e.g. 3/05 21:00.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.JAPAN);
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("M/dd HH:mm", Locale.JAPAN);

    public RealtimeDetailHeaderViewModel(final Context context) {
        contextRef = new WeakReference(context);
    }

    private int computeTitleLines(int textLength) {
        return HuluUtils.getCardSpacingPixels((Context) contextRef.get(), textLength, false);
    }

    private String resolveStatusText(int type) {
        final Context context = (Context) contextRef.get();
        if (context == null) {
            return "";
        }

        // Only type 3 has status text; every other value gives an empty string, which hides the
        // status.
        if (type == 3) {
            return context.getString(R.string.N5);
        }

        return "";
    }

    private boolean isNowBetween(Date start, Date end) {
        final Date now = DateUtil.getCurrentDate();
        // Both ends are exclusive, so at exactly the start or end time this is false.
        return now.after(start) && now.before(end);
    }

    private void updateStatus() {
        // Text and visibility are derived together, so statusVisible is true exactly when
        // statusText is non-empty.
        statusText = resolveStatusText(statusType);
        statusVisible = !TextUtils.isEmpty(statusText);
        notifyPropertyChanged(91);
        notifyPropertyChanged(47);
    }

    private void setCopyright(String copyright) {
        this.copyright = copyright;
        notifyPropertyChanged(18);
    }

    private void setDetail(String detail) {
        this.detail = detail;
        notifyPropertyChanged(20);
    }

    private void setNote(String note) {
        this.note = note;
        notifyPropertyChanged(21);
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
        notifyPropertyChanged(32);
    }

    private void setWatchable(boolean watchable) {
        this.watchable = watchable;
        notifyPropertyChanged(33);
    }

    private void setOnAir(boolean onAir) {
        this.onAir = onAir;
        notifyPropertyChanged(45);
    }

    private void setNoteVisible(boolean noteVisible) {
        this.noteVisible = noteVisible;
        notifyPropertyChanged(46);
    }

    private void setDateText(String dateText) {
        this.dateText = dateText;
        notifyPropertyChanged(69);
    }

    private void setDescription(String description) {
        this.description = description;
        notifyPropertyChanged(84);
    }

    private void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        notifyPropertyChanged(85);
    }

    private static String formatTimeRange(Context context, Date start, Date end) {
        return context.getString(R.string.L5, timeFormat.format(start), timeFormat.format(end));
    }

    private static String formatDateTimeRange(Context context, Date start, Date end) {
        return String.format(context.getString(R.string.M5), dateTimeFormat.format(start));
    }

    private String formatPeriod(Date start, Date end) {
        // A missing start or end gives an empty date text.
        if (start == null || end == null) return "";
        final Context context = (Context) contextRef.get();
        if (context == null) {
            return "";
        }
        // Strictly inside the period the text shows the start and end times; before or after it,
        // it uses the start's date and time. e.g. for 21:00 to 22:00, viewing at 21:30 shows both
        // times, and viewing the day before shows the start as M/dd HH:mm.
        if (isNowBetween(start, end)) {
            return formatTimeRange(context, start, end);
        }
        return formatDateTimeRange(context, start, end);
    }

    private String formatEpisodeTime(EpisodeMeta meta) {
        return formatPeriod(meta.deliveryStartDate, meta.deliveryEndDate);
    }

    private String formatEventTime(EventMeta meta) {
        return formatPeriod(meta.startDate, meta.endDate);
    }

    public @interface HeaderType {
    }

    public String getTitle() {
        return title;
    }

    public int getTitleLines() {
        return titleLines;
    }

    public String getStatusText() {
        return statusText;
    }

    public void bindEpisode(EpisodeMeta meta, boolean showTime) {
        // Goes through setTitle so the title's text size is recomputed.
        setTitle(StringUtils.nullToEmpty(meta.name.getText()));
        // Episodes always clear the description, so hasDescription becomes false.
        setDescription("");
        setSubtitle(StringUtils.nullToEmpty(meta.short_name));
        setDateText(formatEpisodeTime(meta));
        setDetail(StringUtils.nullToEmpty(meta.description.getText()));
        setNote(StringUtils.nullToEmpty(meta.getNote()));
        setCopyright(StringUtils.nullToEmpty(meta.copyright));

        setOnAir(false);
        setNoteVisible(!TextUtils.isEmpty(meta.getNote()));
        // Showing the time turns off both playing and watching, e.g. showTime true gives playable
        // and watchable false.
        setPlayable(!showTime);
        setWatchable(!showTime);

        setShowTime(showTime);
    }

    public void bindEvent(EventMeta meta) {
        // Events leave title and description untouched, so values from an earlier bindEpisode
        // remain.
        setSubtitle(StringUtils.nullToEmpty(meta.name));
        setDateText(formatEventTime(meta));
        setNote(StringUtils.nullToEmpty(meta.short_message));
        setCopyright(StringUtils.nullToEmpty(meta.getCopyright()));

        setOnAir(false);
        setNoteVisible(!TextUtils.isEmpty(meta.short_message));
        // Events are watchable but never playable, and never show the time.
        setPlayable(false);
        setWatchable(true);

        setShowTime(false);
    }

    /**
     * Notifies the type itself, then refreshes the derived status text and visibility.
     */
    public void setStatusType(int statusType) {
        this.statusType = statusType;
        notifyPropertyChanged(28);
        updateStatus();
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
        notifyPropertyChanged(34);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        notifyPropertyChanged(36);
    }

    public void setTitle(String title) {
        this.title = title;
        // The title must not be null, because its length picks the text size: longer titles get a smaller one.
        titleLines = computeTitleLines(title.length());
        // Both title and its size change together, so both are notified.
        notifyPropertyChanged(89);
        notifyPropertyChanged(90);
    }

    public String getCopyright() {
        return copyright;
    }

    public String getDetail() {
        return detail;
    }

    public String getNote() {
        return note;
    }

    public boolean isPlayable() {
        return playable;
    }

    public boolean isWatchable() {
        return watchable;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public boolean isOnAir() {
        return onAir;
    }

    public boolean hasDescription() {
        // Null and empty both count as no description.
        return !TextUtils.isEmpty(description);
    }

    public boolean isNoteVisible() {
        return noteVisible;
    }

    public boolean isStatusVisible() {
        return statusVisible;
    }

    public String getDateText() {
        return dateText;
    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

}
