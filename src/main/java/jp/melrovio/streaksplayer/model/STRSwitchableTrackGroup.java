/*
 * Ties one renderer type to its group array and to the user's choice for that type: a disable flag
 * and an optional array of selection overrides. The type and group array are final, while disable
 * and the selection can change after creation. The object can travel through a Parcel: the parcel
 * constructor reads the type, the group array, the flag as a byte and then the selection array,
 * the same order writeToParcel writes them.
 */
package jp.melrovio.streaksplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * 切り替え可能なトラックグループ。1 つのトラック種別 (映像、音声、字幕) のトラックと、
 * その種別を無効にするか、どのトラックを選ぶかの指定を持ちます。
 */
public class STRSwitchableTrackGroup implements Parcelable {

    /** {@link STRTrackGroup#TYPE_VIDEO}, {@link STRTrackGroup#TYPE_AUDIO} or {@link STRTrackGroup#TYPE_TEXT}. */
    public final @STRTrackGroup.TrackType int rendererType;
    public final STRTrackGroupArray trackGroupArray;
    /** True turns the whole track type off. */
    public boolean disable;
    /** The tracks to play, or null to leave the player's own choice. */
    @Nullable
    private STRSelectionOverride[] selection;

    public STRSwitchableTrackGroup(@STRTrackGroup.TrackType int rendererType, STRTrackGroupArray trackGroupArray,
                                   boolean disable) {
        this.rendererType = rendererType;
        this.trackGroupArray = trackGroupArray;
        this.disable = disable;
    }

    /**
     * Package-private; CREATOR calls it. A null selection, written as a typed array, comes back as
     * null.
     */
    STRSwitchableTrackGroup(Parcel in) {
        rendererType = in.readInt();
        // Passes STRTrackGroupArray's class loader so the parcelable class can be found while
        // reading.
        trackGroupArray = in.readParcelable(STRTrackGroupArray.class.getClassLoader());
        disable = in.readByte() != 0;
        selection = in.createTypedArray(STRSelectionOverride.CREATOR);
    }

    public void setSelection(@Nullable STRSelectionOverride[] selection) {
        this.selection = selection;
    }

    @Nullable
    public STRSelectionOverride[] getSelection() {
        // Returns the array itself, so changing its elements changes this group's selection.
        return selection;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rendererType);
        dest.writeParcelable(trackGroupArray, flags);
        // The flag is written as the byte 1 or 0. The reader treats any non-zero byte as true.
        dest.writeByte((byte) (disable ? 1 : 0));
        dest.writeTypedArray(selection, flags);
    }

    public static final Creator<STRSwitchableTrackGroup> CREATOR = new Creator<STRSwitchableTrackGroup>() {
        @Override
        public STRSwitchableTrackGroup createFromParcel(Parcel in) {
            return new STRSwitchableTrackGroup(in);
        }

        @Override
        public STRSwitchableTrackGroup[] newArray(int size) {
            return new STRSwitchableTrackGroup[size];
        }
    };
}
