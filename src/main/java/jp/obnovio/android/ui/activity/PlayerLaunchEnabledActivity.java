/*
 * Base for screens that can start video playback. It turns play requests and account prompts from
 * a MainViewModel and a NewRegistrationViewModel into dialogs, sub-activities and, finally, the
 * playback screen. A request goes from openPlayer or a returned playback result into the view
 * model, and comes back out as an OpenPlayer event. From there it passes through
 * transitionToPlayer, an optional 4K media lookup and requestPlayAuth, whose success callback
 * computes a resume position and starts PlaybackActivity. These steps share the transitioning flag
 * and currentMeta to block overlapping or repeated starts, and every ending callback clears
 * transitioning and hides the progress indicator. Login, user selection, signup and playback
 * results return through onActivityResult under request codes 1, 2, 11 and 12.
 */
package jp.obnovio.android.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.metas.MediaResponse;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment;
import jp.obnovio.android.feature.signup.SignupActivity;
import jp.obnovio.android.feature.signup.StepType;
import jp.obnovio.android.manager.PlayAuthParams;
import jp.obnovio.android.manager.PlayerAuthManager;
import jp.obnovio.android.manager.PlayerErrorController;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.DisplayResolution;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.model.ResumePointRule;
import jp.obnovio.android.ui.activity.main.MainViewModel;
import jp.obnovio.android.ui.activity.main.internalevent.InternalEvent;
import jp.obnovio.android.ui.activity.main.internalevent.InternalEvents;
import jp.obnovio.android.ui.fragment.CautionDialogFragment;
import jp.obnovio.android.ui.fragment.HuluDialogFragment;
import jp.obnovio.android.ui.fragment.HuluStoreDialogFragment;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * {@link BaseActivity} を継承した、プレイヤーを起動する機能を持っている {@link Activity} が継承するクラス。
 */
public abstract class PlayerLaunchEnabledActivity extends BaseActivity
    implements ProductsDialogFragment.EventListener {

    /**
     * createErrorController is called from this field initializer, while the base class is still
     * being constructed. An override therefore runs before the subclass's own field initializers
     * and must not depend on them. The error dialogs read the controller's finishOnExit, and API
     * errors are handed to it.
     */
    private final PlayerErrorController errorController = createErrorController();
    /**
     * Both view models are obtained in onCreate and are null before it; every event handler and
     * onActivityResult assume they are set.
     */
    private MainViewModel mainViewModel;
    private NewRegistrationViewModel registrationViewModel;
    /**
     * Set to true when a transition starts showing progress, and cleared by the callback that ends
     * it. While it is true, shouldTransition rejects new requests.
     */
    private boolean transitioning;
    /**
     * Meta most recently accepted by shouldTransition. It is kept for one second so that a second
     * request for an equal meta in that window is dropped.
     */
    private Meta currentMeta;
    /**
     * Created lazily on the first auth request, bound to this activity's lifecycle, then reused
     * for later requests.
     */
    private PlayerAuthManager playerAuthManager;

    @Override
    public void onProductsDialogEvent(ProductsDialogFragment.Event event) {
        if (event instanceof ProductsDialogFragment.ProductPurchased) {
            mainViewModel.productsPurchased();
        }
    }

    /**
     * Does not start playback directly. Playback starts only when the view model emits an
     * OpenPlayer event, which dispatchInternalEvent routes to transitionToPlayer with a retry
     * count of 0.
     */
    public void openPlayer(PlayerTransitionParam transitionParam) {
        mainViewModel.requestPlay(transitionParam);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
            case 2:
                mainViewModel.loginSucceed(data);
                break;
            case 11:
                if (data != null && data.getBooleanExtra("isLoginSuccessful", false)) {
                    mainViewModel.newAccountCreated();
                }
                break;
            case 12:
                if (data != null) {
                    EpisodeMeta episode = (EpisodeMeta) data.getSerializableExtra("play");
                    mainViewModel.requestPlay(new PlayerTransitionParam.Builder(episode).build());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        registrationViewModel = new ViewModelProvider(this).get(NewRegistrationViewModel.class);
        mainViewModel.events.observe(this, (e) -> PlayerLaunchEnabledActivity.this.dispatchInternalEvent(e));
        registrationViewModel.events.observe(this, (e) -> PlayerLaunchEnabledActivity.this.dispatchRegistrationEvent(e));
    }

    /**
     * {@link PlayerErrorController} のインスタンスを返す。
     * 派生 {@link PlayerLaunchEnabledActivity} クラスでは、このメソッドを実装しオーバーライドする。
     *
     * @return {@link PlayerErrorController} のインスタンス
     */
    protected abstract PlayerErrorController createErrorController();

    /**
     * startActivityForResult で指定したIntentを呼び出す。
     */
    protected void startPlaybackActivity(PlayAuth auth,
                                         EpisodeMeta episodeMeta,
                                         Media media,
                                         int retryCount,
                                         boolean openingSkip,
                                         boolean continueEpisode) {
        PlaybackActivity.InstantiateParams params = new PlaybackActivity.InstantiateParams(auth, episodeMeta, media);
        params.retryCount = retryCount;
        params.openingSkip = openingSkip;
        params.continueEpisode = continueEpisode;
        final Intent intent = PlaybackActivity.createIntent(this, params);
        // Request code 12 ties the playback screen's result to the matching branch of
        // onActivityResult, which can start a further play request.
        startActivityForResult(intent, 12);
    }

    /**
     * Three routes lead to an auth request. If the param already names a media, or there is no
     * episode meta, auth is requested with that media and subtitles forced on. If the episode
     * supports 4K and so does the device, the media list is fetched first. Otherwise auth is
     * requested with no media. In kids mode whose state has not expired, no playback starts and
     * startSafetyModeTimeout(false) runs instead.
     */
    protected void transitionToPlayer(PlayerTransitionParam transitionParam, int retryCount) {
        Log.trace(getClass().getSimpleName(), "transitionToPlayer");
        EpisodeMeta episodeMeta = transitionParam.episodeMeta;
        // Runs before the kids-mode check, so even a request that safety mode turns away records
        // currentMeta and blocks a repeat for one second.
        if (!shouldTransition(this, episodeMeta)) {
            return;
        }
        SafetyModeController controller = SafetyModeController.getInstance();
        if (!controller.isKidsMode() || controller.getState().isExpired()) {
            // Set before any asynchronous work, so a second request that arrives while auth or the
            // media lookup is pending is rejected by shouldTransition.
            transitioning = true;
            showDefaultProgress();
            if (episodeMeta != null && transitionParam.media == null) {
                DisplayResolution displayResolution = episodeMeta.displayResolution;
                if (displayResolution != null && displayResolution.isSupported4kUDH() && Utils.isSupported4K(this)) {
                    // The lookup runs on an IO thread and delivers on the main thread, so the
                    // callbacks can touch the progress view and the transitioning flag directly.
                    MetaApi.fetchMedias(episodeMeta.metaId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError((e) -> {
                        logFetchMediasError(e);
                    }).doOnSuccess((mediaResponse) -> {
                        logFetchMediasComplete(mediaResponse);
                    }).subscribe(new SingleSubscriber<MediaResponse>() {
                        @Override
                        public void onSuccess(MediaResponse mediaResponse) {
                            // The 4K media is preferred, then the first listed media. Example: no
                            // 4K entry and medias [A, B] plays A, while an empty list passes null
                            // as the media.
                            Media media = mediaResponse.get4KMedia();

                            if (media == null) {
                                List<Media> medias = mediaResponse.getMedias();
                                media = medias.isEmpty() ? null : medias.get(0);
                            }

                            // Unlike the other routes, this builder sets the found media but no
                            // start position, and subtitles follow consecutiveLoad. transitioning
                            // stays true until requestPlayAuth's callbacks clear it.
                            startPlayback(PlayerLaunchEnabledActivity.this, new PlayAuthParams.Builder(episodeMeta)
                                .setMedia(media)
                                .setSubtitleEnabled(transitionParam.consecutiveLoad)
                                .setTrailerMode(transitionParam.isExercise)
                                .setForceRefresh(transitionParam.isConfirmation)
                                .build(), retryCount, transitionParam.isOpeningSkip, transitionParam.isContinue, transitionParam.finishActivityAfterPlay);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed lookup ends the transition quietly: progress is hidden but
                            // no dialog is shown.
                            transitioning = false;
                            hideProgress();
                        }
                    });
                } else {
                    requestPlayAuth(new PlayAuthParams.Builder(episodeMeta)
                        .setStartPosition(transitionParam.mediaId)
                        .setSubtitleEnabled(transitionParam.consecutiveLoad)
                        .setTrailerMode(transitionParam.isExercise)
                        .setForceRefresh(transitionParam.isConfirmation)
                        .build(), retryCount, transitionParam.isOpeningSkip, transitionParam.isContinue, transitionParam.finishActivityAfterPlay);
                }
            } else {
                requestPlayAuth(new PlayAuthParams.Builder(episodeMeta)
                    .setStartPosition(transitionParam.mediaId)
                    .setMedia(transitionParam.media)
                    .setSubtitleEnabled(true)
                    .setTrailerMode(transitionParam.isExercise)
                    .setForceRefresh(transitionParam.isConfirmation)
                    .build(), retryCount, transitionParam.isOpeningSkip, transitionParam.isContinue, transitionParam.finishActivityAfterPlay);
            }
        } else {
            // transitioning is not set on this path, so the flag does not block a later request.
            this.startSafetyModeTimeout(false);
        }
    }

    /**
     * Runs the auth through the single PlayerAuthManager and turns each of its four outcomes into
     * UI. Success opens the playback screen. The error, API-error and unavailable outcomes each
     * clear transitioning, hide progress, and then show a dialog or hand over to the error
     * controller. episodeMeta and media are captured up front so the API-error path can report
     * them.
     */
    private void requestPlayAuth(final PlayAuthParams params, final int retryCount, final boolean openingSkip, final boolean continueEpisode, final boolean finishActivityAfterPlay) {
        final EpisodeMeta episodeMeta = params.episodeMeta;
        final Media media = params.media;

        if (playerAuthManager == null) {
            playerAuthManager = new PlayerAuthManager(getLifecycle());
        }

        playerAuthManager.startAuth(this, params, new PlayerAuthManager.PlayerAuthCallback() {
            @Override
            public void onAuthSuccess(PlayAuth playAuth) {
                // A non-zero end position overwrites the auth's resume point before the rule is
                // applied, and the type 1 rule then reads it back through getResumePoint. Example:
                // endPosition 300 with openingSkip false resumes at 300. With openingSkip true,
                // the opening end position is used instead.
                int endPosition = params.endPosition;
                ResumePointRule rule = createResumePointRule(PlayerLaunchEnabledActivity.this, openingSkip);
                if (endPosition != 0) {
                    playAuth.setResumePoint(endPosition);
                }
                playAuth.setResumePoint(resolveResumePosition(PlayerLaunchEnabledActivity.this, rule, playAuth));

                // The playback screen is launched first; only afterwards may this activity finish,
                // and then transitioning is cleared.
                startPlaybackActivity(playAuth, episodeMeta, media, retryCount, openingSkip, continueEpisode);
                if (finishActivityAfterPlay) {
                    finish();
                }
                transitioning = false;
                hideProgress();
            }

            @Override
            public void onError(Throwable throwable) {
                // After the dialog's positive button, the activity closes only when the error
                // controller's finishOnExit is set; the negative button and dismissal do nothing.
                transitioning = false;
                hideProgress();
                showErrorDialog(getString(R.string.z), new HuluDialogFragment.HuluCustomDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        if (getErrorController(PlayerLaunchEnabledActivity.this).finishOnExit) {
                            finish();
                        }
                    }
                    @Override
                    public void onNegativeClick() { }

                    @Override
                    public void onDismissed(boolean viaKey) { }
                });
            }

            @Override
            public void onApiError(APIError apiError) {
                // API errors get no dialog here; the error controller receives the error along
                // with the episode and media that were requested.
                transitioning = false;
                hideProgress();
                getErrorController(PlayerLaunchEnabledActivity.this).handlePlayerError(apiError, episodeMeta, media);
            }

            @Override
            public void onAuthUnavailable() {
                // Handled like onError, including the finishOnExit check, but the dialog shows a
                // different message.
                transitioning = false;
                hideProgress();
                showErrorDialog(getString(R.string.b8), new HuluDialogFragment.HuluCustomDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        if (getErrorController(PlayerLaunchEnabledActivity.this).finishOnExit) {
                            finish();
                        }
                    }

                    @Override
                    public void onNegativeClick() {

                    }

                    @Override
                    public void onDismissed(boolean viaKey) {

                    }
                });
            }
        });
    }

    /**
     * Logging only; the failure itself reaches the subscriber's onError.
     */
    private void logFetchMediasError(Throwable throwable) {
        Log.info(PlayerLaunchEnabledActivity.this.getClass().getSimpleName(), "fetchMedias-onError e:" + throwable);
    }

    private void logFetchMediasComplete(MediaResponse mediaResponse) {
        Log.debug(PlayerLaunchEnabledActivity.this.getClass().getSimpleName(), "fetchMedias-onComplete");
    }

    /**
     * Gate at the start of every transition. It rejects when the activity is finishing, when a
     * transition is pending, or when the meta equals the one accepted less than a second ago. On
     * acceptance it records the meta and schedules a reset after 1000 ms. Example: two requests
     * for the same episode 300 ms apart start one transition, while one 1.2 s later passes the
     * duplicate check. A null meta stores null, so it blocks nothing.
     */
    private boolean shouldTransition(Activity activity, Meta meta) {
        if (activity.isFinishing()) {
            return false;
        }

        if (transitioning) {
            return false;
        }

        if (currentMeta != null && currentMeta.equals(meta)) {
            return false;
        }

        currentMeta = meta;
        // The no-argument Handler binds to the calling thread's looper, so this must run on a
        // looper thread such as the main thread; the reset then runs on that same thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentMeta = null;
            }
        }, 1000L);
        return true;
    }

    /**
     * Only a no-profile error that came from a login flow logs the user out; otherwise closing the
     * alert does nothing more.
     */
    private void onNoProfileDialogClick(NewRegistrationViewModel.ShowNoProfileError event, DialogInterface dialogInterface, int i) {
        if (event.fromLogin) {
            logout(false);
        }
    }

    /**
     * The store dialog's positive button asks the view model for a login and the negative button
     * for new-account creation; both dismiss the dialog.
     */
    private void onStoreFirstAction(HuluStoreDialogFragment fragment) {
        mainViewModel.requestLogin();
        fragment.dismiss();
    }

    private void onStoreSecondAction(HuluStoreDialogFragment fragment) {
        mainViewModel.requestCreateNewAccount();
        fragment.dismiss();
    }

    /**
     * The rule holds exactly one position type: 2, which reads the opening end, when skipping the
     * opening, and 1, which reads the saved resume point, otherwise.
     */
    private ResumePointRule buildResumePointRule(boolean openingSkip) {
        ResumePointRule.Builder builder = new ResumePointRule.Builder();
        if (openingSkip) {
            builder.addPositionType(2);
        } else {
            builder.addPositionType(1);
        }

        return builder.build();
    }

    /**
     * Walks the rule's types in order and stops at the first one that yields a position other than
     * -1. Type 1 takes the auth's resume point as it is. Type 2 takes the opening end position,
     * with 0 treated as absent. Any other type throws IllegalStateException. If nothing is found,
     * the result is 0. Example: type 2 with an opening end of 0 gives -1, then 0, while type 1
     * with a resume point of 95 gives 95.
     */
    private int computeResumePosition(ResumePointRule rule, PlayAuth playAuth) {
        int resumePoint = -1;
        for (Integer positionType : (List<Integer>) rule.getPositionTypes()) {
            int type = positionType;
            if (type == 1) {
                resumePoint = playAuth.getResumePoint();
            } else if (type == 2) {
                resumePoint = playAuth.getOpeningEndPosition();
                if (resumePoint == 0) {
                    resumePoint = -1;
                }
            } else {
                throw new IllegalStateException("Unknown positionType");
            }

            if (resumePoint != -1) {
                break;
            }
        }

        if (resumePoint == -1) {
            resumePoint = 0;
        }

        return resumePoint;
    }

    /**
     * Opens signup at the TVOD step; its result comes back under request code 11.
     */
    private void handlePrepareAccountCompleted(NewRegistrationViewModel.PrepareCreateNewAccountCompleted event) {
        startActivityForResult(SignupActivity.createIntentWithStepType(PlayerLaunchEnabledActivity.this, StepType.TVOD), 11);
    }

    private void handleRegistrationError(NewRegistrationViewModel.ShowError event) {
        showErrorAlert(event.error);
    }

    private void handleRegistrationErrorMessage(NewRegistrationViewModel.ShowErrorMessage event) {
        showAlert("", event.message);
    }

    /**
     * The listener captures the event so the click handler can check whether the error came from a
     * login.
     */
    private void handleNoProfileError(NewRegistrationViewModel.ShowNoProfileError event) {
        showAlertWithListener("", getString(R.string.U0), (dialogInterface, i) -> PlayerLaunchEnabledActivity.this.onNoProfileDialogClick(event, dialogInterface, i));
    }

    /**
     * Every playback started through the view model begins with a retry count of 0.
     */
    private void handleOpenPlayer(InternalEvents.OpenPlayer event) {
        transitionToPlayer(event.transitionParam, 0);
    }

    /**
     * Account creation goes through the registration view model first; its
     * PrepareCreateNewAccountCompleted event is what opens signup, in
     * handlePrepareAccountCompleted.
     */
    private void handlePrepareCreateNewAccount(InternalEvents.PrepareCreateNewAccount event) {
        registrationViewModel.start(PlayerLaunchEnabledActivity.this);
    }

    /**
     * Dismissing the caution only closes it; confirming tells the view model that the precautions
     * were accepted, then closes it.
     */
    private void handleShowCautions(InternalEvents.ShowCautions event) {
        final CautionDialogFragment fragment = CautionDialogFragment.newInstance(event.cautionText, event.tvodLive);
        fragment.setListener(new CautionDialogFragment.Listener() {
            @Override
            public void onDismissRequested() {
                fragment.dismiss();
            }

            @Override
            public void onConfirmRequested() {
                getMainViewModel(PlayerLaunchEnabledActivity.this).confirmPrecautions();
                fragment.dismiss();
            }
        });
        fragment.show(getSupportFragmentManager(), CautionDialogFragment.class.getSimpleName());
    }

    private void handleInternalShowError(InternalEvents.ShowError event) {
        showErrorAlert(event.error);
    }

    /**
     * The login screen's result arrives under request code 1 and is reported through loginSucceed.
     */
    private void handleShowLogin(InternalEvents.ShowLogin event) {
        startActivityForResult(new Intent(this, StartActivity.class), 1);
    }

    private void handleShowNoLoginTvod(InternalEvents.ShowNoLoginTVODDialog event) {
        showStoreDialog();
    }

    private void handleShowProducts(InternalEvents.ShowProducts event) {
        showProductsDialog(event.episodeMeta);
    }

    /**
     * Kids profiles are selectable only when the event is forced. The result arrives under request
     * code 2 and is treated as a login.
     */
    private void handleShowSelectUser(InternalEvents.ShowSelectUser event) {
        UserSelectInfo info = (new UserSelectInfo.Builder(1)).setKidsSelectable(event.forced).build();
        startActivityForResult(UserSelectActivity.createIntentWithInfo(PlayerLaunchEnabledActivity.this, info), 2);
    }

    private void handleShowSignupQrCode(InternalEvents.ShowSignupQRCode event) {
        startPinCodeLogin(null, false, false);
    }

    /**
     * The top intent's data string, if any, is passed on as the URL; with no intent or empty data,
     * an empty string is passed.
     */
    private void handleShowTop(InternalEvents.ShowTop event) {
        Intent intent = event.topIntent;
        String url = "";
        if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
            url = intent.getDataString();
        }
        MainActivity.launch(PlayerLaunchEnabledActivity.this, true, url);
    }

    /**
     * showNow commits synchronously, so the dialog is attached before this method returns. The
     * back key only dismisses it.
     */
    private void showStoreDialog() {
        final HuluStoreDialogFragment fragment = HuluStoreDialogFragment.newInstance(2, getString(R.string.D3), getString(R.string.C3), getString(R.string.B3));
        fragment.setPositiveButtonListener(() -> onStoreFirstAction(fragment));
        fragment.setBackPressListener(fragment::dismiss);
        fragment.setNegativeButtonListener(() -> onStoreSecondAction(fragment));
        fragment.showNow(getSupportFragmentManager(), HuluStoreDialogFragment.class.getSimpleName());
    }

    private void showProductsDialog(EpisodeMeta episodeMeta) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ProductsDialogFragment.newInstance(episodeMeta).showNow(fragmentManager, ProductsDialogFragment.class.getSimpleName());
    }

    /**
     * The first matching instanceof check wins, and an event of any other type is ignored.
     */
    private void dispatchInternalEvent(InternalEvent event) {
        if (event instanceof InternalEvents.OpenPlayer) {
            handleOpenPlayer((InternalEvents.OpenPlayer) event);
        } else if (event instanceof InternalEvents.ShowCautions) {
            handleShowCautions((InternalEvents.ShowCautions) event);
        } else if (event instanceof InternalEvents.ShowError) {
            handleInternalShowError((InternalEvents.ShowError) event);
        } else if (event instanceof InternalEvents.ShowProducts) {
            handleShowProducts((InternalEvents.ShowProducts) event);
        } else if (event instanceof InternalEvents.ShowNoLoginTVODDialog) {
            handleShowNoLoginTvod((InternalEvents.ShowNoLoginTVODDialog) event);
        } else if (event instanceof InternalEvents.ShowSignupQRCode) {
            handleShowSignupQrCode((InternalEvents.ShowSignupQRCode) event);
        } else if (event instanceof InternalEvents.PrepareCreateNewAccount) {
            handlePrepareCreateNewAccount((InternalEvents.PrepareCreateNewAccount) event);
        } else if (event instanceof InternalEvents.ShowLogin) {
            handleShowLogin((InternalEvents.ShowLogin) event);
        } else if (event instanceof InternalEvents.ShowTop) {
            handleShowTop((InternalEvents.ShowTop) event);
        } else if (event instanceof InternalEvents.ShowSelectUser) {
            handleShowSelectUser((InternalEvents.ShowSelectUser) event);
        }
    }

    /**
     * Same dispatch scheme for registration events; unknown types are ignored.
     */
    private void dispatchRegistrationEvent(NewRegistrationViewModel.Event event) {
        if (event instanceof NewRegistrationViewModel.PrepareCreateNewAccountCompleted) {
            handlePrepareAccountCompleted((NewRegistrationViewModel.PrepareCreateNewAccountCompleted) event);
        } else if (event instanceof NewRegistrationViewModel.ShowError) {
            handleRegistrationError((NewRegistrationViewModel.ShowError) event);
        } else if (event instanceof NewRegistrationViewModel.ShowErrorMessage) {
            handleRegistrationErrorMessage((NewRegistrationViewModel.ShowErrorMessage) event);
        } else if (event instanceof NewRegistrationViewModel.ShowNoProfileError) {
            handleNoProfileError((NewRegistrationViewModel.ShowNoProfileError) event);
        }
    }

    /**
     * These static accessors give code outside the instance methods access to private state and
     * operations. The anonymous callbacks above use getErrorController, getMainViewModel,
     * startPlayback, createResumePointRule and resolveResumePosition.
     */
    static PlayerErrorController getErrorController(PlayerLaunchEnabledActivity activity) {
        return activity.errorController;
    }

    static MainViewModel getMainViewModel(PlayerLaunchEnabledActivity activity) {
        return activity.mainViewModel;
    }

    /**
     * Writes the duplicate-start state directly. Setting transitioning to false while a request is
     * pending lets shouldTransition accept another one.
     */
    static void setTransitioning(PlayerLaunchEnabledActivity activity, boolean transitioning) {
        activity.transitioning = transitioning;
    }

    static void setCurrentMeta(PlayerLaunchEnabledActivity activity, Meta meta) {
        activity.currentMeta = meta;
    }

    /**
     * Same as requestPlayAuth; the 4K media lookup calls it once a media is chosen.
     */
    static void startPlayback(PlayerLaunchEnabledActivity activity, PlayAuthParams params, int retryCount, boolean openingSkip, boolean continueEpisode, boolean finishActivityAfterPlay) {
        activity.requestPlayAuth(params, retryCount, openingSkip, continueEpisode, finishActivityAfterPlay);
    }

    static ResumePointRule createResumePointRule(PlayerLaunchEnabledActivity activity, boolean openingSkip) {
        return activity.buildResumePointRule(openingSkip);
    }

    static int resolveResumePosition(PlayerLaunchEnabledActivity activity, ResumePointRule rule, PlayAuth playAuth) {
        return activity.computeResumePosition(rule, playAuth);
    }
}
