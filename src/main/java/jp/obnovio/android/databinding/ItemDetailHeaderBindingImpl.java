/*
 * Binds the headerText variable to the header's title view, while the divider and episode list are
 * only exposed as fields. setHeaderText and setVariable store the text and set a dirty bit.
 * requestRebind later runs executeBindings, which copies the text into the title view. Bit 0x1
 * means the text changed, and bit 0x2 means a full invalidation.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

public class ItemDetailHeaderBindingImpl extends ItemDetailHeaderBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only the divider and the list are looked up by id. Slot 1, the title view, is filled by the
   * mapping pass without an id entry.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private final LinearLayout rootLayout;

  private final TextView titleView;

  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(2131296731, 2);
    sViewsWithIds.put(2131297007, 3);
  }

  public ItemDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (View)bindings[2]
        , (RecyclerView)bindings[3]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleView = (TextView) bindings[1];
    this.titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any other id returns false, so the caller knows the variable does not belong to this layout.
    if (BR.headerText == variableId) {
      setHeaderText((String) variable);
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
  public void setHeaderText(String headerText) {
    this.headerText = headerText;
    synchronized(this) {
        // The OR keeps a pending full invalidation (0x2) set while adding the text bit.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.headerText);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // The snapshot and the reset happen under the lock. A setter that runs after this block
        // sets its bit again, so the next pass picks it up.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    String headerText = this.headerText;
    // Example: after construction the flags are 0x2, and setHeaderText("News") makes them 0x3.
    // This pass snapshots 0x3 and resets the flags to 0. Since 0x3 & 0x3 is nonzero, it writes
    // "News" to the title view.
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.titleView, headerText);
    }
  }
}
