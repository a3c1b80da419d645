/*
 * Binds a MetaDetailItem to a row that has an icon and a text label. setItem() stores the item,
 * ORs bit 0x1 into mDirtyFlags under the lock and schedules a rebind, while invalidateAll()
 * replaces the flags with 0x2. executeBindings() takes and clears the flags. When either bit is
 * set, it reads the icon resource id and the label from the item, using the root view's context,
 * and writes both views. A null item leaves the icon id at 0 and the text null.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.feature.metadetail.item.MetaDetailItem;

public class ItemMetaDetailBindingImpl extends ItemMetaDetailBinding {

    // includes
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views
    private static final SparseIntArray sViewsWithIds;

    static {
        // No id map is used, so the three slots hold only the root layout, the icon and the text
        // view.
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;
    /**
     * The root LinearLayout is kept here because the superclass has no field for it, and its tag
     * is reset in the constructor.
     */
    private final LinearLayout rootLayout;

    public ItemMetaDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 root LinearLayout, 1 icon ImageView, 2 TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemMetaDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1]
                , (TextView) bindings[2]
        );

        this.icon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView.setTag(null);

        setRootTag(root);
        // Marks everything dirty so the first pass writes the views even with no item set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.item belongs to this layout. Any other id returns false, and a value of another
        // type fails at the cast.
        if (BR.item == variableId) {
            setItem((MetaDetailItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit. executeBindings() masks with 0x3, so this bit or the item bit redraws
            // everything.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem(MetaDetailItem item) {
        this.item = item;
        synchronized (this) {
            // ORing keeps a pending full-rebind bit 0x2 in place, rather than overwriting it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing together under the lock lets a setter call made during this pass
            // schedule a new pass instead of being dropped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // field, method calls
        Drawable background = null;
        MetaDetailItem item = this.item;

        // local variables
        int iconResource = 0;
        int textColor = 0;
        String text = null;

        // fields
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // read (item).getIconResource()
                iconResource = item.getIconRes();
                // read (item).getTextColor(getRoot().getContext())
                // read (item).getText(getRoot().getContext())
                text = item.getLabel(getRoot().getContext());
                // read (item).getBackground(getRoot().getContext())
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item both calls still run, with icon id 0 and null text, so a row whose
            // item is cleared is overwritten and does not keep its old content.
            CustomBindingAdapter.setImageResourceId(this.icon, iconResource);
            TextViewBindingAdapter.setText(this.textView, text);
        }
    }
}
