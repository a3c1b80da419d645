/*
 * Concrete binding for the safety-mode code settings screen that pulls a LinearLayout root and
 * eight child views out of a nine-slot array. The private constructor hands slots 1 to 8 to the
 * parent in order, clears each view's binding tag, stores itself on the root and marks one dirty
 * bit. It accepts no variables and observes no fields, so a rebind only clears that bit.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Binds layout/fragment_safety_mode_code_settings.xml: slot 0 is the root, slots 1 to 8 are its children in field order.
 */
public class FragmentSafetyModeCodeSettingsBindingImpl extends FragmentSafetyModeCodeSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, mapBindings locates children only through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSafetyModeCodeSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root in slot 0 plus eight children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentSafetyModeCodeSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at that slot or construction fails with
        // ClassCastException; slot 5, for example, must be an AppCompatEditText and slot 4 a
        // ConstraintLayout.
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[1], (android.widget.FrameLayout) bindings[2], (android.widget.TextView) bindings[3], (androidx.constraintlayout.widget.ConstraintLayout) bindings[4], (androidx.appcompat.widget.AppCompatEditText) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding markers the layout gave each view, now that the views are held in
        // fields.
        this.mboundView0.setTag(null);
        this.fSafetyModeCodeSettingsContainerInput.setTag(null);
        this.fSafetyModeCodeSettingsContainerPad.setTag(null);
        this.fSafetyModeCodeSettingsTitle.setTag(null);
        this.fSafetyModeCodeSettingsEditCode.setTag(null);
        this.fSafetyModeCodeSettingsEditCodeCodeInput.setTag(null);
        this.fSafetyModeCodeSettingsDescription.setTag(null);
        this.fSafetyModeCodeSettingsErrorMessage.setTag(null);
        this.fSafetyModeCodeSettingsForgetCode.setTag(null);
        // setRootTag stores this binding on the root so the view can be mapped back to it.
        setRootTag(root);
        // Called last, after every field is assigned, so the scheduled pass sees a fully built
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this binding sets; any nonzero value counts as a pending pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is recognised, so this returns false and stores nothing.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is nothing to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reset to 0 under the lock so hasPendingBindings reports false until invalidateAll
            // runs again.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits set at initialisation; the constructor's invalidateAll replaces them with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
