/*
 * Declares the holder for a settings dialog with a header, three list rows and two switches. Each
 * view, or each binding of an included layout, is a public final field. The subclass supplies all
 * of them once through the protected constructor. The header and rows are bindings rather than
 * plain views, so their own setters and views are reached through these fields.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentPlayerSettingDialogMultiBinding extends ViewDataBinding {
  @NonNull
  public final ItemSettingDialogHeaderBinding header;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout container;

  /**
   * itemOne, itemTwo and itemThree are bindings of the same list-row layout and differ only in
   * where they sit and what title they get.
   */
  @NonNull
  public final ItemSettingDialogListBinding itemOne;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ItemSettingDialogListBinding itemTwo;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final ItemSettingDialogListBinding itemThree;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final Switch firstSwitch;

  @NonNull
  public final Switch secondSwitch;

  /**
   * Each argument is assigned straight to the field of the same name, so the subclass must pass
   * views in this parameter order. _localFieldCount tells the base class how many observed slots
   * to track.
   */
  protected FragmentPlayerSettingDialogMultiBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ItemSettingDialogHeaderBinding header, View divider,
      LinearLayout container, ItemSettingDialogListBinding itemOne, FrameLayout frameLayout,
      ItemSettingDialogListBinding itemTwo, TextView firstText, TextView secondText,
      ConstraintLayout panel, ItemSettingDialogListBinding itemThree, LinearLayout footerLayout,
      Switch firstSwitch, Switch secondSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.divider = divider;
    this.container = container;
    this.itemOne = itemOne;
    this.frameLayout = frameLayout;
    this.itemTwo = itemTwo;
    this.firstText = firstText;
    this.secondText = secondText;
    this.panel = panel;
    this.itemThree = itemThree;
    this.footerLayout = footerLayout;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
  }
}
