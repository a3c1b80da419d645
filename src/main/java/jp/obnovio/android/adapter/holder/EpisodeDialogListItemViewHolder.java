/*
 * Binds an EpisodeMeta into a row of an episode dialog list and handles taps on the row and on its
 * download frame. bindEpisode sets margins by position and fills text and thumbnail. For logged-in
 * users it then looks up the episode's DownloadContents to choose one of four show*State methods.
 * Each of those records its choice in downloadState, which handleDownloadClick reads later, so a
 * click acts on the state last shown rather than on a fresh lookup. updateDownloadProgress always
 * forces the downloading state.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.adapter.EpisodeListRecyclerAdapter;
import jp.obnovio.android.databinding.AdapterEpisodeDialogListItemBinding;
import jp.obnovio.android.enums.DownloadDataStatus;
import jp.obnovio.android.interfaces.DownloadClickListener;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class EpisodeDialogListItemViewHolder extends RecyclerViewBaseViewHolder {
  private static final String TAG = "EpisodeDialogListItemViewHolder";

  private final AdapterEpisodeDialogListItemBinding binding;
  private final EpisodeListRecyclerAdapter.EpisodeClickListener episodeClickListener;
  private final DownloadClickListener downloadClickListener;
  private final int sideMargin;

  /**
   * Last state set by a show*State method; it starts as NOT_DOWNLOADED.
   */
  private @DownloadState int downloadState = DownloadState.NOT_DOWNLOADED;

  public EpisodeDialogListItemViewHolder(
      View itemView,
      @Nullable EpisodeListRecyclerAdapter.EpisodeClickListener episodeClickListener,
      @Nullable DownloadClickListener downloadClickListener
  ) {
    super(itemView);
    binding = (AdapterEpisodeDialogListItemBinding) DataBindingUtil.bind(itemView);

    this.episodeClickListener = episodeClickListener;
    this.downloadClickListener = downloadClickListener;

    Context context = itemView.getContext();
    sideMargin = context.getResources().getDimensionPixelOffset(2131166334);
  }

  /**
   * Downloads are offered only to logged-in users.
   */
  private boolean isDownloadFeatureEnabled() {
    return Utils.isLoggedIn();
  }

  @Override
  public void recycle() {
    Utils.clearImage(binding.thumbnailImage);
  }

  public void bindEpisode(Meta meta, int position, boolean isCurrent) {
    View itemView = binding.getRoot();
    Context context = itemView.getContext();
    // Without a context the bind stops before changing the row.
    if (context == null) {
      return;
    }
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();

    // Items that are not episodes are hidden with zero side margins instead of being bound.
    if (!(meta instanceof EpisodeMeta)) {
      lp.leftMargin = 0;
      lp.rightMargin = 0;
      itemView.setVisibility(View.GONE);
      return;
    }

    if (position != 0) {
      lp.leftMargin = sideMargin;
    } else {
      lp.leftMargin = 0;
    }

    lp.rightMargin = sideMargin;

    EpisodeMeta episode = (EpisodeMeta) meta;

    // Resets to NOT_DOWNLOADED before anything else. A row with no record, or with a DELETING
    // record, keeps these icons, and handleDownloadClick treats it as not downloaded.
    showDownloadState();

    itemView.setVisibility(View.VISIBLE);
    // A row tap calls episodeClickListener with no null check, so a holder whose rows can be
    // tapped needs a non-null listener.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        episodeClickListener.onEpisodeClick(episode);
      }
    });

    binding.titleText.setText(episode.short_name);
    // isCurrent sets the selected state of the title, subtitle and synopsis text, so those views
    // mark the current episode.
    binding.titleText.setSelected(isCurrent);

    String tips = episode.getNumberTitleAndTips();
    binding.subtitleText.setText(tips);
    binding.subtitleText.setSelected(isCurrent);

    // The synopsis goes into durationText, and bottomLayout is hidden when the synopsis preference
    // is off.
    if (PreferenceUtil.isSynopsisShown(context)) {
      binding.durationText.setText(episode.description.getText());
      binding.bottomLayout.setVisibility(View.VISIBLE);
    } else {
      binding.bottomLayout.setVisibility(View.GONE);
    }
    binding.durationText.setSelected(isCurrent);

    Utils.loadThumbnail(binding.thumbnailImage, episode);

    if (isDownloadFeatureEnabled()) {
      String assetId = episode.getAssetId();
      Log.i(TAG, "onBindViewHolder : " + assetId);
      DownloadContents downloadEntity = DownloadUtil.findDownloadContentsByAsset(
          assetId, Utils.toVodType(episode.isStore()));

      // A downloadable episode always gets an enabled frame. Unlike CommonListViewHolder, the
      // record is not checked against the current profile here.
      if (episode.canDownload(context)) {
        binding.progressFrame.setVisibility(View.VISIBLE);
        binding.progressFrame.setEnabled(true);
        binding.progressFrame.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            handleDownloadClick(episode);
          }
        });

        if (downloadEntity != null) {
          DownloadDataStatus status = downloadEntity.getDownloadStatus();
          switch (status) {
            case COMPLETE:
              // An expired complete download shows the error state.
              if (downloadEntity.isExpired()) {
                Log.i(TAG, "setDownloadError : " + assetId);
                showErrorState();
              } else {
                Log.i(TAG, "setDownloadComplete : " + assetId);
                showCompleteState();
              }
              break;
            case ERROR:
              Log.i(TAG, "setDownloadError : " + assetId);
              showErrorState();
              break;
            case DELETING:
              // The frame is disabled and downloadState stays NOT_DOWNLOADED from the reset above.
              binding.progressFrame.setEnabled(false);
              break;
            default:
              if (downloadEntity.isDownloading()) {
                Log.i(TAG, "setCircleProgressViewVisibility : " + assetId);
                showDownloadingState();
              } else {
                Log.i(TAG, "setNotDownloadComplete : " + assetId);
                showDownloadState();
              }
              break;
          }
        }
      } else if (downloadEntity != null && downloadEntity.canPlayOffline()) {
        if (PreferenceUtil.isUseStore(context) || !meta.isStore()) {
          binding.progressFrame.setVisibility(View.VISIBLE);
          binding.progressFrame.setEnabled(true);
          binding.progressFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              handleDownloadClick(episode);
            }
          });

          showCompleteState();
        } else {
          binding.progressFrame.setVisibility(View.GONE);
        }
      } else {
        binding.progressFrame.setVisibility(View.GONE);
      }


    } else {
      binding.progressFrame.setVisibility(View.GONE);
    }
  }

  /**
   * NOT_DOWNLOADED calls onDownloadCancelled, DOWNLOAD_COMPLETED calls onDownloadDeleted,
   * DOWNLOADING calls onDownloadRequested, and ERROR calls onDownloadPaused. downloadClickListener
   * is called with no null check.
   */
  private void handleDownloadClick(EpisodeMeta episode) {
    switch (downloadState) {
      case DownloadState.NOT_DOWNLOADED:
        downloadClickListener.onDownloadCancelled(episode);
        break;
      case DownloadState.DOWNLOAD_COMPLETED:
        downloadClickListener.onDownloadDeleted(episode);
        break;
      case DownloadState.DOWNLOADING:
        downloadClickListener.onDownloadRequested(episode);
        break;
      case DownloadState.ERROR:
        downloadClickListener.onDownloadPaused(episode);
        break;
    }
  }

  /**
   * Shows the progress ring reset to 0 and the play icon. Every show*State method except
   * showDownloadState hides badgeIcon.
   */
  private void showDownloadingState() {
    downloadState = DownloadState.DOWNLOADING;
    binding.badgeIcon.setVisibility(View.GONE);
    binding.newIcon.setVisibility(View.GONE);

    binding.downloadProgress.setVisibility(View.VISIBLE);
    binding.downloadProgress.setProgress(0);
    binding.playIcon.setVisibility(View.VISIBLE);

    binding.checkIcon.setVisibility(View.GONE);
    binding.lockIcon.setVisibility(View.GONE);
  }

  /**
   * The complete state shows only checkIcon.
   */
  private void showCompleteState() {
    downloadState = DownloadState.DOWNLOAD_COMPLETED;
    binding.badgeIcon.setVisibility(View.GONE);
    binding.newIcon.setVisibility(View.GONE);
    binding.downloadProgress.setVisibility(View.GONE);
    binding.playIcon.setVisibility(View.GONE);

    binding.checkIcon.setVisibility(View.VISIBLE);
    binding.lockIcon.setVisibility(View.GONE);
  }

  /**
   * The error state shows only lockIcon.
   */
  private void showErrorState() {
    downloadState = DownloadState.ERROR;
    binding.badgeIcon.setVisibility(View.GONE);
    binding.newIcon.setVisibility(View.GONE);
    binding.downloadProgress.setVisibility(View.GONE);
    binding.playIcon.setVisibility(View.GONE);

    binding.checkIcon.setVisibility(View.GONE);
    binding.lockIcon.setVisibility(View.VISIBLE);
  }

  /**
   * The not-downloaded state shows only badgeIcon.
   */
  private void showDownloadState() {
    downloadState = DownloadState.NOT_DOWNLOADED;
    binding.badgeIcon.setVisibility(View.VISIBLE);
    binding.newIcon.setVisibility(View.GONE);

    binding.downloadProgress.setVisibility(View.GONE);
    binding.playIcon.setVisibility(View.GONE);

    binding.checkIcon.setVisibility(View.GONE);
    binding.lockIcon.setVisibility(View.GONE);
  }

  /**
   * Switches to downloading without checking any record or profile, then sets the truncated
   * progress; for example, 99.6 gives 99.
   */
  public void updateDownloadProgress(double progress) {
    showDownloadingState();
    binding.downloadProgress.setProgress((int) progress);
  }

  /**
   * IntDef limits downloadState to these four constants; the values only need to be distinct.
   */
  @IntDef({
      DownloadState.NOT_DOWNLOADED,
      DownloadState.DOWNLOAD_COMPLETED,
      DownloadState.DOWNLOADING,
      DownloadState.ERROR
  })
  private @interface DownloadState {
    int NOT_DOWNLOADED = 0;
    int DOWNLOAD_COMPLETED = 1;
    int DOWNLOADING = 2;
    int ERROR = 3;
  }
}
