/*
 * Builds and updates the header row of an episode detail list: title, badge and tag chips, a
 * description that collapses and expands, viewing-limit text, the my-list, info, share and
 * download buttons, a next-episode panel, three tab headers with a sliding select bar, and season
 * and sort-order spinners. The constructor looks up every view once and routes clicks to onClick,
 * which hands each tap to one of the listener interfaces passed in. onBindViewHolder stores the
 * episode and calls setMeta, which refreshes every section and ends with updateDownloadIcon and
 * openSeeMore. Download state comes from DownloadUtil by asset id, with the VOD type chosen from
 * mNavId. updateDownloadIcon caches that record in mDownloadContents, which setProgress reads
 * later. The owning screen calls the public setters to fill the tabs and spinners, show progress
 * and toggle the next-episode panel.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.Application;
import jp.obnovio.android.Constants;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.DetailTabArrayAdapter;
import jp.obnovio.android.databinding.ViewDetailTagBinding;
import jp.obnovio.android.interfaces.DownloadClickListener;
import jp.obnovio.android.interfaces.InformationClickListener;
import jp.obnovio.android.interfaces.LoginClickListener;
import jp.obnovio.android.interfaces.MetaListHeaderClickListener;
import jp.obnovio.android.interfaces.MyListClickListener;
import jp.obnovio.android.interfaces.NextEpisodeListener;
import jp.obnovio.android.interfaces.ShareClickListener;
import jp.obnovio.android.interfaces.TrialClickListener;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.ui.view.CircleProgressView;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.LayoutUtils;

/**
 * One instance serves one header row. Its view fields are found once in the constructor, so every
 * later bind or setter call only changes text, visibility, typeface, layout params or adapter
 * contents on those same views.
 */
public class EpisodeHeaderViewHolder extends RecyclerViewBaseViewHolder implements View.OnClickListener {

    /**
     * Used for string lookups, inflating tag chips, spinner adapters and the download and
     * entitlement helpers.
     */
    private Context mContext;

    /**
     * Only ever compared with 2: the value 2 looks up downloads as VODType.TVOD, and any other
     * value looks them up as VODType.SVOD.
     */
    private int mNavId;

    private TextView mTextTitle;

    private TextView mTextViewingLimitDate;
    private View mSelectBar;

    /**
     * Expanded area. After openSeeMore, exactly one of this layout and mSeeMore is visible, and
     * isSeeMoreOpened reads this one.
     */
    private ConstraintLayout mSeeMoreLayout;

    /**
     * Tap target shown while the header is collapsed. A tap calls openSeeMore(true), which hides
     * this view and shows mSeeMoreLayout.
     */
    private View mSeeMore;

    private View titleTipsArea;
    private TextView mTextTips;
    private TextView mTextDescription;
    /**
     * Shown in the collapsed state, while mTextDescription is shown in the expanded state. Both
     * always receive the same text in setMeta.
     */
    private TextView mTextDescriptionShort;

    /**
     * Fade over the short description. It is shown only when the short view lays out to more than
     * three lines, and it is hidden whenever the full description is shown.
     */
    private View mDescriptionShadow;
    private View mClose;
    private View mShareButton;
    private View mMyListButton;
    private View mInfoButton;
    private View mButtonContainerTopDivider;
    private View mButtonContainerBottomDivider;

    private View mTrialButton;
    private View nonLoginLayout;

    private TrialClickListener mTrialClickListener;

    private LoginClickListener mLoginClickListener;

    private ShareClickListener mShareClickListener;

    private MyListClickListener mMyListClickListener;
    private InformationClickListener mInformationClickListener;

    /**
     * Set only when onBindViewHolder receives an EpisodeMeta. onClick and updateDownloadIcon read
     * it, so the button handlers depend on a bind having run first.
     */
    private EpisodeMeta mEpisodeMeta;

    /**
     * Cached by updateDownloadIcon and read by setProgress. Progress updates are ignored until a
     * lookup here has found a record that is downloading.
     */
    private DownloadContents mDownloadContents;
    private View mEpisodeDownloadArea;
    private ImageView mDownloadStopButton;
    private View mDownloadProgressArea;
    private CircleProgressView circleProgressView;
    private ConstraintLayout headerLayout;

    private EventTrackingParams mEventTrackingParams;
    private NextEpisodeListener mNextEpisodeListener;
    private MetaListHeaderClickListener mMetaListHeaderClickListener;
    private DownloadClickListener mDownloadClickListener;

    private View mNextEpisode;
    private ImageView mNextEpisodeThumb;
    private TextView mNextEpisodeTitle;
    private TextView mNextEpisodeSubTitle;
    private View mNextEpisodePlayNowButton;
    private View mNextEpisodeAfterDeleteDownloadButton;
    private ImageView mNextEpisodeCloseButton;
    /**
     * Kept between binds and replaced only when a non-null next episode is passed. The play
     * buttons send whatever value is stored here.
     */
    private EpisodeMeta mNextEpisodeMeta;

    private TextView mChildrenHeaderText;
    private TextView mRecommendHeaderText;
    private TextView mRelationHeaderText;
    /**
     * Raw sort values, kept parallel to the display strings in mSortOrderAdapter, so a spinner
     * position indexes both.
     */
    private String[] mSortOrderItems;
    /**
     * Season entries, kept parallel to the display strings that parseMetaArrayForSeasonSpinner put
     * in mSeasonSpinnerAdapter, so a spinner position indexes both.
     */
    private List<HierarchyType> mSeasonSpinnerItems;
    private Spinner mSortOrderSpinner;
    private DetailTabArrayAdapter mSortOrderAdapter;
    private Spinner mSeasonSpinner;
    private DetailTabArrayAdapter mSeasonSpinnerAdapter;
    private TextView mBadgeText;
    private View mTagLayout;
    private LinearLayout mTagsArea;
    private TextView mTextCopyright;
    private LinearLayout mPublishYearArea;
    private TextView mTextDeliveryEndAt;

    /**
     * コンストラクタ
     * @param view       要素
     * @param context      Contextオブジェクト
     * @param navId      詳細画面のbundleに格納されている値
     * @param trialClickListener    詳細画面で試聴ボタンのタップリスナー
     * @param loginClickListener    詳細画面でログインボタンのタップリスナー
     * @param shareClickListener    詳細画面でシェアボタンのタップリスナー
     * @param informationClickListener    詳細画面でインフォメーションボタンのタップリスナー
     */
    public EpisodeHeaderViewHolder(Context context, View view, int navId,
                                   TrialClickListener trialClickListener,
                                   LoginClickListener loginClickListener,
                                   ShareClickListener shareClickListener,
                                   MyListClickListener myListClickListener,
                                   InformationClickListener informationClickListener,
                                   NextEpisodeListener nextEpisodeListener,
                                   MetaListHeaderClickListener metaListHeaderClickListener,
                                   DownloadClickListener downloadClickListener) {
        super(view);
        mContext = context;
        mNavId = navId;
        mTrialClickListener = trialClickListener;
        mLoginClickListener = loginClickListener;
        mShareClickListener = shareClickListener;
        mMyListClickListener = myListClickListener;
        mInformationClickListener = informationClickListener;
        mNextEpisodeListener = nextEpisodeListener;
        mMetaListHeaderClickListener = metaListHeaderClickListener;
        mDownloadClickListener = downloadClickListener;

        mTextTitle = (TextView) view.findViewById(R.id.text_title);

        mTextTips = (TextView) view.findViewById(R.id.text_tips);
        mTextViewingLimitDate = (TextView) view.findViewById(R.id.text_viewing_limit_date);

        mSeeMoreLayout = view.findViewById(R.id.see_more_layout);
        mSeeMore = view.findViewById(R.id.see_more_container);
        // The holder is the single click listener for every tappable view, and onClick tells them
        // apart by view id.
        mSeeMore.setOnClickListener(this);

        titleTipsArea = view.findViewById(R.id.title_tips_area);
        mTextTips = view.findViewById(R.id.text_tips);
        mBadgeText = view.findViewById(R.id.badge_text);
        mTagLayout = view.findViewById(R.id.tag_layout);
        mTagsArea = view.findViewById(R.id.tags_area);
        mTextDescription = view.findViewById(R.id.text_description);
        // Both description views and the shadow start hidden. showDescription later makes exactly
        // one description visible.
        mTextDescription.setVisibility(View.GONE);
        mTextDescriptionShort = view.findViewById(R.id.text_description_short);
        mTextDescriptionShort.setVisibility(View.GONE);
        mDescriptionShadow = view.findViewById(R.id.description_shadow);
        mDescriptionShadow.setVisibility(View.GONE);
        mClose = view.findViewById(R.id.close_container);
        mClose.setOnClickListener(this);

        mShareButton = view.findViewById(R.id.share_button);
        mShareButton.setOnClickListener(this);
        mMyListButton = view.findViewById(R.id.my_list_button);
        mMyListButton.setOnClickListener(this);
        mInfoButton = view.findViewById(R.id.info_button);
        mInfoButton.setOnClickListener(this);
        mButtonContainerTopDivider = view.findViewById(R.id.button_container_top_divider);
        mButtonContainerBottomDivider = view.findViewById(R.id.button_container_bottom_divider);

        // 未ログインの場合の画面部分
        nonLoginLayout = view.findViewById(R.id.non_login_layout);
        mTrialButton = view.findViewById(R.id.trial_button);
        // The trial button is hidden when Utils.isFireTvBuild() is true and shown otherwise. This
        // is decided once, here.
        mTrialButton.setVisibility(Utils.isFireTvBuild() ? View.GONE : View.VISIBLE);
        mTrialButton.setOnClickListener(this);

        // 未ログイン時に表示する会員エリア
        View memberLayout = view.findViewById(R.id.member_layout);
        // The member area's visibility is taken from the login state at construction time. Nothing
        // in this class updates it on a later bind.
        memberLayout.setVisibility(Utils.isLoggedIn() ? View.GONE : View.VISIBLE);
        View loginButton = view.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        TextView mMyListText = (TextView) view.findViewById(R.id.text_my_list);
        // The my-list label uses the kids string when PreferenceUtil.isKids is true and the
        // regular string otherwise.
        if (PreferenceUtil.isKids(context)) {
            mMyListText.setText(R.string.detail_kids_my_list);
        } else {
            mMyListText.setText(R.string.detail_my_list);
        }
        ImageView mMyListImage = view.findViewById(R.id.image_my_list);
        // Puts the label and icon in the state for the flag false. No other code in this class
        // calls setFavoriteView again.
        Utils.setFavoriteView(mMyListText, mMyListImage, false, mMyListText.getContext());

        mEpisodeDownloadArea = view.findViewById(R.id.episode_download_area);
        mEpisodeDownloadArea.setOnClickListener(this);

        // The download area starts hidden when downloads are turned off, or when the device runs
        // below API 21 (Lollipop). On newer devices its visibility is left to updateDownloadIcon.
        if (Constants.CAN_USE_DOWNLOAD) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mEpisodeDownloadArea.setVisibility(View.GONE);
            }
        } else {
            mEpisodeDownloadArea.setVisibility(View.GONE);
        }

        mDownloadStopButton = view.findViewById(R.id.download_stop_button);
        mDownloadProgressArea = view.findViewById(R.id.circle_progress_area);
        circleProgressView = view.findViewById(R.id.circle_progress);
        headerLayout = view.findViewById(R.id.header_layout);
        mChildrenHeaderText = view.findViewById(R.id.children_header_text);
        mChildrenHeaderText.setOnClickListener(this);

        mRecommendHeaderText = view.findViewById(R.id.recommend_header_text);
        mRecommendHeaderText.setOnClickListener(this);

        mRelationHeaderText = view.findViewById(R.id.relation_header_text);
        mRelationHeaderText.setOnClickListener(this);

        mSeasonSpinner = view.findViewById(R.id.season_spinner);
        mSeasonSpinnerAdapter = new DetailTabArrayAdapter(mContext, R.layout.detail_tab_spinner_item);
        mSeasonSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSeasonSpinner.setAdapter(mSeasonSpinnerAdapter);
        // The first check drops any callback for the position the adapter already marks as
        // selected. setSeasonSpinnerItems records the chosen position in the adapter, so the
        // callback Spinner fires for that initial selection is also dropped. For example, after
        // items are set with position 1 selected, picking 1 again does nothing, while picking 2
        // passes mSeasonSpinnerItems.get(2) to the listener. A position past the list is ignored:
        // with three items, position 3 returns early.
        mSeasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (mSeasonSpinnerAdapter == null) {
                    return;
                }
                if (position == mSeasonSpinnerAdapter.getSelectedPosition()) {
                    return;
                }

                if (mSeasonSpinnerItems == null || (mSeasonSpinnerItems.size() - 1) < position) {
                    return;
                }

                // A null entry in the list is skipped without a callback.
                HierarchyType hierarchyType = mSeasonSpinnerItems.get(position);
                if (hierarchyType != null) {
                    if (metaListHeaderClickListener != null) {
                        metaListHeaderClickListener.onHeaderHierarchySelected(hierarchyType);
                    }
                }
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mSortOrderSpinner = view.findViewById(R.id.sort_order_spinner);
        mSortOrderAdapter = new DetailTabArrayAdapter(mContext, R.layout.detail_tab_spinner_icon_only, R.drawable.ic_dropdown_sort);
        mSortOrderAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSortOrderSpinner.setAdapter(mSortOrderAdapter);
        // Uses the same guards as the season spinner: the reselected position, a missing list and
        // an out-of-range index each return early. Empty sort values are not passed on either.
        mSortOrderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (mSortOrderAdapter == null) {
                    return;
                }
                if (position == mSortOrderAdapter.getSelectedPosition()) {
                    return;
                }

                if (mSortOrderItems == null || (mSortOrderItems.length - 1) < position) {
                    return;
                }

                String value = mSortOrderItems[position];
                if (!TextUtils.isEmpty(value)) {
                    if (metaListHeaderClickListener != null) {
                        metaListHeaderClickListener.onSortOrderSpinnerItemSelected(value);
                    }
                }
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mSelectBar = view.findViewById(R.id.select_bar);

        // The next-episode views are looked up inside their container, so those ids are resolved
        // only within that panel.
        mNextEpisode = view.findViewById(R.id.next_episode_container);
        mNextEpisodeThumb = mNextEpisode.findViewById(R.id.next_episode_thumbnail);
        mNextEpisodeTitle = mNextEpisode.findViewById(R.id.next_episode_title);
        mNextEpisodeSubTitle = mNextEpisode.findViewById(R.id.next_episode_sub_title);
        mNextEpisodePlayNowButton = mNextEpisode.findViewById(R.id.next_episode_play_now);
        mNextEpisodePlayNowButton.setOnClickListener(this);
        mNextEpisodeAfterDeleteDownloadButton = mNextEpisode.findViewById(R.id.next_episode_play_after_delete_download);
        mNextEpisodeAfterDeleteDownloadButton.setOnClickListener(this);
        mNextEpisodeCloseButton = mNextEpisode.findViewById(R.id.next_episode_close);
        // The close button starts hidden and nothing here shows it. Its click listener is still
        // registered.
        mNextEpisodeCloseButton.setVisibility(View.GONE);
        mNextEpisodeCloseButton.setOnClickListener(this);

        mTextCopyright = view.findViewById(R.id.copyright);
        mTextCopyright.setVisibility(View.GONE);

        mTextDeliveryEndAt = view.findViewById(R.id.delivery_end_at);
        mTextDeliveryEndAt.setVisibility(View.GONE);

        mPublishYearArea = view.findViewById(R.id.publish_year_area);
    }

    /**
     * @brief 各種ボタンのタップ時に、各リスナーを呼び出す
     * @param v ボタン
     */
    @Override
    public void onClick(View v) {
        // Each case passes the bound episode, or the stored next episode, to its listener. Share
        // is called without a null check, while the other cases check their listener first. The
        // tab cases notify the listener first and then bold the tapped header and move the select
        // bar.
        switch (v.getId()) {
            case R.id.see_more_container:
                openSeeMore(true);
                break;
            case R.id.close_container:
                openSeeMore(false);
                break;
            case R.id.share_button:
                mShareClickListener.onShareClick(mEpisodeMeta);
                break;
            case R.id.my_list_button:
                if (mMyListClickListener != null) {
                    if (mEventTrackingParams != null) {
                        // Writes the current episode name into the tracking object passed at bind,
                        // changing it in place, so the listener receives params naming this
                        // episode.
                        mEventTrackingParams.itemName = mEpisodeMeta.name.getValue();
                    }
                    mMyListClickListener.onMyListItemClick(mEpisodeMeta, mEventTrackingParams);
                }
                break;
            case R.id.info_button:
                if (mInformationClickListener != null) {
                    mInformationClickListener.onInformationClick(mEpisodeMeta.information);
                }
                break;
            case R.id.trial_button:
                if (mTrialClickListener != null) {
                    mTrialClickListener.onTrialClick(mEpisodeMeta);
                }
                break;
            case R.id.login_button:
                if (mLoginClickListener != null) {
                    mLoginClickListener.onLoginClick();
                }
                break;
            case R.id.next_episode_play_now:
                if (mNextEpisodeListener != null) {
                    mNextEpisodeListener.onNextEpisodePlayClick(mNextEpisodeMeta);
                }
                break;
            case R.id.next_episode_play_after_delete_download:
                if (mNextEpisodeListener != null) {
                    mNextEpisodeListener.onNextEpisodePlayAfterDeleteDownloadClick(mNextEpisodeMeta);
                }
                break;
            case R.id.next_episode_close:
                if (mNextEpisodeListener != null) {
                    mNextEpisodeListener.onNextEpisodeCloseClick();
                }
                break;
            case R.id.children_header_text:
                if (mMetaListHeaderClickListener != null) {
                    // The tab headers are restyled only when a listener is present. Without one, a
                    // tap changes nothing.
                    mMetaListHeaderClickListener.onChildrenClick(true);
                    setTabHeader(mChildrenHeaderText);
                }
                break;
            case R.id.relation_header_text:
                if (mMetaListHeaderClickListener != null) {
                    mMetaListHeaderClickListener.onRelationMetaClick(true);
                    setTabHeader(mRelationHeaderText);
                }
                break;
            case R.id.recommend_header_text:
                if (mMetaListHeaderClickListener != null) {
                    mMetaListHeaderClickListener.onRecommendationClick(true);
                    setTabHeader(mRecommendHeaderText);
                }
                break;
            case R.id.episode_download_area:
                if (mDownloadClickListener != null) {
                    // The download state is read fresh here rather than taken from
                    // mDownloadContents, so a click acts on the state at click time. A playable
                    // download wins over an error. Every other state, and no record at all, is
                    // sent to onDownloadCancelled.
                    DownloadContents downloadContents = DownloadUtil
                            .findDownloadContentsByAsset(mEpisodeMeta.getAssetId(), mNavId == 2 ? VODType.TVOD : VODType.SVOD);
                    if (downloadContents != null) {
                        if (downloadContents.canPlayOffline()) {
                            mDownloadClickListener.onDownloadDeleted(mEpisodeMeta);
                        } else if (downloadContents.isError()) {
                            mDownloadClickListener.onDownloadPaused(mEpisodeMeta);
                        } else {
                            mDownloadClickListener.onDownloadCancelled(mEpisodeMeta);
                        }
                    } else {
                        mDownloadClickListener.onDownloadCancelled(mEpisodeMeta);
                    }
                }
                break;
        }
    }

    /**
     * @param meta                ズーム画面に表示するMetaオブジェクト
     * @param nextEpisodeMeta     次の配信に表示するMetaオブジェクト
     * @param isSeeMoreExpanded   ズーム画面が表示状態か
     * @param eventTrackingParams mylist登録・解除時に計測するデータ
     * @brief 指定のMetaオブジェクトの内容でビューを更新する
     */
    public void onBindViewHolder(Object meta, EpisodeMeta nextEpisodeMeta, boolean isSeeMoreExpanded,
            EventTrackingParams eventTrackingParams) {
        // When meta is not an EpisodeMeta, the previous episode and tracking params stay in place
        // and setMeta is not run.
        if (meta instanceof EpisodeMeta) {
            EpisodeMeta episodeMeta = (EpisodeMeta) meta;
            mEpisodeMeta = episodeMeta;
            mEventTrackingParams = eventTrackingParams;
            setMeta(isSeeMoreExpanded);
        }
        // A null next episode keeps the earlier one. With an empty name, the next episode is
        // stored, but its thumbnail and subtitle are left as they were.
        if (nextEpisodeMeta != null) {
            mNextEpisodeMeta = nextEpisodeMeta;
            if (!TextUtils.isEmpty(mNextEpisodeMeta.name.getValue())) {
                Utils.loadCoverImage(mNextEpisodeThumb, mNextEpisodeMeta, false);
                // The name goes into the subtitle view and the title view is hidden. This method
                // does not change the panel's visibility; showNextEpisodeInformation does.
                mNextEpisodeTitle.setVisibility(View.GONE);
                mNextEpisodeSubTitle.setText(mNextEpisodeMeta.name.getValue());
            }
        }
    }

    /**
     * 指定Metaオブジェクトの内容にヘッダーを更新.
     * シェアボタンの表示。非表示。
     * ダウンロード済のアイコンの表示。非表示。更新。
     * @param isOpened ズーム画面が表示状態か
     */
    private void setMeta(boolean isOpened) {
        final EpisodeMeta meta = mEpisodeMeta;
        mTextTitle.setText(meta.name.getValue());

        // True when the tag row has anything to show: a badge or at least one non-empty tag. For
        // example, no badge, languageSupportType "sub", an empty rating and not mature gives one
        // chip, so the row is visible. A badge alone also makes the row visible, with an empty
        // chip area.
        boolean isChildren = false;
        String badge = meta.getBadgeText(mContext);
        if (!TextUtils.isEmpty(badge)) {
            isChildren = true;
            mBadgeText.setVisibility(View.VISIBLE);
            mBadgeText.setText(badge);
        } else {
            mBadgeText.setVisibility(View.GONE);
        }

        ArrayList<String> tags = new ArrayList<>();

        // Only the exact values "sub" and "dub" add a chip. Any other value, or a missing one,
        // adds none.
        if (meta.languageSupportType != null && meta.languageSupportType.value != null) {
            if (meta.languageSupportType.value.equals("sub")) {
                tags.add(mContext.getString(R.string.detail_subdub_subtitled));
            } else if (meta.languageSupportType.value.equals("dub")) {
                tags.add(mContext.getString(R.string.detailt_subdub_dubbed));
            }
        }
        if (!TextUtils.isEmpty(meta.getRatingLabel())) {
            tags.add(meta.getRatingLabel());
        }
        if (meta.isMature) {
            tags.add(mContext.getString(R.string.for_adult));
        }

        // Old chips are cleared first, so rebinding a recycled holder does not stack chips from
        // the previous episode.
        mTagsArea.removeAllViews();
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            ViewDetailTagBinding detailTagBinding = ViewDetailTagBinding.inflate(
                    LayoutInflater.from(mContext), mTagsArea, false);
            detailTagBinding.tag.setText(tag);
            mTagsArea.addView(detailTagBinding.tag);
            isChildren = true;
        }

        if (isChildren) {
            mTagLayout.setVisibility(View.VISIBLE);
        } else {
            mTagLayout.setVisibility(View.GONE);
        }

        // A missing description object becomes null, which both text views display as empty.
        String description = meta.description != null ? meta.description.getText() : null;
        mTextDescription.setText(description);
        mTextDescriptionShort.setText(description);
        // This picks a view from mSeeMore's current visibility. openSeeMore, called at the end of
        // setMeta, runs showDescription again with !isOpened, so the view that stays visible
        // follows the isOpened argument.
        if (!TextUtils.isEmpty(description)) {
            // 「もっと見る」が表示されている場合はmTextDescriptionShortを表示
            if (mSeeMore.getVisibility() == View.VISIBLE) {
                showDescription(true);
            } else {
                // 非表示の場合はmTextDescriptionを表示
                showDescription(false);
            }
        }

        mTextTips.setText(meta.getNumberTitleAndTips());
        // The limit text is hidden first and shown only when the user is logged in, the meta has
        // an entitlement and getEntitlementStatus returns a pair. When the pair's color is null,
        // the text keeps whatever color it had from an earlier bind.
        mTextViewingLimitDate.setVisibility(View.GONE);
        if (Utils.isLoggedIn() && meta.entitlement != null) {
            Pair<String, Integer> limitInfo = Utils.getEntitlementStatus(mContext, meta.entitlement.toEntity(), true);
            if (limitInfo != null) {
                mTextViewingLimitDate.setVisibility(View.VISIBLE);
                mTextViewingLimitDate.setText(limitInfo.first);
                if (limitInfo.second != null) {
                    mTextViewingLimitDate.setTextColor(limitInfo.second);
                }
            }
        }

        // マイビデオ追加ボタンの表示の設定
        if (meta.getMyListMetaId() == 0) {
            mMyListButton.setVisibility(View.GONE);
        } else {
            // モバイルストアが無効な場合、ストアのMetaでは非表示
            if (!HuluUtils.isStoreEnabled() && meta.isStore()) {
                mMyListButton.setVisibility(View.GONE);
            } else {
                mMyListButton.setVisibility(View.VISIBLE);
            }
        }

        // The info button is shown only when the episode has non-empty information text, which is
        // what the info click passes on.
        mInfoButton.setVisibility(TextUtils.isEmpty(mEpisodeMeta.information) ? View.GONE : View.VISIBLE);

        // Share needs a non-empty url and must not be in kids mode. The kids check here uses the
        // application context rather than mContext.
        if (!TextUtils.isEmpty(meta.url) && !PreferenceUtil.isKids(Application.getAppContext())) {
            mShareButton.setVisibility(View.VISIBLE);
        } else {
            mShareButton.setVisibility(View.GONE);
        }

        // This must run before the divider check below, because it sets the download area's
        // visibility, which that check reads.
        updateDownloadIcon();

        // The dividers around the button row are shown when at least one of the four buttons is
        // visible. For example, with only the info button visible, both dividers show.
        boolean isVisible = mMyListButton.getVisibility() == View.VISIBLE
                || mInfoButton.getVisibility() == View.VISIBLE
                || mShareButton.getVisibility() == View.VISIBLE
                || mEpisodeDownloadArea.getVisibility() == View.VISIBLE;
        mButtonContainerTopDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mButtonContainerBottomDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(meta.premiere_year)) {
            mPublishYearArea.setVisibility(View.GONE);
        } else {
            mPublishYearArea.setVisibility(View.VISIBLE);
            // The year text view is looked up inside its area on every bind, not kept in a field.
            TextView mPublishYearText = mPublishYearArea.findViewById(R.id.publish_year);
            mPublishYearText.setText(meta.premiere_year);
        }

        if (!TextUtils.isEmpty(meta.copyright)) {
            mTextCopyright.setText(meta.copyright);
            mTextCopyright.setVisibility(View.VISIBLE);
        } else {
            mTextCopyright.setVisibility(View.GONE);
        }

        // Delivery-end text shows only when the meta flag is set and getDeliveryEndAt returns
        // non-empty text. Both other cases hide it.
        if (meta.show_delivery_end_at) {
            String text = meta.getDeliveryEndAt();
            if (!TextUtils.isEmpty(text)) {
                mTextDeliveryEndAt.setVisibility(View.VISIBLE);
                mTextDeliveryEndAt.setText(text);
            } else {
                mTextDeliveryEndAt.setVisibility(View.GONE);
            }
        } else {
            mTextDeliveryEndAt.setVisibility(View.GONE);
        }

        // ズーム画面の開閉を更新
        openSeeMore(isOpened);
    }

    /**
     * With isShort true, the short view is shown and the full view hidden. With isShort false, the
     * reverse happens and the shadow is hidden.
     */
    private void showDescription(boolean isShort) {
        if (isShort) {
            mTextDescriptionShort.setVisibility(View.VISIBLE);
            mTextDescription.setVisibility(View.GONE);

            // getLineCount is read in a posted runnable so it runs after the text has been laid
            // out. For example, text laid out on 5 lines shows the shadow, while 3 lines hides it.
            mTextDescriptionShort.post(new Runnable() {
                @Override
                public void run() {
                    if (mTextDescriptionShort.getLineCount() > 3) {
                        mDescriptionShadow.setVisibility(View.VISIBLE);
                    } else {
                        mDescriptionShadow.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            mTextDescriptionShort.setVisibility(View.GONE);
            mTextDescription.setVisibility(View.VISIBLE);
            mDescriptionShadow.setVisibility(View.GONE);
        }
    }

    /**
     * 次の配信情報表示.
     */
    public void showNextEpisodeInformation(boolean isSeeMoreOpened) {
        // The panel is shown only when a next episode with a non-empty name is stored. This method
        // never hides the panel; hideNextEpisodeInformation does.
        if (mNextEpisodeMeta != null && !TextUtils.isEmpty(mNextEpisodeMeta.name.getValue())) {
            mNextEpisode.setVisibility(View.VISIBLE);

            // The delete-then-play button appears only when the caller reports the header as
            // expanded and automatic download deletion is turned off.
            if (isSeeMoreOpened && !PreferenceUtil.isDownloadAutoDelete(mContext)) {
                mNextEpisodeAfterDeleteDownloadButton.setVisibility(View.VISIBLE);
            } else {
                mNextEpisodeAfterDeleteDownloadButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 次の配信情報非表示.
     */
    public void hideNextEpisodeInformation() {
        mNextEpisode.setVisibility(View.GONE);
    }

    /**
     * ヘッダーの開閉イベント
     * @param isOpen ズーム画面を開くかどうか(false:閉じる)
     */
    private void openSeeMore(boolean isOpen) {
        // Opening shows the full description, hides the see-more tap target and shows the expanded
        // layout. Closing shows the short description and reverses both.
        showDescription(!isOpen);
        mSeeMore.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        mSeeMoreLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    public void setChildrenText(String text) {
        // Showing the children header also shows the select bar.
        mChildrenHeaderText.setVisibility(View.VISIBLE);
        mChildrenHeaderText.setText(text);
        setSelectBarVisibility(true);
    }

    /**
     * 「おすすめ」テキスト表示.
     */
    public void setRecommendTextVisible(boolean isVisible) {
        // The select bar is shown only when the children header is not visible. Otherwise the bar
        // is left as it was.
        mRecommendHeaderText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (mChildrenHeaderText.getVisibility() != View.VISIBLE) {
            setSelectBarVisibility(true);
        }
    }

    /**
     * 「関連コンテンツ」テキスト表示.
     */
    public void setRelationTextVisible(boolean isVisible) {
        // The select bar is shown only when neither the children nor the recommend header is
        // visible.
        mRelationHeaderText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (mChildrenHeaderText.getVisibility() != View.VISIBLE
                && mRecommendHeaderText.getVisibility() != View.VISIBLE) {
            setSelectBarVisibility(true);
        }
    }

    /**
     * ズーム画面が表示されているか.
     */
    public boolean isSeeMoreOpened() {
        // Returns false when the layout was not found, rather than failing.
        return mSeeMoreLayout != null && mSeeMoreLayout.getVisibility() == View.VISIBLE;
    }

    private void setSelectBarVisibility(boolean isVisible) {
        // Hiding uses INVISIBLE rather than GONE, so the bar keeps its space in the layout. Every
        // call in this class passes true.
        mSelectBar.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 選択状態のビューを強調表示する.
     */
    private void setTabHeader(View view) {
        // Only TextViews get bold styling. Any view still has the bar moved under it.
        if (view instanceof TextView) {
            setTabHeaderTextToBold((TextView)view);
        }
        setSelectBarPosition(view);
    }

    private void setTabHeaderTextToBold(TextView textView) {
        // 選択したタブは太字にする.他は元に戻す
        final Typeface boldTypeface = Typeface.DEFAULT_BOLD;
        final Typeface defaultTypeface = Typeface.DEFAULT;
        // The tapped header is made bold and the other two go back to the default typeface. A
        // TextView that is none of the three headers is made bold and nothing else changes.
        textView.setTypeface(boldTypeface);
        if (textView == mChildrenHeaderText) {
            mRelationHeaderText.setTypeface(defaultTypeface);
            mRecommendHeaderText.setTypeface(defaultTypeface);
        } else if (textView == mRelationHeaderText) {
            mChildrenHeaderText.setTypeface(defaultTypeface);
            mRecommendHeaderText.setTypeface(defaultTypeface);
        } else if (textView == mRecommendHeaderText) {
            mChildrenHeaderText.setTypeface(defaultTypeface);
            mRelationHeaderText.setTypeface(defaultTypeface);
        }
    }

    /**
     * ダイナミックタブの選択位置を設定.
     */
    private void setSelectBarPosition(View view) {
        int id = view.getId();
        // The cast requires the bar's parent to be a ConstraintLayout. Pinning both the left and
        // right edges to the tab's id centers the bar under that tab and stretches it to the tab's
        // width.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSelectBar.getLayoutParams();
        layoutParams.leftToLeft = id;
        layoutParams.rightToRight = id;
        // Setting the params again makes the layout apply the new constraints.
        mSelectBar.setLayoutParams(layoutParams);
    }

    public void setChildrenBarPosition() {
        // The header is bolded and the bar moved only when the header is visible. Otherwise
        // nothing changes.
        if (mChildrenHeaderText.getVisibility() == View.VISIBLE) {
            setTabHeader(mChildrenHeaderText);
        }
    }

    public void setRecommendBarPosition() {
        if (mRecommendHeaderText.getVisibility() == View.VISIBLE) {
            setTabHeader(mRecommendHeaderText);
        }
    }

    public void setRelationBarPosition() {
        if (mRelationHeaderText.getVisibility() == View.VISIBLE) {
            setTabHeader(mRelationHeaderText);
        }
    }

    /**
     * ダウンロードアイコンの表示・非表示
     * @param isCompleted    ダウンロードが完了しているかどうか
     */
    public void setDownloadComplete(boolean isCompleted) {
        // true shows the success icon in its selected state. false shows the normal icon
        // unselected. When downloads are turned off, the icon is hidden instead. In every case the
        // progress ring and stop button are hidden.
        if (Constants.CAN_USE_DOWNLOAD) {
            if (isCompleted) {
                showDownloadButton(R.drawable.ic_download_success, true);
            } else {
                showDownloadButton(R.drawable.ic_download_normal, false);
            }
        } else {
            hideDownloadButton();
        }
        mDownloadProgressArea.setVisibility(View.GONE);
        mDownloadStopButton.setVisibility(View.GONE);
    }

    private void showDownloadButton(int drawableId, boolean isSelected) {
        // The icon is made visible before LayoutUtils applies the drawable and selected state to
        // the area, text and image, because hideDownloadButton may have hidden it.
        mEpisodeDownloadArea.findViewById(R.id.image_download).setVisibility(View.VISIBLE);
        TextView downloadText = (TextView) mEpisodeDownloadArea.findViewById(R.id.text_download);
        ImageView downloadImage = (ImageView) mEpisodeDownloadArea.findViewById(R.id.image_download);
        LayoutUtils.setIconState(mContext, mEpisodeDownloadArea, downloadText, downloadImage, drawableId, isSelected);
    }

    private void hideDownloadButton() {
        // Hides only the icon. The area keeps its visibility, and its label goes to the false
        // state.
        mEpisodeDownloadArea.findViewById(R.id.image_download).setVisibility(View.GONE);
        TextView downloadText = (TextView) mEpisodeDownloadArea.findViewById(R.id.text_download);
        LayoutUtils.setTextState(mContext, downloadText, false);
    }

    /**
     * ダウンロード削除中のアイコン表示
     */
    private void setDownloadDeleting() {
        // While a download is deleting, the normal icon returns. updateDownloadIcon disables the
        // area before calling this, so taps are ignored until the next refresh.
        if (Constants.CAN_USE_DOWNLOAD) {
            // ダウンロードのアイコンを戻す
            showDownloadButton(R.drawable.ic_download_normal, false);
        } else {
            hideDownloadButton();
        }
        mDownloadProgressArea.setVisibility(View.GONE);
        mDownloadStopButton.setVisibility(View.GONE);
    }

    private void setDownloadError() {
        mDownloadProgressArea.setVisibility(View.GONE);
        mDownloadStopButton.setVisibility(View.GONE);
        // An error shows the expired icon in its selected state, with the progress ring and stop
        // button hidden.
        showDownloadButton(R.drawable.ic_download_expired, true);
    }

    private void showCircleProgressView() {
        hideDownloadButton();
        mDownloadProgressArea.setVisibility(View.VISIBLE);
        // The ring is reset to 0 on every call, including each one from setProgress before it sets
        // the new value.
        circleProgressView.setProgress(0);
        mDownloadStopButton.setVisibility(View.VISIBLE);
    }

    /**
     * プログレスバーの進捗率を設定
     * @param progress プログレス
     */
    public void setProgress(double progress) {
        // Ignored unless the record cached by the last updateDownloadIcon is downloading. The
        // double is truncated, not rounded: 42.9 is shown as 42.
        if (mDownloadContents != null && mDownloadContents.isDownloading()) {
            showCircleProgressView();
            circleProgressView.setProgress((int) progress);
        }
    }

    /**
     * 未ログイン時の画面部分の表示・非表示
     * @param isVisible 表示・非表示
     */
    public void setLoginViewVisible(boolean isVisible) {
        // Does nothing when the non-login layout was not found.
        if (nonLoginLayout != null) {
            nonLoginLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * シーズンSpinnerの表示・非表示
     * @param isVisible 表示・非表示
     */
    public void setSeasonSpinnerVisibility(boolean isVisible) {
        // Does nothing when the spinner was not found.
        if (mSeasonSpinner == null) {
            return;
        }

        if (isVisible) {
            mSeasonSpinner.setVisibility(View.VISIBLE);
        } else {
            mSeasonSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * シーズンSpinnerのリストを設定
     * @param spinnerItems シーズンSpinnerのリスト
     * @param parentMeta 詳細画面に表示中のMeta(シーズンSpinnerのどのシーズンを選択状態とするか)
     */
    public final void setSeasonSpinnerItems(List<HierarchyType> spinnerItems, HierarchyType parentMeta) {
        if (mSeasonSpinnerAdapter == null) {
            return;
        }

        // A null list empties the adapter and drops the stored items, so the selection listener
        // returns early afterwards.
        if (spinnerItems == null) {
            mSeasonSpinnerAdapter.clear();
            mSeasonSpinnerItems = null;
            mSeasonSpinnerAdapter.notifyDataSetChanged();
            return;
        }

        mSeasonSpinnerItems = spinnerItems;
        mSeasonSpinnerAdapter.clear();

        // The pair holds the position to select and the display strings. The position goes to the
        // spinner and the adapter before the strings are added, so the reselect guard in the
        // listener drops the callback for it. When the pair is null, the adapter stays empty while
        // mSeasonSpinnerItems still holds the list.
        Pair<Integer, String[]> metaArray = Utils.parseMetaArrayForSeasonSpinner(mSeasonSpinnerItems, parentMeta);
        if (metaArray != null) {
            mSeasonSpinner.setSelection(metaArray.first);
            mSeasonSpinnerAdapter.setSelectedPosition(metaArray.first);
            mSeasonSpinnerAdapter.addAll(metaArray.second);
        }

        mSeasonSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * ソートオーダーSpinnerの表示・非表示
     * @param isVisible 表示・非表示
     */
    public void setSortOrderSpinnerVisibility(boolean isVisible) {
        // Does nothing when the spinner was not found.
        if (mSortOrderSpinner == null) {
            return;
        }

        if (isVisible) {
            mSortOrderSpinner.setVisibility(View.VISIBLE);
        } else {
            mSortOrderSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * ソートオーダーSpinnerのリストを設定
     * @param values              スピナの値群
     * @param selectedSortPosition 選択状態とする位置
     */
    public void setSortOrderSpinnerItems(String[] values, int selectedSortPosition) {
        if (mSortOrderAdapter == null) {
            return;
        }

        // The adapter is cleared every time. With null values it stays empty and mSortOrderItems
        // becomes null, so the listener ignores any selection.
        mSortOrderAdapter.clear();
        mSortOrderItems = values;
        if (values != null) {
            // The given position is marked in the adapter, so the listener drops the callback for
            // the current sort. convertSortOrderForDisp turns the raw values into the display
            // strings, keeping the positions aligned.
            mSortOrderSpinner.setSelection(selectedSortPosition);
            mSortOrderAdapter.setSelectedPosition(selectedSortPosition);
            mSortOrderAdapter.addAll(Utils.convertSortOrderForDisp(mContext, values));
        }
        mSortOrderAdapter.notifyDataSetChanged();
    }

    @Override
    public void recycle() {
        // Clears the next-episode thumbnail so a reused holder does not show the previous
        // episode's image.
        Utils.clearImage(mNextEpisodeThumb);
    }

    public void updateDownloadIcon() {
        // The area is hidden when downloads are turned off, when no episode is bound, when the
        // episode cannot be downloaded, when the user is logged out, or for a store meta while the
        // store is disabled. In that last case the method returns before the cached record is
        // refreshed.
        if (Constants.CAN_USE_DOWNLOAD) {
            if (mEpisodeMeta != null) {
                if (mEpisodeMeta.canDownload(mContext) && Utils.isLoggedIn()) {
                    // モバイルストアの有効化設定を確認
                    if (!HuluUtils.isStoreEnabled()) {
                        if (mEpisodeMeta.isStore()) {
                            mEpisodeDownloadArea.setVisibility(View.GONE);
                            return;
                        }
                    }
                    mEpisodeDownloadArea.setVisibility(View.VISIBLE);
                    // The area is enabled again on each call, so a previous deleting state does
                    // not leave it disabled.
                    mEpisodeDownloadArea.setEnabled(true);
                    // Replaces the cached record that setProgress reads. The record's state picks
                    // the icon in this order: deleting, then playable offline, then downloading,
                    // then error. Any other state, or no record, shows the normal icon. For
                    // example, a record that is both playable and in error shows the success icon.
                    mDownloadContents = DownloadUtil.findDownloadContentsByAsset(mEpisodeMeta.getAssetId(), mNavId == 2 ? VODType.TVOD : VODType.SVOD);
                    if (mDownloadContents != null) {
                        if (mDownloadContents.isDeleting()) {
                            mEpisodeDownloadArea.setEnabled(false);
                            setDownloadDeleting();
                        } else if (mDownloadContents.canPlayOffline()) {
                            setDownloadComplete(true);
                        } else if (mDownloadContents.isDownloading()) {
                            showCircleProgressView();
                        } else if (mDownloadContents.isError()) {
                            setDownloadError();
                        } else {
                            setDownloadComplete(false);
                        }
                    } else {
                        setDownloadComplete(false);
                    }
                } else {
                    mEpisodeDownloadArea.setVisibility(View.GONE);
                }
            } else {
                mEpisodeDownloadArea.setVisibility(View.GONE);
            }
        } else {
            mEpisodeDownloadArea.setVisibility(View.GONE);
        }
    }
}
