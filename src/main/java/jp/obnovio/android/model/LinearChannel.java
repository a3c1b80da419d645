/*
 * Serializable channel created with an id, name and raw thumbnail value, which later holds a
 * target day, schema id, type and a list of EventMeta.
 */
package jp.obnovio.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import jp.obnovio.android.common.ThumbnailUrlConverter;

/**
 * 生放送チャンネルMeta
 */
public class LinearChannel implements Serializable{

  private static final long serialVersionUID = 7438557819341011251L;
  public int meta_id;
  public String name;
  private String thumbnail;
  public Date targetDay;
  public int schema_id;
  public String type;
  /**
   * The constructor sets this to an empty list, so it is non-null unless reassigned.
   */
  public ArrayList<EventMeta> events;

  public LinearChannel(int meta_id, String name, String thumbnail) {
    this.meta_id = meta_id;
    this.name = name;
    this.thumbnail = thumbnail;
    events = new ArrayList<EventMeta>();
  }

  /**
   * Converts the stored thumbnail through ThumbnailUrlConverter with arguments 300 and 0 on every
   * call. The raw value has no getter.
   */
  public String getThumbnailUrl() {
    return ThumbnailUrlConverter.buildThumbnailUrl(thumbnail, 300, 0);
  }
}
