/*
 * Hosts the account settings screens in container E0. A launch flag decides whether the password
 * input screen or the edit screen opens first. Key events and back presses go to the current
 * fragment first, and a back press the fragment does not handle closes the activity rather than
 * popping the back stack.
 */
package jp.obnovio.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.obnovio.android.R;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.ActivityEditAccountBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.ui.fragment.EditAccountFragment;
import jp.obnovio.android.ui.fragment.EditAccountTopFragment;

public class EditAccountActivity extends BaseActivity {
  private static final String logTag = "EditAccountActivity";

  private ActivityEditAccountBinding binding;

  private void exitAccountScreen() {
    Log.logMessage(logTag);
    this.finish();
  }

  /**
   * With existingFragmentDetermined false, the whole back stack is popped first, so the replace
   * that follows adds the only entry.
   */
  private void replaceFragment(Fragment fragment, String tag, boolean existingFragmentDetermined) {
    if (!existingFragmentDetermined) {
      popBackStack();
    }

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.E0, fragment, tag);
    transaction.addToBackStack(null);
    transaction.commit();
  }


  /**
   * The flag selects the first screen; onCreate treats a missing extra as true.
   */
  public static void start(Context context, boolean showPasswordInput) {
    final Intent intent = new Intent(context, EditAccountActivity.class);
    intent.putExtra("key_show_password_input", showPasswordInput);
    context.startActivity(intent);
  }

  public void popBackStack() {
    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry.
    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  public void showAccountEdit() {
    this.replaceFragment(EditAccountFragment.newInstance(), "EDIT_ACCOUNT", false);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    final Fragment notificationsFragment = getSupportFragmentManager().findFragmentById(R.id.E0);
    // The fragment in E0 gets the key first when it implements FragmentKeyDispatcher; only a key
    // it does not consume reaches the base dispatch, which may still consume it while progress is
    // shown.
    return (notificationsFragment instanceof FragmentKeyDispatcher &&
            ((FragmentKeyDispatcher) notificationsFragment).dispatchKeyEvent(event)) || super.dispatchKeyEvent(event);
  }

  @Override
  public void onBackPressed() {
    final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.E0);
    // A fragment that handles back keeps the activity open; otherwise the activity finishes.
    if (fragment instanceof FragmentBackPressedDelegator && ((FragmentBackPressedDelegator) fragment).onBackPressed()) {
      return;
    }
    this.exitAccountScreen();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_account);

    // The password input screen is tracked as a page view and shown first; a missing extra also
    // takes this path.
    if (getIntent().getBooleanExtra("key_show_password_input", true)) {
      GoogleAnalyticsApi.sendPage(new PageInfo("設定｜アカウント設定｜パスワード入力画面"));
      replaceFragment(EditAccountTopFragment.newInstance(), "EDIT_ACCOUNT_TOP", false);
    } else {
      this.showAccountEdit();
    }
  }
}
