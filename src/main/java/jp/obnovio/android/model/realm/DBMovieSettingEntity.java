/*
 * Holds one profile's video playback settings as a Realm record keyed by profile id, and exposes
 * them read-only through the MovieSettingEntity getters. The settings are quality, caption
 * language, autoplay, captions and background play. The record can pass between Android components
 * as a Parcel: writeToParcel writes each field, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package jp.obnovio.android.model.realm;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.enums.MovieSubtitleLanguage;
import jp.obnovio.android.model.api.MovieSettingEntity;

public class DBMovieSettingEntity extends RealmObject implements MovieSettingEntity,Parcelable {

    /**
     * Primary key, so there is at most one stored row per profile id; both the no-argument and the
     * copy constructor leave it null until setProfileId is called.
     */
    @PrimaryKey
    private String profileId;
    private String  quality;
    private String captionLanguage;
    private boolean autoplay;
    private boolean closedCaption;
    private boolean backgroundPlay;


    /**
     * Defaults for a new profile: automatic quality, the value string of the default subtitle
     * language, autoplay on, captions off and background play off.
     */
    public DBMovieSettingEntity() {
        this.quality = MovieQualityType.AUTO.getValue();
        this.captionLanguage = MovieSubtitleLanguage.getDefault().getValue();
        this.autoplay = true;
        this.closedCaption = false;
        this.backgroundPlay = false;
    }

    @Override
    public String getCaptionLanguage() {
        return captionLanguage;
    }

    public String getProfileId() {
        return profileId;
    }

    @Override
    public String getQuality() {
        return quality;
    }

    @Override
    public boolean isAutoplay() {
        return autoplay;
    }

    @Override
    public boolean isBackgroundPlay() {
        return backgroundPlay;
    }

    @Override
    public boolean isClosedCaption() {
        return closedCaption;
    }


    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public void setBackgroundPlay(boolean backgroundPlay) {
        this.backgroundPlay = backgroundPlay;
    }

    public void setCaptionLanguage(String captionLanguage) {
        this.captionLanguage = captionLanguage;
    }

    public void setClosedCaption(boolean closedCaption) {
        this.closedCaption = closedCaption;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here (three strings, then three booleans as bytes 1 or 0) is what the Parcel
     * constructor reads back; reordering either side shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.profileId);
        dest.writeString(this.quality);
        dest.writeString(this.captionLanguage);
        dest.writeByte((byte)(this.autoplay ? 1:0));
        dest.writeByte((byte)(this.closedCaption ? 1:0));
        dest.writeByte((byte)(this.backgroundPlay ? 1:0));
    }

    /**
     * Copies everything except profileId; if src is null no field is set, and since this
     * constructor skips the defaults, quality and captionLanguage stay null and all three flags
     * stay false.
     */
    public DBMovieSettingEntity(DBMovieSettingEntity src) {
        if(src!= null) {
            this.quality          = src.getQuality() ;
            this.captionLanguage  = src.getCaptionLanguage();
            this.autoplay         = src.isAutoplay() ;
            this.closedCaption    = src.isClosedCaption() ;
            this.backgroundPlay   = src.isBackgroundPlay() ;

        }
    }

    protected DBMovieSettingEntity(Parcel in) {
        this.profileId = in.readString();
        this.quality = in.readString();
        this.captionLanguage = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written for each flag.
        this.autoplay = in.readByte() != 0;
        this.closedCaption = in.readByte() != 0;
        this.backgroundPlay = in.readByte() != 0;
    }

    public static final Creator<DBMovieSettingEntity> CREATOR = new Creator<DBMovieSettingEntity>() {
        @Override
        public DBMovieSettingEntity createFromParcel(Parcel source) {
            return new DBMovieSettingEntity(source);
        }

        @Override
        public DBMovieSettingEntity[] newArray(int size) {
            return new DBMovieSettingEntity[size];
        }
    };
}
