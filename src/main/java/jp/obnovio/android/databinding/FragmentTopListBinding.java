/*
 * Holds typed references to the views and included-layout bindings of one inflated fragment
 * layout, on top of the data binding ViewDataBinding base. FragmentTopListBindingImpl resolves
 * every reference from its bindings array and passes them to the protected constructor, which
 * stores each in a final field. Callers then read the fields directly. The numbered comments
 * beside the fields give each field's slot in that array. The class is abstract, so instances come
 * only through a subclass constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.ui.view.CustomSwipeRefreshLayout;
import jp.obnovio.android.widgets.HorizontalListView;

public abstract class FragmentTopListBinding extends ViewDataBinding {
  // 4
  public final ToolbarPagerItemChildBinding pagerItem;

  // 5
  public final ViewCompleteButtonBinding completeButton;

  // 6
  public final ViewDeleteButtonBinding deleteButton;

  // 7
  public final LayoutListEmptyBinding emptyListLayout;

  // 8
  public final LayoutOfflineBinding offlineLayout;

  // 1
  public final ConstraintLayout topLayout;

  // 2
  public final ConstraintLayout bottomLayout;

  // 3
  public final FrameLayout contentFrame;

  // 11
  public final FrameLayout overlayFrame;

  // 10
  public final HorizontalListView horizontalList;

  // 9
  public final TextView headerText;

  // 12
  public final TextView footerText;

  // 14
  public final CustomSwipeRefreshLayout swipeRefresh;

  // 13
  public final Spinner spinner;

  // 15
  public final RecyclerView recyclerView;

  /**
   * Parameter order differs from field order. The subclass passes slots in this parameter order,
   * so reordering parameters without changing that call would swap same-typed views, such as
   * headerText and footerText or topLayout and bottomLayout, with no compile error.
   */
  protected FragmentTopListBinding(Object _bindingComponent, View _root, int _localFieldCount
    , HorizontalListView horizontalList, TextView headerText,
    TextView footerText, ViewCompleteButtonBinding ofCompleteButton,
    LayoutListEmptyBinding ofEmptyListLayout, FrameLayout contentFrame,
    LayoutOfflineBinding ofOfflineLayout, RecyclerView recyclerView,
    CustomSwipeRefreshLayout swipeRefresh, ViewDeleteButtonBinding ofDeleteButton,
    ConstraintLayout topLayout, ConstraintLayout bottomLayout,
    Spinner spinner, ToolbarPagerItemChildBinding ofPagerItem,
    FrameLayout overlayFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.contentFrame = contentFrame;
    this.horizontalList = horizontalList;
    this.headerText = headerText;
    this.overlayFrame = overlayFrame;
    this.footerText = footerText;
    this.pagerItem = ofPagerItem;
    this.completeButton = ofCompleteButton;
    this.emptyListLayout = ofEmptyListLayout;
    this.swipeRefresh = swipeRefresh;
    this.spinner = spinner;
    this.recyclerView = recyclerView;
    this.offlineLayout = ofOfflineLayout;
    this.deleteButton = ofDeleteButton;
  }
}
