/*
 * Binds an EventMeta and a subtitle to the item_live_channel_child views. Each setter stores its
 * value, ORs in its own dirty bit (subtitle 0x1, eventMeta 0x2) and requests a rebind.
 * executeBindings then checks two masks, so the event views and the time text are refreshed
 * independently. Bit 0x4, set by invalidateAll from the constructor, passes both masks and forces
 * a full first pass.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class ItemLiveChannelChildBindingImpl extends ItemLiveChannelChildBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame, 5);
        // frame and thumb_image have ids but no expressions, so they are located through this map
        // into slots 5 and 6, and nothing writes to them later.
        sViewsWithIds.put(R.id.thumb_image, 6);
    }

    public ItemLiveChannelChildBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemLiveChannelChildBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[5]
            );
        // Clears the mapping tags on the views that were found by tag; frame and thumbImage were
        // found by id and carry none.
        this.container.setTag(null);
        this.titleText.setTag(null);
        this.timeText.setTag(null);
        this.badgeImage.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.eventMeta == variableId) {
            setEventMeta((jp.obnovio.android.model.EventMeta) variable);
        }
        else if (BR.subtitle == variableId) {
            setSubtitle((String) variable);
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setEventMeta(@Nullable jp.obnovio.android.model.EventMeta EventMeta) {
        this.mEventMeta = EventMeta;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.eventMeta);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.subtitle);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subtitle = mSubtitle;
        jp.obnovio.android.model.EventMeta eventMeta = mEventMeta;
        java.lang.String eventMetaShortMessage = null;
        java.lang.String eventMetaThumbnailUrl = null;
        java.lang.String eventMetaName = null;

        // Mask 0x6 covers eventMeta or a full invalidation. For example, after only setSubtitle,
        // dirtyFlags is 0x1, so 0x1 & 0x6 is 0 and the event views keep their values.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null eventMeta all three strings stay null, which clears both texts and
                // passes null to loadImage.
                if (eventMeta != null) {
                    // read eventMeta.shortMessage
                    eventMetaShortMessage = eventMeta.short_message;
                    // read eventMeta.thumbnailUrl
                    eventMetaThumbnailUrl = eventMeta.getThumbnailUrl();
                    // read eventMeta.name
                    eventMetaName = eventMeta.name;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // short_message is written to titleText, the thumbnail URL to badgeImage, and name to
            // descriptionText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, eventMetaShortMessage);
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.loadImage(this.badgeImage, eventMetaThumbnailUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, eventMetaName);
        }
        // Mask 0x5 covers subtitle or a full invalidation; after only setEventMeta, 0x2 & 0x5 is
        // 0, so timeText is left alone.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, subtitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): subtitle
        flag 1 (0x2L): eventMeta
        flag 2 (0x4L): null
    flag mapping end*/
}
