/*
 * Concrete binding for the episode dialog list item. It maps 15 view slots, passes them to the
 * abstract base and keeps a dirty flag. It has no variables and tracks no fields, so a rebind sets
 * nothing on the views and only clears the flag.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.CircleProgressView;

public class AdapterEpisodeDialogListItemBindingImpl extends AdapterEpisodeDialogListItemBinding  {
    /**
     * Slot 0 is the root and slots 1 to 14 are found by resource id. There are no included
     * layouts, so INCLUDES stays null. The 15 given to mapBindings must stay one above the largest
     * slot.
     */
    private static final IncludedLayouts INCLUDES; private static final SparseIntArray viewIdToIndex; static { viewIdToIndex = new SparseIntArray(); viewIdToIndex.put(R.id.bottom_layout, 1); viewIdToIndex.put(R.id.progress_layout, 2); viewIdToIndex.put(R.id.download_progress, 3); viewIdToIndex.put(R.id.info_layout, 4); viewIdToIndex.put(R.id.subtitle_text, 5); viewIdToIndex.put(R.id.duration_text, 6); viewIdToIndex.put(R.id.thumbnail_frame, 7); viewIdToIndex.put(R.id.thumbnail_image, 8); viewIdToIndex.put(R.id.badge_icon, 9); viewIdToIndex.put(R.id.play_icon, 10); viewIdToIndex.put(R.id.lock_icon, 11); viewIdToIndex.put(R.id.new_icon, 12); viewIdToIndex.put(R.id.check_icon, 13); viewIdToIndex.put(R.id.title_text, 14); INCLUDES = null;}
    // nonzero while a rebind is pending
    private long dirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;

    /**
     * mapBindings fills the 15-slot array from the root's view tree, and the private constructor
     * consumes it.
     */
    public AdapterEpisodeDialogListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, INCLUDES, viewIdToIndex));
    }
    /**
     * A local field count of 0 means no fields are observed, which is why onFieldChange has no
     * cases.
     */
    private AdapterEpisodeDialogListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[14]
            , (LinearLayout) bindings[4]
            , (FrameLayout) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (ImageView) bindings[12]
            , (CircleProgressView) bindings[3]
            , (ImageView) bindings[13]
            , (FrameLayout) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[1]
            );
        // Clears the root's tag, which mapBindings used to locate it, then stores this binding on
        // the root.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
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

    /**
     * The single bit keeps hasPendingBindings true until the next executeBindings; requestRebind
     * schedules that pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * No values are bound, so the pass only clears the flag and hasPendingBindings turns false
     * again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
