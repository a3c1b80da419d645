/*
 * Requests a three-day EPG listing with a GET and parses it into STREPG. A non-empty channel id
 * selects the channel programs listing; otherwise the EPG events listing is used. The base URL
 * comes from the settings, and Api.getHostUrl supplies it when the setting is null.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;

import jp.melrovio.streaksplayer.model.STREPG;
import jp.melrovio.streaksplayer.streaks_api.settings.EPGSettings;

public class EpgRequest extends BaseRequest<EPGSettings, STREPG> {

    @Override
    public ParsingLoadable getLoadable(EPGSettings epgApiSettings) {
        String baseUrl = epgApiSettings.getBaseUrl();
        Uri uri = buildUri(
                (baseUrl != null ? baseUrl : jp.obnovio.android.api.Api.getHostUrl("sdk/epg/v1", "https://epg.api.example/v1")),
                epgApiSettings.getProjectId(),
                epgApiSettings.getEpgId(),
                epgApiSettings.getChannelId()
        );
        return makeGetLoadable(uri.toString(), epgApiSettings);
    }

    @Override
    public STREPG parse(Uri uri, InputStream inputStream) throws IOException {
        try {
            // Wrapping every exception in an IOException sends parse failures down the Loader's
            // error path, where the retry policy decides whether to try again.
            return STREPG.parse(Util.fromUtf8Bytes(Util.toByteArray(inputStream)));
        } catch (Exception e) {
            throw new IOException("STREPGのパースに失敗しました。", e);
        }
    }

    /**
     * Example: a base ending in /v1, project p, an empty channel and epg e give
     * /v1/projects/p/epgs/e/3days_events. With channel c the result is
     * /v1/projects/p/channels/c/3days_programs, and the epg id is ignored.
     */
    public Uri buildUri(final String baseUrl, final String projectId, final String epgId, final String chanelId) {
        if (!TextUtils.isEmpty(chanelId)) {
            return buildProgramsUri(baseUrl, projectId, chanelId);
        } else {
            return buildEventsUri(baseUrl, projectId, epgId);
        }
    }

    public Uri buildEventsUri(final String baseUrl, final String projectId, final String epgId) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        // appendPath encodes each id, so a slash inside an id stays within its own segment.
        builder.appendPath("projects")
                .appendPath(projectId)
                .appendPath("epgs")
                .appendPath(epgId)
                .appendPath("3days_events");
        return builder.build();
    }

    public Uri buildProgramsUri(final String baseUrl, final String projectId, final String channelId) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        builder.appendPath("projects")
                .appendPath(projectId)
                .appendPath("channels")
                .appendPath(channelId)
                .appendPath("3days_programs");
        return builder.build();
    }

    public EpgRequest(Looper looper) {
        super(looper);
    }
}
