/*
 * Reads and writes player settings kept in Realm under the fixed profile id "0": VOD autoplay,
 * background play, captions, caption language and quality, plus the real-time rendition.
 * getInstance builds the singleton and seeds empty rows for both entity types, so later reads and
 * copyProfileSettings find them. Every lookup opens the default Realm, copies the match out as an
 * unmanaged object and closes the Realm, so callers work on detached copies. Each setter changes
 * such a copy, or a new row when none exists, and writes it back through saveObject.
 * copyProfileSettings is a one-time migration, gated by a preference flag, that copies another
 * profile's values onto profile "0".
 */
package jp.obnovio.android.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.Objects;

import jp.obnovio.android.enums.DBMovieSettingColumn;
import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.enums.MovieSubtitleLanguage;
import jp.obnovio.android.model.realm.DBMovieSettingEntity;
import jp.obnovio.android.model.realm.DBRealtimeMovieSettingEntity;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;

public class PlayerSettingDao {

    /**
     * Selects which stored field holds the quality: VOD uses DBMovieSettingEntity quality,
     * REALTIME uses DBRealtimeMovieSettingEntity rendition.
     */
    @IntDef({
            PLAYER_SETTING_TYPE.VOD,
            PLAYER_SETTING_TYPE.REALTIME
    })
    public @interface PLAYER_SETTING_TYPE {

        int VOD = 0;
        int REALTIME = 1;
    }

    private static final String TAG = PlayerSettingDao.class.getSimpleName();

    /**
     * Created on the first getInstance call; creation is not synchronized.
     */
    private static PlayerSettingDao instance;

    /**
     * Reassigned by each find or save call and closed before that call returns, so no Realm stays
     * open between calls.
     */
    private Realm realm;

    public static PlayerSettingDao getInstance() {
        if (instance == null) {
            instance = new PlayerSettingDao();
            // Defaults are seeded before the instance is returned, so even the first caller finds
            // rows for profile "0".
            instance.initDefaults();
        }

        return instance;
    }

    private void initDefaults() {
        // 空のRealmオブジェクトを作っておく、ただし既に作られている場合はしない
        DBMovieSettingEntity dbMovieSettingEntity = findMovieSetting("0");
        if (dbMovieSettingEntity == null) {
            DBMovieSettingEntity entity = new DBMovieSettingEntity();
            entity.setProfileId("0");
            saveObject(entity);
        }
        DBRealtimeMovieSettingEntity dbRealtimeMovieSettingEntity = findRealtimeSetting("0");
        if (dbRealtimeMovieSettingEntity == null) {
            DBRealtimeMovieSettingEntity entity = new DBRealtimeMovieSettingEntity();
            entity.setProfileId("0");
            saveObject(entity);
        }
    }

    private PlayerSettingDao() {
        // instance create forbidden!
    }

    // Get

    public boolean getPreferenceFlag(Context context) {
        // True once resetPlayerPreference has set the migration flag.
        return PreferenceUtil.isPlayerSettingMigrationCompleted(context);
    }

    /**
     * Returns null rather than false when no profile "0" row exists, so a missing row can be told
     * apart from a disabled setting.
     */
    public Boolean getAutoPlayEnabled() {
        DBMovieSettingEntity dbMovieSettingEntity = findMovieSetting("0");
        Boolean loadAutoPlayEnabled = null;
        if (dbMovieSettingEntity != null) {
            loadAutoPlayEnabled = dbMovieSettingEntity.isAutoplay();
            Log.debug(TAG, "loadAutoPlayEnabled : isAutoPlayEnabled = " + loadAutoPlayEnabled);
        }

        return loadAutoPlayEnabled;
    }

    /**
     * Same null-when-missing pattern as getAutoPlayEnabled, reading the background-play field.
     */
    public Boolean getBackgroundPlayEnabled() {
        DBMovieSettingEntity dbMovieSettingEntity = findMovieSetting("0");
        Boolean loadBackgroundPlayEnabled = null;
        if (dbMovieSettingEntity != null) {
            loadBackgroundPlayEnabled = dbMovieSettingEntity.isBackgroundPlay();
            Log.debug(TAG, "loadBackgroundPlayEnabled : isBackgroundPlay = " + loadBackgroundPlayEnabled);
        }

        return loadBackgroundPlayEnabled;
    }

    /**
     * Same null-when-missing pattern, reading the closed-caption field.
     */
    public Boolean getCaptionGuideEnabled() {
        DBMovieSettingEntity dbMovieSettingEntity = findMovieSetting("0");
        Boolean loadCaptionGuideEnabled = null;
        if (dbMovieSettingEntity != null) {
            loadCaptionGuideEnabled = dbMovieSettingEntity.isClosedCaption();
            Log.debug(TAG, "loadCaptionGuideEnabled : isCaptionGuideEnabled = " + loadCaptionGuideEnabled);
        }

        return loadCaptionGuideEnabled;
    }

    public MovieSubtitleLanguage getMovieSubtitleLanguage() {
        DBMovieSettingEntity dbMovieSettingEntity = findMovieSetting("0");
        MovieSubtitleLanguage loadMovieSubtitleLanguage = null;
        if (dbMovieSettingEntity != null) {
            // The stored caption language string goes through MovieSubtitleLanguage.fromValue,
            // which decides the result for an unknown value.
            loadMovieSubtitleLanguage = MovieSubtitleLanguage.fromValue(dbMovieSettingEntity.getCaptionLanguage());
            Log.debug(TAG, "loadMovieSubtitleLanguage : movieSubtitleLanguage = "
                    + loadMovieSubtitleLanguage);
        }

        return loadMovieSubtitleLanguage;
    }

    /**
     * Reads the raw string from the entity chosen by type and converts it only when it is
     * non-empty. A missing row, a null string or an empty string all give null, and any int other
     * than VOD or REALTIME throws IllegalArgumentException.
     */
    public MovieQualityType getPlayerImageQuality(@PLAYER_SETTING_TYPE int type) {
        MovieQualityType loadPlayerImageQuality = null;

        String qualityUsage = null;
        switch (type) {
            case PLAYER_SETTING_TYPE.VOD:
                DBMovieSettingEntity dbMovieSettingEntity = findMovieSetting("0");
                if (dbMovieSettingEntity != null) {
                    qualityUsage = dbMovieSettingEntity.getQuality();
                } else {
                    Log.debug(TAG, "load DBMovieSettingEntity failed : profileId = 0");
                }
                break;
            case PLAYER_SETTING_TYPE.REALTIME:
                DBRealtimeMovieSettingEntity dbRealtimeMovieSettingEntity = findRealtimeSetting("0");
                if (dbRealtimeMovieSettingEntity != null) {
                    qualityUsage = dbRealtimeMovieSettingEntity.getRendition();
                } else {
                    Log.debug(TAG, "load DBRealtimeMovieSettingEntity failed : profileId = 0");
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown player setting type");
        }

        if (!TextUtils.isEmpty(qualityUsage)) {
            loadPlayerImageQuality = MovieQualityType.fromValue(qualityUsage);
            Log.debug(TAG, "loadPlayerImageQuality loaded : movieQualityType = "
                    + loadPlayerImageQuality);
        }
        return loadPlayerImageQuality;
    }

    /**
     * A null profileId only sets the migration flag. Otherwise nothing happens once the flag is
     * set. On the first call the flag is set and then quality, caption language, autoplay and
     * closed caption are copied onto profile "0", with the rendition for real-time. Background
     * play is not copied.
     */
    public void copyProfileSettings(Context context, String profileId) {
        if (profileId == null) {
            resetPlayerPreference(context);
            return;
        }

        if (getPreferenceFlag(context)) {
            return;
        }
        
        // The flag is written before copying, so if the copy throws, later calls return early and
        // do not repeat it.
        resetPlayerPreference(context);

        DBMovieSettingEntity srcMovieSettingEntity = findMovieSetting(profileId);
        if (srcMovieSettingEntity != null) {
            DBMovieSettingEntity postMovieSettingEntity = findMovieSetting("0");
            // Profile "0" rows come from initDefaults, so this lookup normally succeeds; if it is
            // null, requireNonNull throws NullPointerException before anything is written.
            Objects.requireNonNull(postMovieSettingEntity);
            postMovieSettingEntity.setQuality(srcMovieSettingEntity.getQuality());
            postMovieSettingEntity.setCaptionLanguage(srcMovieSettingEntity.getCaptionLanguage());
            postMovieSettingEntity.setAutoplay(srcMovieSettingEntity.isAutoplay());
            postMovieSettingEntity.setClosedCaption(srcMovieSettingEntity.isClosedCaption());

            // The target is a detached copy, so its changes reach the database only through this
            // save.
            saveObject(postMovieSettingEntity);
        }

        DBRealtimeMovieSettingEntity srcRealtimeEntity = findRealtimeSetting(profileId);
        if (srcRealtimeEntity != null) {
            DBRealtimeMovieSettingEntity postRealtimeEntity = findRealtimeSetting("0");
            Objects.requireNonNull(postRealtimeEntity);
            postRealtimeEntity.setRendition(srcRealtimeEntity.getRendition());
            saveObject(postRealtimeEntity);
        }
    }

    /**
     * Only marks the migration as done; no stored setting is changed.
     */
    private void resetPlayerPreference(Context context) {
        PreferenceUtil.setPlayerSettingMigrationCompleted(context, true);
    }

    // Set
    public void setAutoPlayEnabled(boolean enabled) {
        // Works on a detached copy, or on a new profile "0" object if no row exists. It changes
        // one field and writes the whole object back, so other fields keep the values the copy
        // held. The other setters follow the same pattern.
        DBMovieSettingEntity dbMovieSettingEntity = findMovieSetting("0");
        if (dbMovieSettingEntity == null) {
            Log.debug(TAG, "setAutoPlayEnabled : create entity, profileId = 0");
            dbMovieSettingEntity = new DBMovieSettingEntity();
            dbMovieSettingEntity.setProfileId("0");
        }

        Log.debug(TAG, "setAutoPlayEnabled : enabled = " + enabled);
        dbMovieSettingEntity.setAutoplay(enabled);
        saveObject(dbMovieSettingEntity);
    }

    public void setBackgroundPlayEnabled(boolean enabled) {
        DBMovieSettingEntity dbMovieSettingEntity = findMovieSetting("0");
        if (dbMovieSettingEntity == null) {
            Log.debug(TAG, "setBackgroundPlayEnabled : create entity, profileId = 0");
            dbMovieSettingEntity = new DBMovieSettingEntity();
            dbMovieSettingEntity.setProfileId("0");
        }

        Log.debug(TAG, "setBackgroundPlayEnabled : enabled = " + enabled);
        dbMovieSettingEntity.setBackgroundPlay(enabled);
        saveObject(dbMovieSettingEntity);
    }

    public void setCaptionGuideEnabled(boolean enabled) {
        DBMovieSettingEntity dbMovieSettingEntity = findMovieSetting("0");
        if (dbMovieSettingEntity == null) {
            Log.debug(TAG, "setCaptionGuideEnabled : create entity, profileId = 0");
            dbMovieSettingEntity = new DBMovieSettingEntity();
            dbMovieSettingEntity.setProfileId("0");
        }

        Log.debug(TAG, "setCaptionGuideEnabled : enabled = " + enabled);
        dbMovieSettingEntity.setClosedCaption(enabled);
        saveObject(dbMovieSettingEntity);
    }

    public void setMovieSubtitleLanguage(MovieSubtitleLanguage movieSubtitleLanguage) {
        DBMovieSettingEntity dbMovieSettingEntity = findMovieSetting("0");
        if (dbMovieSettingEntity == null) {
            Log.debug(TAG, "setMovieSubtitleLanguage : create entity, profileId = 0");
            dbMovieSettingEntity = new DBMovieSettingEntity();
            dbMovieSettingEntity.setProfileId("0");
        }

        Log.debug(TAG, "setMovieSubtitleLanguage : movieSubtitleLanguage = " + movieSubtitleLanguage);
        // movieSubtitleLanguage must not be null, because its value is read before saving.
        dbMovieSettingEntity.setCaptionLanguage(movieSubtitleLanguage.getValue());
        saveObject(dbMovieSettingEntity);
    }

    /**
     * Dispatches by type to the VOD or real-time setter. The quality is logged before an unknown
     * type throws IllegalArgumentException.
     */
    public void setPlayerImageQuality(@PLAYER_SETTING_TYPE int type, MovieQualityType movieQualityType) {
        Log.debug(TAG, "setPlayerImageQuality : movieQualityType = " + movieQualityType);
        switch (type) {
            case PLAYER_SETTING_TYPE.VOD:
                setVodImageQuality(movieQualityType);
                break;
            case PLAYER_SETTING_TYPE.REALTIME:
                setRealtimeImageQuality(movieQualityType);
                break;
            default:
                throw new IllegalArgumentException("Unknown player setting type");
        }
    }

    /**
     * Stores the quality in the rendition field, the same field getPlayerImageQuality reads for
     * REALTIME.
     */
    private void setRealtimeImageQuality(MovieQualityType movieQualityType) {
        DBRealtimeMovieSettingEntity dbRealtimeMovieSettingEntity = findRealtimeSetting("0");
        if (dbRealtimeMovieSettingEntity == null) {
            Log.debug(TAG, "setRealtimeImageQuality : create entity, profileId = 0");
            dbRealtimeMovieSettingEntity = new DBRealtimeMovieSettingEntity();
            dbRealtimeMovieSettingEntity.setProfileId("0");
        }

        Log.debug(TAG, "setRealtimeImageQuality : movieQualityType = " + movieQualityType);
        dbRealtimeMovieSettingEntity.setRendition(movieQualityType.getValue());
        saveObject(dbRealtimeMovieSettingEntity);
    }

    /**
     * Stores the quality in the VOD entity's quality field, which getPlayerImageQuality reads for
     * VOD and copyProfileSettings copies.
     */
    private void setVodImageQuality(MovieQualityType movieQualityType) {
        DBMovieSettingEntity dbMovieSettingEntity = findMovieSetting("0");
        if (dbMovieSettingEntity == null) {
            Log.debug(TAG, "setVodImageQuality : create entity, profileId = 0");
            dbMovieSettingEntity = new DBMovieSettingEntity();
            dbMovieSettingEntity.setProfileId("0");
        }

        Log.debug(TAG, "setVodImageQuality : movieQualityType = " + movieQualityType);
        dbMovieSettingEntity.setQuality(movieQualityType.getValue());
        saveObject(dbMovieSettingEntity);
    }

    // Realmの操作用共通部品
    private synchronized void saveObject(RealmObject realmObject) {
        // synchronized on the singleton, so another thread cannot reassign the shared realm field
        // while this call uses it. Each call opens a Realm, writes the detached object's values
        // with insertOrUpdate, commits and closes.
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insertOrUpdate(realmObject);
        realm.commitTransaction();
        realm.close();
    }

    private synchronized DBMovieSettingEntity findMovieSetting(String profileId) {
        realm = Realm.getDefaultInstance();
        // Takes the first row whose PROFILE_ID column equals profileId; the result is null when
        // none matches.
        DBMovieSettingEntity dbMovieSettingEntity = realm
                .where(DBMovieSettingEntity.class)
                .equalTo(DBMovieSettingColumn.PROFILE_ID.getValue(), profileId)
                .findFirst();
        // A one-element array lets the anonymous transaction pass its result back, because
        // captured locals must be effectively final.
        final DBMovieSettingEntity[] resultData = new DBMovieSettingEntity[1];
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm_) {
                if (dbMovieSettingEntity != null) {
                    // copyFromRealm detaches the row so the returned entity stays readable after
                    // the Realm is closed below.
                    resultData[0] = realm_.copyFromRealm(dbMovieSettingEntity);
                } else {
                    resultData[0] = null;
                }
            }
        });
        realm.close();
        return resultData[0];
    }

    /**
     * Same copy-out pattern as findMovieSetting for the real-time entity, also matched on the
     * PROFILE_ID column and returning null when no row exists.
     */
    private synchronized DBRealtimeMovieSettingEntity findRealtimeSetting(String profileId) {
        realm = Realm.getDefaultInstance();
        DBRealtimeMovieSettingEntity dbMovieSettingEntity = realm
                .where(DBRealtimeMovieSettingEntity.class)
                .equalTo(DBMovieSettingColumn.PROFILE_ID.getValue(), profileId)
                .findFirst();
        // One-element holder so the transaction body can hand back the detached copy.
        final DBRealtimeMovieSettingEntity[] resultData = new DBRealtimeMovieSettingEntity[1];
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm_) {
                if (dbMovieSettingEntity != null) {
                    resultData[0] = realm_.copyFromRealm(dbMovieSettingEntity);
                } else {
                    resultData[0] = null;
                }
            }
        });
        realm.close();

        return resultData[0];
    }
}
