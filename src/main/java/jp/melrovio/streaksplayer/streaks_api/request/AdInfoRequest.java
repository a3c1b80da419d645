/*
 * Requests SSAI ad information with a GET to the settings' base URL exactly as given, with no path
 * added. The UTF-8 body is parsed into an AdBreaksResponse.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;

import jp.melrovio.streaksplayer.ssai.api.ad.AdBreaksResponse;
import jp.melrovio.streaksplayer.ssai.api.ad.AdParser;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

/**
 * SSAI向けの広告情報を取得するリクエスト
 */
public class AdInfoRequest extends BaseRequest<StreaksApiSettings, AdBreaksResponse> {

    public AdInfoRequest(Looper looper) {
        super(looper);
    }

    @Override
    public ParsingLoadable getLoadable(StreaksApiSettings streaksApiSettings) {
        return makeGetLoadable(streaksApiSettings.getBaseUrl(), streaksApiSettings);
    }

    @Override
    public AdBreaksResponse parse(Uri uri, InputStream inputStream) throws IOException {
        try {
            // The whole stream is read into memory first. Any exception is wrapped in a plain
            // IOException, which StreaksRetryPolicy does not single out, so a parse failure is
            // retried like a network error.
            return AdParser.parseAvailResponse(Util.fromUtf8Bytes(Util.toByteArray(inputStream)));
        } catch (Exception e) {
            throw new IOException("SSAI向けadInfoのパースに失敗しました。", e);
        }
    }
}
