/*
 * Concrete binding for fragment_top_category_list. It maps three slots, keeps the root
 * LinearLayout privately and schedules a first pass. With no variables, its job is to keep the
 * included top toolbar in step, so invalidation, lifecycle, pending checks and execution all
 * forward to it. mDirtyFlags bit 0 tracks a toolbar change, and bit 1 tracks a full rebind.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;

public class FragmentTopCategoryListBindingImpl extends FragmentTopCategoryListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Three slots: 0 is the root, 1 is the toolbar include, and 2 is the category list.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, 
            new String[] {"toolbar_top"},
            new int[] {1},
            new int[] {R.layout.toolbar_top});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.category_list, 2);
  }
  /**
   * The root is kept here because the parent class exposes no field for it.
   */
  @NonNull
  private final LinearLayout mboundView0;

  public FragmentTopCategoryListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentTopCategoryListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes one local field, for the toolbar; slot 2 is the list and slot 1 is the toolbar
    // binding.
    super(bindingComponent, root, 1
      , (RecyclerView) bindings[2]
      , (ToolbarTopBinding) bindings[1]
      );
    this.mboundView0 = (LinearLayout) bindings[0];
    // The root has no entry in sViewsWithIds, so its tag is cleared once it is mapped.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flags to 0x2, replacing the all-ones initial value, and schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    topToolbarLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true while any bit is set or the toolbar has work left.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (topToolbarLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts any variable id without storing it.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    topToolbarLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the toolbar; other ids return false.
    switch (localFieldId) {
      case 0 :
        return onChangeTopToolbarLayout((jp.obnovio.android.databinding.ToolbarTopBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTopToolbarLayout(jp.obnovio.android.databinding.ToolbarTopBinding TopToolbarLayout, int fieldId) {
    // Field id 0 sets bit 0 and returns true, which asks the base class for a rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared before the toolbar runs, so a change during its run is kept as a new
      // bit.
      mDirtyFlags = 0;
    }
    executeBindingsOn(topToolbarLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): topToolbarLayout
      flag 1 (0x2L): null
    flag mapping end*/
}
