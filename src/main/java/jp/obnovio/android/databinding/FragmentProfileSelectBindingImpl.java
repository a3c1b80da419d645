/*
 * Binds the profile selection layout: a FrameLayout root with one included offline layout and
 * seven views found by id, with no variables or expressions. onFieldChange maps local field 0 to
 * the offline child and sets bit 0x1. executeBindings only clears the bits and runs that child's
 * pending bindings. invalidateAll and hasPendingBindings likewise cover both this binding and the
 * child.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class FragmentProfileSelectBindingImpl extends FragmentProfileSelectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots: slot 0 is the root, slot 1 is the offline layout included in the root, and
        // slots 2 to 8 are views located by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"layout_offline"},
            new int[] {1},
            new int[] {R.layout.layout_offline});
        sViewsWithIds = new SparseIntArray();
        // The slot numbers here fix the constructor casts: slot 2 becomes profileContainer, 3
        // profileNameText, 4 recyclerView, 5 contentGroup, 6 backImage, 7 nextText and 8
        // nextImage.
        sViewsWithIds.put(2131297137, 2);
        sViewsWithIds.put(2131297175, 3);
        sViewsWithIds.put(2131297502, 4);
        sViewsWithIds.put(2131296346, 5);
        sViewsWithIds.put(2131296345, 6);
        sViewsWithIds.put(2131296349, 7);
        sViewsWithIds.put(2131296347, 8);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentProfileSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentProfileSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 1 reserves the single observed slot, which profileNoValue uses as local
        // field 0.
        super(bindingComponent, root, 1
            , (ImageView) bindings[6]
            , (Group) bindings[5]
            , (ImageView) bindings[8]
            , (TextView) bindings[7]
            , (ConstraintLayout) bindings[2]
            , (TextView) bindings[3]
            , (LayoutOfflineBinding) bindings[1]
            , (RecyclerView) bindings[4]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.profileNoValue);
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
                // 0x2 is the full-rebind bit. The child is invalidated on its own because none of
                // this binding's bits drive its views.
                mDirtyFlags = 0x2L;
        }
        profileNoValue.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (profileNoValue.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProfileNoValue((LayoutOfflineBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProfileNoValue(LayoutOfflineBinding ProfileNoValue, int fieldId) {
        // Only field id 0, a change of the whole child, marks this binding dirty; any other id
        // returns false.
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
            // The bits are cleared without being read, because no view here depends on them.
            mDirtyFlags = 0;
        }
        executeBindingsOn(profileNoValue);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): profileNoValue
        flag 1 (0x2L): null
    flag mapping end*/
}
