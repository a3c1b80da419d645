/*
 * Binds the registration welcome layout, whose only dynamic part is the included description
 * binding. onFieldChange maps local field 0 to that child and sets bit 0x1 on a whole-object
 * change. executeBindings clears all bits and runs the child's pending bindings. Full invalidation
 * uses bit 0x2 and also invalidates the child, and hasPendingBindings checks both levels.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentRegisterWelcomeBindingImpl extends FragmentRegisterWelcomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: slot 0 is the root, slot 1 is the inner ConstraintLayout that hosts the
        // include, slot 2 is the description binding, and slots 3 to 7 are views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"layout_register_welcome_description"},
            new int[] {2},
            new int[] {R.layout.layout_register_welcome_description});
        sViewsWithIds = new SparseIntArray();
        // The slot numbers decide the constructor casts: 3 becomes startLine, 4 endLine, 5 the
        // logo image, 6 descriptionContainer and 7 the button.
        sViewsWithIds.put(2131296912, 3);
        sViewsWithIds.put(2131296911, 4);
        sViewsWithIds.put(2131298008, 5);
        sViewsWithIds.put(2131296900, 6);
        sViewsWithIds.put(2131298007, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ConstraintLayout mboundView1;

    public FragmentRegisterWelcomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentRegisterWelcomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass constructor, so slot 4 goes in as endLine
        // before slot 3 goes in as startLine.
        super(bindingComponent, root, 1
            , (LayoutRegisterWelcomeDescriptionBinding) bindings[2]
            , (View) bindings[6]
            , (Guideline) bindings[4]
            , (Guideline) bindings[3]
            , (Button) bindings[7]
            , (ImageView) bindings[5]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView1 is kept as a private field because it hosts the include but the superclass
        // does not expose it.
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.description);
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
                // Overwrites the bits with 0x2, so the pending state is a full rebind only.
                mDirtyFlags = 0x2L;
        }
        description.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (description.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDescription((LayoutRegisterWelcomeDescriptionBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDescription(LayoutRegisterWelcomeDescriptionBinding Description, int fieldId) {
        // Any other field id is ignored and returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The bits are cleared first, and then the description child applies whatever it has
        // pending.
        executeBindingsOn(description);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): description
        flag 1 (0x2L): null
    flag mapping end*/
}
