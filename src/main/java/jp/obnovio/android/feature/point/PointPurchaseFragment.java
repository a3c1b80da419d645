/*
 * Purchase page of the point management dialog: lists point products, starts billing for a tapped
 * item, and routes the purchase view model's events to screens, web pages and the parent dialog.
 * State comes from the activity-scoped UserPointViewModel and a fragment-scoped
 * PointPurchaseViewModel built around it. Purchasability is re-evaluated whenever the balance or
 * the processing state changes. A completed purchase goes from PointPurchaseViewModel to this
 * fragment, then to the dialog's notifyPointPurchased. Passcode entry runs as a child dialog whose
 * completion returns through onPasscodeInputEvent into verifyPasscode.
 */
package jp.obnovio.android.feature.point;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.Purchase;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentPointPurchaseBinding;
import jp.obnovio.android.feature.point.adapter.PointPurchaseItemAdapter;
import jp.obnovio.android.feature.point.adapter.item.PointPurchaseItem;
import jp.obnovio.android.feature.point.adapter.item.PointPurchasePriceItem;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.interfaces.LoginTransition;
import jp.obnovio.android.interfaces.ProgressDelegator;
import jp.obnovio.android.model.ProgressParams;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.billing.BillingDataSource;
import jp.obnovio.android.utils.passcode_input.Passcode;
import jp.obnovio.android.utils.passcode_input.PasscodeInputDialogFragment;

/**
 * Implements the passcode dialog's listener so an entered passcode comes back here.
 */
public class PointPurchaseFragment extends BaseFragment implements PasscodeInputDialogFragment.EventListener {
    private static final String TAG = "PointPurchaseFragment";
    /**
     * Set from the host activity in onAttach, like progressDelegator. Each stays null when the
     * activity lacks the interface, and its calls are then skipped.
     */
    private LoginTransition loginTransition;
    private FragmentPointPurchaseBinding binding;
    private PointPurchaseItemAdapter itemAdapter;
    private UserPointViewModel userPointViewModel;
    private PointPurchaseViewModel viewModel;
    /**
     * The parent dialog when hosted in its pager; when null, purchase completions are not passed
     * on.
     */
    private PointManagementDialogFragment managementFragment;
    private ProgressDelegator progressDelegator;

    /**
     * Shown in the child fragment manager, so this fragment is the passcode dialog's parent;
     * completion arrives in onPasscodeInputEvent.
     */
    private void showPasscodeInput() {
        if (getContext() == null) {
            return;
        }

        String title = getString(2131821587);
        String description = getString(2131821586);
        PasscodeInputDialogFragment.InstantiateParams params = new PasscodeInputDialogFragment.InstantiateParams(title, description);

        PasscodeInputDialogFragment fragment = PasscodeInputDialogFragment.newInstance(params);
        fragment.show(getChildFragmentManager(), PasscodeInputDialogFragment.class.getSimpleName());
    }

    /**
     * Builds a page URL from the message id, using a different builder in store mode, and opens it
     * only when a LoginTransition is attached.
     */
    private void showMessage(int messageId) {
        if (getContext() == null) {
            return;
        }

        String message = isStoreMode() ? Utils.buildUrlWithPath(getContext(), messageId, 2131822256) : Utils.buildServiceUrl(getContext(), messageId);
        if (loginTransition != null) {
            loginTransition.openWebPage(message, null);
        }
    }

    /**
     * The activity is needed to start the billing flow; the tap is then logged with the item's
     * formatted price.
     */
    private void startPurchase(PointPurchasePriceItem item) {
        if (getActivity() != null) {
            viewModel.beginPurchase(getActivity(), item);
            sendButtonEvent(1501, item.formatPrice(getContext()), null);
        }
    }

    private void submitPriceItems(List<PointPurchaseItem> data) {
        itemAdapter.submitList(data);
    }

    /**
     * Runs on each change of the processing flag: purchasability is re-checked, then progress is
     * shown or hidden. The flag is unboxed, so it must be non-null.
     */
    private void onPurchasingChanged(Boolean isProcessing) {
        Log.i(TAG, "ポイント購入フロー実行状態: " + isProcessing);
        viewModel.updatePurchasable();
        if (progressDelegator != null) {
            if (isProcessing) {
                progressDelegator.showProgress(new ProgressParams.Builder(0).build());
            } else {
                progressDelegator.hideProgress();
            }
        }
    }

    /**
     * Forwards each billing purchase update to the view model.
     */
    private void handlePurchase(Purchase purchase) {
        viewModel.onPurchaseUpdated(purchase);
    }

    private void onBillingError(BillingDataSource.BillingFlowErrorEvent event) {
    }

    /**
     * Each event type maps to one action. PointPurchasedEvent goes up to the parent dialog, and
     * the three document events each open their own page through showMessage.
     */
    private void onViewModelEvent(PointPurchaseViewModel.Event event) {
        if (event instanceof PointPurchaseViewModel.PointPurchasedEvent) {
            if (managementFragment != null) {
                managementFragment.notifyPointPurchased(((PointPurchaseViewModel.PointPurchasedEvent) event).points);
            }
            return;
        }
        if (event instanceof PointPurchaseViewModel.ShowPasscodeInput) {
            showPasscodeInput();
            return;
        }
        if (event instanceof PointPurchaseViewModel.ShowError) {
            showError(((PointPurchaseViewModel.ShowError) event).getError());
            return;
        }
        if (event instanceof PointPurchaseViewModel.ShowIndicationRequiredByLaw) {
            showMessage(2131822100);
            return;
        }
        if (event instanceof PointPurchaseViewModel.ShowPaymentServicesAct) {
            showMessage(2131822104);
            return;
        }
        if (event instanceof PointPurchaseViewModel.ShowServiceTerm) {
            showMessage(2131822108);
            return;
        }
        if (event instanceof PointPurchaseViewModel.ShowGooglePlayConnectErrorEvent) {
            // getString needs an attached fragment, hence the context check first.
            if (getContext() == null) {
                return;
            }
            showMessage(getString(2131821001));
            return;
        }
    }

    /**
     * Tracks the completion screen once, then resets the flag to false. The observer fires again
     * with false, which is ignored.
     */
    private void onPurchaseSucceeded(Boolean purchaseCompleted) {
        if (purchaseCompleted) {
            FAScreenManager.trackScreen(getActivity(), getString(2131821209));
            viewModel.purchaseCompleted.setValue(false);
        }
    }

    /**
     * The balance value itself is unused; any change just re-evaluates purchasability.
     */
    private void onPointsChanged(Integer _balance) {
        viewModel.updatePurchasable();
    }

    public static PointPurchaseFragment newInstance() {
        return new PointPurchaseFragment();
    }

    /**
     * Only PasscodeInputCompleted is handled, passing the passcode and the activity to
     * verifyPasscode; nothing happens when detached.
     */
    @Override
    public void onPasscodeInputEvent(PasscodeInputDialogFragment.Event event) {
        if (getActivity() == null) {
            return;
        }

        if (event instanceof PasscodeInputDialogFragment.PasscodeInputCompleted) {
            Passcode passcode = ((PasscodeInputDialogFragment.PasscodeInputCompleted) event).getPasscode();
            viewModel.verifyPasscode(getActivity(), passcode);
            return;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoginTransition) {
            loginTransition = (LoginTransition) context;
        }
        if (context instanceof ProgressDelegator) {
            progressDelegator = (ProgressDelegator) context;
        }
        // The parent is the management dialog when this page sits in its pager.
        if (getParentFragment() instanceof PointManagementDialogFragment) {
            managementFragment = (PointManagementDialogFragment) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity scope yields the same instance the management dialog uses; the purchase view
        // model is built around it.
        userPointViewModel = new ViewModelProvider(requireActivity()).get(UserPointViewModel.class);
        PointPurchaseViewModel.Factory factory = new PointPurchaseViewModel.Factory(userPointViewModel);
        viewModel = new ViewModelProvider(this, factory).get(PointPurchaseViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_point_purchase, container, false);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        itemAdapter = new PointPurchaseItemAdapter();
        itemAdapter.setClickListener(this::startPurchase);
        binding.gridView.setAdapter(itemAdapter);

        // All observers follow the view lifecycle and are re-registered with each new view.
        viewModel.items.observe(getViewLifecycleOwner(), this::submitPriceItems);
        viewModel.loading.observe(getViewLifecycleOwner(), this::onPurchasingChanged);
        // Delivers billing purchase updates to handlePurchase.
        viewModel.observeItems(getViewLifecycleOwner(), this::handlePurchase);
        viewModel.observeBillingFlowError(getViewLifecycleOwner(), this::onBillingError);
        viewModel.events.observe(getViewLifecycleOwner(), this::onViewModelEvent);
        viewModel.purchaseCompleted.observe(getViewLifecycleOwner(), this::onPurchaseSucceeded);
        userPointViewModel.totalAvailablePointsData.observe(getViewLifecycleOwner(), this::onPointsChanged);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (binding != null) {
            binding.unbind();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Points are reloaded on every start.
        viewModel.loadPoints();
    }
}
