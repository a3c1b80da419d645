/*
 * Abstract binding that exposes the single frame layout of its layout, set once by the generated
 * subclass through the constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSettingEditHelpParentInformationBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout containerLayout;

  protected FragmentSettingEditHelpParentInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout containerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
  }
}
