/*
 * Sync job that turns the channel list cached by FireTVScreenController into TV provider channels.
 * For each cached channel, getChannels builds a JSON payload holding a playback deep link and the
 * external id. It skips channels with no id, with an error while building, or with no logo, and
 * returns the rest. getProgramsForChannel supplies no programs. onStartJob creates a subscription
 * set that onStopJob unsubscribes.
 */
package jp.obnovio.android.manager.device_screen;

import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.media.tv.companionlibrary.model.Channel;
import com.google.android.media.tv.companionlibrary.model.Program;
import com.google.android.media.tv.companionlibrary.sync.EpgSyncJobService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jp.obnovio.android.Application;
import jp.obnovio.android.HomeActivity;
import jp.obnovio.android.common.CrashlyticsUtils;
import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.HuluChannel;
import jp.obnovio.android.model.HuluChannelCache;

import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

public class HuluEpgJobService extends EpgSyncJobService {

    private static final String TAG = HuluEpgJobService.class.getSimpleName();

    private CompositeSubscription subscriptions;


    /**
     * Reads the cache that update replaced just before requesting this sync. Each channel gets a
     * fresh id from the hash of a random UUID, so ids change on every sync. The same id is used as
     * the original network id and as the deep link extra.
     */
    @Override
    public List<Channel> getChannels() {
        HuluChannelCache huluChannelCache = DataManager.getInstance().getChannelCache();
        Context context = Application.getAppContext();
        List<Channel> channels = new ArrayList<>();
        new StringBuilder().append("getChannels : cache=").append(huluChannelCache);
        for (HuluChannel huluChannel : huluChannelCache.getHuluChannelList()) {
            final int channelId = UUID.randomUUID().hashCode();

            JSONObject playbackDeepLinkUri = buildChannelJson(huluChannel, channelId);
            if (playbackDeepLinkUri == null) {
                continue;
            }
            // A missing logo is reported to Crashlytics with the channel's details, and the
            // channel is dropped.
            if (huluChannel.getLogoUrl() == null) {
                final String valueName = "ChannelInfo";
                CrashlyticsUtils.logValue(TAG, (valueName + " = ") + huluChannel);

                final String messageValue = "Channel Logo is null";
                CrashlyticsUtils.recordException(new RuntimeException(messageValue));
                continue;
            }
            // The JSON payload is stored as a string in internal provider data; the display number
            // is left empty.
            Channel channel = new Channel.Builder()
                    .setDisplayName( huluChannel.getName() )
                    .setDisplayNumber( "" )
                    .setInputId( HuluTvInputService.getInputId(context) )
                    .setServiceType( "SERVICE_TYPE_OTHER" )
                    .setType( "TYPE_OTHER" )
                    .setVideoFormat( huluChannel.getVideoFormat() )
                    .setOriginalNetworkId( channelId )
                    .setPackageName( context.getPackageName() )
                    .setSearchable( true )
                    .setInternalProviderData( playbackDeepLinkUri.toString() )
                    .setChannelLogo( huluChannel.getLogoUrl() )
                    .build();

            channels.add( channel );
        }
        new StringBuilder().append("getChannels leave : channels size=").append(channels.size()).append(", channels=")
                .append(describeChannels(channels));
        return channels;
    }

    /**
     * No programs are returned for any channel or time range.
     */
    @Override
    public List<Program> getProgramsForChannel(Uri channelUri, Channel channel, long startTimeMs, long endTimeMs) {
        return new ArrayList<>();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        new StringBuilder().append("onStartJob : ").append(params);

        subscriptions = new CompositeSubscription();
        return super.onStartJob(params);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        return super.onStopJob(params);
    }

    private boolean isSkipLogin(HuluChannel huluChannel) {
        return huluChannel.isFree();
    }

    /**
     * Returns null when Config has no id for the channel's meta id, or when any step throws, such
     * as parsing the deep link URL; getChannels then skips the channel. The link gets
     * is_skip_login from isFree, so a free channel's link carries is_skip_login=true.
     */
    private JSONObject buildChannelJson(HuluChannel huluChannel, int channelId) {
        String gracenoteId = DataManager.getInstance().getConfig().getGracenoteId(huluChannel.getMetaId());
        if (TextUtils.isEmpty(gracenoteId)) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            Uri uri = Uri.parse(huluChannel.getDeepLinkUrl());
            Uri.Builder uriBuilder = uri.buildUpon()
                    .appendQueryParameter("is_skip_login", String.valueOf(isSkipLogin(huluChannel)));

            String deepLink = createDeepLink(uriBuilder.build(), channelId);
            json.put("playbackDeepLinkUri", deepLink);
            json.put("playbackMetaId", huluChannel.getMetaId());
            json.put("externalIdType", "gracenote_gvd");
            json.put("externalIdValue", gracenoteId);
        } catch (Exception e) {
            return null;
        }
        return json;
    }

    /**
     * Builds an explicit intent for HomeActivity that starts a new, cleared task. It has the given
     * URI as data and the input id as an extra, and is serialized in intent: scheme form, which
     * Intent.parseUri can turn back into the intent. The channel id is put as a long, even when an
     * int is passed, so readers need getLongExtra.
     */
    public static String createDeepLink(final Uri uri, final long channelId) {
        final Context appContext = Application.getAppContext();
        Intent intent = new Intent();
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setComponent(new ComponentName(appContext.getPackageName(), HomeActivity.class.getName()));
        intent.putExtra( "channel_deep_link_intent_prim_key", channelId );
        intent.putExtra( "channel_deep_link_intent_sec_key", HuluTvInputService.getInputId(appContext) );
        intent.setData( uri );
        String deepLink = intent.toUri( Intent.URI_INTENT_SCHEME );
        return deepLink;
    }

    /**
     * Joins the channels' display names for the getChannels description.
     */
    private String describeChannels(final List channels) {
        final List names = new ArrayList<String>();
        for (final Channel channel : (List<Channel>)channels) {
            names.add(channel.getDisplayName());
        }
        return StringUtils.joinNonEmpty(names, ", ");
    }

}
