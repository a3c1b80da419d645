/*
 * Maps the root LinearLayout into slot 0 and the season number view, the only id entry, into slot
 * 1, then passes that view to the base class. No variables or observed fields exist, so
 * setVariable always returns false and a rebind pass only clears the dirty bit.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemDownloadListSeasonNumberBindingImpl extends ItemDownloadListSeasonNumberBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(2131297600, 1);
  }

  public ItemDownloadListSeasonNumberBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The size 2 is the root slot plus the one id-mapped slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ItemDownloadListSeasonNumberBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView)bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the root's tag once captured. setRootTag then stores this binding on the root view so
    // it can be looked up later.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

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
            // Returns true from construction until the first rebind pass clears the flag.
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
