/*
 * Wraps one entitlement parsed from JSON and turns its time fields into dates and display text.
 * Timestamp strings are kept raw and parsed on every getter call through toDate with one shared
 * yyyy/MM/dd HH:mm:ss format. getRemainViewableEndAtMessage builds a Term from the exercise
 * duration, its unit and the exercisable end date, then picks a string resource by whether time
 * remains, whether the item is a sale and the screen name. getRemainViewableEndAtSeconds returns
 * the smaller of the duration in days and the time left until the exercisable end.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.utils.DateUtil;
import jp.obnovio.android.common.Log;

public class EntitlementEntity extends BaseModel {
    private static final String TAG = "EntitlementEntity";

    @Expose
    @SerializedName("right_id")
    private final int rightId;

    @Expose
    @SerializedName("start_at")
    private final String startAt;

    @Expose
    @SerializedName("end_at")
    private final String endAt;

    @Expose
    @SerializedName("exercisable_end_at")
    private final String exercisableEndAt;

    @Expose
    @SerializedName("exercised_at")
    private final String exercised_at;

    @Expose
    @SerializedName("exercise_duration")
    private final int exercise_duration;

    @Expose
    @SerializedName("exercise_duration_unit")
    private final String exercise_duration_unit;

    @Expose
    @SerializedName("entitled_by")
    private final String entitled_by;

    /**
     * Shared by all instances; a parse failure is logged and turned into null instead of being
     * thrown.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);

    public EntitlementEntity(@NonNull JsonObject json) {
        rightId = getInt(json, "right_id");
        startAt = getString(json, "start_at");
        endAt = getString(json, "end_at");
        exercisableEndAt = getString(json, "exercisable_end_at");
        exercised_at = getString(json, "exercised_at");
        exercise_duration = getInt(json, "exercise_duration");
        exercise_duration_unit = getString(json, "exercise_duration_unit");
        entitled_by = getString(json, "entitled_by");
    }

    /**
     * Returns null both for null input and for text that does not match the pattern, so callers
     * cannot tell the two cases apart.
     */
    @Nullable
    private Date toDate(@Nullable String dateString) {
        if (dateString == null) {
            return null;
        }
        Date date = null;
        try {
            date = DATE_FORMAT.parse(dateString);
        } catch (ParseException e) {
            Log.e(TAG, "視聴期限パース失敗", e);
        }
        return date;
    }

    public int getRightId() {
        return rightId;
    }

    @Nullable
    public Date getStartAt() {
        return toDate(startAt);
    }

    @Nullable
    public Date getEndAt() {
        return toDate(endAt);
    }

    @Nullable
    public Date getExercisableEndAt() {
        return toDate(exercisableEndAt);
    }

    public int getExerciseDuration() {
        return exercise_duration;
    }

    @Nullable
    public Date getExercisedAt() {
        return toDate(exercised_at);
    }

    /**
     * True when an exercise deadline exists but no exercise time is recorded; only null is tested,
     * not empty text.
     */
    public boolean isNotExercised() {
        return exercisableEndAt != null && exercised_at == null;
    }

    /**
     * Matches either the value "1" or the long form; any other value, null included, means not a
     * sale.
     */
    public boolean isSell() {
        return TextUtils.equals(entitled_by, "1") || TextUtils.equals(entitled_by, "entitled_by_sellthrough");
    }

    @NonNull
    @Override
    public String toString() {
        return "EntitlementEntity{" +
                "rightId=" + rightId +
                ", startAt='" + startAt + '\'' +
                ", endAt='" + endAt + '\'' +
                ", exercisableEndAt='" + exercisableEndAt + '\'' +
                ", exercised_at='" + exercised_at + '\'' +
                ", exercise_duration=" + exercise_duration +
                ", entitled_by='" + entitled_by + '\'' +
                '}';
    }

    /**
     * Formats the given date with DateUtil and inserts it into one of two string resources chosen
     * by isSell; no instance field is read.
     */
    @Nullable
    public String getViewableMessage(@NonNull Context context, @NonNull Date viewEndAt, boolean isSell) {
        String text = DateUtil.formatDate(context, viewEndAt, true);
        return (isSell) ? context.getString(2131821669, text) : context.getString(2131821670, text);
    }

    @Nullable
    public String getStartPlayableMessage(@NonNull Context context, @NonNull Date viewEndAt, boolean isSell) {
        String text = DateUtil.formatDate(context, viewEndAt, true);
        return (isSell) ? context.getString(2131821667, text) : context.getString(2131821668, text);
    }

    /**
     * Returns null when there is no parseable exercisable end date. The unit text goes through
     * TermUnit.toTermUnit, and the screen value "playback_start" selects separate sale resources,
     * while rentals use one resource in each branch.
     */
    @Nullable
    public String getRemainViewableEndAtMessage(@NonNull Context context, boolean isSell, String screen) {
        Date exercisableEndAt = getExercisableEndAt();
        if (exercisableEndAt == null) {
            return null;
        }
        TermUnit unit = TermUnit.toTermUnit(exercise_duration_unit);
        Term term = new Term(exercise_duration, exercisableEndAt, unit);

        if (term.isRemainDuration()) {
            if (isSell) {
                // 残り期間がある用（販売）
                String termText = term.getTermText(context, true);
                if (TextUtils.equals("playback_start", screen)) {
                    return context.getString(2131821006, termText);
                } else {
                    return context.getString(2131821004, termText);
                }
            } else {
                // 残り期間がある用（レンタル）
                return context.getString(2131821008, term.getTermText(context, false));
            }
        } else {
            // 残り時間なし用（販売／レンタル共通）
            String text = term.getDueDateText(context);
            if (isSell) {
                if (TextUtils.equals("playback_start", screen)) {
                    return context.getString(2131821007, text);
                } else {
                    return context.getString(2131821005, text);
                }
            } else {
                return context.getString(2131821009, text);
            }
        }
    }

    /**
     * 再生可能な残りの秒数を取得
     *
     * @return 再生可能な残りの秒数
     */
    public int getRemainViewableEndAtSeconds() {
        // 再生可能期間の長さ
        int duration = getExerciseDuration();

        // The duration is counted in days here, whatever exercise_duration_unit holds.
        Date exercisableEndAt = getExercisableEndAt();
        Calendar startAt = Calendar.getInstance();
        // For example, a duration of 7 taken on the 1st at 12:00 moves this calendar to the 8th at
        // 12:00.
        startAt.add(Calendar.DATE, duration);  // 今日 + 再生可能期間
        Date cacheToDate = startAt.getTime();

        if (cacheToDate == null || exercisableEndAt == null) {
            return 0;
        }

        long sec;

        // A deadline beyond that point gives the full duration, e.g. 7 days is 604800 seconds;
        // otherwise the milliseconds left until the deadline are cut down to whole seconds.
        if (exercisableEndAt.after(cacheToDate)) {
            // 再生可能期間分
            sec = TimeUnit.DAYS.toSeconds(duration);
        } else {
            // 現在から視聴可能期限までの残り期間分
            long msec = exercisableEndAt.getTime() - Calendar.getInstance().getTimeInMillis();
            // A deadline already in the past gives 0 instead of a negative count.
            if (msec < 0) {
                return 0;
            }

            sec = TimeUnit.MILLISECONDS.toSeconds(msec);
        }

        // The cast to int holds durations up to about 24855 days.
        return (int) sec;
    }
}
