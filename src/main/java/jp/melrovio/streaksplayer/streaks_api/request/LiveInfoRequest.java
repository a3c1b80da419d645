/*
 * Requests the live status of one media with a GET to projects/{project}/lives/{media}, under the
 * settings' base URL or the Api.getHostUrl fallback. The body is parsed into STRLiveInfo. The API
 * key is sent as an X-Streaks-Api-Key header on top of the base headers.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import jp.melrovio.streaksplayer.model.STRLiveInfo;
import jp.melrovio.streaksplayer.streaks_api.settings.LiveInfoSettings;

public class LiveInfoRequest extends BaseRequest<LiveInfoSettings, STRLiveInfo> {

    public LiveInfoRequest(Looper looper) {
        super(looper);
    }

    @Override
    public ParsingLoadable getLoadable(LiveInfoSettings liveInfoApiSettings) {
        String baseUrl = liveInfoApiSettings.getBaseUrl();
        Uri uri = buildLiveUri(
                (baseUrl != null ? baseUrl : jp.obnovio.android.api.Api.getHostUrl("sdk/data/v1", "https://data.api.example/v1")),
                liveInfoApiSettings.getProjectId(),
                liveInfoApiSettings.getMediaId()
        );
        return makeGetLoadable(uri.toString(), liveInfoApiSettings);
    }

    @Override
    public STRLiveInfo parse(Uri uri, InputStream inputStream) throws IOException {
        try {
            return STRLiveInfo.parse(Util.fromUtf8Bytes(Util.toByteArray(inputStream)));
        } catch (Exception e) {
            e.toString();
            throw new IOException("STRLiveInfoのパースに失敗しました。", e);
        }
    }

    @Override
    protected Map makeHeaders(final LiveInfoSettings liveInfoApiSettings) {
        // When this is reached from makeGetLoadable the settings are non-null, so super returns a
        // mutable map that can take the extra header.
        Map<String, String> headers = super.makeHeaders(liveInfoApiSettings);
        if (liveInfoApiSettings.getApiKey() != null) {
            headers.put("X-Streaks-Api-Key", liveInfoApiSettings.getApiKey());
        }
        return headers;
    }

    private Uri buildLiveUri(final String baseUrl, final String projectId, final String mediaId) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        // The project id is escaped, but the media id is appended as given, so a media id of a/b
        // yields lives/a/b as two segments.
        builder.appendPath("projects")
                .appendPath(projectId)
                .appendPath("lives")
                .appendEncodedPath(mediaId);
        return builder.build();
    }
}
