/*
 * Builds the binding for the unsupported-products layout. mapBindings fills a three-slot array
 * with the root at 0 and two text views found by id at 1 and 2, and the constructor passes them to
 * the base class. There are no included layouts, local fields or variables, so mDirtyFlags only
 * records that a pass is pending, and executeBindings merely clears it.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentTvodLiveProductsUnsupportedBindingImpl extends FragmentTvodLiveProductsUnsupportedBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // The value is null, so no slot is filled from an include.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297175, 1);
    sViewsWithIds.put(2131296619, 2);
  }
  private final ConstraintLayout rootLayout;

  /**
   * Starts with all bits set. The constructor's invalidateAll() narrows it to 0x1.
   */
  private long mDirtyFlags = -1L;
  public FragmentTvodLiveProductsUnsupportedBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentTvodLiveProductsUnsupportedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 becomes primaryText and slot 1 becomes secondaryText. The local field count is 0.
    super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets the single dirty bit 0x1. executeBindings() only clears it, since nothing is bound here.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for any id, since no variables are declared.
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
