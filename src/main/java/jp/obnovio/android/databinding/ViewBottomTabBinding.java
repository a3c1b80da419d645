/*
 * Holds the bottom tab layout view, which is also this layout's root, and passes it in through the
 * protected constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

public abstract class ViewBottomTabBinding extends ViewDataBinding {
  public final TabLayout tabLayout;

  protected ViewBottomTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
  }
}
