/*
 * Shows one linear channel's program guide for fifteen days in a row, starting today, with one
 * request per day feeding CustomEpgAdapter and the EpgProgramView. loadDays creates one DateItem
 * per day and calls loadEvents for it. Each response rebases the event times, fills that day's
 * DateItem, readjusts every day and hands the whole list to the adapter. A CompositeDisposable
 * bound to onStart/onStop owns the requests still in flight, and a main-thread Handler refreshes
 * the timeline every 30 seconds while the fragment is started. Program taps play the channel, open
 * details or do nothing; date-header taps pop this screen and report the chosen day to the target
 * fragment.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.CustomEpgAdapter;
import jp.obnovio.android.adapter.holder.epg.ChannelLayoutSizeHolder;
import jp.obnovio.android.adapter.holder.epg.ChannelViewHolder;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentDailyEpgBinding;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.interfaces.RequestNotificationListener;
import jp.obnovio.android.model.DateItem;
import jp.obnovio.android.model.EpgHeaderItem;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.ui.view.EpgProgramView;
import jp.obnovio.android.utils.DateUtil;
import jp.obnovio.android.utils.EpgUtils;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.widgets.ChannelRootFrameLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyEpgFragment extends PagerItemChildFragment implements FAEventListener {
    public static final String TAG = "DailyEpgFragment";

    /**
     * Null between onDestroyView and the next onCreateView; deferred callbacks such as the refresh
     * runnable and the posted scroll restore check it before touching views.
     */
    private FragmentDailyEpgBinding binding;
    private LinearChannel channel;
    private ChannelLayoutSizeHolder sizeHolder;
    private CustomEpgAdapter epgAdapter;

    /**
     * One entry per requested day, where index i is the day offset from today (0 to 14);
     * item-click positions index into it, and the adapter gets the whole list after each response.
     */
    private final ArrayList<DateItem> dateItems = new ArrayList<>();

    private Handler handler;
    private Runnable refreshRunnable;
    /**
     * Shared by all fifteen requests. loadDays issues every request on the main thread before any
     * main-thread result can run, so the flag stays false until the first success. After that, the
     * error path also shows the guide.
     */
    private boolean dataLoaded;

    /**
     * Null after onStop; onStart treats null as the signal to load the days again.
     */
    private CompositeDisposable disposables;
    
    private long now() {
        return System.currentTimeMillis();
    }

    /**
     * Fetches one day's events, rebases their times, keeps those not ending on the next day and
     * stores them in dateItem. isLast marks the request for the final day, which also hides the
     * progress indicator and positions the scroll.
     */
    private void loadEvents(Map<String, String> params, Date date, DateItem dateItem, boolean isLast) {
        dataLoaded = false;
        Disposable disposable = Api.getEvents(params)
                .doOnComplete(() -> Log.i(TAG, "getEvents-onComplete"))
                .doOnError((e) -> Log.d(TAG, "getEvents-onError e:" + e))
                .doOnNext((eventResponse) -> Log.i(TAG, "getEvents-onNext"))
                .flatMap((response) -> Observable.create((emitter) -> {
                    // A null or empty list goes to onError below unless the subscriber is already
                    // gone, so a day with no events runs the error handler rather than the success
                    // handler.
                    List<Event> list = EpgUtils.toEvents(response.events);
                    if (list != null && !list.isEmpty()) {
                        Log.i(TAG, "getEvents-flatMap date:" + dateItem.date + ", event:" + list.size());
                        ArrayList<Event> events = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            Event e = list.get(i);
                            if (e == null) {
                                continue;
                            }
                            // setup
                            e.setup(date);
                            // resize start&end
                            Calendar startCalendar = Calendar.getInstance();
                            // startCalendar starts at the current moment and only its time-of-day
                            // fields are overwritten, so the stored date comes from the clock, not
                            // from the date argument; an event starting 21:15 becomes today at
                            // 21:15.
                            Calendar endCalendar = Calendar.getInstance();
                            endCalendar.setTime(e.displayValue.startDate);
                            startCalendar.set(Calendar.HOUR_OF_DAY, endCalendar.get(Calendar.HOUR_OF_DAY));
                            startCalendar.set(Calendar.MINUTE, endCalendar.get(Calendar.MINUTE));
                            startCalendar.set(Calendar.SECOND, endCalendar.get(Calendar.SECOND));
                            startCalendar.set(Calendar.MILLISECOND, endCalendar.get(Calendar.MILLISECOND));
                            e.displayValue.startDate = startCalendar.getTime();
                            
                            // end
                            endCalendar.setTime(e.displayValue.endDate);
                            // startCalendar still holds the rebased start date here. For a program
                            // that crosses midnight, the end moves one day ahead, so 23:30–00:30
                            // becomes today 23:30 to tomorrow 00:30 rather than ending before it
                            // starts.
                            if (e.isDateChanged()) {
                                startCalendar.add(Calendar.DATE, 1);
                            }
                            startCalendar.set(Calendar.HOUR_OF_DAY, endCalendar.get(Calendar.HOUR_OF_DAY));
                            startCalendar.set(Calendar.MINUTE, endCalendar.get(Calendar.MINUTE));
                            startCalendar.set(Calendar.SECOND, endCalendar.get(Calendar.SECOND));
                            startCalendar.set(Calendar.MILLISECOND, endCalendar.get(Calendar.MILLISECOND));
                            e.displayValue.endDate = startCalendar.getTime();
                            // check end
                            if (!e.isEndTimeNextDay()) {
                                // Only events for which isEndTimeNextDay() is false are kept for
                                // this day.
                                events.add(e);
                            }
                        }
                        emitter.onNext(events);
                        emitter.onComplete();
                    } else if (!emitter.isDisposed()){
                        // The error handler below does not read this exception's message.
                        emitter.onError(new IllegalStateException("イベント取得失敗"));
                    }
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    // Runs on the main thread because of observeOn, so it may touch views and the
                    // shared dateItems list.
                    dataLoaded = true;
                    // add to date
                    dateItem.events.clear();
                    dateItem.events.addAll((ArrayList<Event>) result);
                    // Every day's list is readjusted, not just the one filled now, and the adapter
                    // receives the full list each time, so the guide redraws once per arriving
                    // day.
                    for (DateItem item : dateItems) {
                        EpgUtils.adjustEpgEvents(item.events);
                    }
                    epgAdapter.setDates(dateItems);
                    setContentVisible(dataLoaded);
                    // is last
                    if (isLast) {
                        // isLast belongs to the day-14 request, which is issued last but may
                        // complete before others; days arriving later still update the adapter but
                        // do not move the scroll.
                        hideProgress();
                        // scroll to center
                        if (binding.epgView.containsTime(now())) {
                            // Jumps to the present moment when the loaded range includes it.
                            binding.epgView.scrollToTime(now());
                        } else {
                            long start = binding.epgView.getEarliestTime();
                            long end = binding.epgView.getEarliestTime();
                            long center = (end - start) / 2L;
                            binding.epgView.scrollToTime(center);
                        }
                    }
                }, (ex) -> {
                    // A failed day leaves dateItems untouched; visibility follows dataLoaded from
                    // earlier responses, and the day-14 request ends the progress indicator even
                    // when it fails.
                    setContentVisible(dataLoaded);
                    if (isLast) {
                        hideProgress();
                        // scroll to center
                        if (binding.epgView.containsTime(now())) {
                            binding.epgView.scrollToTime(now());
                        } else {
                            long start = binding.epgView.getEarliestTime();
                            long end = binding.epgView.getEarliestTime();
                            long center = (end - start) / 2L;
                            binding.epgView.scrollToTime(center);
                        }
                    }
                });
        // Tracked only while a container exists, so the clear() in onStop cancels requests still
        // running.
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Fires fifteen requests in order, today (i = 0) through today + 14; the second DateItem
     * argument is true only for i = 0.
     */
    private void loadDays() {
        Calendar cal = Calendar.getInstance();
        // Cleared first so a reload after onStop rebuilds from today instead of appending to the
        // old days.
        dateItems.clear();
        for (int i = 0; i <= 14; i++) {
            // api parameters
            Map<String, String> params = new HashMap<>();
            params.put("linear_channel_meta_id", String.valueOf(channel.meta_id));
            params.put("expand_object_flag", "false");
            params.put("datasource", "decorator");
            params.put("limit", "1000");
            // from/to come from DateUtil.getDayRange for the calendar's current day; with i = 3
            // that is the day three days after today.
            Pair<String, String> range = DateUtil.getDayRange(cal.getTime());
            params.put("from", range.first);
            params.put("to", range.second);
            // load
            DateFormat format = new SimpleDateFormat("MM月dd日(E)", Locale.JAPAN);
            // The label holds month, day and weekday name formatted for the Japanese locale.
            dateItems.add(new DateItem(format.format(cal.getTime()), (i == 0), false));
            // dateItems.get(i) is the item just added, since the list was cleared and grows by one
            // per iteration.
            loadEvents(params, cal.getTime(), dateItems.get(i), i == 14);
            // DAY_OF_MONTH addition rolls over month and year ends, so a start on the 25th
            // continues into the next month.
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Captures the scrolled time now and reapplies it on a later main-loop turn, after the view
     * has handled the size and adapter changes queued by setupEpgView.
     */
    private void restoreScrollPosition() {
        if (binding == null) {
            return;
        }
        long position = binding.epgView.getCurrentScrolledTimeMillis();
        binding.epgView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (binding == null) {
                    return;
                }
                binding.epgView.scrollToTimeAt(position, true);
            }
        }, 0L);
    }

    private void sendProgramAnalytics(Event event) {
        if (event == null) {
            return;
        }
        LinearChannel linearChannel = event.linearChannelMeta;
        // A missing channel is reported with an empty label instead of skipping the tracking call.
        String label = linearChannel == null ? "" : linearChannel.name;
        HLAnalyticsUtil.trackEpgEventTap(getActivity(), label, event.name,
                event.getEventDeliveryText());
    }
    /**
     * GONE rather than INVISIBLE, so the hidden guide takes no layout space.
     */
    private void setContentVisible(boolean visible) {
        if (binding == null) {
            return;
        }
        if (visible) {
            binding.epgView.setVisibility(View.VISIBLE);
        } else {
            binding.epgView.setVisibility(View.GONE);
        }
    }

    private void setupEpgView() {
        if (getContext() == null || binding == null) {
            return;
        }
        // On resize, the view scrolls back to the time it showed before, keeping the same programs
        // in view.
        binding.channelRootLayout.setListener(new ChannelRootFrameLayout.ChannelRootFrameLayoutListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                if (binding == null) {
                    return;
                }
                long current = binding.epgView.getCurrentScrolledTimeMillis();
                binding.epgView.scrollToTimeAt(current, false);
            }
        });
        binding.epgView.setAdapter(epgAdapter);
        binding.epgView.setOnItemClickListener(new EpgProgramView.OnItemClickListener() {
            @Override
            public void onItemClick(EpgProgramView epg, View view, int position,
                                    int relativePosition) {
                if (getActivity() == null) {
                    return;
                }
                // position picks the day (index into dateItems) and relativePosition the program
                // within that day.
                ArrayList<Event> events = dateItems.get(position).events;
                if (events == null || events.isEmpty()) {
                    return;
                }
                Event e = events.get(relativePosition);
                sendProgramAnalytics(e);
                // Every tap on an existing program is tracked and logged, ended ones included,
                // before deciding what to do.
                logFirebaseEvent(801, e.getFirebaseAnalyticsParams());
                if (e.isEnded()) {
                    return;
                }
                // Programs on air start channel playback; the others open the detail screen by
                // unique_id.
                if (e.nowBroadcasting()) {
                    playLinearChannel(e.linearChannelMeta.meta_id, true, false, false);
                } else {
                    showEventDetail(e.unique_id);
                }
            }

            @Override
            public void onItemLongClick(EpgProgramView epg, View view, int position,
                                        int relativePosition) {
            }
        });
        // Order matters: the scroll time is read after refresh and before the size setters, handed
        // to the view as the post-update target, then reapplied once more by
        // restoreScrollPosition.
        binding.epgView.refresh();
        long last = binding.epgView.getCurrentScrolledTimeMillis();
        // Sizes come from ChannelLayoutSizeHolder: header size as row height, item width as row
        // width, padding size as timeline width.
        binding.epgView.setChannelRowHeight(sizeHolder.getHeaderSize());
        binding.epgView.setChannelRowWidth(sizeHolder.getItemWidth());
        binding.epgView.setTimelineWidth(sizeHolder.getPaddingSize());
        binding.epgView.setAfterAdapterUpdateScrollTimeMillis(last);
        epgAdapter.refresh();
        binding.epgView.invalidate();
        restoreScrollPosition();
    }

    /**
     * Without a target fragment nothing happens, not even the pop. Otherwise this screen is popped
     * and the day index goes to the target under "extra_date_position" with RESULT_OK.
     */
    private void sendDateResult(int position) {
        Fragment target = getTargetFragment();
        if (target == null) {
            return;
        }
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
        Intent intent = new Intent();
        intent.putExtra("extra_date_position", position);
        target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }

    @Override
    public void onEventTriggered(Event event) {
        if (event == null) {
            return;
        }
        // Both listener callbacks build the same bundle, adding the screen name and a service
        // label chosen by isStoreMode(); only the logged event name differs.
        Bundle params = event.getFirebaseAnalyticsParams();
        params.putString("screen_name", getScreenName());
        params.putString("service_name", isStoreMode() ? "HuluStore" : "Hulu");
        String eventName = getString(R.string.event_name_select_detail);
        FAEventManager.logEvent(eventName, params);
    }

    @Override
    public boolean canReselect() {
        return false;
    }

    @Override
    public String getScreenName() {
        // Null when the fragment is not attached to a context.
        Context context = getContext();
        return context != null ? context.getString(R.string.analytics_tracking_id_epg_each_channel) : null;
    }

    @Override
    public void onEventTracked(Event event) {
        if (event == null) {
            return;
        }
        Bundle params = event.getFirebaseAnalyticsParams();
        params.putString("screen_name", getScreenName());
        params.putString("service_name", isStoreMode() ? "HuluStore" : "Hulu");
        String eventName = getString(R.string.event_name_select_channel);
        FAEventManager.logEvent(eventName, params);
    }

    @Override
    public void onButtonEvent(int eventType, String action, @Nullable Object object) {
        sendButtonEvent(eventType, action, object);
    }

    @Override
    public View getToolbarView() {
        return binding == null ? null : binding.toolbarDailyEpgBinding.getRoot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent event) {
        if (binding == null) {
            return;
        }
        // Bottom padding follows the controller's visibility so it does not cover the guide.
        binding.contentLayout.setPadding(0, 0, 0, getBottomPadding());
    }

    /**
     * The channel travels as a Serializable argument under "linear_channel" so it survives
     * fragment recreation; onCreate reads it back.
     */
    public static DailyEpgFragment newInstance(LinearChannel channel) {
        DailyEpgFragment fragment = new DailyEpgFragment();
        Bundle args = new Bundle();
        args.putSerializable("linear_channel", channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channel = (LinearChannel) getArguments().getSerializable("linear_channel");
        }
        sizeHolder = new ChannelLayoutSizeHolder(getContext());
        // Header taps count only for DateItem headers, which are logged and returned as a date
        // choice. A granted notification request opens the settings dialog and a denied one opens
        // the alarm-unavailable dialog.
        epgAdapter = new CustomEpgAdapter(getContext(), new ChannelViewHolder.ChannelViewOnClickListener() {
            @Override
            public void onItemClick(EpgHeaderItem item, int position) {
                if (item instanceof DateItem) {
                    logFirebaseEvent(803, item.getFirebaseAnalyticsParams());
                    sendDateResult(position);
                }
            }
        }, new RequestNotificationListener() {
            @Override
            public void onNotificationGranted() {
                DailyEpgFragment.this.showNotificationSettingDialog();
            }

            @Override
            public void onNotificationDenied() {
                DailyEpgFragment.this.showAlarmUnavailableDialog();
            }
        }, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_daily_epg, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Data and the adapter are released here, while view references go in onDestroyView, since
        // the fragment can outlive its view.
        super.onDestroy();
        if (epgAdapter != null) {
            epgAdapter.release();
        }
        channel = null;
        dateItems.clear();
        handler = null;
        refreshRunnable = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are detached before binding is nulled so view callbacks cannot reach a
        // fragment whose view is gone.
        Utils.clearCastButtonListener(binding.toolbarDailyEpgBinding.contentLayout);
        binding.channelRootLayout.setListener(null);
        binding.epgView.setOnItemClickListener(null);
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new container is made when onStop has cleared it and dropped it, which cancels pending
        // requests, so the days are requested again and the refresh loop is restarted.
        if (disposables == null) {
            disposables = new CompositeDisposable();
            if (binding != null) {
                loadDays();
                handler.post(refreshRunnable);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing cancels every running day request; nulling tells onStart to reload, and
        // removing the callback stops the 30-second timeline loop.
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays hidden until a day loads successfully and setContentVisible shows it.
        binding.epgView.setVisibility(View.GONE);

        // toolbar
        if (channel != null) {
            Utils.loadImage(binding.toolbarDailyEpgBinding.thumbnail, channel.getThumbnailUrl());
        }
        Utils.setupCastButton(getContext(), binding.toolbarDailyEpgBinding.contentLayout, ContextCompat.getColor(getContext(), R.color.colorBg));
        // view
        setupEpgView();
        // Because the container exists after this, the onStart following the first view creation
        // does not load the days a second time.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        loadDays();
        // Created on the main thread, so the runnable runs on the main looper and may touch views.
        handler = new Handler();
        // Refreshes the timeline every 30 s (30 * 1000 ms) and stops rescheduling once the view is
        // gone.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (binding == null) {
                    return;
                }
                binding.epgView.refreshTimeline();
                handler.postDelayed(this, 30 * 1000L);
            }
        };
        handler.post(refreshRunnable);
        binding.contentLayout.setPadding(0, 0, 0, getBottomPadding());
    }
}
