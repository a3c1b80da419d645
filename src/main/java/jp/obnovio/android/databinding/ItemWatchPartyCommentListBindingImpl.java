/*
 * Concrete comment-row binding. mapBindings fills four slots from view tags. The private
 * constructor casts slots 1 to 3 into the parent's fields and keeps slot 0 as the root
 * LinearLayout, then clears all four tags. Rebind state is one flag word under the instance lock:
 * invalidateAll sets bit 0x1 and executeBindings clears it without touching the views. No variable
 * or observed field feeds this flag word.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Binds layout/item_watch_party_comment_list.xml: slot 0 is the root, slots 1 to 3 are its children in field order.
 */
public class ItemWatchPartyCommentListBindingImpl extends ItemWatchPartyCommentListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, every one of the four views is located by its binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemWatchPartyCommentListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 4 is the root plus three children. A smaller count, such as 3, would make
        // bindings[3] throw ArrayIndexOutOfBoundsException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemWatchPartyCommentListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These casts run before the subclass body. A view of a different class in that slot
        // throws ClassCastException here.
        super(bindingComponent, root, 0, (jp.obnovio.android.watchparty.WatchPartyCommentLayout) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[3]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // All four tags are cleared because all four views were found by tag.
        this.mboundView0.setTag(null);
        this.commentLayout.setTag(null);
        this.userIcon.setTag(null);
        this.commentText.setTag(null);
        // Registers this binding on the root after the tags are cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // After this, the flags equal 0x1 whatever they held before.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables to set, so the caller always gets false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Observes nothing, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags under the same lock that invalidateAll uses.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Overwritten with 0x1 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
