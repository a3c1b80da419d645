/*
 * Full-screen dialog that shows the user's point balance and breakdown, and hosts a two-page pager
 * for buying points and viewing usage history. It reads an activity-scoped UserPointViewModel,
 * shared with the child PointPurchaseFragment, and feeds its balance and breakdown into a
 * dialog-scoped PointManagementViewModel, which turns them into display text and one-off events.
 * Control comes back through onViewModelEvent. The pager is built only after the config request
 * finishes. A purchase reported by the child via notifyPointPurchased is forwarded to the host
 * listener and followed by a points refetch. Close dismisses the dialog once the balance covers
 * the requested payment.
 */
package jp.obnovio.android.feature.point;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentPointManagementBinding;
import jp.obnovio.android.feature.point.adapter.PointPagerAdapter;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.firebaseanalytics.FAbaseDialogFragment;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.ui.fragment.HintDialogFragment;
import jp.obnovio.android.utils.HLReproEventUtils;

/**
 * ポイント管理ダイアログ
 */
public class PointManagementDialogFragment extends FAbaseDialogFragment {

    public static final String TAG = "PointManagementDialogFragment";

    /**
     * Activity-scoped, so this is the same instance PointPurchaseFragment gets from
     * requireActivity().
     */
    private UserPointViewModel userPointViewModel;
    /**
     * Scoped to this dialog and built in onCreate by a Factory seeded with the current balance and
     * the params.
     */
    private PointManagementViewModel viewModel;
    private FragmentPointManagementBinding binding;
    /**
     * Set in onAttach from the parent fragment or the activity. It stays null when neither
     * implements EventListener, and events are then dropped.
     */
    private EventListener eventListener;

    /**
     * Runs for each balance update. setBalance also recomputes the remaining points, so a new
     * balance can emit Close and dismiss the dialog.
     */
    private void updatePointBalance(Integer balance) {
        viewModel.setBalance(balance);
    }

    /**
     * Null points are ignored, leaving the breakdown texts as they were.
     */
    private void onUserPointsLoaded(UserPoints points) {
        if (points != null) {
            viewModel.updatePoints(points.getEntity(), getContext());
        }
    }

    /**
     * Dispatches one-off events from the view model. Each branch returns, and unknown event types
     * are ignored.
     */
    private void onViewModelEvent(PointManagementViewModel.Event event) {
        if (event instanceof PointManagementViewModel.PointPurchased) {
            PointManagementViewModel.PointPurchased completed = (PointManagementViewModel.PointPurchased) event;
            if (eventListener != null) {
                // Rewraps the count as this dialog's own PointPurchased, the type EventListener
                // receives.
                eventListener.onPointManagementEvent(new PointPurchased(completed.points));
            }
            // Refetches after notifying, so the balance and breakdown observers pick up the
            // purchased points.
            userPointViewModel.fetchUserPoints();
            return;
        }
        if (event instanceof PointManagementViewModel.ShowHint) {
            showHintDialog();
            // Logs the hint tap with two string resources; the second is the same string tracked
            // as the purchase page's screen name.
            logButtonClick(getString(2131821104), getString(2131821207));
            return;
        }
        if (event instanceof PointManagementViewModel.SetupViewPager) {
            // Emitted after every config load attempt, success or failure, so the pager is built
            // only once config has been tried.
            setupViewPager();
            return;
        }
        // Emitted when the points remaining after the requested payment are zero or more.
        if (event instanceof PointManagementViewModel.Close) {
            dismiss();
            return;
        }
    }

    /**
     * Example: an amount of -200 fills the footer with the formatted 200, while 0 or more sets
     * empty text. This is skipped when detached, because formatting needs a Context.
     */
    private void showPointBalance(Integer amount) {
        if (getContext() == null) {
            return;
        }
        binding.footerText.setText(PointManagementViewModel.formatRemainingPoints(getContext(), amount));
    }

    /**
     * No payment info and the standard layout. The remaining points then stay 0, so no Close is
     * ever emitted from a balance update.
     */
    public static PointManagementDialogFragment newInstance() {
        return newInstanceWithParams(new InstantiateParams(null,false));
    }

    /**
     * Params travel as a Serializable argument, so they survive fragment re-creation; onCreate
     * reads them back under the same "params" key.
     */
    public static PointManagementDialogFragment newInstanceWithParams(InstantiateParams params) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("params", params);
        PointManagementDialogFragment frag = new PointManagementDialogFragment();
        frag.setArguments(arguments);
        return frag;
    }

    /**
     * Pages go into the child fragment manager, so PointPurchaseFragment sees this dialog as its
     * parent fragment in onAttach.
     */
    private void setupViewPager() {
        List<PointPagerAdapter.Page> pages = Arrays.asList(
                new PointPagerAdapter.Page(2131821583, PointPurchaseFragment.newInstance()),
                new PointPagerAdapter.Page(2131821592, PointUsageHistoryFragment.newInstance())
        );
        // The first page is tracked here because onPageSelected does not fire for the page shown
        // initially.
        FAScreenManager.trackScreen(getActivity(), getString(2131821207));
        PointPagerAdapter adapter = new PointPagerAdapter(requireContext(), pages, getChildFragmentManager());

        // The limit equals the page count (2), so neither page is destroyed while the other is
        // shown.
        binding.viewPager.setOffscreenPageLimit(pages.size());
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int value) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 (purchase) and 1 (history) are tracked; any other position logs
                // nothing.
                if (0 == position) {
                    FAScreenManager.trackScreen(getActivity(), getString(2131821207));
                } else if (1 == position) {
                    FAScreenManager.trackScreen(getActivity(), getString(2131821208));
                }
            }
        });
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    /**
     * Stretches the dialog window to full screen. getDialog is null when no dialog has been
     * created, and both nulls are skipped.
     */
    private void matchDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Shown with the parent fragment manager, so the hint is a sibling of this dialog rather than
     * its child.
     */
    private void showHintDialog() {
        HintDialogFragment
                .newInstance(HintDialogFragment.HintType.POINT)
                .show(getParentFragmentManager(), HintDialogFragment.class.getSimpleName());
    }

    /**
     * False when the main profile is classic, canceled or failed. mainProfile must be non-null
     * here. The result becomes the purchase-enabled flag in onCreateView.
     */
    public boolean isMainProfileUsable() {
        UserProfile profile = UserToken.getInstance(getContext()).mainProfile;
        return !(profile.isClassic() || profile.isCanceled() || profile.isFailed());
    }

    // 外部からのポイント購入完了イベント
    public void notifyPointPurchased(int purchasedPoints) {
        // Called by PointPurchaseFragment. It is routed through the view model, so it returns to
        // onViewModelEvent as PointPurchased on the same path as other events.
        viewModel.postPointPurchased(purchasedPoints);
    }

    public void showDialog(FragmentManager fragmentManager) {
        // setStyle must precede show, because DialogFragment applies the style when it creates the
        // dialog.
        setStyle(STYLE_NO_TITLE, 0);
        show(fragmentManager, TAG);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment wins over the activity when both implement EventListener.
        if (getParentFragment() instanceof PointManagementDialogFragment.EventListener) {
            eventListener = (PointManagementDialogFragment.EventListener) getParentFragment();
        } else if (getActivity() instanceof PointManagementDialogFragment.EventListener) {
            eventListener = (PointManagementDialogFragment.EventListener) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws if the fragment was created without arguments; both factory
        // methods set them.
        InstantiateParams params = (InstantiateParams) requireArguments().getSerializable("params");

        userPointViewModel = new ViewModelProvider(requireActivity()).get(UserPointViewModel.class);

        // The starting balance, payment info and layout flag are fixed at creation; later balances
        // arrive through setBalance.
        PointManagementViewModel.Factory factory = new PointManagementViewModel.Factory(
                userPointViewModel.getTotalAvailablePoints(),
                InstantiateParams.getPointAdditionalPurchaseInfo(params),
                InstantiateParams.isTVODLiveLayout(params)
        );

        // ViewModelProvider returns the existing instance across configuration changes, so the
        // factory runs only on first creation.
        viewModel = new ViewModelProvider(this, factory).get(PointManagementViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_point_management, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);

        // Observers are bound to the view lifecycle, so they detach in onDestroyView and are
        // re-added with each new view.
        userPointViewModel.totalAvailablePointsData.observe(getViewLifecycleOwner(), this::updatePointBalance);
        userPointViewModel.userPointsData.observe(getViewLifecycleOwner(), this::onUserPointsLoaded);
        viewModel.eventsData.observe(getViewLifecycleOwner(), this::onViewModelEvent);
        viewModel.remainingPointsData.observe(getViewLifecycleOwner(), this::showPointBalance);


        viewModel.setPurchaseEnabled(isMainProfileUsable());
        // The config reply, success or failure, emits SetupViewPager, which builds the pager.
        viewModel.loadConfig();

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
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Tells the host on every dismissal, including the one triggered by Close.
        if (eventListener != null) {
            eventListener.onPointManagementEvent(new OnDismiss());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then.
        matchDialogWindow();
        // Points are refetched on every start, and results flow back through the observers set in
        // onCreateView.
        userPointViewModel.fetchUserPoints();
        HLReproEventUtils.trackHelpView(requireContext());
    }

    /**
     * Serializable so it fits in the arguments bundle; onCreate reads its fields through the
     * static getters.
     */
    public static class InstantiateParams implements Serializable {
        private final PointAdditionalPurchaseInfo pointAdditionalPurchaseInfo;
        private final boolean isTVODLiveLayout;

        public InstantiateParams(PointAdditionalPurchaseInfo pointAdditionalPurchaseInfo, boolean isTVODLiveLayout) {
            this.pointAdditionalPurchaseInfo = pointAdditionalPurchaseInfo;
            this.isTVODLiveLayout = isTVODLiveLayout;
        }

        /**
         * params must be non-null; newInstance always passes an instance with null info and false.
         */
        static boolean isTVODLiveLayout(InstantiateParams params) {
            return params.isTVODLiveLayout;
        }

        static PointAdditionalPurchaseInfo getPointAdditionalPurchaseInfo(InstantiateParams params) {
            return params.pointAdditionalPurchaseInfo;
        }
    }

    public interface Event {
    }

    public interface EventListener {
        void onPointManagementEvent(Event event);
    }

    /**
     * Sent to EventListener after a purchase, carrying the purchased point count.
     */
    public static class PointPurchased implements Event {
        public int points;

        public PointPurchased(int points) {
            this.points = points;
        }
    }

    /**
     * Sent to EventListener on every dismissal.
     */
    public static class OnDismiss implements Event {
    }
}
