/*
 * Builds the web-view toolbar binding from an inflated view tree. The id table maps three ids to
 * slots 1 to 3, mapBindings fills a four-slot array, and the private constructor casts the slots
 * into the base fields. With no variables or observed fields, a binding pass only clears the dirty
 * state.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class ToolbarWebviewBindingImpl extends ToolbarWebviewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root layout, so the ids take slots 1 to 3, matching the array size of 4 passed
    // to mapBindings.
    sViewsWithIds.put(2131297512, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(2131296619, 3);
  }

  private final ConstraintLayout rootLayout;

  private long dirtyFlags;

  public ToolbarWebviewBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ToolbarWebviewBindingImpl.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ToolbarWebviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are not in field order: firstImage comes from slot 3 and secondImage from slot 1.
    super(bindingComponent, root, 0, (ImageView) bindings[3], (ImageView) bindings[1], (TextView) bindings[2]);
    // The -1 is replaced by 1 when invalidateAll runs at the end of this constructor, and that
    // call also requests the first rebind.
    dirtyFlags = -1;
    rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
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
