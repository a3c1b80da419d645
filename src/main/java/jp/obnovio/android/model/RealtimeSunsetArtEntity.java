/*
 * Parcelable holder for one image source string, mapped by Gson from the src key or restored from
 * a Parcel through CREATOR.
 */
package jp.obnovio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class RealtimeSunsetArtEntity implements Parcelable {

    @Expose
    @SerializedName("src")
    private String src;

    /**
     * Must read in the same order writeToParcel writes; a new field needs matching write and read
     * positions or later values come back misaligned.
     */
    protected RealtimeSunsetArtEntity(Parcel in) {
        src = in.readString();
    }

    public String getSrc() {
        return src;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(src);
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is flattened, so the content flags stay 0.
        return 0;
    }

    public static final Creator<RealtimeSunsetArtEntity> CREATOR = new Creator<RealtimeSunsetArtEntity>() {
        @Override
        public RealtimeSunsetArtEntity createFromParcel(Parcel in) {
            return new RealtimeSunsetArtEntity(in);
        }

        @Override
        public RealtimeSunsetArtEntity[] newArray(int size) {
            return new RealtimeSunsetArtEntity[size];
        }
    };
}
