package jp.obnovio.android.model;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.common.DateUtil;
import jp.obnovio.android.common.ImageUrlSet;
import jp.obnovio.android.common.UrlSet;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.feature.epg.EpgFragment;

//線形チャンネルはEventMeta に LinearChannel が含まれる
public class EventMeta extends BaseModel implements Serializable, Cloneable {
    private static final long serialVersionUID = -635657360937880424L;

    public String series_masterart_copyright;
    public String event_masterart_copyright;
    public String season_masterart_copyright;
    public int release_year;

    public String unique_id; // EventMeta固有のID
    public String name;
    public String short_name;
    public String series_description;
    public String description; // 番組の説明
    public String start_at;
    public String end_at;
    /**
     * startDate and startTime, like endDate and endTime, are parsed from the same string into
     * separate Date objects; being transient, Java serialisation and Gson leave them out, so they
     * must be rebuilt from start_at and end_at.
     */
    public transient Date startDate;
    public transient Date startTime;
    public transient Date endTime;
    public transient Date endDate;
    public int duration;
    @SerializedName("linear_channel_meta") // 線形コンテンツはこのパラメータを参照する
    public LinearChannel linearChannelMeta;
    public String short_message; // 番組の短い説明
    /**
     * Non-null by default; applyPalette replaces it with the palette's title type.
     */
    public TitleType titleType = new TitleType(); // タイトルの文字の特殊な指定
    public boolean isLastDay; // 最終日かどうか（番組表）
    public boolean isDummy; // ダミーのEventMeta
    public transient EpgValue epgValue;
    /**
     * Day the guide is showing; set by updateReferenceDate, cleared by resetReferenceDate and read
     * by isAlmostOver.
     */
    public transient Date referenceDate;
    /**
     * Epoch millis that Utils.getEndOfDay gives for startTime's day; left unchanged when startTime
     * is null.
     */
    public long endTimeOfDay;
    /**
     * Built by formatTimeRange; stays null when either date is missing.
     */
    public String time_range;

    /**
     * The program's own raw image URL; getImageUrl and getThumbnailUrl prefer it over the
     * channel's thumbnail.
     */
    private String thumbnail;
    /**
     * URLs containing this prefix are rewritten to the resize service; others pass through
     * unchanged.
     */
    final String prefix = "https://cdn.streaming.example/cdn";

    public EventMeta() {}

    /**
     * True when d falls on the calendar day thirteen days after today, the fourteenth day counting
     * today: on day 1 only day 14 matches. Both sides are truncated to the day, so the time of day
     * is ignored.
     */
    private boolean isDateThirteenDaysAhead(Date d) {
        Calendar startOfDay = Utils.getStartOfDay(DateUtil.getCurrentCalendar());
        Calendar startOfDayC = (Calendar) startOfDay.clone();
        startOfDayC.add(Calendar.DATE, 13);
        return EpgFragment.truncateToDay(startOfDayC.getTime()).equals(EpgFragment.truncateToDay(d));
    }

    /**
     * Re-parses the dates with the seconds pattern and clears referenceDate.
     */
    private void resetReferenceDate() {
        updateReferenceDate(null);
    }

    /**
     * The primary set is the given one or, when null, the fallback image (channel thumbnail
     * first); the secondary set is always getImageUrl, which prefers the program's own 640-wide
     * image.
     */
    private ImageUrlSet buildImageUrlSet(UrlSet urlSet) {
        if (urlSet == null) {
            urlSet = new UrlSet.Builder(getFallbackImageUrl()).build();
        }
        UrlSet secondaryUrlSet = new UrlSet.Builder(getImageUrl()).build();
        return new ImageUrlSet.Builder(urlSet).setSecondaryUrlSet(secondaryUrlSet).build();
    }

    /**
     * Minute-only pattern; updateReferenceDate parses the same strings with seconds and overwrites
     * these fields.
     */
    private void parseDates() {
        if (!TextUtils.isEmpty(start_at)) {
            startDate = BaseModel.parseToDate(start_at, "yyyy/MM/dd HH:mm");
            startTime = BaseModel.parseToDate(start_at, "yyyy/MM/dd HH:mm");
        }
        if (!TextUtils.isEmpty(end_at)) {
            endDate = BaseModel.parseToDate(end_at, "yyyy/MM/dd HH:mm");
            endTime = BaseModel.parseToDate(end_at, "yyyy/MM/dd HH:mm");
        }
    }

    /**
     * This sets time_range only when startDate and endDate are non-null, so parseDates must run first. The weekday
     * is in Japanese, e.g. "4/1 (月) 21:00 - 22:30".
     */
    private void formatTimeRange() {
        SimpleDateFormat sdfStart = new SimpleDateFormat("M/d (E) HH:mm", Locale.JAPAN);
        SimpleDateFormat sdfEnd = new SimpleDateFormat("HH:mm", Locale.JAPAN);
        if (startDate == null || endDate == null) {
            return;
        }
        time_range = sdfStart.format(startDate) + " - " + sdfEnd.format(endDate);
    }

    /**
     * Strips the prefix and passes the remaining path as the _path parameter with w=640 and p=t;
     * null stays null.
     */
    private String toHighResImageUrl(String rawUrl) {
        String url = rawUrl;
        if (url != null && url.contains(prefix)) {
            String imagePath = url.replace(prefix, "");
            url = Uri.parse("https://images.streaming.example/resize").buildUpon()
                    .appendQueryParameter("_path", imagePath)
                    .appendQueryParameter("w", "640")
                    .appendQueryParameter("p", "t")
                    .toString();
        }
        return url;
    }

    /**
     * The channel's thumbnail wins over the program's own image, the reverse of getImageUrl and
     * getThumbnailUrl; returns "" when neither exists.
     */
    private String getFallbackImageUrl() {
        if (linearChannelMeta != null) {
            return linearChannelMeta.getThumbnailUrl();
        } else if (!TextUtils.isEmpty(thumbnail)) {
            return toThumbnailUrl(thumbnail);
        }
        return "";
    }

    /**
     * Same rewrite as toHighResImageUrl, but at width 320.
     */
    private String toThumbnailUrl(String rawUrl) {
        String url = rawUrl;
        if (url != null && url.contains(prefix)) {
            String imagePath = url.replace(prefix, "");
            url = Uri.parse("https://images.streaming.example/resize").buildUpon()
                    .appendQueryParameter("_path", imagePath)
                    .appendQueryParameter("w", "320")
                    .appendQueryParameter("p", "t")
                    .toString();
        }

        return url;
    }

    public static class EpgValue {
        public int value;
        /**
         * The laid-out height of the program's cell while collapsed; 0 until it is measured.
         */
        public int collapsedHeight;
    }

    /**
     * Builds a new episode from the channel, so linearChannelMeta must be set. resetReferenceDate
     * runs before the dates are copied, so the episode gets the seconds-precision parse; it also
     * clears referenceDate on this event.
     */
    public EpisodeMeta toEpisodeMeta() {
        EpisodeMeta episodeMeta = new EpisodeMeta();
        episodeMeta.setThumbnailUrlSet(buildImageUrlSet(null));
        episodeMeta.metaId = linearChannelMeta.meta_id;
        episodeMeta.name = new DisplayString(linearChannelMeta.name);
        episodeMeta.short_name = name;
        episodeMeta.type = linearChannelMeta.type;
        episodeMeta.schema_id = SchemeId.valueOf(linearChannelMeta.schema_id);
        episodeMeta.header = new DisplayString(short_message);
        resetReferenceDate();
        episodeMeta.deliveryStartDate = startDate;
        episodeMeta.deliveryEndDate = endDate;
        episodeMeta.copyright = getCopyright();
        return episodeMeta;
    }

    /**
     * Same copy as toEpisodeMeta onto an existing meta, with a caller-chosen primary image. A
     * linear-channel meta keeps its own name, while any other meta takes the channel's name.
     */
    public EpisodeMeta fillEpisodeMeta(EpisodeMeta meta, UrlSet urlSet) {
        meta.setThumbnailUrlSet(buildImageUrlSet(urlSet));
        meta.metaId = linearChannelMeta.meta_id;
        if (!meta.isLinearChannel()) {
            meta.name = new DisplayString(linearChannelMeta.name);
        }
        meta.short_name = name;
        meta.type = linearChannelMeta.type;
        meta.schema_id = SchemeId.valueOf(linearChannelMeta.schema_id);
        meta.header = new DisplayString(short_message);
        resetReferenceDate();
        meta.deliveryStartDate = startDate;
        meta.deliveryEndDate = endDate;
        meta.copyright = getCopyright();
        return meta;
    }

    /**
     * Sets both date pairs from the strings with seconds, then derives endTimeOfDay from startTime
     * and isLastDay from startDate. A null referenceDate is accepted, and an empty string leaves
     * the earlier date in place.
     */
    public void updateReferenceDate(Date referenceDate) {
        this.referenceDate = referenceDate;
        if (!TextUtils.isEmpty(start_at)) {
            startTime = BaseModel.parseToDate(start_at, "yyyy/MM/dd HH:mm:ss");
            startDate = BaseModel.parseToDate(start_at, "yyyy/MM/dd HH:mm:ss");
        }
        if (!TextUtils.isEmpty(end_at)) {
            endTime = BaseModel.parseToDate(end_at, "yyyy/MM/dd HH:mm:ss");
            endDate = BaseModel.parseToDate(end_at, "yyyy/MM/dd HH:mm:ss");
        }
        if (startTime != null) {
            Calendar calStart = Calendar.getInstance();
            calStart.setTime(startTime);
            endTimeOfDay = Utils.getEndOfDay(calStart).getTimeInMillis();
        }
        if (startDate != null) {
            isLastDay = isDateThirteenDaysAhead(startDate);
        }
    }

    /**
     * Order matters: formatTimeRange reads the dates that parseDates has just set.
     */
    public void initDerivedFields() {
        parseDates();
        formatTimeRange();
    }

    /**
     * Requires palette.paletteValues to be non-null.
     */
    public void applyPalette(Palette palette) {
        this.titleType = palette.paletteValues.titleType;
    }

    public String getDescription() {
        return description;
    }

    public String getCopyright() {
        if (!TextUtils.isEmpty(series_masterart_copyright)) {
            return series_masterart_copyright;
        } else if (!TextUtils.isEmpty(event_masterart_copyright)) {
            return event_masterart_copyright;
        } else {
            return season_masterart_copyright;
        }
    }

    /**
     * Prefers the program's own image at width 640, then the channel's thumbnail, else "".
     */
    public String getImageUrl() {
        if (!TextUtils.isEmpty(thumbnail)) {
            return toHighResImageUrl(thumbnail);
        }
        if (linearChannelMeta != null) {
            return linearChannelMeta.getThumbnailUrl();
        }
        return "";
    }

    /**
     * Same order as getImageUrl, but at width 320.
     */
    public String getThumbnailUrl() {
        if (!TextUtils.isEmpty(thumbnail)) {
            return toThumbnailUrl(thumbnail);
        } else if (linearChannelMeta != null) {
            return linearChannelMeta.getThumbnailUrl();
        }
        return "";
    }

    /**
     * Both bounds are exclusive, so at exactly the start instant the program is not on air; with
     * no dates at all it counts as on air.
     */
    public boolean isOnAir() {
        if (startDate != null && endDate != null) {
            Date current = DateUtil.getCurrentDate();
            return (current.after(startDate) && current.before(endDate));
        } else if (startDate != null) {
            return DateUtil.getCurrentDate().after(startDate);
        } else if (endDate != null) {
            return DateUtil.getCurrentDate().before(endDate);
        } else {
            return true;
        }
    }

    /**
     * Moves the end back one minute so a program that ends exactly at midnight stays on its own
     * day. With referenceDate on day D, an end of 00:00 on D+1 gives false and 00:30 on D+1 gives
     * true; false when either date is null.
     */
    public boolean isAlmostOver() {
        if (endDate != null && referenceDate != null) {
            Calendar alteredEnd = Calendar.getInstance();
            alteredEnd.setTime(endDate);
            alteredEnd.add(Calendar.MINUTE, -1);
            Date newEnd = alteredEnd.getTime();
            return !DateUtil.isSameDay(newEnd, referenceDate);
        }
        return false;
    }

    /**
     * Compares with the device clock; a program ending exactly now does not yet count as ended.
     */
    public boolean hasEnded() {
        long current = System.currentTimeMillis();
        return endDate.getTime() < current;
    }

    /**
     * Inclusive at the start instant; with no start date the program counts as not started.
     */
    public boolean hasStarted() {
        if (startDate == null) {
            return false;
        }
        long current = System.currentTimeMillis();
        return startDate.getTime() <= current;

    }

    /**
     * このEvent が同じ id のイベントオブジェクトか
     * @param instance 比較対象のオブジェクト
     * @return 同じイベント id かどうか
     */
    public boolean isSameEvent(EventMeta instance) {
        if (TextUtils.isEmpty(unique_id) || TextUtils.isEmpty(instance.unique_id)) {
            // id が設定されていなければ異なるイベントだとみなす
            return false;
        }
        return TextUtils.equals(unique_id, instance.unique_id);
    }
}
