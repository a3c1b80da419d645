/*
 * Binds the multi-option settings dialog. It includes a header and three list rows as nested
 * layouts, gives them titles from string resources and forwards invalidation, pending checks and
 * execution to each of them. Four observed slots, 0 to 3, watch the nested bindings, and a change
 * in one ORs its bit into mDirtyFlags. Bit 0x10 marks a full invalidate. executeBindings snapshots
 * and clears the flags under the lock, sets the titles only when 0x10 is present, then runs each
 * nested binding's own pass.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentPlayerSettingDialogMultiBindingImpl extends FragmentPlayerSettingDialogMultiBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Fifteen slots: root 0, container 1, inner layout 2, included bindings 3 to 6, and id-mapped
    // views 7 to 14.
    sIncludes = new ViewDataBinding.IncludedLayouts(15);
    // The header is included inside slot 1 and gets binding slot 3; the three rows are included
    // inside slot 2 and get slots 4, 5 and 6.
    sIncludes.setIncludes(1, new String[]{"item_setting_dialog_header"}, new int[]{3}, new int[]{R.layout.item_setting_dialog_header});
    sIncludes.setIncludes(2, new String[]{"item_setting_dialog_list","item_setting_dialog_list","item_setting_dialog_list"}, new int[]{4,5,6}, new int[]{R.layout.item_setting_dialog_list, R.layout.item_setting_dialog_list, R.layout.item_setting_dialog_list});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297675, 7);
    sViewsWithIds.put(2131297673, 8);
    sViewsWithIds.put(2131297674, 9);
    sViewsWithIds.put(2131297771, 10);
    sViewsWithIds.put(2131296731, 11);
    sViewsWithIds.put(2131297766, 12);
    sViewsWithIds.put(2131297772, 13);
    sViewsWithIds.put(2131297651, 14);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  @NonNull
  private final android.widget.LinearLayout mboundView01;
  // dirty flag
  private long mDirtyFlags = -1L;

  public FragmentPlayerSettingDialogMultiBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private FragmentPlayerSettingDialogMultiBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Four local fields match the four nested bindings watched in onFieldChange. The row slots run
    // in reverse of their names: itemThree is slot 4 and itemOne is slot 6.
    super(bindingComponent, root, 4
        , (ItemSettingDialogHeaderBinding) bindings[3]
        , (View) bindings[11]
        , (LinearLayout) bindings[1]
        , (ItemSettingDialogListBinding) bindings[6]
        , (FrameLayout) bindings[14]
        , (ItemSettingDialogListBinding) bindings[5]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (ConstraintLayout) bindings[7]
        , (ItemSettingDialogListBinding) bindings[4]
        , (LinearLayout) bindings[12]
        , (Switch) bindings[10]
        , (Switch) bindings[13]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView01 = (android.widget.LinearLayout) bindings[2];
    this.mboundView01.setTag(null);
    this.container.setTag(null);
    // Links each nested binding to this one, so their rebind requests and pending state are
    // handled through this parent.
    setContainedBinding(this.header);
    setContainedBinding(this.itemOne);
    setContainedBinding(this.itemTwo);
    setContainedBinding(this.itemThree);
    setRootTag(root);
    // Sets flag 0x10 so the first pass writes all four titles.
    invalidateAll();
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, dropping bits 0x1 to 0x8; the nested bindings are invalidated
      // directly below, so nothing is lost.
      mDirtyFlags = 0x10L;
    }
    header.invalidateAll();
    itemThree.invalidateAll();
    itemTwo.invalidateAll();
    itemOne.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Checks its own flags first, then each nested binding in turn, and returns true at the first
    // one pending.
    if (header.hasPendingBindings()) {
      return true;
    }
    if (itemThree.hasPendingBindings()) {
      return true;
    }
    if (itemTwo.hasPendingBindings()) {
      return true;
    }
    if (itemOne.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    // Slots 0 to 3 map to header, itemThree, itemTwo and itemOne; any other slot returns false and
    // schedules nothing.
    switch (localFieldId) {
      case 0 :
        return onChangeHeader((jp.obnovio.android.databinding.ItemSettingDialogHeaderBinding) variable, fieldId);
      case 1 :
        return onChangeItemThree((jp.obnovio.android.databinding.ItemSettingDialogListBinding) variable, fieldId);
      case 2 :
        return onChangeItemTwo((jp.obnovio.android.databinding.ItemSettingDialogListBinding) variable, fieldId);
      case 3 :
        return onChangeItemOne((jp.obnovio.android.databinding.ItemSettingDialogListBinding) variable, fieldId);
    }
    return false;
  }
  private boolean onChangeHeader(ItemSettingDialogHeaderBinding Header, int fieldId) {
    // Only fieldId 0, the whole-object id, marks a nested binding dirty. The bit it sets is not
    // tested in executeBindings; it just keeps a pass pending until it is cleared.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemThree(ItemSettingDialogListBinding ItemThree, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemTwo(ItemSettingDialogListBinding ItemTwo, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemOne(ItemSettingDialogListBinding ItemOne, int fieldId) {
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
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a change that arrives during this pass sets
      // fresh bits and causes another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The titles come from fixed resources, so they are written only on a full invalidate. After
    // construction the flags are 0x10 and the titles are set; a later 0x2 from itemThree skips
    // this block.
    if ((dirtyFlags & 0x10L) != 0) {
      this.header.setTitle(getRoot().getResources().getString(2131821570));
      this.itemOne.setTitle(getRoot().getResources().getString(2131821845));
      this.itemTwo.setTitle(getRoot().getResources().getString(2131821887));
      this.itemThree.setTitle(getRoot().getResources().getString(2131821883));
    }
    // Each nested binding then runs its own pending work, so the titles set above reach their
    // views in this same pass.
    executeBindingsOn(header);
    executeBindingsOn(itemThree);
    executeBindingsOn(itemTwo);
    executeBindingsOn(itemOne);
  }
}
