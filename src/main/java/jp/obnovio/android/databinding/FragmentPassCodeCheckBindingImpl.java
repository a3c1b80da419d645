/*
 * Binds the pass-code check layout, whose FrameLayout root holds two includes, a progress dialog
 * and an offline layout, each with its own nested binding. mapBindings fills an 8-slot array: the
 * root at 0, the includes at 1 and 2 as set in includedLayouts, and the five ids from viewsWithIds
 * at 3 to 7. Both nested bindings are observed as local fields and are invalidated, checked and
 * executed together with this one. mDirtyFlags uses bit 0x1 for offline changes, 0x2 for progress
 * dialog changes and 0x4 for a full invalidate.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentPassCodeCheckBindingImpl extends FragmentPassCodeCheckBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(8);
        // Both includes sit under parent slot 0; layout_progress_dialog goes to slot 1 and
        // layout_offline to slot 2, matching the casts below.
        includedLayouts.setIncludes(0, new String[] {"layout_progress_dialog", "layout_offline"}, new int[] {1, 2}, new int[] {R.layout.layout_progress_dialog, R.layout.layout_offline});
        // view id -> index in the bindings array
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131297137, 3);
        viewsWithIds.put(2131297457, 4);
        viewsWithIds.put(2131297383, 5);
        viewsWithIds.put(2131297377, 6);
        viewsWithIds.put(2131297384, 7);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentPassCodeCheckBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }
    private FragmentPassCodeCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: observer slot 0 is offline and slot 1 is progressDialog, the
        // reverse of their bindings-array order, as the switch in onFieldChange shows.
        super(bindingComponent, root, 2
            , (LayoutProgressDialogBinding) bindings[1]
            , (LinearLayout) bindings[3]
            , (LayoutOfflineBinding) bindings[2]
            , (AppCompatTextView) bindings[6]
            , (AppCompatEditText) bindings[5]
            , (AppCompatTextView) bindings[7]
            , (AppCompatImageView) bindings[4]
            );
        setContainedBinding(this.progressDialog);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.offline);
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
                // 0x4 lies above both child bits, so a full invalidate stays distinct from either
                // child changing.
                mDirtyFlags = 0x4L;
        }
        progressDialog.invalidateAll();
        offline.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either nested binding makes the whole screen pending; the checks stop at
        // the first hit.
        if (progressDialog.hasPendingBindings()) {
            return true;
        }
        if (offline.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private boolean onChangeProgressDialog(LayoutProgressDialogBinding ProgressDialog, int fieldId) {
        // 0 is BR._all: the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeOffline(LayoutOfflineBinding Offline, int fieldId) {
        // 0 is BR._all: the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Example: flags of 0x2 after a progress dialog change become 0x3 when offline
                    // also reports BR._all.
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOffline((LayoutOfflineBinding) object, fieldId);
            case 1 :
                return onChangeProgressDialog((LayoutProgressDialogBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Own flags are cleared first, then the nested bindings run in a fixed order: progress
        // dialog, then offline.
        executeBindingsOn(progressDialog);
        executeBindingsOn(offline);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
