package jp.obnovio.android.model;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.utils.DateUtil;
import jp.obnovio.android.utils.Utils;

@Instrumented
public class Event extends BaseModel implements Serializable {
	private static final long serialVersionUID = -635657360937880424L;

	public static final String TAG = "Event";

	/**
	 * Gson skips transient fields, so the Date fields stay null until setup is called.
	 */
	public static Event fromJson(JsonElement element) {
        return GsonInstrumentation.fromJson(new Gson(), element, Event.class);
    }
    
    public int event_id;
    public String series_site_url;
    public String series_site_label;
    public String start_at;
    public String end_at;
    public List<Values> casts;
    public List<Values> directors;
    public List<Values> producers;
    public String series_description;
    public boolean event_osusume_flg;
    public boolean series_osusume_flg;
    public boolean season_osusume_flg;
    public int duration;
    public String series_name;
    public int release_year;
    public String series_masterart_copyright;
    public String season_masterart_copyright;
    public String event_masterart_copyright;
    public String short_name;
    public String short_message;
    public String unique_id;
    public String name;
    public String thumbnail;
    public EpisodeMeta channelMeta;
    @SerializedName("linear_channel_meta")
    public LinearChannel linearChannelMeta;
    public transient Date startDate;
    public transient Date selectedDate;
    public transient Date endDate;
    public DisplayValue displayValue;
    public boolean inPause;


    private final SimpleDateFormat sDateFormat1 = new SimpleDateFormat("MM/dd(EEE) HH:mm", Locale.JAPAN );
	private final SimpleDateFormat sDateFormat2 = new SimpleDateFormat("HH:mm", Locale.JAPAN );

    public static class DisplayValue implements Serializable {
        private static final long serialVersionUID = 9131756649890597320L;
        public int duration;
        public transient Date startDate;
        public transient Date endDate;

        /**
         * Needs both dates set, which setup does only with a selected day and non-empty times;
         * spans of 20 minutes or less count as short, e.g. 21:00 to 21:20 is short but 21:00 to
         * 21:21 is not.
         */
        public boolean needShortDisplayTitle() {
            return endDate.getTime() - startDate.getTime() <= TimeUnit.MINUTES.toMillis(20);
        }
    }

    /**
     * True when the event ends on another calendar day than the selected one, e.g. 23:30 to 01:00
     * shown on its start day.
     */
    public boolean isDateChanged() {
        return this.endDate != null && selectedDate != null && !DateUtil.isSameDay(this.endDate, selectedDate);
    }

    public String getEventDeliveryText () {
        if (startDate == null || endDate == null) return "";

        return sDateFormat1.format(this.startDate) +" - "+ sDateFormat2.format( this.endDate );
    }

    public String getEventDeliveryTimeText() {
        if (startDate == null || endDate == null) return "";

        return sDateFormat2.format(this.startDate) +" ~ "+ sDateFormat2.format(this.endDate);
    }

    /**
     * Outside delivery it shows the formatted start date in the "view soon" text; missing
     * resources or an empty formatted start give empty text.
     */
    public String getEventDeliveryTimeTextOrViewingStart() {
        final Resources resources = Application.getInstance().getResources();
        if (resources == null) {
            return "";
        }

        if (this.isDelivery()) {
            return getEventDeliveryTimeText();
        }

        // 配信中でなければ視聴開始日を表示する
        final String startText = DateUtil.formatDate(Application.getInstance(), startDate, false);
        if (!TextUtils.isEmpty(startText)) {
            return String.format(resources.getString(R.string.epg_live_view_soon), startText);
        } else {
            return "";
        }
    }

	/**
	 * Only paths containing the fixed origin prefix are rewritten: the prefix is stripped and the
	 * rest is sent as the _path query parameter to the image service with w=320 and p=t; other
	 * paths and null come back unchanged.
	 */
	private String getUrl(String path) {
		if(path != null && path.contains("https://cdn.media-origin.example/cdn")) {
			path = path.replace("https://cdn.media-origin.example/cdn","");
			path = Uri.parse("https://images.media-cdn.example/cva1iuhkm")
					.buildUpon()
					.appendQueryParameter("_path", path)
					.appendQueryParameter("w", "320")
					.appendQueryParameter("p", "t")
					.toString();
		}
		return path;
	}
	
	public String getThumbnail() {
        if(!TextUtils.isEmpty(thumbnail)) {
            return getUrl(thumbnail);
        }
        return "";
    }
	
	public String getName(PaletteValues paletteValues) {
	    // Short name is checked first, so a title type that is both short and hidden still returns
	    // short_name.
	    if (paletteValues.titleType.isShortName()) return short_name;
	    if (paletteValues.titleType.isHidden()) return "";
        return name;
    }

    @NonNull
    public String getBadgeText(@Nullable Context context) {
        // The free badge shows only to logged-out users and only when channel meta exists and is
        // free.
        if (context != null && channelMeta != null && !Utils.isLoggedIn()
                && channelMeta.isFree()) {
            return context.getString(R.string.search_badge_free);
        }
        return "";
    }

    /**
     * Id, name, type and scheme come from the linear channel; the event's own thumbnail wins, and
     * the channel thumbnail is used only when the event has none.
     */
    public EpisodeMeta toEpisodeMeta() {
        EpisodeMeta meta = new EpisodeMeta();
        String thumbnailUrl = getThumbnail();
        if (linearChannelMeta != null) {
            meta.metaId = linearChannelMeta.meta_id;
            meta.name = new DisplayString(linearChannelMeta.name);
            meta.type = linearChannelMeta.type;
            meta.schema_id = SchemeId.valueOf(linearChannelMeta.schema_id);
            if (TextUtils.isEmpty(thumbnailUrl)) {
                thumbnailUrl = linearChannelMeta.getThumbnailUrl();
            }
        }
        meta.setThumbnailUrlSet(Meta.buildImageUrlSet(thumbnailUrl));
        if (channelMeta != null) {
            meta.isMulti = channelMeta.isMulti;
            meta.isLiveEvent = channelMeta.isLiveEvent;
        }
        return meta;
    }
    
    /**
     * The parsed date, moved up to the start of the selected day when it falls before it.
     */
    private static Date parseToDisplayStartDate(Date selectedDate, String dateText, String format) {
        Date date = parseToDate(dateText, format);
        Calendar selected = Calendar.getInstance();
        selected.setTime(selectedDate);
        Date dayStart = Utils.getStartOfDay(selected).getTime();
        // For example, with the 5th selected, an event starting on the 4th at 23:00 starts at the
        // 5th's start of day; an unparseable date stays null.
        return date != null && date.before(dayStart) ? dayStart : date;
    }

    /**
     * The parsed date, moved back to the end of the selected day when it falls after it.
     */
    private static Date parseToDisplayEndDate(Date selectedDate, String dateText, String format) {
        Date date = parseToDate(dateText, format);
        Calendar selected = Calendar.getInstance();
        selected.setTime(selectedDate);
        Date dayEnd = Utils.getEndOfDay(selected).getTime();
        // For example, with the 5th selected, an event ending on the 6th at 01:00 is cut back to
        // the end of the 5th.
        return date != null && date.after(dayEnd) ? dayEnd : date;
    }

    /**
     * Without a selected day, displayValue is created but its start and end dates stay null.
     */
    public void setup() {
        setup(null);
    }

    /**
     * displayValue is replaced on every call, while an empty start_at or end_at leaves startDate
     * or endDate from an earlier call unchanged.
     */
    public void setup(Date selectedDate) {
        this.selectedDate = selectedDate;
        displayValue = new Event.DisplayValue();
        if( !TextUtils.isEmpty( start_at ) ){
            startDate = parseToDate( start_at, "yyyy/MM/dd HH:mm:ss" );
            if (selectedDate != null) {
                displayValue.startDate = parseToDisplayStartDate(
                        selectedDate, start_at, "yyyy/MM/dd HH:mm:ss" );
            }
        }
        if( !TextUtils.isEmpty( end_at ) ){
            endDate = parseToDate( end_at, "yyyy/MM/dd HH:mm:ss" );
            if (selectedDate != null) {
                displayValue.endDate = parseToDisplayEndDate(
                        selectedDate, end_at, "yyyy/MM/dd HH:mm:ss");
            }
        }
    }
    
    /**
     * The bounds are strict, so exactly at start or end is not delivering; with one date missing
     * only the other bound is checked, and with neither the event counts as delivering.
     */
    public boolean isDelivery () {
        if (startDate != null && endDate != null) {
            Date now = new Date();
            return now.after(startDate) && now.before(endDate);
        }else if (startDate != null) {
            return new Date().after(startDate);
        }else if (endDate != null) {
            return new Date().before(endDate);
        }
        return true;
    }

	/**
	 * 終了時刻が翌日となるか
	 */
	public boolean isEndTimeNextDay () {
		if (endDate != null && selectedDate != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(endDate);
			calendar.add(Calendar.MINUTE, -1);  // 0:00 終了は前日扱いにする
			// For example, an end at 01:00 on the 6th with the 5th selected becomes 00:59 on the
			// 6th, so the result is true.
			return !DateUtil.isSameDay(calendar.getTime(), selectedDate);
		}
		return false;
	}

    /**
     * Unlike isDelivery, both bounds are inclusive and a missing date gives false.
     */
    public boolean nowBroadcasting() {
        if( startDate == null || endDate == null){
            return false;
        }

        long current = System.currentTimeMillis(); 

        return 0 <= current && startDate.getTime() <= current && current <= endDate.getTime();
    }

    /**
     * 公開終了しているか。
     *
     * 公開終了= Event.endDate != null && System.currentTimeMillis()（現在時刻）>Event.endDate
     *
     * @return true: 公開終了している false: 公開終了していない
     */
    public boolean isEnded() {
        if (endDate == null) {
            return false;
        }
        long current = System.currentTimeMillis();
        return endDate.getTime() < current;
    }

    @NonNull
    public String getCopyright() {
	    if (!TextUtils.isEmpty(event_masterart_copyright)) return event_masterart_copyright;
	    if (!TextUtils.isEmpty(season_masterart_copyright)) return season_masterart_copyright;
	    if (!TextUtils.isEmpty(series_masterart_copyright)) return series_masterart_copyright;
	    return "";
    }

    /**
     * Prefers the rewritten event thumbnail, then the linear channel thumbnail, and otherwise
     * returns null, unlike getThumbnail, which returns empty text.
     */
    public String getMasterArtUrl() {
        if(!TextUtils.isEmpty(thumbnail)) {
            return getThumbnail();
        }

        if (linearChannelMeta != null) {
            return linearChannelMeta.getThumbnailUrl();
        }

        return null;
    }
}
