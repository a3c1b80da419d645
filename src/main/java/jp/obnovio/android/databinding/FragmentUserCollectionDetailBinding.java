/*
 * Exposes the recycler view and custom swipe-refresh layout of the collection-detail fragment
 * layout, and inflates that layout. The short inflate overload uses the default binding component.
 * The long one calls inflateInternal with R.layout.fragment_user_collection_detail and casts the
 * result.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.ui.view.CustomSwipeRefreshLayout;

public abstract class FragmentUserCollectionDetailBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public final CustomSwipeRefreshLayout swipeRefresh;

  /**
   * The subclass passes slot 2 as recyclerView and slot 1 as swipeRefresh.
   */
  protected FragmentUserCollectionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
    , RecyclerView recyclerView,
    CustomSwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }
  /**
   * Delegates with DataBindingUtil.getDefaultComponent() as the binding component.
   */
  public static FragmentUserCollectionDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentUserCollectionDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // If the layout's binding is not this type, the cast throws ClassCastException.
    return (FragmentUserCollectionDetailBinding) inflateInternal(inflater, R.layout.fragment_user_collection_detail, root, attachToRoot, bindingComponent);
  }
}
