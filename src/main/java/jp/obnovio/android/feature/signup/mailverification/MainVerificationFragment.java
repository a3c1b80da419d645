/*
 * Hosts the email-verification steps in a child container and turns MailVerificationViewModel
 * events into fragment transactions: show the top screen, show mail input, or pop back. It owns
 * that view model, built from the activity-scoped SignupViewModel, and child fragments fetch it
 * through getViewModel, so it has to exist before a child's onCreate. Back presses and key events
 * are handed to whichever child is currently in the container.
 */
package jp.obnovio.android.feature.signup.mailverification;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentMailVerificatiionBinding;
import jp.obnovio.android.feature.signup.SignupViewModel;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.InputMailFragment;

public class MainVerificationFragment extends BaseFragment
    implements FragmentBackPressedDelegator, FragmentKeyDispatcher {

  private FragmentMailVerificatiionBinding binding;
  private MailVerificationViewModel viewModel;

  @Override
  public boolean onBackPressed() {

    // Only the fragment currently in the container is asked.
    final Fragment child = this.getChildFragmentManager().findFragmentById(R.id.mail_verification_container);

    if (child instanceof FragmentBackPressedDelegator) {

      return ((FragmentBackPressedDelegator) child).onBackPressed();

    } else {

      // false when the container is empty or its child does not implement the delegator.
      return false;
    }
  }

  private void popBackStack(MailVerificationViewModel.Back event) {
    // Each replaceChildFragment call is put on the back stack, so this returns to the screen shown
    // before the last replace.
    this.getChildFragmentManager().popBackStack();
  }

  private void showMailInput(MailVerificationViewModel.ShowMailInput event) {

    final InputMailFragment fragment = InputMailFragment.newInstance(event.email);

    // Both a submit and each text change forward to onEmailConfirmed, which saves the email and
    // posts Back.
    fragment.setListener(
      new InputMailFragment.OnFragmentInteractionListener() {
        @Override
        public void onTextSubmitted(String email) {
          viewModel.onEmailConfirmed(email);
        }

        @Override
        public boolean handleBack() {
          return false;
        }

        @Override
        public void onTextChanged(String email) {
          viewModel.onEmailConfirmed(email);
        }
      }
    );

    replaceChildFragment(fragment);

  }

  private void showTop(MailVerificationViewModel.ShowTop event) {
    replaceChildFragment(MailVerificationTopFragment.newInstance());
  }

  /**
   * Event types other than these three are ignored.
   */
  private void handleEvent(MailVerificationViewModel.Event event) {

    if (event instanceof MailVerificationViewModel.Back) {

      popBackStack((MailVerificationViewModel.Back) event);

    } else if (event instanceof MailVerificationViewModel.ShowTop) {

      showTop((MailVerificationViewModel.ShowTop) event);

    } else if (event instanceof MailVerificationViewModel.ShowMailInput) {

      showMailInput((MailVerificationViewModel.ShowMailInput) event);
    }
  }

  public static MainVerificationFragment newInstance() {
    return new MainVerificationFragment();
  }

  private void replaceChildFragment(Fragment fragment) {
    final FragmentManager manager = this.getChildFragmentManager();

    final FragmentTransaction tr = manager.beginTransaction();

    // The child is tagged with its simple class name, and the transaction is added to the back
    // stack so that Back events can pop it.
    tr.replace(R.id.mail_verification_container, fragment, fragment.getClass().getSimpleName());
    tr.addToBackStack(null);
    tr.commit();
  }

  /**
   * Package-private accessor used by MailVerificationTopFragment.onCreate; it returns null until
   * this fragment's own onCreate has run.
   */
  MailVerificationViewModel getViewModel() {
    return viewModel;
  }

  //*** FragmentKeyDispatcher

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {

    Fragment current = this.getChildFragmentManager().findFragmentById(R.id.mail_verification_container);

    if (current instanceof FragmentKeyDispatcher) {
      return ((FragmentKeyDispatcher) current).dispatchKeyEvent(event);
    } else {
      return false;
    }
  }

  //*** Lifecycle

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final SignupViewModel signupViewModel =
      new ViewModelProvider(requireActivity()).get(SignupViewModel.class);

    // Scoped to this fragment, so child screens share one instance and it survives configuration
    // changes.
    viewModel = new ViewModelProvider(this, new MailVerificationViewModel.Factory(signupViewModel))
      .get(MailVerificationViewModel.class);

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentMailVerificatiionBinding.inflate(inflater, container, false);

    // Registered before showTop is called below, so the ShowTop event is delivered once the view
    // lifecycle starts.
    viewModel.eventStream.observe(this.getViewLifecycleOwner(), this::handleEvent);

    // Runs only when no child screen is present, so a recreated view keeps its restored screens.
    if (this.getChildFragmentManager().findFragmentById(R.id.mail_verification_container) == null) {
      viewModel.showTop();
    }

    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the binding's hold on the destroyed view hierarchy.
    binding.unbind();
  }
}
