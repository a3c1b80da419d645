/*
 * Shows a TVODLiveInfoDialogViewModel's title and message in the TVOD live info dialog, and routes
 * action-button taps to the model's emitClose. State lives in a two-bit flags field under the
 * instance lock: bit 0x1 marks a new model from setViewModel, and bit 0x2 marks a full
 * invalidation from invalidateAll. Each executeBindings pass copies and clears the flags, sets
 * both texts whenever either bit is present, and attaches the shared click listener only when 0x2
 * is present. Since the constructor invalidates, the listener is in place after the first pass.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.metadetail.TVODLiveInfoDialogViewModel;
import jp.obnovio.android.generated.callback.OnClickListener;

public class DialogTvodLiveInfoBindingV23Impl extends DialogTvodLiveInfoBinding implements OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 4, the scroll view, is the only id-located view. The button and the two texts sit
        // in slots 1 to 3 and are found through tags that the constructor then clears.
        sViewsWithIds.put(R.id.C5, 4);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * All bits set initially, then overwritten with 2 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public DialogTvodLiveInfoBindingV23Impl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DialogTvodLiveInfoBindingV23Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Unpacks slots out of order: 3 to the button, 2 to the title, 4 to the scroll view, 1 to
        // the message. A wrong type at any slot throws ClassCastException.
        super(bindingComponent, root, 0, (AppCompatButton) bindings[3], (TextView) bindings[2], (ScrollView) bindings[4], (TextView) bindings[1]
        );
        this.actionButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // Must exist before the first pass, because that pass attaches it to the button. The 1
        // passed here returns as sourceId in handleClick.
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            // An object that is not a TVODLiveInfoDialogViewModel fails this cast with
            // ClassCastException; unknown ids return false.
            setViewModel((TVODLiveInfoDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: a pending 0x1 is lost, but the 0x3 mask in executeBindings still
            // rereads the model when only 0x2 is set.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable TVODLiveInfoDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that viewModel changed, then a rebind is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, @Nullable View callbackArg_0) {
        // localize variables for thread safety
        final TVODLiveInfoDialogViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        // Checks the captured local, not the field, so clearing the model concurrently cannot
        // cause a NullPointerException. With no model, a tap does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.emitClose();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        // Captured once. A concurrent setViewModel also sets 0x1 and requests its own pass, so a
        // newer model is not missed.
        TVODLiveInfoDialogViewModel viewModel = mViewModel;
        java.lang.String viewModelMessage = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves both strings null and the next writes blank the texts.
            if (viewModel != null) {
                // read viewModel.title
                viewModelTitle = viewModel.title;
                // read viewModel.message
                viewModelMessage = viewModel.message;
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Skipped when only 0x1 is set: for example, flags 1 give 1 & 0x2 = 0, and the button
            // keeps its listener.
            this.actionButton.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Reached for flags 1, 2 or 3. For example, after construction plus setViewModel(m)
            // before the first pass, flags are 3, and the pass writes m's title and message and
            // attaches the listener.
            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
            TextViewBindingAdapter.setText(this.messageText, viewModelMessage);
        }
    }
}
