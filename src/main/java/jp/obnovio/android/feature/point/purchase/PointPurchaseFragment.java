/*
 * Shows the point purchase screen: a grid of purchase items with page indicators and two scroll
 * hint views, driven by a fragment-scoped PointPurchaseViewModel built on the activity's
 * UserPointViewModel. The view model publishes the item list, a loading flag and a stream of
 * events, and handleEvent turns each event into a focus move, an indicator or hint update, a
 * message, or an activity launch. Input goes the other way: the adapter's listener forwards
 * selection, clicks and navigation keys to the view model. A passcode check is launched for a
 * result, and a successful result triggers a user info refresh.
 */
package jp.obnovio.android.feature.point.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.databinding.FragmentPointPurchaseBinding;
import jp.obnovio.android.feature.point.PointChildFragment;
import jp.obnovio.android.feature.point.UserPointViewModel;
import jp.obnovio.android.feature.textdoc.TextDocumentActivity;
import jp.obnovio.android.googleplaybilling.BillingDataSource;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.ui.activity.PassCodeCheckActivity;
import jp.obnovio.android.ui.activity.PasscodeStore;

public class PointPurchaseFragment extends PointChildFragment {

    /**
     * Created in onCreate rather than onCreateView, so the same instance outlives view re-creation
     * while the fragment lives.
     */
    private PointPurchaseViewModel viewModel;
    /**
     * Valid only between onCreateView and onDestroyView; every use is in view callbacks or
     * observers tied to the view lifecycle.
     */
    private FragmentPointPurchaseBinding binding;
    private PointPurchaseItemAdapter itemAdapter;

    /**
     * The indicator count is taken from the list size, so a list of 4 items gives 4 indicators,
     * one per page of the grid.
     */
    private void showItems(List<PointPurchaseItem> list) {
        itemAdapter.submitList(list);
        binding.indicatorsView.setup(list.size());
    }

    private void onLoadingChanged(Boolean loading) {
        if (loading) {
            showProgress();
        }
        else {
            hideProgress();
        }
    }

    private void onBillingError(@NonNull BillingDataSource.BillingFlowErrorEvent errorEvent) {
        // Billing flow errors are intentionally ignored here.
    }

    /**
     * Each event type is checked in turn and at most one branch runs; an event of a type not
     * listed here is ignored.
     */
    private void handleEvent(PointPurchaseViewModel.Event event) {
        if (event instanceof PointPurchaseViewModel.FocusLeft) {
            focusParentItem();
        }
        else if (event instanceof PointPurchaseViewModel.FocusPurchaseItems) {
            itemAdapter.refreshSelectedItem();
        }
        else if (event instanceof PointPurchaseViewModel.PurchaseItemSelected) {
            final PointPurchaseViewModel.PurchaseItemSelected selected = (PointPurchaseViewModel.PurchaseItemSelected) event;
            // The index from the view model drives both the highlighted indicator and which scroll
            // hints are visible.
            binding.indicatorsView.selectIndicator(selected.itemIndex);
            updateScrollButtons(selected.itemIndex);
        }
        else if (event instanceof PointPurchaseViewModel.ShowPasscodeInput) {
            showPasscodeInput();
        }
        else if (event instanceof PointPurchaseViewModel.ShowGooglePlayConnectError) {
            showMessage(getString(R.string.X2));
        }
        else if (event instanceof PointPurchaseViewModel.ShowError) {
            final PointPurchaseViewModel.ShowError showError = (PointPurchaseViewModel.ShowError) event;
            showError(showError.getError());
        }
        else if (event instanceof PointPurchaseViewModel.ShowTextDocument) {
            final PointPurchaseViewModel.ShowTextDocument showTextDocument = (PointPurchaseViewModel.ShowTextDocument) event;
            TextDocumentActivity.start(requireContext(), showTextDocument.document);
        }
        else if (event instanceof PointPurchaseViewModel.FocusAct) {
            binding.buttonFirst.requestFocus();
        }
        else if (event instanceof PointPurchaseViewModel.FocusPaymentServicesAct) {
            binding.buttonThird.requestFocus();
        }
        else if (event instanceof PointPurchaseViewModel.FocusTermOfUse) {
            binding.buttonFourth.requestFocus();
        }
        else if (event instanceof PointPurchaseViewModel.PointPurchasePriceItemsEnabilityUpdated) {
            if (!hasParentFocus()) {
                viewModel.focusFirstItem();
            }
        }
    }

    public static PointPurchaseFragment newInstance() {
        return new PointPurchaseFragment();
    }

    /**
     * Hides viewTwo on the first item and viewOne on the last: with 5 items, position 0 hides
     * viewTwo only and position 4 hides viewOne only, while positions 1 to 3 show both.
     */
    private void updateScrollButtons(int selectedItemPosition) {
        if (-1 > selectedItemPosition) {
            return;
        }
        if (0 == selectedItemPosition) {
            binding.viewTwo.setVisibility(View.GONE);
        }
        else {
            binding.viewTwo.setVisibility(View.VISIBLE);
        }
        // The adapter null check guards the item count lookup; with no adapter set, viewOne stays
        // visible.
        if (binding.gridView.getAdapter() != null &&
            (selectedItemPosition == binding.gridView.getAdapter().getItemCount() - 1)) {
            binding.viewOne.setVisibility(View.GONE);
        }
        else {
            binding.viewOne.setVisibility(View.VISIBLE);
        }
    }

    private void showPasscodeInput() {
        final Intent intent = new Intent(requireContext(), PassCodeCheckActivity.class);
        intent.putExtra("PASSCODE_TYPE", new PasscodeStore(0));
        // Request code 1 is what onActivityResult checks before acting on the result.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful passcode check with the fragment still attached refreshes user info,
        // which needs the activity.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && getActivity() != null) {
            viewModel.refreshUserInfo(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this fragment gets the same UserPointViewModel instance as
        // anything else in that activity that asks for it.
        final UserPointViewModel parentViewModel = new ViewModelProvider(requireActivity()).get(UserPointViewModel.class);
        viewModel = new ViewModelProvider(this, new PointPurchaseViewModel.Factory(parentViewModel)).get(PointPurchaseViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentPointPurchaseBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        // Ties data binding updates to the view lifecycle, so they stop when the view is
        // destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        GoogleAnalyticsApi.sendPage(new PageInfo("ポイント｜ポイント購入"));

        itemAdapter = new PointPurchaseItemAdapter(
          new PointPurchaseItemAdapter.Listener() {

              @Override
              public void onItemSelected(final int itemIndex) {
                  viewModel.selectPurchaseItem(itemIndex);
              }

              @Override
              public void onItemClicked(final PointPurchaseItem item) {
                  if (getActivity() != null) {
                      viewModel.purchase(getActivity(), item);
                  }
              }

              @Override
              public boolean onItemNavigate(final int position, final int keyCode, final boolean nextItemEnabled) {
                  // While the grid is still scrolling the key is reported as handled, so focus
                  // does not move on until the scroll settles.
                  final boolean isOverreaching = binding.gridView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
                  if (isOverreaching) {
                      return true;
                  }

                  // The result tells the adapter whether the key was consumed; nextItemEnabled
                  // lets the view model avoid moving onto a disabled item.
                  return viewModel.handleFocusKey(position, keyCode, nextItemEnabled);
              }
          }
        );

        binding.gridView.setWindowAlignment(3);
        binding.gridView.setAdapter(itemAdapter);
        binding.indicatorsView.setIndicatorsHeight(getResources().getDimensionPixelSize(R.dimen.E0));

        // Observers use the view lifecycle owner, so they are removed with the view and re-added
        // on the next onCreateView without duplicates.
        viewModel.items.observe(getViewLifecycleOwner(), this::showItems);
        viewModel.loading.observe(getViewLifecycleOwner(), this::onLoadingChanged);
        viewModel.observeEvents(getViewLifecycleOwner(), this::onBillingError);
        viewModel.events.observe(getViewLifecycleOwner(), this::handleEvent);

        // Called last, after the adapter exists and every observer is attached, so items and
        // events it publishes have somewhere to go.
        viewModel.start();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        viewModel.registerListener();
    }

    @Override
    public void focusContent() {
        viewModel.focusFirstItem();
    }
}
