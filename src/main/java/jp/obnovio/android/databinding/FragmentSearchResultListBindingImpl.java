/*
 * Concrete binding for fragment_search_result_list. It maps a seven-slot view array, passes the
 * slots to the parent constructor and schedules a first pass. No variables are bound, so the class
 * only forwards invalidation, lifecycle, pending checks and execution to the included toolbar
 * binding. mDirtyFlags uses bit 0 for a toolbar change and bit 1 for a full rebind, and
 * executeBindings clears both before running the toolbar.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.CustomSwipeRefreshLayout;

public class FragmentSearchResultListBindingImpl extends FragmentSearchResultListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Seven slots: 0 is the root, 1 is the toolbar include, and 2 to 6 are the views with ids.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    // The toolbar is included directly in the root (slot 0), and its binding takes slot 1.
    sIncludes.setIncludes(0, 
            new String[] {"toolbar_pager_item_child"},
            new int[] {1},
            new int[] {R.layout.toolbar_pager_item_child});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.refresh_layout, 2);
    sViewsWithIds.put(R.id.recycler_view, 3);
    sViewsWithIds.put(R.id.filtering_list_empty_layout, 4);
    sViewsWithIds.put(R.id.filtering_empty_image, 5);
    sViewsWithIds.put(R.id.filtering_empty_text, 6);
  }

  public FragmentSearchResultListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private FragmentSearchResultListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes one local field, for the toolbar. The slot numbers cast here must match sIncludes and
    // sViewsWithIds; for example, slot 2 is the refresh layout and slot 3 is the list.
    super(bindingComponent, root, 1
      , (ImageView) bindings[5]
      , (TextView) bindings[6]
      , (ConstraintLayout) bindings[4]
      , (LinearLayout) bindings[0]
      , (RecyclerView) bindings[3]
      , (CustomSwipeRefreshLayout) bindings[2]
      , (ToolbarPagerItemChildBinding) bindings[1]
      );
    // The root is the one mapped view without an entry in sViewsWithIds, so its tag is cleared
    // after mapping.
    this.parent.setTag(null);
    setRootTag(root);
    // Runs after the field initializer, so the flags end at 0x2 and the toolbar is rebound on the
    // first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 marks a full rebind, and the toolbar is invalidated as well so its own pending state
      // is set.
      mDirtyFlags = 0x2L;
    }
    toolbarLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Reports pending work if this binding has flags set or the toolbar still has work.
    if (toolbarLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any variable id is accepted as set, and nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolbarLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the toolbar, is watched; other ids return false.
    switch (localFieldId) {
      case 0 :
        return onChangeToolbarLayout((jp.obnovio.android.databinding.ToolbarPagerItemChildBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolbarLayout(jp.obnovio.android.databinding.ToolbarPagerItemChildBinding ToolbarLayout, int fieldId) {
    // A change with field id 0 sets bit 0 and returns true so the base class schedules a rebind.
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
      // Clearing under the lock first means a toolbar change during the child's run leaves a new
      // bit instead of being wiped.
      mDirtyFlags = 0;
    }
    executeBindingsOn(toolbarLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): toolbarLayout
      flag 1 (0x2L): null
    flag mapping end*/
}
