/*
 * Concrete binding for the mail magazine setting layout, which includes two child layouts whose
 * bindings this object owns. sIncludes makes mapBindings create the layout_input_mail_address
 * binding in slot 1 and the layout_simple_button binding in slot 2, both under the root in slot 0;
 * three views by id fill slots 3 to 5. Invalidation, pending checks, the lifecycle owner and each
 * binding pass are all forwarded to both children. mDirtyFlags uses three bits: 0x1 for a button
 * binding change, 0x2 for a mail address binding change, and 0x4 for the full bind that sets the
 * button text.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class FragmentMailMagazineSettingBindingImpl extends FragmentMailMagazineSettingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The included-layout table has six slots. setIncludes(0, ...) marks slot 0 as the parent of
    // both includes, with tags, slot indexes and layout ids listed in matching order.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0, 
        new String[] {"layout_input_mail_address", "layout_simple_button"},
        new int[] {1, 2},
        new int[] {R.layout.layout_input_mail_address, R.layout.layout_simple_button});
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.mail_verify_layout, 3);
    sViewsWithIds.put(R.id.resend_Layout, 4);
    sViewsWithIds.put(R.id.check_box, 5);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  private long mDirtyFlags = -1L;
  public FragmentMailMagazineSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 6 covers the root, two included bindings and three views by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentMailMagazineSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 2 because both child bindings are observed fields: onFieldChange
    // maps id 0 to updateButton and id 1 to mailAddressInputLayout.
    super(bindingComponent, root, 2
        , (android.widget.CheckBox) bindings[5]
        , (jp.obnovio.android.databinding.LayoutInputMailAddressBinding) bindings[1]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (jp.obnovio.android.databinding.LayoutSimpleButtonBinding) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only the full-bind bit 0x4 is set; each child is invalidated separately so the whole tree
      // binds again.
      mDirtyFlags = 4L;
    }
    mailAddressInputLayout.invalidateAll();
    updateButton.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either child counts as pending here, even when this object's own flags are
    // zero.
    if (mailAddressInputLayout.hasPendingBindings()) {
      return true;
    }
    if (updateButton.hasPendingBindings()) {
      return true;
    }
    return false;
  }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both children get the same owner, so anything they observe follows the same lifecycle as
        // this binding.
        mailAddressInputLayout.setLifecycleOwner(lifecycleOwner);
        updateButton.setLifecycleOwner(lifecycleOwner);
    }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Every id is reported as handled and the value is ignored, since no variables are stored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeUpdateButton((jp.obnovio.android.databinding.LayoutSimpleButtonBinding) object, fieldId);
        case 1 :
            return onChangeMailAddressInputLayout((jp.obnovio.android.databinding.LayoutInputMailAddressBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeUpdateButton(jp.obnovio.android.databinding.LayoutSimpleButtonBinding UpdateButton, int fieldId) {
    // Only fieldId 0, a change of the whole child object, sets bit 0x1; any other id returns false
    // and asks for no rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMailAddressInputLayout(jp.obnovio.android.databinding.LayoutInputMailAddressBinding MailAddressInputLayout, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          // Bit 0x2 records a change in the mail address child, separate from the button's 0x1.
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and cleared under the lock, so changes arriving mid-pass set fresh bits
      // for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // After invalidateAll the flags are 4, so the text is set from profile_update_button_text. A
    // later child change sets only 0x1 or 0x2, which skips this and keeps the current text.
    if ((dirtyFlags & 0x4L) != 0) {
        updateButton.setText(getRoot().getResources().getString(R.string.profile_update_button_text));
    }
    // Both children run their own pending bindings after the parent on every pass, whatever the
    // parent's flags were.
    executeBindingsOn(mailAddressInputLayout);
    executeBindingsOn(updateButton);
  }
}
