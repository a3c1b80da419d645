/*
 * Creates the collection-detail binding. mapBindings fills three slots: the root at 0, the
 * swipe-refresh layout at 1 and the recycler view at 2. The constructor passes slots 2 and 1 up in
 * that order. With no includes or variables, mDirtyFlags is the only state, and executeBindings
 * only clears it.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.ui.view.CustomSwipeRefreshLayout;

public class FragmentUserCollectionDetailBindingImpl extends FragmentUserCollectionDetailBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // No include entries exist, so every non-root slot comes from sViewsWithIds.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297503, 1);
    sViewsWithIds.put(2131296638, 2);
  }
  private final ConstraintLayout rootLayout;

  /**
   * All bits are set at first. Afterwards only 0x1 is ever written, by invalidateAll().
   */
  private long mDirtyFlags = -1L;
  public FragmentUserCollectionDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentUserCollectionDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (CustomSwipeRefreshLayout) bindings[1]
            );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the root's tag. The two child views were found by id.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Construction ends with invalidateAll() setting bit 0x1, so hasPendingBindings() returns true until executeBindings() clears it.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any variable id is refused, since nothing here is bound from data.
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

  /**
   * The local field count is 0, so only invalidateAll() can set the dirty flag here.
   */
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
