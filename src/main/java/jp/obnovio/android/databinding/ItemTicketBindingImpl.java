/*
 * Renders a TicketItem into the ticket layout: its text goes to the ticket text view, and its
 * product item is handed to the included product-values binding, which renders its own rows.
 * Setters and child-change callbacks set bits in mDirtyFlags under the instance lock and request a
 * rebind. executeBindings takes and clears those bits, writes the views when the ticket or
 * invalidate-all bit is set, then runs the child's pending pass. The child is invalidated and
 * polled together with this binding, so the two rebind as a pair.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.metadetail.ticket.TicketAssetButtonsLayout;
import jp.obnovio.android.feature.metadetail.ticket.TicketItem;
import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;

public class ItemTicketBindingImpl extends ItemTicketBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    // The product-values layout is included inside the view in slot 1, and its binding is stored
    // in slot 3 of the six-slot array.
    sIncludes.setIncludes(1, new String[] {"item_tvod_live_product_values"}, new int[] {3}, new int[] {R.layout.item_tvod_live_product_values});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.g2, 4);
    sViewsWithIds.put(R.id.X, 5);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  private final LinearLayout productValuesLayout;

  public ItemTicketBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ItemTicketBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, id 0: the included binding, reported through onFieldChange.
    super(bindingComponent, root, 1
        , (TicketAssetButtonsLayout) bindings[5]
        , (Guideline) bindings[4]
        , (ItemTvodLiveProductValuesBinding) bindings[3]
        , (TextView) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.productValuesLayout = (LinearLayout) bindings[1];
    this.productValuesLayout.setTag(null);
    // Registers the included binding as a child so it is bound along with this one.
    setContainedBinding(this.tvodLiveProductValues);
    this.ticketTextView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.ticketItem == variableId) {
      setTicketItem((TicketItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only the invalidate-all bit; 0x4 falls inside mask 0x6, so the next pass rewrites
      // both the text and the child's product item.
      mDirtyFlags = 0x4L;
    }
    tvodLiveProductValues.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A pending pass in the child also counts, since executeBindings runs it.
    if (tvodLiveProductValues.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setTicketItem(@Nullable TicketItem TicketItem) {
    this.ticketItem = TicketItem;
    synchronized(this) {
      // Example: flags become 0x2, and 0x2 & 0x6 is nonzero, so the next pass reads the new item.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.ticketItem);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeTvodLiveProductValues((ItemTvodLiveProductValuesBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTvodLiveProductValues(ItemTvodLiveProductValuesBinding TvodLiveProductValues, int fieldId) {
    // Only fieldId 0 marks bit 0x1; that bit lies outside mask 0x6, so it rewrites none of this
    // layout's views.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing the flags under the lock means bits set by a setter during the pass
      // trigger another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TicketItem ticketItem = this.ticketItem;
    String ticketItemText = null;
    ProductItem ticketItemProductItem = null;

    if ((dirtyFlags & 0x6L) != 0) {
      // With a null ticket item both values stay null, so the text is cleared and the child
      // receives null.
      if (ticketItem != null) {
        ticketItemText = ticketItem.getTicketText();
        ticketItemProductItem = ticketItem.productItem;
      }
    }
    if ((dirtyFlags & 0x6L) != 0) {
      this.tvodLiveProductValues.setProductItem(ticketItemProductItem);
      TextViewBindingAdapter.setText(this.ticketTextView, ticketItemText);
    }
    executeBindingsOn(tvodLiveProductValues);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): tvodLiveProductValues
      flag 1 (0x2L): ticketItem
      flag 2 (0x4L): invalidate all
  flag mapping end*/
}
