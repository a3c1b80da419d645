/*
 * Declares a billboard section's header, pager, page indicator, footer and banner views plus the
 * palette item it shows, with static helpers to bind an inflated view. The subclass finds the
 * views, passes them to the constructor and implements setPaletteItem.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.adapter.holder.BillBoardPaletteViewItem;
import jp.obnovio.android.ui.view.BannerView;
import jp.obnovio.android.widgets.BillBoardAutoLoopViewPager;
import jp.obnovio.android.widgets.ViewPagerIndicator;

public abstract class AdapterTopBillboardSectionBinding extends ViewDataBinding {
  public final BannerView banner;

  public final LinearLayout footerLayout;

  public final ImageView footerMark;

  public final TextView footerText;

  public final LinearLayout headerLayout;

  public final ImageView headerMark;

  public final TextView headerText;

  public final ViewPagerIndicator pageIndicator;

  public final LinearLayout pagerLayout;

  public final BillBoardAutoLoopViewPager viewPager;

  /**
   * Set through the subclass's setPaletteItem; it is protected so the subclass can read it when
   * bindings run.
   */
  protected BillBoardPaletteViewItem mPaletteItem;

  /**
   * Parameters are positional and their order differs from field order, with pagerLayout third,
   * after footerLayout. LinearLayout, TextView and ImageView each appear several times, so a swap
   * compiles but wires the wrong view.
   */
  protected AdapterTopBillboardSectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BannerView banner, LinearLayout footerLayout, LinearLayout pagerLayout,
      TextView footerText, ImageView footerMark, ViewPagerIndicator pageIndicator,
      BillBoardAutoLoopViewPager viewPager, LinearLayout headerLayout, TextView headerText,
      ImageView headerMark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.footerLayout = footerLayout;
    this.pagerLayout = pagerLayout;
    this.footerText = footerText;
    this.footerMark = footerMark;
    this.pageIndicator = pageIndicator;
    this.viewPager = viewPager;
    this.headerLayout = headerLayout;
    this.headerText = headerText;
    this.headerMark = headerMark;
  }

  public abstract void setPaletteItem(BillBoardPaletteViewItem paletteItem);

  public static AdapterTopBillboardSectionBinding bind(View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterTopBillboardSectionBinding bind(View root,
      Object _bindingComponent) {
    // Passes a fixed layout id, which selects the binding returned; the cast depends on it.
    return (AdapterTopBillboardSectionBinding)(ViewDataBinding.bind(_bindingComponent, root, 2131492908));
  }
}
