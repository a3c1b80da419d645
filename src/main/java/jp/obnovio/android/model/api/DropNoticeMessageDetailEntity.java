/*
 * Carries one device-specific notice from the init response: target device, last supported
 * version, status and interval, plus the inherited message, title and url. Gson fills it from
 * JSON, and the Parcelable side lets it travel between Android components. Numeric fields stay
 * text until toNumber converts them on read.
 */
package jp.obnovio.android.model.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.obnovio.android.model.TargetDeviceEntity;

/**
 * ドロップノーティス文言なのかを
 * 判断するための情報群.
 */
public class DropNoticeMessageDetailEntity extends UpdateInfoEntity
                                           implements Parcelable {
    @SerializedName("device")
    @Expose
    private TargetDeviceEntity device;

    @SerializedName("last_supported_device_version")
    @Expose
    private String         lastSupportedVersion;

    @SerializedName("status")
    @Expose
    private String         status;

    @SerializedName("interval_days")
    @Expose
    private String         intervalDays;


    /**
     * Reads in exactly the order writeToParcel writes. Adding a field to only one side shifts
     * every later value into the wrong field.
     */
    protected DropNoticeMessageDetailEntity(Parcel in) {
        message = in.readParcelable(MessageEntity.class.getClassLoader());
        title = in.readParcelable(MessageEntity.class.getClassLoader());
        url = in.readString();
        // device travels as Serializable, which writeSerializable requires of TargetDeviceEntity,
        // and it is cast back here.
        device = (TargetDeviceEntity) in.readSerializable();
        lastSupportedVersion = in.readString();
        status = in.readString();
        intervalDays = in.readString();
    }

    public static final Creator<DropNoticeMessageDetailEntity> CREATOR = new Creator<DropNoticeMessageDetailEntity>() {
        @Override
        public DropNoticeMessageDetailEntity createFromParcel(Parcel in) {
            return new DropNoticeMessageDetailEntity(in);
        }

        @Override
        public DropNoticeMessageDetailEntity[] newArray(int size) {
            return new DropNoticeMessageDetailEntity[size];
        }
    };

    /**
     * 対象端末情報を取得する.
     * @return 端末情報
     */
    @Nullable
    public TargetDeviceEntity getDevice() {
        return device;
    }

    /**
     * サポート対象の最終バージョンを取得する
     * @return バージョンコード
     */
    public Integer getLastSupportedVersion() {
        // For example "29" gives 29, while a missing or non-numeric value gives 0 rather than
        // null.
        return toNumber(lastSupportedVersion);
    }

    // FieldEntityAboutStatus ここから
    /**
     * 利用可能／利用終了のフラグを取得
     * @return 利用可能である場合は true
     */
    public boolean isAppEnabled() {
        // ended と完全一致する場合のみ false
        return !MOVIE_STATUS_ENDED.equals(status);
    }

    /**
     * status is compared from the constant side, so a null status, or any other text such as
     * "Ended", counts as enabled.
     */
    private static final String MOVIE_STATUS_ENDED = "ended";
    // FieldEntityAboutStatus ここまで

    private static int toNumber(@Nullable final String targetValue) {
        // Null, empty or unparsable text, such as "7d" or a value beyond int range, gives 0. The
        // Integer getters therefore never return null despite the annotation.
        if (TextUtils.isEmpty(targetValue)) {
            return 0;
        }

        try {
            return Integer.parseInt(targetValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Nullable
    public Integer getIntervalDays() {
        return toNumber(intervalDays);
    }

    @Override
    public String toString() {
        // Only the message goes into the text.
        StringBuilder builder = new StringBuilder();
        builder.append(message != null ? message.toString() : "message : null\n");

        return builder.toString();
    }

    // implements Parcelable ここから
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel layout that the protected constructor reads back.
        dest.writeParcelable(message, flags);
        dest.writeParcelable(title, flags);
        dest.writeString(url);
        dest.writeSerializable(device);
        dest.writeString(lastSupportedVersion);
        dest.writeString(status);
        dest.writeString(intervalDays);
    }
    // implements Parcelable ここまで
}
