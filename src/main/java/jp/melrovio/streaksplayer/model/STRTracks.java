/*
 * Models a list of media tracks built from JSON, where each STRTrack holds six text attributes and
 * four flags. parse walks the object's tracks array and turns each object entry into an STRTrack
 * through its Builder, dropping entries that are not objects. buildUpon on either class returns a
 * Builder preloaded with the current values. For the list, buildUpon rebuilds every track, so the
 * builder holds new STRTrack instances in a new list.
 */
package jp.melrovio.streaksplayer.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.util.STRJSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class STRTracks extends STRApiObject implements Serializable {

  /**
   * A builder whose tracks were never set yields an STRTracks whose track list is null, not empty.
   */
  public static final class Builder {
    private List<STRTrack> tracks;

    public STRTracks build() {
      return new STRTracks(tracks);
    }

    public Builder tracks(List<STRTrack> tracks) {
      this.tracks = tracks;
      return this;
    }
  }

  /**
   * Immutable once built: every field is final and readable only through getters.
   */
  public static final class STRTrack implements Serializable {
    /**
     * Fields that are never set keep Java defaults, so strings are null and flags are false.
     */
    public static class Builder {
      private String id;
      private String label;
      private String type;
      private String kind;
      private String src;
      private String srclang;
      private boolean isDefault;
      private boolean autoselect;
      private boolean forced;
      private boolean m3u8_embeded;

      public STRTrack.Builder id(String id) {
        this.id = id;
        return this;
      }

      public STRTrack.Builder label(String label) {
        this.label = label;
        return this;
      }

      public STRTrack.Builder type(String type) {
        this.type = type;
        return this;
      }

      public STRTrack.Builder kind(String kind) {
        this.kind = kind;
        return this;
      }

      public STRTrack.Builder src(String src) {
        this.src = src;
        return this;
      }

      public STRTrack.Builder srclang(String srclang) {
        this.srclang = srclang;
        return this;
      }

      public STRTrack.Builder isDefault(boolean isDefault) {
        this.isDefault = isDefault;
        return this;
      }

      public STRTrack.Builder autoselect(boolean autoselect) {
        this.autoselect = autoselect;
        return this;
      }

      public STRTrack.Builder forced(boolean forced) {
        this.forced = forced;
        return this;
      }

      public STRTrack.Builder m3u8Embeded(boolean m3u8_embeded) {
        this.m3u8_embeded = m3u8_embeded;
        return this;
      }

      public STRTrack build() {
        return new STRTrack(id, label, type, kind, src, srclang, isDefault, autoselect, forced, m3u8_embeded);
      }
    }

    private final String id;
    private final String label;
    private final String type;
    private final String kind;
    private final String src;
    private final String srclang;
    private final boolean isDefault;
    private final boolean autoselect;
    private final boolean forced;
    private final boolean m3u8_embeded;

    public STRTrack(String id, String label, String type, String kind, String src, String srclang, boolean isDefault, boolean autoselect, boolean forced, boolean m3u8_embeded) {
      this.id = id;
      this.label = label;
      this.type = type;
      this.kind = kind;
      this.src = src;
      this.srclang = srclang;
      this.isDefault = isDefault;
      this.autoselect = autoselect;
      this.forced = forced;
      this.m3u8_embeded = m3u8_embeded;
    }

    @Nullable
    public static STRTrack parse(JSONObject json) {
      if (null == json) {
        return null;
      }

      return new STRTrack.Builder()
          .id(STRJSONUtil.optString(json, "id"))
          .label(STRJSONUtil.optString(json, "label"))
          .type(STRJSONUtil.optString(json, "type"))
          .kind(STRJSONUtil.optString(json, "kind"))
          .src(STRJSONUtil.optString(json, "src"))
          .srclang(STRJSONUtil.optString(json, "srclang"))
          .isDefault(json.optBoolean("default"))
          .autoselect(json.optBoolean("autoselect"))
          .forced(json.optBoolean("forced"))
          .m3u8Embeded(json.optBoolean("m3u8_embeded"))
          .build();
    }

    /**
     * Seeds a new Builder with every field, so calling one setter and then build gives a modified
     * copy while this track stays unchanged.
     */
    public STRTrack.Builder buildUpon() {
      return new STRTrack.Builder()
          .id(id)
          .label(label)
          .type(type)
          .kind(kind)
          .src(src)
          .srclang(srclang)
          .isDefault(isDefault)
          .autoselect(autoselect)
          .forced(forced)
          .m3u8Embeded(m3u8_embeded);
    }

    public final String getId() {
      return id;
    }

    public final String getKind() {
      return kind;
    }

    public final String getLabel() {
      return label;
    }

    public final String getSrc() {
      return src;
    }

    public final String getSrclang() {
      return srclang;
    }

    public final String getType() {
      return type;
    }

    public final boolean isDefault() {
      return isDefault;
    }

    public final boolean isAutoselect() {
      return autoselect;
    }

    public final boolean isForced() {
      return forced;
    }

    public final boolean isM3u8_embeded() {
      return m3u8_embeded;
    }
  }

  private final List<STRTrack> tracks;

  public STRTracks(List<STRTrack> tracks) {
    this.tracks = tracks;
  }

  @Nullable
  public static STRTracks parse(JSONObject json) {
    if (null == json) {
      return null;
    }

    STRTracks.Builder builder = new STRTracks.Builder();
    // optJSONArray gives null both when the key is absent and when its value is not an array.
    final JSONArray jsonArray = json.optJSONArray("tracks");
    if (null != jsonArray) {
      List<STRTrack> inner = new ArrayList<>();
      for (int i = 0, count = jsonArray.length(); i < count; i++) {
        final STRTrack item = STRTrack.parse(jsonArray.optJSONObject(i));
        if (null != item) {
          inner.add(item);
        }
      }
      builder.tracks(inner);
    }

    return builder.build();
  }

  /**
   * A null list stays null in the builder rather than becoming an empty one.
   */
  public Builder buildUpon() {
    final STRTracks.Builder builder = new STRTracks.Builder();
    if (null != tracks) {
      int N = tracks.size();
      List<STRTrack> inner = new ArrayList<>();
      for (int i = 0; i < N; i++) {
        // Each track is copied through its own builder, so the new list shares no STRTrack
        // instances with this object.
        inner.add(tracks.get(i).buildUpon().build());
      }
      builder.tracks(inner);
    }
    return builder;
  }

  /**
   * Returns the held list itself, which is null when the parsed JSON had no tracks array.
   */
  public List<STRTrack> getTracks() {
    return tracks;
  }

}
