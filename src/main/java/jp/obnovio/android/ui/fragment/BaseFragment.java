/*
 * Shared base for the app's screens that ties their lifecycle to app-wide checks and passes
 * progress, dialogs, toasts, analytics and log-in requests to the host activity. On each resume it
 * asks a BaseActivity host for an update check, rechecks the stored user token, and calls
 * onLongBackground when at least 24 hours have passed since the last pause. Many helpers act only
 * when the host implements the matching interface or is a BaseActivity, and otherwise do nothing.
 * handleKeyEvent and playKeySoundEffect share two fields, so the key must be handled before its
 * sound plays. Network callbacks drop late results once the screen is below STARTED.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.R;
import jp.obnovio.android.amazon.AmazonUtils;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.common.CrashlyticsUtils;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.MetaParser;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.SoundEffectEnable;
import jp.obnovio.android.databinding.FragmentBaseBinding;
import jp.obnovio.android.event.TokenInvalidatedEvent;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.interfaces.LoginTransition;
import jp.obnovio.android.interfaces.ProgressDelegator;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LoginManager;
import jp.obnovio.android.manager.update.UpdateCheckTarget;
import jp.obnovio.android.manager.update.UpdateType;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.ProgressParams;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.activity.StartActivity;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.view.HuluToast;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseFragment extends Fragment implements GeneralDialogFragment.GeneralDialogFragmentListener {
    /**
     * Written by handleKeyEvent and read by playKeySoundEffect; a key other than the D-pad clears
     * soundEffectEnabled but leaves soundEffectType at the last D-pad value.
     */
    private int soundEffectType;
    private boolean soundEffectEnabled;
    /**
     * Wall-clock milliseconds of the last onPause, or -1 before the first pause; onResume's
     * 24-hour check only runs while it is positive.
     */
    private long lastPauseTime;

    /**
     * The host activity when it takes part in the log-in flow, else null.
     */
    protected LoginTransition loginTransition;

    /**
     * Whether the host's drawer may open while this screen shows.
     */
    protected boolean isDrawerEnabled() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reset to null when the new host does not implement LoginTransition, so a reattached
        // fragment never keeps a reference to an earlier host.
        loginTransition = context instanceof LoginTransition ? (LoginTransition) context : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks "never paused", so the first onResume after creation can never count as a long
        // stay in the background.
        lastPauseTime = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        FragmentBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_base, container,
                false);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The progress indicator belongs to the host activity, so it is hidden here; otherwise a
        // spinner started by this screen could stay over whatever shows next.
        hideProgress();
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order on resume: update check, then token check, then the long-background check below.
        checkForUpdates();
        checkTokenValidity();

        // Example: paused at time T and resumed at T plus 86,400,000 ms (24 hours) fires the hook;
        // resuming one minute earlier does not.
        if (0 < lastPauseTime && lastPauseTime + TimeUnit.HOURS.toMillis(24) <= System.currentTimeMillis()) {
            onLongBackground();
        }
    }

    /**
     * Hook for subclasses that is empty by default; onResume calls it after its checks when the
     * pause lasted 24 hours or more.
     */
    protected void onLongBackground() {
    }

    /**
     * An id of 0 means no signed-in user, so no request is made; a 401 from the token check
     * triggers a refresh with the stored refresh token, and a successful refresh saves the new
     * tokens.
     */
    private void checkTokenValidity() {
        final UserToken userToken = UserToken.load(getContext());
        if (userToken.id != 0) {
            Api.requestTokenCheck(new Callback<JsonElement>() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    Api.onTokenRefreshFinished(false);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // A response that arrives after the screen stopped is dropped; any reply other
                    // than 401 leaves the stored token as it is.
                    if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        return;
                    }
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // userToken was loaded before the check started, so the refresh token sent
                        // here is the one that was checked.
                        Api.reAuth(userToken.refresh_token, new Callback<JsonElement>() {
                            @Override
                            public void onFailure(Call call, Throwable t) {
                                Api.onTokenRefreshFinished(false);
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                // If the screen stopped while refreshing, the new tokens are not
                                // saved and the refresh is reported as failed.
                                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                    if (response.isSuccessful() && response.body() != null
                                            && ((JsonElement) response.body()).isJsonObject()) {
                                        JsonObject token = ((JsonElement) response.body()).getAsJsonObject();
                                        UserToken newToken = new UserToken(token);
                                        Context context = getContext();
                                        // The token is read from storage again so that
                                        // updateTokens works on what is stored now, not on the
                                        // copy captured before the requests.
                                        UserToken currentToken = UserToken.load(context);

                                        currentToken.updateTokens(context, newToken);
                                        Api.onTokenRefreshFinished(true);
                                    } else {
                                        // Only a 400 or 401 that HuluUtils recognises as an auth
                                        // error invalidates the session, and only while the stored
                                        // token is still the one checked (a sign-in since then made
                                        // a new one); other failures just end the refresh as
                                        // unsuccessful.
                                        if ((response.code() == HttpURLConnection.HTTP_UNAUTHORIZED ||
                                                response.code() == HttpURLConnection.HTTP_BAD_REQUEST) &&
                                                HuluUtils.isAuthErrorResponse(response) &&
                                                TextUtils.equals(userToken.refresh_token, UserToken.load(getContext()).refresh_token)) {
                                            // Posted on the default EventBus for the subscribers
                                            // of TokenInvalidatedEvent; the refresh is then still
                                            // ended as failed.
                                            EventBus.getDefault().post(new TokenInvalidatedEvent());
                                        }
                                        Api.onTokenRefreshFinished(false);
                                    }
                                } else {
                                    Api.onTokenRefreshFinished(false);
                                }
                            }
                        }, getContext());
                    }
                }
            }, getContext());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records the concrete subclass's simple name with the crash reporter each time the screen
        // starts.
        CrashlyticsUtils.logScreenName(getClass().getSimpleName());
    }

    /**
     * Loads the screen's content again, for subclasses that start it themselves and for a dialog over
     * the screen that asks for it. Does nothing by default.
     */
    protected void reload() {
    }

    /**
     * The room a list keeps free at its bottom for the bottom controllers; the TV layouts have none.
     */
    protected int getBottomControllersHeight() {
        // 0 reserves no space; subclasses that have bottom controllers return their height.
        return 0;
    }

    /**
     * A meta's favorite state changed on this screen; the my-list screens reload on their next show.
     */
    protected void notifyFavoriteChanged(Meta meta, boolean registered) {
        // Only raises the shared flag; meta and registered are not used here.
        DataManager.getInstance().setFavoriteUpdated(true);
    }

    public void showProgress() {
        // showProgress passes 1 and resetProgress passes 0 to the builder; the host's
        // ProgressDelegator decides what each one shows.
        setProgressParams(new ProgressParams.Builder(1).build());
    }

    public void resetProgress() {
        setProgressParams(new ProgressParams.Builder(0).build());
    }

    /**
     * Each progress call reaches the host only when it implements ProgressDelegator; otherwise the
     * call does nothing and isProgressShowing reports false.
     */
    public void setProgressParams(ProgressParams progressParams) {
        FragmentActivity activity = getActivity();

        if (activity instanceof ProgressDelegator) {
            ((ProgressDelegator) activity).showProgress(progressParams);
        }
    }

    public void setProgressVisible(boolean show) {
        FragmentActivity activity = getActivity();

        if (activity instanceof ProgressDelegator) {
            ((ProgressDelegator) activity).setProgressVisible(show);
        }
    }

    public void showProgressWithFlag(boolean changeFlag) {
        // changeFlag becomes the indeterminate setting of the params.
        setProgressParams(new ProgressParams.Builder(1).setIndeterminate(changeFlag).build());
    }

    public void hideProgress() {
        FragmentActivity activity = getActivity();

        if (activity instanceof ProgressDelegator) {
            ((ProgressDelegator) activity).hideProgress();
        }
    }

    public boolean isProgressShowing() {
        FragmentActivity activity = getActivity();

        if (activity instanceof ProgressDelegator) {
            return ((ProgressDelegator) activity).isProgressShowing();
        }

        return false;
    }

    public void logOut() {
        // Progress is shown while logging out; onLogOutDone hides it again.
        resetProgress();

        LoginManager loginManager = new LoginManager();
        // The listener has two callbacks: done only hides the progress, and cleanup wipes local
        // user state and restarts the app.
        loginManager.logout(getContext(), new LoginManager.OnLogOutListener() {
            @Override
            public void onLogOutDone() {
                hideProgress();
            }

            @Override
            public void onLogOutCleanup() {
                restartAfterLogOut();
            }
        });
    }

    private void restartAfterLogOut() {
        // On a set-top box the capability broadcast reports the user as not paying after log-out.
        if (HuluUtils.isSetTopBox()) {
            Log.debug(BaseFragment.class.getSimpleName(), "[sendBroadcastCapabilities] context=" + getContext() + ", isPaidUser=" + false);
            AmazonUtils.sendCapabilitiesBroadcast(getContext(), false);
        }
        // Clears in-memory user data, the stored token, the active profile, the selected profile
        // id (set to empty) and the auth token before restarting, so StartActivity starts in a
        // signed-out state.
        DataManager.getInstance().clearUserData();
        UserToken.clear(getContext());
        PreferenceUtil.resetActiveProfile(getContext());
        PreferenceUtil.setProfileSelectId(getContext(), "");
        PreferenceUtil.setAuthToken(getContext(), null);

        // The true flag and the "is_skip_login_ui" extra are read by StartActivity, which decides
        // what they change.
        Intent intent = StartActivity.createIntent(getActivity(), true);
        intent.putExtra("is_skip_login_ui", true);
        startActivity(intent);
    }

    public void playKeySoundEffect() {
        // Plays what the last handleKeyEvent stored; before any key has been handled
        // soundEffectEnabled is false, so nothing plays.
        if (soundEffectEnabled) {
            Context context = getContext();
            if (context != null) {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (am != null) {
                    am.playSoundEffect(soundEffectType);
                }
            }
        }
    }

    public boolean handleKeyEvent(KeyEvent event, SoundEffectEnable soundEffectEnable) {
        // Only records which navigation sound the key would make and whether soundEffectEnable
        // allows it; it plays nothing and returns false, so it never consumes the event. Example:
        // DPAD_UP with isUpEnabled true stores FX_FOCUS_NAVIGATION_UP as enabled, and a following
        // playKeySoundEffect plays it.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                soundEffectType = AudioManager.FX_FOCUS_NAVIGATION_LEFT;
                soundEffectEnabled = soundEffectEnable.isLeftEnabled();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                soundEffectType = AudioManager.FX_FOCUS_NAVIGATION_UP;
                soundEffectEnabled = soundEffectEnable.isUpEnabled();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                soundEffectType = AudioManager.FX_FOCUS_NAVIGATION_RIGHT;
                soundEffectEnabled = soundEffectEnable.isRightEnabled();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                soundEffectType = AudioManager.FX_FOCUS_NAVIGATION_DOWN;
                soundEffectEnabled = soundEffectEnable.isDownEnabled();
                break;
            default:
                soundEffectEnabled = false;
                break;
        }

        return false;
    }

    /**
     * Does nothing once detached. "url" and unknown types both open advertising.url; before is
     * passed through to transitionByUri.
     */
    void handleAdvertisingTransition(Advertising advertising, boolean before) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // page_transition_type must not be null, because a switch on a String calls hashCode on
        // it.
        switch (advertising.page_transition_type) {
            case "series":
                HuluUtils.navigateToMetaAuto(activity, advertising.seriesMeta);
                break;
            case "lead_episode":
            case "latest_episode":
                // Both episode kinds need the series id, so without seriesMeta nothing opens.
                if (advertising.seriesMeta != null) {
                    // The series detail is fetched first, and the episode is chosen when it
                    // arrives.
                    openEpisodeFromMeta(activity, advertising.seriesMeta.metaId, advertising.page_transition_type);
                }
                break;
            case "selected_asset":
                HuluUtils.navigateToMetaAuto(activity, advertising.assetMeta);
                break;
            case "url":
                if (activity instanceof ScreenTransition) {
                    ((ScreenTransition)activity).transitionByUri(Uri.parse(advertising.url), false, before);
                }
                break;
            default:
                if (activity instanceof ScreenTransition) {
                    ((ScreenTransition)activity).transitionByUri(Uri.parse(advertising.url), false, before);
                }
        }
    }

    private void openEpisodeFromMeta(final Activity activity, int metaId, final String pageTransitionType) {
        // On failure nothing opens and no message is shown.
        MetaApi.requestMetaDetail(metaId, new Callback<JsonElement>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // do nothing.
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    return;
                }
                // A cancelled call opens nothing even if a body arrived.
                if (call.isCanceled()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null
                        && ((JsonElement) response.body()).isJsonObject()) {
                    Meta metaFromSeries = MetaParser.parse(((JsonElement) response.body()).getAsJsonObject());
                    // A detail that parses to anything other than a SeriesMeta is ignored.
                    if (metaFromSeries instanceof SeriesMeta) {
                        SeriesMeta series = (SeriesMeta)metaFromSeries;
                        // With subtitles preferred the sub_ episode is tried first, then dub_,
                        // then the plain one; without that preference the choice starts at dub_.
                        // Each candidate must be an EpisodeMeta, so a null is skipped. Example:
                        // subtitles off, dub_edge_episode null and edge_episode set opens
                        // edge_episode.
                        boolean subtitled = PreferenceUtil.isSubtitled(getContext());
                        if ("latest_episode".equals(pageTransitionType)) {
                            if (subtitled && series.sub_edge_episode instanceof EpisodeMeta) {
                                HuluUtils.navigateToMetaAuto(activity, series.sub_edge_episode);
                            } else if (series.dub_edge_episode instanceof EpisodeMeta) {
                                HuluUtils.navigateToMetaAuto(activity, series.dub_edge_episode);
                            } else if (series.edge_episode instanceof EpisodeMeta) {
                                HuluUtils.navigateToMetaAuto(activity, series.edge_episode);
                            }
                        } else if ("lead_episode".equals(pageTransitionType)) {
                            if (subtitled && series.sub_lead_episode instanceof EpisodeMeta) {
                                HuluUtils.navigateToMetaAuto(activity, series.sub_lead_episode);
                            } else if (series.dub_lead_episode instanceof EpisodeMeta) {
                                HuluUtils.navigateToMetaAuto(activity, series.dub_lead_episode);
                            } else if (series.lead_episode instanceof EpisodeMeta) {
                                HuluUtils.navigateToMetaAuto(activity, series.lead_episode);
                            }
                        }
                    }
                }
            }
        });
    }

    public void showMessage(String message) {
        // With a null listener the OK button only closes the dialog.
        showMessageWithListener(message, null);
    }

    public void showMessageWithListener(String message, DialogInterface.OnClickListener listener) {
        // A detached fragment shows nothing.
        if (getContext() != null) {
            // A null or empty message is replaced by the fixed fallback text.
            if (TextUtils.isEmpty(message)) {
                message = "通信エラーが発生しました。";
            }
            // Not cancelable, so only the OK button closes it.
            new AlertDialog.Builder(getContext())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setCancelable(false)
                    .show();
        }
    }

    public void showError(Throwable throwable) {
        showErrorWithListener(throwable, null);
    }

    public void showErrorWithListener(Throwable throwable, DialogInterface.OnClickListener listener) {
        if (getContext() != null) {
            // The throwable is turned into an APIError, and its display message is shown through
            // showApiError.
            APIError error = APIError.fromThrowable(getContext(), throwable);
            showApiError(error, listener);
        }
    }

    /**
     * Does not check getContext itself, so the fragment must be attached; showErrorWithListener
     * checks this first, while direct callers have to.
     */
    public void showApiError(APIError error, DialogInterface.OnClickListener listener) {
        String message = error.getDisplayMessage(getContext());
        if (TextUtils.isEmpty(message)) {
            message = "通信エラーが発生しました。";
        }

        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setCancelable(false)
                .show();
    }

    protected boolean isBaseActivityVisible() {
        FragmentActivity activity = getActivity();
        // True only when the host is a BaseActivity that reports itself active.
        return activity instanceof BaseActivity && ((BaseActivity) activity).isActiveState();
    }

    private void checkForUpdates() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            // Only these two types are checked on resume; with n UpdateType values, the target
            // gets the other n - 2.
            List<UpdateType> updateTypesToCheck = Arrays.asList(UpdateType.DEVICE_SPECIFIC_MESSAGE, UpdateType.ALERT);
            // UpdateCheckTarget takes the types that are not checked.
            List<UpdateType> updateTypesNotChecked = new ArrayList<>(Arrays.asList(UpdateType.values()));
            // The values are copied into an ArrayList because the list from Arrays.asList has a
            // fixed size and would reject removeAll.
            updateTypesNotChecked.removeAll(updateTypesToCheck);
            UpdateCheckTarget updateCheckTarget = new UpdateCheckTarget(updateTypesNotChecked);
            ((BaseActivity) activity).checkForUpdate(updateCheckTarget, new BaseActivity.CheckUpdateFinishedListener() {
                @Override
                public void onCheckUpdateFinished() {
                    // Runs only when the host is a BaseActivity and reports the check as finished.
                    onUpdateCheckFinished();
                }
            });
        }
    }

    /**
     * Hook that is empty by default and is called after the resume update check.
     */
    public void onUpdateCheckFinished() {
    }

    public void showAlertDialog(String title, String message, DialogInterface.OnClickListener listener) {
        if (getActivity() != null) {
            // Unlike showMessage, this dialog has a title, a literal "OK" label and can be
            // cancelled.
            new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("OK", listener)
                    .show();
        }
    }

    public void showCustomDialog(String message, HuluDialogFragment.HuluCustomDialogListener listener) {
        if (getActivity() == null) {
            return;
        }
        // Shown only while attached; the dialog gets the message and the platform OK text, with
        // its other arguments fixed.
        HuluDialogFragment.newInstanceCancelable(4, "", message, getString(android.R.string.ok),"", false, true)
                .setListener(listener)
                .showIn(getActivity());
    }

    /**
     * run does nothing; the runner only holds a status, and each setStatus reports to the
     * callback.
     */
    public static class RequestRunner implements Runnable {

        /**
         * -1 until setStatus is called.
         */
        private int status = -1;
        private final RequestCallback callback;
        boolean finished;

        @Override
        public void run() {

        }

        /**
         * オブジェクト生成を制限します.
         */
        RequestRunner(RequestCallback listener) {
            super();
            callback = listener;
        }

        int getStatus() {
            return status;
        }

        void setStatus(int status) {
            this.status = status;
            // The callback fires on every call, even when the same status is set again; a null
            // callback is allowed.
            if (callback != null) callback.onFinished();
        }

        interface RequestCallback {
            void onFinished();
        }

    }

    /**
     * The screen_name that this screen's analytics events carry; screens name themselves.
     */
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * True while this fragment and every fragment above it are shown to the user, e.g. false for a
     * page of a pager that is not the current one.
     */
    protected boolean isFragmentVisible() {
        Fragment fragment = this;
        // Walks up the parent chain. Example: this fragment is visible but its parent is hidden,
        // so the result is false.
        while (fragment != null) {
            if (!fragment.getUserVisibleHint() || fragment.isHidden()) {
                return false;
            }
            fragment = fragment.getParentFragment();
        }
        return true;
    }

    /**
     * True when the host is the store version of TopActivity, as for the dialogs.
     */
    protected boolean isStoreMode() {
        return getActivity() instanceof TopActivity && ((TopActivity) getActivity()).isStore();
    }

    /**
     * Screens without a toolbar of their own return false.
     */
    protected boolean isToolbarVisible() {
        return true;
    }

    public void sendButtonEvent(int type, String label, Object data) {
        // Events are tagged with getScreenName, so a subclass that overrides it renames all its
        // events.
        FAEventManager.sendButtonEvent(type, label, data, getScreenName());
    }

    /**
     * An analytics event of the given type with its parameters; screen_name defaults to this
     * screen's name.
     */
    public void logFirebaseEvent(int type, Bundle params) {
        FAEventManager.sendWithScreen(type, params, getScreenName());
    }

    /**
     * Button events from this screen's views and toolbar; sent with this screen's name.
     */
    public void onButtonEvent(int type, String label, Object data) {
        sendButtonEvent(type, label, data);
    }

    /**
     * A screen's own toast (removed, saved); shown only when the host is a BaseActivity.
     */
    protected void showCustomToast(CustomToast toast) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showCustomToast(toast);
        }
    }

    protected void showToast(HuluToast.ToastInfo toastInfo) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToastInfo(toastInfo);
        }
    }

    /**
     * The space at the bottom of the page that the home covers (its download bar), which
     * scrolling content keeps free; 0 outside a home.
     */
    protected int getBottomPadding() {
        HomeFragment home = getHomeFragment();
        // 0 when no HomeFragment is among the parents.
        return home != null ? home.getCoveredBottomHeight() : 0;
    }

    /**
     * The HomeFragment that holds this fragment, the nearest one among its parents, or null.
     */
    protected HomeFragment getHomeFragment() {
        // Starts at the parent, so a HomeFragment never returns itself.
        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof HomeFragment) {
                return (HomeFragment) parent;
            }
        }
        return null;
    }

    /**
     * Online hides the screen's offline view, offline shows it.
     */
    protected void updateOfflineView(boolean online, View offlineView) {
        if (offlineView != null) {
            // GONE rather than INVISIBLE, so the hidden offline view takes no layout space.
            offlineView.setVisibility(online ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Starts the login flow of the hosting activity; this screen stays as it is after it.
     */
    protected void startLogin() {
        // Does nothing unless the host is a BaseActivity; false is passed to its startLogin.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startLogin(false);
        }
    }

    // tv: the phone search screens hide the keyboard before they move on
    protected void hideSoftwareKeyboard(View view) {
        // A null view is ignored; otherwise the keyboard is hidden from the view's window.
        if (view == null) return;
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
