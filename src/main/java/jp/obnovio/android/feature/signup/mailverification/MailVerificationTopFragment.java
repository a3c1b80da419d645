/*
 * Shows the first email-verification step: it builds a child view model wired to the parent's
 * MailVerificationViewModel, binds it to the layout, logs a page view and reacts to one-shot
 * events from that view model. Validation errors are drawn inline as message text plus an error
 * background on the container, while API errors go to the inherited showError. It must sit inside
 * a MainVerificationFragment, because onCreate takes the parent view model from there and throws
 * otherwise.
 */
package jp.obnovio.android.feature.signup.mailverification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.databinding.FragmentMailVerificatiionTopBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class MailVerificationTopFragment extends BaseFragment implements FragmentBackPressedDelegator {

  private FragmentMailVerificatiionTopBinding binding;
  private MailVerificationTopViewModel viewModel;

  @Override
  public boolean onBackPressed() {
    // Returning false leaves back handling to the caller; MainVerificationFragment.onBackPressed
    // passes this value on unchanged.
    return false;
  }

  private void showApiError(MailVerificationTopViewModel.ShowApiError event) {
    showError(event.throwable);
  }

  private void showValidationError(MailVerificationTopViewModel.ShowValidationError event) {
    binding.messageView.setText(event.message);
    binding.messageView.setVisibility(View.VISIBLE);
    binding.container.setBackground(
      ContextCompat.getDrawable(requireContext(), R.drawable.bg_mail_input_error)
    );
  }

  /**
   * Event types other than the two checked here are ignored.
   */
  private void handleEvent(MailVerificationTopViewModel.Event event) {

    if (event instanceof MailVerificationTopViewModel.ShowValidationError) {

      showValidationError((MailVerificationTopViewModel.ShowValidationError) event);

    } else if (event instanceof MailVerificationTopViewModel.ShowApiError) {

      showApiError((MailVerificationTopViewModel.ShowApiError) event);

    }
  }

  public static MailVerificationTopFragment newInstance() {
    return new MailVerificationTopFragment();
  }

  /**
   * Throws IllegalStateException when the parent is anything other than MainVerificationFragment,
   * including when there is no parent at all.
   */
  private MailVerificationViewModel getParentViewModel() {

    final Fragment parentFragment = getParentFragment();

    if (parentFragment instanceof MainVerificationFragment) {

      return ((MainVerificationFragment) parentFragment).getViewModel();

    } else {

      throw new IllegalStateException("Parent view model get failed!");

    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final MailVerificationViewModel parentViewModel = getParentViewModel();

    // The factory hands over the parent view model so both screens share the same email state; the
    // factory only runs when this fragment's store has no instance yet.
    viewModel = new ViewModelProvider(this, new MailVerificationTopViewModel.Factory(parentViewModel)).get(MailVerificationTopViewModel.class);

  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    binding = FragmentMailVerificatiionTopBinding.inflate(inflater, container, false);

    binding.setViewModel(viewModel);

    // Setting the lifecycle owner lets binding expressions follow the view model's LiveData.
    binding.setLifecycleOwner(getViewLifecycleOwner());

    GoogleAnalyticsApi.sendPage(new PageInfo("新規登録｜Step1｜メールアドレス入力"));

    // Tied to the view lifecycle, so the observer goes away with the view and a recreated view
    // does not stack a second one.
    viewModel.eventStream.observe(getViewLifecycleOwner(), this::handleEvent);

    return binding.getRoot();
  }
}
