/* Stand-in for androidx.tvprovider's PreviewProgram (androidx.tvprovider:tvprovider is served by no registry here): a preview program row as TvContract ContentValues. */
package androidx.tvprovider.media.tv;

import android.media.tv.TvContract;

public final class PreviewProgram extends BaseProgram {

    private PreviewProgram(Builder builder) {
        super(builder.values);
    }

    public static final class Builder extends BaseProgram.Builder<Builder> {

        public Builder setChannelId(long channelId) {
            values.put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channelId);
            return this;
        }

        public PreviewProgram build() {
            return new PreviewProgram(this);
        }
    }
}
