/*
 * Binds the detail header layout into a 12-slot array and wires its one include, the detail header
 * binding, as a contained child. setViewModel only stores the reference, and executeBindings does
 * not read it, so a bind pass consists of clearing the flags and running the header's bindings.
 * Bit 0x1 comes from the header reporting a change, and 0x2 comes from invalidateAll.
 */
package jp.obnovio.android.databinding;

import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class FragmentDetailHeaderBindingImpl extends FragmentDetailHeaderBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Root 0, contentFrame 1 (which includes view_detail_header into slot 2), five id-looked-up
    // views in slots 3 to 7, and the tab strip and pager in slots 10 and 11.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    // Slot 1 is the content frame, and the header include inside it becomes slot 2.
    sIncludes.setIncludes(1, new String[] {"view_detail_header"}, new int[] {2}, new int[] {R.layout.view_detail_header});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.p2, 3);
    sViewsWithIds.put(R.id.D2, 4);
    sViewsWithIds.put(R.id.B2, 5);
    sViewsWithIds.put(R.id.K4, 6);
    sViewsWithIds.put(R.id.C2, 7);
        sViewsWithIds.put(R.id.tab_layout, 10);
        sViewsWithIds.put(R.id.view_pager, 11);
  }

  private final ConstraintLayout mboundView0;

  public FragmentDetailHeaderBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Twelve slots cover indices 0 to 11, which includes the tab strip and pager at 10 and 11.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private FragmentDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 matches the single observed include, which is the header at
    // localFieldId 0. Slot mapping: guideline 3, topFrame 4, coverImage 5, badgeFrame 6,
    // bottomFrame 7.
    super(bindingComponent, root, 1, (Guideline) bindings[3],
        (ViewDetailHeaderBinding) bindings[2],
        (FrameLayout) bindings[1], (ImageView) bindings[5],
        (FrameLayout) bindings[7], (FrameLayout) bindings[4],
        (FrameLayout) bindings[6], (TabLayout) bindings[10], (ViewPager) bindings[11]);
    // Contained registration routes the header's rebind requests through this binding.
    setContainedBinding(this.detailHeader);
    this.contentFrame.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.viewModel is accepted. For that id, the cast throws ClassCastException if the value
    // has another type.
    if (jp.obnovio.android.BR.viewModel == variableId) {
      setViewModel((jp.obnovio.android.feature.detail.header.DetailHeaderViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable jp.obnovio.android.feature.detail.header.DetailHeaderViewModel viewModel) {
    // Only stores the reference. No dirty bit is set and no rebind is requested.
    this.mViewModel = viewModel;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Overwrites any pending bits with 0x2 and invalidates the header, so both levels rebind.
      mDirtyFlags = 0x2L;
    }
    detailHeader.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (detailHeader.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only the header, at localFieldId 0, is observed. Field id 0 from it sets bit 0x1.
    switch (localFieldId) {
      case 0 :
        return onChangeDetailHeader((jp.obnovio.android.databinding.ViewDetailHeaderBinding) object,
            fieldId);
    }
    return false;
  }

  private boolean onChangeDetailHeader(ViewDetailHeaderBinding DetailHeader, int fieldId) {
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

  @Override
  protected void executeBindings() {
    // The flags are cleared without being inspected, because no view here depends on which bit was
    // set.
    synchronized (this) {
      mDirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(this.detailHeader);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
