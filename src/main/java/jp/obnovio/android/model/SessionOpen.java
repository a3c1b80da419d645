/*
 * Holds a session's name, its duration and the player sources to open.
 */
package jp.obnovio.android.model;

import java.util.ArrayList;

import jp.melrovio.streaksplayer.model.STRSource;

public class SessionOpen {

    public String name;

    public float duration;

    public ArrayList<STRSource> sources;

}
