/*
 * Builds STRMedia from media JSON and rewrites client-side ad tag URLs. fromJson reads the
 * top-level fields through STRJSONUtil, passes sources and tracks to other parsers, and turns any
 * failure into null. The two replaceAdSrc methods walk the sources and then each source's CSAI
 * ads. For each ad they fill bracketed tags in the original src from the ad fields, append unused
 * fields as query parameters for some offset types, and expand fixed macros such as [timestamp].
 */
package jp.melrovio.streaksplayer.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRTracks;
import jp.melrovio.streaksplayer.platform.STRPlatform;

import org.json.JSONObject;

public class STRMediaUtil {

    final public static String TAG = "STRMediaUtil";

    /**
     * Matches a tag opened by [ or { and closed by ] or }; group 2 is the inner key, matched
     * reluctantly and free of brackets, braces and |. The opener and closer need not pair, so
     * [key} also matches; in "a=[uid]&b={lang}" the keys are uid and lang.
     */
    private final static Pattern REGEX_AD_TAG = Pattern.compile("([\\[|\\{])([^\\[|\\{|\\]|\\}]+?)([\\]|\\}])");

    /**
     * jsonからMediaオブジェクトにパース
     *
     * @param mediaJson Mediaのjson文字列
     * @return STRMedia or null
     */
    @Deprecated
    public static STRMedia fromJson(String mediaJson) {
        // Passes a null platform on to STRSourceUtil.parse.
        return fromJson(mediaJson, null);
    }

    /**
     * jsonからMediaオブジェクトにパース
     * @param mediaJson Mediaのjson文字列
     * @param platform 送信時のプラットフォーム環境
     * @return STRMedia or null
     */
    public static STRMedia fromJson(String mediaJson, STRPlatform platform) {
        // Any exception, including malformed JSON, yields null rather than a partly built
        // STRMedia.
        try {
            JSONObject mediaJsonObject = new JSONObject(mediaJson);
            STRMedia.Builder mediaBuilder = new STRMedia.Builder()
                    .id(STRJSONUtil.optString(mediaJsonObject, "id"))
                    .refId(STRJSONUtil.optString(mediaJsonObject, "ref_id"))
                    .projectId(STRJSONUtil.optString(mediaJsonObject, "project_id"))
                    .name(STRJSONUtil.optString(mediaJsonObject, "name"))
                    .adFields(STRJSONUtil.optStringMap(mediaJsonObject.optJSONObject("ad_fields")))
                    .type(STRJSONUtil.optString(mediaJsonObject, "type"))
                    .sources(STRSourceUtil.parse(mediaJsonObject, platform))
                    .tracks(STRTracks.parse(mediaJsonObject));
            return mediaBuilder.build();
        } catch (Exception e) {
            return null;
        }
    }

    public static ArrayList<STRSource> replaceAdSrc(ArrayList<STRSource> sources, Map<String, String> adFields, String exo_crossapp_prefix) {
        // If either argument is null, the same list instance comes back unchanged; otherwise a new
        // list holds rebuilt copies of each source with only csaiAds replaced.
        if (sources == null || adFields == null) {
            return sources;
        }
        ArrayList<STRSource> replacedSource = new ArrayList<>();
        for (STRSource source : sources) {
            STRSource replacedAdSrc = source.buildUpon()
                    .csaiAds(replaceAdSrc(source.getCsaiAds(), adFields, exo_crossapp_prefix))
                    .build();
            replacedSource.add(replacedAdSrc);
        }
        return replacedSource;
    }

    /**
     * adタグの置き換えを行う
     *
     * @param orgCsaiList [***]や{***}などのadタグを含むStr
     * @param adFields    adフィールド, adタグの置換キーと、そこに入れる値
     * @param exo_crossapp_prefix exo_crossapp_prefixの値
     * @return cuelistのsrc値が置き換えられた後のcuelist
     */
    @VisibleForTesting
    static public List<STRCSAIAd> replaceAdSrc(List<STRCSAIAd> orgCsaiList, Map<String, String> adFields, String exo_crossapp_prefix) {
        if (orgCsaiList == null || adFields == null) {
            return orgCsaiList;
        }
        List<STRCSAIAd> replacedAdList = new ArrayList<>();
        for (STRCSAIAd orgAd : orgCsaiList) {
            // Null ads are dropped from the result; ads whose original src is empty are kept as
            // they are.
            if (orgAd == null) {
                continue;
            }
            String orgAdSrc = orgAd.getOrgSrc();
            if (!TextUtils.isEmpty(orgAdSrc)) {
                 // A copy of adFields tracks which fields no tag has used, and removing entries
                 // from the copy leaves the caller's map untouched.
                 Map<String, String> adFieldsWithoutReplacedAdfield = new HashMap<String, String>(adFields);
                 StringBuffer replaceBufferAdSrc = new StringBuffer().append(orgAdSrc);
                 if (!TextUtils.isEmpty(exo_crossapp_prefix)) {
                     // In prefix mode only tags that start with the prefix are replaced, and the
                     // lookup uses the key after the prefix. With prefix exo_, [exo_uid] is filled
                     // from field uid, while [uid] is left as it is.
                     Matcher matcher = REGEX_AD_TAG.matcher(orgAdSrc);
                     StringBuffer replacedSrc = new StringBuffer();
                     while (matcher.find()) {
                         String key = matcher.group(2);
                         if (key == null || !key.startsWith(exo_crossapp_prefix)) continue;
                         String targetKey = key.substring(exo_crossapp_prefix.length());
                         if (!adFields.containsKey(targetKey)) continue;
                         String replacement = adFields.get(targetKey);
                         // A field with a null value leaves its tag text in place, but it is still
                         // removed from the leftover set, so it is not appended as a query
                         // parameter.
                         if (replacement != null) {
                             matcher.appendReplacement(replacedSrc, Matcher.quoteReplacement(replacement));
                         }
                         adFieldsWithoutReplacedAdfield.remove(targetKey);
                     }
                     matcher.appendTail(replacedSrc);
                     replaceBufferAdSrc = replacedSrc;
                 } else {
                     Matcher matcher = REGEX_AD_TAG.matcher(replaceBufferAdSrc.toString());
                     StringBuffer replacedSrc = new StringBuffer();
                     while (matcher.find()) {
                         String key = matcher.group(2);
                         if (!adFields.containsKey(key)) continue;
                         String replacement = adFields.get(key);
                         if (replacement != null) {
                             matcher.appendReplacement(replacedSrc, Matcher.quoteReplacement(replacement));
                         }
                         adFieldsWithoutReplacedAdfield.remove(key);
                     }
                     matcher.appendTail(replacedSrc);
                     replaceBufferAdSrc = replacedSrc;
                 }
                String replacedAdSrc = replaceBufferAdSrc.toString();
                // 置換されなかったadフィールドはクエリパラメータとして付与する
                if (orgAd.getOffsetType() == 1 || orgAd.getOffsetType() == 2 || orgAd.getOffsetType() == 3) {
                    if (!adFieldsWithoutReplacedAdfield.isEmpty()) {
                        Uri.Builder replacedUriBuilder = Uri.parse(replacedAdSrc).buildUpon();
                        for (Map.Entry<String, String> noReplacedAdfield : adFieldsWithoutReplacedAdfield.entrySet()) {
                            String value = noReplacedAdfield.getValue();
                            String key = noReplacedAdfield.getKey();
                            if (value == null) {
                                value = "";
                            }
                            replacedUriBuilder.appendQueryParameter(key, value);
                        }
                        replacedAdSrc = replacedUriBuilder.toString();
                    }
                }
                // These fixed macros are expanded only after the ad-field tags, so a tag that an
                // ad field filled is already gone. [timestamp] and [correlator] get the same
                // millisecond value.
                if (!TextUtils.isEmpty(replacedAdSrc)) {
                    String time = String.valueOf(System.currentTimeMillis());
                    replacedAdSrc = replacedAdSrc.replace("[timestamp]", time);
                    replacedAdSrc = replacedAdSrc.replace("[correlator]", time);

                    StringBuilder availParam = new StringBuilder();
                    for (int i = 0; i < 10; i++) {
                        availParam.append(new Random().nextInt(10));
                    }

                    // The ten random digits are parsed as a Long, so leading zeros vanish:
                    // 0041234567 becomes 41234567.
                    replacedAdSrc = replacedAdSrc.replace("[avail.random]", String.valueOf(Long.valueOf(availParam.toString())));
                    replacedAdSrc = replacedAdSrc.replace("[session.referer]", "");
                }
                // The rebuilt ad carries type, orgSrc, timeOffset and the new src. Because
                // replacement reads getOrgSrc, a later call starts again from the untouched
                // template.
                orgAd = new STRCSAIAd.Builder()
                        .type(orgAd.getType())
                        .orgSrc(orgAd.getOrgSrc())
                        .src(replacedAdSrc)
                        .timeOffset(orgAd.getTimeOffset())
                        .build();
            }
            replacedAdList.add(orgAd);
        }
        return replacedAdList;
    }
}
