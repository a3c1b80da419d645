/*
 * Combines the user's main profile with the points entity and derives the point figures and texts
 * the points screens display. Balances come from the profile's userProfileValue and read as 0 when
 * it is absent, and each has a text form made by StringUtils.formatNumber. Expiry data comes from
 * the entity instead. isInactive and hasPointsToShow combine profile state with the granted
 * balance to decide whether points are shown.
 */
package jp.obnovio.android.feature.point;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.R;
import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.model.UserPointsEntity;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserProfileValue;

public class UserPoints {
    private final UserProfile profile;

    private final UserPointsEntity entity;

    public UserPoints(
            @NonNull UserProfile profile,
            @NonNull UserPointsEntity entity
    ) {
        this.profile = profile;
        this.entity = entity;
    }

    @NonNull
    public UserPointsEntity getEntity() {
        return entity;
    }

    public boolean isInactive() {
        // Inactive means the profile is none of classic, canceled or failed.
        return !profile.isClassic() && !profile.isCanceled() && !profile.isFailed();
    }

    public int getAvailableGrantedPoints() {
        final UserProfileValue value = profile.userProfileValue;
        return value != null ? value.available_granted_points : 0;
    }

    @NonNull
    public String getAvailableGrantedPointsText() {
        return StringUtils.formatNumber(getAvailableGrantedPoints());
    }

    public int getTotalAvailablePoints() {
        final UserProfileValue value = profile.userProfileValue;
        return value != null ? value.total_available_point : 0;
    }

    @NonNull
    public String getTotalAvailablePointsText() {
        return StringUtils.formatNumber(getTotalAvailablePoints());
    }

    public int getPurchasedPoints() {
        final UserProfileValue value = profile.userProfileValue;
        return value != null ? value.purchased_points : 0;
    }

    @NonNull
    public String getPurchasedPointsText() {
        return StringUtils.formatNumber(getPurchasedPoints());
    }

    @Nullable
    public String getRecentExpirationText(@NonNull Context context) {
        String dateString = null;
        try {
            if (entity.recentExpirationDate != null) {
                final Date date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).parse(entity.recentExpirationDate);
                if (date != null) {
                    dateString = new SimpleDateFormat("M/d H:mm", Locale.JAPAN).format(date);
                    dateString = context.getString(R.string.c8, dateString);
                }
            }
        } catch (final ParseException ignore) {
            // ignore ParseException
        }
        return dateString;
    }

    @NonNull
    public String getRecentExpirationPointsText() {
        // recentExpirationPoints is a float; the cast drops the fraction, so 12.9 shows as 12.
        return StringUtils.formatNumber((int) entity.recentExpirationPoints);
    }

    public int getReservedGrantedPoints() {
        final UserProfileValue value = profile.userProfileValue;
        return value != null ? value.reserved_granted_points : 0;
    }

    @NonNull
    public String getReservedGrantedPointsText() {
        return StringUtils.formatNumber(getReservedGrantedPoints());
    }

    public boolean hasRecentExpiration() {
        return entity.recentExpirationPoints > 0f;
    }

    public boolean hasPointsToShow() {
        // True for any active profile; an inactive one qualifies only with granted points above 0.
        return !isInactive() || getAvailableGrantedPoints() > 0;
    }
}
