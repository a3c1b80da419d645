/*
 * Base binding type holding four views set once by the constructor: two ImageViews named badge and
 * icon, a ConstraintLayout named rootLayout and an AppCompatTextView named title. No variables or
 * bind helpers are declared.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class DetailTabSpinnerItemBinding extends ViewDataBinding {
  public final ImageView badge;

  public final ImageView icon;

  public final ConstraintLayout rootLayout;

  public final AppCompatTextView title;

  protected DetailTabSpinnerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView badge, ImageView icon, ConstraintLayout rootLayout, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badge = badge;
    this.icon = icon;
    this.rootLayout = rootLayout;
    this.title = title;
  }
}
