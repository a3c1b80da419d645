/*
 * Groups the image variants a JSON images object can carry, each as its own Parcelable type, so
 * the set can be filled by Gson and passed through a Parcel. writeToParcel and the Parcel
 * constructor move the eleven fields in one fixed order, which is the only layout contract between
 * them. toString prints one line per non-null image. Only profileIcon has a getter.
 */
package jp.obnovio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImagesEntity implements Parcelable {
    @Expose
    @SerializedName("profile_icon")
    private ProfileIconEntity profileIcon;
    @Expose
    @SerializedName("key_art")
    private KeyArtEntity keyArt;
    @Expose
    @SerializedName("master_art")
    private MasterArtEntity masterArt;
    @Expose
    @SerializedName("poster_art")
    private PosterArtEntity posterArt;
    /**
     * mastheadArt and portraitMastheadArt share MastHeadArtEntity, so only their JSON keys
     * distinguish them.
     */
    @Expose
    @SerializedName("masthead_art")
    private MastHeadArtEntity mastheadArt;
    @Expose
    @SerializedName("portrait_masthead_art")
    private MastHeadArtEntity portraitMastheadArt;
    @Expose
    @SerializedName("thumbnail")
    private ThumbnailEntity thumbnail;
    @Expose
    @SerializedName("image")
    private ImageEntity image;
    @Expose
    @SerializedName("realtime_sunrise_art")
    private RealtimeSunriseArtEntity realtimeSunriseArt;
    @Expose
    @SerializedName("realtime_sunset_art")
    private RealtimeSunsetArtEntity realtimeSunsetArt;
    @Expose
    @SerializedName("watermark")
    private WatermarkEntity watermark;

    /**
     * Reads must follow exactly the order writeToParcel writes, from profileIcon first to
     * watermark last. Swapping two lines would put values into the wrong fields or fail with a
     * type mismatch while unparcelling.
     */
    protected ImagesEntity(Parcel in) {
        // Each read passes the expected type's class loader so the Parcel can instantiate that
        // class. A null written by writeParcelable reads back as null.
        profileIcon = in.readParcelable(ProfileIconEntity.class.getClassLoader());
        keyArt = in.readParcelable(KeyArtEntity.class.getClassLoader());
        masterArt = in.readParcelable(MasterArtEntity.class.getClassLoader());
        posterArt = in.readParcelable(PosterArtEntity.class.getClassLoader());
        mastheadArt = in.readParcelable(MastHeadArtEntity.class.getClassLoader());
        portraitMastheadArt = in.readParcelable(MastHeadArtEntity.class.getClassLoader());
        thumbnail = in.readParcelable(ThumbnailEntity.class.getClassLoader());
        image = in.readParcelable(ImageEntity.class.getClassLoader());
        realtimeSunriseArt = in.readParcelable(RealtimeSunriseArtEntity.class.getClassLoader());
        realtimeSunsetArt = in.readParcelable(RealtimeSunsetArtEntity.class.getClassLoader());
        watermark = in.readParcelable(WatermarkEntity.class.getClassLoader());
    }

    public static final Creator<ImagesEntity> CREATOR = new Creator<ImagesEntity>() {
        @Override
        public ImagesEntity createFromParcel(Parcel in) {
            return new ImagesEntity(in);
        }

        @Override
        public ImagesEntity[] newArray(int size) {
            return new ImagesEntity[size];
        }
    };

    public ProfileIconEntity getProfileIcon() {
        return profileIcon;
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null images are skipped entirely, so an object holding only a thumbnail prints a single
     * thumbnail line with its src. The profile_icon and watermark lines add a second value after a
     * slash: the origin and the position.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        if (profileIcon != null) {
            sb.append("profile_icon : ");
            sb.append(profileIcon.getOrigin());
            sb.append(" / ");
            sb.append(profileIcon.getSrc());
            sb.append("\n");
        }

        if (keyArt != null) {
            sb.append("key_art : ");
            sb.append(keyArt.getSrc());
            sb.append("\n");
        }

        if (masterArt != null) {
            sb.append("master_art : ");
            sb.append(masterArt.getSrc());
            sb.append("\n");
        }

        if (posterArt != null) {
            sb.append("poster_art : ");
            sb.append(posterArt.getSrc());
            sb.append("\n");
        }

        if (mastheadArt != null) {
            sb.append("masthead_art : ");
            sb.append(mastheadArt.getSrc());
            sb.append("\n");
        }

        if (portraitMastheadArt != null) {
            sb.append("portrait_masthead_art : ");
            sb.append(portraitMastheadArt.getSrc());
            sb.append("\n");
        }

        if (thumbnail != null) {
            sb.append("thumbnail : ");
            sb.append(thumbnail.getSrc());
            sb.append("\n");
        }

        if (image != null) {
            sb.append("image : ");
            sb.append(image.getSrc());
            sb.append("\n");
        }

        if (realtimeSunriseArt != null) {
            sb.append("realtime_sunrise_art : ");
            sb.append(realtimeSunriseArt.getSrc());
            sb.append("\n");
        }

        if (realtimeSunsetArt != null) {
            sb.append("realtime_sunset_art : ");
            sb.append(realtimeSunsetArt.getSrc());
            sb.append("\n");
        }

        if (watermark != null) {
            sb.append("watermark : ");
            sb.append(watermark.getSrc());
            sb.append(" / ");
            sb.append(watermark.getPosition());
            sb.append("\n");
        }

        return sb.toString();
    }

    /**
     * This order defines the Parcel layout that the constructor reads. writeParcelable accepts
     * null fields, so absent images survive the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(profileIcon, flags);
        dest.writeParcelable(keyArt, flags);
        dest.writeParcelable(masterArt, flags);
        dest.writeParcelable(posterArt, flags);
        dest.writeParcelable(mastheadArt, flags);
        dest.writeParcelable(portraitMastheadArt, flags);
        dest.writeParcelable(thumbnail, flags);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(realtimeSunriseArt, flags);
        dest.writeParcelable(realtimeSunsetArt, flags);
        dest.writeParcelable(watermark, flags);
    }
}
