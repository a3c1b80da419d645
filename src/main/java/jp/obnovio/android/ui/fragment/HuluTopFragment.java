/*
 * Builds a tabbed top screen with one canvas page per category, a header that changes with login
 * state, a points badge in the toolbar and a safety-mode progress bar. setupCategories receives
 * the fetched navigation links, builds one page per link (or a single home page when the list is
 * empty), tags each tab with its Category and reselects the category held in the activity-scoped
 * view model. onCreateView creates the CompositeDisposable that requestUser and loadCategories
 * share; onStop clears it and onDestroyView clears and nulls it. onStart reruns the page refresh,
 * analytics reports and safety-mode update when isPageVisible() holds, and setUserVisibleHint does
 * the same once the page becomes visible with a binding present.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.CategoryPagerAdapter;
import jp.obnovio.android.adapter.CategoryPagerAdapter.PagerItem;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentTopBinding;
import jp.obnovio.android.eventbus.SafetyModeChangedEvent;
import jp.obnovio.android.eventbus.SafetyModeViewLimitCountDownEvent;
import jp.obnovio.android.eventbus.SafetyModeViewLimitEvent;
import jp.obnovio.android.feature.point.PointManagementDialogFragment;
import jp.obnovio.android.feature.point.UserPointViewModel;
import jp.obnovio.android.feature.top.HuluTopViewModel;
import jp.obnovio.android.feature.top.HuluTopViewModel.Category;
import jp.obnovio.android.feature.top.TopViewModel;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.interfaces.PlayerLayerLifecycleEvent;
import jp.obnovio.android.interfaces.PlayerLayerLifecycleListener;
import jp.obnovio.android.interfaces.SignupClickListener;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.model.Link;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.utils.HLReproUserProfileUtils;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Forwards player layer lifecycle events to the current canvas page and reacts to point dialog
 * events by refreshing or recording points.
 */
public class HuluTopFragment extends PagerItemChildFragment implements FAEventListener, PlayerLayerLifecycleListener, PointManagementDialogFragment.EventListener {
    public static final String TAG = "HuluTopFragment";

    /**
     * Null until onCreateView runs and not reset afterwards, so the guards on binding only cover
     * calls made before the view exists.
     */
    private FragmentTopBinding binding;
    private HuluTopViewModel viewModel;
    private UserPointViewModel userPointViewModel;
    private CategoryPagerAdapter pagerAdapter;

    /**
     * Null before onCreateView and after onDestroyView, so every use of it is guarded.
     */
    private CompositeDisposable disposables;

    /**
     * doOnError logs a failure and ignoreError then consumes it as the subscriber's error
     * callback, so a failed token request leaves the stored profiles as they were.
     */
    private void requestUser() {
        Disposable disposable = Api.requestUserToken(true)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(e -> logRequestUserError(e))
            .doOnComplete(() -> logRequestUserComplete())
            .subscribe(userToken -> handleUserToken(userToken), throwable -> ignoreError(throwable));

        // When the view is already destroyed the subscription is not tracked, so a later clear
        // cannot cancel it.
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Returns the page fragment of the selected tab, or null when there is no binding, the page
     * has not been created yet, or it is not a CanvasFragment.
     */
    private CanvasFragment getCanvasFragment() {
        if (binding == null) {
            return null;
        }

        // Tag under which the pager adapter registers the page for the view pager id and position
        String name = String.format("android:switcher:%s:%s", 2131297980, binding.viewPager.getCurrentItem());
        Fragment f = getChildFragmentManager().findFragmentByTag(name);
        return (f instanceof CanvasFragment) ? (CanvasFragment) f : null;
    }

    private void handleTutorialEvent(TopViewModel.Event event) {
        // Only a visible TutorialShowEvent shows the tutorial; hiding it happens in
        // setUserVisibleHint.
        if (event instanceof TopViewModel.TutorialShowEvent && ((TopViewModel.TutorialShowEvent) event).isVisible()) {
            binding.tutorialView.show();
        }
    }

    private void setTitleText(String text) {
        binding.toolbarTop.pointBinding.label.setText(text);
    }

    private void showPointDialog(View v) {
        PointManagementDialogFragment.newInstance().showDialog(getChildFragmentManager());
    }

    private static void logRequestUserComplete() {
        Log.verbose(TAG, "requestUser-onComplete");
    }

    private static void logRequestUserError(Throwable e) {
        Log.d(TAG, "requestUser-onError e:" + e);
    }

    private void handleUserToken(UserToken userToken) {
        // Stored profiles are cleared first and then replaced by the token's list, with the
        // negation of isStoreMode() as the second argument.
        DataManager.getInstance().clearUserProfiles();
        DataManager.getInstance().setUserProfiles(userToken.userProfiles, !isStoreMode());

        if (!DataManager.getInstance().isStartupToastNotified()) {
            showStartupToast();
        }
    }

    private void onTopEvent(TopViewModel.Event event) {
        // Events that arrive while the fragment is detached are dropped.
        if (getContext() != null) {
            handleTutorialEvent(event);
        }
    }

    /**
     * Empty on purpose: it exists so the subscription has an error callback, and the error is
     * already logged by doOnError.
     */
    private static void ignoreError(Throwable e) {
    }

    /**
     * Reports the click to three analytics channels, then hands sign-up to the host activity only
     * if it implements SignupClickListener; otherwise the click does nothing beyond reporting.
     */
    private void onSignupClicked(View view) {
        HLReproEventUtils.trackReviewView(getContext());
        HLAnalyticsUtil.trackEventDefault(getContext());

        sendButtonEvent(1101, getString(R.string.SIGN_UP), null);

        FAEventManager.sendButtonEventWithContext(requireContext(), getString(R.string.SIGN_UP), getScreenName());

        if (getActivity() instanceof SignupClickListener) {
            ((SignupClickListener) getActivity()).onSignupClick();
        }
    }

    private void onActionClicked(View view) {
        startLogin();
    }

    public static HuluTopFragment newInstance() {
        return new HuluTopFragment();
    }

    private void logButtonEvent(String buttonName) {
        Context context = getContext();

        // getString needs an attached fragment, so nothing is logged once it is detached.
        if (context == null) {
            return;
        }

        Bundle params = new Bundle();
        params.putString("screen_name", getScreenName());
        params.putString("button_name", buttonName);
        // The service name follows isStoreMode(), so one event name covers both services.
        params.putString("service_name", isStoreMode() ? "HuluStore" : "Hulu");
        FAEventManager.logEvent(getString(R.string.hl_user_event_catergory), params);
    }

    private void setupReproAnalytics() {
        // The device-level reports run on every call; gender and age are reported only when a
        // current profile exists.
        Context context = getContext();

        if (context == null) {
            return;
        }

        HLReproEventUtils.trackLogout(context);
        HLReproUserProfileUtils.reportNoticeSetting(context);
        HLReproUserProfileUtils.reportDeviceId(context);
        HLReproUserProfileUtils.reportNotificationEnabled(context);

        UserProfile currentProfile = DataManager.getInstance().getCurrentProfile();

        if (currentProfile == null) {
            return;
        }

        HLReproUserProfileUtils.reportUserGender(currentProfile.sex);
        HLReproUserProfileUtils.reportAgeGroup(context, currentProfile.getAgeFromBirthDay());
    }

    /**
     * Callback from fetchNavigationLinkSets, which may fire after detachment, hence the early
     * return. Example: links A with key "a" and B with key "b", and a stored key "b", give pages
     * [A, B], index 1, tab B selected and category (B, "b"). If the key is null or matches
     * nothing, index stays 0 and the first page is used.
     */
    private void setupCategories(List<Link> links) {
        if (getContext() == null || !isAdded()) {
            return;
        }

        List<PagerItem> pagerItems = new ArrayList<>();
        List<Category> categories = new ArrayList<>();

        if (!links.isEmpty()) {
            for (Link link : links) {
                String title = link.getTitle();
                String interfaceId = link.getCanvasKey();
                Fragment pagerItem = TopCanvasFragment.newInstance(title, interfaceId, false);

                pagerItems.add(new PagerItem(title, interfaceId, pagerItem));
                categories.add(new Category(title, interfaceId));
            }
        } else {
            // With no links a single home page with a null canvas key is shown, so the pager is
            // never empty.
            final String TITLE_HOME = getContext().getString(R.string.home);
            Fragment pagerItem = TopCanvasFragment.newInstance(TITLE_HOME, null, false);

            pagerItems.add(new PagerItem(TITLE_HOME, null, pagerItem));
            categories.add(new Category(TITLE_HOME, null));
        }

        // Each call builds a new adapter and pages, so every onPageVisible rebuilds the tabs.
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        pagerAdapter.setItems(pagerItems);

        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so tab i lines up with
        // categories.get(i).
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);

            if (tab == null) {
                continue;
            }

            // The tag is what onTabSelected reads; a tab without a Category tag is ignored there.
            tab.setTag(categories.get(i));
        }
        if (!pagerItems.isEmpty()) {
            int index = 0;
            for (int i = 0; i < pagerItems.size(); i++) {
                PagerItem item = pagerItems.get(i);

                String currentId = viewModel.getCategory().getCanvasKey();

                // PagerItem keeps the canvas key in subtitle, so the stored key is compared with
                // it.
                if (currentId != null && currentId.equals(item.subtitle)) {
                    index = i;
                    break;
                }
            }

            TabLayout.Tab tab = binding.tabLayout.getTabAt(index);

            if (tab != null) {
                // After setup the first tab is selected, so selecting a different tab here also
                // runs the OnTabSelectedListener added in onCreateView.
                tab.select();
            }

            PagerItem item = pagerItems.get(index);

            Category category = new Category(item.title, item.subtitle);

            // Set explicitly so the view model matches the shown page even when the stored key
            // matched nothing and the first page was chosen.
            viewModel.setCategory(category);

        }
    }

    private void loadCategories() {
        // Passing disposables lets onStop and onDestroyView cancel a pending fetch.
        Utils.fetchNavigationLinkSets(this::setupCategories, disposables);
    }

    /**
     * Refreshes tutorial visibility, the toolbar scroll mode, the offline view and the header,
     * then reloads the categories last.
     */
    @Override
    protected void onPageVisible() {
        super.onPageVisible();

        viewModel.updateTutorialVisibility(requireContext());

        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) binding.collapsingToolbar.getLayoutParams();

        // Offline, scroll flags are cleared and the app bar expanded without animation so the
        // toolbar stays fixed over the offline layout; updateOfflineView gets false offline and
        // true online.
        if (!Utils.isNetworkConnected(getContext())) {
            params.setScrollFlags(0);
            binding.collapsingToolbar.setLayoutParams(params);
            binding.appBar.setExpanded(true, false);

            updateOfflineView(false, binding.offlineLayout.getRoot());
        } else {
            params.setScrollFlags(3);
            binding.collapsingToolbar.setLayoutParams(params);
            updateOfflineView(true, binding.offlineLayout.getRoot());
        }

        updateHeaderViews();
        loadCategories();
    }

    @Override
    public boolean canReselect() {
        CanvasFragment fragment = getCanvasFragment();

        if (fragment == null) {
            return false;
        }

        // On the home category, or when the page can go back, the page decides; otherwise the
        // category is reset as a side effect and false is returned.
        if (viewModel.isHomeCategory() || fragment.canGoBack()) {
            return fragment.canReselect();
        } else {
            viewModel.resetCategory();
            return false;
        }
    }

    @Override
    public String getScreenName() {
        // Taken from the current canvas page, so it changes with the selected tab and is null
        // before a page exists.
        CanvasFragment fragment = getCanvasFragment();

        if (fragment != null) {
            return fragment.getScreenName();
        }

        return null;
    }

    protected void updateHeaderViews() {
        // The points badge is shown and its points refetched only when the feature is enabled; the
        // fetched text reaches the label through the observer set up in onCreateView.
        if (HuluUtils.isPointFeatureEnabled()) {
            binding.toolbarTop.pointBinding.getRoot().setVisibility(View.VISIBLE);
            binding.toolbarTop.pointBinding.getRoot().setOnClickListener(this::showPointDialog);

            userPointViewModel.fetchUserPoints();
        } else {
            binding.toolbarTop.pointBinding.getRoot().setVisibility(View.GONE);
        }

        // Logged in, the sign-up header is hidden; logged out, it is shown with the sign-up and
        // login actions.
        if (Utils.isLoggedIn()) {
            binding.emptyText.setText("");
            binding.headerLayout.setVisibility(View.GONE);
        } else {
            binding.emptyText.setText(R.string.MESSAGE_NOT_AVAILABLE);
            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.subtitleText.setOnClickListener(this::onSignupClicked);

            // Without the subtitle link the title gets a start margin of 10dp in pixels, so the
            // title does not sit against the edge.
            if (!Utils.isSvodSignupEnabled()) {
                binding.subtitleText.setVisibility(View.GONE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.titleText.getLayoutParams();
                // The dp value is multiplied by the display density and truncated by the cast: at
                // density 2.0 it is 20 px, at 2.625 it is 26 px.
                int newMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

                layoutParams.setMarginStart(newMargin);
                binding.titleText.setLayoutParams(layoutParams);
            }

            binding.titleText.setOnClickListener(this::onActionClicked);
        }

        applyIconsForType(1);
    }

    @Override
    public View getToolbarView() {
        return binding.toolbarTop.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models are scoped to the activity, so the chosen category and points outlive
        // this fragment's view and are shared with any fragment that requests them from the same
        // activity.
        viewModel = new ViewModelProvider(requireActivity()).get(HuluTopViewModel.class);
        userPointViewModel = new ViewModelProvider(requireActivity()).get(UserPointViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_top, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //NO-OP
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (getContext() == null) {
                    return;
                }

                Object tag = tab.getTag();

                if (tag instanceof Category) {
                    // sendButtonEvent runs before setCategory, so it reports the previously
                    // selected category's title while the other events use the new tab's title.
                    sendButtonEvent(403, viewModel.getCategory().getTitle(), null);

                    Category category = (Category) tag;
                    String title = category.getTitle();

                    Bundle params = new Bundle();
                    params.putString("category_name", title);
                    params.putString("button_name", title);
                    logFirebaseEvent(403, params);
                    HuluTopFragment.this.logButtonEvent(title);

                    viewModel.setCategory(category);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //NO-OP
            }
        });

        // Created before requestUser, which adds its subscription to it.
        disposables = new CompositeDisposable();
        userPointViewModel.totalAvailablePointsText.observe(getViewLifecycleOwner(), this::setTitleText);

        // When logged in, the startup toast waits for handleUserToken after the token arrives;
        // when logged out, it is shown at once if not yet notified.
        if (Utils.isLoggedIn()) {
            requestUser();
        } else if (!DataManager.getInstance().isStartupToastNotified()) {
            showStartupToast();
        }

        viewModel.liveEvents.observe(getViewLifecycleOwner(), this::onTopEvent);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulled as well as cleared so requestUser no longer tracks subscriptions for a destroyed
        // view.
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onSafetyModeChangedEvent(SafetyModeChangedEvent event) {
        super.onSafetyModeChangedEvent(event);
        updateSafetyMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onSafetyModeViewLimitCountDownEvent(SafetyModeViewLimitCountDownEvent event) {
        updateSafetyMode();
    }

    /**
     * Sticky, so the most recent view-limit event posted is delivered when this subscriber
     * registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Override
    public void onSafetyModeViewLimitEvent(SafetyModeViewLimitEvent event) {
        updateSafetyMode();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        if (isPageVisible()) {
            onPageVisible();
            setupReproAnalytics();
            updateSafetyMode();
        }
    }

    private void updateSafetyMode() {
        // Safety-mode events can arrive before the view exists, hence the guard.
        if (binding == null) {
            return;
        }

        // When enabled, the bar is set up from the controller's current state; when disabled, it
        // is hidden.
        if (SafetyModeController.getInstance().isEnabled()) {
            binding.progressBar.setup(SafetyModeController.getInstance().getState());
        } else {
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // clear, unlike dispose, cancels pending requests but keeps the container usable, so the
        // next onStart can add new ones.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onLifecycleEvent(PlayerLayerLifecycleEvent event) {
        // Only the currently selected page receives the player layer event.
        CanvasFragment fragment = getCanvasFragment();

        if (fragment != null) {
            fragment.onLifecycleEvent(event);
        }
    }

    @Override
    protected boolean shouldShowInformation() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This hint can arrive before onCreateView, so the refresh runs only once a binding
        // exists; losing visibility hides the tutorial.
        if (isVisibleToUser && binding != null) {
            onPageVisible();
            setupReproAnalytics();
            updateSafetyMode();
        } else {
            if (binding != null) {
                binding.tutorialView.hide();
            }
        }
    }

    @Override
    public void onPointManagementEvent(PointManagementDialogFragment.Event event) {
        // Dismissing the dialog refetches points for the toolbar label; a purchase passes its
        // point count to onPointPurchased.
        if (event instanceof PointManagementDialogFragment.OnDismiss) {
            userPointViewModel.fetchUserPoints();
        } else if (event instanceof PointManagementDialogFragment.PointPurchased) {
            final int points = ((PointManagementDialogFragment.PointPurchased) event).points;

            onPointPurchased(points);
        }
    }
}
