/*
 * Keeps one Integer variable, selectedButton, in the up-focus target of seven of eight
 * PreventMultipleClickButton views under a LinearLayout root. The public constructor asks
 * ViewDataBinding.mapBindings for a nine-slot array: slot 0 is the root and slots 1 to 8 are the
 * buttons. The private constructor passes those slots to the superclass in its own order. A setter
 * marks a dirty bit and requests a rebind. executeBindings later takes and clears the bits under
 * the object lock and writes the unboxed value to the buttons.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.widget.PreventMultipleClickButton;

public class ViewPlayerButtonsLinearBindingImpl extends ViewPlayerButtonsLinearBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 8 is found by the id R.id.A rather than by a binding tag, and it is passed as the
        // third button argument to the superclass.
        sViewsWithIds.put(R.id.A, 8);
    }

    private final LinearLayout root;

    /**
     * Starts with every bit set. The invalidateAll call in the constructor replaces this with 2,
     * the bit that forces a full pass. Bit 1 marks a changed selectedButton.
     */
    private long dirtyFlags = -1;

    public ViewPlayerButtonsLinearBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ViewPlayerButtonsLinearBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (PreventMultipleClickButton) bindings[7]
                , (PreventMultipleClickButton) bindings[1]
                , (PreventMultipleClickButton) bindings[8]
                , (PreventMultipleClickButton) bindings[4]
                , (PreventMultipleClickButton) bindings[2]
                , (PreventMultipleClickButton) bindings[3]
                , (PreventMultipleClickButton) bindings[5]
                , (PreventMultipleClickButton) bindings[6]
        );
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.fourthButton.setTag(null);
        this.fifthButton.setTag(null);
        this.sixthButton.setTag(null);
        this.seventhButton.setTag(null);
        this.eighthButton.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only selectedButton is accepted; any other id returns false. A non-null value that is
        // not an Integer throws ClassCastException from the cast.
        if (BR.selectedButton == variableId) {
            setSelectedButton((Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setSelectedButton(Integer SelectedButton) {
        this.selectedButton = SelectedButton;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.selectedButton);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and zeroed under the lock. A setter that runs during this pass
            // therefore sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer selectedButton = this.selectedButton;
        int androidxDatabindingViewDataBindingSafeUnboxSelectedButton = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // Mask 0x3 matches bit 1 (variable set) or bit 2 (full pass). safeUnbox turns a null
            // selectedButton into 0. For example, right after construction the flags are 2 and the
            // variable is still null, so the seven buttons get nextFocusUpId 0.
            androidxDatabindingViewDataBindingSafeUnboxSelectedButton = ViewDataBinding.safeUnbox(selectedButton);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstButton.setNextFocusUpId(androidxDatabindingViewDataBindingSafeUnboxSelectedButton);
            this.secondButton.setNextFocusUpId(androidxDatabindingViewDataBindingSafeUnboxSelectedButton);
            this.fourthButton.setNextFocusUpId(androidxDatabindingViewDataBindingSafeUnboxSelectedButton);
            this.fifthButton.setNextFocusUpId(androidxDatabindingViewDataBindingSafeUnboxSelectedButton);
            this.sixthButton.setNextFocusUpId(androidxDatabindingViewDataBindingSafeUnboxSelectedButton);
            this.seventhButton.setNextFocusUpId(androidxDatabindingViewDataBindingSafeUnboxSelectedButton);
            this.eighthButton.setNextFocusUpId(androidxDatabindingViewDataBindingSafeUnboxSelectedButton);
        }
    }
}
