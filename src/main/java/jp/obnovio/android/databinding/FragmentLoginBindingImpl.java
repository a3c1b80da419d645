/*
 * Concrete log-in binding that captures five views from the inflated tree and tracks two dirty
 * bits, 0x1 for a changed view model and 0x2 for a full invalidation. Setting the view model,
 * directly or through setVariable with BR.viewModel, stores it, raises bit 0x1, notifies listeners
 * and schedules a rebind. executeBindings takes and clears both bits under the object lock.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.BR;

/**
 * Binds layout/fragment_login.xml: slot 0 is the root, slots 1 to 3 the tagged views, slot 4 the
 * included log-in form (found by its id).
 */
public class FragmentLoginBindingImpl extends FragmentLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The included form is found by id rather than by a binding tag, so this entry tells
        // mapBindings to put the view with R.id.login_form in slot 4.
        sViewsWithIds.put(jp.obnovio.android.R.id.login_form, 4);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 holds the included form's root View, which LayoutLoginFormBinding.bind wraps in
        // its own binding before it reaches the parent.
        super(bindingComponent, root, 0, (androidx.constraintlayout.widget.Group) bindings[1], (androidx.constraintlayout.widget.Group) bindings[2], LayoutLoginFormBinding.bind((android.view.View) bindings[4]), (android.widget.FrameLayout) bindings[3]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.loginGroup.setTag(null);
        this.purchasedGroup.setTag(null);
        this.formContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidate-all bit, separate from the 0x1 view-model bit; plain
            // assignment replaces any bits already pending.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // True only for BR.viewModel; any other id changes nothing and returns false. A non-null
        // value that is not a LoginViewModel throws ClassCastException, while null is accepted.
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.ui.fragment.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.obnovio.android.ui.fragment.LoginViewModel viewModel) {
        // The field is written outside the lock; only the flag update below is synchronized.
        this.mViewModel = viewModel;
        synchronized (this) {
            // OR keeps bits already pending: after invalidateAll has left 0x2, this makes 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Listeners registered on this binding hear of BR.viewModel before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing every bit makes hasPendingBindings return false until the next setViewModel
            // or invalidateAll.
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
