/*
 * Holds the thirteen views of the content-select fragment layout and inflates that layout into a
 * binding. The views include a custom swipe-refresh layout, a media-route button wrapper and a
 * TextViewEx. The protected constructor stores the views the subclass resolved from its bindings
 * array, and the numeric comments give each field's slot. inflate without a component delegates to
 * the four-argument form, which casts the result of inflateInternal to this type.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.ui.view.CustomSwipeRefreshLayout;
import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;
import jp.obnovio.android.ui.view.TextViewEx;

public abstract class FragmentUserCollectionContentSelectBinding extends ViewDataBinding {
  // 2
  public final ImageView headerImage;

  /**
   * The fields without a number come from these slots: contentList 10, dividerView 11,
   * footerLayout 5, shadowView 7, swipeRefresh 8 and successLayout 1.
   */
  public final RecyclerView contentList;

  public final View dividerView;

  public final ConstraintLayout footerLayout;

  public final View shadowView;
  // 12
  public final ConstraintLayout bodyLayout;

  // 9
  public final FrameLayout contentFrame;

  // 4
  public final jp.obnovio.android.ui.view.MediaRouteButtonWrapper castButton;

  public final CustomSwipeRefreshLayout swipeRefresh;

  // 13
  public final TextView emptyText;

  // 6
  public final TextViewEx titleText;

  // 3
  public final TextView subtitleText;

  public final ConstraintLayout successLayout;

  /**
   * dividerView and shadowView are both plain View, and three parameters are ConstraintLayout. A
   * swapped argument among them still compiles and stores the wrong view.
   */
  protected FragmentUserCollectionContentSelectBinding(Object _bindingComponent, View _root, int _localFieldCount
    , ImageView headerImage, RecyclerView contentList,
    View dividerView, View shadowView,
    ConstraintLayout bodyLayout,
    ConstraintLayout footerLayout, FrameLayout contentFrame,
    MediaRouteButtonWrapper castButton,
    CustomSwipeRefreshLayout swipeRefresh,
    TextView emptyText,
    TextViewEx titleText, TextView subtitleText,
    ConstraintLayout successLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerImage = headerImage;
    this.contentList = contentList;
    this.dividerView = dividerView;
    this.shadowView = shadowView;
    this.bodyLayout = bodyLayout;
    this.footerLayout = footerLayout;
    this.contentFrame = contentFrame;
    this.castButton = castButton;
    this.swipeRefresh = swipeRefresh;
    this.emptyText = emptyText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.successLayout = successLayout;
  }
  /**
   * Delegates with DataBindingUtil.getDefaultComponent() as the binding component.
   */
  public static FragmentUserCollectionContentSelectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * The cast holds only if the layout's binding is this type or a subclass. Otherwise it throws
   * ClassCastException.
   */
  public static FragmentUserCollectionContentSelectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (FragmentUserCollectionContentSelectBinding) inflateInternal(inflater, R.layout.fragment_user_collection_content_select, root, attachToRoot, bindingComponent);
  }
}
