/*
 * Renders a ProductItem as a stack of six value rows. Which rows show depends on which start
 * fields of the item are set, its points-only flag and its sales period; the third row's text
 * comes from the item, while the other five rows get fixed string resources. mDirtyFlags keeps one
 * bit per row binding, one for the product item and one for invalidate all. Setters and row
 * callbacks set bits under the lock, and executeBindings takes them, writes visibility and text,
 * then runs each row's own pending pass. Invalidation and the pending check cover the rows as
 * well, so the block and its rows rebind together.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;

public class ItemTvodLiveProductValuesBindingImpl extends ItemTvodLiveProductValuesBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    // All six row bindings come from one layout included inside the container in slot 1, landing
    // in slots 2 to 7.
    sIncludes.setIncludes(1, new String[] {"view_tvod_live_product_value", "view_tvod_live_product_value", "view_tvod_live_product_value", "view_tvod_live_product_value", "view_tvod_live_product_value", "view_tvod_live_product_value"}, new int[] {2, 3, 4, 5, 6, 7}, new int[] {R.layout.view_tvod_live_product_value, R.layout.view_tvod_live_product_value, R.layout.view_tvod_live_product_value, R.layout.view_tvod_live_product_value, R.layout.view_tvod_live_product_value, R.layout.view_tvod_live_product_value});
    sViewsWithIds = new SparseIntArray();
    // The separator is found by id and takes slot 8.
    sViewsWithIds.put(R.id.i8, 8);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  public ItemTvodLiveProductValuesBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ItemTvodLiveProductValuesBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Six local fields, one per row binding. Rows are not in slot order: first is slot 6, second
    // 2, third 7, fourth 4, fifth 5 and sixth 3.
    super(bindingComponent, root, 6
        , (ViewTvodLiveProductValueBinding) bindings[6]
        , (ViewTvodLiveProductValueBinding) bindings[2]
        , (ViewTvodLiveProductValueBinding) bindings[7]
        , (ViewTvodLiveProductValueBinding) bindings[4]
        , (LinearLayout) bindings[1]
        , (ViewTvodLiveProductValueBinding) bindings[5]
        , (ViewTvodLiveProductValueBinding) bindings[3]
        , (View) bindings[8]
        );
    // Registers the row as a child binding; the remaining rows are registered further down,
    // between the view setup steps.
    setContainedBinding(this.firstValueRow);
    setContainedBinding(this.secondValueRow);
    setContainedBinding(this.thirdValueRow);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setContainedBinding(this.fourthValueRow);
    this.valueContainer.setTag(null);
    setContainedBinding(this.fifthValueRow);
    setContainedBinding(this.sixthValueRow);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.productItem == variableId) {
      setProductItem((ProductItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only the invalidate-all bit, which enables both the product pass (mask 0xc0) and the
      // fixed labels (mask 0x80).
      mDirtyFlags = 0x80L;
    }
    // Every row is invalidated too, in the same order used for polling and for executeBindingsOn.
    secondValueRow.invalidateAll();
    sixthValueRow.invalidateAll();
    fourthValueRow.invalidateAll();
    fifthValueRow.invalidateAll();
    firstValueRow.invalidateAll();
    thirdValueRow.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Any row with a pending pass keeps this block pending, since executeBindings runs each row's
    // pass.
    if (secondValueRow.hasPendingBindings()) {
      return true;
    }
    if (sixthValueRow.hasPendingBindings()) {
      return true;
    }
    if (fourthValueRow.hasPendingBindings()) {
      return true;
    }
    if (fifthValueRow.hasPendingBindings()) {
      return true;
    }
    if (firstValueRow.hasPendingBindings()) {
      return true;
    }
    if (thirdValueRow.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setProductItem(@Nullable ProductItem ProductItem) {
    this.productItem = ProductItem;
    synchronized(this) {
      // Example: flags become 0x40. Since 0x40 & 0xc0 is nonzero, visibility and the third row's
      // text update; since 0x40 & 0x80 is zero, the five fixed labels are left alone.
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(BR.productItem);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids 0 to 5 map to the first through sixth rows; any other id reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeFirstValueRow((ViewTvodLiveProductValueBinding) object, fieldId);
      case 1 :
        return onChangeSecondValueRow((ViewTvodLiveProductValueBinding) object, fieldId);
      case 2 :
        return onChangeThirdValueRow((ViewTvodLiveProductValueBinding) object, fieldId);
      case 3 :
        return onChangeFourthValueRow((ViewTvodLiveProductValueBinding) object, fieldId);
      case 4 :
        return onChangeFifthValueRow((ViewTvodLiveProductValueBinding) object, fieldId);
      case 5 :
        return onChangeSixthValueRow((ViewTvodLiveProductValueBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFirstValueRow(ViewTvodLiveProductValueBinding FirstValueRow, int fieldId) {
    // Only fieldId 0 sets the row's bit (here 0x1); row bits lie outside both masks used in
    // executeBindings, so they cause no view writes of their own.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSecondValueRow(ViewTvodLiveProductValueBinding SecondValueRow, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeThirdValueRow(ViewTvodLiveProductValueBinding ThirdValueRow, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeFourthValueRow(ViewTvodLiveProductValueBinding FourthValueRow, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeFifthValueRow(ViewTvodLiveProductValueBinding FifthValueRow, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSixthValueRow(ViewTvodLiveProductValueBinding SixthValueRow, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Taking and clearing the flags under the lock keeps bits set during the pass for a later
      // pass.
      mDirtyFlags = 0;
    }
    ProductItem productItem = this.productItem;
    boolean firstValueVisible = false;
    String thirdValueText = null;
    boolean fourthValueVisible = false;
    boolean thirdValueVisible = false;
    boolean secondValueVisible = false;
    boolean sixthValueVisible = false;
    boolean fifthValueVisible = false;

    if ((dirtyFlags & 0xc0L) != 0) {
      // A null item leaves every visibility false and the third row's text null.
      if (productItem != null) {
        // The first row follows tvodLiveStart, the second missedStart, the third delayStart and
        // the fourth repeatStart, each shown only when non-null; the fifth uses hasSalesPeriod()
        // and the sixth pointsOnly.
        firstValueVisible = productItem.tvodLiveStart != null;
        fourthValueVisible = productItem.repeatStart != null;
        thirdValueVisible = productItem.delayStart != null;
        secondValueVisible = productItem.missedStart != null;
        sixthValueVisible = productItem.pointsOnly;
        fifthValueVisible = productItem.hasSalesPeriod();
        // Building this text needs a context, taken from this binding's root view.
        thirdValueText = productItem.getDelayDeliveryText(getRoot().getContext());
      }
    }
    if ((dirtyFlags & 0xc0L) != 0) {
      CustomBindingAdapter.setVisible(this.firstValueRow.getRoot(), firstValueVisible);
      CustomBindingAdapter.setVisible(this.secondValueRow.getRoot(), secondValueVisible);
      CustomBindingAdapter.setVisible(this.thirdValueRow.getRoot(), thirdValueVisible);
      // The third row is the only one whose text depends on the item, so it is rewritten on every
      // product change.
      this.thirdValueRow.setValue(thirdValueText);
      CustomBindingAdapter.setVisible(this.fourthValueRow.getRoot(), fourthValueVisible);
      CustomBindingAdapter.setVisible(this.fifthValueRow.getRoot(), fifthValueVisible);
      CustomBindingAdapter.setVisible(this.sixthValueRow.getRoot(), sixthValueVisible);
    }
    // Fixed labels for the other five rows, loaded from resources only on invalidate all.
    if ((dirtyFlags & 0x80L) != 0) {
      this.firstValueRow.setValue(getRoot().getResources().getString(R.string.m5));
      this.secondValueRow.setValue(getRoot().getResources().getString(R.string.n5));
      this.fourthValueRow.setValue(getRoot().getResources().getString(R.string.l5));
      this.fifthValueRow.setValue(getRoot().getResources().getString(R.string.o5));
      this.sixthValueRow.setValue(getRoot().getResources().getString(R.string.p5));
    }
    // Each row's pass runs after its value was set above, within the same pass.
    executeBindingsOn(secondValueRow);
    executeBindingsOn(sixthValueRow);
    executeBindingsOn(fourthValueRow);
    executeBindingsOn(fifthValueRow);
    executeBindingsOn(firstValueRow);
    executeBindingsOn(thirdValueRow);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): firstValueRow
      flag 1 (0x2L): secondValueRow
      flag 2 (0x4L): thirdValueRow
      flag 3 (0x8L): fourthValueRow
      flag 4 (0x10L): fifthValueRow
      flag 5 (0x20L): sixthValueRow
      flag 6 (0x40L): productItem
      flag 7 (0x80L): invalidate all
  flag mapping end*/
}
