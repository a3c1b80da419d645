/*
 * Exposes six views of the collection-list fragment layout and inflates that layout into a
 * binding. The views include a media-route button wrapper and a custom swipe-refresh layout. The
 * protected constructor stores the views given by a subclass. The short inflate overload supplies
 * the default binding component, and the long one calls inflateInternal with
 * R.layout.fragment_user_collection_list and casts the result to this type.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.ui.view.CustomSwipeRefreshLayout;
import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;

public abstract class FragmentUserCollectionListBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public final TextView titleText;

  public final ConstraintLayout contentLayout;

  public final ImageView headerImage;

  public final MediaRouteButtonWrapper castButton;

  public final CustomSwipeRefreshLayout swipeRefresh;

  /**
   * Parameters arrive in a different order than the fields are declared, and each is assigned by
   * name. Reordering the fields is harmless, but reordering parameters changes what every subclass
   * must pass.
   */
  protected FragmentUserCollectionListBinding(Object _bindingComponent, View _root, int _localFieldCount
    , ImageView headerImage, MediaRouteButtonWrapper castButton,
    RecyclerView recyclerView, CustomSwipeRefreshLayout swipeRefresh,
    TextView titleText, ConstraintLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.headerImage = headerImage;
    this.castButton = castButton;
    this.swipeRefresh = swipeRefresh;
  }
  /**
   * Delegates with DataBindingUtil.getDefaultComponent() as the binding component.
   */
  public static FragmentUserCollectionListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentUserCollectionListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (FragmentUserCollectionListBinding) inflateInternal(inflater, R.layout.fragment_user_collection_list, root, attachToRoot, bindingComponent);
  }
}
