/*
 * Concrete binding for the live schedule layout. It has no variables, so its only job is to manage
 * the included channel header binding. Invalidation, pending checks, lifecycle of rebinds and
 * execution are all handed on to that child. mapBindings fills eight slots, which the private
 * constructor unpacks into the base fields.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class FragmentLiveScheduleBindingImpl extends FragmentLiveScheduleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots. The include sits under slot 1, the header container, and its binding goes
        // in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"item_live_channel_child_header"},
            new int[] {2},
            new int[] {R.layout.item_live_channel_child_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.A7, 3);
        sViewsWithIds.put(R.id.q3, 4);
        sViewsWithIds.put(R.id.s3, 5);
        sViewsWithIds.put(R.id.l8, 6);
        sViewsWithIds.put(R.id.i4, 7);
    }

    public FragmentLiveScheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root ConstraintLayout, slot 1 the header container, slot 2 the channel
        // header binding, and slots 3 to 7 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentLiveScheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (jp.obnovio.android.databinding.ItemLiveChannelChildHeaderBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (jp.obnovio.android.ui.view.VerticalIndicatorsView) bindings[6]
            );
        // Registers the channel header as a child binding so its changes come back through
        // onFieldChange.
        setContainedBinding(this.channelHeader);
        this.headerContainer.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is rejected.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the first-pass bit. Setting it makes hasPendingBindings true until the
                // next executeBindings.
                mDirtyFlags = 0x2L;
        }
        channelHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also pending while the channel header has bindings to run.
        if (channelHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChannelHeader((jp.obnovio.android.databinding.ItemLiveChannelChildHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChannelHeader(jp.obnovio.android.databinding.ItemLiveChannelChildHeaderBinding ChannelHeader, int fieldId) {
        // Marks bit 0x1 and returns true to ask for a rebind. The child's own flags then decide
        // what its pass updates.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // This binding has no values of its own to set, so its bits are simply cleared and the
            // pass goes straight to the channel header.
            mDirtyFlags = 0;
        }
        executeBindingsOn(channelHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): channelHeader
        flag 1 (0x2L): null
    flag mapping end*/
}
