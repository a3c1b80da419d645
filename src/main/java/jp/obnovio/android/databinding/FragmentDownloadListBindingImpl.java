/*
 * Connects the download list layout, which has no bindable variables, to its five included
 * layouts. The constructor maps 22 views through the static tables, fills the typed base fields,
 * registers each include as contained and schedules a first bind. A change reported by an include
 * sets that include's bit in mDirtyFlags, and invalidateAll resets the mask to 0x20.
 * executeBindings clears the mask, sets the footer text only on a full rebind, and then runs every
 * include's own bindings.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class FragmentDownloadListBindingImpl extends FragmentDownloadListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 22 slots, matching the count given to mapBindings. Each setIncludes names a parent slot
        // and the slots its includes fill. Slot 1 (mboundView1) holds the setting button at 5, and
        // slot 2 (editStatusContainer) holds the complete and delete buttons at 6 and 7. Slot 3
        // (mboundView3) holds the footer at 8, and slot 4 (nonLoginContainer) holds the non-login
        // layout at 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(
            1, new String[] {"view_download_setting_button"}, new int[] {5}, new int[] {R.layout.view_download_setting_button});
        sIncludes.setIncludes(
            2, new String[] {"view_complete_button", "view_delete_button"}, new int[] {6, 7}, new int[] {R.layout.view_complete_button, R.layout.view_delete_button});
        sIncludes.setIncludes(
            3, new String[] {"item_download_list_footer"}, new int[] {8}, new int[] {R.layout.item_download_list_footer});
        sIncludes.setIncludes(
            4, new String[] {"layout_non_login_download"}, new int[] {9}, new int[] {R.layout.layout_non_login_download});
        // Views found by id occupy slots 10 to 21. For example, the title id fills slot 14, which
        // becomes titleText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297010, 10);
        sViewsWithIds.put(2131297108, 11);
        sViewsWithIds.put(2131297874, 12);
        sViewsWithIds.put(2131296394, 13);
        sViewsWithIds.put(R.id.title, 14);
        sViewsWithIds.put(2131297171, 15);
        sViewsWithIds.put(2131296755, 16);
        sViewsWithIds.put(2131296509, 17);
        sViewsWithIds.put(2131297319, 18);
        sViewsWithIds.put(2131297318, 19);
        sViewsWithIds.put(2131296767, 20);
        sViewsWithIds.put(2131297499, 21);
    }
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.FrameLayout mboundView1;
    private final android.widget.LinearLayout mboundView3;

    public FragmentDownloadListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentDownloadListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 reserves one observable slot per include. The slot numbers used in onFieldChange
        // are 0 setting button, 1 non-login, 2 footer, 3 delete and 4 complete, which differs from
        // the include order in the array.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (jp.obnovio.android.databinding.ViewCompleteButtonBinding) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[2]
            , (jp.obnovio.android.databinding.ViewDownloadSettingButtonBinding) bindings[5]
            , (android.widget.LinearLayout) bindings[20]
            , (jp.obnovio.android.databinding.ItemDownloadListFooterBinding) bindings[8]
            , (android.widget.FrameLayout) bindings[10]
            , (jp.obnovio.android.ui.view.LoadingView) bindings[11]
            , (jp.obnovio.android.ui.view.MediaRouteButtonWrapper) bindings[15]
            , (androidx.core.widget.NestedScrollView) bindings[19]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[4]
            , (jp.obnovio.android.databinding.LayoutNonLoginDownloadBinding) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (jp.obnovio.android.databinding.ViewDeleteButtonBinding) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            );
        setContainedBinding(this.completeButton);
        this.editStatusContainer.setTag(null);
        setContainedBinding(this.downloadSettingButton);
        setContainedBinding(this.footerBinding);
        // The root and the two include parents have no public field, so they are kept privately
        // here and their tags are cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.nonLoginContainer.setTag(null);
        setContainedBinding(this.nonLoginBinding);
        setContainedBinding(this.deleteButton);
        setRootTag(root);
        // Runs after the field initializers, so it replaces the all-ones initial mask with 0x20
        // before the first bind.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is reported as not set.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 5 remains, which executeBindings uses to reload the footer text. All
                // five includes are invalidated as well, so a full rebind reaches their views.
                mDirtyFlags = 0x20L;
        }
        downloadSettingButton.invalidateAll();
        completeButton.invalidateAll();
        deleteButton.invalidateAll();
        footerBinding.invalidateAll();
        nonLoginBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true as soon as this binding or any one of the five includes has work pending.
        // The checks stop at the first hit.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (downloadSettingButton.hasPendingBindings()) {
            return true;
        }
        if (completeButton.hasPendingBindings()) {
            return true;
        }
        if (deleteButton.hasPendingBindings()) {
            return true;
        }
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        if (nonLoginBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observable slot. Each handler sets one bit and returns true only for field
        // id 0. Unknown slots return false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeDownloadSettingButton((jp.obnovio.android.databinding.ViewDownloadSettingButtonBinding) object, fieldId);
            case 1 :
                return onChangeNonLoginBinding((jp.obnovio.android.databinding.LayoutNonLoginDownloadBinding) object, fieldId);
            case 2 :
                return onChangeFooterBinding((jp.obnovio.android.databinding.ItemDownloadListFooterBinding) object, fieldId);
            case 3 :
                return onChangeDeleteButton((jp.obnovio.android.databinding.ViewDeleteButtonBinding) object, fieldId);
            case 4 :
                return onChangeCompleteButton((jp.obnovio.android.databinding.ViewCompleteButtonBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDownloadSettingButton(jp.obnovio.android.databinding.ViewDownloadSettingButtonBinding DownloadSettingButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // The include bits are recorded for hasPendingBindings, but no branch in
                    // executeBindings reads them.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNonLoginBinding(jp.obnovio.android.databinding.LayoutNonLoginDownloadBinding NonLoginBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFooterBinding(jp.obnovio.android.databinding.ItemDownloadListFooterBinding FooterBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeleteButton(jp.obnovio.android.databinding.ViewDeleteButtonBinding DeleteButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCompleteButton(jp.obnovio.android.databinding.ViewCompleteButtonBinding CompleteButton, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the mask under the lock lets changes that arrive during binding
            // set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: flags 0x24 (delete button changed plus a full rebind) give 0x24 & 0x20 = 0x20,
        // so the footer text is set. Flags of 0x4 alone give 0 and skip it.
        if ((dirtyFlags & 0x20L) != 0) {

            this.footerBinding.setFooterText(getRoot().getResources().getString(2131821048));
        }
        // The includes run on every pass in this fixed order, whichever bits were set. The footer
        // runs after its text was assigned above.
        ViewDataBinding.executeBindingsOn(this.downloadSettingButton);
        ViewDataBinding.executeBindingsOn(this.completeButton);
        ViewDataBinding.executeBindingsOn(this.deleteButton);
        ViewDataBinding.executeBindingsOn(this.footerBinding);
        ViewDataBinding.executeBindingsOn(this.nonLoginBinding);
    }
    // Bits 0-4: included bindings, bit 5: static texts
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
