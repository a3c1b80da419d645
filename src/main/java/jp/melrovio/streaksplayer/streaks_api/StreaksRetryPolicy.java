/*
 * Decides how the streaming API loads are retried. It does this as an ExoPlayer
 * DefaultLoadErrorHandlingPolicy, and BaseRequest calls its delay hook from the Loader error
 * callback. Errors are split into final ones, which get the C.TIME_UNSET sentinel, and retryable
 * ones, which get a linear delay. shouldRetry adds the connection-level final cases: protocol
 * errors, unverified peers, and handshakes that failed on a certificate.
 */
package jp.melrovio.streaksplayer.streaks_api;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ProtocolException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.security.cert.CertificateException;

/**
 * 配信系APIのリトライポリシークラス
 */
public class StreaksRetryPolicy extends DefaultLoadErrorHandlingPolicy {
    /**
     * コンストラクタ
     */
    public StreaksRetryPolicy() {
        // With no argument the minimum retry count is 3; BaseRequest builds this policy with 2
        // instead.
        super(3);
    }

    public StreaksRetryPolicy(int minimumLoadableRetryCount) {
        super(minimumLoadableRetryCount);
    }

    /**
     * Returns the sentinel -9223372036854775807L for errors that should not be retried.
     * BaseRequest compares against this value and picks Loader.DONT_RETRY_FATAL instead of a delayed
     * retry. Otherwise the delay grows by 1000 ms per error and is capped at 5000. Examples:
     * errorCount 1 gives 0, 3 gives 2000, and 7 gives 5000.
     */
    @Override
    public long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
        IOException error = loadErrorInfo.exception;
        return error instanceof ParserException
            || error instanceof FileNotFoundException
            || error instanceof HttpDataSource.CleartextNotPermittedException
            || error instanceof Loader.UnexpectedLoaderException
            || DataSourceException.isCausedByPositionOutOfRange(error)
            || !shouldRetry(error) ?
            C.TIME_UNSET
            : Math.min((loadErrorInfo.errorCount - 1) * 1000, 5000);
    }

    /**
     * Looks through an HttpDataSourceException to its direct cause, one level only, then
     * classifies it. For example, an HttpDataSourceException wrapping an SSLHandshakeException
     * whose cause is a CertificateException returns false. A handshake that failed for another
     * reason returns true, as does any exception not named here.
     */
    private boolean shouldRetry(Exception e) {
        if (e instanceof HttpDataSource.HttpDataSourceException) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                e = ((Exception) cause);
            }
        }
        if (e instanceof ProtocolException || e instanceof SSLPeerUnverifiedException) {
            return false;
        }
        if (e instanceof SSLHandshakeException) {
            Throwable cause = e.getCause();
            // Both the javax and the java certificate exception types count as a certificate
            // failure.
            return !(cause instanceof CertificateException || cause instanceof java.security.cert.CertificateException);
        }
        return true;
    }
}
