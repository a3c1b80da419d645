/*
 * Binds a four-slot layout that has no included layouts and no variables: three text views found
 * by id, plus the root. Its dirty flags only record whether a first bind is still pending, because
 * executeBindings has nothing to apply and just clears them.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class FragmentDeleteProfileBindingImpl extends FragmentDeleteProfileBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // There are no included layouts, so mapBindings receives a null include table.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.O0, 1);
    sViewsWithIds.put(R.id.v, 2);
    sViewsWithIds.put(R.id.x, 3);
  }

  private final ConstraintLayout mboundView0;

  public FragmentDeleteProfileBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentDeleteProfileBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from field order: titleText is slot 2, messageText is slot 3 and
    // confirmText is slot 1. A local field count of 0 means nothing is observed.
    super(bindingComponent, root, 0, (TextView) bindings[2],
        (TextView) bindings[3], (TextView) bindings[1]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the only bit used. hasPendingBindings stays true until executeBindings clears it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, every change is reported as unhandled.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
