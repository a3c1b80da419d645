/*
 * Concrete binding for the contract detail screen that maps 32 view slots out of the inflated
 * layout. It hands 30 of them to the base class and keeps the two root containers privately. It
 * binds no variables, so each pass only clears its flags and runs the two nested button-layout
 * bindings. Each of those sets its own dirty bit when it reports a change.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.BannerView;
import jp.obnovio.android.ui.view.TextViewEx;

public class FragmentSelectContractDetailBindingImpl extends FragmentSelectContractDetailBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // Slot 1 receives the default and rental button layouts as nested bindings in slots 2 and
        // 3, so both sit inside secondRoot.
        includedLayouts = new IncludedLayouts(32);
        includedLayouts.setIncludes(1, new String[]{"layout_register_select_default_button", "layout_register_select_rental_button"}, new int[]{2, 3}, new int[]{R.layout.layout_register_select_default_button, R.layout.layout_register_select_rental_button});
        // Slots 4 to 31 are found by key, and every key here is a literal number mapped to exactly
        // one slot. Slots 0 and 1 are the two roots, and slots 2 and 3 are the includes.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131297565, 4);
        viewIdMap.put(2131296731, 5);
        viewIdMap.put(2131296694, 6);
        viewIdMap.put(2131296696, 7);
        viewIdMap.put(2131296374, 8);
        viewIdMap.put(2131296610, 9);
        viewIdMap.put(2131296412, 10);
        viewIdMap.put(2131296697, 11);
        viewIdMap.put(2131296819, 12);
        viewIdMap.put(2131296695, 13);
        viewIdMap.put(2131296698, 14);
        viewIdMap.put(2131296700, 15);
        viewIdMap.put(2131296375, 16);
        viewIdMap.put(2131296611, 17);
        viewIdMap.put(2131296413, 18);
        viewIdMap.put(2131296701, 19);
        viewIdMap.put(2131296702, 20);
        viewIdMap.put(2131296820, 21);
        viewIdMap.put(2131296699, 22);
        viewIdMap.put(2131296703, 23);
        viewIdMap.put(2131296705, 24);
        viewIdMap.put(2131296376, 25);
        viewIdMap.put(2131296612, 26);
        viewIdMap.put(2131296414, 27);
        viewIdMap.put(2131296821, 28);
        viewIdMap.put(2131296704, 29);
        viewIdMap.put(2131296900, 30);
        viewIdMap.put(2131297300, 31);
    }

    // views
    @NonNull
    private final ConstraintLayout firstRoot;
    @NonNull
    private final ConstraintLayout secondRoot;
    // status bit
    private long dirtyFlags = 0xffffffffffffffffL;

    public FragmentSelectContractDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 32 slots, numbered 0 to 31, which matches the include table size and the
        // highest keyed slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, includedLayouts, viewIdMap));
    }

    private FragmentSelectContractDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Arguments follow the base constructor's order, so slots are passed out of sequence. For
        // example, the images come from slots 8, 16 and 25 and the action button from slot 31.
        // Every index and cast must match the static tables.
        super(bindingComponent, root, 2, (ImageView) bindings[8], (ImageView) bindings[16], (ImageView) bindings[25], (BannerView) bindings[10],
                (BannerView) bindings[18], (BannerView) bindings[27], (View) bindings[9], (View) bindings[17], (View) bindings[26],
                (ConstraintLayout) bindings[6], (View) bindings[13], (TextView) bindings[7], (TextView) bindings[11], (ConstraintLayout) bindings[14],
                (View) bindings[22], (TextView) bindings[15], (TextView) bindings[19], (TextView) bindings[20], (ConstraintLayout) bindings[23],
                (View) bindings[29], (TextViewEx) bindings[24], (View) bindings[5], (Group) bindings[12], (Group) bindings[21], (Group) bindings[28],
                (View) bindings[30], (Button) bindings[31], (ScrollView) bindings[4], (LayoutRegisterSelectDefaultButtonBinding) bindings[2],
                (LayoutRegisterSelectRentalButtonBinding) bindings[3]);
        // Slot 0 is the outer root and slot 1 the container that holds both includes; neither has
        // a base-class field.
        firstRoot = (ConstraintLayout) bindings[0];
        firstRoot.setTag(null);
        secondRoot = (ConstraintLayout) bindings[1];
        secondRoot.setTag(null);
        // The contained bindings send their rebind requests through this binding.
        setContainedBinding(defaultButtonLayout);
        setContainedBinding(rentalButtonLayout);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Reached through local field 1. Only field id 0, meaning the whole nested binding, counts as
     * a change.
     */
    private boolean onChangeDefaultButton(LayoutRegisterSelectDefaultButtonBinding DefaultButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRentalButton(LayoutRegisterSelectRentalButtonBinding RentalButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is refused.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (defaultButtonLayout.hasPendingBindings()) {
            return true;
        }
        if (rentalButtonLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only a non-zero value matters, because executeBindings never reads the bits.
            dirtyFlags = 0x4L;
        }
        defaultButtonLayout.invalidateAll();
        rentalButtonLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These ids run opposite to the order of the setContainedBinding calls: 0 is the rental
        // layout and 1 the default layout, matching bits 0x1 and 0x2.
        switch (localFieldId) {
            case 0:
                return onChangeRentalButton((LayoutRegisterSelectRentalButtonBinding) object, fieldId);
            case 1:
                return onChangeDefaultButton((LayoutRegisterSelectDefaultButtonBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared without being read, then the default layout runs before the rental
        // one.
        synchronized (this) {
            dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(defaultButtonLayout);
        ViewDataBinding.executeBindingsOn(rentalButtonLayout);
    }
}
