/*
 * Holds one image source string, read from the JSON key src by Gson, and lets it travel between
 * Android components as a Parcelable.
 */
package jp.obnovio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PosterArtEntity implements Parcelable {

    @SerializedName("src")
    @Expose
    private String src;

    /**
     * Reads fields in the same order writeToParcel writes them, so adding a field means changing
     * both methods in step.
     */
    protected PosterArtEntity(Parcel in) {
        src = in.readString();
    }

    /**
     * The Parcelable contract requires this; Android calls it to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<PosterArtEntity> CREATOR = new Creator<PosterArtEntity>() {
        @Override
        public PosterArtEntity createFromParcel(Parcel in) {
            return new PosterArtEntity(in);
        }

        @Override
        public PosterArtEntity[] newArray(int size) {
            return new PosterArtEntity[size];
        }
    };

    public String getSrc() {
        return src;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(src);
    }
}
