/*
 * Translates the app's playback state into Youbora Options on a wrapped Plugin. The constructor or
 * initPlugin sets up the Options, and setters such as updateMetadata, updateStreaming,
 * updateSubtitles and updateCdn then fill in content, DRM, codec, title, asset and channel fields
 * for each playback. The Options object held by the Plugin is the shared state: nearly every
 * method reads it through plugin.getOptions() and writes typed fields, keys of its content
 * metadata Bundle, or both. initPlugin swaps in fresh Options built by createOptions, so content
 * setters must run after it for their values to remain. attachAdapter links the player's adapter,
 * and finish or notifyCastStarted detaches it at the end of a view.
 */
package jp.obnovio.android.youbora;

import java.util.List;
import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.model.MediaMeta;
import android.app.Activity;
import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;
import com.npaw.youbora.lib6.plugin.Options;
import com.npaw.youbora.lib6.plugin.Plugin;

import java.util.UUID;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.utils.MediaCodecHelper;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.MediaType;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.subtitle.SubtitleEnability;
import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.platform.STRPlatformFactory;

/**
 * Wraps a Youbora Plugin and keeps its Options in step with the current playback. Most setters
 * write a value to the typed option and also mirror it into the content metadata Bundle. These
 * methods treat that Bundle as possibly null, so every Bundle write is guarded.
 */
public class HLYouboraPlugin {
    private static final String logTag = HLYouboraPlugin.class.getSimpleName();

    /**
     * Kept so that initPlugin can later rebuild Options with or without the account code chosen
     * here; reloadOptions can change it.
     */
    private boolean withAccountCode;

    /**
     * One Plugin serves the wrapper's whole lifetime; its Options object may be swapped, but the
     * Plugin itself is never replaced.
     */
    private final Plugin plugin;

    public HLYouboraPlugin(Context context, boolean withAccountCode) {
        // Library logging is silent for the main package and fully verbose for any other package.
        if (HuluUtils.isMainPackage()) {
            YouboraLog.setDebugLevel(YouboraLog.Level.SILENT);
        } else {
            YouboraLog.setDebugLevel(YouboraLog.Level.VERBOSE);
        }

        this.withAccountCode = withAccountCode;

        // Only the account code is set at construction; user, device and metadata fields come
        // later from createOptions.
        if (withAccountCode) {
            Options options = new Options();
            options.setAccountCode(getAccountCode(context));
            plugin = new Plugin(options, context);
        } else {
            plugin = new Plugin(new Options(), context);
        }

        Log.debug(logTag, "[YOUBORA PLUGIN] Youbora plugin created");
        logOptions(plugin.getOptions());

        // The Plugin gets an Activity here only when the context is one; otherwise attachAdapter
        // supplies it.
        if (context instanceof Activity) {
            plugin.setActivity((Activity) context);
        }
    }

    public void reloadOptions(Context context, boolean withAccountCode) {
        this.withAccountCode = withAccountCode;

        // Existing Options are kept unchanged, so the new withAccountCode flag reaches them only
        // at the next initPlugin; fresh Options are built only when the Plugin has none.
        Options options = plugin.getOptions() != null ? plugin.getOptions() : createOptions(context, withAccountCode);
        plugin.setOptions(options);
    }

    private static String getAccountCode(Context context) {
        // The main package uses the youbora_account_code resource, and any other package uses the
        // _dev resource.
        if (HuluUtils.isMainPackage()) {
            return context.getString(R.string.youbora_account_code);
        } else {
            return context.getString(R.string.youbora_account_code_dev);
        }
    }

    public void setContractedResolution(int height) {
        Bundle metadata = plugin.getOptions().getContentMetadata();

        // A nonzero height is reported as a resolution label, so 1080 becomes "1080p"; zero clears
        // both the option and the Bundle key.
        if (height != 0) {
            plugin.getOptions().setContentContractedResolution(height + "p");
            if (metadata != null) {
                metadata.putString("contractedResolution", height + "p");
            }
        } else {
            plugin.getOptions().setContentContractedResolution("");
            if (metadata != null) {
                metadata.remove("contractedResolution");
            }
        }
    }

    public void updateSubtitles(int selectedLanguage, boolean audioDescriptionGuideEnabled, SubtitleEnability subtitleEnability) {
        Bundle metadata = plugin.getOptions().getContentMetadata();
        // Branches are checked in order: no enability info, then disabled, then unavailable, then
        // the audio description guide, and only after that the selected language index (0
        // Japanese, 1 English). A null enability sets Off but removes the Bundle key instead of
        // writing Off.
        if (subtitleEnability == null) {
            plugin.getOptions().setContentSubtitles("Off");
            if (metadata != null) {
                metadata.remove("subtitles");
            }
        } else if (subtitleEnability.disabled) {
            plugin.getOptions().setContentSubtitles("Off");
            if (metadata != null) {
                metadata.putString("subtitles", "Off");
            }
        } else if (subtitleEnability.unavailable) {
            plugin.getOptions().setContentSubtitles("Off");
            if (metadata != null) {
                metadata.putString("subtitles", "Off");
            }
        } else if (subtitleEnability.guideAvailable && audioDescriptionGuideEnabled) {
            plugin.getOptions().setContentSubtitles("Guide");
            if (metadata != null) {
                metadata.putString("subtitles", "Guide");
            }
        } else {
            switch (selectedLanguage) {
                case 0:
                    plugin.getOptions().setContentSubtitles("Japanese");
                    if (metadata != null) {
                        metadata.putString("subtitles", "Japanese");
                    }
                    break;
                case 1:
                    plugin.getOptions().setContentSubtitles("English");
                    if (metadata != null) {
                        metadata.putString("subtitles", "English");
                    }
                    break;
                default:
                    if (metadata != null) {
                        metadata.putString("subtitles", "Off");
                    }
                    break;
            }
        }
    }

    /**
     * Device and build details are copied into the Bundle. The drm key starts empty and is later
     * filled by updateDrm or clearDrm. createOptions repeats several of these values in custom
     * dimensions 3 to 8.
     */
    private static Bundle buildContentMetadata(Context context) {
        Bundle contentMetadata = new Bundle();
        contentMetadata.putString("drm", "");
        contentMetadata.putString("app_version", HuluUtils.getVersionName(context));
        contentMetadata.putString("device_higher_category", HuluUtils.getSetTopDeviceName());
        contentMetadata.putString("device_lower_category", HuluUtils.getFireTvDeviceName());
        contentMetadata.putBoolean("is_mobile", false);
        contentMetadata.putString("os_version", Build.VERSION.RELEASE);
        contentMetadata.putString("os_build_id", Build.DISPLAY);
        contentMetadata.putString("device_manufacturer", Build.BRAND);
        contentMetadata.putString("device_model", Build.MODEL);
        contentMetadata.putString("device_name", Build.DEVICE);
        return contentMetadata;
    }

    public void updateUserType(boolean isPremiumUser) {
        // Premium users are reported as Paid and all others as Free, in both the option and the
        // Bundle.
        String userType = "Free";
        if (isPremiumUser) {
            userType = "Paid";
        }
        plugin.getOptions().setUserType(userType);
        Bundle metadata = plugin.getOptions().getContentMetadata();
        if (metadata != null) {
            metadata.putString("userType", userType);
        }
    }

    public void updateStreaming(boolean hls) {
        plugin.getOptions().setContentCdnNode(String.valueOf(true));
        // HLS streams carry no DRM label and use H.264 in TS. Other streams use DASH in fMP4, take
        // their DRM label from isWidevine, and use HEVC only when isHevcSupported holds.
        if (hls){
            plugin.getOptions().setContentDrm("");
            plugin.getOptions().setContentStreamingProtocol("HLS");
            plugin.getOptions().setContentEncodingVideoCodec("H.264");
            plugin.getOptions().setContentEncodingContainerFormat("TS");
        } else {
            plugin.getOptions().setContentDrm(isWidevine()? "Widevine": "PlayReady");
            if (isHevcSupported()) {
                plugin.getOptions().setContentStreamingProtocol("DASH");
                plugin.getOptions().setContentEncodingVideoCodec("HEVC");
                plugin.getOptions().setContentEncodingContainerFormat("fMP4");
            } else {
                plugin.getOptions().setContentStreamingProtocol("DASH");
                plugin.getOptions().setContentEncodingVideoCodec("H.264");
                plugin.getOptions().setContentEncodingContainerFormat("fMP4");
            }
        }


    }

    /**
     * Joins the series name, season title, episode title and short name, adding only the
     * separators each present pair needs and skipping empty parts. For example, series "A", season
     * "S1", episode "E2" and short "X" give "A S1,E2 / X", and with no season the result is "A E2
     * / X". An empty series name leaves a leading space.
     */
    private String buildSeriesTitle(EpisodeMeta episodeMeta) {
        String youboraTitle = "";
        if (!TextUtils.isEmpty(episodeMeta.series_name)) {
            youboraTitle = youboraTitle.concat(episodeMeta.series_name);
        }
        if (!TextUtils.isEmpty(episodeMeta.season_number_title)) {
            youboraTitle = youboraTitle.concat(" " + episodeMeta.season_number_title);
            // The comma goes only between a season and a following episode title.
            if (!TextUtils.isEmpty(episodeMeta.episodeNumberTitle)) {
                youboraTitle = youboraTitle.concat(",");
            }
        }
        if (!TextUtils.isEmpty(episodeMeta.episodeNumberTitle)) {
            // Without a season, the episode title still needs a space to separate it from the
            // series name.
            if (TextUtils.isEmpty(episodeMeta.season_number_title)) {
                youboraTitle = youboraTitle.concat(" ");
            }
            youboraTitle = youboraTitle.concat(episodeMeta.episodeNumberTitle);
            if (!TextUtils.isEmpty(episodeMeta.short_name)) {
                youboraTitle = youboraTitle.concat(" /");
            }
        }
        if (!TextUtils.isEmpty(episodeMeta.short_name)) {
            youboraTitle = youboraTitle.concat(" " + episodeMeta.short_name);
        }

        return youboraTitle;
    }

    /**
     * Builds the name, a localized movie marker, then runtime and year. For example, name "N" with
     * year 1999 in English gives "N Movie, " followed by the runtime text and " (1999)". Japanese
     * uses 映画 and a 年 suffix on the year.
     */
    private String buildMovieTitle(EpisodeMeta episodeMeta) {
        String youboraTitle;
        boolean isJapanese = LocaleManager.isJapanese(Application.getAppContext());
        if (isJapanese) {
            youboraTitle = " 映画, ";
        } else {
            youboraTitle = " Movie, ";
        }

        // The name goes in front of the marker, so the marker's leading space separates them; the
        // name must be non-null here.
        youboraTitle = episodeMeta.name.getText() + youboraTitle;
        youboraTitle += buildRuntimeAndYear(episodeMeta, isJapanese);
        return youboraTitle;
    }

    /**
     * Linear channels report their plain name, movies use the movie format, and anything else uses
     * the series format.
     */
    private String buildTitle(EpisodeMeta episodeMeta) {
        String youboraTitle;
        if (episodeMeta.isLinearChannel()) {
            youboraTitle = episodeMeta.name.getText();
        } else if (MediaType.getMediaTypeFromValue(episodeMeta.getMediaType()) == MediaType.MOVIE) {
            youboraTitle = buildMovieTitle(episodeMeta);
        } else {
            youboraTitle = buildSeriesTitle(episodeMeta);
        }
        return youboraTitle;
    }

    /**
     * Runtime is added only when positive and the year only when present, so either or both may be
     * missing and the result may be empty.
     */
    private String buildRuntimeAndYear(EpisodeMeta episodeMeta, boolean isJapanese) {
        String runtimeAndYear = "";
        if (episodeMeta.episode_runtime > 0) {
            runtimeAndYear = runtimeAndYear + HuluUtils.formatTimeText(episodeMeta.episode_runtime);
        }
        if (!TextUtils.isEmpty(episodeMeta.premiere_year)) {
            if (isJapanese) {
                runtimeAndYear = runtimeAndYear + " (" + episodeMeta.premiere_year + "年)";
            } else {
                runtimeAndYear = runtimeAndYear + " (" + episodeMeta.premiere_year + ")";
            }

        }
        return runtimeAndYear;
    }

    /**
     * Episodeとチャンネルの情報から、各パラメータをすべて設定し直す。
     *
     * @param episodeMeta Episodeインスタンス
     * @param channelMedia チャンネルのMediaインスタンス
     */
    public void updateMetadata(EpisodeMeta episodeMeta, Media channelMedia) {
        // リニアチャンネルでは angle_id があればアセットIDに付け加える。
        if (episodeMeta.isLinearChannel()) {
            // Linear channels are live with seeking blocked, have their DRM fields cleared, and
            // report the asset id as realtime_id. With an angle, the id becomes "<id_in_schema>
            // <angle_id>", so 123 and 7 give "123 7".
            updateLive(true);
            updatePlaybackType(true);
            clearDrm();
            if (channelMedia != null && channelMedia.mediaValues != null && channelMedia.mediaValues.angle_id != 0) {
                updateAssetId(String.valueOf(episodeMeta.id_in_schema) + " " + channelMedia.mediaValues.angle_id, true);
            } else {
                updateAssetId(String.valueOf(episodeMeta.id_in_schema), true);
            }
        } else {
            // On-demand content reports VOD, fills DRM from the platform, and uses the plain id as
            // content_id.
            updateLive(false);
            updatePlaybackType(false);
            updateDrm();
            updateAssetId(String.valueOf(episodeMeta.id_in_schema), false);
        }
        // These run for every content type, and the title is rebuilt from the episode data on each
        // call.
        updateContentType();
        updateAudioCodec();
        updatePackage(episodeMeta);
        updateLanguage(episodeMeta);
        updateContentTitle(buildTitle(episodeMeta));

        // angle_id が取れない場合はチャンネルを空の文字列としておく。
        if (channelMedia != null && channelMedia.mediaValues != null && channelMedia.mediaValues.angle_id != 0) {
            updateChannel(channelMedia);
        } else {
            updateChannel(null);
        }

        // Only plain on-demand content resets the program to Reserved here. For linear, live event
        // or multi content, the program keeps its last value until updateEvent is called.
        if (!episodeMeta.isLinearChannel() && !episodeMeta.isLiveEvent && !episodeMeta.isMulti) {
            updateEvent(null);
        }
    }

    public void initPlugin(Context context) {
        // fireInit runs before the Options are replaced, and with a null context the current
        // Options stay. The new Options hold none of the content fields set earlier, so
        // updateMetadata and the other setters must run after this call.
        plugin.fireInit();
        if (context != null) {
            boolean withAccountCode = this.withAccountCode;
            plugin.setOptions(createOptions(context, withAccountCode));
        }
    }

    /**
     * Builds baseline Options for a view: account code or null, user id, device labels and the
     * device/build metadata Bundle. Custom dimensions 1, 2 and 10 are left for updateDrm, clearDrm
     * and updateAssetId.
     */
    private static Options createOptions(Context context, boolean withAccountCode) {
        Options options = new Options();
        options.setAccountCode(withAccountCode ? getAccountCode(context) : null);
        options.setContentEpisodeTitle("Reserved");
        options.setContentMetadata(buildContentMetadata(context));
        options.setUsername(HuluUtils.getUserUuid());
        options.setContentCdnType("1");
        options.setContentCustomDimension3(HuluUtils.getVersionName(context));
        options.setContentCustomDimension4(HuluUtils.getSetTopDeviceName());
        options.setContentCustomDimension5(HuluUtils.getFireTvDeviceName());
        options.setContentCustomDimension6(Build.VERSION.RELEASE);
        options.setContentCustomDimension7(Build.BRAND);
        options.setContentCustomDimension8(Build.MODEL);
        options.setContentCustomDimension9("W-000");
        // The device code depends only on whether the device is a set-top box.
        options.setDeviceCode(HuluUtils.isSetTopBox() ? "FireTV" : "AndroidTV");
        options.setDeviceType("tv");
        return options;
    }

    public void setLoggedIn(boolean loggedIn) {
        Bundle metadata = plugin.getOptions().getContentMetadata();
        if (metadata != null) {
            // Stored as the string "true" or "false", not as a Bundle boolean.
            metadata.putString("loggedIn", String.valueOf(loggedIn));
        }
    }

    /**
     * Realtime (simulcast) media is reported as live content.
     */
    public void setRealtime(boolean realtime) {
        // Only the live flag is set here. updateMetadata overwrites it through updateLive, so a
        // realtime value set before updateMetadata does not survive that call.
        plugin.getOptions().setContentIsLive(realtime);
    }

    public void updateAccountId(String accountId) {
        Log.debug(logTag, "[YOUBORA PLUGIN] setAccountId:" + accountId);
        plugin.getOptions().setUsername(accountId);
    }

    public void attachAdapter(PlayerAdapter adapter, Activity activity) {
        plugin.setActivity(activity);
        plugin.setAdapter(adapter);
    }

    /**
     * Live content is also marked as not seekable, and on-demand content as seekable.
     */
    private void updateLive(boolean isLive) {
        Log.debug(logTag, "[YOUBORA PLUGIN] setIsLive:" + isLive);
        plugin.getOptions().setContentIsLive(isLive);
        plugin.getOptions().setContentIsLiveNoSeek(isLive);
    }

    private void updatePlaybackType(boolean isLive) {
        Bundle metadata = plugin.getOptions().getContentMetadata();
        if (isLive) {
            plugin.getOptions().setContentPlaybackType("LIVE");
            if (metadata != null) {
                metadata.putString("playbackType", "LIVE");
            }
        } else {
            plugin.getOptions().setContentPlaybackType("VOD");
            if (metadata != null) {
                metadata.putString("playbackType", "VOD");
            }
        }
    }

    public void updateContentType() {
        // Content type reflects the auto-play preference at call time, so it is refreshed on each
        // updateMetadata.
        plugin.getOptions().setContentType(PreferenceUtil.isAutoPlayEnabled(Application.getAppContext()) ? "Auto On" : "Auto Off");
    }

    private void clearDrm() {
        // Dimension 1 holds the DRM name and dimension 2 the Widevine security level. For linear
        // channels, both are nulled and the Bundle drm key is emptied.
        plugin.getOptions().setContentCustomDimension1(null);
        plugin.getOptions().setContentCustomDimension2(null);
        putMetadata("drm", "");
    }

    private void updateDrm() {
        // Widevine devices also report their security level; PlayReady devices report none.
        if (isWidevine()) {
            plugin.getOptions().setContentCustomDimension1("Widevine");
            plugin.getOptions().setContentCustomDimension2(getWidevineSecurityLevel());
            putMetadata("drm", "Widevine");
        } else {
            plugin.getOptions().setContentCustomDimension1("PlayReady");
            plugin.getOptions().setContentCustomDimension2(null);
            putMetadata("drm", "PlayReady");
        }
    }

    private void updateAudioCodec() {
        plugin.getOptions().setContentEncodingAudioCodec("AAC-LC");
    }

    /**
     * getVodType2 must not return null here, and types other than SVOD and TVOD report an empty
     * package.
     */
    private void updatePackage(EpisodeMeta metadata) {
        VODType vodType = metadata.getVodType2();
        if (vodType.equals(VODType.SVOD)) {
            plugin.getOptions().setContentPackage("SVOD");
        } else if (vodType.equals(VODType.TVOD)) {
            plugin.getOptions().setContentPackage("TVOD");
        } else {
            plugin.getOptions().setContentPackage("");
        }
    }

    private void updateLanguage(EpisodeMeta metadata) {
        Bundle metadata1 = plugin.getOptions().getContentMetadata();
        // dub and sub pass through, any other language support value reports org, and a missing
        // type clears both the option and the Bundle key.
        if (metadata.languageSupportType != null) {
            if (TextUtils.equals(metadata.languageSupportType.value, "dub")) {
                plugin.getOptions().setContentLanguage("dub");
                if (metadata1 != null) {
                    metadata1.putString("language", "dub");
                }
            } else if (TextUtils.equals(metadata.languageSupportType.value, "sub")) {
                plugin.getOptions().setContentLanguage("sub");
                if (metadata1 != null) {
                    metadata1.putString("language", "sub");
                }
            } else {
                plugin.getOptions().setContentLanguage("org");
                if (metadata1 != null) {
                    metadata1.putString("language", "org");
                }
            }
        } else {
            plugin.getOptions().setContentLanguage("");
            if (metadata1 != null) {
                metadata1.remove("language");
            }
        }
    }

    /**
     * Opens a MediaDrm session only to read its securityLevel property, and the finally block
     * releases it even if the read throws. Any failure, including an unsupported scheme, is logged
     * and ends as "Unknown", as does an empty property.
     */
    private static String getWidevineSecurityLevel() {
        String level = null;
        try {
            // Widevine system ID
            MediaDrm mediaDrm = new MediaDrm(new UUID(-1301668207276963122L, -6645017420763422227L));
            try {
                level = mediaDrm.getPropertyString("securityLevel");
            } finally {
                mediaDrm.release();
            }

            Log.debug(logTag, "getWidevineSecurityLevel get success : " + level);
        } catch (Exception e) {
            Log.notice(logTag, "getWidevineSecurityLevel get failure : " + e.getMessage());
        }

        if (TextUtils.isEmpty(level)) {
            level = "Unknown";
        }

        return level;
    }

    public void updateGenre(String categories) {
        Log.debug(logTag, "[YOUBORA PLUGIN] setCategories : " + categories);
        plugin.getOptions().setContentGenre(categories);
    }

    /**
     * A null event, or an event whose name is empty, reports the program as Reserved.
     */
    public void updateEvent(EventMeta eventMeta) {
        if (eventMeta != null) {
            updateProgram(eventMeta.name);
        } else {
            updateProgram("Reserved");
        }
    }

    private void updateContentTitle(String title) {
        Log.debug(logTag, "[YOUBORA PLUGIN] setTitle:" + title);
        plugin.getOptions().setContentTitle(title);
    }

    private void updateProgram(String program) {
        Log.debug(logTag, "[YOUBORA PLUGIN] setTitle:" + program);
        // Empty or null names never reach setProgram; they become Reserved.
        if (!TextUtils.isEmpty(program)) {
            plugin.getOptions().setProgram(program);
        } else {
            plugin.getOptions().setProgram("Reserved");
        }
    }

    /**
     * The same id fills contentId and custom dimension 10. The Bundle keeps at most one of
     * realtime_id and content_id: live ids go to realtime_id, others go to content_id, and an
     * empty id removes both.
     */
    private void updateAssetId(String assetId, boolean isLive) {
        Log.debug(logTag, "[YOUBORA PLUGIN] setAssetId:" + assetId);
        plugin.getOptions().setContentId(assetId);
        plugin.getOptions().setContentCustomDimension10(assetId);
        Bundle metadata = plugin.getOptions().getContentMetadata();
        if (metadata != null) {
            if (TextUtils.isEmpty(assetId)) {
                metadata.remove("realtime_id");
                metadata.remove("content_id");
            } else if (isLive) {
                metadata.putString("realtime_id", assetId);
                metadata.remove("content_id");
            } else {
                metadata.putString("content_id", assetId);
                metadata.remove("realtime_id");
            }
        }
    }

    private void updateChannel(Media channelMedia) {
        Bundle metadata = plugin.getOptions().getContentMetadata();
        // The channel is the angle id as text, so 7 gives "7". A missing media, missing values or
        // a zero angle clears the option to empty and removes the Bundle key.
        if (channelMedia != null && channelMedia.mediaValues != null && channelMedia.mediaValues.angle_id != 0) {
            String channel = String.valueOf(channelMedia.mediaValues.angle_id);
            plugin.getOptions().setContentChannel(channel);
            if (metadata != null) {
                metadata.putString("channel", channel);
            }
        } else {
            plugin.getOptions().setContentChannel("");
            if (metadata != null) {
                metadata.remove("channel");
            }
        }
    }

    public void updateCdn(String cdnInfo) {
        // Null is mapped to akamai before mapCdn, because its switch on a String would throw on
        // null.
        String param = mapCdn(cdnInfo != null ? cdnInfo : "akamai");

        Log.debug(logTag, "[YOUBORA PLUGIN] setCdn: cdn=" + cdnInfo + ", cdnParam=" + param);
        plugin.getOptions().setContentCdn(param);
    }

    public void updateCodecProfile(String codecProfile) {
        Log.debug(logTag, "[YOUBORA PLUGIN] setCodecProfile : " + codecProfile);
        plugin.getOptions().setContentEncodingCodecProfile(codecProfile);
        Bundle metadata = plugin.getOptions().getContentMetadata();
        if (metadata != null) {
            // An empty profile removes the Bundle key, while the option still takes the given
            // value.
            if (TextUtils.isEmpty(codecProfile)) {
                metadata.remove("codecProfile");
            } else {
                metadata.putString("codecProfile", codecProfile);
            }
        }
    }

    private String mapCdn(String cdnInfo) {
        // akamai_ns shares the akamai label, and unknown names are logged and fall back to that
        // same label, so the CDN always gets a value.
        switch (cdnInfo) {
            case "akamai_ns":
            case "akamai":
                return "AKAMAI";
            case "jocdn":
                return "JOCDN";
            default:
                Log.info(logTag, "Unknown cdn!");
                return "AKAMAI";
        }
    }

    /**
     * Gson writes the field under its own name, so the Bundle receives JSON with a stack_trace
     * key.
     */
    private static class YouboraError extends BaseModel {
        String stack_trace;

        YouboraError(String stackTrace) {
            stack_trace = stackTrace;
        }
    }

    public void reportError(String errorTrace) {
        Bundle metadata = plugin.getOptions().getContentMetadata();
        if (metadata != null) {
            // Each report overwrites the previous error entry, so only the latest trace is kept.
            metadata.putString("error", new Gson().toJson(new YouboraError(errorTrace)));
        }
    }

    private boolean isHevcSupported() {
        Context context = Application.getAppContext();
        // HEVC is reported only when the compress mode preference is on and the device has a
        // high-efficiency decoder; both are read at call time.
        if (!PreferenceUtil.isCompressMode(context)) {
            return false;
        }
        return MediaCodecHelper.getInstance().isHighEfficiencyCodecSupported();
    }

    private boolean isWidevine() {
        // Follows the DRM the player platform recommends, so the Widevine or PlayReady label
        // tracks the device rather than the stream.
        return STRPlatformFactory.getPlatform(Application.getAppContext()).getRecommendedDrm().equals(DrmType.WIDE_VINE);
    }

    private void logOptions(Options options) {
        Log.debug(logTag, "[YOUBORA PLUGIN] Option : getContentEpisodeTitle = " + options.getContentEpisodeTitle());
        Log.debug(logTag, "[YOUBORA PLUGIN] Option : ContentMetadata = " + options.getContentMetadata());
        Log.debug(logTag, "[YOUBORA PLUGIN] Option : Extraparam3(VersionName) = " + options.getContentCustomDimension3());
        Log.debug(logTag, "[YOUBORA PLUGIN] Option : Extraparam4(DeviceHigherCategory) = " + options.getContentCustomDimension4());
        Log.debug(logTag, "[YOUBORA PLUGIN] Option : Extraparam5(DeviceLowerCategory) = " + options.getContentCustomDimension5());
        Log.debug(logTag, "[YOUBORA PLUGIN] Option : Extraparam6(Build.VERSION.RELEASE) = " + options.getContentCustomDimension6());
        Log.debug(logTag, "[YOUBORA PLUGIN] Option : Extraparam7(Build.BRAND) = " + options.getContentCustomDimension7());
        Log.debug(logTag, "[YOUBORA PLUGIN] Option : Extraparam8(Build.MODEL) = " + options.getContentCustomDimension8());
        Log.debug(logTag, "[YOUBORA PLUGIN] Option : getContentChannel = " + options.getContentChannel());
    }

    // phoneplayer: members the embedded player (StreaksPlayerFragment) calls.
    private void putMetadata(String key, String value) {
        Bundle metadata = plugin.getOptions().getContentMetadata();
        if (metadata != null) {
            metadata.putString(key, value);
        }
    }

    public void setL1Status(String l1Status) {
        putMetadata("l1Status", l1Status);
    }

    public void setDeviceName(String deviceName) {
        putMetadata("deviceName", deviceName);
    }

    public void setNetworkType(String networkType) {
        putMetadata("networkType", networkType);
    }

    /** The episode's parameters; an episode is no channel, so no channel media goes with it. */
    public void setContent(EpisodeMeta episodeMeta, MediaMeta mediaMeta) {
        updateMetadata(episodeMeta, null);
    }

    public void setQualityType(MovieQualityType qualityType) {
        // qualityType must not be null, since its value is read here.
        putMetadata("qualityType", qualityType.getValue());
    }

    public void setCategories(List<Values> categories) {
        // Names are joined with commas and no leading comma, so Drama and Comedy give
        // "Drama,Comedy"; an empty list gives an empty genre.
        StringBuilder genre = new StringBuilder();
        for (Values category : categories) {
            genre.append(genre.length() == 0 ? "" : ",").append(category.name);
        }
        updateGenre(genre.toString());
    }

    /** Ends the view: the player's adapter and activity are let go. */
    public void finish() {
        plugin.setAdapter(null);
        plugin.setActivity(null);
    }

    // cast: the episode moves to the cast device, so the local view ends.
    public void notifyCastStarted() {
        finish();
    }
}
