/*
 * Builds the bottom-tab binding, whose single slot is the root TabLayout itself. There is no id
 * table and no include table, so mapBindings fills a one-slot array from the root alone. With no
 * variables or observed fields, a binding pass only clears the dirty state.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

public class ViewBottomTabBindingImpl extends ViewBottomTabBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private long dirtyFlags;

  public ViewBottomTabBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewBottomTabBindingImpl.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ViewBottomTabBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 is both the root and tabLayout, so the same view gets its tag cleared and is then
    // recorded as the binding's root.
    super(bindingComponent, root, 0, (TabLayout) bindings[0]);
    // The -1 is replaced by 1 in invalidateAll at the end of this constructor, and that call also
    // requests the first rebind.
    dirtyFlags = -1;
    this.tabLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }
}
