/*
 * Binds TV-guide program cells in two separate modes. createView inflates item_epg_meta with a
 * data-binding holder and a NotificationRealTimeManager; the Event bind then draws the time,
 * title, thumbnail and broadcast state, and lets the bell icon set or clear a stored notification.
 * obtainView inflates item_epg_program with a holder that has neither, and the EventMeta bind
 * fills that cell and tracks its channel column and expanded flag. Each holder works only with the
 * bind of its own mode, because the other mode's fields are null there. Holders are kept in the
 * view's tag.
 */
package jp.obnovio.android.adapter.holder.epg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemEpgMetaBinding;
import jp.obnovio.android.feature.epg.view.EpgProgramVerticalLinearLayout;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.RequestNotificationListener;
import jp.obnovio.android.manager.NotificationRealTimeManager;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.realm.NotificationRealTime;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.Utils;

public class ProgramViewHolder {
    private final NotificationRealTimeManager notificationManager;
    private final ItemEpgMetaBinding binding;

    /**
     * Each holder has its own formatter, which gives 24-hour times such as 21:05.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.JAPAN);
    /**
     * The position the view was created for; a view is reused only for this same position.
     */
    private int position;
    /**
     * Set by the Event bind and read by onNotificationToggle, so the toggle always acts on the
     * most recently bound event.
     */
    private Event event;

    /** The TV guide's cell (EpgProgramView): its view, event, channel column and expanded state. */
    private View cell;
    private EventMeta eventMeta;
    /**
     * Column of the cell; it is 0 until the EventMeta bind sets it.
     */
    private int channelIndex;
    /**
     * Cleared by every EventMeta bind; otherwise it changes only through setExpanded.
     */
    private boolean expanded;

    /**
     * 通知マークアイコンを生成する
     * @param context 使い回すContext
     * @param isActive 通知中ならtrue 通知中でないならfalse
     * @return 通知中を表すアイコンか、通知中でないことを表すアイコン
     */
    private Drawable createNotificationIcon(Context context, boolean isActive) {
        // iconを読み込む
        Drawable icon = ContextCompat.getDrawable(context, isActive ? R.drawable.ic_notification_active : R.drawable.ic_notification_non_active);

        // A missing drawable is returned as null. Otherwise the icon is wrapped so DrawableCompat
        // can tint it: the accent colour when active, the primary text colour when not.
        if (icon != null) {
            icon = DrawableCompat.wrap(icon);
            DrawableCompat.setTint(icon,
                    ContextCompat.getColor(context, isActive ? R.color.color_accent : R.color.text_primary_common));
        }
        return icon;
    }


    public static View createView(View view, ViewGroup parent, int position) {
        // A view is reused only when its tag is a holder created for the same position; for
        // example, a view made for position 3 and passed in for position 5 is replaced by a fresh
        // one.
        if (!isHolderForPosition(view, position)) {
            view = View.inflate(parent.getContext(), R.layout.item_epg_meta, null);
            ProgramViewHolder viewHolder = new ProgramViewHolder(view);
            viewHolder.position = position;
            view.setTag(viewHolder);
        }

        return view;
    }

    private static boolean isHolderForPosition(View view, int position) {
        return view != null && view.getTag() instanceof ProgramViewHolder && ((ProgramViewHolder) view.getTag()).position == position;
    }

    /**
     * 通知トグル時の処理。通知を新規にセットするか、既存の通知をクリアするかを決定する。
     */
    private void onNotificationToggle(Context context, RequestNotificationListener listener, FAEventListener faEventListener, View v) {
        // 開始時間が取れていない場合は処理できない。
        if(event.startDate == null) {
            return;
        }

        // The profile id goes into a newly created notification record.
        int profileId = DataManager.peekInstance().getUserId();

        // 既存のUnique IDと照合し、NotificationRealTime情報を取得する
        NotificationRealTime notificationRealTime = notificationManager.findByUniqueId(event.unique_id);

        // 既に通知済みか否かで処理をわける
        if (notificationRealTime == null) {
            // With no stored record for this unique_id, the tap sets a notification, after two
            // checks that each end the toggle through the listener without refreshing the icon.
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

            // 通知できないようになっていたらdialogを表示し、処理をかえす
            if (!notificationManagerCompat.areNotificationsEnabled()) {
                if (listener != null) {
                    listener.onNotificationGranted();
                }
                return;
            }

            // アラームが作成できなかったら(2)dialogを表示し、処理をかえす
            if (notificationManager.checkAlarmAvailability() == 2) {
                if (listener != null) {
                    listener.onNotificationDenied();
                }
                return;
            }

            LinearChannel channel = event.linearChannelMeta;
            // A missing channel gives an empty name, so setChannelName is skipped below but
            // tracking still receives an empty string.
            String channelName = channel == null ? "" : channel.name;
            String deliverInfo = event.getEventDeliveryText();

            // 通知を作成する
            NotificationRealTime newRealTime = new NotificationRealTime();
            // The record's id comes from event_id, while every lookup and delete in this class
            // uses unique_id.
            newRealTime.setId(event.event_id);
            newRealTime.setRefId(event.toEpisodeMeta().getRefNumberId());
            newRealTime.setProfileId(profileId);
            newRealTime.setUniqueId(event.unique_id);
            newRealTime.setTitle(event.name);
            newRealTime.setStartAt(event.startDate);
            // Channel name and delivery text are stored only when non-empty; otherwise those
            // fields are left unset.
            if (!TextUtils.isEmpty(channelName)) {
                newRealTime.setChannelName(channelName);
            }
            if (!TextUtils.isEmpty(deliverInfo)) {
                newRealTime.setDeliveryDate(deliverInfo);
            }

            // The analytics listener hears of the set before the record is saved; the set is then
            // tracked with the channel name, event name and delivery text.
            sendNotificationEvent(context, faEventListener, true, event);
            notificationManager.save(newRealTime);

            HLAnalyticsUtil.trackEventWithLabelAndCategory(context,
                    context.getString(R.string.ga_action_set_notification),
                    channelName, event.name, deliverInfo);
        } else {
            // Realm 削除 通知キャンセル

            sendNotificationEvent(context, faEventListener, false, event);

            // Clearing also reports to the analytics listener first, then deletes the record by
            // unique_id.
            notificationManager.deleteByUniqueId(event.unique_id);
        }

        // 上記の処理を終えた後に再度通知確認を行い、本当に消えているかを確認し、アイコンを作成する
        binding.channelIcon.setImageDrawable(createNotificationIcon(context, notificationManager.findByUniqueId(event.unique_id) != null));
    }

    private void sendNotificationEvent(Context context, FAEventListener faEventListener, boolean isSet, Event event) {
        // Does nothing without a listener or a context; otherwise it reports code 802 with the
        // set-notification label, then calls onEventTriggered for a set or onEventTracked for a
        // clear.
        if (faEventListener == null || context == null) {
            return;
        }
        faEventListener.onButtonEvent(
                802, context.getString(jp.obnovio.android.R.string.ga_button_set_notification), event);
        if (isSet) {
            faEventListener.onEventTriggered(event);
        } else {
            faEventListener.onEventTracked(event);
        }
    }

    private ProgramViewHolder(final View view) {
        // Holder for createView's item_epg_meta view; cell stays null, so obtainView never reuses
        // such a view.
        notificationManager = new NotificationRealTimeManager(view.getContext());

        binding = DataBindingUtil.bind(view);
    }

    /**
     * Holder for obtainView's cell; it has no binding and no notification manager, so the Event
     * bind and the toggle cannot run on it.
     */
    private ProgramViewHolder(final View cell, final int channelIndex) {
        notificationManager = null;
        binding = null;
        this.cell = cell;
        this.channelIndex = channelIndex;
    }

    /**
     * The TV guide's cell: reuses convertView when it holds one, otherwise inflates a new one.
     * viewType is the grid's view type of the cell. The holder is the view's tag.
     */
    public static View obtainView(View convertView, ViewGroup parent, int viewType) {
        // Reuse needs a ProgramViewHolder tag whose cell is this very view, which rules out views
        // made by createView; any other view is replaced by a fresh item_epg_program inflation
        // with channel index 0.
        if (convertView != null && convertView.getTag() instanceof ProgramViewHolder
                && ((ProgramViewHolder) convertView.getTag()).cell == convertView) {
            return convertView;
        }
        View view = View.inflate(parent.getContext(), R.layout.item_epg_program, null);
        view.setTag(new ProgramViewHolder(view, 0));
        return view;
    }

    /** Shows the event in the TV guide's cell; a bound cell starts collapsed, all its parts shown. */
    public void bind(EventMeta eventMeta, boolean enabled, int channelIndex) {
        // Must be called on an obtainView holder, since cell is null otherwise. A null eventMeta
        // is allowed: the image flag becomes false and both texts are cleared.
        this.eventMeta = eventMeta;
        this.channelIndex = channelIndex;
        this.expanded = false;
        cell.setEnabled(enabled);
        EpgProgramVerticalLinearLayout content = cell.findViewById(R.id.program_content);
        // showAll and the reset expanded flag drop any state that a recycled cell kept from its
        // previous event.
        content.showAll();
        content.setHasImage(eventMeta != null && !TextUtils.isEmpty(eventMeta.getImageUrl()));
        ((TextView) cell.findViewById(R.id.l6)).setText(eventMeta != null ? eventMeta.time_range : null);
        ((TextView) cell.findViewById(R.id.A7)).setText(eventMeta != null ? eventMeta.name : null);
    }

    public EventMeta getEventMeta() {
        return eventMeta;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void bind(Context context, Object item, RequestNotificationListener listener, FAEventListener faEventListener) {
        // Items that are not an Event are ignored, leaving the view and the stored event as they
        // were.
        if (item instanceof Event) {
            event = (Event) item;

            // 短時間描画の場合
            if (event.displayValue.needShortDisplayTitle()) {
                // 短時間のレイアウト対応をする
                binding.titleText.setSingleLine(true);
                binding.titleText.setMaxLines(1);
            } else {
                binding.titleText.setSingleLine(false);
                binding.titleText.setMaxLines(2);
            }

            Utils.loadImage(binding.thumbnailImage, event.getThumbnail());
            // reset runs before setHasImage so a recycled layout starts fresh, and the image flag
            // then follows whether a thumbnail URL exists.
            binding.programLayout.reset();
            binding.programLayout.setHasImage(!TextUtils.isEmpty(event.getThumbnail()));

            Date startDate = event.startDate;
            if(startDate != null){
                binding.timeText.setText(timeFormat.format(startDate));
                binding.timeText.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the time's space in the layout when there is no
                // start date.
                binding.timeText.setVisibility(View.INVISIBLE);
            }
            binding.titleText.setText(event.name);

            // States are checked in order: on air first, then ended, otherwise upcoming. Only the
            // upcoming state shows the bell and attaches the toggle to it; the on-air and ended
            // states differ in divider visibility and background.
            if (event.nowBroadcasting()) {
                // 放送中の場合
                binding.channelIcon.setVisibility(View.INVISIBLE);
                binding.divider.setVisibility(View.GONE);
                binding.programLayout.setBackground(Utils.getThemeDrawable(context, R.attr.rectangle_epg_open_program_bg));
            } else if (event.isEnded()) {
                // 放送終了済の場合
                binding.channelIcon.setVisibility(View.INVISIBLE);
                binding.divider.setVisibility(View.VISIBLE);
                binding.programLayout.setBackground(Utils.getThemeDrawable(context, R.attr.rectangle_epg_ended_program_bg));
            } else {
                // 放送予定の場合
                binding.divider.setVisibility(View.GONE);
                binding.programLayout.setBackground(Utils.getThemeDrawable(context, R.attr.rectangle_epg_ended_program_bg));
                binding.channelIcon.setVisibility(View.VISIBLE);

                // アイコンを通知済かそうでないかで分ける
                binding.channelIcon.setImageDrawable(createNotificationIcon(context, notificationManager.findByUniqueId(event.unique_id) != null));
                // クリック時の処理をつける
                binding.channelIcon.setOnClickListener(view -> onNotificationToggle(context, listener, faEventListener, view));
            }
        }
    }

}
