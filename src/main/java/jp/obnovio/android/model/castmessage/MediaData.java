/*
 * Reads playback details out of a cast media message by walking the nested data, playbackData,
 * media and mediaValues chain, where any link may be absent. Each getter checks the chain first
 * and returns a fixed fallback instead of throwing: 0, -1, "", null, false or an empty list,
 * depending on the method. Only the duration, session id and thumbnail getters also require the
 * type tag to be set. The two setters change the playback rule in place, so later reads on the
 * same object see the new values.
 */
package jp.obnovio.android.model.castmessage;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import jp.obnovio.android.model.PlayBackRule;
import jp.obnovio.android.model.VideoSkip;
import jp.obnovio.android.subtitle.SubtitleEnability;

@Instrumented
public class MediaData extends CastMessage {
    /**
     * 再生に必要な情報を含むオブジェクト
     */
    public Data data;

    /**
     * 再生可能時間を取得
     * @return 再生可能時間(ms)
     */
    public double getDurationPositionMs() {
        // A missing type tag also gives 0. The duration is multiplied by 1000 to get milliseconds,
        // so 90 gives 90000.
        if (type == null || data == null || data.duration == null) {
            return 0;
        }
        return data.duration * 1000;
    }

    /**
     * エンディングの開始ポイントを取得
     */
    public int getEndingStartPosition() {
        if (data == null
                || data.playbackData == null
                || data.playbackData.media == null
                || data.playbackData.media.mediaValues == null) {
            // -1 when the chain is missing, the same fallback that getOpeningEndPosition uses.
            return -1;
        }
        return data.playbackData.media.mediaValues.ending_start_position;
    }

    /**
     * メタ情報IDを取得
     */
    public int getMetaId() {
        // 0 when there is no custom data, and getSchemaKey reads the same customData object.
        if (data == null || data.customData == null) {
            return 0;
        }
        return data.customData.metaId;
    }

    /**
     * 再生ルール情報を取得
     */
    @Nullable
    public PlayBackRule getPlaybackRule() {
        if (data == null
                || data.playbackData == null) {
            // Returns the rule object itself, so changes made through it also show in the is- and
            // set-methods below.
            return null;
        }
        return data.playbackData.playbackRule;
    }

    /**
     * 再生セッションIDを取得
     */
    public String getPlaybackSessionId() {
        if (type == null || data == null || data.playbackData == null) {
            // An empty string rather than null when the type tag or the chain is missing.
            return "";
        }
        return data.playbackData.playbackSessionId;
    }

    /**
     * プロファイルIDを取得
     */
    public int getProfileId() {
        if (data == null
                || data.playbackData == null) {
            return 0;
        }
        return data.playbackData.profileId;
    }

    /**
     * スキーマキーを取得
     */
    public String getSchemaKey() {
        if (data == null || data.customData == null) {
            return "";
        }
        return data.customData.schemaKey;
    }

    /**
     * 字幕情報を取得
     */
    @Nullable
    public SubtitleEnability getSubtitleEnability() {
        if (data == null
                || data.playbackData == null
                || data.playbackData.media == null
                || data.playbackData.media.mediaValues == null) {
            return null;
        }

        // A new object is built on each call from the current media values.
        SubtitleEnability enability = new SubtitleEnability();
        jp.obnovio.android.model.MediaValues values = data.playbackData.media.mediaValues;
        // Each language flag is true when its caption string is neither null nor empty. For
        // example, caption_ja_normal "x" with caption_en_normal null gives ja true and en false.
        enability.ja = !TextUtils.isEmpty(values.caption_ja_normal);
        enability.en = !TextUtils.isEmpty(values.caption_en_normal);
        enability.cc = !TextUtils.isEmpty(values.caption_ja_cc);
        enability.fc = !TextUtils.isEmpty(values.caption_ja_forced);
        // The burned-in flag is copied as it is, independent of the caption strings.
        enability.burned = values.is_burned_in;

        return enability;
    }

    /**
     * サムネイルスクラビングのサムネイル画像のURLリストを取得
     */
    public List<String> getThumbnailScrubbingImageUrls() {
        // Unlike getThumbnailScrubbingUrl, this returns null for every missing or empty case and
        // never an empty list, so callers must check for null.
        if (type == null) {
            return null;
        }
        if (data == null) {
            return null;
        }
        if (data.playbackData == null) {
            return null;
        }

        SeekPreview seekPreview = data.playbackData.seekPreview;
        if (seekPreview == null) {
            return null;
        }
        if (seekPreview.urls == null || seekPreview.urls.isEmpty()) {
            return null;
        }

        // Returns the message's own list reference, not a copy.
        return data.playbackData.seekPreview.urls;
    }

    /**
     * サムネイルスクラビングのサムネイルURLを取得
     */
    public String getThumbnailScrubbingUrl() {
        if (type == null
                || data == null
                || data.playbackData == null
                || data.playbackData.seekPreview == null
                || data.playbackData.seekPreview.urls == null
                || data.playbackData.seekPreview.urls.isEmpty()) {
            return "";
        }
        // Only the first URL is used, while getThumbnailScrubbingImageUrls gives the whole list.
        return data.playbackData.seekPreview.urls.get(0);
    }

    /**
     * ユーザIDを取得
     */
    public int getUserId() {
        if (data == null
                || data.playbackData == null) {
            return 0;
        }
        return data.playbackData.userId;
    }

    /**
     * VideoSkipsを取得
     */
    @Nonnull
    public List<VideoSkip> getVideoSkips() {
        if (data == null
                || data.playbackData == null
                || data.playbackData.media == null
                || data.playbackData.media.mediaValues == null) {
            // An empty list rather than null keeps the @Nonnull contract, and
            // Collections.emptyList() cannot be modified.
            return Collections.emptyList();
        }

        try {
            if (data.playbackData.media.mediaValues.videoSkips == null) {
                return Collections.emptyList();
            }

            // video_skips is written back to JSON and reparsed as VideoSkip items; a malformed
            // shape gives an empty list.
            Gson gson = new Gson();
            // The raw List cast bridges the Collection type token to the declared List<VideoSkip>.
            // A new Gson is built on every call.
            return (List) GsonInstrumentation.fromJson(gson, GsonInstrumentation.toJson(gson, data.playbackData.media.mediaValues.videoSkips), new TypeToken<Collection<VideoSkip>>(){}.getType());
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException is caught, and other exceptions from the conversion
            // propagate.
            return Collections.emptyList();
        }
    }

    /**
     * Pause ボタンを使用可能かどうか
     */
    public boolean isPauseEnabled() {
        // False when any link of the chain is missing, and the three is-methods below follow the
        // same rule.
        return data != null
                && data.playbackData != null
                && data.playbackData.playbackRule != null
                && data.playbackData.playbackRule.enable_pause_flag;
    }

    /**
     * シークが出来るか取得
     * @return true:可能, false:不可能
     */
    public boolean isSeekEnabled() {
        return data != null
                && data.playbackData != null
                && data.playbackData.playbackRule != null
                && data.playbackData.playbackRule.enable_seek_flag;
    }

    /**
     * シークバーをタッチで移動できるかどうか
     */
    public boolean isSeekTouchable() {
        return data != null
                && data.playbackData != null
                && data.playbackData.playbackRule != null
                && data.playbackData.playbackRule.touchable_seek_flag;
    }

    /**
     * 最初から再生できるか取得
     */
    public boolean isStartOverEnabled() {
        return data != null
                && data.playbackData != null
                && data.playbackData.playbackRule != null
                && data.playbackData.playbackRule.enable_start_over_flag;
    }

    /**
     * pause ボタンの使用可・不可
     */
    public void setPauseEnabled(boolean enablePause) {
        // Does nothing when the rule is absent, so isPauseEnabled then keeps returning false.
        if (data != null
                && data.playbackData != null
                && data.playbackData.playbackRule != null) {
            data.playbackData.playbackRule.enable_pause_flag = enablePause;
        }
    }

    /**
     * シークバーのタッチ操作可・不可
     */
    public void setSeekTouchable(boolean touchable) {
        // Does nothing when the rule is absent, like setPauseEnabled.
        if (data != null
                && data.playbackData != null
                && data.playbackData.playbackRule != null) {
            data.playbackData.playbackRule.touchable_seek_flag = touchable;
        }
    }

    // phoneplayer: read by the cast mini player (CastMiniPlayerFragment), beside the ending's start.
    public int getOpeningEndPosition() {
        if (data == null
                || data.playbackData == null
                || data.playbackData.media == null
                || data.playbackData.media.mediaValues == null) {
            // -1 when the chain is missing, matching getEndingStartPosition.
            return -1;
        }
        return data.playbackData.media.mediaValues.opening_end_position;
    }
}
