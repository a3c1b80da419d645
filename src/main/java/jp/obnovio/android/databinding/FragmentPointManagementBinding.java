/*
 * Declares the holder for the point management screen. It exposes public final fields for an
 * included available-points binding, containers, texts, a tab layout and a view pager. A protected
 * view model slot is filled by the subclass through setViewModel. The constructor assigns every
 * view once, so the fields are fixed for the life of the binding.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jp.obnovio.android.feature.point.PointManagementViewModel;

public abstract class FragmentPointManagementBinding extends ViewDataBinding {
  @NonNull
  public final ViewAvailablePointBinding availablePoint;

  @NonNull
  public final FrameLayout pointsContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView historyText;

  @NonNull
  public final ConstraintLayout pointsPanel;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Read by the subclass during each binding pass; it stays null until setViewModel is called and
   * may be set back to null.
   */
  protected PointManagementViewModel mViewModel;

  /**
   * Arguments are assigned in order to the fields of the same names, so the subclass must pass
   * views matching this parameter list.
   */
  protected FragmentPointManagementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewAvailablePointBinding availablePoint,
      FrameLayout pointsContainer, TextView titleText, LinearLayout contentLayout,
      TextView historyText, ConstraintLayout pointsPanel, TabLayout tabLayout, TextView footerText,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.availablePoint = availablePoint;
    this.pointsContainer = pointsContainer;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.historyText = historyText;
    this.pointsPanel = pointsPanel;
    this.tabLayout = tabLayout;
    this.footerText = footerText;
    this.viewPager = viewPager;
  }

  /**
   * Takes null as well; in the subclass shown, a null model makes the next pass write null or
   * false into every bound view.
   */
  public abstract void setViewModel(@Nullable PointManagementViewModel viewModel);
}
