/*
 * Specializes the generic download task to yield a Long result, taken from the data source's count
 * of bytes read whenever getResult is called.
 */
package jp.melrovio.streaksplayer;

import android.net.Uri;
import android.os.Looper;

import java.io.File;

import jp.melrovio.streaksplayer.download.STRDownloadTask;

public class LongDownloadTask extends STRDownloadTask<Long> {
    public LongDownloadTask(Looper handlerLooper, Uri contentUri, File targetFolder, String key, Callback callback) {
        super(handlerLooper, contentUri, targetFolder, key, callback);
    }

    @Override
    protected Long getResult() {
        return dataSource.getBytesRead();
    }
}
