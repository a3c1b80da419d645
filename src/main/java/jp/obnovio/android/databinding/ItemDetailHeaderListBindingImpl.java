/*
 * Fills ItemDetailHeaderListBinding from a five-slot view array: the root LinearLayout in slot 0
 * and four id-mapped views in slots 1 to 4. They are cast in the order the base constructor
 * expects. With no variables, setVariable rejects every id and a rebind pass only clears the dirty
 * bit.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.HorizontalListView;

public class ItemDetailHeaderListBindingImpl extends ItemDetailHeaderListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers here must match the indexes cast in the constructor: title 1, thumbnail 2, list
   * 3, divider 4.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(2131297008, 1);
    sViewsWithIds.put(2131296906, 2);
    sViewsWithIds.put(2131296907, 3);
    sViewsWithIds.put(2131296731, 4);
  }

  public ItemDetailHeaderListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemDetailHeaderListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (View)bindings[4]
        , (ImageView)bindings[2]
        , (HorizontalListView)bindings[3]
        , (TextView)bindings[1]
        );
    // The root is kept in a private field because the base class exposes no root view field.
    this.rootLayout = (LinearLayout) bindings[0];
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
        // A single bit is enough because there is nothing else to track.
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

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
