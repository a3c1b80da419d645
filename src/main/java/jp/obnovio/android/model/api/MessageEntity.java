/*
 * Text pair under the keys ja and en, filled by Gson or read back from a Parcel. Parcel reading
 * and writing both go ja then en, and changing one order alone swaps the strings.
 * DropNoticeMessageDetailEntity parcels its message and title with this class's loader.
 */
package jp.obnovio.android.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 日本語と英語のメッセージ.
 */
public class MessageEntity implements Parcelable {

    @SerializedName("ja")
    @Expose
    private String ja;

    @SerializedName("en")
    @Expose
    private String en;

    protected MessageEntity(Parcel in) {
        ja = in.readString();
        en = in.readString();
    }

    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel in) {
            return new MessageEntity(in);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };

    /**
     * 英語のメッセージを取得
     * @return 英語のメッセージ
     */
    public String getEn() {
        return en;
    }

    /**
     * 日本語のメッセージを取得
     * @return 日本語のメッセージ
     */
    public String getJa() {
        return ja;
    }

    /**
     * Each setter replaces one text and leaves the other alone. A null is stored as is.
     */
    public void setEn(final String value) {
        en = value;
    }

    public void setJa(final String value) {
        ja = value;
    }

    @Override
    public String toString() {
        // For example, ja "a" with en null gives two newline-terminated lines: "ja : a" and "en :
        // null".
        return "ja : " + ja + "\n"
                + "en : " + en + "\n";
    }

    // implements Parcelable ここから
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ja);
        dest.writeString(en);
    }
    // implements Parcelable ここまで
}
