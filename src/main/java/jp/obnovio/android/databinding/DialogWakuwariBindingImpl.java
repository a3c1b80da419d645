/*
 * Binds a dialog layout to a WakuwariViewModel. setViewModel stores the model and sets dirty bit
 * 0x1, invalidateAll sets bit 0x2, and both request a rebind. executeBindings takes and clears the
 * dirty bits under the lock. It then fills the two text views from the model's TextParams, and
 * attaches the two click listeners only on a full invalidation. Clicks reach handleClick with a
 * listener id and go to whichever model is set at click time, so a model set after binding still
 * receives them.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

import jp.obnovio.android.feature.product_purchase.WakuwariViewModel;
import jp.obnovio.android.generated.callback.OnClickListener;
import jp.obnovio.android.ui.view.TextViewEx;

public class DialogWakuwariBindingImpl extends DialogWakuwariBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each entry maps a view id to a slot index in the array that mapBindings returns. The
        // private constructor casts slots by these same indices, so the two must change together.
        sViewsWithIds.put(2131296712, 5);
        sViewsWithIds.put(2131296683, 6);
        sViewsWithIds.put(R.id.text2, 7);
    }

    private final ConstraintLayout mboundView0;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback5;

    /**
     * Starts at -1 so every bit is set and hasPendingBindings reports true before the first pass.
     * Bit 0x1 means the view model changed; bit 0x2 means everything must be rebound.
     */
    private long mDirtyFlags = -1L;

    public DialogWakuwariBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 8 sizes the bindings array for slots 0 through 7, the highest slot the
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DialogWakuwariBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(TextView) bindings[3]
            ,(TextViewEx) bindings[4]
            ,(ImageView) bindings[1]
            ,(TextView) bindings[6]
            ,(LinearLayout) bindings[5]
            ,(TextViewEx) bindings[2]
            ,(TextView) bindings[7]
            );
        // Once each view is held in a field its tag is cleared, so later tag lookups on these
        // views find nothing.
        this.close.setTag(null);
        this.primaryText.setTag(null);
        this.titleDetailIcon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 given here are the sourceId values handleClick switches on; changing one
        // means changing the matching case.
        mCallback4 = new OnClickListener(this, 1);
        mCallback5 = new OnClickListener(this, 2);
        // Sets bit 0x2 so the first pass attaches listeners and fills both texts even if no view
        // model is ever set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; any other id returns false so the caller knows
        // it was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((WakuwariViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because bit 0x2 alone already passes the 0x3 text check and
            // the 0x2 listener check in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observable field is registered (local field count 0), so every call reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }

    @Override
    public void setViewModel(WakuwariViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR keeps a pending 0x2 from an earlier invalidateAll, so a full rebind is not lost
            // when the model is swapped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy-and-clear happens under the lock, so bits set by another thread during this
            // pass stay for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.obnovio.android.ui.view.TextViewEx.TextParams androidDatabindingIncludeViewModelCreateAccountSettingText = null;
        WakuwariViewModel viewModel = mViewModel;
        jp.obnovio.android.ui.view.TextViewEx.TextParams androidDatabindingIncludeViewModelCreateUrlText = null;

        // Mask 0x3 matches either a new model or a full rebind. After setViewModel alone the flags
        // are 0x1, so the texts are recomputed, but 0x1 & 0x2 is 0 and the listeners are not set
        // again.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model both params stay null, and applyParams is then called with
                // null for both views.
                if (viewModel != null) {
                    androidDatabindingIncludeViewModelCreateUrlText = viewModel.createUrlText(getRoot().getContext());
                    androidDatabindingIncludeViewModelCreateAccountSettingText = viewModel.createAccountSettingText();
                }
        }
        // The listeners never change after construction, so they are attached only on a full
        // rebind.
        if ((dirtyFlags & 0x2L) != 0) {

            this.close.setOnClickListener(mCallback4);
            this.titleDetailIcon.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // primaryText receives the account-setting text and secondaryText the URL text built
            // with the root view's Context.
            TextViewEx.applyParams(this.primaryText, androidDatabindingIncludeViewModelCreateAccountSettingText);
            TextViewEx.applyParams(this.secondaryText, androidDatabindingIncludeViewModelCreateUrlText);
        }
    }

    @Override
    public final void handleClick(int sourceId, android.view.View callbackArg_0) {
        boolean viewModelJavaLangObjectNull = false;
        WakuwariViewModel viewModel = mViewModel;

        // With no model set, any click is dropped.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            switch(sourceId) {
                // Id 1 is the listener on close, which calls onClose; id 2 is the
                // listener on titleDetailIcon, which calls onAgreed.
                case 1: {
                    viewModel.onClose();
                    break;
                }
                case 2: {
                    viewModel.onAgreed();
                    break;
                }
            }
        }
    }
}
