/*
 * Binds a dialog list row from two settable strings. Field names do not follow slot order: the
 * parent's titleView is slot 3, its descriptionView is slot 1, and the subtitle goes to a private
 * text view at slot 2. Each setter stores its value, ORs in its bit and requests a rebind.
 * executeBindings snapshots and clears the bits, then writes only the views whose mask meets a set
 * bit, with 0x8 standing for a full rebind.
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

public class ItemSettingDialogListBindingImpl extends ItemSettingDialogListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296370, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }
    // views
    private final LinearLayout mboundView0;
    private final TextView mboundView2;

    public ItemSettingDialogListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 is the root, 1 to 3 are the bound text views, and 4 and 5 are the icon and
        // divider found through the ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemSettingDialogListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (View) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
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
        // Subtitle is matched first, then title. Any other id, description included, returns false
        // because this class has no setter for it.
        if (BR.subtitle == variableId) {
            setSubtitle((String) variable);
        }
        else if (BR.title == variableId) {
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
            // Bit 0x8 belongs to every mask in executeBindings (0xc, 0x9 and 0xa), so one full
            // pass rewrites all three text views.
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
        // Stores into the subtitle field and sets bit 0x4, so the text lands in mboundView2 through
        // mask 0xc.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = null;
        String description = null;
        String subtitle = null;

        title = this.title;
        description = this.description;
        subtitle = this.subtitle;

        // 0xc = 0x4 | 0x8. setSubtitle sets 0x4, so this view gets the subtitle on each change and
        // on a full rebind.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, subtitle);
        }
        // 0x9 is title bit 0x1 plus 0x8. The title field goes into titleView, which the
        // constructor took from slot 3.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        // 0xa is 0x2 plus 0x8. Nothing here sets 0x2, so descriptionView is written only on a full
        // rebind, with whatever the description field holds then, which is null if no code
        // assigned it.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.descriptionView, description);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
