/*
 * Builds the play-button binding: mapBindings fills a two-slot array, slot 1 becomes playButton
 * and slot 0 is the root. The dirty flag only tracks whether a rebind is pending.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.ViewingConfirmPlayButton;

public class LayoutViewingConfirmBindingImpl extends LayoutViewingConfirmBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * One id takes one slot, and with the root in slot 0 the array size is 2.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131296451, 1);
  }

  // views
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1;

  public LayoutViewingConfirmBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private LayoutViewingConfirmBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ViewingConfirmPlayButton) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * No variable is accepted; every call returns false whatever the id.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  /**
   * Sets the single dirty bit and asks the base class to schedule executeBindings; because the
   * constructor calls it, a fresh binding starts dirty.
   */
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * There are no views to update, so it only clears the flag that hasPendingBindings reads.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
