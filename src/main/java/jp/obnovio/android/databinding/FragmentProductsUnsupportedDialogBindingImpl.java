/*
 * Binds a dialog layout to a ProductsUnsupportedViewModel: the message text shows the model's meta
 * name, and two clickable views both call close() on it. setViewModel stores the model, sets a
 * dirty bit and requests a rebind. executeBindings later reads and clears the dirty bits under a
 * lock and applies only the parts those bits cover. The click listeners are created once in the
 * constructor and attached only on a full rebind. They read mViewModel at click time, so whichever
 * model was set most recently is the one that gets closed.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.feature.product_purchase.ProductsUnsupportedViewModel;
import jp.obnovio.android.generated.callback.OnClickListener;

public class FragmentProductsUnsupportedDialogBindingImpl extends FragmentProductsUnsupportedDialogBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view id in the layout to a slot in the seven-slot bindings array. This
        // fills slots 4 to 6, which the constructor casts to the ConstraintLayout, the Guideline
        // and the plain View passed to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296914, 4);
        sViewsWithIds.put(2131297864, 5);
        sViewsWithIds.put(2131296731, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView3;
    // listeners
    private final View.OnClickListener mCallback2;
    /**
     * Both listeners send clicks to handleClick with their own source id: 1 for closeIcon and 2
     * for mboundView3.
     */
    private final View.OnClickListener mCallback1;

    public FragmentProductsUnsupportedDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills seven slots: slot 0 is the root, slots 1 to 3 are
        // views found by their binding tags, and slots 4 to 6 are views found through
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentProductsUnsupportedDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (View) bindings[6]
            , (ConstraintLayout) bindings[4]
            , (TextView) bindings[1]
            , (Guideline) bindings[5]
            );
        // Clearing the binding tags after mapping frees the tag slot on each bound view.
        // closeIcon, mboundView0, mboundView3 and messageText are the views that carry bindings.
        this.closeIcon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Sets the full-rebind bit, so the first executeBindings fills the text and attaches both
        // listeners.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; any other id leaves the binding unchanged and
        // returns false.
        if (BR.viewModel == variableId) {
            setViewModel((ProductsUnsupportedViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x2 alone already makes every branch of
                // executeBindings run, because its masks are 0x3 and 0x2.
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
    public void setViewModel(@Nullable ProductsUnsupportedViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets only the viewModel bit, so the next pass refreshes the text but leaves the
            // listeners in place: 0x1 & 0x3 is nonzero, while 0x1 & 0x2 is zero.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, View view) {
        // Ids 1 and 2 do the same thing, and any other id does nothing. A null model turns the
        // click into a no-op.
        if (sourceId != 1) {
            if (sourceId == 2) {
                ProductsUnsupportedViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.close();
                }
            }
        } else {
            ProductsUnsupportedViewModel viewModel = this.mViewModel;
            if (viewModel != null) {
                viewModel.close();
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so nothing arriving here
        // ever marks this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and cleared under the same lock the setters use. A change that
            // arrives during this pass sets fresh bits and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProductsUnsupportedViewModel viewModel = mViewModel;
        String viewModelMetaName = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // With a null model the name stays null, and null is what reaches setText.
                viewModelMetaName = viewModel.getMetaName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.messageText, viewModelMetaName);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.closeIcon.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
