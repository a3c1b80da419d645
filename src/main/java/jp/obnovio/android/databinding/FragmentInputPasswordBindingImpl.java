/*
 * Wires up the nine views of the layout, including an icon image inside a frame, by finding each
 * one by id and handing them to the parent constructor. No variables or observables are bound, so
 * setVariable and onFieldChange refuse every id and executeBindings only resets dirtyFlags.
 * invalidateAll, hasPendingBindings and executeBindings share that flag word under a lock on this,
 * so a rebind request and its check see the same value.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;

public class FragmentInputPasswordBindingImpl extends FragmentInputPasswordBinding {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  /**
   * Ids map to slots 1 to 9, with slot 0 left to the root. For example, R.id.n0 fills slot 5, used
   * as iconFrame, and R.id.p0 fills slot 6, used as iconImage.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  private long dirtyFlags;
  private final ConstraintLayout rootLayout;

  static {
    viewsWithIds.put(R.id.d7, 1);
    viewsWithIds.put(R.id.r4, 2);
    viewsWithIds.put(R.id.q4, 3);
    viewsWithIds.put(R.id.G1, 4);
    viewsWithIds.put(R.id.n0, 5);
    viewsWithIds.put(R.id.p0, 6);
    viewsWithIds.put(R.id.j7, 7);
    viewsWithIds.put(R.id.X2, 8);
    viewsWithIds.put(R.id.B, 9);
  }

  public FragmentInputPasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Requests 10 slots, one more than the highest slot number in viewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds));
  }

  private FragmentInputPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The order here follows the parent's parameters, not the slots: footerText comes from slot 9,
    // iconFrame from slot 5 and noteText from slot 7.
    super(bindingComponent, root, 0, (TextView)bindings[9], (FrameLayout)bindings[5], (ImageView)bindings[6], (TextView)bindings[4], (RecyclerView)bindings[8], (EditText)bindings[3], (HorizontalScrollView)bindings[2], (TextView)bindings[1], (TextView)bindings[7]);
    this.dirtyFlags = -1L;
    this.rootLayout = (ConstraintLayout)bindings[0];
    // The root tag is cleared before setRootTag records this binding on root, so the view can lead
    // back to its binding.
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
    // Any nonzero value, including the constructor's -1 or invalidateAll's 1, counts as pending.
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
      // The only work on rebind is clearing the flags, since no view here takes values from a
      // model.
      this.dirtyFlags = 0L;
      return;
    }
  }
}
