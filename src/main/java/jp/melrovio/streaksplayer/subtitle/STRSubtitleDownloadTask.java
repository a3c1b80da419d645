/*
 * Downloads one WebVTT file over HTTP or from local storage and decodes it into cue objects.
 * getLoadable picks the data source from the URL prefix and wraps it in a ParsingLoadable that
 * uses this task as its parser. parse reads the whole stream into memory, then runs
 * STRWebvttDecoder with the optional foreground and background colour maps. Decoder errors come
 * back as IOException, so callers handle a single failure type.
 */
package jp.melrovio.streaksplayer.subtitle;

import android.net.Uri;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.model.STRWebvttCueInfo;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public class STRSubtitleDownloadTask extends BaseRequest<StreaksApiSettings, List<STRWebvttCueInfo>> {
    /**
     * Both colour maps may be null and are passed unchanged to each decoder this task creates.
     */
    @Nullable
    private Map<String, Integer> subtitleForegroundColorsConfig;
    @Nullable
    private Map<String, Integer> subtitleBackgroundColorsConfig;


    /**
     * Creates a task with no colour configuration.
     */
    public STRSubtitleDownloadTask(@Nullable Looper callbackLooper) {
        this(callbackLooper, null, null);
    }

    public STRSubtitleDownloadTask(@Nullable Looper callbackLooper, @Nullable Map<String, Integer> foreColorsConfig, @Nullable Map<String, Integer> backColorConfig) {
        super(callbackLooper);
        subtitleForegroundColorsConfig = foreColorsConfig;
        subtitleBackgroundColorsConfig = backColorConfig;
    }

    @Override
    @Nullable
    public List<STRWebvttCueInfo> parse(Uri uri, InputStream stream) throws IOException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                // Reads 1 KB at a time but keeps the whole file in memory before decoding.
                byte[] buffer = new byte[1024];

                while (true) {
                    int length = stream.read(buffer);
                    // read returns -1 only at end of stream; a read of 0 bytes just writes nothing
                    // and the loop continues.
                    if (length < 0) {
                        byte[] bytes = output.toByteArray();
                        ByteBuffer inputBuffer = ByteBuffer.wrap(bytes);
                        // A new decoder is made for each parse, and the limit passed equals the
                        // full byte count.
                        return (new STRWebvttDecoder(subtitleForegroundColorsConfig, subtitleBackgroundColorsConfig))
                                .decode(bytes, inputBuffer.limit(), true);
                    }

                    output.write(buffer, 0, length);
                }
            } catch (IOException e) {
                throw e;
            } catch (SubtitleDecoderException e) {
                // Decoder failures are wrapped so they leave through the method's IOException
                // signature.
                throw new IOException("字幕vttファイルのパースに失敗しました。", e);
            } finally {
                // Closes the stream on success and on every failure, ignoring errors raised while
                // closing.
                Util.closeQuietly(stream);
            }
        } catch (IOException e) {
            throw e;
        }
    }

    @Override
    public ParsingLoadable<List<STRWebvttCueInfo>> getLoadable(@NonNull StreaksApiSettings settings) {
        //noinspection ConstantConditions
        DataSource dataSource = settings.getBaseUrl().startsWith("http")
                ? new DefaultHttpDataSource.Factory().setUserAgent(settings.getUserAgent()).createDataSource()
                : new FileDataSource();
        return new ParsingLoadable<>(dataSource, Uri.parse(settings.getBaseUrl()), 10001, this);
    }
}
