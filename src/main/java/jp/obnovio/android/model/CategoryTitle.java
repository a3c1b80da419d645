/*
 * Header of an accordion group: a display name, an optional dub or sub hierarchy type, the range
 * of child positions it covers, and whether it is expanded. Equality and hashing use only name and
 * hierarchyType, so id, range and open state never affect them.
 */
package jp.obnovio.android.model;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Objects;

import jp.obnovio.android.R;

public class CategoryTitle {

  @Nullable
  public String name;
  /*
    episode_dub or episode_sub
   */
  public String hierarchyType;
  public int id;
  public int startPos;
  public int endPos;
  /**
   * 開いているかどうか
   */
  public boolean isOpen = true;

  public CategoryTitle(@Nullable String name, String hierarchyType) {
    this.name = name;
    this.hierarchyType = hierarchyType;
  }

  /**
   * The positions are stored as given; their order is not checked.
   */
  public void setChildrenRange(int startPos, int endPos) {
    this.startPos = startPos;
    this.endPos = endPos;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof CategoryTitle) {
      CategoryTitle title = (CategoryTitle) o;
      return Objects.equals(name, title.name) &&
          Objects.equals(hierarchyType, title.hierarchyType);
    } else {
      return false;
    }
  }

  /**
   * HierarchyTypeをもとにカテゴリーが吹き出しのなかで表示する文字列を算出する。
   * @param context なければnullが入る
   */
  public String getSubtitleBadge(Context context) {
    // Returns "" rather than null for a missing type, a missing context, or any type other than
    // the two listed.
    if (hierarchyType == null || context == null) return "";
    switch (hierarchyType) {
      case "episode_dub": return context.getString(R.string.accordion_list_dub);
      case "episode_sub": return context.getString(R.string.accordion_list_sub);
      default: return "";
    }
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, keeping the two consistent.
    return Objects.hash(name, hierarchyType);
  }
}
