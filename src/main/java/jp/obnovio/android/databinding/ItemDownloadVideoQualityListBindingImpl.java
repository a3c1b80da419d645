/*
 * Maps the root LinearLayout to slot 0 and four id-mapped views to slots 1 to 4. It then casts
 * them into the base fields in the order label 1, title 2, detail 3, thumbnail 4. No variables
 * exist, so every rebind pass only clears the dirty bit.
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

public class ItemDownloadVideoQualityListBindingImpl extends ItemDownloadVideoQualityListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * A slot number changed here must be changed in the constructor's casts too, or a view would be
   * cast to the wrong type or field.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(2131297094, 1);
    sViewsWithIds.put(2131297088, 2);
    sViewsWithIds.put(2131297089, 3);
    sViewsWithIds.put(2131296592, 4);
  }

  public ItemDownloadVideoQualityListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemDownloadVideoQualityListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView)bindings[4]
        , (TextView)bindings[2]
        , (TextView)bindings[3]
        , (TextView)bindings[1]
        );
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
        mDirtyFlags = 0x1L;
    }
    // Schedules a pass even though nothing is bound, because that pass is what clears the flag set
    // just above.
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
    // No observables are registered, so no field change can dirty this binding.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
