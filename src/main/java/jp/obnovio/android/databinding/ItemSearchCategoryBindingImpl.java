/*
 * Shows a CategoryListItem's title in the search category item's text view. setCategoryListItem
 * stores the item, marks bit 0x1 dirty and requests a rebind, while invalidateAll marks bit 0x2.
 * executeBindings takes and clears the flags under the lock, then rereads the title whenever
 * either bit is set. The icon is only exposed to callers and gets no value here.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.search.list.categorylist.CategoryListItem;

public class ItemSearchCategoryBindingImpl extends ItemSearchCategoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdIndexes;
    static {
        viewIdIndexes = new SparseIntArray();
        // Only the icon is found by ID, at slot 2. The title takes slot 1 and the root slot 0,
        // which gives the array size of 3 passed below.
        viewIdIndexes.put(R.id.icon, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemSearchCategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdIndexes));
    }
    private ItemSearchCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The binding tags used to locate the root and title are cleared once those views are
        // mapped.
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.categoryListItem == variableId) {
            setCategoryListItem((CategoryListItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidate-all bit, separate from the item's 0x1 bit; executeBindings
            // treats either one as a reason to rebind.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setCategoryListItem(@Nullable CategoryListItem CategoryListItem) {
        this.mCategoryListItem = CategoryListItem;
        // The flag is set under the same lock that executeBindings uses, so a change made during a
        // pass is kept for the next pass, not lost.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.categoryListItem);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CategoryListItem categoryListItem = mCategoryListItem;
        java.lang.String categoryListItemTitle = null;

        // Mask 0x3 covers both bits. For example, after setCategoryListItem alone the flags are
        // 0x1, and 0x1 & 0x3 = 1, so the title is read; with a null item it stays null and the
        // text view is cleared.
        if ((dirtyFlags & 0x3L) != 0) {



                if (categoryListItem != null) {
                    // read categoryListItem.title
                    categoryListItemTitle = categoryListItem.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.title, categoryListItemTitle);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
