/*
 * Lists content schema types, each with a numeric id, a string key and a VOD type, and converts
 * between keys and constants. The ids match the MetaSchemeId numbers of the same kinds.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public enum SchemaType {
    SVOD_ASSET(1, "asset", VODType.SVOD),
    SVOD_SERIES(3, "series", VODType.SVOD),
    TVOD_ASSET(9, "tvod_asset", VODType.TVOD),
    TVOD_SERIES(11, "tvod_series", VODType.TVOD),
    REALTIME(8, "realtime", VODType.SVOD),
    ;
    private final int id;
    private final String key;
    private final VODType vodType;

    SchemaType(int id, @NonNull String key, @NonNull VODType vodType) {
        this.id = id;
        this.key = key;
        this.vodType = vodType;
    }

    private static SchemaType getDefault() {
        return SVOD_ASSET;
    }

    @NonNull
    public static List<String> getKeys(@NonNull VODType vodType) {
        List<String> keys = new ArrayList<>();
        for (SchemaType t : values()) {
            if (t.vodType.equals(vodType)) {
                keys.add(t.key);
            }
        }
        return keys;
    }

    @NonNull
    public static SchemaType toSchemaType(@Nullable String value) {
        for (SchemaType t : values()) {
            if (t.getKey().equals(value)) {
                return t;
            }
        }
        return getDefault();
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @NonNull
    public VODType getVodType() {
        return vodType;
    }

    // episode: the schema id, as Meta.getSeriesMetaSchemaId asks for it.
    public int getId() {
        return id;
    }
}
