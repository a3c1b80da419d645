/*
 * Fetches a plain-text body from the settings' base URL and returns it as one string. getLoadable
 * hands that URL and the settings to makeGetLoadable in BaseRequest, and parse later turns the
 * response stream into the text result, trimming surrounding whitespace from each line.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public class TextRequest extends BaseRequest<StreaksApiSettings, String> {
    @Override
    public ParsingLoadable getLoadable(StreaksApiSettings settings) {
        return makeGetLoadable(settings.getBaseUrl(), settings);
    }

    @Override
    public String parse(Uri uri, InputStream is)
            throws IOException {
        // No charset is given, so the InputStreamReader decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder text = new StringBuilder();

        try {
            // Trimmed lines joined with "\n"
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                // The separator is added only once some text exists, so there is no trailing
                // newline. An empty first line leaves the builder empty, so leading blank lines
                // vanish: " a \n\n b " gives "a\n\nb", while "\n x" gives just "x".
                if (text.length() != 0) text.append("\n");
                text.append(line);
            }
        } catch (Exception exception) {
            throw new IOException("結果のパースに失敗しました。", exception);
        } finally {
            // Runs on success and failure alike; closing the BufferedReader also closes the
            // wrapped InputStreamReader and the response stream.
            Util.closeQuietly(reader);
        }

        return text.toString();
    }

    public TextRequest(Looper looper) {
        super(looper);
    }
}
