/*
 * Locates the eight views of the layout in one pass and passes them to the parent constructor. No
 * variables or observable fields are bound, so executeBindings has nothing to apply and only
 * resets dirtyFlags. That flag word, guarded by synchronizing on this, is set by invalidateAll,
 * read by hasPendingBindings and cleared by executeBindings, which the binding framework runs
 * after requestRebind.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;

public class FragmentInputNameBindingImpl extends FragmentInputNameBinding {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  /**
   * Slot numbers for the views found by id. Slot 0 holds the root, so slots 1 to 8 follow the
   * entries here; for example, R.id.G0 fills slot 5, which is later cast to the secondary
   * RecyclerView.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  private long dirtyFlags;
  private final ConstraintLayout rootLayout;

  static {
    viewsWithIds.put(R.id.W6, 1);
    viewsWithIds.put(R.id.U3, 2);
    viewsWithIds.put(R.id.T3, 3);
    viewsWithIds.put(R.id.H0, 4);
    viewsWithIds.put(R.id.G0, 5);
    viewsWithIds.put(R.id.X2, 6);
    viewsWithIds.put(R.id.v, 7);
    viewsWithIds.put(R.id.B, 8);
  }

  public FragmentInputNameBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The count of 9 must equal the highest slot in viewsWithIds plus one, covering the root and
    // all eight ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds));
  }

  private FragmentInputNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow viewsWithIds slots, not field order: slot 7 becomes footerSubText and slot
    // 8 footerText. Changing a slot in the map means changing the matching cast here.
    super(bindingComponent, root, 0, (TextView)bindings[7], (TextView)bindings[8], (RecyclerView)bindings[5], (FrameLayout)bindings[4], (RecyclerView)bindings[6], (EditText)bindings[3], (HorizontalScrollView)bindings[2], (TextView)bindings[1]);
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
    // Setting 1 marks the single all-invalidated bit, so hasPendingBindings reports true until
    // executeBindings runs.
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
