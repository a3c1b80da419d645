/*
 * Binds the password-change screen to one variable, the fragment, whose onResetClicked becomes
 * passwordLabel's click listener. setFragment stores the fragment, sets dirty bit 0x1 and requests
 * a rebind, while invalidateAll sets 0x2. executeBindings takes and clears the bits under the lock
 * and reassigns the listener when either bit was set.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.fragment.EditAccountPasswordChangeFragment;

public class FragmentEditAccountPasswordChangeBindingImpl extends FragmentEditAccountPasswordChangeBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 2 to 9 are found by view id. Slot 1 holds passwordLabel, the view that executeBindings
    // writes to, and slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.d7, 2);
    sViewsWithIds.put(R.id.g3, 3);
    sViewsWithIds.put(R.id.c7, 4);
    sViewsWithIds.put(R.id.G1, 5);
    sViewsWithIds.put(R.id.n0, 6);
    sViewsWithIds.put(R.id.p0, 7);
    sViewsWithIds.put(R.id.j7, 8);
    sViewsWithIds.put(R.id.Q, 9);
  }
  // views
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  /**
   * Listener reused across rebinds; setValue swaps in the current fragment.
   */
  private OnClickListenerImpl onClickListener;
  private long mDirtyFlags = -1L;

  public FragmentEditAccountPasswordChangeBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 10 slots, numbered 0 to 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private FragmentEditAccountPasswordChangeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order: passwordLabel is bindings[1] and
    // confirmLabel is bindings[8].
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[9]
        , (android.widget.FrameLayout) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[8]
        );
    // Clears the tags of passwordLabel and the root; setRootTag then stores this binding on the
    // root.
    this.passwordLabel.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Marks every binding as dirty and schedules a rebind.
   */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.fragment is accepted; any other id returns false.
        if (BR.fragment == variableId) {
            setFragment((EditAccountPasswordChangeFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // 0x2 falls inside the 0x3 mask, so the first rebind after construction sets the
          // listener, which is null if no fragment has been set yet.
          mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * Indicates if {@link #invalidateAll()} has been called and the data has not
   * been updated. When true, the data will be updated before the next frame
   * is drawn.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags == 0) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  public void setFragment(EditAccountPasswordChangeFragment fragment) {
    this.fragment = fragment;
    synchronized(this) {
      // OR keeps a pending 0x2 from invalidateAll, giving 0x3.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.fragment);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a setter that runs during this pass keeps its
      // bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    EditAccountPasswordChangeFragment fragment = this.fragment;
    android.view.View.OnClickListener fragmentOnResetClickedAndroidViewViewOnClickListener = null;

    // For example, after setFragment the flags are 0x1, and 0x1 & 0x3 is 1, so the listener is
    // rebuilt from the new fragment; with a null fragment it stays null.
    if ((dirtyFlags & 0x3L) != 0) {
      if (fragment != null) {
        // read fragment::onResetClicked
        fragmentOnResetClickedAndroidViewViewOnClickListener = (((onClickListener == null) ? (onClickListener = new OnClickListenerImpl()) : onClickListener).setValue(fragment));
      }
    }
    // Passing null removes any earlier listener from passwordLabel.
    if ((dirtyFlags & 0x3L) != 0) {

      this.passwordLabel.setOnClickListener(fragmentOnResetClickedAndroidViewViewOnClickListener);
    }
  }
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private EditAccountPasswordChangeFragment value;
    public OnClickListenerImpl setValue(EditAccountPasswordChangeFragment value) {
      this.value = value;
      // Returns null for a null fragment, so no listener without a target gets attached.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Passes the click and its view to the fragment from the latest setValue.
      this.value.onResetClicked(arg0); 
    }
  }
}
