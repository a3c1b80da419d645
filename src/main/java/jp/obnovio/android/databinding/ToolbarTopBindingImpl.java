/*
 * Builds the top toolbar binding and coordinates it with two included child bindings. The include
 * table and the id table map the layout into a nine-slot array, and the constructor casts the
 * slots to fields and registers both children. Invalidation, pending checks, lifecycle owners and
 * binding passes are all forwarded to the children, so the whole toolbar rebinds as one unit.
 * Changes reported by a child set that child's bit in dirtyFlags.
 */
package jp.obnovio.android.databinding;

import android.widget.TextView;
import jp.obnovio.android.R;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;

public class ToolbarTopBindingImpl extends ToolbarTopBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Nine slots: 0 is the root and 1 is the container layout. The include entry says that the
    // container at slot 1 holds the point layout at slot 2 and the info-button layout at slot 3,
    // so mapBindings builds those child bindings itself. Slots 4 to 8 come from the id table.
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(1, new String[]{"view_toolbar_point", "view_toolbar_info_button"}, new int[]{2, 3}, new int[]{R.layout.view_toolbar_point, R.layout.view_toolbar_info_button});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297123, 4);
    sViewsWithIds.put(2131297124, 5);
    sViewsWithIds.put(2131297551, 6);
    sViewsWithIds.put(2131297171, 7);
        sViewsWithIds.put(R.id.category, 8);
  }

  private final ConstraintLayout rootLayout;

  private long dirtyFlags;

  public ToolbarTopBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ToolbarTopBindingImpl.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ToolbarTopBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 2 matches the two children watched through onFieldChange: field 0 is the
    // info-button binding and field 1 is the point binding.
    super(bindingComponent, root, 2, (LinearLayout) bindings[1], (ViewToolbarInfoButtonBinding) bindings[3], (AppCompatImageView) bindings[4], (AppCompatImageView) bindings[5], (MediaRouteButtonWrapper) bindings[7], (ViewToolbarPointBinding) bindings[2], (ImageView) bindings[6], (TextView) bindings[8]);
    dirtyFlags = -1;
    this.toolbarLayout.setTag(null);
    // Registering each child makes it a contained binding of this one. This is why executeBindings
    // below can run the child's bindings directly.
    setContainedBinding(infoButtonBinding);
    rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setContainedBinding(pointBinding);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  /**
   * Reports pending work if this binding or either child still has dirty state. For example, a
   * rebind requested only inside the point binding still makes this method return true.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (pointBinding.hasPendingBindings()) {
      return true;
    }
    if (infoButtonBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 4 marks a full rebind of this binding; bits 1 and 2 are used for the two children.
      // Invalidating the children here means one call refreshes the included layouts too.
      dirtyFlags = 4;
    }
    pointBinding.invalidateAll();
    infoButtonBinding.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The localFieldId matches the field count set in the constructor; any other id is ignored and
    // returns false.
    switch (localFieldId) {
      case 0: {
        return onChangeInfoButtonBinding((ViewToolbarInfoButtonBinding) object, fieldId);
      }
      case 1: {
        return onChangePointBinding((ViewToolbarPointBinding) object, fieldId);
      }
    }
    return false;
  }

  private boolean onChangeInfoButtonBinding(ViewToolbarInfoButtonBinding infoButtonBinding,
      int fieldId) {
    // Only fieldId 0 marks the child as changed, setting bit 0x1 here (0x2 for the point binding
    // below); any other field id is ignored.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1;
      }
      return true;
    }
    return false;
  }

  private boolean onChangePointBinding(ViewToolbarPointBinding pointBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x2;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the owner on so both included layouts observe with the same lifecycle as this
    // binding.
    pointBinding.setLifecycleOwner(lifecycleOwner);
    infoButtonBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    // Clears the flags first, then runs each child's pending bindings. This layout binds no values
    // of its own.
    synchronized (this) {
      this.dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(pointBinding);
    ViewDataBinding.executeBindingsOn(infoButtonBinding);
  }
}
