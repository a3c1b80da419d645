/*
 * Sends DRM license and provisioning requests as HTTP POSTs and returns the raw response body to
 * ExoPlayer's DRM session. executeKeyRequest posts the key request data to the fixed license URL
 * with a text/xml content type. executeProvisionRequest posts to the request's default URL with
 * the payload appended as a query parameter and no body. Both go through executeRequest, which
 * follows up to five 307 or 308 redirects by hand and wraps any failure in
 * MediaDrmCallbackException. lastUrl records the starting URL of the most recent request.
 */
package jp.melrovio.streaksplayer.drm;

import android.net.Uri;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.StatsDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A {@link MediaDrmCallback} that executes provisioning and key requests over HTTP.
 */
public class StreaksMediaDrmCallback implements MediaDrmCallback {

    /**
     * licenseUrl is used only by executeKeyRequest. The other request method builds its URL from the request it
     * receives.
     */
    private final HttpDataSource.Factory dataSourceFactory;
    private final String licenseUrl;
    /**
     * Set at the start of each executeRequest call and left unchanged by redirects.
     */
    private String lastUrl;

    public StreaksMediaDrmCallback(HttpDataSource.Factory dataSourceFactory, String licenseUrl,
                                   Object... keyRequestProperties) {

        this.licenseUrl = licenseUrl;
        this.dataSourceFactory = dataSourceFactory;
    }

    public String getLastUrl() {
        return lastUrl;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {

        Map<String, String> requestProperties = new HashMap<>();

        // The parsed URL is rebuilt without changes, so key requests go to licenseUrl exactly as
        // it was given.
        Uri.Builder uriBuilder = Uri.parse(licenseUrl).buildUpon();

        // The only header sent with key requests.
        requestProperties.put("Content-Type", "text/xml");

        return executeRequest(uriBuilder.build().toString(), request.getData(), requestProperties);
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request)
            throws MediaDrmCallbackException {

        // The payload is appended as-is as the signedRequest parameter, decoded with the platform
        // default charset. The URL from request.getDefaultUrl() must already hold a query string, because it
        // is joined with '&'.
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());

        // Null headers become an empty map in executeRequest, so this is a POST with no body and
        // no extra headers.
        return executeRequest(url, null, null);
    }

    private byte[] executeRequest(
            String url, byte[] httpBody, Map<String, String> requestProperties)
            throws MediaDrmCallbackException {

        // StatsDataSource records the last URI, response headers and bytes read so the failure
        // exception can report them.
        StatsDataSource dataSource = new StatsDataSource(dataSourceFactory.createDataSource());

        DataSpec request =
                new DataSpec.Builder()
                        .setUri(url)
                        .setHttpBody(httpBody)
                        .setHttpRequestHeaders(requestProperties != null ? requestProperties : Collections.emptyMap())
                        .setHttpMethod(DataSpec.HTTP_METHOD_POST)
                        .setFlags(DataSpec.FLAG_ALLOW_GZIP)
                        .build();

        // Kept so that a failure reports the first request rather than a redirected one.
        DataSpec originalRequest = request;
        int manualRedirectCount = 0;

        lastUrl = url;

        try {
            // Each pass opens a new stream. Success returns, a usable redirect retries with a new
            // URI, and any other exception leaves the loop.
            while (true) {

                DataSourceInputStream inputStream = new DataSourceInputStream(dataSource, request);

                try {
                    return Util.toByteArray(inputStream);
                } catch (HttpDataSource.InvalidResponseCodeException e) {
                /* For POST requests, the underlying network stack will not normally follow 307 or 308
                 * redirects automatically. Do so manually here. */
                    String redirectUrl = getRedirectLocation(e, manualRedirectCount);
                    if (redirectUrl == null) {
                        throw e;
                    }

                    // With the limit of 5, getRedirectLocation returns null once the count reaches
                    // 5. That allows at most six attempts in total: counts 0 through 5.
                    manualRedirectCount++;
                    request = request.buildUpon().setUri(redirectUrl).build();

                } finally {
                    // Closes the stream before the next attempt or before returning.
                    Util.closeQuietly(inputStream);
                }
            }
        } catch (Exception e) {
            // Every failure, including a rethrown HTTP error, reaches ExoPlayer as this exception
            // type.
            throw new MediaDrmCallbackException(originalRequest, dataSource.getLastOpenedUri(),
                    dataSource.getLastResponseHeaders(), dataSource.getBytesRead(), e);
        }
    }

    private static String getRedirectLocation(
            HttpDataSource.InvalidResponseCodeException e, int manualRedirectCount) {

        int responseCode = e.responseCode;
        // Only 307 and 308 are followed. Any other code, for example 404, returns null, and the
        // caller rethrows the original error.
        if (!(responseCode == 307 || responseCode == 308)
                || manualRedirectCount >= 5 /* manual redirect limit */) {
            return null;
        }

        Map<String, List<String>> headerFields = e.headerFields;

        if (headerFields != null) {

            // Uses the first Location value. If there is no header or no value, the result is null
            // and the caller rethrows.
            List<String> locationHeaders = headerFields.get("Location");
            if (locationHeaders != null && !locationHeaders.isEmpty()) {
                return locationHeaders.get(0);
            }
        }

        return null;
    }
}
