/*
 * Stores per-user, per-series bookmarks in the default Realm, which is opened when the object is
 * created and must be closed with `close`. Lookups match on series meta id and user id, while
 * deletion matches on episode meta id. `updateBookmark` stamps the current time and announces the
 * change on `EventBus`. `syncWithMasterData` merges a server entity by comparing timestamps.
 * `close` first trims the store to the newest 100 entries once it holds more than 130, then closes
 * the Realm.
 */
package jp.obnovio.android.manager;

import io.realm.Realm;
import io.realm.RealmResults;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.event.BookmarkUpdateEvent;
import jp.obnovio.android.model.realm.BookmarkEntity;

import org.greenrobot.eventbus.EventBus;

public class LocalBookmarkManager {
    public static final String TAG = LocalBookmarkManager.class.getSimpleName();
    /**
     * Realm instances are bound to the thread that opens them, so this object should be used on
     * the thread that created it.
     */
    private final Realm realm = Realm.getDefaultInstance();

    private void deleteOldBookmarks() {
        // Sorted ascending, so index 0 is the oldest bookmark.
        final RealmResults<BookmarkEntity> oldBookmarks = realm.where(BookmarkEntity.class).sort("updateSeconds").findAll();
        int size = oldBookmarks.size();
        // Trimming starts only above 130, giving headroom so it does not run on every close.
        if (size <= 130) {
            return;
        }
        // Trims to 100: with 150 entries, deleteCount is 50.
        final int deleteCount = size - 100;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < deleteCount; i++) {
                    // Deletes from index deleteCount-1 down to 0; going high to low keeps the
                    // lower indexes from shifting while removing. With deleteCount 50 that is 49,
                    // 48, …, 0.
                    oldBookmarks.deleteFromRealm(deleteCount - 1 - i);
                }
                Log.error(TAG, "[BOOKMARK] delete完了 num:" + deleteCount);
            }
        });
    }

    public void deleteBookmark(int metaId) {
        if (realm == null) {
            return;
        }
        // Matches on the episode id, not the series, and takes only the first entry found, for
        // whichever user.
        final BookmarkEntity entity = realm.where(BookmarkEntity.class).equalTo("episodeMetaId", metaId).findFirst();
        if (entity == null) {
            return;
        }
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                entity.deleteFromRealm();
            }
        });

    }

    public BookmarkEntity findBookmark(int seriesMetaId, int activeUserIdentifier) {
        //ログイン済みのユーザIDが取得できなかった場合はブックマークの参照も作成も行わない
        if (activeUserIdentifier == -1) {
            return null;
        }

        // At most one entry is expected per series and user; only the first is returned.
        return realm.where(BookmarkEntity.class)
                .equalTo("seriesMetaId", seriesMetaId)
                .equalTo("userId", activeUserIdentifier)
                .findFirst();
    }

    public void close() {
        // Trimming must happen before the Realm is closed because it needs the open instance.
        deleteOldBookmarks();
        realm.close();
        Log.debug(TAG, "[BOOKMARK] release");
    }


    public void updateBookmark(final int seriesId, final int episodeId, final int userIdentifier) {
        //ログイン済みのユーザIDが取得できなかった場合はブックマークの参照も作成も行わない
        if (userIdentifier == -1) {
            return;
        }
        // Series ids of 0 or below are ignored.
        if (seriesId <= 0) {
            return;
        }

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                BookmarkEntity entity = new BookmarkEntity();
                entity.setEpisodeMetaId(episodeId);
                entity.setSeriesMetaId(seriesId);
                entity.setUserId(userIdentifier);
                // The stored value is `System.currentTimeMillis()`, so it is in milliseconds, and
                // it is the value the trim ordering uses.
                entity.setUpdateSeconds(System.currentTimeMillis());
                // `copyToRealmOrUpdate` overwrites a row with the same primary key instead of
                // adding a second one.
                realm.copyToRealmOrUpdate(entity);
                Log.error(TAG, "[BOOKMARK] update完了 " + entity);
                // Posted from inside the transaction, before it commits.
                EventBus.getDefault().post(new BookmarkUpdateEvent(seriesId, episodeId));
            }
        });

    }

    public void saveEntity(final BookmarkEntity entity) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Mutates the passed entity: any timestamp it carried is replaced by the current
                // time.
                entity.setUpdateSeconds(System.currentTimeMillis());
                realm.copyToRealmOrUpdate(entity);
                Log.error(TAG, "[BOOKMARK] update完了 " + entity);
            }
        });
    }


    public BookmarkEntity syncWithMasterData(BookmarkEntity masterEntity) {
        //ログイン済みのユーザIDが取得できなかった場合はブックマークの参照も作成も行わない
        if (masterEntity == null
                || masterEntity.getSeriesMetaId() == 0
                || masterEntity.getUpdateSeconds() == 0
                || masterEntity.getUserId() == -1) {
            // Rejects a null entity, series 0, timestamp 0 or user -1.
            Log.notice(TAG, "[BOOKMARK] updateLocalEntityByMasterData 引数不正");
            return null;
        }

        final BookmarkEntity realmEntity = findBookmark(masterEntity.getSeriesMetaId(), masterEntity.getUserId());

        if (realmEntity == null) {
            // リアルム側にまだないので作成
            saveEntity(masterEntity);
            // A newly created bookmark also returns null, so callers cannot tell it apart from
            // invalid input.
            return null;
        }

        // Only a strictly newer master wins; equal timestamps keep the local one. Because
        // `saveEntity` restamps, the saved time is the current time, not the master's.
        if (realmEntity.getUpdateSeconds() < masterEntity.getUpdateSeconds()) {
            // マスター側のほうが新しいのでデータを新しくする
            Log.debug(TAG, "[BOOKMARK] マスターデータの日付のほうが新しいので更新する");
            saveEntity(masterEntity);
        }

        // Returns the local entity found, whether or not it was updated.
        return realmEntity;
    }
}
