/*
 * Checks a parsed VAST element and keeps its version and how many ads it lists.
 */
package jp.melrovio.streaksplayer.imaad.model.vast;

import jp.obnovio.android.xml.XMLDomParseException;
import jp.obnovio.android.xml.XMLObject;

/**
 * VAST 文書。版数と広告 (Ad 要素) の数を読み、読めない文書は例外にします。
 */
public class VAST {
    public final String version;
    public final int adCount;

    public VAST(XMLObject vast) throws XMLDomParseException {
        if (vast == null) {
            throw new XMLDomParseException("no VAST element");
        }
        // A missing version attribute leaves version null.
        version = vast.toJSONObject().optString("$_version", null);
        int ads = 0;
        // Ad children are only counted; without an Ad key adCount is 0.
        if (vast.hasKey("Ad")) {
            for (Object ignored : vast.getArray("Ad")) {
                ads++;
            }
        }
        adCount = ads;
    }
}
