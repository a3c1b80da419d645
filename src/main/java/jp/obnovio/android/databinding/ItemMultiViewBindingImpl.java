/*
 * Binds the multi-view item layout by writing the name of its one Media variable into titleView.
 * setMedia and invalidateAll record pending work as bits in dirtyFlags under the object's lock and
 * request a rebind. executeBindings later takes and clears those bits in one locked step, then
 * updates the text only if a relevant bit was set. Of the five child views handed to the
 * superclass, four are found by id through sViewsWithIds and titleView by its binding tag.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.common.RoundedCardView;
import jp.obnovio.android.model.Media;

public class ItemMultiViewBindingImpl extends ItemMultiViewBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array, so slots 2 to 5 hold the id-only views
     * passed to the superclass.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout rootLayout;
    /**
     * Bit 0x1 means media changed and bit 0x2 means a full refresh; the constructor's
     * invalidateAll replaces the starting all-ones value with 0x2.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.r0, 2);
        sViewsWithIds.put(R.id.p7, 3);
        sViewsWithIds.put(R.id.o7, 4);
        sViewsWithIds.put(R.id.W1, 5);
    }

    public ItemMultiViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: slot 0 is the root ConstraintLayout, slot 1 is titleView and slots 2 to 5 are
        // the id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, sViewsWithIds));
    }

    private ItemMultiViewBindingImpl(DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[2], (FrameLayout) bindings[5],
                (ImageView) bindings[4], (RoundedCardView) bindings[3], (TextView) bindings[1]);
        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to locate these views; setRootTag then ties the
        // root view to this binding.
        rootLayout.setTag(null);
        titleView.setTag(null);
        setRootTag(root);
        // Schedules a first pass so titleView is written even if setMedia is never called.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false without touching state, telling the caller this layout has no
        // such variable.
        if (BR.media == variableId) {
            setMedia((Media) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object,
                                    int fieldId) {
        // No observable fields are tracked (the field count passed up is 0), so field changes
        // never cause a rebind.
        return false;
    }

    @Override
    public void setMedia(Media media) {
        this.media = media;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.media);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the same lock means a setter running meanwhile sets fresh
            // bits for the next pass instead of losing them.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String mediaName = null;
        Media media = this.media;

        // 0x3 covers both the media bit and the full-refresh bit; a null media leaves mediaName
        // null, which clears the text. Example: after setMedia(m) the flags are 0x1, and 0x1 & 0x3
        // = 1, so titleView gets m.name.
        if ((dirtyFlags & 0x3L) != 0) {
            if (media != null) {
                mediaName = media.name;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(titleView, mediaName);
        }
    }
}
