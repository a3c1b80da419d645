package jp.melrovio.streaksplayer.download;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.source.dash.DashSegmentIndex;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.MimeTypes;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import jp.melrovio.streaksplayer.download.db.STRMediaData;
import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.model.DashSkipOption;
import jp.melrovio.streaksplayer.model.KeySystems;
import jp.melrovio.streaksplayer.model.STRDownloadOptions;
import jp.melrovio.streaksplayer.model.STRDownloadStatus;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * オフライン再生用のダウンロードを管理します。ライセンスと動画を順にダウンロードし、結果をリスナーに通知します。
 * 動画は ExoPlayer のダウンローダーでアセットごとのディレクトリに保存し、メディア情報と進み具合は {@link STRMediaData} に記録します。
 */
public final class STROfflinePlaybackManager {

    public interface STROfflinePlaybackManagerListener {
        void onRequested(String assetId);

        void onProgress(String assetId, STRDownloadStatus status);

        void onComplete(String assetId);

        void onAllComplete();

        void onError(STRDownloadException e);

        void onException(String assetId, Exception e);
    }

    public interface STROfflinePlaybackManagerErrorListener {
        /**
         * @return true when the download is given up and its files can go, false when it is only
         * paused and is to be resumed
         */
        boolean onDownloadError(STRDownloadException e);
    }

    public interface STROfflinePlaybackManagerLicenseListener {
        void onSuccess(String assetId);

        void onError(String assetId, Exception e);
    }

    /** The message of the error that a cancelled download reports. */
    static final String CANCEL_MESSAGE = "On cancelAssetIdRequest";

    private static STROfflinePlaybackManager instance;
    private static Context context;

    private final CopyOnWriteArrayList<STROfflinePlaybackManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Downloader> downloaders = new ConcurrentHashMap<>();
    private final Map<String, SimpleCache> caches = new HashMap<>();
    private final Map<String, byte[]> pendingKeySetIds = new ConcurrentHashMap<>();
    private final AtomicInteger pendingDownloads = new AtomicInteger();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private STROfflinePlaybackManagerErrorListener errorListener;
    private STROfflinePlaybackManagerLicenseListener licenseListener;
    private DashSkipOption defaultDashSkipOption;
    @Nullable
    private String downloadPath;

    private STROfflinePlaybackManager() {
    }

    public static synchronized STROfflinePlaybackManager getInstance() {
        if (instance == null) {
            instance = new STROfflinePlaybackManager();
        }
        return instance;
    }

    /**
     * The application context that the last download options or media lookup handed in.
     */
    @Nullable
    public static Context getContext() {
        return context;
    }

    public void addListener(STROfflinePlaybackManagerListener listener) {
        listeners.add(listener);
    }

    public void clearListener() {
        listeners.clear();
    }

    public void setErrorListener(@Nullable STROfflinePlaybackManagerErrorListener listener) {
        this.errorListener = listener;
    }

    public void setLisenceListener(@Nullable STROfflinePlaybackManagerLicenseListener listener) {
        this.licenseListener = listener;
    }

    public void setDefaultDashSkipOption(DashSkipOption option) {
        this.defaultDashSkipOption = option;
    }

    /**
     * A source without DRM needs no license and succeeds at once. A Widevine DASH source gets an
     * offline license, whose key set id is stored with the asset.
     */
    public void requestLicenseDownload(STRMedia media) {
        String assetId = media.getAssetId();
        STRSource source = media.getCurrentSource();
        executor.execute(() -> {
            STROfflinePlaybackManagerLicenseListener listener = licenseListener;
            try {
                KeySystems keySystems = findKeySystems(source);
                if (keySystems != null) {
                    byte[] keySetId = downloadLicense(source, keySystems);
                    if (context != null) {
                        STRMediaData.getInstance().update(context, assetId, keySetId, null, null, -1, -1, null);
                    } else {
                        pendingKeySetIds.put(assetId, keySetId);
                    }
                }
                if (listener != null) {
                    listener.onSuccess(assetId);
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onError(assetId, e);
                }
            }
        });
    }

    @Nullable
    private static KeySystems findKeySystems(STRSource source) {
        for (KeySystems keySystems : source.getKeySystem()) {
            if (keySystems.getDrmType() != null && keySystems.getLicenseUrl() != null) {
                return keySystems;
            }
        }
        return null;
    }

    private static byte[] downloadLicense(STRSource source, KeySystems keySystems) throws Exception {
        if (source.getDeliveryMethod() != DeliveryMethod.MPEG_DASH || keySystems.getDrmType() != DrmType.WIDE_VINE) {
            throw new IOException("An offline license needs a Widevine DASH source");
        }
        DataSource dataSource = new DefaultHttpDataSource.Factory().createDataSource();
        DashManifest manifest = DashUtil.loadManifest(dataSource, Uri.parse(source.getVideoUrl()));
        Format format = DashUtil.loadFormatWithDrmInitData(dataSource, manifest.getPeriod(0));
        if (format == null || format.drmInitData == null) {
            throw new IOException("The manifest has no DRM init data");
        }
        OfflineLicenseHelper helper = OfflineLicenseHelper.newWidevineInstance(keySystems.getLicenseUrl(),
                new DefaultHttpDataSource.Factory(), new DrmSessionEventListener.EventDispatcher());
        try {
            return helper.downloadLicense(format);
        } finally {
            helper.release();
        }
    }

    /**
     * Stores the media, reports onRequested and downloads the current source into the asset's
     * directory under the options' download path.
     */
    public void requestMediaDownload(STRMedia media, STRDownloadOptions options) {
        context = options.getContext();
        downloadPath = options.getDownloadPath();
        String assetId = media.getAssetId();
        STRSource source = media.getCurrentSource();
        File dir = new File(options.getDownloadPath(), assetId);
        STRMediaData.getInstance().update(context, assetId, pendingKeySetIds.remove(assetId), media,
                new STRDownloadStatus(assetId, 0, 0), -1, -1, dir.getPath() + "/");
        for (STROfflinePlaybackManagerListener listener : listeners) {
            listener.onRequested(assetId);
        }
        pendingDownloads.incrementAndGet();
        executor.execute(() -> download(assetId, source, dir, options));
    }

    private void download(String assetId, STRSource source, File dir, STRDownloadOptions options) {
        if (!options.isAllowsCellularDownload() && !STRUtil.isWifiConnected(context)) {
            fail(assetId, new STRDownloadException("Download over a cellular network is not allowed", null));
            pendingDownloads.decrementAndGet();
            return;
        }
        CacheDataSource.Factory dataSourceFactory = new CacheDataSource.Factory()
                .setCache(cacheFor(dir))
                .setCacheKeyFactory(FILE_NAME_KEYS)
                .setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory());
        DownloadRequest request = new DownloadRequest.Builder(assetId, Uri.parse(source.getVideoUrl()))
                .setMimeType(mimeType(source.getDeliveryMethod()))
                .build();
        Downloader downloader = new DefaultDownloaderFactory(dataSourceFactory, Runnable::run).createDownloader(request);
        downloaders.put(assetId, downloader);
        try {
            try {
                downloader.download((contentLength, bytesDownloaded, percentDownloaded) -> {
                    STRDownloadStatus status = new STRDownloadStatus(assetId, bytesDownloaded,
                            percentDownloaded == C.PERCENTAGE_UNSET ? 0 : percentDownloaded);
                    STRMediaData.getInstance().update(context, assetId, null, null, status, -1, -1, null);
                    for (STROfflinePlaybackManagerListener listener : listeners) {
                        listener.onProgress(assetId, status);
                    }
                });
            } catch (IOException e) {
                if (!skipsDashFailure(source, e)) {
                    throw e;
                }
            }
            STRMediaData.getInstance().update(context, assetId, null, null,
                    new STRDownloadStatus(assetId, 0, 100), -1, -1, null);
            for (STROfflinePlaybackManagerListener listener : listeners) {
                listener.onComplete(assetId);
            }
        } catch (InterruptedException e) {
            fail(assetId, new STRDownloadException(CANCEL_MESSAGE, null));
        } catch (Exception e) {
            for (STROfflinePlaybackManagerListener listener : listeners) {
                listener.onException(assetId, e);
            }
            fail(assetId, new STRDownloadException(e.getMessage(), e));
        } finally {
            downloaders.remove(assetId);
        }
        if (pendingDownloads.decrementAndGet() == 0) {
            for (STROfflinePlaybackManagerListener listener : listeners) {
                listener.onAllComplete();
            }
        }
    }

    private void fail(String assetId, STRDownloadException e) {
        STROfflinePlaybackManagerErrorListener listener = errorListener;
        if (listener == null || listener.onDownloadError(e)) {
            deleteDownloadedFile(assetId);
        }
        for (STROfflinePlaybackManagerListener each : listeners) {
            each.onError(e);
        }
    }

    /**
     * With the default DASH skip option, a DASH download whose failure is a representation's last
     * segment answering one of the option's HTTP codes counts as complete.
     */
    private boolean skipsDashFailure(STRSource source, IOException e) {
        DashSkipOption option = defaultDashSkipOption;
        if (source.getDeliveryMethod() != DeliveryMethod.MPEG_DASH || option == null
                || !option.isSkipWhenLastFail || option.skipErrorCode == null) {
            return false;
        }
        Throwable cause = e;
        while (cause != null && !(cause instanceof HttpDataSource.InvalidResponseCodeException)) {
            cause = cause.getCause();
        }
        if (cause == null) {
            return false;
        }
        HttpDataSource.InvalidResponseCodeException failure = (HttpDataSource.InvalidResponseCodeException) cause;
        boolean listed = false;
        for (int code : option.skipErrorCode) {
            listed |= code == failure.responseCode;
        }
        if (!listed) {
            return false;
        }
        try {
            DashManifest manifest = DashUtil.loadManifest(new DefaultHttpDataSource.Factory().createDataSource(),
                    Uri.parse(source.getVideoUrl()));
            for (int i = 0; i < manifest.getPeriodCount(); i++) {
                long periodDurationUs = manifest.getPeriodDurationUs(i);
                for (AdaptationSet set : manifest.getPeriod(i).adaptationSets) {
                    for (Representation representation : set.representations) {
                        DashSegmentIndex index = representation.getIndex();
                        if (index == null || representation.baseUrls.isEmpty()) {
                            continue;
                        }
                        long last = index.getFirstSegmentNum() + index.getSegmentCount(periodDurationUs) - 1;
                        Uri lastUri = index.getSegmentUrl(last).resolveUri(representation.baseUrls.get(0).url);
                        if (lastUri.equals(failure.dataSpec.uri)) {
                            return true;
                        }
                    }
                }
            }
        } catch (IOException ignored) {
            // Without the manifest the failure can't be placed, so it stands.
        }
        return false;
    }

    @Nullable
    private static String mimeType(DeliveryMethod deliveryMethod) {
        if (deliveryMethod == DeliveryMethod.HLS) {
            return MimeTypes.APPLICATION_M3U8;
        } else if (deliveryMethod == DeliveryMethod.MPEG_DASH) {
            return MimeTypes.APPLICATION_MPD;
        } else if (deliveryMethod == DeliveryMethod.SMOOTH_STREAMING) {
            return MimeTypes.APPLICATION_SS;
        }
        return null;
    }

    /**
     * An asset's parts are kept under their file names, so the player, which plays a download from its
     * local path (STRMovieFileDir/<id>/index.m3u8), finds them there.
     */
    private static final CacheKeyFactory FILE_NAME_KEYS = dataSpec -> dataSpec.uri.getLastPathSegment();

    private synchronized SimpleCache cacheFor(File dir) {
        SimpleCache cache = caches.get(dir.getPath());
        if (cache == null) {
            cache = new SimpleCache(dir, new NoOpCacheEvictor(), new StandaloneDatabaseProvider(context));
            caches.put(dir.getPath(), cache);
        }
        return cache;
    }

    /**
     * A running download stops and reports the cancel through the error listener.
     */
    public void cancelAssetDownload(String assetId) {
        Downloader downloader = downloaders.get(assetId);
        if (downloader != null) {
            downloader.cancel();
        }
    }

    /**
     * Stops the download and forgets the asset together with its files.
     */
    public void removeDownloadAssetId(String assetId) {
        cancelAssetDownload(assetId);
        executor.execute(() -> {
            deleteDownloadedFile(assetId);
            if (context != null) {
                STRMediaData.getInstance().delete(context, assetId);
            }
        });
    }

    private void deleteDownloadedFile(String assetId) {
        String path = getPath(assetId);
        if (path == null) {
            return;
        }
        synchronized (this) {
            SimpleCache cache = caches.remove(new File(path).getPath());
            if (cache != null) {
                cache.release();
            }
        }
        STRUtil.recursiveDeleteFile(new File(path));
    }

    /**
     * The directory that the last download options named, under which each asset has its own.
     */
    @Nullable
    public String getPath() {
        return downloadPath;
    }

    /**
     * The asset's download directory with a trailing slash, or null when it is not known.
     */
    @Nullable
    public String getPath(String assetId) {
        return context == null ? null : STRMediaData.getInstance().getDownloadPath(context, assetId);
    }

    /**
     * Reads the asset's downloaded stream from its cache alone, with no network, for playing it
     * offline; null when the asset is not known.
     */
    @Nullable
    public DataSource.Factory getOfflineDataSourceFactory(String assetId) {
        String path = getPath(assetId);
        return path == null ? null : new CacheDataSource.Factory().setCache(cacheFor(new File(path)))
                .setCacheKeyFactory(FILE_NAME_KEYS);
    }

    @Nullable
    public STRMedia getMedia(Context context, String assetId) {
        STROfflinePlaybackManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return STRMediaData.getInstance().getMedia(context, assetId);
    }
}
