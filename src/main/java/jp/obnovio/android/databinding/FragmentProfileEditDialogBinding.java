/*
 * Holds the two included sub-layout bindings, editProfileIcon and profileEditDialog. A subclass
 * passes them in through the constructor, and both are final and set once.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentProfileEditDialogBinding extends ViewDataBinding {
  @NonNull
  public final LayoutEditProfileIconBinding editProfileIcon;

  @NonNull
  public final LayoutProfileEditDialogBinding profileEditDialog;

  /**
   * _localFieldCount tells the base class how many observed field slots to reserve.
   */
  protected FragmentProfileEditDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutEditProfileIconBinding editProfileIcon, LayoutProfileEditDialogBinding profileEditDialog) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editProfileIcon = editProfileIcon;
    this.profileEditDialog = profileEditDialog;
  }
}
