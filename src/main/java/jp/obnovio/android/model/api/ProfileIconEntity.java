/*
 * Carries a profile icon's origin and src strings from JSON and lets them travel between Android
 * components as a Parcelable.
 */
package jp.obnovio.android.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileIconEntity implements Parcelable {
  @Expose
  @SerializedName("origin")
  private String origin;
  @Expose
  @SerializedName("src")
  private String src;

  /**
   * Reads the fields in the same order writeToParcel writes them, origin then src. Changing the
   * order on only one side would swap the two values.
   */
  protected ProfileIconEntity(Parcel in) {
    origin = in.readString();
    src = in.readString();
  }

  /**
   * Required by the Parcelable contract; Android calls it to rebuild single instances and arrays
   * from a Parcel.
   */
  public static final Creator<ProfileIconEntity> CREATOR = new Creator<ProfileIconEntity>() {
    @Override
    public ProfileIconEntity createFromParcel(Parcel in) {
      return new ProfileIconEntity(in);
    }

    @Override
    public ProfileIconEntity[] newArray(int size) {
      return new ProfileIconEntity[size];
    }
  };

  public String getOrigin() {
    return origin;
  }

  public String getSrc() {
    return src;
  }

  public void setOrigin(String origin) {
    this.origin = origin;
  }

  public void setSrc(String src) {
    this.src = src;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(origin);
    parcel.writeString(src);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
