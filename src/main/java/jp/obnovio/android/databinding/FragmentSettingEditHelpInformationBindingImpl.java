/*
 * Fills the seventeen view fields of the base binding from the inflated layout and otherwise does
 * no binding work. The root sits in slot 0, and every other view is found by id into slots 1 to
 * 16, since there are no included layouts and no variables. setVariable rejects every id, and
 * executeBindings only clears the dirty flags.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class FragmentSettingEditHelpInformationBindingImpl extends FragmentSettingEditHelpInformationBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots do not follow the order of the fields. For example, the view in slot 7 becomes
        // firstText and slot 16 becomes optionOne, because the constructor casts by slot number.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(jp.obnovio.android.R.id.G7, 1);
        sViewsWithIds.put(jp.obnovio.android.R.id.e5, 2);
        sViewsWithIds.put(jp.obnovio.android.R.id.s2, 3);
        sViewsWithIds.put(jp.obnovio.android.R.id.U0, 4);
        sViewsWithIds.put(jp.obnovio.android.R.id.A4, 5);
        sViewsWithIds.put(jp.obnovio.android.R.id.n4, 6);
        sViewsWithIds.put(jp.obnovio.android.R.id.c, 7);
        sViewsWithIds.put(jp.obnovio.android.R.id.T0, 8);
        sViewsWithIds.put(jp.obnovio.android.R.id.S0, 9);
        sViewsWithIds.put(jp.obnovio.android.R.id.k6, 10);
        sViewsWithIds.put(jp.obnovio.android.R.id.a4, 11);
        sViewsWithIds.put(jp.obnovio.android.R.id.a5, 12);
        sViewsWithIds.put(jp.obnovio.android.R.id.W3, 13);
        sViewsWithIds.put(jp.obnovio.android.R.id.Y3, 14);
        sViewsWithIds.put(jp.obnovio.android.R.id.Z3, 15);
        sViewsWithIds.put(jp.obnovio.android.R.id.X3, 16);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first pass clears
     * it.
     */
    private long mDirtyFlags = -1L;

    public FragmentSettingEditHelpInformationBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentSettingEditHelpInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing in this layout is observed, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RadioGroup) bindings[13]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioButton) bindings[15]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Switch) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            );
        // The root's layout tag is cleared before setRootTag tags the root with this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, since it only has to make one rebind pass run, and that
                // pass resets the flags to 0.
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

}
