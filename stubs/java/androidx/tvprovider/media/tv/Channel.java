/* Stand-in for androidx.tvprovider's Channel (androidx.tvprovider:tvprovider is served by no registry here): a channel row as TvContract ContentValues. */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.content.Intent;
import android.media.tv.TvContract;

/**
 * Unlike the library's Channel, this stub has no id or column getters, so its values leave only
 * through toContentValues.
 */
public final class Channel {
    private final ContentValues values;

    private Channel(Builder builder) {
        this.values = new ContentValues(builder.values);
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder setType(String type) {
            values.put(TvContract.Channels.COLUMN_TYPE, type);
            return this;
        }

        public Builder setDisplayName(String displayName) {
            values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, displayName);
            return this;
        }

        public Builder setAppLinkIntent(Intent intent) {
            values.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, intent.toUri(Intent.URI_INTENT_SCHEME));
            return this;
        }

        public Channel build() {
            return new Channel(this);
        }
    }
}
