/*
 * Stores one profile's live-stream rendition choice as a Realm record keyed by profile id,
 * readable through RealtimeMovieSettingEntity and passable as a Parcel. writeToParcel and the
 * Parcel constructor must keep the same order, profileId then rendition, or the two strings swap.
 */
package jp.obnovio.android.model.realm;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.model.api.RealtimeMovieSettingEntity;

public class DBRealtimeMovieSettingEntity extends RealmObject implements RealtimeMovieSettingEntity,Parcelable {

    /**
     * One stored row per profile id; it stays null until setProfileId is called.
     */
    @PrimaryKey
    private String profileId;
    private String  rendition;

    /**
     * A new record starts with the automatic quality value as its rendition.
     */
    public DBRealtimeMovieSettingEntity() {
        this.rendition    = MovieQualityType.AUTO.getValue();
    }

    public String getProfileId() {
        return profileId;
    }

    @Override
    public String getRendition() {
        return rendition;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setRendition(String rendition) {
        this.rendition = rendition;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.profileId);
        dest.writeString(this.rendition);
    }

    /**
     * Copies only the rendition, and profileId stays null; a null src leaves rendition null too,
     * because the default from the no-argument constructor is not applied.
     */
    public DBRealtimeMovieSettingEntity(DBRealtimeMovieSettingEntity src) {
        if(src!= null) {
            this.rendition          = src.getRendition() ;
        }
    }

    protected DBRealtimeMovieSettingEntity(Parcel in) {
        this.profileId = in.readString();
        this.rendition = in.readString();
    }

    public static final Creator<DBRealtimeMovieSettingEntity> CREATOR = new Creator<DBRealtimeMovieSettingEntity>() {
        @Override
        public DBRealtimeMovieSettingEntity createFromParcel(Parcel source) {
            return new DBRealtimeMovieSettingEntity(source);
        }

        @Override
        public DBRealtimeMovieSettingEntity[] newArray(int size) {
            return new DBRealtimeMovieSettingEntity[size];
        }
    };
}
