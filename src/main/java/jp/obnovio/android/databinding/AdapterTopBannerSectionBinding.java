/*
 * Declares a banner section's banner and logo views and the palette item they show, with static
 * helpers to bind an inflated view. The subclass implements setPaletteItem and the logic that
 * copies the item onto the views.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.adapter.holder.BannerPaletteViewItem;
import jp.obnovio.android.ui.view.BannerView;
import jp.obnovio.android.ui.view.HuluLogoView;

public abstract class AdapterTopBannerSectionBinding extends ViewDataBinding {
  public final BannerView banner;

  public final HuluLogoView logo;

  /**
   * Written by the subclass's setPaletteItem and read when bindings execute; when it is null, the
   * subclass applies default values.
   */
  protected BannerPaletteViewItem mPaletteItem;

  protected AdapterTopBannerSectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BannerView banner, HuluLogoView logo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.logo = logo;
  }

  public abstract void setPaletteItem(BannerPaletteViewItem paletteItem);

  public static AdapterTopBannerSectionBinding bind(View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterTopBannerSectionBinding bind(View root,
      Object _bindingComponent) {
    // Passes a fixed layout id, which selects the binding returned; the cast relies on it.
    return (AdapterTopBannerSectionBinding)(ViewDataBinding.bind(_bindingComponent, root, 2131492907));
  }
}
