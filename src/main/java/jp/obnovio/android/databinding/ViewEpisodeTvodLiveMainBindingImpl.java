/*
 * Wires the episode live layout. The constructor lets mapBindings fill a 21-slot array: slots 1 to
 * 6 hold bindings for six included layouts, and slots 7 to 20 hold plain views. It then registers
 * those six as contained bindings and marks all dirty. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each fan out to the six children, so the included layouts
 * refresh in the same pass. Dirty bits 0x1 to 0x20 track the six local fields and 0x40 a full
 * invalidation, all read and written under the object lock.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.BR;
import jp.obnovio.android.R;

/**
 * Binds layout/view_episode_tvod_live_main.xml: slot 0 is the root, slots 1 to 20 are its children in field order, the bindings among them included layouts.
 */
public class ViewEpisodeTvodLiveMainBindingImpl extends ViewEpisodeTvodLiveMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // Declares six included layouts inside slot 0, the root, placed in slots 1 to 6. Each one
        // is paired by position with its layout resource, and mapBindings creates a binding for
        // each.
        sIncludes.setIncludes(0, new String[] {"share_icon_layout", "favorite_icon_layout", "precaution_icon_layout", "watch_party_icon_layout", "download_icon_layout", "layout_next_episode_portal"}, new int[] {1, 2, 3, 4, 5, 6}, new int[] {R.layout.share_icon_layout, R.layout.favorite_icon_layout, R.layout.precaution_icon_layout, R.layout.watch_party_icon_layout, R.layout.download_icon_layout, R.layout.layout_next_episode_portal});
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewEpisodeTvodLiveMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: the root at 0, includes at 1 to 6, and views at 7 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ViewEpisodeTvodLiveMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable local fields, one per included binding. Slot 20 arrives as a plain View,
        // so it is wrapped here with LayoutTvodLiveUnplayableBinding.bind instead of coming in as
        // an included binding.
        super(bindingComponent, root, 6, (jp.obnovio.android.databinding.ShareIconLayoutBinding) bindings[1], (jp.obnovio.android.databinding.FavoriteIconLayoutBinding) bindings[2], (jp.obnovio.android.databinding.PrecautionIconLayoutBinding) bindings[3], (jp.obnovio.android.databinding.WatchPartyIconLayoutBinding) bindings[4], (jp.obnovio.android.databinding.DownloadIconLayoutBinding) bindings[5], (jp.obnovio.android.databinding.LayoutNextEpisodePortalBinding) bindings[6], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8], (android.widget.FrameLayout) bindings[9], (android.widget.FrameLayout) bindings[10], (android.widget.TextView) bindings[11], (jp.obnovio.android.ui.view.TextViewEx) bindings[12], (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[16], (android.widget.FrameLayout) bindings[17], (jp.obnovio.android.ui.view.MultiAngleLayout) bindings[18], (android.widget.ImageView) bindings[19], jp.obnovio.android.databinding.LayoutTvodLiveUnplayableBinding.bind((View) bindings[20]));
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the container of each included one, so a rebind request from a child
        // is passed up to this binding.
        setContainedBinding(this.shareIcon);
        setContainedBinding(this.favoriteIcon);
        setContainedBinding(this.precautionIcon);
        setContainedBinding(this.watchPartyIcon);
        setContainedBinding(this.downloadIcon);
        setContainedBinding(this.nextEpisodePortal);
        // Clears the tags mapBindings used to find each view, which leaves View.getTag free for
        // other use. After that, setRootTag stores this binding on the root.
        this.castText.setTag(null);
        this.titleText.setTag(null);
        this.buttonRow.setTag(null);
        this.controlLayout.setTag(null);
        this.statusText.setTag(null);
        this.descriptionText.setTag(null);
        this.genreText.setTag(null);
        this.broadcastText.setTag(null);
        this.subtitleText.setTag(null);
        this.durationText.setTag(null);
        this.infoLayout.setTag(null);
        this.multiAngleLayout.setTag(null);
        this.iconRow.setTag(null);
        // Only the wrapped view's root tag is cleared; this nested binding is not registered as
        // contained.
        this.unplayableLayout.getRoot().setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is the full-invalidation bit, sitting above the six per-field bits. It replaces
            // any pending flags rather than adding to them.
            mDirtyFlags = 0x40L;
        }
        // Each child is invalidated too, so the next pass rewrites the included layouts as well as
        // this one.
        shareIcon.invalidateAll();
        favoriteIcon.invalidateAll();
        precautionIcon.invalidateAll();
        watchPartyIcon.invalidateAll();
        downloadIcon.invalidateAll();
        nextEpisodePortal.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first, then the children in field order, stopping at the first one
        // with pending work.
        if (shareIcon.hasPendingBindings()) {
            return true;
        }
        if (favoriteIcon.hasPendingBindings()) {
            return true;
        }
        if (precautionIcon.hasPendingBindings()) {
            return true;
        }
        if (watchPartyIcon.hasPendingBindings()) {
            return true;
        }
        if (downloadIcon.hasPendingBindings()) {
            return true;
        }
        if (nextEpisodePortal.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted here, so every call returns false.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed on to each of the six included bindings; unplayableLayout does not
        // receive it.
        super.setLifecycleOwner(lifecycleOwner);
        shareIcon.setLifecycleOwner(lifecycleOwner);
        favoriteIcon.setLifecycleOwner(lifecycleOwner);
        precautionIcon.setLifecycleOwner(lifecycleOwner);
        watchPartyIcon.setLifecycleOwner(lifecycleOwner);
        downloadIcon.setLifecycleOwner(lifecycleOwner);
        nextEpisodePortal.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 to 5 map to bit 1 << id; for example, id 3 maps to 0x8. Only a BR._all
        // change sets the bit and returns true. Any other field id, or a local id above 5, returns
        // false.
        switch (localFieldId) {
            case 0:
                if (fieldId == BR._all) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1:
                if (fieldId == BR._all) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2:
                if (fieldId == BR._all) {
                    synchronized (this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3:
                if (fieldId == BR._all) {
                    synchronized (this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            case 4:
                if (fieldId == BR._all) {
                    synchronized (this) {
                        mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            case 5:
                if (fieldId == BR._all) {
                    synchronized (this) {
                        mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and cleared under the lock, so changes that arrive during the pass
            // set fresh bits for the next one.
            mDirtyFlags = 0;
        }
        // Runs each included binding's pending work inside this pass, in field order.
        executeBindingsOn(shareIcon);
        executeBindingsOn(favoriteIcon);
        executeBindingsOn(precautionIcon);
        executeBindingsOn(watchPartyIcon);
        executeBindingsOn(downloadIcon);
        executeBindingsOn(nextEpisodePortal);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x40 before
     * any pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
