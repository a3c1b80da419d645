/*
 * Upgrades the app's Realm database schema step by step from any older version to the current one.
 * migrate runs a chain of independent if blocks keyed on oldVersion, and each block adds the
 * classes or fields introduced at that version, so a database at version 3 passes through every
 * block from 3 to 10 in order. The version 3 step also rewrites existing download rows: it
 * rebuilds their primary key, fills new fields, and converts the old numeric status into a
 * DownloadDataStatus id and a localized error message. It does this through the helper methods
 * below and string resources reached through a weakly held Context.
 */
package jp.obnovio.android;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

import jp.obnovio.android.download.nh4.NH4DownloadState;
import jp.obnovio.android.enums.DownloadDataStatus;
import jp.obnovio.android.model.DownloadSession;
import jp.obnovio.android.model.SchemaType;
import jp.obnovio.android.common.Log;

/**
 * Realm invokes migrate through this io.realm.RealmMigration implementation when the stored schema
 * version is older than the one being opened.
 */
public class RealmMigration implements io.realm.RealmMigration {
    private static final String TAG = "RealmMigration";
    /**
     * Held weakly so the migration does not keep the Context alive; once the Context has been
     * collected, getResourceString falls back to an empty string.
     */
    private final WeakReference contextRef;

    public RealmMigration(Context context) {
        contextRef = new WeakReference(context);
    }

    /**
     * The blocks test with <= rather than exact versions, so they are cumulative: oldVersion 0
     * runs every block and oldVersion 10 runs only the last. Later blocks depend on classes
     * created by earlier ones, so their order must be kept. newVersion is only logged and never
     * limits which blocks run.
     */
    @Override
    public void migrate(final DynamicRealm realm, final long oldVersion, final long newVersion) {
        Log.d(TAG, "migrate() " + oldVersion + " -> " + newVersion);
        // DBの構成を取得.
        RealmSchema schema = realm.getSchema();

        if (oldVersion <= 0L) {
            Log.i(TAG, "DB Migration " + oldVersion + " -> " + newVersion);
            schema.create("DBRealtimeMovieSettingEntity")
                .addField("profileId", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("rendition", String.class);
        }
        // DBDownloadContentsEntity starts out keyed by downloadId; the version 3 step later drops
        // that key and replaces it with a derived id.
        if (oldVersion <= 1L) {
            Log.i(TAG, "DB Migration " + oldVersion + " -> " + newVersion);
            // シリーズタブ表示用DB用のスキーマを追加.
            schema.create("DBSeriesTabEntity")
                .addField("primaryKey", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("seriesId", String.class)
                .addField("mainTabNumber", int.class)
                .addField("subTabNumber", int.class)
                .addField("data", String.class);

            // ダウンロードコンテンツDBのスキーマの追加
            schema.create("DBDownloadContentsEntity")
                .addField("downloadId", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("accountId", String.class)
                .addField("profileId", String.class)
                .addField("assetId", String.class)
                .addField("videoObject", String.class)
                .addField("downloadRendition", Integer.class)
                .addField("seriesId", String.class)
                .addField("seriesTitle", String.class)
                .addField("seasonNumber", String.class)
                .addField("seasonNumberTitle", String.class)
                .addField("episodeNumber", String.class)
                .addField("episodeNumberTitle", String.class)
                .addField("episodeTitle", String.class)
                .addField("thumbnail", String.class)
                .addField("seriesMasterArt", String.class)
                .addField("mediaType", String.class)
                .addField("playableDuration", Integer.class)
                .addField("absoluteDuration", Integer.class)
                .addField("disableHdmi", Boolean.class)
                .addField("programmingType", String.class)
                .addField("createdDate", Date.class)
                .addField("downloadFileSize", Float.class)
                .addField("status", Integer.class)
                .addField("beforeDownloadStatus", Integer.class)
                .addField("percent", Float.class)
                .addField("position", Float.class)
                .addField("positionUpdateTime", Date.class)
                .addField("playableDurationStart", Date.class)
                .addField("playableDurationStop", Date.class)
                .addField("downloadDate", Date.class);

            // ダウンロードリクエストのスキーマを追加
            schema.create("DBDownloadRequestsEntity")
                .addField("assetId", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("accountId", String.class)
                .addField("profileId", String.class);
        }

        // DBMovieSettingEntity is not created anywhere in this migration, so it must already exist
        // in any database reaching this step. The primitive boolean field gives existing rows
        // false.
        if (oldVersion <= 2L) {
            Log.i(TAG, "DB Migration " + oldVersion + " -> " + newVersion);
            RealmObjectSchema objectSchema = schema.get("DBMovieSettingEntity");
            objectSchema.addField("closedCaption", boolean.class);
        }

        if (oldVersion <= 3L) {
            Log.i(TAG, "DB Migration " + oldVersion + " -> " + newVersion);

            // The null check lets this whole step, including the row rewrites, pass over a
            // database without the download class.
            RealmObjectSchema downloadSchema = realm.getSchema().get("DBDownloadContentsEntity");

            if (downloadSchema != null) {
                // The downloadId key is dropped first because the new id value is built per row
                // and can only become the key once every row holds it.
                downloadSchema.removePrimaryKey();

                downloadSchema.addField("id", String.class);
                // Builds id as assetId plus "_0", then "_" and profileId when profileId is
                // non-empty; for example assetId A1 and profileId p2 give A1_0_p2, while an empty
                // or null profileId gives A1_0.
                downloadSchema.transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        String id = obj.getString("assetId");
                        id += "_0";
                        String profileId = obj.getString("profileId");
                        if (!TextUtils.isEmpty(profileId)) {
                            obj.setString("id", id + "_" + profileId);
                        } else {
                            obj.setString("id", id);
                        }
                    }
                });
                // Declared only after the transform above has filled id, since Realm refuses a
                // primary key over duplicate values.
                downloadSchema.addPrimaryKey("id");

                downloadSchema.addField("ovpId", Integer.class);
                downloadSchema.addField("videoId", String.class);
                downloadSchema.addField("mediaId", Integer.class);
                downloadSchema.addField("mediaName", String.class);
                downloadSchema.addField("thumbnailTileUrlsObject", String.class);
                downloadSchema.addField("mediaValueObject", String.class);
                downloadSchema.addField("nextEpisodeObject", String.class);
                downloadSchema.addField("metaId", Integer.class);
                downloadSchema.addField("episodeThumbnail", String.class);
                downloadSchema.addField("episodeMetaObject", String.class);
                downloadSchema.addField("mediaMetaObject", String.class);

                downloadSchema.addField("videoType", Integer.class);
                downloadSchema.addField("downloadStatus", Integer.class);
                downloadSchema.addField("errorCode", Integer.class);
                downloadSchema.addField("errorMessage", String.class);

                downloadSchema.addField("storageId", String.class);
                downloadSchema.addField("downloadSessionId", Integer.class);
                downloadSchema.addField("downloadSessionObject", String.class);
                downloadSchema.addField("playbackSessionId", String.class);


                downloadSchema.transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        obj.setString("storageId", "0");
                    }
                });
                // videoId is seeded from the old downloadId, which stops being the key above; rows
                // whose downloadId is null keep a null videoId.
                downloadSchema.transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        String downloadId = obj.getString("downloadId");
                        if (downloadId != null) {
                            obj.setString("videoId", downloadId);
                        }
                    }
                });

                downloadSchema.addField("requireSendLog", Boolean.class);
                downloadSchema.addField("playbackRuleObject", String.class);

                //ログ用の情報保持
                downloadSchema.addField("logParamsObject", String.class);

                //最終更新日
                downloadSchema.addField("updateAt", Date.class);

                //旧ステータスからダウンロードステータスとエラーメッセージを設定する
                //期限切れ・失効の場合はセッションも失効させる
                downloadSchema.transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        // status is read generically and parsed from its string form, so a null
                        // status skips the conversion and leaves downloadStatus and errorMessage
                        // unset.
                        Object download_status = obj.get("status");
                        if (download_status != null) {
                            NH4DownloadState downloadState = NH4DownloadState.fromState(Integer.parseInt(download_status.toString()));
                            // Expired and revoked rows also get a DownloadSession built from their
                            // downloadId, expired and stored as JSON in downloadSessionObject,
                            // plus a new playableDurationStart.
                            if(downloadState == NH4DownloadState.EXPIRED || downloadState == NH4DownloadState.REVOKED){
                                String sessionId = obj.getString("downloadId");
                                if (sessionId != null) {
                                    DownloadSession downloadSession = new DownloadSession(sessionId);
                                    downloadSession.expire();
                                    obj.setString("downloadSessionObject", GsonInstrumentation.toJson(new Gson(),downloadSession));
                                }

                                // Calendar.getInstance() is the current time, so the stored start
                                // is the moment the migration runs plus two days, not a value
                                // derived from the row.
                                Calendar playableStart = Calendar.getInstance();
                                playableStart.add(Calendar.DATE, 2);
                                obj.setDate("playableDurationStart",playableStart.getTime());
                            }

                            // Both values are written for every non-null status: EXPIRED maps to
                            // COMPLETE with the expired message, while a state such as DOWNLOADING
                            // maps to PROGRESS with an empty message.
                            obj.setInt("downloadStatus",toDownloadDataStatus(downloadState).getId());
                            obj.setString("errorMessage",getErrorMessage(downloadState));
                        }
                    }
                });
            }

            // The notification and search history classes are created in this step, which is why
            // the version 8 step can find NotificationRealTime and extend it.
            RealmSchema realmSchema = realm.getSchema();
            createNotificationSchemas(realmSchema);
            createSearchHistorySchema(realmSchema);
        }
        if (oldVersion <= 4L) {
            Log.i(TAG, "DB Migration " + oldVersion + " -> " + newVersion);

            RealmObjectSchema downloadSchema = realm.getSchema().get("DBDownloadContentsEntity");

            if (downloadSchema != null) {
                downloadSchema.addField("downloadRuleObject", String.class);
                downloadSchema.addField("localPlayableStart", Date.class);
            }
        }

        if (oldVersion <= 5L) {
            Log.i(TAG, "DB Migration " + oldVersion + " -> " + newVersion);

            RealmObjectSchema downloadSchema = realm.getSchema().get("DBDownloadContentsEntity");
            if (downloadSchema != null) {
                downloadSchema.addField("errorType", String.class);
            }
        }
        if (oldVersion <= 6L) {
            Log.i(TAG, "DB Migration " + oldVersion + " -> " + newVersion);
            realm.getSchema().create("ResumePointEntity")
                .addField("metaId", int.class, FieldAttribute.PRIMARY_KEY)
                .addField("resumePoint", int.class)
                .addField("updateSecounds", long.class)
                .addField("userId", int.class);
            realm.getSchema().create("BookmarkEntity")
                .addField("seriesMetaId", int.class, FieldAttribute.PRIMARY_KEY)
                .addField("episodeMetaId", int.class)
                .addField("updateSecounds", long.class)
                .addField("userId", int.class);
        }
        if (oldVersion <= 7L) {
            Log.i(TAG, "DB Migration " + oldVersion + " -> " + newVersion);
            RealmObjectSchema objectSchema = schema.get("DBMovieSettingEntity");
            objectSchema.addField("backgroundPlay", boolean.class);
        }
        // The null check skips this step when NotificationRealTime is missing instead of failing.
        if (oldVersion <= 8L) {
            RealmObjectSchema notificationSchema = realm.getSchema().get("NotificationRealTime");
            if (notificationSchema != null) {
                notificationSchema.addField("channelName", String.class);
                notificationSchema.addField("deliveryDate", String.class);
            }
        }
        if (oldVersion <= 9L) {
            RealmObjectSchema downloadSchema = realm.getSchema().get("DBDownloadContentsEntity");

            if (downloadSchema != null) {
                downloadSchema.addField("schemaKey", String.class);
                // Rows that existed before this version get the SVOD_ASSET key through
                // setSchemaKey, because the newly added field is otherwise empty on them.
                downloadSchema.transform(obj -> setSchemaKey(obj));
            }
        }
        if (oldVersion <= 10L) {
            RealmObjectSchema downloadSchema = realm.getSchema().get("DBDownloadContentsEntity");

            if (downloadSchema != null) {
                downloadSchema.addField("exerciseTiming", String.class);
            }
        }
    }

    /**
     * Creates two notification classes, each keyed by an int id added with addPrimaryKey; called
     * only from the version 3 step.
     */
    private void createNotificationSchemas(RealmSchema realmSchema) {
        realmSchema.create("NotificationContent")
            .addField("id", int.class)
            .addPrimaryKey("id")
            .addField("endAt", String.class);
        realmSchema.create("NotificationRealTime")
            .addField("id", int.class)
            .addPrimaryKey("id")
            .addField("profileId", int.class)
            .addField("refId", String.class)
            .addField("uniqueId", String.class)
            .addField("title", String.class)
            .addField("startAt", long.class);
    }

    /**
     * SearchHistory is keyed by a String id and stores each word with its profileId and creation
     * Date; called only from the version 3 step.
     */
    private void createSearchHistorySchema(RealmSchema realmSchema) {
        realmSchema.create("SearchHistory")
            .addField("id", String.class)
            .addPrimaryKey("id")
            .addField("profileId", String.class)
            .addField("word", String.class)
            .addField("createAt", Date.class);
    }

    /**
     * Returns the expired or revoked message from resources and an empty string for every other
     * state, so rows that had a status never end up with a null errorMessage.
     */
    private String getErrorMessage(NH4DownloadState downloadState) {
        String message = "";
        switch (downloadState) {
            case EXPIRED:
                message = getResourceString(R.string.android_ussd_error_message_expired);
                break;
            case REVOKED:
                message = getResourceString(R.string.android_ussd_error_message_drm_epl_ended);
                break;
        }

        return message;
    }

    /**
     * Falls back to an empty string when the weakly held Context has been collected or yields no
     * Resources.
     */
    private String getResourceString(int stringRes) {
        String resourceString = "";

        Context context = (Context) contextRef.get();
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                resourceString = resources.getString(stringRes);
            }
        }

        return resourceString;
    }

    /**
     * Static, so it can serve as the body of the version 9 lambda without touching instance state.
     */
    private static void setSchemaKey(DynamicRealmObject obj) {
        obj.setString("schemaKey", SchemaType.SVOD_ASSET.getKey());
    }

    /**
     * Maps the old state onto the newer status enum. Downloaded, expired and revoked all become
     * COMPLETE, so expiry is expressed through errorMessage and the session object rather than
     * through status; any state not listed becomes IDLE.
     */
    private DownloadDataStatus toDownloadDataStatus(NH4DownloadState downloadState) {
        switch (downloadState) {
            case DOWNLOADED:
            case EXPIRED:
            case REVOKED:
                return DownloadDataStatus.COMPLETE;
            case DOWNLOAD_REQUIRED:
                return DownloadDataStatus.REQUESTED;
            case DOWNLOADING:
                return DownloadDataStatus.PROGRESS;
            case DOWNLOAD_CANCELED:
                return DownloadDataStatus.CANCEL;
            case REMOVING:
                return DownloadDataStatus.DELETING;
            case REMOVED:
                return DownloadDataStatus.DELETED;
            default:
                return DownloadDataStatus.IDLE;
        }
    }
}
