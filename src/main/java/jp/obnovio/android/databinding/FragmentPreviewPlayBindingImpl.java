/*
 * Binds the preview-play layout to a PreviewPlayerViewModel and shows the progress bar while the
 * model's loading LiveData holds true. Setting the model, or a change in loading, sets a dirty bit
 * and requests a rebind. executeBindings clears the bits, re-registers the loading LiveData and
 * passes the result to CustomBindingAdapter.setVisible. The other views are only located and
 * exposed here, not bound.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.ui.fragment.PreviewPlayerViewModel;
import jp.melrovio.streaksplayer.widget.StreaksAspectRatioFrameLayout;

public class FragmentPreviewPlayBindingImpl extends FragmentPreviewPlayBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // One bit per binding source that changed since the last executeBindings()
    private long mDirtyFlags = -1L;

    static {
        // Slots 2 to 4 hold views found by id: the aspect-ratio frame, the surface view and the
        // player frame. Slot 0 is the container root and slot 1 the progress bar.
        sViewsWithIds.put(R.id.q6, 2);
        sViewsWithIds.put(R.id.r6, 3);
        sViewsWithIds.put(R.id.A3, 4);
    }

    public FragmentPreviewPlayBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentPreviewPlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field: the loading LiveData, registered in slot 0.
        super(bindingComponent, root, 1, (FrameLayout) bindings[4], (ProgressBar) bindings[1], (ConstraintLayout) bindings[0], (StreaksAspectRatioFrameLayout) bindings[2], (SurfaceView) bindings[3]);
        this.progressBar.setTag(null);
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PreviewPlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the full-invalidate bit, bit 2 marks a new view model and bit 1 a loading
            // change, so mask 7 in executeBindings covers all three.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id is ignored and returns false.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeLoadingLiveData((LiveData) object, fieldId);
    }

    @Override
    public void setViewModel(PreviewPlayerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Boolean loading;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean isVisible = false;
        LiveData<Boolean> loadingLiveData = null;
        PreviewPlayerViewModel viewModel = this.viewModel;
        // Any dirty bit causes loading to be read again. With no view model or a null value,
        // safeUnbox yields false and the progress bar is given false.
        if ((7 & dirtyFlags) != 0) {
            if (viewModel != null) {
                loadingLiveData = viewModel.loading;
            }
            // Re-registering follows the LiveData of a replaced view model and drops the old one.
            updateLiveDataRegistration(0, loadingLiveData);
            loading = loadingLiveData != null ? (Boolean) loadingLiveData.getValue() : null;
            isVisible = ViewDataBinding.safeUnbox(loading) ? true : false;
        }
        if ((7 & dirtyFlags) != 0) {
            CustomBindingAdapter.setVisible(this.progressBar, isVisible);
        }
    }

    private boolean onChangeLoadingLiveData(LiveData<Boolean> liveData, int fieldId) {
        // Only whole-object notifications (field id 0) count; they set bit 1 and return true so
        // that a rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }
}
