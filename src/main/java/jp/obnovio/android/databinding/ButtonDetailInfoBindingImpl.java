/*
 * Maps the info button's root and two views with IDs into a three-slot array and hands them to the
 * parent. No variables are bound, so invalidateAll(), hasPendingBindings() and executeBindings()
 * only set, read and clear one dirty flag.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class ButtonDetailInfoBindingImpl extends ButtonDetailInfoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    // Slot 1 takes the icon view and slot 2 takes the text view. Slot 0 is the root.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.icon, 1);
    viewIdMap.put(R.id.text, 2);
  }

  /**
   * -1 makes the binding pending from construction until the first pass.
   */
  private long dirtyFlags = -1;

  public ButtonDetailInfoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 3 slots: the root plus the two mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
  }
  private ButtonDetailInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The view found by the icon ID, in slot 1, is cast to View and stored as separatorView.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (View) bindings[1]
        , (TextView) bindings[2]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules the first binding pass. Until it runs, hasPendingBindings() is true.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 1 is the only bit used, and any nonzero value means a pass is pending.
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Stays true until executeBindings() clears the flags.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object variable, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound, so clearing the flag ends the pending state.
      dirtyFlags = 0;
    }
  }

}
