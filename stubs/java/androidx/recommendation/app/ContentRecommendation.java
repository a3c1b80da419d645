/* Stand-in for androidx.recommendation's ContentRecommendation (androidx.recommendation:recommendation is served by no registry here): a recommendation that becomes a notification. */
package androidx.recommendation.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Unlike the library's ContentRecommendation, this stub has no getters, so what the builder holds
 * is read only when getNotificationObject turns it into a notification.
 */
public final class ContentRecommendation {
    public static final int INTENT_TYPE_ACTIVITY = 1;
    public static final int INTENT_TYPE_BROADCAST = 2;
    public static final int INTENT_TYPE_SERVICE = 3;

    private final Builder builder;

    private ContentRecommendation(Builder builder) {
        this.builder = builder;
    }

    /** The notification that the launcher shows; its tag is the id tag. */
    public Notification getNotificationObject(Context context) {
        Notification.Builder notification = new Notification.Builder(context)
                .setCategory(Notification.CATEGORY_RECOMMENDATION)
                .setContentTitle(builder.title)
                .setContentText(builder.text)
                .setSmallIcon(builder.badgeIcon)
                .setColor(builder.color)
                .setLargeIcon(builder.contentImage)
                .setLocalOnly(true)
                .setOngoing(true)
                .setSortKey(builder.idTag);
        if (builder.contentIntent != null) {
            notification.setContentIntent(builder.contentIntent(context));
        }
        return notification.build();
    }

    public static final class Builder {
        private int badgeIcon;
        private String idTag;
        private String title;
        private String text;
        private int color;
        private Bitmap contentImage;
        private int contentIntentType;
        private Intent contentIntent;
        private int contentRequestCode;
        private Bundle contentOptions;

        public Builder setBadgeIcon(int iconResourceId) {
            this.badgeIcon = iconResourceId;
            return this;
        }

        public Builder setIdTag(String idTag) {
            this.idTag = idTag;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String description) {
            this.text = description;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setContentImage(Bitmap image) {
            this.contentImage = image;
            return this;
        }

        public Builder setContentIntentData(int intentType, Intent intent, int requestCode, Bundle options) {
            if (intentType != INTENT_TYPE_ACTIVITY && intentType != INTENT_TYPE_BROADCAST && intentType != INTENT_TYPE_SERVICE) {
                throw new IllegalArgumentException("Invalid Intent type specified.");
            }
            this.contentIntentType = intentType;
            this.contentIntent = intent;
            this.contentRequestCode = requestCode;
            this.contentOptions = options;
            return this;
        }

        public ContentRecommendation build() {
            return new ContentRecommendation(this);
        }

        private PendingIntent contentIntent(Context context) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            switch (contentIntentType) {
                case INTENT_TYPE_BROADCAST:
                    return PendingIntent.getBroadcast(context, contentRequestCode, contentIntent, flags);
                case INTENT_TYPE_SERVICE:
                    return PendingIntent.getService(context, contentRequestCode, contentIntent, flags);
                default:
                    return PendingIntent.getActivity(context, contentRequestCode, contentIntent, flags, contentOptions);
            }
        }
    }
}
