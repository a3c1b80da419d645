/*
 * Pairs a message type with an optional MessageEntity, filled by Gson from the exposed type and
 * message keys and passed between components as a Parcelable.
 */
package jp.obnovio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SystemMessageEntity implements Parcelable {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("message")
    private MessageEntity message;

    @Override
    public String toString() {

        // Gives one line for the type, then either the message's own text or a "message : null"
        // line.
        StringBuilder builder = new StringBuilder();
        builder.append("type : " + type + "\n");
        if(message!=null) {
            builder.append(message.toString());
        }else{
            builder.append("message : null\n");
        }

        return builder.toString();
    }

    /**
     * The order must match writeToParcel: the type string first, then the message read with
     * MessageEntity's class loader. A null message written by writeParcelable reads back as null.
     */
    protected SystemMessageEntity(Parcel in) {
        type = in.readString();
        message = in.readParcelable(MessageEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(message, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemMessageEntity> CREATOR = new Creator<SystemMessageEntity>() {
        @Override
        public SystemMessageEntity createFromParcel(Parcel in) {
            return new SystemMessageEntity(in);
        }

        @Override
        public SystemMessageEntity[] newArray(int size) {
            return new SystemMessageEntity[size];
        }
    };
}
