/*
 * Builds an ItemBoxBinding for the variant whose layout has a guideline. The root's views are
 * mapped into nine slots: slot 1 holds the guideline, and the other views sit one slot higher than
 * in the smaller variant. As in that variant there are no variables, so setVariable rejects every
 * id and executeBindings just clears the dirty bit.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

import jp.obnovio.android.widgets.RankingView;

public class ItemBoxBindingLargeImpl extends ItemBoxBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Eight ids fill slots 1 to 8. The constructor's casts depend on this exact slot order, so a
   * change here must be matched there.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(2131297971, 1);
    sViewsWithIds.put(2131297840, 2);
    sViewsWithIds.put(2131297477, 3);
    sViewsWithIds.put(2131296402, 4);
    sViewsWithIds.put(R.id.title, 5);
    sViewsWithIds.put(2131297858, 6);
    sViewsWithIds.put(2131296683, 7);
    sViewsWithIds.put(2131297466, 8);
  }

  public ItemBoxBindingLargeImpl(DataBindingComponent bindingComponent, View root) {
    // The size 9 is the root slot plus one slot per mapped id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ItemBoxBindingLargeImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView)bindings[4]
        , (TextView)bindings[7]
        , (View)bindings[8]
        , (RankingView)bindings[3]
        , (ConstraintLayout)bindings[0]
        , (ImageView)bindings[2]
        , (TextView)bindings[6]
        , (TextView)bindings[5]
        , (Guideline) bindings[1]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets bit 0x1 and asks for a rebind, so the first pass clears the flag and hasPendingBindings
    // turns false.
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
