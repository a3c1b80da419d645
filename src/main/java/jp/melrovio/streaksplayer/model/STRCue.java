/*
 * Holds one subtitle cue: its text or bitmap, with the alignment, line, position, size and
 * window-colour values used to lay it out. Every field is public, final and set once by the
 * constructor, so a cue cannot change after it is made.
 */
package jp.melrovio.streaksplayer.model;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * 字幕の 1 つのキュー (テキストまたは画像と、その表示位置)
 */
public class STRCue {

    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Bitmap bitmap;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final float size;
    public final float bitmapHeight;
    public final boolean windowColorSet;
    public final int windowColor;
    public final int vertical;

    /**
     * Stores each argument as given, with no checks. A null text or bitmap stays null, and the
     * Bitmap object is shared with the caller rather than copied.
     */
    public STRCue(CharSequence text, Layout.Alignment textAlignment, Bitmap bitmap, float line, int lineType,
                  int lineAnchor, float position, int positionAnchor, float size, float bitmapHeight,
                  boolean windowColorSet, int windowColor, int vertical) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.vertical = vertical;
    }
}
