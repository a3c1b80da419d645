package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds a category row: the mTitle goes into the first text view and the mSubtitle into the second,
 * which is hidden when the mSubtitle is empty.
 */
public class ItemSettingCategoryBindingImpl extends ItemSettingCategoryBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;

    public ItemSettingCategoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The root holds three bound views in slots 0 to 2. There are no includes and no id-only
        // views, so both lookup tables are null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSettingCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // The first pass must write both texts and the mSubtitle visibility, so every bit starts
        // dirty.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.title == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the "everything" bit. It falls under both the 0x5 and 0x6 masks, so assigning
            // it rather than OR-ing it still refreshes every view.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // Title bit 0x1 only matches mask 0x5, so setting the mTitle never touches the mSubtitle
            // view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the same lock means a setter called during this pass sets
            // bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int subtitleViewIsEmptySubtitleAndroidViewVISIBLEAndroidViewGONE = 0;
        boolean subtitleIsEmpty = false;
        String mSubtitle = null;
        String Title = null;

        Title = mTitle;
        mSubtitle = this.mSubtitle;

        // Mask 0x6 is mSubtitle bit 0x2 plus the all bit 0x4. No setter in this class sets 0x2, so
        // here this runs only after invalidateAll.
        if ((dirtyFlags & 0x6L) != 0) {
                // TextUtils.isEmpty is true for both null and "", so either one hides the mSubtitle
                // view.
                subtitleIsEmpty = TextUtils.isEmpty(mSubtitle);
                if((dirtyFlags & 0x6L) != 0) {
                    if(subtitleIsEmpty) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // hide the mSubtitle view when there is no mSubtitle
                subtitleViewIsEmptySubtitleAndroidViewVISIBLEAndroidViewGONE = ((subtitleIsEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, Title);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, mSubtitle);
            // The mSubtitle's visibility is set in the same pass as its text, so a hidden view
            // never keeps text that is out of date.
            this.mboundView2.setVisibility(subtitleViewIsEmptySubtitleAndroidViewVISIBLEAndroidViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
