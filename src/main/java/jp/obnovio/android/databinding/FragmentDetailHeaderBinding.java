/*
 * Declares the binding for the detail header screen. It holds final references to the screen's
 * views, including a tab strip, a pager and the included detail header binding, plus a nullable
 * view model that the subclass stores. Both inflate overloads load fragment_detail_header, and the
 * shorter one passes the library's default component. Callers reach the view model through
 * setViewModel and getViewModel.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.detail.header.DetailHeaderViewModel;

public abstract class FragmentDetailHeaderBinding extends ViewDataBinding {
  public final Guideline guideline;

  public final ViewDetailHeaderBinding detailHeader;

  public final FrameLayout contentFrame;

  public final ImageView coverImage;

  public final FrameLayout bottomFrame;

  public final FrameLayout topFrame;

  public final FrameLayout badgeFrame;

    public final TabLayout tabLayout;
    public final ViewPager viewPager;
  /**
   * Returned by getViewModel. It is null until setViewModel stores a value.
   */
  @Nullable
  protected DetailHeaderViewModel mViewModel;

  /**
   * Views are assigned by position, and four arguments are FrameLayouts, so their order in the
   * subclass call decides which field each view lands in.
   */
  protected FragmentDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline, ViewDetailHeaderBinding detailHeader, FrameLayout contentFrame,
      ImageView coverImage, FrameLayout bottomFrame, FrameLayout topFrame,
      FrameLayout badgeFrame, TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.detailHeader = detailHeader;
    this.contentFrame = contentFrame;
    this.coverImage = coverImage;
    this.bottomFrame = bottomFrame;
    this.topFrame = topFrame;
    this.badgeFrame = badgeFrame;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

  /**
   * The subclass decides what, beyond storing the value, happens when the view model is set.
   */
  public abstract void setViewModel(@Nullable DetailHeaderViewModel viewModel);

  @Nullable
  public DetailHeaderViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates with the default component, so this gives the same result as calling the
   * four-argument form with that component.
   */
  public static FragmentDetailHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDetailHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast assumes that R.layout.fragment_detail_header maps to this binding class; inflating any other layout here
    // would fail the cast.
    return (FragmentDetailHeaderBinding) inflateInternal(inflater, R.layout.fragment_detail_header, root, attachToRoot, component);
  }
}
