/*
 * Holds one ad tag URI, either given directly or read from the text of an AdTagURI child element.
 */
package jp.melrovio.streaksplayer.imaad.model.vmap;

import androidx.annotation.Nullable;

import jp.obnovio.android.xml.XMLDomParseException;
import jp.obnovio.android.xml.XMLObject;

/**
 * VMAP の AdSource。広告タグ (VAST) の URI を持ちます。
 */
public class AdSource {
    @Nullable
    public String adTagURI;

    public AdSource(@Nullable String adTagURI) {
        this.adTagURI = adTagURI;
    }

    AdSource(XMLObject adSource) throws XMLDomParseException {
        // Without an AdTagURI child the URI is null.
        this.adTagURI = adSource.hasKey("AdTagURI") ? adSource.getObject("AdTagURI").getText() : null;
    }
}
