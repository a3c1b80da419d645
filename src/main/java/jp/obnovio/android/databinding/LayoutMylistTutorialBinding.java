/*
 * Abstract binding for layout_mylist_tutorial that holds typed references to six views and
 * declares no bindable variables, so callers use it only to reach views directly. The inflate and
 * bind overloads delegate to ViewDataBinding with this layout id, and the shorter overloads supply
 * DataBindingUtil's default component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class LayoutMylistTutorialBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView onboardImage;

  @NonNull
  public final TextView tutorialCloseButton;

  /**
   * tutorialLayout is filled from binding slot 0, the root of the inflated hierarchy.
   */
  @NonNull
  public final ConstraintLayout tutorialLayout;

  @NonNull
  public final TextView tutorialMessage;

  @NonNull
  public final TextView tutorialTitle;

  /**
   * Each view is stored as passed, and the fields are final, so the references cannot change after
   * construction.
   */
  protected LayoutMylistTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ImageView onboardImage, TextView tutorialCloseButton,
      ConstraintLayout tutorialLayout, TextView tutorialMessage, TextView tutorialTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.onboardImage = onboardImage;
    this.tutorialCloseButton = tutorialCloseButton;
    this.tutorialLayout = tutorialLayout;
    this.tutorialMessage = tutorialMessage;
    this.tutorialTitle = tutorialTitle;
  }

  @NonNull
  public static LayoutMylistTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and hands off to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.layout_mylist_tutorial, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static LayoutMylistTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root or root only supplies layout
    // parameters.
    return ViewDataBinding.<LayoutMylistTutorialBinding>inflateInternal(inflater, R.layout.layout_mylist_tutorial, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMylistTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.layout_mylist_tutorial, null, false, component)
   */
  @NonNull
  @Deprecated
  public static LayoutMylistTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view itself.
    return ViewDataBinding.<LayoutMylistTutorialBinding>inflateInternal(inflater, R.layout.layout_mylist_tutorial, null, false, component);
  }

  public static LayoutMylistTutorialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static LayoutMylistTutorialBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a layout_mylist_tutorial hierarchy.
    return (LayoutMylistTutorialBinding)bind(component, view, R.layout.layout_mylist_tutorial);
  }
}
