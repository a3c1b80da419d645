/*
 * Represents one EPG program entry read from JSON. Events are made only through the Builder, so an
 * event never changes, and buildUpon returns a Builder preloaded with every field for deriving a
 * changed copy. parse maps the keys id, program_unique_key, title, start_at and duration; a
 * missing string key gives null and a missing duration gives 0. getStartAtMs converts the start
 * string to epoch milliseconds on each call instead of storing the result. equals and hashCode use
 * all five fields.
 */
package jp.melrovio.streaksplayer.model;

import android.text.TextUtils;

import com.google.android.exoplayer2.util.Util;

import org.json.JSONObject;

import java.util.Objects;

/**
 * EPG の番組 (イベント)。開始時刻は ISO 8601 の文字列、長さは秒です。
 */
public class STREPGEvent {
    private final String eventId;
    private final String programUniqueKey;
    private final String title;
    private final String startAt;
    private final double duration;

    /**
     * Reads the builder's fields once. Later changes to the builder do not reach this event.
     */
    protected STREPGEvent(Builder builder) {
        this.eventId = builder.eventId;
        this.programUniqueKey = builder.programUniqueKey;
        this.title = builder.title;
        this.startAt = builder.startAt;
        this.duration = builder.duration;
    }

    /**
     * Package-private so that STREPG.parse in the same package can call it. The null fallback to
     * optString keeps a missing key as null rather than an empty string.
     */
    static STREPGEvent parse(JSONObject json) {
        return new Builder()
                .eventId(json.optString("id", null))
                .programUniqueKey(json.optString("program_unique_key", null))
                .title(json.optString("title", null))
                .startAt(json.optString("start_at", null))
                .duration(json.optDouble("duration", 0))
                .build();
    }

    /**
     * The id of this one airing; a gap gets its own (see {@link STREPGSpaceEventBuilder}).
     */
    public String getUniqueProgramId() {
        return eventId;
    }

    public String getProgramUniqueKey() {
        return programUniqueKey;
    }

    public String getTitle() {
        return title;
    }

    public String getStartAt() {
        return startAt;
    }

    /**
     * Start in ms since the epoch, or 0 when it is missing or unreadable.
     */
    public long getStartAtMs() {
        if (TextUtils.isEmpty(startAt)) {
            return 0;
        }
        try {
            // Util.parseXsDateTime throws on text it cannot read, and the catch turns that into 0.
            // A caller therefore cannot tell an unreadable start from a missing one.
            return Util.parseXsDateTime(startAt);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Length in seconds.
     */
    public double getDuration() {
        return duration;
    }

    /**
     * Copies all five fields into a fresh Builder, so changing the builder leaves this event
     * untouched.
     */
    public Builder buildUpon() {
        return new Builder().eventId(eventId).programUniqueKey(programUniqueKey).title(title)
                .startAt(startAt).duration(duration);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes instead of using instanceof, so a subclass instance never equals
        // a plain event. This keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        STREPGEvent other = (STREPGEvent) o;
        return duration == other.duration && Objects.equals(eventId, other.eventId)
                && Objects.equals(programUniqueKey, other.programUniqueKey)
                && Objects.equals(title, other.title) && Objects.equals(startAt, other.startAt);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal events get equal hashes.
        return Objects.hash(eventId, programUniqueKey, title, startAt, duration);
    }

    /**
     * The fields are package-private so the event constructor can read them directly. Any field
     * never set stays null, and duration stays 0.
     */
    public static class Builder {
        String eventId;
        String programUniqueKey;
        String title;
        String startAt;
        double duration;

        public Builder eventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder programUniqueKey(String programUniqueKey) {
            this.programUniqueKey = programUniqueKey;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder startAt(String startAt) {
            this.startAt = startAt;
            return this;
        }

        public Builder duration(double duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Each call makes a new event from the builder's current values, so one builder can
         * produce several events.
         */
        public STREPGEvent build() {
            return new STREPGEvent(this);
        }
    }

    /**
     * Builds the entry that stands for a gap between two programs.
     */
    public static class STREPGSpaceEventBuilder extends Builder {
    }
}
