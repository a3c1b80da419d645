/*
 * Base binding for a detail header with a divider and an episode list. It also holds a headerText
 * value, which subclasses push into the header's text view through setHeaderText.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemDetailHeaderBinding extends ViewDataBinding {
  public final View divider;

  public final RecyclerView episodeList;

  protected String headerText;

  protected ItemDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, RecyclerView episodeList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.episodeList = episodeList;
  }

  public abstract void setHeaderText(String headerText);
}
