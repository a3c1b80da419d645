/*
 * Keeps each user's resume position per meta in a local Realm database and merges positions that
 * come from the server. The Realm instance is opened when the manager is created, and close trims
 * old rows and then releases it. By Realm's rules, that instance is bound to the thread that
 * created it. syncWithMasterData creates a local row when none exists and overwrites it when the
 * server timestamp is newer. Both cases go through updateEntity, which stamps the time and posts a
 * ResumePointUpdateEvent.
 */
package jp.obnovio.android.manager;

import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.util.Date;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.event.ResumePointUpdateEvent;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.model.realm.ResumePointEntity;

import org.greenrobot.eventbus.EventBus;
import java.util.List;

public class ResumePointManager {
    public static final String TAG = ResumePointManager.class.getSimpleName();

    /**
     * Opened at construction and used by every method until close, so calls must come from the
     * creating thread and end with close.
     */
    private final Realm realm = Realm.getDefaultInstance();

    private void trimOldEntries() {
        // The ascending sort puts the oldest rows first, so the lowest indices are the ones
        // deleted.
        final RealmResults<ResumePointEntity> results = realm.where( ResumePointEntity.class ).sort( "updateSeconds" ).findAll();
        int size = results.size();

        // 1030件を超えた場合のみ、古い順に削除して1000件に減らす
        if( size <= 1030 ) {
            return;
        }

        final int excess = size - 1000;
        realm.executeTransaction( new Realm.Transaction() {
            @Override
            public void execute( Realm realm ) {
                // Deleting from the highest index down keeps the lower indices of the live results
                // pointing at the same rows as rows disappear.
                for( int i = excess - 1; i >= 0; i-- ) {
                    results.deleteFromRealm( i );
                }
                Log.error( TAG, "[RESUMEPOINT] delete完了 num:" + excess );
            }
        } );
    }

    public ResumePointEntity findEntity( int metaId, int userId ) {
        // A userId of -1 means no user, so null is returned without a query.
        if( userId == -1 ) {
            return null;
        }
        return realm.where( ResumePointEntity.class ).equalTo( "metaId", metaId ).equalTo( "userId", userId ).findFirst();
    }

    public void close() {
        // The trim needs the open instance, so it runs before close.
        trimOldEntries();
        realm.close();
        Log.debug( TAG, "[RESUMEPOINT] release" );
    }

    public void updateEntity( final ResumePointEntity entity, final int resumePosition ) {

        realm.executeTransaction( new Realm.Transaction() {
            @Override
            public void execute( Realm realm ) {
                entity.setResumePoint( resumePosition );
                // The stored value is in milliseconds, the same unit as Date.getTime used in the
                // comparison in syncWithMasterData.
                entity.setUpdateSecondsValue( System.currentTimeMillis() );
                realm.insertOrUpdate( entity );
                Log.error( TAG, "[RESUMEPOINT] update完了 " + entity );

                EventBus.getDefault().post( new ResumePointUpdateEvent( entity.getMetaId() ) );
            }
        } );

    }

    public ResumePointEntity syncWithMasterData( final ViewingData viewingData, final int userId ) {
        // Rejects a missing user, null data, a meta id of 0, or data that has neither timestamp,
        // and returns null.
        if( userId == -1 || viewingData == null || viewingData.bookmark_meta_id == 0 ||
                (TextUtils.isEmpty( viewingData.updated_at ) && TextUtils.isEmpty( viewingData.created_at ) ) ) {
            Log.notice( TAG, "[RESUMEPOINT] updateLocalEntityByMasterData 引数不正" );
            if( viewingData != null ) {
                Log.notice( TAG, viewingData.toString() );
            } else {
                Log.notice( TAG, "[RESUMEPOINT] マスターデータが渡されない" );
            }
            return null;
        }

        ResumePointEntity entity = findEntity( viewingData.bookmark_meta_id, userId );

        // ローカルになければ、新規作成して保存する
        if( entity == null ) {
            final ResumePointEntity newEntity = new ResumePointEntity();
            newEntity.setUserId( userId );
            newEntity.setMetaId( viewingData.bookmark_meta_id );

            Log.debug( TAG, "[RESUMEPOINT] ブックマーク情報がローカルにないため、保存する" );
            // The new row is stored with the server position, yet null is returned, the same value
            // as for rejected input.
            updateEntity( newEntity, viewingData.position );
            return null;
        }

        // マスターデータのほうが新しければ、それを上書きする
        Date updateDate = null;
        String viewingDataAtString = null;

        try {

            // updated_at is preferred, and created_at is the fallback when it is empty. If parsing
            // fails, the local entity is returned unchanged.
            viewingDataAtString = TextUtils.isEmpty(viewingData.updated_at) ? viewingData.created_at : viewingData.updated_at;
            updateDate = ResumePointEntity.dateFormat.parse( viewingDataAtString );

        } catch( ParseException e ) {
            Log.info( TAG, "[RESUMEPOINT] ブックマーク更新日のパースに失敗 " + viewingDataAtString );

            return entity;
        }

        // Both sides are in milliseconds. For example, a local value of 1000 against a server
        // value of 2000 overwrites the position.
        if( entity.getUpdateSeconds() < updateDate.getTime() ) {
            Log.debug( TAG, "[RESUMEPOINT] マスターデータの日付のほうが新しいので更新する" );
            updateEntity( entity, viewingData.position );
        }

        return entity;
    }

    /**
     * Replaces the whole content of the Realm: deleteAll clears every model, not only resume
     * points. entities must be set before the transaction runs.
     */
    static class ReplaceAllTransaction implements Realm.Transaction {
        List entities;

        @Override
        public void execute( Realm realm ) {
            realm.deleteAll();
            realm.insertOrUpdate( entities );
            Log.warn( ResumePointManager.TAG, "[RESUMEPOINT] ダミーデータinsert終了" );
        }
    }
};
