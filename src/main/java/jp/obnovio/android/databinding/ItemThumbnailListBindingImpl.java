/*
 * Binds a thumbnail list row to one ThumbnailListViewItem. setItem stores the item, marks bit 0x1
 * and requests a rebind. executeBindings asks the item for the arrow text and the title, using the
 * root view's Context, and writes them into the two text views. The title layout and RecyclerView
 * are only looked up, and nothing here fills the list.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.model.ThumbnailListViewItem;

public class ItemThumbnailListBindingImpl extends ItemThumbnailListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_thumbnail_layout, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }
    // views
    private final LinearLayout mboundView0;

    public ItemThumbnailListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 is the root, 1 the title text, 2 the arrow text, and 3 and 4 the title
        // layout and RecyclerView found through sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemThumbnailListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes the parent's rootLayout even though slot 0 is the actual root view, so
        // the field name does not mark the top of the row.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (TextView) bindings[2]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[1]
            );
        this.arrowButtonView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // A value that is not a ThumbnailListViewItem fails the cast. Null is accepted and later
        // writes null into both texts.
        if (BR.item == variableId) {
            setItem((ThumbnailListViewItem) variable);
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
            // 0x2 is the full-rebind bit, and together with item bit 0x1 it forms mask 0x3, so
            // both texts are recomputed in either case.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setItem(ThumbnailListViewItem Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ThumbnailListViewItem android = null;
        String AndroidGetArrowButtonTextAndroidGetContext = null;
        String AndroidGetTitleAndroidGetContext = null;

        android = item;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item both strings stay null, so the next block writes null into both
                // text views and replaces what an earlier item showed.
                if (android != null) {
                    // read item.getArrowButtonText(context)
                    AndroidGetArrowButtonTextAndroidGetContext = android.getArrowButtonText(getRoot().getContext());
                    // read item.getTitle(context)
                    AndroidGetTitleAndroidGetContext = android.getTitle(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.arrowButtonView, AndroidGetArrowButtonTextAndroidGetContext);
            TextViewBindingAdapter.setText(this.titleView, AndroidGetTitleAndroidGetContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
