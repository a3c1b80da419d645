/*
 * Maps each schema key string to a constant and to its VOD type, three of SVOD and two of TVOD.
 * toSchemaKey turns a string into a constant, and getValue(VODType) lists the strings of one type
 * in declaration order.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public enum SchemaKey {
    SVOD_ASSET("asset", VODType.SVOD),
    SVOD_SERIES("series", VODType.SVOD),
    TVOD_ASSET("tvod_asset", VODType.TVOD),
    TVOD_SERIES("tvod_series", VODType.TVOD),
    REALTIME("realtime", VODType.SVOD);

    @NonNull
    private final String value;

    @NonNull
    private final VODType vodType;

    SchemaKey(@NonNull String schemaKey, @NonNull VODType vodType) {
        this.value = schemaKey;
        this.vodType = vodType;
    }

    private static SchemaKey getDefault() {
        return SchemaKey.SVOD_ASSET;
    }

    @NonNull
    public static SchemaKey toSchemaKey(@Nullable String schemaKey) {
        for (SchemaKey key : SchemaKey.values()) {
            if (key.getValue().equals(schemaKey)) {
                return key;
            }
        }
        return getDefault();
    }

    @NonNull
    public String getValue() {
        return value;
    }

    @NonNull
    public VODType getVodType() {
        return vodType;
    }

    @NonNull
    public static List<String> getValue(@NonNull VODType vodType) {
        List<String> list = new ArrayList<>();
        for (SchemaKey key : SchemaKey.values()) {
            if (key.vodType.equals(vodType)) {
                list.add(key.value);
            }
        }
        return list;
    }
}
