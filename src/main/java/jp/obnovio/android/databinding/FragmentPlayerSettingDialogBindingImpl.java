/*
 * Binds a dialog layout that declares no variables and observes no fields, so its only job is to
 * locate views and expose them to the parent class. The public constructor maps the inflated tree
 * into a twelve-slot array. The private constructor passes slots 1 to 11 to the parent and keeps
 * slot 0 as the root frame. mDirtyFlags only records whether a pass is still pending:
 * invalidateAll sets it, hasPendingBindings reports it, and executeBindings just clears it.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentPlayerSettingDialogBindingImpl extends FragmentPlayerSettingDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slots 1 to 11 match the casts
        // passed to the parent constructor, and slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297042, 1);
        sViewsWithIds.put(2131296569, 2);
        sViewsWithIds.put(2131296619, 3);
        sViewsWithIds.put(2131297295, 4);
        sViewsWithIds.put(2131297659, 5);
        sViewsWithIds.put(2131297660, 6);
        sViewsWithIds.put(2131297634, 7);
        sViewsWithIds.put(2131297635, 8);
        sViewsWithIds.put(2131297676, 9);
        sViewsWithIds.put(2131297677, 10);
        sViewsWithIds.put(2131297651, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentPlayerSettingDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots are one root plus eleven id-mapped views; no layouts are included, so
        // sIncludes stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerSettingDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because nothing here is observed; that is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[2]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[1]
            , (NestedScrollView) bindings[4]
            , (LinearLayout) bindings[7]
            , (FrameLayout) bindings[8]
            , (FrameLayout) bindings[11]
            , (LinearLayout) bindings[5]
            , (FrameLayout) bindings[6]
            , (LinearLayout) bindings[9]
            , (FrameLayout) bindings[10]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // The root frame has no public field in the parent, so it is kept here and its layout tag,
        // already read by mapBindings, is cleared.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x1; both are nonzero, so a pass stays pending until
        // executeBindings runs.
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist in this layout, so every id is rejected and callers see false.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view takes a bound value, so a pass only marks the binding as up to date.
            mDirtyFlags = 0;
        }
    }
}
