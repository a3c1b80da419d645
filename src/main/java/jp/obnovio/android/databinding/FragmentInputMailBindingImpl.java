/*
 * Builds the binding by locating its views once in the inflated tree, then hands them, cast to
 * their widget types, to the parent constructor. The layout binds no variables or observables, so
 * setVariable and onFieldChange reject everything and executeBindings only clears the dirty state.
 * dirtyFlags, guarded by this object's monitor, is the shared state: invalidateAll sets it,
 * hasPendingBindings reads it, and executeBindings resets it to zero.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;

public class FragmentInputMailBindingImpl extends FragmentInputMailBinding {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so, for
   * example, the R.id.R6 view lands in slot 1 and becomes titleText.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  private long dirtyFlags;
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  static {
    viewsWithIds.put(R.id.R6, 1);
    viewsWithIds.put(R.id.m1, 2);
    viewsWithIds.put(R.id.l1, 3);
    viewsWithIds.put(R.id.X2, 4);
    viewsWithIds.put(R.id.B, 5);
  }

  public FragmentInputMailBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Asks mapBindings for 6 slots, one for the root plus one per entry in viewsWithIds;
    // includedLayouts is null because no layouts are included.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
  }

  private FragmentInputMailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView)bindings[5], (EditText)bindings[3], (HorizontalScrollView)bindings[2], (RecyclerView)bindings[4], (TextView)bindings[1]);
    // This -1 is replaced at once by invalidateAll below, which sets 1 and queues a rebind.
    this.dirtyFlags = -1L;
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout)bindings[0];
    // Clears the root's tag, and setRootTag then ties this binding to root so it can later be
    // looked up from the view.
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist in this layout, so every id is rejected with false.
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags == 0L) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 1L;
    }
    this.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
      return;
    }
  }
}
