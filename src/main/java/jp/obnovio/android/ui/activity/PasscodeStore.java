/*
 * Passcode request for the store or payment flow; target selects which texts PassCodeViewModel
 * shows.
 */
package jp.obnovio.android.ui.activity;

import androidx.annotation.IntDef;

public class PasscodeStore extends PassCodeType {

  @IntDef({TARGET_STORE, TARGET_PAYMENT})
  @interface Target{

  }

  public static final int TARGET_STORE = 0;
  public static final int TARGET_PAYMENT = 1;
  public final int target;

  public PasscodeStore(final int target) {
    this.target = target;
  }
}
