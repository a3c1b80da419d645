/*
 * Connects the login dialog layout to the eleven view fields of its base class and keeps a single
 * dirty bit that schedules rebinding. The public constructor has mapBindings walk the inflated
 * tree into a 12-slot array, placing the root at slot 0 and each id listed in viewsWithIds at its
 * slot. The private constructor then casts those slots into the superclass fields. With no
 * variables and no observed objects, setVariable and onFieldChange always return false and
 * executeBindings only clears the flag.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import io.repro.android.R;

public class FragmentLoginDialogContentBindingImpl extends FragmentLoginDialogContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps a view id to its slot in the bindings array; R.id.title goes to slot 3, which the
     * private constructor casts to TextView.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // view id -> index in the bindings array
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131296912, 1);
        viewsWithIds.put(2131296911, 2);
        viewsWithIds.put(R.id.title, 3);
        viewsWithIds.put(2131296619, 4);
        viewsWithIds.put(2131297116, 5);
        viewsWithIds.put(2131297391, 6);
        viewsWithIds.put(2131297387, 7);
        viewsWithIds.put(2131297112, 8);
        viewsWithIds.put(2131297120, 9);
        viewsWithIds.put(2131297115, 10);
        viewsWithIds.put(2131297121, 11);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentLoginDialogContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array length: slot 0 for the root plus the eleven ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewsWithIds));
    }
    private FragmentLoginDialogContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed. Arguments follow the superclass parameter
        // order, not slot order: slot 4 is passed first, as the ImageView.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (Guideline) bindings[2]
            , (Guideline) bindings[1]
            , (AppCompatTextView) bindings[8]
            , (FrameLayout) bindings[10]
            , (AppCompatEditText) bindings[5]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[11]
            , (AppCompatEditText) bindings[7]
            , (TextInputLayout) bindings[6]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so a new binding reports pending work until
        // executeBindings clears it.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
