/* Stand-in for the Android TV input companion library's Channel (a sample library that no registry serves): a channel row as TvContract ContentValues. */
package com.google.android.media.tv.companionlibrary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.tv.TvContract;

/** The row that the EPG sync writes for a TV input, with the logo URL that goes with it. */
public final class Channel {
    private final ContentValues values;
    /**
     * The logo is kept only for toString in this stub: no getter returns it and toContentValues
     * leaves it out, so a sync here never stores a logo, unlike the library, whose Channel offers
     * getChannelLogo.
     */
    private final String channelLogo;

    private Channel(ContentValues values, String channelLogo) {
        this.values = new ContentValues(values);
        this.channelLogo = channelLogo;
    }

    /** Reads the row at the cursor's position. */
    public static Channel fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return new Channel(values, null);
    }

    public String getDisplayName() {
        return values.getAsString(TvContract.Channels.COLUMN_DISPLAY_NAME);
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    @Override
    public String toString() {
        return "Channel{" + values + ", channelLogo=" + channelLogo + "}";
    }

    public static final class Builder {
        private final ContentValues values = new ContentValues();
        private String channelLogo;

        public Builder setDisplayName(String displayName) {
            values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, displayName);
            return this;
        }

        public Builder setDisplayNumber(String displayNumber) {
            values.put(TvContract.Channels.COLUMN_DISPLAY_NUMBER, displayNumber);
            return this;
        }

        public Builder setInputId(String inputId) {
            values.put(TvContract.Channels.COLUMN_INPUT_ID, inputId);
            return this;
        }

        public Builder setServiceType(String serviceType) {
            values.put(TvContract.Channels.COLUMN_SERVICE_TYPE, serviceType);
            return this;
        }

        public Builder setType(String type) {
            values.put(TvContract.Channels.COLUMN_TYPE, type);
            return this;
        }

        public Builder setVideoFormat(String videoFormat) {
            values.put(TvContract.Channels.COLUMN_VIDEO_FORMAT, videoFormat);
            return this;
        }

        public Builder setOriginalNetworkId(int originalNetworkId) {
            values.put(TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID, originalNetworkId);
            return this;
        }

        public Builder setPackageName(String packageName) {
            values.put(TvContract.Channels.COLUMN_PACKAGE_NAME, packageName);
            return this;
        }

        public Builder setSearchable(boolean searchable) {
            values.put(TvContract.Channels.COLUMN_SEARCHABLE, searchable ? 1 : 0);
            return this;
        }

        /** Stored as the bytes of the text, which the input service reads back. */
        public Builder setInternalProviderData(String internalProviderData) {
            values.put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_DATA, internalProviderData.getBytes());
            return this;
        }

        public Builder setChannelLogo(String channelLogo) {
            this.channelLogo = channelLogo;
            return this;
        }

        public Channel build() {
            return new Channel(values, channelLogo);
        }
    }
}
