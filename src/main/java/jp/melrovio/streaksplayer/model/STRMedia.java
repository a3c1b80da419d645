/*
 * Describes one playable media item: its ids, name and type, a map of ad fields with a macro
 * prefix, an ordered list of STRSource candidates, an offline flag and its tracks. New instances
 * normally come from Builder.build, which passes the sources, ad fields and prefix to
 * STRMediaUtil.replaceAdSrc and keeps the unchanged source list when that returns null or empty.
 * Playback uses the first source that has not failed and has a supported delivery method; setError
 * marks a source as failed so the next getCurrentSource call moves on to the next one. buildUpon
 * and refreshBuild copy the current state into a new Builder, so the macro replacement runs again
 * on each rebuild.
 */
package jp.melrovio.streaksplayer.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.util.STRMediaUtil;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * The type Str media.
 */
public class STRMedia implements Serializable {

  public static final String TAG = "STRMedia";

  /**
   * Fixed so that serialized instances stay readable while the fields stay compatible.
   */
  private static final long serialVersionUID = 4671919814353760652L;

  private final String id;
  private final String ref_id;
  private final String project_id;
  private final String name;
  private final String type;
  /**
   * LinkedHashMap keeps insertion order, and getQueryString emits the pairs in that order.
   */
  private final Map<String, String> ad_fields = new LinkedHashMap<>();
  private final String adMacroPrefix;
  /**
   * List order decides the result of getCurrentSource and getSource, which both return the first
   * match.
   */
  private final ArrayList<STRSource> mSources = new ArrayList<>();
  private boolean mIsOfflinePlay;
  private final STRTracks tracks;

  /**
   * 初期化用コンストラクタ
   *
   * @param id            ID
   * @param project_id    プロジェクトID
   * @param newSources    ソースのリスト
   * @param adFields      adFields
   * @param adMacroPrefix adMacroPrefix
   */
  @Deprecated
  public STRMedia(String id, String project_id, ArrayList<STRSource> newSources,
                  Map<String, String> adFields, String adMacroPrefix) {
    // A null map becomes an empty map because the private constructor calls putAll, which fails on
    // null.
    this(id, null, project_id, null, null,
        adFields != null ? adFields : Collections.emptyMap(), adMacroPrefix, newSources, false,
        null);
  }

  private STRMedia(String id, String ref_id, String project_id, String name, String type,
                   Map<String, String> adFields, String adMacroPrefix,
                   ArrayList<STRSource> newSources, boolean isOfflinePlay, STRTracks tracks) {
    super();
    this.id = id;
    this.ref_id = ref_id;
    this.project_id = project_id;
    this.name = name;
    this.type = type;
    // The entries and sources are copied, so the caller's map and list are not shared; the
    // deprecated constructors reach here without the ad macro replacement that Builder.build
    // performs.
    this.ad_fields.putAll(adFields);
    this.adMacroPrefix = adMacroPrefix;
    this.mSources.addAll(newSources);
    this.mIsOfflinePlay = isOfflinePlay;
    this.tracks = tracks;
  }

  @Deprecated
  public STRMedia(String videoUrl, DeliveryMethod deliveryMethod) {
    super();
    this.id = null;
    this.ref_id = null;
    this.project_id = null;
    this.name = null;
    this.type = null;
    this.ad_fields.putAll(Collections.emptyMap());
    this.adMacroPrefix = null;
    // Double-brace initialization builds an anonymous ArrayList holding one source, whose contents
    // are then copied.
    this.mSources.addAll(new ArrayList<STRSource>() {
      {
        add(new STRSource(videoUrl, deliveryMethod));
      }
    });
    this.mIsOfflinePlay = false;
    this.tracks = null;
  }

  @Deprecated
  public STRMedia(String url, DeliveryMethod deliveryMethod, String licenseUrl, DrmType drmType) {
    this(null, null, null, null, null, Collections.emptyMap(), null, new ArrayList<STRSource>() {
      {
        add(new STRSource(url, deliveryMethod, licenseUrl, drmType));
      }
    }, false, null);
  }

  @Deprecated
  public STRMedia(ArrayList<STRSource> sources) {
    this(null, null, null, null, null, Collections.emptyMap(), null, sources, false, null);
  }

  @Deprecated
  public STRMedia(STRSource source) {
    this(null, null, null, null, null, Collections.emptyMap(), null, new ArrayList<STRSource>() {
      {
        add(source);
      }
    }, false, null);
  }

  public Map<String, String> getAdFields() {
    return ad_fields;
  }

  /**
   * The Builder copies the map and list, so changes made through it do not reach this instance,
   * and its build call runs the macro replacement again.
   */
  public Builder buildUpon() {
    return new Builder().id(id)
        .refId(ref_id)
        .projectId(project_id)
        .name(name)
        .type(type)
        .adFields(ad_fields)
        .adMacroPrefix(adMacroPrefix)
        .sources(mSources)
        .isOfflinePlay(mIsOfflinePlay)
        .tracks(tracks);
  }

  /**
   * 各ソースを再構築した STRMedia を作成します。
   *
   * @return STRMedia
   */
  public STRMedia refreshBuild() {
    // Null entries are dropped and each remaining source is replaced by its own refreshBuild
    // result before the new media is built.
    ArrayList<STRSource> sources = new ArrayList<>();
    for (STRSource source : mSources) {
      if (source == null) {
        continue;
      }
      sources.add(source.refreshBuild());
    }
    return buildUpon().sources(sources).build();
  }

  /**
   * 現在のソースの動画URLのMD5ハッシュを取得するメソッドです。
   *
   * @return アセットID
   */
  public String getAssetId() {
    // With no current source (every source failed, or none has a supported delivery method)
    // there is no asset id.
    STRSource source = getCurrentSource();
    return source == null ? null : STRUtil.makeMD5Hash(source.getVideoUrl());
  }

  /**
   * {@link STRMedia} で設定された再生コンテンツを取得します。コンテンツが設定されていない場合は null を返します。
   *
   * @return コンテンツが設定されていれば、その情報を返します。なければ null を返します。
   */
  public STRSource getCurrentSource() {
    // Skips nulls and failed sources and accepts only HLS, MPEG-DASH, MP4 and Smooth Streaming;
    // returns null when no source qualifies.
    for (STRSource source : mSources) {
      if (source != null && !source.isPlaybackErrorOccurs()) {
        DeliveryMethod deliveryMethod = source.getDeliveryMethod();
        if (deliveryMethod == DeliveryMethod.HLS || deliveryMethod == DeliveryMethod.MPEG_DASH
            || deliveryMethod == DeliveryMethod.MP4
            || deliveryMethod == DeliveryMethod.SMOOTH_STREAMING) {
          return source;
        }
      }
    }
    return null;
  }

  public List<STRSource> getFailedSources() {
    // Returns a new list on each call, in source order, holding the sources marked failed by
    // setError.
    List<STRSource> failedSource = new ArrayList<>();
    for (STRSource source : mSources) {
      if (source != null && source.isPlaybackErrorOccurs()) {
        failedSource.add(source);
      }
    }
    return failedSource;
  }

  /**
   * ID を取得します。
   */
  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getProjectId() {
    return project_id;
  }

  @Deprecated
  @Nullable
  public String getQueryString() {
    // フィールドが存在しない場合
    if (ad_fields.isEmpty()) {
      return null;
    }

    // リクエスト用文字列の生成
    StringBuilder builder = new StringBuilder();
    // Keys and values are joined as written, with no URL encoding; for example {a=1, b=2} gives
    // "a=1&b=2", and a null value prints as "null".
    for (String key : ad_fields.keySet()) {
      if (builder.length() > 0) {
        builder.append("&");
      }
      builder.append(String.format("%s=%s", key, ad_fields.get(key)));
    }
    return builder.toString();
  }

  public String getRefId() {
    return ref_id;
  }

  /**
   * 指定した配信方式のソースを取得します。
   *
   * @return 該当するソース（ない場合は null）
   */
  @Nullable
  public STRSource getSource(DeliveryMethod deliveryMethod) {
    for (STRSource source : mSources) {
      // Unlike getCurrentSource, this also returns sources that have already failed.
      if (source != null && deliveryMethod == source.getDeliveryMethod()) {
        return source;
      }
    }
    return null;
  }

  /**
   * ソースのリストを取得します。
   *
   * @return ソースのリスト
   */
  public ArrayList<STRSource> getSources() {
    // Returns the internal list itself, so changes made through it alter what getCurrentSource and
    // getSource see.
    return mSources;
  }

  public STRTracks getTracks() {
    return tracks;
  }

  public String getType() {
    return type;
  }

  /**
   * 対象モデルと現在のモデルが同じか判定するメソッドです。
   */
  public boolean isEquolToMedia(STRMedia model) {
    // mSources is final and never null, so the result depends only on the other model's list: null
    // gives false, otherwise the lists are compared element by element with equals, and the other
    // fields are not compared.
    if (mSources == null && model.getSources() != null) {

    } else if (mSources != null && model.getSources() == null) {

    } else if (mSources != null
        && model.getSources() != null
        && !mSources.equals(model.getSources())) {

    } else {
      return true;
    }
    return false;
  }

  public boolean isOfflinePlay() {
    return mIsOfflinePlay;
  }

  /**
   * 広告情報を再生したソースに反映させるメソッドです。
   *
   * @param key   キー
   * @param value 値
   */
  @Deprecated
  public void putAdFields(String key, String value) {
    // put replaces any existing value for the key, then the macros are applied again with the
    // whole map; a null or empty result leaves the sources as they were.
    ad_fields.put(key, value);
    // 広告のmacroの差し替え
    ArrayList<STRSource> sources = STRMediaUtil.replaceAdSrc(mSources, ad_fields, adMacroPrefix);
    if (sources != null && !sources.isEmpty()) {
      mSources.clear();
      mSources.addAll(sources);
    }
  }

  public void setError(STRSource source) {
    // A source not in this media's list is ignored; otherwise the failure flag is set on the
    // object passed in.
    if (mSources.contains(source)) {
      source.setPlaybackErrorOccurs(true);
    }
  }

  public void setIsOfflinePlay(boolean isOfflinePlay) {
    mIsOfflinePlay = isOfflinePlay;
  }

  @Deprecated
  public void setSources(ArrayList<STRSource> newStreaksSource) {
    // Replaces the list contents without applying the ad macro replacement.
    mSources.clear();
    mSources.addAll(newStreaksSource);
  }

  public static class Builder {
    String id;
    String ref_id;
    String project_id;
    String name;
    String type;
    final Map<String, String> ad_fields = new LinkedHashMap<>();
    String adMacroPrefix;
    final ArrayList<STRSource> sources = new ArrayList<>();
    boolean isOfflinePlay;
    STRTracks tracks;

    public STRMedia build() {
      // Falls back to the unchanged sources when the replacement gives null or an empty list.
      ArrayList<STRSource> sources = STRMediaUtil.replaceAdSrc(this.sources, this.ad_fields, adMacroPrefix);
      return new STRMedia(id,
          ref_id,
          project_id,
          name,
          type,
          ad_fields,
          adMacroPrefix,
          sources == null || sources.isEmpty() ? this.sources : sources,
          isOfflinePlay,
          tracks);
    }

    /**
     * 広告フィールドを設定します。
     *
     * @param adFields adFields
     * @return Builder
     */
    public Builder adFields(Map<String, String> adFields) {
      // Clears the map first, so repeated calls replace the map rather than merge into it; null
      // leaves it empty.
      this.ad_fields.clear();
      if (adFields != null) {
        this.ad_fields.putAll(adFields);
      }
      return this;
    }

    public Builder adMacroPrefix(String adMacroPrefix) {
      this.adMacroPrefix = adMacroPrefix;
      return this;
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder isOfflinePlay(boolean isOfflinePlay) {
      this.isOfflinePlay = isOfflinePlay;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder projectId(String project_id) {
      this.project_id = project_id;
      return this;
    }

    public Builder refId(String ref_id) {
      this.ref_id = ref_id;
      return this;
    }

    public Builder sources(ArrayList<STRSource> sources) {
      // Clears first, so the last call wins; a null list leaves no sources.
      this.sources.clear();
      if (sources != null) {
        this.sources.addAll(sources);
      }
      return this;
    }

    public Builder tracks(STRTracks tracks) {
      this.tracks = tracks;
      return this;
    }

    public Builder type(String type) {
      this.type = type;
      return this;
    }
  }
}
