/*
 * Holds one image source string, which Gson fills from the "src" key and which can cross Android
 * component boundaries as a Parcel. The parcel constructor and writeToParcel must read and write
 * the same fields in the same order, or values land in the wrong field.
 */
package jp.obnovio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MastHeadArtEntity implements Parcelable
{
    @SerializedName( "src" )
    @Expose
    private String src;

    protected MastHeadArtEntity( Parcel in )
    {
        src = in.readString();
    }

    public static final Creator<MastHeadArtEntity> CREATOR = new Creator<MastHeadArtEntity>()
    {
        @Override
        public MastHeadArtEntity createFromParcel( Parcel in )
        {
            return new MastHeadArtEntity( in );
        }

        @Override
        public MastHeadArtEntity[] newArray( int size )
        {
            return new MastHeadArtEntity[size];
        }
    };

    public String getSrc()
    {
        return src;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeString( this.src );
    }
}
