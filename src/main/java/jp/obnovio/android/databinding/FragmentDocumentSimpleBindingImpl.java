/*
 * Binds the document of a SimpleDocumentViewModel into the title and body text views. setViewModel
 * stores the model, sets dirty bit 0x1 and requests a rebind. invalidateAll sets 0x2, and
 * executeBindings rewrites both texts whenever either bit is set. The model is read during each
 * bind rather than observed, so later changes to its document appear only after another
 * setViewModel or invalidateAll.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.textdoc.SimpleDocument;
import jp.obnovio.android.feature.textdoc.SimpleDocumentViewModel;

public class FragmentDocumentSimpleBindingImpl extends FragmentDocumentSimpleBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The container and the scroll view are found by id into slots 3 and 4. The text views at
    // slots 1 and 2 are not looked up by id.
    sViewsWithIds.put(R.id.o4, 3);
    sViewsWithIds.put(R.id.C5, 4);
  }

  private final ConstraintLayout mboundView0;

  public FragmentDocumentSimpleBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentDocumentSimpleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Order matters here: slot 2 is the title and slot 1 is the body.
    super(bindingComponent, root, 0, (LinearLayout) bindings[3],
        (ScrollView) bindings[4], (TextView) bindings[2],
        (TextView) bindings[1]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.titleText.setTag(null);
    this.bodyText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.viewModel is handled, and its cast throws if the value has another type. Any other
    // id returns false.
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((SimpleDocumentViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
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
    }
    return false;
  }

  @Override
  public void setViewModel(SimpleDocumentViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies property listeners for viewModel before scheduling the bind.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the lock means that a setViewModel arriving mid-pass leaves its
    // bit for the next pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SimpleDocumentViewModel viewModel = mViewModel;
    java.lang.String viewModelDocumentText = null;
    java.lang.String viewModelDocumentTitle = null;
    SimpleDocument viewModelDocument = null;

    // Mask 0x3 covers a new view model and a full refresh. A null model or a null document leaves
    // both strings null. Example: setViewModel(null) sets 0x1, and both text views are then given
    // null text.
    if ((dirtyFlags & 0x3L) != 0) {
      if (viewModel != null) {
        // read viewModel.document
        viewModelDocument = viewModel.document;
      }

      if (viewModelDocument != null) {
        // read viewModel.document.text
        viewModelDocumentText = viewModelDocument.text;
        // read viewModel.document.title
        viewModelDocumentTitle = viewModelDocument.title;
      }
    }
    // Both texts are written together, even when only one of them changed.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.titleText,
          viewModelDocumentTitle);
      TextViewBindingAdapter.setText(this.bodyText,
          viewModelDocumentText);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
