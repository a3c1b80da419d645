/*
 * Holds one point history entry as a list row and turns it into display text and a color. The
 * constructor copies id, reason type, reason value, creation date and point from the entity once.
 * The text methods read resource strings from the passed Context on each call. getReasonText gives
 * the headline per reason type, getDescription an optional second line, and hasDescription tells
 * whether that line is non-empty. equals and hashCode cover all five fields, so the adapter's
 * index lookup and list diffing treat any changed field as changed content.
 */
package jp.obnovio.android.feature.point.usagehistory;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import jp.obnovio.android.R;
import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.ReasonType;
import jp.obnovio.android.model.ReasonValue;
import jp.obnovio.android.model.UserPointHistoryEntity;

public class PointHistoryReasonItem implements PointHistoryItem {
    private final int id;
    private final ReasonType reasonType;
    private final ReasonValue reasonValue;
    private final Date date;
    private final int point;

    public PointHistoryReasonItem(UserPointHistoryEntity userPointHistoryEntity) {
        this.id = userPointHistoryEntity.id;
        this.reasonType = userPointHistoryEntity.getReasonType();
        this.reasonValue = userPointHistoryEntity.reasonValue;
        this.date = userPointHistoryEntity.getCreatedAtDate();
        this.point = userPointHistoryEntity.point;
    }

    /**
     * Used for GRANT_CANCEL and EXPIRE. With no campaign name, c5 gets an empty argument.
     */
    private String getCancelOrExpireText(Context context) {
        String promotionName = getCampaignName(context);
        return context.getString(R.string.c5, promotionName);
    }

    /**
     * Used for GRANT. It always formats with Locale.JAPAN and the T4 pattern, whatever the app
     * language, and returns empty when there is no expiration date, so hasDescription is false.
     */
    private String getGrantDateText(Context context) {
        Date expirationDate = reasonValue.getExpirationDate();
        if (expirationDate != null) {
            String format = context.getString(R.string.T4);
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.JAPAN);
            String date = formatter.format(expirationDate);
            return context.getString(R.string.b5, date);
        }
        return "";
    }

    private String getGrantText(Context context) {
        String promotionName = getCampaignName(context);
        return context.getString(R.string.W4, promotionName);
    }

    /**
     * Same pattern for PURCHASE_CANCEL using the purchase date; empty when that date is missing.
     */
    private String getPurchaseCancelText(Context context) {
        Date purchaseDate = reasonValue.getPurchaseDate();
        if (purchaseDate != null) {
            String format = context.getString(R.string.T4);
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.JAPAN);
            String date = formatter.format(purchaseDate);
            return context.getString(R.string.U4, date);
        }
        return "";
    }

    /**
     * No fallback to the other language: a Japanese locale with only an English name gives an
     * empty string. reasonValue is read without a null check here.
     */
    private String getCampaignName(Context context) {
        if (LocaleManager.isJapanese(context)) {
            if (!TextUtils.isEmpty(reasonValue.campaignNameJa)) {
                return reasonValue.campaignNameJa;
            }
        } else {
            if (!TextUtils.isEmpty(reasonValue.campaignNameEn)) {
                return reasonValue.campaignNameEn;
            }
        }
        return "";
    }

    public Date getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PointHistoryReasonItem that = (PointHistoryReasonItem) o;
        // A row whose content changed but whose id stayed the same is unequal, so the adapter's
        // index lookup misses it.
        return id == that.id
                && point == that.point
                && reasonType == that.reasonType
                && Objects.equals(reasonValue, that.reasonValue)
                && Objects.equals(date, that.date);
    }

    /**
     * GRANT gives the expiration line, PURCHASE_CANCEL the purchase date, GRANT_CANCEL and EXPIRE
     * the campaign name, and USE and USE_CANCEL the fixed d5 text. PURCHASE, any other type and a
     * null type give an empty string.
     */
    public String getDescription(Context context) {
        String description = "";
        if (reasonType == null) {
            return "";
        }
        switch (reasonType) {
            case GRANT:
                description = getGrantDateText(context);
                break;
            case PURCHASE_CANCEL:
                description = getPurchaseCancelText(context);
                break;
            case GRANT_CANCEL:
            case EXPIRE:
                description = getCancelOrExpireText(context);
                break;
            case USE:
            case USE_CANCEL:
                description = context.getString(R.string.d5);
                break;
            default:
                break;
        }
        return description;
    }

    public int getId() {
        return id;
    }

    /**
     * Writes the sign, a space, then the formatted magnitude: -300 becomes "- " plus
     * formatNumber(300), and 0 gets "+".
     */
    public String getSignedPointText() {
        StringBuilder builder = new StringBuilder();
        if (point >= 0) {
            builder.append("+");
        } else {
            builder.append("-");
        }
        builder.append(" ").append(StringUtils.formatNumber(Math.abs(point)));
        return builder.toString();
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, reasonType, reasonValue, date, point);
    }

    /**
     * Zero and positive points use color f and negative ones v, matching the sign in
     * getSignedPointText.
     */
    public int getPointColor(Context context) {
        return ContextCompat.getColor(context, point >= 0 ? R.color.f : R.color.v);
    }

    /**
     * Builds the full description just to test it.
     */
    public boolean hasDescription(Context context) {
        return !TextUtils.isEmpty(getDescription(context));
    }

    /**
     * Unlike getDescription, an unlisted non-null type throws IllegalArgumentException. A null
     * product name becomes empty for USE and inside the a5 text for USE_CANCEL.
     */
    public String getReasonText(Context context) {
        if (reasonType == null) {
            return "";
        }

        String reason = "";
        switch (reasonType) {
            case PURCHASE:
                reason = context.getString(R.string.Y4);
                break;
            case PURCHASE_CANCEL:
                reason = context.getString(R.string.Z4);
                break;
            case USE:
                reason = StringUtils.nullToEmpty(reasonValue.getProductName(context));
                break;
            case USE_CANCEL:
                reason = context.getString(R.string.a5, StringUtils.nullToEmpty(reasonValue.getProductName(context)));
                break;
            case GRANT:
                reason = getGrantText(context);
                break;
            case GRANT_CANCEL:
                reason = context.getString(R.string.X4);
                break;
            case EXPIRE:
                reason = context.getString(R.string.V4);
                break;
            default:
                throw new IllegalArgumentException("Unknown reasonType: " + reasonType);
        }
        return reason;
    }
}
