/*
 * Holds the formats of one group of tracks, tagged with a track type and an id, and passes through
 * a Parcel. Both constructors set length from formats.length, and getFormat indexes straight into
 * the array. equals and hashCode use type, id and each format in order via Arrays.equals and
 * Arrays.hashCode, so the same formats in another order make an unequal group.
 */
package jp.melrovio.streaksplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

/**
 * 同じ内容を別の形式で持つトラックのグループ
 */
public class STRTrackGroup implements Parcelable {

    /**
     * Values for the type field. The TrackType annotation below also admits -1 beside these three.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_TEXT = 3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({-1, TYPE_VIDEO, TYPE_AUDIO, TYPE_TEXT})
    public @interface TrackType {}

    /** グループのトラック数 */
    public final int length;
    public final @TrackType int type;
    public final int id;
    private final STRFormat[] formats;

    /**
     * formats must not be null, because its length is read here. The array is kept as given, not
     * copied.
     */
    public STRTrackGroup(@TrackType int type, int id, STRFormat[] formats) {
        this.type = type;
        this.id = id;
        this.formats = formats;
        this.length = formats.length;
    }

    /**
     * Reads type, id and formats in the same order writeToParcel writes them; any change to one
     * side must be made to the other.
     */
    STRTrackGroup(Parcel in) {
        this.type = in.readInt();
        this.id = in.readInt();
        this.formats = in.createTypedArray(STRFormat.CREATOR);
        this.length = formats.length;
    }

    public STRFormat getFormat(int index) {
        // Has no check of its own: an index outside 0 to length - 1 throws
        // ArrayIndexOutOfBoundsException.
        return formats[index];
    }

    @Override
    public int hashCode() {
        // For example, type 2 and id 0 give 31 * (31 * 2 + 0) = 1922, plus
        // Arrays.hashCode(formats).
        return 31 * (31 * type + id) + Arrays.hashCode(formats);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        STRTrackGroup other = (STRTrackGroup) obj;
        return type == other.type && id == other.id && Arrays.equals(formats, other.formats);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(id);
        dest.writeTypedArray(formats, flags);
    }

    public static final Creator<STRTrackGroup> CREATOR = new Creator<STRTrackGroup>() {
        @Override
        public STRTrackGroup createFromParcel(Parcel in) {
            return new STRTrackGroup(in);
        }

        @Override
        public STRTrackGroup[] newArray(int size) {
            return new STRTrackGroup[size];
        }
    };
}
