/*
 * Fills a filter type row from a FilterTypeItem. The title shows the item's string resource, and
 * the subtitle shows its display name in the item's text color. The setter marks bit 0x1 and
 * requests a rebind, and invalidateAll marks bit 0x2. executeBindings reads the item under mask
 * 0x3 and writes the three view properties, using the root view's context for the name and color
 * lookups.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.feature.search.filter.FilterTypeItem;

public class ItemSearchFilterTypeBindingImpl extends ItemSearchFilterTypeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdIndexes;
    static {
        viewIdIndexes = new SparseIntArray();
        // The one view found by ID is the icon, in slot 3. The root, title and subtitle fill slots
        // 0 to 2, giving an array of 4.
        viewIdIndexes.put(2131296373, 3);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView subtitleText;

    public ItemSearchFilterTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdIndexes));
    }
    private ItemSearchFilterTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the icon goes to the base class; the title and subtitle stay private because only
        // this class writes to them.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable ID leaves the item unchanged and returns false, telling the caller
        // that the variable does not belong to this layout.
        if (BR.filterTypeItem == variableId) {
            setFilterTypeItem((FilterTypeItem) variable);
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setFilterTypeItem(@Nullable FilterTypeItem FilterTypeItem) {
        this.mFilterTypeItem = FilterTypeItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.filterTypeItem);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FilterTypeItem filterTypeItem = mFilterTypeItem;
        int filterTypeItemGetTypeId = 0;
        java.lang.String filterTypeItemSubtitle = null;
        int filterTypeItemSubtitleTextColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, the type ID and color stay 0 and the subtitle stays null.
                if (filterTypeItem != null) {
                    // read filterTypeItem.typeId
                    filterTypeItemGetTypeId = filterTypeItem.getTypeId();
                    // read filterTypeItem.getDisplayName(context)
                    filterTypeItemSubtitle = filterTypeItem.getDisplayName(getRoot().getContext());
                    // read filterTypeItem.getTextColor(context)
                    filterTypeItemSubtitleTextColor = filterTypeItem.getTextColor(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A type ID of 0 counts as no resource, because setText(int) needs a valid string
            // resource, so the title is cleared with a null CharSequence instead. For example,
            // typeId 0 gives an empty title, while any other value is resolved as a string
            // resource.
            if (filterTypeItemGetTypeId != 0) {
                this.titleText.setText(filterTypeItemGetTypeId);
            }
            else {
                this.titleText.setText((CharSequence) null);
            }
            TextViewBindingAdapter.setText(this.subtitleText, filterTypeItemSubtitle);
            // A color of 0 from a null item is fully transparent in ARGB.
            this.subtitleText.setTextColor(filterTypeItemSubtitleTextColor);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
