/*
 * Binds one header row of a RecyclerView list to an EpisodeMeta or an Event. bind stores the meta
 * and tracking params, then bindEvent uses the layout flags fixed in the constructor, together
 * with the data, to decide which parts show: art, title and delivery text, the share, my list,
 * precaution, camera and notify buttons, messages, related media, tabs and footer. Clicks on the
 * registered views reach onClick, which switches on the view id, reports an analytics event and
 * forwards to the matching listener; any listener may be null. Callers drive the tab row through
 * the show, set-visible and refresh methods, which do nothing unless the layout is interactive,
 * and may show an unplayable panel with bindUnplayable or bindUnplayableButton.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.databinding.AdapterLinearEpisodeHeaderItemBinding;
import jp.obnovio.android.enums.UnplayableDisplayType;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.CameraInfoClickListener;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.InformationClickListener;
import jp.obnovio.android.interfaces.LoginClickListener;
import jp.obnovio.android.interfaces.MetaListHeaderClickListener;
import jp.obnovio.android.interfaces.MyListClickListener;
import jp.obnovio.android.interfaces.NotifyClickListener;
import jp.obnovio.android.interfaces.ReloginClickListener;
import jp.obnovio.android.interfaces.RestartSubscriptionClickListener;
import jp.obnovio.android.interfaces.ShareClickListener;
import jp.obnovio.android.interfaces.SignClickListener;
import jp.obnovio.android.manager.NotificationRealTimeManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class LinearHeaderViewHolder extends RecyclerViewBaseViewHolder implements View.OnClickListener {
    /**
     * Applied to the constructor's layoutType argument; the int constants below are the values the
     * constructor's switch handles.
     */
    public @interface LAYOUT_TYPE {
    }

    /**
     * Each layout type chooses the flags the constructor sets: ART turns on art and the notify
     * button, HAS_CAMERA turns on camera info and tabs, FOOTER turns on footer and tabs, and
     * INTERACTIVE turns on tabs alone.
     */
    private static final int INTERACTIVE = 0;
    private static final int ART = 1;
    private static final int HAS_CAMERA = 2;
    private static final int FOOTER = 3;

    private final Context context;
    private final ShareClickListener shareListener;
    private final MyListClickListener myListListener;
    private final InformationClickListener informationListener;
    private final CameraInfoClickListener cameraInfoListener;
    private final MetaListHeaderClickListener metaListHeaderListener;
    private final SignClickListener signListener;
    private final LoginClickListener loginListener;
    private final NotifyClickListener notifyListener;
    private final RestartSubscriptionClickListener restartSubscriptionListener;
    private final ReloginClickListener reloginListener;
    private final CommonClickListener commonClickListener;
    private final FAEventListener analyticsListener;

    private final AdapterLinearEpisodeHeaderItemBinding binding;

    private final NotificationRealTimeManager notificationManager;

    /**
     * These flags are fixed in the constructor and read on every bind. Any layoutType outside the
     * four constants leaves all of them false, so the row shows no art, notify button, camera
     * button, tabs or footer.
     */
    private boolean artEnabled = false;
    private boolean interactive = false;
    private boolean hasCameraInfo = false;
    private boolean showFooter = false;
    private boolean hasNotify = false;

    /**
     * Set only when bind receives an EpisodeMeta. Binding a bare Event keeps the previous meta,
     * which then still drives the button row and the click handlers.
     */
    private EpisodeMeta episodeMeta;
    /**
     * Replaced on every bind and may be null. bindRelatedItems passes a copy of it to the
     * related-media layout, while a my-list click writes itemName into this same object before
     * passing it on.
     */
    private EventTrackingParams trackingParams;

    /**
     * Holds the last list given to bindRelatedItems; each bindEvent passes it in again, so a
     * rebind keeps the related media.
     */
    private List relatedItems;
    /**
     * Selected index in the related-media layout. It is -1 until setScrollPosition is called and
     * is applied again every time the related list is bound.
     */
    private int scrollPosition = -1;

    public LinearHeaderViewHolder(Context context, View view, SignClickListener signListener, LoginClickListener loginListener, ShareClickListener shareListener, CameraInfoClickListener cameraInfoListener, MyListClickListener myListListener, InformationClickListener informationListener, MetaListHeaderClickListener metaListHeaderListener, NotifyClickListener notifyClickListener, RestartSubscriptionClickListener restartSubscriptionClickListener, ReloginClickListener reloginClickListener, CommonClickListener commonClickListener, FAEventListener analyticsListener, @LAYOUT_TYPE int layoutType) {
        super(view);
        this.context = context;
        this.shareListener = shareListener;
        this.myListListener = myListListener;
        this.informationListener = informationListener;
        this.cameraInfoListener = cameraInfoListener;
        this.metaListHeaderListener = metaListHeaderListener;
        this.signListener = signListener;
        this.loginListener = loginListener;
        this.notifyListener = notifyClickListener;
        this.restartSubscriptionListener = restartSubscriptionClickListener;
        this.reloginListener = reloginClickListener;
        this.commonClickListener = commonClickListener;
        this.analyticsListener = analyticsListener;

        // Every later view lookup goes through this generated binding for the item view.
        this.binding = DataBindingUtil.bind(view);

        switch (layoutType) {
            case ART:
                this.artEnabled = true;
                this.hasNotify = true;
                break;
            case HAS_CAMERA:
                this.hasCameraInfo = true;
                this.interactive = true;
                break;
            case FOOTER:
                this.showFooter = true;
                this.interactive = true;
                break;
            case INTERACTIVE:
                this.interactive = true;
                break;
            default:
                break;
        }

        // Only ART layouts get the wider 8:3 art ratio, and only when Utils.getOrientation does
        // not return 1. The params are set back so the layout picks up the change.
        if (Utils.getOrientation(context) != 1 && layoutType == ART) {
            final ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) binding.masterArtImage.getLayoutParams());
            params.dimensionRatio = "8:3";
            binding.masterArtImage.setLayoutParams(params);
        }

        // The holder itself listens to these views, and onClick tells them apart by view id. The
        // notify button is not wired here; bindEvent gives it its own lambda, because that handler
        // needs the bound event.
        binding.shareIconLayout.getRoot().setOnClickListener(this);
        binding.favoriteIconLayout.getRoot().setOnClickListener(this);
        binding.precautionIconLayout.getRoot().setOnClickListener(this);

        binding.cameraIconLayout.getRoot().setOnClickListener(this);

        binding.textView3.setOnClickListener(this);
        binding.textView6.setOnClickListener(this);
        binding.subtitleText.setOnClickListener(this);
        // Each holder has its own manager. bindEvent and onNotifyClicked use it to check whether
        // an alert exists for an event's unique_id.
        notificationManager = new NotificationRealTimeManager(context);
    }

    /**
     * The share case in onClick posts this method with a delay, returning the share icon to its
     * unselected style.
     */
    private void resetShareIcon() {
        setShareIcon(false, context);
    }

    /**
     * The click is tracked even when there is no listener. After the listener runs, the selected
     * state is read again from the manager instead of being toggled, so the icon matches whatever
     * the listener stored.
     */
    private void onNotifyClicked(Event event, View view) {
        trackEvent(201, (String) binding.notifyIconLayout.messageText.getText(), event);
        if (notifyListener == null) return;

        notifyListener.onNotifyClick(view, event);
        boolean isAlerted = notificationManager.findByUniqueId(event.unique_id) != null;
        binding.notifyIconLayout.getRoot().setSelected(isAlerted);
        LayoutUtils.applySelectionStyleTwo(isAlerted, binding.notifyIconLayout.iconView, binding.notifyIconLayout.rootLayout, binding.notifyIconLayout.messageText, context);
    }

    /**
     * Both tracking helpers return quietly when no analytics listener was given.
     */
    private void trackEvent(int category, String label, Object params) {
        if (analyticsListener == null)
            return;
        analyticsListener.onButtonEvent(category, label, params);
    }

    private void trackLabel(String label) {
        if (analyticsListener == null)
            return;
        analyticsListener.onNamedEvent(label);
    }

    private void bindEvent(Event event) {
        final String artUrl;
        final String subtitle;
        final String title;

        // Art comes only from ART layouts; a null or empty URL, including when the event is null,
        // hides the image view.
        if (artEnabled && event != null) {
            artUrl = event.getMasterArtUrl();
        } else {
            artUrl = null;
        }

        if (TextUtils.isEmpty(artUrl)) {
            binding.masterArtImage.setVisibility(View.GONE);
        } else {
            Utils.loadImage(binding.masterArtImage, artUrl);
            binding.masterArtImage.setVisibility(View.VISIBLE);
        }

        if (event != null) {
            title = event.name;
            // Delivery text is produced only when the event has an end date; otherwise it is null
            // and its view is hidden.
            if (event.endDate != null) {
                subtitle = event.getEventDeliveryText();
            } else {
                subtitle = null;
            }
        } else {
            title = subtitle = null;
        }

        Utils.setTextOrHide(binding.titleText, title);
        Utils.setTextOrHide(binding.deliveryText, subtitle);

        // The title row and its divider hide only when both texts are empty. The divider can still
        // be hidden further down when no button shows.
        if ((TextUtils.isEmpty(title)) && TextUtils.isEmpty(subtitle)) {
            binding.titleDivider.setVisibility(View.GONE);
            binding.titleLayout.setVisibility(View.GONE);
        } else {
            binding.titleDivider.setVisibility(View.VISIBLE);
            binding.titleLayout.setVisibility(View.VISIBLE);
        }

        binding.precautionIconLayout.iconText.setText(2131820953);

        // Each button that becomes visible sets this flag, which then decides whether the button
        // row and the message divider show.
        boolean hasVisibleButton = false;
        // The my list button needs a non-zero my-list meta id, plus either an available nav menu
        // or a meta that is not a store item. Its label changes in kids mode.
        if (episodeMeta != null && episodeMeta.getMyListMetaId() != 0) {
            if (PreferenceUtil.hasAvailableNavMenu(context) || !episodeMeta.isStore()) {
                binding.favoriteIconLayout.getRoot().setVisibility(View.VISIBLE);
                if (PreferenceUtil.isKids(context)) {
                    binding.favoriteIconLayout.titleView.setText(2131820955);
                } else {
                    binding.favoriteIconLayout.titleView.setText(2131820960);
                }
                hasVisibleButton = true;
            } else {
                binding.favoriteIconLayout.getRoot().setVisibility(View.GONE);
            }
        } else {
            binding.favoriteIconLayout.getRoot().setVisibility(View.GONE);
        }

        // Share needs a non-empty URL and is hidden in kids mode; that check reads the application
        // instance, not the holder's context.
        if (episodeMeta != null && !TextUtils.isEmpty(episodeMeta.url) && !PreferenceUtil.isKids(Application.getInstance())) {
            binding.shareIconLayout.getRoot().setVisibility(View.VISIBLE);
            hasVisibleButton = true;
        } else {
            binding.shareIconLayout.getRoot().setVisibility(View.GONE);
        }

        if (episodeMeta != null && !TextUtils.isEmpty(episodeMeta.information)) {
            binding.precautionIconLayout.getRoot().setVisibility(View.VISIBLE);
            hasVisibleButton = true;
        } else {
            binding.precautionIconLayout.getRoot().setVisibility(View.GONE);
        }

        // The camera button shows only in HAS_CAMERA layouts whose meta has a camera info URL.
        if (hasCameraInfo && episodeMeta != null && !TextUtils.isEmpty(episodeMeta.camera_info_url)) {
            binding.cameraIconLayout.getRoot().setVisibility(View.VISIBLE);
            hasVisibleButton = true;
        } else {
            binding.cameraIconLayout.getRoot().setVisibility(View.GONE);
        }

        // The notify button shows in ART layouts even when there is no event. It gets its
        // selection style and click handler only when an event exists; otherwise its listener is
        // cleared, so a recycled view cannot act on an earlier event.
        if (hasNotify) {
            binding.notifyIconLayout.getRoot().setVisibility(View.VISIBLE);
            if(event != null) {
                binding.notifyIconLayout.getRoot().setSelected(notificationManager.findByUniqueId(event.unique_id) != null);
                boolean isAlerted = notificationManager.findByUniqueId(event.unique_id) != null;
                LayoutUtils.applySelectionStyleTwo(isAlerted, binding.notifyIconLayout.iconView, binding.notifyIconLayout.rootLayout, binding.notifyIconLayout.messageText, context);
                binding.notifyIconLayout.getRoot().setOnClickListener(v -> onNotifyClicked(event, v));
            } else {
                binding.notifyIconLayout.getRoot().setOnClickListener(null);
            }
            hasVisibleButton = true;
        } else {
            binding.notifyIconLayout.getRoot().setVisibility(View.GONE);
        }

        // With no visible buttons, the divider above the row is hidden too, overriding the title
        // check above.
        if (!hasVisibleButton) {
            binding.buttonLayout.setVisibility(View.GONE);
            binding.titleDivider.setVisibility(View.GONE);
        } else {
            binding.buttonLayout.setVisibility(View.VISIBLE);
        }

        binding.messageDivider.setVisibility(View.GONE);
        if (event != null) {
            if (TextUtils.isEmpty(event.short_message)) {
                binding.shortMessageText.setVisibility(View.GONE);
            } else {
                binding.shortMessageText.setText(event.short_message);
                binding.shortMessageText.setVisibility(View.VISIBLE);

                if (hasVisibleButton) {
                    binding.messageDivider.setVisibility(View.VISIBLE);
                }
            }

            if (TextUtils.isEmpty(event.getCopyright())) {
                binding.copyrightText.setVisibility(View.GONE);
            } else {
                binding.copyrightText.setText(event.getCopyright());
                binding.copyrightText.setVisibility(View.VISIBLE);

                if (hasVisibleButton) {
                    binding.messageDivider.setVisibility(View.VISIBLE);
                }
            }
        } else {
            binding.shortMessageText.setVisibility(View.GONE);
            binding.copyrightText.setVisibility(View.GONE);
        }

        // Applies the stored related list again, so it picks up the tracking params that bind has
        // just set.
        bindRelatedItems(relatedItems, false);
        setContentVisible(true);

        // Tabs and footer follow only the constructor flags, not the bound data.
        if (interactive) {
            binding.tabLayout.setVisibility(View.VISIBLE);
        } else {
            binding.tabLayout.setVisibility(View.GONE);
        }

        if (showFooter) {
            binding.footerLayout.setVisibility(View.VISIBLE);
        } else {
            binding.footerLayout.setVisibility(View.GONE);
        }

        // With no event, the badge is hidden directly, because the badge text comes from the
        // event.
        if(event != null) {
            final String badgeText = event.getBadgeText(context);

            Utils.setTextOrHide(binding.badgeText, badgeText);
        } else {
            binding.badgeText.setVisibility(View.GONE);
        }
    }

    /**
     * Points both constraints leftToLeft and rightToRight of the indicator at the given view's id,
     * so the indicator moves under that view.
     */
    private void alignHeaderTo(View view) {
        // Setting the params back is what makes the layout apply the new constraints.
        int id = view.getId();
        ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) binding.topDivider.getLayoutParams());
        params.leftToLeft = id;
        params.rightToRight = id;
        binding.topDivider.setLayoutParams(params);
    }

    /**
     * false gives INVISIBLE rather than GONE, so the indicator keeps its space. Every caller in
     * this file passes true.
     */
    private void setContentVisible(boolean visible) {
        binding.topDivider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Bolds the view when it is a TextView and moves the indicator under it. Layouts that are not
     * interactive ignore the call.
     */
    private void highlightView(View view) {
        if (!interactive)
            return;

        if (view instanceof TextView) {
            selectTab((TextView) view);
        }
        alignHeaderTo(view);
    }

    /**
     * Bolds the given tab and returns the other two to the default typeface. A TextView that is
     * none of the three tabs gets bolded, and no other tab is reset.
     */
    private void selectTab(TextView tabTextView) {
        if (!interactive)
            return;

        tabTextView.setTypeface(Typeface.DEFAULT_BOLD);

        if (tabTextView == binding.textView3) {
            binding.textView6.setTypeface(Typeface.DEFAULT);
            binding.subtitleText.setTypeface(Typeface.DEFAULT);
        } else if (tabTextView == binding.textView6) {
            binding.textView3.setTypeface(Typeface.DEFAULT);
            binding.subtitleText.setTypeface(Typeface.DEFAULT);
        } else if (tabTextView == binding.subtitleText) {
            binding.textView3.setTypeface(Typeface.DEFAULT);
            binding.textView6.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Only null hides the view; an empty string leaves it visible with empty text, unlike the
     * TextUtils.isEmpty checks in bindEvent.
     */
    private static void setTextOrHide(TextView view, String text) {
        if (text != null) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void recycle() {
        // The art image is cleared before unbinding, so a reused holder does not flash the
        // previous item's image.
        if (binding != null) {
            Utils.clearImage(binding.masterArtImage);
            binding.unbind();
        }
    }

    /**
     * An EpisodeMeta becomes the stored meta and its currentEvent is bound, which may be null. An
     * Event is bound directly. Any other type only updates the tracking params.
     */
    public void bind(Object itemData, EventTrackingParams params) {
        trackingParams = params;
        if (itemData instanceof EpisodeMeta) {
            episodeMeta = (EpisodeMeta) itemData;
            bindEvent(episodeMeta.currentEvent);
        } else if (itemData instanceof Event) {
            bindEvent((Event) itemData);
        }
    }

    /**
     * The index is stored so later bindRelatedItems calls restore it, and it is applied to the
     * current list right away.
     */
    public void setScrollPosition(int position) {
        this.scrollPosition = position;
        binding.multiAngleLayout.setSelectedIndex(position);
    }

    /**
     * Highlights the third tab again, but only when it is currently visible.
     */
    public void refreshLoginTab() {
        if (!interactive)
            return;

        if (binding.subtitleText.getVisibility() == View.VISIBLE) {
            highlightView(binding.subtitleText);
        }
    }

    /**
     * Shows or hides the third tab. When neither the first nor the second tab is visible, the
     * indicator is made visible.
     */
    public void setLoginVisible(boolean visible) {
        if (!interactive)
            return;

        binding.subtitleText.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (binding.textView3.getVisibility() != View.VISIBLE && binding.textView6.getVisibility() != View.VISIBLE) {
            setContentVisible(true);
        }
    }

    /**
     * Highlights the first tab again, but only when it is currently visible.
     */
    public void refreshFirstTab() {
        if (!interactive)
            return;

        if (binding.textView3.getVisibility() == View.VISIBLE) {
            highlightView(binding.textView3);
        }
    }

    /**
     * Makes the first tab visible with the given label and shows the indicator.
     */
    public void showFirstTab(String text) {
        if (!interactive)
            return;

        binding.textView3.setVisibility(View.VISIBLE);
        binding.textView3.setText(text);
        setContentVisible(true);
    }

    /**
     * A null list, or one with fewer than two items, hides the related section. For example, a
     * single item hides it, while two items show the section with the media list set at index 0
     * and then the stored scroll position selected.
     */
    public void bindRelatedItems(List items, boolean forceRefresh) {
        this.relatedItems = items;
        if (relatedItems == null || relatedItems.size() < 2) {
            binding.relatedLayout.setVisibility(View.GONE);
        } else {
            binding.multiAngleLayout.setMediaList(relatedItems, 0);
            // Each bind hands the layout its own copy of the tracking params, or null when none
            // are set.
            final EventTrackingParams params = trackingParams == null ? null : trackingParams.copy();
            binding.multiAngleLayout.setEventTrackingParams(params);
            binding.multiAngleLayout.setCommonClickListener(commonClickListener);
            binding.multiAngleLayout.setSelectedIndex(scrollPosition);

            binding.relatedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * LayoutUtils applies the selected or unselected style to the precaution icon, its layout and
     * its label, using this drawable.
     */
    public void setPrecautionIcon(boolean enabled, Context context) {
        LayoutUtils.applySelectionState(enabled, binding.precautionIconLayout.iconImage, binding.precautionIconLayout.iconLayout, binding.precautionIconLayout.iconText, context.getDrawable(2131231329));
    }

    /**
     * Highlights the second tab again, but only when it is currently visible.
     */
    public void refreshSecondTab() {
        if (!interactive)
            return;

        if (binding.textView6.getVisibility() == View.VISIBLE) {
            highlightView(binding.textView6);
        }
    }

    /**
     * Shows or hides the second tab. When the first tab is not visible, the indicator is made
     * visible.
     */
    public void setSecondTabVisible(boolean visible) {
        if (!interactive)
            return;

        binding.textView6.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (binding.textView3.getVisibility() != View.VISIBLE) {
            setContentVisible(true);
        }
    }

    /**
     * onClick sets this to selected when share is pressed, and resetShareIcon clears it shortly
     * afterwards.
     */
    public void setShareIcon(boolean enabled, Context context) {
        LayoutUtils.applySelectionState(enabled, binding.shareIconLayout.iconImage, binding.shareIconLayout.iconLayout, binding.shareIconLayout.iconText, context.getDrawable(2131231334));
    }

    /**
     * Shows the unplayable panel and fills it by type, doing nothing when binding or context is
     * null. LOGIN_BY_LINKED_ACCOUNT shows only a title and hides duration and genre. CLASSIC,
     * RESTART_SUBSCRIPTION and SIGN_UP share the same title, subtitle and description and differ
     * only in the button label or in whether the button shows. Any other type throws after the
     * panel is already visible.
     */
    public void bindUnplayable(UnplayableDisplayType type) {
        if (binding == null || context == null)
            return;

        binding.layoutUnplayable.getRoot().setVisibility(View.VISIBLE);

        // The action button hides whenever Utils.shouldHideActionButton is true; SIGN_UP also
        // needs SVOD sign-up to be enabled.
        boolean displaySignUpButton;
        String title;
        String subtitle;
        String description;
        String buttonText;

        switch (type) {
            case LOGIN_BY_LINKED_ACCOUNT:
                displaySignUpButton = !Utils.shouldHideActionButton();
                title = context.getString(2131822069);
                subtitle = null;
                description = null;
                binding.layoutUnplayable.durationText.setVisibility(View.GONE);
                binding.layoutUnplayable.genreText.setVisibility(View.GONE);
                buttonText = context.getString(2131821316);
                break;
            case CLASSIC:
                displaySignUpButton = !Utils.shouldHideActionButton();
                title = context.getString(2131822071);
                subtitle = context.getString(2131822075);
                binding.layoutUnplayable.durationText.setVisibility(View.VISIBLE);
                description = context.getString(2131822072);
                binding.layoutUnplayable.genreText.setVisibility(View.VISIBLE);
                buttonText = context.getString(2131822070);
                break;
            case RESTART_SUBSCRIPTION:
                displaySignUpButton = !Utils.shouldHideActionButton();
                title = context.getString(2131822071);
                subtitle = context.getString(2131822075);
                binding.layoutUnplayable.durationText.setVisibility(View.VISIBLE);
                description = context.getString(2131822072);
                binding.layoutUnplayable.genreText.setVisibility(View.VISIBLE);
                buttonText = context.getString(2131821317);
                break;
            case SIGN_UP:
                displaySignUpButton = Utils.isSvodSignupEnabled() && !Utils.shouldHideActionButton();
                title = context.getString(2131822071);
                subtitle = context.getString(2131822075);
                binding.layoutUnplayable.durationText.setVisibility(View.VISIBLE);
                description = context.getString(2131822072);
                binding.layoutUnplayable.genreText.setVisibility(View.VISIBLE);
                buttonText = context.getString(2131822070);
                break;
            default:
                throw new IllegalArgumentException("Unhandled UnplayableType:" + type);
        }

        // The type goes into the tag so onClick can choose the action. Hiding the button clears
        // both the tag and the listener.
        if (displaySignUpButton) {
            binding.layoutUnplayable.actionText.setTag(type);
            binding.layoutUnplayable.actionText.setVisibility(View.VISIBLE);
            binding.layoutUnplayable.actionText.setOnClickListener(this);
        } else {
            binding.layoutUnplayable.actionText.setTag(null);
            binding.layoutUnplayable.actionText.setVisibility(View.GONE);
            binding.layoutUnplayable.actionText.setOnClickListener(null);
        }
        // The login container and its clickable message follow the type's isLoginLayoutVisible.
        if (type.isLoginLayoutVisible()) {
            binding.layoutUnplayable.containerLayout.setVisibility(View.VISIBLE);
            binding.layoutUnplayable.messageText.setOnClickListener(this);
        } else {
            binding.layoutUnplayable.containerLayout.setVisibility(View.GONE);
            binding.layoutUnplayable.messageText.setOnClickListener(null);
        }
        // A null string hides its view, so LOGIN_BY_LINKED_ACCOUNT shows no subtitle or
        // description.
        setTextOrHide(binding.layoutUnplayable.titleText, title);
        setTextOrHide(binding.layoutUnplayable.subtitleText, subtitle);
        setTextOrHide(binding.layoutUnplayable.descriptionText, description);

        // The label is set even when the button is hidden.
        binding.layoutUnplayable.actionText.setText(buttonText);
    }

    /**
     * Fills the other unplayable panel. SIGN_UP shows a clickable subtitle; CLASSIC and
     * RESTART_SUBSCRIPTION hide the subtitle and set a fixed title and message. Any other type,
     * including LOGIN_BY_LINKED_ACCOUNT, throws after the panel has already been made visible.
     */
    public void bindUnplayableButton(UnplayableDisplayType type) {
        if (binding == null)
            return;

        binding.layoutUnplayableFireOs.getRoot().setVisibility(View.VISIBLE);

        if (type == UnplayableDisplayType.SIGN_UP) {
            binding.layoutUnplayableFireOs.subtitleText.setVisibility(View.VISIBLE);
            binding.layoutUnplayableFireOs.subtitleText.setOnClickListener(this);
        } else if (type == UnplayableDisplayType.CLASSIC || type == UnplayableDisplayType.RESTART_SUBSCRIPTION) {
            binding.layoutUnplayableFireOs.subtitleText.setVisibility(View.GONE);
            binding.layoutUnplayableFireOs.messageText.setText(2131822067);
            binding.layoutUnplayableFireOs.titleText.setText(2131822066);
        } else {
            throw new IllegalArgumentException("Unhandled UnplayableType:" + type);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Every case except the unplayable action button reports an
        // analytics event, with its category number and the clicked label, before checking its
        // listener. So tracking happens even when there is no listener or no meta.
        switch (v.getId()) {
            case 2131297956:
                // Start/Restart/Login
                UnplayableDisplayType t = (UnplayableDisplayType) v.getTag();
                // The tag is null when bindUnplayable has hidden the button; the click then does
                // nothing.
                if (t != null) {
                    switch (t) {
                        case LOGIN_BY_LINKED_ACCOUNT:
                            if (reloginListener != null) {
                                reloginListener.onReloginClick();
                            }
                            break;
                        case RESTART_SUBSCRIPTION:
                            if (restartSubscriptionListener != null) {
                                restartSubscriptionListener.onRestartSubscriptionClick(episodeMeta);
                            }
                            break;
                        case SIGN_UP:
                            // Sign-up and classic both end in onSignStateClick, which gets false
                            // for SIGN_UP and true for CLASSIC, and both track the label twice
                            // through the two helpers.
                            trackEvent(21, (String) ((TextView) v).getText(), null);
                            trackLabel((String) ((TextView) v).getText());
                            if (signListener != null) {
                                signListener.onSignStateClick(false, episodeMeta);
                            }
                            break;
                        case CLASSIC:
                            trackEvent(21, (String) ((TextView) v).getText(), null);
                            trackLabel((String) ((TextView) v).getText());
                            if (signListener != null) {
                                signListener.onSignStateClick(true, episodeMeta);
                            }
                            break;
                        default:
                            throw new IllegalArgumentException("Unknown UnplayableType");
                    }
                }
                break;
            case 2131296556:
                // Third tab
                trackEvent(12, (String) ((TextView) v).getText(), null);
                // The tab moves only when a header listener exists; without one, the click is
                // tracked but nothing is highlighted.
                if (metaListHeaderListener != null) {
                    metaListHeaderListener.onHeaderShareClick();
                    highlightView(binding.subtitleText);
                }
                break;
            case 2131297279:
                // Add to my list
                trackEvent(1, (String) ((TextView) v.findViewById(R.id.header_select_text)).getText(), null);
                // Returns rather than breaking when there is no meta, so the click is tracked and
                // nothing else happens.
                if (episodeMeta == null)
                    return;
                if (myListListener != null) {
                    if (trackingParams != null) {
                        // Writes the meta name into the tracking params object held from bind, so
                        // the change is visible to whoever passed that object in.
                        trackingParams.itemName = episodeMeta.name.getValue();
                    }
                    myListListener.onMyListItemClick(episodeMeta, trackingParams);
                }
                break;
            case 2131297111:
                // Login
                trackEvent(20, (String) ((TextView) v).getText(), null);
                if (loginListener != null) {
                    loginListener.onLoginClick();
                }
                break;
            case 2131296503:
                // Camera
                trackEvent(22, (String) ((TextView) v.findViewById(R.id.textView)).getText(), null);
                if (cameraInfoListener != null) {
                    cameraInfoListener.onCameraInfoClicked();
                }
                break;
            case 2131296961:
                // Information
                trackEvent(1, (String) ((TextView) v.findViewById(2131297442)).getText(), null);
                if (informationListener != null) {
                    // The information text is forwarded only when a meta is bound.
                    if (episodeMeta != null) {
                        informationListener.onInformationClick(episodeMeta.information);
                    }
                }
                break;

            case 2131297679:
                // Share
                trackEvent(2, (String) ((TextView) v.findViewById(2131297682)).getText(), null);
                // Shows the share icon as selected and posts a reset 100 ms later on the current
                // thread's looper. The press therefore flashes even when there is no meta to
                // share.
                setShareIcon(true, context);
                new Handler().postDelayed(this::resetShareIcon, 100);
                if (episodeMeta == null)
                    return;
                if (shareListener != null) {
                    shareListener.onShareClick(episodeMeta);
                }
                break;
            case 2131296706:
                // First tab
                trackEvent(10, (String) ((TextView) v).getText(), null);
                if (metaListHeaderListener != null) {
                    metaListHeaderListener.onHeaderPlayClick();
                    // Highlighting follows the listener call and happens only when the listener
                    // exists.
                    highlightView(binding.textView3);
                }
                break;
            case 2131297558:
                // Second tab
                trackEvent(11, (String) ((TextView) v).getText(), null);
                if (metaListHeaderListener != null) {
                    metaListHeaderListener.onHeaderBackClick();
                    // Highlighting follows the listener call and happens only when the listener
                    // exists.
                    highlightView(binding.textView6);
                }
                break;
        }
    }
}
