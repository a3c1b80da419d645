package jp.obnovio.android.ui.activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import jp.obnovio.android.eventbus.NavigationMenuChangeEvent;
import jp.obnovio.android.eventbus.RefreshFavoritesEvent;
import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.download.DownloadCheckAvailabilityResult;
import jp.obnovio.android.download.DownloadCheckResult;
import jp.obnovio.android.download.DownloadTaskRequest;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.billing.BillingDataSourceClient;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.ActivityTopBinding;
import jp.obnovio.android.feature.signup.SignUpActivity;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.LoginTransition;
import jp.obnovio.android.interfaces.SignupClickListener;
import jp.obnovio.android.interfaces.ReloginClickListener;
import jp.obnovio.android.interfaces.RentalClickListener;
import jp.obnovio.android.interfaces.RestartSubscriptionClickListener;
import jp.obnovio.android.interfaces.SignClickListener;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment;
import jp.obnovio.android.ui.fragment.HowToPlayDialogFragment;
import jp.obnovio.android.ui.fragment.SettingMenuFragment;
import jp.obnovio.android.ui.fragment.SettingMenuItem;
import io.reactivex.android.schedulers.AndroidSchedulers;
import jp.obnovio.android.manager.TwitterManager;
import jp.obnovio.android.model.DrawerMenu;
import jp.obnovio.android.model.LoginResult;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.ui.fragment.LoginFragment;
import jp.obnovio.android.ui.fragment.PassCodeCheckFragment;
import jp.obnovio.android.ui.fragment.ProfileSelectFragment;
import jp.obnovio.android.ui.fragment.ProfileSelectMode;
import jp.obnovio.android.ui.fragment.ChangeMenuLoadingFragment;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.HuluHomeFragment;
import jp.obnovio.android.ui.fragment.StoreHomeFragment;
import jp.obnovio.android.ui.fragment.SplashFragment;
import jp.obnovio.android.ui.fragment.profile.ProfileOperation;
import jp.obnovio.android.ui.fragment.profile.ProfileTopFragment;
import jp.obnovio.android.ui.view.DrawerView;

import jp.obnovio.android.manager.DataManager;
import com.google.android.gms.cast.framework.CastSession;
import jp.obnovio.android.Constants;
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams;
import jp.obnovio.android.feature.store.StoreDetail;
import jp.obnovio.android.model.ListTransitionParams;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.ui.fragment.HomeInfo;
import jp.obnovio.android.ui.fragment.SeasonEpisodeFragment;

/**
 * The phone and tablet shell: the splash, then the pager home of the service that the drawer has
 * selected (menu 1 the regular service, 2 the store; the start's extra "mode" names the first, as
 * the notifications give it), with the download dialogs that its pages hand up to it.
 */
public class TopActivity extends ChromeCastBaseActivity implements LoginTransition, SignupClickListener,
        SettingMenuFragment.SettingMenuListener, SignClickListener, ReloginClickListener, RestartSubscriptionClickListener,
        RentalClickListener {

    public static final String logPrefix = "[TopActivity]";
    private static final String TAG = TopActivity.class.getSimpleName();
    private static final int REQUEST_STORAGE_PERMISSION = 1001;
    private static final int REQUEST_SIGN_UP = 1002;

    private BaseActivity.PermissionRequestResultListener permissionListener;

    private static final String TAG_HOME = "home";

    private ActivityTopBinding binding;
    private DrawerLayout drawerLayout;
    private DrawerView drawerView;
    private int currentNavId;
    private final BillingDataSourceClient billingDataSourceClient = new BillingDataSourceClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_top);
        currentNavId = savedInstanceState != null ? savedInstanceState.getInt("nav_id", 1) : getIntent().getIntExtra("mode", 1);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerView = findViewById(R.id.drawer_view);
        drawerView.setCheckedItemById(currentNavId);
        drawerView.setDrawerMenuListener(this::onDrawerMenuSelected);
        DataManager.getInstance().startSleepTimer();
        // The phone screens' billing source connects with the point plans' ids; paired with detach in onDestroy.
        billingDataSourceClient.attach(this);
        if (savedInstanceState == null) {
            replaceContent(SplashFragment.newInstance(true), SplashFragment.TAG);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.change_menu_loading, ChangeMenuLoadingFragment.newInstance(currentNavId), ChangeMenuLoadingFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reminder that finds this activity running hands its deep link on here; a shown home
        // opens it in its home tab.
        setIntent(intent);
        Fragment content = getContentFragment();
        if (content instanceof HomeFragment && intent.getData() != null) {
            ((HomeFragment) content).execDeeplink(intent.getData());
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("nav_id", currentNavId);
    }

    @Override
    protected void onDestroy() {
        drawerView.release();
        billingDataSourceClient.detach(this);
        super.onDestroy();
    }

    /**
     * The drawer closes first; then the shown screen handles back (a home's tab goes back in its
     * own stack) before the activity does.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        Fragment content = getContentFragment();
        if (content instanceof FragmentBackPressedDelegator && ((FragmentBackPressedDelegator) content).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    // The drawer: one entry a service; choosing one shows that service's home, with the loading
    // screen of the change over it while it fades out.

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * The config's nav menus were stored (a first run fetches them after the drawer is built): the
     * drawer lists them. BaseActivity registers this activity with the EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigationMenuChanged(NavigationMenuChangeEvent event) {
        drawerView.refresh();
    }

    /**
     * The drawer menu that is shown: 1 the regular service, 2 the store.
     */
    public int getCurrentNavId() {
        return currentNavId;
    }

    private void onDrawerMenuSelected(DrawerMenu menu, boolean needChangeMainContentsOnly) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // The menu shown already (also as the drawer's refresh checks it again, while signing in) changes nothing.
        if (menu.getId() == currentNavId) {
            return;
        }
        currentNavId = menu.getId();
        showHome();
        Fragment loading = getSupportFragmentManager().findFragmentByTag(ChangeMenuLoadingFragment.TAG);
        if (loading instanceof ChangeMenuLoadingFragment) {
            ((ChangeMenuLoadingFragment) loading).changeVisibility(true);
        }
    }

    /**
     * Shows the fragment as the one screen of the content frame, with no back stack.
     */
    public void replaceContent(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(binding.frameLayout.getId(), fragment, tag)
                .commitAllowingStateLoss();
    }

    public Fragment getContentFragment() {
        return getSupportFragmentManager().findFragmentById(binding.frameLayout.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TwitterManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // A sign-up that ends signed in goes on to the profile select, as the TV's start screen does.
        if (requestCode == REQUEST_SIGN_UP && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("isLoginSuccessful", false)) {
            showProfileMode(ProfileSelectMode.LOGIN);
        }
    }

    public void requestStoragePermission(BaseActivity.PermissionRequestResultListener listener) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
            return;
        }
        permissionListener = listener;
        requestPermissions(new String[]{permission}, REQUEST_STORAGE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE_PERMISSION || permissionListener == null) {
            return;
        }
        BaseActivity.PermissionRequestResultListener listener = permissionListener;
        permissionListener = null;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    // LoginTransition: the splash and the log-in screens report here.

    /**
     * The splash has settled the sign-in (signed in again, handed over, or none): the home follows.
     */
    @Override
    public void onRetryLogin() {
        Log.i(TAG, logPrefix + " onRetryLogin");
        if (!Utils.isLoggedIn()) {
            showLoginForm();
            return;
        }
        showHome();
    }

    @Override
    public void onLoginFinished() {
        showHome();
    }

    @Override
    public void onLoginCancelled() {
        showHome();
    }

    /**
     * The pager home of the service the drawer shows, opening the start's deep link in its tabs.
     */
    private void showHome() {
        Uri deepLink = getIntent().getData();
        getIntent().setData(null);
        replaceContent(isStore() ? StoreHomeFragment.newInstance(deepLink) : HuluHomeFragment.newInstance(deepLink, false), TAG_HOME);
    }

    @Override
    public void onErrorCode(int code) {
        Log.i(TAG, logPrefix + " onErrorCode " + code);
    }

    @Override
    public void onLoginResult(LoginResult result) {
        if (result.isSuccess()) {
            replaceContent(ProfileSelectFragment.newInstance(ProfileSelectMode.LOGIN, result), ProfileSelectFragment.TAG);
        } else {
            onLoginCancelled();
        }
    }

    @Override
    public void onLoginError(String errorCode, String errorMessage) {
        showDialogWithMessage(errorMessage, true, null);
    }

    @Override
    public void showProfileMode(ProfileSelectMode mode) {
        replaceContent(ProfileSelectFragment.newInstance(mode, null), ProfileSelectFragment.TAG);
    }

    @Override
    public void onCredentialsSubmitted(String email, String password) {
    }

    @Override
    public void onProfileSelected(ProfileSelectMode mode, UserProfile userProfile, boolean isEditing, LoginResult checkResponse) {
        if (isEditing) {
            // The profile has a PIN: the pass code check asks for it first.
            pushContent(PassCodeCheckFragment.newInstance(mode, userProfile, checkResponse), PassCodeCheckFragment.TAG);
        } else if (mode == ProfileSelectMode.SETTING) {
            onUserProfileLoaded(userProfile);
        } else {
            onLoginFinished();
        }
    }

    @Override
    public void showLoginForm() {
        replaceContent(new LoginFragment(), LoginFragment.logTag);
    }

    @Override
    public void onTransitionStart() {
    }

    @Override
    public void onTransitionEnd() {
    }

    @Override
    public void onTransitionBack() {
        onBackPressed();
    }

    @Override
    public void onTransitionStep(int step) {
    }

    @Override
    public void onUserProfileLoaded(UserProfile userProfile) {
        // The profile picked in the profile settings (its PIN checked where it has one) opens for editing.
        pushContent(ProfileTopFragment.newInstance(ProfileOperation.createEditOperation(userProfile)), ProfileTopFragment.TAG);
    }

    @Override
    public void openWebPage(String url, String title) {
        startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
    }

    /**
     * Callbacks of the download dialogs. Only onDismiss must be given, so a lambda stands for it.
     */
    public interface DialogListener {
        default void onShow() {
        }

        default void onPositiveClick() {
        }

        void onDismiss();
    }

    /**
     * Receives the results of activities that this activity started for another component.
     */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public boolean isStore() {
        return currentNavId == 2;
    }

    /**
     * True once a started sleep timer has run out.
     */
    public boolean isSleepTimerFired() {
        return DataManager.getInstance().isSleepTimerRunning();
    }

    // Downloads

    /**
     * Checks the meta's episode and, when it can be downloaded, queues it (or asks first, through
     * showDownloadConfirmDialog, when the availability check says so).
     */
    public void startDownload(Meta meta, @Nullable DialogListener listener) {
        if (!(meta instanceof EpisodeMeta)) {
            return;
        }
        DownloadTaskRequest request = new DownloadTaskRequest((EpisodeMeta) meta, meta.getThumbnailUrl(), PreferenceUtil.getProfileId(this));
        requestDownload(request);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void requestDownload(DownloadTaskRequest request) {
        Application.getDownloadDataManager().checkAndDownload(this, request);
    }

    public void removeDownloadTask(String assetId, boolean isAuto) {
        Application.getDownloadDataManager().removeDownloadTaskById(assetId, isAuto);
    }

    public void onDownloadCheckError(DownloadCheckResult result, @Nullable DialogListener listener) {
        showDownloadDialog(null, result.resolveMessage(this, result.getMeta()), R.string.ok, null, listener);
    }

    /**
     * The availability check asks before the download uses up a session: OK queues it.
     */
    public void showDownloadConfirmDialog(final DownloadTaskRequest request, DownloadCheckAvailabilityResult result) {
        String message = getString(R.string.download_list_confirm_description);
        if (request.getEpisodeName() != null) {
            message = getString(R.string.download_list_confirm_meta, request.getEpisodeName()) + "\n" + message;
        }
        showDownloadDialog(getString(R.string.download_conform), message, R.string.ok,
                () -> Application.getDownloadDataManager().downloadRequest(this, request), null);
    }

    /**
     * Asks before downloading the meta; OK starts the download.
     */
    public void showPlaybackDialog(final Meta meta, @Nullable DialogListener listener) {
        showDownloadDialog(getString(R.string.download_conform), getString(R.string.download_list_confirm_description),
                R.string.ok, () -> startDownload(meta, null), listener);
    }

    /**
     * Asks before stopping the meta's download and deleting what it has stored.
     */
    public void showDeleteDialog(final Meta meta, @Nullable DialogListener listener) {
        showDownloadDialog(getString(R.string.download_list_delete), getString(R.string.download_list_delete_description),
                R.string.download_list_delete, () -> {
                    if (meta instanceof EpisodeMeta) {
                        Application.getDownloadDataManager().deleteDownloadData(((EpisodeMeta) meta).getAssetId(), Utils.toVodType(meta.isStore()));
                    }
                }, listener);
    }

    /**
     * A paused download can be resumed or deleted.
     */
    public void showDownloadPausedMenu(final Meta meta, @Nullable DialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setItems(new CharSequence[]{getString(R.string.retry), getString(R.string.download_list_delete)}, (d, which) -> {
                    if (which == 0) {
                        startDownload(meta, null);
                    } else {
                        showDeleteDialog(meta, null);
                    }
                })
                .create();
        showWithListener(dialog, listener);
    }

    public void showDownloadNotCompletedDialog() {
        showDownloadDialog(null, getString(R.string.download_not_completed), R.string.ok, null, null);
    }

    public void showLicenseExpiredDialog() {
        showDownloadDialog(null, getString(R.string.downloads_expired), R.string.ok, null, null);
    }

    /**
     * A store episode that can't be played here: the dialog lists how to buy and play it, over the episode page in
     * the home's player layer, whose trial and log-in buttons it hands back to (rental comes here).
     */
    public void showHowToPlayDialog(EpisodeMeta meta) {
        Fragment content = getContentFragment();
        Fragment page = content == null ? null : content.getChildFragmentManager().findFragmentById(R.id.home_detail_fragment);
        HowToPlayDialogFragment.newInstance(meta).show(page != null ? page.getChildFragmentManager() : getSupportFragmentManager(), HowToPlayDialogFragment.TAG);
    }

    /** The how-to-play dialog's rental button: the episode's products, bought as on the TV. */
    @Override
    public void onRentalClick(EpisodeMeta meta) {
        ProductsDialogFragment.newInstance(meta).show(getSupportFragmentManager(), ProductsDialogFragment.TAG);
    }

    /**
     * A failed download can be tried again or deleted.
     */
    public void showMetaDownloadError(final Meta meta, @Nullable DialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.network_failed_download)
                .setPositiveButton(R.string.retry, (d, which) -> {
                    startDownload(meta, null);
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                })
                .setNegativeButton(R.string.download_list_delete, (d, which) -> showDeleteDialog(meta, null))
                .create();
        showWithListener(dialog, listener);
    }

    // Every screen that hears the download manager (the episode page, the series page, the download list in the
    // pager) passes its check on here: one download dialog at a time answers it.
    private AlertDialog downloadDialog;

    private void showDownloadDialog(@Nullable String title, String message, int positiveText,
                                    @Nullable Runnable onPositive, @Nullable DialogListener listener) {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, (d, which) -> {
                    if (onPositive != null) {
                        onPositive.run();
                    }
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                })
                .setNegativeButton(onPositive != null ? getString(R.string.cancel) : null, null)
                .create();
        downloadDialog = dialog;
        showWithListener(dialog, listener);
    }

    private void showWithListener(AlertDialog dialog, @Nullable DialogListener listener) {
        if (listener != null) {
            dialog.setOnShowListener(d -> listener.onShow());
            dialog.setOnDismissListener(d -> listener.onDismiss());
        }
        if (!isFinishing()) {
            dialog.show();
        }
    }

    // mylist: the my-list and user-collection screens call these.

    /**
     * Back to the home of the mode this activity runs in.
     */
    public void openHome() {
        showHome();
    }

    /**
     * A favorite changed elsewhere: the my-list screens load their lists again.
     */
    public void refreshContents() {
        EventBus.getDefault().postSticky(new RefreshFavoritesEvent());
    }

    // phoneaccount: the log-in and profile screens

    /**
     * Shows the fragment over the current screen; back returns to it.
     */
    public void pushContent(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(binding.frameLayout.getId(), fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** The log-in form's sign-up button opens the phone sign-up. */
    @Override
    public void onSignupClick() {
        startActivityForResult(SignUpActivity.createIntent(this), REQUEST_SIGN_UP);
    }

    /**
     * The settings tab's items (it opens application settings and point management itself): register and log-in
     * open their forms, the account its screen, log-out signs out; the others open the page their note names.
     */
    @Override
    public void onSettingMenuItemSelected(@NonNull SettingMenuItem item) {
        switch (item.getType()) {
            case REGISTRATION:
                onSignupClick();
                break;
            case LOGIN:
                showLoginForm();
                break;
            case ACCOUNT_SETTING:
                EditAccountActivity.start(this, false);
                break;
            case LOGOUT:
                logout(false);
                break;
            case APPLICATION_SETTING:
            case POINT_MANAGEMENT:
                break;
            case UPDATE_NOTIFICATION:
                // The store address (init's market_url) opens outside, as the update dialog's button opens it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getNote())));
                } catch (ActivityNotFoundException e) {
                    Log.error(TAG, "startActivity failed : " + e.getMessage());
                }
                break;
            default:
                if (item.getNote() != null && !item.getNote().isEmpty()) {
                    WebViewActivity.start(this, item.getNote());
                }
        }
    }

    /** The unplayable header's sign-up (false) and classic-account (true) buttons: the sign-up takes both. */
    @Override
    public void onSignStateClick(boolean isMarked, Meta meta) {
        onSignupClick();
    }

    /** A linked account logs in again through the log-in form. */
    @Override
    public void onReloginClick() {
        showLoginForm();
    }

    /** A cancelled subscription restarts through the store's subscription (the billing stand-in answers unpaid). */
    @Override
    public void onRestartSubscriptionClick(Meta meta) {
        startActivity(new Intent(this, GoogleIabSubscriptionRestartActivity.class));
    }

    // cast: ChromeCastBaseActivity's session callback and the ScreenTransition it declares. The phone shell
    // has its home, back and the episode page (openEpisode); the other pages are the TV's, and the phone
    // opens its series and list pages inside the home's pager (transitionToDetail hands them there), so the
    // other transitions do nothing here.

    @Override
    public void onCastLoading(CastSession castSession, Meta meta) {
        onCastPublish(castSession, meta);
    }

    @Override
    public void transitionToHome(HomeInfo homeInfo, boolean animated) {
        showHome();
    }

    @Override
    public void transitionToBackStack() {
        onBackPressed();
    }

    @Override
    public void transitionToEpisode(Meta episode, boolean doNext, int listCount, boolean isHidden, boolean doStack) {
        openEpisode(new EpisodeInstantiateParams(episode.metaId, episode.isTVODLive));
    }

    @Override
    public void transitionByUri(Uri uri, boolean toDetail, boolean toPlay) {
        Fragment content = getContentFragment();
        if (content instanceof HomeFragment) {
            ((HomeFragment) content).execDeeplink(uri);
        }
    }

    @Override
    public void transitionToList(ListTransitionParams params, boolean doStack) {
    }

    @Override
    public void transitionToCastList(Meta params, boolean doStack) {
    }

    @Override
    public void transitionToRelation(Meta details, boolean doStack) {
    }

    /** An episode opens in the home's player layer (a TVOD-live one on its page), a series or list page in the home's tab. */
    @Override
    public void transitionToDetail(Meta details, boolean forceChannelsCheck, boolean doStack) {
        Fragment content = getContentFragment();
        if (details instanceof EpisodeMeta) {
            openEpisode(new EpisodeInstantiateParams(details.metaId, details.isTVODLive));
        } else if (content instanceof HomeFragment) {
            ((HomeFragment) content).showMetaDetail(details);
        }
    }

    @Override
    public void transitionToDetailById(int metaId, Constants.RETURN_POINT returnPoint, boolean forceChannelsCheck) {
        Api.getMetaById(metaId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(meta -> transitionToDetail(meta, forceChannelsCheck, true), e -> Log.e(TAG, logPrefix + " getMetaById " + e));
    }

    @Override
    public void transitionToSeasonEpisode(SeasonEpisodeFragment.InstantiateParams params, boolean isDoStack) {
    }

    @Override
    public void transitionToStoreDetail(StoreDetail storeDetail, boolean isDoStack) {
    }

    // episode: an episode that a page opens (the pager's cards, the series page, the cast session) plays in the
    // home's player layer.
    @Override
    public void openPlayer(PlayerTransitionParam transitionParam) {
        openEpisode(new EpisodeInstantiateParams(transitionParam.episodeMeta.metaId, transitionParam.episodeMeta.isTVODLive));
    }

    @Override
    protected void openEpisode(EpisodeInstantiateParams params) {
        Fragment content = getContentFragment();
        if (content instanceof HomeFragment) {
            ((HomeFragment) content).openEpisode(params);
        }
    }
}
