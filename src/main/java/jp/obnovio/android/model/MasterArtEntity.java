/*
 * Holds one art source string, which Gson fills from the "src" key and which travels between
 * Android components as a Parcel. Reading in the parcel constructor must mirror the writes in
 * writeToParcel, field for field and in the same order.
 */
package jp.obnovio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MasterArtEntity implements Parcelable
{
    @SerializedName( "src" )
    @Expose
    private String src;

    protected MasterArtEntity( Parcel in )
    {
        src = in.readString();
    }

    public static final Creator<MasterArtEntity> CREATOR = new Creator<MasterArtEntity>()
    {
        @Override
        public MasterArtEntity createFromParcel( Parcel in )
        {
            return new MasterArtEntity( in );
        }

        @Override
        public MasterArtEntity[] newArray( int size )
        {
            return new MasterArtEntity[size];
        }
    };

    public String getSrc()
    {
        return src;
    }

    @Override
    public int describeContents() {
        // Nothing written is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeString( this.src );
    }
}
