/*
 * Binds the channel detail layout. The static tables tell mapBindings which slot of a 13-entry
 * array each view or included layout lands in, and the private constructor casts those slots into
 * the base class's fields. Dirty state lives in one long of bit flags: 0x1 and 0x2 are set when
 * the detail header or the overlay category reports a change, and invalidateAll sets 0x8.
 * executeBindings recomputes the status text when 0x4 or 0x8 is set, then runs bindings on all
 * four included layouts.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public class FragmentChannelDetailBindingImpl extends FragmentChannelDetailBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0, the root, holds three includes at slots 4, 10 and 11. Slot 1, the banner frame,
    // holds the detail header include at slot 3. These indices must match the casts in the private
    // constructor.
    sIncludes = new ViewDataBinding.IncludedLayouts(13);
    sIncludes.setIncludes(0, new String[] {"view_overlay_category", "layout_offline", "toolbar_pager_item_child"},
        new int[] {4, 10, 11},
        new int[] {R.layout.view_overlay_category, R.layout.layout_offline, R.layout.toolbar_pager_item_child});
    sIncludes.setIncludes(1, new String[] {"view_detail_header"}, new int[] {3}, new int[] {R.layout.view_detail_header});
    // These views are located by id, not by tag. Each id maps to its slot in the bindings array,
    // for example recycler_view to slot 12.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.p2, 5);
    sViewsWithIds.put(R.id.D2, 6);
    sViewsWithIds.put(R.id.B2, 7);
    sViewsWithIds.put(R.id.R1, 8);
    sViewsWithIds.put(R.id.l8, 9);
    sViewsWithIds.put(R.id.recycler_view, 12);
  }

  private final ConstraintLayout mboundView0;

  public FragmentChannelDetailBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // mapBindings walks the inflated tree and fills a 13-slot array using the two static tables.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private FragmentChannelDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 2 is the status text, and slot 0 is the root, which is kept privately as mboundView0.
    super(bindingComponent, root, 2, (TextView) bindings[2],
        (FrameLayout) bindings[8], (Guideline) bindings[5],
        (ViewDetailHeaderBinding) bindings[3],
        (FrameLayout) bindings[1], (ImageView) bindings[7],
        (FrameLayout) bindings[6],
        (ViewOverlayCategoryBinding) bindings[4],
        (VerticalIndicatorsView) bindings[9],
        (androidx.recyclerview.widget.RecyclerView) bindings[12],
        (LayoutOfflineBinding) bindings[10], (ToolbarPagerItemChildBinding) bindings[11]);
    // The status text, banner frame and root carried lookup tags for mapBindings. Those tags are
    // cleared now that the references are held.
    this.statusText.setTag(null);
    // Registering each include as contained routes its rebind requests through this binding.
    setContainedBinding(this.detailHeader);
    this.bannerFrame.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setContainedBinding(this.overlayCategory);
    setContainedBinding(this.offlineLayout);
    setContainedBinding(this.toolbar);
    setRootTag(root);
    // Marks everything dirty and schedules the first bind.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every variable id is rejected. Returning false tells the caller that the variable is not
    // part of this layout.
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 is the full-refresh bit and overwrites any partial bits. Each include is then
      // invalidated as well, so the whole tree rebinds.
      mDirtyFlags = 0x8L;
    }
    detailHeader.invalidateAll();
    overlayCategory.invalidateAll();
    offlineLayout.invalidateAll();
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Returns true if this binding or any of its four includes still has work queued.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (detailHeader.hasPendingBindings()) {
      return true;
    }
    if (overlayCategory.hasPendingBindings()) {
      return true;
    }
    return offlineLayout.hasPendingBindings() || toolbar.hasPendingBindings();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId 0 is the detail header and 1 is the overlay category. Any other id returns
    // false.
    switch (localFieldId) {
      case 0 :
        return onChangeDetailHeader((jp.obnovio.android.databinding.ViewDetailHeaderBinding) object,
            fieldId);
      case 1 :
        return onChangeOverlayCategory(
            (jp.obnovio.android.databinding.ViewOverlayCategoryBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeDetailHeader(ViewDetailHeaderBinding DetailHeader, int fieldId) {
    // Only field id 0 sets bit 0x1. Other ids report no change, and the overlay handler below does
    // the same with bit 0x2.
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onChangeOverlayCategory(ViewOverlayCategoryBinding OverlayCategory, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared under the lock. Changes that arrive during the pass then set
    // fresh bits for the next pass instead of being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean isSelected = mIsSelected;
    java.lang.String androidXstringTextStatusTextAndroidStringSubscribeSuccessIsSelected0 = null;
    boolean isSelected1 = false;

    // Mask 0xc covers bits 0x4 and 0x8, so 0x1 or 0x2 alone only leads to the include rebinds
    // below. Example: after invalidateAll the flags are 0x8, 0x8 & 0xc is nonzero, and the text is
    // set.
    if ((dirtyFlags & 0xcL) != 0) {

      // read isSelected
      isSelected1 = ViewDataBinding.safeUnbox(isSelected);
      // Records the chosen branch in the local copy: 0x20 when selected, 0x10 otherwise.
      if ((dirtyFlags & 0xcL) != 0) {
        if (isSelected1) {
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x10L;
        }
      }

      // A null mIsSelected unboxes to false, so the R.string.C text is shown until a true value is
      // present.
      androidXstringTextStatusTextAndroidStringSubscribeSuccessIsSelected0 =
          statusText.getResources().getString(
              isSelected1 ? R.string.i2 : R.string.C);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      TextViewBindingAdapter.setText(this.statusText,
          androidXstringTextStatusTextAndroidStringSubscribeSuccessIsSelected0);
    }
    // The includes are bound in the same pass, after the status text.
    ViewDataBinding.executeBindingsOn(this.detailHeader);
    ViewDataBinding.executeBindingsOn(this.overlayCategory);
    ViewDataBinding.executeBindingsOn(this.offlineLayout);
    ViewDataBinding.executeBindingsOn(this.toolbar);
  }
  // dirty flag
  private long mDirtyFlags = -1L;
}
