/*
 * Fills the header of a detail screen from a series or season Meta and sends taps on its buttons,
 * tabs, spinners and value rows to the listeners given at construction. The constructor binds the
 * layout, sizes the thumbnails, wires click handlers and creates the two spinner adapters.
 * onBindViewHolder then flattens the meta into a private entity and fills each section, hiding a
 * section when its data is empty. The owner calls setters afterwards to fill the watch-history
 * card, the viewing-confirm card, the tab headers and the spinner items, and the spinner listeners
 * read back the item lists those setters stored. onClick does nothing until a meta is bound, and
 * release drops the binding so the methods that check it return early.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.DetailTabArrayAdapter;
import jp.obnovio.android.databinding.AdapterDetailHeaderItemBinding;
import jp.obnovio.android.databinding.ItemAddInfoBinding;
import jp.obnovio.android.databinding.ViewDetailTagBinding;
import jp.obnovio.android.interfaces.AddInfoClickListener;
import jp.obnovio.android.interfaces.EpisodeInformationListener;
import jp.obnovio.android.interfaces.InformationClickListener;
import jp.obnovio.android.interfaces.MetaListHeaderClickListener;
import jp.obnovio.android.interfaces.MyListClickListener;
import jp.obnovio.android.interfaces.ShareClickListener;
import jp.obnovio.android.interfaces.ValuesClickListener;
import jp.obnovio.android.interfaces.ViewingConfirmClickListener;
import jp.obnovio.android.model.Attribute;
import jp.obnovio.android.model.Award;
import jp.obnovio.android.model.CatchCopy;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeasonMeta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.ui.view.DetailItemLayout;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.utils.DateUtil;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

/**
 * The share, my-list, info, episode and viewing-confirm listeners are called in onClick without a
 * null check. A caller that can show those controls must pass non-null listeners for them.
 */
public class DetailHeaderViewHolder extends RecyclerViewBaseViewHolder implements View.OnClickListener {
    private static final String TAG = DetailHeaderViewHolder.class.getSimpleName();

    /**
     * Set once in the constructor and cleared by release(); nearly every method tests it before
     * touching a view.
     */
    private AdapterDetailHeaderItemBinding mBinding;

    private Context mContext;
    private EventTrackingParams mEventTrackingParams;
    private AddInfoClickListener mAddInfoClickListener;
    private ShareClickListener mShareClickListener;
    private MyListClickListener mMyListClickListener;
    private InformationClickListener mInformationClickListener;
    private EpisodeInformationListener mEpisodeInformationListener;
    private ValuesClickListener mValuesClickListener;
    private ViewingConfirmClickListener mViewingConfirmClickListener;
    private MetaListHeaderClickListener mMetaListHeaderClickListener;
    /**
     * Holds the raw sort keys, while the adapter holds the display strings made from them, so the
     * spinner listener can turn a picked position back into a raw key.
     */
    private String[] mSortOrderItems;
    /**
     * The season spinner listener reads this list by spinner position, so its order must match the
     * labels added to mSeasonSpinnerAdapter.
     */
    private List<HierarchyType> mHierarchyTypeSpinnerItems;
    /**
     * Kept across rebinds; onBindViewHolder prefers it to the first hierarchy type, so a selection
     * stored by setSeasonSpinnerItems survives when the same holder is bound again.
     */
    private HierarchyType mSelectHierarchyType;

    /**
     * Set by onBindViewHolder. onClick returns early while it is null.
     */
    private Meta mMeta;
    /**
     * Set only by setHistory with a non-null argument; the episode card click does nothing until
     * then.
     */
    private EpisodeMeta mEpisodeMeta;
    /**
     * Set only by setViewingConfirm with a non-null argument; the play button does nothing until
     * then.
     */
    private EpisodeMeta mViewingConfirmMeta;
    private DetailTabArrayAdapter mSeasonSpinnerAdapter;
    private DetailTabArrayAdapter mSortOrderAdapter;

    /**
     * Gives series and season metas one shape, so the binding code reads the same fields for both.
     * Any other Meta subtype leaves every field null, so each section that tests its data is
     * hidden or skipped.
     */
    private class DetailHeaderEntity {
        public String name;
        public String description;
        public String header;
        public String copyright;
        public List<Award> awards;
        public List<Values> casts;
        public List<Values> writers;
        public List<Values> genres;
        public List<Values> directors;
        public List<Values> producers;
        public String premiere_year;
        public CatchCopy catchCopy;
        public Meta channelMeta;

        public DetailHeaderEntity(Meta meta) {
            if (meta instanceof SeriesMeta) {
                setSeriesMeta((SeriesMeta) meta);
            } else if (meta instanceof SeasonMeta) {
                setSeasonMeta((SeasonMeta) meta);
            }
        }

        /**
         * The people and genre lists are copied only when the meta is not a store item, or when
         * the config has a store with search available. Otherwise they stay null and those
         * sections are hidden. Catch copy and awards come only from series metas.
         */
        private void setSeriesMeta(SeriesMeta meta) {
            this.name = meta.name.getValue();
            this.premiere_year = meta.premiere_year;
            this.header = meta.header.getValue();
            this.description = meta.description.getValue();
            this.premiere_year = meta.premiere_year;
            if (!meta.isStore()
                    || (DataManager.getInstance().getConfig().store != null &&
                    DataManager.getInstance().getConfig().store.isSearchAvailable())) {
                this.producers = meta.r_producers;
                this.directors = meta.r_film_directors;
                this.writers = meta.r_authors;
                // Cast entries arrive as Attribute objects and are converted, so every people list
                // has the same Values element type.
                this.casts = toValues(meta.casts);
                this.genres = meta.genres;
            }
            this.copyright = meta.artwork_copyright;
            this.catchCopy = meta.catchCopy;
            this.awards = meta.awards;
            this.channelMeta = meta.channelMeta;
        }

        /**
         * The cast as id and name pairs, the form the clickable rows take.
         */
        private List<Values> toValues(List<Attribute> attributes) {
            // A null input stays null rather than becoming an empty list; the cast section then
            // takes its hidden branch.
            if (attributes == null) {
                return null;
            }
            List<Values> values = new ArrayList<>();
            for (Attribute attribute : attributes) {
                values.add(new Values(attribute.id, attribute.name));
            }
            return values;
        }

        private void setSeasonMeta(SeasonMeta meta) {
            this.name = meta.name.getValue();
            this.premiere_year = meta.premiere_year;
            this.header = meta.header.getValue();
            this.description = meta.description.getValue();
            this.premiere_year = meta.premiere_year;
            this.copyright = meta.copyright;
            this.channelMeta = meta.channelMeta;
            this.genres = meta.genres;
        }
    }

    /**
     * Listeners are stored once for the holder's lifetime. The two spinner listeners below capture
     * the metaListHeaderClickListener parameter directly, not the field.
     */
    public DetailHeaderViewHolder(Context context, View itemView, AddInfoClickListener addInfoClickListener,
                                  ShareClickListener shareClickListener,
                                  MyListClickListener myListClickListener,
                                  InformationClickListener informationClickListener,
                                  EpisodeInformationListener episodeInformationListener,
                                  ValuesClickListener valuesClickListener,
                                  MetaListHeaderClickListener metaListHeaderClickListener,
                                  ViewingConfirmClickListener viewingConfirmClickListener) {
        super(itemView);
        mContext = context;
        mAddInfoClickListener = addInfoClickListener;
        mShareClickListener = shareClickListener;
        mMyListClickListener = myListClickListener;
        mInformationClickListener = informationClickListener;
        mEpisodeInformationListener = episodeInformationListener;
        mValuesClickListener = valuesClickListener;
        mMetaListHeaderClickListener = metaListHeaderClickListener;
        mViewingConfirmClickListener = viewingConfirmClickListener;

        // Requires itemView to have been inflated from the data-binding layout behind
        // AdapterDetailHeaderItemBinding.
        mBinding = DataBindingUtil.bind(itemView);

        // Thumbnail size
        int screenSize = Utils.getScreenSize();
        // When the screen-size value is anything but 1, the episode thumbnail is resized and the
        // key art gets an 8:3 ratio below. onBindViewHolder repeats the same test to choose key
        // art over the cover image.
        boolean isUseHeaderImage = screenSize != 1;
        if(isUseHeaderImage) {
            ViewGroup.LayoutParams params = mBinding.viewingEpisodeBinding.thumbnailView.getLayoutParams();
            // The width is 20% of the smaller real screen dimension, rounded by adding 0.5 before
            // truncation. The height keeps a 16:9 ratio. For a minimum size of 1080, width is
            // 216.0 giving 216, and height is 216*9/16 = 121.5, plus 0.5 truncated to 122.
            double width = (LayoutUtils.getRealScreenMinSize(context)) * 0.2;
            params.width = (int) (width + 0.5);
            double height = params.width * 9.0 / 16.0;
            params.height = (int) (height + 0.5);
            mBinding.viewingEpisodeBinding.thumbnailView.setLayoutParams(params);
        }
        // set listener
        mBinding.seeMoreContainer.setOnClickListener(this);
        // Every one of these views routes to onClick, which tells them apart by identity.
        mBinding.closeContainer.setOnClickListener(this);
        mBinding.shareButton.setOnClickListener(this);
        mBinding.myListButton.setOnClickListener(this);
        mBinding.infoButton.setOnClickListener(this);
        mBinding.childrenHeaderText.setOnClickListener(this);
        mBinding.recommendHeaderText.setOnClickListener(this);
        mBinding.relationHeaderText.setOnClickListener(this);
        mBinding.viewingEpisodeBinding.containerLayout.setOnClickListener(this);
        mBinding.viewingConfirmBinding.playButton.setOnClickListener(this);

        Utils.setFavoriteView(mBinding.textMyList, mBinding.imageMyList, false, mContext);

        // シリーズ・シーズンスピナー
        mSeasonSpinnerAdapter = new DetailTabArrayAdapter(mContext, R.layout.detail_tab_spinner_item);
        mSeasonSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // The adapter starts empty; labels arrive only through setSeasonSpinnerItems.
        mBinding.seasonSpinner.setAdapter(mSeasonSpinnerAdapter);
        mBinding.seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // Picking the entry already recorded as selected is ignored. This also drops the
                // callback the spinner fires after setSelection in setSeasonSpinnerItems, because
                // that method records the same index as the adapter's selected position.
                if (mSeasonSpinnerAdapter == null) {
                    return;
                }
                if (position == mSeasonSpinnerAdapter.getSelectedPosition()) {
                    return;
                }
                // Guards the index into the stored list: with 2 items, position 2 gives 1 < 2 and
                // returns.
                if (mHierarchyTypeSpinnerItems == null || (mHierarchyTypeSpinnerItems.size() - 1 < position)) {
                    return;
                }
                HierarchyType selectedItem = mHierarchyTypeSpinnerItems.get(position);
                // Only a non-null hierarchy type is forwarded; redrawing for it is left to the
                // listener.
                if (selectedItem != null && metaListHeaderClickListener != null) {
                    metaListHeaderClickListener.onHeaderHierarchySelected(selectedItem);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // 並び替えスピナー
        mSortOrderAdapter = new DetailTabArrayAdapter(mContext, R.layout.detail_tab_spinner_icon_only, R.drawable.ic_dropdown_sort);
        mSortOrderAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mBinding.sortOrderSpinner.setAdapter(mSortOrderAdapter);
        mBinding.sortOrderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (mSortOrderAdapter == null) {
                    return;
                }
                // Same as the season spinner: the index recorded by setSortOrderSpinnerItems is
                // not forwarded again.
                if (pos == mSortOrderAdapter.getSelectedPosition()) {
                    return;
                }
                // Bounds check against the raw key array, for example length 3 rejects pos 3.
                if (mSortOrderItems == null || (mSortOrderItems.length - 1 < pos)) {
                    return;
                }
                String selectedItem = mSortOrderItems[pos];
                // The raw key, not the display label, goes to the listener; empty keys are
                // dropped.
                if (!TextUtils.isEmpty(selectedItem) && metaListHeaderClickListener != null) {
                    metaListHeaderClickListener.onSortOrderSpinnerItemSelected(selectedItem);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if(isUseHeaderImage) {
            // The cast assumes the thumbnail's parent is a ConstraintLayout, as dimensionRatio
            // only applies there.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) (mBinding.thumbnail).getLayoutParams();
            layoutParams.dimensionRatio = "8:3";
            mBinding.thumbnail.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before the first bind or after release() are ignored.
        if (mMeta == null || mBinding == null) {
            return;
        }

        if (v == mBinding.seeMoreContainer) {
            // Expanding shows the full description; closeContainer reverses it.
            openSeeMore(true);
        } else if (v == mBinding.closeContainer) {
            openSeeMore(false);
        } else if (v == mBinding.shareButton) {
            // シェア
            mShareClickListener.onShareClick(mMeta);
        } else if (v == mBinding.myListButton) {
            // マイリスト登録・登録解除・確認（ログイン）ダイアログ
            if(mEventTrackingParams != null) {
                // Writes into the params object shared with onBindViewHolder's caller. The episode
                // branch below overwrites the same field, so each listener sees the value set by
                // the latest tap.
                mEventTrackingParams.itemName = mEventTrackingParams.navigation;
            }
            mMyListClickListener.onMyListItemClick(mMeta, mEventTrackingParams);
        } else if (v == mBinding.infoButton) {
            mInformationClickListener.onInformationClick(mMeta.information);
        } else if (v == mBinding.viewingEpisodeBinding.containerLayout) {
            // The history card can be tapped before setHistory has supplied an episode; that tap
            // does nothing.
            if(mEpisodeMeta == null) {
                return;
            }
            if(mEventTrackingParams != null) {
                mEventTrackingParams.itemName = mEpisodeMeta.name.getValue();
            }
            mEpisodeInformationListener.onEpisodeInformationClicked(mEpisodeMeta, mEventTrackingParams);
        } else if (v == mBinding.childrenHeaderText) {
            if (mMetaListHeaderClickListener != null) {
                // The tab is bolded and the select bar moved only after the listener is told. With
                // no listener, the tab's look stays as it was.
                mMetaListHeaderClickListener.onChildrenClick(true);
                setTabHeader(mBinding.childrenHeaderText);
            }
        } else if (v == mBinding.relationHeaderText) {
            if (mMetaListHeaderClickListener != null) {
                mMetaListHeaderClickListener.onRelationMetaClick(true);
                setTabHeader(mBinding.relationHeaderText);
            }
        } else if (v == mBinding.recommendHeaderText) {
            if (mMetaListHeaderClickListener != null) {
                mMetaListHeaderClickListener.onRecommendationClick(true);
                setTabHeader(mBinding.recommendHeaderText);
            }
        } else if (v == mBinding.viewingConfirmBinding.playButton) {
            if (mViewingConfirmMeta == null) {
                return;
            }
            // Passes only the episode's index; the listener must map it back to the episode.
            mViewingConfirmClickListener.onViewingConfirm(mViewingConfirmMeta.index);
        }
    }

    /**
     * A null meta leaves the holder's earlier content in place. The entity is built first; mMeta
     * and the tracking params are then stored for onClick and setHistory. Each section below
     * either fills its views or hides them, and list containers are cleared before refilling
     * because the holder is reused.
     */
    public void onBindViewHolder(final Meta meta, EventTrackingParams eventTrackingParams) {
        if (meta == null || mBinding == null) {
            return;
        }
        DetailHeaderEntity entity = new DetailHeaderEntity(meta);
        this.mMeta = meta;
        this.mEventTrackingParams = eventTrackingParams;

        // Raised by any of the four people lists being non-empty; it decides the cast and staff
        // heading and divider.
        boolean hasCastStaff = false;

        // 配信開始日テキスト
        try {
            // A null first-asset date is treated as not yet available: the label shows the meta's
            // own coming-soon text if set, else the default string.
            if (this.mMeta.firstAssetAddedDate == null) {
                mBinding.deliveryStartAt.setVisibility(View.VISIBLE);
                mBinding.deliveryStartAtDivider.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(this.mMeta.comingSoonText)) {
                    mBinding.deliveryStartAt.setText(this.mMeta.comingSoonText);
                } else {
                    mBinding.deliveryStartAt.setText(mContext.getString(R.string.detail_viewing_coming_soon));
                }
            } else {
                Date nowDate = new Date();
                // A future date shows custom text first, then the formatted date when
                // show_cs_asset_added_at is set, then the default string. A date at or before now
                // hides the label and clears its text.
                if (this.mMeta.firstAssetAddedDate.getTime() > nowDate.getTime()) {
                    mBinding.deliveryStartAt.setVisibility(View.VISIBLE);
                    mBinding.deliveryStartAtDivider.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(this.mMeta.comingSoonText)) {
                        mBinding.deliveryStartAt.setText(this.mMeta.comingSoonText);
                    } else if (this.mMeta.show_cs_asset_added_at) {
                        String dateStr = DateUtil.formatDate(mContext, this.mMeta.firstAssetAddedDate, false);
                        String deliveryStartAt = String.format(mContext.getString(R.string.detail_viewing_start_time), dateStr);
                        mBinding.deliveryStartAt.setText(deliveryStartAt);
                    } else {
                        mBinding.deliveryStartAt.setText(mContext.getString(R.string.detail_viewing_coming_soon));
                    }
                } else {
                    mBinding.deliveryStartAt.setText(null);
                    mBinding.deliveryStartAt.setVisibility(View.GONE);
                    mBinding.deliveryStartAtDivider.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception while building the label, such as from date formatting, hides it
            // instead of failing the whole bind.
            mBinding.deliveryStartAt.setText(null);
            mBinding.deliveryStartAt.setVisibility(View.GONE);
            mBinding.deliveryStartAtDivider.setVisibility(View.GONE);
        }

        // バッジテキスト
        if(this.mMeta instanceof SeriesMeta) {
            // Only series metas carry a badge. The text is fetched twice, once for the test and
            // once to set it.
            if (!TextUtils.isEmpty(((SeriesMeta)this.mMeta).getBadgeText(mContext))) {
                mBinding.badgeText.setVisibility(View.VISIBLE);
                mBinding.badgeText.setText(((SeriesMeta)this.mMeta).getBadgeText(mContext));
            } else {
                mBinding.badgeText.setVisibility(View.GONE);
            }
        } else {
            mBinding.badgeText.setVisibility(View.GONE);
        }

        // タグの表示
        ArrayList<String> tags = new ArrayList<>();
        if (this.mMeta.languageSupportTypes != null) {
            // Both "sub" and "dub" give one combined tag instead of two. Example: both values
            // present, a non-empty ratingStr and isMature true give three tags in order: combined,
            // rating, adult.
            if (this.mMeta.languageSupportTypes.contains("sub") && this.mMeta.languageSupportTypes.contains("dub")) {
                tags.add(mContext.getString(R.string.detail_subdub_both));
            } else if (this.mMeta.languageSupportTypes.contains("sub")) {
                tags.add(mContext.getString(R.string.detail_subdub_subtitled));
            } else if (this.mMeta.languageSupportTypes.contains("dub")) {
                tags.add(mContext.getString(R.string.detailt_subdub_dubbed));
            }
        }
        if (!TextUtils.isEmpty(this.mMeta.ratingStr)) {
            tags.add(this.mMeta.ratingStr);
        }
        if(this.mMeta.isMature) {
            tags.add(mContext.getString(R.string.for_adult));
        }

        // Cleared first so tags from a previous bind of this holder do not pile up.
        mBinding.tagsArea.removeAllViews();
        for(String tag : tags) {
            if(TextUtils.isEmpty(tag)) {
                continue;
            }
            // Inflated without attaching, then only the tag view is added to the area.
            ViewDetailTagBinding tagBinding = ViewDetailTagBinding.inflate(LayoutInflater.from(mContext), mBinding.tagsArea, false);
            tagBinding.tag.setText(tag);
            mBinding.tagsArea.addView(tagBinding.tag);
        }

        // A zero my-list id hides the button. Otherwise it is hidden only for store metas when the
        // store preference is off.
        if (this.mMeta.getMyListMetaId() != 0) {
            if(!PreferenceUtil.isUseStore(mContext) && meta.isStore()) {
                mBinding.myListButton.setVisibility(View.GONE);
            } else {
                mBinding.myListButton.setVisibility(View.VISIBLE);
            }
        } else {
            mBinding.myListButton.setVisibility(View.GONE);
        }
        mBinding.infoButton.setVisibility(!TextUtils.isEmpty(this.mMeta.information) ? View.VISIBLE : View.GONE);
        // Share needs a URL and is hidden in kids mode, read from the application context.
        if (!TextUtils.isEmpty(this.mMeta.url) && !PreferenceUtil.isKids(Application.getAppContext())) {
            mBinding.shareButton.setVisibility(View.VISIBLE);
        } else {
            mBinding.shareButton.setVisibility(View.GONE);
        }
        // Must follow the three visibility updates above, since the divider shows only when at
        // least one button is visible.
        boolean isShowDivider = mBinding.myListButton.getVisibility() == View.VISIBLE
                || mBinding.infoButton.getVisibility() == View.VISIBLE
                || mBinding.shareButton.getVisibility() == View.VISIBLE;
        mBinding.buttonContainerDivider.setVisibility(isShowDivider ? View.VISIBLE : View.GONE);

        // タイトルイメージ
        String keyArt = this.mMeta.keyArt;
        // The cover image is used when the screen-size value is 1 or no key art exists. This
        // matches the 8:3 ratio set in the constructor only for other sizes.
        if (Utils.getScreenSize() == 1 || TextUtils.isEmpty(keyArt)) {
            Utils.loadCoverImage(mBinding.thumbnail, this.mMeta, false);
        } else {
            Utils.loadImage(mBinding.thumbnail, keyArt);
        }

        // 説明文
        if (!TextUtils.isEmpty(entity.description)) {
            // Both text views get the same text; which one shows depends on whether the see-more
            // container is visible now. That keeps an expanded description expanded across
            // rebinds. With an empty description this whole block is skipped and the earlier text
            // stays.
            mBinding.textDescription.setText(entity.description);
            mBinding.textDescriptionShort.setText(entity.description);
            if (mBinding.seeMoreContainer.getVisibility() == View.VISIBLE) {
                // seemoreが表示されている時は短い説明文を表示
                showDescription(true);
            } else {
                // それ以外は全文を表示
                showDescription(false);
            }
        }

        // キャッチコピー
        if (entity.catchCopy != null) {
            // A null catch copy skips this block, so the summary area keeps whatever state it had.
            if (!TextUtils.isEmpty(entity.catchCopy.getTrimmedDescription())) {
                mBinding.catchCopyText.setVisibility(View.VISIBLE);
                mBinding.catchCopyText.setText(entity.catchCopy.getTrimmedDescription());
            } else {
                mBinding.catchCopyText.setVisibility(View.GONE);
                mBinding.catchCopyText.setText(null);
            }

            // Link rows are rebuilt each bind.
            mBinding.addInfoItems.removeAllViews();
            if (entity.catchCopy.links != null) {
                for (final CatchCopy.Link link : entity.catchCopy.links) {
                    ItemAddInfoBinding binding = ItemAddInfoBinding.inflate(
                            LayoutInflater.from(mContext), mBinding.summaryArea, false);

                    // A link needs both a name and a URL to get a row. Any such row makes the
                    // container visible.
                    if (!TextUtils.isEmpty(link.name) && !TextUtils.isEmpty(link.url)) {
                        mBinding.addInfoItems.setVisibility(View.VISIBLE);
                        binding.addInfoTitle.setText(link.name);
                        binding.getRoot().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The link is captured per row, so each row reports its own URL.
                                mAddInfoClickListener.onAddInfoClick(link.url);
                            }
                        });
                        mBinding.addInfoItems.addView(binding.getRoot());
                    }
                }
            }
            // The summary area stays visible if either the catch copy text or any link row is
            // showing.
            if (mBinding.catchCopyText.getVisibility() == View.VISIBLE || mBinding.addInfoItems.getVisibility() == View.VISIBLE) {
                mBinding.summaryArea.setVisibility(View.VISIBLE);
            } else {
                mBinding.summaryArea.setVisibility(View.GONE);
            }
        }

        // 権利表記
        if (!TextUtils.isEmpty(entity.copyright)) {
            mBinding.copyright.setVisibility(View.VISIBLE);
            mBinding.copyright.setText(entity.copyright);
        } else {
            mBinding.copyright.setVisibility(View.GONE);
        }

        // シリーズ・シーズンスピナー
        if (!this.mMeta.hasSeasons()) {
            setSeasonSpinnerVisibility(false);
        } else {
            if(this.mMeta instanceof SeasonMeta
                    && ((SeasonMeta)this.mMeta).hierarchyTypes.size() > 1) {
                setSeasonSpinnerVisibility(true);
                List<HierarchyType> items = ((SeasonMeta)this.mMeta).hierarchyTypes;
                // A previously stored selection wins; otherwise the first type is selected.
                HierarchyType selected = (mSelectHierarchyType == null) ? ((SeasonMeta)this.mMeta).hierarchyTypes.get(0) : mSelectHierarchyType;
                setSeasonSpinnerItems(items, selected);
            }
            if(this.mMeta instanceof SeriesMeta
                    && ((SeriesMeta)this.mMeta).hierarchyTypes.size() > 1) {
                setSeasonSpinnerVisibility(true);
                // The size test reads the hierarchyTypes field, while the items come from
                // getHierarchyTypes().
                List<HierarchyType> items = ((SeriesMeta)this.mMeta).getHierarchyTypes();
                HierarchyType selected = (mSelectHierarchyType == null) ? items.get(0) : mSelectHierarchyType;
                setSeasonSpinnerItems(items, selected);
            }
        }

        mBinding.directorList.removeAllViews();
        // Each non-null entry becomes one DetailItemLayout tagged with a ClickableValues type and
        // the shared values listener. An empty or null list hides both the title and the list. The
        // three blocks below follow the same pattern.
        if (entity.directors != null && entity.directors.size() > 0) {
            for (Values value : entity.directors) {
                if (value == null) {
                    continue;
                }

                DetailItemLayout layout = new DetailItemLayout(mContext);
                layout.bindValues(value, ClickableValues.TYPE.CAST);
                layout.setListener(mValuesClickListener);
                mBinding.directorList.addView(layout);
            }
            mBinding.directorTitle.setVisibility(View.VISIBLE);
            mBinding.directorList.setVisibility(View.VISIBLE);
            hasCastStaff = true;
        } else {
            mBinding.directorTitle.setVisibility(View.GONE);
            mBinding.directorList.setVisibility(View.GONE);
        }

        mBinding.producerList.removeAllViews();
        if (entity.producers != null && entity.producers.size() > 0) {
            for (Values value : entity.producers) {
                if (value == null) {
                    continue;
                }

                DetailItemLayout layout = new DetailItemLayout(mContext);
                // Producers are tagged PRODUCER so the listener can tell them from other rows.
                layout.bindValues(value, ClickableValues.TYPE.PRODUCER);
                layout.setListener(mValuesClickListener);
                mBinding.producerList.addView(layout);
            }
            mBinding.producerTitle.setVisibility(View.VISIBLE);
            mBinding.producerList.setVisibility(View.VISIBLE);
            hasCastStaff = true;
        } else {
            mBinding.producerTitle.setVisibility(View.GONE);
            mBinding.producerList.setVisibility(View.GONE);
        }

        mBinding.castList.removeAllViews();
        // Cast rows come from toValues in the entity, so null input hides this block.
        if (entity.casts != null && entity.casts.size() > 0) {
            for (Values value : entity.casts) {
                if (value == null) {
                    continue;
                }

                DetailItemLayout layout = new DetailItemLayout(mContext);
                layout.bindValues(value, ClickableValues.TYPE.CAST);
                layout.setListener(mValuesClickListener);
                mBinding.castList.addView(layout);
            }
            mBinding.castList.setVisibility(View.VISIBLE);
            mBinding.castTitle.setVisibility(View.VISIBLE);
            hasCastStaff = true;
        } else {
            mBinding.castTitle.setVisibility(View.GONE);
            mBinding.castList.setVisibility(View.GONE);
        }

        mBinding.originalList.removeAllViews();
        if (entity.writers != null && entity.writers.size() > 0) {
            for (Values value : entity.writers) {
                if (value == null) {
                    continue;
                }

                DetailItemLayout layout = new DetailItemLayout(mContext);
                // Writers are shown in the original-authors list and tagged ORIGINAL_AUTHORS.
                layout.bindValues(value, ClickableValues.TYPE.ORIGINAL_AUTHORS);
                layout.setListener(mValuesClickListener);
                mBinding.originalList.addView(layout);
            }
            mBinding.originalList.setVisibility(View.VISIBLE);
            mBinding.originalTitle.setVisibility(View.VISIBLE);
            hasCastStaff = true;
        } else {
            mBinding.originalTitle.setVisibility(View.GONE);
            mBinding.originalList.setVisibility(View.GONE);
        }

        // キャスト・スタッフセクション
        if(hasCastStaff) {
            mBinding.partsCastStaffTitle.setVisibility(View.VISIBLE);
            mBinding.castStaffDivider.setVisibility(View.VISIBLE);
        } else {
            mBinding.partsCastStaffTitle.setVisibility(View.GONE);
            mBinding.castStaffDivider.setVisibility(View.GONE);
        }

        // チャンネル
        if(entity.channelMeta != null) {
            mBinding.channelArea.setVisibility(View.VISIBLE);
            // The channel is turned into an id and name pair so it can use the same clickable row
            // type as the people lists.
            Values channelValues = new Values(entity.channelMeta.metaId, entity.channelMeta.name.getValue());
            mBinding.channel.bindValues(channelValues, ClickableValues.TYPE.CHANNEL);
            mBinding.channel.setListener(mValuesClickListener);
        } else {
            mBinding.channelArea.setVisibility(View.GONE);
        }

        // カテゴリ
        mBinding.categoryList.removeAllViews();
        // Genres are tagged GENRE; the whole category area hides when there are none.
        if (entity.genres != null && entity.genres.size() > 0) {
            for (Values value : entity.genres) {
                if (value == null) {
                    continue;
                }

                DetailItemLayout layout = new DetailItemLayout(mContext);
                layout.bindValues(value, ClickableValues.TYPE.GENRE);
                layout.setListener(mValuesClickListener);
                mBinding.categoryList.addView(layout);
            }
            mBinding.categoryArea.setVisibility(View.VISIBLE);
        } else {
            mBinding.categoryArea.setVisibility(View.GONE);
        }

        // 受賞歴
        mBinding.awardList.removeAllViews();
        if (entity.awards != null && entity.awards.size() > 0) {
            // The index, not the count of shown awards, decides the top padding. Example: with
            // awards [A, B], A gets none and B gets detail_space_standard above it.
            for (int i = 0; i < entity.awards.size(); i++) {
                Award award = entity.awards.get(i);
                if (award != null) {
                    TextView awardView = new TextView(mContext);
                    awardView.setText(award.name);
                    // Colours come from theme attributes, and sizes are read as pixel dimensions,
                    // hence COMPLEX_UNIT_PX.
                    awardView.setTextColor(Utils.getThemeAttrData(mContext.getTheme(), R.attr.mainTextColor));
                    awardView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.detail_sub_title_text_size));
                    if (i != 0) {
                        awardView.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.detail_space_standard), 0, 0);
                    }
                    mBinding.awardList.addView(awardView);

                    // Categories are iterated directly, so every non-null award needs a non-null
                    // category list. Each category is a smaller, third-colour line under its
                    // award.
                    for (String c : award.categories) {
                        TextView categoryView = new TextView(mContext);
                        categoryView.setText(c);
                        categoryView.setTextColor(Utils.getThemeAttrData(mContext.getTheme(), R.attr.thirdTextColor));
                        categoryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.detail_text_size_small));
                        mBinding.awardList.addView(categoryView);
                    }
                }
            }
            mBinding.awardArea.setVisibility(View.VISIBLE);
        } else {
            mBinding.awardArea.setVisibility(View.GONE);
        }

        // 公開年
        if (TextUtils.isEmpty(entity.premiere_year)) {
            mBinding.publishYearArea.setVisibility(View.GONE);
        } else {
            mBinding.publishYearArea.setVisibility(View.VISIBLE);
            mBinding.publishYear.setText(entity.premiere_year);
        }
    }

    /**
     * true shows the short text; false shows the full text with no shadow.
     */
    private void showDescription(boolean isCollapsed) {
        if (mBinding == null) {
            return;
        }
        if (isCollapsed) {
            mBinding.textDescriptionShort.setVisibility(View.VISIBLE);
            mBinding.textDescription.setVisibility(View.GONE);
            // The line count is read in a posted task because it is only valid after layout.
            // Before that getLineCount returns 0. The shadow appears only for more than 3 lines,
            // and the binding is checked again since release() may run before the task.
            mBinding.textDescriptionShort.post(new Runnable() {
                @Override
                public void run() {
                    // 短い文はグラデーションを表示しない
                    if (!(mBinding == null)) {
                        if( mBinding.textDescriptionShort.getLineCount() > 3) {
                            mBinding.descriptionShadow.setVisibility(View.VISIBLE);
                        } else {
                            mBinding.descriptionShadow.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            mBinding.textDescriptionShort.setVisibility(View.GONE);
            mBinding.textDescription.setVisibility(View.VISIBLE);
            mBinding.descriptionShadow.setVisibility(View.GONE);
        }
    }

    /**
     * Opening shows the full text and hides the see-more button; closing does the reverse.
     * seeMoreLayout follows the same flag.
     */
    private void openSeeMore(boolean isOpen) {
        if (mBinding == null) {
            return;
        }
        showDescription(!isOpen);

        mBinding.seeMoreContainer.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        mBinding.seeMoreLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * A null episode leaves the earlier card and stored episode untouched. An empty episode name
     * hides the card. This reads mMeta to choose the series layout, so call it after
     * onBindViewHolder.
     */
    public void setHistory(EpisodeMeta meta) {
        if (mBinding == null) {
            return;
        }
        if (meta != null) {
            this.mEpisodeMeta = meta;
            if(!TextUtils.isEmpty(meta.name.getValue())) {
                // The default label comes from the viewing data's string resource; it may be
                // replaced by the replay text below.
                mBinding.viewingEpisodeBinding.playButtonTitle.setText(meta.viewingData.getStringResId());
                Utils.loadCoverImage(mBinding.viewingEpisodeBinding.thumbnailView, meta, false);
                if (mMeta instanceof SeriesMeta) {
                    mBinding.viewingEpisodeBinding.episodeTitleText.setVisibility(View.VISIBLE);
                    mBinding.viewingEpisodeBinding.episodeTitleText.setText(meta.short_name);
                    mBinding.viewingEpisodeBinding.descriptionText.setText(meta.getNumberTitleAndTips());
                } else {
                    mBinding.viewingEpisodeBinding.episodeTitleText.setVisibility(View.GONE);
                    mBinding.viewingEpisodeBinding.descriptionText.setText(meta.short_name);
                }
                if (meta.episode_runtime > 0 && meta.viewingData.position > 0) {
                    // Integer percent of the runtime. Example: runtime 1200 and position 300 give
                    // 300*100/1200 = 25.
                    int progress = meta.viewingData.position * 100 / meta.episode_runtime;
                    mBinding.viewingEpisodeBinding.progressBar.setProgress(progress);
                    mBinding.viewingEpisodeBinding.progressBar.setVisibility(View.VISIBLE);
                    final double REPEAT_THRETHOLD = 0.95;
                    // At 95% or more of the runtime the label becomes replay. With runtime 1200,
                    // positions from 1140 onward qualify.
                    if (meta.episode_runtime * REPEAT_THRETHOLD <= meta.viewingData.position) {
                        mBinding.viewingEpisodeBinding.playButtonTitle.setText(mContext.getString(R.string.detail_episode_replay));
                    }
                } else {
                    mBinding.viewingEpisodeBinding.progressBar.setVisibility(View.GONE);
                }
                mBinding.viewingEpisodeBinding.getRoot().setVisibility(View.VISIBLE);
            } else {
                mBinding.viewingEpisodeBinding.getRoot().setVisibility(View.GONE);
            }
        }
    }

    // この作品は見ましたか機能
    public void setViewingConfirm(EpisodeMeta viewingConfirmMeta) {
        // Unlike most setters here, this one does not test mBinding, so it must not be called
        // after release().
        if (viewingConfirmMeta != null) {
            this.mViewingConfirmMeta = viewingConfirmMeta;
            mBinding.viewingConfirmBinding.getRoot().setVisibility(View.VISIBLE);
        } else {
            mBinding.viewingConfirmBinding.getRoot().setVisibility(View.GONE);
        }
    }

    public void setDownloadEnable(boolean enable) {
    }

    public void setDownloadDeleting() {
    }

    public void setDownloadComplete(boolean autoSave) {
    }

    /**
     * Showing the children tab also shows the select bar beneath the tabs.
     */
    public void setChildrenText(String header) {
        if (mBinding == null) {
            return;
        }
        mBinding.childrenHeaderText.setVisibility(View.VISIBLE);
        mBinding.childrenHeaderText.setText(header);
        mBinding.selectBar.setVisibility(View.VISIBLE);
    }

    public void setRecommendTextVisible(boolean visible) {
        if (mBinding == null) {
            return;
        }
        mBinding.recommendHeaderText.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The select bar is forced visible here only while the children tab is hidden.
        if (mBinding.childrenHeaderText.getVisibility() != View.VISIBLE) {
            mBinding.selectBar.setVisibility(View.VISIBLE);
        }
    }

    public void setRelationTextVisible(boolean visible) {
        if (mBinding == null) {
            return;
        }
        mBinding.relationHeaderText.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The relation tab forces the bar visible only when neither the children nor the recommend
        // tab is visible.
        if (mBinding.childrenHeaderText.getVisibility() != View.VISIBLE && mBinding.recommendHeaderText.getVisibility() != View.VISIBLE) {
            mBinding.selectBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies both halves of the selected look: bold text and the bar under the tab.
     */
    private void setTabHeader(View tabHeader) {
        if (tabHeader instanceof TextView) {
            setTabHeaderTextToBold((TextView)tabHeader);
        }
        setSelectBarPosition(tabHeader);
    }

    /**
     * The chosen tab is bolded and the other two reset. A view that is none of the three is bolded
     * with no reset.
     */
    private void setTabHeaderTextToBold(TextView tabHeader) {
        if (mBinding == null) {
            return;
        }
        tabHeader.setTypeface(Typeface.DEFAULT_BOLD);
        if (tabHeader == mBinding.childrenHeaderText) {
            mBinding.relationHeaderText.setTypeface(Typeface.DEFAULT);
            mBinding.recommendHeaderText.setTypeface(Typeface.DEFAULT);
        } else if (tabHeader == mBinding.relationHeaderText) {
            mBinding.childrenHeaderText.setTypeface(Typeface.DEFAULT);
            mBinding.recommendHeaderText.setTypeface(Typeface.DEFAULT);
        } else if (tabHeader == mBinding.recommendHeaderText) {
            mBinding.childrenHeaderText.setTypeface(Typeface.DEFAULT);
            mBinding.relationHeaderText.setTypeface(Typeface.DEFAULT);
        }
    }

    private void setSelectBarPosition(View tabHeader) {
        if (mBinding == null) {
            return;
        }
        int targetViewId = tabHeader.getId();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.selectBar.getLayoutParams();
        // Pinning both edges of the bar to the tab's id stretches it across that tab. The tab must
        // be a sibling in the same ConstraintLayout.
        layoutParams.leftToLeft = targetViewId;
        layoutParams.rightToRight = targetViewId;
        mBinding.selectBar.setLayoutParams(layoutParams);
    }

    public void setChildrenBarPosition() {
        if (mBinding == null) {
            return;
        }
        // Updates the selected look without calling any listener, and only for a visible tab. The
        // two methods below do the same for their tabs.
        if (mBinding.childrenHeaderText.getVisibility() == View.VISIBLE) {
            setTabHeader(mBinding.childrenHeaderText);
        }
    }

    public void setRecommendBarPosition() {
        if (mBinding == null) {
            return;
        }
        if (mBinding.recommendHeaderText.getVisibility() == View.VISIBLE) {
            setTabHeader(mBinding.recommendHeaderText);
        }
    }

    public void setRelationBarPosition() {
        if (mBinding == null) {
            return;
        }
        if (mBinding.relationHeaderText.getVisibility() == View.VISIBLE) {
            setTabHeader(mBinding.relationHeaderText);
        }
    }

    public void setSeasonSpinnerVisibility(boolean visible) {
        if (mBinding == null) {
            return;
        }
        // Both the binding and the spinner view are checked before the visibility changes.
        if (mBinding.seasonSpinner == null) {
            return;
        }
        if (visible) {
            mBinding.seasonSpinner.setVisibility(View.VISIBLE);
        } else {
            mBinding.seasonSpinner.setVisibility(View.GONE);
        }
    }

    public void setSeasonSpinnerItems(List<HierarchyType> items, HierarchyType selectedItem) {
        if (mSeasonSpinnerAdapter == null || mBinding == null) {
            return;
        }
        if (items == null) {
            // Null items empty the spinner and forget the list, but mSelectHierarchyType is kept
            // for the next bind.
            mSeasonSpinnerAdapter.clear();
            mHierarchyTypeSpinnerItems = null;
            mSeasonSpinnerAdapter.notifyDataSetChanged();
            return;
        }
        mHierarchyTypeSpinnerItems = items;
        mSelectHierarchyType = selectedItem;
        mSeasonSpinnerAdapter.clear();
        // The pair's first value is the index to select and its second the labels. Recording the
        // index on the adapter makes the listener ignore the callback that setSelection triggers.
        // A null pair leaves the spinner empty while the list stays stored.
        Pair<Integer, String[]> pair = Utils.parseMetaArrayForSeasonSpinner(items, selectedItem);
        if(pair != null) {
            mBinding.seasonSpinner.setSelection(pair.first);
            mSeasonSpinnerAdapter.setSelectedPosition(pair.first);
            mSeasonSpinnerAdapter.addAll(pair.second);
        }
        mSeasonSpinnerAdapter.notifyDataSetChanged();
    }

    public void setSortOrderSpinnerVisibility(boolean visible) {
        if (mBinding == null) {
            return;
        }
        // Both the binding and the spinner view are checked before the visibility changes.
        if (mBinding.sortOrderSpinner == null) {
            return;
        }
        if (visible) {
            mBinding.sortOrderSpinner.setVisibility(View.VISIBLE);
        } else {
            mBinding.sortOrderSpinner.setVisibility(View.GONE);
        }
    }

    public void setSortOrderSpinnerItems(String[] items, int selectedIndex) {
        if (mSortOrderAdapter == null || mBinding == null) {
            return;
        }
        mSortOrderAdapter.clear();
        // Stored even when null, so the listener rejects every pick until items arrive.
        // selectedIndex is not range-checked here.
        mSortOrderItems = items;
        if (items != null) {
            mBinding.sortOrderSpinner.setSelection(selectedIndex);
            mSortOrderAdapter.setSelectedPosition(selectedIndex);
            // Labels are converted for display, while mSortOrderItems keeps the raw keys the
            // listener returns.
            String[] dispSortOrderItems = Utils.convertSortOrderForDisp(mContext, items);
            mSortOrderAdapter.addAll(dispSortOrderItems);
        }
        mSortOrderAdapter.notifyDataSetChanged();
    }

    public void setProgress(double percent) {
    }

    @Override
    public void recycle() {
        if (mBinding == null) {
            return;
        }
        // Only the two images are cleared on recycle; text and list views keep their content until
        // the next bind replaces it.
        Utils.clearImage(mBinding.thumbnail);
        Utils.clearImage(mBinding.viewingEpisodeBinding.thumbnailView);
    }

    public void release() {
        // After this, onClick and the methods that test the binding do nothing. The binding-free
        // callbacks already queued return early too.
        mBinding = null;
    }
}
