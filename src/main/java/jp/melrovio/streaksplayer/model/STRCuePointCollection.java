/*
 * Serializable holder that keeps the caller's cue point list by reference and hands that same list
 * back through its getter.
 */
package jp.melrovio.streaksplayer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class STRCuePointCollection implements Serializable {
    public static final long serialVersionUID = 3766572326147506453L;

    public ArrayList<STRCuePoint> mCuePoints;

    public STRCuePointCollection(ArrayList<STRCuePoint> cuePoints) {
        mCuePoints = cuePoints;
    }

    public ArrayList<STRCuePoint> getmCuePoints() {
        return mCuePoints;
    }


}
