/*
 * Fills the next-episode overlay binding from an inflated tree. mapBindings collects eleven tagged
 * views, and the private constructor casts slot 0 to the root LinearLayout and slots 1 to 10, in
 * order, to the superclass's view parameters. It then clears every tag, stores itself on the root
 * and marks itself dirty. With no variables or observed fields, rebind passes only clear the flag.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Binds layout/layout_next_episode_open_player.xml: slot 0 is the root, slots 1 to 10 are its children in field order.
 */
public class LayoutNextEpisodeOpenPlayerBindingImpl extends LayoutNextEpisodeOpenPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutNextEpisodeOpenPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: index 0 for the root plus ten children, with 10 as the highest index read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private LayoutNextEpisodeOpenPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is fixed: FrameLayout at 1, ConstraintLayout at 2, ImageView at 3,
        // LinearLayout at 4, 5 and 7, Button at 6, TextView at 8 and 10, ImageView at 9. If a view
        // moves to another slot, a type mismatch raises ClassCastException and a type match stores
        // it in the wrong field.
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[2], (android.widget.ImageView) bindings[3], (android.widget.LinearLayout) bindings[4], (android.widget.LinearLayout) bindings[5], (android.widget.Button) bindings[6], (android.widget.LinearLayout) bindings[7], (android.widget.TextView) bindings[8], (android.widget.ImageView) bindings[9], (android.widget.TextView) bindings[10]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // These fields were assigned by super() just above; clearing their tags leaves getTag()
        // null on all ten views as well as on the root.
        this.episodeNextThumbnailContainer.setTag(null);
        this.layoutNextEpisode.setTag(null);
        this.nextEpisodeClose.setTag(null);
        this.nextEpisodeDetail.setTag(null);
        this.nextEpisodeDetailArea.setTag(null);
        this.nextEpisodePlayAfterDeleteDownload.setTag(null);
        this.nextEpisodePlayNow.setTag(null);
        this.nextEpisodeSubTitle.setTag(null);
        this.nextEpisodeThumbnail.setTag(null);
        this.nextEpisodeTitle.setTag(null);
        // With the field tags cleared, the root gets the binding tag, so DataBindingUtil lookups
        // on it resolve to this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * This initializer runs after the superclass constructor and before the constructor body, so
     * the constructor's invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
