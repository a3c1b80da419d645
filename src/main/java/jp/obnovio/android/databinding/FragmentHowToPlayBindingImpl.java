/*
 * Concrete binding for the how to play layout, whose root LinearLayout sits in slot 0 and is kept
 * privately. mapBindings collects seven views into slots 1 to 7 by id. They are passed to the
 * parent constructor in the parent's parameter order, which differs from slot order. No variables
 * or observed fields exist: invalidateAll sets one dirty bit and executeBindings only clears it.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class FragmentHowToPlayBindingImpl extends FragmentHowToPlayBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Each id maps to a distinct slot from 1 to 7; adding a view needs a new slot and a larger
    // size in the mapBindings call.
    sViewsWithIds.put(R.id.button_close, 1);
    sViewsWithIds.put(R.id.meta_name, 2);
    sViewsWithIds.put(R.id.no_product_layout, 3);
    sViewsWithIds.put(R.id.end_of_sales_message, 4);
    sViewsWithIds.put(R.id.play_rights_list, 5);
    sViewsWithIds.put(R.id.fire_os_no_product_layout, 6);
    sViewsWithIds.put(R.id.fire_os_no_product_close, 7);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  private long mDirtyFlags = -1L;
  public FragmentHowToPlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 8 is the root plus the seven views listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentHowToPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow parameter order, not slot order. For example, endOfSalesMessage is the
    // second argument but slot 4, and fireOsNoProductClose is the third but slot 7. A mismatched
    // type here throws ClassCastException during construction.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[7]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The root tag is cleared, then setRootTag records this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    // requestRebind schedules executeBindings rather than running it at once.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Every variable id is accepted and its value discarded, since the layout declares no
    // variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only the flag changes here, because no view properties are bound.
      mDirtyFlags = 0;
    }
  }
}
