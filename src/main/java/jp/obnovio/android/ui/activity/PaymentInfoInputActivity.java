/*
 * Hosts InputCreditCardFragment for entering payment information. The activity registers itself as
 * the fragment's interaction listener, so the fragment's back request simply finishes it. Back
 * presses go first to the fragment in E0 when it implements FragmentBackPressedDelegator. Only
 * when that fragment does not consume the press does the default handling run.
 */
package jp.obnovio.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ActivityPaymentInfoInputBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.ui.fragment.InputCreditCardFragment;

public class PaymentInfoInputActivity extends BaseActivity implements InputCreditCardFragment.OnInputCreditCardFragmentInteractionListener {
  private ActivityPaymentInfoInputBinding binding;

  public static Intent createIntent(Context context) {
    return new Intent(context, PaymentInfoInputActivity.class);
  }

  private void showFragment(Fragment fragment) {
    final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.E0, fragment, fragment.getClass().getSimpleName());
    transaction.commit();
  }

  @Override
  public void onBackRequested() {
    // Called by the fragment through the interaction listener; closes the activity without setting
    // a result.
    finish();
  }

  @Override
  public void onBackPressed() {
    final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.E0);
    if (fragment instanceof FragmentBackPressedDelegator) {
      // A true return means the fragment handled the press itself, so the activity stays.
      if (((FragmentBackPressedDelegator) fragment).onBackPressed()) {
        return;
      }
    }
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_payment_info_input);

    InputCreditCardFragment fragment = InputCreditCardFragment.newInstance();
    // Set before the fragment is shown so onBackRequested reaches this activity.
    fragment.setInteractionListener(this);
    showFragment(fragment);
  }
}
