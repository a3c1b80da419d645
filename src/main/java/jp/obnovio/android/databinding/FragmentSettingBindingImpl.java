/*
 * Binds the setting layout. The constructor maps 51 view slots (four include parents, eight
 * include roots and 39 views found by id), passes them to the superclass in its parameter order,
 * and registers the eight nested bindings as children. There are no binding variables, so
 * setVariable always returns false. A single long of dirty bits guarded by synchronized(this)
 * holds the state: 0x100 marks a full rebind, and 0x1 through 0x80 each record one child reporting
 * a change. executeBindings sets the five category titles and the list description from resources
 * only on a full rebind, and every pass then flushes all eight children.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.select.SelectableLayout;

public class FragmentSettingBindingImpl extends FragmentSettingBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 51 slots. setIncludes records, for each parent slot, which include layouts sit under it
        // and where their bindings go. Slot 0 holds the toolbar at 4. Slot 1 holds three category
        // includes at 5, 10 and 11. Slot 2 holds one category at 6. Slot 3 holds a category, the
        // list and the download capacity layout at 7, 8 and 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(51);
        sIncludes.setIncludes(0, new String[] {"toolbar_pager_item_child"}, new int[] {4}, new int[] {R.layout.toolbar_pager_item_child});
        sIncludes.setIncludes(1, new String[] {"item_setting_category", "item_setting_category", "item_setting_category"}, new int[] {5, 10, 11}, new int[] {R.layout.item_setting_category, R.layout.item_setting_category, R.layout.item_setting_category});
        sIncludes.setIncludes(2, new String[] {"item_setting_category"}, new int[] {6}, new int[] {R.layout.item_setting_category});
        sIncludes.setIncludes(3, new String[] {"item_setting_category", "item_setting_list", "layout_app_settings_download_capacity"}, new int[] {7, 8, 9}, new int[] {R.layout.item_setting_category, R.layout.item_setting_list, R.layout.layout_app_settings_download_capacity});
        // Each entry maps a view id to its slot in the mapped array. The slots run without a gap
        // from 12 to 50, directly after the include slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297565, 12);
        sViewsWithIds.put(2131297036, 13);
        sViewsWithIds.put(2131297024, 14);
        sViewsWithIds.put(2131297869, 15);
        sViewsWithIds.put(2131297048, 16);
        sViewsWithIds.put(2131297863, 17);
        sViewsWithIds.put(2131297034, 18);
        sViewsWithIds.put(2131296686, 19);
        sViewsWithIds.put(2131297769, 20);
        sViewsWithIds.put(2131297026, 21);
        sViewsWithIds.put(2131297636, 22);
        sViewsWithIds.put(2131297637, 23);
        sViewsWithIds.put(2131297638, 24);
        sViewsWithIds.put(2131297053, 25);
        sViewsWithIds.put(2131297672, 26);
        sViewsWithIds.put(2131297671, 27);
        sViewsWithIds.put(2131297770, 28);
        sViewsWithIds.put(2131297766, 29);
        sViewsWithIds.put(2131297772, 30);
        sViewsWithIds.put(2131297058, 31);
        sViewsWithIds.put(2131298013, 32);
        sViewsWithIds.put(2131297654, 33);
        sViewsWithIds.put(2131297773, 34);
        sViewsWithIds.put(2131297765, 35);
        sViewsWithIds.put(2131297029, 36);
        sViewsWithIds.put(2131297028, 37);
        sViewsWithIds.put(2131297640, 38);
        sViewsWithIds.put(2131297639, 39);
        sViewsWithIds.put(2131297768, 40);
        sViewsWithIds.put(2131297663, 41);
        sViewsWithIds.put(2131297662, 42);
        sViewsWithIds.put(2131297767, 43);
        sViewsWithIds.put(2131297658, 44);
        sViewsWithIds.put(2131297331, 45);
        sViewsWithIds.put(2131296711, 46);
        sViewsWithIds.put(2131296707, 47);
        sViewsWithIds.put(2131296710, 48);
        sViewsWithIds.put(2131296709, 49);
        sViewsWithIds.put(2131296708, 50);
    }
    /**
     * Slots 0 and 1, the two include parents that have no public field in the superclass.
     */
    private final LinearLayout topLinearLayout;
    private final LinearLayout bottomLinearLayout;
    /**
     * -1 sets every bit. invalidateAll() in the constructor then narrows it to 0x100.
     */
    private long dirtyFlags = -1L;
    public FragmentSettingBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // 51 must equal the highest slot used in sIncludes and sViewsWithIds plus one, here 50 +
        // 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }
    private FragmentSettingBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // 8 local fields, one for each nested binding. The arguments follow the superclass's
        // parameter order, not slot order. For example, the first parameter, categoryFive,
        // receives bindings[5], the first include under slot 1, and categoryFour receives
        // bindings[11], the third.
        super(bindingComponent, root, 8
            , (ItemSettingCategoryBinding) bindings[5]
            , (ItemSettingCategoryBinding) bindings[11]
            , (ItemSettingCategoryBinding) bindings[7]
            , (ItemSettingCategoryBinding) bindings[10]
            , (ItemSettingCategoryBinding) bindings[6]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[19]
            , (AppCompatTextView) bindings[47]
            , (AppCompatTextView) bindings[50]
            , (AppCompatTextView) bindings[49]
            , (AppCompatTextView) bindings[48]
            , (AppCompatTextView) bindings[46]
            , (SelectableLayout) bindings[14]
            , (ConstraintLayout) bindings[21]
            , (LayoutAppSettingsDownloadCapacityBinding) bindings[9]
            , (ConstraintLayout) bindings[37]
            , (SelectableLayout) bindings[36]
            , (LinearLayout) bindings[3]
            , (SelectableLayout) bindings[18]
            , (SelectableLayout) bindings[13]
            , (SelectableLayout) bindings[16]
            , (ConstraintLayout) bindings[25]
            , (ConstraintLayout) bindings[31]
            , (TextView) bindings[45]
            , (NestedScrollView) bindings[12]
            , (TextView) bindings[22]
            , (TextView) bindings[23]
            , (Switch) bindings[24]
            , (TextView) bindings[39]
            , (ConstraintLayout) bindings[38]
            , (ItemSettingListBinding) bindings[8]
            , (TextView) bindings[33]
            , (ConstraintLayout) bindings[44]
            , (TextView) bindings[42]
            , (ConstraintLayout) bindings[41]
            , (TextView) bindings[27]
            , (TextView) bindings[26]
            , (Switch) bindings[35]
            , (LinearLayout) bindings[29]
            , (Switch) bindings[43]
            , (Switch) bindings[40]
            , (Switch) bindings[20]
            , (Switch) bindings[28]
            , (Switch) bindings[30]
            , (Switch) bindings[34]
            , (TextView) bindings[17]
            , (TextView) bindings[15]
            , (ToolbarPagerItemChildBinding) bindings[4]
            , (TextView) bindings[32]
            );
        // Each nested binding is registered as a child so that its rebind requests are routed
        // through this binding. This runs after super has stored the fields it reads.
        this.setContainedBinding(categoryFive);
        this.setContainedBinding(categoryFour);
        this.setContainedBinding(categoryOne);
        this.setContainedBinding(categoryThree);
        this.setContainedBinding(categoryTwo);
        // Tags on the four include parents are reset to null once mapping has read them.
        this.linearContainer.setTag(null);
        this.setContainedBinding(downloadCapacityBinding);
        this.linearContainerTwo.setTag(null);
        this.topLinearLayout = (LinearLayout) bindings[0];
        this.topLinearLayout.setTag(null);
        this.bottomLinearLayout = (LinearLayout) bindings[1];
        this.bottomLinearLayout.setTag(null);
        this.setContainedBinding(listBinding);
        this.setContainedBinding(toolbarBinding);
        this.setRootTag(root);
        // Sets the bits to 0x100, invalidates all eight children and schedules a pass, so the
        // first pass applies the titles and the description.
        this.invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared for this layout, so every id is rejected and nothing is
        // stored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock. A child callback that fires during
            // the pass sets bits that stay for the next check.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // 0x100: full rebind, sets the static section titles
        if ((dirtyFlags & 0x100L) != 0) {
            // Titles are read from resources only on a full rebind, once per invalidateAll() call. The
            // child-change bits 0x1 to 0x80 never reapply them.
            this.categoryFive.setTitle(getRoot().getResources().getString(2131821842));
            this.categoryFour.setTitle(getRoot().getResources().getString(2131821854));
            this.categoryOne.setTitle(getRoot().getResources().getString(2131821869));
            this.categoryThree.setTitle(getRoot().getResources().getString(2131821891));
            this.categoryTwo.setTitle(getRoot().getResources().getString(2131821890));
            // The list include takes a description, not a title. The same full-rebind-only rule
            // applies.
            this.listBinding.setDescription(getRoot().getResources().getString(2131821879));
        }
        // All eight includes are passed to z every pass, in the same order used by invalidateAll() and hasPendingBindings().
        ViewDataBinding.executeBindingsOn(this.toolbarBinding);
        ViewDataBinding.executeBindingsOn(this.categoryFive);
        ViewDataBinding.executeBindingsOn(this.categoryTwo);
        ViewDataBinding.executeBindingsOn(this.categoryOne);
        ViewDataBinding.executeBindingsOn(this.listBinding);
        ViewDataBinding.executeBindingsOn(this.downloadCapacityBinding);
        ViewDataBinding.executeBindingsOn(this.categoryThree);
        ViewDataBinding.executeBindingsOn(this.categoryFour);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A plain assignment, not an OR, so any pending child bits 0x1 to 0x80 are dropped.
            // executeBindings does not read them.
            dirtyFlags = 0x100L;
        }
        // Children are invalidated before requestRebind, so the pass that follows finds each of
        // them dirty and rebinds it too.
        this.toolbarBinding.invalidateAll();
        this.categoryFive.invalidateAll();
        this.categoryTwo.invalidateAll();
        this.categoryOne.invalidateAll();
        this.listBinding.invalidateAll();
        this.downloadCapacityBinding.invalidateAll();
        this.categoryThree.invalidateAll();
        this.categoryFour.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags first, then each include in the same order as executeBindings(). It returns at
        // the first one with pending work.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (this.categoryFive.hasPendingBindings()) {
            return true;
        }
        if (this.categoryTwo.hasPendingBindings()) {
            return true;
        }
        if (this.categoryOne.hasPendingBindings()) {
            return true;
        }
        if (this.listBinding.hasPendingBindings()) {
            return true;
        }
        if (this.downloadCapacityBinding.hasPendingBindings()) {
            return true;
        }
        if (this.categoryThree.hasPendingBindings()) {
            return true;
        }
        if (this.categoryFour.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local field ids map to children in this order: 0 categoryOne, 1 categoryTwo, 2
        // categoryThree, 3 categoryFour, 4 list, 5 toolbar, 6 categoryFive, 7 download capacity.
        // Each handler sets bit 1 << id, so for example id 4 sets 0x10. Any other id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onCategoryOneChanged((ItemSettingCategoryBinding) object, fieldId);
            case 1 :
                return onCategoryTwoChanged((ItemSettingCategoryBinding) object, fieldId);
            case 2 :
                return onCategoryThreeChanged((ItemSettingCategoryBinding) object, fieldId);
            case 3 :
                return onCategoryFourChanged((ItemSettingCategoryBinding) object, fieldId);
            case 4 :
                return onListChanged((ItemSettingListBinding) object, fieldId);
            case 5 :
                return onToolbarChanged((ToolbarPagerItemChildBinding) object, fieldId);
            case 6 :
                return onCategoryFiveChanged((ItemSettingCategoryBinding) object, fieldId);
            case 7 :
                return onDownloadCapacityChanged((LayoutAppSettingsDownloadCapacityBinding) object, fieldId);
        }
        return false;
    }
    private boolean onCategoryOneChanged(ItemSettingCategoryBinding CategoryOne, int fieldId) {
        // executeBindings() tests only 0x100. This bit therefore makes hasPendingBindings() report pending work and is cleared by
        // the next pass without touching the titles. The same holds for the seven handlers below.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onCategoryTwoChanged(ItemSettingCategoryBinding CategoryTwo, int fieldId) {
        // Only fieldId 0 counts as a change. Any other id returns false and leaves the flags as
        // they were.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onCategoryThreeChanged(ItemSettingCategoryBinding CategoryThree, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onCategoryFourChanged(ItemSettingCategoryBinding CategoryFour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onListChanged(ItemSettingListBinding List, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onToolbarChanged(ToolbarPagerItemChildBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onCategoryFiveChanged(ItemSettingCategoryBinding CategoryFive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onDownloadCapacityChanged(LayoutAppSettingsDownloadCapacityBinding DownloadCapacity, int fieldId) {
        // 0x80 is the highest child bit. The full-rebind bit 0x100 sits just above it, so the two
        // ranges never overlap.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
}
