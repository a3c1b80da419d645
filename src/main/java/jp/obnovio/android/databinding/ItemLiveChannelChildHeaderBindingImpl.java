/*
 * Binds a LiveChannelItemAdapter.Header to the item_live_channel_child_header views: the header's
 * label becomes titleText's text, and titleText is hidden when the label is empty. setHeader
 * stores the header, sets dirty bit 0x1 and requests a rebind. executeBindings reads and clears
 * mDirtyFlags under the lock and, when bit 0x1 or 0x2 is set, writes the text and the visibility
 * together. The constructor's invalidateAll sets 0x2, so the first pass runs even with a null
 * header.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class ItemLiveChannelChildHeaderBindingImpl extends ItemLiveChannelChildHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_layout, 2);
        // content_layout and divider have ids but no expressions, so they are located by id into
        // slots 2 and 3 and are never written by the bindings.
        sViewsWithIds.put(R.id.divider, 3);
    }

    public ItemLiveChannelChildHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemLiveChannelChildHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        // Only root and titleText were found by tag during mapping, so only their tags are
        // cleared.
        this.root.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.header == variableId) {
            setHeader((jp.obnovio.android.adapter.LiveChannelItemAdapter.Header) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces all bits with 0x2, which alone passes the 0x3 mask and forces the text and
            // the visibility to be rewritten.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setHeader(@Nullable jp.obnovio.android.adapter.LiveChannelItemAdapter.Header Header) {
        this.mHeader = Header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.header);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the text and the visibility are both computed from the same
        // header.
        jp.obnovio.android.adapter.LiveChannelItemAdapter.Header header = mHeader;
        java.lang.String headerLabel = null;
        boolean androidTextTextUtilsIsEmptyHeaderLabel = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null header leaves headerLabel null.
                if (header != null) {
                    // read header.label
                    headerLabel = header.label;
                }


                // read android.text.TextUtils.isEmpty(header.label)
                androidTextTextUtilsIsEmptyHeaderLabel = android.text.TextUtils.isEmpty(headerLabel);
            if((dirtyFlags & 0x3L) != 0) {
                if(androidTextTextUtilsIsEmptyHeaderLabel) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, headerLabel);
            // GONE rather than INVISIBLE, so a hidden title takes no space; isEmpty is true for a
            // null or zero-length label, which gives GONE, while a label such as "Today" gives
            // VISIBLE.
            this.titleText.setVisibility(androidTextTextUtilsIsEmptyHeaderLabel ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): null
        flag 2 (0x4L): android.text.TextUtils.isEmpty(header.label) ? View.GONE : View.VISIBLE
        flag 3 (0x8L): android.text.TextUtils.isEmpty(header.label) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
