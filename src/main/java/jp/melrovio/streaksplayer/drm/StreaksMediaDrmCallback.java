package jp.melrovio.streaksplayer.drm;

import android.net.Uri;

import com.google.android.exoplayer2.drm.StreaksMediaDrmCallbackException;
import com.google.android.exoplayer2.drm.n;
import com.google.android.exoplayer2.upstream.StreaksHttpDataSource;
import com.google.android.exoplayer2.upstream.h;
import com.google.android.exoplayer2.upstream.j;
import com.google.android.exoplayer2.upstream.u;
import com.google.android.exoplayer2.util.j0;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A {@link n} that executes provisioning and key requests over HTTP.
 */
public class StreaksMediaDrmCallback implements n {

    /**
     * licenseUrl is used only by b. The other request method builds its URL from the request it
     * receives.
     */
    private final StreaksHttpDataSource.a dataSourceFactory;
    private final String licenseUrl;
    private String lastUrl;

    public StreaksMediaDrmCallback(StreaksHttpDataSource.a dataSourceFactory, String licenseUrl,
                                   Object... keyRequestProperties) {

        this.licenseUrl = licenseUrl;
        this.dataSourceFactory = dataSourceFactory;
    }

    /**
     * Returns the URL recorded by the latest executeRequest call, even if that request failed or
     * was redirected.
     */
    @Override
    public String a() {
        return lastUrl;
    }

    @Override
    public byte[] b(UUID uuid, com.google.android.exoplayer2.drm.j.a request) throws StreaksMediaDrmCallbackException {

        Map<String, String> requestProperties = new HashMap<>();

        Uri.Builder uriBuilder = Uri.parse(licenseUrl).buildUpon();

        // The key request body is sent with a text/xml content type and no other extra header.
        requestProperties.put("Content-Type", "text/xml");

        return executeRequest(uriBuilder.build().toString(), request.a(), requestProperties);
    }

    @Override
    public byte[] a(UUID uuid, com.google.android.exoplayer2.drm.j.d request)
            throws StreaksMediaDrmCallbackException {

        // The payload is appended as-is as the signedRequest parameter, decoded with the platform
        // default charset. The URL from request.b() must already hold a query string, because it
        // is joined with '&'.
        String url = request.b() + "&signedRequest=" + new String(request.a());

        return executeRequest(url, null, null);
    }

    private byte[] executeRequest(
            String url, byte[] httpBody, Map<String, String> requestProperties)
            throws StreaksMediaDrmCallbackException {

        u dataSource = new u(dataSourceFactory.a());

        j request =
                new j.b()
                        .k(url)
                        .f(httpBody)
                        .e(requestProperties)
                        .h(2)
                        .a(1)
                        .g();

        j originalRequest = request;
        // getRedirectLocation stops after 5 redirects, so one call makes at most 6 attempts.
        int manualRedirectCount = 0;

        // Set before sending, so it keeps the first URL rather than any redirect target.
        lastUrl = url;

        try {
            while (true) {

                h inputStream = new h(dataSource, request);

                try {
                    return j0.R(inputStream);
                } catch (StreaksHttpDataSource.InvalidResponseCodeException e) {
                /* For POST requests, the underlying network stack will not normally follow 307 or 308
                 * redirects automatically. Do so manually here. */
                    String redirectUrl = getRedirectLocation(e, manualRedirectCount);
                    if (redirectUrl == null) {
                        throw e;
                    }

                    manualRedirectCount++;
                    request = request.a().k(redirectUrl).g();

                } finally {
                    j0.I(inputStream);
                }
            }
        } catch (Exception e) {
            // Every failure, including the last response that was not redirected, is wrapped with
            // the first request rather than the redirected one.
            throw new StreaksMediaDrmCallbackException(originalRequest, dataSource.i(),
                    dataSource.d(), dataSource.h(), e);
        }
    }

    /**
     * Returns null, which ends the retries, unless the code is 307 or 308, fewer than 5 redirects
     * have been followed, and a Location header exists. Only the header's first value is used.
     */
    private static String getRedirectLocation(
            StreaksHttpDataSource.InvalidResponseCodeException e, int manualRedirectCount) {

        int responseCode = e.d;
        if (!(responseCode == 307 || responseCode == 308)
                || manualRedirectCount >= 5 /* manual redirect limit */) {
            return null;
        }

        Map<String, List<String>> headerFields = e.f;

        if (headerFields != null) {

            List<String> locationHeaders = headerFields.get("Location");
            if (locationHeaders != null && !locationHeaders.isEmpty()) {
                return locationHeaders.get(0);
            }
        }

        return null;
    }
}
