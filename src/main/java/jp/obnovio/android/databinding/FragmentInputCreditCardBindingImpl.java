/*
 * Pulls the credit card views out of the array that mapBindings fills and passes them to the base
 * class. With no variables, setVariable() and onFieldChange() always return false. The dirty flag
 * starts at -1 and is set to 0x1 by the constructor's invalidateAll(), so hasPendingBindings()
 * stays true until the first executeBindings() clears it.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Holds view references only. executeBindings() just clears the flag, and G observes nothing.
 */
public class FragmentInputCreditCardBindingImpl extends FragmentInputCreditCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Seven ids fill slots 1 to 7 of the eight-slot array. Slot 0 is the ConstraintLayout kept
        // in mboundView0, the only view whose tag is cleared.
        sViewsWithIds.put(R.id.z4, 1);
        sViewsWithIds.put(R.id.w4, 2);
        sViewsWithIds.put(R.id.x4, 3);
        sViewsWithIds.put(R.id.J6, 4);
        sViewsWithIds.put(R.id.y4, 5);
        sViewsWithIds.put(R.id.h3, 6);
        sViewsWithIds.put(R.id.W4, 7);
    }

    // views
    private final ConstraintLayout mboundView0;

    // change status
    private long mDirtyFlag = -1L;

    public FragmentInputCreditCardBindingImpl(final DataBindingComponent bindingComponent,
            final View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentInputCreditCardBindingImpl(final DataBindingComponent bindingComponent,
            final View root, final Object[] views) {
        // Slot 6 becomes creditCardLabel and slot 1 becomes submitButton, so the slots follow the
        // id table rather than the parameter order.
        super(bindingComponent, root, 0, (FrameLayout) views[6], (LinearLayout) views[2],
                (ImageView) views[3], (TextView) views[5], (LinearLayout) views[1],
                (ProgressBar) views[7], (TextView) views[4]
        );
        this.mboundView0 = (ConstraintLayout) views[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlag != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit. It keeps hasPendingBindings() true until executeBindings() clears it.
            mDirtyFlag = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlag = 0L;
        }
    }

}
