/*
 * Binds a dialog header row whose only variable is the title, which lands in the text view held at
 * slot 1. setTitle, or setVariable with BR.title, stores the value, marks bit 0x1 and requests a
 * rebind. executeBindings then takes and clears the bits under the lock and writes the text when
 * bit 0x1 or the full-rebind bit 0x2 is set. The icon and content layout are only looked up and
 * passed to the parent, never written.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;

public class ItemSettingDialogHeaderBindingImpl extends ItemSettingDialogHeaderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296619, 2);
        sViewsWithIds.put(R.id.content_layout, 3);
    }
    // views
    private final LinearLayout mboundView0;
    private final TextView mboundView1;

    public ItemSettingDialogHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps four slots: 0 is the root, 1 the title text view, and 2 and 3 the icon and content
        // layout placed there by the ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSettingDialogHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.title is accepted; any other id returns false, telling the caller the variable
        // is not part of this layout. A non-String value fails the cast.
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing the flags inside the lock means a setTitle that arrives during
            // this pass sets its bit afresh and schedules another pass, so the change is not lost.
            mDirtyFlags = 0;
        }
        String Title = null;

        Title = title;

        // Mask 0x3 joins title bit 0x1 and full-rebind bit 0x2. After invalidateAll the text is
        // written even if setTitle was never called, and it is then null.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, Title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
