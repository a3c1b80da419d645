/*
 * Builds the complete-button binding. The id table puts the icon in slot 1 and the title in slot
 * 2, mapBindings fills a three-slot array with the root in slot 0, and the constructor casts the
 * slots into the base fields. There are no variables, so a binding pass only resets the dirty
 * state.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class ViewCompleteButtonBindingImpl extends ViewCompleteButtonBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.title, 2);
  }

  private final ConstraintLayout rootLayout;

  private long dirtyFlags;

  public ViewCompleteButtonBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewCompleteButtonBindingImpl.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ViewCompleteButtonBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 1 must be an ImageView and slot 2 an AppCompatTextView; if the layout has different
    // view types, these casts fail with ClassCastException.
    super(bindingComponent, root, 0, (ImageView) bindings[1], (AppCompatTextView) bindings[2]);
    dirtyFlags = -1;
    rootLayout = (ConstraintLayout) bindings[0];
    // Clears the root's tag and then records this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the -1 set above with 1 and schedules the first rebind.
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
