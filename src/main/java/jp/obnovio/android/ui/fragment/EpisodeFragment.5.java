package jp.obnovio.android.ui.fragment;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.EpisodeRecyclerAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.adapter.holder.EpisodeHeaderViewHolder;
import jp.obnovio.android.adapter.holder.LinearHeaderViewHolder;
import jp.obnovio.android.adapter.holder.TitleViewHolder;
import jp.obnovio.android.api.download.DownloadApi;
import jp.obnovio.android.api.playback.PlaybackApi;
import jp.obnovio.android.databinding.FragmentEpisodeBinding;
import jp.obnovio.android.eventbus.DownloadApiCalledEvent;
import jp.obnovio.android.interfaces.ChromeCastManager;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.LayoutUpdateInterface;
import jp.obnovio.android.interfaces.NextEpisodeListener;
import jp.obnovio.android.interfaces.PlayerListener;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EntitlementEntity;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.utils.DateUtil;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * エピソードタイプのDetailFragment
 */
public class EpisodeFragment extends DetailFragment implements
        FragmentBackPressedDelegator, PlayerListener, NextEpisodeListener, EpisodeRecyclerAdapter.MetaCheckListener,
        LayoutUpdateInterface, EpisodeListDialogFragment.EpisodeListDialogListener, PlayerSettingDialogFragment.PlayerSettingsListener,
        CastControllerFragment.CastControllListener, MyListAdapter.OnItemSelectedListener, TitleViewHolder.OnListStateChangeListener {

    private static final String TAG = EpisodeFragment.class.getSimpleName();

    private FragmentEpisodeBinding mBinding;
    private StreaksPlayerFragment mStreaksPlayerFragment;

    private PlayAuth mPlayAuth;
    private boolean mIsStartBackground = false; // バックグラウンド再生の実行有無

    /** リトライ回数 */
    private int authRetryCount = 0;

    // ユーザーが明示的に一時停止していたかのフラグ
    private boolean pausedByUser;
    private boolean isStartFullScreen;
    private boolean isStartFullScreenLock;
    private boolean isExpanded;

    private EpisodeHeaderViewHolder episodeHeaderViewHolder;
    private LinearHeaderViewHolder linearHeaderViewHolder;
    private boolean dozeCheckFlag = false; // Dozeモード認証完了後のplayback再実行フラグ
    private boolean mIsFinishSetPlayerChannel;
    private boolean mIsFinishSetPlayerTitle;
    private boolean mIsAuthLoading; // 認証APIの実行有無
    private boolean mIsContinuousPlay;

    private boolean mImageContainerSetupFinished = false; // イメージコンテナのセットアップが終了したか

    private Timer checkEntitlementTimer;
    private int type = 0;
    private int selectedAngleId = -1;
    private boolean isExercise = false;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private boolean mIsSendAtViewing = false;

    private void auth(int personly_auth_flag) {
        mIsAuthLoading = true;
        mIsSendAtViewing = false;
        // Activityが保持されていない場合処理を終了する
        if (getActivity() == null) {
            return;
        }
        JSONObject param;
        try {
            param = createAuthParam(personly_auth_flag);
        } catch (JSONException e) {
            // If the auth parameters cannot be built, the UI is restored and no request is sent.
            enableImageContainerAllParts();
            cancelFullScreenMask(false);
            return;
        }

        // クライアント・認証処理FLOW
        PlaybackApi.requestAuth(mIsConsecutiveLoad, param).flatMap(element -> Observable.create(emitter -> {
            Log.d(TAG, "requestAuth-flatMap-subscribe");
            // JsonObjectであることを確認
            if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                // JsonObjectからPlayAuthをstore
                emitter.onNext(new PlayAuth(jsonObject));
                // 後続の処理が無いので、completeを必ず伝える
                emitter.onComplete();
            } else {
                // This skips onError after disposal. RxJava would otherwise route the error to its
                // global handler.
                if (!emitter.isDisposed()) {
                    emitter.onError(new IllegalStateException("JsonObjectではない"));
                }
            }
        })).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PlayAuth>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Every subscription joins the composite, so all of them can be disposed together.
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onNext(PlayAuth value) {
                Log.d(TAG, "requestAuth-onNext");
                value.setContinuousPlay(mIsContinuousPlay);
                // The continuous play flag applies to this one auth result only.
                mIsContinuousPlay = false;

                // The auth is cleared first and kept only when the doze check defers playback, so
                // a later call can start playback with the stored auth.
                mPlayAuth = null;
                if (value.isSupported()) {
                    if (Utils.isDisplayConnectCheck(getActivity(), value.playBackRule)) {
                        mIsAuthLoading = false;
                        showSimpleOkDialog("", getString(R.string.unsupported_connect_message), null);
                        enableImageContainerAllParts();
                        cancelFullScreenMask(false);
                    } else {
                        // Playback goes ahead once the doze check has passed before, or when the
                        // app is already on the doze whitelist.
                        if (dozeCheckFlag || Utils.checkDozeWhiteList(EpisodeFragment.this, 100)) {
                            playback(value, false);
                        } else {
                            mPlayAuth = value;
                            mIsAuthLoading = false;
                            enableImageContainerAllParts();
                            cancelFullScreenMask(false);
                        }
                    }
                } else {
                    mIsAuthLoading = false;
                    showSimpleOkDialog("", getString(R.string.unsupported_message), null);
                    enableImageContainerAllParts();
                    cancelFullScreenMask(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "requestAuth-onError e:" + e);
                // Only HTTP errors that carry a response are parsed. Other errors only clear the
                // loading flag.
                if (e instanceof HttpException && ((HttpException) e).response() != null) {
                    try {
                        APIError error = APIError.fromJSON(((HttpException) e).response().errorBody().string());
                        if (error.getErrorCode() == 2041 ||
                                error.getErrorCode() == 2056) {

                            checkEntitlementError(error);
                            return;
                        } else if (error.getErrorCode() == 2050) {
                            // For 2050 a retry is attempted first. The device limit message is
                            // shown only when retryAuth does not start another attempt.
                            if (!retryAuth()) {
                                error.setMessage(getString(R.string.viewing_device_limit_error_message));
                            } else {
                                return;
                            }
                        } else if (error.getErrorCode() == 2057) {
                            error.setMessage(getString(R.string.store_viewing_device_limit_error_message));
                        } else if (error.getErrorCode() == 10005) {
                            // For 10005 profile selection is shown, and the image container is
                            // left unchanged.
                            showProfileSelect(2);
                            return;
                        } else if (error.getErrorCode() == 2058) {
                            // For 2058, and for 2070 below, delivery has not started yet. A
                            // re-auth is scheduled for the start time and the controller is hidden
                            // instead of showing an error.
                            mIsAuthLoading = false;
                            Meta meta = error.getMeta();
                            if (meta instanceof EpisodeMeta) {
                                beforeDeliveryStart(((EpisodeMeta) meta).deliveryStartDate);
                            }
                            hidePlayerController();
                            cancelFullScreenMask(false);
                            return;
                        } else if (error.getErrorCode() == 2070) {
                            mIsAuthLoading = false;
                            EntitlementEntity entitlement = error.getEntitlement();
                            if (entitlement != null) {
                                beforeDeliveryStart(entitlement.getStartAt());
                            }
                            hidePlayerController();
                            cancelFullScreenMask(false);
                            return;
                        } else if (error.getErrorCode() == 2069) {
                            mIsAuthLoading = false;
                            // For 2069 the entitlement is fetched again before confirming, so the
                            // dialog shows the current viewable end time.
                            checkEntitlement(mEpisodeMeta, value -> {
                                bindEpisodeHeaderViewHolder();
                                showTvodPlaybackConfirmDialog(value);
                            });
                            enableImageContainerAllParts();
                            cancelFullScreenMask(false);
                            return;
                        }
                        mIsAuthLoading = false;
                        checkError(error);
                    } catch (Exception e2) {
                        Log.e(TAG, "認証リクエストのエラー解析に失敗しました。");
                    }
                    enableImageContainerAllParts();
                    cancelFullScreenMask(false);
                }
                mIsAuthLoading = false;
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "requestAuth-onComplete");
                mIsAuthLoading = false;
            }

            private void beforeDeliveryStart(Date deliveryStartDate) {
                Log.v(TAG, "[配信前エラー] onError : deliveryStartDate=" + deliveryStartDate);
                if (deliveryStartDate != null) {
                    Date now = Calendar.getInstance().getTime();
                    // Milliseconds until delivery start. This is zero or negative once that time
                    // has passed.
                    long delay = deliveryStartDate.getTime() - now.getTime();
                    startReAuthTimer(delay);

                    if (mBinding != null) {
                        mBinding.beforeDeliverMessage.setVisibility(View.VISIBLE);
                        mBinding.beforeDeliverMessageText.setText(createBeforeDeliverMessage(deliveryStartDate));
                        mBinding.playerTopController.buttonMediaRoute.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    private void checkEntitlement(Meta meta, CheckEntitlementListener listener) {
        Disposable checkEntitlementDisposable = PlaybackApi.checkEntitlement(meta)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(data -> Log.d(TAG, "checkEntitlement-onSuccess"))
                .doOnError(e -> Log.e(TAG, "checkEntitlement-onError e:" + e))
                .subscribe(data -> {
                    if (listener != null) {
                        listener.onFinish(data);
                    }
                }, e -> {
                    if (listener != null) {
                        listener.onFinish(meta);
                    }
                });
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(checkEntitlementDisposable);
        }
    }

    private interface CheckEntitlementListener {
        void onFinish(Meta meta);
    }

    private void showTvodPlaybackConfirmDialog(Meta meta) {
        Context context = getContext();
        if (context == null) return;

        // No dialog is shown without an entitlement or a remaining time message.
        if (meta == null || meta.entitlement == null) return;

        String message = meta.entitlement.getRemainViewableEndAtMessage(context, false, null);
        if (message == null) return;

        new GeneralDialogFragment.Builder()
                .message(message)
                .hasNegativeButton(true)
                .positiveText(getString(R.string.playback))
                .negativeText(getString(R.string.common_dialog_cancel))
                .requestCode(8)
                .build()
                .show(getChildFragmentManager(), GeneralDialogFragment.TAG);
    }

    /** CheckEntitlementのエラーが発生した場合の処理 */
    private void checkEntitlementError(APIError error) {
        playerReset(false);
        mIsAuthLoading = false;
        // For non-store content, only the not-logged-in case changes the UI. For store content,
        // the error code chooses the dialog.
        if (!mEpisodeMeta.isStoreMeta()) {
            if (error.isNotLogin()) {
                if (episodeHeaderViewHolder != null) {
                    episodeHeaderViewHolder.setLoginViewVisible(true);
                } else if (linearHeaderViewHolder != null) {
                    linearHeaderViewHolder.setLoginViewVisible(true);
                }
                // The play button stays disabled while login is required.
                enableImageContainerExcludePlayButton();
            }
        } else {
            switch (error.getErrorCode()) {
                case 2041:
                case 2056:
                    FragmentActivity activity = getActivity();
                    if (activity instanceof TopActivity) {
                        ((TopActivity) activity).showHowToPlayDialog(mEpisodeMeta);
                    }
                    break;
                case 2069:
                    showTvodPlaybackConfirmDialog(error.getMeta());
                    break;
            }
            enableImageContainerAllParts();
        }
        cancelFullScreenMask(false);
    }

    private CharSequence createBeforeDeliverMessage(Date deliveryStartDate) {
        Context context = getContext();
        if (context == null) return null;
        String dateStr = DateUtil.getPeriodDateString(context, deliveryStartDate);
        String message = getString(R.string.detail_delivery_start_time, dateStr);
        // The span covers only the date inside the formatted message, which is drawn at 1.5 times
        // the normal size.
        int start = message.indexOf(dateStr);
        int end = start + dateStr.length();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(message);

        builder.setSpan(new RelativeSizeSpan(1.5f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void downloadedAuth() {
        // メタや再生時間の情報が無い場合は処理しない
        if (this.mEpisodeMeta == null || this.mEpisodeMeta.episode_runtime <= 0) {
            return;
        }

        // 認証に必要なダウンロードコンテンツの情報を取得する
        DownloadContents dc = DownloadUtil.getDownloadContents(mEpisodeMeta.getAssetId(), getCurrentNavId());
        // No downloaded record for this asset means there is nothing to play offline.
        if (dc == null) {
            return;
        }
        // レジューム地点がエンディング開始地点以降の場合は、レジューム地点をリセットする
        adjustDownloadedResumePoint(dc);

        // 再生権利を作って、再生.
        PlayAuth auth = Utils.createDownloadPlayAuth(dc, mIsContinuousPlay);
        mIsContinuousPlay = false;
        // When offline play is not allowed, this falls back to online auth.
        if (!auth.playBackRule.enable_offline_play_flag) {
            playAuth();
            return;
        }

        mPlayAuth = null;
        if (dozeCheckFlag || Utils.checkDozeWhiteList(EpisodeFragment.this, 100)) {
            playback(auth, true);
        } else {
            mPlayAuth = auth;
            int resumePoint = getResumePointCache(true).getValidResumePoint();
            // Only a positive cached resume point replaces the one in the download auth.
            if (resumePoint > 0) {
                mPlayAuth.resumePoint = resumePoint;
            }
            mIsAuthLoading = false;
            enableImageContainerAllParts();
            cancelFullScreenMask(false);
        }
    }

    private void playback(PlayAuth value, boolean isDownload) {
        if (mBinding == null) {
            return;
        }
        // For store content, the entitlement check runs alongside playback. It starts polling only
        // while an exercisable entitlement has not been exercised yet.
        if (mEpisodeMeta.isStoreMeta()) {
            checkEntitlement(mEpisodeMeta, meta -> {
                if (meta.entitlement == null) return;
                if (isNotReflectedExercisedAt(meta.entitlement)) {
                    startCheckEntitlementTimer(meta);
                }
                bindEpisodeHeaderViewHolder();
            });
        }
        // Later requestAuth calls pass this flag to mark a consecutive load.
        mIsConsecutiveLoad = true;

        // Downloaded content always plays locally. Only streamed content is handed to Chromecast.
        if (!isDownload && Application.isChromeCastConnected()) {
            chromeCastAuth();
            return;
        }
        disableImageContainerAllParts();

        setupMiniPlayer(value);
        mBinding.playerContainer.setVisibility(View.VISIBLE);

        // Without media meta the player is not loaded, and the UI is restored.
        if (value.mediaMeta == null) {
            enableImageContainerAllParts();
            cancelFullScreenMask(false);
            return;
        }

        // A successful playback resets the retry counter for the next auth.
        authRetryCount = 0;
        mBinding.resumePointProgress.setVisibility(View.GONE);

        // 再生開始の通知
        if (isDownload) {
            // Only downloaded playback sends the playback start notice.
            notifyPlaybackStart();
        }

        // プレイヤーの読み込み
        boolean isExpanded = mBinding.miniPlayerLayout.getVisibility() != View.VISIBLE;
        FragmentManager fm = getChildFragmentManager();

        StreaksPlayerFragment.InstantiateParams params = new StreaksPlayerFragment.InstantiateParams(value, mEpisodeMeta);
        params.videoInfo = getDownloadedVideo(mEpisodeMeta);
        params.isFullScreen = isStartFullScreen;
        params.isFullScreenLock = isStartFullScreenLock;
        params.isUseController = this.isExpanded;
        params.pausedByUser = this.pausedByUser;
        params.isExpanded = isExpanded;
        params.isStartBackground = mIsStartBackground;

        // Background start applies to this player instance only.
        mIsStartBackground = false;
        mStreaksPlayerFragment = StreaksPlayerFragment.newInstance(params);

        // Allowing state loss keeps the commit from throwing after onSaveInstanceState. The
        // transaction may then be lost on restore.
        fm.beginTransaction().replace(R.id.player_container, mStreaksPlayerFragment, StreaksPlayerFragment.TAG).commitAllowingStateLoss();

        // この時点ではれっきとした再生権利が取れているので持っておく
        mPlayAuth = value;

        // value.resumePointに値が入っていない場合は、キャッシュのレジュームポイントを適用させる
        if (value.resumePoint <= 0) {
            int resumePoint = getResumePointCache(true).getValidResumePoint();
            // Unlike the deferred path in downloadedAuth, a cached value of 0 is applied here too.
            if (resumePoint >= 0) {
                mPlayAuth.resumePoint = resumePoint;
            }
        }
        Log.d(TAG, "[RESUMEPOINT] 視聴開始 resumePoint:" + mPlayAuth.resumePoint);

        if (this.type == 0) {
            // The title counts as set only for type 0. The channel is always reset to not set.
            mIsFinishSetPlayerTitle = true;
        }
        mIsFinishSetPlayerChannel = false;
        registerDisplayConnectionReceiver();
    }

    private void startCheckEntitlementTimer(Meta meta) {
        Log.v(TAG, "startCheckEntitlementTimer");
        // Any previous timer is stopped first, so only one polling timer exists at a time.
        stopCheckEntitlementTimer();
        checkEntitlementTimer = new Timer();
        // The first check runs after 10 seconds and then repeats every 10 seconds.
        checkEntitlementTimer.schedule(new CheckEntitlementTimerTask(meta, 6),
                TimeUnit.SECONDS.toMillis(10L), TimeUnit.SECONDS.toMillis(10L));
    }

    private void stopCheckEntitlementTimer() {
        Log.v(TAG, "stopCheckEntitlementTimer");
        if (checkEntitlementTimer != null) {
            checkEntitlementTimer.cancel();
            checkEntitlementTimer.purge();
            checkEntitlementTimer = null;
        }
    }

    private void notifyPlaybackStart() {
        EventBus.getDefault().post(new DownloadApiCalledEvent("playback_start", mEpisodeMeta));
        if (Utils.isConnected(getContext())) {
            DownloadContents contents = DownloadUtil.getDownloadContents(mEpisodeMeta.getAssetId(), getCurrentNavId());
            // The event is already posted. A server notice needs a connection and a download
            // session.
            if (contents == null || contents.getDownloadSession() == null) {
                return;
            }
            DownloadApi.requestDownloadNotify(contents.getDownloadSession(), "playback_start", contents.getEpisode().service)
                    .subscribe(element -> {}, e -> {});
        }
    }

    /** 行使期限が有り且つ未行使の場合trueを返す */
    private boolean isNotReflectedExercisedAt(EntitlementEntity entitlement) {
        // True when an exercise end time exists but the entitlement has not been exercised yet.
        return (entitlement.getExercisableEndAt() != null && entitlement.getExercisedAt() == null);
    }

    /**
     * レジューム地点がエンディング開始地点以降の場合は、レジューム地点を0に戻す
     */
    private void adjustDownloadedResumePoint(DownloadContents dc) {
        // Runtime is in seconds and the stored position is in seconds, so both are scaled to
        // milliseconds before they are compared.
        float endingStartPosition = calcEndingStartPositionLocal(mEpisodeMeta.episode_runtime * 1000); // Msec
        float resumePointMsec = dc.getPosition() * 1000.0F; // Sec to Msec
        Log.d(TAG, "adjustDownloadedResumePoint : resumePoint = " + resumePointMsec + " ms");

        // A resume point at or past the ending start is stored as 0, so the next playback starts
        // from the top instead of in the closing credits.
        if (endingStartPosition <= resumePointMsec) {
            storeResumePoint(mEpisodeMeta.getAssetId(), mEpisodeMeta.getVodType(), 0F);
        }
    }

    /** 再生時間の残り5%（最大1分）を差し引いたエンディング開始位置を端末で計算 */
    private float calcEndingStartPositionLocal(int duration) {
        // Worked example: a 24 minute episode is 1,440,000 ms, and 5% of that is 72,000 ms. That
        // exceeds one minute, so the ending starts at 1,380,000 ms. For a 10 minute episode, 5% is
        // 30,000 ms, so the ending starts at 570,000 ms. The one-minute cap only applies to
        // runtimes over 20 minutes.
        int DurationEndingSpace = (int)((double)duration * 0.05); // Msec
        Log.d(TAG, "calcEndingStartPositionLocal : duration = " + duration + ", remainTime = " + DurationEndingSpace + " ms");

        float EndingStartTime;
        // １分 より多い場合
        if (DurationEndingSpace > TimeUnit.MINUTES.toMillis(1L)) {
            EndingStartTime = duration - TimeUnit.MINUTES.toMillis(1L);
            Log.d(TAG, "calcEndingStartPositionLocal : 再生時間の残り5%が1分超過 " + EndingStartTime);
        } else {
            EndingStartTime = duration - DurationEndingSpace;
            Log.d(TAG, "calcEndingStartPositionLocal : 再生時間の残り5%が1分未満 " + EndingStartTime);
        }
        return EndingStartTime;
    }

    private boolean mIsConsecutiveLoad = false;

    private void chromeCastAuth() {
        mIsAuthLoading = true;
        mImageContainerSetupFinished = true;
        enableImageContainerAfterCountdown();
        setVideoInfoForCastManager();

        ChromeCastManager manager = Application.getChromeCastManager();
        // The continuous play and exercise flags are handed to the cast manager and then cleared,
        // so they apply to one cast only.
        manager.setContinuousPlay(mIsContinuousPlay);
        manager.setExercise(isExercise);
        mIsContinuousPlay = false;
        isExercise = false;
        manager.checkAvailability(getContext(), true);

        cancelFullScreenMask(false);
    }

    public void setVideoInfoForCastManager() {
        Application.getChromeCastManager()
                .setEpisodeMeta(mEpisodeMeta, selectedAngleId, getResumePointCache(false).getValidResumePoint());
    }

    @Override
    public void onExternalDisplayConnection() {
        super.onExternalDisplayConnection();
        checkConnectRule();
    }

    private void checkConnectRule() {
        // Without an auth there is no playback rule to check.
        if (mPlayAuth == null) return;
        if (Utils.isDisplayConnectCheck(getActivity(), mPlayAuth.playBackRule)) {
            // Playback is stopped when the rule does not allow the connected external display.
            playerReset(true);
            enableImageContainerAllParts();
            showSimpleOkDialog("", getString(R.string.unsupported_connect_message), null);
        }
    }
}
