/*
 * Holds a system message's type and nested MessageEntity. Gson fills them from JSON, and the class
 * passes between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * handle the fields in the same order: type, then message.
 */
package jp.obnovio.android.model.api;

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

  protected SystemMessageEntity(Parcel in) {
    type = in.readString();
    // Passes MessageEntity's class loader so the nested Parcelable class can be found when
    // unparcelling. A null message written by writeParcelable reads back as null.
    message = in.readParcelable(MessageEntity.class.getClassLoader());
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

  public MessageEntity getMessage() {
    return message;
  }

  public String getType() {
    return type;
  }

  public void setMessage(MessageEntity message) {
    this.message = message;
  }

  public void setType(String type) {
    this.type = type;
  }

  @Override
  public String toString() {
    StringBuilder builder;

    builder = new StringBuilder();
    builder.append("type : ").append(type).append("\n");
    // A null message prints its own labelled line. Otherwise the layout comes from
    // MessageEntity.toString.
    builder.append(message != null ? message.toString() : "message : null\n");

    return builder.toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(type);
    dest.writeParcelable(message, flags);
  }
}
