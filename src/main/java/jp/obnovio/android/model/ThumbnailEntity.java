/*
 * Holds one thumbnail source string, filled by Gson from the src key and passed between components
 * as a Parcelable.
 */
package jp.obnovio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThumbnailEntity implements Parcelable {

    @Expose
    @SerializedName("src")
    private String src;

    public String getSrc() {
        return src;
    }

    /**
     * Reads back only src, the single value writeToParcel writes; a null src survives the round
     * trip.
     */
    protected ThumbnailEntity(Parcel in) {
        src = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(src);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThumbnailEntity> CREATOR = new Creator<ThumbnailEntity>() {
        @Override
        public ThumbnailEntity createFromParcel(Parcel in) {
            return new ThumbnailEntity(in);
        }

        @Override
        public ThumbnailEntity[] newArray(int size) {
            return new ThumbnailEntity[size];
        }
    };
}
