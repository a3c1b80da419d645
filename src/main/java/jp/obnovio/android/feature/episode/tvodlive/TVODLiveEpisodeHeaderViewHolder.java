/*
 * Fills a data-bound episode header with an episode's title, tags, status, description, cast line,
 * entitlement text and action icons, and routes taps on those views to the listeners passed in at
 * construction. setEpisodes stores the current and next episode and runs bindEpisode, which ends
 * by refreshing the cast line and the download icon. Later calls such as setEpisodeList,
 * updateNextEpisode, showUnplayable and updateDownloadButton read the stored episodeMeta,
 * nextEpisodeMeta, trackingParams and position, so setEpisodes should come first. onClick is the
 * one handler registered on every tappable view; it dispatches on view id, usually sends a button
 * event and then calls the matching listener if that listener is non-null.
 */
package jp.obnovio.android.feature.episode.tvodlive;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.databinding.PrecautionIconLayoutBinding;
import jp.obnovio.android.databinding.ShareIconLayoutBinding;
import jp.obnovio.android.databinding.ViewDetailTagBinding;
import jp.obnovio.android.databinding.ViewEpisodeTvodLiveMainBinding;
import jp.obnovio.android.enums.UnplayableDisplayType;
import jp.obnovio.android.feature.detail.header.caststaff.CastStaff;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.DownloadClickListener;
import jp.obnovio.android.interfaces.InformationClickListener;
import jp.obnovio.android.interfaces.LoginClickListener;
import jp.obnovio.android.interfaces.MyListClickListener;
import jp.obnovio.android.interfaces.NextEpisodeListener;
import jp.obnovio.android.interfaces.ReloginClickListener;
import jp.obnovio.android.interfaces.RestartSubscriptionClickListener;
import jp.obnovio.android.interfaces.ShareClickListener;
import jp.obnovio.android.interfaces.SignClickListener;
import jp.obnovio.android.interfaces.WatchPartyClickListener;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

/**
 * Holds no view state of its own beyond the binding; every visible change is made directly on
 * binding views, so repeated binds overwrite earlier ones rather than stacking.
 */
public class TVODLiveEpisodeHeaderViewHolder implements View.OnClickListener {

    private final ViewEpisodeTvodLiveMainBinding binding;

    /**
     * Null until setEpisodes receives a non-null episode; bindEpisode and most onClick branches
     * dereference it without a null check.
     */
    private EpisodeMeta episodeMeta;

    /**
     * Used by the next-episode taps and by updateNextEpisode, which returns early while it is null
     * or has an empty name.
     */
    private EpisodeMeta nextEpisodeMeta;

    private final Context context;

    /**
     * Replaced only together with a non-null episode in setEpisodes; the favorite tap writes
     * itemName into this same object, and setEpisodeList hands the layout the result of copy().
     */
    private EventTrackingParams trackingParams;

    /**
     * Stays -1 until setPosition is called; setEpisodeList reapplies it after installing a new
     * list so the selection survives the list change.
     */
    private int position = -1;

    /**
     * Cached by updateDownloadButton; the download tap runs its own lookup and does not read this
     * field.
     */
    private DownloadContents downloadContents;

    /**
     * Unlike the other listeners, called on share taps without a null check.
     */
    private final ShareClickListener shareClickListener;

    private final SignClickListener signClickListener;

    private final MyListClickListener myListClickListener;

    private final InformationClickListener informationClickListener;

    private final NextEpisodeListener nextEpisodeListener;

    private final DownloadClickListener downloadClickListener;

    private final LoginClickListener loginClickListener;

    private final RestartSubscriptionClickListener restartSubscriptionClickListener;

    private final ReloginClickListener reloginClickListener;

    private final CommonClickListener commonClickListener;

    /**
     * When null, both event helpers return at once and taps still reach their listeners.
     */
    private final FAEventListener faEventListener;

    private final WatchPartyClickListener watchPartyClickListener;

    /**
     * Registers this object as click handler on the share, favorite, precaution, watch-party and
     * download icons and on the next-episode portal; the login button and unplayable action button
     * are wired later by showUnplayable. It also sets the favorite label and starts the favorite
     * icon in its unselected style.
     */
    public TVODLiveEpisodeHeaderViewHolder(Context context, ViewEpisodeTvodLiveMainBinding binding, SignClickListener signClickListener,
                                           LoginClickListener loginClickListener,
                                           ShareClickListener shareClickListener, MyListClickListener myListClickListener,
                                           InformationClickListener informationClickListener, NextEpisodeListener nextEpisodeListener,
                                           DownloadClickListener downloadClickListener,
                                           WatchPartyClickListener watchPartyClickListener,
                                           RestartSubscriptionClickListener restartSubscriptionClickListener,
                                           ReloginClickListener reloginClickListener,
                                           CommonClickListener commonClickListener,
                                           FAEventListener faEventListener) {
        super();
        this.context = context;
        this.signClickListener = signClickListener;
        this.loginClickListener = loginClickListener;
        this.shareClickListener = shareClickListener;
        this.myListClickListener = myListClickListener;
        this.informationClickListener = informationClickListener;
        this.nextEpisodeListener = nextEpisodeListener;
        this.downloadClickListener = downloadClickListener;
        this.watchPartyClickListener = watchPartyClickListener;
        this.restartSubscriptionClickListener = restartSubscriptionClickListener;
        this.reloginClickListener = reloginClickListener;
        this.commonClickListener = commonClickListener;
        this.faEventListener = faEventListener;

        this.binding = binding;
        this.binding.shareIcon.getRoot().setOnClickListener(this);
        this.binding.favoriteIcon.getRoot().setOnClickListener(this);
        this.binding.precautionIcon.getRoot().setOnClickListener(this);
        this.binding.watchPartyIcon.getRoot().setOnClickListener(this);
        // Restricted mode picks one of two string resources for the favorite label; share
        // visibility in bindEpisode checks the same mode.
        if (PreferenceUtil.isRestrictedMode(context)) {
            this.binding.favoriteIcon.titleView.setText(2131820955);
        } else {
            this.binding.favoriteIcon.titleView.setText(2131820960);
        }
        LayoutUtils.applySelectionStyleOne(false, this.binding.favoriteIcon.rootLayout, this.binding.favoriteIcon.iconView, this.binding.favoriteIcon.titleView, this.binding.favoriteIcon.titleView.getContext());
        this.binding.downloadIcon.getRoot().setOnClickListener(this);

        this.binding.nextEpisodePortal.contentLayout.setOnClickListener(this);
        this.binding.nextEpisodePortal.buttonLayout.setOnClickListener(this);
        // The info layout starts hidden but still gets the click handler, so it responds once
        // something else makes it visible.
        this.binding.nextEpisodePortal.infoLayout.setVisibility(View.GONE);
        this.binding.nextEpisodePortal.infoLayout.setOnClickListener(this);
    }

    /**
     * Hides the icon and puts the label into its inactive text state; showDownloading calls this
     * before revealing the progress views.
     */
    private void hideDownloadStatus() {
        this.binding.downloadIcon.iconView.setVisibility(View.GONE);
        LayoutUtils.setTextState(this.context, this.binding.downloadIcon.labelView,
                false);
    }

    /**
     * Posted 100 ms after a share tap to return the share icon to its unselected look.
     */
    private void resetShareButton() {
        setShareState(false, context);
    }

    /**
     * The category argument is non-null only for download taps, where the episode itself is
     * passed.
     */
    private void sendFaEvent(int eventType, String param, Object category) {
        if (faEventListener == null) return;
        faEventListener.onButtonEvent(eventType, param, category);
    }

    private void sendFaEventTitle(String param) {
        if (faEventListener == null) return;
        faEventListener.onNamedEvent(param);
    }

    /**
     * Shown while a record is being deleted; updateDownloadButton also disables the icon root
     * before calling this.
     */
    private void showDownloadDeleting() {
        this.setDownloadIcon(2131231318, false);
        this.binding.downloadIcon.progressContainer.setVisibility(View.GONE);
        this.binding.downloadIcon.badgeContainer.setVisibility(View.GONE);
    }

    /**
     * Uses the same downloaded flag as the finished state, but with its own icon resource and with
     * progress and badge hidden.
     */
    private void showDownloadError() {
        this.binding.downloadIcon.progressContainer.setVisibility(View.GONE);
        this.binding.downloadIcon.badgeContainer.setVisibility(View.GONE);
        this.setDownloadIcon(2131231319, true);
    }

    /**
     * Requires episodeMeta to be non-null and is called only from setEpisodes; every section sets
     * visibility in both branches, so rebinding a different episode hides views the earlier one
     * showed.
     */
    private void bindEpisode() {
        // 文字情報の表示
        // 番組タイトル
        this.binding.castText.setText(this.episodeMeta.name.getValue());
        // エピソードタイトルバッチ
        String badge = this.episodeMeta.getBadgeText(context);
        // Set by the badge or by any non-empty tag; it alone decides whether controlLayout is
        // shown.
        boolean added = false;
        if (!TextUtils.isEmpty(badge)) {
            this.binding.titleText.setVisibility(View.VISIBLE);
            this.binding.titleText.setText(badge);
            added = true;
        } else {
            this.binding.titleText.setVisibility(View.GONE);
        }
        // タグ(字幕/吹替/年齢制限)
        ArrayList<String> tags = new ArrayList<>();
        // Only the exact values "sub" and "dub" add a language tag; a null or any other value adds
        // none.
        if (this.episodeMeta.languageSupportType != null && this.episodeMeta.languageSupportType.value != null) {
            if ("sub".equals(this.episodeMeta.languageSupportType.value)) {
                tags.add(context.getString(2131820974));
            } else if (this.episodeMeta.languageSupportType.value.equals("dub")) {
                tags.add(context.getString(2131820992));
            }
        }
        if (!TextUtils.isEmpty(this.episodeMeta.getRatingLabel())) {
            tags.add(this.episodeMeta.getRatingLabel());
        }
        if (this.episodeMeta.isMature) {
            tags.add(context.getString(2131821231));
        }
        // Cleared first so that rebinding replaces the old tags instead of appending to them.
        this.binding.buttonRow.removeAllViews();
        for (String tag : tags) {
            // Empty tags are skipped without setting added, so a list of only empty strings leaves
            // controlLayout hidden when there is no badge.
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            added = true;
            // Inflated without attaching to the row; only the tagText view is added, so the tag's
            // text view is the row's direct child.
            ViewDetailTagBinding tagBinding = ViewDetailTagBinding.inflate(LayoutInflater.from(context), this.binding.buttonRow, false);
            tagBinding.tagText.setText(tag);
            binding.buttonRow.addView(tagBinding.tagText);
        }
        // Example: no badge, languageSupportType "sub", no rating and not mature gives one tag, so
        // added is true and controlLayout is shown.
        if (added) {
            this.binding.controlLayout.setVisibility(View.VISIBLE);
        } else {
            this.binding.controlLayout.setVisibility(View.GONE);
        }
        // ライブ時間・視聴期限表示
        String status = this.episodeMeta.getExpiryLabel(this.context);
        if (!TextUtils.isEmpty(status)) {
            this.binding.statusText.setText(status);
            this.binding.statusText.setVisibility(View.VISIBLE);
        } else {
            this.binding.statusText.setVisibility(View.GONE);
        }
        // 概要
        String outline = this.episodeMeta.description.getValue();
        if (!TextUtils.isEmpty(outline)) {
            this.binding.descriptionText.setText(outline);
            this.binding.descriptionText.setVisibility(View.VISIBLE);
            // Sets the label shown after the ellipsis when the description is cut short.
            this.binding.descriptionText.setLabelAfterEllipsis(context.getString(2131820945));
        } else {
            this.binding.descriptionText.setVisibility(View.GONE);
        }
        // エピソード番号＆ジャンルの表示
        this.binding.genreText.setText(this.episodeMeta.getNumberTitleAndTips());

        // Hidden by default and shown only when the user is logged in, an entitlement exists, the
        // undisplay flag is false and Utils returns a non-null status pair.
        this.binding.broadcastText.setVisibility(View.GONE);
        if (Utils.isLoggedIn() && this.episodeMeta.entitlement != null && !this.episodeMeta.viewing_period_undisplay_flag) {
            Pair<String, Integer> entitlementStatus = Utils.getEntitlementStatus(this.context, this.episodeMeta.entitlement.toEntity(), true);
            if (entitlementStatus != null) {
                this.binding.broadcastText.setVisibility(View.VISIBLE);
                this.binding.broadcastText.setText(entitlementStatus.first);
                // With a null colour the view keeps whatever text colour it had from an earlier
                // bind.
                if (entitlementStatus.second != null) {
                    this.binding.broadcastText.setTextColor(entitlementStatus.second);
                }
            }
        }

        // The favorite icon shows only for a non-zero my-list id, and for a store item only while
        // the store is enabled; any other case hides it.
        if (this.episodeMeta.getMyListMetaId() != 0) {
            if (HuluUtils.isStoreEnabled() || !this.episodeMeta.isStore()) {
                this.binding.favoriteIcon.getRoot().setVisibility(View.VISIBLE);
            } else {
                this.binding.favoriteIcon.getRoot().setVisibility(View.GONE);
            }
        } else {
            this.binding.favoriteIcon.getRoot().setVisibility(View.GONE);
        }
        this.binding.precautionIcon.getRoot().setVisibility(!TextUtils.isEmpty(this.episodeMeta.information) ? View.VISIBLE : View.GONE);
        // Share is hidden when the episode has no URL or restricted mode is on, checked here
        // against the application context.
        if (TextUtils.isEmpty(this.episodeMeta.url) || PreferenceUtil.isRestrictedMode(Application.getAppContext())) {
            this.binding.shareIcon.getRoot().setVisibility(View.GONE);
        } else {
            this.binding.shareIcon.getRoot().setVisibility(View.VISIBLE);
        }

        // Runs after the text fields so the cast line and download icon reflect the newly stored
        // episode.
        this.bindCastStaff();
        this.updateDownloadButton();
    }

    /**
     * Builds the cast line from CastStaff.episodeNames; an empty list hides infoLayout, otherwise
     * the first name is formatted into a string resource for the subtitle.
     */
    private void bindCastStaff() {
        List<String> header = CastStaff.episodeNames(this.episodeMeta);
        if (!header.isEmpty()) {
            String text = this.context.getString(2131820913, header.get(0));
            this.binding.subtitleText.setText(text);
            // The duration text is set only when there are two or more names, otherwise it is
            // cleared. For example, with three names the first is shown in the subtitle
            // and the count 2 in the duration text.
            if (header.size() > 1) {
                String detail = this.context.getString(2131820914, header.size() - 1);
                this.binding.durationText.setText(detail);
            } else {
                this.binding.durationText.setText("");
            }
            this.binding.infoLayout.setVisibility(View.VISIBLE);
        } else {
            this.binding.infoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the progress bar to 0 each time the downloading state is shown, and shows progress
     * and badge together.
     */
    private void showDownloading() {
        this.hideDownloadStatus();
        this.binding.downloadIcon.progressContainer.setVisibility(View.VISIBLE);
        this.binding.downloadIcon.progressView.setProgress(0);
        this.binding.downloadIcon.badgeContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Always makes the icon visible before LayoutUtils applies the drawable id and downloaded
     * style to root, label and icon.
     */
    private void setDownloadIcon(int id, boolean isDownloaded) {
        this.binding.downloadIcon.iconView.setVisibility(View.VISIBLE);
        LayoutUtils.setIconState(this.context, this.binding.downloadIcon.rootLayout,
                this.binding.downloadIcon.labelView, this.binding.downloadIcon.iconView, id, isDownloaded);
    }

    /**
     * Only null hides the view; an empty string still leaves it visible with no text.
     */
    private static void setTextOrHide(TextView textView, String text) {
        if (text != null) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public void hideNextEpisodeButton() {
        this.binding.nextEpisodePortal.getRoot().setVisibility(View.GONE);
    }

    /**
     * A null argument leaves the matching stored episode and its views untouched, so either half
     * can be updated alone; tracking params change only with a non-null current episode.
     */
    public void setEpisodes(EpisodeMeta episodeMeta, EpisodeMeta nextEpisodeMeta, EventTrackingParams params) {
        if (episodeMeta != null) {
            this.episodeMeta = episodeMeta;
            this.trackingParams = params;
            this.bindEpisode();
        }
        if (nextEpisodeMeta != null) {
            this.nextEpisodeMeta = nextEpisodeMeta;
            // The next episode's thumbnail and title are filled only when its name is non-empty;
            // the portal itself becomes visible only through updateNextEpisode.
            if (!TextUtils.isEmpty(this.nextEpisodeMeta.name.getValue())) {
                Utils.loadCoverImage(this.binding.nextEpisodePortal.thumbnailImage, this.nextEpisodeMeta, true);
                this.binding.nextEpisodePortal.thumbnailFrame.setVisibility(View.GONE);
                this.binding.nextEpisodePortal.titleText.setText(this.nextEpisodeMeta.name.getValue());
            }
        }
    }

    /**
     * Stores the index so setEpisodeList can reapply it, and selects it at once on the current
     * list.
     */
    public void setPosition(int position) {
        this.position = position;
        this.binding.multiAngleLayout.setSelectedIndex(position);
    }

    /**
     * Chooses between the downloaded and not-downloaded icon resources and hides progress and
     * badge in both cases.
     */
    public void setDownloadState(boolean isDownloaded) {
        if (isDownloaded) {
            this.setDownloadIcon(2131231317, true);
        } else {
            this.setDownloadIcon(2131231318, false);
        }
        this.binding.downloadIcon.progressContainer.setVisibility(View.GONE);
        this.binding.downloadIcon.badgeContainer.setVisibility(View.GONE);
    }

    /**
     * A null list or one with fewer than two entries hides iconRow; for example a single-entry
     * list shows no row. Otherwise the layout gets the list, the copy() result of trackingParams
     * (null if none stored yet), the common listener and the stored position.
     */
    public void setEpisodeList(List epList, boolean downloadProtectionEnabled) {
        if (epList == null || epList.size() < 2) {
            this.binding.iconRow.setVisibility(View.GONE);
        } else {
            this.binding.multiAngleLayout.setMediaListCompact(epList, downloadProtectionEnabled);
            EventTrackingParams eventTrackingParams = null;
            if (trackingParams != null) {
                eventTrackingParams = trackingParams.copy();
            }
            this.binding.multiAngleLayout.setEventTrackingParams(eventTrackingParams);
            this.binding.multiAngleLayout.setCommonClickListener(this.commonClickListener);
            this.binding.multiAngleLayout.setSelectedIndex(this.position);
            this.binding.iconRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ご注意設定の表示アップデート
     *
     * @param on      on/off
     * @param context Context
     */
    public void setPrecautionState(boolean on, Context context) {
        PrecautionIconLayoutBinding precautionIconLayoutBinding = this.binding.precautionIcon;
        // Applies the on/off selection style to the precaution icon using one fixed drawable taken
        // from the given context.
        LayoutUtils.applySelectionState(on, precautionIconLayoutBinding.iconLayout, precautionIconLayoutBinding.iconImage, precautionIconLayoutBinding.iconText, context.getDrawable(2131231329));
    }

    /**
     * シェアボタンの表示アップデート
     *
     * @param on      on/off
     * @param context Context
     */
    public void setShareState(boolean on, Context context) {
        ShareIconLayoutBinding shareIconLayoutBinding = this.binding.shareIcon;
        // Same styling as the precaution icon, with a different fixed drawable; resetShareButton
        // uses it to undo the tap highlight.
        LayoutUtils.applySelectionState(on, shareIconLayoutBinding.iconLayout, shareIconLayoutBinding.iconImage, shareIconLayoutBinding.iconText, context.getDrawable(2131231334));
    }

    /**
     * Acts on the watch-party icon views: selection flag, indicator drawable, count text colour
     * and icon background; returns without change if the icon layout's context is null.
     */
    public void setFavoriteState(boolean on) {
        Context context = this.binding.watchPartyIcon.iconLayout.getContext();
        if (context == null) return;
        this.binding.watchPartyIcon.getRoot().setSelected(on);
        // On and off each pick their own drawable, colour and background resource; the drawable is
        // tinted for the chosen state before use.
        final int iconId = on ? 2131231337 : 2131231336;
        Drawable drawable = context.getDrawable(iconId);
        LayoutUtils.tintDrawable(context, drawable, on);
        if (on) {
            this.binding.watchPartyIcon.countText.setTextColor(ContextCompat.getColor(context, 2131099669));
            this.binding.watchPartyIcon.iconLayout.setBackgroundResource(2131230984);
        } else {
            this.binding.watchPartyIcon.countText.setTextColor(ContextCompat.getColor(context, 2131099677));
            this.binding.watchPartyIcon.iconLayout.setBackgroundResource(2131230985);
        }
        this.binding.watchPartyIcon.indicatorView.setBackground(drawable);
    }

    /**
     * Each case matches a view id; an id with no case is ignored, and the login and action buttons
     * reach here only after showUnplayable registers them.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.detail_daycast_login_button:

                // The casts assume the label text is a String instance; a styled CharSequence
                // would throw ClassCastException before any listener runs.
                TextView textView = (TextView) view;

                sendFaEvent(20, (String) textView.getText(), null);

                if (this.loginClickListener != null) {
                    this.loginClickListener.onLoginClick();
                }
                break;

            case R.id.favorite_icon:

                TextView favoriteText = view.findViewById(R.id.favorite_text);
                sendFaEvent(1, (String) favoriteText.getText(), null);

                if (this.myListClickListener != null) {
                    // Writes the episode name into the stored params object on each tap, then
                    // passes that same object to the listener.
                    if (this.trackingParams != null) trackingParams.itemName = this.episodeMeta.name.getValue();
                    this.myListClickListener.onMyListItemClick(this.episodeMeta, this.trackingParams);
                }
                break;

            case R.id.precaution_icon:

                TextView textNotice = view.findViewById(R.id.notice_text);
                sendFaEvent(1, (String) textNotice.getText(), null);

                // The precaution icon is switched on here and not reset in this method.
                setPrecautionState(true, this.context);
                if (this.informationClickListener != null) {
                    this.informationClickListener.onInformationClick(this.episodeMeta.information);
                }
                break;

            case R.id.share_icon:
                TextView txtShare = view.findViewById(R.id.share_text);
                sendFaEvent(2, (String) txtShare.getText(), null);

                setShareState(true, this.context);
                // The no-argument Handler uses the calling thread's Looper, so the reset runs 100
                // ms later on that same thread while the share listener runs right away.
                new Handler().postDelayed(this::resetShareButton, 100);
                this.shareClickListener.onShareClick(this.episodeMeta);
                break;

            case R.id.download_icon:

                TextView txtDownload = view.findViewById(R.id.download_text);
                sendFaEvent(3, (String) txtDownload.getText(), this.episodeMeta);

                if (this.downloadClickListener != null) {
                    // Looks the record up again by asset id and store type: a record playable
                    // offline goes to onDownloadDeleted, an error record to onDownloadPaused, and
                    // any other record or no record to onDownloadCancelled.
                    DownloadContents dc = DownloadUtil.findDownloadContentsByAsset(this.episodeMeta.getAssetId(), Utils.toVodType(this.episodeMeta.isStore()));
                    if (dc != null) {
                        if (dc.canPlayOffline()) {
                            this.downloadClickListener.onDownloadDeleted(this.episodeMeta);
                        } else if (dc.isError()) {
                            this.downloadClickListener.onDownloadPaused(this.episodeMeta);
                        } else {
                            this.downloadClickListener.onDownloadCancelled(this.episodeMeta);
                        }
                    } else {
                        this.downloadClickListener.onDownloadCancelled(this.episodeMeta);
                    }
                }
                break;

            // Requests the next episode without passing it, unlike the detail and play buttons,
            // which pass nextEpisodeMeta.
            case R.id.next_episode_main:

                if (this.nextEpisodeListener != null) {
                    this.nextEpisodeListener.onNextEpisodeRequested();
                }
                break;

            case R.id.next_episode_detail_button:

                TextView txtNext = view.findViewById(R.id.next_episode_detail_text);
                sendFaEvent(18, (String) txtNext.getText(), null);

                if (this.nextEpisodeListener != null) {
                    this.nextEpisodeListener.onNextEpisodeSelected(this.nextEpisodeMeta);
                }
                break;
            case R.id.next_episode_play_button:

                Button nextPlayButton = (Button) view;
                sendFaEvent(19, (String) nextPlayButton.getText(), null);

                if (this.nextEpisodeListener != null) {
                    this.nextEpisodeListener.onEpisodePreview(this.nextEpisodeMeta);
                }
                break;

            // The tag is the type stored by showUnplayable; a null tag, set when the action is not
            // offered, ends the case with no effect.
            case R.id.unplayable_layout_action:
                UnplayableDisplayType type = (UnplayableDisplayType) view.getTag();
                if (type == null) {
                    break;
                }

                // SIGN_UP and CLASSIC send two events and differ only in the boolean passed to the
                // sign listener; restart and relogin send no event.
                switch (type) {
                    case SIGN_UP:
                        TextView signupText = (TextView) view;
                        sendFaEvent(21, (String) signupText.getText(), null);
                        sendFaEventTitle((String) signupText.getText());

                        if (this.signClickListener != null) {
                            this.signClickListener.onSignStateClick(false, this.episodeMeta);
                        }
                        break;
                    case CLASSIC:
                        TextView classicUserText = (TextView) view;
                        sendFaEvent(21, (String) classicUserText.getText(), null);
                        sendFaEventTitle((String) classicUserText.getText());

                        if (this.signClickListener != null) {
                            this.signClickListener.onSignStateClick(true, this.episodeMeta);
                        }
                        break;
                    case RESTART_SUBSCRIPTION:
                        if (this.restartSubscriptionClickListener != null) {
                            this.restartSubscriptionClickListener.onRestartSubscriptionClick(this.episodeMeta);
                        }
                        break;
                    case LOGIN_BY_LINKED_ACCOUNT:
                        if (this.reloginClickListener != null) {
                            this.reloginClickListener.onReloginClick();
                        }
                        break;
                    // Any other type stored as the tag throws here.
                    default:
                        throw new IllegalArgumentException("Unknown UnplayableType");
                }
                break;
            case R.id.watch_party_icon:
                if (watchPartyClickListener != null) watchPartyClickListener.onWatchPartyClick();
                break;
        }
    }

    /**
     * Shows or hides the watch-party icon root.
     */
    public void setFavoriteVisible(boolean isVisible) {
        this.binding.watchPartyIcon.getRoot().setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the portal only for a next episode with a non-empty name; the play button row needs
     * both the caller's flag and the stored auto-play preference, so true with the preference off
     * still hides it.
     */
    public void updateNextEpisode(boolean isAutoPlayChecked) {
        if (this.nextEpisodeMeta == null || TextUtils.isEmpty(this.nextEpisodeMeta.name.getValue())) {
            return;
        }
        this.binding.nextEpisodePortal.getRoot().setVisibility(View.VISIBLE);
        // This PreferenceUtil is the one in the common package, written out in full because the
        // imported PreferenceUtil comes from utils.
        if (!isAutoPlayChecked || !jp.obnovio.android.common.PreferenceUtil.isAutoPlayEnabled(this.context)) {
            this.binding.nextEpisodePortal.buttonLayout.setVisibility(View.GONE);
        } else {
            this.binding.nextEpisodePortal.buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the unplayable layout visible and fills it for the given type; a null type makes the
     * enum switch throw NullPointerException. The type is saved as the action button's tag so
     * onClick can branch on it.
     */
    public void showUnplayable(final UnplayableDisplayType type) {
        if (this.binding == null || this.context == null) {
            return;
        }

        binding.unplayableLayout.getRoot().setVisibility(View.VISIBLE);

        // Head and tail stay null for LOGIN_BY_LINKED_ACCOUNT, so setTextOrHide hides those two
        // views for that type.
        String headText = null;
        String detailText = null;
        String tailText = null;
        String actionText;
        boolean isImplemented;

        switch (type) {
            case SIGN_UP:
                // Sign-up also needs the Utils sign-up setting; the other types depend only on the
                // build check.
                isImplemented = Utils.isSvodSignupEnabled() && !Utils.isFireTvBuild();
                headText = context.getString(2131822071);
                detailText = context.getString(2131822075);
                binding.unplayableLayout.firstSeparator.setVisibility(View.VISIBLE);
                tailText = context.getString(2131822072);
                binding.unplayableLayout.secondSeparator.setVisibility(View.VISIBLE);
                actionText = context.getString(2131822070);
                break;
            case CLASSIC:
                isImplemented = !Utils.isFireTvBuild();
                headText = context.getString(2131822071);
                detailText = context.getString(2131822075);
                binding.unplayableLayout.firstSeparator.setVisibility(View.VISIBLE);
                tailText = context.getString(2131822072);
                binding.unplayableLayout.secondSeparator.setVisibility(View.VISIBLE);
                actionText = context.getString(2131822070);
                break;
            case LOGIN_BY_LINKED_ACCOUNT:
                isImplemented = !Utils.isFireTvBuild();
                detailText = context.getString(2131822069);
                actionText = context.getString(2131821316);
                break;
            case RESTART_SUBSCRIPTION:
                isImplemented = !Utils.isFireTvBuild();
                headText = context.getString(2131822071);
                detailText = context.getString(2131822075);
                binding.unplayableLayout.firstSeparator.setVisibility(View.VISIBLE);
                tailText = context.getString(2131822072);
                binding.unplayableLayout.secondSeparator.setVisibility(View.VISIBLE);
                actionText = context.getString(2131821317);
                break;
            default:
                throw new IllegalArgumentException("Unhandled UnplayableType:" + type);
        }

        // When the action is not offered, tag, visibility and listener are all cleared together,
        // so a hidden button cannot trigger a stale type.
        if (isImplemented) {
            binding.unplayableLayout.actionButton.setTag(type);
            binding.unplayableLayout.actionButton.setVisibility(View.VISIBLE);
            binding.unplayableLayout.actionButton.setOnClickListener(this);
        } else {
            binding.unplayableLayout.actionButton.setTag(null);
            binding.unplayableLayout.actionButton.setVisibility(View.GONE);
            binding.unplayableLayout.actionButton.setOnClickListener(null);
        }

        // The login row is wired to this handler only when the type asks for it, and unwired
        // otherwise.
        if (type.isLoginLayoutVisible()) {
            binding.unplayableLayout.loginLayout.setVisibility(View.VISIBLE);
            binding.unplayableLayout.loginButton.setOnClickListener(this);
        } else {
            binding.unplayableLayout.loginLayout.setVisibility(View.GONE);
            binding.unplayableLayout.loginButton.setOnClickListener(null);
        }

        setTextOrHide(binding.unplayableLayout.headText, headText);
        setTextOrHide(binding.unplayableLayout.detailText, detailText);
        setTextOrHide(binding.unplayableLayout.tailText, tailText);

        // The action text is set even when the button is hidden.
        binding.unplayableLayout.actionButton.setText(actionText);
    }

    /**
     * Hidden without an episode, for a user who is not logged in, when the episode cannot be
     * downloaded, or for a store item while the store is off. Record states are tested in order
     * deleting, playable offline, downloading, error, so a record that is both deleting and
     * playable shows the deleting state.
     */
    public void updateDownloadButton() {
        if (this.episodeMeta == null) {
            this.binding.downloadIcon.getRoot().setVisibility(View.GONE);
            return;
        }
        if (!this.episodeMeta.canDownload(this.context)
                || !Utils.isLoggedIn()) {
            this.binding.downloadIcon.getRoot().setVisibility(View.GONE);
        } else {
            if (HuluUtils.isStoreEnabled() || !this.episodeMeta.isStore()) {
                this.binding.downloadIcon.getRoot().setVisibility(View.VISIBLE);
                // Re-enabled on every refresh because only the deleting branch disables it, and
                // the flag would otherwise stay off after deletion ends.
                this.binding.downloadIcon.getRoot().setEnabled(true);
                this.downloadContents =
                        DownloadUtil.findDownloadContentsByAsset(this.episodeMeta.getAssetId(),
                                Utils.toVodType(this.episodeMeta.isStore()));
                if (this.downloadContents != null) {
                    if (this.downloadContents.isDeleting()) {
                        this.binding.downloadIcon.getRoot().setEnabled(false);
                        showDownloadDeleting();
                    } else if (this.downloadContents.canPlayOffline()) {
                        setDownloadState(true);
                    } else if (this.downloadContents.isDownloading()) {
                        showDownloading();
                    } else if (this.downloadContents.isError()) {
                        showDownloadError();
                    } else {
                        setDownloadState(false);
                    }
                } else {
                    setDownloadState(false);
                }
            } else {
                this.binding.downloadIcon.getRoot().setVisibility(View.GONE);
            }
        }
    }
}
