/*
 * Binds a settings list row from three strings, subtitle, title and description, with dirty bits
 * 0x4, 0x1 and 0x2, plus 0x8 for a full rebind. A setter stores the value, marks its bit, notifies
 * property listeners and requests a rebind. executeBindings later takes the bits and updates only
 * the text views whose mask matches, so changing one string leaves the other views untouched.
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

public class ItemSettingListBindingImpl extends ItemSettingListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296370, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }
    // views
    private final ConstraintLayout mboundView0;
    private final TextView mboundView2;

    public ItemSettingListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemSettingListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent receives slot 3 as titleView and slot 1 as descriptionView, so slot order
        // does not follow the field names. Slot 2 stays here for the subtitle.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (View) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.titleView.setTag(null);
        this.descriptionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true only for the three known ids, and each cast expects a String or null.
        if (BR.subtitle == variableId) {
            setSubtitle((String) variable);
        }
        else if (BR.title == variableId) {
            setTitle((String) variable);
        }
        else if (BR.description == variableId) {
            setDescription((String) variable);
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
            // Example: invalidateAll leaves 0x8, and 0x8 ANDed with 0xc, 0x9 or 0xa is nonzero
            // each time, so all three views are written once.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setSubtitle(String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.subtitle);
        super.requestRebind();
    }
    @Override
    public void setTitle(String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setDescription(String Description) {
        this.description = Description;
        synchronized(this) {
            // Bit 0x2 matches only mask 0xa, so a description change rewrites descriptionView
            // alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.description);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the same lock the setters use means a bit set during this pass
            // survives for the next one instead of being dropped.
            mDirtyFlags = 0;
        }
        String Title = null;
        String Description = null;
        String Subtitle = null;

        Title = title;
        Description = description;
        Subtitle = subtitle;

        // Example: after setSubtitle and setTitle the flags are 0x5. Then 0x5 & 0xc = 0x4 writes
        // the subtitle, 0x5 & 0x9 = 0x1 writes the title, and 0x5 & 0xa = 0 skips the description.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, Subtitle);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, Title);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.descriptionView, Description);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
