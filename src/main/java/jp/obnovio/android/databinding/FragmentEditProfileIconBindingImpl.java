/*
 * Binds the profile-icon screen, which has no variables. The constructor resolves four slots,
 * clears the root's tag, stores the binding on the root and invalidates, and a rebind only clears
 * the dirty flag.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class FragmentEditProfileIconBindingImpl extends FragmentEditProfileIconBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 1 to 3 are found by view id; slot 0 is the root ConstraintLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.V2, 1);
    sViewsWithIds.put(R.id.x, 2);
    sViewsWithIds.put(R.id.N, 3);
  }
  // views
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  private long mDirtyFlags = -1L;

  public FragmentEditProfileIconBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentEditProfileIconBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass order: descriptionLabel is bindings[2], titleLabel is
    // bindings[3] and iconList is bindings[1].
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Marks every binding as dirty and schedules a rebind.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // There are no variables, so every variableId returns false.
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // Only bit 0x1 is used; any non-zero value means a rebind is pending.
          mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * Indicates if {@link #invalidateAll()} has been called and the data has not
   * been updated. When true, the data will be updated before the next frame
   * is drawn.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags == 0) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the whole rebind; hasPendingBindings then returns false until the
      // next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
