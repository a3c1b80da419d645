/*
 * Concrete binding for the season/episode header meta layout. It keeps four variables, context,
 * header, position and episodeMeta, and each has its own dirty bit. Callers set them through a
 * typed setter or by id through setVariable. Each setter stores the value, raises its bit under
 * the lock, notifies property observers and requests a rebind. executeBindings later takes and
 * clears all bits at once and writes no view itself.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.BR;

/**
 * Binds layout/item_header_meta_season_episode.xml: slot 0 is the root, slots 1 to 6 are its children in field order.
 */
public class ItemHeaderMetaSeasonEpisodeBindingImpl extends ItemHeaderMetaSeasonEpisodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemHeaderMetaSeasonEpisodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root LinearLayout, and 1 to 6 are headerView, titleText,
        // subtitleText, headerLayout, metaLayout and countText, matching the super constructor's
        // order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemHeaderMetaSeasonEpisodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view at that slot, or construction throws ClassCastException.
        super(bindingComponent, root, 0, (android.view.View) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.RelativeLayout) bindings[4], (android.widget.LinearLayout) bindings[5], (android.widget.TextView) bindings[6]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.headerView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.headerLayout.setTag(null);
        this.metaLayout.setTag(null);
        this.countText.setTag(null);
        // The views' tags are cleared above. setRootTag then marks the root as belonging to this
        // binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 sits above the four variable bits (0x1 context, 0x2 header, 0x4 position, 0x8
            // episodeMeta), so a full invalidation stays distinct from any single variable change.
            mDirtyFlags = 0x10L;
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
        boolean variableSet = true;
        // The id is compared with each BR constant in turn. An id that matches none returns false
        // and changes nothing. The cast follows the matched id, so a value of the wrong type
        // throws ClassCastException.
        if (BR.context == variableId) {
            setContext((android.content.Context) variable);
        }
        else if (BR.header == variableId) {
            setHeader((jp.obnovio.android.adapter.SeasonEpisodeMetaItemAdapter.Header) variable);
        }
        else if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.episodeMeta == variableId) {
            setEpisodeMeta((jp.obnovio.android.model.EpisodeMeta) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setContext(@Nullable android.content.Context context) {
        this.mContext = context;
        synchronized (this) {
            // OR keeps the bits of earlier setters. For example, setting context and then header
            // before a rebind leaves 0x1 | 0x2 = 0x3 pending.
            mDirtyFlags |= 0x1L;
        }
        // Observers of the context property are told before the rebind is requested.
        notifyPropertyChanged(BR.context);
        super.requestRebind();
    }

    @Override
    public void setHeader(@Nullable jp.obnovio.android.adapter.SeasonEpisodeMetaItemAdapter.Header header) {
        this.mHeader = header;
        synchronized (this) {
            // Header changes raise bit 0x2.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.header);
        super.requestRebind();
    }

    @Override
    public void setPosition(@Nullable java.lang.Integer position) {
        this.mPosition = position;
        synchronized (this) {
            // Position is a boxed Integer, so null is accepted and stored as is.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    @Override
    public void setEpisodeMeta(@Nullable jp.obnovio.android.model.EpisodeMeta episodeMeta) {
        this.mEpisodeMeta = episodeMeta;
        synchronized (this) {
            // EpisodeMeta changes raise bit 0x8.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.episodeMeta);
        super.requestRebind();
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
            // All four variable bits and the invalidation bit are cleared together, so
            // hasPendingBindings returns false until the next setter or invalidateAll.
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
