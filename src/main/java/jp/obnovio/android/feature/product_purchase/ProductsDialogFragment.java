/*
 * Shows a full-screen dialog that lists the purchasable products for one Meta and lets the user
 * pick and buy one. The Meta arrives through the fragment arguments, and its isTVODLive flag picks
 * the grid adapter. Selections and clicks go to a fragment-scoped ProductsViewModel. Its events
 * come back through handleViewModelEvent, which opens child dialogs, or activities whose results
 * return under request codes 1 and 2. Points come from an activity-scoped UserPointViewModel and
 * are pushed into both the adapter and the view model. Divider overlays and the indicator row are
 * sized from the grid's child positions, first after polling until item 0 is fully visible and
 * then on each scroll.
 */
package jp.obnovio.android.feature.product_purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentProductsDialogBinding;
import jp.obnovio.android.feature.metadetail.TVODLiveInfoDialogFragment;
import jp.obnovio.android.feature.point.UserPointViewModel;
import jp.obnovio.android.feature.point.purchase.PointPurchaseDialogFragment;
import jp.obnovio.android.feature.product_purchase.adapter.DefaultProductItemAdapter;
import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;
import jp.obnovio.android.feature.product_purchase.adapter.ProductItemAdapter;
import jp.obnovio.android.feature.product_purchase.adapter.TVODLiveProductItemAdapter;
import jp.obnovio.android.feature.textdoc.TextDocument;
import jp.obnovio.android.feature.textdoc.TextDocumentActivity;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.activity.PassCodeCheckActivity;
import jp.obnovio.android.ui.activity.PasscodeStore;
import jp.obnovio.android.ui.fragment.HuluStoreDialogFragment;
import jp.obnovio.android.ui.fragment.TermsOfUseDialogFragment;

/**
 * Implements the point purchase dialog's listener, so onDismissed runs when that child dialog
 * closes and focus goes back to the last focused product.
 */
public class ProductsDialogFragment
        extends DialogFragment
        implements PointPurchaseDialogFragment.Listener {
    /**
     * Used as the fragment tag for the description, disclaimer and terms dialogs; the point
     * purchase dialog uses its own class name as its tag instead.
     */
    public static final String TAG = "ProductsDialogFragment";

    // arguments
    private static final String TARGET_RENTAL_META = "TARGET_RENTAL_META";

    public interface Event {}

    /**
     * Sent from onDismiss, so it follows every dismissal, including the one right after a
     * ProductPurchased event.
     */
    public static class Closed implements Event {}

    /**
     * Carries the Meta taken from the view model's success event, not the fragment's own meta
     * field.
     */
    public static class ProductPurchased implements Event {
        public final Meta meta;
        public ProductPurchased(Meta meta) { this.meta = meta; }
    }

    /** The user left the dialog to create a free account; the products are to be shown again after it. */
    public static class FreeAccountCreateFlowStarted implements Event {}

    /** The user left the dialog to log in; the products are to be shown again once the screen reloads. */
    public static class LoginFlowStarted implements Event {}

    /**
     * Resolved in onAttach: the parent fragment is checked first, then the activity. If neither
     * implements it, events are dropped.
     */
    public interface EventListener {
        void onProductsDialogEvent(Event event);
    }

    /**
     * Main-thread handler that runs the polling in waitForFirstItemLayout; onDestroyView clears it
     * so no queued layout work runs after the view is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Meta meta;
    private ProductsViewModel viewModel;
    private UserPointViewModel userPointViewModel;
    private FragmentProductsDialogBinding binding;
    private ProductItemAdapter adapter;

    /**
     * Stays null when no host implements EventListener, which is why dispatchEvent checks it.
     */
    @Nullable
    private EventListener listener;

    /**
     * Cleared by the first onScrolled callback, which leaves the overlays alone; every later
     * scroll recomputes the divider heights.
     */
    private boolean firstScroll = true;

    /**
     * Meta must be Serializable because it is stored with putSerializable. Both setArguments calls
     * pass the same Bundle, so the value added after the first call is still present.
     */
    public static ProductsDialogFragment newInstance(Meta meta) {
        ProductsDialogFragment dialog = new ProductsDialogFragment();
        Bundle argument = new Bundle();
        dialog.setArguments(argument);
        argument.putSerializable(TARGET_RENTAL_META, meta);
        dialog.setArguments(argument);
        return dialog;
    }

    private void dispatchEvent(Event event) {
        if (listener != null) {
            listener.onProductsDialogEvent(event);
        }
    }

    /**
     * Runs once after the first item is fully visible. Unlike the scroll path, it also refreshes
     * the indicator row and hides the third divider.
     */
    private void updateLayout() {
        adjustOverlayHeights();
        updateIndicatorVisibility();
        binding.thirdDivider.setVisibility(View.GONE);
    }

    /**
     * Both dividers are hidden first, so a divider shows only when some child straddles the
     * matching padding line. The top line is paddingTop and the bottom line is the grid height
     * minus paddingBottom. Example: with paddingTop 40 and a child spanning 10 to 120, the first
     * divider gets 120 - 40 = 80. With a grid height of 540, paddingBottom 40 and a child spanning
     * 450 to 560, the line is at 500 and the second divider gets 500 - 450 = 50.
     */
    private void adjustOverlayHeights() {
        binding.firstDivider.setVisibility(View.GONE);
        binding.secondDivider.setVisibility(View.GONE);
        int paddingTop = binding.productsGrid.getPaddingTop();
        int paddingBottom = binding.productsGrid.getPaddingBottom();

        float alpha = (paddingTop);
        float startEdge = binding.productsGrid.getBottom() - binding.productsGrid.getTop() - paddingBottom;

        View separatorView = findFirstChildContaining(alpha);
        if (separatorView != null) {
            float height = separatorView.getBottom() - alpha;
            ViewGroup.LayoutParams dividerLp = binding.firstDivider.getLayoutParams();
            dividerLp.height = (int) (height);
            binding.firstDivider.setLayoutParams(dividerLp);
            binding.firstDivider.setVisibility(View.VISIBLE);
        }
        separatorView = findLastChildContaining(startEdge);
        if (separatorView != null) {
            float height = startEdge - separatorView.getTop();
            ViewGroup.LayoutParams dividerLp = binding.secondDivider.getLayoutParams();
            dividerLp.height = (int) (height);
            binding.secondDivider.setLayoutParams(dividerLp);
            binding.secondDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * x is compared with getTop and getBottom, so it is a vertical position in the grid's
     * coordinates. Children are scanned in index order, and the scan stops at the first child
     * whose top is below x. A match needs top < x < bottom strictly, so a child that merely
     * touches the line is skipped.
     */
    private View findFirstChildContaining(float x) {
        for (int i = 0; i < binding.productsGrid.getChildCount(); i++) {
            View child = binding.productsGrid.getChildAt(i);
            float childAlpha = child.getTop();
            float childStartEdge = child.getBottom();
            if (x < childAlpha) {
                break;
            }
            if (childAlpha < x && x < childStartEdge) {
                return child;
            }
        }
        return null;
    }

    /**
     * Scans from the last child back to the first and stops once a child ends above x. The match
     * is top < x <= bottom, so a child whose bottom sits exactly on the line counts, unlike in
     * findFirstChildContaining.
     */
    private View findLastChildContaining(float x) {
        for (int i = binding.productsGrid.getChildCount() - 1; i >= 0; i--) {
            View child = binding.productsGrid.getChildAt(i);
            float childAlpha = child.getTop();
            float childStartEdge = child.getBottom();
            if (childStartEdge < x) {
                break;
            }
            if (childAlpha < x && x <= childStartEdge) {
                return child;
            }
        }
        return null;
    }

    /**
     * Only the last child whose bottom differs from the bottom padding line decides the result. A
     * child ending above the line hides the indicators, and one running past it shows them.
     * Example: with the line at 500 and the last child's bottom at 560, the indicators become
     * visible. With no children, the visibility is left as it was.
     */
    private void updateIndicatorVisibility() {
        float startEdge = binding.productsGrid.getBottom() - binding.productsGrid.getTop() - binding.productsGrid.getPaddingBottom();

        for (int i = binding.productsGrid.getChildCount() - 1; i >= 0; i--) {
            View child = binding.productsGrid.getChildAt(i);
            float TrailingEdge = child.getBottom();

            if (TrailingEdge < startEdge) {
                binding.indicatorsView.setVisibility(View.INVISIBLE);
                break;
            } else if (startEdge < TrailingEdge) {
                binding.indicatorsView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * On success, points are refetched, the purchased Meta is forwarded, and dismiss then triggers
     * Closed as well. Event types not matched here are ignored.
     */
    private void handleViewModelEvent(ProductsViewModel.Event event) {
        if (event instanceof ProductsViewModel.PurchaseExecuteSuccessEvent) {
            userPointViewModel.fetchUserPoints();
            Meta meta = ((ProductsViewModel.PurchaseExecuteSuccessEvent) event).meta;
            dispatchEvent(new ProductPurchased(meta));
            dismiss();
        } else if (event instanceof ProductsViewModel.PurchaseMorePoints) {
            showPointPurchase();
        } else if (event instanceof ProductsViewModel.PurchaseExecuteErrorEvent) {
            showError(((ProductsViewModel.PurchaseExecuteErrorEvent) event).getError());
        } else if (event instanceof ProductsViewModel.Close) {
            dismiss();
        } else if (event instanceof ProductsViewModel.ShowHuluStoreTermsAgree) {
            showTermsOfUse();
        } else if (event instanceof ProductsViewModel.ShowDisclaimer) {
            showDisclaimer(((ProductsViewModel.ShowDisclaimer) event).text);
        } else if (event instanceof ProductsViewModel.ShowPasscodeInput) {
            showPasscodeInput();
        } else if (event instanceof ProductsViewModel.ShowTextDocument) {
            showTextDocument(((ProductsViewModel.ShowTextDocument) event).document);
        } else if (event instanceof ProductsViewModel.RequestFocusToLastFocused) {
            adapter.requestFocusToLastFocused();
        } else if (event instanceof ProductsViewModel.RequestFocusToLastPosition) {
            adapter.requestFocusToLastItem();
        } else if (event instanceof ProductsViewModel.RequestFocusToAct) {
            binding.titleView.requestFocus();
        } else if (event instanceof ProductsViewModel.ShowDescriptionDialog) {
            showDescriptionDialog((ProductsViewModel.ShowDescriptionDialog) event);
        }
    }

    private void showDescriptionDialog(ProductsViewModel.ShowDescriptionDialog event) {
        TVODLiveInfoDialogFragment fragment = TVODLiveInfoDialogFragment.newInstance(event.title, event.description);
        fragment.show(getChildFragmentManager(), TAG);
    }

    /**
     * Request code 1 is the passcode screen and 2 is the text document screen. On RESULT_OK only
     * code 1 is handled, and requireNonNull throws if the PASSCODE extra is absent. A text
     * document result reaches handleTextDocumentClosed only when it is not RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: { // from PassCodeCheckActivity
                    String passcode = intent.getStringExtra("PASSCODE");
                    viewModel.handlePasscodeInputCompleted(Objects.requireNonNull(passcode));
                    break;
                }
            }
        } else {
            switch (requestCode) {
                case 1: { // from PassCodeCheckActivity
                    viewModel.handlePasscodeInputCanceled();
                    break;
                }
                case 2: { // from TextDocumentActivity
                    viewModel.handleTextDocumentClosed();
                    break;
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getParentFragment() instanceof EventListener) {
            this.listener = (EventListener) getParentFragment();
        } else if (getActivity() instanceof EventListener) {
            this.listener = (EventListener) getActivity();
        }
    }

    /**
     * meta must be read before the view model is built because the Factory needs it.
     * UserPointViewModel is scoped to the activity, so its point totals are shared with other
     * fragments of that activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        meta = (Meta) requireArguments().getSerializable(TARGET_RENTAL_META);
        viewModel = new ViewModelProvider(this, new ProductsViewModel.Factory(meta)).get(ProductsViewModel.class);
        userPointViewModel = new ViewModelProvider(requireActivity()).get(UserPointViewModel.class);
    }

    /**
     * requestFeature has to be called before the dialog gets any content, which is why it runs
     * here. The transparent background lets the layout draw its own backdrop; onStart stretches
     * the window to MATCH_PARENT.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.ProductsDialogTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * The adapter is created before the observers are registered, because updateProductList and
     * onPointsUpdated both call it. The cached total is passed to the view model before
     * initialize, and a fresh fetch later arrives through onPointsUpdated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_products_dialog, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);

        binding.getRoot().setFocusableInTouchMode(true);

        // grid setup
        if (meta.isTVODLive) {
            // The live adapter adds two callbacks: onItemMoved keeps the grid's selected position
            // in step, and onLinkClicked opens a description dialog through the view model.
            adapter = new TVODLiveProductItemAdapter(new TVODLiveProductItemAdapter.Listener() {
                @Override
                public void onItemSelected(int position, ProductItem product) {
                    viewModel.handleProductSelected(product);
                    binding.indicatorsView.selectIndicator(position);
                }

                @Override
                public void onItemClicked(ProductItem product) {
                    viewModel.handlePurchaseClicked(product);
                }

                @Override
                public void onItemMoved(int position) {
                    binding.productsGrid.setSelectedPosition(position);
                }

                // Leaving the bottom of the list clears the current selection and moves focus to
                // the title view.
                @Override
                public void onBottomReached() {
                    viewModel.handleProductUnselected();
                    binding.titleView.requestFocus();
                }

                @Override
                public void onLinkClicked(String label, String description) {
                    viewModel.showDescription(label, description);
                }
            });
        } else {
            adapter = new DefaultProductItemAdapter(new DefaultProductItemAdapter.Listener() {
                @Override
                public void onItemSelected(int position, ProductItem product) {
                    viewModel.handleProductSelected(product);
                    binding.indicatorsView.selectIndicator(position);
                }

                @Override
                public void onItemClicked(ProductItem product) {
                    viewModel.handlePurchaseClicked(product);
                }

                @Override
                public void onBottomReached() {
                    viewModel.handleProductUnselected();
                    binding.titleView.requestFocus();
                }
            });
        }
        binding.productsGrid.setAdapter(adapter);

        binding.productsGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (firstScroll) {
                    firstScroll = false;
                } else {
                    adjustOverlayHeights();
                }
            }
        });

        // Started before any items are set; the poll keeps retrying until the first item is laid
        // out and fully visible.
        waitForFirstItemLayout();

        // title
        binding.titleView.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
            // On the title view, DPAD up asks the view model to move focus back to the grid's last
            // position.
            return handleUpKey(v, keyCode, event);
        });

        // observe livedata
        viewModel.products.observe(getViewLifecycleOwner(), this::updateProductList);
        viewModel.buyEnabled.observe(getViewLifecycleOwner(), this::updateNextArrow);
        viewModel.pointButtonEnabled.observe(getViewLifecycleOwner(), this::updatePrevArrow);
        viewModel.events.observe(getViewLifecycleOwner(), this::handleViewModelEvent);

        userPointViewModel.totalAvailablePointsData.observe(getViewLifecycleOwner(), this::onPointsUpdated);
        userPointViewModel.fetchUserPoints();

        viewModel.updatePoints(userPointViewModel.getTotalAvailablePoints());
        viewModel.initialize();

        return binding.getRoot();
    }

    /**
     * Every 100 ms this checks the view at position 0. isViewPartiallyVisible with
     * completelyVisible set to true requires the item to be fully on screen. Once it is,
     * updateLayout runs once after another 100 ms; until then, the runnable reposts itself. An
     * empty list keeps it polling until onDestroyView.
     */
    private void waitForFirstItemLayout() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // poll until the first item is completely visible, then lay out the overlays

                RecyclerView.LayoutManager _layoutManager = binding.productsGrid.getLayoutManager();
                // The grid must already have a layout manager when the first poll runs, or this
                // throws.
                Objects.requireNonNull(_layoutManager);
                View r = _layoutManager.findViewByPosition(0);
                if (r != null && _layoutManager.isViewPartiallyVisible(r, true, true)) {
                    handler.postDelayed(() -> layoutUpdate(), 100);
                } else {
                    handler.postDelayed(this, 100);
                }
            }

            private void layoutUpdate() {
                updateLayout();
            }
        };

        handler.post(r);
    }

    /**
     * Consumes only the ACTION_DOWN of DPAD_UP. The key release and all other keys return false
     * and fall through to default handling.
     */
    private boolean handleUpKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            viewModel.requestFocusToLastPosition();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so a pending poll cannot touch the binding's views after they are
        // torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        dispatchEvent(new Closed());
    }

    @Override
    public void onDismissed() {
        viewModel.requestFocusToLastFocused();
    }

    /**
     * Points are refetched on every start, including returns from the passcode and text document
     * activities, and focus returns to the last focused item.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        userPointViewModel.fetchUserPoints();
        viewModel.requestFocusToLastFocused();
    }

    /**
     * Creates one indicator per product, hidden at first. The indicator height is the view's
     * measured height, which is 0 if it has not been measured yet.
     */
    private void updateProductList(List<ProductItem> products) {
        adapter.setItems(products);
        // grid
        int indicatorsHeight = binding.indicatorsView.getMeasuredHeight();
        binding.indicatorsView.setIndicatorsHeight(indicatorsHeight);
        binding.indicatorsView.setIndicatorsVisibility(false);
        binding.indicatorsView.setup(products.size());
    }

    private void updateNextArrow(Boolean buyEnabled) {
        binding.pointUseView.nextArrow.setVisibility(buyEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    private void updatePrevArrow(Boolean pointButtonEnabled) {
        binding.pointUseView.prevArrow.setVisibility(pointButtonEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The same total goes both to the adapter, for per-item display, and to the view model, for
     * its own state.
     */
    private void onPointsUpdated(Integer points) {
        adapter.setPoints(points);
        viewModel.updatePoints(points);
    }

    /**
     * The positive button dismisses the dialog and confirms to the view model; the negative button
     * only dismisses, and the view model is not told. The guard skips showing while the fragment
     * has no fragment manager.
     */
    private void showDisclaimer(String disclaimer) {
        HuluStoreDialogFragment dialog = HuluStoreDialogFragment.newInstanceWithButtons(
                0,
                getString(R.string.disclaimer_dialog_title),
                "",
                disclaimer,
                getString(R.string.disclaimer_dialog_positive),
                getString(R.string.disclaimer_dialog_negative)
        );
        dialog.setPositiveButtonListener(() -> onHuluStoreConfirmed(dialog));
        dialog.setNegativeButtonListener(dialog::dismiss);
        if (getFragmentManager() != null) {
            dialog.show(getChildFragmentManager(), TAG);
        }
    }

    private void onHuluStoreConfirmed(HuluStoreDialogFragment dialog) {
        dialog.dismiss();
        viewModel.handleDisclaimerConfirmed();
    }

    /**
     * Request code 2 routes the result to the text document branch of onActivityResult.
     */
    private void showTextDocument(TextDocument doc) {
        Intent intent = TextDocumentActivity.createIntent(requireContext(), doc);
        startActivityForResult(intent, 2);
    }

    /**
     * Request code 1 matches the passcode branch of onActivityResult, which reads the PASSCODE
     * extra on success.
     */
    private void showPasscodeInput() {
        Intent intent = new Intent(requireContext(), PassCodeCheckActivity.class);
        intent.putExtra("PASSCODE_TYPE", new PasscodeStore(1));
        startActivityForResult(intent, 1);
    }

    /**
     * Errors are shown only when the host is a BaseActivity; otherwise nothing is displayed.
     */
    private void showError(Throwable error) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showErrorAlert(error);
        }
    }

    /**
     * The tag lookup prevents a second point purchase dialog when the event arrives again. showNow
     * commits at once, so a repeated call finds the first instance.
     */
    private void showPointPurchase() {
        String tag = PointPurchaseDialogFragment.class.getSimpleName();
        FragmentManager fm = getChildFragmentManager();
        if (fm.findFragmentByTag(tag) == null) {
            PointPurchaseDialogFragment.newInstance().showNow(fm, tag);
        }
    }

    /**
     * Decline only dismisses the dialog. Agree notifies the view model first and then dismisses.
     */
    private void showTermsOfUse() {
        TermsOfUseDialogFragment dialog = TermsOfUseDialogFragment.newInstance();
        dialog.setListener(new TermsOfUseDialogFragment.Listener() {
            @Override
            public void onDecline() {
                dialog.dismiss();
            }

            @Override
            public void onAgree() {
                viewModel.handleStoreTermsAgreeConfirmed();
                dialog.dismiss();
            }
        });
        if (getFragmentManager() != null) {
            dialog.show(getChildFragmentManager(), TAG);
        }
    }
}
