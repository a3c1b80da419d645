/*
 * Copies the playback-relevant fields of an ExoPlayer Format (identity, flags, codec, bitrate,
 * language, video size, frame rate, audio channels and sample rate, thumbnail tile counts) into a
 * Parcelable so the values can be passed through Android parcels. One constructor takes its values
 * from a Format; the other rebuilds the object from a Parcel. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, so a field added to one must be added at
 * the same position in the other.
 */
package jp.melrovio.streaksplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

/**
 * 一意のメディアやその変種を識別する一連のパラメータ ({@link #bitrate} や {@link #width} などを含む有効なプロパティを保持するクラスです。
 */
public class STRFormat implements Parcelable {

  /**
   * Each public field takes the value of the same-named Format field at construction and cannot be
   * reassigned afterwards.
   */
  @Nullable
  public final String id;
  @Nullable
  public final String label;
  public final int selectionFlags;
  public final int roleFlags;
  @Nullable
  public final String sampleMimeType;
  @Nullable
  public final String codecs;
  public final int bitrate;
  @Nullable
  public final String language;
  public final int width;
  public final int height;
  public final float frameRate;
  public final int channelCount;
  public final int sampleRate;

  /**
   * サムネイルカウント横バージョン
   */
  private int tileCountHorizontal;

  /**
   * サムネイルカウント縦バージョン
   */
  private int tileCountVertical;

  /**
   * 構築用コンストラクタ
   *
   * @param format Format
   */
  public STRFormat(Format format) {
    // Takes a one-time snapshot; the new object holds no reference to the Format itself.
    this.id = format.id;
    this.label = format.label;
    this.selectionFlags = format.selectionFlags;
    this.roleFlags = format.roleFlags;
    this.codecs = format.codecs;
    this.bitrate = format.bitrate;
    this.sampleMimeType = format.sampleMimeType;
    this.language = format.language;
    this.width = format.width;
    this.height = format.height;
    this.frameRate = format.frameRate;
    this.channelCount = format.channelCount;
    this.sampleRate = format.sampleRate;
    this.tileCountHorizontal = format.tileCountHorizontal;
    this.tileCountVertical = format.tileCountVertical;
  }

  /**
   * Reads in writeToParcel's order, in which codecs comes before sampleMimeType even though the
   * fields are declared the other way round.
   */
  public STRFormat(Parcel in) {
    this.id = in.readString();
    this.label = in.readString();
    this.selectionFlags = in.readInt();
    this.roleFlags = in.readInt();
    this.codecs = in.readString();
    this.bitrate = in.readInt();
    this.sampleMimeType = in.readString();
    this.language = in.readString();
    this.width = in.readInt();
    this.height = in.readInt();
    this.frameRate = in.readFloat();
    this.channelCount = in.readInt();
    this.sampleRate = in.readInt();
    this.tileCountHorizontal = in.readInt();
    this.tileCountVertical = in.readInt();
  }

  /**
   * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
   */
  public static final Creator<STRFormat> CREATOR = new Creator<STRFormat>() {
    @Override
    public STRFormat createFromParcel(Parcel in) {
      return new STRFormat(in);
    }

    @Override
    public STRFormat[] newArray(int size) {
      return new STRFormat[size];
    }
  };

  @Override
  public int describeContents() {
    // Zero because no file descriptors are written into the parcel.
    return 0;
  }

  @NonNull
  @Override
  public String toString() {
    return "STRFormat{" +
        "id='" + id + '\'' +
        ", label='" + label + '\'' +
        ", selectionFlags=" + selectionFlags +
        ", roleFlags=" + roleFlags +
        ", sampleMimeType='" + sampleMimeType + '\'' +
        ", codecs='" + codecs + '\'' +
        ", bitrate=" + bitrate +
        ", language='" + language + '\'' +
        ", width=" + width +
        ", height=" + height +
        ", frameRate=" + frameRate +
        ", channelCount=" + channelCount +
        ", sampleRate=" + sampleRate +
        ", tileCountHorizontal=" + tileCountHorizontal +
        ", tileCountVertical=" + tileCountVertical +
        '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order: id, label, selectionFlags, roleFlags, codecs, bitrate, sampleMimeType,
    // language, width, height, frameRate, channelCount, sampleRate, tileCountHorizontal,
    // tileCountVertical.
    dest.writeString(id);
    dest.writeString(label);
    dest.writeInt(selectionFlags);
    dest.writeInt(roleFlags);
    dest.writeString(codecs);
    dest.writeInt(bitrate);
    dest.writeString(sampleMimeType);
    dest.writeString(language);
    dest.writeInt(width);
    dest.writeInt(height);
    dest.writeFloat(frameRate);
    dest.writeInt(channelCount);
    dest.writeInt(sampleRate);
    dest.writeInt(tileCountHorizontal);
    dest.writeInt(tileCountVertical);
  }

  /**
   * 値なしを意味する定数です。
   */
  public static final int NO_VALUE = -1;
}
