package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Binds layout/view_episode_tvod_live_main.xml: slot 0 is the root, slots 1 to 20 are its children in field order.
 */
public class ViewEpisodeTvodLiveMainBindingImpl extends ViewEpisodeTvodLiveMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewEpisodeTvodLiveMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ViewEpisodeTvodLiveMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[4], (android.widget.ImageView) bindings[5], (android.view.View) bindings[6], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8], (android.widget.FrameLayout) bindings[9], (android.widget.FrameLayout) bindings[10], (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[16], (android.widget.FrameLayout) bindings[17], (android.widget.FrameLayout) bindings[18], (android.widget.ImageView) bindings[19], (android.widget.FrameLayout) bindings[20]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.shareIcon.setTag(null);
        this.favoriteIcon.setTag(null);
        this.precautionIcon.setTag(null);
        this.watchPartyIcon.setTag(null);
        this.downloadIcon.setTag(null);
        this.nextEpisodePortal.setTag(null);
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
        this.unplayableLayout.setTag(null);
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

    private long mDirtyFlags = 0xffffffffffffffffL;
}
