/*
 * Binds the content and loading LiveData of a UrlDocumentViewModel to a text view and to the
 * progress bar's visibility. Each LiveData is registered as an observed local field during
 * executeBindings. A change to either one sets its own dirty bit, 0x1 for content and 0x2 for
 * loading, and only that view is refreshed. setViewModel sets 0x4 and invalidateAll sets 0x8, and
 * either one refreshes both views. Registrations are made or moved only during a bind pass, so a
 * new model's LiveData is observed only after the next pass.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.feature.textdoc.UrlDocumentViewModel;
import jp.obnovio.android.widget.InteractiveScrollView;

public class FragmentDocumentUrlBindingImpl extends FragmentDocumentUrlBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the scroll view is found by id. The text view at slot 1 and the progress bar at slot 2
    // are not.
    sViewsWithIds.put(R.id.C5, 3);
  }

  private final ConstraintLayout mboundView0;
  /**
   * Shows the current value of viewModel.content. It has no public field.
   */
  private final TextView mboundView1;

  public FragmentDocumentUrlBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentDocumentUrlBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 2 reserves ids 0 and 1 for the content and loading LiveData.
    super(bindingComponent, root, 2, (ProgressBar) bindings[2],
        (InteractiveScrollView) bindings[3]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.progressBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((UrlDocumentViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x8L;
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // The object is the LiveData registered under that id. Only field id 0 marks a bit; other
        // ids return false.
        return onChangeViewModelContent((LiveData) object, fieldId);
      case 1 :
        return onChangeViewModelLoading((LiveData) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelContent(LiveData viewModelContent, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onChangeViewModelLoading(LiveData viewModelLoading, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(UrlDocumentViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      // 0x4 is part of both masks 0xd and 0xe, so a new model refreshes both the text and the
      // visibility.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and clearing under the lock lets LiveData changes that arrive mid-pass set bits
      // for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    UrlDocumentViewModel viewModel = mViewModel;
    java.lang.String viewModelContentGetValue = null;
    LiveData<java.lang.String> viewModelContent = null;
    java.lang.Boolean androidXdatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = null;
    boolean androidXdatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue1 = false;
    LiveData<java.lang.Boolean> viewModelLoading = null;

    // 0xf covers every bit, and the inner masks split the work. Example: loading emits and the
    // flags become 0x2. 0x2 & 0xd is 0, so the content step is skipped, while 0x2 & 0xe is
    // nonzero, so only the visibility updates.
    if ((dirtyFlags & 0xfL) != 0) {


      if ((dirtyFlags & 0xdL) != 0) {

        if (viewModel != null) {
          // read viewModel.content
          viewModelContent = viewModel.content;
        }
        // Registering a null LiveData unregisters id 0, so the content of an earlier model no
        // longer triggers rebinds.
        updateLiveDataRegistration(0, viewModelContent);


        if (viewModelContent != null) {
          // read viewModel.content.getValue()
          viewModelContentGetValue = viewModelContent.getValue();
        }
      }
      if ((dirtyFlags & 0xeL) != 0) {

        if (viewModel != null) {
          // read viewModel.loading
          viewModelLoading = viewModel.loading;
        }
        // This moves the id 1 subscription the same way for the loading LiveData.
        updateLiveDataRegistration(1, viewModelLoading);


        // A missing model, LiveData or value leaves the Boolean null, and safeUnbox turns it into
        // false.
        if (viewModelLoading != null) {
          // read viewModel.loading.getValue()
          androidXdatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = viewModelLoading.getValue();
        }

        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue())
        androidXdatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue1 = ViewDataBinding.safeUnbox(androidXdatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue);
      }
    }
    // The text is set for any bit in 0xd: a content change, a new model or a full refresh. A null
    // value is passed through as is.
    if ((dirtyFlags & 0xdL) != 0) {
      TextViewBindingAdapter.setText(this.mboundView1, viewModelContentGetValue);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      // setVisible receives false whenever loading is missing or has no value.
      CustomBindingAdapter.setVisible(this.progressBar, androidXdatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue1);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.content
      flag 1 (0x2L): viewModel.loading
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
    flag mapping end*/
}
