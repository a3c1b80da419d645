/*
 * Realm schema migration called with the stored and the target schema version. When the stored
 * version is 1 or lower, it adds a CachePlayInfo table with an int primary key assetId, a string
 * previewPlayInfoJsonStr and a long updateSeconds.
 */
package jp.obnovio.android.model.realm;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmSchema;

import jp.obnovio.android.common.Log;

public class RealmMigration implements io.realm.RealmMigration {

    private static final String logTag = RealmMigration.class.getSimpleName();

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Log.debug(logTag, "migrate() " + oldVersion + " -> " + newVersion);
        RealmSchema realmSchema = realm.getSchema();

        // Higher stored versions pass through with no schema change from this method.
        if (oldVersion <= 1) {
            Log.warn(logTag, "DB Migration " + oldVersion + " -> " + newVersion);

            realmSchema
                    .create("CachePlayInfo")
                    .addField("assetId", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("previewPlayInfoJsonStr", String.class)
                    .addField("updateSeconds", long.class);
        }
    }
}
