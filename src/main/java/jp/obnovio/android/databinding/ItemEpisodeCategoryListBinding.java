/*
 * Base binding exposing a separator view and a category title text view, both set once in the
 * constructor. It declares no variables.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemEpisodeCategoryListBinding extends ViewDataBinding {
  public final View separatorView;

  public final TextView categoryTitle;

  protected ItemEpisodeCategoryListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View separatorView, TextView categoryTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.separatorView = separatorView;
    this.categoryTitle = categoryTitle;
  }
}
