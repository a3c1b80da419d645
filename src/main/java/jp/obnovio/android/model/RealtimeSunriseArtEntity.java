/*
 * Parcelable holder for one image source string, filled from JSON by Gson under the src key or
 * rebuilt from a Parcel through CREATOR.
 */
package jp.obnovio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class RealtimeSunriseArtEntity implements Parcelable {

    @Expose
    @SerializedName("src")
    private String src;

    /**
     * Reads fields in the order writeToParcel writes them; any field added later must be written
     * and read in the same order or the values shift.
     */
    protected RealtimeSunriseArtEntity(Parcel in) {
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
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public static final Creator<RealtimeSunriseArtEntity> CREATOR = new Creator<RealtimeSunriseArtEntity>() {
        @Override
        public RealtimeSunriseArtEntity createFromParcel(Parcel in) {
            return new RealtimeSunriseArtEntity(in);
        }

        @Override
        public RealtimeSunriseArtEntity[] newArray(int size) {
            return new RealtimeSunriseArtEntity[size];
        }
    };
}
