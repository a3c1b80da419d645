/*
 * Creates the content-select binding from a fourteen-slot array filled by mapBindings: the root at
 * 0 and thirteen views located by id at 1 to 13, which are cast and handed to the base
 * constructor. There are no included layouts, local fields or variables. So invalidateAll sets
 * only bit 0x1 and requests a rebind, hasPendingBindings reports that bit, and executeBindings
 * clears it.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.repro.android.R;

import jp.obnovio.android.ui.view.CustomSwipeRefreshLayout;
import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;
import jp.obnovio.android.ui.view.TextViewEx;

public class FragmentUserCollectionContentSelectBindingImpl extends FragmentUserCollectionContentSelectBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Keys are view ids and values are slots. Each slot is cast in the constructor, so the view
    // with a given id must match that cast; for example, slot 4 must be a MediaRouteButtonWrapper.
    sViewsWithIds.put(2131297874, 1);
    sViewsWithIds.put(2131296394, 2);
    // Slot 3 is keyed by R.id.title from the imported R class rather than a numeric literal. The
    // constructor casts it to TextView for subtitleText.
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(2131297171, 4);
    sViewsWithIds.put(2131296914, 5);
    sViewsWithIds.put(2131297624, 6);
    sViewsWithIds.put(2131296738, 7);
    sViewsWithIds.put(2131297503, 8);
    sViewsWithIds.put(2131297079, 9);
    sViewsWithIds.put(2131296638, 10);
    sViewsWithIds.put(2131296737, 11);
    sViewsWithIds.put(2131296872, 12);
    sViewsWithIds.put(2131297617, 13);
  }
  private final ConstraintLayout rootLayout;

  /**
   * -1L marks everything pending even before invalidateAll(). Afterwards only 0x1 is ever set.
   */
  private long mDirtyFlags = -1L;
  public FragmentUserCollectionContentSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private FragmentUserCollectionContentSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[10]
            , (View) bindings[11]
            , (View) bindings[7]
            , (ConstraintLayout) bindings[12]
            , (ConstraintLayout) bindings[5]
            , (FrameLayout) bindings[9]
            , (MediaRouteButtonWrapper) bindings[4]
            , (CustomSwipeRefreshLayout) bindings[8]
            , (TextView) bindings[13]
            , (TextViewEx) bindings[6]
            , (TextView) bindings[3]
            , (ConstraintLayout) bindings[1]
            );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Only the root's tag is cleared, since every other view was found by id.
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
  protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
