/*
 * Creates the action-select binding from a five-slot array produced by mapBindings: the root at 0
 * and four views found by id at 1 to 4. With no includes, local fields or variables, its only
 * state is mDirtyFlags. invalidateAll sets it to 0x1, and executeBindings clears it without
 * binding anything else.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class FragmentUserCollectionActionSelectBindingImpl extends FragmentUserCollectionActionSelectBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The constructor casts slots 1 to 3 to TextView and slot 4 to RecyclerView, so each id here
    // must name a view of that type.
    sViewsWithIds.put(2131296507, 1);
    sViewsWithIds.put(2131297098, 2);
    sViewsWithIds.put(2131297341, 3);
    sViewsWithIds.put(2131296326, 4);
  }
  private final ConstraintLayout rootLayout;

  /**
   * All bits stay set until the constructor's invalidateAll() replaces them with 0x1.
   */
  private long mDirtyFlags = -1L;
  public FragmentUserCollectionActionSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentUserCollectionActionSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (RecyclerView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Only the root's tag is cleared. The other four views were found by id.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Only dirty bit 0x1 exists. hasPendingBindings() returns true until executeBindings() clears it.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
