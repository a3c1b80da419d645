/*
 * Builds one ad break from a parsed VMAP AdBreak element or from a client-side ad plus the
 * content's length, filling id, type, offset and ad source. The public no-argument constructor
 * lets callers set the fields directly, as VMAP does for a bare VAST tag.
 */
package jp.melrovio.streaksplayer.imaad.model.vmap;

import androidx.annotation.Nullable;

import jp.melrovio.streaksplayer.imaad.model.TimeOffset;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.obnovio.android.xml.XMLDomParseException;
import jp.obnovio.android.xml.XMLObject;

import org.json.JSONObject;

/**
 * VMAP の AdBreak 1 件: いつ (timeOffset)、どの広告タグ (adSource) を再生するか。
 */
public class AdBreak {

    public enum BreakType { None, linear, nonlinear, display }

    public String breakId;
    /**
     * Stays None when the attribute is missing or matches no constant.
     */
    public BreakType breakType = BreakType.None;
    /** The breakType attribute as the document gives it. */
    public String brakeTypeStr;
    public TimeOffset timeOffset;
    @Nullable
    public AdSource adSource;

    public AdBreak() {
    }

    /** Reads an AdBreak element; the parser keeps attributes under a "$_" prefix. */
    AdBreak(XMLObject adBreak) throws XMLDomParseException {
        JSONObject attributes = adBreak.toJSONObject();
        breakId = attributes.optString("$_breakId", null);
        brakeTypeStr = attributes.optString("$_breakType", null);
        breakType = typeOf(brakeTypeStr);
        // A missing timeOffset attribute gives an unknown position (-2).
        timeOffset = new TimeOffset(attributes.optString("$_timeOffset", null));
        // A break without an AdSource child keeps adSource null.
        adSource = adBreak.hasKey("AdSource") ? new AdSource(adBreak.getObject("AdSource")) : null;
    }

    /** A break for one client-side ad, its percentage offset resolved against the content's length. */
    public AdBreak(STRCSAIAd ad, long contentDurationSec) {
        // Client-side breaks have an empty id and are always linear.
        breakId = "";
        brakeTypeStr = BreakType.linear.name();
        breakType = BreakType.linear;
        // Pre-roll maps to 0 s and post-roll to -1; both mid-roll kinds use the length-aware
        // constructor, so "25%" on a 400 s title becomes 100 s while an "HH:MM:SS" value keeps its
        // seconds.
        switch (ad.getOffsetType()) {
            case STRCSAIAd.OFFSET_PRE_ROLL:
                timeOffset = new TimeOffset(0);
                break;
            case STRCSAIAd.OFFSET_POST_ROLL:
                timeOffset = new TimeOffset(-1);
                break;
            case STRCSAIAd.OFFSET_MID_ROLL_OFFSET:
            case STRCSAIAd.OFFSET_MID_ROLL_RATE:
                timeOffset = new TimeOffset(ad.getTimeOffset(), contentDurationSec);
                break;
            default:
                // Any other offset type gives an unknown position; the cast selects the String
                // constructor.
                timeOffset = new TimeOffset((String) null);
                break;
        }
        adSource = new AdSource(ad.getSrc());
    }

    private static BreakType typeOf(@Nullable String type) {
        if (type != null) {
            for (BreakType breakType : BreakType.values()) {
                // Matching is exact and case-sensitive, so "Linear" gives None.
                if (breakType.name().equals(type)) {
                    return breakType;
                }
            }
        }
        return BreakType.None;
    }
}
