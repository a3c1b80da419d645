/*
 * Builds the three-view binding: mapBindings fills a four-slot array from the root, and the
 * private constructor casts slots into fields. A rebind only clears the dirty flag, since no
 * variables are bound.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class LayoutUnplayableFireOsBindingImpl extends LayoutUnplayableFireOsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Three ids take slots 1 to 3 and the root takes slot 0, which gives the array size 4.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131297798, 1);
    sViewsWithIds.put(R.id.text2, 2);
    sViewsWithIds.put(2131296857, 3);
  }

  // views
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1;

  public LayoutUnplayableFireOsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private LayoutUnplayableFireOsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 3 becomes messageText, and slots 1 and 2 become the title and subtitle. Zero observed
    // fields are declared, matching onFieldChange always returning false.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the root's view tag, then setRootTag records this binding on root, and invalidateAll
    // marks it dirty and requests the first rebind.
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
