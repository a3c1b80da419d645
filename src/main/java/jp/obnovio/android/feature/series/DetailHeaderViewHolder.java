/*
 * Fills the header row of a series or season detail list: coming-soon label, badges and tag chips,
 * description, catch copy and its links, ranking, price, a cast summary, the next-episode card and
 * the panels shown when content can't be played. setListeners must run first, because it binds the
 * layout, wires the click handlers and creates the two spinner adapters and the catch-copy
 * adapter. After that, bind, bindEpisode, the tab and spinner setters and the unplayable-state
 * methods all read and write that shared binding. bind stores the meta and tracking params, and
 * onClick later uses them to route each tapped view to one of the stored listeners, after
 * reporting a button event through the analytics listener. clearBinding drops the binding, and the
 * methods that check for it then return without touching any view.
 */
package jp.obnovio.android.feature.series;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.DetailTabArrayAdapter;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.databinding.AdapterDetailHeaderItemBinding;
import jp.obnovio.android.databinding.ViewDetailTagBinding;
import jp.obnovio.android.enums.UnplayableDisplayType;
import jp.obnovio.android.feature.detail.header.summary.CatchCopyLinkAdapter;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.EpisodeInformationListener;
import jp.obnovio.android.interfaces.InformationClickListener;
import jp.obnovio.android.interfaces.LoginClickListener;
import jp.obnovio.android.interfaces.MetaListHeaderClickListener;
import jp.obnovio.android.interfaces.MyListClickListener;
import jp.obnovio.android.interfaces.ReloginClickListener;
import jp.obnovio.android.interfaces.RestartSubscriptionClickListener;
import jp.obnovio.android.interfaces.ShareClickListener;
import jp.obnovio.android.interfaces.SignClickListener;
import jp.obnovio.android.interfaces.TrailerClickListener;
import jp.obnovio.android.interfaces.ValuesClickListener;
import jp.obnovio.android.interfaces.ViewingConfirmClickListener;
import jp.obnovio.android.model.Attribute;
import jp.obnovio.android.model.BannerAdvertising;
import jp.obnovio.android.model.CatchCopy;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeasonMeta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.utils.DateUtil;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

/**
 * Serves as the click listener for every tappable header view, and as a ValuesClickListener that
 * reports each values tap before forwarding it.
 */
public class DetailHeaderViewHolder extends RecyclerViewBaseViewHolder implements View.OnClickListener, ValuesClickListener {
    /**
     * Used for string and color resources, layout inflation, image loading and the adapters
     * created in setListeners.
     */
    final private Context context;
    private BannerClickListener bannerClickListener;
    private FAEventListener faEventListener;
    private MyListClickListener myListListener;
    private AdapterDetailHeaderItemBinding binding;
    /**
     * Raw list parallel to the hierarchy spinner's labels, so a spinner position indexes it
     * directly; null means no hierarchy types are set and every selection is ignored.
     */
    private List hierarchyTypeList;
    /**
     * Kept across calls to bind, so a rebind reselects the type chosen earlier instead of falling
     * back to the first entry.
     */
    private HierarchyType selectedHierarchyType;
    private DetailTabArrayAdapter hierarchyTabAdapter;
    /**
     * Untranslated labels for the secondary spinner; the adapter shows localized strings, but the
     * selection callback hands the raw label at the same index to the header listener.
     */
    private String[] tabLabels;
    private MetaListHeaderClickListener metaListHeaderListener;
    private ShareClickListener shareListener;
    private InformationClickListener informationListener;
    private TrailerClickListener trailerListener;
    private SignClickListener signListener;
    private LoginClickListener loginListener;
    private RestartSubscriptionClickListener restartSubscriptionListener;
    private ReloginClickListener reloginListener;
    private EpisodeInformationListener episodeInformationListener;
    private CatchCopyLinkAdapter.Listener catchCopyListener;
    private CatchCopyLinkAdapter catchCopyLinkAdapter;
    /**
     * Set by bind; onClick ignores every tap until this is non-null.
     */
    private Meta meta;
    /**
     * Shared, mutable object: onClick overwrites its itemName before passing it on, so the change
     * persists for later taps and for the caller that supplied it.
     */
    private EventTrackingParams eventTrackingParams;
    /**
     * Stored by bindEpisode and read when the episode card is tapped; stays null until an episode
     * with a name or without one has been bound.
     */
    private EpisodeMeta episodeMeta;
    private ViewingConfirmClickListener viewingConfirmListener;
    private ValuesClickListener valuesListener;
    private DetailTabArrayAdapter secondaryTabAdapter;
    /**
     * NONE means playable; any other value makes bindEpisode hide the episode card, so the
     * unplayable state set before or after bindEpisode both end with the card hidden.
     */
    private UnplayableDisplayType unplayableDisplayType = UnplayableDisplayType.NONE;

    /**
     * The layout binding is not created here; nothing that touches views works until setListeners
     * has run.
     */
    public DetailHeaderViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void recycle() {
        // Clears the image bindEpisode loads into imageView4; before setListeners has bound the
        // layout there is nothing to clear.
        if (binding == null) return;
        Utils.clearImage(binding.imageView4);
    }

    /**
     * Must be called once before bind and the other view methods: it stores every listener, binds
     * the item view and sets up both spinners and the catch-copy list.
     */
    public void setListeners(ShareClickListener shareListener,
                             MyListClickListener myListListener,
                             InformationClickListener informationListener,
                             EpisodeInformationListener episodeInformationListener,
                             ValuesClickListener valuesListener,
                             MetaListHeaderClickListener metaListHeaderListener,
                             ViewingConfirmClickListener viewingConfirmListener,
                             FAEventListener faEventListener,
                             TrailerClickListener trailerListener,
                             SignClickListener signListener,
                             LoginClickListener loginListener,
                             RestartSubscriptionClickListener restartSubscriptionListener,
                             ReloginClickListener reloginListener,
                             BannerClickListener bannerClickListener,
                             CatchCopyLinkAdapter.Listener catchCopyListener) {
        this.shareListener = shareListener;
        this.myListListener = myListListener;
        this.informationListener = informationListener;
        this.episodeInformationListener = episodeInformationListener;
        this.valuesListener = valuesListener;
        this.metaListHeaderListener = metaListHeaderListener;
        this.viewingConfirmListener = viewingConfirmListener;
        this.faEventListener = faEventListener;
        this.trailerListener = trailerListener;
        this.signListener = signListener;
        this.loginListener = loginListener;
        this.restartSubscriptionListener = restartSubscriptionListener;
        this.reloginListener = reloginListener;
        this.bannerClickListener = bannerClickListener;
        this.catchCopyListener = catchCopyListener;

        // From here on binding is non-null, which every later null guard in this class depends on.
        binding = (AdapterDetailHeaderItemBinding) DataBindingUtil.bind(itemView);
        binding.shareIconBinding.getRoot().setOnClickListener(this);
        binding.favoriteIconBinding.getRoot().setOnClickListener(this);
        binding.precautionIconBinding.getRoot().setOnClickListener(this);
        binding.textView4.setOnClickListener(this);
        binding.textView8.setOnClickListener(this);
        binding.textView9.setOnClickListener(this);
        binding.viewingEpisodeBinding.containerLayout.setOnClickListener(this);
        binding.viewingConfirmBinding.playButton.setOnClickListener(this);
        binding.viewingTrailerBinding.containerLayout.setOnClickListener(this);
        // The unplayable action and message texts get this listener now; showUnplayableState later
        // re-sets or removes it depending on the displayed type.
        binding.unplayableBinding.actionText.setOnClickListener(this);
        binding.unplayableBinding.messageText.setOnClickListener(this);

        // Starts the share and favorite icons in their unselected style.
        LayoutUtils.applySelectionStyleOne(false,
                binding.shareIconBinding.layout,
                binding.favoriteIconBinding.iconView,
                binding.favoriteIconBinding.titleView,
                context);

        // The hierarchy spinner shows one label per entry of hierarchyTypeList, filled by
        // setHierarchyTypes.
        hierarchyTabAdapter = new DetailTabArrayAdapter(context, R.layout.spinner_series_price);
        hierarchyTabAdapter.setDropDownViewResource(R.layout.drop_down_item_season);
        binding.spinner.setAdapter(hierarchyTabAdapter);
        binding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the adapter's stored one is the selection setHierarchyTypes
                // just made, so no event is reported and the listener is not called.
                if (position == hierarchyTabAdapter.getSelectedPosition()) {
                    return;
                }

                // Ignores positions past the stored list, e.g. with two types, position 2 gives
                // size - 1 = 1 < 2 and returns.
                if (hierarchyTypeList == null || hierarchyTypeList.size() - 1 < position) {
                    return;
                }

                String selectedText = (String)parent.getItemAtPosition(position);
                // The analytics event carries the displayed label, not the HierarchyType.
                trackEvent(16, selectedText, null);

                HierarchyType hierarchyType = (HierarchyType) hierarchyTypeList.get(position);
                if (hierarchyType != null && metaListHeaderListener != null) {
                    // The listener decides what to load; selectedHierarchyType here only changes
                    // when the caller passes the new type back through setHierarchyTypes.
                    metaListHeaderListener.onHeaderHierarchySelected(hierarchyType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The secondary spinner uses its own item layout and arrow drawable, with labels set by
        // setTabLabels.
        secondaryTabAdapter = new DetailTabArrayAdapter(context, R.layout.spinner_detail_tab, R.drawable.icon_spinner_arrow);
        secondaryTabAdapter.setDropDownViewResource(R.layout.drop_down_item_season);
        binding.spinner1.setAdapter(secondaryTabAdapter);
        binding.spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same check as the hierarchy spinner: the programmatic selection from
                // setTabLabels produces no event or callback.
                if (position == secondaryTabAdapter.getSelectedPosition()) {
                    return;
                }

                // Ignores selections when no labels are stored or the position lies beyond them.
                if (tabLabels == null || tabLabels.length - 1 < position) {
                    return;
                }

                String selectedText = (String)parent.getItemAtPosition(position);
                trackEvent(17, selectedText, null);

                // The raw label is sent to the listener, while the analytics event above used the
                // localized text the spinner displays.
                String tag = tabLabels[position];
                if (!TextUtils.isEmpty(tag) && metaListHeaderListener != null) {
                    metaListHeaderListener.onHeaderTextClick(tag);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Links are submitted to this adapter by bind; taps on them go straight to
        // catchCopyListener.
        catchCopyLinkAdapter = new CatchCopyLinkAdapter(catchCopyListener);
        binding.recyclerView.setAdapter(catchCopyLinkAdapter);
    }

    /**
     * True only when the catch copy would be shown and at least one link has both a name and a
     * URL; on a Fire TV build it reads the stored meta, so call it after bind.
     */
    public boolean hasCatchCopyLinks(CatchCopy catchCopy) {
        return shouldShowCatchCopy(catchCopy) && !getValidLinks(catchCopy).isEmpty();
    }

    /**
     * Builds a new list on each call, skipping links missing a name or URL, e.g. links named A
     * with an empty URL and B with a URL yield just B.
     */
    private List getValidLinks(CatchCopy catchCopy) {
        if (catchCopy == null) return Collections.emptyList();

        List links = new ArrayList();
        List linkItems = nonNullList(catchCopy.links);
        for (Object object : linkItems) {
            CatchCopy.Link link = (CatchCopy.Link) object;
            if (TextUtils.isEmpty(link.name) || TextUtils.isEmpty(link.url)) continue;

            links.add(link);
        }
        return links;
    }

    /**
     * Lets the loop below treat a missing links list as empty.
     */
    private static List nonNullList(List list) {
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * On Fire TV builds the catch copy is never shown for store content; otherwise any non-null
     * catch copy qualifies.
     */
    private boolean shouldShowCatchCopy(CatchCopy catchCopy) {
        if (Utils.isFireTvBuild() && meta.isStore()) {
            return false;
        }
        return catchCopy != null;
    }

    /**
     * A null meta, or a call before setListeners, leaves every view as it was; otherwise each
     * header section is shown or hidden from this meta.
     */
    public void bind(Meta meta, EventTrackingParams eventTrackingParams) {
        if (meta == null) return;
        if (binding == null) return;

        // For a meta that is neither series nor season, every entity field stays null, so period,
        // description, catch copy and the cast summary all end up hidden.
        DetailHeaderEntity entity = new DetailHeaderEntity(meta);

        // Stored before the views are filled because shouldShowCatchCopy, called below, reads
        // this.meta.
        this.meta = meta;
        this.eventTrackingParams = eventTrackingParams;

        // Only a series with a non-zero viewing confirmation media value shows the confirmation
        // row.
        if (viewingConfirmationMedia(meta) == 0) {
            binding.viewingConfirmBinding.getRoot().setVisibility(View.GONE);
        } else {
            binding.viewingConfirmBinding.getRoot().setVisibility(View.VISIBLE);
        }

        try {
            // No first asset date shows the coming-soon label with the meta's own text or the
            // default string.
            if (this.meta.firstAssetAddedDate == null) {
                binding.textView5.setVisibility(View.VISIBLE);
                binding.view.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(this.meta.comingSoonText)) {
                    binding.textView5.setText(this.meta.comingSoonText);
                } else {
                    binding.textView5.setText(this.context.getString(R.string.coming_soon));
                }
            } else if (this.meta.firstAssetAddedDate.getTime() > System.currentTimeMillis()) {
                binding.textView5.setVisibility(View.VISIBLE);
                binding.view.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(this.meta.comingSoonText)) {
                    binding.textView5.setText(this.meta.comingSoonText);

                } else if (this.meta.show_cs_asset_added_at) {
                    binding.textView5.setText(String.format(this.context.getString(R.string.coming_soon_release_start), DateUtil.formatDate(this.context, this.meta.firstAssetAddedDate, true)));

                } else {
                    binding.textView5.setText(this.context.getString(R.string.coming_soon));
                }

            } else {
                // Once the date has passed the label and its divider are hidden.
                binding.textView5.setText(null);
                binding.textView5.setVisibility(View.GONE);
                binding.view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception in the checks above, such as one from date formatting, falls back to
            // hiding the label and divider.
            binding.textView5.setText(null);
            binding.textView5.setVisibility(View.GONE);
            binding.view.setVisibility(View.GONE);
        }

        // title badge
        if (this.meta instanceof SeriesMeta) {
            // Badge text is fetched twice, once for the emptiness check and once to display it.
            SeriesMeta seriesMeta = (SeriesMeta) this.meta;

            if (!TextUtils.isEmpty(seriesMeta.getBadgeText(this.context))) {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.titleText.setText(seriesMeta.getBadgeText(this.context));
            } else {
                binding.titleText.setVisibility(View.GONE);
            }

            // The trailer row follows the presence of a trailer here; showUnplayableState hides it
            // again afterwards.
            if(seriesMeta.trailer != null ) {
                binding.viewingTrailerBinding.getRoot().setVisibility(View.VISIBLE);
            } else {
                binding.viewingTrailerBinding.getRoot().setVisibility(View.GONE);
            }
        } else {
            // For non-series meta only the badge is hidden; the trailer row keeps whatever
            // visibility it had.
            binding.titleText.setVisibility(View.GONE);
        }

        // Tag chips in order: language support, rating label, then mature; e.g. support types
        // containing both sub and dub yield one combined chip, not two.
        ArrayList<String> blocks = new ArrayList<>();
        if (this.meta.languageSupportTypes != null) {
            if (this.meta.languageSupportTypes.contains("sub") && this.meta.languageSupportTypes.contains("dub")) {
                blocks.add(this.context.getString(R.string.support_language_sub_dub));
            } else if (this.meta.languageSupportTypes.contains("sub")) {
                blocks.add(this.context.getString(R.string.support_language_sub_only));
            } else if (this.meta.languageSupportTypes.contains("dub")) {
                blocks.add(this.context.getString(R.string.support_language_dub_only));
            }
        }

        if (!TextUtils.isEmpty(this.meta.getRatingLabel())) {
            blocks.add(this.meta.getRatingLabel());
        }

        if (this.meta.isMature) {
            blocks.add(this.context.getString(R.string.mature));
        }

        // Old chips are removed first so a rebind does not stack a second set.
        binding.linearLayout3.removeAllViews();
        for (String block : blocks) {
            if (!TextUtils.isEmpty(block)) {
                // Inflated without attaching; only the inner text view is added to the row.
                ViewDetailTagBinding tb = ViewDetailTagBinding.inflate(LayoutInflater.from(this.context),binding.linearLayout3, false);
                tb.text.setText(block);
                binding.linearLayout3.addView(tb.text);
            }
        }

        // マイリスト
        if (this.meta.getMyListMetaId() != 0) {
            // Store content hides the favorite icon when no nav menu is available; in every other
            // case a non-zero my-list id shows it.
            if (!PreferenceUtil.hasAvailableNavMenu(context) && meta.isStore()) {
                binding.favoriteIconBinding.getRoot().setVisibility(View.GONE);
            } else {
                binding.favoriteIconBinding.getRoot().setVisibility(View.VISIBLE);
            }

        } else {
            // no mylist
            binding.favoriteIconBinding.getRoot().setVisibility(View.GONE);
        }

        // The precaution icon appears only when the meta has information text, which the tap later
        // hands to the information listener.
        binding.precautionIconBinding.getRoot().setVisibility(TextUtils.isEmpty(this.meta.information) ? View.GONE :View.VISIBLE);

        // share
        if (TextUtils.isEmpty(this.meta.url) || PreferenceUtil.isKids(Application.getAppContext())) {
            // Share is hidden when there is no URL to share or the app is in kids mode.
            binding.shareIconBinding.getRoot().setVisibility(View.GONE);
        } else {
            binding.shareIconBinding.getRoot().setVisibility(View.VISIBLE);
        }

        // Viewing period comes from the entity, which takes it from the meta's expiry label.
        if(!TextUtils.isEmpty(entity.viewingPeriod)) {
            binding.textView11.setText(entity.viewingPeriod);
            binding.textView11.setVisibility(View.VISIBLE);
        } else {
            binding.textView11.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.description)) {
            binding.textViewEx.setText(entity.description);
            binding.textViewEx.setVisibility(View.VISIBLE);

            // Sets the label shown after the ellipsis when the description is truncated.
            binding.textViewEx.setLabelAfterEllipsis(this.context.getString(R.string.more));
        } else {
            binding.textViewEx.setVisibility(View.GONE);
        }

        // Catch Copy
        if (shouldShowCatchCopy(entity.catchCopy) && !TextUtils.isEmpty(entity.catchCopy.getTrimmedDescription())) {
            // The trimmed description is both tested for emptiness and displayed.
            binding.textView3.setText(entity.catchCopy.getTrimmedDescription());
            binding.textView3.setVisibility(View.VISIBLE);
        } else {
            binding.textView3.setVisibility(View.GONE);
        }

        // The link list can be hidden while the catch-copy text above is shown, e.g. a catch copy
        // whose links all lack URLs.
        if (hasCatchCopyLinks(entity.catchCopy)) {
            binding.recyclerView.setVisibility(View.VISIBLE);
            // A freshly filtered list is submitted on every bind.
            catchCopyLinkAdapter.submitList(getValidLinks(entity.catchCopy));
        } else {
            binding.recyclerView.setVisibility(View.GONE);
        }

        if (meta.sentence == null || meta.sentence.size() == 0) {
            // An empty list is set before hiding so sentences from the previous meta are not kept
            // in the view.
            binding.sentencesView.setSentence(Collections.emptyList());
            binding.sentencesView.setVisibility(View.GONE);

        } else {
            binding.sentencesView.setSentence(meta.sentence);
            binding.sentencesView.setVisibility(View.VISIBLE);
        }

        DrawableImageViewTarget target = new DrawableImageViewTarget(binding.imageView2);
        // The ranking icon is loaded into imageView2 through Glide on every bind.
        Glide.with(context).load(R.drawable.icon_ranking).into(target);

        // Ranking precedence: a non-zero total ranking indexes the ranking string array, e.g.
        // total_ranking 3 picks entry 3; otherwise the first category ranking, then the first
        // genre ranking; with none of them the row is hidden.
        if (this.meta.total_ranking != 0) {
            binding.textView7.setText(this.context.getString(R.string.total_ranking, this.context.getResources().getStringArray(R.array.ranking)[this.meta.total_ranking]));
            binding.constraintLayout1.setVisibility(View.VISIBLE);
        } else if (this.meta.category_ranking != null && !this.meta.category_ranking.isEmpty() && this.meta.category_ranking.get(0) != null) {
            // category ranking
            binding.textView7.setText(this.context.getString(R.string.category_ranking,
                    this.meta.category_ranking.get(0).getName(),
                    this.meta.category_ranking.get(0).getRank(this.context)));
            binding.constraintLayout1.setVisibility(View.VISIBLE);

        } else if (this.meta.genre_ranking != null && !this.meta.genre_ranking.isEmpty() && this.meta.genre_ranking.get(0) != null) {
            // Genre rankings reuse the category ranking format string with the genre's name and
            // rank.
            binding.textView7.setText(this.context.getString(R.string.category_ranking,
                    this.meta.genre_ranking.get(0).getName(),
                    this.meta.genre_ranking.get(0).getRank(this.context)));
            binding.constraintLayout1.setVisibility(View.VISIBLE);

        } else {
            binding.constraintLayout1.setVisibility(View.GONE);
        }

        if(Utils.isPurchased(this.meta))
        {
            // The purchased badge follows Utils.isPurchased for the whole meta, separately from
            // the per-episode check in bindEpisode.
            binding.purchasedBadgeBinding.getRoot().setVisibility(View.VISIBLE);
        }
        else
        {
            binding.purchasedBadgeBinding.getRoot().setVisibility(View.GONE);
        }

        // The spinner is shown only when there is more than one hierarchy type. An earlier
        // selection is preferred over the first type, and with a single type the spinner is
        // hidden.
        if (this.meta.hasSeasons()) {
            // Hidden first, so a meta that has seasons but is neither a season nor a series, or
            // whose type list is too short, ends with the spinner hidden.
            setHierarchySpinnerVisible(false);
            // season
            if (this.meta instanceof SeasonMeta && ((SeasonMeta)this.meta).hierarchyTypes.size() > 1) {
                setHierarchySpinnerVisible(true);
                // Rebinding passes the remembered selection back in, so setHierarchyTypes restores
                // the same spinner position.
                setHierarchyTypes(((SeasonMeta)this.meta).hierarchyTypes, selectedHierarchyType != null ? selectedHierarchyType : ((SeasonMeta)this.meta).hierarchyTypes.get(0));
            }

            // series
            if (this.meta instanceof SeriesMeta && ((SeriesMeta)this.meta).hierarchyTypes.size() > 1) {
                setHierarchySpinnerVisible(true);
                setHierarchyTypes(((SeriesMeta)this.meta).getHierarchyTypes(), selectedHierarchyType != null ? selectedHierarchyType : ((SeriesMeta)this.meta).getHierarchyTypes().get(0));
            }

        } else {
            //season/episode構造のないコンテンツ
            setHierarchySpinnerVisible(false);
        }

        // Names in order of casts, directors, producers and writers, with empty names skipped.
        List<String> actors = collectValueNames(entity);

        if (actors.isEmpty()) {
            binding.linearLayout.setVisibility(View.GONE);

        } else {
            binding.linearLayout.setVisibility(View.VISIBLE);
            {
                // The summary shows the first name and a count of the rest, e.g. four names give
                // the first name plus the staff string with 3.
                String name = actors.get(0);
                String actor = this.context.getString(R.string.key_art_staff_item, name);
                binding.textView1.setText(actor);

                if (actors.size() > 1) {
                    String staff = this.context.getString(R.string.key_art_s_staff, actors.size() - 1);
                    binding.textView2.setText(staff);

                } else {
                    // Cleared so a count from an earlier bind does not remain beside a single
                    // name.
                    binding.textView2.setText(null);
                }
            }
        }

        // price
        if (this.meta.priceData != null  && !TextUtils.isEmpty(this.meta.priceData.formatPrice(this.context))) {

            // The price row is shown only when the formatted price is non-empty; formatPrice runs
            // once for the check and again for the text.
            binding.linearLayout2.setVisibility(View.VISIBLE);
            binding.textView6.setText(this.meta.priceData.formatPrice(this.context));

        } else {
            binding.linearLayout2.setVisibility(View.GONE);
        }

    }

    // キャスト・監督・プロデューサー・脚本の順に空でない名前を集める
    private static List<String> collectValueNames(DetailHeaderEntity entity) {
        // Store series that are not searchable leave all four lists null in the entity, so this
        // returns an empty list and the cast row is hidden.
        List<String> names = new ArrayList<>();
        if (entity.casts != null) {
            // The raw lists are cast while iterating: casts hold Attribute entries and the other
            // three hold Values entries, and an element of another type throws ClassCastException.
            for (Attribute value : (List<Attribute>) entity.casts) {
                if (!TextUtils.isEmpty(value.name)) names.add(value.name);
            }
        }
        if (entity.filmDirectors != null) {
            for (Values value : (List<Values>) entity.filmDirectors) {
                if (!TextUtils.isEmpty(value.name)) names.add(value.name);
            }
        }
        if (entity.producers != null) {
            for (Values value : (List<Values>) entity.producers) {
                if (!TextUtils.isEmpty(value.name)) names.add(value.name);
            }
        }
        if (entity.writers != null) {
            for (Values value : (List<Values>) entity.writers) {
                if (!TextUtils.isEmpty(value.name)) names.add(value.name);
            }
        }
        return names;
    }

    public void setBanner(BannerAdvertising advertising) {
        // Before setListeners the banner is left untouched; once shown, no method in this class
        // hides it again.
        if (binding != null) {
            binding.bannerView.setBannerAdvertising(advertising);
            // The click handler captures this advertising, so a later setBanner replaces both the
            // banner and what a tap reports.
            binding.bannerView.setOnClickListener(v -> onBannerClicked(advertising, v));
            binding.bannerView.setVisibility(View.VISIBLE);
        }
    }

    private void onBannerClicked(BannerAdvertising advertising, View v) {
        // Forwards the advertising captured in setBanner to the listener given in setListeners.
        bannerClickListener.onBannerClick(advertising);
    }

    /**
     * The recorded unplayable type is reset to NONE here.
     */
    public void showPlayableState() {
        // Resets the state bindEpisode reads, shows the episode card and hides both unplayable
        // panels; the trailer row is left as it is.
        this.unplayableDisplayType = UnplayableDisplayType.NONE;
        binding.unplayableBinding.getRoot().setVisibility(View.GONE);
        binding.viewingEpisodeBinding.getRoot().setVisibility(View.VISIBLE);
        binding.unplayableFireOsBinding.getRoot().setVisibility(View.GONE);
    }

    public void showUnplayableState(UnplayableDisplayType type) {
        // Recorded before the binding check, so a later bindEpisode still hides the episode card
        // even if this call changed no views.
        this.unplayableDisplayType = type;

        if (binding == null || context == null) return;

        binding.unplayableBinding.getRoot().setVisibility(View.VISIBLE);
        binding.viewingEpisodeBinding.getRoot().setVisibility(View.GONE);
        // The trailer row is hidden while content is unplayable; a later bind shows it again for a
        // series with a trailer.
        binding.viewingTrailerBinding.containerLayout.setVisibility(View.GONE);

        String titleText;
        String durationText;
        String genreText;
        String actionText;
        boolean enableLink;


        // SIGN_UP, CLASSIC and RESTART_SUBSCRIPTION share texts and differ in when the action link
        // is enabled and in its label; LOGIN_BY_LINKED_ACCOUNT shows only a subtitle and action;
        // any other value, NONE included, throws.
        switch (type) {
            case SIGN_UP:
                // The sign-up link needs SVOD sign-up enabled and a build that is not Fire TV; the
                // other types only need the latter.
                enableLink = Utils.isSvodSignupEnabled() && !Utils.isFireTvBuild();
                titleText = context.getString(R.string.subscription_to_svod_plan);
                genreText = context.getString(R.string.subscribe_vod_svod);
                binding.unplayableBinding.titleText.setVisibility(View.VISIBLE);
                durationText = context.getString(R.string.subscription_application_is_svod_type);
                binding.unplayableBinding.imageView.setVisibility(View.VISIBLE);
                actionText = context.getString(R.string.btn_full_player_apply);
                break;
            case CLASSIC:
                enableLink = !Utils.isFireTvBuild();
                titleText = context.getString(R.string.subscription_to_svod_plan);
                genreText = context.getString(R.string.subscribe_vod_svod);
                binding.unplayableBinding.titleText.setVisibility(View.VISIBLE);
                durationText = context.getString(R.string.subscription_application_is_svod_type);
                binding.unplayableBinding.imageView.setVisibility(View.VISIBLE);
                actionText = context.getString(R.string.btn_full_player_apply);
                break;
            case RESTART_SUBSCRIPTION:
                enableLink = !Utils.isFireTvBuild();
                titleText = context.getString(R.string.subscription_to_svod_plan);
                genreText = context.getString(R.string.subscribe_vod_svod);
                binding.unplayableBinding.titleText.setVisibility(View.VISIBLE);
                durationText = context.getString(R.string.subscription_application_is_svod_type);
                binding.unplayableBinding.imageView.setVisibility(View.VISIBLE);
                actionText = context.getString(R.string.resume);
                break;
            case LOGIN_BY_LINKED_ACCOUNT:
                enableLink = !Utils.isFireTvBuild();
                titleText = context.getString(R.string.restart_subscription_with_request);
                binding.unplayableBinding.titleText.setVisibility(View.GONE);
                binding.unplayableBinding.imageView.setVisibility(View.GONE);
                actionText = context.getString(R.string.login_by_linked_account);
                // Null duration and genre texts make setTextOrHide hide those views.
                durationText = null;
                genreText = null;
                break;
            default:
                throw new IllegalArgumentException("Unhandled UnplayableType:" + type);
        }

        if (enableLink) {
            // The tag carries the type so onClick can pick the action; a cleared tag makes onClick
            // return without acting.
            binding.unplayableBinding.actionText.setTag(type);
            binding.unplayableBinding.actionText.setVisibility(View.VISIBLE);
            binding.unplayableBinding.actionText.setOnClickListener(this);
        } else {
            binding.unplayableBinding.actionText.setTag(null);
            binding.unplayableBinding.actionText.setVisibility(View.GONE);
            binding.unplayableBinding.actionText.setOnClickListener(null);
        }

        // Whether the login prompt appears is decided by the type itself, and its message text is
        // tappable only while shown.
        if (type.isLoginLayoutVisible()) {
            binding.unplayableBinding.containerLayout.setVisibility(View.VISIBLE);
            binding.unplayableBinding.messageText.setOnClickListener(this);
        } else {
            binding.unplayableBinding.containerLayout.setVisibility(View.GONE);
            binding.unplayableBinding.messageText.setOnClickListener(null);
        }

        setTextOrHide(binding.unplayableBinding.subtitleText, titleText);
        setTextOrHide(binding.unplayableBinding.genreText, genreText);
        setTextOrHide(binding.unplayableBinding.durationText, durationText);
        // The action text is set even when the link is hidden, so it is ready if the view is shown
        // again.
        binding.unplayableBinding.actionText.setText(actionText);
    }

    /**
     * Only null hides the view; an empty string is set and the view is shown empty.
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
     * Shows the alternative panel instead of the primary one; it does not hide the primary
     * unplayable panel, and the recorded type still makes bindEpisode hide the episode card.
     */
    public void showUnplayableSecondary(UnplayableDisplayType type) {
        this.unplayableDisplayType = type;

        if (binding == null) return;

        binding.unplayableFireOsBinding.getRoot().setVisibility(View.VISIBLE);
        binding.viewingEpisodeBinding.getRoot().setVisibility(View.GONE);
        binding.viewingTrailerBinding.containerLayout.setVisibility(View.GONE);

        // SIGN_UP shows the subtitle as a login link; CLASSIC and RESTART_SUBSCRIPTION hide it and
        // set the plan title and message; other types throw.
        switch (type) {
            case SIGN_UP:
                binding.unplayableFireOsBinding.subtitleText.setVisibility(View.VISIBLE);
                binding.unplayableFireOsBinding.subtitleText.setOnClickListener(this);
                break;
            case CLASSIC:
            case RESTART_SUBSCRIPTION:
                binding.unplayableFireOsBinding.subtitleText.setVisibility(View.GONE);
                binding.unplayableFireOsBinding.titleText.setText(R.string.subscription_to_svod_plan_fire_os);
                binding.unplayableFireOsBinding.messageText.setText(R.string.subscribe_vod_svod_fire_os);
                break;
            default:
                throw new IllegalArgumentException("Unhandled UnplayableType:" + type);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before bind or after clearBinding are ignored; each branch below matches the tapped
        // view by identity.
        if (meta == null) return;
        if (binding == null) return;

        if(v == binding.shareIconBinding.getRoot()) {
            // analytics
            trackEvent(2,
                    (String) binding.shareIconBinding.textView.getText(),
                    null);

            // The share icon is highlighted, restored 100 ms later through a Handler on the
            // current thread's looper, and the share listener is called at once without waiting
            // for that.
            setShareIconVisible(true, context);
            // 一瞬だけハイライトする
            new Handler().postDelayed(this::hideShareIcon, 100);

            shareListener.onShareClick(meta);

        } else if (v == binding.favoriteIconBinding.getRoot()) {
            // analytics
            trackEvent(1,
                    (String) binding.favoriteIconBinding.titleView.getText(),
                    null);

            if (eventTrackingParams != null) {
                // The tracking params' item name is replaced with their navigation value before
                // they reach the my-list listener.
                eventTrackingParams.itemName = eventTrackingParams.navigation;
            }
            myListListener.onMyListItemClick(meta, eventTrackingParams);

        } else if (v == binding.precautionIconBinding.getRoot()) {
            trackEvent(4,
                    (String) binding.precautionIconBinding.textView.getText(),
                    null);

            // The precaution icon is put in its selected state and not restored here.
            setPrecautionIcon(true, context);
            informationListener.onInformationClick(meta.information);

        } else if (v == binding.viewingEpisodeBinding.containerLayout) {
            // Taps on the episode card do nothing until bindEpisode has stored an episode.
            if (episodeMeta == null) return;

            trackEvent(5,
                    (String) binding.viewingEpisodeBinding.durationText.getText(),
                    episodeMeta);

            if (eventTrackingParams != null) {
                // The item name becomes the episode's name before the params reach the episode
                // listener.
                eventTrackingParams.itemName = episodeMeta.name.getValue();
            }

            episodeInformationListener.onEpisodeInformationClicked(episodeMeta, eventTrackingParams);

        } else if (v == binding.textView4) {
            trackEvent(7,
                    (String)binding.textView4.getText(),
                    null);
            // Each tab tap notifies the header listener, then bolds the tapped tab and moves the
            // indicator under it; without a header listener neither happens.
            if (metaListHeaderListener != null) {
                metaListHeaderListener.onHeaderExpandChanged(true);
                updateTabView(binding.textView4);
            }
        } else if (v == binding.textView9) {
            trackEvent(8,
                    (String)binding.textView9.getText(),
                    null);

            if (metaListHeaderListener != null) {
                metaListHeaderListener.onHeaderToggle(true);
                updateTabView(binding.textView9);
            }
        } else if (v == binding.textView8) {
            trackEvent(9,
                    (String)binding.textView8.getText(),
                    null);

            if (metaListHeaderListener != null) {
                metaListHeaderListener.onHeaderFavoriteChanged(true);
                updateTabView(binding.textView8);
            }
        } else if (v == binding.viewingConfirmBinding.playButton) {
            trackEvent(6,
                    binding.viewingConfirmBinding.playButton.getText().toString(),
                    null);

            // Zero means no viewing confirmation applies; the event above is still reported before
            // this check.
            if (viewingConfirmationMedia(meta) == 0) return;
            viewingConfirmListener.onViewingConfirm(viewingConfirmationMedia(meta));
         } else if (v == binding.viewingTrailerBinding.containerLayout) {
            // Only a series with a trailer reaches the trailer listener.
            if (meta instanceof SeriesMeta) {
                if (((SeriesMeta) meta).trailer != null) {
                    trailerListener.onTrailerClick(((SeriesMeta) meta).trailer);
                }
            }

        } else if (v == binding.unplayableBinding.actionText) {
            // The tag was set by showUnplayableState; a null tag means the link was disabled.
            UnplayableDisplayType type = (UnplayableDisplayType) v.getTag();
            if (type == null) return;

            switch (type) {
                // SIGN_UP and CLASSIC report the same two events and differ only in the flag
                // passed to the sign listener, false for SIGN_UP and true for CLASSIC.
                case SIGN_UP: {
                    trackEvent(21,
                            (String) ((TextView) v).getText(),
                            null);

                    trackLoginEvent((String) ((TextView) v).getText());

                    if (signListener != null && meta instanceof SeriesMeta) {
                        signListener.onSignStateClick(false, (SeriesMeta) meta);
                    }
                }
                break;
                case CLASSIC: {
                    trackEvent(21,
                            (String) ((TextView) v).getText(),
                            null);
                    trackLoginEvent((String) ((TextView) v).getText());

                    if (signListener != null && meta instanceof SeriesMeta) {
                        signListener.onSignStateClick(true, (SeriesMeta) meta);
                    }
                }
                break;

                // Restarting a subscription reports no analytics event and needs a series meta.
                case RESTART_SUBSCRIPTION: {
                    if (restartSubscriptionListener != null && meta instanceof SeriesMeta) {
                        restartSubscriptionListener.onRestartSubscriptionClick((SeriesMeta) meta);
                    }
                }
                break;

                case LOGIN_BY_LINKED_ACCOUNT: {
                    // The re-login action needs no meta type.
                    if (reloginListener != null) {
                        reloginListener.onReloginClick();
                    }
                }
                break;
                default:
                    throw new IllegalArgumentException("Unknown UnplayableType");
            }
        } else if (v == binding.unplayableFireOsBinding.subtitleText || v == binding.unplayableBinding.messageText) {
            // Login links from both the alternative panel's subtitle and the primary panel's
            // message share one event and listener.
            trackEvent(20,
                    (String) ((TextView) v).getText(),
                    null);
            if (loginListener != null) {
                loginListener.onLoginClick();
            }
        }
    }

    /**
     * No-op without an analytics listener; the event id and name are passed through unchanged.
     */
    private void trackEvent(int eventId, String name, Object param) {
        if (faEventListener == null) return;
        faEventListener.onButtonEvent(eventId, name, param);
    }

    /**
     * Reports a named event with the action text, in addition to the button event sent by the
     * caller.
     */
    private void trackLoginEvent(String name) {
        if (faEventListener == null) return;
        faEventListener.onNamedEvent(name);
    }

    @Override
    public void onValuesClick(ClickableValues values) {
        // Reports the value's name, then forwards the same object; values.values must be non-null.
        trackEvent(15,
                values.values.name,
                values);

        if (valuesListener != null) {
            valuesListener.onValuesClick(values);
        }
    }

    public void clearBinding() {
        // After this, every method that checks binding returns early, and onClick ignores all
        // taps.
        this.binding = null;
    }

    /**
     * view2 is the indicator under the tabs; showing the first tab makes it visible, and its
     * position comes from updateTabView.
     */
    public void showFirstTab(String title) {
        if (binding == null) return;

        binding.textView4.setVisibility(View.VISIBLE);
        binding.textView4.setText(title);
        binding.view2.setVisibility(View.VISIBLE);
    }

    public void setSecondTabVisible(boolean visible) {
        if (binding == null) return;

        binding.textView8.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The second tab only shows the indicator when the first tab is hidden, so it does not
        // override the first tab's case.
        if (binding.textView4.getVisibility() != View.VISIBLE) {
            binding.view2.setVisibility(View.VISIBLE);
        }
    }

    public void setThirdTabVisible(boolean visible) {
        if (binding == null) return;

        binding.textView9.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The third tab shows the indicator only when neither of the other two is visible.
        if (binding.textView4.getVisibility() != View.VISIBLE &&
                binding.textView8.getVisibility() != View.VISIBLE
        ) {
            binding.view2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reapplies the bold text and indicator position to the first tab when visible; calling the
     * three refresh methods in turn leaves the last visible tab selected.
     */
    public void refreshFirstTab() {
        if (binding == null) return;
        if (binding.textView4.getVisibility() == View.VISIBLE) {
            updateTabView(binding.textView4);
        }
    }

    public void refreshSecondTab() {

        if (binding == null) return;
        if (binding.textView8.getVisibility() == View.VISIBLE) {
            updateTabView(binding.textView8);
        }
    }

    public void refreshThirdTab() {
        if (binding == null) return;
        if (binding.textView9.getVisibility() == View.VISIBLE) {
            updateTabView(binding.textView9);
        }

    }

    /**
     * The given tab is bolded and the other two reset; a view that is not one of the three tabs is
     * bolded without resetting any tab.
     */
    private void updateTabTypeface(TextView tv) {
        if (binding == null) return;
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        if (tv == binding.textView4) {
            binding.textView9.setTypeface(Typeface.DEFAULT);
            binding.textView8.setTypeface(Typeface.DEFAULT);
        } else if (tv == binding.textView9) {
            binding.textView4.setTypeface(Typeface.DEFAULT);
            binding.textView8.setTypeface(Typeface.DEFAULT);
        } else if (tv == binding.textView8) {
            binding.textView4.setTypeface(Typeface.DEFAULT);
            binding.textView9.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Constrains the indicator's left and right edges to the tab's id, centering it under that
     * tab; the indicator must sit in a ConstraintLayout for the cast to hold.
     */
    private void alignEpisodeTo(View v) {
        if (binding == null) return;

        int id = v.getId();

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.view2.getLayoutParams();
        layoutParams.leftToLeft = id;
        layoutParams.rightToRight = id;

        binding.view2.setLayoutParams(layoutParams);
    }

    private void updateTabView(View view) {
        if (view instanceof TextView) {
            updateTabTypeface((TextView) view);
        }
        alignEpisodeTo(view);
    }


    /**
     * Call after bind: both paths read this.meta, to choose the title layout or to load the key
     * art in place of a thumbnail.
     */
    public void bindEpisode(EpisodeMeta episodeMeta) {
        if (binding == null) return;

        if (episodeMeta == null) return;

        this.episodeMeta = episodeMeta;

        // An episode with a non-empty name fills the episode card; otherwise the card is hidden
        // and the meta's artwork is shown.
        if (!TextUtils.isEmpty(episodeMeta.name != null ? episodeMeta.name.getValue() : null)) {
            String duration = episodeMeta.viewingData.getButtonLabel(context);
            binding.viewingEpisodeBinding.durationText.setText(duration);
            // A viewable episode gets the purchase color and container; a store episode not
            // purchased is drawn in gray.
            if (isEpisodeViewable(episodeMeta)) {
                binding.viewingEpisodeBinding.containerLayout.setBackgroundResource(R.drawable.shape_detail_episode_item_info_container);
                binding.viewingEpisodeBinding.thumbnailView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.purchase)));
                binding.viewingEpisodeBinding.durationText.setTextColor(ContextCompat.getColor(context, R.color.purchase));

            } else {
                binding.viewingEpisodeBinding.containerLayout.setBackgroundResource(R.drawable.shape_detail_episode_item_info_container_light_gray);
                binding.viewingEpisodeBinding.thumbnailView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray)));
                binding.viewingEpisodeBinding.durationText.setTextColor(ContextCompat.getColor(context, R.color.gray));

            }

            // The episode thumbnail goes into imageView4, the same view recycle clears.
            Utils.loadImageWithOptions(binding.imageView4, episodeMeta.getThumbnailUrl(), true);

            // Series show the short name as a title and number-title tips below; other meta use
            // the short name as the description.
            if (this.meta instanceof SeriesMeta) {
                binding.viewingEpisodeBinding.episodeTitleText.setVisibility(View.VISIBLE);
                binding.viewingEpisodeBinding.episodeTitleText.setText(episodeMeta.short_name);

                binding.viewingEpisodeBinding.descriptionText.setText(episodeMeta.getNumberTitleAndTips());

            } else {
                binding.viewingEpisodeBinding.episodeTitleText.setVisibility(View.GONE);
                binding.viewingEpisodeBinding.descriptionText.setText(episodeMeta.short_name);
            }

            if(episodeMeta.episode_runtime > 0 && episodeMeta.viewingData.position > 0)
            {
                // Integer percentage, e.g. position 1350 of runtime 1500 gives 90.
                int progress =  episodeMeta.viewingData.position *100 / episodeMeta.episode_runtime;
                binding.viewingEpisodeBinding.progressBar.setProgress(progress);
                binding.viewingEpisodeBinding.progressBar.setVisibility(View.VISIBLE);

                // 残り5%視聴で視聴済みと表示
                if (episodeMeta.episode_runtime * 0.95 <= episodeMeta.viewingData.position)
                {
                    // Replaces the button label once the position reaches 95% of runtime, e.g.
                    // runtime 1500 needs a position of at least 1425.
                    binding.viewingEpisodeBinding.durationText.setText(context.getString(R.string.watched));
                }
            }
            else {
                binding.viewingEpisodeBinding.progressBar.setVisibility(View.GONE);
            }

            // 再生不可の表示中はエピソード情報を出さない
            boolean isBan = (unplayableDisplayType != UnplayableDisplayType.NONE);
            // Applied after every field is filled, so the card keeps current data even while
            // hidden.
            binding.viewingEpisodeBinding.getRoot().setVisibility(isBan ? View.GONE : View.VISIBLE);
        }
        else {
            // episode がない場合、メタのキーアート画像を代替とする
            String keyArt = this.meta.keyArt;
            // Screens larger than small use the key art when present; small screens or missing key
            // art fall back to the meta thumbnail.
            if (Utils.getScreenSizeClass(context) != Configuration.SCREENLAYOUT_SIZE_SMALL && !TextUtils.isEmpty(keyArt)) {
                Utils.loadImage(binding.imageView4, keyArt);
            } else {
                Utils.loadImageWithOptions(binding.imageView4, this.meta.getThumbnailUrl(), true);
            }
            binding.viewingEpisodeBinding.getRoot().setVisibility(View.GONE);
        }
    }

    // 視聴可能かどうか
    private boolean isEpisodeViewable(EpisodeMeta seasonMeta) {

        if (seasonMeta.isTrailer()) return true;

        // store コンテンツでないなら、視聴不可の状態は存在しない。
        if (!seasonMeta.isStore()) return true;

        return Utils.isPurchased(seasonMeta);
    }

    /**
     * Controls the hierarchy spinner only; its labels come from setHierarchyTypes.
     */
    public void setHierarchySpinnerVisible(boolean visible) {
        if (binding == null) return;

        if(visible)
        {
            binding.spinner.setVisibility(View.VISIBLE);
        } else {
            binding.spinner.setVisibility(View.GONE);
        }

    }

    /**
     * Controls the secondary spinner, whose labels come from setTabLabels.
     */
    public void setTabSpinnerVisible(boolean visible) {
        if (binding == null) return;

        if(visible)
        {
            binding.spinner1.setVisibility(View.VISIBLE);
        } else {
            binding.spinner1.setVisibility(View.GONE);
        }

    }

    /**
     * A null list clears the adapter and the stored list but keeps the remembered selection;
     * otherwise both the list and selection are stored and the labels rebuilt.
     */
    public void setHierarchyTypes(List hierarchyTypes, HierarchyType selectedHierarchyType) {
        if (hierarchyTabAdapter == null) return;
        if (binding == null) return;

        if(hierarchyTypes == null)
        {
            hierarchyTabAdapter.clear();
            this.hierarchyTypeList = null;
            hierarchyTabAdapter.notifyDataSetChanged();

        } else {
            this.hierarchyTypeList = hierarchyTypes;
            this.selectedHierarchyType = selectedHierarchyType;
            hierarchyTabAdapter.clear();

            // Pair holds the selected index as Integer and the labels as String[]; a null result
            // leaves the adapter empty while the list is still stored.
            Pair res = Utils.findSelectedPosition(hierarchyTypes, selectedHierarchyType);
            if (res != null) {
                // The spinner selection and the adapter's stored position are updated together.
                // That way the listener's equality check treats this as no user change; the
                // adapter holds the labels and the position before the spinner, which may report
                // the selection at once, is moved.
                hierarchyTabAdapter.setSelectedPosition((Integer) res.first);
                hierarchyTabAdapter.addAll((String[]) res.second);
                binding.spinner.setSelection(((Integer) res.first).intValue());
            }

            // Notified in both branches so the spinner redraws with the new or cleared labels.
            hierarchyTabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Null labels clear the adapter and the stored array, so the selection listener ignores every
     * position.
     */
    public void setTabLabels(String[] tabLabels, int position) {
        if (secondaryTabAdapter == null) return;
        if (binding == null) return;

        secondaryTabAdapter.clear();
        this.tabLabels = tabLabels;

        if (tabLabels != null) {
            // Here the spinner is moved before the adapter's stored position is updated, the
            // reverse of setHierarchyTypes.
            binding.spinner1.setSelection(position);
            secondaryTabAdapter.setSelectedPosition(position);

            // The adapter shows localized labels while tabLabels keeps the raw ones for the
            // listener.
            secondaryTabAdapter.addAll(Utils.localizeStrings(context, tabLabels));
        }
        secondaryTabAdapter.notifyDataSetChanged();
    }
    
    /**
     * true shows the share icon in its highlighted state with the reversed drawable and false
     * restores it; onClick passes true on tap and hideShareIcon passes false.
     */
    public void setShareIconVisible(boolean old, Context context) {
        LayoutUtils.applySelectionState(old,
                binding.shareIconBinding.layout,
                binding.shareIconBinding.view,
                binding.shareIconBinding.textView,
                context.getDrawable(R.drawable.icon_share_reversal));
    }

    /**
     * Applies the same selection state to the precaution icon with the warning drawable.
     */
    public void setPrecautionIcon(boolean old, Context context) {
        LayoutUtils.applySelectionState(old,
                binding.precautionIconBinding.layout,
                binding.precautionIconBinding.view,
                binding.precautionIconBinding.textView,
                context.getDrawable(R.drawable.icon_warning_2));
    }

    /**
     * Runs from the delayed Handler post in onClick to end the share highlight.
     */
    private void hideShareIcon() {
        setShareIconVisible(false, context);
    }

    /**
     * Only series meta carries viewing_confirmation_media; any other meta has none (0).
     */
    private static int viewingConfirmationMedia(Meta meta) {
        return meta instanceof SeriesMeta ? ((SeriesMeta) meta).viewingConfirmationMedia : 0;
    }

    /**
     * Inner class so it can use the holder's context for expiry labels; bind reads viewingPeriod,
     * description and catchCopy, and collectValueNames reads the four people lists.
     */
    private class DetailHeaderEntity {
        public String name;
        public String premiereYear;
        public String header;
        public String viewingPeriod;
        public String description;
        public String copyright;
        public List producers;
        public List filmDirectors;
        public List writers;
        public List casts;
        public CatchCopy catchCopy;
        public List genres;
        public List awards;
        public Meta channelMeta;

        /**
         * Any other meta type leaves every field null.
         */
        public DetailHeaderEntity(Meta meta) {
            if (meta instanceof SeriesMeta) {
                initFromSeries((SeriesMeta) meta);

            } else if (meta instanceof SeasonMeta) {
                initFromSeason((SeasonMeta) meta);
            }
        }

        /**
         * Seasons supply no catch copy, awards or people lists, so those stay null and the related
         * header sections hide.
         */
        private void initFromSeason(SeasonMeta meta) {
            name = meta.name.getValue();
            premiereYear = meta.premiere_year;
            header = meta.header.getValue();
            viewingPeriod = meta.getExpiryLabel(context);
            description = meta.description.getValue();
            premiereYear = meta.premiere_year;
            copyright = meta.copyright;

            channelMeta = meta.channelMeta;
            genres = meta.genres;
        }

        private void initFromSeries(SeriesMeta meta) {
            name = meta.name.getValue();
            premiereYear = meta.premiere_year;
            header = meta.header.getValue();
            viewingPeriod = meta.getExpiryLabel(context);
            description = meta.description.getValue();
            premiereYear = meta.premiere_year;
            // STORE コンテンツで検索対象外のときは概要情報を出さない
            if (!meta.isStore()
                    || (DataManager.peekInstance().getConfig().store != null && DataManager.peekInstance().getConfig().store.isSearchAvailable())) {
                producers = meta.r_producers;
                filmDirectors = meta.r_film_directors;
                writers = meta.r_authors;
                casts = meta.casts;
                genres = meta.genres;
            }

            copyright = meta.artwork_copyright;
            catchCopy = meta.catchCopy;
            awards = meta.awards;

            channelMeta = meta.channelMeta;
        }
    }

    /**
     * Implemented by the caller passed to setListeners; receives the advertising set through
     * setBanner.
     */
    public interface BannerClickListener {
        void onBannerClick(BannerAdvertising advertising);
    }

}
