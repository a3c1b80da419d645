/*
 * Shows the signup plan-selection screen, binding a PlanSelectViewModel built from the
 * activity-scoped SignupViewModel to the layout. Two streams from the view model drive it: plan
 * clicks swap the preview image, and the selected plan marks one of the two PlanCheckViews as
 * selected. Back is always consumed here and turned into a previous signup step.
 */
package jp.obnovio.android.feature.signup.planselect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentPlanSelectBinding;
import jp.obnovio.android.feature.signup.Plan;
import jp.obnovio.android.feature.signup.SignupViewModel;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class PlanSelectFragment extends BaseFragment implements FragmentBackPressedDelegator {

    private FragmentPlanSelectBinding binding;

    private PlanSelectViewModel viewModel;

    private void updateImage(Plan plan) {
        // Plans other than these two throw IllegalStateException, and a null plan fails with a
        // NullPointerException at the switch.
        switch (plan) {
            case SVOD_TVOD:
                setSvodImage();
                break;

            case TVOD:
                setTvodImage();
                break;

            default:

                throw new IllegalStateException("Unhandled plan!:" + plan);
        }
    }

    private void updateTabs(Plan plan) {

        // For either known plan exactly one check is selected; a null plan clears both.
        binding.standardPlanCheck.setSelected(plan == Plan.SVOD_TVOD);

        binding.premiumPlanCheck.setSelected(plan == Plan.TVOD);
    }

    public static PlanSelectFragment newInstance() {
        return new PlanSelectFragment();
    }

    private void setSvodImage() {
        binding.imageLayout.image.setImageResource(R.drawable.plan_select_svod_tvod);
    }

    private void setTvodImage() {
        binding.imageLayout.image.setImageResource(R.drawable.plan_select_tvod);
    }

    //*** BaseFragment ***

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SignupViewModel signupViewModel =
            new ViewModelProvider(requireActivity()).get(SignupViewModel.class);

        viewModel = new ViewModelProvider(this, new PlanSelectViewModel.Factory(signupViewModel)).get(
            PlanSelectViewModel.class);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentPlanSelectBinding.inflate(inflater, container, false);

        binding.setViewModel(viewModel);

        binding.setLifecycleOwner(getViewLifecycleOwner());

        // Both observers are tied to the view lifecycle, so they are removed when the view is
        // destroyed.
        viewModel.planClickEvents.observe(getViewLifecycleOwner(), this::updateImage);

        viewModel.selectedPlanLive.observe(getViewLifecycleOwner(), this::updateTabs);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding's hold on the destroyed view hierarchy.
        binding.unbind();
    }

    //*** Handler ***

    @Override
    public boolean onBackPressed() {

        // Steps the signup flow back rather than popping this fragment.
        viewModel.goBack();

        // true tells the caller the back press was fully handled here.
        return true;
    }
}
