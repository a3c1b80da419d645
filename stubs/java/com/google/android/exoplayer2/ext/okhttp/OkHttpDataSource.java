/* Stand-in for ExoPlayer's OkHttp extension (not on Maven Central): an HttpDataSource that does its requests with the served OkHttp. */
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpDataSource extends BaseDataSource implements HttpDataSource {

    public static final class Factory implements HttpDataSource.Factory {
        private final Call.Factory callFactory;
        private final Map<String, String> defaultRequestProperties = new HashMap<>();
        @Nullable private String userAgent;

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        public Factory setUserAgent(@Nullable String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        @Override
        public Factory setDefaultRequestProperties(Map<String, String> properties) {
            defaultRequestProperties.clear();
            defaultRequestProperties.putAll(properties);
            return this;
        }

        @Override
        public OkHttpDataSource createDataSource() {
            return new OkHttpDataSource(callFactory, userAgent, defaultRequestProperties);
        }
    }

    private final Call.Factory callFactory;
    private final Map<String, String> requestProperties = new HashMap<>();
    @Nullable private Response response;
    @Nullable private InputStream body;
    @Nullable private DataSpec dataSpec;
    private long bytesToRead;
    private long bytesRead;

    private OkHttpDataSource(Call.Factory callFactory, @Nullable String userAgent, Map<String, String> defaults) {
        super(true);
        this.callFactory = callFactory;
        // Defaults and the user agent go into the same map as the properties set on this source,
        // so clearRequestProperty and clearAllRequestProperties can remove them too; in the OkHttp
        // extension they are kept apart, and those calls touch only the properties set on the
        // source.
        requestProperties.putAll(defaults);
        if (userAgent != null) {
            requestProperties.put("User-Agent", userAgent);
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        bytesRead = 0;
        transferInitializing(dataSpec);
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
        Map<String, String> headers = new HashMap<>(requestProperties);
        headers.putAll(dataSpec.httpRequestHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        String range = HttpUtil.buildRangeRequestHeader(dataSpec.position, dataSpec.length);
        if (range != null) {
            request.header("Range", range);
        }
        RequestBody requestBody = dataSpec.httpBody != null ? RequestBody.create(dataSpec.httpBody, (MediaType) null)
                : dataSpec.httpMethod == DataSpec.HTTP_METHOD_POST ? RequestBody.create(new byte[0], (MediaType) null) : null;
        request.method(dataSpec.getHttpMethodString(), requestBody);
        try {
            response = callFactory.newCall(request.build()).execute();
            body = response.body().byteStream();
        } catch (IOException e) {
            throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        int code = response.code();
        if (!response.isSuccessful()) {
            Map<String, List<String>> responseHeaders = response.headers().toMultimap();
            closeQuietly();
            // Every unsuccessful code throws here with an empty body, while the OkHttp extension
            // passes the error response's bytes and opens a 416 for a position at the resource's
            // end as an empty read.
            throw new InvalidResponseCodeException(code, response.message(), null, responseHeaders, dataSpec, new byte[0]);
        }
        // A server that ignores the range sends the whole resource: skip to the asked position.
        long skip = code == 200 && dataSpec.position != 0 ? dataSpec.position : 0;
        try {
            while (skip > 0) {
                long skipped = body.skip(skip);
                if (skipped <= 0) {
                    throw new IOException("Could not skip to the requested position");
                }
                skip -= skipped;
            }
        } catch (IOException e) {
            closeQuietly();
            throw new HttpDataSourceException(e, dataSpec, PlaybackException.ERROR_CODE_IO_UNSPECIFIED, HttpDataSourceException.TYPE_OPEN);
        }
        long contentLength = response.body().contentLength();
        bytesToRead = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length
                : contentLength != -1 ? contentLength - (code == 200 ? dataSpec.position : 0) : C.LENGTH_UNSET;
        transferStarted(dataSpec);
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
        if (length == 0) {
            return 0;
        }
        if (bytesToRead != C.LENGTH_UNSET) {
            long left = bytesToRead - bytesRead;
            if (left == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            length = (int) Math.min(length, left);
        }
        try {
            int read = body.read(buffer, offset, length);
            if (read == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            bytesRead += read;
            bytesTransferred(read);
            return read;
        } catch (IOException e) {
            throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_READ);
        }
    }

    @Nullable
    @Override
    public Uri getUri() {
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public int getResponseCode() {
        return response == null ? -1 : response.code();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }

    @Override
    public void setRequestProperty(String name, String value) {
        requestProperties.put(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        requestProperties.remove(name);
    }

    @Override
    public void clearAllRequestProperties() {
        requestProperties.clear();
    }

    @Override
    public void close() {
        if (response != null) {
            closeQuietly();
            transferEnded();
        }
    }

    private void closeQuietly() {
        if (response != null) {
            response.close();
            response = null;
            body = null;
        }
    }
}
