/*
 * Binds a LinearChannel to the item_live_channel views: its name goes to nameText, and its
 * thumbnail URL goes to logoImage through CustomBindingAdapter.loadImage. setChannel stores the
 * channel, sets dirty bit 0x1 and asks for a rebind. executeBindings later takes and clears
 * mDirtyFlags under the instance lock, and writes the views when bit 0x1 or 0x2 is set. The
 * constructor calls invalidateAll, so the views are written once even if no channel is ever set.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class ItemLiveChannelBindingImpl extends ItemLiveChannelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The container has an id but no expression, so it is found through this map and lands in
        // slot 3 of the bindings array.
        sViewsWithIds.put(R.id.container, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemLiveChannelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array: slots 0 to 2 hold the root, logo and name, and slot
        // 3 holds the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemLiveChannelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            );
        // Once the references are held, the tags used to locate bound views during mapping are
        // cleared.
        this.nameText.setTag(null);
        this.logoImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than BR.channel returns false, telling the caller the variable does not
        // belong to this layout.
        if (BR.channel == variableId) {
            setChannel((jp.obnovio.android.model.LinearChannel) variable);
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
            // Assigned, not ORed: bit 0x2 alone passes the 0x3 mask in executeBindings and forces
            // every view to refresh.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setChannel(@Nullable jp.obnovio.android.model.LinearChannel Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setChannel that arrives during
            // this pass sets a new bit and requests another pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.obnovio.android.model.LinearChannel channel = mChannel;
        java.lang.String channelName = null;
        java.lang.String channelThumbnailUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null channel leaves both strings null, so the name is cleared and loadImage
                // receives null.
                if (channel != null) {
                    // read channel.thumbnailUrl
                    channelThumbnailUrl = channel.getThumbnailUrl();
                    // read channel.name
                    channelName = channel.name;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, channelName);
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.loadImage(this.logoImage, channelThumbnailUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): channel
        flag 1 (0x2L): null
    flag mapping end*/
}
