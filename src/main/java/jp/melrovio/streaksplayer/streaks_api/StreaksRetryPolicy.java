package jp.melrovio.streaksplayer.streaks_api;

import com.google.android.exoplayer2.StreaksParserException;
import com.google.android.exoplayer2.upstream.StreaksDataSourceException;
import com.google.android.exoplayer2.upstream.StreaksHttpDataSource;
import com.google.android.exoplayer2.upstream.StreaksLoader;
import com.google.android.exoplayer2.upstream.o;
import com.google.android.exoplayer2.upstream.q;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ProtocolException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.security.cert.CertificateException;

/**
 * 配信系APIのリトライポリシークラス
 */
public class StreaksRetryPolicy extends o {
    /**
     * コンストラクタ
     */
    public StreaksRetryPolicy() {
        // With no argument, 3 is passed to the superclass as the minimum loadable retry count.
        // BaseRequest passes 2 through the other constructor.
        super(3);
    }

    public StreaksRetryPolicy(int minimumLoadableRetryCount) {
        super(minimumLoadableRetryCount);
    }

    /**
     * Returns the sentinel -9223372036854775807L for errors that should not be retried.
     * BaseRequest compares against this value and picks StreaksLoader.h instead of a delayed
     * retry. Otherwise the delay grows by 1000 ms per error and is capped at 5000. Examples:
     * errorCount 1 gives 0, 3 gives 2000, and 7 gives 5000.
     */
    @Override
    public long d(q.c loadErrorInfo) {
        IOException error = loadErrorInfo.c;
        return error instanceof StreaksParserException
            || error instanceof FileNotFoundException
            || error instanceof StreaksHttpDataSource.CleartextNotPermittedException
            || error instanceof StreaksLoader.UnexpectedLoaderException
            || StreaksDataSourceException.a(error)
            || !shouldRetry(error) ?
            -9223372036854775807L
            : Math.min((loadErrorInfo.d - 1) * 1000, 5000);
    }

    /**
     * Only one level of cause is unwrapped, and only for HttpDataSourceException.
     */
    private boolean shouldRetry(Exception e) {
        if (e instanceof StreaksHttpDataSource.HttpDataSourceException) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                e = ((Exception) cause);
            }
        }
        if (e instanceof ProtocolException || e instanceof SSLPeerUnverifiedException) {
            return false;
        }
        // Handshake failures are retried unless they were caused by a certificate exception from
        // either the javax or the java.security package.
        if (e instanceof SSLHandshakeException) {
            Throwable cause = e.getCause();
            return !(cause instanceof CertificateException || cause instanceof java.security.cert.CertificateException);
        }
        return true;
    }
}
