/*
 * Shows a playback error screen built from the PlayerError, EpisodeMeta and Media extras that
 * start() puts on the intent, and offers ways back into playback. onCreate picks a layout by error
 * mode (1 to 5, or a fallback), sets the title from the error code, and binds either a realtime
 * header filled by an event fetch or a regular detail header with tags. Playback is retried
 * through retryPlayback from a tap on the message text, a Timer in mode 4, a safety-mode-off event
 * in mode 5, or recreate(). The login and trial buttons start login or signup for a result, and
 * onActivityResult reloads the main screen when those succeed.
 */
package jp.obnovio.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.obnovio.android.Constants;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.TagListAdapter;
import jp.obnovio.android.api.events.EventApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.common.DateUtil;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreventMultipleClickListener;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.databinding.ActivityPlayerErrorBinding;
import jp.obnovio.android.event.SafetyModeChangedEvent;
import jp.obnovio.android.feature.signup.SignupActivity;
import jp.obnovio.android.feature.signup.StepType;
import jp.obnovio.android.googleplaybilling.BillingDataSource;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.manager.PlayerErrorController;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.PlayerError;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.ui.viewmodel.DetailHeaderViewModel;
import jp.obnovio.android.ui.viewmodel.realtime.RealtimeDetailHeaderViewModel;
import jp.obnovio.android.widget.TagListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * エラーの発生をユーザーに知らせるクラス
 */
public class PlayerErrorActivity extends PlayerLaunchEnabledActivity {
    /**
     * Static so that start() can log before any instance exists.
     */
    private static final String TAG = "PlayerErrorActivity";

    /**
     * Set in onCreate and unbound in onDestroy; every handler that runs after onCreate relies on
     * it being non-null.
     */
    private ActivityPlayerErrorBinding binding;

    /**
     * Only mode 4 creates a timer; it is cancelled at the start of onCreate and in onPause.
     */
    private Timer timer;
    /**
     * Created lazily by bindTags and then reused.
     */
    private TagListAdapter tagListAdapter;
    /**
     * Stays null when the intent has no PlayerError extra; onSafetyModeChangedEvent reads it back
     * to check for mode 5.
     */
    private PlayerError playerError;
    private DetailHeaderViewModel detailHeaderViewModel;
    private RealtimeDetailHeaderViewModel realtimeDetailHeaderViewModel;
    /**
     * Required by retryPlayback, which does nothing while this is null.
     */
    private EpisodeMeta episodeMeta;
    /**
     * May stay null; it is passed to the player builder as it is.
     */
    private Media media;

    /**
     * Fetches purchases on the io scheduler and opens SVOD signup on the main thread once the
     * fetch completes; any error goes to handleLoadError instead.
     */
    private void checkBillingSubscription() {
        BillingDataSource.getInstance().fetchPurchasesCompletable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::startSignup, this::handleLoadError);
    }

    /**
     * Formats the date with the pattern and app locale from resources, puts it into the message,
     * then enlarges only the date part to 1.5 times. The date string must appear in the message,
     * since the span start comes from indexOf. For example, a 5-character date found at index 12
     * gives a span from 12 to 17.
     */
    private CharSequence buildDateMessage(Date date) {
        String format = getString(R.string.D);
        String dateStr = new SimpleDateFormat(format, new LocaleManager(this).getAppLocale()).format(date);
        String message = getString(R.string.z4, dateStr);
        int start = message.indexOf(dateStr);
        int end = start + dateStr.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(message);
        ssb.setSpan(new RelativeSizeSpan(1.5f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Shows progress, fetches the event on the io scheduler and handles the result on the main
     * thread. Progress is hidden on both success and error; the error is otherwise ignored.
     */
    private void fetchEventMeta(String metaId) {
        showDefaultProgress();

        EventApi.fetchEvent(this, metaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<EventMeta>() {
                            @Override
                            public void call(EventMeta meta) {
                                // A null event still lets the header show as playable.
                                if (meta != null) {
                                    PlayerErrorActivity.this.realtimeDetailHeaderViewModel.bindEvent(meta);
                                } else {
                                    PlayerErrorActivity.this.realtimeDetailHeaderViewModel.setPlayable(true);
                                }
                                hideProgress();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                hideProgress();
                            }
                        }
                );
    }

    /**
     * A ConnectException shows a long toast; every other error goes to showErrorAlert.
     */
    private void handleLoadError(Throwable e) {
        if (e instanceof ConnectException) {
            Toast.makeText(this, R.string.X2, Toast.LENGTH_LONG).show();
        } else {
            showErrorAlert(e);
        }
    }

    /**
     * The adapter is attached only if the view has none, so repeated calls replace the items
     * instead of adding adapters.
     */
    private void bindTags(TagListView tagListView, Meta meta) {
        if (tagListAdapter == null) {
            tagListAdapter = new TagListAdapter(this);
        }

        if (tagListView.getAdapter() == null) {
            tagListView.setAdapter(tagListAdapter);
        }

        tagListView.applyFlexLayoutManager();

        final List tagList;
        // Live TVOD metas get live badge tags; all others get the regular meta tags.
        if (meta.isTVODLive) {
            tagList = HuluUtils.getLiveBadgeTags(this, meta);
        } else {
            tagList = HuluUtils.getMetaTags(this, meta);
        }
        tagListAdapter.setItems(tagList);
    }

    /**
     * Clears cached user data and the stored token first, so the login starts signed out. The play
     * meta is passed through, and request code 3 is matched in onActivityResult. The login button
     * passes true and the trial path passes false.
     */
    private void startPinCodeLogin(boolean lrflg) {
        DataManager.getInstance().clearUserData();
        UserToken.clear(getApplicationContext());

        final Intent intent = new Intent(this, PinCodeLoginActivity.class);
        intent.putExtra("key_return_point", Constants.RETURN_POINT.PLAY);
        intent.putExtra("key_play_meta", getIntent().getSerializableExtra("key_play_meta"));
        intent.putExtra("key_is_login", lrflg);
        startActivityForResult(intent, 3);
    }

    /**
     * A null context only logs and returns. The extra keys must match the ones onCreate reads.
     */
    public static void start(Context context, EpisodeMeta meta, Media media, PlayerError playerError) {
        if (context == null) {
            Log.info(TAG, "Can not start activity because of context is null");
            return;
        }

        Intent intent = new Intent(context, PlayerErrorActivity.class);
        intent.putExtra("key_play_meta", meta);
        intent.putExtra("key_play_media", media);
        intent.putExtra("playError", playerError);
        context.startActivity(intent);
    }

    /**
     * Request code 9 is handled the same way as login code 3 in onActivityResult.
     */
    private void startSignup() {
        Intent intent = SignupActivity.createIntentWithStepType(this, StepType.SVOD);
        startActivityForResult(intent, 9);
    }

    /**
     * Resetting the field to null lets this run safely when no timer exists, as it does at the
     * start of onCreate.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = null;
    }

    private void reloadAfterLogin() {
        DataManager.getInstance().clearUserData();
        openMainActivity(this, true);
    }

    /**
     * Builds a player launch that finishes the player after playback, using the stored meta and
     * media.
     */
    public void retryPlayback() {
        PlayerTransitionParam param = null;
        if (episodeMeta != null) {
            param = new PlayerTransitionParam.Builder(episodeMeta)
                    .setMedia(media)
                    .setFinishActivityAfterPlay(true)
                    .build();
            openPlayer(param);
        }
    }

    @Override
    protected PlayerErrorController createErrorController() {
        return new PlayerErrorController(this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK is ignored, including the user backing out.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Signup and PIN login share handling: only a true isLoginSuccessful extra triggers a
            // reload, and null data counts as failure.
            case 9:
            case 3:
                boolean isLoginSuccessful = data != null && data.getBooleanExtra("isLoginSuccessful", false);
                if (isLoginSuccessful) {
                    reloadAfterLogin();
                }
                break;
            // Reopens the main screen only when DataManager reports the preference enabled.
            case 2:
                if (DataManager.getInstance().isPreferenceEnabled()) {
                    openMainActivity(this, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyticsApi.sendPage(new PageInfo("プレイヤー｜未ログイン"));
        binding = DataBindingUtil.setContentView(this, R.layout.activity_player_error);
        // Clears any earlier timer before mode 4 may create a new one.
        cancelTimer();

        // instanceof also rejects a missing extra, so without a PlayerError the layout and title
        // stay as the XML defines them.
        if (getIntent().getSerializableExtra("playError") instanceof PlayerError) {
            playerError = (PlayerError) getIntent().getSerializableExtra("playError");
            // Mode 1 shows the message panel; focus goes to the subtitle when SVOD signup is
            // available, otherwise the subtitle is hidden and the first info text takes focus.
            if (playerError.getErrorMode() == 1) {
                binding.actionContainer.setVisibility(View.GONE);
                binding.contentLayout.setVisibility(View.VISIBLE);
                binding.detailText.setText(R.string.F3);
                if (HuluUtils.isSvodSignupAvailable(this)) {
                    binding.subtitleText.requestFocus();
                } else {
                    binding.subtitleText.setVisibility(View.GONE);
                    binding.infoText1.requestFocus();
                }
            } else if (playerError.getErrorMode() == 2) {
                binding.infoText2.setText("");
                binding.detailText.setText(R.string.E3);
                binding.actionContainer.setVisibility(View.GONE);
                binding.contentLayout.setVisibility(View.VISIBLE);
                binding.subtitleText.setVisibility(View.GONE);
                binding.infoText1.requestFocus();
            } else if (playerError.getErrorMode() == 3) {
                binding.contentLayout.setVisibility(View.GONE);
                binding.actionContainer.setVisibility(View.VISIBLE);
                binding.actionContainer.requestFocus();
            } else if (playerError.getErrorMode() == 4) {
                binding.actionContainer.setVisibility(View.GONE);
                binding.titleText.setVisibility(View.GONE);
                binding.contentLayout.setVisibility(View.GONE);
                binding.dividerView.setBackgroundColor(getResources().getColor(R.color.a));
                Date d = playerError.getReloadDate();
                if (d != null) {
                    binding.infoText3.setVisibility(View.VISIBLE);
                    binding.infoText3.setText(buildDateMessage(d));
                    Date currentDate = DateUtil.getCurrentDate();
                    // For example, a reload time of 10:05:00 with the current time at 10:04:30
                    // gives a delay of 30000 ms.
                    final long delay = d.getTime() - currentDate.getTime();
                    Log.debug("delay", delay + "");
                    timer = new Timer();
                    // A reload time already in the past retries at once
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask runs on the Timer's own thread, so the retry is posted to
                            // the root view to run on the main thread.
                            binding.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    retryPlayback();
                                }
                            });
                        }
                    }, Math.max(0L, delay));
                }
            } else if (playerError.getErrorMode() == 5) {
                startSafetyModeTimeout(true);
                binding.contentLayout.setVisibility(View.GONE);
                binding.actionContainer.setVisibility(View.GONE);
                binding.dividerView.setBackgroundColor(getResources().getColor(R.color.a));
            } else {
                binding.contentLayout.setVisibility(View.GONE);
                binding.actionContainer.setVisibility(View.GONE);
            }

            // The title includes the error code when there is one; a null or empty code falls back
            // to the generic title.
            if (!TextUtils.isEmpty(playerError.getErrorCode())) {
                binding.titleText.setText(getString(R.string.z1, playerError.getErrorCode()));
            } else {
                binding.titleText.setText(getString(R.string.y1));
            }
            Log.debug(TAG, "error = " + playerError);
        }

        if (getIntent().getSerializableExtra("key_play_meta") instanceof EpisodeMeta) {
            episodeMeta = (EpisodeMeta) getIntent().getSerializableExtra("key_play_meta");
            // Realtime metas use status 2, or 3 for a live event. The title is set at once, and
            // the rest fills in when fetchEventMeta returns.
            if (episodeMeta.isRealtime()) {
                if (realtimeDetailHeaderViewModel == null) {
                    realtimeDetailHeaderViewModel = new RealtimeDetailHeaderViewModel(this);
                }

                binding.realtimeHeader.getRoot().setVisibility(View.VISIBLE);
                binding.realtimeHeader.setViewModel(realtimeDetailHeaderViewModel);
                binding.realtimeHeader.setLifecycleOwner(this);

                int status = 2;
                if (episodeMeta.isLiveEvent) {
                    status = 3;
                }
                realtimeDetailHeaderViewModel.setStatusType(status);
                realtimeDetailHeaderViewModel.setTitle(episodeMeta.name.getText());

                fetchEventMeta(String.valueOf(episodeMeta.metaId));
            } else {
                if (detailHeaderViewModel == null) {
                    final DetailHeaderViewModel.Factory factory = new DetailHeaderViewModel.Factory(false);
                    // Getting the view model through ViewModelProvider ties it to this activity's
                    // lifecycle.
                    detailHeaderViewModel = new ViewModelProvider(this, factory).get(DetailHeaderViewModel.class);
                }

                binding.detailHeader.getRoot().setVisibility(View.VISIBLE);
                binding.detailHeader.setViewModel(detailHeaderViewModel);
                binding.detailHeader.setLifecycleOwner(this);

                detailHeaderViewModel.initEntity(this, episodeMeta);
                detailHeaderViewModel.load();
                bindTags(binding.detailHeader.tagList, episodeMeta);
            }

            // Runs for both header kinds.
            HuluUtils.loadMetaImageWithPriority(binding.errorIcon, episodeMeta);
        } else {
            // metaが飛んできていない場合はタイトルエリアをnonvisible
            binding.frameContainer.setVisibility(View.GONE);
        }

        if (getIntent().getSerializableExtra("key_play_media") instanceof Media) {
            media = (Media) getIntent().getSerializableExtra("key_play_media");
        }

        // A tap on the message text retries playback through the multiple-click guard.
        binding.messageText.setOnClickListener(new PreventMultipleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryPlayback();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.unbind();
    }

    public void onLoginClicked(View view) {
        startPinCodeLogin(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a pending mode-4 retry from firing while paused. Nothing here schedules it again,
        // so after returning only other triggers such as a tap on the message text retry.
        cancelTimer();
    }

    /**
     * Delivered on the main thread. Only turning safety mode off while in mode 5 retries; every
     * other case is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeChangedEvent(SafetyModeChangedEvent event) {
        if (!event.getEnabled()) {
            if (playerError != null && playerError.getErrorMode() == 5) {
                retryPlayback();
            }
        }
    }

    /**
     * Set-top boxes and the model type that Utils checks go to PIN login with false; all other
     * devices check billing and then open signup.
     */
    public void onTrialClicked(@SuppressWarnings("unused") View view) {
        if (HuluUtils.isSetTopBox()) {
            startPinCodeLogin(false);
        } else if (Utils.isAladdinTypeModel()) {
            startPinCodeLogin(false);
        } else {
            checkBillingSubscription();
        }
    }

    /**
     * Retries playback instead of rebuilding the activity, so any call to recreate becomes a
     * retry.
     */
    @Override
    public void recreate() {
        retryPlayback();
    }
}
