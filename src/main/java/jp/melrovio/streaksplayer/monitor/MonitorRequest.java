/*
 * Sends monitoring data as a request to an HTTPS URL built from a host, a path and a parameter
 * map, and reports the outcome to a MonitorCallback through a Handler. Parameter values become
 * query strings, with numbers, booleans, string arrays and maps rendered as JSON-like text by
 * toJsonValue and its array and object helpers. send stores the callback, releases any previous
 * Loader and creates a new one with a fresh retry policy; these are shared fields, so each send
 * replaces the previous request's instances. On a load error the code asks StreaksRetryPolicy for
 * a delay, and a check 100 ms later turns an error thrown by the loader into onFailure.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Set;

import jp.melrovio.streaksplayer.streaks_api.StreaksRetryPolicy;

public class MonitorRequest {
    public static final int LOG_LEVEL = 0;
    /**
     * Passed both as the loadable's data type and as the key for the policy's minimum retry count.
     */
    private static final int errorCode = 0x2711;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that built
     * this object; that thread needs a Looper.
     */
    private final Handler handler;
    private final String host;
    private final String userAgent;
    private Loader loader;
    private StreaksRetryPolicy retryPolicy;
    private MonitorCallback listener;
    /**
     * When true, send still builds the URL but makes no network call.
     */
    private boolean enabled = false;

    private void postResult(boolean success) {
        // Releases the loader before notifying. The runnable reads the listener field when it
        // runs, not when it is posted.
        cancelLoader();
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            if (success) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void cancelLoader() {
        if (loader != null) {
            loader.release();
        }
    }

    private boolean isJsonValue(Object o) {
        // Plain String is not in this set: buildUrl handles it separately and appends it
        // unchanged, while String[] and Map go through toJsonValue.
        return o instanceof Integer
                || o instanceof Long
                || o instanceof Boolean
                || o instanceof Float
                || o instanceof Double
                || o instanceof String[]
                || o instanceof Map;
    }

    private String toJsonValue(Object o) {
        // A null value throws at getClass and an unsupported type throws at a cast, including
        // primitive arrays such as int[] at the Object[] cast. Both are caught and give null,
        // which callers treat as skip.
        try {
            if (o instanceof Integer || o instanceof Long || o instanceof Boolean || o instanceof Float || o instanceof Double) {
                return String.valueOf(o);
            }
            if (o.getClass().isArray()) {
                return toJsonArray((Object[])o);
            }
            if (o instanceof Map) {
                return toJsonObject((Map)o);
            }
            return (String)o;
        } catch (Exception e) {
            // null or unsupported value
        }
        return null;
    }

    private String toJsonArray(Object[] arr) {
        // Each non-empty element is wrapped in double quotes, so {"a", "", "b"} becomes ["a","b"].
        // If every element is dropped, the result is the empty string, not [].
        StringBuilder buff = new StringBuilder();
        for (Object o : arr) {
            String value = toJsonValue(o);
            if (!TextUtils.isEmpty(value)) {
                buff.append(buff.length() == 0 ? "[" : ",");
                buff.append('"').append(value).append('"');
            }
        }
        if (buff.length() != 0) {
            buff.append("]");
        }
        return buff.toString();
    }

    private String toJsonObject(Map jo) {
        // Keys that are not Strings and values that render as null are skipped, and a map with
        // nothing left gives null rather than {}.
        StringBuilder builder = new StringBuilder();
        for (Object k : jo.keySet()) {
            if (!(k instanceof String)) {
                continue;
            }
            String key = (String)k;
            String value = toJsonValue(jo.get(key));
            if (value == null) continue;
            if (builder.length() != 0) {
                builder.append(",");
            }
            // Nested objects and arrays are written raw and every other value is quoted, so {n=5,
            // t=[x]} becomes {"n":"5","t":["x"]}.
            boolean isString = !value.startsWith("{") && !value.startsWith("[");
            builder.append('"').append(key).append('"');
            builder.append(":");
            if (isString) {
                builder.append('"');
            }
            builder.append(value);
            if (isString) {
                builder.append('"');
            }
        }
        return builder.length() != 0 ? "{" + builder.toString() + "}" : null;
    }

    public String buildUrl(String path, Map params) {
        // The host gets an https scheme and path is added as one encoded segment. Each parameter
        // becomes a query entry in the map's iteration order; values that convert to empty text,
        // and values of other types such as null, are left out.
        Uri.Builder b = Uri.parse("https://" + host).buildUpon();
        b.appendPath(path);
        if (params != null) {
            for (String key : (Set<String>) params.keySet()) {
                Object value = params.get(key);
                String paramValue;
                if (isJsonValue(value)) {
                    paramValue = toJsonValue(value);
                    if (TextUtils.isEmpty(paramValue)) {
                        continue;
                    }
                } else if (value instanceof String) {
                    paramValue = (String)value;
                } else {
                    continue;
                }
                b.appendQueryParameter(key, paramValue);
            }
        }
        return b.build().toString();
    }

    public void send(String endPoint, Map params, MonitorCallback callback) {
        // Order matters: the callback is stored and the old loader released before a new loader
        // and retry policy replace them, because the anonymous callback below reads these fields.
        this.listener = callback;
        cancelLoader();
        loader = new Loader("MonitorRequest-"+endPoint);
        retryPolicy = new StreaksRetryPolicy(3);
        String urlString = buildUrl(endPoint, params);
        Uri uri = Uri.parse(urlString);
        if (enabled) {
            // the request is skipped and reported as successful
            postResult(true);
            return;
        }
        // Sends the userAgent given to the constructor.
        DefaultHttpDataSource dataSource = new DefaultHttpDataSource.Factory().setUserAgent(userAgent).createDataSource();
        ParsingLoadable<String> loadable = new ParsingLoadable<>(dataSource, uri, errorCode, new StringResponseParser());
        try {
            loader.startLoading(loadable, new Loader.Callback<ParsingLoadable<String>>() {
                @Override
                public void onLoadCompleted(ParsingLoadable<String> loadable, long elapsedRealtimeMs, long loadDurationMs) {
                    postResult(true);
                }

                @Override
                public void onLoadCanceled(ParsingLoadable<String> loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
                    // NOP
                }

                @Override
                public Loader.LoadErrorAction onLoadError(ParsingLoadable<String> loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
                    LoadEventInfo loadEventInfo = new LoadEventInfo(
                            loadable.loadTaskId,
                            loadable.dataSpec,
                            loadable.getUri(),
                            loadable.getResponseHeaders(),
                            elapsedRealtimeMs,
                            loadDurationMs,
                            loadable.bytesLoaded()
                    );
                    MediaLoadData mediaLoadData = new MediaLoadData(loadable.type);
                    // The delay comes from a LoadErrorInfo built from this attempt. C.TIME_UNSET
                    // stops fatally; any other value retries after that many milliseconds.
                    long retryDelayMsec = retryPolicy.getRetryDelayMsFor(new LoadErrorHandlingPolicy.LoadErrorInfo(loadEventInfo, mediaLoadData, error, errorCount));
                    // -9223372036854775807L means no retry delay is set
                    boolean dontRetry = retryDelayMsec == C.TIME_UNSET;
                    // Scheduled on every error, retryable or not; failure is posted only if
                    // maybeThrowError throws when the check runs.
                    handler.postDelayed(() -> this.checkLoadResult(), 100);
                    return dontRetry
                            ? Loader.DONT_RETRY_FATAL
                            : Loader.createRetryAction(false, retryDelayMsec);
                }

                private void checkLoadResult() {
                    try {
                        loader.maybeThrowError();
                    } catch (Exception e) {
                        postResult(false);
                    }
                }

            }, retryPolicy.getMinimumLoadableRetryCount(errorCode));
        } catch (Exception e) {
            // If startLoading itself throws, failure is posted at once.
            postResult(false);
        }
    }

    public interface MonitorCallback {
        void onSuccess();
        /**
         * Has an empty default, so a caller may implement only onSuccess.
         */
        default void onFailure() {
        }
    }

    public MonitorRequest(String host,
                          String userAgent,
                          Context context
    ) {
        this.host = host;
        this.userAgent = userAgent;
        handler = new Handler();
    }

    static class StringResponseParser implements ParsingLoadable.Parser<String> {
        @Override
        public String parse(Uri uri, InputStream inputStream) throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder result = new StringBuilder();
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (result.length() != 0) {
                        result.append("\n");
                    }
                    result.append(line);
                }
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("結果のパースに失敗しました。", e);
            } finally {
                Util.closeQuietly(reader);
            }
            return result.toString();
        }
    }
}
