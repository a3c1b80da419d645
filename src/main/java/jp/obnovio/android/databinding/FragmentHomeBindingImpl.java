/*
 * Connects the fragment_home layout to its binding. mapBindings fills 12 slots. Slot 0 is the root
 * LinearLayout, kept here, and slots 2 and 4 are the included bottom-tab and download-snack
 * bindings. There are no variables, so the binding mostly coordinates those two children.
 * Invalidation, pending checks, lifecycle owner changes and each rebind pass are all passed on to
 * both children. Two observed fields set bits 0x1 and 0x2, and a full invalidate sets 0x4.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.BR;
import jp.obnovio.android.R;

/**
 * Binds layout/fragment_home.xml: slot 0 is the root, slots 1 to 11 are its children in field order, the bindings among them included layouts.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * No views are placed by id, so this table is null and only tags and includes fill the slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Both includes sit directly inside the root, slot 0: view_bottom_tab goes to slot 2 and
        // view_download_snack to slot 4.
        sIncludes.setIncludes(0, new String[] {"view_bottom_tab", "view_download_snack"}, new int[] {2, 4}, new int[] {R.layout.view_bottom_tab, R.layout.view_download_snack});
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 slots, numbered 0 to 11, match the size given to IncludedLayouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields are declared. The ConstraintLayout in slot 8 reaches the parent as
        // homeRootLayout, while the outer root stays in mboundView0.
        super(bindingComponent, root, 2, (android.widget.LinearLayout) bindings[1], (jp.obnovio.android.databinding.ViewBottomTabBinding) bindings[2], (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3], (jp.obnovio.android.databinding.ViewDownloadSnackBinding) bindings[4], (android.widget.FrameLayout) bindings[5], (android.widget.ImageView) bindings[6], (android.widget.FrameLayout) bindings[7], (androidx.constraintlayout.widget.ConstraintLayout) bindings[8], (android.widget.FrameLayout) bindings[9], (android.view.View) bindings[10], (jp.obnovio.android.ui.view.NonSwipeableViewPager) bindings[11]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tabLayout.setTag(null);
        // The included binding has no tag to clear; registering it as contained ties it into this
        // binding's rebinds.
        setContainedBinding(this.bottomTab);
        this.coordinator.setTag(null);
        setContainedBinding(this.downloadSnack);
        this.contentFrame.setTag(null);
        this.logoImage.setTag(null);
        this.secondFrame.setTag(null);
        this.homeRootLayout.setTag(null);
        this.thirdFrame.setTag(null);
        this.divider.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-invalidate bit. The two observed-field bits, 0x1 and 0x2, are left
            // clear here.
            mDirtyFlags = 0x4L;
        }
        // Both children are invalidated as well, so they rebind in the same pass.
        bottomTab.invalidateAll();
        downloadSnack.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work left in either child counts as pending, even when this binding's own flags are
        // zero.
        if (bottomTab.hasPendingBindings()) {
            return true;
        }
        if (downloadSnack.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is refused.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both included bindings receive the same owner as this one.
        bottomTab.setLifecycleOwner(lifecycleOwner);
        downloadSnack.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // A change on observed field 0 marks bit 0x1, and only when it is reported as
                // BR._all.
                if (fieldId == BR._all) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1:
                // Field 1 works the same way but marks bit 0x2. Any other field id reaches the
                // final return false.
                if (fieldId == BR._all) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Zeroing under the lock ends this binding's own pending state. The children keep
            // their own flags.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both children run their bindings, bottom tab first, whatever flags this binding held.
        executeBindingsOn(bottomTab);
        executeBindingsOn(downloadSnack);
    }

    /**
     * The constructor's invalidateAll replaces this all-ones value with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
