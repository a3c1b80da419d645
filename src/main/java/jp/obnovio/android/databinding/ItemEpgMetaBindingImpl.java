/*
 * Maps the root FrameLayout into slot 0 and six id-mapped views into slots 1 to 6, then hands them
 * to the base class: program layout 1, time 2, icon 3, title 4, thumbnail 5, divider 6. Nothing is
 * bound, so setVariable rejects every id and a rebind pass only resets the dirty bit.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

import jp.obnovio.android.ui.view.EpgProgramLayout;
import jp.obnovio.android.ui.view.WideSizeImageView;

public class ItemEpgMetaBindingImpl extends ItemEpgMetaBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Three entries use named resource ids and four use raw ids. In every entry the key is a view id
   * and the value is its slot.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private final FrameLayout rootLayout;

  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(2131297545, 1);
    sViewsWithIds.put(R.id.time, 2);
    sViewsWithIds.put(R.id.icon, 3);
    sViewsWithIds.put(R.id.title, 4);
    sViewsWithIds.put(2131297840, 5);
    sViewsWithIds.put(2131296799, 6);
  }

  public ItemEpgMetaBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The size 7 is the root slot plus six mapped slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ItemEpgMetaBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (View)bindings[6]
        , (ImageView)bindings[3]
        , (EpgProgramLayout)bindings[1]
        , (WideSizeImageView)bindings[5]
        , (TextView)bindings[2]
        , (TextView)bindings[4]
        );
    this.rootLayout = (FrameLayout) bindings[0];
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
        // Overwrites rather than ORs, because there is only one bit to track.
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
