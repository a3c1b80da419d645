/*
 * Requests the track data of one media item and turns the JSON reply into an STRTracks.
 * getLoadable chooses a base URL, appends a project/media path through buildTracksUri and passes
 * the URL and settings to makeGetLoadable. makeHeaders adds the API key to the headers the base
 * class builds. parse reads the whole body as UTF-8 and delegates the object mapping to
 * STRTracks.parse.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import jp.melrovio.streaksplayer.model.STRTracks;
import jp.melrovio.streaksplayer.streaks_api.settings.TracksSettings;

import org.json.JSONObject;

public class TracksRequest extends BaseRequest<TracksSettings, STRTracks> {
    @Override
    public ParsingLoadable getLoadable(TracksSettings settings) {
        String baseUrl = settings.getBaseUrl();
        // A null base URL in the settings falls back to the value Api.getHostUrl returns for the
        // tracks key, with the literal as its default argument.
        if(baseUrl == null) {
            baseUrl = jp.obnovio.android.api.Api.getHostUrl("sdk/tracks/v1", "https://data.api.video-platform.example/v1");
        }
        Uri uri = buildTracksUri(baseUrl, settings.getProjectId(), settings.getMediaId());
        return makeGetLoadable(uri.toString(), settings);
    }

    @Override
    public STRTracks parse(Uri uri, InputStream is)
            throws IOException {
        try {
            // The whole body is buffered in memory before parsing. Malformed JSON or a failure
            // inside STRTracks.parse surfaces as an IOException that keeps the original cause.
            JSONObject json = new JSONObject(Util.fromUtf8Bytes((Util.toByteArray(is))));
            return STRTracks.parse(json);
        } catch (Exception exception) {
            throw new IOException("STRTracksのパースに失敗しました。", exception);
        }
    }

    /**
     * appendPath percent-encodes its segment but appendEncodedPath does not, so mediaId must
     * already be encoded, and a "/" inside it adds path levels. For example, base ".../v1",
     * project "p1" and media "m1" give ".../v1/projects/p1/medias/m1/tracks".
     */
    private Uri buildTracksUri(String baseUrl, String projectId, String mediaId) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        builder.appendPath("projects")
                .appendPath(projectId)
                .appendPath("medias")
                .appendEncodedPath(mediaId)
                .appendPath("tracks");

        return builder.build();
    }

    @Override
    protected Map makeHeaders(TracksSettings settings) {
        Map<String, String> map = super.makeHeaders(settings);
        if(settings.getApiKey() != null) map.put("X-Streaks-Api-Key", settings.getApiKey());

        return map;
    }

    public TracksRequest(Looper looper) {
        super(looper);
    }
}
