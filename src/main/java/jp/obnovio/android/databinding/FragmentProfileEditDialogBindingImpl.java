/*
 * Binds the profile edit dialog, a root ConstraintLayout that holds two included layouts and has
 * no variables of its own. onFieldChange maps local field 0 to profileEditDialog and local field 1
 * to editProfileIcon, and sets a separate dirty bit for each. invalidateAll, hasPendingBindings
 * and executeBindings all forward to both children, so this binding only coordinates them.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentProfileEditDialogBindingImpl extends FragmentProfileEditDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: slot 0 is the root, and the two layouts included inside it land in slots 1
        // and 2, in the same order as the names and layout ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"layout_profile_edit_dialog", "layout_edit_profile_icon"},
            new int[] {1, 2},
            new int[] {R.layout.layout_profile_edit_dialog, R.layout.layout_edit_profile_icon});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentProfileEditDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentProfileEditDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves one observed slot per included binding. The slot
        // numbers must match the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (LayoutEditProfileIconBinding) bindings[2]
            , (LayoutProfileEditDialogBinding) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers each child binding as contained by this one.
        setContainedBinding(this.editProfileIcon);
        setContainedBinding(this.profileEditDialog);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables, so every id is refused.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means a full rebind. The children are invalidated separately because
                // this bit drives none of their views.
                mDirtyFlags = 0x4L;
        }
        profileEditDialog.invalidateAll();
        editProfileIcon.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings count as pending if this binding or either child has dirty bits.
        if (profileEditDialog.hasPendingBindings()) {
            return true;
        }
        if (editProfileIcon.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProfileEditDialog((LayoutProfileEditDialogBinding) object, fieldId);
            case 1 :
                return onChangeEditProfileIcon((LayoutEditProfileIconBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProfileEditDialog(LayoutProfileEditDialogBinding ProfileEditDialog, int fieldId) {
        // Field id 0 stands for a change of the whole child. Any other field id is ignored and
        // returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEditProfileIcon(LayoutEditProfileIconBinding EditProfileIcon, int fieldId) {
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
        synchronized(this) {
            // Nothing here reads the bits, so they are only cleared. The children then run their
            // own pending bindings, dialog first and icon second.
            mDirtyFlags = 0;
        }
        executeBindingsOn(profileEditDialog);
        executeBindingsOn(editProfileIcon);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): profileEditDialog
        flag 1 (0x2L): editProfileIcon
        flag 2 (0x4L): null
    flag mapping end*/
}
