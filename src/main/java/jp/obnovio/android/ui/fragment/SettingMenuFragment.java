/*
 * Shows the settings tab: a menu of items grouped into categories and a horizontal strip of user
 * profiles. onPageVisible is the entry point, called from onStart or setUserVisibleHint. It
 * rebuilds the menu and then, when online, reloads the user token and fetches purchases, whose
 * result hides or shows menu items. Choosing a profile either switches at once or first calls the
 * profile auth API. It may then wait on a fingerprint reset dialog, keeping the profile in pending
 * fields until the positive click. RxJava subscriptions live in a CompositeDisposable created in
 * onStart and cleared in onStop, and view work is skipped while binding is null.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.userprofile.UserProfileItemAdapter;
import jp.obnovio.android.adapter.userprofile.item.UserProfileAddItem;
import jp.obnovio.android.adapter.userprofile.item.UserProfileSelectItem;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentSettingMenuBinding;
import jp.obnovio.android.databinding.ItemSettingCategoryBinding;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.feature.point.PointManagementDialogFragment;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.firebaseanalytics.FAUserPropertyManager;
import jp.obnovio.android.interfaces.LoginTransition;
import jp.obnovio.android.interfaces.ReloginClickListener;
import jp.obnovio.android.manager.HuluBiometricManager;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.api.PutAuthProfileResponseEntity;
import jp.obnovio.android.ui.activity.HiddenInvestigationActivity;
import jp.obnovio.android.update.AppUpdateController;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.billing.BillingDataSource;
import jp.obnovio.android.utils.billing.PurchaseWrapper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 設定メニュー
 * base SettingMenuFragment class
 * message id 1001-
 * - 1001 profile
 * - 1002 menu
 * - 1004 hidden
 * - 1202 add profile
 */
public abstract class SettingMenuFragment extends PagerItemChildFragment implements View.OnClickListener, UserProfileItemAdapter.OnItemClickListener {

    /**
     * Null before onCreateView and after onDestroyView; every method that touches views checks it
     * first.
     */
    private FragmentSettingMenuBinding binding;
    private SettingMenuViewModel viewModel;

    /**
     * Set by the last refreshMenu; updateItemVisibility walks this list, so purchase results must
     * arrive after refreshMenu has run, which onPageVisible ensures by ordering.
     */
    private List<SettingMenuItem> items;
    /**
     * Exists only between onStart and onStop; subscriptions made while it is null are not added to
     * it.
     */
    private CompositeDisposable disposables;
    /**
     * Set by onClick and reset by unlockClick 1000 ms later, so further menu taps in that window
     * are dropped.
     */
    private boolean clickLocked;
    /**
     * Taps on the version text in debug builds; taps one to four raise it to 4, and the fifth
     * resets it to 0 and opens the hidden activity.
     */
    private int hiddenTapCount = 0;
    /**
     * The profile whose switch waits on the fingerprint reset prompt, and its schema flag.
     */
    private UserProfile pendingProfile;
    private boolean pendingObserveSchema;

    /**
     * Set in onAttach only when the host activity implements SettingMenuListener, and cleared in
     * onDetach.
     */
    private SettingMenuListener listener;

    public interface SettingMenuListener {
        /**
         * Callback invoked when the user taps a menu item.
         */
        void onSettingMenuItemSelected(@NonNull SettingMenuItem item);
    }

    /**
     * Fetches purchases on the io scheduler and delivers them on the main thread; success goes to
     * onPurchasesFetched and errors are only logged.
     */
    private void subscribePurchases() {
        Disposable purchasedDisposable = BillingDataSource.getInstance().fetchPurchasesSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(purchases -> onPurchasesFetched((List<PurchaseWrapper>) purchases), e -> logPurchasesError((Throwable) e));
        // Between onStop and the next onStart disposables is null, so the subscription is not
        // tracked here.
        if (disposables != null) {
            disposables.add(purchasedDisposable);
        }
    }

    /**
     * The order of the adds fixes the order of items in each category and the order in which
     * categories are first seen by populateCategories. Without a context the result is an empty
     * list.
     */
    private List<SettingMenuItem> buildMenuItems() {
        if (getContext() == null) {
            return Collections.emptyList();
        }

        List<SettingMenuItem> items = new ArrayList<>();

        // Login-related items appear only when the subclass enables them. Because
        // isRegistrationAllowed returns true for any logged-out user when signup is enabled,
        // REGISTRATION in practice needs logged-out plus signup enabled.
        if (isLoginMenuEnabled()) {
            if (isRegistrationAllowed() && !Utils.isLoggedIn()) {
                items.add(new SettingMenuItem(
                        SettingMenuItem.Category.NEW,
                        SettingMenuItem.Type.REGISTRATION,
                        getString(R.string.registration_title), this));
            }

            if (!Utils.isLoggedIn()) {
                items.add(new SettingMenuItem(
                        SettingMenuItem.Category.NEW,
                        SettingMenuItem.Type.LOGIN,
                        getString(R.string.signin_title), this));
            }
        }

        // The update item carries the market URL as its note; requireNonNull throws if an update
        // is reported without a URL.
        AppUpdateController updateInfo = Application.getAppComponent().getAppUpdateController();
        if (updateInfo.hasUpdate()) {
            SettingMenuItem item = new SettingMenuItem(
                    SettingMenuItem.Category.SETTING,
                    SettingMenuItem.Type.UPDATE_NOTIFICATION,
                    getString(R.string.update_version_dialog_title), this);
            item.setNote(Objects.requireNonNull(updateInfo.getMarketUrl()));
            items.add(item);
        }

        // Account settings need a logged-in user outside restricted mode; DEVICE_MANAGEMENT below
        // uses the same test.
        if (!PreferenceUtil.isRestrictedMode(getContext()) && Utils.isLoggedIn()) {
            items.add(new SettingMenuItem(
                    SettingMenuItem.Category.SETTING,
                    SettingMenuItem.Type.ACCOUNT_SETTING,
                    getString(R.string.label_account),
                    getString(R.string.btn_used_device_view),
                    ContextCompat.getDrawable(getContext(), R.drawable.image_settings_account), this));
        }

        // Always added; onClick opens SettingFragment for this type instead of passing it to
        // onMenuItemSelected.
        items.add(new SettingMenuItem(
                SettingMenuItem.Category.SETTING,
                SettingMenuItem.Type.APPLICATION_SETTING,
                getString(R.string.label_app),
                getString(R.string.label_video_quality),
                ContextCompat.getDrawable(getContext(), R.drawable.image_settings_setting), this));

        if (!PreferenceUtil.isRestrictedMode(getContext()) && Utils.isLoggedIn()) {
            SettingMenuItem item = new SettingMenuItem(
                    SettingMenuItem.Category.SETTING,
                    SettingMenuItem.Type.DEVICE_MANAGEMENT,
                    getString(R.string.app_version_title),
                    getString(R.string.fragment_version_confirmation_label),
                    ContextCompat.getDrawable(getContext(), R.drawable.image_settings_version), this);
            // The note is an account URL built from the version link resource string.
            item.setNote(Utils.buildAccountUrl(getString(R.string.app_version_link_url)));
            items.add(item);
        }

        // Selecting this item opens PointManagementDialogFragment in onMenuItemSelected.
        if (HuluUtils.isPointFeatureEnabled()) {
            items.add(new SettingMenuItem(
                    SettingMenuItem.Category.SETTING,
                    SettingMenuItem.Type.POINT_MANAGEMENT,
                    getString(R.string.register_point),
                    ContextCompat.getDrawable(getContext(), R.drawable.image_icon_host_apply_hulu_point), this));
        }

        SettingMenuItem helpCenterItem = new SettingMenuItem(
                SettingMenuItem.Category.RELATED_SITE,
                SettingMenuItem.Type.HELP_CENTER,
                getString(R.string.app_information),
                getString(R.string.support_faq_header), this);
        // Items built with both a subtitle and a note, like this one, make onClick log an extra
        // click event.
        helpCenterItem.setNote(Utils.buildAppInfoUrl(getContext()));
        items.add(helpCenterItem);

        SettingMenuItem newsItem = new SettingMenuItem(
                SettingMenuItem.Category.RELATED_SITE,
                SettingMenuItem.Type.NEWS,
                getString(R.string.website_title), this);
        newsItem.setNote(Utils.getSiteTitle(getContext()));
        items.add(newsItem);

        SettingMenuItem policyItem = new SettingMenuItem(
                SettingMenuItem.Category.OTHER,
                SettingMenuItem.Type.PRIVACY_POLICY,
                getString(R.string.label_privacy_policy),
                getString(R.string.title_activity_privacy_policy), this);
        policyItem.setNote(getPrivacyPolicyUrl());
        items.add(policyItem);

        SettingMenuItem termsItem = new SettingMenuItem(
                SettingMenuItem.Category.OTHER,
                SettingMenuItem.Type.TERMS,
                getString(R.string.terms_title),
                getString(R.string.terms_header), this);
        termsItem.setNote(getTermsUrl());
        items.add(termsItem);

        SettingMenuItem licenseItem = new SettingMenuItem(
                SettingMenuItem.Category.OTHER,
                SettingMenuItem.Type.LICENSE,
                getString(R.string.license_title),
                getString(R.string.license_header), this);
        // The note is a bundled asset URL rather than a remote page.
        licenseItem.setNote("file:///android_asset/license_android.html");
        items.add(licenseItem);

        // Logout is added last and is the only item in the LOGOUT category, so that category
        // appears only for logged-in users.
        if (Utils.isLoggedIn()) {
            items.add(new SettingMenuItem(
                    SettingMenuItem.Category.LOGOUT,
                    SettingMenuItem.Type.LOGOUT,
                    getString(R.string.logout_message), this));
        }
        return items;
    }

    /**
     * Only the first purchase is considered; an empty list counts as no purchase. For example, a
     * logged-out user with a purchase makes needsPaidPlan true and shows the dialog, while a
     * logged-in user on a paid plan sees no dialog.
     */
    private void onPurchasesFetched(List<PurchaseWrapper> purchases) {
        if (getContext() == null) {
            return;
        }
        final PurchaseWrapper purchase = purchases.isEmpty() ? null : purchases.get(0);
        final boolean hasPurchase = purchase != null;
        if (hasPurchase && needsPaidPlan()) {
            showLoginRequiredDialog();
        }
        // Runs whether or not the dialog was shown.
        updateRegistrationVisibility(hasPurchase);
    }

    private static void logPurchasesError(Throwable throwable) {
        Log.d(HasToolbarFragment.tag, "fetchPurchases->onError: " + throwable);
    }

    private void unlockClick() {
        clickLocked = false;
    }

    /**
     * Profile select in the given mode, which the host activity shows.
     */
    private void showProfileSelect(ProfileSelectMode mode) {
        if (loginTransition != null) {
            loginTransition.showProfileMode(mode);
        }
    }

    /**
     * Only ShowProfileSelect events are acted on; any other event type is ignored.
     */
    private void onViewModelEvent(@NonNull SettingMenuViewModel.Event event) {
        if (event instanceof SettingMenuViewModel.ShowProfileSelect) {
            SettingMenuViewModel.ShowProfileSelect showEvent = (SettingMenuViewModel.ShowProfileSelect) event;
            showProfileSelect(showEvent.getMode());
        }
    }

    private static void logUserRequestError(Throwable throwable) {
        Log.d(HasToolbarFragment.tag, "requestUser-onError e:" + throwable);
    }

    private static void logUserRequestComplete() {
        Log.i(HasToolbarFragment.tag, "requestUser-onComplete");
    }

    /**
     * Copies the main profile and profile list into the stored token and saves it. It then
     * rebuilds the profiles in DataManager, clearing them before setting the new ones.
     */
    private void onUserTokenReceived(UserToken userToken) {
        UserToken localToken = UserToken.getInstance(getContext());

        localToken.mainProfile = userToken.mainProfile;
        localToken.userProfiles = userToken.userProfiles;
        localToken.save(getContext());

        DataManager.peekInstance().clearUserProfiles();
        // The !isStoreMode flag matches the one showProfileList passes to getUserProfiles, so both
        // read the same set.
        DataManager.peekInstance().setUserProfiles(userToken.userProfiles, !isStoreMode());

        // If no current profile exists after the reload, the host is asked to show profile select
        // in SWITCH mode instead of the strip.
        if (DataManager.peekInstance().getCurrentProfile() == null) {
            showProfileSelect(ProfileSelectMode.SWITCH);
        } else {
            showProfileList();
        }
    }

    /**
     * fetchUserToken already logs errors through doOnError; supplying this consumer keeps RxJava
     * from raising an error-not-implemented exception.
     */
    private static void ignoreUserError(Throwable throwable) {
        // no-op
    }

    private void onHiddenTapClick(View view) {
        // Every tap logs the event, including the one that opens the hidden activity.
        sendButtonEvent(1004, getString(R.string.version_item_title), null);
        if (hiddenTapCount < 4) {
            hiddenTapCount++;
        } else {
            hiddenTapCount = 0;

            if (getContext() != null) {
                Intent intent = new Intent(getContext(), HiddenInvestigationActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Used when debug video is off: taps only log an event and never count.
     */
    private void onInfoTapClick(View view) {
        sendButtonEvent(1004, getString(R.string.version_item_title), null);
    }

    /**
     * The host listener is told first for every item passed here; point management additionally
     * opens its dialog on the child fragment manager.
     */
    private void onMenuItemSelected(@NonNull SettingMenuItem item) {
        if (listener != null) {
            listener.onSettingMenuItemSelected(item);
        }
        if (item.getType() == SettingMenuItem.Type.POINT_MANAGEMENT) {
            PointManagementDialogFragment.newInstance().showDialog(getChildFragmentManager());
        }
    }

    /**
     * Sorts the profiles with UserProfileComparator and shows one select item per profile. An add
     * item follows when fewer than 6 exist outside restricted mode: 5 profiles give 6 entries, and
     * 6 profiles give 6 entries with no add item. A new adapter and horizontal layout manager are
     * set on each call.
     */
    private void showProfileList() {
        FragmentActivity activity = getActivity();
        if (!isAdded() || activity == null || binding == null) {
            return;
        }
        List<UserProfile> profiles = new ArrayList<>(DataManager.peekInstance().getUserProfiles(!isStoreMode()).values());
        binding.menuList.setVisibility(View.VISIBLE);
        Collections.sort(profiles, new UserProfileComparator());

        // Left as a raw list because it holds both select and add items.
        List profileItems = new ArrayList<>();
        for (UserProfile profile : profiles) {
            profileItems.add(new UserProfileSelectItem(profile));
        }
        // The add button is shown only while fewer than 6 profiles exist
        if (profiles.size() < 6 && !PreferenceUtil.isRestrictedMode(activity)) {
            profileItems.add(new UserProfileAddItem());
        }

        UserProfileItemAdapter adapter = new UserProfileItemAdapter(activity, profileItems, this);
        binding.menuList.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.menuList.setLayoutManager(manager);
    }

    /**
     * The menu rebuild, version click binding and padding run even offline. Token fetch, purchases
     * and screen tracking need a network connection.
     */
    @Override
    protected void onPageVisible() {
        if (binding == null) {
            return;
        }
        // Must come before subscribePurchases so that items is set when the purchase result calls
        // updateItemVisibility.
        refreshMenu();
        bindVersionClick();
        binding.scrollContainer.setPadding(0, 0, 0, getBottomPadding());

        if (!Utils.isNetworkConnected(getContext())) {
            return;
        }
        if (Utils.isLoggedIn()) {
            fetchUserToken();
            HLAnalyticsUtil.trackScreenForcedProfile(getActivity());
        }
        // Purchases are not fetched when Utils.isFireTvBuild is true, so registration visibility
        // stays as built.
        if (!Utils.isFireTvBuild()) {
            subscribePurchases();
        }

        HLAnalyticsUtil.trackScreenSimple(getActivity());
        FAScreenManager.trackScreen(getActivity(), getScreenName());
    }

    @Override
    public void onGeneralDialogNegativeClick(GeneralDialogFragment fragment) {
    }

    @Override
    public void onGeneralDialogPositiveClick(GeneralDialogFragment fragment) {
        // Request code 14 comes only from showLoginRequiredDialog. A logged-out user starts the
        // login flow; a logged-in user is sent to relogin only if the activity implements
        // ReloginClickListener. Request code 9 (reset) turns fingerprint auth off and goes on with
        // the switch that waited on the prompt.
        if (fragment.requestCode == 14) {
            if (!Utils.isLoggedIn()) {
                loginTransition.onTransitionStart();
            } else {
                FragmentActivity activity = getActivity();
                if (activity instanceof ReloginClickListener) {
                    ((ReloginClickListener) activity).onReloginClick();
                }
            }
        } else if (fragment.requestCode == 9) {
            // With fingerprint auth now off, the switchProfile call below takes its else branch
            // and hands pendingProfile to loginTransition without prompting again.
            PreferenceUtil.setFingerprintAuthEnabled(getContext(), false);
            switchProfile(pendingProfile, pendingObserveSchema);
        }
    }

    /**
     * Profiles with a PIN skip the API and switch with needToObserveSchema true. Others first call
     * putAuthProfile with an empty second argument, store the returned credentials and then switch
     * with false.
     */
    @Override
    public void onProfileSelected(final UserProfile userProfile) {
        if (!isAdded() || getContext() == null){
            return;
        }
        sendProfileSelectAnalytics(userProfile);

        // hideProgress undoes the showProgress called in sendProfileSelectAnalytics, since no
        // request is made on this path.
        if (userProfile.userProfileValue != null && userProfile.userProfileValue.has_pin) {
            hideProgress();
            switchProfile(userProfile, true);

        } else {
            Api.putAuthProfile(userProfile.uuid_in_schema, "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PutAuthProfileResponseEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Adding the subscription here lets onStop cancel an auth request
                            // still in flight.
                            if (disposables != null) {
                                disposables.add(d);
                            }
                        }

                        @Override
                        public void onNext(final PutAuthProfileResponseEntity entity) {
                            if (getContext() == null) {
                                return;
                            }
                            // When the selected profile's user_id equals the current user id,
                            // nothing is stored or switched; onComplete still hides the progress.
                            if (userProfile.user_id == DataManager.peekInstance().getUserId()) {
                                return;
                            }

                            // The current profile, the four credentials from the response and the
                            // active profile uuid are all written before the analytics properties
                            // are refreshed and the switch starts.
                            DataManager.peekInstance().setCurrentProfile(userProfile);
                            PreferenceUtil.setAccessToken(Application.getAppContext(), entity.getAccessToken());
                            PreferenceUtil.setLoginAccount(Application.getAppContext(), entity.getAccount());
                            PreferenceUtil.setLoginProfile(Application.getAppContext(), entity.getProfile());
                            PreferenceUtil.setSessionToken(Application.getAppContext(), entity.getSessionToken());
                            PreferenceUtil.setActiveProfileUuid(getContext(), userProfile.uuid_in_schema);

                            //update Member Property
                            FAUserPropertyManager.getInstance().setAccountIdProperty(getContext());
                            FAUserPropertyManager.getInstance().setMemberProperties(getContext());
                            FAUserPropertyManager.getInstance().setLastSignupTimeProperty();
                            FAUserPropertyManager.getInstance().setSubscriptionProperties(getContext());

                            switchProfile(userProfile, false);
                        }

                        @Override
                        public void onComplete() {
                            hideProgress();
                        }

                        // Hides progress and shows the error only while a context is still
                        // attached.
                        @Override
                        public void onError(Throwable e) {
                            if (getContext() == null) {
                                return;
                            }
                            hideProgress();
                            showError(e);
                        }
                    });
        }
    }

    /**
     * When biometrics are available, not disabled and a biometric token is stored, the fingerprint
     * reset prompt (request code 9) is shown and the switch waits on its reset.
     */
    private void switchProfile(final UserProfile userProfile, final boolean needToObserveSchema) {
        // Both the biometric check and the stored preference must be true to prompt. The profile
        // and flag are then kept until the reset dialog's positive click, and a negative click
        // leaves them unused.
        if (HuluBiometricManager.isFingerprintAuthenticateEnabled(getContext()) &&
                PreferenceUtil.isFingerprintAuthEnabled(getContext())) {
            pendingProfile = userProfile;
            pendingObserveSchema = needToObserveSchema;
            showFingerprintPrompt();
        } else {
            LoginTransition listener = loginTransition;
            if (listener != null) {
                // The last argument is always null from this fragment; the switch itself is done
                // by the host through LoginTransition.
                listener.onProfileSelected(ProfileSelectMode.SWITCH, userProfile, needToObserveSchema, null);
            }
        }
    }

    /**
     * Rebuilds items from the current state. populateCategories runs first so the category
     * containers are emptied and given headers before each item inflates itself into the root
     * view.
     */
    private void refreshMenu() {
        if (binding == null) {
            return;
        }

        items = buildMenuItems();
        populateCategories(items);

        for (SettingMenuItem item : items) {
            item.inflateInto(binding.getRoot());
        }
    }

    /**
     * Reselecting the tab scrolls to the top and reports it as handled; with no view it reports
     * false.
     */
    @Override
    public boolean canReselect() {
        if (binding != null) {
            binding.scrollContainer.smoothScrollTo(0, 0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * No subscribeOn is set, so the request runs on whatever scheduler Api.requestUser uses;
     * results and callbacks come on the main thread.
     */
    private void fetchUserToken() {
        Disposable getUserDisposable = Api.requestUser(true)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(SettingMenuFragment::logUserRequestError)
                .doOnComplete(SettingMenuFragment::logUserRequestComplete)
                .subscribe(this::onUserTokenReceived, SettingMenuFragment::ignoreUserError);
        if (disposables != null) {
            disposables.add(getUserDisposable);
        }
    }

    /**
     * Empties the container of every category, including unused ones, so a rebuild leaves no stale
     * headers. It then adds one header per category in order of first appearance. A logged-out
     * user with no update and no points gets NEW, SETTING, RELATED_SITE and OTHER, and LOGOUT
     * stays empty.
     */
    private void populateCategories(List<SettingMenuItem> items) {
        if (binding == null) {
            return;
        }

        for (SettingMenuItem.Category category : SettingMenuItem.Category.values()) {
            ViewGroup categoryLayout = binding.menuContainer.findViewById(category.getViewId());
            categoryLayout.removeAllViews();
        }

        List<SettingMenuItem.Category> enableCategories = new ArrayList<>();
        for (SettingMenuItem item : items) {
            SettingMenuItem.Category category = item.getCategory();
            if (!enableCategories.contains(category)) {
                enableCategories.add(category);
            }
        }

        for (SettingMenuItem.Category category : enableCategories) {
            ItemSettingCategoryBinding categoryBinding =
                    ItemSettingCategoryBinding.inflate(LayoutInflater.from(getContext()));
            // Categories without a title still get an inflated header view, just with no title
            // text.
            if (category.hasTitle()) {
                categoryBinding.setTitle(getString(category.getTitleId()));
            }

            ViewGroup categoryLayout = this.binding.menuContainer.findViewById(category.getViewId());
            categoryLayout.addView(categoryBinding.getRoot());
        }
    }

    /**
     * Logs event 1001 and shows progress. Progress is hidden at once when the chosen profile has
     * the same id as the current one, but onProfileSelected still goes on with the switch flow.
     */
    private void sendProfileSelectAnalytics(UserProfile userProfile) {
        Bundle bundle = new Bundle();
        bundle.putString("button_name", getString(R.string.title_profile));
        bundle.putString("screen_name", getScreenName());
        bundle.putString("service_name", isStoreMode() ? "HuluStore" : "Hulu");

        logFirebaseEvent(1001, bundle);
        showProgress();

        UserProfile currentProfile = DataManager.peekInstance().getCurrentProfile();
        if (currentProfile != null && currentProfile.id == userProfile.id) {
            hideProgress();
        }
    }

    /**
     * Skipped when detached, because the tracking call needs a context.
     */
    private void trackScreenView() {
        if (getContext() == null) {
            return;
        }
        HLReproEventUtils.trackPlaylistView(getContext());
    }

    @Nullable
    @Override
    public View getToolbarView() {
        // Before the view exists, or after it is destroyed, there is no toolbar to return.
        if (binding == null) {
            return null;
        } else {
            return binding.toolbarPagerItem.getRoot();
        }
    }

    @NonNull
    @Override
    public String getTitleText() {
        return getString(R.string.view_tab_setting);
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return getString(R.string.view_screen_setting);
    }

    /**
     * Reacts only once added; before that, onStart calls onPageVisible when isPageVisible is true.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is added this only records the hint; a visible page then also
        // records a screen view through trackScreenView.
        if (isAdded() && isVisibleToUser) {
            onPageVisible();
            trackScreenView();
        }
    }

    /**
     * Does nothing without a LoginTransition. It logs a generic click event and event 1202 with
     * the same bundle, then calls onTransitionBack on the host.
     */
    @Override
    public void onAddClicked() {
        if (loginTransition == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("button_name", getString(R.string.title_add));
        bundle.putString("screen_name", getScreenName());
        bundle.putString("service_name", isStoreMode() ? "HuluStore" : "Hulu");
        FAEventManager.logEvent(getString(R.string.event_name_click), bundle);

        logFirebaseEvent(1202, bundle);

        loginTransition.onTransitionBack();
    }

    /**
     * Sets visibility on items of the given type and groups all items by category. Any category
     * left with no visible item has its container hidden through its first item. For a logged-out
     * user with a purchase, REGISTRATION is hidden but LOGIN keeps NEW shown. This method only
     * hides containers; refreshMenu rebuilds them.
     */
    private void updateItemVisibility(@NonNull SettingMenuItem.Type type, boolean isVisible) {
        Map<SettingMenuItem.Category, List<SettingMenuItem>> itemByCategory = new HashMap<>();
        for (SettingMenuItem item : items) {
            if (type == item.getType()) {
                item.setVisible(isVisible);
            }
            List<SettingMenuItem> categoryItems = itemByCategory.get(item.getCategory());
            if (categoryItems == null) {
                categoryItems = new ArrayList<>();
            }
            categoryItems.add(item);
            itemByCategory.put(item.getCategory(), categoryItems);
        }

        for (SettingMenuItem.Category category : itemByCategory.keySet()) {
            List<SettingMenuItem> categoryItems = itemByCategory.get(category);
            // Cannot fail, since every key was put with a non-null list in the loop above.
            Objects.requireNonNull(categoryItems);
            boolean isInvisible = true;
            for (SettingMenuItem item : categoryItems) {
                if (item.isVisible()) {
                    isInvisible = false;
                    break;
                }
            }
            if (isInvisible) {
                categoryItems.get(0).setContainerVisible(false);
            }
        }
    }

    /**
     * Rebound on each onPageVisible, so a change to the debug-video setting takes effect the next
     * time the page shows.
     */
    private void bindVersionClick() {
        if (binding == null) {
            return;
        }
        AppUpdateController verUpdateInfo = Application.getAppComponent().getAppUpdateController();
        if (verUpdateInfo.isDebugVideoEnabled()) {
            binding.versionText.setOnClickListener(view -> onHiddenTapClick(view));
        } else {
            binding.versionText.setOnClickListener(view -> onInfoTapClick(view));
        }
    }

    /**
     * Acts only when login items and registration are enabled. Logged-in users get GET_STARTED_NOW
     * hidden, and logged-out users see REGISTRATION only when no purchase exists.
     */
    private void updateRegistrationVisibility(boolean hasPurchase) {
        if (isLoginMenuEnabled() && isRegistrationAllowed()) {
            boolean isRegisterVisible = !hasPurchase;
            if (Utils.isLoggedIn()) {
                updateItemVisibility(SettingMenuItem.Type.GET_STARTED_NOW, false);
            } else {
                updateItemVisibility(SettingMenuItem.Type.REGISTRATION, isRegisterVisible);
            }
        }
    }

    /**
     * Logged out returns true; logged in with no stored main profile returns false; otherwise it
     * is true when the main profile is not on paid status.
     */
    private boolean needsPaidPlan() {
        if (!Utils.isLoggedIn()) {
            return true;
        }
        UserToken userToken = UserToken.getInstance(getContext());
        final UserProfile profile = userToken.mainProfile;
        if (profile == null) {
            return false;
        }
        return !profile.isPaidStatus();
    }

    /**
     * Signup disabled returns false and logged out returns true. Logged in, it requires a stored
     * main profile that is classic, so a missing profile returns false.
     */
    private boolean isRegistrationAllowed() {
        if (!Utils.isSvodSignupEnabled()) {
            return false;
        }
        if (Utils.isLoggedIn()) {
            UserToken userToken = UserToken.getInstance(getContext());
            final UserProfile profile = userToken.mainProfile;
            if (profile == null) {
                return false;
            }
            return profile.isClassic();
        } else {
            return true;
        }
    }

    /**
     * Request code 9 ties the positive click in onGeneralDialogPositiveClick to resetting
     * fingerprint auth and resuming the pending switch.
     */
    private void showFingerprintPrompt() {
        FragmentManager manager = getChildFragmentManager();
        new GeneralDialogFragment.Builder()
                .setMessage(getString(R.string.fingerprint_reset_message))
                .setPositiveText(getString(R.string.fingerprint_reset_option_reset))
                .setNegativeText(getString(R.string.fingerprint_reset_option_cancel))
                .setRequestCode(9)
                .build()
                .show(manager, GeneralDialogFragment.TAG);
    }

    /**
     * Request code 14 makes the positive click start login or relogin; nothing is shown once the
     * fragment is detached.
     */
    private void showLoginRequiredDialog() {
        if (isDetached()) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();

        new GeneralDialogFragment.Builder()
                .setTitle(getString(R.string.error_subscribe_dialog_title))
                .setMessage(getString(R.string.error_subscribe_dialog_content))
                .setPositiveText(getString(R.string.error_subscribe_dialog_yes_button))
                .setNegativeText(getString(R.string.error_subscribe_dialog_no_button))
                .setRequestCode(14)
                .build()
                .showDialog(manager);
    }

    /**
     * Subclasses decide whether login and registration items appear, and which URLs the privacy
     * and terms items carry as notes.
     */
    protected abstract boolean isLoginMenuEnabled();

    @NonNull
    protected abstract String getPrivacyPolicyUrl();

    @NonNull
    protected abstract String getTermsUrl();

    @Override
    public void onGeneralDialogCanceled(GeneralDialogFragment fragment) {
        // no-op
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // A host that does not implement the interface still works, but menu selections other than
        // point management then have no effect.
        if (activity instanceof SettingMenuListener) {
            listener = (SettingMenuListener) activity;
        }
    }

    /**
     * Ignores taps while locked, and the lock is taken before the tag is checked. Views whose tag
     * is not a SettingMenuItem still lock clicks for a second.
     */
    @Override
    public void onClick(View view) {
        if (clickLocked) {
            return;
        }
        clickLocked = true;

        Object tag = view.getTag();
        if (tag instanceof SettingMenuItem) {
            SettingMenuItem item = (SettingMenuItem) tag;

            sendButtonEvent(1002, item.getTitle(), null);
            if (item.getType() == SettingMenuItem.Type.APPLICATION_SETTING) {
                showFragment(SettingFragment.newInstance());
            } else {
                onMenuItemSelected(item);
            }
            if (item.getType() == SettingMenuItem.Type.REGISTRATION) {
                HLAnalyticsUtil.trackRegistrationClick(getContext());
            }
            // Only items with both a subtitle and a note log this extra click event, for example
            // help center, privacy policy, terms and license.
            if (!TextUtils.isEmpty(item.getSubtitle()) && !TextUtils.isEmpty(item.getNote())) {
                Bundle bundle = new Bundle();
                bundle.putString("button_name", item.getTitle());
                bundle.putString("screen_name", getScreenName());
                bundle.putString("service_name", isStoreMode() ? "HuluStore" : "Hulu");
                FAEventManager.logEvent(getString(R.string.event_name_click), bundle);
            }
        }
        // Posted on the tapped view, so the unlock runs 1000 ms later on the main thread.
        view.postDelayed(this::unlockClick, 1000);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the fragment, so the view model outlives view recreation between onDestroyView
        // and onCreateView.
        viewModel = new ViewModelProvider(this).get(SettingMenuViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting_menu, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        // Observing with the view lifecycle owner drops the observer when the view is destroyed,
        // so events never reach a null binding.
        viewModel.events.observe(getViewLifecycleOwner(), this::onViewModelEvent);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching the adapter before binding is dropped lets the RecyclerView release its item
        // views.
        binding.menuList.setAdapter(null);
        binding = null;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Created before onPageVisible because that method subscribes and adds to it.
        disposables = new CompositeDisposable();

        if (isPageVisible()) {
            onPageVisible();
            trackScreenView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clearing cancels the purchase, user and auth requests, and nulling it makes later
        // subscribe helpers skip tracking until the next onStart.
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent event) {
        // Padding is recomputed from getBottomPadding whenever the bottom controller's visibility
        // changes, but only while a view exists.
        if (binding == null) {
            return;
        }
        binding.scrollContainer.setPadding(0, 0, 0, getBottomPadding());
    }
}
