/*
 * Pairs a track group with the indices of the tracks selected within it, checks each index against
 * the group's length, stores the indices in an immutable list and makes the pair Parcelable.
 * length always equals the number of indices stored.
 */
package jp.melrovio.streaksplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import java.util.Collections;
import java.util.List;

/**
 * トラックの選択を構成する個々のパラメータを記述するクラスです。
 */
public class STRSelectionOverride implements Parcelable {

  public final STRTrackGroup trackGroup;
  public final int length;
  @NonNull
  public final ImmutableList<Integer> tracks;

  public STRSelectionOverride(STRTrackGroup group, List<Integer> tracks) {
    // Every index must lie in [0, group.length): with a group of 3, [0, 2] is accepted and [3]
    // throws; an empty list skips the check.
    if (!tracks.isEmpty()
        && (Collections.min(tracks) < 0 || Collections.max(tracks) >= group.length)) {
      throw new IndexOutOfBoundsException();
    }
    this.trackGroup = group;
    // Guava's copyOf makes an independent immutable copy, so later changes to the caller's list
    // have no effect.
    this.tracks = ImmutableList.copyOf(tracks);
    length = this.tracks.size();
  }

  /**
   * Rebuilding from a Parcel does not repeat the range check; it reads the group, the count and
   * then exactly that many ints.
   */
  STRSelectionOverride(Parcel in) {
    trackGroup = in.readParcelable(STRTrackGroup.class.getClassLoader());
    length = in.readInt();
    int[] tracksArray = new int[length];
    // readIntArray needs the array size to equal the written length, which is why the count is
    // written before the indices.
    in.readIntArray(tracksArray);
    this.tracks = ImmutableList.copyOf(Ints.asList(tracksArray));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order is group, count, then indices, matching what the Parcel constructor reads.
    dest.writeParcelable(trackGroup, 0);
    dest.writeInt(length);
    dest.writeIntArray(Ints.toArray(tracks));
  }

  public static final Creator<STRSelectionOverride> CREATOR = new Creator<STRSelectionOverride>() {
    @Override
    public STRSelectionOverride createFromParcel(Parcel in) {
      return new STRSelectionOverride(in);
    }

    @Override
    public STRSelectionOverride[] newArray(int size) {
      return new STRSelectionOverride[size];
    }
  };
}
