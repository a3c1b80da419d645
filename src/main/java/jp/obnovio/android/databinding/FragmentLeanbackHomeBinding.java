/*
 * Abstract base for the leanback home layout binding. It holds final references to the browse
 * frame, category and indicator frames, indicators view, root layout and the included category
 * overlay binding. It also holds the HomeViewModel variable that a concrete subclass binds through
 * setViewModel. Both inflate methods end in inflateInternal with the fragment_leanback_home
 * layout, and the shorter one supplies DataBindingUtil's default component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.BrowseFrameLayout;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.fragment.HomeViewModel;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public abstract class FragmentLeanbackHomeBinding extends ViewDataBinding {
  @NonNull
  public final BrowseFrameLayout browseFrame;

  @NonNull
  public final FrameLayout categoryFrame;

  @NonNull
  public final ViewOverlayCategoryBinding categoryOverlay;

  @NonNull
  public final FrameLayout indicatorFrame;

  @NonNull
  public final VerticalIndicatorsView indicatorsView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * The generated subclass passes views it has already found in the layout. _localFieldCount is
   * the number of observed slots it will use.
   */
  protected FragmentLeanbackHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BrowseFrameLayout browseFrame, FrameLayout categoryFrame, ViewOverlayCategoryBinding categoryOverlay,
      FrameLayout indicatorFrame, VerticalIndicatorsView indicatorsView, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.browseFrame = browseFrame;
    this.categoryFrame = categoryFrame;
    this.categoryOverlay = categoryOverlay;
    this.indicatorFrame = indicatorFrame;
    this.indicatorsView = indicatorsView;
    this.rootLayout = rootLayout;
  }

  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @NonNull
  public static FragmentLeanbackHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLeanbackHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root. When it is false, root only
    // supplies layout params.
    return ViewDataBinding.<FragmentLeanbackHomeBinding>inflateInternal(inflater, R.layout.fragment_leanback_home, root, attachToRoot, component);
  }
}
