/*
 * Binds one main-menu row from a MainMenuSimpleItem: the item's title fills the text view, and its
 * selected flag picks the icon height and the title text size from dimension resources. Setters
 * and invalidateAll() set bits in mDirtyFlags under the object lock and ask for a rebind.
 * executeBindings() later takes and clears those bits, and if bit 0x1 or 0x2 is set it rewrites
 * the icon height, title text and text size together. The constructor ends with invalidateAll(),
 * so the first pass fills the views even before any item is set.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuSimpleItem;

public class ItemMenuSimpleBindingImpl extends ItemMenuSimpleBinding {

    // includes
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 3 of the bindings array receives the view with id s6, which is passed to the
        // superclass as the third ImageView.
        sViewsWithIds.put(R.id.s6, 3);
    }

    /**
     * All bits start set, so hasPendingBindings reports true until the first executeBindings() run clears them.
     */
    private long mDirtyFlags = -1L;

    public ItemMenuSimpleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 4 slots are filled as 0 root ConstraintLayout, 1 icon, 2 title text and 3 the s6
        // image, and the constructor below casts each slot to that type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemMenuSimpleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[3]
                , (TextView) bindings[2]
        );

        this.icon.setTag(null);
        this.root.setTag(null);
        this.titleText.setTag(null);

        // Links this binding to the root view, so the binding can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((MainMenuSimpleItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        // Every read and write of mDirtyFlags in this class happens under this same lock.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces any pending bits with 0x2. executeBindings() tests the mask 0x3, so this bit alone
            // rebinds every view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass is given 0 local fields, so no observed field exists and this never asks
        // for a rebind.
        return false;
    }

    @Override
    public void setItem(MainMenuSimpleItem value) {
        this.mItem = value;
        synchronized (this) {
            // Bit 0x1 marks that mItem changed. executeBindings() treats it the same as 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        // The rebind is only scheduled here, so several setter calls before the next pass end up
        // in a single executeBindings() run.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a setter that runs during this pass
        // sets fresh bits and causes another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // field, method calls
        MainMenuSimpleItem mItem = this.mItem;

        // local variables
        boolean boolItemSelected = false;
        float menuIconDimenHeightFavoritePadding = 0;
        float menuIconDimenHeight = 0;
        String titleText = null;

        // fields
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null mItem the title is null and selected is false, so the unselected
            // dimensions p0 and n0 apply.
            if (mItem != null) {
                // read mItem.getTitle(getRoot().getContext())
                titleText = mItem.getTitle(getRoot().getContext());
                // read mItem.selected
                boolItemSelected = mItem.selected;
            }

            if ((dirtyFlags & 0x3L) != 0) {
                // Example: when selected is true, the text size comes from q0 and the icon height
                // from o0. When it is false, they come from p0 and n0.
                if (boolItemSelected) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x4L;
                }
            }

            menuIconDimenHeightFavoritePadding = this.titleText.getResources().getDimension(boolItemSelected ? R.dimen.q0 : R.dimen.p0);
            menuIconDimenHeight = boolItemSelected ? icon.getResources().getDimension(R.dimen.o0) : icon.getResources().getDimension(R.dimen.n0);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            CustomBindingAdapter.setHeight(this.icon, menuIconDimenHeight);
            TextViewBindingAdapter.setText(this.titleText, titleText);
            // The size is in pixels, because getDimension() returns the dimension already scaled
            // for the current display.
            TextViewBindingAdapter.setTextSize(this.titleText, menuIconDimenHeightFavoritePadding);
        }
    }
}
