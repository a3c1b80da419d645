/*
 * Fills the member-information screen from two variables. The fragment's onResetClicked becomes
 * the click listener of emailLabel, and the email, firstName and lastName of an AccountInputInfo
 * go into five text views. Each setter stores its variable, sets its dirty bit and requests a
 * rebind; executeBindings then takes and clears the bits under the lock and rewrites only the
 * views whose inputs changed. Bit 0x1 tracks the fragment, 0x2 the account info and 0x4 a full
 * invalidation, and setVariable lets generic callers reach the same setters by BR id.
 */
package jp.obnovio.android.databinding;

import android.widget.TextView;
import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.model.AccountInputInfo;
import jp.obnovio.android.ui.fragment.EditAccountMemberInformationFragment;

public class FragmentEditAccountMemberInformationBindingImpl extends FragmentEditAccountMemberInformationBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 7 to 29 are found by view id. Slots 1 to 6 are not listed: they hold the six views
    // that executeBindings writes to. Slot 0 is the root ConstraintLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.R6, 7);
    sViewsWithIds.put(R.id.b3, 8);
    sViewsWithIds.put(R.id.G1, 9);
    sViewsWithIds.put(R.id.U6, 10);
    sViewsWithIds.put(R.id.X6, 11);
    sViewsWithIds.put(R.id.f3, 12);
    sViewsWithIds.put(R.id.E1, 13);
    sViewsWithIds.put(R.id.O6, 14);
    sViewsWithIds.put(R.id.d3, 15);
    sViewsWithIds.put(R.id.B1, 16);
    sViewsWithIds.put(R.id.V6, 17);
    sViewsWithIds.put(R.id.N6, 18);
    sViewsWithIds.put(R.id.c3, 19);
    sViewsWithIds.put(R.id.A1, 20);
    sViewsWithIds.put(R.id.W6, 21);
    sViewsWithIds.put(R.id.e3, 22);
    sViewsWithIds.put(R.id.D1, 23);
    sViewsWithIds.put(R.id.Q, 24);
        sViewsWithIds.put(R.id.email_error_text, 25);
        sViewsWithIds.put(R.id.first_name_error_text, 26);
        sViewsWithIds.put(R.id.first_name_error_text_alt, 27);
        sViewsWithIds.put(R.id.last_name_error_text, 28);
        sViewsWithIds.put(R.id.last_name_error_text_alt, 29);
  }
  // views
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  /**
   * Listener cached across rebinds: it is created on the first rebind that has a non-null
   * fragment, then reused with the current fragment swapped in.
   */
  private OnClickListenerImpl mFragmentOnResetClickedAndroidViewViewOnClickListener;
  private long mDirtyFlags = -1L;

  public FragmentEditAccountMemberInformationBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 30 slots: the root at 0, the six bound views at 1 to 6 and the id-mapped views at 7 to 29.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
  }
  private FragmentEditAccountMemberInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Views go in the superclass parameter order, so the slot numbers look shuffled; for example,
    // emailLabel is bindings[6] and emailValue is bindings[1].
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[24]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[9]
        , (android.widget.FrameLayout) bindings[8]
        , (android.widget.FrameLayout) bindings[19]
        , (android.widget.FrameLayout) bindings[15]
        , (android.widget.FrameLayout) bindings[22]
        , (android.widget.FrameLayout) bindings[12]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[7]
        , (android.widget.RelativeLayout) bindings[10]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (android.widget.RelativeLayout) bindings[17]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[11], (TextView) bindings[25], (TextView) bindings[26], (TextView) bindings[27], (TextView) bindings[28], (TextView) bindings[29]);
    // Clears the view tags of the root and the six bound views; setRootTag below then stores this
    // binding on the root.
    this.emailLabel.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.emailValue.setTag(null);
    this.lastNameValue.setTag(null);
    this.lastNameValueAlt.setTag(null);
    this.firstNameValue.setTag(null);
    this.firstNameValueAlt.setTag(null);
    setRootTag(root);
    // Sets the full-invalidation bit so the first executeBindings fills both the listener and the
    // texts, even before any variable is set.
    invalidateAll();
  }

  /**
   * Marks every binding as dirty and schedules a rebind.
   */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for BR.accountInputInfo and BR.fragment; a non-null value of the wrong
        // type makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (BR.accountInputInfo == variableId) {
            setAccountInputInfo((AccountInputInfo) variable);
        }
        else if (BR.fragment == variableId) {
            setFragment((EditAccountMemberInformationFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // 0x4 lies inside both masks used in executeBindings (0x5 and 0x6), so a full
          // invalidation refreshes the listener and every text.
          mDirtyFlags = 0x4L;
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
  public void setAccountInputInfo(AccountInputInfo accountInputInfo) {
    // The field is written before the dirty bit is set, so the rebind that follows reads the new
    // value.
    this.accountInputInfo = accountInputInfo;
    synchronized(this) {
      // OR keeps the bits of other pending changes; for example, a pending 0x1 from setFragment
      // becomes 0x3.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.accountInputInfo);
    // requestRebind schedules executeBindings rather than running it, so several setter calls
    // before the next frame lead to a single pass.
    super.requestRebind();
  }
  @Override
  public void setFragment(EditAccountMemberInformationFragment fragment) {
    this.fragment = fragment;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.fragment);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a setter that runs during this pass sets bits
      // for the next pass, so its change is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    EditAccountMemberInformationFragment fragment = this.fragment;
    AccountInputInfo accountInfo = this.accountInputInfo;
    java.lang.String accountInfoEmail = null;
    android.view.View.OnClickListener fragmentOnResetClickedAndroidViewViewOnClickListener = null;
    java.lang.String accountInfoFirstName = null;
    java.lang.String accountInfoLastName = null;

    // 0x5 is the fragment bit or a full invalidation. For example, after only setAccountInputInfo
    // the flags are 0x2, and 0x2 & 0x5 is 0, so the listener is left as it was.
    if ((dirtyFlags & 0x5L) != 0) {
      // With a null fragment the listener stays null, so emailLabel ends up with no click
      // listener.
      if (fragment != null) {
        // read fragment::onResetClicked
        fragmentOnResetClickedAndroidViewViewOnClickListener = (((mFragmentOnResetClickedAndroidViewViewOnClickListener == null) ? (mFragmentOnResetClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mFragmentOnResetClickedAndroidViewViewOnClickListener).setValue(fragment));
      }
    }
    // 0x6 is the account-info bit or a full invalidation; with a null accountInfo the three
    // strings stay null and the texts are bound to null.
    if ((dirtyFlags & 0x6L) != 0) {

        if (accountInfo != null) {
          // read accountInfo.email
          accountInfoEmail = accountInfo.email;
          // read accountInfo.firstName
          accountInfoFirstName = accountInfo.firstName;
          // read accountInfo.lastName
          accountInfoLastName = accountInfo.lastName;
        }
    }
    // Uses the same mask as the listener computation above, so the listener is applied in exactly
    // the passes that computed it.
    if ((dirtyFlags & 0x5L) != 0) {

      this.emailLabel.setOnClickListener(fragmentOnResetClickedAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // Both first-name views get firstName and both last-name views get lastName.
      TextViewBindingAdapter.setText(this.emailValue, accountInfoEmail);
      TextViewBindingAdapter.setText(this.firstNameValue, accountInfoFirstName);
      TextViewBindingAdapter.setText(this.firstNameValueAlt, accountInfoFirstName);
      TextViewBindingAdapter.setText(this.lastNameValue, accountInfoLastName);
      TextViewBindingAdapter.setText(this.lastNameValueAlt, accountInfoLastName);
    }
  }
  /**
   * Forwards each click to the fragment it was last given.
   */
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private EditAccountMemberInformationFragment value;
    public OnClickListenerImpl setValue(EditAccountMemberInformationFragment value) {
      this.value = value;
      // Returns null for a null fragment, so setOnClickListener receives null instead of a
      // listener with no target.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Passes the clicked view to onResetClicked of the fragment from the latest setValue.
      this.value.onResetClicked(arg0); 
    }
  }
}
