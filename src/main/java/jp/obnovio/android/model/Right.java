/*
 * Gson-mapped right record: identifiers, rule strings, a view-limit timestamp and two terms, each
 * a number plus a unit code. The text getters map a unit code through TermUnit.toTermUnit, pick a
 * unit resource for the number and wrap it in an outer resource. getExerciseTermDay converts the
 * exercise term to whole days and getViewLimitDate parses the timestamp.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;

public class Right extends BaseModel {

    // id
    @Expose
    @SerializedName("right_id")
    public int right_id;
    // 名前
    @Expose
    @SerializedName("name")
    public String name;
    /**
     * Nested identifier object filled by Gson from the values key.
     */
    @Expose
    @SerializedName("values")
    public RightValues values;
    // 視聴期限日時
    @Expose
    @SerializedName("view_limit_date")
    public String view_limit_date;
    // 視聴利用開始有効期限
    @Expose
    @SerializedName("exercise_term")
    public int exercise_term;
    // 視聴利用開始有効期限（単位）
    @Expose
    @SerializedName("exercise_term_unit")
    public int exercise_term_unit;
    // 視聴有効期限
    @Expose
    @SerializedName("view_term")
    public int view_term;
    // 視聴有効期限（単位）
    @Expose
    @SerializedName("view_term_unit")
    public int view_term_unit;
    // 実行端末情報ルール
    @Expose
    @SerializedName("execute_device_rule")
    public String execute_device_rule;
    // 実行地域ルール
    @Expose
    @SerializedName("execute_geo_rule")
    public String execute_geo_rule;
    // 実行特殊ルール
    @Expose
    @SerializedName("execute_special_rule")
    public String execute_special_rule;
    // 対象メディアルール
    @Expose
    @SerializedName("target_media_rule")
    public String target_media_rule;

    /**
     * 視聴利用開始有効期限（文字列）を取得
     *
     * @param context コンテキスト
     * @return 視聴利用開始有効期限の文字列、未設定の場合は空文字
     */
    public String getExerciseTermText(Context context) {
        // Checked before the unit lookup, so a zero term never reaches the switch and never throws
        // for an unknown unit.
        if (exercise_term == 0) {
            return "";
        }

        String term = String.valueOf(exercise_term);
        TermUnit unit = TermUnit.toTermUnit(exercise_term_unit);
        String unitLabel;

        // The unit picks the resource pair and a term above 1 takes the first of the pair;
        // exercise_term 2 with an hours unit formats "2" into R.string.z5, then that result into
        // R.string.J5. A null from toTermUnit would throw NullPointerException at the switch.
        switch (unit) {
            case HOURS:
                if (this.exercise_term > 1) {
                    unitLabel = context.getString(R.string.z5, term);
                } else {
                    unitLabel = context.getString(R.string.y5, term);
                }
                break;
            case MINUTES:
                if (this.exercise_term > 1) {
                    unitLabel = context.getString(R.string.B5, term);
                } else {
                    unitLabel = context.getString(R.string.A5, term);
                }
                break;
            case DAYS:
                if (this.exercise_term > 1) {
                    unitLabel = context.getString(R.string.x5, term);
                } else {
                    unitLabel = context.getString(R.string.w5, term);
                }
                break;
            case SECONDS:
                if (this.exercise_term > 1) {
                    unitLabel = context.getString(R.string.D5, term);
                } else {
                    unitLabel = context.getString(R.string.C5, term);
                }
                break;
            default:
                throw new IllegalStateException("Unknown term unit: " + this.exercise_term);
        }

        return context.getString(R.string.J5, unitLabel);
    }

    /**
     * 視聴有効期限（文字列）を取得
     * @param context コンテキスト
     * @return 視聴有効期限の文字列
     */
    public String getViewTermText(Context context) {
        // There is no zero check and no split on 1 here: every value, including 0 and 1, uses the
        // resource that getExerciseTermText uses for terms above 1.
        String term = String.valueOf(view_term);
        TermUnit unit = TermUnit.toTermUnit(view_term_unit);
        String unitLabel;

        switch (unit) {
            case HOURS:
                unitLabel = context.getString(R.string.z5, term);
                break;
            case MINUTES:
                unitLabel = context.getString(R.string.B5, term);
                break;
            case DAYS:
                unitLabel = context.getString(R.string.x5, term);
                break;
            case SECONDS:
                unitLabel = context.getString(R.string.D5, term);
                break;
            default:
                throw new IllegalStateException("Unknown term unit: " + this.view_term_unit);
        }
        return context.getString(R.string.s5, unitLabel);
    }

    /** The exercise term in whole days; 0 when none is set or it is shorter than a day. */
    public long getExerciseTermDay() {
        // The array is indexed by TermUnit ordinal, so its order must match the order of
        // TermUnit's constants; toDays truncates, so with an hours unit 36 gives 1 and 23 gives 0.
        TimeUnit[] units = {TimeUnit.DAYS, TimeUnit.HOURS, TimeUnit.MINUTES, TimeUnit.SECONDS};
        return units[TermUnit.toTermUnit(exercise_term_unit).ordinal()].toDays(exercise_term);
    }

    /**
     * 視聴期限日を取得
     *
     * @return 視聴期限日時, 存在しないときはnull
     */
    public Date getViewLimitDate() {
        try {
            // Null or empty text returns null before the parser is called.
            if (!TextUtils.isEmpty(view_limit_date)) {
                return HuluUtils.parseDateTime(view_limit_date);
            } else {
                return null;
            }
        } catch (StringIndexOutOfBoundsException e) {
            return null;
        }
    }
}
