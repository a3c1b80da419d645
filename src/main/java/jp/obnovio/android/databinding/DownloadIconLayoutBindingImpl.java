/*
 * Builds the download icon binding from an inflated view tree. mapBindings places views into an
 * eight-slot array using the id table, and the constructor casts each slot to the type its base
 * class expects. The layout has no variables or observed fields, so setVariable rejects every id
 * and executeBindings only clears the dirty flag. The flag still lets hasPendingBindings report
 * whether a pass has yet run.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.CircleProgressView;

public class DownloadIconLayoutBindingImpl extends DownloadIconLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 7 are found by view id and must match the casts in the private constructor;
        // slot 0, used for mboundView0, has no entry here.
        sViewsWithIds.put(2131296754, 1);
        sViewsWithIds.put(2131296758, 2);
        sViewsWithIds.put(2131296757, 3);
        sViewsWithIds.put(2131296607, 4);
        sViewsWithIds.put(2131296606, 5);
        sViewsWithIds.put(2131296765, 6);
        sViewsWithIds.put(2131296766, 7);
    }

    private final ConstraintLayout mboundView0;

    /**
     * -1 sets every bit, so the binding counts as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public DownloadIconLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DownloadIconLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(CircleProgressView) bindings[5]
            ,(FrameLayout) bindings[4]
            ,(ConstraintLayout) bindings[1]
            ,(AppCompatImageView) bindings[3]
            ,(FrameLayout) bindings[2]
            ,(ImageView) bindings[6]
            ,(TextView) bindings[7]
            );
        // Slot 0 is kept in a private field because the base class has no field for it.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id reports false.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit suffices because a full rebind is the only kind of change this binding
            // tracks.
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
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind; clearing the flag makes hasPendingBindings return false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
}
