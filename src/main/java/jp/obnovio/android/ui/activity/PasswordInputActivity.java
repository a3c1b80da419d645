/*
 * Asks for the account password before account editing. It hosts EditAccountTopFragment and
 * receives the entered password through PasswordInputListener, then checks it with the auth API.
 * On success it stores the returned access token and returns the password to its caller with
 * RESULT_OK. On failure it hides progress and shows an alert, leaving the screen open for another
 * try. Subscriptions live from onCreate to onDestroy.
 */
package jp.obnovio.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.obnovio.android.R;
import jp.obnovio.android.api.auth.AuthApi;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.model.PostAuthAuthorizationsAccountResponseEntity;
import jp.obnovio.android.ui.fragment.EditAccountTopFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PasswordInputActivity extends BaseActivity implements EditAccountTopFragment.PasswordInputListener {
  private CompositeSubscription subscriptions;

  private void showFragment(Fragment fragment) {
    final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Replaces whatever is in E0, tagged with the fragment's simple class name.
    transaction.replace(R.id.E0, fragment, fragment.getClass().getSimpleName());
    transaction.commit();
  }

  /**
   * Relies on subscriptions created in onCreate; progress shown here is hidden by either callback.
   */
  private void checkPassword(final String password) {
    showDefaultProgress();
    subscriptions.add(
        AuthApi.checkAuthorizations(password, this)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(s -> onPasswordChecked(password, s), this::onPasswordError));
  }

  public static Intent createIntent(final Context context) {
    return new Intent(context, PasswordInputActivity.class);
  }

  private void onPasswordChecked(final String password, final PostAuthAuthorizationsAccountResponseEntity entity) {
    hideProgress();
    PreferenceUtil.setAuthToken(this, entity.getAccessToken());

    final Intent intent = new Intent();
    // The caller reads the checked password under the "password" key of the result Intent.
    intent.putExtra("password", password);
    setResult(RESULT_OK, intent);
    finish();
  }

  private void onPasswordError(final Throwable throwable) {
    hideProgress();
    showErrorAlert(throwable);
  }

  @Override
  public void onPasswordEntered(String password) {
    checkPassword(password);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.g);
    subscriptions = new CompositeSubscription();
    showFragment(EditAccountTopFragment.newInstance());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null check covers the case where onCreate did not reach the assignment before destruction.
    if (subscriptions != null) {
      subscriptions.unsubscribe();
    }
  }
}
