/*
 * Shows the welcome screen after registration. The RegisterInfo from the arguments feeds a
 * RegisterWelcomeViewModel that the data-bound layout reads, and a click on the title reports
 * confirmation to the host. Create the fragment with newInstance so the arguments exist, because
 * onCreate calls requireArguments. The host must implement
 * OnRegisterWelcomeFragmentInteractionListener, which onAttach checks.
 */
package jp.obnovio.android.feature.signup.welcome;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.databinding.FragmentRegistWelcomeBinding;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class RegisterWelcomeFragment extends BaseFragment {

    /**
     * Host callback, set in onAttach and cleared in onDetach.
     */
    private OnRegisterWelcomeFragmentInteractionListener listener;

    private RegisterWelcomeViewModel viewModel;

    private FragmentRegistWelcomeBinding binding;

    public static RegisterWelcomeFragment newInstance(RegisterInfo registerInfo) {
        final RegisterWelcomeFragment fragment = new RegisterWelcomeFragment();
        final Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putSerializable("REGISTER_INFO", registerInfo);
        fragment.setArguments(args);
        return fragment;
    }

    private void onNextClicked(View v) {
        listener.onWelcomeConfirmed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the attach context is checked, so a parent fragment that implements the listener is
        // not enough.
        if (context instanceof OnRegisterWelcomeFragmentInteractionListener) {
            listener = (OnRegisterWelcomeFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = requireArguments();

        final RegisterInfo registerInfo = (RegisterInfo) bundle.getSerializable("REGISTER_INFO");

        final RegisterWelcomeViewModel.Factory factory = new RegisterWelcomeViewModel.Factory(registerInfo);

        // ViewModelProvider returns the existing model across configuration changes. The factory
        // and its RegisterInfo are therefore used only when the model is first created for this
        // fragment.
        viewModel = new ViewModelProvider(this, factory).get(RegisterWelcomeViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding lives as long as the current view and is released in onDestroyView.
        if (binding == null) {
            binding = FragmentRegistWelcomeBinding.inflate(inflater, container, /*attachToParent =*/ false);
            binding.setViewModel(viewModel);
            // With the view lifecycle owner, binding updates stop once the view is destroyed, even
            // while the fragment itself lives on.
            binding.setLifecycleOwner(getViewLifecycleOwner());
        }
        // Focus and the click listener are set on every view creation, because a new binding
        // exists after onDestroyView.
        binding.titleText.requestFocus();
        binding.titleText.setOnClickListener(this::onNextClicked);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        // Clearing the reference makes the null check in onCreateView inflate a fresh binding for
        // the next view.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnRegisterWelcomeFragmentInteractionListener {
        void onWelcomeConfirmed();
    }
}
