/*
 * Fetches the EPG through EpgRequest and keeps its programs as two parallel arrays: start times in
 * milliseconds and the matching events. A "SPACE" filler entry is inserted wherever a program ends
 * more than a second before the next one starts, and after the last program. fetchWithInterval
 * starts the base fetch and a 500 ms poll. Each poll maps the player's UTC position onto the
 * arrays and reports when the program changes. Each successful response goes through updateEvents;
 * when that call reports a change, the current event is refreshed and onModelUpdated is posted.
 * The fetch callback and the poll both use these arrays, so every swap of them happens under LOCK.
 * Callbacks are posted to the base class's handler.
 */
package jp.melrovio.streaksplayer.streaks_api;

import com.google.android.exoplayer2.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.melrovio.streaksplayer.model.STREPG;
import jp.melrovio.streaksplayer.model.STREPGEvent;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.EpgRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.EPGSettings;

public class EPGFetcher extends BaseModelFetcher<EPGSettings, StreaksApiCallback.EPGCallback, STREPG> {

    public static final int INITIAL_INDEX = 0;
    /**
     * Static, so every EPGFetcher instance shares this one lock. It guards the swap of startTimes,
     * events and currentIndex against the scan in pollCurrentEvent.
     */
    private  static final Object LOCK = new Object();

    private EPGChecker.VideoPlayer videoPlayer;
    /**
     * The position in events of the entry whose unique program id matches currentEvent, as found
     * by the latest updateEvents that replaced the arrays. The value is -1 when there is no match
     * or no data.
     */
    private int currentIndex = -1;
    // 返り値STREPG の中からスタートタイムとアイテムだけを抽出して保持
    private Long[] startTimes;
    /**
     * Parallel to startTimes: events[i] begins at startTimes[i]. It includes filler entries.
     */
    private STREPGEvent[] events;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

    /**
     * The program most recently detected by polling or refreshed by updateCurrentEvent. It stays
     * null until the first detection.
     */
    private STREPGEvent currentEvent;

    private void pollCurrentEvent() {
        // Removing the pending run first keeps at most one poll scheduled, even when
        // fetchWithInterval is called again.
        handler.removeCallbacks(pollRunnable);
        // Returns without rescheduling, so the poll loop ends once the watch flag is off or no
        // settings exist.
        if (settings == null || !settings.isNeedWatchEventChange()) {
            return;
        }
        // Without a player, or before it reports a positive UTC position, the poll retries in 500
        // ms without scanning.
        if (videoPlayer == null) {
            handler.postDelayed(pollRunnable, 500L);
            return;
        }
        long position = videoPlayer.getCurrentPositionAsUtc();
        if (position <= 0) {
            handler.postDelayed(pollRunnable, 500L);
            return;
        }

        STREPGEvent event = null;
        if (startTimes != null) {
            int index = startTimes.length;
            synchronized (LOCK) {
                // Scans backward for the latest start that is strictly before the position. For
                // starts [1000, 5000, 9000] and position 6000 this picks index 1; a position of
                // exactly 5000 picks index 0. A position before every start leaves event null, and
                // nothing is reported.
                for (int i = index - 1; i >= 0; i--) {
                    if (startTimes[i] < position) {
                        event = events[i];
                        break;
                    }
                }
            }
        }
        // Reports only when the unique program id differs from the last reported one, so a
        // content-only change to the same program is left to updateCurrentEvent.
        if (event != null && (currentEvent == null || !Util.areEqual(currentEvent.getUniqueProgramId(), event.getUniqueProgramId()))) {
            currentEvent = event;
            handler.post(() -> notifyCurrentProgramChanged());
        }
        handler.postDelayed(pollRunnable, 500L);
    }

    private void notifyFailure(Exception e) {
        // Each callback gets its own posted task, so failures reach listeners on the handler's
        // thread.
        for (StreaksApiCallback.EPGCallback callback : callbacks) {
            handler.post(() -> reportFailure(callback, e));
        }
    }

    private static void reportFailure(StreaksApiCallback.EPGCallback callback, Exception e) {
        callback.onGetModelFailed(e);
    }

    /**
     * Returns false when the arrays were replaced, which makes onSuccess notify. Returns true when
     * nothing changed. An empty model clears the arrays and returns false only if data existed
     * before.
     */
    private boolean updateEvents(STREPG model) {
        int oldLength = startTimes == null ? 0 : startTimes.length;
        boolean isChanged = false;
        int newIndex = -1;
        // Only a non-null model with a non-empty item list takes this branch; anything else clears
        // the arrays below.
        if (model != null && model.getItems() != null && !model.getItems().isEmpty()) {
            int length = model.getItems().size();
            List<STREPGEvent> modelEvents = model.getItems();
            String currentId = currentEvent == null ? null : currentEvent.getUniqueProgramId();
            List<Long> timeArray = new ArrayList<>();
            List<STREPGEvent> newEventList = new ArrayList<>();
            for (int i = 0; i < length; ++i) {
                STREPGEvent event = modelEvents.get(i);
                if (event == null) {
                    continue;
                }
                long startMillis = 0;
                try {
                    // Events whose start cannot be parsed, or parses to 0 or earlier, are dropped
                    // entirely, together with any filler they would have produced.
                    startMillis = Util.parseXsDateTime(event.getStartAt());
                } catch (Exception ignored) {
                }
                if (startMillis <= 0) {
                    continue;
                }

                timeArray.add(startMillis);
                newEventList.add(event);
                String programUniqueId = event.getUniqueProgramId();
                // Tracks where the currently reported program lands in the new arrays. If the id
                // occurs more than once, the last occurrence wins.
                if (currentId != null && currentId.equals(programUniqueId)) {
                    newIndex = timeArray.size() - 1;
                }

                // 次のイベントがあるかをチェック
                STREPGEvent nextEvent = (length == (i + 1)) ? null : modelEvents.get(i + 1);
                // The duration in seconds is scaled to milliseconds and truncated. A start of
                // 10,000 with a duration of 1.5 gives an end of 11,500.
                long endTime = startMillis + (long) (event.getDuration() * 1000);
                // A filler is added after the last item, or when the next item starts more than
                // 1000 ms after this end. With an end of 11,500, a next start of 13,000 leaves a
                // 1,500 ms gap and gets a filler; a next start of 12,000 does not. A null next
                // element is treated as the end of the list.
                if (nextEvent == null || (endTime < nextEvent.getStartAtMs() && 1000 < (nextEvent.getStartAtMs() - endTime))) {
                    timeArray.add(endTime);
                    newEventList.add(new STREPGEvent.STREPGSpaceEventBuilder().eventId(event.getProgramUniqueKey() + "_space").title("SPACE").build());
                }

                // A first load, where oldLength is 0, needs no per-item comparison, because the
                // size check below already marks it as changed.
                if (oldLength == 0 || isChanged) {
                    continue;
                }
                // If several old entries share this start, the last match decides isChanged.
                // A start that matches no old entry counts as a change.
                boolean matched = false;
                for (int j = 0; j < oldLength; ++j) {
                    Long start = startTimes[j];
                    if (startMillis == start) {
                        matched = true;
                        isChanged = !Util.areEqual(events[j], event);
                    }
                }
                if (!matched) {
                    isChanged = true;
                }
            }
            // A different entry count, for example when a filler appears or disappears, always
            // forces replacement.
            if (oldLength != timeArray.size()) {
                isChanged = true;
            }
            if (isChanged) {
                // The arrays and currentIndex are replaced only on change; otherwise the old
                // arrays and index stay in place.
                synchronized (LOCK) {
                    startTimes = timeArray.toArray(new Long[0]);
                    events = newEventList.toArray(new STREPGEvent[0]);
                    currentIndex = newIndex;
                }
            }
        } else {
            synchronized (LOCK) {
                startTimes = null;
                events = null;
                currentIndex = -1;
            }
            // Having cleared existing data, onSuccess then calls updateCurrentEvent, which stops
            // at currentIndex -1, and posts onModelUpdated with the empty model.
            return oldLength == 0;
        }
        return !isChanged;
    }

    private void notifyCurrentProgramChanged() {
        for (StreaksApiCallback.EPGCallback callback : callbacks) {
            // Runs from a posted task and reads currentEvent when it runs. Each callback gets the
            // result of buildUpon().build() rather than the field itself.
            callback.onProgramChanged(currentEvent.buildUpon().build());
        }
    }

    private void updateCurrentEvent() {
        // The currentIndex check comes before events.length; cleared data leaves events null
        // alongside an index of -1, so this order avoids dereferencing null.
        if (currentEvent == null || currentIndex < 0 || events.length <= currentIndex) {
            return;
        }
        STREPGEvent newEvent = events[currentIndex];
        // Same id but different content (the entry sits at currentIndex because its id matched)
        // means the program's details changed. The stored event is swapped and onProgramUpdated is
        // posted, without firing onProgramChanged.
        if (Util.areEqual(this.currentEvent, newEvent)) {
            return;
        }
        this.currentEvent = newEvent;
        for (StreaksApiCallback.EPGCallback callback : callbacks) {
            handler.post(() -> notifyProgramUpdated(callback, newEvent));
        }
    }

    private static void notifyProgramUpdated(StreaksApiCallback.EPGCallback callback, STREPGEvent newEvent) {
        callback.onProgramUpdated(newEvent);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Also cancels the pending poll, which the base destroy does not know about.
        handler.removeCallbacks(pollRunnable);
    }

    @Override
    BaseRequest.ResultCallback getCallback() {
        return requestCallback;
    }

    @Override
    EpgRequest createRequest() {
        // The request is bound to the handler's looper, so its results arrive on the same thread
        // as the posted callbacks.
        return new EpgRequest(handler.getLooper());
    }

    public void disableWatchEventChange() {
        if (settings != null) {
            // Later polls see the rebuilt settings and return early, and the removal below cancels
            // the run already queued.
            settings = settings.buildUpon().needWatchEventChange(false).build();
        }
        handler.removeCallbacks(pollRunnable);
    }

    public void fetchWithInterval(EPGSettings settings, long millis) {
        super.fetch(settings, millis);
        // Polling restarts right after the base fetch is started. Because pollCurrentEvent clears
        // the pending run first, repeated calls do not stack poll loops.
        pollCurrentEvent();
    }

    public void setVideoPlayer(EPGChecker.VideoPlayer player) {
        videoPlayer = player;
    }

    /**
     * Kept as one instance so that removeCallbacks can find and cancel it.
     */
    private final Runnable pollRunnable = () -> pollCurrentEvent();

    private final BaseRequest.ResultCallback<STREPG> requestCallback = new BaseRequest.ResultCallback<STREPG>() {
        @Override
        public void onSuccess(STREPG model) {
            // A null result is turned into a failure report instead of clearing the schedule.
            if (model == null) {
                notifyFailure(new IllegalStateException("取得結果が空です。"));
                return;
            }
            // Listeners hear about a response only when updateEvents reports a change; an
            // identical response posts nothing.
            if (!updateEvents(model)) {
                updateCurrentEvent();
                for (StreaksApiCallback.EPGCallback callback : callbacks) {
                    handler.post(() -> notifyModelUpdated(callback, model));
                }
            }
        }

        private void notifyModelUpdated(StreaksApiCallback.EPGCallback callback, STREPG model) {
            // Each listener receives model.copy() rather than the shared model.
            callback.onModelUpdated(model.copy());
        }

        @Override
        public void onFail(Exception e) {
            notifyFailure(e);
        }
    };

    public STREPGEvent getCurrentProgram() {
        // Returns the stored instance directly, unlike onProgramChanged, which passes a rebuilt
        // event. The value is null until a program is first detected.
        return currentEvent;
    }


}
