/*
 * Builds the password reminder binding from an inflated tree whose root is a LinearLayout.
 * mapBindings fills a 6-slot array with the root at slot 0 and the five ids from viewsWithIds at
 * slots 1 to 5. The private constructor casts these slots into the base-class fields and keeps the
 * root privately. The only state is a single dirty bit, set by invalidateAll and cleared by
 * executeBindings, since the layout has no variables or observed fields.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class FragmentLoginPasswordReminderBindingImpl extends FragmentLoginPasswordReminderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // view id -> index in the bindings array
        viewsWithIds = new SparseIntArray();
        // Slot 1 becomes the base class's layout field, cast to ConstraintLayout; the LinearLayout
        // root takes slot 0 and is not in this map.
        viewsWithIds.put(2131297874, 1);
        viewsWithIds.put(2131296394, 2);
        viewsWithIds.put(R.id.title, 3);
        viewsWithIds.put(2131296789, 4);
        viewsWithIds.put(2131297627, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentLoginPasswordReminderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }
    private FragmentLoginPasswordReminderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, so onFieldChange has nothing to route and returns false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (AppCompatEditText) bindings[4]
            , (AppCompatButton) bindings[5]
            , (TextView) bindings[3]
            , (ConstraintLayout) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the dirty bit set, so hasPendingBindings stays true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, because this single bit stands for every
                // binding.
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
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
