/*
 * Holds one client-side ad entry (ad type string, ad URL, optional SCTE-35 value and a time offset
 * string) and derives from them a VAST/VMAP flag and a placement category. The constructor,
 * setTimeOffset and setType all go through setTimeOffsetValue, setTypeFlg and setOffsetType.
 * setOffsetType reads the parsed seconds and rate, so setTimeOffsetValue must run before it. parse
 * builds a list of ads from a JSON array through the Builder. getSrc adds the SCTE-35 value to the
 * URL only when it is read, while orgSrc keeps the URL as it was first given.
 */
package jp.melrovio.streaksplayer.model;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.melrovio.streaksplayer.util.STRJSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CSAIで使用する複数広告の一つの広告の情報を保持するクラスです。
 */
public class STRCSAIAd implements Serializable {

  public static final String TAG = "STRCSAIAd";

  /**
   * Retained only in source, so the annotation lets lint restrict an int to AD_TYPE_VAST or
   * AD_TYPE_VMAP without any runtime cost.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({AD_TYPE_VAST, AD_TYPE_VMAP})
  public @interface AD_TYPE {
  }

  public static final int AD_TYPE_VAST = 0;
  public static final int AD_TYPE_VMAP = 1;

  private String type;
  @AD_TYPE
  private int typeFlg;
  /**
   * Current ad URL, which setSrc can replace; orgSrc is final and is set to src when no separate
   * original is given.
   */
  private String src;
  private final String orgSrc;
  /**
   * Kept apart from src and appended as a query parameter only inside getSrc.
   */
  @Nullable
  private String scte35;
  private String timeOffset;
  /**
   * Seconds parsed from an "H:M:S", "M:S" or plain-seconds offset; null when the string has none
   * of those whole-string forms.
   */
  @Nullable
  private Float timeOffsetS;
  /**
   * Number taken from a "N%" offset, for example 25 from "25%"; null when no digits are followed
   * by a percent sign.
   */
  @Nullable
  private Float timeOffsetRate;

  /**
   * Starts at OFFSET_NO_VALUE and is recomputed from timeOffset, timeOffsetS and timeOffsetRate
   * whenever the offset changes.
   */
  @AD_OFFSET_TYPE
  private int offsetType = OFFSET_NO_VALUE;

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({OFFSET_NO_VALUE, OFFSET_PRE_ROLL, OFFSET_MID_ROLL_SCTE, OFFSET_MID_ROLL_OFFSET, OFFSET_MID_ROLL_RATE, OFFSET_POST_ROLL})
  public @interface AD_OFFSET_TYPE {
  }

  public static final int OFFSET_NO_VALUE = -2;
  public static final int OFFSET_POST_ROLL = -1;
  public static final int OFFSET_PRE_ROLL = 0;
  public static final int OFFSET_MID_ROLL_SCTE = 1;
  public static final int OFFSET_MID_ROLL_OFFSET = 2;
  public static final int OFFSET_MID_ROLL_RATE = 3;

  /**
   * Used with find, so it matches the first run of digits directly followed by "%" anywhere in the
   * string.
   */
  private static final Pattern RATE_PATTERN = Pattern.compile("(\\d+)%");
  /**
   * Three anchored alternatives: group 1 is H:M:S with parts in groups 2 to 4, group 5 is M:S with
   * groups 6 and 7, and group 8 is plain seconds in group 9.
   */
  private static final Pattern HMS_PATTERN = Pattern.compile("(^(\\d+):(\\d+):(\\d+)$)|(^(\\d+):(\\d+)$)|(^(\\d+)$)");

  public static class Builder {
    private String type;
    private String src;
    private String orgSrc;
    @Nullable
    private String scte35;
    private String timeOffset;

    public STRCSAIAd build() {
      // The private constructor takes orgSrc before src; an unset orgSrc is replaced there by src.
      return new STRCSAIAd(type, orgSrc, src, scte35, timeOffset);
    }

    public STRCSAIAd.Builder type(String type) {
      this.type = type;
      return this;
    }

    public STRCSAIAd.Builder src(String src) {
      this.src = src;
      return this;
    }

    public STRCSAIAd.Builder orgSrc(String orgSrc) {
      this.orgSrc = orgSrc;
      return this;
    }

    public STRCSAIAd.Builder scte35(String scte35) {
      this.scte35 = scte35;
      return this;
    }

    public STRCSAIAd.Builder timeOffset(String timeOffset) {
      this.timeOffset = timeOffset;
      return this;
    }
  }

  @Deprecated
  public STRCSAIAd(String type, String src, String timeOffset) {
    // Uses the one URL as both original and current source.
    this(type, src, src, null, timeOffset);
  }

  @Deprecated
  public STRCSAIAd(String type, String orgSrc, String src, String timeOffset) {
    this(type, orgSrc, src, null, timeOffset);
  }

  private STRCSAIAd(String type, @Nullable String orgSrc, String src, @Nullable String scte35, String timeOffset) {
    this.type = type;
    this.src = src;
    // A null original falls back to src, so getOrgSrc returns a value whenever src was given.
    this.orgSrc = orgSrc == null ? src : orgSrc;
    this.scte35 = scte35;
    this.timeOffset = timeOffset;

    // Order matters: setOffsetType picks its category from the values that setTimeOffsetValue
    // parses.
    setTimeOffsetValue();
    setTypeFlg();
    setOffsetType();
  }

  /**
   * JSONArrayのデータとして受け取った広告情報を含むListへ変換して取得するメソッドです。
   *
   * @param json JSONArrayデータのJSONArray
   * @return 変換したリスト（ 変換できない場合はnull ）
   */
  @Nullable
  public static List<STRCSAIAd> parse(JSONArray json) {
    // A null or empty array gives null rather than an empty list.
    if (json == null) {
      return null;
    }

    try {
      final int adLength = json.length();
      if (adLength == 0) {
        return null;
      }
      final List<STRCSAIAd> ads = new ArrayList<>();

      for (int i = 0; i < adLength; i++) {
        // optJSONObject gives null for an element that is not an object; such elements are
        // skipped, so the list can be shorter than the array.
        final JSONObject adInfo = json.optJSONObject(i);

        if (adInfo != null) {
          // Only type, src and time_offset are read; orgSrc therefore ends up equal to src and
          // scte35 stays null.
          final STRCSAIAd ad = new Builder()
              .type(STRJSONUtil.optString(adInfo, "type"))
              .src(STRJSONUtil.optString(adInfo, "src"))
              .timeOffset(STRJSONUtil.optString(adInfo, "time_offset"))
              .build();

          ads.add(ad);
        }
      }

      return ads;
    } catch (Exception e) {
      return null;
    }
  }

  public int getTypeFlg() {
    return typeFlg;
  }

  public String getType() {
    return type;
  }

  public String getSrc() {
    // With no URL or no SCTE-35 value, the stored URL is returned unchanged.
    if (TextUtils.isEmpty(src) || TextUtils.isEmpty(scte35)) {
      return src;
    }

    // Keeps any existing query parameters and appends "scte35=<value>", with the value encoded by
    // the Uri builder.
    return Uri.parse(src).buildUpon().appendQueryParameter("scte35", scte35).build().toString();
  }

  public String getOrgSrc() {
    return orgSrc;
  }

  /**
   * 時間設定の値タイプを返すメソッドです。
   *
   * @return タイプ（エラー時はOFFSET_NO_VALUE）
   */
  @AD_OFFSET_TYPE
  public int getOffsetType() {
    return offsetType;
  }

  public String getTimeOffset() {
    return timeOffset;
  }

  @Nullable
  public Float getTimeOffsetS() {
    return timeOffsetS;
  }

  @Nullable
  public Float getTimeOffsetRate() {
    return timeOffsetRate;
  }

  /**
   * Adが再生可能か判別するメソッドです。
   *
   * @return valid or invalid
   */
  public boolean isEnable() {
    // Checks the stored src, not getSrc; the "http" prefix test also accepts "https" URLs.
    if (TextUtils.isEmpty(src)) {
      return false;
    } else return src.startsWith("http");
  }

  /**
   * src（広告のURL）を設定するメソッドです。
   *
   * @param src ソース
   */
  public void setSrc(String src) {
    // Changes only the current URL; orgSrc keeps its first value.
    this.src = src;
  }

  /**
   * 時間設定を変更するメソッドです。
   *
   * @param timeOffset 時間設定
   */
  public void setTimeOffset(String timeOffset) {
    this.timeOffset = timeOffset;
    // On an empty string the parsed seconds and rate keep their old values, but setOffsetType
    // still returns OFFSET_NO_VALUE because it tests the string first.
    setTimeOffsetValue();
    setOffsetType();
  }

  /**
   * 広告タイプを変更するメソッドです。
   *
   * @param type 広告タイプ
   */
  public void setType(String type) {
    this.type = type;
    // Only the VAST/VMAP flag depends on type, so only that flag is recomputed.
    setTypeFlg();
  }

  /**
   * scte35の値を設定するメソッドです。
   */
  public void setScte35(String scte35) {
    // Nothing is derived from it here; the value takes effect the next time getSrc is called.
    this.scte35 = scte35;
  }

  private void setOffsetType() {
    if (TextUtils.isEmpty(timeOffset)) {
      offsetType = OFFSET_NO_VALUE;
      return;
    }
    // The keywords are matched exactly and case-sensitively; any other text falls to the parsed
    // values.
    switch (timeOffset) {
      case "start":
        offsetType = OFFSET_PRE_ROLL;
        return;
      case "end":
        offsetType = OFFSET_POST_ROLL;
        return;
      case "oncue":
        offsetType = OFFSET_MID_ROLL_SCTE;
        return;
      default:
        // Seconds win over rate: "90" gives 90 seconds and MID_ROLL_OFFSET, "25%" fails the
        // anchored time pattern and gives rate 25 and MID_ROLL_RATE, and "abc" gives
        // OFFSET_NO_VALUE.
        if (timeOffsetS != null && 0F <= timeOffsetS) {
          offsetType = OFFSET_MID_ROLL_OFFSET;
        } else if (timeOffsetRate != null) {
          offsetType = OFFSET_MID_ROLL_RATE;
        } else {
          offsetType = OFFSET_NO_VALUE;
        }
    }
  }

  /**
   * timeOffset文字列から値をparseするメソッドです。
   */
  private void setTimeOffsetValue() {

    if (TextUtils.isEmpty(timeOffset)) {
      return;
    }

    timeOffsetS = parseHMSOffset(timeOffset);
    timeOffsetRate = parseRateOffset(timeOffset);
  }

  private Float parseHMSOffset(String offsetValue) {
    if (offsetValue == null) {
      return null;
    }

    try {
      Matcher matcher = HMS_PATTERN.matcher(offsetValue);

      // Each alternative is anchored with ^ and $, so find succeeds only when the whole string is
      // in one of the three forms.
      if (matcher.find()) {
        String hour;
        String minute;
        String second;

        if (matcher.group(1) != null) {
          hour = matcher.group(2);
          minute = matcher.group(3);
          second = matcher.group(4);
        } else if (matcher.group(5) != null) {
          hour = null;
          minute = matcher.group(6);
          second = matcher.group(7);
        } else {
          hour = null;
          minute = null;
          second = matcher.group(9);
        }

        // Absent parts count as zero: "2:30" gives 2*60+30 = 150 and "1:02:03" gives 3600+120+3 =
        // 3723.
        return (hour != null ? Float.parseFloat(hour) * 3600 : 0) +
            (minute != null ? Float.parseFloat(minute) * 60 : 0) +
            (second != null ? Float.parseFloat(second) : 0);
      }
    } catch (Exception ignored) {
    }

    return null;
  }

  private Float parseRateOffset(String offsetValue) {
    if (offsetValue == null) {
      return null;
    }

    try {
      // Takes the first digit run before a "%"; any exception gives null.
      Matcher matcher = RATE_PATTERN.matcher(timeOffset);
      if (matcher.find()) {
        String rate = matcher.group(1);
        if (rate != null) {
          return Float.valueOf(rate);
        }
      }
    } catch (Exception ignored) {
    }

    return null;
  }

  /**
   * typeから広告タイプのフラグを設定します。
   */
  private void setTypeFlg() {
    // A null, empty or unknown type is treated as VAST, and the match is case-sensitive, so only
    // the exact "vmap" gives AD_TYPE_VMAP.
    if (TextUtils.isEmpty(type)) {
      typeFlg = AD_TYPE_VAST;
    } else {
      switch (type) {
        case "vmap":
          typeFlg = AD_TYPE_VMAP;
          break;
        case "vast":
        default:
          typeFlg = AD_TYPE_VAST;
          break;
      }
    }
  }

  @Override
  @NonNull
  public String toString() {
    // orgSrc and scte35 are not included in this text.
    return "STRCSAIAd{" +
        "type='" + type + '\'' +
        ", typeFlg='" + typeFlg + '\'' +
        ", src='" + src + '\'' +
        ", timeOffset='" + timeOffset + '\'' +
        ", timeOffsetS='" + timeOffsetS + '\'' +
        ", timeOffsetRate='" + timeOffsetRate + '\'' +
        ", offsetType=" + offsetType +
        "}";
  }
}
