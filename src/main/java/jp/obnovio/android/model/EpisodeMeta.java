package jp.obnovio.android.model;

import jp.obnovio.android.Application;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.obnovio.android.Constants;
import jp.obnovio.android.R;
import jp.obnovio.android.common.DateUtil;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.utils.Utils;

/**
 * Episode metadata built from a JSON object on top of Meta. The delivery window is kept both as
 * raw strings and as parsed Dates.
 */
public class EpisodeMeta extends Meta {
    private static final long serialVersionUID = -3535395470464852861L;

    public int episode_runtime;
    public int episode_number;
    public String episodeNumberTitle;
    public String delivery_start_at;
    public String delivery_end_at;
    public String rights_control_type;
    public String editorial_genre_name;
    /** A note shown with the episode, such as a notice about the broadcast; null when absent. */
    public String note;
    public String camera_info_url;
    /** The episode's credits: casts, directors, producers and writers. */
    public List<Values> casts;
    public List<Values> directors;
    public List<Values> producers;
    public List<Values> writers;
    public String season_number;
    public String series_ref_id;
    private String assetId;
    /** The series' description and sentences, copied onto the episode for where it is shown alone. */
    public String parent_description;
    public List<Sentence> parent_sentence;
    /**
     * The parsed dates are transient, so they are null after Java deserialization until they are
     * set again. isInDeliveryPeriod treats a null bound as open.
     */
    public transient Date deliveryStartDate;
    public transient Date deliveryEndDate;
    public Value languageSupportType;
    public Value programingType;
    public DisplayResolution displayResolution;

    public Header episodeHeader;
    /** The program on air when this (channel) episode was last sent to a cast receiver. */
    public transient Event currentEvent;
    public boolean watch_party_enabled;
    /** The open watch party's room on this episode; empty where members start closed rooms. */
    public String open_comment_id = "";
    public boolean skip_disabled;
    public boolean audio_only;

    public EpisodeMeta() {}

    /**
     * A null json returns early and leaves every field at its default. The runtime is read at the
     * top level when the object carries a schema id key, and from the nested "values" object
     * otherwise.
     */
    public EpisodeMeta(JsonObject json, boolean hasRefId) {
        super(json, hasRefId);
        if (json == null) {
            return;
        }
        if (Meta.hasSchemaIdKey(json)) {
            episode_runtime = getInt(json, "episode_runtime");
        } else {
            episode_runtime = getInt(getAsJsonObject(json, "values"), "episode_runtime");
        }
        episode_number = getInt(json, "episode_number");
        episodeNumberTitle = getString(json, "episode_number_title");
        delivery_start_at = getString(json, "delivery_start_at");
        delivery_end_at = getString(json, "delivery_end_at");
        // episode: the next episode (the page plays it next) and whether the header shows the delivery end.
        JsonObject next = getAsJsonObject(json, "next_meta");
        nextMeta = next != null ? new EpisodeMeta(next, false) : null;
        show_delivery_end_at = getBoolean(json, "show_delivery_end_at");
        rights_control_type = getString(json, "rights_control_type");
        editorial_genre_name = getString(json, "editorial_genre_name");
        note = getString(json, "note");
        camera_info_url = getString(json, "camera_info_url");
        watch_party_enabled = getBoolean(json, "watch_party_enabled");
        open_comment_id = getString(json, "open_comment_id");
        skip_disabled = getBoolean(json, "skip_disabled");
        audio_only = getBoolean(json, "audio_only");
        casts = Values.parseList(json, "casts");
        directors = Values.parseList(json, "directors");
        producers = Values.parseList(json, "producers");
        writers = Values.parseList(json, "writers");
        // This must run after delivery_start_at and delivery_end_at are assigned, because it
        // parses those two strings.
        buildDates();
        Gson gson = new Gson();
        languageSupportType = gson.fromJson(json.get("language_support_type"), Value.class);
        programingType = gson.fromJson(json.get("programming_type"), Value.class);
        displayResolution = new DisplayResolution.Builder()
                .setSupported4kUDH(getBoolean(json, "has_video_4k"))
                .setSupported4kSurround(getBoolean(json, "has_video_4k_surround"))
                .setHdr4KType(getString(json, "hdr_meta_4k_type"))
                .build();
    }

    /**
     * The two dates are parsed independently. If a string makes the parser throw
     * StringIndexOutOfBoundsException, only that date stays null, and the delivery window is then
     * treated as unbounded on that side.
     */
    public void buildDates() {
        try {
            if (!TextUtils.isEmpty(delivery_start_at)) {
                deliveryStartDate = HuluUtils.parseDateTime(delivery_start_at);
            }
        } catch (StringIndexOutOfBoundsException e) {
            // do nothing
        }
        try {
            if (!TextUtils.isEmpty(delivery_end_at)) {
                deliveryEndDate = HuluUtils.parseDateTime(delivery_end_at);
            }
        } catch (StringIndexOutOfBoundsException e) {
            // do nothing
        }
    }

    private String getFreeLabel(Context context) {
        if (!HuluUtils.isSubscriptionService() && isFree()) {
            return context.getString(R.string.I2);
        }
        return "";
    }

    private String getTrialBadgeLabel(Context context) {
        if (isFree() && !isTrailer()) {
            return context.getString(R.string.I2);
        }
        return "";
    }

    /**
     * The badge is chosen by priority: explicit badge_text, then the restricted-build label, then
     * the label for live types 1 and 2. After that come publish ended, the entitlement state, new
     * arrival (subscription) or free (otherwise), and finally an end date within 30 days. With a
     * null context the result is "" unless badge_text is set.
     */
    public String getBadgeText(Context context) {
        if (!TextUtils.isEmpty(badge_text)) {
            return badge_text;
        } else if (context == null) {
            return "";
        } else if (HuluUtils.isRestrictedBuild()) {
            return getTrialBadgeLabel(context);
        } else if (getLiveType() == 1 || getLiveType() == 2) {
            return getFreeLabel(context);
        }
        // The current time is captured once so every comparison below uses the same instant.
        long current = System.currentTimeMillis();
        Date d;

        if (isPublishEnded()) {
            return context.getString(R.string.M2);
        } else if (entitlement != null) {
            if (entitlement.isEntitledBySellthrough()) {
                return context.getString(R.string.K5);
            }
            d = entitlement.getEndAt();
            if (d != null) {
                if (current > d.getTime()) {
                    return context.getString(R.string.O2);
                } else {
                    return context.getString(R.string.N2,
                            DateFormat.format("MM/dd HH:mm", d.getTime()));
                }
            }
        }
        if (HuluUtils.isSubscriptionService()) {
            if (isFutureAssetAdded()) {
                return "";
            }
            d = publishStartDate;
            if (d != null) {
                long start = d.getTime();
                // within seven days of the publish start
                if (current >= start && current <= (start + 604800000L)) {
                    return context.getString(R.string.K2);
                }
            }
        } else {
            if (isFree()) {
                return context.getString(R.string.I2);
            }
        }
        // This applies when the publish end lies between now and 30 calendar days ahead, both
        // inclusive. The end is formatted as month/day only.
        if (!isFutureAssetAdded() && publishEndDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, 30);
            long nextMonth = cal.getTimeInMillis();
            long expireTime = publishEndDate.getTime();
            if (current <= expireTime && nextMonth >= expireTime) {
                return context.getString(R.string.N2, DateFormat.format("MM/dd", publishEndDate));
            }
        }
        return "";
    }

    /**
     * A season id match wins over a category match, and season_meta_id <= 0 skips that step. For
     * categories, the first hierarchy in list order that matches any ref_id wins. The result is
     * null when nothing matches.
     */
    public HierarchyType findHierarchyType(List<HierarchyType> hierarchies) {
        if (season_meta_id > 0) {
            for (HierarchyType hierarchy : hierarchies) {
                if (hierarchy.id == season_meta_id) {
                    return hierarchy;
                }
            }
        }
        for (HierarchyType hierarchy : hierarchies) {
            for (Values values : videoCategories) {
                if (hierarchy.key.equals(values.ref_id)) {
                    return hierarchy;
                }
            }
        }
        return null;
    }

    /**
     * The delimiter is inserted only when both titles are present. Example: "Season 2", "#3" and "
     * / " give "Season 2 / #3". With no season title, episodeNumberTitle is returned as is, even
     * if null.
     */
    public String joinSeasonAndEpisodeTitle(String delimiter) {
        String result = season_number_title;
        if (!TextUtils.isEmpty(result)) {
            if (!TextUtils.isEmpty(episodeNumberTitle)) {
                result = result + delimiter + episodeNumberTitle;
            }
        } else {
            result = episodeNumberTitle;
        }
        return result;
    }

    /**
     * The series name goes after the season and episode part, e.g. "Season 2 #3 Name". When that
     * part is empty, series_name alone is returned.
     */
    public String getFullTitle() {
        String result = joinSeasonAndEpisodeTitle(" ");
        if (!TextUtils.isEmpty(result)) {
            if (!TextUtils.isEmpty(series_name)) {
                return result + " " + series_name;
            }
        } else {
            result = series_name;
        }
        return result;
    }

    public boolean isFree() {
        return TextUtils.equals(rights_control_type, "free");
    }

    /**
     * 配信期間中かどうかのチェック
     * @return true:配信期間内 false:配信期間外
     */
    public boolean isInDeliveryPeriod() {
        if (deliveryStartDate != null && deliveryEndDate != null) {
            Date current = DateUtil.getCurrentDate();
            return (current.after(deliveryStartDate) && current.before(deliveryEndDate));
        } else if (deliveryStartDate != null) {
            return DateUtil.getCurrentDate().after(deliveryStartDate);
        } else if (deliveryEndDate != null) {
            return DateUtil.getCurrentDate().before(deliveryEndDate);
        }
        return true;
    }

    /**
     * With no entitlement or no end date the episode is not expired. A time equal to the end is
     * not yet expired.
     */
    public boolean isExpired() {
        if (entitlement == null) {
            return false;
        }
        Date endAt = entitlement.getEndAt();
        return endAt != null && DateUtil.getCurrentDate().getTime() > endAt.getTime();
    }

    @Override
    protected String getLanguageLabel(Context context) {
        if (languageSupportType != null && languageSupportType.value != null) {
            switch (languageSupportType.value) {
                case "sub":
                    return context.getString(R.string.E7);
                case "dub":
                    return context.getString(R.string.B7);
                default:
                    return null;
            }
        }
        return null;
    }

    public String getNote() {
        return note;
    }

    public boolean isTrailer() {
        return programingType != null && TextUtils.equals(programingType.value, "trailer");
    }

    /**
     * A store episode plays on an entitlement, so its availability is checked before playback.
     */
    public boolean requiresAvailabilityCheck() {
        return isStore();
    }

    /**
     * The audio of the episode: its dubbed or subtitled label, or null when neither is set.
     */
    public String getAudioLabel(Context context) {
        return getLanguageLabel(context);
    }

    /**
     * The captions the episode offers, joined with " / ", or null when it has none.
     */
    public String getSubtitleLabel(Context context) {
        List<String> labels = new ArrayList<>();
        if (has_ja_caption) {
            labels.add(context.getString(R.string.caption_ja));
        }
        if (has_en_caption) {
            labels.add(context.getString(R.string.caption_en));
        }
        if (has_closed_caption) {
            labels.add(context.getString(R.string.caption_closed));
        }
        return labels.isEmpty() ? null : TextUtils.join(" / ", labels);
    }

    /**
     * The running time in whole minutes, rounded up, or null when it is unknown.
     */
    public String getDurationLabel(Context context) {
        if (episode_runtime <= 0) {
            return null;
        }
        return context.getString(R.string.time_minute, String.valueOf((episode_runtime + 59) / 60));
    }

    /**
     * 4K (with HDR10 when the episode has it) or HD.
     */
    public String getQualityLabel(Context context) {
        if (displayResolution != null && displayResolution.isSupported4kUDH()) {
            return context.getString(displayResolution.isHdr10() ? R.string.quality_4k_hdr10 : R.string.quality_4k);
        }
        return context.getString(R.string.quality_hd);
    }

    /**
     * The title of the episode's header, or "" when it has none.
     */
    public String getSubHeaderText() {
        return episodeHeader != null && episodeHeader.title != null ? episodeHeader.title : "";
    }

    public static class Header implements Serializable {
        public String title;
        public String childName;
        public int childCount;
    }

    /**
     * The asset id given to this episode, or its id in schema when none was given.
     */
    public String getAssetId() {
        return assetId != null ? assetId : String.valueOf(id_in_schema);
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setParentDescription(DisplayString description) {
        parent_description = description != null ? description.getText() : null;
    }

    public void setParentSentence(List<Sentence> sentence) {
        parent_sentence = sentence;
    }

    /**
     * Downloads need a build that allows them and a user status that permits this episode.
     */
    public boolean canDownload(Context context) {
        return Constants.CAN_USE_DOWNLOAD && Utils.getCurrentUserStatus().isDownloadable(this);
    }

    /**
     * Whether a watch party may be held on this episode (channel).
     */
    public boolean isWatchPartyEnabled() {
        return watch_party_enabled;
    }

    /** A watch party that every viewer of the episode joins, in its open room. */
    public boolean isWatchPartyOpened() {
        return watch_party_enabled && !TextUtils.isEmpty(open_comment_id);
    }

    /** A watch party held in rooms that a member starts and others join with the room's key. */
    public boolean isWatchPartyClosed() {
        return watch_party_enabled && TextUtils.isEmpty(open_comment_id);
    }

    /**
     * Whether the opening skip is turned off for this episode.
     */
    public boolean isSkipDisabled() {
        return skip_disabled;
    }

    public String getNumberTitleAndTips() {
        return episodeNumberTitle;
    }

    public VODType getVodType() {
        return getSchemaType().getVodType();
    }

    // episode: the next episode and the delivery end, as the phone episode page and its header read them.
    public Meta nextMeta;
    public boolean show_delivery_end_at;

    /** The delivery end as the header shows it, or null without one. */
    public String getDeliveryEndAt() {
        if (deliveryEndDate == null) {
            return null;
        }
        Context context = Application.getAppContext();
        return context.getString(R.string.detail_delivery_end_time, jp.obnovio.android.utils.DateUtil.formatDate(context, deliveryEndDate, true));
    }
}
