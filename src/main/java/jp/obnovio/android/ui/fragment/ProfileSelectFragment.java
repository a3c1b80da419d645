/*
 * Shows the account's profiles as a grid, lets the user pick one, and hands the choice to
 * loginTransition. Each onStart checks connectivity and requests the user token; whether that
 * succeeds or fails, the stored profiles feed setupProfileList, which in LOGIN mode may skip the
 * grid by applying the profile whose id is saved in preferences. A tap goes through
 * onProfileMenuRequested: the current profile, a PIN-protected one, or a SETTING choice is
 * forwarded directly, and any other is first exchanged for new tokens through putAuthProfile.
 * Before forwarding, selectProfile may show a one-time biometric prompt, holding the choice in
 * pendingProfile and pinRequired until a dialog button answers.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.SelectUserRecyclerAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentProfileSelectBinding;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.firebaseanalytics.FAUserPropertyManager;
import jp.obnovio.android.manager.HuluBiometricManager;
import jp.obnovio.android.model.LoginResult;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserProfileValue;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.api.PutAuthProfileResponseEntity;
import jp.obnovio.android.ui.view.CustomGridLayoutManager;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class ProfileSelectFragment extends BaseFragment implements SelectUserRecyclerAdapter.OnUserSelectRecyclerListener {

    /**
     * Also the log tag of the static request logging helpers.
     */
    public final static String TAG = ProfileSelectFragment.class.getSimpleName();

    /**
     * Rebuilt on every setupProfileList run; onConfigurationChanged reads its item count to choose
     * the column count.
     */
    private SelectUserRecyclerAdapter adapter;
    /**
     * Only the default; onCreateView replaces it with the value from the arguments.
     */
    private ProfileSelectMode mode = ProfileSelectMode.LOGIN;
    private FragmentProfileSelectBinding binding;
    /**
     * Exists only between onStart and onStop; subscriptions made while it is null are not tracked
     * and so are not cleared on stop.
     */
    private CompositeDisposable disposables;
    private LoginResult loginResult;
    /**
     * Set only when a PIN choice is forwarded; once true, setupProfileList stops auto-applying the
     * saved profile and shows the grid instead.
     */
    private boolean profileChosen;
    /**
     * Choice parked while the biometric dialog is open; the positive and negative handlers replay
     * it with pinRequired.
     */
    private UserProfile pendingProfile;
    private boolean pinRequired;

    /**
     * Both values go into the arguments so they survive re-creation; onCreateView reads them back.
     */
    public static ProfileSelectFragment newInstance(final ProfileSelectMode mode, LoginResult loginResult) {
        ProfileSelectFragment fragment = new ProfileSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable("profile_select_mode", mode);
        args.putSerializable("login_result", loginResult);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Without a loginTransition nothing is logged and nothing happens.
     */
    private void onActionButtonClick(final View view) {
        if (loginTransition != null) {
            Bundle bundle = new Bundle();
            bundle.putString("button_name", getString(R.string.analytics_back_button));
            bundle.putString("screen_name", getScreenName());
            bundle.putString("service_name", isStoreMode() ? "HuluStore" : "Hulu");
            FAEventManager.logEvent(getString(R.string.analytics_ui_action), bundle);
            logFirebaseEvent(1202, bundle);
            loginTransition.onTransitionBack();
        }
    }


    /**
     * Called from request callbacks, so it returns when the fragment is detached or its view is
     * gone (binding null).
     */
    private void setupProfileList() {
        final FragmentActivity activity = getActivity();
        if (!isAdded() || activity == null || binding == null) {
            return;
        }

        final List<UserProfile> profiles = new ArrayList<>();
        // TVOD members see only non-kids profiles; everyone else gets the full list from
        // getUserProfiles(true).
        if(loginResult != null && loginResult.isTvodMember()) {
            // TVODメンバーの場合
            profiles.addAll(DataManager.peekInstance().getNonKidsProfiles().values());
        } else {
            profiles.addAll(DataManager.peekInstance().getUserProfiles(true).values());
        }

        // The saved id is matched against the list just built, so a saved profile that is no
        // longer present, or a missing id, falls through to the grid.
        if(mode == ProfileSelectMode.LOGIN && !profileChosen) {
            String profile_id = PreferenceUtil.getProfileId(activity);
            UserProfile user = null;
            if (profile_id != null) {
                user = findProfileByUuid(profile_id, profiles);
            }

            if (user != null) {
                applyProfile(user);
                return;
            }
        }

        binding.profileNameText.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.VISIBLE);
        // Shown only outside LOGIN when the saved kids flag is off; for example SWITCH with a
        // non-kids profile shows it, LOGIN never does.
        binding.contentGroup.setVisibility((mode != ProfileSelectMode.LOGIN && !PreferenceUtil.isKids(activity)) ? View.VISIBLE : View.GONE);


        // Sorted before the adapter is built, so tiles appear in the comparator's order.
        Collections.sort(profiles, new UserProfileComparator());
        for (UserProfile userProfile : profiles) {
            // Caches the avatar of the first profile whose user_id matches the current user under
            // ==, then stops.
            if(DataManager.peekInstance().getUserId() == userProfile.user_id) {
                DataManager.peekInstance().setAvatarUrl(userProfile.avatar_file_url);
                break;
            }
        }

        // The mode goes in as its ordinal, so reordering the enum constants changes what the
        // adapter receives.
        adapter = new SelectUserRecyclerAdapter(activity, profiles, this, mode.ordinal());
        binding.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // A single profile gets one column. Tablets get 3 columns in landscape, otherwise 2; phones
        // always get 2.
        if (adapter.getItemCount() == 1) {
            binding.recyclerView.setLayoutManager(new CustomGridLayoutManager(activity, 1));
        } else {
            if (Utils.isTablet()) {
                // Despite its name, this flag only picks 3 columns in landscape against 2
                // otherwise.
                boolean showStoreList = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                binding.recyclerView.setLayoutManager(new CustomGridLayoutManager(activity, showStoreList ? 3 : 2));
            } else {
                binding.recyclerView.setLayoutManager(new CustomGridLayoutManager(activity, 2));
            }

        }
    }

    /**
     * Auto-select path: unlike a tap, it makes no putAuthProfile call and never asks for a PIN; it
     * sets the current profile, refreshes analytics properties, saves the id, then forwards.
     */
    private void applyProfile(UserProfile user) {
        if(user == null || getContext() == null) {
            return;
        }
        DataManager.peekInstance().setCurrentProfile(user);
        // ユーザープロパティのセット
        FAUserPropertyManager.getInstance().setMemberProperties(getContext());
        FAUserPropertyManager.getInstance().setLastSignupTimeProperty();
        FAUserPropertyManager.getInstance().setSubscriptionProperties(getContext());
        PreferenceUtil.setProfileId(getContext(), user.uuid_in_schema);
        selectProfile(user, false);
    }

    /**
     * The flag is stored as pinRequired; callers pass true for PIN-protected profiles. The
     * biometric prompt appears only when fingerprint auth is available, not yet confirmed, and
     * login-required info is saved; otherwise the choice is forwarded at once.
     */
    private void selectProfile(UserProfile user, boolean showAd) {
        pendingProfile = user;
        pinRequired = showAd;

        if (HuluBiometricManager.isFingerprintAuthenticateEnabled(getContext()) && !PreferenceUtil.isFingerprintAuthEnabilityConfirmed(getContext())) {
            if (PreferenceUtil.getLoginRequiredInfo(getContext()) != null) {
                showBiometricDialog();
                return;
            }
        }

        notifyLoginTransition(user, showAd);
    }

    /**
     * Clearing first means a null or empty list leaves no profiles rather than stale ones.
     */
    private void saveUserProfiles(final UserToken userToken) {
        DataManager.peekInstance().clearUserProfiles();

        List<UserProfile> profiles = userToken.userProfiles;
        if(profiles == null || profiles.isEmpty()) {
            return;
        }

        // The second argument is true outside store mode.
        DataManager.peekInstance().setUserProfiles(userToken.userProfiles, !isStoreMode());
    }

    private void showBiometricDialog() {
        FragmentManager fm = getChildFragmentManager();
        // Request code 9 ties this dialog to the three click handlers below, which ignore any
        // other code.
        GeneralDialogFragment generalDialogFragment = new GeneralDialogFragment.Builder()
                .setMessage(getString(R.string.biometric_dialog_text))
                .setPositiveText(getString(R.string.set_biometric_auth))
                .setNegativeText(getString(R.string.not_set_at_all))
                .setRequestCode(9)
                .build();
        generalDialogFragment.show(fm, GeneralDialogFragment.TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_select, container, false);
        if (getArguments() != null) {
            mode = (ProfileSelectMode) getArguments().getSerializable("profile_select_mode");
            loginResult = (LoginResult) getArguments().getSerializable("login_result");
        }
        // Hidden until setupProfileList reveals them, so nothing shows while loading or when
        // auto-select returns early.
        binding.profileNameText.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.contentGroup.setVisibility(View.GONE);

        binding.backImage.setOnClickListener(v -> onActionButtonClick(v));

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter before dropping the binding; a null binding is how other methods
        // detect a destroyed view.
        binding.recyclerView.setAdapter(null);
        binding = null;
    }

    protected boolean usesCustomToolbar() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop nulls the composite, so each start needs a new one; profiles are refetched every
        // time the fragment starts.
        disposables = new CompositeDisposable();
        onNetworkStateChecked();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    /**
     * Online, it shows the container, requests the user and tracks the screen; offline, it only
     * hides the container and toggles the offline view.
     */
    protected void onNetworkStateChecked() {
        if(binding == null) {
            return;
        }
        // 圏内判定
        if (Utils.isNetworkConnected(getContext())) {
            // 圏内の時
            binding.profileContainer.setVisibility(View.VISIBLE);
            updateOfflineView(true, binding.profileNoValue.getRoot());
            // ユーザー情報取得
            requestUser();
            HLAnalyticsUtil.trackScreenView(getActivity());
            FAScreenManager.trackScreen(getActivity(), getScreenName());
        } else {
            // 圏外の時
            binding.profileContainer.setVisibility(View.GONE);
            updateOfflineView(false, binding.profileNoValue.getRoot());
        }
    }


    public ProfileSelectMode getMode() {
        return mode;
    }

    @Override
    public void onProfileMenuRequested(View v, UserProfile user) {
        // Taps on a detached fragment are ignored, analytics included.
        if (!isAdded() || getContext() == null) {
            return;
        }

        // A null profile just returns after the analytics event.
        // アナリティクス用のBundleを定義する
        Bundle bundle = new Bundle();
        bundle.putString("button_name", getString(R.string.analytics_next_button));
        bundle.putString("screen_name", getScreenName());
        bundle.putString("service_name", isStoreMode() ? "HuluStore" : "Hulu");
        logFirebaseEvent(1001, bundle);

        if (user != null) {
            // ユーザー設定時はAnalytics追加
            if (mode == ProfileSelectMode.SETTING) {
                FAEventManager.logEvent(getString(R.string.analytics_ui_action), bundle);
            }
            showProgress();

            // Re-tapping the current profile needs no new token: SETTING forwards it, other modes
            // forward a null profile.
            UserProfile currentProfile = DataManager.peekInstance().getCurrentProfile();
            if(currentProfile != null && currentProfile.id == user.id) {
                hideProgress();
                if(mode == ProfileSelectMode.SETTING) {
                    selectProfile(user, false);
                } else {
                    selectProfile(null, false);
                }
            } else {
                UserProfileValue profileValue = user.userProfileValue;
                // PIN-protected profiles are forwarded with the flag set and no token request
                // here.
                if (profileValue != null && profileValue.has_pin) {
                    // ピン画面を表示する
                    hideProgress();
                    selectProfile(user, true);
                } else {
                    if(mode == ProfileSelectMode.SETTING) {
                        hideProgress();
                        selectProfile(user, false);
                    } else {
                        // Reached only outside SETTING for a different profile without a PIN; the
                        // request runs on the io scheduler and reports on the main thread.
                        Api.putAuthProfile(user.uuid_in_schema, "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PutAuthProfileResponseEntity>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // A subscription that starts after onStop is not tracked and keeps
                                // running.
                                if (disposables != null) {
                                    disposables.add(d);
                                }
                            }

                            @Override
                            public void onNext(PutAuthProfileResponseEntity response) {
                                // If the fragment is detached the new tokens are dropped and
                                // nothing is stored.
                                if (getContext() == null) {
                                    return;
                                }
                                // 新しいアクセストークンを保存
                                DataManager.peekInstance().setCurrentProfile(user);
                                PreferenceUtil.setAccessToken(Application.getAppContext(), response.getAccessToken());
                                PreferenceUtil.setLoginAccount(Application.getAppContext(), response.getAccount());
                                PreferenceUtil.setLoginProfile(Application.getAppContext(), response.getProfile());
                                PreferenceUtil.setSessionToken(Application.getAppContext(), response.getSessionToken());
                                PreferenceUtil.setProfileId(getContext(), user.uuid_in_schema);

                                // ユーザープロパティのセット
                                FAUserPropertyManager.getInstance().setAccountIdProperty(getContext());
                                FAUserPropertyManager.getInstance().setMemberProperties(getContext());
                                FAUserPropertyManager.getInstance().setLastSignupTimeProperty();
                                FAUserPropertyManager.getInstance().setSubscriptionProperties(getContext());
                                selectProfile(user, false);
                            }

                            @Override
                            public void onComplete() {
                                // Success has already forwarded the choice in onNext; this only
                                // clears the progress indicator.
                                hideProgress();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (getContext() == null) {
                                    return;
                                }

                                // Progress is cleared and the error shown only while attached; the
                                // user stays on the grid.
                                hideProgress();
                                showError(e);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(binding == null) {
            return;
        }
        // Phones keep their column count on rotation; tablets recompute it, and before the adapter
        // exists they get 3 or 2 columns.
        if (Utils.isTablet()) {
            boolean showStoreList = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

            if (adapter != null && adapter.getItemCount() == 1) {
                binding.recyclerView.setLayoutManager(new CustomGridLayoutManager(getContext(), 1));
            } else {
                binding.recyclerView.setLayoutManager(new CustomGridLayoutManager(getContext(), showStoreList ? 3 : 2));
            }
        }
    }

    @Override
    public String getScreenName() {
        // SETTING and any other mode fall to the default name.
        switch (mode) {
            case LOGIN:
                return getString(R.string.analytics_screen_profile_select_login);
            case SWITCH:
                return getString(R.string.analytics_screen_profile_select_muitiuser_switch);
            default:
                return getString(R.string.analytics_screen_profile_select_multiuser);
        }
    }

    @Override
    public void onGeneralDialogPositiveClick(GeneralDialogFragment fragment) {
        // Positive enables fingerprint auth and forwards, but does not set the confirmed flag that
        // selectProfile checks.
        if (fragment.requestCode == 9) {
            PreferenceUtil.setFingerprintAuthEnabled(getContext(), true);
            notifyLoginTransition(pendingProfile, pinRequired);
        }
        super.onGeneralDialogPositiveClick(fragment);
    }

    @Override
    public void onGeneralDialogNegativeClick(GeneralDialogFragment fragment) {
        // Stores the confirmation flag as true and forwards the pending choice.
        if (fragment.requestCode == 9) {
            PreferenceUtil.setFingerprintAuthEnabilityConfirmed(getContext(), true);
            notifyLoginTransition(pendingProfile, pinRequired);
        }
        super.onGeneralDialogNegativeClick(fragment);
    }

    @Override
    public void onGeneralDialogNeutralClick(GeneralDialogFragment fragment) {
        // Neutral marks the prompt confirmed but does not forward the pending choice, so no
        // transition follows.
        if (fragment.requestCode == 9) {
            PreferenceUtil.setFingerprintAuthEnabilityConfirmed(getContext(), true);
        }
        super.onGeneralDialogNeutralClick(fragment);
    }

    /**
     * After a failed request the profiles saved in the stored UserToken are loaded, so the grid
     * still shows the last known list.
     */
    private void handleUserRequestError(Throwable e) {
        hideProgress();
        showError(e);

        final UserToken userToken = UserToken.getInstance(getContext());
        saveUserProfiles(userToken);

        setupProfileList();
    }

    /**
     * Completion follows onNext, so setupProfileList sees the profiles saved by
     * onUserTokenReceived.
     */
    private void onUserRequestComplete() {
        hideProgress();
        setupProfileList();
    }

    /**
     * The id must be non-null; returns the first profile with an equal id, or null when none
     * matches.
     */
    private UserProfile findProfileByUuid(String uuid, List<UserProfile> profiles) {
        for (int index = 0; index < profiles.size(); index++) {
            UserProfile user = profiles.get(index);
            if(uuid.equals(user.uuid_in_schema)) {
                return user;
            }
        }

        return null;
    }

    private void requestUser() {
        if (!isAdded()) {
            return;
        }

        showProgress();
        // The logging hooks run on the emitting thread before observeOn; all three subscriber
        // callbacks run on the main thread.
        Disposable disposable = Api.requestUser(true)
                .doOnError(e -> logRequestUserError(e))
                .doOnComplete(() -> logRequestUserComplete())
                .doOnNext(userToken -> logRequestUserNext(userToken))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userToken -> onUserTokenReceived(userToken), e -> handleUserRequestError(e), () -> onUserRequestComplete());
        if (disposables != null) {
            disposables.add(disposable);
        }

    }

    private static void logRequestUserError(Throwable e) {
        Log.d(TAG, "requestUser-onError e:" + e);
    }

    private static void logRequestUserComplete() {
        Log.i(TAG, "requestUser-onComplete");
    }

    private static void logRequestUserNext(UserToken userToken) {
        Log.i(TAG, "requestUser-onNext");
    }

    /**
     * Copies the main profile and profile list into the persisted token, saves it, then
     * repopulates the profile store from it.
     */
    private void onUserTokenReceived(UserToken userToken) {
        Context context = getContext();
        final UserToken userTokenInstance = UserToken.getInstance(context);
        userTokenInstance.mainProfile = userToken.mainProfile;
        userTokenInstance.userProfiles = userToken.userProfiles;
        userTokenInstance.save(context);

        saveUserProfiles(userTokenInstance);
    }

    /**
     * profileChosen is set only for a PIN choice; the transition is skipped when no
     * loginTransition is set.
     */
    private void notifyLoginTransition(UserProfile profile, boolean showAd) {
        if(showAd) {
            profileChosen = true;
        }
        if (loginTransition != null) {
            loginTransition.onProfileSelected(mode, profile, showAd, loginResult);
        }
    }

    /**
     * The tile's action (shown in SETTING) picks the profile as a tap on its icon does.
     */
    @Override
    public void onProfileClick(View view, UserProfile userProfile) {
        onProfileMenuRequested(view, userProfile);
    }

    // The list holds profiles only (no add or log-out tiles), so these don't fire on this screen.

    @Override
    public void onAddClick() {
    }

    @Override
    public void onLogoutClick() {
    }
}
