package jp.melrovio.streaksplayer.model;

import java.io.Serializable;

/**
 * Model to save time cue point
 */
public class STRCuePoint implements Serializable {
    /**
     * Fixed so serialized instances keep matching this class.
     */
    public static final long serialVersionUID = -7921823342706056096L;
}
