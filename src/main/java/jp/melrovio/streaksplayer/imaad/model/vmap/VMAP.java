package jp.melrovio.streaksplayer.imaad.model.vmap;

import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.imaad.model.TimeOffset;
import jp.obnovio.android.xml.XMLDomParseException;
import jp.obnovio.android.xml.XMLObject;

/**
 * VMAP 文書: 広告ブレークの一覧 (playlist)。
 */
public class VMAP {
    public final List<AdBreak> playlist;

    /** The AdBreak elements of a VMAP element. */
    public VMAP(XMLObject vmap) throws XMLDomParseException {
        playlist = new ArrayList<>();
        if (vmap.hasKey("AdBreak")) {
            for (Object adBreak : vmap.getArray("AdBreak")) {
                playlist.add(new AdBreak((XMLObject) adBreak));
            }
        }
    }

    /** A bare VAST tag: one pre-roll break that plays it. */
    public VMAP(String vastUrl) {
        AdBreak adBreak = new AdBreak();
        adBreak.breakId = "preroll";
        adBreak.breakType = AdBreak.BreakType.linear;
        adBreak.brakeTypeStr = AdBreak.BreakType.linear.name();
        adBreak.timeOffset = new TimeOffset(0);
        adBreak.adSource = new AdSource(vastUrl);
        playlist = new ArrayList<>();
        playlist.add(adBreak);
    }

    public VMAP(List<AdBreak> adBreaks) {
        playlist = new ArrayList<>(adBreaks);
    }

    /** The breaks at the given whole second (-1 for the end), in playlist order. */
    public List<AdBreak> getAdBreaks(int offsetSec) {
        List<AdBreak> result = new ArrayList<>();
        for (AdBreak adBreak : playlist) {
            TimeOffset offset = adBreak.timeOffset;
            int second = offset == null ? -2 : offset.isEnd() ? -1 : offset.getSecond(-2);
            if (second == offsetSec) {
                result.add(adBreak);
            }
        }
        return result;
    }
}
