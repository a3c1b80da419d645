/*
 * Holds a banner image URL and an optional publish window given as strings, and decides whether
 * the current time falls inside that window. Either bound may be empty, and hasNoPeriod is true
 * only when both are. withinPeriod compares the present moment with whichever bounds dateOf turns
 * into dates.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Banner extends BaseModel {

    /**
     * バナー画像URL
     * - APIから取得
     */
    @Expose
    @SerializedName("url")
    public String imageUrl;

    /**
     * 公開開始時間
     */
    @Expose
    @SerializedName("publish_start_at")
    public String publishStartAt;

    /**
     * 公開終了時間
     */
    @Expose
    @SerializedName("publish_end_at")
    public String publishEndAt;

    public Banner(@Nullable String imageUrl, @Nullable String publishStartAt, @Nullable String publishEndAt) {
        this.imageUrl = imageUrl;
        this.publishStartAt = publishStartAt;
        this.publishEndAt = publishEndAt;
    }

    /**
     * date 変換
     *
     * @param dateString 日付文字列
     * @return dateのDate型
     */
    @Nullable
    private Date dateOf(@Nullable String dateString) {
        // A null or empty string gives null; anything else is passed to BaseModel.parseToDate with
        // an empty format argument.
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }
        return parseToDate(dateString, "");
    }

    /**
     * 期間指定を持っていないかどうか
     *
     * @return trueの場合、期間指定を持っていない
     */
    public boolean hasNoPeriod() {
        return (TextUtils.isEmpty(publishStartAt) && TextUtils.isEmpty(publishEndAt));
    }

    /**
     * 期間中かどうか
     *
     * @return バナーを表示させるタイミングかどうか
     */
    public boolean withinPeriod() {
        // A banner with no window is not counted as within one; BannerAdvertising.isVisible checks
        // hasNoPeriod separately as its always-show case.
        if (hasNoPeriod()) {
            return false;
        }

        Date now = new Date();
        Date startDate = dateOf(publishStartAt);
        Date endDate = dateOf(publishEndAt);

        // Both bounds are exclusive, so at exactly the start or end moment the banner is outside.
        // With start 10:00 and end 12:00, 11:00 is inside. A bound for which dateOf returns null
        // is treated as absent, and if both are null the result is false.
        if (startDate != null && endDate != null) {
            return now.after(startDate) && now.before(endDate);
        } else if (startDate != null) {
            return now.after(startDate);
        } else if (endDate != null) {
            return now.before(endDate);
        } else {
            return false;
        }
    }
}
