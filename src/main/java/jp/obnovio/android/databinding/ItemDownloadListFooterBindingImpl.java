/*
 * Binds the footerText variable to the footer text view. Setters store the text and set bit 0x1,
 * and invalidateAll sets bit 0x2. executeBindings snapshots and clears the bits, then writes the
 * text when either bit was set.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemDownloadListFooterBindingImpl extends ItemDownloadListFooterBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * There is no id map. Both slots, the root at 0 and the text view at 1, are filled by the
   * mapping pass without id entries.
   */
  private static final SparseIntArray sViewsWithIds = null;

  private long mDirtyFlags = -1L;

  public ItemDownloadListFooterBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The size 2 covers exactly those two slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ItemDownloadListFooterBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout)bindings[0]
        , (TextView)bindings[1]
        );
    this.rootLayout.setTag(null);
    this.footerTextView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any other id leaves the state untouched and returns false.
    if (BR.footerText == variableId) {
      setFooterText((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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

  @Override
  public void setFooterText(String footerText) {
    this.footerText = footerText;
    synchronized(this) {
        // Example: starting from 0x2 after construction, this makes the flags 0x3.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.footerText);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    String footerText = this.footerText;
    // The mask 0x3 covers both bits. A full invalidation therefore rewrites the text even if
    // setFooterText was never called, passing the field's null default.
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.footerTextView, footerText);
    }
  }
}
