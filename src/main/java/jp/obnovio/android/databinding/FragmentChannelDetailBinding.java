/*
 * Declares the view holder for the channel detail screen layout. It keeps final references to the
 * layout's views, to the bindings of four included sub-layouts, and to a nullable Boolean
 * selection flag that the subclass reads when it rebinds. The constructor only stores references
 * that a subclass resolves from the inflated view tree. inflate() turns the layout resource into
 * an instance through the data binding library's default component.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public abstract class FragmentChannelDetailBinding extends ViewDataBinding {
  public final TextView statusText;

  public final FrameLayout contentFrame;

  public final Guideline guideline;

  public final ViewDetailHeaderBinding detailHeader;

  public final FrameLayout bannerFrame;

  public final ImageView thumbnailImage;

  public final FrameLayout overlayFrame;

  public final ViewOverlayCategoryBinding overlayCategory;

  public final VerticalIndicatorsView indicatorsView;

  public final RecyclerView recyclerView;

  public final LayoutOfflineBinding offlineLayout;

  public final ToolbarPagerItemChildBinding toolbar;

  /**
   * Read by executeBindings in the subclass to pick the status text. A null value unboxes to false
   * there.
   */
  protected Boolean mIsSelected;

  /**
   * Views are assigned by position, so two arguments of the same type, such as the four
   * FrameLayouts, could be swapped in a caller without a compile error and end up in the wrong
   * fields.
   */
  protected FragmentChannelDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView statusText, FrameLayout contentFrame, Guideline guideline,
      ViewDetailHeaderBinding detailHeader, FrameLayout bannerFrame, ImageView thumbnailImage,
      FrameLayout overlayFrame, ViewOverlayCategoryBinding overlayCategory,
      VerticalIndicatorsView indicatorsView, RecyclerView recyclerView,
      LayoutOfflineBinding offlineLayout, ToolbarPagerItemChildBinding toolbar) {
    // The local field count tells the base class how many observed objects to track. The subclass
    // passes 2, one for each observed include.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.offlineLayout = offlineLayout;
    this.toolbar = toolbar;
    this.statusText = statusText;
    this.contentFrame = contentFrame;
    this.guideline = guideline;
    this.detailHeader = detailHeader;
    this.bannerFrame = bannerFrame;
    this.thumbnailImage = thumbnailImage;
    this.overlayFrame = overlayFrame;
    this.overlayCategory = overlayCategory;
    this.indicatorsView = indicatorsView;
  }

  /**
   * Inflates fragment_channel_detail under root, attaching it only when attachToRoot is true, and
   * returns the binding the library maps to that layout.
   */
  public static FragmentChannelDetailBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_channel_detail, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
