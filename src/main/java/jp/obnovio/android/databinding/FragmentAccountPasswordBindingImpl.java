/*
 * Binds the account password screen and drives the bindings of its two included layouts, a toolbar
 * and a password input. Both are registered as contained bindings, and invalidateAll,
 * hasPendingBindings and executeBindings all pass through to them. The screen's own work is one
 * step: on a full rebind it reads a string resource and hands it to the input's setPassword. Child
 * changes arrive in onFieldChange as local field 0 (input) or 1 (toolbar) and set dirty bits 0x1
 * or 0x2.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentAccountPasswordBindingImpl extends FragmentAccountPasswordBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine entries match the nine slots. The first include puts the toolbar layout, inside the
        // view in slot 0, into slot 2; the second puts the password input layout, inside the view
        // in slot 1, into slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {"toolbar_account_password"}, new int[] {2}, new int[] {R.layout.toolbar_account_password});
        sIncludes.setIncludes(1, new String[] {"view_edit_text_input_password"}, new int[] {3}, new int[] {R.layout.view_edit_text_input_password});
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 8 are views found only by id; the private constructor casts them by these
        // indices.
        sViewsWithIds.put(2131297734, 4);
        sViewsWithIds.put(2131296795, 5);
        sViewsWithIds.put(2131296304, 6);
        sViewsWithIds.put(2131296305, 7);
        sViewsWithIds.put(2131296309, 8);
    }

    private long mDirtyFlags = -1L;

    public FragmentAccountPasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentAccountPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves the two observed fields that onFieldChange switches on.
        super(bindingComponent, root, 2
            ,(AppCompatTextView) bindings[6]
            ,(Button) bindings[7]
            ,(FrameLayout) bindings[1]
            ,(ViewEditTextInputPasswordBinding) bindings[3]
            ,(ConstraintLayout) bindings[0]
            ,(AppCompatTextView) bindings[8]
            ,(Guideline) bindings[5]
            ,(Guideline) bindings[4]
            ,(ToolbarAccountPasswordBinding) bindings[2]
            );
        this.contentLayout.setTag(null);
        // Marks each child as contained in this binding; the toolbar is handled the same way a few
        // lines below.
        setContainedBinding(passwordInput);
        this.rootLayout.setTag(null);
        setContainedBinding(toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 is the full-rebind flag; bits 0x1 and 0x2 are left for child changes.
            mDirtyFlags = 0x4L;
        }
        // The children are invalidated too, so a full refresh also reruns their own bindings.
        toolbar.invalidateAll();
        passwordInput.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The screen is pending if its own flags or either child has pending work; the checks stop
        // at the first true.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (passwordInput.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Each handler returns true only for field id 0 and sets its own dirty bit; any
                // other field id is ignored.
                return onPasswordInputChanged((ViewEditTextInputPasswordBinding) variable, fieldId);
            case 1 :
                return onToolbarChanged((ToolbarAccountPasswordBinding) variable, fieldId);
        }
        return false;
    }
    private boolean onPasswordInputChanged(ViewEditTextInputPasswordBinding PasswordInput, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // If the input reports field 0, the flags become 0x1 and true is returned. The
                    // next pass finds 0x1 & 0x4 is 0, so setPassword is skipped and only the
                    // children are rebound.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onToolbarChanged(ToolbarAccountPasswordBinding Toolbar, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidDatabindingIncludeViewPasswordInputTargetResourcesGetStringIntIDProp = null;
        if ((dirtyFlags & 0x4L) != 0) {

            // The string is read from the root view's resources only on a full rebind; otherwise
            // it stays null and setPassword is not called.
            androidDatabindingIncludeViewPasswordInputTargetResourcesGetStringIntIDProp = getRoot().getResources().getString(2131820573);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.passwordInput.setPassword(androidDatabindingIncludeViewPasswordInputTargetResourcesGetStringIntIDProp);
        }
        // The children are bound after the parent's own step within the same pass, so a full
        // rebind reaches setPassword before the input's own binding runs.
        executeBindingsOn(toolbar);
        executeBindingsOn(passwordInput);
    }
}
