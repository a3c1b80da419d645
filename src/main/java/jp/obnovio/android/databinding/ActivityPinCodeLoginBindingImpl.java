/*
 * Drives the PIN-code login layout from two inputs. Each setter stores its value, sets one dirty
 * bit, notifies listeners and schedules a rebind. executeBindings then reads and clears the bits
 * under the lock and updates only the views whose inputs changed. The error flag sets the
 * visibility of contentLayout and statusText, and the view model supplies the text of messageText.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.viewmodel.start.StartViewModel;

public class ActivityPinCodeLoginBindingImpl extends ActivityPinCodeLoginBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 are kept for the bound views, so the id-mapped views take slots 4 to 15.
        sViewsWithIds.put(R.id.v2, 4);
        sViewsWithIds.put(R.id.H, 5);
        sViewsWithIds.put(R.id.I, 6);
        sViewsWithIds.put(R.id.j6, 7);
        sViewsWithIds.put(R.id.x4, 8);
        sViewsWithIds.put(R.id.v4, 9);
        sViewsWithIds.put(R.id.J6, 10);
        sViewsWithIds.put(R.id.f5, 11);
        sViewsWithIds.put(R.id.h7, 12);
        sViewsWithIds.put(R.id.J, 13);
        sViewsWithIds.put(R.id.h3, 14);
        sViewsWithIds.put(R.id.W4, 15);
    }

    public ActivityPinCodeLoginBindingImpl(final DataBindingComponent bindingComponent,
            final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ActivityPinCodeLoginBindingImpl(final DataBindingComponent bindingComponent,
            final View root, final Object[] bindings) {
        // Which view each field gets depends on the slot number, not on the argument position.
        // Slots 1, 2 and 3 hold messageText, contentLayout and statusText, the views this binding
        // updates.
        super(bindingComponent, root, 0, (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[1],
                (TextView) bindings[13], (ImageView) bindings[4], (FrameLayout) bindings[14],
                (TextView) bindings[9], (LinearLayout) bindings[2], (ImageView) bindings[8],
                (TextView) bindings[3], (ProgressBar) bindings[15], (ConstraintLayout) bindings[11],
                (Space) bindings[7], (TextView) bindings[10], (TextView) bindings[12]);
        this.messageText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.contentLayout.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Dispatches on the BR id. A value of the wrong type fails its cast with
        // ClassCastException. An unknown id changes nothing, and the method returns false.
        if (BR.errorVisible == variableId) {
            setErrorVisible((Boolean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((StartViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 stands for all inputs. It is part of both masks, 5 and 6, so a full
            // invalidation refreshes both groups of views.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object variable, final int fieldId) {
        return false;
    }

    @Override
    public void setErrorVisible(final Boolean showError) {
        this.showError = showError;
        synchronized (this) {
            // Bit 1 tracks the error flag. The rebind is only scheduled, so several setter calls
            // before the pass runs are handled in one pass.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.errorVisible);
        super.requestRebind();
    }

    @Override
    public void setViewModel(final StartViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String str = null;
        Boolean showError;
        StartViewModel viewModel;
        boolean errorVisible;
        int contentLayoutVisibility = 0;
        synchronized (this) {
            // The bits are read and cleared together under the lock, so a bit set by a later
            // setter call stays for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        showError = this.showError;
        viewModel = this.viewModel;
        // Mask 5 is the error bit plus the full-invalidation bit. safeUnbox turns null into false,
        // so a null or false flag gives visibility 8 (View.GONE), and true keeps 0 (View.VISIBLE).
        if ((dirtyFlags & 5L) != 0L) {
            errorVisible = ViewDataBinding.safeUnbox(showError);
            if ((dirtyFlags & 5L) != 0) {
                if (errorVisible) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }
            if (!errorVisible) {
                contentLayoutVisibility = 8;
            }
        }
        // Mask 6 is the view-model bit plus the full-invalidation bit. With a null view model, str
        // stays null and messageText receives null text.
        if ((dirtyFlags & 6L) != 0 && viewModel != null) {
            str = viewModel.getTitle(getRoot().getContext());
        }
        if ((dirtyFlags & 6L) != 0) {
            TextViewBindingAdapter.setText(this.messageText, str);
        }
        // Both views share one visibility value, so they always show or hide together. For
        // example, after only setViewModel the flags are 2; 2 & 5 is 0, so the visibilities stay
        // as they are while the text updates.
        if ((dirtyFlags & 5L) != 0) {
            this.contentLayout.setVisibility(contentLayoutVisibility);
            this.statusText.setVisibility(contentLayoutVisibility);
        }
    }
}
