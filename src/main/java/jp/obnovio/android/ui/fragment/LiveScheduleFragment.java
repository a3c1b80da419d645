/*
 * Shows a live-channel schedule as a list of channels beside a list of the selected channel's
 * programs, with a date header and page indicators. onCreate fetches the channel palette, and its
 * result fills channels; setupChannelList then builds the channel list and selects the channel
 * whose id matches the meta argument. Selecting a channel recreates the program list and fetches
 * up to six months of events, which onEventsLoaded groups by channel, splits by day and pads with
 * placeholders. A timer reloads the schedule when the first event ends, and the key, focus and
 * back handlers move focus between the two lists.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.LiveChannelAdapter;
import jp.obnovio.android.adapter.LiveChannelItemAdapter;
import jp.obnovio.android.api.events.EventApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.common.DateUtil;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.databinding.FragmentLiveScheduleBinding;
import jp.obnovio.android.feature.epg.EpgDetailDialogFragment;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentFocusInterface;
import jp.obnovio.android.interfaces.FragmentFocusUtils;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.PageName;
import jp.obnovio.android.model.Palette;

import android.os.Handler;
import android.os.Looper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LiveScheduleFragment extends BaseFragment implements
        LiveChannelAdapter.LiveChannelAdapterListener, LiveChannelItemAdapter.LiveChannelItemAdapterListener,
        FragmentBackPressedDelegator, FragmentFocusInterface, FragmentKeyDispatcher {

    private final static String TAG = "LiveScheduleFragment";

    /**
     * Raw list of LinearChannel objects, cast at each use; only onPalettesLoaded clears and
     * refills it, and it is passed to each new channel adapter.
     */
    private final ArrayList channels = new ArrayList<LinearChannel>();
    private LiveChannelAdapter channelAdapter;
    private LiveChannelItemAdapter itemAdapter;
    private LinearLayoutManager itemLayoutManager;
    /**
     * Channel whose schedule is shown; onChannelSelected uses it to ignore a repeat selection.
     */
    private LinearChannel channel;
    private Meta meta;
    /**
     * Pending reload timer for when the first event ends; null when no reload is scheduled.
     */
    private Timer timer;
    private FragmentLiveScheduleBinding binding;
    private CompositeSubscription subscriptions;
    /**
     * Kept apart from subscriptions so that loadSchedule can cancel an in-flight event fetch
     * before starting another.
     */
    private Subscription eventsSubscription;

    public LiveScheduleFragment() {
        // Required empty public constructor
    }

    public static LiveScheduleFragment newInstance(final Meta metaDetail) {
        LiveScheduleFragment fragment = new LiveScheduleFragment();
        Bundle args = new Bundle();
        args.putSerializable("meta", metaDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new CompositeSubscription();
        // requireArguments throws when the fragment has no arguments, so instances need the bundle
        // that newInstance sets.
        meta = (Meta) requireArguments().getSerializable("meta");

        // Fetched here rather than in onResume, so returning to the screen reuses the channels
        // already loaded.
        loadPalettes();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        GoogleAnalyticsApi.sendPage(new PageInfo(PageName.getScheduleTitle(meta.name.getText())));
        binding = FragmentLiveScheduleBinding.inflate(inflater);
        // Stays hidden until onEventsLoaded finds at least one event.
        binding.channelHeader.root.setVisibility(View.GONE);
        binding.indicatorsView.setIndicatorsHeight(requireContext().getResources().getDimensionPixelSize(R.dimen.live_schedule_indicator_height));
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops a pending event fetch from delivering its callback after the view is
        // gone.
        if (eventsSubscription != null) {
            eventsSubscription.unsubscribe();
        }
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.debug(TAG, "onDetach");
        // Cancelling here stops a timed reload from calling loadSchedule once the fragment is
        // detached.
        cancelTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the channel list from the channels already loaded; does nothing while the
        // palette fetch has not filled them.
        setupChannelList();
    }

    /**
     * Fetches up to 50 events of one channel from now to six months ahead, with both bounds
     * written as yyyyMMddHHmmss, and passes them to onEventsLoaded along with the same start time.
     */
    private void loadSchedule(final String channelId) {
        final Date from = DateUtil.getCurrentDate();
        final Map<String, String> params = new HashMap<>();
        params.put("linear_channel_meta_id", channelId);
        params.put("from", new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(from));
        params.put("to", new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(DateUtil.getDateAfterMonths(6)));
        params.put("limit", "50");

        // Progress and indicators are reset before the fetch so that stale pages do not show while
        // it runs.
        resetProgress();
        updateIndicators(0);
        // Dropping the previous fetch keeps a slow response for an earlier channel from
        // overwriting a newer one.
        if (eventsSubscription != null) {
            eventsSubscription.unsubscribe();
        }
        eventsSubscription = EventApi.fetchEvents(getContext(), params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(events -> onEventsLoaded(from, channelId, events), this::onEventsError);
    }

    /**
     * Each id is followed by a comma and the last comma is cut off, so with one id the query is
     * key: plus that id; the kids preference decides between the kids and regular live palette.
     */
    private void loadPalettes() {
        final StringBuilder ids = new StringBuilder();
        final Config config = DataManager.getInstance().getConfig();
        if (PreferenceUtil.isKids(getContext())) {
            ids.append(config.kids_live);
            ids.append(",");
        } else {
            ids.append(config.live);
            ids.append(",");
        }
        final String queryIds = ids.substring(0, ids.length() - 1);
        subscriptions.add(PaletteApi.fetchPalettes("key:" + queryIds, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPalettesLoaded, LiveScheduleFragment::onPalettesError));
    }

    /**
     * Buckets events by channel id, keeping only events whose channel is in channels and setting
     * their reference date to the fetch start, then flattens the buckets in channel order into
     * program items.
     */
    private void onEventsLoaded(final Date date, final String channelId, final List<EventMeta> events) {
        final HashMap<Integer, ArrayList> eventsMap =  new HashMap<>();
        for (LinearChannel channel: (ArrayList<LinearChannel>)channels) {
            eventsMap.put(channel.meta_id, new ArrayList<EventMeta>());
        }
        for (EventMeta event: events) {
            int id = event.linearChannelMeta.meta_id;
            ArrayList<EventMeta> newEvents = eventsMap.get(id);
            if (newEvents!= null) {
                event.updateReferenceDate(date);
                newEvents.add(event);
                eventsMap.put(id, newEvents);
            }
        }

        // previousDate carries across channels, so a header is added only when the MM/dd day
        // changes, and the first event's header goes to the fixed header view instead of the list;
        // for example, events on day A, A and B give items A1, A2, header B, B1, then ten
        // placeholders.
        final ArrayList<Object> items = new ArrayList<>();
        String previousDate = "";
        SimpleDateFormat format = new SimpleDateFormat("MM/dd", Locale.JAPAN);
        int firstChannelEventCount = 0;
        for (LinearChannel channel: (ArrayList<LinearChannel>) channels) {
            List<EventMeta> newEvents = eventsMap.get(channel.meta_id);
            if (newEvents!= null && newEvents.size()>0) {
                int eventIndex = 0;
                for (EventMeta event : newEvents) {
                    // Only the call with eventIndex 0 acts, so each channel's first event sets the
                    // reload timer and cancels the timer set before it.
                    scheduleLoad(eventIndex, channelId, event);
                    if (!TextUtils.isEmpty(previousDate) && format.format(event.startDate).equals(previousDate)) {
                        // do nothing
                    } else{
                        previousDate = format.format(event.startDate);
                        LiveChannelItemAdapter.Header headerItem = new LiveChannelItemAdapter.Header(event.startDate, getContext());
                        if (eventIndex == 0) {
                            binding.channelHeader.setHeader(headerItem);
                        } else {
                            items.add(headerItem);
                        }
                    }
                    items.add(event);
                    eventIndex++;
                }
                addDummyEvents(items);
            }
        }

        // An empty result shows the no-schedule text and hides the fixed header.
        if (items.size() == 0) {
            binding.timeText.setVisibility(View.VISIBLE);
            binding.channelHeader.root.setVisibility(View.GONE);
        } else {
            binding.timeText.setVisibility(View.GONE);
            binding.channelHeader.root.setVisibility(View.VISIBLE);
        }
        // Counts every non-placeholder event across all items, so the indicator count leaves out
        // the ten padding entries per channel.
        for (Object i : items) {
            if (i instanceof  EventMeta) {
                if (!((EventMeta) i).isDummy) {
                    firstChannelEventCount++;
                }
            }
        }
        updateIndicators(firstChannelEventCount);
        itemAdapter.setItems(items);
        Log.debug(TAG, "");
        hideProgress();
    }

    private void onEventsError(final Throwable error) {
        // Only the spinner is cleared; the indicators stay at the zero that loadSchedule set.
        hideProgress();
    }

    private void onPalettesLoaded(final List<Palette> palettes) {
        // An empty result leaves channels unchanged; only the first palette is used.
        if (palettes.isEmpty()) {
            return;
        }
        final Palette palette = palettes.get(0);
        final ArrayList<Meta> metas = palette.getMetas();
        channels.clear();
        channels.addAll(HuluUtils.toLinearChannels(metas));
        setupChannelList();
    }

    private static void onPalettesError(final Throwable throwable) {
        Log.debug(TAG, "onPalettesError: " + throwable);
    }

    /**
     * Builds a fresh layout manager and channel adapter on every call; when the meta argument
     * matches a channel id, it selects that channel, which starts its schedule fetch, and marks
     * its row for focus before the adapter is attached.
     */
    private void setupChannelList() {
        if (channels.size() == 0) {
            return;
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.scheduleList.setLayoutManager(layoutManager);
        channelAdapter = new LiveChannelAdapter(channels, this);
        if (meta != null) {
            for (int i = 0; i< channels.size(); i++) {
                if (((LinearChannel) channels.get(i)).meta_id == meta.metaId) {
                    onChannelSelected((LinearChannel) channels.get(i));
                    channelAdapter.setPendingFocusPosition(i);
                    channelAdapter.setFocusedPosition(i);
                    break;
                }
            }
        }
        binding.scheduleList.setAdapter(channelAdapter);
    }

    private void scheduleLoad(final int eventIndex, final String channelId, final EventMeta event) {
        if (eventIndex != 0) {
            return;
        }
        //Reload
        cancelTimer();
        // Milliseconds until the first event ends; an end 90 seconds away gives 90000 and logs 1
        // minute, while a negative delay means the event has already ended and no timer is set.
        final long delay = event.endDate.getTime() - DateUtil.getCurrentDate().getTime();
        Log.debug(TAG, "delayMinutes = " + ((delay / 1000) / 60));
        if (delay < 0){
            return;
        }
        // Timer runs its task on its own thread, so the reload is posted to the main looper
        // because loadSchedule updates views.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(channelId)) {
                    new Handler(Looper.getMainLooper()).post(() -> loadSchedule(channelId));
                }
            }
        }, delay);
    }

    private void updateIndicators(final int numberOfEpisodes) {
        binding.indicatorsView.reset();
        binding.indicatorsView.setup(numberOfEpisodes);
    }

    private void cancelTimer() {
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
    }

    /**
     * Moves focus from the channel list to the program row at the item adapter's current position;
     * returns false before any channel is selected or when that row is not laid out.
     */
    @Override
    public boolean onRightEdge() {
        if (binding == null || itemAdapter == null) {
            return false;
        }
        int position = itemAdapter.getCurrentPosition();
        RecyclerView.ViewHolder viewHolder = binding.channelList.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            viewHolder.itemView.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * scheduleList is the list that holds the channel adapter, not the programs.
     */
    public boolean isChannelListFocused() {
        return binding.scheduleList.hasFocus();
    }

    /**
     * Eventリストの末尾にダミーイベントを10件追加する
     * @param list Eventを含むリスト
     */
    public void addDummyEvents(final ArrayList<Object> list) {
        // Placeholders carry isDummy, which the indicator count skips and onItemClicked checks.
        for (int i = 0; i < 10; i++) {
            EventMeta meta = new EventMeta();
            meta.isDummy = true;
            list.add(meta);
        }
    }

    @Override
    public void onChannelSelected(final LinearChannel channel) {
        // Selecting the channel already shown, or an equal one, is ignored, so refocusing it does
        // not fetch its schedule again.
        if (this.channel != null && this.channel.equals(channel)) {
            return;
        }
        Log.logMessage(TAG);
        this.channel = channel;
        // A new layout manager and item adapter replace the previous channel's before the fetch
        // fills them.
        itemLayoutManager = new LinearLayoutManager(getContext());
        binding.channelList.setLayoutManager(itemLayoutManager);
        itemAdapter = new LiveChannelItemAdapter(this);
        binding.channelList.setAdapter(itemAdapter);
        loadSchedule(String.valueOf(channel.meta_id));
    }

    @Override
    public boolean onLeftKey() {
        if (binding == null || channelAdapter == null) {
            return false;
        }
        // Returns focus to the last focused channel row; returns false when that row is not laid
        // out.
        int position = channelAdapter.getFocusedPosition();
        RecyclerView.ViewHolder viewHolder = binding.scheduleList.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            viewHolder.itemView.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onViewReady() {
        FragmentFocusUtils.onViewReady(this);
    }

    @Override
    public void onItemClicked(final Object item) {
        if (!(item instanceof EventMeta)) {
            return;
        }
        final EventMeta event = (EventMeta) item;
        // A real event that is on air and has a unique id opens its channel through an EpisodeMeta
        // carrying the channel id; any other item opens the program detail dialog.
        if (event.unique_id != null && !event.isDummy && event.isOnAir()) {
            Meta navigateTo = new EpisodeMeta();
            navigateTo.metaId = event.linearChannelMeta.meta_id;
            HuluUtils.navigateToMetaAuto(getActivity(), navigateTo);
        } else {
            EpgDetailDialogFragment
                    .newInstance(event, true)
                    .show(getFragmentManager(), "EpgDetailDialogFragment");
        }
    }

    @Override
    public void onItemFocused(final int position, final EventMeta event, final boolean smoothScroll) {
        Log.debug(TAG, "position" + position);
        if (itemLayoutManager == null) {
            return;
        }

        RecyclerView.ViewHolder viewHolder = binding.channelList.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            viewHolder.itemView.requestFocus();
        }
        // A true flag jumps the row to the top without animation; false animates the scroll.
        if (smoothScroll) {
            itemLayoutManager.scrollToPositionWithOffset(position, 0);
        } else {
            binding.channelList.smoothScrollToPosition(position);
        }

        // The fixed header follows the day of the focused event.
        LiveChannelItemAdapter.Header header = new LiveChannelItemAdapter.Header(event.startDate, getContext());
        binding.channelHeader.setHeader(header);

        // Only a non-negative index from findEventIndex moves the indicator.
        int eventIndex = itemAdapter.findEventIndex(position);
        if (eventIndex >= 0) {
            binding.indicatorsView.selectIndicator(eventIndex);
        }
    }

    @Override
    public void onLastItemFocused() {
    }

    @Override
    public boolean onBackPressed() {
        // From the program list, back returns focus to the focused channel row; otherwise an
        // activity that implements ScreenTransition goes back a screen.
        if (binding.channelList.hasFocus() && channelAdapter != null) {
            int position = channelAdapter.getFocusedPosition();
            if (binding.scheduleList.findViewHolderForAdapterPosition(position) != null) {
                binding.scheduleList.findViewHolderForAdapterPosition(position).itemView.requestFocus();
                return true;
            }
        }
        final FragmentActivity activity = getActivity();
        if (activity instanceof ScreenTransition) {
            ((ScreenTransition)activity).transitionToBackStack();
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent ev) {
        // Keys go to the adapter of whichever list has focus; returns false when neither list has
        // focus or its adapter is missing.
        if (binding.scheduleList.hasFocus()) {
            if (channelAdapter != null) {
                return channelAdapter.dispatchKeyEvent(ev);
            }
        } else if (binding.channelList.hasFocus()) {
            if (itemAdapter != null) {
                return itemAdapter.dispatchKeyEvent(ev);
            }
        }
        return false;
    }

    @Override
    public View getFirstFocusView() {
        // Falls back to the root view when no channel row is laid out at the focused position.
        if (channelAdapter != null) {
            int focusPosition = channelAdapter.getFocusedPosition();
            if (binding.scheduleList.findViewHolderForAdapterPosition(focusPosition) != null) {
                return binding.scheduleList.findViewHolderForAdapterPosition(focusPosition).itemView;
            }
        }
        return getView();
    }
}
