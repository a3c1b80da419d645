/*
 * Shows an overlay list of live channels during playback and lets the user switch to one of them.
 * Creating the view fetches a palette, chosen by a preference flag, turns its metas into channels,
 * then fetches on-air events for those channels, groups them per channel and builds the list
 * adapter. A timer is armed for the earliest end time among each channel's first event, so the
 * events are fetched again when that program ends; detaching cancels it. Clicking the current
 * channel dismisses the overlay and notifies the listener, while another episode channel opens the
 * player in the hosting activity.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.OnAirViewAdapter;
import jp.obnovio.android.api.events.EventApi;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.common.DateUtil;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.databinding.FragmentPlaybackOverlayOnAirBinding;
import jp.obnovio.android.event.OnAirListVisibleChangeEvent;
import jp.obnovio.android.manager.CenterLayoutManager;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.ui.activity.PlaybackActivity;

import org.greenrobot.eventbus.EventBus;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlaybackOverlayOnAirFragment extends BaseFragment {
    private FragmentPlaybackOverlayOnAirBinding binding;
    private Timer timer;
    private boolean loading = false;
    /**
     * Shared channel list fed to the adapter: cleared on an io thread in the palette chain,
     * refilled on the main thread, and its per-channel events replaced on every event fetch.
     */
    private final ArrayList<LinearChannel> channels = new ArrayList<>();
    /**
     * The meta now playing, compared by id in the click handler; it is dereferenced there, so
     * setMeta must run before any item is clicked.
     */
    private Meta meta;
    private Listener listener;
    private PlaybackOverlayOnAirFragment selfFragment;
    /**
     * Metas of the first palette, used both to build the joined channel id string and to map a
     * clicked channel back to its meta.
     */
    private ArrayList<Meta> paletteMetas = new ArrayList<>();

    interface Listener {
        void onCurrentChannelSelected();
    }

    public static PlaybackOverlayOnAirFragment newInstance() {
        final PlaybackOverlayOnAirFragment fragment = new PlaybackOverlayOnAirFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selfFragment = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_playback_overlay_on_air, container, false);
        // Each new view starts a load, unless the loading flag is still set from an earlier call.
        loadZappingChannels();

        return binding.getRoot();
    }

    public boolean isShowing() {
        final View view = getView();
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops a pending refetch from firing after the fragment leaves its activity.
        cancelTimer();
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        // Dismissal is skipped entirely below STARTED, so neither the removal nor the visibility
        // event happens then; committing a transaction after state is saved would throw.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
            return;

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null)
            fragmentManager.beginTransaction()
                .remove(selfFragment)
                .commit();

        // Posted whenever the lifecycle check passes, even if no fragment manager was found.
        EventBus.getDefault().post(new OnAirListVisibleChangeEvent(false));
    }

    private void loadZappingChannels() {
        // Guards against overlapping loads; the flag is set here and cleared only in the palette
        // error handler.
        if (loading)
            return;

        loading = true;
        // The time is taken once here and later passed to every event as its reference date.
        final Calendar cal = Calendar.getInstance();
        final Date currentTime = new Date();
        currentTime.setTime(cal.getTimeInMillis());

        // The kids palette id is used when the preference flag is on, the regular one otherwise.
        final String paletteId = DataManager.getInstance().isPreferenceEnabled()
            ? DataManager.getInstance().getConfig().paletteKidsZappingChannels
            : DataManager.getInstance().getConfig().paletteZappingChannels;
        resetProgress();
        PaletteApi.fetchPalettes(paletteId, 100)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<List<Palette>>() {
              @Override
              public void call(final List<Palette> paletteList) {
                  // Only the first palette is used; an empty list ends the chain without loading
                  // channels or events.
                  if (paletteList.isEmpty())
                      return;

                  Single.create(new Single.OnSubscribe<List<LinearChannel>>() {
                      @Override
                      public void call(SingleSubscriber<? super List<LinearChannel>> singleSubscriber) {
                          paletteMetas = paletteList.get(0).getMetas();
                          channels.clear();
                          singleSubscriber.onSuccess(HuluUtils.toLinearChannels(paletteMetas));
                      }
                  })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<LinearChannel>>() {
                        @Override
                        public void call(List<LinearChannel> channels) {
                              // Runs on the main thread; the joined ids of the palette metas
                              // become the channel filter for the event request.
                              PlaybackOverlayOnAirFragment.this.channels.addAll(channels);
                              fetchEvents(currentTime, HuluUtils.joinMetaIds(paletteMetas));
                        }
                    });
              }
          }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                  loading = false;
                  hideProgress();
              }
          });
    }

    /**
     * Fetches on-air events for the given channel ids, spreads them over the channels and then
     * rebuilds the list and the timer. It is called after the channels load and again from the
     * timer.
     */
    private void fetchEvents(final Date currentTime, final String channelMetaId) {
        final Map<String, String> params = new HashMap<>();
        params.put("linear_channel_meta_id", channelMetaId);
        params.put("is_onair", "true");
        params.put("limit", "1000");
        resetProgress();
        EventApi.fetchEvents(getContext(), params)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<List<EventMeta>>() {
              @Override
              public void call(final List<EventMeta> eventMetas) {
                  Single.create(new Single.OnSubscribe<EventMeta>() {
                      @Override
                      public void call(SingleSubscriber<? super EventMeta> singleSubscriber) {
                          // Each known channel gets an empty list first, so events whose channel
                          // id is not in the list find no entry and are dropped. Example: channels
                          // 10 and 20 with events for 10, 10 and 30 give 10 two events, 20 none,
                          // and the event for 30 is ignored.
                          HashMap<Integer, ArrayList<EventMeta>> newMap = new HashMap<>();
                          for (LinearChannel channel : channels) {
                              newMap.put(channel.meta_id, new ArrayList<EventMeta>());
                          }

                          for (EventMeta meta : eventMetas) {
                              int linearChannelMetaId = meta.linearChannelMeta.meta_id;

                              final ArrayList<EventMeta> oldEvents = newMap.get(linearChannelMetaId);
                              if (oldEvents != null) {
                                  // The list is copied and re-put for each event; events keep the
                                  // order the response gave them.
                                  final ArrayList<EventMeta> newEvents = new ArrayList<>(oldEvents);
                                  meta.updateReferenceDate(currentTime);
                                  newEvents.add(meta);
                                  newMap.put(linearChannelMetaId, newEvents);
                              }
                          }

                          // Picks, among the first events of all channels, the one that ends
                          // earliest. Example: channel A's first event ends at 10:30 and B's at
                          // 10:15, so B's is chosen; with equal end times the channel seen first
                          // wins.
                          EventMeta nextEvent = null;
                          for (LinearChannel channel : channels) {
                              final List<EventMeta> events = newMap.get(channel.meta_id);
                              channel.events.clear();
                              if (events != null)
                                  channel.events.addAll(events);

                              final ArrayList<EventMeta> events1 = channel.events;
                              if (events1 != null && !events1.isEmpty()) {
                                  if (nextEvent == null || nextEvent.endDate.getTime() > channel.events.get(0).endDate.getTime())
                                      nextEvent = channel.events.get(0);
                              }
                          }

                          singleSubscriber.onSuccess(nextEvent);
                      }
                  })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<EventMeta>() {
                        @Override
                        public void call(EventMeta o) {
                            // The timer is rearmed before a fresh adapter is built, and only then
                            // is the progress hidden.
                            scheduleNextEvent(channelMetaId, o);
                            setupAdapter();
                            hideProgress();
                        }
                    });
              }
          }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                  hideProgress();
              }
          });
    }

    /**
     * Builds a new adapter over the shared channel list on every call, replacing the previous one.
     */
    private void setupAdapter() {
        final OnAirViewAdapter adapter = new OnAirViewAdapter(channels, new OnAirViewAdapter.OnAirItemListener() {
            @Override
            public void onItemFocused(int position) {
                binding.recyclerView.smoothScrollToPosition(position);
            }

            @Override
            public void onItemClicked(View view, LinearChannel item) {
                for (Meta meta : paletteMetas) {
                    // A clicked channel is matched to its palette meta by id; the loop stops after
                    // the first match.
                    if (meta.metaId != item.meta_id)
                        continue;

                    // The current channel dismisses the overlay before the listener is told; with
                    // no listener, the else branch runs even for the current channel.
                    if (meta.metaId == PlaybackOverlayOnAirFragment.this.meta.metaId && listener != null) {
                        dismiss();
                        listener.onCurrentChannelSelected();
                    } else {
                        // A player opens only when the host is a PlaybackActivity and the matched
                        // meta is an EpisodeMeta; otherwise the click does nothing.
                        if (getActivity() instanceof PlaybackActivity && meta instanceof EpisodeMeta)
                            ((PlaybackActivity) getActivity()).openPlayer(new PlayerTransitionParam.Builder((EpisodeMeta) meta).build());
                    }

                    break;
                }
            }
        });

        final CenterLayoutManager layoutManager = new CenterLayoutManager(getContext());
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        // Focus moves into the list so that key navigation starts there.
        binding.recyclerView.requestFocus();
    }

    /**
     * Replaces any earlier timer with one that fires when the given event ends. Example: end
     * 10:15:00 and now 10:12:30 give a delay of 150000 ms; a null event, a missing end date or an
     * end already past leaves no timer.
     */
    private void scheduleNextEvent(final String channelMetaId, EventMeta nextEvent) {
        cancelTimer();

        if (nextEvent == null || nextEvent.endDate == null)
            return;

        final Date currentDate = DateUtil.getCurrentDate();
        long triggerTime = nextEvent.endDate.getTime() - currentDate.getTime();
        if (triggerTime < 0)
            return;

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the refetch is posted to the view's
                // handler to reach the main thread; the handler is null once the view is detached,
                // and then nothing happens.
                if (binding != null && binding.recyclerView.getHandler() != null) {
                    binding.recyclerView.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The same id string used for the first request is reused, so the
                            // refetch covers the same channels.
                            if (!TextUtils.isEmpty(channelMetaId))
                                fetchEvents(DateUtil.getCurrentDate(), channelMetaId);
                        }
                    });
                }
            }
        }, triggerTime);
    }

    /**
     * Safe to call repeatedly; the field is nulled so a later call does nothing.
     */
    private void cancelTimer() {
        if (timer == null)
            return;

        timer.cancel();
        timer = null;
    }
}
