/*
 * Image set of a profile icon that Gson fills from JSON and Android can carry in a Parcel. It
 * wraps one ProfileIconEntity and exposes its source URL, falling back to an empty string when the
 * icon is missing.
 */
package jp.obnovio.android.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImagesEntity implements Parcelable {

    /**
     * Although final and assigned only in the Parcel constructor, it is set reflectively by Gson
     * when parsing.
     */
    @SerializedName("profile_icon")
    @Expose
    private final ProfileIconEntity profileIcon;

    protected ImagesEntity(Parcel in) {
        // Reads with ProfileIconEntity's class loader, matching the single writeParcelable call in
        // writeToParcel.
        profileIcon = in.readParcelable(ProfileIconEntity.class.getClassLoader());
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

    public String getProfileIconSrc() {
        return profileIcon != null ? profileIcon.getSrc() : "";
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // A missing icon gives an empty string rather than a line saying null.
        if (profileIcon != null) {
            builder.append("profile_icon : ");
            builder.append(profileIcon.getOrigin());
            builder.append(" / ");
            builder.append(profileIcon.getSrc());
            builder.append("\n");
        }

        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(profileIcon, flags);
    }
}
