/*
 * Declares the binding type for the fragment_mylist layout. It exposes the layout's views,
 * including nested bindings for the included sort button and detail header, and holds the
 * MyListViewModel that the concrete subclass reads when it rebinds. The constructor only stores
 * the references it is given. setViewModel is left abstract so the subclass can mark its dirty
 * state and request a rebind. The static inflate methods are the entry points, and inflateInternal
 * picks the concrete class for R.layout.fragment_mylist.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.mylist.MyListViewModel;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public abstract class FragmentMylistBinding extends ViewDataBinding {

  /**
   * Read by the subclass on every rebind and every tab click. It stays null until setViewModel is
   * called; while null, the tab texts are null, flags are false and the icon id is 0.
   */
  protected MyListViewModel mViewModel;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ImageView emptyIcon;

  /**
   * A nested binding rather than a view. The subclass registers it as contained, so its pending
   * state, lifecycle owner and invalidation follow this binding.
   */
  @NonNull
  public final ViewSortButtonBinding includeSort;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final TextView emptyDescriptionText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView favoriteText;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final View topSpace;

  @NonNull
  public final Guideline guideline;

  /**
   * Nested binding for the included detail header, handled the same way as includeSort.
   */
  @NonNull
  public final ViewDetailHeaderListBinding includeHeader;

  @NonNull
  public final TextView purchasedText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final VerticalIndicatorsView indicatorsView;

  @NonNull
  public final TextView viewingText;

  /**
   * Stores each reference as given; _localFieldCount sizes the observer slots the base class keeps
   * for observed data.
   */
  protected FragmentMylistBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  TextView headerTitle, LinearLayout categoryLayout,
                                  LinearLayout emptyLayout, TextView emptyText,
                                  ImageView emptyIcon, ViewSortButtonBinding includeSort,
                                  RecyclerView listView, FrameLayout listContainer,
                                  TextView emptyDescriptionText, ImageView iconView,
                                  LinearLayout loadingLayout, TextView loadingText,
                                  TextView favoriteText, FrameLayout headerContainer,
                                  View topSpace, Guideline guideline,
                                  ViewDetailHeaderListBinding includeHeader, TextView purchasedText,
                                  ConstraintLayout rootLayout, TextView descriptionText,
                                  VerticalIndicatorsView indicatorsView, TextView viewingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerTitle = headerTitle;
    this.categoryLayout = categoryLayout;
    this.emptyLayout = emptyLayout;
    this.emptyText = emptyText;
    this.emptyIcon = emptyIcon;
    this.includeSort = includeSort;
    this.listView = listView;
    this.listContainer = listContainer;
    this.emptyDescriptionText = emptyDescriptionText;
    this.iconView = iconView;
    this.loadingLayout = loadingLayout;
    this.loadingText = loadingText;
    this.favoriteText = favoriteText;
    this.headerContainer = headerContainer;
    this.topSpace = topSpace;
    this.guideline = guideline;
    this.includeHeader = includeHeader;
    this.purchasedText = purchasedText;
    this.rootLayout = rootLayout;
    this.descriptionText = descriptionText;
    this.indicatorsView = indicatorsView;
    this.viewingText = viewingText;
  }

  /**
   * Implementations store the model and schedule a rebind; null is accepted and empties what the
   * views show on the next pass.
   */
  public abstract void setViewModel(@Nullable MyListViewModel viewModel);

  public static FragmentMylistBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the application's default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMylistBinding>inflateInternal(inflater, R.layout.fragment_mylist, root, attachToRoot, component);
  }

}
