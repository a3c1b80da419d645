package jp.melrovio.streaksplayer.dash;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.source.dash.BaseUrlExclusionList;
import com.google.android.exoplayer2.source.dash.DashChunkSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.PlayerEmsgHandler;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.CmcdConfiguration;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.model.DashSkipOption;

/**
 * DASH chunk sources that skip a segment whose request answers one of the {@link DashSkipOption}'s
 * HTTP codes: the segment then loads as empty and playback goes on with the next one. With
 * {@link DashSkipOption#isSkipWhenLastFail} a segment is skipped only on its last retry.
 */
public final class STRDefaultDashChunkSource {

    private STRDefaultDashChunkSource() {
    }

    public static final class Factory implements DashChunkSource.Factory {
        private final DataSource.Factory dataSourceFactory;
        @Nullable
        private DashSkipOption dashSkipOption;
        /** Failed requests per segment URI, counted for isSkipWhenLastFail. */
        private final Map<Uri, Integer> failures = new HashMap<>();

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setDashSkipOption(@Nullable DashSkipOption dashSkipOption) {
            this.dashSkipOption = dashSkipOption;
            return this;
        }

        @NonNull
        @Override
        public DashChunkSource createDashChunkSource(@NonNull LoaderErrorThrower manifestLoaderErrorThrower,
                                                     @NonNull DashManifest manifest, @NonNull BaseUrlExclusionList baseUrlExclusionList,
                                                     int periodIndex, @NonNull int[] adaptationSetIndices,
                                                     @NonNull ExoTrackSelection trackSelection, int trackType,
                                                     long elapsedRealtimeOffsetMs, boolean enableEventMessageTrack,
                                                     @NonNull List<Format> closedCaptionFormats,
                                                     @Nullable PlayerEmsgHandler.PlayerTrackEmsgHandler playerEmsgHandler,
                                                     @Nullable TransferListener transferListener, @NonNull PlayerId playerId,
                                                     @Nullable CmcdConfiguration cmcdConfiguration) {
            DataSource.Factory factory = dashSkipOption == null ? dataSourceFactory
                    : () -> new SkippingDataSource(dataSourceFactory.createDataSource(), dashSkipOption, failures);
            return new DefaultDashChunkSource.Factory(factory).createDashChunkSource(manifestLoaderErrorThrower,
                    manifest, baseUrlExclusionList, periodIndex, adaptationSetIndices, trackSelection, trackType,
                    elapsedRealtimeOffsetMs, enableEventMessageTrack, closedCaptionFormats, playerEmsgHandler,
                    transferListener, playerId, cmcdConfiguration);
        }
    }

    private static final class SkippingDataSource implements DataSource {
        private final DataSource upstream;
        private final DashSkipOption option;
        private final Map<Uri, Integer> failures;
        @Nullable
        private Uri skippedUri;

        SkippingDataSource(DataSource upstream, DashSkipOption option, Map<Uri, Integer> failures) {
            this.upstream = upstream;
            this.option = option;
            this.failures = failures;
        }

        @Override
        public void addTransferListener(@NonNull TransferListener transferListener) {
            upstream.addTransferListener(transferListener);
        }

        @Override
        public long open(@NonNull DataSpec dataSpec) throws IOException {
            skippedUri = null;
            try {
                return upstream.open(dataSpec);
            } catch (HttpDataSource.InvalidResponseCodeException e) {
                if (!isSkipCode(e.responseCode)) {
                    throw e;
                }
                if (option.isSkipWhenLastFail) {
                    int count;
                    synchronized (failures) {
                        Integer previous = failures.get(dataSpec.uri);
                        count = previous == null ? 1 : previous + 1;
                        failures.put(dataSpec.uri, count);
                    }
                    if (count <= DefaultLoadErrorHandlingPolicy.DEFAULT_MIN_LOADABLE_RETRY_COUNT) {
                        throw e;
                    }
                }
                skippedUri = dataSpec.uri;
                return 0;
            }
        }

        private boolean isSkipCode(int responseCode) {
            for (int code : option.skipErrorCode) {
                if (code == responseCode) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int read(@NonNull byte[] buffer, int offset, int length) throws IOException {
            return skippedUri != null ? C.RESULT_END_OF_INPUT : upstream.read(buffer, offset, length);
        }

        @Nullable
        @Override
        public Uri getUri() {
            return skippedUri != null ? skippedUri : upstream.getUri();
        }

        @Override
        public void close() throws IOException {
            skippedUri = null;
            upstream.close();
        }
    }
}
