/*
 * Binds a MetaDetailPickupItem to a row that has an icon and a progress bar showing the viewing
 * position. setItem() sets bit 0x1 and invalidateAll() sets 0x2. executeBindings() clears both
 * and, when either is set, reads the icon id, position, duration and progress flag from the item.
 * It sets the bar's maximum before its progress, and shows the bar only when the item reports
 * viewing progress. The label in slot 3 is collected by id and is not written by this class.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.feature.metadetail.item.MetaDetailPickupItem;
import jp.obnovio.android.ui.view.TextViewEx;

public class ItemMetaDetailPickupBindingImpl extends ItemMetaDetailPickupBinding {

    // includes
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The D6 view is collected into slot 3 and passed to the superclass as the label.
        sViewsWithIds.put(R.id.D6, 3);
    }

    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public ItemMetaDetailPickupBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 root LinearLayout, 1 icon, 2 progress bar, 3 label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemMetaDetailPickupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ProgressBar) bindings[2]
                , (TextViewEx) bindings[3]
        );

        this.icon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((MetaDetailPickupItem) variable);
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
            // 0x2 is the full-rebind bit, and executeBindings() checks it together with the item bit 0x1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem(MetaDetailPickupItem item) {
        this.item = item;
        synchronized (this) {
            // ORing keeps a pending full-rebind bit 0x2 in place.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and zeroed under the lock, so a setItem() call made during this
            // pass marks a new pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // field, method calls
        MetaDetailPickupItem item = this.item;

        // local variables
        boolean boolItemIsWatched = false;
        int intItemIconResource = 0;
        int intItemProgress = 0;
        int intItemDuration = 0;

        // fields
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // read (item).getIconResource()
                intItemIconResource = item.getIconRes();
                // read (item).getProgress()
                intItemProgress = item.getPosition();
                // read (item).isWatched()
                boolItemIsWatched = item.hasViewingProgress();
                // read (item).getDuration()
                intItemDuration = item.getDuration();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            CustomBindingAdapter.setImageResourceId(this.icon, intItemIconResource);
            // The maximum must be set first because ProgressBar clamps progress to its current
            // maximum. Example: with a max of 100 left from an earlier row and a new duration of
            // 1500, setting progress 900 first would be cut to 100.
            this.progressBar.setMax(intItemDuration);
            this.progressBar.setProgress(intItemProgress);
            // With a null item all values are 0 or false, so the bar gets max 0 and progress 0,
            // and false is passed for visibility.
            CustomBindingAdapter.setVisible(this.progressBar, boolItemIsWatched);
        }
    }
}
