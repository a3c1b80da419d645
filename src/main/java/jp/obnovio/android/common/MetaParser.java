/*
 * Turns a JSON meta object into the matching Meta subclass. parse forwards to parseMeta with
 * nested assets included. parseMeta gets a SchemeId from Meta.parseSchemeId and picks a
 * constructor for it; schemes without their own case fall back to the object's "type" string.
 * Every failure path returns null, including an unknown shape or a JsonParseException thrown by a
 * constructor, so callers must check for null.
 */
package jp.obnovio.android.common;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import jp.obnovio.android.model.ChannelMeta;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.FeatureMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SchemeId;
import jp.obnovio.android.model.SeasonMeta;
import jp.obnovio.android.model.SeriesMeta;

public final class MetaParser {

    public static Meta parse(JsonObject obj){
        return parseMeta(obj, true);
    }

    /**
     * meta部分を読み込んでMetaクラスを生成
     * @param obj meta部分を示すJsonObject
     * @param withInAsset        配下のassetを読み込むに場合:true
     * @return Metaインスタンス
     */
    public static Meta parseMeta(JsonObject obj, boolean withInAsset) {

        SchemeId scheme = Meta.parseSchemeId(obj);

        // Without a scheme id there is no Meta and no attempt at the "type" fallback.
        if(scheme == null){
            return null;
        }
        try {
            switch (scheme) {
                case ASSET:
                    return new EpisodeMeta(obj, withInAsset);
                case SEASON:
                    // SeasonMeta, ChannelMeta and FeatureMeta take no withInAsset argument, so the
                    // flag only reaches episode and series objects.
                    return new SeasonMeta(obj);
                case SERIES:
                    return new SeriesMeta(obj, withInAsset);
                case CHANNEL:
                    return new ChannelMeta(obj);
                // SUPER_SERIES and TVOD_SERIES reuse SeriesMeta, like SERIES.
                case SUPER_SERIES:
                    return new SeriesMeta(obj, withInAsset);
                case FEATURE:
                    return new FeatureMeta(obj);
                case REALTIME:
                    return new EpisodeMeta(obj, withInAsset);
                case TVOD_ASSET:
                    return new EpisodeMeta(obj, withInAsset);
                case TVOD_SEASON:
                    return new SeasonMeta(obj);
                case TVOD_SERIES:
                    return new SeriesMeta(obj, withInAsset);
                default:
                    if (obj.has("type")) {
                        // getAsString throws UnsupportedOperationException when "type" is JSON
                        // null or an object; that is swallowed and the method returns null.
                        try {
                            String type = obj.get("type").getAsString();
                            // Lowercasing makes the match case-insensitive: "MEDIA" or
                            // "Linear_Channel" give EpisodeMeta and "GROUP_META" gives SeriesMeta.
                            // An empty string stays empty and matches nothing.
                            if (!TextUtils.isEmpty(type)) type = type.toLowerCase();

                            if ("media".equals(type) || "linear_channel".equals(type)) {
                                return new EpisodeMeta(obj, withInAsset);
                            } else if ("group".equals(type) || "group_meta".equals(type)) {
                                return new SeriesMeta(obj, withInAsset);
                            }

                        } catch (UnsupportedOperationException e) {
                            // ignored
                        }
                    }

                    return null;
            }
        } catch (JsonParseException e) {
            return null;
        }
    }

}
