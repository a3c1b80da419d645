/*
 * Holds a message in Japanese and English. Gson fills it from the "ja" and "en" keys, and it can
 * be passed between Android components as a Parcel.
 */
package jp.obnovio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageEntity implements Parcelable
{
    @Expose
    @SerializedName( "ja" )
    private String ja;

    @SerializedName( "en" )
    @Expose
    private String en;

    protected MessageEntity( Parcel in )
    {
        // Reads ja before en, matching writeToParcel; changing one order without the other would
        // swap the two languages.
        ja = in.readString();
        en = in.readString();
    }

    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>()
    {
        @Override
        public MessageEntity createFromParcel( Parcel in )
        {
            return new MessageEntity( in );
        }

        @Override
        public MessageEntity[] newArray( int size )
        {
            return new MessageEntity[size];
        }
    };

    public String getEn()
    {
        return en;
    }

    public String getJa()
    {
        return ja;
    }

    @Override
    public String toString()
    {
        // A null text appears as the word null.
        return "ja : " + ja + "\nen : " + en + "\n";
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeString( this.ja );
        dest.writeString( this.en );
    }
}
