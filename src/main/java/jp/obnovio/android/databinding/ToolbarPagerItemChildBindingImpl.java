/*
 * Builds the toolbar item binding from an inflated view tree. A static table maps view ids to
 * array slots, mapBindings fills a ten-slot array from the tree, and the private constructor casts
 * each slot to the view that the base class constructor expects. There are no variables and no
 * observed fields, so a binding pass only clears the dirty state and never writes to a view.
 */
package jp.obnovio.android.databinding;

import android.widget.Button;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;
import jp.obnovio.android.widgets.SafetyModeProgressBar;

public class ToolbarPagerItemChildBindingImpl extends ToolbarPagerItemChildBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
   * the ids use slots 1 through 9, which matches the array size of 10 passed below.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296394, 1);
    sViewsWithIds.put(2131297090, 2);
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(2131296961, 4);
    sViewsWithIds.put(2131296962, 5);
    sViewsWithIds.put(2131297551, 6);
    sViewsWithIds.put(2131297171, 7);
    sViewsWithIds.put(2131297549, 8);
        sViewsWithIds.put(R.id.complete_button, 9);
  }

  private final ConstraintLayout rootLayout;

  private long dirtyFlags;

  public ToolbarPagerItemChildBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ToolbarPagerItemChildBindingImpl.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ToolbarPagerItemChildBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order is not parameter order: slot 4 becomes secondImage, slot 2 fourthImage and slot 6
    // iconImage. A new id added to the table must also be placed here by its slot number.
    super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[4], (ImageView) bindings[5], (ImageView) bindings[2], (MediaRouteButtonWrapper) bindings[7], (SafetyModeProgressBar) bindings[8], (ImageView) bindings[6], (TextView) bindings[3], (Button) bindings[9]);
    // The -1 set here is replaced by 1 when invalidateAll runs at the end of this constructor, and
    // that call also schedules the first rebind.
    dirtyFlags = -1;
    rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tag on the root layout so the tag is not left on the view after mapping;
    // setRootTag then records this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }
}
