/*
 * Stores and reads download records as DBDownloadContentsEntity rows in Realm, using the realm
 * instance and executeTransaction inherited from AbstractDataStoreHelper. storeRequest creates or
 * refreshes a row under an id built from asset, storage and profile. Later calls find that row
 * again by asset, profile, storage and the schema keys of a VODType, or by meta id, video id or
 * session id, and patch a few fields inside a transaction; most of them also stamp updateAt. Read
 * methods filter on the same columns and wrap each matching row in a DownloadContents. Many
 * queries take the profile from app preferences through getProfileId, and storeDownloadSession,
 * storeContentsSession and expireLicenses post a DownloadEntityUpdateEvent on the default
 * EventBus, keyed by asset id.
 */
package jp.obnovio.android.download;

import static jp.obnovio.android.model.realm.DBDownloadContentsEntity.DBDownloadContentsColumn.ACCOUNT_ID;
import static jp.obnovio.android.model.realm.DBDownloadContentsEntity.DBDownloadContentsColumn.ASSET_ID;
import static jp.obnovio.android.model.realm.DBDownloadContentsEntity.DBDownloadContentsColumn.DOWNLOAD_DATE;
import static jp.obnovio.android.model.realm.DBDownloadContentsEntity.DBDownloadContentsColumn.DOWNLOAD_SESSION_ID;
import static jp.obnovio.android.model.realm.DBDownloadContentsEntity.DBDownloadContentsColumn.DOWNLOAD_STATUS;
import static jp.obnovio.android.model.realm.DBDownloadContentsEntity.DBDownloadContentsColumn.META_ID;
import static jp.obnovio.android.model.realm.DBDownloadContentsEntity.DBDownloadContentsColumn.PROFILE_ID;
import static jp.obnovio.android.model.realm.DBDownloadContentsEntity.DBDownloadContentsColumn.SCHEMA_KEY;
import static jp.obnovio.android.model.realm.DBDownloadContentsEntity.DBDownloadContentsColumn.SERIES_ID;
import static jp.obnovio.android.model.realm.DBDownloadContentsEntity.DBDownloadContentsColumn.STORAGE_ID;
import static jp.obnovio.android.model.realm.DBDownloadContentsEntity.DBDownloadContentsColumn.VIDEO_ID;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.download.entity.VideoInfo;
import jp.obnovio.android.download.error.DownloadErrorType;
import jp.obnovio.android.enums.DownloadDataStatus;
import jp.obnovio.android.eventbus.DownloadEntityUpdateEvent;
import jp.obnovio.android.manager.AbstractDataStoreHelper;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.DownloadRule;
import jp.obnovio.android.model.DownloadSession;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.MediaMeta;
import jp.obnovio.android.model.PlayBackRule;
import jp.obnovio.android.model.SchemaType;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.model.realm.DBDownloadContentsEntity;
import jp.obnovio.android.model.realm.DBDownloadContentsEntity.DBDownloadContentsColumn;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.storage.StorageId;

import org.greenrobot.eventbus.EventBus;

/**
 * A data-store helper typed to DBDownloadContentsEntity, with every query and write going through
 * the inherited realm field; rows fetched here are live Realm objects, so their setters are only
 * called inside write transactions.
 */
@Instrumented
public class DownloadContentsHelper extends AbstractDataStoreHelper<DBDownloadContentsEntity> {

    private static final String TAG = "DownloadContentsHelper";

    /**
     * Lists the account's rows on any of the given storages, whatever their profile, status or
     * type. The isNotNull filter on ID drops rows without an id. The result is an empty list,
     * never null, when nothing matches.
     */
    public List<DownloadContents> listByAccount(List<StorageId> storageIds, String accountId) {
        RealmResults<DBDownloadContentsEntity> realmResults = realm.where(DBDownloadContentsEntity.class)
                .isNotNull(DBDownloadContentsColumn.ID.getValue())
                .equalTo(ACCOUNT_ID.getValue(), accountId)
                .in(STORAGE_ID.getValue(), toStorageIds(storageIds))
                .findAll();
        List<DownloadContents> allDownloadContents = new ArrayList<>();
        for (DBDownloadContentsEntity entity : realmResults) {
            allDownloadContents.add(new DownloadContents(entity));
        }
        return allDownloadContents;
    }

    /**
     * Reads the session from whichever row Realm returns first, with no filter on profile, storage
     * or asset; returns null when the table has no rows.
     */
    public DownloadSession getDownloadSession() {
        DownloadContents downloadContents = getFirstContents();
        return downloadContents != null ? downloadContents.getDownloadSession() : null;
    }

    /**
     * Deletes at most one row: findEntity returns only the first match for the asset, the profile,
     * any of the storages and the schema keys of vodType. When nothing matches, the method returns
     * without writing.
     */
    public void deleteEntity(final String assetId, List<StorageId> storageIds, final String profileId, VODType vodType) {
        final DBDownloadContentsEntity entity = findEntity(assetId, storageIds, profileId, Collections.singletonList(vodType));
        if (entity == null) {
            return;
        }
        // The row was found outside the transaction but is deleted inside it, because Realm only
        // allows changes to managed objects during a write transaction.
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                entity.deleteFromRealm();
            }
        });
    }

    /**
     * Creates or refreshes the row for a download request. The id comes from buildId, so asset
     * "a1", storage "s1" and profile "p1" give "a1_s1_p1". A new row is filled from the request
     * and written through insertEntity; an existing row is only refreshed through updateEntity.
     */
    public void storeRequest(DownloadTaskRequest task, StorageId storageId, DownloadSession downloadSession) {
        String id = buildId(task.getAssetId(), task.getProfileId(), storageId);
        // Looking up by primary key first means a repeated request for the same asset, storage and
        // profile reuses its row instead of inserting a second one.
        final DBDownloadContentsEntity findEntity = realm.where(DBDownloadContentsEntity.class)
                .equalTo(DBDownloadContentsColumn.ID.getValue(), id)
                .findFirst();

        if (findEntity == null) {
            // The new entity is unmanaged until insertEntity writes it, so its setters run here
            // without a transaction.
            DBDownloadContentsEntity entity = new DBDownloadContentsEntity();
            entity.setId(id);
            entity.setAccountId(Utils.getAccountId());
            entity.setProfileId(task.getProfileId());
            entity.setAssetId(task.getAssetId());
            entity.setSeriesId(task.getSeriesId());
            entity.setStorageId(storageId.getId());
            entity.setMetaId(task.getMetaId());
            // Later lookups match SCHEMA_KEY against SchemaType.getKeys(vodType), so this key must
            // be one of those keys for the row to be found again by type.
            entity.setSchemaKey(task.getSchemaType().getKey());
            entity.setEpisodeMetaObject(GsonInstrumentation.toJson(new Gson(), task.getEpisodeMeta()));
            entity.setEpisodeThumbnail(task.getEpisodeThumbnail());
            entity.setSeasonNumber(task.getSeasonNumber());
            entity.setSeasonNumberTitle(task.getSeasonNumberTitle());
            entity.setSeriesTitle(task.getSeriesName());
            entity.setDownloadDate(new Date());
            // The request's progress seeds the position column, which storeResumePoint later
            // overwrites.
            entity.setPosition(task.getProgress());
            entity.setExerciseTiming(task.getFilePath());
            entity.setUpdateAt(new Date());
            // Without a session the session column is left unset; storeDownloadSession,
            // storeContentsSession or storeMediaInfo can fill it later.
            if (downloadSession != null) {
                entity.setDownloadSessionObject(GsonInstrumentation.toJson(new Gson(), downloadSession));
            }
            insertEntity(entity);
        } else {
            // updateEntity changes a managed row, so it runs inside the transaction. It leaves
            // storage id, position, status and session as they were stored.
            executeTransaction(realm -> updateEntity(findEntity, task, realm));
        }
    }

    /**
     * Records the file size on the row matched by asset, storage, profile and type. The log line
     * runs before the lookup, so it appears even when no row matches and nothing is written.
     */
    public void storeDownloadFileSize(final String assetId, StorageId storageId, final String profileId, VODType vodType, final float fileSize) {
        Log.d(TAG, "storeDownloadFileSize : " + fileSize);
        final DBDownloadContentsEntity entity = findEntityByType(assetId, storageId, profileId, vodType);
        if (entity == null) {
            return;
        }
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                entity.setDownloadFileSize(fileSize);
                entity.setUpdateAt(new Date());
            }
        });
    }

    /**
     * Replaces the stored session on the first row with this meta id, profile and storage, with no
     * type filter. Some flags are carried over from the previous session, so a refreshed session
     * keeps them.
     */
    public void storeDownloadSession(Integer metaId, StorageId storageId, String profileId, final DownloadSession session) {
        final DBDownloadContentsEntity entity = findEntityByMetaId(metaId, storageId, profileId);
        if (entity == null) {
            return;
        }
        // The wrapper is built before the transaction so it can supply both the previous session
        // and the asset id for the event.
        final DownloadContents downloadContents = new DownloadContents(entity);
        DownloadSession previous = downloadContents.getDownloadSession();
        // isExpiredOnce and hasPlayableDuration are always copied from the previous session.
        // isLicenseExpireOnce is copied only when the previous session had a playable duration.
        // For example, a previous session with hasPlayableDuration=false keeps the new session's
        // own isLicenseExpireOnce. The caller's session object is changed in place, so it must not
        // be null.
        if (previous != null) {
            session.isExpiredOnce = previous.isExpiredOnce;
            session.hasPlayableDuration = previous.hasPlayableDuration;
            if (previous.hasPlayableDuration) {
                session.isLicenseExpireOnce = previous.isLicenseExpireOnce;
            }
        }
        Log.d(TAG, "storeDownloadSession : " + metaId);
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                entity.setDownloadSessionId(session.download_session_id);
                entity.setDownloadSessionObject(GsonInstrumentation.toJson(new Gson(), session));
                entity.setUpdateAt(new Date());
                // The event is posted inside the transaction block, before executeTransaction
                // returns to the caller.
                EventBus.getDefault().post(new DownloadEntityUpdateEvent(downloadContents.getAssetId()));
            }
        });
    }

    /**
     * Stores the session as given on the row matched by the contents' asset, storage, profile and
     * VOD type of its schema. Unlike storeDownloadSession, it carries no flags over from the
     * previous session.
     */
    public void storeContentsSession(DownloadContents downloadContents, final DownloadSession session) {
        final String assetId = downloadContents.getAssetId();
        final DBDownloadContentsEntity entity = findEntityByType(assetId, downloadContents.getStorageId(), downloadContents.getProfileId(), downloadContents.getSchemaType().getVodType());
        if (entity == null) {
            return;
        }
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                entity.setDownloadSessionId(session.download_session_id);
                entity.setDownloadSessionObject(GsonInstrumentation.toJson(new Gson(), session));
                entity.setUpdateAt(new Date());
                EventBus.getDefault().post(new DownloadEntityUpdateEvent(assetId));
            }
        });
    }

    /**
     * Sets the local playable start on the row matched by asset, storage, profile and type. Unlike
     * most store methods, it leaves updateAt unchanged.
     */
    public void storeLocalPlayableStart(String assertId, StorageId storageId, String profileId, VODType vodType, final Date start) {
        final DBDownloadContentsEntity entity = findEntityByType(assertId, storageId, profileId, vodType);
        if (entity == null) {
            return;
        }
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                entity.setLocalPlayableStart(start);
            }
        });
    }

    /**
     * Records media and video details on the matched row. mediaMeta and videoInfo are
     * dereferenced, so they must not be null. The session, log parameters and playback rule only
     * overwrite their columns when they are non-null, while downloadRule is serialized every time.
     */
    public void storeMediaInfo(String assetId, StorageId storageId, String profileId, VODType vodType, final MediaMeta mediaMeta, final VideoInfo videoInfo, final String playbackSessionId, final DownloadSession downloadSession, final HashMap logParams, final PlayBackRule playBackRule, final DownloadRule downloadRule) {
        final DBDownloadContentsEntity entity = findEntityByType(assetId, storageId, profileId, vodType);
        if (entity == null) {
            return;
        }
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                entity.setMediaId(mediaMeta.media_id);
                entity.setOvpId(mediaMeta.ovp_id);
                entity.setMediaValueObject(GsonInstrumentation.toJson(new Gson(), mediaMeta.mediaValues));
                entity.setVideoId(videoInfo.getVideoId());
                entity.setVideoType(videoInfo.getVideoType());
                // Each call sets the status back to REQUESTED and clears requireSendLog, whatever
                // the row held before.
                entity.setDownloadStatus(DownloadDataStatus.REQUESTED.getId());
                entity.setPlaybackSessionId(playbackSessionId);
                entity.setRequireSendLog(false);
                // The session id and session JSON are written together, so findBySessionId and the
                // stored session stay in step.
                if (downloadSession != null) {
                    entity.setDownloadSessionId(downloadSession.download_session_id);
                    entity.setDownloadSessionObject(GsonInstrumentation.toJson(new Gson(), downloadSession));
                }
                if (logParams != null) {
                    entity.setLogParamsObject(GsonInstrumentation.toJson(new Gson(), logParams));
                }
                if (playBackRule != null) {
                    entity.setPlaybackRuleObject(GsonInstrumentation.toJson(new Gson(), playBackRule));
                }
                entity.setUpdateAt(new Date());
                entity.setDownloadRuleObject(GsonInstrumentation.toJson(new Gson(), downloadRule));
            }
        });
    }

    /**
     * nextEpisodeMeta must not be null, because the log line reads its metaId before the row is
     * looked up.
     */
    public void storeNextEpisodeMeta(String assetId, StorageId storageId, String profileId, VODType vodType, final EpisodeMeta nextEpisodeMeta) {
        Log.d(TAG, "storeNextEpisodeMeta : " + nextEpisodeMeta.metaId);
        final DBDownloadContentsEntity entity = findEntityByType(assetId, storageId, profileId, vodType);
        if (entity == null) {
            return;
        }
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                entity.setNextEpisodeObject(GsonInstrumentation.toJson(new Gson(), nextEpisodeMeta));
                entity.setUpdateAt(new Date());
            }
        });
    }

    /**
     * Sets the playable-duration start on one row; updatePlayableDurationStart does the same for
     * all rows of a profile. Neither method stamps updateAt.
     */
    public void storePlayableDurationStart(String assetId, StorageId storageId, String profileId, VODType vodType, final Date start) {
        final DBDownloadContentsEntity entity = findEntityByType(assetId, storageId, profileId, vodType);
        if (entity == null) {
            return;
        }

        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                entity.setPlayableDurationStart(start);
            }
        });
    }

    /**
     * Applies one start date to every row of the profile on the given storage, whatever its type
     * or status, all in a single transaction.
     */
    public void updatePlayableDurationStart(final StorageId storageId, final String profileId, final Date start) {
        final RealmResults results = queryByProfile(storageId, profileId);
        if (results == null) {
            return;
        }
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // An index loop over the live results. Null entries are skipped, and each row gets
                // the same start value.
                for (int i = 0; i < results.size(); i++) {
                    DBDownloadContentsEntity entity = (DBDownloadContentsEntity) results.get(i);
                    if (entity == null) {
                        continue;
                    }
                    entity.setPlayableDurationStart(start);
                }
            }
        });
    }

    /**
     * Finds the row by video id instead of asset id, for the current profile and the given
     * storage. The video id is only set by storeMediaInfo, so a row that has not been through
     * storeMediaInfo cannot match here.
     */
    public void storeRequireSendLog(String videoId, final StorageId storageId, final boolean requireSendLog) {
        Log.d(TAG, "storeRequireSendLog : " + requireSendLog);
        final DBDownloadContentsEntity entity = realm.where(DBDownloadContentsEntity.class)
                .equalTo(VIDEO_ID.getValue(), videoId)
                .equalTo(PROFILE_ID.getValue(), getProfileId())
                .equalTo(STORAGE_ID.getValue(), storageId.getId())
                .findFirst();
        if (entity == null) {
            return;
        }
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                entity.setRequireSendLog(requireSendLog);
                entity.setUpdateAt(new Date());
            }
        });
    }

    /**
     * Saves the playback position for the current profile. It uses the same float column that
     * storeRequest seeds from the request's progress.
     */
    public void storeResumePoint(String assetId, StorageId storageId, VODType vodType, final float position) {
        Log.d(TAG, "storeResumePoint : " + position);
        final DBDownloadContentsEntity entity = findEntityByType(assetId, storageId, getProfileId(), vodType);
        if (entity == null) {
            return;
        }
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                entity.setPosition(position);
                entity.setUpdateAt(new Date());
            }
        });
    }

    /**
     * Stores the media type and series master art on the matched row; it returns without logging
     * when no row matches.
     */
    public void storeSeriesInfo(String assetId, StorageId storageId, String profileId, VODType vodType, final String mediaType, final String seriesMasterArt) {
        final DBDownloadContentsEntity entity = findEntityByType(assetId, storageId, profileId, vodType);
        if (entity == null) {
            return;
        }
        Log.d(TAG, "storeSeriesInfo : " + assetId);
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                entity.setMediaType(mediaType);
                entity.setSeriesMasterArt(seriesMasterArt);
                entity.setUpdateAt(new Date());
            }
        });
    }

    /**
     * The untyped list is stored as one JSON array string for the current profile's row. The whole
     * list is logged first.
     */
    public void storeThumbnailUrls(String assetId, StorageId storageId, VODType vodType, final ArrayList thumbnailTileUrls) {
        Log.d(TAG, "storeThumbnailUrls : " + thumbnailTileUrls);
        final DBDownloadContentsEntity entity = findEntityByType(assetId, storageId, getProfileId(), vodType);
        if (entity == null) {
            return;
        }
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                entity.setThumbnailTileUrlsObject(GsonInstrumentation.toJson(new Gson(), thumbnailTileUrls));
                entity.setUpdateAt(new Date());
            }
        });
    }

    /**
     * Lists the current profile's rows across the given storages, with any status or type.
     */
    public List<DownloadContents> listContents(List<StorageId> storageIds) {
        RealmResults<DBDownloadContentsEntity> realmResults = realm.where(DBDownloadContentsEntity.class)
                .isNotNull(DBDownloadContentsColumn.ID.getValue())
                .equalTo(PROFILE_ID.getValue(), getProfileId())
                .in(STORAGE_ID.getValue(), toStorageIds(storageIds))
                .findAll();
        List<DownloadContents> allDownloadContents = new ArrayList<>();
        for (DBDownloadContentsEntity entity : realmResults) {
            allDownloadContents.add(new DownloadContents(entity));
        }
        return allDownloadContents;
    }

    /**
     * Narrows the rows to the current profile, the schema keys of one type, the storages, the
     * statuses and the series. The newest download date comes first, because storeRequest and
     * updateEntity set that date each time a row is requested.
     */
    public List<DownloadContents> listBySeries(List<StorageId> storageIds, List<DownloadDataStatus> status, String seriesId, VODType type) {
        List<VODType> typeList = Collections.singletonList(type);
        RealmResults<DBDownloadContentsEntity> realmResults = realm.where(DBDownloadContentsEntity.class)
                .isNotNull(DBDownloadContentsColumn.ID.getValue())
                .equalTo(PROFILE_ID.getValue(), getProfileId())
                .in(SCHEMA_KEY.getValue(), toSchemaKeys(typeList))
                .in(STORAGE_ID.getValue(), toStorageIds(storageIds))
                .in(DOWNLOAD_STATUS.getValue(), toStatusCodes(status))
                .equalTo(SERIES_ID.getValue(), seriesId)
                .sort(DOWNLOAD_DATE.getValue(), Sort.DESCENDING)
                .findAll();
        List<DownloadContents> allDownloadContents = new ArrayList<>();
        for (DBDownloadContentsEntity entity : realmResults) {
            allDownloadContents.add(new DownloadContents(entity));
        }
        return allDownloadContents;
    }

    /**
     * Applies storages, statuses and schema keys together, so a row must match one value from each
     * list. Results are sorted newest download first. Passing several types matches the union of
     * their schema keys.
     */
    public List<DownloadContents> queryContents(List<StorageId> storageIds, List<DownloadDataStatus> statuses, List<VODType> types, boolean byUser) {
        RealmQuery<DBDownloadContentsEntity> realmQuery = realm.where(DBDownloadContentsEntity.class)
                .isNotNull(DBDownloadContentsColumn.ID.getValue())
                .in(STORAGE_ID.getValue(), toStorageIds(storageIds))
                .in(DOWNLOAD_STATUS.getValue(), toStatusCodes(statuses))
                .in(SCHEMA_KEY.getValue(), toSchemaKeys(types))
                .sort(DOWNLOAD_DATE.getValue(), Sort.DESCENDING);
        // With byUser set, the current profile is added as a filter; otherwise rows of every
        // profile on the device are returned.
        RealmResults<DBDownloadContentsEntity> realmResults = byUser ? realmQuery.equalTo(PROFILE_ID.getValue(), getProfileId()).findAll() : realmQuery.findAll();
        List<DownloadContents> allDownloadContents = new ArrayList<>();
        for (DBDownloadContentsEntity entity : realmResults) {
            allDownloadContents.add(new DownloadContents(entity));
        }
        return allDownloadContents;
    }

    public List<DownloadContents> queryContentsByType(List<StorageId> storageIds, List<DownloadDataStatus> statuses, VODType type, boolean byUser) {
        return queryContents(storageIds, statuses, Collections.singletonList(type), byUser);
    }

    /**
     * Returns the first row with this meta id for the current profile and storage whose schema key
     * belongs to any listed type, or null when none matches.
     */
    public DownloadContents findByMetaId(Integer metaId, StorageId storageId, List<VODType> typeList) {
        String[] types = toSchemaKeys(typeList);
        DBDownloadContentsEntity entity = realm.where(DBDownloadContentsEntity.class)
                .equalTo(META_ID.getValue(), metaId)
                .equalTo(PROFILE_ID.getValue(), getProfileId())
                .equalTo(STORAGE_ID.getValue(), storageId.getId())
                .in(SCHEMA_KEY.getValue(), types)
                .findFirst();
        return entity != null ? new DownloadContents(entity) : null;
    }

    /**
     * Like findByMetaId, but keyed by asset id with a profile chosen by the caller, so the rows of
     * other profiles can be read as well.
     */
    public DownloadContents findByAssetId(String assetId, String profileId, StorageId storageId, List<VODType> typeList) {
        DBDownloadContentsEntity entity = realm.where(DBDownloadContentsEntity.class)
                .equalTo(ASSET_ID.getValue(), assetId)
                .equalTo(PROFILE_ID.getValue(), profileId)
                .equalTo(STORAGE_ID.getValue(), storageId.getId())
                .in(SCHEMA_KEY.getValue(), toSchemaKeys(typeList))
                .findFirst();
        return entity != null ? new DownloadContents(entity) : null;
    }

    public DownloadContents findByAssetIdAndType(String assetId, String profileId, StorageId storageId, VODType vodType) {
        return findByAssetId(assetId, profileId, storageId, Collections.singletonList(vodType));
    }

    public DownloadContents findByAssetIdForCurrentProfile(String assetId, StorageId storageId, VODType vodType) {
        return findByAssetId(assetId, getProfileId(), storageId, Collections.singletonList(vodType));
    }

    /**
     * Matches the integer download_session_id that storeDownloadSession, storeContentsSession and
     * storeMediaInfo copy from the session. It is limited to the current profile.
     */
    public DownloadContents findBySessionId(int sessionId) {
        DBDownloadContentsEntity entity = realm.where(DBDownloadContentsEntity.class)
                .isNotNull(DBDownloadContentsColumn.ID.getValue())
                .equalTo(PROFILE_ID.getValue(), getProfileId())
                .equalTo(DOWNLOAD_SESSION_ID.getValue(), sessionId)
                .findFirst();
        return entity != null ? new DownloadContents(entity) : null;
    }

    /**
     * Realm's first row with no filter or sort, so which row is returned is not fixed by this
     * code.
     */
    private DownloadContents getFirstContents() {
        DBDownloadContentsEntity entity = realm.where(DBDownloadContentsEntity.class).findFirst();
        return entity != null ? new DownloadContents(entity) : null;
    }

    /**
     * Returns null when no application context is available. Profile filters in the queries then
     * compare the column against null.
     */
    private String getProfileId() {
        Context context = Application.getContext();
        if (context == null) {
            return null;
        }
        return PreferenceUtil.getProfileId(context);
    }

    /**
     * Maps each status to its id in list order, so an empty list gives an empty array. The list
     * itself must not be null.
     */
    private static Integer[] toStatusCodes(List<DownloadDataStatus> list) {
        Integer[] values = new Integer[list.size()];
        for (int i = 0; i < list.size(); i++) {
            values[i] = list.get(i).getId();
        }
        return values;
    }

    /**
     * Turns each StorageId into its string id, in order, for use in Realm's in() filters.
     */
    private static String[] toStorageIds(List<StorageId> list) {
        String[] values = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            values[i] = list.get(i).getId();
        }
        return values;
    }

    /**
     * One VODType can map to several schema keys, and the keys of all types are flattened into one
     * array. For example, types with two keys and one key give three strings. Duplicates are kept.
     */
    private static String[] toSchemaKeys(List<VODType> typeList) {
        List<String> keys = new ArrayList<>();
        for (VODType type : typeList) {
            keys.addAll(SchemaType.getKeys(type));
        }
        return keys.toArray(new String[0]);
    }

    // Primary key: assetId_storageId, followed by _profileId when a profile is given
    private String buildId(String assetId, String profileId, StorageId storageId) {
        // The storage id always follows the asset, e.g. "a1_s1", and the profile is appended only
        // when present.
        String id = assetId + "_" + storageId.getId();
        // TextUtils.isEmpty treats null and "" alike, so both give the profile-less id.
        // storeRequest's lookup relies on building the same id each time.
        if (!TextUtils.isEmpty(profileId)) {
            id += "_" + profileId;
        }
        return id;
    }

    /**
     * Matches the profile exactly but accepts any of the storages and schema keys, and returns
     * only the first match.
     */
    private DBDownloadContentsEntity findEntity(String assetId, List<StorageId> storageIds, String profileId, List<VODType> types) {
        return realm.where(DBDownloadContentsEntity.class)
                .equalTo(ASSET_ID.getValue(), assetId)
                .equalTo(PROFILE_ID.getValue(), profileId)
                .in(STORAGE_ID.getValue(), toStorageIds(storageIds))
                .in(SCHEMA_KEY.getValue(), toSchemaKeys(types))
                .findFirst();
    }

    private DBDownloadContentsEntity findEntityByType(String assetId, StorageId storageId, String profileId, VODType vodType) {
        return findEntity(assetId, Collections.singletonList(storageId), profileId, Collections.singletonList(vodType));
    }

    /**
     * Unlike findEntity it has no schema-key filter, so any type with this meta id, profile and
     * storage can match.
     */
    private DBDownloadContentsEntity findEntityByMetaId(Integer metaId, StorageId storageId, String profileId) {
        return realm.where(DBDownloadContentsEntity.class)
                .equalTo(META_ID.getValue(), metaId)
                .equalTo(PROFILE_ID.getValue(), profileId)
                .equalTo(STORAGE_ID.getValue(), storageId.getId())
                .findFirst();
    }

    /**
     * Writes in a manual begin/commit pair. insertOrUpdate replaces any stored row with the same
     * primary key. The passed object stays unmanaged, so later setter calls on it are not
     * persisted.
     */
    public void insertEntity(final DBDownloadContentsEntity entity) {
        realm.beginTransaction();
        realm.insertOrUpdate(entity);
        realm.commitTransaction();
    }

    /**
     * Saves the numeric code and message together on the matched row, so they describe the same
     * failure.
     */
    public void storeErrorCode(String assetId, StorageId storageId, String profileId, VODType vodType, final int errorCode, final String errorMessage) {
        final DBDownloadContentsEntity entity = findEntityByType(assetId, storageId, profileId, vodType);
        if (entity == null) {
            return;
        }
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                entity.setUpdateAt(new Date());
                entity.setErrorCode(errorCode);
                entity.setErrorMessage(errorMessage);
            }
        });
    }

    /**
     * The error type is stored as its toString() text rather than as an ordinal.
     */
    public void storeErrorType(String assetId, StorageId storageId, String profileId, VODType vodType, final DownloadErrorType type) {
        final DBDownloadContentsEntity entity = findEntityByType(assetId, storageId, profileId, vodType);
        if (entity == null) {
            return;
        }
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                entity.setUpdateAt(new Date());
                entity.setErrorType(type.toString());
            }
        });
    }

    /**
     * Looks up the row by asset, storage, profile and type, and does nothing when there is no
     * match. Otherwise it writes the status id through updateDownloadStatus.
     */
    public void updateStatus(String assetId, StorageId storageId, String profileId, VODType vodType, final DownloadDataStatus status) {
        final DBDownloadContentsEntity entity = findEntityByType(assetId, storageId, profileId, vodType);
        if (entity == null) {
            return;
        }
        updateDownloadStatus(entity, status);
    }

    /**
     * True when the current profile has at least one row on the given storages whose status is
     * anything other than DELETED.
     */
    public boolean hasActiveContents(List<StorageId> storageIds) {
        RealmResults realmResults = realm.where(DBDownloadContentsEntity.class)
                .notEqualTo(DBDownloadContentsColumn.DOWNLOAD_STATUS.getValue(), DownloadDataStatus.DELETED.getId())
                .equalTo(PROFILE_ID.getValue(), getProfileId())
                .in(STORAGE_ID.getValue(), toStorageIds(storageIds))
                .findAll();
        return !realmResults.isEmpty();
    }

    // Expires the license of every stored session, limited to the given statuses when a list is passed
    public void expireLicenses(final List<DownloadDataStatus> statusList) {
        // The query runs on the Realm handed to execute, so the found rows can be written in the
        // same transaction. Rows with no session JSON, or whose JSON parses to null, are skipped.
        // Each changed row posts its own event, so three expired rows give three events.
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery realmQuery = realm.where(DBDownloadContentsEntity.class);
                if (statusList != null) {
                    realmQuery.in(DOWNLOAD_STATUS.getValue(), toStatusCodes(statusList));
                }
                RealmResults<DBDownloadContentsEntity> results = realmQuery.findAll();
                for (DBDownloadContentsEntity entity : results) {
                    if (entity == null) {
                        continue;
                    }
                    String downloadSessionString = entity.getDownloadSessionObject();
                    if (downloadSessionString == null) {
                        continue;
                    }
                    // The session is parsed, expired through expireLicense and serialized back,
                    // because it is stored only as a JSON string.
                    DownloadSession downloadSession = GsonInstrumentation.fromJson(new Gson(), downloadSessionString, DownloadSession.class);
                    if (downloadSession == null) {
                        continue;
                    }
                    downloadSession.expireLicense();
                    entity.setDownloadSessionObject(GsonInstrumentation.toJson(new Gson(), downloadSession));
                    entity.setUpdateAt(new Date());
                    EventBus.getDefault().post(new DownloadEntityUpdateEvent(entity.getAssetId()));
                }
            }
        });
    }

    /**
     * Refreshes the request-derived fields and resets the download date, which moves the row to
     * the top of the date-sorted lists. It is only called from inside storeRequest's transaction,
     * because it changes a managed row.
     */
    private static void updateEntity(DBDownloadContentsEntity entity, DownloadTaskRequest task, final Realm realm) {
        entity.setAccountId(Utils.getAccountId());
        entity.setProfileId(task.getProfileId());
        entity.setAssetId(task.getAssetId());
        entity.setSeriesId(task.getSeriesId());
        entity.setMetaId(task.getMetaId());
        entity.setSchemaKey(task.getSchemaType().getKey());
        entity.setEpisodeMetaObject(GsonInstrumentation.toJson(new Gson(), task.getEpisodeMeta()));
        entity.setEpisodeThumbnail(task.getEpisodeThumbnail());
        entity.setSeasonNumber(task.getSeasonNumber());
        entity.setSeasonNumberTitle(task.getSeasonNumberTitle());
        entity.setSeriesTitle(task.getSeriesName());
        entity.setExerciseTiming(task.getFilePath());
        entity.setDownloadDate(new Date());
        entity.setUpdateAt(new Date());
    }

    /**
     * Writes the status id and updateAt in one transaction, so readers never see one changed
     * without the other.
     */
    private void updateDownloadStatus(final DBDownloadContentsEntity entity, final DownloadDataStatus status) {
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                entity.setUpdateAt(new Date());
                entity.setDownloadStatus(status.getId());
            }
        });
    }

    /**
     * Package-level access to toStatusCodes for other classes in this package that build status
     * filters.
     */
    static Integer[] getDownloadStatusCodes(List<DownloadDataStatus> list) {
        return toStatusCodes(list);
    }

    /**
     * Returns live results for every row of the profile on one storage, whatever its type or
     * status; updatePlayableDurationStart changes them inside a transaction.
     */
    public RealmResults queryByProfile(final StorageId storageId, final String profileId) {
        RealmResults<DBDownloadContentsEntity> results = realm.where(DBDownloadContentsEntity.class)
                .equalTo(DBDownloadContentsColumn.PROFILE_ID.getValue(), profileId)
                .equalTo(DBDownloadContentsColumn.STORAGE_ID.getValue(), storageId.getId())
                .findAll();
        return results;
    }

    /**
     * A reusable transaction that deletes every row in its results. The results field must be
     * assigned before the transaction runs, or execute fails on a null reference.
     */
    static class DeleteResultsTransaction implements Realm.Transaction {
        RealmResults results;

        @Override // io.realm.Realm.Transaction
        public void execute(Realm realm) {
            this.results.deleteAllFromRealm();
        }
    }
}
