/*
 * Builds an ItemBoxBinding for the layout variant without a guideline. The public constructor maps
 * the root's views into an eight-slot array, and the private one casts slots into the base fields
 * and then marks the binding dirty. There are no variables or observed fields, so a rebind pass
 * only clears the dirty flag.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

import jp.obnovio.android.widgets.RankingView;

public class ItemBoxBindingImpl extends ItemBoxBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to array slots 1 to 7. Slot 0 is left for the root layout.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Bit 0x1 marks a pending full rebind. The -1 start value is replaced by invalidateAll in the
   * constructor.
   */
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(2131297840, 1);
    sViewsWithIds.put(2131297477, 2);
    sViewsWithIds.put(2131296402, 3);
    sViewsWithIds.put(R.id.title, 4);
    sViewsWithIds.put(2131296683, 5);
    sViewsWithIds.put(2131297858, 6);
    sViewsWithIds.put(2131297466, 7);
  }

  public ItemBoxBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The size 8 is the root slot plus one slot per mapped id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ItemBoxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0 because no observable is watched. The guideline argument is null
    // because no slot holds one.
    super(bindingComponent, root, 0
        , (TextView)bindings[3]
        , (TextView)bindings[5]
        , (View)bindings[7]
        , (RankingView)bindings[2]
        , (ConstraintLayout)bindings[0]
        , (ImageView)bindings[1]
        , (TextView)bindings[6]
        , (TextView)bindings[4]
        , null
        );
    // The root's tag is cleared once captured. setRootTag then stores this binding on the root
    // view so it can be looked up later.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist, so every id is rejected.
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
        // Nothing is bound, so running the bindings only clears the flag, and hasPendingBindings
        // returns false afterwards.
        mDirtyFlags = 0;
    }
  }
}
