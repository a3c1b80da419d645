/*
 * Fills one header row of an episode list with an episode's metadata and sends the row's clicks
 * and spinner choices to the listener interfaces passed to the constructor. Most click and spinner
 * paths first report a tracking event through faEventListener. The constructor wires the views and
 * both spinner adapters once. bindEpisode then stores episodeMeta, seriesMeta and
 * eventTrackingParams, which later clicks read, so the favorite, share, precaution and download
 * clicks expect an EpisodeMeta to have been bound first. setHierarchyOptions and setOptionItems
 * fill the lists that the spinner callbacks index into. updateDownloadButton works out the
 * download icon's state from a lookup and caches the result, and updateDownloadProgress reads that
 * cache.
 */
package jp.obnovio.android.feature.episode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.DetailTabArrayAdapter;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.databinding.AdapterEpisodeHeaderItemBinding;
import jp.obnovio.android.databinding.DownloadIconLayoutBinding;
import jp.obnovio.android.databinding.FavoriteIconLayoutBinding;
import jp.obnovio.android.databinding.PrecautionIconLayoutBinding;
import jp.obnovio.android.databinding.ShareIconLayoutBinding;
import jp.obnovio.android.databinding.ViewDetailTagBinding;
import jp.obnovio.android.enums.UnplayableDisplayType;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.DownloadClickListener;
import jp.obnovio.android.interfaces.InformationClickListener;
import jp.obnovio.android.interfaces.LoginClickListener;
import jp.obnovio.android.interfaces.MetaListHeaderClickListener;
import jp.obnovio.android.interfaces.MyListClickListener;
import jp.obnovio.android.interfaces.NextEpisodeListener;
import jp.obnovio.android.interfaces.ReloginClickListener;
import jp.obnovio.android.interfaces.RestartSubscriptionClickListener;
import jp.obnovio.android.interfaces.ShareClickListener;
import jp.obnovio.android.interfaces.SignClickListener;
import jp.obnovio.android.interfaces.WatchPartyClickListener;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

//CSOFF: ClassFanOutComplexity
//CSOFF: DeclarationOrder
//CSOFF: ReturnCount
//CSOFF: RedundantModifier
public class EpisodeHeaderViewHolder extends RecyclerViewBaseViewHolder implements View.OnClickListener {
    /**
     * Listeners for the row's actions. Most click paths check theirs for null and then stop after
     * sending the tracking event, so a screen can leave out any action it does not support.
     */
    private final SignClickListener signClickListener;
    private final LoginClickListener loginClickListener;
    private final ShareClickListener shareClickListener;
    private final MyListClickListener myListClickListener;
    private final InformationClickListener informationClickListener;
    private final NextEpisodeListener nextEpisodeListener;
    private final MetaListHeaderClickListener metaListHeaderClickListener;
    private final DownloadClickListener downloadClickListener;
    private final WatchPartyClickListener watchPartyClickListener;
    private final RestartSubscriptionClickListener restartSubscriptionClickListener;
    private final ReloginClickListener reloginClickListener;
    private final CommonClickListener commonClickListener;
    private final FAEventListener faEventListener;

    /**
     * Used for string resources, theme colors and preference checks; the spinner adapters are also
     * built with it.
     */
    private final Context context;
    private final AdapterEpisodeHeaderItemBinding binding;
    /**
     * Both adapters are created in the constructor and hold display labels, while the matching raw
     * values are kept in hierarchyTypes and optionStrings at the same positions.
     */
    private final DetailTabArrayAdapter hierarchyAdapter;
    private final DetailTabArrayAdapter optionAdapter;

    /**
     * Stays null until bindEpisode receives an EpisodeMeta; updateDownloadButton hides the
     * download icon while it is null.
     */
    private EpisodeMeta episodeMeta;
    private EpisodeMeta seriesMeta;
    private EventTrackingParams eventTrackingParams;
    /**
     * Kept here so that bindEpisodeList can pass the index to multiAngleLayout even when
     * setCurrentIndex ran before the list was bound; -1 until then.
     */
    private int currentIndex = -1;
    /**
     * Raw list whose elements the season spinner callback casts to HierarchyType; position i
     * matches label i in hierarchyAdapter.
     */
    private List hierarchyTypes;
    /**
     * Raw option values; the language spinner shows labels made from them by
     * Utils.toDisplayLabels, but the listener gets the raw value at the same index.
     */
    private String[] optionStrings;
    /**
     * Cached by updateDownloadButton; updateDownloadProgress draws progress only while this cached
     * entry reports that it is downloading.
     */
    private DownloadContents downloadContents;
    /**
     * bindEpisodeInfo shows ratingText only while this is NONE, so a type set before bindEpisode
     * keeps the rating hidden.
     */
    private UnplayableDisplayType unplayableType = UnplayableDisplayType.NONE;

    //CSOFF: ParameterNumber
    public EpisodeHeaderViewHolder(Context context, View rootView,
                                   SignClickListener signClickListener,
                                   LoginClickListener loginClickListener,
                                   ShareClickListener shareClickListener,
                                   MyListClickListener myListClickListener,
                                   InformationClickListener informationClickListener,
                                   NextEpisodeListener nextEpisodeListener,
                                   MetaListHeaderClickListener metaListHeaderClickListener,
                                   DownloadClickListener downloadClickListener,
                                   WatchPartyClickListener watchPartyClickListener,
                                   RestartSubscriptionClickListener restartSubscriptionClickListener,
                                   ReloginClickListener reloginClickListener,
                                   CommonClickListener commonClickListener, FAEventListener faEventListener) {
        //CSON: ParameterNumber
        super(rootView);
        // Only stores the listeners, which may be null, and then binds and wires the views; no
        // episode data is read here.
        this.context = context;
        this.signClickListener = signClickListener;
        this.loginClickListener = loginClickListener;
        this.shareClickListener = shareClickListener;
        this.myListClickListener = myListClickListener;
        this.informationClickListener = informationClickListener;
        this.nextEpisodeListener = nextEpisodeListener;
        this.metaListHeaderClickListener = metaListHeaderClickListener;
        this.downloadClickListener = downloadClickListener;
        this.watchPartyClickListener = watchPartyClickListener;
        this.restartSubscriptionClickListener = restartSubscriptionClickListener;
        this.reloginClickListener = reloginClickListener;
        this.commonClickListener = commonClickListener;
        this.faEventListener = faEventListener;

        // rootView must come from the data-binding layout for this row; every later method uses
        // binding without checking it.
        binding = DataBindingUtil.bind(rootView);

        binding.shareIcon.getRoot().setOnClickListener(this);
        binding.favoriteIcon.getRoot().setOnClickListener(this);
        binding.precautionIcon.getRoot().setOnClickListener(this);
        binding.watchPartyIcon.getRoot().setOnClickListener(this);
        // On a restricted profile the favorite icon gets the remove label; the icon starts in its
        // unselected state either way.
        if (PreferenceUtil.isRestrictedProfile(context)) {
            binding.favoriteIcon.titleView.setText(R.string.favorite_remove_text);
        } else {
            binding.favoriteIcon.titleView.setText(R.string.favorite_text);
        }
        {
            // Sets the favorite icon's visuals to unselected (false) before any episode is bound.
            FavoriteIconLayoutBinding iconBinding = binding.favoriteIcon;
            LayoutUtils.setFavoriteIconState(false,
                    iconBinding.rootLayout,
                    iconBinding.iconView,
                    iconBinding.titleView,
                    iconBinding.titleView.getContext());
        }
        binding.downloadIcon.getRoot().setOnClickListener(this);
        binding.descriptionText.setOnClickListener(this);
        binding.episodeTitleText.setOnClickListener(this);
        binding.episodeNumberText.setOnClickListener(this);

        // The season spinner uses a separate closed-state layout but shares its drop-down row
        // layout with the language spinner.
        hierarchyAdapter = new DetailTabArrayAdapter(context, R.layout.view_meta_header_spinner);
        hierarchyAdapter.setDropDownViewResource(R.layout.adapter_meta_header_spinner);
        binding.seasonSpinner.setAdapter(hierarchyAdapter);
        binding.seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int index, long l) {
                // Spinner also reports selections that were set in code, and setHierarchyOptions
                // stores the same index in the adapter, so this check stops the current selection
                // from being sent back as a user choice.
                if (index == EpisodeHeaderViewHolder.this.hierarchyAdapter.getSelectedPosition()) {
                    return;
                }
                // Ignores positions past the list, e.g. with three types index 3 gives 3 - 1 < 3
                // and returns; it also returns when no list was set.
                if (hierarchyTypes == null || hierarchyTypes.size() - 1 < index) {
                    return;
                }

                // The event is sent with the selected label before the null checks below, so it is
                // recorded even when nothing handles the selection.
                EpisodeHeaderViewHolder.this.sendTrackingEvent(16, (String)adapterView.getItemAtPosition(index), null);

                // A null entry in the list is skipped after tracking.
                HierarchyType hierarchyType = (HierarchyType)hierarchyTypes.get(index);
                if (hierarchyType == null) { return; }
                if (metaListHeaderClickListener == null) {
                    return;
                }
                metaListHeaderClickListener.onHeaderHierarchySelected(hierarchyType);
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {

            }
        });
        // Same pattern as the season spinner, with its own closed layout and an arrow drawable
        // passed to the adapter.
        optionAdapter = new DetailTabArrayAdapter(context, R.layout.view_meta_header_language_spinner, R.drawable.button_language_full_arrow);
        optionAdapter.setDropDownViewResource(R.layout.adapter_meta_header_spinner);
        binding.languageSpinner.setAdapter(optionAdapter);
        binding.languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int index, long l) {
                if (index == EpisodeHeaderViewHolder.this.optionAdapter.getSelectedPosition()) {
                    return;
                }
                // Bounds rule as for the season spinner: an index equal to or past the array
                // length, or a null array, is ignored.
                if (optionStrings == null || optionStrings.length - 1 < index) {
                    return;
                }

                EpisodeHeaderViewHolder.this.sendTrackingEvent(17, (String)adapterView.getItemAtPosition(index), null);

                // The listener receives the raw option string rather than the display label; an
                // empty or null value is dropped after the tracking event.
                String filter = optionStrings[index];
                if (TextUtils.isEmpty(filter)) {
                    return;
                }
                if (metaListHeaderClickListener == null) {
                    return;
                }

                metaListHeaderClickListener.onHeaderTextClick(filter);
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {

            }
        });

        // The next-episode portal's play button, badge and subtitle all route to onClick; the
        // subtitle starts hidden.
        binding.nextEpisodePortal.playButton.setOnClickListener(this);
        binding.nextEpisodePortal.badgeImage.setOnClickListener(this);
        binding.nextEpisodePortal.subtitleText.setVisibility(View.GONE);
        binding.nextEpisodePortal.subtitleText.setOnClickListener(this);
    }

    /**
     * Only null hides the view; an empty string is set and left visible.
     */
    private static void setTextOrHide(TextView textView, String text) {
        if (text != null) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards to the analytics listener when one was given; index picks the event, option is
     * usually the pressed view's text and data is any extra payload.
     */
    private void sendTrackingEvent(int index, String option, Object data) {
        if (faEventListener == null) {
            return;
        }
        faEventListener.onButtonEvent(index, option, data);
    }

    /**
     * Named event variant of sendTrackingEvent, also a no-op without a listener.
     */
    private void trackClickEvent(String label) {
        if (faEventListener == null) {
            return;
        }
        faEventListener.onNamedEvent(label);
    }

    /**
     * Requires episodeMeta to be non-null. It resets every view it touches, so rebinding a
     * recycled row leaves nothing from the previous episode, and it ends by refreshing the
     * download icon.
     */
    private void bindEpisodeInfo() {
        binding.seasonText.setText(episodeMeta.series_name);
        binding.durationText.setText(episodeMeta.short_name);

        // Set by a non-empty badge or by any chip added below; it alone decides whether castLayout
        // is shown.
        boolean hasGenres = false;

        String badgeText = episodeMeta.getBadgeText(context);
        if (!TextUtils.isEmpty(badgeText)) {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(badgeText);
            hasGenres = true;
        } else {
            binding.titleText.setVisibility(View.GONE);
        }

        // Chip order is language, then rating, then mature. The language value must equal "sub" or
        // "dub" exactly, and any other value adds no chip.
        ArrayList<String> genres = new ArrayList<>();
        if (episodeMeta.languageSupportType != null && episodeMeta.languageSupportType.value != null) {
            if (episodeMeta.languageSupportType.value.equals("sub")) {
                genres.add(context.getString(R.string.search_condition_sub_title));
            } else if (episodeMeta.languageSupportType.value.equals("dub")) {
                genres.add(context.getString(R.string.search_condition_dub_title));
            }
        }

        if (!TextUtils.isEmpty(episodeMeta.getRating())) {
            genres.add(episodeMeta.getRating());
        }
        if (episodeMeta.isMature) {
            genres.add(context.getString(R.string.meta_mature_label));
        }

        // Clearing first keeps chips from piling up when the same row is bound again.
        binding.genreLayout.removeAllViews();
        for (String genre : genres) {
            if (TextUtils.isEmpty(genre)) { continue; }
            // Inflated without attaching, then only the inner text view is added to genreLayout;
            // empty entries were skipped just above.
            ViewDetailTagBinding view = ViewDetailTagBinding.inflate(LayoutInflater.from(context), binding.genreLayout, false);
            view.text.setText(genre);
            binding.genreLayout.addView(view.text);
            hasGenres = true;
        }

        // Example: no badge, no language type, empty rating and not mature means no chips and a
        // false flag, so castLayout is GONE.
        if (hasGenres) {
            binding.castLayout.setVisibility(View.VISIBLE);
        } else {
            binding.castLayout.setVisibility(View.GONE);
        }

        // The viewing period text is shown in errorText and hidden when empty.
        String viewingPeriod = episodeMeta.getViewingPeriod(context);
        if (!TextUtils.isEmpty(viewingPeriod)) {
            binding.errorText.setText(viewingPeriod);
            binding.errorText.setVisibility(View.VISIBLE);
        } else {
            binding.errorText.setVisibility(View.GONE);
        }

        String synopsis = episodeMeta.description;
        if (!TextUtils.isEmpty(synopsis)) {
            binding.synopsisText.setText(synopsis);
            binding.synopsisText.setVisibility(View.VISIBLE);
            // setLabelAfterEllipsis is given the read-more string for the synopsis view.
            binding.synopsisText.setLabelAfterEllipsis(context.getString(R.string.meta_read_more));
        } else {
            binding.synopsisText.setVisibility(View.GONE);
        }

        // The text is always set, but it is only visible when no unplayable panel type has been
        // chosen.
        binding.ratingText.setText(episodeMeta.getNumberTitleAndTips());
        if (unplayableType == UnplayableDisplayType.NONE) {
            binding.ratingText.setVisibility(View.VISIBLE);
        } else {
            binding.ratingText.setVisibility(View.GONE);
        }

        // Hidden by default on each bind and shown only when the user is logged in, an entitlement
        // exists, the undisplay flag is false and a status pair comes back.
        binding.releaseText.setVisibility(View.GONE);

        if (Utils.isLoggedIn() && episodeMeta.entitlement != null && !episodeMeta.viewing_period_undisplay_flag) {
            // first: status text, second: optional text color
            Pair statusFieldInfo = Utils.getEntitlementStatus(context, episodeMeta.entitlement, true);
            if (statusFieldInfo != null) {
                binding.releaseText.setVisibility(View.VISIBLE);
                binding.releaseText.setText((CharSequence) statusFieldInfo.first);
                // A null color leaves the view's current text color unchanged.
                if (statusFieldInfo.second != null) {
                    binding.releaseText.setTextColor((Integer) statusFieldInfo.second);
                }
            }
        }

        // Favorite shows only when the my-list id is non-zero and either store items are enabled
        // or the episode is not a store item; e.g. id 0 hides it whatever the store setting.
        if (episodeMeta.getMyListMetaId() != 0) {
            if (PreferenceUtil.isStoreEnabled(context)
                    || !episodeMeta.isStore()) {
                binding.favoriteIcon.getRoot().setVisibility(View.VISIBLE);
            } else {
                binding.favoriteIcon.getRoot().setVisibility(View.GONE);
            }
        } else {
            binding.favoriteIcon.getRoot().setVisibility(View.GONE);
        }

        // Precaution shows only when there is information text, which its click handler passes on.
        binding.precautionIcon.getRoot().setVisibility(TextUtils.isEmpty(episodeMeta.information) ? View.GONE : View.VISIBLE);
        // Share is hidden without a URL or on a restricted profile; this check reads preferences
        // through the Application instance rather than the row's context.
        if (TextUtils.isEmpty(episodeMeta.url) || PreferenceUtil.isRestrictedProfile(Application.getInstance())) {
            binding.shareIcon.getRoot().setVisibility(View.GONE);
        } else {
            binding.shareIcon.getRoot().setVisibility(View.VISIBLE);
        }

        updateDownloadButton();
    }

    /**
     * The type is stored before the null guard so that bindEpisodeInfo sees it even if the views
     * are missing. The panel is made visible and the rating hidden, and the chosen type becomes
     * the action view's tag, which onClick switches on. Any type without a case, including NONE,
     * throws IllegalArgumentException, so this is only for an actual unplayable state.
     */
    public void setUnplayableDisplay(UnplayableDisplayType type) {
        unplayableType = type;
        if (binding == null || context == null) { return; }

        String title = null;
        String message = null;
        String caption = null;
        String actionText = null;
        boolean showActionButton = true;

        binding.unplayableLayout.getRoot().setVisibility(View.VISIBLE);
        binding.ratingText.setVisibility(View.GONE);

        switch (type) {
            // SIGN_UP, CLASSIC and RESTART_SUBSCRIPTION share the same title, message and caption.
            // They differ only in the action label and in the flags that decide whether the action
            // is shown; SIGN_UP also needs sign-up to be available.
            case SIGN_UP:
                showActionButton = Utils.isSignUpAvailable() && !Utils.isUnplayableActionHidden();
                title = context.getString(R.string.playpayer_unplayable_signup_title);
                message = context.getString(R.string.playpayer_unplayable_signup_message);
                binding.unplayableLayout.genreText.setVisibility(View.VISIBLE);
                caption = context.getString(R.string.playpayer_unplayable_login_title);
                binding.unplayableLayout.durationText.setVisibility(View.VISIBLE);
                actionText = context.getString(R.string.playpayer_unplayable_signup_button);
                break;
            case CLASSIC:
                showActionButton = !Utils.isUnplayableActionHidden();
                title = context.getString(R.string.playpayer_unplayable_signup_title);
                message = context.getString(R.string.playpayer_unplayable_signup_message);
                binding.unplayableLayout.genreText.setVisibility(View.VISIBLE);
                caption = context.getString(R.string.playpayer_unplayable_login_title);
                binding.unplayableLayout.durationText.setVisibility(View.VISIBLE);
                actionText = context.getString(R.string.playpayer_unplayable_signup_button);
                break;
            case RESTART_SUBSCRIPTION:
                showActionButton = !Utils.isUnplayableActionHidden();
                title = context.getString(R.string.playpayer_unplayable_signup_title);
                message = context.getString(R.string.playpayer_unplayable_signup_message);
                binding.unplayableLayout.genreText.setVisibility(View.VISIBLE);
                caption = context.getString(R.string.playpayer_unplayable_login_title);
                binding.unplayableLayout.durationText.setVisibility(View.VISIBLE);
                actionText = context.getString(R.string.playpayer_renew_purchase_label);
                break;
            // The relogin case sets no message or caption, so setTextOrHide below hides both of
            // those views.
            case LOGIN_BY_LINKED_ACCOUNT:
                showActionButton = !Utils.isUnplayableActionHidden();
                title = context.getString(R.string.playpayer_unplayable_relogin_title);
                binding.unplayableLayout.genreText.setVisibility(View.GONE);
                binding.unplayableLayout.durationText.setVisibility(View.GONE);
                actionText = context.getString(R.string.login);
                break;
            default:
                throw new IllegalArgumentException("Unhandled UnplayableType:" + type);
        }

        // The tag and the click listener are set or cleared together, so a hidden action never
        // reaches the action_button branch with a stale type.
        if (showActionButton) {
            binding.unplayableLayout.actionText.setTag(type);
            binding.unplayableLayout.actionText.setVisibility(View.VISIBLE);
            binding.unplayableLayout.actionText.setOnClickListener(this);
        } else {
            binding.unplayableLayout.actionText.setTag(null);
            binding.unplayableLayout.actionText.setVisibility(View.GONE);
            binding.unplayableLayout.actionText.setOnClickListener(null);
        }

        // The type decides whether the image is shown and whether the container also forwards taps
        // to onClick.
        if (type.isLoginLayoutVisible()) {
            binding.unplayableLayout.imageView.setVisibility(View.VISIBLE);
            binding.unplayableLayout.containerLayout.setOnClickListener(this);
        } else {
            binding.unplayableLayout.imageView.setVisibility(View.GONE);
            binding.unplayableLayout.containerLayout.setOnClickListener(null);
        }

        setTextOrHide(binding.unplayableLayout.titleText, title);
        setTextOrHide(binding.unplayableLayout.messageText, message);
        setTextOrHide(binding.unplayableLayout.subtitleText, caption);
        binding.unplayableLayout.actionText.setText(actionText);
    }

    /**
     * A shorter unplayable panel. SIGN_UP shows a clickable subtitle, while CLASSIC and
     * RESTART_SUBSCRIPTION hide it and set the renew-subscription texts. Any other type throws,
     * and the rating is hidden in every accepted case.
     */
    public void setUnplayableSimpleDisplay(UnplayableDisplayType type) {
        unplayableType = type;
        if (binding == null) { return; }

        binding.unplayableFireOsLayout.getRoot().setVisibility(View.VISIBLE);
        binding.ratingText.setVisibility(View.GONE);

        if (type == UnplayableDisplayType.SIGN_UP) {
            binding.unplayableFireOsLayout.subtitleText.setVisibility(View.VISIBLE);
            binding.unplayableFireOsLayout.subtitleText.setOnClickListener(this);
        } else if (type == UnplayableDisplayType.CLASSIC || type == UnplayableDisplayType.RESTART_SUBSCRIPTION) {
            binding.unplayableFireOsLayout.subtitleText.setVisibility(View.GONE);
            binding.unplayableFireOsLayout.messageText.setText(R.string.renew_subscription_message);
            binding.unplayableFireOsLayout.titleText.setText(R.string.renew_subscription_button);
        } else {
            throw new IllegalArgumentException("Unhandled UnplayableType:" + type);
        }
    }

    /**
     * Assigns the target view's id to both e and h in topDivider's ConstraintLayout params.
     * setLayoutParams is needed because changing the params object alone does not ask for a new
     * layout.
     */
    private void alignShareIconTo(View targetView) {
        int id = targetView.getId();
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.topDivider.getLayoutParams();
        lp.e = id;
        lp.h = id;
        binding.topDivider.setLayoutParams(lp);
    }

    /**
     * INVISIBLE rather than GONE keeps the divider's space in the layout.
     */
    private void setShareIconVisibility(boolean visible) {
        binding.topDivider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Highlights the tab if it is a TextView and then moves the divider under it.
     */
    private void selectTab(View view) {
        if (view instanceof TextView) {
            updateTabColors((TextView)view);
        }

        alignShareIconTo(view);
    }

    /**
     * The chosen tab gets the theme's red text attribute and the other two get the normal
     * attribute; any other view only has its own color set.
     */
    private void updateTabColors(TextView view) {
        int selected = Utils.getThemeColor(context.getTheme(), R.attr.color_text_red);
        int normal = Utils.getThemeColor(context.getTheme(), R.attr.color_additional_text_black);
        view.setTextColor(selected);
        if (view == binding.descriptionText) {
            binding.episodeNumberText.setTextColor(normal);
            binding.episodeTitleText.setTextColor(normal);
        } else if (view == binding.episodeNumberText) {
            binding.descriptionText.setTextColor(normal);
            binding.episodeTitleText.setTextColor(normal);
        } else if (view == binding.episodeTitleText) {
            binding.descriptionText.setTextColor(normal);
            binding.episodeNumberText.setTextColor(normal);
        }
    }

    /**
     * Idle look: gray arrow with the icon disabled and no progress views.
     */
    private void showDownloadIdle() {
        setDownloadIcon(R.drawable.download_arrow_gray, false);
        binding.downloadIcon.progressContainer.setVisibility(View.GONE);
        binding.downloadIcon.imageView.setVisibility(View.GONE);
    }

    private void showDownloadError() {
        binding.downloadIcon.progressContainer.setVisibility(View.GONE);
        binding.downloadIcon.imageView.setVisibility(View.GONE);
        setDownloadIcon(R.drawable.download_err, true);
    }

    /**
     * Resets the progress bar to 0 and hides the static icon and its label; updateDownloadProgress
     * calls this and then sets the real value right after.
     */
    private void showDownloadProgress() {
        hideDownloadProgress();
        binding.downloadIcon.progressContainer.setVisibility(View.VISIBLE);
        binding.downloadIcon.progressView.setProgress(0);
        binding.downloadIcon.imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the icon view and sets the label to its off state; setDownloadIcon makes the icon
     * visible again.
     */
    private void hideDownloadProgress() {
        binding.downloadIcon.iconView.setVisibility(View.GONE);
        LayoutUtils.setDownloadLabelState(context,
                binding.downloadIcon.labelView, false);
    }

    /**
     * Makes the icon view visible again before LayoutUtils applies the drawable and enabled state
     * to the root, label and icon.
     */
    private void setDownloadIcon(int iconRes, boolean enable) {
        binding.downloadIcon.iconView.setVisibility(View.VISIBLE);
        {
            DownloadIconLayoutBinding level1 = binding.downloadIcon;
            LayoutUtils.updateDownloadIcon(context,
                    level1.rootLayout,
                    level1.labelView,
                    level1.iconView,
                    iconRes,
                    enable);
        }
    }

    /**
     * Runs 100 ms after a share tap to turn the share icon back off.
     */
    private void resetShareIcon() {
        setShareIconEnabled(false, context);
    }

    /**
     * Clears the next-episode thumbnail when the row is recycled.
     */
    @Override
    public void recycle() {
        Utils.clearImage(binding.nextEpisodePortal.thumbnailImage);
    }

    /**
     * Toggles the watch party icon's root view between VISIBLE and GONE.
     */
    public void setFavoriteVisible(boolean visible) {
        binding.watchPartyIcon.getRoot().setVisibility(visible ?
                                                       View.VISIBLE :
                                                       View.GONE);
    }

    /**
     * Reads the context from the watch party icon's own layout and does nothing without one.
     * Selected gives the favorite drawable, green count text and white background; otherwise the
     * plain drawable with orange text and background, and the tinted drawable becomes the
     * indicator's background.
     */
    public void setFavoriteState(boolean selected) {
        Context context = binding.watchPartyIcon.iconLayout.getContext();
        if (context == null) { return; }

        binding.watchPartyIcon.getRoot().setSelected(selected);
        Drawable icon = context.getDrawable(selected ?
                R.drawable.round_button_favorite_watch_party :
                R.drawable.round_button_watch_party);
        LayoutUtils.tintIcon(context, icon, selected);
        if (selected) {
            binding.watchPartyIcon.countText.setTextColor(
                    ContextCompat.getColor(context, R.color.color_d_green));
            binding.watchPartyIcon.iconLayout.setBackgroundResource(R.drawable.bg_rect_radius_12_8_transparent_white);
        } else {
            binding.watchPartyIcon.countText.setTextColor(
                    ContextCompat.getColor(context, R.color.color_primary_orange));
            binding.watchPartyIcon.iconLayout.setBackgroundResource(R.drawable.bg_rect_radius_12_8_transparent_orange);
        }
        binding.watchPartyIcon.indicatorView.setBackground(icon);
    }

    /**
     * Hides the whole next-episode portal.
     */
    public void hideMyListButton() {
        binding.nextEpisodePortal.getRoot().setVisibility(View.GONE);
    }

    /**
     * Acts only when seriesMeta has a non-empty name, and otherwise changes nothing. The portal is
     * then shown, and the badge appears only when visible is true and the next-episode-button
     * preference is not hidden.
     */
    public void setMyListButtonVisible(boolean visible) {
        if ((seriesMeta != null) && !TextUtils.isEmpty(seriesMeta.name)) {
            binding.nextEpisodePortal.getRoot().setVisibility(View.VISIBLE);
            if (visible && !PreferenceUtil.isNextEpisodeButtonHidden(context)) {
                binding.nextEpisodePortal.badgeImage.setVisibility(View.VISIBLE);
            } else {
                binding.nextEpisodePortal.badgeImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * bind many properties at once.
     *
     * @param meta       bound only when it is an EpisodeMeta.
     * @param seriesMeta EpisodeMeta object.
     */
    public void bindEpisode(Object meta, EpisodeMeta seriesMeta, EventTrackingParams eventTrackingParams) {
        // A meta that is not an EpisodeMeta leaves the previous episode and tracking params in
        // place, and a null seriesMeta keeps the previous series.
        if (meta instanceof EpisodeMeta) {
            this.episodeMeta = (EpisodeMeta)meta;
            this.eventTrackingParams = eventTrackingParams;
            bindEpisodeInfo();
        }
        if (seriesMeta != null) {
            this.seriesMeta = seriesMeta;
            if (!TextUtils.isEmpty(this.seriesMeta.name)) {
                // Only a named series loads the thumbnail and title; the thumbnail frame is hidden
                // in that case.
                Utils.loadThumbnail(binding.nextEpisodePortal.thumbnailImage, this.seriesMeta, true);
                binding.nextEpisodePortal.thumbnailFrame.setVisibility(View.GONE);
                binding.nextEpisodePortal.titleText.setText(this.seriesMeta.name);
            }
        }
    }

    /**
     * bind episodes list; shown only when it has at least two entries.
     */
    public void bindEpisodeList(List meta, boolean isAvailableWatchParty) {
        // A null or one-item list hides the button area. With two or more items the list, listener
        // and stored current index are passed to multiAngleLayout.
        if (meta == null || meta.size() < 2) {
            binding.buttonLayout.setVisibility(View.GONE);
        } else {
            binding.multiAngleLayout.setEpisodes(meta, isAvailableWatchParty);
            // The layout gets the result of copy(), or null when no params were bound.
            EventTrackingParams clone = (eventTrackingParams == null) ? null : eventTrackingParams.copy();
            binding.multiAngleLayout.setEventTrackingParams(clone);
            binding.multiAngleLayout.setCommonClickListener(commonClickListener);
            binding.multiAngleLayout.setCurrentIndex(currentIndex);
            binding.buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stored as well as applied, so a later bindEpisodeList uses the same index.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        binding.multiAngleLayout.setCurrentIndex(index);
    }

    /**
     * The caller provides the context used to load the share drawable.
     */
    public void setShareIconEnabled(boolean enabled, Context context) {
        {
            ShareIconLayoutBinding level1 = binding.shareIcon;
            LayoutUtils.setIconButtonState(
                    enabled,
                    level1.layout,
                    level1.view,
                    level1.textView,
                    context.getDrawable(R.drawable.round_button_share));
        }
    }

    /**
     * Downloaded gives the enabled gray circle and otherwise the disabled gray arrow; both hide
     * the progress views.
     */
    public void setDownloadState(boolean downloaded) {
        if (downloaded) {
            setDownloadIcon(R.drawable.download_circle_gray, true);
        } else {
            setDownloadIcon(R.drawable.download_arrow_gray, false);
        }
        binding.downloadIcon.progressContainer.setVisibility(View.GONE);
        binding.downloadIcon.imageView.setVisibility(View.GONE);
    }

    /**
     * Called with true when the precaution icon is tapped; nothing in this class sets it back to
     * false.
     */
    public void setPrecautionIcon(boolean enabled, Context context) {
        PrecautionIconLayoutBinding level1 = binding.precautionIcon;
        LayoutUtils.setIconButtonState(
                enabled,
                level1.layout,
                level1.view,
                level1.textView,
                context.getDrawable(R.drawable.round_button_precaution));
    }

    /**
     * Shows the first tab with the synopsis and makes the divider visible.
     */
    public void showFirstTab(String synopsis) {
        binding.descriptionText.setVisibility(View.VISIBLE);
        binding.descriptionText.setText(synopsis);

        setShareIconVisibility(true);
    }

    /**
     * Selecting a hidden tab is ignored, so the tab must be shown first; the same applies to the
     * second and third tabs.
     */
    public void selectFirstTab() {
        if (binding.descriptionText.getVisibility() != View.VISIBLE) {
            return;
        }
        selectTab(binding.descriptionText);
    }

    /**
     * Clears the adapter before storing the new values. With null items the adapter stays empty
     * and optionStrings is null, so the spinner callback returns early. The selected index is
     * stored in the adapter for the callback's duplicate check.
     */
    public void setOptionItems(String[] items, int selected) {
        if (optionAdapter == null) {
            return;
        }
        optionAdapter.clear();
        optionStrings = items;
        if (items != null) {
            binding.languageSpinner.setSelection(selected);
            optionAdapter.setSelectedPosition(selected);
            optionAdapter.addAll(Utils.toDisplayLabels(context, items));
        }
        optionAdapter.notifyDataSetChanged();
    }

    public void setOptionSpinnerVisible(boolean visible) {
        if (visible) {
            binding.languageSpinner.setVisibility(View.VISIBLE);
        } else {
            binding.languageSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Utils.getHierarchySelection returns the selected index and the labels. If it returns null
     * the adapter stays empty while hierarchyTypes keeps the new list, and the bounds check still
     * runs on that list.
     */
    public final void setHierarchyOptions(List hierarchyTypes, HierarchyType currentType) {
        if (hierarchyAdapter == null) {
            return;
        }
        if (hierarchyTypes == null) {
            hierarchyAdapter.clear();
            this.hierarchyTypes = null;
            hierarchyAdapter.notifyDataSetChanged();
            return;
        }
        this.hierarchyTypes = hierarchyTypes;
        hierarchyAdapter.clear();
        // first: selected index, second: labels
        Pair pair = Utils.getHierarchySelection(hierarchyTypes, currentType);
        if (pair != null) {
            binding.seasonSpinner.setSelection((Integer) pair.first);
            hierarchyAdapter.setSelectedPosition((Integer) pair.first);
            hierarchyAdapter.addAll((String[]) pair.second);
        }
        hierarchyAdapter.notifyDataSetChanged();
    }

    public void setHierarchySpinnerVisible(boolean visible) {
        if (visible) {
            binding.seasonSpinner.setVisibility(View.VISIBLE);
        } else {
            binding.seasonSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * The divider is shown here only when the first tab is hidden; this method never hides it.
     */
    public void setSecondTabVisible(boolean visible) {
        binding.episodeTitleText.setVisibility(visible ? View.VISIBLE : View.GONE);
        if ((binding.descriptionText.getVisibility() != View.VISIBLE)) {
            setShareIconVisibility(true);
        }
    }

    public void selectSecondTab() {
        if (binding.episodeTitleText.getVisibility() != View.VISIBLE) {
            return;
        }
        selectTab(binding.episodeTitleText);
    }

    /**
     * Same rule, checking that both the first and second tabs are hidden.
     */
    public void setThirdTabVisible(boolean visible) {
        binding.episodeNumberText.setVisibility(visible ? View.VISIBLE : View.GONE);
        if ((binding.descriptionText.getVisibility() != View.VISIBLE)
                && (binding.episodeTitleText.getVisibility() != View.VISIBLE)) {
            setShareIconVisibility(true);
        }
    }

    public void selectThirdTab() {
        if (binding.episodeNumberText.getVisibility() != View.VISIBLE) {
            return;
        }
        selectTab(binding.episodeNumberText);
    }

    /**
     * The double is truncated to int, e.g. 42.7 shows as 42. Nothing is drawn unless the cached
     * contents from the last updateDownloadButton report downloading.
     */
    public void updateDownloadProgress(double progress) {
        if (downloadContents != null && downloadContents.isDownloading()) {
            showDownloadProgress();
            binding.downloadIcon.progressView.setProgress((int)progress);
        }
    }

    /**
     * The icon is hidden when no episode is bound, when the episode cannot be downloaded, when the
     * user is logged out, or for a store item while store is disabled. Otherwise it is shown
     * enabled and the state comes from a fresh lookup, which is also cached.
     */
    public void updateDownloadButton() {
        if (episodeMeta == null) {
            binding.downloadIcon.getRoot().setVisibility(View.GONE);
        } else {
            if (!episodeMeta.canDownload(context) || !Utils.isLoggedIn()) {
                binding.downloadIcon.getRoot().setVisibility(View.GONE);
                return;
            } else if (!PreferenceUtil.isStoreEnabled(context)
                    && episodeMeta.isStore()) {
                binding.downloadIcon.getRoot().setVisibility(View.GONE);
                return;
            }

            binding.downloadIcon.getRoot().setVisibility(View.VISIBLE);
            binding.downloadIcon.getRoot().setEnabled(true);

            // The lookup key is the asset id together with a download type derived from whether
            // the episode is a store item.
            downloadContents = DownloadUtil.findDownloadContents(episodeMeta.getAssetId(), Utils.getDownloadType(episodeMeta.isStore()));
            if (downloadContents != null) {
                // The checks run in order: deleting (idle look, icon disabled), playable offline,
                // downloading, error, and otherwise not downloaded; an entry that is deleting
                // never reaches the later checks.
                if (downloadContents.isDeleting()) {
                    binding.downloadIcon.getRoot().setEnabled(false);
                    showDownloadIdle();
                } else if (downloadContents.canPlayOffline()) {
                    setDownloadState(true);
                } else if (downloadContents.isDownloading()) {
                    showDownloadProgress();
                } else if (downloadContents.isError()) {
                    showDownloadError();
                } else {
                    setDownloadState(false);
                }
            } else {
                setDownloadState(false);
            }
        }
    }

    /**
     * Dispatches on the tapped view's id. Most branches send a tracking event and then call their
     * listener only if it is set, and unknown ids do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_login:
            case R.id.sign_up_button:
                // Assumes the tapped login or sign-up view is a TextView whose text is a String,
                // because it is sent as the event label.
                TextView textView = (TextView) view;
                sendTrackingEvent(20, (String) textView.getText(), null);
                if (loginClickListener == null) {
                    break;
                }
                loginClickListener.onLoginClick();
                break;
            case R.id.watch_party_icon:
                if (watchPartyClickListener == null) {
                    return;
                }
                watchPartyClickListener.onWatchPartyClick();
                break;
            case R.id.favorite_icon:
                // When tracking params exist, their itemName is set to the episode name before
                // they go to the listener with the episode.
                sendTrackingEvent(1, (String) ((TextView) view.findViewById(R.id.favorite_label)).getText(), null);
                if (myListClickListener == null) {
                    break;
                }
                if (eventTrackingParams != null) {
                    eventTrackingParams.itemName = episodeMeta.name;
                }
                myListClickListener.onMyListItemClick(episodeMeta, eventTrackingParams);
                break;
            case R.id.share_icon:
                sendTrackingEvent(2, (String) ((TextView) view.findViewById(R.id.share_label)).getText(), null);
                // The share icon is turned on now and a Handler created on the calling thread
                // turns it off 100 ms later, just before the share request goes out.
                setShareIconEnabled(true, context);
                new Handler().postDelayed(this::resetShareIcon, 100);
                shareClickListener.onShareClick(episodeMeta);
                break;
            case R.id.action_button:
                // The tag is set by setUnplayableDisplay; a null tag means the action was hidden,
                // so nothing happens.
                Object obj = view.getTag();
                if (obj == null) {
                    break;
                }
                // Both SIGN_UP and CLASSIC send event 21 and a named event with the button text;
                // SIGN_UP calls the sign listener with false and CLASSIC with true.
                switch ((UnplayableDisplayType) obj) {
                    case SIGN_UP:
                        TextView textView2 = (TextView) view;
                        sendTrackingEvent(21, (String) textView2.getText(), null);
                        trackClickEvent((String) textView2.getText());
                        if (signClickListener == null) {
                            break;
                        }
                        signClickListener.onSignStateClick(false, episodeMeta);
                        break;
                    case CLASSIC:
                        TextView textView3 = (TextView) view;
                        sendTrackingEvent(21, (String) textView3.getText(), null);
                        trackClickEvent((String) textView3.getText());
                        if (signClickListener == null) {
                            break;
                        }
                        signClickListener.onSignStateClick(true, episodeMeta);
                        break;
                    case RESTART_SUBSCRIPTION:
                        if (restartSubscriptionClickListener == null) {
                            break;
                        }
                        restartSubscriptionClickListener.onRestartSubscriptionClick(episodeMeta);
                        break;
                    case LOGIN_BY_LINKED_ACCOUNT:
                        if (reloginClickListener == null) {
                            break;
                        }
                        reloginClickListener.onReloginClick();
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown UnplayableType");
                }
                break;
            case R.id.precaution_icon:
                sendTrackingEvent(4, (String) ((TextView) view.findViewById(R.id.precaution_label)).getText(), null);
                setPrecautionIcon(true, context);
                if (informationClickListener == null) {
                    break;
                }
                informationClickListener.onInformationClick(episodeMeta.information);
                break;
            case R.id.previewButton:
                sendTrackingEvent(19, (String) ((Button) view).getText(), null);
                if (nextEpisodeListener == null) {
                    break;
                }
                nextEpisodeListener.onEpisodePreview(seriesMeta);
                break;
            case R.id.closeButton:
                if (nextEpisodeListener == null) {
                    break;
                }
                nextEpisodeListener.onNextEpisodeRequested();
                break;
            // Each tab sends its own event index, tells the header listener, and moves the
            // highlight and divider; if the header listener is null the tab is not selected.
            case R.id.episodeNumberText:
                sendTrackingEvent(8, (String) ((TextView) view).getText(), null);
                if (metaListHeaderClickListener == null) {
                    break;
                }
                metaListHeaderClickListener.onHeaderToggle(true);
                selectTab(binding.episodeNumberText);
                break;
            case R.id.episodeTitleText:
                sendTrackingEvent(9, (String) ((TextView) view).getText(), null);
                if (metaListHeaderClickListener == null) {
                    break;
                }
                metaListHeaderClickListener.onHeaderFavoriteChanged(true);
                selectTab(binding.episodeTitleText);
                break;
            case R.id.descriptionText:
                sendTrackingEvent(7, (String) ((TextView) view).getText(), null);
                if (metaListHeaderClickListener == null) {
                    break;
                }
                metaListHeaderClickListener.onHeaderExpandChanged(true);
                selectTab(binding.descriptionText);
                break;
            case R.id.download_icon:
                sendTrackingEvent(3, (String) ((TextView) view.findViewById(R.id.download_label)).getText(), episodeMeta);
                if (downloadClickListener == null) {
                    break;
                }
                // Looks up the download again rather than using the cached field. With no entry it
                // calls onDownloadCancelled and returns; otherwise playable offline maps to
                // onDownloadDeleted, error to onDownloadPaused, and any other state to
                // onDownloadCancelled.
                DownloadContents downloadContents = DownloadUtil.findDownloadContents(episodeMeta.getAssetId(),
                        Utils.getDownloadType(episodeMeta.isStore()));
                if (downloadContents == null) {
                    this.downloadClickListener.onDownloadCancelled(episodeMeta);
                    return;
                }
                if (downloadContents.canPlayOffline()) {
                    this.downloadClickListener.onDownloadDeleted(episodeMeta);
                } else if (downloadContents.isError()) {
                    this.downloadClickListener.onDownloadPaused(episodeMeta);
                } else {
                    this.downloadClickListener.onDownloadCancelled(episodeMeta);
                }
                break;
            case R.id.nextEpisodeLabel:
                // The event label is read from the child text view inside the tapped view, and the
                // listener gets the stored series meta.
                sendTrackingEvent(18, (String) ((TextView) view.findViewById(R.id.nextEpisodeLabelText)).getText(), null);
                if (nextEpisodeListener == null) {
                    break;
                }
                nextEpisodeListener.onNextEpisodeSelected(seriesMeta);
                break;
            default:
                break;
        }
    }
}
