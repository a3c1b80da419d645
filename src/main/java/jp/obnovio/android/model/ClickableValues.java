/*
 * Carries what a tapped element needs for handling: a kind, its Values and, when built from a
 * palette, that palette plus fields copied from it. Both public constructors go through the
 * private one. The palette form always sets kind to OTHER. seriesMeta is set separately after
 * construction.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import java.io.Serializable;

public class ClickableValues implements Serializable {

    private static final long serialVersionUID = 3783242573030742573L;

    public Values values;
    public ClickableValues.TYPE kind;
    public int schema_id;
    public String id_key;
    public String attribute_type;
    public int palette_id;
    public SeriesMeta seriesMeta;
    public boolean isViewing;
    public PaletteValues paletteValues;
    public Palette palette;


    /**
     * No palette, so the palette-derived fields keep their defaults: null, 0 and false.
     */
    public ClickableValues(final TYPE kind, final Values values) {
        this(kind, values, null);
    }

    public ClickableValues(final Values values, final Palette palette) {
        this(TYPE.OTHER, values, palette);
    }

    /**
     * With a palette, the copied values are read once here, and palette.paletteValues must be
     * non-null because its type is read. Reassigning a palette field later does not change the
     * copies.
     */
    private ClickableValues(final TYPE kind, final Values values, final Palette palette) {
        this.kind = kind;
        this.values = values;
        this.palette = palette;
        if (palette != null) {
            this.id_key = palette.id_key;
            this.schema_id = palette.schema_id;
            this.attribute_type = palette.paletteValues.type;
            this.paletteValues = palette.paletteValues;
            this.isViewing = palette.isContinueWatching();
            this.palette_id = palette.palette_id;
        }
    }

    public boolean isValidSchema() {
        // True for a non-empty id_key with schema_id 1, 10, 15, 16 or 20; schema_id 20 with an
        // empty id_key is false, and so is schema_id 2 with any id_key.
        return !TextUtils.isEmpty(id_key) && (schema_id == 1 || schema_id == 20 || schema_id == 15 || schema_id == 10 || schema_id == 16);
    }


    public void setSeriesMeta(final SeriesMeta seriesMeta) {
        this.seriesMeta = seriesMeta;

    }

    /**
     * Leaves out palette and palette_id.
     */
    @Override
    public String toString() {
        return "ClickableValues{" +
                "values=" + values +
                ", kind=" + kind +
                ", schema_id=" + schema_id +
                ", id_key='" + id_key + '\'' +
                ", attribute_type='" + attribute_type + '\'' +
                ", seriesMeta=" + seriesMeta +
                ", isViewing=" + isViewing +
                ", paletteValues=" + paletteValues +
                '}';
    }

    public enum TYPE {
        STUDIO,    // スタジオ
        GENRE,    // ジャンル
        CAST,    // キャスト
        PRODUCER,    // プロデューサー
        DIRECTOR,    // ディレクター
        WRITER,    // シナリオ
        ORIGINAL_AUTHORS,    // 原作
        RECENTLY_ADDED,
        POPULAR,
        TREND,
        NEW_EPISODE,
        SENTENCE,
        OTHER,
        DOWNLOAD,
        CHANNEL,
        CHANNEL_LIST,
        DSEARCH

    }

}
