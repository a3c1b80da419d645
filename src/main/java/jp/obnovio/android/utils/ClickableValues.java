/*
 * Serializable carrier for a tapped item: the Values it refers to, a TYPE naming the kind of item,
 * and optional palette and schema details. The constructors that take a PaletteValues copy its
 * grid and box layout flags when it is non-null; otherwise both flags stay false. The schema
 * constructor always sets kind to OTHER and also stores the id key, attribute type, palette
 * description and palette id.
 */
package jp.obnovio.android.utils;

import android.text.TextUtils;

import java.io.Serializable;

import jp.obnovio.android.model.PaletteValues;
import jp.obnovio.android.model.Values;

public class ClickableValues implements Serializable {
    /**
     * A fixed id lets serialized instances be read back after field changes; changing it makes
     * previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 3783242573030742573L;

    public enum TYPE {
        STUDIO, GENRE, CAST, PRODUCER, DIRECTOR, WRITER, ORIGINAL_AUTHORS,
        RECENTLY_ADDED, // 最近追加
        POPULAR, // 人気
        TREND, // トレンド
        NEW_EPISODE, // 新エピソード
        SENTENCE, // 文章
        OTHER, DOWNLOAD, CHANNEL, CHANNEL_LIST, DSEARCH
    }

    public Values values;
    public String id_key;
    public TYPE kind;
    public int schema_id;
    public String attribute_type;
    public PaletteValues paletteValues;
    public String paletteDescription;
    public int palette_id;
    public boolean isGridLayout;
    public boolean isBoxLayout;

    public ClickableValues(Values values, TYPE kind) {
        this.values = values;
        this.kind = kind;
    }

    public ClickableValues(Values values, TYPE kind, PaletteValues paletteValues) {
        this(values, kind);
        this.paletteValues = paletteValues;
        if (paletteValues != null) {
            this.isGridLayout = paletteValues.isGridLayout();
            this.isBoxLayout = paletteValues.isBoxLayout();
        }
    }

    public ClickableValues(Values values, int schemaId, String idKey, String attributeType, PaletteValues paletteValues, String paletteDescription, int paletteId) {
        this(values, TYPE.OTHER);
        this.id_key = idKey;
        this.schema_id = schemaId;
        this.attribute_type = attributeType;
        this.paletteValues = paletteValues;
        this.paletteDescription = paletteDescription;
        this.palette_id = paletteId;

        if (paletteValues != null) {
            this.isGridLayout = this.paletteValues.isGridLayout();
            this.isBoxLayout = this.paletteValues.isBoxLayout();
        }
    }

    /**
     * True for the five person roles: cast, producer, director, writer and original authors.
     */
    public boolean isPersonKind() {
        return this.kind == TYPE.CAST || this.kind == TYPE.PRODUCER || this.kind == TYPE.DIRECTOR || this.kind == TYPE.WRITER || this.kind == TYPE.ORIGINAL_AUTHORS;
    }

    public boolean isListableSchema() {
        // Needs a non-empty id_key and one of schema ids 1, 10, 15, 16 or 20; for example, schema
        // 15 with a null id_key returns false.
        return !TextUtils.isEmpty(this.id_key) && (this.schema_id == 1 || this.schema_id == 15 || this.schema_id == 10 || this.schema_id == 16 || this.schema_id == 20);
    }
}
