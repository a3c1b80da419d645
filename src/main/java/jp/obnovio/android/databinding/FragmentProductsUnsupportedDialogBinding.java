/*
 * Declares the holder for a dialog layout with a close icon, a background view, a container, a
 * message text and a guideline, each a public final field set once by the protected constructor. A
 * protected view model slot is filled through the abstract setViewModel.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.product_purchase.ProductsUnsupportedViewModel;

public abstract class FragmentProductsUnsupportedDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Guideline guideline;

  /**
   * Null until setViewModel is called; a subclass reads it when binding.
   */
  protected ProductsUnsupportedViewModel mViewModel;

  /**
   * Arguments are assigned in order to the fields of the same names, so a subclass must pass views
   * matching this parameter list.
   */
  protected FragmentProductsUnsupportedDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView closeIcon, View backgroundView,
      ConstraintLayout container, TextView messageText, Guideline guideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.backgroundView = backgroundView;
    this.container = container;
    this.messageText = messageText;
    this.guideline = guideline;
  }

  /**
   * Takes null as well, as the annotation allows.
   */
  public abstract void setViewModel(@Nullable ProductsUnsupportedViewModel viewModel);
}
