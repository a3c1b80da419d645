/*
 * Shows the account's user profiles in a horizontal grid and, once one is chosen and authorized,
 * ends the hosting activity or hands it to a payment or passcode step. onStart fetches profiles
 * through UserApi into DataManager. displayProfileList then filters, sorts and draws them, and may
 * auto-select a lone profile. onProfileMenuRequested trades the chosen profile for tokens kept in
 * PreferenceUtil. On set-top boxes an inactive account then runs loadAmazonUserData,
 * restoreAmazonPurchases and submitAmazonPayment in turn, falling back to finishWithAccount on
 * failure. All Rx work lives in one CompositeSubscription made in onActivityCreated and cleared in
 * onPause.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.lifecycle.ViewModelProvider;

import com.amazon.device.iap.model.Receipt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.SelectUserRecyclerAdapter;
import jp.obnovio.android.amazon.AmazonUtils;
import jp.obnovio.android.amazon.iap.AmazonIapHelper;
import jp.obnovio.android.amazon.iap.PurchaseUpdatesListener;
import jp.obnovio.android.amazon.iap.UserDataListener;
import jp.obnovio.android.amazon.iap.api.AmazonIapApi;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.auth.AuthApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.users.UserApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.UnprivilegedException;
import jp.obnovio.android.databinding.FragmentUserSelectBinding;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.device_screen.DeviceScreenControllerFactory;
import jp.obnovio.android.model.Account;
import jp.obnovio.android.model.ActivityResult;
import jp.obnovio.android.model.LogoutIcon;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.ProfileAddIcon;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.ui.activity.UserSelectActivity;
import jp.obnovio.android.ui.view.HuluToast;
import jp.obnovio.android.ui.viewmodel.UserSelectViewModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class UserSelectFragment extends BaseFragment implements SelectUserRecyclerAdapter.OnUserSelectRecyclerListener {

    private FragmentUserSelectBinding binding;

    private UserSelectViewModel viewModel;
    /**
     * Read from the arguments: modes 2 and 3 disable auto-select and swap the logout icon for an
     * add icon, and mode 1 alone sends the login analytics page and the startup drawn report.
     */
    private int profileMode;
    /**
     * Null until onActivityCreated; loadUserProfiles returns early while it is null, but the other
     * methods add to it directly and rely on it being set.
     */
    private CompositeSubscription subscriptions;

    // 自動選択フラグ
    private boolean autoSelectPending = true;

    // Amazon アカウント
    private String amazonReceiptId;
    /**
     * Filled by loadAmazonUserData and restoreAmazonPurchases, and reused by checkAuthorization to
     * retry the payment submission.
     */
    private String amazonUserId;

    // 受け取ったAccount
    private Account account;

    // ProfileのActivityから起動完了したときに表示するtoast
    private HuluToast.ToastInfo pendingToast;

    /**
     * Rebuilt only when the item count changes; otherwise its contents are replaced in place.
     */
    private SelectUserRecyclerAdapter adapter;

    /**
     * When false, kids profiles are left out of the grid.
     */
    private boolean kidsSelectable = true;

    /**
     * Set once a passcode check starts and never cleared here, so auto-select stays off for the
     * rest of this instance.
     */
    private boolean pinRequested;

    /**
     * The keys must match the ones onCreateView reads; profileMode goes in through putSerializable
     * as a boxed Integer, which is why it is cast back to Integer there.
     */
    protected static Bundle createArguments(final int profileMode, final HuluToast.ToastInfo pendingToast, final boolean kidsSelectable) {
        final Bundle args = new Bundle();
        args.putSerializable("INTENT_EXTRA_KEY_PROFILE_MODE", profileMode);
        args.putSerializable("INTENT_EXTRA_KEY_START_TOAST", pendingToast);
        args.putBoolean("INTENT_EXTRA_KEY_IS_KIDS_SELECTABLE", kidsSelectable);
        return args;
    }

    /**
     * Owners sort before non-owners. Between two profiles of the same kind that both have
     * birthdays, the earlier date comes first, and equal dates are split by user_id, for example
     * ids 7 and 3 give 1, so 3 comes first. A profile with a birthday sorts after one without.
     */
    public static class UserProfileComparator implements Comparator<UserProfile> {
        @Override
        public int compare(final UserProfile left, final UserProfile right) {
            if (left.userProfileValue.is_owner && !right.userProfileValue.is_owner) {
                return -1;
            } else if (right.userProfileValue.is_owner && !left.userProfileValue.is_owner) {
                return 1;
            }
            Date leftBirthday = left.birthdayDate;
            Date rightBirthday = right.birthdayDate;
            if (leftBirthday != null && rightBirthday != null) {
                final int compareDate = leftBirthday.compareTo(rightBirthday);
                if (compareDate == 0) {
                    return (left.user_id > right.user_id ? 1 : -1);
                }
                return compareDate;
            } else if (leftBirthday != null) {
                return 1;
            } else if (rightBirthday != null) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = FragmentUserSelectBinding.inflate(inflater);
        final Bundle args = requireArguments();
        // Requires arguments built by createArguments: a missing mode entry comes back null and
        // fails when unboxed to int.
        profileMode = (Integer) args.getSerializable("INTENT_EXTRA_KEY_PROFILE_MODE");
        this.pendingToast = (HuluToast.ToastInfo) args.getSerializable("INTENT_EXTRA_KEY_START_TOAST");
        this.kidsSelectable = args.getBoolean("INTENT_EXTRA_KEY_IS_KIDS_SELECTABLE", true);

        // Scoped to the activity, so kidsLiveData is shared with anything else in that activity
        // using the same view model.
        viewModel = new ViewModelProvider(requireActivity()).get(UserSelectViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in onCreateView, and onStart's profile load depends on it
        // already existing.
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 5 is the one onAddClick and onProfileClick use for the profile screen.
        if (requestCode != 5) {
            return;
        }

        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        if (!(data.getSerializableExtra("edit_profile_result") instanceof ActivityResult)) {
            return;
        }

        // Types 0 to 3 map to register, normal, kids and delete toasts; any other value leaves
        // pendingToast as it was. The toast is shown by the onStart that follows the return from
        // the profile screen.
        final int actionType = ((ActivityResult) data.getSerializableExtra("edit_profile_result")).getType();
        switch(actionType) {
            case 0:
                pendingToast = HuluToast.createToastInfo("profile", getString(R.string.profile_toast_regist));
                break;
            case 1:
                pendingToast = HuluToast.createToastInfo("profile", getString(R.string.profile_toast_normal));
                break;
            case 2:
                pendingToast = HuluToast.createToastInfo("profile", getString(R.string.profile_toast_kids));
                break;
            case 3:
                pendingToast = HuluToast.createToastInfo("profile", getString(R.string.profile_toast_delete));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear() drops pending requests but leaves the composite usable, so the next onStart can
        // add new ones.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shown once and then nulled, so a later restart does not repeat it.
        if (pendingToast != null) {
            showToast(pendingToast);
            pendingToast = null;
        }

        final HorizontalGridView userSelectList = binding.gridView;
        userSelectList.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_BOTH_EDGE);
        userSelectList.setFocusable(false);
        userSelectList.setFocusableInTouchMode(false);
        // Runs on every start, so edits made in the profile screen appear when the user returns.
        loadUserProfiles();
    }

    private void loadUserProfiles() {
        if (subscriptions == null) {
            return;
        }

        resetProgress();
        // The fetch runs on the IO scheduler and results arrive on the main thread. Only a
        // non-empty list replaces DataManager's profiles; an empty or missing one keeps the cached
        // list, which is still drawn.
        final Subscription subscription = UserApi.fetch(getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userToken -> {
                    hideProgress();
                    if (userToken.userProfiles != null && !userToken.userProfiles.isEmpty()) {
                        DataManager.getInstance().updateUserProfiles(userToken.userProfiles);
                    }
                    displayProfileList();
                }, throwable -> {
                    hideProgress();
                    // An error with an empty message only hides the progress; otherwise the
                    // dialog's button finishes the activity.
                    if (!TextUtils.isEmpty(throwable.getMessage())) {
                        showAlertDialog(null, throwable.getMessage(), (dialogInterface, i) -> {
                            getActivity().finish();
                        });
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Builds the grid from DataManager's cached profiles rather than from the fetched token, so a
     * failed or empty fetch still shows the last known list.
     */
    private void displayProfileList() {
        final List<Object> userProfileArrayList = new ArrayList<>();
        // 表示するプロファイル
        final List<UserProfile> userProfiles = new ArrayList<>();
        final Collection<UserProfile> userProfilesConllection = DataManager.getInstance().getUserProfiles().values();
        for (UserProfile userProfile : userProfilesConllection) {
            // キッズプロファイルを選択できない場合は除外
            if (userProfile.isKids() && !kidsSelectable) {
                continue;
            }
            userProfiles.add(userProfile);
        }
        // 並び替え
        Collections.sort(userProfiles, new UserProfileComparator());

        // pin入力要求が無く、プロファイルが1つだけの場合は自動選択
        if (profileMode != 2 && profileMode != 3 && !pinRequested) {
            UserProfile autoSelectProfile = null;
            if (userProfiles.size() == 1) {
                autoSelectProfile = userProfiles.get(0);
            }
            if (autoSelectPending && autoSelectProfile != null) {
                autoSelectPending = false;
                onProfileMenuRequested(null, autoSelectProfile);
                return;
            }
        }

        if (profileMode == 1) {
            GoogleAnalyticsApi.sendPage(new PageInfo("ログイン｜プロフィール選択"));
        }
        userProfileArrayList.addAll(userProfiles);
        // At this point the list holds only profiles, so in modes 2 and 3 the add icon appears for
        // at most five profiles when the preference flag is off; other modes always get the logout
        // icon.
        if (profileMode != 2 && profileMode != 3) {
            // ログアウトボタン表示
            userProfileArrayList.add(new LogoutIcon());
        } else if (userProfileArrayList.size() < 6 && !DataManager.getInstance().isPreferenceEnabled()) {
            // プロフィールが5つ以下なら追加ボタン表示
            userProfileArrayList.add(new ProfileAddIcon());
        }

        binding.frameLayout.setBackgroundColor(getResources().getColor(R.color.user_select_background));

        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.gridView.getLayoutParams();
        // Each item takes its width plus both margins, and the grid is that times the item count,
        // capped at the maximum; for example, 200 px per item and 4 items give 800 px unless the
        // cap is lower.
        final int itemWidth = (getResources().getDimensionPixelSize(R.dimen.user_select_item_width) + (getResources().getDimensionPixelSize(R.dimen.user_select_item_margin_start) + getResources().getDimensionPixelSize(R.dimen.user_select_item_margin_end)));
        int gridWidth = (itemWidth * userProfileArrayList.size());
        final int maxWidth = getResources().getDimensionPixelOffset(R.dimen.user_select_list_max_width);
        if (gridWidth > maxWidth) {
            gridWidth = maxWidth;
        }
        layoutParams.width = gridWidth;
        binding.gridView.setLayoutParams(layoutParams);

        // A changed count gets a fresh adapter on the grid; an equal count reuses the adapter with
        // the new list and mode.
        if (adapter == null || adapter.getItemCount() != userProfileArrayList.size()) {
            adapter = new SelectUserRecyclerAdapter(getContext(), userProfileArrayList, this, profileMode);
            binding.gridView.setAdapter(adapter);
            adapter.refresh();
        } else {
            adapter.setProfiles(userProfileArrayList, profileMode);
            adapter.refresh();
        }
        // The shared kids flag switches the adapter's edit mode whenever it changes.
        viewModel.kidsLiveData.observe(getViewLifecycleOwner(), this::updateAdapterMode);

        // 表示完了をレポート
        reportDrawnIfFirstLaunch();
    }

    /**
     * Does nothing before the first adapter exists.
     */
    private void updateAdapterMode(final Boolean isKids) {
        if (adapter != null) {
            adapter.setEditMode(isKids);
            adapter.refresh();
        }
    }

    /**
     * On set-top boxes the capability broadcast goes out first, marked paid only for a non-null
     * active account, even when the account is null. A null account stops here. An inactive
     * account on a set-top box enters the purchase restore chain, and any other account finishes
     * the activity with OK.
     */
    private void onAccountLoaded(@Nullable Account account) {
        if (HuluUtils.isSetTopBox()) {
            Log.debug(
                    UserSelectFragment.class.getSimpleName(),
                    "[sendBroadcastCapabilities]"
                    + " context=" + getContext()
                    + ", isPaidUser=" + (account != null && account.isActiveStatus())
            );

            AmazonUtils.sendCapabilitiesBroadcast(getContext(), account != null && account.isActiveStatus());
        }

        if (account == null) {
            return;
        }
        this.account = account;

        if (HuluUtils.isSetTopBox() && !account.isActiveStatus()) {
            // 未購入時のAmazon支払い状況確認
            loadAmazonUserData();
        } else {
            finishWithResult();
        }
    }

    /**
     * Opens the profile screen in add mode, and its result returns through onActivityResult under
     * request code 5.
     */
    @Override
    public void onAddClick() {
        final Intent intent = createProfileIntent();
        intent.putExtra("INTENT_EXTRA_KEY_IS_PROFILE_EDIT", false);
        startActivityForResult(intent, 5);
    }

    /**
     * A passcode is required to edit a profile with a pin when no profile is current, or when the
     * current profile is not the owner and is a different profile. The owner, or the profile
     * itself, edits directly.
     */
    @Override
    public void onProfileClick(@Nullable final View view, @Nullable final UserProfile userProfile) {
        GoogleAnalyticsApi.sendPage(new PageInfo("設定｜プロフィール設定｜編集"));
        if (userProfile != null) {
            // プロファイル編集をする前に暗証番号設定があったらPinを入力を促す
            if (userProfile.userProfileValue != null && userProfile.userProfileValue.has_pin) {
                if (DataManager.getInstance().getCurrentUserProfile() == null) {
                    requestProfilePin(userProfile, true);
                } else {
                    final UserProfile currentProfile = DataManager.getInstance().getCurrentUserProfile();
                    if (!currentProfile.isOwner() && !TextUtils.equals(userProfile.uuid_in_schema, currentProfile.uuid_in_schema)) {
                        requestProfilePin(userProfile, true);
                    } else {
                        final Intent intent = createProfileIntent();
                        intent.putExtra("INTENT_EXTRA_KEY_IS_PROFILE_EDIT", true);
                        intent.putExtra("INTENT_EXTRA_KEY_IS_PROFILE_EDIT_PROFILE", userProfile);
                        startActivityForResult(intent, 5);
                    }
                }
            } else {
                final Intent intent = createProfileIntent();
                intent.putExtra("INTENT_EXTRA_KEY_IS_PROFILE_EDIT", true);
                intent.putExtra("INTENT_EXTRA_KEY_IS_PROFILE_EDIT_PROFILE", userProfile);
                startActivityForResult(intent, 5);
            }
        }
    }

    /**
     * Selects a profile. Profiles with a pin go to the passcode check; others are authorized with
     * their uuid and an empty string, and on success the profile, its id and both tokens are
     * stored before onAccountLoaded, which may finish the activity. On failure the error is shown
     * and the list reloaded.
     */
    @Override
    public void onProfileMenuRequested(@Nullable final View view, @Nullable final UserProfile userProfile) {
        if (userProfile != null) {
            if (userProfile.userProfileValue != null && userProfile.userProfileValue.has_pin) {
                // 暗証番号設定があればPin入力を促す
                requestProfilePin(userProfile, false);
            } else {
                resetProgress();
                final Subscription subscription = Api.createPutAuthProfileSingle(getContext(), userProfile.uuid_in_schema, "")
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(putAuthProfileResponseEntity -> {
                            // 権限チェックが通ったら、プロファイルとトークンを保存
                            DataManager.getInstance().setCurrentProfile(userProfile);
                            PreferenceUtil.setProfileSelectId(getContext(), userProfile.uuid_in_schema);
                            PreferenceUtil.setAuthToken(getContext(), putAuthProfileResponseEntity.getAccessToken());
                            PreferenceUtil.setSessionToken(getContext(), putAuthProfileResponseEntity.getSessionToken());

                            if (HuluUtils.isSetTopBox() && getContext() != null) {
                                DeviceScreenControllerFactory.getInstance(getContext()).update(null);
                            }

                            onAccountLoaded(putAuthProfileResponseEntity.getAccount());

                            if (view != null) {
                                hideProgress();
                            }
                        }, throwable -> {
                            showError(throwable);
                            if (view != null) {
                                hideProgress();
                            }
                            loadUserProfiles();
                        });
                // Needs subscriptions set; the auto-select path reaches here only after
                // loadUserProfiles has passed its null check.
                subscriptions.add(subscription);
            }
        }
    }

    /**
     * Only the positive button acts, by logging out; the dialog is shown only while a fragment
     * manager is available.
     */
    @Override
    public void onLogoutClick() {
        final String title = "";
        final String message = getString(R.string.logout_dialog_message);
        final String positiveButton = getString(R.string.logout_dialog_positive);
        final String negativeButton = getString(R.string.logout_dialog_negative);

        HuluDialogFragment fragment = HuluDialogFragment.createOkNgDialogWithTransparency(title, message, (positiveButton), (negativeButton), false);
        fragment.setListener(new HuluDialogFragment.HuluCustomDialogListener() {
            @Override
            public void onPositiveClick() {
                logOut();
            }

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onDismissed(final boolean fromNegative) {

            }
        });
        if (getFragmentManager() != null) {
            fragment.show(getFragmentManager(), "");
        }
    }

    /**
     * Supplies the intent for the profile add/edit screen; callers add the edit flag and the
     * profile before starting it.
     */
    protected abstract Intent createProfileIntent();

    /**
     * Trades the temporary token for an access token, stores it and retries the payment with the
     * stored Amazon ids; any failure goes to the payment info update. Requires onActivityCreated
     * to have run.
     */
    public void checkAuthorization(final String tempToken) {
        subscriptions.add(
                AuthApi.checkAuthorizations(tempToken, getContext())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(postAuthAuthorizationsAccountResponseEntity -> {
                            PreferenceUtil.setAuthToken(getContext(), postAuthAuthorizationsAccountResponseEntity.getAccessToken());
                            submitAmazonPayment(amazonUserId, amazonReceiptId);
                        }, throwable -> {
                            finishWithAccount();
                        }));
    }

    /**
     * Amazonユーザー情報取得
     */
    private void loadAmazonUserData() {
        // Without a context the IAP helper cannot be built, so the flow falls back to the payment
        // info update.
        if (getContext() == null) {
            finishWithAccount();
            return;
        }

        showProgressWithFlag(false);

        final AmazonIapHelper iapHelper = new AmazonIapHelper(getContext());
        iapHelper.requestUserData(new UserDataListener() {
            @Override
            public void onSuccess(final String userId, final String marketPlace) {
                // The user id is kept for submitAmazonPayment before the receipts are requested.
                amazonUserId = userId;
                restoreAmazonPurchases();
            }

            @Override
            public void onFailure(final String error) {
                finishWithAccount();
            }
        });
    }

    /**
     * リストアを実行し、支払いがあれば支払いを完了
     */
    private void restoreAmazonPurchases() {
        if (getContext() == null) {
            finishWithAccount();
            return;
        }

        // get Receipts
        final AmazonIapHelper iapHelper = new AmazonIapHelper(getContext());
        iapHelper.requestPurchaseUpdates(new PurchaseUpdatesListener() {
            @Override
            public void onSuccess(final List<Receipt> receipts) {
                // Only the first receipt that is not canceled is submitted; an empty list, or one
                // with only canceled receipts, goes to finishWithAccount.
                for (final Receipt receipt : receipts) {
                    if (!receipt.isCanceled()) {
                        amazonReceiptId = receipt.getReceiptId();
                        submitAmazonPayment(amazonUserId, amazonReceiptId);
                        return;
                    }
                }

                // 支払いが無かったとき
                finishWithAccount();
            }

            @Override
            public void onFailure(final String error) {
                finishWithAccount();
            }
        });
    }

    /**
     * Needs both ids; either one empty skips the server call. On success the new access token is
     * stored, paid capability is broadcast, the receipt is marked fulfilled and the activity
     * finishes with OK. Failure still marks fulfillment, then UnprivilegedException asks for the
     * password and any other error goes to the payment info update.
     */
    private void submitAmazonPayment(final String amazonUserId, final String amazonReceiptId) {
        if (TextUtils.isEmpty(amazonUserId) || TextUtils.isEmpty(amazonReceiptId)) {
            finishWithAccount();
            return;
        }

        subscriptions.add(AmazonIapApi.subscribe(getContext(), amazonUserId, amazonReceiptId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paymentReceipt -> {

                    PreferenceUtil.setAuthToken(getContext(), paymentReceipt.getAccessToken());

                    AmazonUtils.sendCapabilitiesBroadcast(getContext(), true);

                    final AmazonIapHelper iapHelper = new AmazonIapHelper(getContext());
                    iapHelper.notifyFulfillment(amazonReceiptId);

                    hideProgress();
                    finishWithResult();
                }, throwable -> {
                    final AmazonIapHelper iapHelper = new AmazonIapHelper(getContext());
                    iapHelper.notifyFulfillment(amazonReceiptId);

                    if (throwable instanceof UnprivilegedException) {
                        showPurchaseRequired();
                    } else {
                        finishWithAccount();
                    }
                }));
    }

    private void showPurchaseRequired() {
        hideProgress();
        final Activity activity = getActivity();
        // Acts only when hosted by UserSelectActivity; otherwise only the progress is hidden.
        if (activity instanceof UserSelectActivity) {
            ((UserSelectActivity) activity).startPasswordInput();
        }
    }

    /**
     * Does not finish the activity itself: it hides the progress and passes the account stored by
     * onAccountLoaded, null if none was loaded, to the activity's payment info update.
     */
    public void finishWithAccount() {
        hideProgress();
        final Activity activity = getActivity();
        if (activity instanceof UserSelectActivity) {
            ((UserSelectActivity) activity).startPaymentInfoUpdate(account);
        }
    }

    /**
     * Returns OK with the activity's own launching intent; outside UserSelectActivity nothing
     * happens.
     */
    private void finishWithResult() {
        if (getActivity() instanceof UserSelectActivity) {
            final UserSelectActivity userSelectActivity = (UserSelectActivity) getActivity();
            userSelectActivity.setResult(Activity.RESULT_OK, userSelectActivity.getIntent());
            userSelectActivity.finish();
        }
    }

    /**
     * Reports the first full draw only in mode 1, and sets the stored flag first so later displays
     * and launches skip the report.
     */
    private void reportDrawnIfFirstLaunch() {
        if (PreferenceUtil.isCalledReport() || profileMode != 1) return;
        final Activity activity = getActivity();
        if (activity != null) {
            PreferenceUtil.setCalledReport(true);
            activity.reportFullyDrawn();
        }
    }

    /**
     * onProfileClick passes true for editing and onProfileMenuRequested passes false for
     * selection; setting pinRequested first keeps auto-select off when the list reloads.
     */
    private void requestProfilePin(final UserProfile userProfile, final boolean isMenu) {
        pinRequested = true;
        if (getActivity() instanceof UserSelectActivity) {
            ((UserSelectActivity) getActivity()).startPassCodeCheck(userProfile, isMenu);
        }
    }
}
