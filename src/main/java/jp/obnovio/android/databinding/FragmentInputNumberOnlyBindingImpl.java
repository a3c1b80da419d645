/*
 * Finds the eight views of the layout by id and passes them to the parent constructor cast to
 * their widget types. Nothing is bound: setVariable and onFieldChange always return false, and
 * executeBindings just zeroes dirtyFlags. That flag is read and written only inside synchronized
 * blocks on this, which keeps hasPendingBindings consistent with rebinds triggered from other
 * threads.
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

public class FragmentInputNumberOnlyBindingImpl extends FragmentInputNumberOnlyBinding {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  /**
   * Slot 0 is reserved for the root. Here, for example, R.id.u8 fills slot 4, later passed as
   * supplementText, and R.id.G1 fills slot 5, passed as infoText.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  private long dirtyFlags;
  private final ConstraintLayout rootLayout;

  static {
    viewsWithIds.put(R.id.a7, 1);
    viewsWithIds.put(R.id.m4, 2);
    viewsWithIds.put(R.id.l4, 3);
    viewsWithIds.put(R.id.u8, 4);
    viewsWithIds.put(R.id.G1, 5);
    viewsWithIds.put(R.id.X2, 6);
    viewsWithIds.put(R.id.v, 7);
    viewsWithIds.put(R.id.B, 8);
  }

  public FragmentInputNumberOnlyBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 9 slots: the root plus the eight ids registered above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds));
  }

  private FragmentInputNumberOnlyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 4 goes to the last parameter, supplementText, while slot 5 goes to infoText. Each cast
    // must match the view type in the layout, or construction throws ClassCastException.
    super(bindingComponent, root, 0, (TextView)bindings[7], (TextView)bindings[8], (TextView)bindings[5], (RecyclerView)bindings[6], (EditText)bindings[3], (HorizontalScrollView)bindings[2], (TextView)bindings[1], (TextView)bindings[4]);
    this.dirtyFlags = -1L;
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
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
    // Writing 1 overrides the constructor's -1, and requestRebind below schedules executeBindings
    // to clear it again.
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
    // No expressions exist to evaluate, so a rebind only marks the binding clean;
    // hasPendingBindings then returns false.
    synchronized (this) {
      this.dirtyFlags = 0L;
      return;
    }
  }
}
