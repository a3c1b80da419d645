/*
 * Concrete binding for fragment_search_result. The constructor maps the inflated tree into a
 * ten-slot array, hands the slots to the abstract parent, and marks everything dirty. The layout
 * binds no variables of its own, so its work is to forward lifecycle, invalidation, pending checks
 * and execution to its four included section bindings. State lives in mDirtyFlags, with one bit
 * per included binding plus bit 4 for a full rebind. invalidateAll sets it, onFieldChange ORs bits
 * into it, and executeBindings clears it before running each child's pending bindings.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.obnovio.android.R;

public class FragmentSearchResultBindingImpl extends FragmentSearchResultBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Ten slots: 0 is the root, 1 is the container of the includes, 2 to 5 are the included
    // bindings, and 6 to 9 are the views with ids.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    // The includes sit inside slot 1, and the three arrays line up by position, so
    // layout_search_section lands in slot 3 and the three layout_search_result copies land in
    // slots 2, 4 and 5.
    sIncludes.setIncludes(1, 
            new String[] {"layout_search_result", "layout_search_section", "layout_search_result", "layout_search_result"},
            new int[] {2, 3, 4, 5},
            new int[] {R.layout.layout_search_result, R.layout.layout_search_section, R.layout.layout_search_result, R.layout.layout_search_result});
    sViewsWithIds = new SparseIntArray();
    // Views found by id take the slots after the includes, and these numbers must match the
    // indices read in the private constructor.
    sViewsWithIds.put(R.id.scroll_view, 6);
    sViewsWithIds.put(R.id.list_empty_layout, 7);
    sViewsWithIds.put(R.id.category_list, 8);
    sViewsWithIds.put(R.id.result_scroll_view, 9);
  }

  public FragmentSearchResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree once and returns the array that the private constructor
    // casts slot by slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private FragmentSearchResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 4 local fields, one per included binding. The slot indices cast here must agree with
    // the static tables above; for example, slot 5 is the channel section and slot 2 is the series
    // section.
    super(bindingComponent, root, 4
      , (LinearLayout) bindings[8]
      , (LinearLayout) bindings[7]
      , (ConstraintLayout) bindings[0]
      , (ScrollView) bindings[9]
      , (ScrollView) bindings[6]
      , (LayoutSearchResultBinding) bindings[5]
      , (LayoutSearchSectionBinding) bindings[3]
      , (LayoutSearchResultBinding) bindings[4]
      , (LinearLayout) bindings[1]
      , (LayoutSearchResultBinding) bindings[2]
      );
    // Clears the tags on the root and the include container, the two mapped views that have no
    // entry in sViewsWithIds, once they have been mapped.
    this.parent.setTag(null);
    this.searchResultLayout.setTag(null);
    // setRootTag stores this binding on the root view, so a later lookup of the binding from that
    // view finds this instance.
    setRootTag(root);
    // The field initializer has already run by this point, so this call replaces the all-ones
    // initial value with 0x10 and schedules the first pass, and the included sections run once
    // even though no variable is ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 4 (0x10) has no source of its own; it only records that a full rebind is pending.
      mDirtyFlags = 0x10L;
    }
    // Each child is invalidated too, so hasPendingBindings stays true until each included section
    // has run.
    searchSeriesResultLayout.invalidateAll();
    searchPersonResultLayout.invalidateAll();
    searchRealTimeResultLayout.invalidateAll();
    searchChannelResultLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // A set bit here returns before any child is asked; otherwise the result is true if any one
      // of the four children still has pending work.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (searchSeriesResultLayout.hasPendingBindings()) {
      return true;
    }
    if (searchPersonResultLayout.hasPendingBindings()) {
      return true;
    }
    if (searchRealTimeResultLayout.hasPendingBindings()) {
      return true;
    }
    if (searchChannelResultLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables, so any id is reported as set and nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // The same owner is pushed to each included binding, so lifecycle-aware data inside the
    // sections follows the same owner as this binding.
    super.setLifecycleOwner(lifecycleOwner);
    searchSeriesResultLayout.setLifecycleOwner(lifecycleOwner);
    searchPersonResultLayout.setLifecycleOwner(lifecycleOwner);
    searchRealTimeResultLayout.setLifecycleOwner(lifecycleOwner);
    searchChannelResultLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId picks the watched child (0 channel, 1 real-time, 2 series, 3 person), matching
    // bits 0x1 to 0x8; an unknown id returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeSearchChannelResultLayout((jp.obnovio.android.databinding.LayoutSearchResultBinding) object, fieldId);
      case 1 :
        return onChangeSearchRealTimeResultLayout((jp.obnovio.android.databinding.LayoutSearchResultBinding) object, fieldId);
      case 2 :
        return onChangeSearchSeriesResultLayout((jp.obnovio.android.databinding.LayoutSearchResultBinding) object, fieldId);
      case 3 :
        return onChangeSearchPersonResultLayout((jp.obnovio.android.databinding.LayoutSearchSectionBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSearchChannelResultLayout(jp.obnovio.android.databinding.LayoutSearchResultBinding SearchChannelResultLayout, int fieldId) {
    // Only field id 0 marks the bit. Returning true tells the base class to schedule a rebind, and
    // any other field id is ignored; the three handlers below follow the same rule.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSearchRealTimeResultLayout(jp.obnovio.android.databinding.LayoutSearchResultBinding SearchRealTimeResultLayout, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSearchSeriesResultLayout(jp.obnovio.android.databinding.LayoutSearchResultBinding SearchSeriesResultLayout, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSearchPersonResultLayout(jp.obnovio.android.databinding.LayoutSearchSectionBinding SearchPersonResultLayout, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared under the lock before the children run, so a change that arrives while
      // they execute sets a fresh bit and is not lost.
      mDirtyFlags = 0;
    }
    // executeBindingsOn runs each child's pending bindings in the order series, person, real-time,
    // then channel.
    executeBindingsOn(searchSeriesResultLayout);
    executeBindingsOn(searchPersonResultLayout);
    executeBindingsOn(searchRealTimeResultLayout);
    executeBindingsOn(searchChannelResultLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): searchChannelResultLayout
      flag 1 (0x2L): searchRealTimeResultLayout
      flag 2 (0x4L): searchSeriesResultLayout
      flag 3 (0x8L): searchPersonResultLayout
      flag 4 (0x10L): null
    flag mapping end*/
}
