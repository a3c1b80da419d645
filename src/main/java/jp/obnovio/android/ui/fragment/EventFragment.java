/*
 * Shows one broadcast event, chosen by the unique id in the fragment arguments, as a single-column
 * RecyclerView list. After the view is created it requests the event detail and fills the adapter.
 * It then requests the meta detail of the event's linear channel; when that is an EpisodeMeta, it
 * replaces the rows with the event and that meta. Both requests are added to a CompositeDisposable
 * that exists from onViewCreated or onStart until onStop. Tapping a notify button creates or
 * deletes a NotificationRealTime record through a manager that lives from onCreate to onDestroy,
 * then posts a sticky change event.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.EventRecyclerAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.databinding.FragmentEventBinding;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.eventbus.NotificationRealTimeChangedEvent;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.interfaces.NotifyClickListener;
import jp.obnovio.android.interfaces.ValuesClickListener;
import jp.obnovio.android.manager.NotificationRealTimeManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.realm.NotificationRealTime;
import jp.obnovio.android.ui.view.CustomGridLayoutManager;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.common.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pager child page that acts as the value, notify and analytics listener for its own adapter.
 */
public class EventFragment extends  PagerItemChildFragment
        implements ValuesClickListener, NotifyClickListener,
                   FAEventListener
{
    public static final String TAG            = "EventFragment";
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String KEY_UNIQUE_ID = "unique_id";

    /**
     * Stays null when the fragment has no arguments, and is passed as it is to Api.getEventDetail.
     */
    private String                   uniqueId; // from extra
    /**
     * Set only once the event detail arrives, so getScreenName returns null before that.
     */
    private Event                    event;
    private EventRecyclerAdapter     adapter;
    /**
     * Null between onStop and the next onStart; each loader checks for null before adding its
     * subscription.
     */
    private CompositeDisposable      disposables6;
    private FragmentEventBinding     binding;
    private NotificationRealTimeManager realTimeManager;

    /**
     * The id goes into the arguments Bundle rather than a field, so onCreate can read it again
     * when the fragment is re-created.
     */
    public static EventFragment newInstance(String uniqueId)
    {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_UNIQUE_ID, uniqueId);

        EventFragment fragment = new EventFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * RecyclerViewのセットアップを行う
     */
    private void setupRecyclerView()
    {
        FragmentActivity activity = getActivity();
        // onCreateView assigns binding before calling this, so the early return only covers calls
        // made without an attached activity or a view.
        if(null == activity || null == binding)
        {
            return;
        }

        // Returning true consumes touches that reach the root itself, so they are not passed on to
        // views behind this page.
        binding.getRoot().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });

        binding.eventList.setHasFixedSize(false);
        binding.eventList.setItemAnimator(null);

        // The adapter is reused while it exists; onDestroyView releases it and sets it to null, so
        // the next view gets a fresh adapter with the three listeners wired.
        if (adapter == null)
        {
            adapter = new EventRecyclerAdapter(activity);
            adapter.setValuesClickListener(this);
            adapter.setNotifyClickListener(this);
            adapter.setFAEventListener(this);
        }

        // A span count of 1 makes the grid a single column.
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(activity, 1);
        binding.eventList.setLayoutManager(layoutManager);
        binding.eventList.setAdapter(adapter);
        // Bottom padding equals the bottom controllers' height so the last rows are not hidden;
        // onBottomControllerVisibleChanged applies it again when that height changes.
        binding.rootLayout.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    // eventのmeta_detailを取得
    private void loadMetaDetail(Event event)
    {
        // The final copy is what the success callback receives, tying the loaded meta to the event
        // that was requested.
        final Event targetEvent = event;
        // Needs event.linearChannelMeta to be set. The doOn* loggers sit before observeOn and run
        // on the emitting thread; only the subscribe callbacks run on the main thread.
        Disposable subscription =
                MetaApi.getMeta(event.linearChannelMeta.meta_id, false)
                   .doOnComplete(() -> onMetaDetailComplete2())
                   .doOnError(e -> logMetaDetailError(e))
                   .doOnNext(metaDetail -> logMetaDetailNext(metaDetail))
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(
                       metaDetail -> {onMetaDetailLoaded(targetEvent, metaDetail);},
                       error -> {onMetaDetailError2(error);}
                   );

        // After onStop the field is null and the subscription is not tracked, so clearing the
        // composite will not cancel it.
        if (disposables6 != null)
        {
            disposables6.add(subscription);
        }
    }

    private static void logMetaDetailNext(Meta metaDetail)
    {
        Log.info(TAG, "requestMetaDetail-onNext");
    }

    private static void logMetaDetailError(Throwable e)
    {
        Log.d(TAG, "requestMetaDetail-onError e:"+ e);
    }

    private static void onMetaDetailComplete2()
    {
        Log.info(TAG, "requestMetaDetail-onComplete");
    }

    private void onMetaDetailLoaded(Event event, Meta metaDetail)
    {
        hideProgress();
        // Only an EpisodeMeta changes the list. Any other meta type just hides the progress,
        // leaving the rows from onEventDetailLoaded. The event and the episode are linked both
        // ways before the rows are rebuilt.
        if (metaDetail instanceof EpisodeMeta)
        {
            EpisodeMeta episodeMeta = (EpisodeMeta) metaDetail;
            event.channelMeta = episodeMeta;
            episodeMeta.currentEvent = event;
            adapter.clearItems();
            adapter.addItem(event);
            adapter.addItem(episodeMeta);
            adapter.notifyDataSetChanged();
        }
    }

    private void onMetaDetailError2(Throwable e)
    {
        hideProgress();
    }

    private void loadEventDetail()
    {
        // Here observeOn comes before the loggers, so they run on the main thread. The
        // three-argument subscribe hides progress on success, on error and on completion.
        Disposable subscription =
                Api.getEventDetail(uniqueId, false,"decorator")
                   .observeOn(AndroidSchedulers.mainThread())
                   .doOnComplete(() -> logEventDetailComplete())
                   .doOnError(e -> logEventDetailError(e))
                   .doOnNext(event -> logEventDetailNext(event))
                   .subscribe(
                       event -> onEventDetailLoaded(event),
                       e -> onEventDetailError(e),
                       () -> onEventDetailFinished()
                   );

        if (disposables6 != null)
        {
            disposables6.add(subscription);
        }
    }
    private static void logEventDetailNext(Event event)
    {
        Log.info(TAG, "getEventDetail-onNext");
    }
    private static void logEventDetailError(Throwable e)
    {
        Log.d(TAG, "getEventDetail-onError e:"+ e);
    }
    private static void logEventDetailComplete()
    {
        Log.info(TAG, "getEventDetail-onComplete");
    }
    private void onEventDetailLoaded(Event event)
    {
        // setup runs before the event is added or stored. Until loadMetaDetail succeeds, the list
        // holds this event in two rows.
        event.setup();
        adapter.clearItems();
        adapter.addItem(event);
        adapter.addItem(event);
        adapter.notifyDataSetChanged();
        // Stored before tracking so getScreenName and the tracked screen use the same name; the
        // meta request is then chained from this event.
        this.event = event;
        FAScreenManager.trackScreen(getActivity(), getString(R.string.fa_screen_event_double_ps, event.name));
        loadMetaDetail(event);
    }
    private void onEventDetailError(Throwable e)
    {
        hideProgress();
    }
    private void onEventDetailFinished()
    {
        hideProgress();
    }


    /**
     * ViewPagerとのインタラクションメソッド
     */

    @Override
    public boolean canReselect()
    {
        // Returns false before the view exists; otherwise it scrolls to the top and reports the
        // reselect as handled.
        if (binding == null) return false;
        binding.eventList.scrollToPosition(0);
        return true;
    }

    @Override
    public String getTitleText()
    {
        return getString(R.string.channel_detail_tab_schedule);
    }

    @Override
    public String getScreenName()
    {
        if (event == null) return null;
        return getString(R.string.fa_screen_event_double_ps, event.name);
    }

    /******************************************************************
     *
     * implements ValuesClickListener
     *
     ******************************************************************/

    @Override
    public void onValuesClick(ClickableValues clickableValues)
    {
        if (getActivity() == null) return;
        // An OTHER value with a non-empty ref_id opens the meta detail directly. Every other value
        // goes to a PagerItemFragment parent: CHANNEL opens channel detail, any other kind opens a
        // filtered list. With another parent nothing happens.
        if (clickableValues.kind == ClickableValues.TYPE.OTHER && !TextUtils.isEmpty(clickableValues.values.ref_id))
        {
            super.showMetaDetail(clickableValues.values.ref_id);
            return;
        }

        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PagerItemFragment)
        {
            if (clickableValues.kind == ClickableValues.TYPE.CHANNEL)
            {
                ((PagerItemFragment) parentFragment).showChannelDetail(clickableValues);
            }
            else
            {
                ((PagerItemFragment) parentFragment).showFilteredList(clickableValues, null);
            }
        }
    }

    /******************************************************************
     *
     * implements NotifyClickListener
     *
     ******************************************************************/
    @Override
    public void onNotifyClick(View v, Event event)
    {
        Context context = getContext();
        if (context == null)
        {
            return;
        }

        // Events without a start date are ignored in both directions, so their notification cannot
        // be added or removed here.
        if (event.startDate == null)
        {
            return;
        }

        int profileId = DataManager.peekInstance().getUserId();
        // Whether a record already exists for the event's unique id decides the branch: none
        // creates one, an existing one is deleted.
        NotificationRealTime notification = realTimeManager.findByUniqueId(event.unique_id);

        if (notification == null)
        {
            // The system notification and alarm checks guard only creation; deleting an existing
            // record always proceeds.
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled())
            {
                showNotificationSettingDialog();
                return;
            }

            int alarmAvailable = realTimeManager.checkAlarmAvailability();

            // A result of 2 from checkAlarmAvailability shows the unavailable dialog and saves
            // nothing.
            if (alarmAvailable == 2)
            {
                showAlarmUnavailableDialog();
                return;
            }

            // The channel name is empty when there is no linear channel meta; empty name or
            // delivery text are not set on the record.
            String channelName = event.linearChannelMeta == null ? "" : event.linearChannelMeta.name;
            String deliveryText = event.getEventDeliveryText();

            notification = new NotificationRealTime();
            // The record's id comes from event_id, while lookups and deletion use unique_id.
            notification.setId(event.event_id);
            notification.setRefId(event.toEpisodeMeta().getRefNumberId());
            notification.setProfileId(profileId);
            notification.setStartAt(event.startDate);
            notification.setTitle(event.name);
            notification.setUniqueId(event.unique_id);
            if (!TextUtils.isEmpty(channelName))  { notification.setChannelName(channelName); }
            if (!TextUtils.isEmpty(deliveryText)) { notification.setDeliveryDate(deliveryText); }

            realTimeManager.save(notification);

            HLAnalyticsUtil.trackEventWithLabelAndCategory(context,
                context.getString(R.string.evt_cat_channel),
                channelName,
                event.name,
                deliveryText
            );
            FAEventManager.logEvent(getString(R.string.fa_event_notification_add), buildAnalyticsParams(event));
        }
        else
        {
            realTimeManager.deleteByUniqueId(event.unique_id);
            FAEventManager.logEvent(getString(R.string.fa_event_notification_remove), buildAnalyticsParams(event));
        }
        // Posted in both branches and sticky, so subscribers registered later still receive the
        // latest change, as does this fragment's own handler.
        EventBus.getDefault().postSticky(new NotificationRealTimeChangedEvent());
    }

    /**
     * screen_name repeats the tracked screen format. service_name depends only on
     * isStoreMode().
     */
    @NonNull
    private Bundle buildAnalyticsParams(Event event)
    {
        Bundle params = event.getFirebaseAnalyticsParams();
        params.putString("screen_name", getString(R.string.fa_screen_event_double_ps, event.name));
        // service_name takes one of two fixed strings.
        params.putString("service_name", isStoreMode() ? "HuluStore" :
                                                   "Hulu");
        return params;
    }

    @Override
    public void onButtonEvent(int key, @Nullable String mesage, @Nullable Object value)
    {
        // Forwards analytics button events unchanged to the parent class's sendButtonEvent.
        sendButtonEvent(key, mesage, value);
    }

    @Nullable
    @Override
    public View getToolbarView()
    {
        // Null before onCreateView, after onDestroyView, or when the layout has no toolbar
        // binding.
        if (binding == null) return null;
        ViewDataBinding toolbar = binding.toolbar;
        return toolbar != null ? toolbar.getRoot() : null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent ignored)
    {
        // The event carries nothing that is read; only the padding is recomputed from the current
        // controller height.
        if (binding == null) return;
        binding.rootLayout.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    /******************************************************************
     *
     * ライフサイクルメソッド
     *
     ******************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments uniqueId stays null and is sent that way in the detail request.
        BaseBundle arguments = getArguments();
        if (arguments != null)
        {
            uniqueId = arguments.getString(KEY_UNIQUE_ID);
        }

        // Created once per fragment instance and closed in onDestroy, so it outlives view
        // re-creation.
        realTimeManager = new NotificationRealTimeManager(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToParent is false because the returned root is attached by the caller; binding
        // must be assigned before setupRecyclerView, which returns early on null.
        binding = FragmentEventBinding.inflate(inflater, container, false);
        setupRecyclerView();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Progress stays visible until one of the detail callbacks hides it.
        showProgress();
        // Created before loadEventDetail so the first request is tracked. onViewCreated runs
        // before onStart, so onStart keeps this composite.
        disposables6 = new CompositeDisposable(); // remember to dispose upon onStop
        loadEventDetail();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Rebuilds the composite that onStop cleared and dropped. Within this class loads start
        // only from onViewCreated, so a restart does not reload the event.
        if (disposables6 == null || disposables6.isDisposed())
        {
            disposables6 = new CompositeDisposable();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (disposables6 != null)
        {
            // clear cancels requests still in flight. The null then makes later loaders skip
            // tracking until onStart.
            disposables6.clear();
            disposables6 = null;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (realTimeManager != null) { realTimeManager.close(); }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // The adapter and binding are dropped with the view; later callbacks are caught by the
        // binding null checks in canReselect, getToolbarView and the padding handler.
        if (adapter != null)
        {
            adapter.release();
            adapter = null;
        }
        binding = null;
    }

    /******************************************************************
     *
     * EvenBus
     *
     ******************************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationContentChanged(NotificationRealTimeChangedEvent event)
    {
        // Rows are redrawn only when getUserVisibleHint() is false; while that hint is true, this
        // handler leaves the rows unchanged.
        if (!getUserVisibleHint())
        {
            adapter.notifyDataSetChanged();
        }
    }

}
