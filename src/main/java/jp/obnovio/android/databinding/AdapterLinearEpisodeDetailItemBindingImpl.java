/*
 * Creates the binding for the linear episode detail item layout by mapping the root view tree into
 * a 32-slot array and passing each slot to the superclass in parameter order. The layout has no
 * included layouts, variables or observed fields, so setVariable and onFieldChange always return
 * false. mDirtyFlags only records whether a bind is pending: invalidateAll sets it and requests a
 * rebind, and executeBindings clears it without changing any view.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class AdapterLinearEpisodeDetailItemBindingImpl extends AdapterLinearEpisodeDetailItemBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_MAP;
    static {
        // Null because this layout includes no nested layouts, so mapBindings has only VIEW_ID_MAP
        // to place views.
        INCLUDES = null;
        // Maps 31 view ids to slots 1 to 31; slot 0 is the root, giving the 32 slots passed to
        // mapBindings.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(2131297734, 1);
        VIEW_ID_MAP.put(2131296795, 2);
        VIEW_ID_MAP.put(2131296743, 3);
        VIEW_ID_MAP.put(2131296813, 4);
        VIEW_ID_MAP.put(2131297370, 5);
        VIEW_ID_MAP.put(2131297369, 6);
        VIEW_ID_MAP.put(2131296736, 7);
        VIEW_ID_MAP.put(2131297373, 8);
        VIEW_ID_MAP.put(2131297372, 9);
        VIEW_ID_MAP.put(2131296742, 10);
        VIEW_ID_MAP.put(2131297367, 11);
        VIEW_ID_MAP.put(2131297368, 12);
        VIEW_ID_MAP.put(2131296550, 13);
        VIEW_ID_MAP.put(2131296535, 14);
        VIEW_ID_MAP.put(2131296723, 15);
        VIEW_ID_MAP.put(2131296722, 16);
        VIEW_ID_MAP.put(2131297452, 17);
        VIEW_ID_MAP.put(2131297451, 18);
        VIEW_ID_MAP.put(2131297351, 19);
        VIEW_ID_MAP.put(2131297350, 20);
        VIEW_ID_MAP.put(2131296735, 21);
        VIEW_ID_MAP.put(2131297371, 22);
        VIEW_ID_MAP.put(2131297376, 23);
        VIEW_ID_MAP.put(2131297375, 24);
        VIEW_ID_MAP.put(2131297468, 25);
        VIEW_ID_MAP.put(2131297469, 26);
        VIEW_ID_MAP.put(2131297467, 27);
        VIEW_ID_MAP.put(2131296740, 28);
        VIEW_ID_MAP.put(2131297508, 29);
        VIEW_ID_MAP.put(2131297509, 30);
        VIEW_ID_MAP.put(2131297507, 31);
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;

    public AdapterLinearEpisodeDetailItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, INCLUDES, VIEW_ID_MAP));
    }
    private AdapterLinearEpisodeDetailItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 says no local fields are observed, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (jp.obnovio.android.ui.view.DetailItemLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            );
        // Only the root's tag is cleared; the other views keep theirs.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all a pass does, so hasPendingBindings becomes false and no view is
        // updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the single pending bit and requests a rebind; the next executeBindings clears
            // it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true if the mDirtyFlags are set, indicating that {@link #x} will need
     * to be called.
     */
    @Override
    public boolean hasPendingBindings() {
        // True only between invalidateAll and the next executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
