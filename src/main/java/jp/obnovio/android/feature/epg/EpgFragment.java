/*
 * Program-guide screen that shows channels as columns with their events for one day, plus a date
 * label container that opens a date picker. Loading runs in two stages: loadChannels fetches a
 * palette and turns its metas into channels, then loadEvents fetches that day's events, groups
 * them per channel and hands them to the adapter, either replacing or merging. The loading flag
 * and the program view's inputLocked flag block overlapping loads and grid key input until a load
 * ends, and lastFromDate/lastToDate skip re-fetching a day range already loaded. Scrolling past a
 * day's edge loads the previous or next day, and the picker cancels loads and reloads a chosen
 * day. Setup depends on lifecycle order: onCreateView builds the container and size holder,
 * onViewCreated wires the grid and sizes, onStart loads.
 */
package jp.obnovio.android.feature.epg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.CustomEpgAdapter;
import jp.obnovio.android.adapter.holder.epg.ProgramViewHolder;
import jp.obnovio.android.api.events.EventApi;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.common.DateUtil;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.LayoutUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.feature.epg.view.EpgProgramView;
import jp.obnovio.android.feature.epg.view.EpgView;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentFocusInterface;
import jp.obnovio.android.interfaces.FragmentFocusUtils;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.ui.activity.GlobalNavigationActivity;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.utils.EpgUtils;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EpgFragment extends BaseFragment implements FragmentBackPressedDelegator, FragmentFocusInterface, FragmentKeyDispatcher {

    /**
     * Tag passed to the lifecycle log calls.
     */
    private static final String TAG = EpgFragment.class.getSimpleName();
    /**
     * Bundle key under which focusPosition survives recreation.
     */
    private final String KEY_FOCUS_POSITION = "KEY_FOCUS_POSITION";
    /**
     * Index into dates of the day being shown or requested; indexOf lookups can set it to -1 when
     * a day is not in the list.
     */
    private int focusPosition = 0;
    @Nullable
    private LinearLayout channelContainer;
    @Nullable
    private TextView dateLabel;
    /**
     * Assigned in setupEpgView from onViewCreated; the load callbacks and key handlers dereference
     * it, so they rely on that having run.
     */
    private EpgView epgView;
    /**
     * Dates truncated to midnight, built by buildDateList(14): 15 entries, today first.
     */
    private List dates;
    /**
     * Reused list: loadChannels clears and refills it, and loadEvents rewrites each channel's
     * events and emits this same list object to the adapter.
     */
    private final ArrayList<LinearChannel> channels = new ArrayList<>();
    private CustomEpgAdapter epgAdapter;
    /**
     * Metas of the first palette returned; they supply the channels and are searched again by
     * openMetaDetail.
     */
    private ArrayList<Meta> paletteMetas = new ArrayList<>();
    /**
     * True while a palette or events fetch is running; loadChannels returns early while it is set.
     */
    private boolean loading = false;
    @Nullable
    private View lastFocusedView;
    @Nullable
    private EventMeta focusedMeta;
    /**
     * Day range strings of the last events request; reset, an error and cancelLoads set both to
     * null so the next request for that day fetches again.
     */
    private String lastFromDate;
    private String lastToDate;
    private ChannelLayoutSizeHolder channelSizeHolder;
    /**
     * Index the date picker opens at; the picker callback ignores a pick with the same index.
     */
    private int dateIndex;
    @Nullable
    private Subscription paletteSubscription;
    @Nullable
    private Subscription eventsSubscription;

    /**
     * Supplies grid dimensions; the channel width depends on setScreenWidth having been called
     * first.
     */
    private class ChannelLayoutSizeHolder {
        private int channelWidth;

        /**
         * Read from resources on every call rather than cached.
         */
        int getRowHeight() {
            return getResources().getDimensionPixelSize(R.dimen.epg_channel_row_height);
        }

        int getChannelWidth() {
            return channelWidth;
        }

        int getTimelineWidth() {
            return getResources().getDimensionPixelSize(R.dimen.epg_timeline_width);
        }

        // Six channel columns share the screen width left of the timeline
        public void setScreenWidth(int width) {
            // For example, a 1920 px screen with a 240 px timeline gives (1920 - 240) / 6 = 280 px
            // per channel.
            this.channelWidth = (int) (((float) width - (float) getTimelineWidth()) / 6f);
        }
    }

    /**
     * Returns true only when the hosting activity implements ScreenTransition and was asked to go
     * back.
     */
    private boolean handleScreenTransition() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof ScreenTransition) {
            ((ScreenTransition) fragmentActivity).transitionToBackStack();
            return true;
        }

        return false;
    }

    private Calendar getToday() {
        return DateUtil.getCurrentCalendar();
    }

    /**
     * Reads the Calendar that setDateLabel stored as the label's tag; null when there is no label
     * or no tag was set.
     */
    @Nullable
    private Calendar getDisplayedDate() {
        if (this.dateLabel != null) {
            return (Calendar) this.dateLabel.getTag();
        }
        return null;
    }

    /**
     * Returns days + 1 entries: for 14, today through today + 14, each truncated to midnight by
     * truncateToDay.
     */
    private List buildDateList(int days) {
        List list = new ArrayList();

        Calendar today = getToday();
        for (int i = 0; i <= days; i++) {
            list.add(truncateToDay(today.getTime()));
            today.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * Width in pixels, or 0 when there is no context.
     */
    private int getScreenWidth(@Nullable Context context) {
        if (context != null) {
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            return displaymetrics.widthPixels;
        }
        return 0;
    }

    /**
     * reset selects how the result is applied: true replaces the adapter's channels, false merges
     * them and passes merge through to mergeEvents.
     */
    private void loadEvents(final Date date, String channelId, final boolean reset, final boolean merge) {
        Pair<String, String> dayRange = DateUtil.getDayRange(date);

        // Forgetting the last range forces a fetch even when the same day is already shown.
        if (reset) {
            this.lastFromDate = null;
            this.lastToDate = null;
        }

        // The same day range is already loaded
        if (this.lastFromDate != null && this.lastFromDate.equals(dayRange.first) &&
                this.lastToDate != null && this.lastToDate.equals(dayRange.second)) {
            // Input and loading are released through a posted runnable, so they clear on a later
            // turn of the looper instead of right away.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    EpgFragment.this.epgView.getEpgProgramView().inputLocked = false;
                    EpgFragment.this.loading = false;
                }
            });
            hideProgress();
            return;
        }

        // Recorded before the fetch so a repeat request for the same day takes the early return;
        // the error handler clears it again.
        this.lastFromDate = dayRange.first;
        this.lastToDate = dayRange.second;

        // Channel ids come joined from loadChannels, together with the day range and a limit of
        // 1000.
        Map<String, String> options = new HashMap<>();
        options.put("linear_channel_meta_id", channelId);
        options.put("from", dayRange.first);
        options.put("to", dayRange.second);
        options.put("limit", "1000");

        this.resetProgress();
        this.loading = true;

        // Fetch and grouping run on the io scheduler; only the final result is observed on the
        // main thread.
        this.eventsSubscription = EventApi.fetchEvents(getContext(), options).subscribeOn(Schedulers.io()).flatMap(new Func1<List<EventMeta>, Single<ArrayList<LinearChannel>>>() {

            @Override
            public Single call(List<EventMeta> eventMetas) {
                // Pre-seeding an empty list per channel meta_id means events whose channel is not
                // in the palette find no list and are dropped.
                HashMap<Integer, ArrayList<EventMeta>> map = new HashMap<>();
                for (LinearChannel channel : EpgFragment.this.channels) {
                    map.put(channel.meta_id, new ArrayList<EventMeta>());
                }
                for (EventMeta eventMeta : eventMetas) {
                    int linearChannelMetaId = eventMeta.linearChannelMeta.meta_id;
                    ArrayList<EventMeta> array = map.get(linearChannelMetaId);
                    if (array != null) {
                        // The reference date is set before isAlmostOver is checked; events
                        // reported as almost over are left out.
                        eventMeta.updateReferenceDate(date);
                        if (!eventMeta.isAlmostOver()) {
                            array.add(eventMeta);
                            map.put(linearChannelMetaId, array);
                        }
                    }
                }

                // Each channel's events are replaced, not appended, so events from a previous day
                // do not remain.
                for (LinearChannel channel : EpgFragment.this.channels) {
                    List<EventMeta> list = map.get(channel.meta_id);
                    EpgUtils.normalizeEvents(list);
                    channel.events.clear();
                    if (list != null) {
                        channel.events.addAll(list);
                    }
                }
                // Emits the fragment's own channels field itself, not a copy.
                return Single.just(EpgFragment.this.channels);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<LinearChannel>>() {

            @Override
            public void call(ArrayList<LinearChannel> channels) {
                // Previous-day loads arrive here with merge true and next-day loads with merge
                // false; after a merge, focus goes back to focusedMeta.
                if (reset) {
                    EpgFragment.this.epgAdapter.setChannels(channels);
                } else {
                    EpgFragment.this.epgAdapter.mergeEvents(merge, channels);
                    EpgFragment.this.epgView.getEpgProgramView().setFocusToMeta(EpgFragment.this.focusedMeta);
                }
                EpgFragment.this.epgView.setVisibility(View.VISIBLE);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        EpgFragment.this.epgView.getEpgProgramView().inputLocked = false;
                        EpgFragment.this.loading = false;
                    }
                });
                EpgFragment.this.hideProgress();
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                // Clearing the range lets a retry for the same day fetch instead of being skipped.
                EpgFragment.this.lastFromDate = null;
                EpgFragment.this.lastToDate = null;
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        EpgFragment.this.epgView.getEpgProgramView().inputLocked = false;
                        EpgFragment.this.loading = false;
                    }
                });
                EpgFragment.this.hideProgress();
            }
        });
    }

    /**
     * Sets loading and locks grid input, then fetches the palette; the lock is lifted when
     * loadEvents finishes, or here when no palette comes back.
     */
    private void loadChannels(final Date date, final boolean reset, final boolean merge) {
        // Ignored while a palette or events fetch is in flight, so a day change made by scrolling
        // during a load does nothing.
        if (this.loading) return;
        this.loading = true;
        this.epgView.getEpgProgramView().inputLocked = true;

        // Picks paletteKidsZappingChannels when isPreferenceEnabled is true, otherwise
        // paletteZappingChannels.
        String uuid = DataManager.getInstance().isPreferenceEnabled() ? DataManager.getInstance().getConfig().paletteKidsZappingChannels : DataManager.getInstance().getConfig().paletteZappingChannels;

        this.resetProgress();

        this.paletteSubscription = PaletteApi.fetchPalettes("key:" + uuid, 100).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Palette>>() {

                            @Override
                            public void call(List<Palette> palettes) {
                                if (!palettes.isEmpty()) {
                                    // loading is cleared before loadEvents so its own fetch can
                                    // start; inputLocked stays set until that load ends.
                                    EpgFragment.this.loading = false;
                                    EpgFragment.this.paletteMetas = palettes.get(0).getMetas();
                                    EpgFragment.this.channels.clear();
                                    EpgFragment.this.channels.addAll(HuluUtils.toLinearChannels(EpgFragment.this.paletteMetas));
                                    EpgFragment.this.loadEvents(date, HuluUtils.joinMetaIds(EpgFragment.this.paletteMetas), reset, merge);
                                } else {
                                    EpgFragment.this.loading = false;
                                    EpgFragment.this.epgView.getEpgProgramView().inputLocked = false;
                                    EpgFragment.this.hideProgress();
                                }
                            }
                        },
                        new Action1<Throwable>() {

                            @Override
                            public void call(Throwable throwable) {
                                EpgFragment.this.loading = false;
                                EpgFragment.this.hideProgress();
                            }
                        });
    }

    /**
     * Same year, month and day of month at 06:00:00.000. For example, the 4th becomes the 4th at
     * 06:00.
     */
    private Calendar toProgramDayStart(Calendar calendar) {
        // Built in the default time zone; every field from year to millisecond is overwritten, so
        // the current time does not leak in.
        Calendar dayStart = Calendar.getInstance();
        dayStart.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        dayStart.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        dayStart.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        dayStart.set(Calendar.HOUR_OF_DAY, 6);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        return dayStart;
    }

    /**
     * Does nothing when not attached to an activity. Called from onStart, so it rebuilds the date
     * list and reloads with reset on each start, unless a load is still running.
     */
    private void loadInitialData() {
        if (this.getActivity() != null) {
            this.dates = buildDateList(14);
            // A focusPosition of -1 loads nothing.
            if (this.focusPosition >= 0) {
                loadChannels((Date) this.dates.get(this.focusPosition), true, false);
            }
        }
    }

    /**
     * focusPosition is found by matching the day at midnight; a time outside the 15-day list
     * yields -1.
     */
    private void loadDateMillis(long timeInMillis) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timeInMillis);
        Date dateTime = new Date();
        dateTime.setTime(timeInMillis);

        this.focusPosition = this.dates.indexOf(truncateToDay(dateTime));
        loadChannels(dateTime, true, false);
    }

    public static EpgFragment newInstance() {
        return new EpgFragment();
    }

    /**
     * Non-dummy events with a unique_id that are on air navigate directly; any other event opens a
     * detail dialog for each palette EpisodeMeta whose metaId equals the event channel's meta_id,
     * or none if nothing matches.
     */
    private void openMetaDetail(EventMeta eventMeta) {
        if (eventMeta == null) return;
        if ((eventMeta.unique_id != null && !eventMeta.isDummy && eventMeta.isOnAir())) {
            HuluUtils.navigateToMetaAuto(this.getActivity(), eventMeta.toEpisodeMeta());
        } else {
            for (Meta meta : this.paletteMetas) {
                if (meta instanceof EpisodeMeta && eventMeta.linearChannelMeta.meta_id == meta.metaId) {
                    EpgDetailDialogFragment.newInstanceWithEpisode((EpisodeMeta) meta, eventMeta, false).show(getFragmentManager(), "EpgDetailDialogFragment");
                }
            }
        }

    }

    /**
     * The scroll time is read now and reapplied after delayMs, so a layout change in between keeps
     * the same time in view.
     */
    private void restoreScrollPosition(int delayMs) {
        long scrollTime = this.epgView.getCurrentScrolledTimeMillis();
        this.epgView.postDelayed(new Runnable() {

            @Override
            public void run() {
                EpgFragment.this.epgView.scrollToTimeKeepingPosition(scrollTime, false);
            }
        }, (long) delayMs);
    }

    /**
     * Text is formatted with the locale's date format, and the Calendar is stored as the tag that
     * getDisplayedDate reads back.
     */
    private void setDateLabel(Calendar cal) {
        if (dateLabel != null) {
            String format = LocaleManager.getDateFormat(getContext()).format(cal.getTime());
            dateLabel.setText(format);
            dateLabel.setTag(cal);
        }
    }

    /**
     * Creates the adapter and wires the grid's focus, click, selection and day-edge callbacks back
     * to this fragment.
     */
    private void setupEpgView(EpgView view) {
        epgView = view;
        epgAdapter = new CustomEpgAdapter();
        epgView.setFocusable(true);
        epgView.setAdapter(epgAdapter);
        epgView.setEpgViewListener(new EpgView.EpgViewListener() {

            @Override
            public void onUpPressed() {
                if (EpgFragment.this.channelContainer != null) {
                    EpgFragment.this.channelContainer.requestFocus();
                }

            }

            @Override
            public void onFirstChannelExceeded() {
                if (getActivity() instanceof GlobalNavigationActivity) {
                    // Recording the program view makes getFocusedView return focus to the grid
                    // when the headers are left.
                    EpgFragment.this.lastFocusedView = EpgFragment.this.epgView.getEpgProgramView();
                    ((GlobalNavigationActivity) EpgFragment.this.getActivity()).focusHeaders();
                }

            }
        });
        this.epgView.setOnItemClickListener(new EpgProgramView.OnItemClickListener() {

            @Override
            public void onItemLongClick(EpgProgramView epgProgramView, View view, int eventPosition, int channelPosition) {
                if (view != null) {
                    Object tag = view.getTag();
                    if (tag instanceof ProgramViewHolder) {
                        ProgramViewHolder holder = (ProgramViewHolder) tag;
                        openMetaDetail(holder.getEventMeta());
                    }
                }
            }

            @Override
            public void onItemClick(EpgProgramView epgProgramView, View view, int eventPosition, int channelPosition) {
                if (view != null) {
                    Object tag = view.getTag();
                    if (tag instanceof ProgramViewHolder) {
                        ProgramViewHolder holder = (ProgramViewHolder) tag;
                        openMetaDetail(holder.getEventMeta());
                    }
                }
            }
        });
        this.epgView.setOnItemSelectedListener(new EpgProgramView.OnItemSelectedListener() {

            // Selection drives both the meta that merge loads refocus and the date label shown
            // above the grid.
            @Override
            public void onItemSelected(View view) {
                Object tag = view.getTag();
                if (tag instanceof ProgramViewHolder) {
                    ProgramViewHolder holder = (ProgramViewHolder) tag;
                    if (holder.getEventMeta() != null) {
                        EpgFragment.this.focusedMeta = holder.getEventMeta();
                        EpgFragment.this.updateDateLabelIfChanged(holder.getEventMeta().startTime);
                    }
                }
            }
        });
        this.epgView.setOnProgramLoadRequestListener(new EpgProgramView.OnProgramLoadRequestListener() {

            // The day is taken from the event's end date; for an event ending on dates[3],
            // focusPosition becomes 2 and day 2 loads with merge true. At index 0, or when the day
            // is not in the list, focus moves to the date container instead.
            @Override
            public void onLoadPreviousRequest(EventMeta event) {
                if (event != null) {
                    EpgFragment.this.focusPosition = EpgFragment.this.dates.indexOf(EpgFragment.truncateToDay(event.endDate));
                    if (EpgFragment.this.focusPosition > 0) {
                        EpgFragment.this.focusPosition--;
                        EpgFragment.this.dateIndex = EpgFragment.this.focusPosition;
                        EpgFragment.this.loadChannels((Date) EpgFragment.this.dates.get(EpgFragment.this.focusPosition), false, true);
                        Calendar.getInstance().setTime((Date) EpgFragment.this.dates.get(EpgFragment.this.focusPosition));
                    } else {
                        EpgFragment.this.channelContainer.requestFocus();
                    }

                }
            }

            @Override
            public void onLoadNextRequest(EventMeta event) {
                if (event != null) {
                    EpgFragment.this.focusPosition = EpgFragment.this.dates.indexOf(EpgFragment.truncateToDay(event.startDate));
                    if (EpgFragment.this.focusPosition < EpgFragment.this.dates.size() - 2) {
                        EpgFragment.this.focusPosition++;
                        EpgFragment.this.dateIndex = EpgFragment.this.focusPosition;
                        EpgFragment.this.loadChannels((Date) EpgFragment.this.dates.get(EpgFragment.this.focusPosition), false, false);
                        Calendar.getInstance().setTime((Date) EpgFragment.this.dates.get(EpgFragment.this.focusPosition));
                    }
                }
            }
        });
    }

    /**
     * The scrolled time is captured before the sizes change so both the post-update scroll and
     * restoreScrollPosition bring back the same time.
     */
    private void updateLayoutSizes() {
        long scrolledTimeMillis = this.epgView.getCurrentScrolledTimeMillis();
        this.epgView.setChannelRowHeight(this.channelSizeHolder.getRowHeight());
        this.epgView.setChannelRowWidth(this.channelSizeHolder.getChannelWidth());
        this.epgView.setTimelineWidth(this.channelSizeHolder.getTimelineWidth());
        this.epgView.setAfterAdapterUpdateScrollTimeMillis(scrolledTimeMillis);
        this.epgAdapter.notifyLayoutChanged();
        this.epgView.invalidate();
        this.restoreScrollPosition(0);
    }

    /**
     * The picker opens at dateIndex. A new pick updates the label, resets the grid, cancels
     * running loads so the loading flag cannot block the reload, and loads the chosen day.
     */
    private void showDatePicker() {
        final DatePickerFragment df = DatePickerFragment.newInstance(this.dateIndex);
        df.setOnDateSetListener(new DatePickerFragment.OnDateSetListener() {

            @Override
            public void onDateSet(Calendar calendar, int index) {
                if (EpgFragment.this.dateIndex == index) return;

                EpgFragment.this.dateIndex = index;
                EpgFragment.this.setDateLabel(calendar);

                // Example: picking the 4th loads from the 4th at 06:00; truncateToDay turns that
                // into the 4th at midnight, which matches an entry in dates.
                final long timeInMillis = EpgFragment.this.toProgramDayStart(calendar).getTimeInMillis();
                EpgFragment.this.epgView.setProgramEnabled(true);
                EpgFragment.this.epgView.resetChannelView();
                EpgFragment.this.cancelLoads();
                EpgFragment.this.loadDateMillis(timeInMillis);

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is removed on a later looper turn, after this callback has
                        // returned.
                        df.setOnDateSetListener(null);
                    }
                });
            }

        });
        df.show(this.getChildFragmentManager(), "datePicker");
    }

    /**
     * Midnight of the same calendar day in the default time zone; for example, the 4th at 06:00
     * becomes the 4th at 00:00.
     */
    public static Date truncateToDay(Date date) {
        Calendar calander = Calendar.getInstance();
        calander.setTime(date);
        GregorianCalendar gc = new GregorianCalendar(calander.get(Calendar.YEAR), calander.get(Calendar.MONTH), calander.get(Calendar.DATE));
        return gc.getTime();
    }

    private void updateDateLabelIfChanged(Date startTime) {
        Calendar displayDate = getDisplayedDate();

        // Fifteen consecutive days never share a day of month, so inside the date list the
        // single-field check below tells days apart.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(truncateToDay(startTime));

        // Only the day of month is compared. No label or no shown date means no update.
        if (displayDate != null && displayDate.get(Calendar.DAY_OF_MONTH) != calendar.get(Calendar.DAY_OF_MONTH)) {
            setDateLabel(calendar);
        }
    }

    @Override
    public void onTransitionBack() {
        FragmentFocusUtils.onTransitionBack(this);
    }

    /**
     * True while the date container, or a view inside it, holds focus.
     */
    public boolean hasChannelFocus() {
        return channelContainer.hasFocus();
    }

    /**
     * Menu is consumed on both down and up, but only the first down records the focused area and
     * sends focus to the headers. Play keys open the selected event on key up and then fall
     * through to return false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if (epgView.getEpgProgramView().hasFocus()) {
                        lastFocusedView = epgView;
                    } else if (channelContainer.hasFocus()) {
                        lastFocusedView = channelContainer;
                    }

                    if (getActivity() instanceof GlobalNavigationActivity) {
                        ((GlobalNavigationActivity) getActivity()).focusHeaders();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    EpgProgramView programView = epgView.getEpgProgramView();
                    if (programView != null) {
                        EventMeta eventMeta = programView.getSelectedMeta();
                        openMetaDetail(eventMeta);
                    }
                }
        }
        return false;
    }

    @Override
    public View getFocusedView() {
        if (lastFocusedView != null) {
            return lastFocusedView;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.logMessage(TAG);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            focusPosition = savedInstanceState.getInt(KEY_FOCUS_POSITION, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.logMessage(TAG);
        GoogleAnalyticsApi.sendPage(new PageInfo("番組表"));
        View viewRoot = inflater.inflate(R.layout.fragment_epg, container, false);
        viewRoot.setPadding(LayoutUtils.getHorizontalMargin(requireContext(), false), 0, 0, 0);
        channelContainer = viewRoot.findViewById(R.id.date_picker_container);
        dateLabel = viewRoot.findViewById(R.id.date_label);

        setDateLabel(getToday());
        channelContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EpgFragment.this.showDatePicker();
            }
        });
        channelContainer.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                // Down moves into the grid at the current time unless a load has locked input.
                // Back and center are not consumed, so back reaches onBackPressed and center
                // reaches the click listener; left sends focus to the headers, and every other key
                // is consumed so focus stays here.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN: // Down arrow
                        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                            if (EpgFragment.this.epgView.getEpgProgramView().inputLocked) {
                                return true;
                            }
                            EpgFragment.this.epgView.getEpgProgramView().focusCurrentTime();
                        }
                        return true;
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        return false;
                    default:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && getActivity() instanceof GlobalNavigationActivity) {
                                lastFocusedView = channelContainer;
                                ((GlobalNavigationActivity) getActivity()).focusHeaders();
                            }
                            return true;
                        }
                        return true;
                }
            }
        });
        // Created here because onViewCreated, which runs afterwards, sets its screen width.
        this.channelSizeHolder = new ChannelLayoutSizeHolder();
        return viewRoot;
    }

    /**
     * Also resets loading and the stored range, so the next loadChannels and loadEvents run in
     * full.
     */
    private void cancelLoads() {
        if (this.paletteSubscription != null) this.paletteSubscription.unsubscribe();
        if (this.eventsSubscription != null) this.eventsSubscription.unsubscribe();
        this.lastFromDate = null;
        this.lastToDate = null;
        this.loading = false;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the view goes keeps fetch callbacks from touching the destroyed
        // grid.
        cancelLoads();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.logMessage(TAG);
        super.onDestroy();
        // The click listener is removed and the reused channel list emptied.
        channelContainer.setOnClickListener(null);
        channels.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the day index is saved; the focused event is not.
        outState.putInt(KEY_FOCUS_POSITION, focusPosition);
    }

    @Override
    public void onStart() {
        Log.logMessage(TAG);
        super.onStart();
        this.loadInitialData();
        if (focusPosition == 0) {
            channelContainer.requestFocus();
        } else {
            epgView.requestFocus();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.logMessage(TAG);
        super.onViewCreated(view, savedInstanceState);
        this.channelSizeHolder.setScreenWidth(getScreenWidth(getActivity()));
        setupEpgView(view.findViewById(R.id.epg_view));
        updateLayoutSizes();
    }

    @Override
    public boolean onBackPressed() {
        if (channelContainer.hasFocus()) {
            lastFocusedView = channelContainer;
            return handleScreenTransition();
        }
        channelContainer.requestFocus();
        return true;
    }
}
