/*
 * Concrete pass-code binding that fills six TextViews from PassCodeViewModel getters and sends
 * clicks on codeTitle to the model's cancel method. setViewModel marks bit 0x1 and invalidateAll
 * marks 0x2. executeBindings snapshots and clears the mask and recomputes all six strings from the
 * root Context when either bit is set. It installs the click listener only on a full invalidation.
 * mCallback1 is created once in the constructor and dispatches through handleClick, which reads
 * the current model at click time.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.generated.callback.OnClickListener;
import jp.obnovio.android.ui.activity.PassCodeViewModel;

public class ActivityPassCodeCheckBindingImpl extends ActivityPassCodeCheckBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with ids take slots 7 to 12. Slots 1 to 6 hold views found by their marker tags,
        // and slot 0 is the root.
        sViewsWithIds.put(R.id.code_input_1, 7);
        sViewsWithIds.put(R.id.code_input_2, 8);
        sViewsWithIds.put(R.id.code_input_3, 9);
        sViewsWithIds.put(R.id.code_input_4, 10);
        sViewsWithIds.put(R.id.code_padding, 11);
        sViewsWithIds.put(R.id.keypad_list, 12);
    }
    /**
     * These are bound views the parent does not expose: the root, plus TextViews at slots 3 and 6.
     */
    private final LinearLayout mboundView0;
    private final TextView mboundView3;
    private final TextView mboundView6;

    public ActivityPassCodeCheckBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityPassCodeCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's order rather than slot order. For example, codeFooter
        // comes from slot 1 and codeAction from slot 11.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[11]
            , (EditText) bindings[7]
            , (EditText) bindings[8]
            , (EditText) bindings[9]
            , (EditText) bindings[10]
            , (RecyclerView) bindings[12]
            , (TextView) bindings[1]
            );
        this.codeTitle.setTag(null);
        this.codeSubtitle.setTag(null);
        this.codeHint.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.codeFooter.setTag(null);
        setRootTag(root);
        // The listener is built after mapping and before invalidateAll, so it exists when the
        // first pass installs it. Its id, 1, is passed back to handleClick as callbackId.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted, and any other id returns false with nothing stored.
        if (BR.viewModel == variableId) {
            setViewModel((PassCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 means full invalidation, so the pass reinstalls the click listener as well
                // as setting the texts.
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
    public void setViewModel(PassCodeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x1 only recomputes the texts, and the installed listener stays in place.
            mDirtyFlags |= 0x1L;
        }
        // 94 is the binding id of viewModel
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots were reserved (0 in the constructor), so there is nothing to react
        // to.
        return false;
    }

    @Override
    public final void handleClick(int callbackId, View callbackArg) {
        PassCodeViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.cancel();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHint = null;
        java.lang.String viewModelAction = null;
        java.lang.String viewModelPlaceholder = null;
        java.lang.String viewModelSubTitle = null;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelFooter = null;
        PassCodeViewModel viewModel = this.viewModel;

        // Mask 0x3 covers both bits. After setViewModel alone the mask is 0x1, so all six strings
        // are recomputed. With a null model each string stays null and the views are cleared.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    viewModelFooter = viewModel.getForgotLabel(getRoot().getContext());
                    viewModelSubTitle = viewModel.getDescription(getRoot().getContext());
                    viewModelPlaceholder = viewModel.getPrompt(getRoot().getContext());
                    viewModelAction = viewModel.getTargetLabel(getRoot().getContext());
                    viewModelHint = viewModel.getNote(getRoot().getContext());
                    viewModelTitle = viewModel.getTitle(getRoot().getContext());
                }
        }
        // Only 0x2 installs the listener. After the first pass, a setViewModel call (0x1) leaves
        // it as it is.
        if ((dirtyFlags & 0x2L) != 0) {
            this.codeTitle.setOnClickListener(mCallback1);
        }
        // getTitle goes to codeTitle, getDescription to codeSubtitle, getNote to codeHint,
        // getPrompt to the slot-3 view, getTargetLabel to the slot-6 view, and getForgotLabel to
        // codeFooter.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.codeTitle, viewModelTitle);
            TextViewBindingAdapter.setText(this.codeSubtitle, viewModelSubTitle);
            TextViewBindingAdapter.setText(this.codeHint, viewModelHint);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelPlaceholder);
            TextViewBindingAdapter.setText(this.mboundView6, viewModelAction);
            TextViewBindingAdapter.setText(this.codeFooter, viewModelFooter);
        }
    }
    // callback impls
    private final View.OnClickListener mCallback1;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
