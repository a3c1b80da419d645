/*
 * Asks for a profile's PIN code and then, depending on the mode taken from the arguments, either
 * verifies it with an authorization call or logs the profile in with it. newInstance stores mode,
 * profile and login result as arguments, and onCreate reads them back. onStart creates disposables
 * and calls refreshContent, which wires the buttons only when online. Submit leads to
 * authorizeProfile in SETTING mode and to changePinCode otherwise, and both report through
 * loginTransition. The reset link asks the server to mail a PIN reset.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.DataBindingUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.profile.ProfileApi;
import jp.obnovio.android.databinding.FragmentPassCodeCheckBinding;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.firebaseanalytics.FAUserPropertyManager;
import jp.obnovio.android.model.LoginResult;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.api.PostAccountProfilePinCodeResetResponseEntity;
import jp.obnovio.android.model.api.PostAuthAuthorizationsProfilesResponseEntity;
import jp.obnovio.android.model.api.PutAuthProfileResponseEntity;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class PassCodeCheckFragment extends BaseFragment {

	public static final String TAG = "PassCodeCheckFragment";

	/**
	 * Exists only between onStart and onStop; the Observer-based requests check it for null before
	 * adding.
	 */
	private CompositeDisposable disposables;

	private FragmentPassCodeCheckBinding binding;

	private ProfileSelectMode mode;

	private UserProfile userProfile;
	private LoginResult loginResult;

	/**
	 * The typed PIN is passed as the second argument. Each callback returns at once when the
	 * fragment is detached. onNext hands userProfile to loginTransition but leaves the progress
	 * shown; onComplete or onError hides it. Without loginTransition or a profile, a success does
	 * nothing visible.
	 */
	private void authorizeProfile(final String p_uuidInSchema, final String p_accessToken) {
		if (getContext() == null) {return;}
		showProgress();
		Api.postAuthAuthorizationsProfiles(p_uuidInSchema, p_accessToken)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<PostAuthAuthorizationsProfilesResponseEntity>() {

					@Override
					public void onSubscribe(final Disposable p_d) {
						if (null != disposables) {
							disposables.add(p_d);
						}
					}

					@Override
					public void onNext(final PostAuthAuthorizationsProfilesResponseEntity p_r) {
						if (!isAdded()) {return;}
						if ((null != loginTransition) && (null != userProfile)) {
							loginTransition.onUserProfileLoaded(userProfile);
						}
					}

					@Override
					public void onError(final Throwable p_e) {
						if (!isAdded()) {return;}
						hideProgress();
						showError(p_e);
					}

					@Override
					public void onComplete() {
						if (!isAdded()) {return;}
						hideProgress();
					}
				});
	}

	public String getScreenName() {
		return getString(R.string.screen_name_pass_code_check_fragment);
	}

	private void hideKeyboard() {
		if (getActivity() != null && binding != null) {
			final InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(binding.editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Besides the two click handlers it loads the avatar, so it needs a non-null userProfile. It
	 * runs on every online refreshContent, so the listeners are set again on each start.
	 */
	private void setClickListeners() {
		if(binding == null){
			return;
		}
		binding.textView.setOnClickListener(this::onSubmitClick);

		binding.detailTextView.setOnClickListener(this::onResetClick);

		Utils.loadImage(binding.imageView, userProfile.avatar_file_url);
	}

	/**
	 * Event 1205 carries the button text, and the cast needs that text to be a String. SETTING
	 * mode with a profile verifies the PIN. Every other case goes to changePinCode, including
	 * SETTING without a profile, which then returns early there.
	 */
	private void onSubmitClick(View view){
		if(binding == null){
			return;
		}
		sendButtonEvent(1205, (String) binding.textView.getText(), null);
		if (mode == ProfileSelectMode.SETTING && userProfile != null) {
			// 設定から呼ばれた場合のみ認証用のエンドポイントを呼ぶ
			authorizeProfile(userProfile.uuid_in_schema, binding.editText.getText().toString());
		} else {
			changePinCode();
		}
	}

	private void onResetClick(View view){
		sendPinCodeResetMail();
	}

	/**
	 * In LOGIN mode the screen is tracked again, and the message includes the email from the
	 * response.
	 */
	private void onPinCodeResetSuccess(final PostAccountProfilePinCodeResetResponseEntity p_response){
		Log.info(TAG, "sendPinCodeResetMail->success : " + p_response);
		if (mode == ProfileSelectMode.LOGIN) {
			FAScreenManager.trackScreen(getActivity(), getScreenName());
		}
		showMessage(getString(R.string.pass_code_check_reset_complete_message, p_response.getEmail()));
	}

	private void onPinCodeResetError(final Throwable p_e){
		Log.d(TAG, "sendPinCodeResetMail->error:" + p_e.getMessage());
		showError(p_e);
	}

	/**
	 * The keys "mode", "userProfile" and "loginResult" must match the ones onCreate reads.
	 */
	public static PassCodeCheckFragment newInstance(ProfileSelectMode mode, UserProfile userProfile, LoginResult loginResult) {
		PassCodeCheckFragment fragment = new PassCodeCheckFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("mode", mode);
		bundle.putSerializable("userProfile", userProfile);
		bundle.putSerializable("loginResult", loginResult);
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Skipped without a profile. It adds to disposables with no null check, so it must run between
	 * onStart and onStop.
	 */
	private void sendPinCodeResetMail(){
		if(userProfile != null) {
			sendButtonEvent(1206, (String)binding.detailTextView.getText(), null);
			final Disposable disposable = ProfileApi.resetPinCode(userProfile.uuid_in_schema)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(r -> onPinCodeResetSuccess((PostAccountProfilePinCodeResetResponseEntity) r), e -> onPinCodeResetError((Throwable) e));

			disposables.add(disposable);
		}
	}


	/**
	 * An empty or missing text shows the input prompt and sends nothing. The keyboard is hidden
	 * before the userProfileValue check, so a profile without that value ends with the keyboard
	 * closed and no request.
	 */
	private void changePinCode(){
		if(getContext() == null || userProfile == null || binding == null) {
			return;
		}
		final Editable text = binding.editText.getText();
		final String pinCode = text != null ? text.toString() : "";
		if (TextUtils.isEmpty(pinCode)) {
			showAlertDialog(null, getString(R.string.pass_code_check_pin_code_input), null);
			return;
		}

		// キーボードを隠す
		hideKeyboard();
		if(userProfile.userProfileValue == null) {
			return;
		}
		showProgress();
		Api.putAuthProfile(userProfile.uuid_in_schema, pinCode)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<PutAuthProfileResponseEntity>() {

					@Override
					public void onSubscribe(final Disposable p_d) {
						if (null != disposables) {
							disposables.add(p_d);
						}
					}

					@Override
					public void onNext(final PutAuthProfileResponseEntity p_r) {
						// The access token, account, profile and session token are stored in
						// app-wide preferences, this profile is marked active and analytics are
						// updated. Only then does onLoginFinished run, so all of these are set
						// before it.
						PreferenceUtil.setAccessToken(Application.getInstance(), p_r.getAccessToken());
						PreferenceUtil.setLoginAccount(Application.getInstance(), p_r.getAccount());
						PreferenceUtil.setLoginProfile(Application.getInstance(), p_r.getProfile());
						PreferenceUtil.setSessionToken(Application.getInstance(), p_r.getSessionToken());
						PreferenceUtil.setActiveProfileUuid(getContext(), userProfile.uuid_in_schema);
						DataManager.peekInstance().setCurrentProfile(userProfile);

						FAUserPropertyManager.getInstance().setAccountIdProperty(getContext());
						FAUserPropertyManager.getInstance().setMemberProperties(getContext());
						FAUserPropertyManager.getInstance().setLastSignupTimeProperty();

						if (loginTransition != null) {
							loginTransition.onLoginFinished();
						}
					}

					@Override
					public void onError(final Throwable p_e) {
						hideProgress();
						showError(p_e);
					}

					@Override
					public void onComplete() {
						hideProgress();
					}
				});
	}

	/**
	 * The boolean passed to updateOfflineView is the connection state. The screen is tracked and
	 * the buttons are wired only in the online branch.
	 */
	protected void refreshContent() {
		if (binding == null) {
			return;
		}
		if (Utils.isNetworkConnected(getContext())) {
			binding.layout.setVisibility(View.VISIBLE);
			updateOfflineView(true, binding.offline.getRoot());
			HLAnalyticsUtil.trackScreenSection(getActivity());
			FAScreenManager.trackScreen(getActivity(), getTitle());
			setClickListeners();
		} else {
			binding.layout.setVisibility(View.GONE);
			updateOfflineView(false, binding.offline.getRoot());
		}
	}

	@Override
	public void onGeneralDialogDismiss(GeneralDialogFragment fragment) {
		// Any dialog dismissed in LOGIN mode logs event 1207 with the OK label and screen name
		// before the base handling.
		if (mode == ProfileSelectMode.LOGIN) {
			Bundle l_bnd = new Bundle();
			l_bnd.putString("button_name", getString(android.R.string.ok));
			l_bnd.putString("screen_name", getScreenName());
			logFirebaseEvent(1207, l_bnd);
		}
		super.onGeneralDialogDismiss(fragment);
	}

	public String getTitle() {
		// mode must be non-null, because a switch on a null enum throws. SETTING and any other
		// mode fall to the default resource id.
		switch (mode) {
			case LOGIN:
				return getString(R.string.pass_code_check_fragment_short_title);
			case SWITCH:
				return getString(R.string.profile_fragment_input_date_title);
			default:
				return getString(2131821206);
		}
	}

	protected boolean shouldShowToolbar() {
		return false;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// Without arguments all three fields stay null.
		if (null != arguments) {
			userProfile = (UserProfile) arguments.getSerializable("userProfile");
			loginResult = (LoginResult) arguments.getSerializable("loginResult");
			mode = (ProfileSelectMode) arguments.getSerializable("mode");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater p_inflater, final ViewGroup p_container,
							 final Bundle p_savedInstanceState) {
		binding = DataBindingUtil.inflate(p_inflater, R.layout.fragment_pass_code_check, p_container, false);
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulled along with the view, which is why hideKeyboard, refreshContent and changePinCode
		// test it first.
		binding = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Created before refreshContent, so requests made during this start are tracked.
		disposables = new CompositeDisposable();
		refreshContent();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (null != disposables) {
			disposables.clear();
			disposables = null;
		}
	}
}
