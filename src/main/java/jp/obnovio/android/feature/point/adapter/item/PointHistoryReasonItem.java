/*
 * Wraps one point-history record from the API and supplies the texts and the color that the reason
 * row's layout displays. The constructor copies the id, reason type, reason value, creation date
 * and point amount from the entity, and these five fields together define equality, which the
 * history diff callback uses to detect changed rows. getReasonLabel gives the main label for each
 * reason type, getReasonText gives an optional second line built from the reason value, and
 * getPointText and getPointColor present the signed amount.
 */
package jp.obnovio.android.feature.point.adapter.item;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.api.ReasonType;
import jp.obnovio.android.model.api.ReasonValue;
import jp.obnovio.android.model.api.UserPointHistoryEntity;
import jp.obnovio.android.common.StringUtils;

public class PointHistoryReasonItem implements PointHistoryItem {
    private final int          id;
    private final ReasonType   reasonType;
    private final ReasonValue  reasonValue;
    private final Date         createdAt;
    private final int          point;

    public PointHistoryReasonItem(UserPointHistoryEntity entity) {
        this.id = entity.id;
        this.reasonType = entity.getReasonType();
        this.reasonValue = entity.reasonValue;
        this.createdAt = entity.getCreateAt();
        this.point = entity.point;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public int getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PointHistoryReasonItem item = (PointHistoryReasonItem) obj;
        return id == item.id && point == item.point && reasonType == item.reasonType && Objects.equals(reasonValue, item.reasonValue) && Objects.equals(createdAt, item.createdAt);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, reasonType, reasonValue, createdAt, point);
    }

    public String getReasonText(Context context) {
        // A null reason type gives no text instead of reaching the switch below, where switching
        // on a null enum would throw.
        if (this.reasonType == null) {
            return "";
        }
        switch (this.reasonType) {
            case PURCHASE_CANCEL:
                return getPurchaseMessage(context);
            case USE:
            case USE_CANCEL:
                return context.getString(2131821604);
            case GRANT:
                return getExpirationMessage(context);
            case GRANT_CANCEL:
            case EXPIRE:
                return getRevokedMessage(context);
            // PURCHASE and any other type have no second line, and the empty result makes
            // hasReasonText false.
            default:
                return "";
        }
    }

    private String getPurchaseMessage(Context context) {
        Date purchaseAt = this.reasonValue.getPurchaseAt();
        // The date pattern comes from a string resource and is formatted with Locale.JAPAN
        // whatever the app locale is. A missing purchase date gives an empty text.
        return purchaseAt != null ?
               context.getString(2131821597, new SimpleDateFormat(context.getString(2131821596), Locale.JAPAN).format(purchaseAt)) : "";
    }

    private String getRevokedMessage(Context context) {
        return context.getString(2131821591, getCampaignName(context));
    }

    private String getExpirationMessage(Context context) {
        Date expirationDate = this.reasonValue.getExpirationDate();
        return expirationDate != null ?
               context.getString(2131821590,
                                 new SimpleDateFormat(context.getString(2131821596), Locale.JAPAN).format(expirationDate)) : "";
    }

    private String getCampaignName(Context context) {
        // The Japanese name is chosen when LocaleManager reports a Japanese locale, otherwise the
        // English one. A null or empty name gives "", with no fallback to the other language.
        if(LocaleManager.isJapanese(context)) {
            if (!TextUtils.isEmpty(this.reasonValue.campaignNameJa)) {
                return this.reasonValue.campaignNameJa;
            }
            return "";
        } else {
            if (!TextUtils.isEmpty(this.reasonValue.campaignNameEn)) {
                return this.reasonValue.campaignNameEn;
            }
            return "";
        }
    }

    public String getPointText() {
        StringBuilder builder = new StringBuilder();
        // Zero counts as a gain. Example: point -1500 gives "-", a space, then
        // StringUtils.formatNumber(1500); point 0 gives "+ " followed by the formatted 0.
        if (this.point >= 0) {
            builder.append("+");
        } else {
            builder.append("-");
        }
        return builder.append(" ").append(StringUtils.formatNumber(Math.abs(this.point))).toString();
    }

    public int getPointColor(Context context) {
        // Uses the same sign rule as getPointText: zero and above take the first color resource,
        // and negatives take the second.
        return ContextCompat.getColor(context, this.point >= 0 ? 2131099699 : 2131099705);
    }

    public boolean hasReasonText(Context context) {
        // Builds the full reason text only to test it for emptiness, so the formatting work runs
        // again if getReasonText is also called.
        return !TextUtils.isEmpty(getReasonText(context));
    }

    public String getReasonLabel(Context context) {
        if (this.reasonType == null) {
            return "";
        }
        switch (this.reasonType) {
            case PURCHASE:
                return context.getString(2131821601);
            case PURCHASE_CANCEL:
                return context.getString(2131821602);
            case USE:
                // USE returns the product name, while USE_CANCEL inserts it into a format string;
                // both map a missing name to "".
                return StringUtils.nullToEmpty(reasonValue.getProductName(context));
            case USE_CANCEL:
                return context.getString(2131821603, StringUtils.nullToEmpty(reasonValue.getProductName(context)));
            case GRANT:
                return getGrantedMessage(context);
            case GRANT_CANCEL:
                return context.getString(2131821600);
            case EXPIRE:
                return context.getString(2131821598);
            default:
                // Unlike getReasonText, an unknown type here throws instead of returning an empty
                // text.
                throw new IllegalArgumentException("Unknown reasonType: " + this.reasonType);
        }
    }

    private String getGrantedMessage(Context context) {
        return context.getString(2131821599, getCampaignName(context));
    }
}
