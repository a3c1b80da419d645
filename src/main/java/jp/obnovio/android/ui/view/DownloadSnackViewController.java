/*
 * Drives a DownloadSnackView from DownloadDataManager callbacks for the active profile. It is
 * built from the bar's root view and a Lifecycle and observes start, stop and destroy. On start it
 * reads the profile id, registers with the manager and redraws from the current task list. On stop
 * it unregisters, hides the bar and forgets the profile. Callbacks update visibility, a status
 * line of the form "label   done/total", the message and a weighted progress fill. When every task
 * of the profile is terminal, the list is cleared and the bar hides after a delay. release drops
 * the binding, after which most updates do nothing.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.databinding.ViewDownloadSnackBinding;
import jp.obnovio.android.download.DownloadCheckAvailabilityResult;
import jp.obnovio.android.download.DownloadCheckResult;
import jp.obnovio.android.download.DownloadDataManager;
import jp.obnovio.android.download.DownloadDataTask;
import jp.obnovio.android.download.DownloadTaskRequest;
import jp.obnovio.android.download.DownloadTaskResponse;
import jp.obnovio.android.interfaces.DownloadDataManagerListener;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class DownloadSnackViewController implements LifecycleObserver, DownloadDataManagerListener {

    public interface DownloadSnackViewClickListener {
        void onSnackClicked();
    }

    private static final String TAG = "DownloadSnackViewController";

    /**
     * release sets this to null. Almost every method checks it first, so callbacks that arrive
     * after release do nothing.
     */
    private ViewDownloadSnackBinding binding;
    private final DownloadDataManager downloadDataManager;
    private final Context context;
    /**
     * Set from preferences in onStart and onProgress, and cleared in onStop. While it is null,
     * getTasks returns an empty list, so the bar hides and the status text is empty.
     */
    private String profileId;
    private Lifecycle lifecycle;
    private DownloadSnackViewClickListener clickListener;

    public DownloadSnackViewController(View view, Lifecycle lifecycle) {
        Log.i(TAG, "constructor(" + this.hashCode() + ")");
        // bind attaches to a view that is already inflated, so the view passed in must use this
        // binding's layout.
        binding = DataBindingUtil.bind(view);
        binding.snackView.setOnClickListener(v -> onSnackViewClick(v));
        // The bar starts hidden. It appears once a refresh or a callback finds tasks.
        binding.snackView.hide(false);

        downloadDataManager = Application.getDownloadDataManager();

        context = view.getContext();
        this.lifecycle = lifecycle;
        // Registration comes last because androidx replays lifecycle events up to the current
        // state. onStart can therefore run inside this constructor, and it needs context and the
        // other fields to be set already.
        lifecycle.addObserver(this);
    }

    /**
     * A null message leaves the current text unchanged. The flag only changes the text size,
     * choosing between two dimensions.
     */
    private void applyMessage(String message, boolean isBold) {
        if (message == null) {
            return;
        }

        if (binding != null) {
            float dimension;
            if (isBold) {
                dimension = context.getResources().getDimension(2131165495);
            } else {
                dimension = context.getResources().getDimension(2131165494);
            }
            // getDimension already returns pixels. Using COMPLEX_UNIT_PX stops the size from being
            // scaled a second time as sp.
            binding.primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
            binding.primaryText.setText(message);
        }
    }

    private void setMessage(String message) {
        applyMessage(message, false);
    }

    private void applyStatus(String status, boolean isBold) {
        if (binding != null) {
            binding.secondaryText.setText(status);
            binding.secondaryText.setTypeface(isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private void setStatus(String status) {
        applyStatus(status, false);
    }

    /**
     * The fill is the completed share as a percentage, plus the current task's rate divided across
     * all tasks. For example, 1 of 4 complete with a rate of 50 gives 25 + 12.5 = 37.5, which
     * becomes 37. A rate of zero or less gives just the share.
     */
    private void updateProgress(double rate) {
        int taskCount = getTasks().size();
        int completedCount = getCompletedTasks().size();

        // With no tasks, the fill is emptied and the division below is skipped.
        if (taskCount == 0) {
            setProgressWeight(0);
            return;
        }

        double progressWeight = (double) completedCount / taskCount * 100;
        setProgressWeight((int) (rate > 0 ? progressWeight + rate / taskCount : progressWeight));
    }

    private void setProgressWeight(int weight) {
        if (binding == null) {
            return;
        }

        // The fill width comes from a LinearLayout weight. The params are reassigned so that the
        // view relayouts with the new weight.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.background.getLayoutParams();
        layoutParams.weight = weight;
        binding.background.setLayoutParams(layoutParams);
    }

    /**
     * Only the click listener and binding are dropped here. The lifecycle observer and manager
     * listener stay registered until onStop and onDestroy remove them.
     */
    public void release() {
        binding.snackView.setOnClickListener(null);
        binding = null;
    }

    private void handleTaskStart(DownloadTaskResponse response) {
        if (downloadDataManager == null || binding == null) return;

        // Visibility is updated before the text so the bar is already shown when a new task
        // arrives.
        updateVisibility();

        Log.trace(TAG);

        // Text changes only for the current profile, while the progress fill is recalculated
        // either way.
        if (isCurrentProfile(response.getProfileId())) {
            setStatus(getStatusText(2131821029));
            setMessage(response.getEpisodeName());
            binding.snackView.setBackground(Utils.getThemeDrawable(context, jp.obnovio.android.R.attr.attr_7f0404c1));
        }
        updateProgress(0);
    }

    /**
     * 処理中のタスクが無い場合は、プログレスを消す
     */
    private boolean updateVisibility() {
        if (binding == null) {
            return false;
        }

        if (hasTasks()) {
            binding.snackView.show(true);
            return true;
        } else {
            binding.snackView.hide(true);
            return false;
        }
    }

    private void unregisterListener() {
        if (downloadDataManager != null) {
            downloadDataManager.removeListener(this);
        }
    }

    /**
     * For example, a label L with 2 of 5 tasks terminal gives "L   2/5". An empty string is
     * returned if the binding, profile or manager is missing.
     */
    private String getStatusText(int stringRes) {
        StringBuilder sb = new StringBuilder();

        if (binding == null) {
            return sb.toString();
        }

        if (profileId == null) {
            return sb.toString();
        }

        if (downloadDataManager == null) {
            return sb.toString();
        }

        List downloadingTasks = getTasks();
        int taskNumber = downloadingTasks.size();
        int completedTaskNumber = getCompletedTasks().size();
        String status = context.getString(stringRes);

        sb.append(status);
        sb.append("   ");
        sb.append(completedTaskNumber);
        sb.append("/");
        sb.append(taskNumber);

        return sb.toString();
    }

    /**
     * Each call builds a new list from a fresh getTasks result and keeps the tasks whose
     * isTerminal returns true.
     */
    private List getCompletedTasks() {
        List completedTasks = new ArrayList();

        for (Object obj : getTasks()) {
            DownloadDataTask task = (DownloadDataTask) obj;
            if (task.isTerminal()) {
                completedTasks.add(task);
            }
        }

        return completedTasks;
    }

    /**
     * Returns a raw List, and callers cast each element to DownloadDataTask.
     */
    private List getTasks() {
        if (profileId == null) {
            return Collections.emptyList();
        }

        if (downloadDataManager == null) {
            return Collections.emptyList();
        }

        return downloadDataManager.getDownloadingTasks(profileId);
    }

    private boolean hasTasks() {
        return getTasks().size() > 0;
    }

    private void maybeFinish(String profileId) {
        if (binding == null) {
            return;
        }

        if (downloadDataManager == null) {
            return;
        }

        // This checks the parameter, which shadows the field, against the field's profile that
        // the counts below use.
        if (!isCurrentProfile(profileId)) {
            return;
        }

        // When the counts match, including zero of zero, the profile's downloading tasks are
        // cleared. For example, 3 of 3 terminal clears the list and hides the bar after the delay.
        int completedTaskNumber = getCompletedTasks().size();
        int taskNumber = getTasks().size();
        if (completedTaskNumber == taskNumber) {
            downloadDataManager.clearOnDownloadingTasks(profileId);
            // Passing true cancels any hide already pending, then queues a new delayed hide.
            binding.snackView.hideDelayed(true);
        }
    }

    private void refreshView() {
        if (binding == null) {
            return;
        }

        if (updateVisibility()) {
            List tasks = getTasks();
            if (!tasks.isEmpty()) {
                // Only the first task decides the text. If it is neither in progress nor paused,
                // the bar keeps whatever text it showed before.
                DownloadDataTask task = (DownloadDataTask) tasks.get(0);
                Log.i(TAG, "initView: status=" + task.getStatus());
                if (task.isProgress() || task.isPaused()) {
                    setStatus(getStatusText(2131821029));
                    setMessage(task.getTitle());
                    binding.snackView.setBackground(Utils.getThemeDrawable(context, jp.obnovio.android.R.attr.attr_7f0404c1));
                }
            }
        }
    }

    private boolean isCurrentProfile(String profileId) {
        // A null field never matches, so no profile-specific text is shown after onStop.
        return this.profileId != null && this.profileId.equals(profileId);
    }

    public void setClickListener(DownloadSnackViewClickListener listener) {
        this.clickListener = listener;
    }

    private void onSnackViewClick(View view) {
        if (binding == null) {
            return;
        }

        // The bar is hidden, cancelling any pending delayed hide, before the click is reported.
        binding.snackView.hide(true);
        notifyClickListener();
    }

    private void notifyClickListener() {
        if (clickListener != null) {
            clickListener.onSnackClicked();
        }
    }

    @Override
    public void onConfirm(DownloadTaskRequest request, DownloadCheckAvailabilityResult response) {
        Log.d(TAG, "onConfirm :" + response);
    }

    @Override
    public void onCheckError(DownloadCheckResult response) {
        Log.d(TAG, "onCheckError :" + response);
    }

    @Override
    public void onProgress(DownloadTaskResponse response) {

        if (downloadDataManager == null || binding == null) return;
        // The profile is re-read from preferences on every progress event, while the other
        // callbacks rely on the value set in onStart.
        profileId = PreferenceUtil.getProfileId(context);
        updateVisibility();

        setStatus(getStatusText(2131821026));
        setMessage(response.getEpisodeName());
        binding.snackView.setBackground(Utils.getThemeDrawable(context, jp.obnovio.android.R.attr.attr_7f0404c1));
        // The response's rating is used as the rate for the current task in the fill calculation.
        updateProgress(response.getRating());
    }

    @Override
    public void onComplete(DownloadTaskResponse response) {
        Log.d(TAG, "onComplete :" + response);
        // This callback does not check binding itself. Each helper it calls does.
        updateVisibility();

        if (isCurrentProfile(response.getProfileId())) {
            setStatus(getStatusText(2131821028));
            setMessage(response.getEpisodeName());
        }
        updateProgress(0);
        // The finish check runs after the text and progress updates, so the final state is shown
        // before the list is cleared.
        maybeFinish(response.getProfileId());
    }

    @Override
    public void onPause(DownloadTaskResponse response) {
        Log.d(TAG, "onPause :" + response);
    }

    @Override
    public void onDeleted(DownloadTaskResponse response) {
        // A deletion only refreshes visibility and the fill. The text is not changed and there is
        // no finish check.
        Log.d(TAG, "onDeleted :" + response);
        updateVisibility();
        updateProgress(0);
    }

    @Override
    public void onFailed(DownloadTaskResponse response) {
        Log.d(TAG, "onFailed :" + response);
        updateVisibility();

        if (isCurrentProfile(response.getProfileId())) {
            setStatus(getStatusText(2131821027));
            setMessage(response.getEpisodeName());
        }
        updateProgress(0);
        maybeFinish(response.getProfileId());
    }

    @Override
    public void onStartDownload(DownloadTaskResponse response) {
        Log.d(TAG, "onStartDownload : response=" + response);
        // Start and add share one path through handleTaskStart.
        handleTaskStart(response);
    }

    @Override
    public void onAdd(DownloadTaskResponse response) {
        Log.d(TAG, "onAdd : response=" + response);
        handleTaskStart(response);
    }

    @Override
    public void onCancel(DownloadTaskResponse response) {
        Log.d(TAG, "onCancel :" + response);
        updateVisibility();

        if (isCurrentProfile(response.getProfileId())) {
            setStatus(getStatusText(2131821025));
            setMessage(response.getEpisodeName());
        }
        updateProgress(0);
        maybeFinish(response.getProfileId());
    }

    @Override
    public void onRequested(DownloadTaskResponse response) {
        Log.d(TAG, "onRequested :" + response);
        updateVisibility();

        if (isCurrentProfile(response.getProfileId())) {
            setStatus(getStatusText(2131821029));
            setMessage(response.getEpisodeName());
        }
        updateProgress(0);
    }

    @Override
    public void onError(DownloadTaskResponse response) {
        Log.d(TAG, "onError :" + response);
        updateVisibility();

        if (isCurrentProfile(response.getProfileId())) {
            setStatus(getStatusText(2131821027));
            setMessage(response.getEpisodeName());
        }
        updateProgress(0);
        maybeFinish(response.getProfileId());
    }

    @Override
    public void onStarted(DownloadTaskResponse response) {
        Log.d(TAG, "onStarted :" + response);
        updateVisibility();

        if (isCurrentProfile(response.getProfileId())) {
            setStatus(getStatusText(2131821029));
            setMessage(response.getEpisodeName());
        }
        updateProgress(0);
    }

    /**
     * clearDownloadingTasks takes no profile argument. The bar is hidden right away rather than
     * after a delay.
     */
    public void clearTasks() {
        if (binding == null) {
            return;
        }

        if (downloadDataManager == null) {
            return;
        }

        downloadDataManager.clearDownloadingTasks();

        binding.snackView.hide(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // The manager listener was already removed in onStop. This only detaches from the
        // lifecycle and drops the reference to it.
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
            lifecycle = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The profile is read before registering, so callbacks that arrive immediately see it.
        profileId = PreferenceUtil.getProfileId(context);
        Log.d(TAG, "onStart : profileId=" + profileId);

        registerListener();
        refreshView();
    }

    private void registerListener() {
        if (downloadDataManager != null) {
            downloadDataManager.addListener(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Log.d(TAG, "onStop");
        unregisterListener();

        if (binding != null) {
            binding.snackView.hide(true);
        }
        // Clearing the profile makes getTasks return an empty list until the next onStart.
        profileId = null;
    }
}
