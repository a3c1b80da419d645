/*
 * Hosts the points screen: a purchase tab and a usage-history tab, with the chosen tab's fragment
 * shown in the R.id.E0 child container. PointViewModel owns tab and focus state and publishes
 * Event objects, and handleEvent turns each one into either a focus request on a tab text or a
 * swap of the child fragment. Children reach back through restoreFocus and hasChildFocus, and the
 * parent reaches them through focusContent. The binding only exists between onCreateView and
 * onDestroyView, so the public focus methods depend on a live view.
 */
package jp.obnovio.android.feature.point;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentPointBinding;
import jp.obnovio.android.feature.point.purchase.PointPurchaseFragment;
import jp.obnovio.android.feature.point.usagehistory.PointUsageHistoryFragment;
import jp.obnovio.android.interfaces.FragmentFocusInterface;
import jp.obnovio.android.interfaces.FragmentFocusUtils;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class PointFragment extends BaseFragment implements FragmentFocusInterface {
    private PointViewModel viewModel;
    private FragmentPointBinding binding;

    public static PointFragment newInstance() {
        PointFragment fragment = new PointFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so tab state survives view recreation but not the fragment
        // itself.
        viewModel = new ViewModelProvider(this).get(PointViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPointBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // Observing with the view lifecycle stops events from reaching handleEvent once the view
        // is destroyed.
        viewModel.events.observe(getViewLifecycleOwner(), this::handleEvent);
        // Runs on every view creation, so a recreated view shows the purchase tab again even if
        // currentTab still holds 1.
        viewModel.showInitialPurchaseTab();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    private void handleEvent(@NonNull PointViewModel.Event event) {
        if (event instanceof PointViewModel.focusPurchaseItem) {
            binding.firstText.requestFocus();
        } else if (event instanceof PointViewModel.showPurchase) {
            showChildFragment(PointPurchaseFragment.newInstance());
        } else if (event instanceof PointViewModel.focusChild) {
            focusChildFragment();
        } else if (event instanceof PointViewModel.focusUsageHistoryItem) {
            binding.secondText.requestFocus();
        } else if (event instanceof PointViewModel.showUsageHistory) {
            showChildFragment(PointUsageHistoryFragment.newInstance());
        }
    }

    private void focusChildFragment() {
        final Fragment fragment = getChildFragment();
        if (fragment instanceof PointChildFragment) {
            ((PointChildFragment) fragment).focusContent();
        }
    }

    private void showChildFragment(Fragment fragment) {
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Replacing by container id leaves at most one child there, tagged with its simple class
        // name. The commit is asynchronous, so getChildFragment may still return the old child
        // right after this.
        transaction.replace(R.id.E0, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }

    @Nullable
    private Fragment getChildFragment() {
        return getChildFragmentManager().findFragmentById(R.id.E0);
    }

    public boolean hasChildFocus() {
        return binding.firstText.hasFocus() || binding.secondText.hasFocus();
    }

    public void restoreFocus() {
        viewModel.focusCurrentTab();
    }

    @Override
    public void requestDefaultFocus() {
        FragmentFocusUtils.requestDefaultFocus(this);
    }

    @Nullable
    @Override
    public View getFirstFocusView() {
        return binding.firstText;
    }
}
