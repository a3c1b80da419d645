/*
 * Connects an InputPinCodeViewModel to the PIN layout. The constructor finds all views;
 * setViewModel stores the model and marks it dirty; executeBindings pulls the title, confirm text
 * and message from the model and writes them into three text views. dirtyFlags, guarded by this
 * object's monitor, records which inputs changed: bit 0 comes from setViewModel and bit 1 from
 * invalidateAll. executeBindings snapshots and clears the flags under the lock, then updates views
 * outside it, so a change arriving mid-bind sets fresh bits and triggers another pass.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.viewmodel.pincode.InputPinCodeViewModel;

public class FragmentInputPinCodeBindingImpl extends FragmentInputPinCodeBinding {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  /**
   * Only slots 4 to 14 are found by id. Slots 1 to 3 are filled by mapBindings from tags on the
   * three text views the model writes to, which is why the constructor clears those tags.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  private long dirtyFlags;
  private final ConstraintLayout rootLayout;

  static {
    viewsWithIds.put(R.id.K2, 4);
    viewsWithIds.put(R.id.R2, 5);
    viewsWithIds.put(R.id.L2, 6);
    viewsWithIds.put(R.id.S2, 7);
    viewsWithIds.put(R.id.M2, 8);
    viewsWithIds.put(R.id.T2, 9);
    viewsWithIds.put(R.id.N2, 10);
    viewsWithIds.put(R.id.U2, 11);
    viewsWithIds.put(R.id.G1, 12);
    viewsWithIds.put(R.id.X2, 13);
    viewsWithIds.put(R.id.B, 14);
  }

  public FragmentInputPinCodeBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 15 slots cover the root plus all fourteen views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includedLayouts, viewsWithIds));
  }

  private FragmentInputPinCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 becomes messageText, 2 titleText and 3 confirmText. The digit frames take even slots
    // 4 to 10 and their texts the odd slots 5 to 11, so frame 2 is slot 6 and its text slot 7.
    super(bindingComponent, root, 0, (TextView)bindings[2], (TextView)bindings[14], (TextView)bindings[12], (FrameLayout)bindings[4], (FrameLayout)bindings[6], (FrameLayout)bindings[8], (FrameLayout)bindings[10], (TextView)bindings[5], (TextView)bindings[7], (TextView)bindings[9], (TextView)bindings[11], (RecyclerView)bindings[13], (TextView)bindings[3], (TextView)bindings[1]);
    this.dirtyFlags = -1L;
    // Clears the tags on the bound views once captured, so they no longer carry layout binding
    // markers.
    this.titleText.setTag(null);
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    this.confirmText.setTag(null);
    this.messageText.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.viewModel is accepted, and any other id returns false. The cast throws
    // ClassCastException if a value of another type is passed under that id.
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((InputPinCodeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags == 0L) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Writes 2, the all-invalidated bit, replacing the constructor's -1 and any pending bit 0.
      // executeBindings tests both bits together, so the model is still rebound.
      this.dirtyFlags = 2L;
    }
    this.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setViewModel(InputPinCodeViewModel inputPinCodeViewModel) {
    // The model is stored before bit 0 is set so the next executeBindings reads it; a null model
    // is allowed and later clears the texts.
    this.viewModel = inputPinCodeViewModel;
    synchronized (this) {
      this.dirtyFlags |= 1L;
    }
    // notifyPropertyChanged tells observers of this binding that viewModel changed; requestRebind
    // then schedules executeBindings rather than running it at once.
    this.notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long flags;
    synchronized (this) {
      // Copies and clears the flags under the lock, so updates that arrive during this pass mark a
      // fresh rebind instead of being lost.
      flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    InputPinCodeViewModel viewModel = this.viewModel;
    // Defaults used when no model is set: visible (0) and null texts.
    int messageVisibility = 0;
    String message = null;
    String confirmText = null;
    String title = null;
    // bit 0: view model set, bit 1: everything invalidated
    if ((flags & 3L) != 0L) {
      // With a null model, hasMessage stays false, so the message view is hidden and all three
      // texts are set to null.
      boolean hasMessage = false;
      if (viewModel != null) {
        // Each getter receives the root view's Context so the model can resolve resources. The
        // calls repeat on every rebind; nothing is cached here.
        message = viewModel.getMessage(this.getRoot().getContext());
        hasMessage = viewModel.hasMessage(this.getRoot().getContext());
        confirmText = viewModel.getConfirmText(this.getRoot().getContext());
        title = viewModel.getTitle(this.getRoot().getContext());
      }
      flags |= hasMessage ? 8L : 4L;
      if (!hasMessage) {
        // 8 is View.GONE, so a model without a message hides messageText and frees its space;
        // otherwise it stays at 0, View.VISIBLE.
        messageVisibility = 8;
      }
    }
    // Applies all three texts and the visibility together whenever either bit is set. For example,
    // flags of 1 after setViewModel or 2 after invalidateAll both pass, because 1&3 and 2&3 are
    // nonzero.
    if ((flags & 3L) != 0L) {
      TextViewBindingAdapter.setText(this.titleText, title);
      TextViewBindingAdapter.setText(this.confirmText, confirmText);
      TextViewBindingAdapter.setText(this.messageText, message);
      this.messageText.setVisibility(messageVisibility);
    }
  }
}
