/*
 * Shows a program grid of many channels for one chosen day, with a date spinner and a timeline
 * that is redrawn every 30 seconds. On each start it builds a list of fifteen dates and fetches a
 * palette whose metas become the channel rows. Once those arrive, it fetches that day's events for
 * all rows in one request and hands them, grouped per channel, to CustomEpgAdapter inside the
 * EpgView. The channel list, the joined meta id string, the date list and the selected position
 * are shared by the spinner callback and the network callbacks. Requests live in a
 * CompositeDisposable created in onStart and cleared in onStop, and most view helpers return early
 * once onDestroyView has dropped the binding.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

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

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.CustomEpgAdapter;
import jp.obnovio.android.adapter.holder.epg.ChannelLayoutSizeHolder;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.databinding.FragmentEpgBinding;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.interfaces.RequestNotificationListener;
import jp.obnovio.android.model.EpgHeaderItem;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.ui.view.EpgProgramView;
import jp.obnovio.android.ui.view.EpgView;
import jp.obnovio.android.utils.DateUtil;
import jp.obnovio.android.utils.EpgUtils;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself to the adapter it creates as that adapter's FAEventListener.
 */
public class EpgFragment extends PagerItemChildFragment implements FAEventListener {
    public static final String TAG = "EpgFragment";

    /**
     * 日ごとのタイムテーブルデータ
     */
    private final ArrayList<LinearChannel> channels = new ArrayList<>();

    /**
     * イベント取得に使うチャンネルのmeta_id
     */
    private String paletteTitle;

    /**
     * 時間軸表示更新のためのスレッド間連携用ハンドラ
     */
    private Handler handler;

    /**
     * 時間軸表示更新のための処理
     */
    private Runnable refreshRunnable;

    /**
     * Null before onCreateView and after onDestroyView.
     */
    private FragmentEpgBinding binding;
    /**
     * Created in onCreateView and released in onDestroy, so it outlives the view; it receives the
     * channel list and the grouped event map in onEventsReceived.
     */
    private CustomEpgAdapter adapter;

    /**
     * Supplies the row height, row width and timeline width applied in updateLayoutSizes.
     */
    private ChannelLayoutSizeHolder layoutSizeHolder;

    /**
     * Recreated in each onStart and set to null in onStop; a request started while it is null runs
     * untracked and is not disposed.
     */
    private CompositeDisposable disposables5;

    /**
     * 表示する日付
     */
    private List dates;

    /**
     * 選択日付位置
     */
    private int selectedDatePosition;

    /**
     * Set when the palette request starts and kept set through the events request that follows;
     * while set, requestZappingPalette returns early. It is cleared on event success or failure,
     * on palette failure, or in onStop.
     */
    private boolean isLoading;
    /**
     * Reset only when a palette is requested, so after one non-empty day the grid stays visible
     * even if a later date returns no events.
     */
    private boolean hasEvents = false;
    /**
     * Read and cleared after every events response, so it affects one load only; when set, a day
     * other than today opens at its latest time instead of its earliest.
     */
    private boolean scrollPending;

    /**
     * 時間軸表示を再描画する間隔
     */
    private static final int REFRESH_TIME_LINE_DELAY = 30 * 1000;

    /**
     * Single source of the current time for the scroll decisions in onEventsReceived.
     */
    private long getNowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 日付リストを作成する
     *
     * @return 日付リスト
     */
    private List createDateList(long spanDay) {
        // The loop is inclusive, so spanDay 14 yields 15 dates: today plus the next 14 days, each
        // keeping the current time of day.
        List dateList = new ArrayList();
        Calendar calendar = Calendar.getInstance();

        for (int i = 0; i <= spanDay; ++i) {
            dateList.add(calendar.getTime());
            // Calendar.DATE carries over month and year ends, so the dates stay consecutive across
            // a month boundary.
            calendar.add(Calendar.DATE, 1);
        }

        return dateList;
    }

    /**
     * イベントのリクエスト
     * date 日付
     * metaId パレットのmetaId
     */
    private void requestEvents(Date date, String metaId) {
        // Can be reached from the spinner after the view is gone; nothing is requested then.
        if (binding == null) {
            return;
        }

        showProgress();
        // Tells the view whether this date is today and whether it is the last spinner date; a
        // missing or empty date list counts as the last day.
        binding.epgView.updateDateBounds(DateUtil.isSameDay(date, new Date()), dates == null || dates.isEmpty() || DateUtil.isSameDay(date, (Date) dates.get(dates.size() - 1)));

        Map<String, String> param = new HashMap<>();
        param.put("linear_channel_meta_id", metaId);
        // from and to are the day range strings DateUtil builds for the date; one request covers
        // all channels for that day, capped at 1000 events.
        Pair<String, String> dateStrings = DateUtil.getDayRange(date);
        param.put("from", dateStrings.first);
        param.put("to", dateStrings.second);
        param.put("expand_object_flag", "false");
        param.put("datasource", "decorator");
        param.put("limit", String.valueOf(1000));
        // observeOn comes first here, so the logging hooks and both result handlers run on the
        // main thread.
        Disposable disposable = Api.getEvents(param)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> logEventsComplete())
                .doOnError(e -> logEventsError(e))
                .doOnNext(response -> logEventsNext(response))
                .subscribe(response -> onEventsReceived(date, response),
                        e -> onEventsError(e));
        if (disposables5 != null) {
            disposables5.add(disposable);
        }
    }

    /**
     * Palette取得
     */
    private void requestZappingPalette() {
        // Blocks overlapping palette loads; the flag is cleared only when the events request that
        // follows ends, not when the palette arrives.
        if (isLoading) {
            return;
        }

        showProgress();
        // Cleared so a fresh load hides the grid unless its events response has content.
        hasEvents = false;
        isLoading = true;

        // The kids preference picks one of two configured palette keys, which is sent with a key:
        // prefix.
        String paletteKey = PreferenceUtil.isKids(Application.getInstance()) ? DataManager.peekInstance().getConfig().paletteKidsZappingChannels :
                DataManager.peekInstance().getConfig().paletteZappingChannels;
        // The logging hooks sit before observeOn, so they run on the thread the palette call emits
        // on, while the result handlers run on the main thread.
        Disposable disposable = ((Observable<Palette>) PaletteApi.getPalette("key:" + paletteKey))
                .doOnComplete(() -> logPaletteComplete())
                .doOnError(e -> logPaletteError(e))
                .doOnNext(palette -> logPaletteNext(palette))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(palette -> onPaletteReceived(palette),
                        e -> onPaletteError(e));
        if (disposables5 != null) {
            disposables5.add(disposable);
        }
    }

    private void setupDateSpinner() {
        if (binding == null) {
            return;
        }

        // Without an activity no spinner adapter is built, and dates keeps its previous value.
        if (getActivity() != null) {
            // Rebuilt on every onStart, so index 0 is always the current day.
            dates = createDateList(14);
            List dateStrings = new ArrayList();
            // Each label is a two-digit month and day plus the Japanese weekday abbreviation;
            // labels share their indexes with dates.
            final DateFormat dateFormat = new SimpleDateFormat("MM月dd日(E)", Locale.JAPAN);
            for (Object date : dates) {
                dateStrings.add(dateFormat.format((Date) date));
            }

            final ArrayAdapter dateAdapter = new ArrayAdapter(getActivity(), R.layout.row_spinner, dateStrings);
            dateAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            binding.toolbarBinding.dateSpinner.setAdapter(dateAdapter);
            // Restores the position kept from an earlier selection or from a result of the daily
            // guide; false turns off the selection animation.
            binding.toolbarBinding.dateSpinner.setSelection(selectedDatePosition, false);
            binding.toolbarBinding.dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView parent, View view, int position, long id) {
                    // The label of the chosen entry is sent as the name of button event 804.
                    String buttonName = (String) dateAdapter.getItem(position);
                    sendButtonEvent(804, buttonName, null);
                    selectedDatePosition = position;
                    // paletteTitle holds the joined meta ids of the latest palette, so one request
                    // covers all current rows; it may still be null if no palette has arrived yet.
                    requestEvents((Date) dates.get(position), paletteTitle);
                }

                @Override
                public void onNothingSelected(AdapterView parent) {
                }
            });
        }

    }

    /**
     * getEvents onNext
     *
     * @param response イベントレスポンス
     */
    private static void logEventsNext(Api.EventResponse response) {
        Log.info(TAG, "getEvents-onNext");
    }

    /**
     * イベント受信時の処理
     *
     * @param date     取得日
     * @param response イベントレスポンス
     */
    private void onEventsReceived(Date date, Api.EventResponse response) {
        // Clears the guard set by requestZappingPalette, which stays set until this point.
        isLoading = false;

        // A missing or empty list leaves the adapter holding whatever it had from the previous
        // load.
        if (response.events != null && !response.events.isEmpty()) {
            hasEvents = true;

            // Seeding one empty list per row makes the map a filter as well: an event whose
            // channel meta id is not a current row finds no list and is dropped.
            Map<Integer, ArrayList<Event>> eventMap = new HashMap<>();
            for (LinearChannel channel : channels) {
                eventMap.put(channel.meta_id, new ArrayList<>());
            }
            for (Event event : EpgUtils.toEvents(response.events)) {
                if (event == null) {
                    continue;
                }

                // 受信したリストに対象のチャンネルの番組があるかチェック
                int metaId = event.linearChannelMeta.meta_id;
                ArrayList<Event> list = eventMap.get(metaId);
                if (list != null) {
                    // The event is set up against the requested date, and its display duration is
                    // copied from its own duration.
                    event.setup(date);
                    event.displayValue.duration = event.duration;
                    // Events that end on the next day are left out of this day's grid.
                    if (!event.isEndTimeNextDay()) {
                        list.add(event);
                        eventMap.put(metaId, list);
                    }
                }
            }

            for (LinearChannel channel : channels) {
                ArrayList<Event> list = eventMap.get(channel.meta_id);
                // Each row's list is adjusted only after all events are sorted in; every row has a
                // list because of the seeding above.
                EpgUtils.adjustEpgEvents(list);
            }
            // Channels and the filtered map go to the adapter together, so the row order follows
            // the order of the palette's metas.
            adapter.setChannels(channels, eventMap);
        }

        hideProgress();

        // Visibility follows hasEvents, not this response alone.
        setEpgVisible(hasEvents);

        // 今日の日付なら現在時刻の位置にスクロールする。
        if (DateUtil.isSameDay(new Date(), date)) {
            if (binding.epgView.containsTime(getNowMillis())) {
                binding.epgView.scrollToTime(getNowMillis());
            } else {
                long minTime = binding.epgView.getEarliestTime();
                long maxTime = binding.epgView.getEarliestTime();
                binding.epgView.scrollToTime((minTime - maxTime) / 2);
            }
        } else {
            // For other days, scrollPending chooses the latest point of the range instead of the
            // start.
            if (scrollPending) {
                binding.epgView.scrollToLatest();
            } else {
                // それ以外は左端に戻す
                binding.epgView.scrollToEarliest();
            }
        }
        scrollPending = false;
    }

    /**
     * onEventsError
     *
     * @param throwable 例外
     */
    private void onEventsError(Throwable throwable) {
        // The view keeps its previous contents; only the guard and the progress indicator are
        // reset.
        isLoading = false;

        hideProgress();
    }

    private static void logEventsComplete() {
        Log.info(TAG, "getEvents-onComplete");
    }

    private static void logEventsError(Throwable e) {
        Log.d(TAG, "getEvents-onError e:" + e);
    }

    private static void logPaletteComplete() {
        Log.info(TAG, "requestPalletQuery-onComplete");
    }

    private static void logPaletteError(Throwable e) {
        Log.d(TAG, "requestPalletQuery-onError e:" + e);
    }

    private static void logPaletteNext(Palette palette) {
        Log.info(TAG, "requestPalletQuery-onNext");
    }

    /**
     * パレット受信時の処理
     * @param palette パレット
     */
    private void onPaletteReceived(Palette palette) {
        // The palette's metas replace the previous rows in place; the field is final, so the
        // adapter keeps seeing the same list object.
        ArrayList<Meta> tmpChannels = palette.getMetas();
        channels.clear();
        channels.addAll(Utils.toLinearChannels(tmpChannels));

        // The joined meta ids filter every events request until the next palette arrives.
        paletteTitle = Utils.joinMetaIds(tmpChannels);
        // Re-applies the stored position to the spinner and loads that day; isLoading stays set
        // until this request ends.
        if (!dates.isEmpty()) {
            // 現在選択されている日付で番組を取得する
            binding.toolbarBinding.dateSpinner.setSelection(selectedDatePosition, false);
            requestEvents((Date) dates.get(selectedDatePosition), paletteTitle);
        }
    }

    private void onPaletteError(Throwable throwable) {
        // Channels and paletteTitle keep their previous values after a failed palette.
        isLoading = false;

        hideProgress();
    }

    /**
     * スクロールした時の処理
     */
    private void onTimelineScrolled(int scrollX, int scrollY) {
        if (binding == null) {
            return;
        }

        // The scroll offsets are ignored; the view's own time at its current position is
        // re-applied through scrollToTimeAt without animation.
        long currentTimeMillis = binding.epgView.getCurrentScrolledTimeMillis();
        binding.epgView.scrollToTimeAt(currentTimeMillis, false);
    }

    /**
     * チャンネルがクリックされた時の処理
     *
     * @param item 選択されたEPGの項目
     * @param position 選択されたEPGのインデックス
     */
    private void onChannelClicked(EpgHeaderItem item, int position) {
        // A channel's header hands no item (LinearChannel is no EpgHeaderItem): its position picks it.
        if (item == null && position < channels.size()) {
            // Event 803 is logged with the parameters of a blank EpgHeaderItem before the daily
            // guide opens.
            logFirebaseEvent(803, new EpgHeaderItem().getFirebaseAnalyticsParams());
            // position is the row index, matching the order in which onPaletteReceived filled
            // channels.
            LinearChannel channel = channels.get(position);
            openDailyEpg(channel);
        }
    }

    /**
     * 時間軸のスクロール
     *
     * @param timeMillis 時間[mil]
     * @param animate    スクロールアニメーションするか
     */
    private void scrollToTime(long timeMillis, boolean animate) {
        if (binding == null) {
            return;
        }

        binding.epgView.scrollToTimeAt(timeMillis, animate);
    }

    /**
     * インスタンス生成
     *
     * @return Fragmentのインスタンス
     */
    public static EpgFragment newInstance() {
        return new EpgFragment();
    }

    private void postScrollToTime(int delay, boolean b) {
        if (binding == null) {
            return;
        }

        // The time is read now, not when the posted task runs, so after delay milliseconds the
        // view is scrolled back to the time it showed at this call.
        long currentTimeMillis = binding.epgView.getCurrentScrolledTimeMillis();

        binding.epgView.postDelayed(()->scrollToTime(currentTimeMillis, b), delay);
    }

    private void sendEventAnalytics(Event viewHolder) {
        if (viewHolder == null) {
            return;
        }
        LinearChannel linearChannel = viewHolder.linearChannelMeta;
        // A program without channel meta is still tracked, with an empty channel name.
        String name = linearChannel == null ? "" : linearChannel.name;
        HLAnalyticsUtil.trackEpgEventTap(getActivity(), name, viewHolder.name, viewHolder.getEventDeliveryText());
    }

    /**
     * 番組表の表示制御
     * @param isVisible true : 番組表表示、 false : 番組表非表示
     */
    private void setEpgVisible(boolean isVisible) {
        if (binding == null) {
            return;
        }

        binding.epgView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void updateLayoutSizes() {
        if (binding == null) {
            return;
        }

        // Read before any size changes and handed to the view as the time to scroll to after the
        // adapter update.
        long currentTimeMillis = binding.epgView.getCurrentScrolledTimeMillis();
        binding.epgView.setChannelRowHeight(layoutSizeHolder.getHeaderSize());
        binding.epgView.setChannelRowWidth(layoutSizeHolder.getItemWidth());
        binding.epgView.setTimelineWidth(layoutSizeHolder.getPaddingSize());
        binding.epgView.setAfterAdapterUpdateScrollTimeMillis(currentTimeMillis);
        adapter.refresh();
        binding.epgView.invalidate();

        // Posting defers the animated scroll until after the current main-thread work, including
        // the refresh and invalidate above.
        postScrollToTime(0, true);
    }

    /**
     * 日ごとの番組表画面に遷移
     */
    private void openDailyEpg(LinearChannel epgChannelItem) {
        if (getActivity() != null) {
            Fragment dailyFragment = DailyEpgFragment.newInstance(epgChannelItem);
            // Request code 1 with this fragment as target lets the daily guide send back a date
            // position, read in onActivityResult.
            dailyFragment.setTargetFragment(this, 1);
            showFragment(dailyFragment);
        }
    }

    @Override
    public void onEventTriggered(Event viewHolder) {
        if (viewHolder == null) {
            return;
        }
        Bundle params = viewHolder.getFirebaseAnalyticsParams();

        // screen_name is null while detached, because getScreenName returns null without a
        // context.
        params.putString("screen_name", getScreenName());
        // service_name depends on store mode; the event name for a reminder tap comes from a
        // string resource.
        params.putString("service_name", isStoreMode() ? "HuluStore" : "Hulu");

        FAEventManager.logEvent(getString(R.string.fa_event_epg_list_tap_reminder), params);
    }

    @Override
    public boolean canReselect() {
        return false;
    }

    @Override
    public String getScreenName() {
        Context context = getContext();
        if (context == null) {
            // A detached fragment reports no screen name.
            return null;
        }

        return context.getString(R.string.fa_screen_name_epg);
    }

    @Override
    public void onEventTracked(Event event) {
        if (event == null) {
            return;
        }

        Bundle params = event.getFirebaseAnalyticsParams();
        params.putString("screen_name", getScreenName());
        params.putString("service_name", isStoreMode() ? "HuluStore" : "Hulu");

        // Same parameters as onEventTriggered, but logged under the event name for a watch tap.
        FAEventManager.logEvent(getString(R.string.fa_event_epg_list_tap_watch), params);
    }

    @Override
    public void onButtonEvent(int action, String label, Object custom) {
        sendButtonEvent(action, label, custom);
    }

    @Override
    public View getToolbarView() {
        if (binding == null) {
            return null;
        }

        return binding.toolbarBinding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned intent sets the position, defaulting to 0 (today) when the extra is
        // missing, and the request code is not checked; the value takes effect at the next
        // setupDateSpinner or palette receipt.
        if (data != null) {
            selectedDatePosition = data.getIntExtra("extra_date_position", 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent event) {
        if (binding == null) {
            return;
        }

        // The bottom padding is recomputed on every visibility change of the bottom controller.
        binding.contentLayout.setPadding(0, 0, 0, getBottomPadding());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_epg, container, false);
        // The grid stays hidden until an events response leaves hasEvents true.
        binding.epgView.setVisibility(View.GONE);
        layoutSizeHolder = new ChannelLayoutSizeHolder(getContext());
        binding.channelRootLayout.setListener(this::onTimelineScrolled);

        adapter = new CustomEpgAdapter(getContext(),
                this::onChannelClicked,     // 選択されたEPGの項目
                new RequestNotificationListener() {
                    @Override
                    public void onNotificationGranted() {
                        EpgFragment.this.showNotificationSettingDialog();
                    }

                    @Override
                    public void onNotificationDenied() {
                        EpgFragment.this.showAlarmUnavailableDialog();
                    }
                },
                this);
        binding.epgView.setAdapter(adapter);

        binding.epgView.setOnItemClickListener(new EpgProgramView.OnItemClickListener() {
            @Override
            public void onItemLongClick(EpgProgramView view, View childView, int channelIndex, int eventIndex) {
            }

            @Override
            public void onItemClick(EpgProgramView view, View childView, int channelIndex, int eventIndex) {
                if (getActivity() == null) {
                    return;
                }
                // 指定した座標の番組情報を取得
                ArrayList<Event> events = adapter.getEvents(channelIndex);
                if (events == null || events.isEmpty()) {
                    return;
                }
                Event event = events.get(eventIndex);
                sendEventAnalytics(event);
                // Tap analytics are sent before the ended check, so a tap on a finished program is
                // logged and then does nothing.
                logFirebaseEvent(801, event.getFirebaseAnalyticsParams());
                if (event.isEnded()) {
                    return;
                }
                // A program on air starts playback of its channel; a later one opens its detail by
                // unique_id.
                if (event.nowBroadcasting()) {
                    // 放送中の処理を行う
                    playLinearChannel(event.linearChannelMeta.meta_id, true, false, false);
                } else {
                    showEventDetail(event.unique_id);
                }
            }
        });

        binding.epgView.setOnDateSwitchListener(new EpgView.DateSwitchListener() {
        });

        // Applies the sizes and posts a scroll as soon as the binding exists, before any events
        // load.
        updateLayoutSizes();

        binding.contentLayout.setPadding(0, 0, 0, getBottomPadding());

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter outlives the view, so it is released here rather than in onDestroyView.
        channels.clear();
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        layoutSizeHolder = null;
        handler = null;
        refreshRunnable = null;
        dates = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Listeners are detached before the binding is dropped; pending requests were already
        // disposed in onStop.
        binding.channelRootLayout.setListener(null);
        binding.epgView.setOnItemClickListener(null);
        binding.epgView.setOnDateSwitchListener(null);
        binding.toolbarBinding.dateSpinner.setAdapter(null);
        binding.toolbarBinding.dateSpinner.setOnItemSelectedListener(null);
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new container is needed on each start, because onStop sets the previous one to null.
        disposables5 = new CompositeDisposable();

        FAScreenManager.trackScreen(getActivity(), getString(R.string.fa_screen_name_epg));

        // The spinner is set up before the palette request, because onPaletteReceived reads dates
        // and the spinner.
        setupDateSpinner();
        requestZappingPalette();

        // 時間軸の表示更新処理
        handler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (binding == null) {
                    return;
                }

                // 時間軸を描画
                binding.epgView.refreshTimeline();
                // Reposts itself every 30 seconds until onStop removes it; the first run is
                // immediate through post.
                handler.postDelayed(this, REFRESH_TIME_LINE_DELAY);
            }
        };
        handler.post(refreshRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (disposables5 != null) {
            // Disposing drops any palette or events result still in flight, so isLoading is reset
            // here; otherwise the next onStart would skip its palette request.
            disposables5.clear();
            disposables5 = null;
        }
        isLoading = false;

        // 更新処理終了
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The adapter is refreshed each time the page becomes visible, if it exists.
        if (isVisibleToUser && adapter != null) {
            adapter.refresh();
        }
    }
}
