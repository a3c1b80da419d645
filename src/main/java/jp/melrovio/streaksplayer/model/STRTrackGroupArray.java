/*
 * Holds a player's track groups as parcelable value objects. Each group pairs an STRTrackGroup
 * with one selection flag per track and an adaptive-selection switch. The outer array and each
 * Group write their fields to a Parcel in a fixed order, and their Parcel constructors read them
 * back in that same order, so both sides must change together. The outer array computes its hash
 * once and then reuses it.
 */
package jp.melrovio.streaksplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.util.Assertions;
import com.google.common.primitives.Booleans;

import java.util.Arrays;

/**
 * An array of {@link Group}s.
 */
public class STRTrackGroupArray implements Parcelable {

  /**
   * The number of groups in the group array. May be 0.
   */
  public final int length;
  public final Group[] trackGroups;

  /**
   * Lazily computed hash where 0 means not computed yet, so an array whose content hash is itself
   * 0 is rehashed on every call.
   */
  private int hashCode;

  /**
   * Keeps the given array as is, without copying, and fixes length from it once.
   */
  public STRTrackGroupArray(Group[] trackGroups) {
    this.trackGroups = trackGroups;
    this.length = trackGroups.length;
  }

  @Override
  public int hashCode() {
    if (hashCode == 0) {
      hashCode = Arrays.hashCode(trackGroups);
    }
    return hashCode;
  }

  public boolean isEmpty() {
    return length == 0;
  }

  public static class Group implements Parcelable {
    /**
     * The number of tracks in the group.
     */
    public final int length;
    public final STRTrackGroup trackGroup;
    /**
     * Whether adaptive selections are enabled.
     */
    public final boolean enableAdaptiveSelections;
    /**
     * Track selection flags.
     */
    public final boolean[] trackSelected;

    public Group(@NonNull STRTrackGroup trackGroup, boolean[] selected, boolean enableAdaptiveSelections) {
      this.length = trackGroup.length;
      // Throws IllegalArgumentException unless there is exactly one flag per track; for example, a
      // group of 3 tracks needs a 3-element array.
      Assertions.checkArgument(length == selected.length);
      this.trackGroup = trackGroup;
      // Prevent external modification of selected tracks state.
      this.trackSelected = selected.clone();
      this.enableAdaptiveSelections = enableAdaptiveSelections;
    }

    /**
     * Reads in the order writeToParcel writes: the track count, the track group, one byte per
     * track flag (nonzero means selected), then the adaptive flag byte.
     */
    public Group(Parcel in) {
      length = in.readInt();
      trackGroup = in.readParcelable(STRTrackGroup.class.getClassLoader());
      trackSelected = new boolean[length];
      for (int i = 0; i < length; i++) {
        trackSelected[i] = in.readByte() != 0;
      }
      enableAdaptiveSelections = in.readByte() != 0;
    }

    /**
     * Returns the type of the tracks in the group.
     *
     * @return Group track type.
     */
    public @STRTrackGroup.TrackType int getType() {
      return trackGroup.type;
    }

    /**
     * Returns whether any track is selected in the group.
     */
    public boolean isSelected() {
      // True when at least one flag is set; a group with no tracks gives false.
      return Booleans.contains(this.trackSelected, true);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(length);
      dest.writeParcelable(trackGroup, 0);
      for (int i = 0; i < length; i++) {
        dest.writeByte((byte) (this.trackSelected[i] ? 1 : 0));
      }
      dest.writeByte((byte) (this.enableAdaptiveSelections ? 1 : 0));
    }

    public static Creator<Group> CREATOR = new Creator<Group>() {
      @Override
      public Group createFromParcel(Parcel in) {
        return new Group(in);
      }

      @Override
      public Group[] newArray(int size) {
        return new Group[size];
      }
    };
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The count goes first so the Parcel constructor knows how many entries to read back.
    dest.writeInt(length);
    for (int i = 0; i < length; i++) {
      dest.writeParcelable(trackGroups[i], 0);
    }
  }

  STRTrackGroupArray(Parcel in) {
    this.length = in.readInt();
    this.trackGroups = new Group[length];
    for (int i = 0; i < length; i++) {
      trackGroups[i] = in.readParcelable(STRTrackGroup.class.getClassLoader());
    }
  }

  public static final Creator<STRTrackGroupArray> CREATOR = new Creator<STRTrackGroupArray>() {
    @Override
    public STRTrackGroupArray createFromParcel(Parcel in) {
      return new STRTrackGroupArray(in);
    }

    @Override
    public STRTrackGroupArray[] newArray(int size) {
      return new STRTrackGroupArray[size];
    }
  };
}
