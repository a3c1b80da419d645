/*
 * Drives a two-pane settings screen for key-driven navigation: a column of menu items on the left
 * and one child fragment on the right, swapped in by showChildFragment under R.id.E0. The open
 * methods replace the child pane, while the show methods only move focus into a pane that is
 * already open. Both record the pane in selector and the originating menu item in selectedView.
 * dispatchKeyEvent routes D-pad keys between the menu and the child, and restoreFocus or
 * onBackPressed hands focus back to the recorded menu item. Subclasses supply the view model and
 * the sign-up and login click handlers, and may use the token-login and sign-up helpers.
 */
package jp.obnovio.android.feature.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.obnovio.android.R;
import jp.obnovio.android.amazon.iap.model.LoginAmazonIapResponse;
import jp.obnovio.android.api.account.AccountApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.login.LoginApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.databinding.FragmentBaseSettingBinding;
import jp.obnovio.android.feature.textdoc.UrlDocument;
import jp.obnovio.android.feature.textdoc.UrlDocumentFragment;
import jp.obnovio.android.feature.textdoc.UrlDocumentViewModel;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentFocusUtils;
import jp.obnovio.android.interfaces.FragmentFocusInterface;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.Account;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.activity.EditAccountActivity;
import jp.obnovio.android.ui.activity.MainActivity;
import jp.obnovio.android.ui.activity.UserSelectActivity;
import jp.obnovio.android.ui.activity.UserSelectInfo;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.view.HuluToast;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseSettingFragment extends BaseFragment implements View.OnKeyListener, FragmentBackPressedDelegator, FragmentKeyDispatcher, FragmentFocusInterface, UrlDocumentFragment.Listener {

    /**
     * Reused across recreation: onActivityCreated adopts a restored BasicSettingFragment instead
     * of creating a second one, and openBasicSetting reuses this instance when it is set.
     */
    private BasicSettingFragment basicFragment;
    /**
     * Shared by the licence, privacy policy and terms panes. It holds whichever of them was opened
     * last, which is why dispatchKeyEvent reads selector to pick the matching show method.
     */
    private UrlDocumentFragment urlDocumentFragment;
    private LogoutSettingMainFragment logoutFragment;

    private FragmentBaseSettingBinding binding;
    private SelectorList selector;
    /**
     * Reported through getFocusedView. It is updated when focus returns to a menu item or when the
     * account editor is launched from one.
     */
    private View lastFocusedView;
    /**
     * Menu item whose pane is currently shown. restoreFocus and onBackPressed move focus back to
     * it and then clear it, so a second back press falls through to backToScreen.
     */
    private View selectedView;
    /**
     * Kept so onDestroyView can cancel a token login still in flight, whose callbacks would
     * otherwise run after the view is gone.
     */
    private Subscription loginSubscription;
    /**
     * Set in onCreateView so that the first onResume after the view is built skips the
     * header-animation flag; only later resumes, such as returning from another activity, set that
     * flag.
     */
    private boolean skipNextResume = false;

    /**
     * Returns true only when the host activity implements ScreenTransition and was asked to go
     * back, which lets onBackPressed report whether the press was consumed.
     */
    private boolean backToScreen() {
        if (getActivity() instanceof ScreenTransition) {
            ((ScreenTransition) getActivity()).transitionToBackStack();
            return true;
        }
        return false;
    }

    /**
     * Progress is hidden in every case. With no account nothing further happens. An account with
     * at least one profile shows the login toast and restarts user selection, while an account
     * with a null or empty profile list goes to showMessage instead.
     */
    private void showAmazonLoginResult(LoginAmazonIapResponse response) {
        hideProgress();
        if (response.getAccount() != null) {
            if (response.getProfiles() != null && response.getProfiles().size() != 0) {
                showToast(HuluToast.createToastInfo("login", getString(R.string.Y2)));
                clearSessionAndReload();
            } else {
                showMessage(getString(R.string.U0));
            }
        }
    }

    private Fragment findContentFragment() {
        return getChildFragmentManager().findFragmentById(R.id.E0);
    }

    /**
     * The fetched account is not passed on. Remembering the menu item keeps getFocusedView
     * pointing at it after the account editor returns.
     */
    private void openEditAccount(View view, Account account) {
        EditAccountActivity.start(getContext(), false);
        lastFocusedView = view;
    }

    /**
     * Error code 9001103 opens the account editor with its flag set to true instead of showing a
     * message; every other code shows the error's message.
     */
    private void handleAccountError(Throwable error) {
        APIError apiError = APIError.fromThrowable(getContext(), error);
        if (apiError.code == 9001103) {
            EditAccountActivity.start(getContext(), true);
        } else {
            showMessage(apiError.message);
        }
    }

    /**
     * User data is cleared before user selection starts, so the next screen does not see the
     * previous session.
     */
    private void clearSessionAndReload() {
        DataManager.getInstance().clearUserData();
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startUserSelectWithFlags(true, true);
        }
    }

    /**
     * An open help pane is kept and only has its inner focus restored, so returning to it keeps
     * its position; otherwise a new instance replaces the current pane.
     */
    private void showHelpInformation(View view) {
        Fragment fragment = findContentFragment();
        if (fragment instanceof SettingEditHelpInformationParentFragment) {
            ((SettingEditHelpInformationParentFragment) fragment).restoreChildFocus();
        } else {
            Fragment f = SettingEditHelpInformationParentFragment.newInstance();
            showChildFragment(f);
        }
        this.selector = SelectorList.HELP_INFORMATION;
        selectedView = view;
    }

    /**
     * replace drops whatever pane was shown, and commit only schedules the change, so a
     * findContentFragment call right after can still return the previous pane. Each pane is tagged
     * with its simple class name.
     */
    private void showChildFragment(Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.E0, fragment, fragment.getClass().getSimpleName());
        ft.commit();
    }

    /**
     * Both tokens are stored as soon as the response arrives, even when the returned id is 0. Only
     * a nonzero id saves the token object and continues to the result handler above. Errors hide
     * progress and show the error. The request runs on the io scheduler and its results arrive on
     * the main thread.
     */
    protected void loginWithAmazonToken(LoginAmazonIapResponse response) {
        loginSubscription = LoginApi.requestAuthTokenByAccessToken(response.getAccessToken(), getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userToken -> {
                    PreferenceUtil.setAuthToken(getContext(), userToken.gaia_token);
                    PreferenceUtil.setSessionToken(getContext(), userToken.session_token);
                    if (userToken.id != 0) {
                        userToken.save(getContext());
                        showAmazonLoginResult(response);
                    } else {
                        hideProgress();
                    }
                }, e -> {
                    hideProgress();
                    showError(e);
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports the page view before the child pane is set up.
        GoogleAnalyticsApi.sendPage(new PageInfo("\u8a2d\u5b9a"));
        Fragment fragment = findContentFragment();
        // After recreation, for example the activity restart triggered by a language change in the
        // basic pane, the child manager already holds the restored pane. Creating another would
        // discard its state, so it is adopted. newInstance(false) makes a fresh pane skip grabbing
        // initial focus.
        if (fragment instanceof BasicSettingFragment) {
            basicFragment = (BasicSettingFragment) fragment;
        } else {
            basicFragment = BasicSettingFragment.newInstance(false);
            showChildFragment(basicFragment);
        }
        // selector is set before the key listeners below are attached, so onKey never switches on
        // null.
        selector = SelectorList.BASIC;
        binding.basicSettingItem.requestFocus();
        if (savedInstanceState != null) {
            // The saved id is looked up in this layout. An id with no matching view leaves
            // selectedView null, and restoreFocus then falls back to the basic item.
            selectedView = binding.getRoot().findViewById(savedInstanceState.getInt("selected_view_id"));
        }
        // All ten menu items share onKey, which re-clicks the item for the current selector.
        binding.basicSettingItem.setOnKeyListener(this);
        binding.helpInformationItem.setOnKeyListener(this);
        binding.privacyPolicyItem.setOnKeyListener(this);
        binding.termsOfUseItem.setOnKeyListener(this);
        binding.licenceItem.setOnKeyListener(this);
        binding.userSelectItem.setOnKeyListener(this);
        binding.accountItem.setOnKeyListener(this);
        binding.logoutItem.setOnKeyListener(this);
        binding.paymentInfoItem.setOnKeyListener(this);
        binding.subItem.setOnKeyListener(this);
        lastFocusedView = binding.basicSettingItem;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentBaseSettingBinding.inflate(inflater);
        binding.setFragment(this);
        binding.setViewModel(createViewModel());
        skipNextResume = true;
        return binding.rootLayout;
    }

    @Override
    public void onDestroyView() {
        // The login is cancelled before the view is torn down, so its callbacks cannot touch
        // progress or a destroyed binding.
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
            loginSubscription = null;
        }
        super.onDestroyView();
        // Unbinding after super releases the binding's references. The field itself stays
        // non-null, so the later null checks on binding only guard the time before onCreateView.
        binding.unbind();
    }

    /**
     * Fetches the account first. Success opens the editor from this menu item, and failure goes
     * through handleAccountError.
     */
    public void onAccountEditClick(View view) {
        AccountApi.fetch().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(account -> openEditAccount(view, account), error -> handleAccountError(error));
    }

    public abstract void onSignUpClick(View view);

    public abstract void onLoginClick(View view);

    /**
     * Assumes basicFragment is already set, as onActivityCreated ensures. It only moves focus into
     * the open pane without replacing it.
     */
    public void showBasicSetting(View view) {
        basicFragment.focusFirstItem();
        this.selector = SelectorList.BASIC;
        selectedView = view;

    }

    /**
     * focusFirstItem runs before the transaction commits. On a fresh instance whose view is not
     * built yet it does nothing, and newInstance(true) makes that pane focus its first item itself
     * once created.
     */
    public void openBasicSetting(View view) {
        if (basicFragment == null) {
            basicFragment = BasicSettingFragment.newInstance(true);
        }
        basicFragment.focusFirstItem();
        showChildFragment(basicFragment);
        this.selector = SelectorList.BASIC;
        selectedView = view;
    }

    public void onHelpInformationClick(View view) {
        showHelpInformation(view);
    }

    /**
     * Relies on urlDocumentFragment holding the licence pane. dispatchKeyEvent calls this only
     * when that fragment is resumed and selector is LICENCE.
     */
    public void showLicence(View view) {
        urlDocumentFragment.focusContent();
        this.selector = SelectorList.LICENCE;
        selectedView = view;
    }

    /**
     * The licence text is a fixed file name chosen by app locale, unlike privacy and terms, whose
     * addresses come from the config URL model.
     */
    public void openLicence(View view) {
        GoogleAnalyticsApi.sendPage(new PageInfo("\u8a2d\u5b9a\uff5c\u30e9\u30a4\u30bb\u30f3\u30b9\u60c5\u5831"));
        String url;
        if (LocaleManager.isJapanese(getContext())) {
            url = "license_ja.txt";
        } else {
            url = "license_en.txt";
        }
        urlDocumentFragment = UrlDocumentFragment.newInstance(new jp.obnovio.android.feature.textdoc.UrlDocument(url));
        showChildFragment(urlDocumentFragment);
        this.selector = SelectorList.LICENCE;
        selectedView = view;
    }

    public void showPrivacyPolicy(View view) {
        urlDocumentFragment.focusContent();
        this.selector = SelectorList.PRIVACY_POLICY;
        selectedView = view;
    }

    public void openPrivacyPolicy(View view) {
        GoogleAnalyticsApi.sendPage(new PageInfo("\u8a2d\u5b9a\uff5c\u30d7\u30e9\u30a4\u30d0\u30b7\u30fc\u30dd\u30ea\u30b7\u30fc"));
        // A missing privacy URL leaves the current pane, selector and selectedView untouched.
        String url = DataManager.getInstance().getConfigUrlModel().getPrivacyPolicy();
        if (url == null) {
            return;
        }
        urlDocumentFragment = UrlDocumentFragment.newInstance(new UrlDocument(url));
        showChildFragment(urlDocumentFragment);
        this.selector = SelectorList.PRIVACY_POLICY;
        selectedView = view;
    }

    /**
     * Launches user selection in its own activity instead of changing panes, so selector and
     * selectedView stay as they were. The guard avoids building an intent without a context.
     */
    public void openUserSelect(View view) {
        if (getContext() == null) {
            return;
        }
        UserSelectInfo info = new UserSelectInfo.Builder(3).build();
        startActivity(UserSelectActivity.createIntentWithInfo(getContext(), info));

    }

    /**
     * Terms of use are tracked under USER_SERVICE. This moves focus into the terms document that
     * is already open.
     */
    public void showUserService(View view) {
        urlDocumentFragment.focusContent();
        this.selector = SelectorList.USER_SERVICE;
        selectedView = view;
    }

    /**
     * The terms URL is chosen by app locale from the config URL model. The pane is recorded as
     * USER_SERVICE, which onKey maps back to termsOfUseItem.
     */
    public void openTermsOfUse(View view) {
        GoogleAnalyticsApi.sendPage(new PageInfo("\u8a2d\u5b9a\uff5c\u5229\u7528\u898f\u7d04"));
        String url;
        if (LocaleManager.isJapanese(getContext())) {
            url = DataManager.getInstance().getConfigUrlModel().termsOfUseJa;
        } else {
            url = DataManager.getInstance().getConfigUrlModel().termsOfUseEn;
        }
        urlDocumentFragment = UrlDocumentFragment.newInstance(new UrlDocument(url));
        showChildFragment(urlDocumentFragment);
        this.selector = SelectorList.USER_SERVICE;
        selectedView = view;
    }

    /**
     * Assumes openLogout has already created logoutFragment.
     */
    public void showLogout(View view) {
        logoutFragment.requestDefaultFocus();
        this.selector = SelectorList.LOGOUT;
        selectedView = view;
    }

    public void openLogout(View view) {
        this.selector = SelectorList.LOGOUT;
        GoogleAnalyticsApi.sendPage(new PageInfo("\u8a2d\u5b9a\uff5c\u30ed\u30b0\u30a2\u30a6\u30c8"));
        logoutFragment = LogoutSettingMainFragment.newInstance();
        showChildFragment(logoutFragment);
        selectedView = view;
    }

    @Override
    public void onScreenShown() {
        FragmentFocusUtils.handleScreenShown(this);
    }

    /**
     * With nothing selected, focus goes to the basic item. Clearing selectedView afterwards means
     * the next back press is not absorbed here and reaches backToScreen. Example: a left press
     * from the first column of the basic pane calls this, focusing basicSettingItem and leaving
     * selectedView null.
     */
    public void restoreFocus() {
        if (selectedView == null) {
            selectedView = binding.basicSettingItem;
        }
        selectedView.requestFocus();
        this.lastFocusedView = selectedView;
        selectedView = null;
    }

    /**
     * Key code 22 re-clicks the menu item that matches the current selector, so its click listener
     * runs again. The six selector values map one to one onto six of the ten items. Returning
     * false leaves the event unconsumed, so normal handling continues.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (22 == keyCode) {
            switch (selector) {
                case BASIC:
                    binding.basicSettingItem.performClick();
                    break;
                case HELP_INFORMATION:
                    binding.helpInformationItem.performClick();
                    break;
                case PRIVACY_POLICY:
                    binding.privacyPolicyItem.performClick();
                    break;
                case USER_SERVICE:
                    binding.termsOfUseItem.performClick();
                    break;
                case LICENCE:
                    binding.licenceItem.performClick();
                    break;
                case LOGOUT:
                    binding.logoutItem.performClick();
                    break;
            }
        }
        return false;
    }

    /**
     * Returns quietly when called before onCreateView has built the binding.
     */
    public void setSubItemVisible(boolean visible) {
        if (binding == null) {
            return;
        }
        binding.subItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides progress and hands the message to the host activity's PIN code login. A host that is
     * not a BaseActivity gets nothing beyond the hidden progress.
     */
    protected void showMessage(String message, boolean forceAmazonAuth) {
        hideProgress();
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startPinCodeLogin(message, forceAmazonAuth, true);
        }
    }

    /**
     * Makes the same sign-up call as startSubscription, but always passes true as the first
     * argument.
     */
    protected void showErrorDialog() {
        hideProgress();
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startSignup(true, 10);
        }
    }

    protected abstract SettingViewModel createViewModel();

    /**
     * Starts the sign-up flow, which takes out the subscription (on Fire TV through the Amazon
     * receipt that the flow reads itself). The screen reloads on its result when asked to.
     */
    protected void startSubscription(String receiptId, boolean reloadOnResult) {
        hideProgress();
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startSignup(reloadOnResult, 10);
        }
    }

    /**
     * Key routing runs in this order. Every key is consumed until the binding exists. A right
     * press from a menu item moves focus into the open pane. Left and right key-ups are swallowed.
     * A left press from a menu item goes back. A down press from paymentInfoItem is blocked when
     * sign-up is unavailable. Anything else goes to the child pane, and the event is consumed when
     * the pane cannot take it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (binding == null) {
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (binding.basicSettingItem.hasFocus() || binding.helpInformationItem.hasFocus()
                    || binding.accountItem.hasFocus() || binding.userSelectItem.hasFocus()
                    || binding.privacyPolicyItem.hasFocus()
                    || binding.termsOfUseItem.hasFocus()
                    || binding.licenceItem.hasFocus()
                    || binding.logoutItem.hasFocus()
                    || binding.subItem.hasFocus()
                    || binding.paymentInfoItem.hasFocus()) {
                // While the activity's headers are visible, the right press is consumed here and
                // focus stays put.
                if (getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity.isHeadersVisible()) {
                        return true;
                    }
                }
                Fragment currentFragment = findContentFragment();
                // The basic and help panes return false after moving focus, so the press is
                // reported unconsumed and is not also passed to the pane. The logout and document
                // panes fall through instead, so after focus moves, the same press runs through
                // the checks below and reaches the pane's dispatchKeyEvent.
                if (basicFragment != null && basicFragment.isResumed()) {
                    showBasicSetting(binding.basicSettingItem);
                    return false;
                }
                if (currentFragment instanceof SettingEditHelpInformationParentFragment
                        && currentFragment.isResumed()) {
                    showHelpInformation(binding.helpInformationItem);
                    return false;
                }
                if (logoutFragment != null && logoutFragment.isResumed()) {
                    showLogout(binding.logoutItem);
                } else if (urlDocumentFragment != null && urlDocumentFragment.isResumed()) {
                    // selector picks which show method applies, because the three document panes
                    // share urlDocumentFragment. BASIC, HELP_INFORMATION and LOGOUT do nothing
                    // here.
                    switch (selector) {
                        case PRIVACY_POLICY:
                            showPrivacyPolicy(binding.privacyPolicyItem);
                            break;
                        case USER_SERVICE:
                            showUserService(binding.termsOfUseItem);
                            break;
                        case LICENCE:
                            showLicence(binding.licenceItem);
                            break;
                    }
                }
            }
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and right key-ups are consumed, so only key-downs drive navigation.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                break;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                && (
                binding.basicSettingItem.hasFocus()
                        || binding.userSelectItem.hasFocus()
                        || binding.accountItem.hasFocus()
                        || binding.helpInformationItem.hasFocus()
                        || binding.privacyPolicyItem.hasFocus()
                        || binding.termsOfUseItem.hasFocus()
                        || binding.licenceItem.hasFocus()
                        || binding.logoutItem.hasFocus()
                        || binding.paymentInfoItem.hasFocus()
                        || binding.subItem.hasFocus())) {
            // A left press from any menu item is always consumed; only a MainActivity host turns
            // it into a back press.
            if (getActivity() instanceof MainActivity) {
                getActivity().onBackPressed();
            }
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (binding.paymentInfoItem.hasFocus()) {
                // A down press from paymentInfoItem is swallowed when isSvodSignupAvailable is
                // false, keeping focus on that item.
                if (!HuluUtils.isSvodSignupAvailable(getContext())) {
                    return true;
                }
            }
        }
        Fragment currentFragment = findContentFragment();
        // A pane that does not implement FragmentKeyDispatcher, or an empty container, swallows
        // every remaining key.
        if (currentFragment instanceof FragmentKeyDispatcher) {
            return ((FragmentKeyDispatcher) currentFragment).dispatchKeyEvent(event);
        } else {
            return true;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The pane gets the back press first. If it does not take it, an open pane returns focus
        // to its menu item. Only with no selected item does the screen itself go back.
        Fragment currentFragment = findContentFragment();
        if (currentFragment instanceof FragmentBackPressedDelegator) {
            if (((FragmentBackPressedDelegator) currentFragment).onBackPressed()) {
                return true;
            }
        }
        if (selectedView != null) {
            selectedView.requestFocus();
            this.lastFocusedView = selectedView;
            selectedView = null;
            return true;
        }
        return backToScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes with the navigation drawer closed set headersAnimating for 500 ms, then
        // clear it if the host is still a MainActivity. The first resume after view creation skips
        // this and clears the skip flag.
        if (getActivity() instanceof MainActivity && !skipNextResume && !(((MainActivity) getActivity()).isNavigationDrawerOpen())) {
            ((MainActivity) getActivity()).headersAnimating = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).headersAnimating = false;

                    }
                }
            }, 500);
        }
        skipNextResume = false;
    }

    /**
     * Returns lastFocusedView, which stays null until onActivityCreated sets it.
     */
    @Override
    public View getFocusedView() {
        if (lastFocusedView != null) {
            return lastFocusedView;
        }
        return null;
    }

    @Override
    public void onEvent(UrlDocumentViewModel.Event event) {
        // A left event from a document pane becomes a back press on a MainActivity host; other
        // events are ignored.
        if (event instanceof UrlDocumentViewModel.LeftEvent) {
            if (getActivity() instanceof MainActivity) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Names the pane shown on the right; USER_SERVICE stands for the terms of use pane.
     */
    private enum SelectorList {
        BASIC,
        HELP_INFORMATION,
        PRIVACY_POLICY,
        USER_SERVICE,
        LICENCE,
        LOGOUT
    }
}
