/*
 * Binds one row of the download list, which is either a single downloaded episode or a series that
 * groups several downloaded episodes, and routes the row's taps to the listeners passed in. bind
 * resets the shared views, stores the item and the edit-mode flag, then hands off to bindEpisode
 * or bindSeries. handleItemClick, onClick and updateProgress later read those stored values, so
 * bind must run first on each reuse. The status area holds seven views, and each show method sets
 * all seven so that only one state is visible at a time.
 */
package jp.obnovio.android.adapter.holder.download;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.TopFragmentItemViewHolder;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListContentsItem;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListEpisodeItem;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListSeriesItem;
import jp.obnovio.android.download.ExtraDownloadDataManager;
import jp.obnovio.android.download.entity.VideoInfo;
import jp.obnovio.android.enums.DownloadDataStatus;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.DownloadAreaClickListener;
import jp.obnovio.android.interfaces.DownloadListEditableClickListener;
import jp.obnovio.android.interfaces.PlayClickListener;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.DownloadRule;
import jp.obnovio.android.model.DownloadSession;
import jp.obnovio.android.ui.view.CircleProgressView;
import jp.obnovio.android.ui.view.SentencesView;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

/**
 * ダウンロード一覧のViewHolder
 */
public class DownloadListViewHolder extends TopFragmentItemViewHolder implements View.OnClickListener {
    private static final String TAG = DownloadListViewHolder.class.getSimpleName();

    /**
     * Item from the last bind, read by the click handlers and updateProgress to choose between
     * episode and series behavior; it is null until bind runs.
     */
    private DownloadListContentsItem contentsItem;
    private final DownloadListEditableClickListener editableClickListener;
    private final DownloadAreaClickListener areaClickListener;
    private final PlayClickListener playClickListener;
    private final FAEventListener faEventListener;

    private final View thumbnailContainer;
    private final View playButton;
    private final TextView descriptionView;
    private final TextView expireView;
    private final TextView badgeView;
    private final View itemClickArea;
    private final CircleProgressView progressView;
    /**
     * Status views beside the progress circle. downloadIcon3 is separate from the inherited
     * downloadIcon, which both bind methods always hide.
     */
    private final ImageView downloadIcon3, pauseIcon, cancelIcon, completeIcon, errorIcon;
    private final TextView countView;
    private final SentencesView sentencesView;

    /**
     * Looks up every view once. itemClickArea gets this holder as its listener so onClick can tell
     * it apart, while clickArea gets a fresh listener on each bind. A null playClickListener hides
     * the play button on episode rows.
     */
    public DownloadListViewHolder(View view, CommonClickListener clickListener, PlayClickListener playClickListener, DownloadAreaClickListener areaClickListener, DownloadListEditableClickListener editableClickListener, FAEventListener faEventListener) {
        super(view, clickListener);
        this.playClickListener = playClickListener;
        this.areaClickListener = areaClickListener;
        this.editableClickListener = editableClickListener;
        this.faEventListener = faEventListener;
        thumbnailContainer = view.findViewById(R.id.detail);
        playButton = view.findViewById(R.id.play_icon);
        descriptionView = view.findViewById(R.id.description);
        expireView = view.findViewById(R.id.expire);
        badgeView = view.findViewById(R.id.badge);
        sentencesView = view.findViewById(R.id.sentencesView);

        itemClickArea = view.findViewById(R.id.itemClickArea);
        itemClickArea.setOnClickListener(this);
        downloadIcon3 = view.findViewById(R.id.download_item_download_icon);
        pauseIcon = view.findViewById(R.id.download_item_pause_icon);
        cancelIcon = view.findViewById(R.id.download_item_cancel_icon);
        completeIcon = view.findViewById(R.id.download_item_complete_icon);
        progressView = view.findViewById(R.id.download_series_cell_circle_progress_view);
        errorIcon = view.findViewById(R.id.download_item_error_icon);
        countView = view.findViewById(R.id.download_series_count);
    }

    /**
     * ライセンスが作成されている場合に残りのプレイバック時間を返す。
     * 作成されていない場合は-1を返す。
     */
    private long getRemainingLicenseMillis(@Nullable DownloadSession session) {
        // Without an expiry string there is no license yet, so -1 signals that absence.
        if (session == null || session.expire_at == null) {
            return -1L;
        }
        // Fills expireAtDate from expire_at, which the subtraction reads, so this call must come
        // first. The result is negative once expiry has passed; for example, an expiry 30 minutes
        // ago gives -1800000.
        session.dateGenerate();
        return session.expireAtDate.getTime() - System.currentTimeMillis();
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    /**
     * 渡されたローカルコンテンツからシリーズのマスターアートを提供しているものを1つ探し、
     * 対応するローカルファイルパスを返す。
     * 無い場合はnullを返す。
     */
    @Nullable
    private String findLocalPath(@NonNull List<DownloadContents> localContents) {
        // The first entry with a video id wins and entries without one are skipped. An empty list,
        // or one with no ids, yields null, so the caller falls back to the episode's master art
        // value.
        for (DownloadContents d : localContents) {
            String videoId = d.getVideoId();
            if (videoId == null) {
                continue;
            }
            return ExtraDownloadDataManager.getSeriesMasterArtPath(d.getVideoType(), videoId);
        }
        return null;
    }

    /**
     * ダウンロードアイテムをクリックした時の処理
     */
    private void handleItemClick() {
        // In edit mode a tap only toggles the checkbox, so the row action is suppressed; bind sets
        // enabled on every bind.
        if (enabled) {
            return;
        }
        // Series rows open through the common listener with no extra argument. Every other item is
        // cast to an episode, so a third item type would throw ClassCastException here.
        if (contentsItem instanceof DownloadListSeriesItem) {
            clickListener.onItemClicked(contentsItem, null);
        } else {
            DownloadListEpisodeItem episodeItem = (DownloadListEpisodeItem) contentsItem;
            DownloadContents contents = episodeItem.getContents();
            // The checks run in order, so contents that are both playable offline and in error
            // take the first branch.
            if (contents.canPlayOffline()) {
                areaClickListener.onDownloadContentsDelete(contents);
            } else if (contents.isError()) {
                areaClickListener.onDownloadContentsPlay(contents);
            } else {
                areaClickListener.onDownloadContentsDetail(contents);
            }
        }
    }

    /**
     * ダウンロード/一時停止/キャンセルアイコンの表示を制御する。
     */
    private void showProgressState(boolean duringDownloading) {
        // Entering the download state shows the circle reset to 0 plus the cancel icon; leaving it
        // shows the download icon. The three views below are hidden in both cases, which keeps the
        // seven status views exclusive.
        if (duringDownloading) {
            downloadIcon3.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(0);
            cancelIcon.setVisibility(View.VISIBLE);
        } else {
            downloadIcon3.setVisibility(View.VISIBLE);
            pauseIcon.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            cancelIcon.setVisibility(View.GONE);
        }
        completeIcon.setVisibility(View.GONE);
        errorIcon.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);
    }

    /**
     * アイテムにコンプリートアイコンを表示する
     */
    private void showCompleteState() {
        downloadIcon3.setVisibility(View.GONE);
        pauseIcon.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        cancelIcon.setVisibility(View.GONE);
        completeIcon.setVisibility(View.VISIBLE);
        errorIcon.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);
    }

    /**
     * アイテムにエラーアイコンを表示する
     */
    private void showErrorState() {
        downloadIcon3.setVisibility(View.GONE);
        pauseIcon.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        cancelIcon.setVisibility(View.GONE);
        completeIcon.setVisibility(View.GONE);
        errorIcon.setVisibility(View.VISIBLE);
        countView.setVisibility(View.GONE);
    }

    /**
     * アイテムにカウントを表示する
     */
    private void showCountState() {
        downloadIcon3.setVisibility(View.GONE);
        pauseIcon.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        cancelIcon.setVisibility(View.GONE);
        completeIcon.setVisibility(View.GONE);
        errorIcon.setVisibility(View.GONE);
        countView.setVisibility(View.VISIBLE);
    }

    /**
     * アイテムにダウンロードアイコンを表示する
     */
    private void showDownloadState() {
        downloadIcon3.setVisibility(View.VISIBLE);
        pauseIcon.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        cancelIcon.setVisibility(View.GONE);
        completeIcon.setVisibility(View.GONE);
        errorIcon.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);
    }

    /**
     * 期限表示を更新する。
     */
    private void updateExpireText(@Nullable DownloadContents contents) {
        // Returns without a context or contents, leaving the view hidden as bind reset it.
        if (contents == null) {
            return;
        }
        Context context = expireView.getContext();
        if (context == null) {
            return;
        }
        DownloadSession session = contents.getDownloadSession();
        // With no license expiry there is nothing to show.
        if (session == null || session.expire_at == null) {
            expireView.setVisibility(View.GONE);
            return;
        }
        // A session already marked as expired shows the expired message directly, without any time
        // calculation.
        if (session.isLicenseExpireOnce || session.isExpiredOnce) {
            expireView.setVisibility(View.VISIBLE);
            expireView.setText(context.getString(R.string.player_notify_session_expired));
            return;
        }
        Date playableStart = contents.getLocalPlayableStart();
        // This cannot be -1 here, because the null checks above have already returned.
        final long sessionExpiration = getRemainingLicenseMillis(session);
        long expiration = sessionExpiration;

        // The extra limits apply only once a local playable start is recorded; otherwise the
        // license time alone decides.
        if (playableStart != null) {
            final DownloadRule rule = contents.getDownloadRule();
            final int durationSeconds = rule != null ? rule.playback_duration_seconds : 0;
            if (durationSeconds > 0) {
                // PlaybackDurationが設定されている場合はそちらを優先する
                long durationExpiration = playableStart.getTime() + durationSeconds * 1000L - System.currentTimeMillis();
                expiration = Math.min(expiration, durationExpiration);
            } else {
                // 視聴期限と再生期限の2日のうち短い方を使う
                Date playableDurationStart = contents.getPlayableDurationStart();
                if (playableDurationStart != null) {
                    // Adds two calendar days in the device's default time zone rather than a fixed
                    // number of milliseconds.
                    Calendar rentExprationCal = Calendar.getInstance();
                    rentExprationCal.setTime(playableDurationStart);
                    rentExprationCal.add(Calendar.DAY_OF_MONTH, 2);
                    long rentExpiration = rentExprationCal.getTimeInMillis() - System.currentTimeMillis();
                    expiration = Math.min(expiration, rentExpiration);
                }
            }
        }
        String text = null;
        // For example, 30 minutes left shows the short-notice text. 90 minutes truncates to 1 for
        // the hours text. 48 hours or more leaves text null, which hides the view.
        if (expiration <= 0) {
            // 期限切れ
            text = context.getString(R.string.player_notify_session_expired);
        } else if (expiration < DateUtils.HOUR_IN_MILLIS) {
            // 1時間未満
            text = context.getString(R.string.download_list_expire_shortly);
        } else {
            long hours = TimeUnit.MILLISECONDS.toHours(expiration);
            if (hours < 48) {
                text = String.format(context.getString(R.string.download_list_expire_implicit_within_hours), hours);
            }
        }
        if (text == null) {
            expireView.setVisibility(View.GONE);
        } else {
            expireView.setVisibility(View.VISIBLE);
            expireView.setText(text);
        }
    }

    /**
     * エピソードをバインドする
     */
    private void bindEpisode(@NonNull Context context, @NonNull DownloadListEpisodeItem episodeItem, boolean isSelected) {
        DownloadContents contents = episodeItem.getContents();
        VideoInfo.VideoType videoType = contents.getVideoType();
        String videoId = contents.getVideoId();
        // A video id points to the locally saved poster art; without one, the content's own
        // thumbnail value is used. A null path loads no image.
        String imagePath = videoId != null ? ExtraDownloadDataManager.getEpisodePosterArtPath(videoType, videoId) : contents.getEpisodeThumbnail();
        if (imagePath != null) {
            Log.d(TAG, "load episodePosterArt path: " + imagePath);
            Utils.loadImage(thumbnail, imagePath);
        }
        titleText.setText(contents.getShortName());
        if (playClickListener != null) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
        // Selected rows use a fixed color; other rows read the text color from the current theme
        // attribute.
        if (isSelected) {
            titleText.setTextColor(ContextCompat.getColor(context, R.color.obnovioLight));
        } else {
            int color = Utils.getThemeAttrData(context.getTheme(), R.attr.common_text_color);
            titleText.setTextColor(color);
        }
        downloadIcon.setVisibility(View.GONE);
        statusIcon.setVisibility(View.GONE);
        if (contents.isStore()) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
        updateExpireText(contents);
        // Logged-out users get no tap area or status icons on the row.
        if (Utils.isLoggedIn()) {
            itemClickArea.setVisibility(View.VISIBLE);
            itemClickArea.setEnabled(true);
            DownloadDataStatus status = contents.getDownloadStatus();
            // COMPLETE with an expired license shows the error icon. DELETING only disables the
            // tap area. Any other status shows progress while downloading and the download icon
            // otherwise.
            switch (status) {
                case COMPLETE:
                    if (contents.isExpired()) {
                        showErrorState();
                    } else {
                        showCompleteState();
                    }
                    break;
                case DELETING:
                    itemClickArea.setEnabled(false);
                    break;
                case ERROR:
                    showErrorState();
                    break;
                default:
                    if (contents.isDownloading()) {
                        showProgressState(true);
                    } else {
                        showDownloadState();
                    }
                    break;
            }
        } else {
            itemClickArea.setVisibility(View.GONE);
        }
        subtitleText.setText(contents.getNumberTitleAndTips());
        subtitleText.setVisibility(View.VISIBLE);
        // A null or empty sentence list hides the view.
        if (contents.getEpisode().sentence == null || contents.getEpisode().sentence.size() == 0) {
            sentencesView.setVisibility(View.GONE);
        } else {
            sentencesView.setSentence(contents.getEpisode().sentence);
            sentencesView.setVisibility(View.VISIBLE);
        }
        if (contents.getEpisode().description != null) {
            descriptionView.setText(contents.getEpisode().description.getValue());
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
    }

    /**
     * シリーズをバインドする
     */
    private void bindSeries(@NonNull DownloadListSeriesItem seriesItem) {
        // When logged out, itemClickArea stays hidden from the reset done in bind.
        if (Utils.isLoggedIn()) {
            itemClickArea.setVisibility(View.VISIBLE);
            showCountState();
        }
        // The first episode supplies the title, the fallback art and the parent texts. An empty
        // list throws IndexOutOfBoundsException, and a null first entry throws
        // NullPointerException from requireNonNull.
        DownloadContents episode = seriesItem.getEpisodes().get(0);
        String seriesTitleOrNull = Objects.requireNonNull(episode).getSeriesTitle();
        // Local series art is preferred; the episode's master art value is only a fallback.
        String seriesMasterArt = findLocalPath(seriesItem.getEpisodes());
        if (seriesMasterArt == null) {
            seriesMasterArt = episode.getSeriesMasterArt();
        }
        titleText.setText(seriesTitleOrNull);
        if (seriesMasterArt != null) {
            Log.d(TAG, "load seriesMasterArt path: " + seriesMasterArt);
            Utils.loadImage(thumbnail, seriesMasterArt);
        }
        // Shows the number of grouped episodes; for example, three episodes display "3".
        int episodeCount = seriesItem.getEpisodes().size();
        countView.setText(String.valueOf(episodeCount));
        if (episode.getEpisode().parent_sentence == null || episode.getEpisode().parent_sentence.size() == 0) {
            sentencesView.setVisibility(View.GONE);
        } else {
            sentencesView.setSentence(episode.getEpisode().parent_sentence);
            sentencesView.setVisibility(View.VISIBLE);
        }
        if (episode.getEpisode().parent_description != null) {
            descriptionView.setText(episode.getEpisode().parent_description);
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        if (seriesItem.isStore()) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
        subtitleText.setVisibility(View.GONE);
        downloadIcon.setVisibility(View.GONE);
        statusIcon.setVisibility(View.GONE);
    }

    public void bind(@NonNull DownloadListContentsItem contentsItem, boolean isSelected, final boolean enabled, boolean canCheck) {
        // The holder is reused across rows, so the swipe offset, menu and optional lines are reset
        // before the type-specific bind shows what applies.
        detailView.setTranslationX(0);
        menuView.setVisibility(View.GONE);
        itemClickArea.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        expireView.setVisibility(View.GONE);
        badgeView.setVisibility(View.GONE);

        // Stored before binding so that handleItemClick and the checkbox logic see the current
        // mode.
        this.enabled = enabled;
        Context context = titleText.getContext();
        this.contentsItem = contentsItem;
        // Anything that is not an episode is cast to a series.
        if (contentsItem instanceof DownloadListEpisodeItem) {
            bindEpisode(context, (DownloadListEpisodeItem) contentsItem, isSelected);
        } else {
            bindSeries((DownloadListSeriesItem) contentsItem);
        }
        if (this.enabled) {
            checkBox.setVisibility(View.VISIBLE);
            // In edit mode, canCheck sets the checkbox's initial checked state.
            checkBox.setChecked(canCheck);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The listener captures the enabled and contentsItem parameters of this call, so each
        // rebind replaces it with one matching the new row. Each tap first reports a button event
        // when an analytics listener exists.
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (faEventListener != null) {
                    faEventListener.onButtonEvent(702, null, contentsItem);
                }
                if (enabled) {
                    if (editableClickListener != null) {
                        // Toggles before reporting, so the listener receives the new state; series
                        // are identified by title and episodes by asset id.
                        checkBox.setChecked(!checkBox.isChecked());
                        if (contentsItem instanceof DownloadListSeriesItem) {
                            editableClickListener.onDownloadItemSelectionChanged(contentsItem.getTitle(), checkBox.isChecked());
                        } else if (contentsItem instanceof DownloadListEpisodeItem) {
                            editableClickListener.onDownloadItemChecked(((DownloadListEpisodeItem) contentsItem).getAssetId(), checkBox.isChecked());
                        }

                    }
                } else {
                    handleItemClick();
                }
            }
        });
    }

    /**
     * 進捗を更新する。
     */
    public void updateProgress(double progress) {
        // Series rows have no progress circle, so a progress update just shows their count again.
        if (contentsItem instanceof DownloadListEpisodeItem) {
            showProgressState(true);
            // The cast drops the fraction, so 42.9 becomes 42; showProgressState has just reset
            // the circle to 0.
            progressView.setProgress((int) progress);
        } else {
            showCountState();
        }
    }

    @Override
    public void onClick(View view) {
        // Only itemClickArea registers this holder as its listener, so other views are ignored.
        if (view == itemClickArea) {
            handleItemClick();
        }
    }
}
