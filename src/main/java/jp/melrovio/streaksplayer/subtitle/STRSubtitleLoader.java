/*
 * Loads several WebVTT files in parallel and merges their cues into one subtitle sorted by start
 * time. execute cancels any earlier batch, sets a counter to the number of URLs and starts one
 * STRSubtitleDownloadTask per non-null URL, keeping a ParseUnit per URL. Results arrive on the
 * main looper in cleanUp, which records each one and lowers the counter. A failure is reported
 * right away for its URL; when the counter reaches zero, the cues of all successful units are
 * merged, sorted and sent as one subtitle. cancel discards the batch, so late results are ignored.
 */
package jp.melrovio.streaksplayer.subtitle;

import android.os.Looper;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.model.STRWebvttCueInfo;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * Load and Parse subtitle vtt files from Webserver/Local.
 */
public class STRSubtitleLoader {
    public static final String TAG = "jp.melrovio.streaksplayer.subtitle.STRSubtitleLoader";

    @IntDef(value = {PARSE_NOT_START, PARSE_START, PARSE_SUCCESS, PARSE_FAIL, PARSE_CANCEL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PARSE_RESULT {
    }

    /**
     * Status values for ParseUnit: a unit is set to PARSE_START when queued and to PARSE_SUCCESS
     * or PARSE_FAIL in cleanUp.
     */
    private static final int PARSE_NOT_START = 0;
    private static final int PARSE_START = 1;
    private static final int PARSE_SUCCESS = 2;
    private static final int PARSE_FAIL = 3;
    private static final int PARSE_CANCEL = 4;
    private List<STRSubtitleListener> mListeners = new ArrayList<>();
    /**
     * Keyed by URL and null when no batch is active. A repeated URL keeps one entry holding the
     * cues of whichever of its loads finished last, so that file is merged only once.
     */
    private Map<String, ParseUnit> mParseTarget;
    private final Object lock = new Object();
    /**
     * Number of loads not yet finished in the current batch; the merge runs when it drops to zero
     * or below.
     */
    private int unitCounter;
    @Nullable
    private Map<String, Integer> subtitleForegroundColorsConfig;
    @Nullable
    private Map<String, Integer> subtitleBackgroundColorsConfig;

    public STRSubtitleLoader() {
    }

    /**
     * Per-URL state; mTask is cleared once the load finishes, so cancel touches only loads still
     * running.
     */
    class ParseUnit {
        String url;
        @PARSE_RESULT
        int status = PARSE_NOT_START;
        List<STRWebvttCueInfo> cues;
        BaseRequest.LoadHandle mTask;

        ParseUnit(String url, BaseRequest.LoadHandle task) {
            this.url = url;
            mTask = task;
        }
    }

    /**
     * Iterates by index, collects the positions of null entries and hands them to
     * STRUtil.clearListItem after the loop.
     */
    private void callFail(Exception e, String url) {
        List<Integer> toBeRemoved = new ArrayList<>();

        for (int i = 0; i < mListeners.size(); i++) {
            STRSubtitleListener li = mListeners.get(i);
            if (li == null) {
                toBeRemoved.add(i);
                continue;
            }
            li.onParseFailed(e, url);
        }
        STRUtil.clearListItem(toBeRemoved, mListeners);
    }

    private void callSuccess(STRWebvttSubtitle webvtt) {
        List<Integer> toBeRemoved = new ArrayList<>();

        for (int i = 0; i < mListeners.size(); i++) {
            STRSubtitleListener li = mListeners.get(i);
            if (li == null) {
                toBeRemoved.add(i);
                continue;
            }
            li.onParseFinished(webvtt);
        }
        STRUtil.clearListItem(toBeRemoved, mListeners);
    }

    /**
     * Does nothing when no batch is active.
     */
    private void callParseAsyncTask(@NonNull final String url) {
        if (mParseTarget == null) return;

        // Results come back on the main looper and use the colour config current at this moment,
        // with the default user agent and client from STRUtil.
        BaseRequest.LoadHandle task = (new STRSubtitleDownloadTask(Looper.getMainLooper(), subtitleForegroundColorsConfig, subtitleBackgroundColorsConfig)).getModel(
                new StreaksApiSettings(url, STRUtil.getDefaultUserAgent(null),
                        STRUtil.getStreaksApiStreaksClient(null)),
                new BaseRequest.ResultCallback<List<STRWebvttCueInfo>>() {

                    @Override
                    public void onSuccess(List<STRWebvttCueInfo> cues) {
                        cleanUp(url, PARSE_SUCCESS, cues, null);
                    }

                    @Override
                    public void onFail(Exception e) {
                        cleanUp(url, PARSE_FAIL, null, e);
                    }
                }
        );

        ParseUnit unit = new ParseUnit(url, task);
        unit.status = PARSE_START;
        mParseTarget.put(url, unit);
    }

    /**
     * Example: three URLs with one null start the counter at 3, which execute lowers to 2; the
     * first completion lowers it to 1 and the second to 0, which triggers the merge.
     */
    private void cleanUp(@NonNull String url, @PARSE_RESULT int status, @Nullable List<STRWebvttCueInfo> cues, @Nullable Exception e) {
        synchronized (lock) {
            // After cancel the map is null, so results from cancelled or stale loads are dropped
            // here.
            if (mParseTarget == null) {
                return;
            }

            ParseUnit unit = mParseTarget.get(url);

            if (unit == null) {
                return;
            }

            unitCounter--;
            unit.status = status;
            unit.cues = cues;
            unit.mTask = null;

            // A failure is reported for its URL before any merge; its unit keeps null cues and is
            // skipped when merging.
            if (e != null) {
                callFail(e, url);
            }
        }
        // The merge runs even if every load failed, and then delivers an empty subtitle.
        if (unitCounter <= 0) {
            List<STRWebvttCueInfo> all = new ArrayList<>();
            for (ParseUnit u : mParseTarget.values()) {
                if (u.cues == null) continue;
                all.addAll(u.cues);
            }
            // Sorts ascending by startTimeUs. The sort is stable, so equal start times keep
            // HashMap iteration order, which is not URL order.
            Collections.sort(all, new Comparator<STRWebvttCueInfo>() {
                @Override
                public int compare(STRWebvttCueInfo o1, STRWebvttCueInfo o2) {
                    return Long.valueOf(o1.startTimeUs).compareTo(o2.startTimeUs);
                }
            });
            callSuccess(new STRWebvttSubtitle(all));
        }
    }

    /**
     * Affects only loads started after this call.
     */
    public void setSubtitleColorsConfig(@Nullable Map<String, Integer> subtitleForegroundColorsConfig, @Nullable Map<String, Integer> subtitleBackgroundColorsConfig) {
        this.subtitleForegroundColorsConfig = subtitleForegroundColorsConfig;
        this.subtitleBackgroundColorsConfig = subtitleBackgroundColorsConfig;
    }

    /**
     * Duplicates are not checked, so a listener added twice is called twice.
     */
    public void addListener(STRSubtitleListener listener) {
        if (listener == null) return;
        mListeners.add(listener);
    }

    public void removeListener(STRSubtitleListener listener) {
        if (listener == null) return;
        mListeners.remove(listener);
    }

    /**
     * Cancels loads still in progress, then drops the map so any later results are ignored.
     */
    public void cancel() {
        if (mParseTarget == null) return;

        for (ParseUnit unit : mParseTarget.values()) {
            if (unit.mTask != null) unit.mTask.cancel();
        }
        mParseTarget = null;
    }

    /**
     * With an empty array, or only null URLs, no load starts and no listener is ever called,
     * because the merge happens only in cleanUp.
     */
    public void execute(@NonNull String[] urls) {
        cancel();
        mParseTarget = new HashMap<>();
        unitCounter = urls.length;

        for (String url : urls) {
            if (url == null) {
                unitCounter--;
                continue;
            }
            callParseAsyncTask(url);
        }
    }

    /**
     * onParseFailed may fire once per failing URL, and onParseFinished fires once after every load
     * in the batch has finished.
     */
    public interface STRSubtitleListener {
        void onParseFinished(STRWebvttSubtitle subtitle);

        void onParseFailed(Exception e, String url);
    }
}
