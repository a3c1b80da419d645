/*
 * Wires the download setting dialog's root frame to two included layouts, a header and a list, and
 * fills each with a fixed title. The constructor maps nine views, stores them in the base fields
 * and schedules a first bind. A change in an include sets bit 0 or 1, and invalidateAll sets bit
 * 2. executeBindings clears the mask, sets both titles only on a full rebind, and then runs the
 * header and list bindings in that order.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class FragmentDownloadSettingDialogBindingImpl extends FragmentDownloadSettingDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 (headerLayout) holds both includes, with the header at slot 2 and the list at
        // slot 3. The nine slots match the count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(
            1, new String[] {"item_setting_dialog_header", "item_setting_dialog_list"}, new int[] {2, 3}, new int[] {R.layout.item_setting_dialog_header, R.layout.item_setting_dialog_list});
        sViewsWithIds = new SparseIntArray();
        // Id-mapped views fill slots 4 to 8. The constructor gives slot 5 to firstSwitch and slot
        // 4 to secondSwitch.
        sViewsWithIds.put(2131297773, 4);
        sViewsWithIds.put(2131297765, 5);
        sViewsWithIds.put(2131297640, 6);
        sViewsWithIds.put(2131297641, 7);
        sViewsWithIds.put(2131297651, 8);
    }
    private final android.widget.FrameLayout mboundView0;

    public FragmentDownloadSettingDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentDownloadSettingDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves observable slots for the includes: slot 0 is the list and slot 1 the
        // header, the reverse of their order in the array.
        super(bindingComponent, root, 2
            , (jp.obnovio.android.databinding.ItemSettingDialogHeaderBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (jp.obnovio.android.databinding.ItemSettingDialogListBinding) bindings[3]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.Switch) bindings[5]
            , (android.widget.Switch) bindings[4]
            );
        setContainedBinding(this.headerBinding);
        this.headerLayout.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.listBinding);
        setRootTag(root);
        // Runs after the field initializers, replacing the all-ones mask with 0x4 so the first
        // pass sets both titles.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist for this layout, so every id reports false.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        headerBinding.invalidateAll();
        listBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (listBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeListBinding((jp.obnovio.android.databinding.ItemSettingDialogListBinding) object, fieldId);
            case 1 :
                return onChangeHeaderBinding((jp.obnovio.android.databinding.ItemSettingDialogHeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeListBinding(jp.obnovio.android.databinding.ItemSettingDialogListBinding ListBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderBinding(jp.obnovio.android.databinding.ItemSettingDialogHeaderBinding HeaderBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the lock keeps any bits set during binding for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation (bit 2) reloads the two titles from string resources. An
        // include change alone, such as 0x1, leaves them unchanged.
        if ((dirtyFlags & 0x4L) != 0) {

            this.headerBinding.setTitle(getRoot().getResources().getString(2131821869));
            this.listBinding.setTitle(getRoot().getResources().getString(2131821879));
        }
        ViewDataBinding.executeBindingsOn(this.headerBinding);
        ViewDataBinding.executeBindingsOn(this.listBinding);
    }
    // Bit 0: list binding, bit 1: header binding, bit 2: static texts
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
