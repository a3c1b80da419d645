/*
 * Wires the top-list fragment layout to its binding. A static table tells mapBindings which slots
 * hold views found by id and which hold included layouts, and the constructor hands those slots to
 * FragmentTopListBinding. The five included bindings are registered as contained bindings and are
 * driven from here: invalidateAll, hasPendingBindings and executeBindings each forward to all of
 * them. mDirtyFlags, guarded by synchronized(this), tracks pending work: bits 0x1 to 0x10 stand
 * for the five local fields and 0x20 for a full invalidation. No variables are declared, so
 * nothing is bound onto the views from data.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.ui.view.CustomSwipeRefreshLayout;
import jp.obnovio.android.widgets.HorizontalListView;

public class FragmentTopListBindingImpl extends FragmentTopListBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // There are 16 slots: the root at 0, three containers at 1 to 3, included layouts at 4 to 8
    // and views found by id at 9 to 15.
    sIncludes = new ViewDataBinding.IncludedLayouts(16);
    // Index 0 is the root. Its two include entries fill slot 4 (pagerItem) and slot 8
    // (offlineLayout).
    sIncludes.setIncludes(0,
        new String[]{"toolbar_pager_item_child", "layout_offline"},
        new int[]{4, 8}, new int[]{R.layout.toolbar_pager_item_child, R.layout.layout_offline});
    // Slots 1, 2 and 3 each contain one include: completeButton in topLayout, deleteButton in
    // bottomLayout and emptyListLayout in contentFrame.
    sIncludes.setIncludes(1,
        new String[]{"view_complete_button"},
        new int[]{5}, new int[]{R.layout.view_complete_button});
    sIncludes.setIncludes(2,
        new String[]{"view_delete_button"},
        new int[]{6}, new int[]{R.layout.view_delete_button});
    sIncludes.setIncludes(3,
        new String[]{"layout_list_empty"},
        new int[]{7}, new int[]{R.layout.layout_list_empty});
    // Keys are view ids and values are slots. mapBindings uses this table to place the views that
    // carry only an id, here slots 9 to 15.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296379, 9);
    sViewsWithIds.put(2131296378, 10);
    sViewsWithIds.put(2131297884, 11);
    sViewsWithIds.put(2131296509, 12);
    sViewsWithIds.put(2131297712, 13);
    sViewsWithIds.put(2131297503, 14);
    sViewsWithIds.put(2131297501, 15);
  }
  private final LinearLayout rootLayout;

  /**
   * All bits start set. The constructor's call to invalidateAll() replaces them with 0x20.
   */
  private long mDirtyFlags = -1L;
  public FragmentTopListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the inflated tree and returns a 16-element array, which the private
    // constructor unpacks by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private FragmentTopListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 5 is the local field count, matching ids 0 to 4 handled in onFieldChange.
    super(bindingComponent, root, 5
            , (HorizontalListView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[12]
            , (ViewCompleteButtonBinding) bindings[5]
            , (LayoutListEmptyBinding) bindings[7]
            , (FrameLayout) bindings[3]
            , (LayoutOfflineBinding) bindings[8]
            , (RecyclerView) bindings[15]
            , (CustomSwipeRefreshLayout) bindings[14]
            , (ViewDeleteButtonBinding) bindings[6]
            , (ConstraintLayout) bindings[1]
            , (ConstraintLayout) bindings[2]
            , (Spinner) bindings[13]
            , (ToolbarPagerItemChildBinding) bindings[4]
            , (FrameLayout) bindings[11]
            );
    // Each included binding is attached as a contained binding before invalidateAll() below
    // forwards to it.
    setContainedBinding(this.pagerItem);
    setContainedBinding(this.completeButton);
    setContainedBinding(this.emptyListLayout);
    this.rootLayout = (LinearLayout) bindings[0];
    // The root and slots 1 to 3 have their tags cleared. Slots 9 to 15 were located by id and are
    // not touched here.
    this.rootLayout.setTag(null);
    this.contentFrame.setTag(null);
    setContainedBinding(this.offlineLayout);
    setContainedBinding(this.deleteButton);
    this.topLayout.setTag(null);
    this.bottomLayout.setTag(null);
    setRootTag(root);
    // This runs after every field is set, since it dereferences all five included bindings. It
    // leaves mDirtyFlags at 0x20.
    invalidateAll();
  }

  /**
   * Sets only bit 0x20, which sits above the five child bits 0x1 to 0x10. Then it calls invalidateAll() on
   * every included binding before requestRebind().
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist in this binding, so every id is rejected and nothing is marked dirty.
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This is an assignment, not an OR, so any pending child bits are dropped. Example: flags
        // of 0x9 become 0x20.
        mDirtyFlags = 0x20L;
    }
    pagerItem.invalidateAll();
    completeButton.invalidateAll();
    deleteButton.invalidateAll();
    emptyListLayout.invalidateAll();
    offlineLayout.invalidateAll();
    // A single rebind request covers this binding after all five children have been invalidated.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // The binding's own flags are checked first, under the lock. Then each child is asked in
        // turn, and the first true ends the search.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (pagerItem.hasPendingBindings()) {
        return true;
    }
    if (completeButton.hasPendingBindings()) {
        return true;
    }
    if (deleteButton.hasPendingBindings()) {
        return true;
    }
    if (emptyListLayout.hasPendingBindings()) {
        return true;
    }
    if (offlineLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    // Maps each local field id to one included binding. Ids outside 0 to 4 fall through and return
    // false.
    switch (localFieldId) {
      case 0 :
        return onOfflineChanged((LayoutOfflineBinding) variable, variableId);
      case 1 :
        return onPagerItemChanged((ToolbarPagerItemChildBinding) variable, variableId);
      case 2 :
        return onListEmptyChanged((LayoutListEmptyBinding) variable, variableId);
      case 3 :
        return onDeleteButtonChanged((ViewDeleteButtonBinding) variable, variableId);
      case 4 :
        return onCompleteButtonChanged((ViewCompleteButtonBinding) variable, variableId);
    }
    return false;
  }
  private boolean onOfflineChanged(LayoutOfflineBinding OfflineLayout, int fieldId) {
    // Only a change reported with id 0 marks bit 0x1. Any other id leaves the flags unchanged and
    // returns false.
    if (fieldId == 0) {
      synchronized(this) {
                mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onPagerItemChanged(ToolbarPagerItemChildBinding PagerItem, int fieldId) {
    // Same rule as onOfflineChanged, using bit 0x2 for the pager item.
    if (fieldId == 0) {
      synchronized(this) {
                mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onListEmptyChanged(LayoutListEmptyBinding ListEmptyLayout, int fieldId) {
    // Same rule, using bit 0x4 for the empty-list layout.
    if (fieldId == 0) {
      synchronized(this) {
                mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onDeleteButtonChanged(ViewDeleteButtonBinding DeleteButton, int fieldId) {
    // Same rule, using bit 0x8 for the delete button.
    if (fieldId == 0) {
      synchronized(this) {
                mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onCompleteButtonChanged(ViewCompleteButtonBinding CompleteButton, int fieldId) {
    // Same rule, using bit 0x10 for the complete button.
    if (fieldId == 0) {
      synchronized(this) {
                mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared before the children run, so a change reported while they execute sets a
      // fresh bit for the next pass.
      mDirtyFlags = 0;
    }
    // executeBindingsOn runs each included binding's pending work, in this fixed order.
    executeBindingsOn(this.pagerItem);
    executeBindingsOn(this.completeButton);
    executeBindingsOn(this.deleteButton);
    executeBindingsOn(this.emptyListLayout);
    executeBindingsOn(this.offlineLayout);
  }
}
