/*
 * Watermark settings that Gson fills from JSON through the exposed fields under their serialized
 * names, and that Android passes between components as a Parcelable. writeToParcel writes src and
 * then position, and the Parcel constructor reads them back in that same order.
 */
package jp.obnovio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WatermarkEntity implements Parcelable{

    @Expose
    @SerializedName("src")
    private String src;

    @Expose
    @SerializedName("position")
    private String position;

    @Expose
    @SerializedName("width")
    private String width;

    @Expose
    @SerializedName("height")
    private String height;

    /**
     * The read order must match writeToParcel exactly, because a parcel holds values without
     * names; a changed order would swap src and position.
     */
    protected WatermarkEntity(Parcel in) {
        src = in.readString();
        position = in.readString();
    }

    public String getPosition() {
        return position;
    }

    public String getSrc() {
        return src;
    }


    @Override
    public String toString() {
        return "src : " + src +
                "\nposition : " + position +
                "\nwidth : " + width +
                "\nheight : " + height + "\n";
    }

    /**
     * Android uses this CREATOR to rebuild instances from a parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<WatermarkEntity> CREATOR = new Parcelable.Creator<WatermarkEntity>() {
        @Override
        public WatermarkEntity createFromParcel(Parcel in) {
            return new WatermarkEntity(in);
        }

        @Override
        public WatermarkEntity[] newArray(int size) {
            return new WatermarkEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(src);
        dest.writeString(position);
    }
}
