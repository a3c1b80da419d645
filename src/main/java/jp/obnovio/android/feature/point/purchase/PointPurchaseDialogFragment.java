/*
 * Shows the point purchase picker as a full-screen dialog: a grid of purchase items with page
 * indicators, arrow views and action buttons. PointPurchaseViewModel, built around the
 * activity-wide UserPointViewModel, loads the items, runs purchases and publishes Event objects.
 * handleEvent maps those events to focus moves, alerts, the passcode screen or a text document. A
 * passcode check started here comes back through onActivityResult and refreshes user info on
 * success. A finished purchase shows a toast and closes the dialog, and onDismiss reports the
 * close to a parent fragment that implements Listener.
 */
package jp.obnovio.android.feature.point.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.databinding.FragmentPointPurchaseDialogBinding;
import jp.obnovio.android.feature.point.UserPointViewModel;
import jp.obnovio.android.feature.textdoc.TextDocumentActivity;
import jp.obnovio.android.googleplaybilling.BillingDataSource;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.activity.PassCodeCheckActivity;
import jp.obnovio.android.ui.activity.PasscodeStore;
import jp.obnovio.android.ui.view.HuluToast;

public class PointPurchaseDialogFragment extends DialogFragment {
    private FragmentPointPurchaseDialogBinding binding;
    private PointPurchaseItemAdapter adapter;

    private PointPurchaseViewModel viewModel;

    public interface Listener {
        /**
         * 決済モーダルが閉じられたときに発行されます。
         */
        void onDismissed();
    }

    public static PointPurchaseDialogFragment newInstance() {
        return new PointPurchaseDialogFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled check or a detached fragment skips the refresh.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK
                && getActivity() != null
        ) {
            viewModel.refreshUserInfo(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken from the activity so the purchase view model works on the same balances as other
        // screens of that activity.
        final UserPointViewModel userPointViewModel = new ViewModelProvider(requireActivity()).get(UserPointViewModel.class);
        // The factory hands the shared UserPointViewModel to the purchase view model, which the
        // default provider could not pass in.
        viewModel = new ViewModelProvider(this, new PointPurchaseViewModel.Factory(userPointViewModel))
                .get(PointPurchaseViewModel.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.a);
        // Hides the status bar while the dialog is up; the window size itself is set separately in
        // onStart.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPointPurchaseDialogBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        // The adapter reports selection, clicks and directional moves back here; a click only
        // starts a purchase while the fragment is attached to an activity.
        adapter = new PointPurchaseItemAdapter(new PointPurchaseItemAdapter.Listener() {
            @Override
            public void onItemSelected(int index) {
                viewModel.selectPurchaseItem(index);
            }

            @Override
            public void onItemClicked(PointPurchaseItem item) {
                if (getActivity() != null) {
                    viewModel.purchase(getActivity(), item);
                }
            }

            @Override
            public boolean onItemNavigate(int index, int count, boolean isVertical) {
                // Returning true while the grid is still scrolling consumes the key, so focus
                // cannot run ahead of an unfinished scroll.
                if (binding.gridView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    return true;
                }
                return viewModel.handleFocusKey(index, count, isVertical);
            }
        });

        binding.gridView.setWindowAlignment(3);

        binding.gridView.setAdapter(adapter);

        binding.indicatorsView.setIndicatorsHeight(getResources().getDimensionPixelSize(R.dimen.E0));

        viewModel.items.observe(getViewLifecycleOwner(), this::onPurchaseItemsLoaded);
        viewModel.purchaseDoneLive.observe(getViewLifecycleOwner(), this::onPurchaseCompleted);
        viewModel.observeEvents(getViewLifecycleOwner(), this::onBillingError);
        viewModel.events.observe(getViewLifecycleOwner(), this::handleEvent);

        // Called from onCreateView, so it runs again whenever the view is recreated.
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
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        notifyDismissed();
    }

    @Override
    public void onStart() {
        super.onStart();
        updateWindowSize();
    }

    private void onPurchaseItemsLoaded(List<PointPurchaseItem> items) {
        // The indicators are rebuilt for the new item count, and focus goes back to the first
        // item.
        adapter.setItems(items);
        viewModel.focusFirstItem();
        binding.indicatorsView.setup(items.size());
    }

    private void onPurchaseCompleted(Integer chargedPoints) {
        // A null count still closes the dialog; only the toast is skipped.
        if (chargedPoints != null) {
            showChargedToast(chargedPoints);
        }
        dismiss();
    }

    private void onBillingError(final BillingDataSource.BillingFlowErrorEvent event) {
    }

    private void handleEvent(@NonNull PointPurchaseViewModel.Event event) {
        // Each Event class is matched by instanceof in turn; events not listed here are ignored.
        if (event instanceof PointPurchaseViewModel.ShowPasscodeInput) {
            launchPasscodeCheck();
        } else if (event instanceof PointPurchaseViewModel.ShowGooglePlayConnectError) {
            showMessage(getString(R.string.X2));
        } else if (event instanceof PointPurchaseViewModel.ShowError) {
            showError(((PointPurchaseViewModel.ShowError) event).getError());
        } else if (event instanceof PointPurchaseViewModel.ShowTextDocument) {
            TextDocumentActivity.start(requireContext(), ((PointPurchaseViewModel.ShowTextDocument) event).document);
        } else if (event instanceof PointPurchaseViewModel.PointPurchasePriceItemsEnabilityUpdated) {
            viewModel.focusFirstItem();
        } else if (event instanceof PointPurchaseViewModel.FocusPurchaseItems) {
            adapter.refreshSelectedItem();
        } else if (event instanceof PointPurchaseViewModel.PurchaseItemSelected) {
            binding.indicatorsView.selectIndicator(((PointPurchaseViewModel.PurchaseItemSelected) event).itemIndex);
            // The selected index drives both the indicator highlight and the arrow visibility.
            updateNavigationArrows(((PointPurchaseViewModel.PurchaseItemSelected) event).itemIndex);
        } else if (event instanceof PointPurchaseViewModel.FocusAct) {
            // The three focus events map onto buttonFirst, buttonThird and buttonFourth.
            binding.buttonFirst.requestFocus();
        } else if (event instanceof PointPurchaseViewModel.FocusPaymentServicesAct) {
            binding.buttonThird.requestFocus();
        } else if (event instanceof PointPurchaseViewModel.FocusTermOfUse) {
            binding.buttonFourth.requestFocus();
        }
    }

    /**
     * 決済モーダルが閉じられたことをリスナーに通知します。
     * 利用時は、リスナーのインターフェイスを実装する必要があります。
     */
    private void notifyDismissed() {
        // Only a parent fragment is checked, so when the dialog is attached directly to an
        // activity no one is notified.
        if (getParentFragment() instanceof Listener) {
            ((Listener) getParentFragment()).onDismissed();
        }
    }

    /**
     * 決済アイテム選択時に、左右の切替ボタンの表示を切り替えます。
     *
     * @param index 選択中のアイテム
     */
    private void updateNavigationArrows(int index) {
        // Indexes below -1 leave both arrows untouched. Index 0 hides viewTwo and the last index
        // hides viewOne; with three items, index 2 shows viewTwo and hides viewOne, while a single
        // item hides both.
        if (-1 > index) {
            return;
        } else if (0 == index) {
            binding.viewTwo.setVisibility(View.GONE);
        } else {
            binding.viewTwo.setVisibility(View.VISIBLE);
        }

        // With no adapter, viewOne stays visible.
        if (binding.gridView.getAdapter() != null &&
                index == binding.gridView.getAdapter().getItemCount() - 1) {
            binding.viewOne.setVisibility(View.GONE);
        } else {
            binding.viewOne.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 決済モーダルのサイズを設定します。
     * ウィンドウ幅は画面と同サイズとします。
     */
    private void updateWindowSize() {
        if (getDialog() == null)
            return;

        // No dialog or no window means nothing is resized.
        final Window window = getDialog().getWindow();
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Sets the window to the display's pixel size, then setLayout makes it match its
            // parent, so the dialog covers the screen.
            params.width = metrics.widthPixels;
            params.height = metrics.heightPixels;
            window.setAttributes(params);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 決済成功の画面通知をします。
     *
     * @param chargedPoints 購入したポイント数
     */
    private void showChargedToast(final int chargedPoints) {
        // The toast needs BaseActivity.showToastInfo; other hosts get no message.
        if (! (getActivity() instanceof BaseActivity)) {
            return;
        }

        final String formattedPoints = StringUtils.formatNumber(chargedPoints);
        // The formatted count goes into the R.string.A text, which is then nested inside
        // R.string.Q7.
        final String messageWithPoints = getString(R.string.A, formattedPoints);
        String msg = getString(R.string.Q7, messageWithPoints);
        HuluToast.ToastInfo info = new HuluToast.ToastInfo("charged", msg, null);
        ((BaseActivity) getActivity()).showToastInfo(info);
    }

    private void showMessage(@NonNull final String message) {
        // Alerts go through the host's BaseActivity with an empty title; other hosts drop the
        // message.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showAlert("", message);
        }
    }

    private void showError(@NonNull final Throwable error) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showErrorAlert(error);
        }
    }

    private void launchPasscodeCheck() {
        Intent intent = new Intent(requireContext(), PassCodeCheckActivity.class);
        intent.putExtra("PASSCODE_TYPE", new PasscodeStore(0));
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

}
