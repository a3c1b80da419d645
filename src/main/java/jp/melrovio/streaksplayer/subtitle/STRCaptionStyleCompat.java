/*
 * Immutable text-subtitle style: colors as ints, an edge type and an edge color, plus an optional
 * typeface, all set once in the constructor.
 */
package jp.melrovio.streaksplayer.subtitle;

import android.graphics.Typeface;

import androidx.annotation.Nullable;

/**
 * テキスト字幕の表示スタイル
 */
public class STRCaptionStyleCompat {
    /** 縁取りなし. 0 以外は縁取りとして描きます */
    public static final int EDGE_TYPE_NONE = 0;
    /** 影 */
    public static final int EDGE_TYPE_DROP_SHADOW = 2;

    /**
     * Colors are ARGB ints as in android.graphics.Color. STRSubtitleView reads the foreground,
     * background and edge colors and the typeface, but not windowColor.
     */
    public final int foregroundColor;
    public final int backgroundColor;
    public final int windowColor;
    /**
     * 0 draws no edge and 2 draws a shifted drop shadow; STRSubtitleView draws any other value as
     * an unshifted glow.
     */
    public final int edgeType;
    public final int edgeColor;
    @Nullable
    public final Typeface typeface;

    public STRCaptionStyleCompat(int foregroundColor, int backgroundColor, int windowColor, int edgeType,
                                 int edgeColor, @Nullable Typeface typeface) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.edgeType = edgeType;
        this.edgeColor = edgeColor;
        this.typeface = typeface;
    }
}
