/*
 * Binds a Meta into a list row and routes taps on the row, the download control, the favourite
 * icon and the checkbox to the listeners given at construction. bindMetaContent first resets the
 * row, then fills text, thumbnail, entitlement status, price and sentences. For an EpisodeMeta it
 * also looks up the DownloadContents and chooses one of four icon states for the download control.
 * That lookup and the bound item stay in fields that onDownloadButtonClick, updateDownloadProgress
 * and onCheckedChanged read later, so the row must be bound before those calls do anything useful.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.enums.DownloadDataStatus;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.DownloadClickListener;
import jp.obnovio.android.interfaces.EditableClickListener;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EntitlementEntity;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeasonMeta;
import jp.obnovio.android.model.Sentence;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.ui.view.CircleProgressView;
import jp.obnovio.android.ui.view.SentencesView;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

/**
 * Acts as its own click and checked-change listener, so onClick and onCheckedChanged tell the
 * source apart by comparing view identity.
 */
public class CommonListViewHolder extends TopFragmentItemViewHolder implements View
    .OnClickListener, CompoundButton.OnCheckedChangeListener {
  private SeriesMeta seriesMeta;
  private EpisodeMeta episodeMeta;
  private final View rootView;
  private final TextView descriptionText;
  private final TextView badgeText2;
  /**
   * Download record found by the last logged-in episode bind. It is assigned nowhere else, so a
   * series bind or a logged-out bind keeps the record from an earlier bind.
   */
  private DownloadContents downloadContents;
  private final View circuitLayout;
  private final ImageView downloadIcon2;
  private final ImageView queuedIcon;
  private final ImageView cancelIcon;
  private final ImageView completeIcon;
  private final CircleProgressView downloadProgress;
  private final ImageView errorIcon;
  private final TextView downloadStatusText;
  private final ProgressBar viewingProgress;
  private final SentencesView sentencesView;
  private final ImageView favoriteIcon;
  private final MyListAdapter.OnFavoriteClickListener favoriteClickListener;
  private final View priceContainer;
  private final TextView priceText;
  private final View labelView;
  /**
   * Fixed for the life of the holder; when false, both priceContainer and container stay hidden on
   * every bind.
   */
  private final boolean showPrice;
  /**
   * Params from the last bind, with itemName already overwritten. They are handed to clickListener
   * on row taps and season taps.
   */
  private EventTrackingParams trackingParams;

  public CommonListViewHolder(View itemView, CommonClickListener clickListener,
                              DownloadClickListener downloadListener,
                              EditableClickListener editableListener,
                              boolean showPrice,
                              MyListAdapter.OnFavoriteClickListener favoriteClickListener) {
    super(itemView, clickListener);

    rootView = itemView;
    this.downloadListener = downloadListener;
    this.editableListener = editableListener;
    this.favoriteClickListener = favoriteClickListener;
    this.showPrice = showPrice;

    descriptionText = itemView.findViewById(R.id.adapter_item_episode_list_description);
    badgeText2 = itemView.findViewById(R.id.badge_text);

    circuitLayout = itemView.findViewById(R.id.adapter_circuit_layout);
    circuitLayout.setOnClickListener(this);

    downloadIcon2 = itemView.findViewById(R.id.download_icon);
    queuedIcon = itemView.findViewById(R.id.queued_icon);
    cancelIcon = itemView.findViewById(R.id.cancel_icon);
    completeIcon = itemView.findViewById(R.id.complete_icon);
    downloadProgress = itemView.findViewById(R.id.download_progress);
    errorIcon = itemView.findViewById(R.id.error_icon);
    downloadStatusText = itemView.findViewById(R.id.download_status_text);
    viewingProgress = itemView.findViewById(R.id.adapter_item_episode_list_viewing_progress);
    sentencesView = itemView.findViewById(R.id.sentencesView);

    favoriteIcon = itemView.findViewById(R.id.favorite_icon);
    favoriteIcon.setOnClickListener(this);
    priceContainer = itemView.findViewById(R.id.price_container);
    priceText = itemView.findViewById(R.id.price_text);
    labelView = itemView.findViewById(R.id.label);

    // Check changes go through onCheckedChanged to editableListener.
    checkBox.setOnCheckedChangeListener(this);
  }

  /**
   * Passes the current isFavoriteRegistered value, not a toggled one, so the listener decides the
   * new state; an item that is not a Meta is ignored.
   */
  private void onFavoriteButtonClick() {
    if (favoriteClickListener != null) {
      if (item instanceof Meta) {
        Meta meta = (Meta) item;
        favoriteClickListener.onFavoriteChanged(meta.isFavoriteRegistered, meta);
      }
    }
  }

  private void setDownloadButtonVisibility(int visibility) {
    circuitLayout.setVisibility(visibility);
  }

  private void setDownloadButtonEnabled(boolean isEnabled) {
    circuitLayout.setEnabled(isEnabled);
  }

  /**
   * Chooses the call from the stored downloadContents, checked in order. A record that can play
   * offline gives onDownloadDeleted, an error record gives onDownloadPaused, a record still
   * downloading gives onDownloadRequested, and any other record or no record gives
   * onDownloadCancelled. A SeasonMeta item is sent as an item click instead. Nothing happens while
   * enabled is true or when downloadListener is null.
   */
  private void onDownloadButtonClick() {
    if (enabled) {
      return;
    }

    if (downloadListener != null) {
      if (item instanceof SeasonMeta) {
        clickListener.onItemClicked(item, trackingParams);
      } else if (item instanceof Meta) {
        if (downloadContents != null) {
          if (downloadContents.canPlayOffline()) {
            downloadListener.onDownloadDeleted((Meta) item);
          } else if (downloadContents.isError()) {
            downloadListener.onDownloadPaused((Meta) item);
          } else if (downloadContents.isDownloading()) {
            downloadListener.onDownloadRequested((Meta) item);
          } else {
            downloadListener.onDownloadCancelled((Meta) item);
          }
        } else {
          downloadListener.onDownloadCancelled((Meta) item);
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (v == circuitLayout) {
      onDownloadButtonClick();
    } else if (v == favoriteIcon) {
      onFavoriteButtonClick();
    }
  }

  /**
   * Reads the synopsis preference from context on every bind.
   */
  public void bindMeta(Meta meta, boolean isSelected, Context context, EventTrackingParams params) {
    bindMetaContent(meta, isSelected, PreferenceUtil.isSynopsisShown(context), params);
  }

  /**
   * A hidden row gets GONE and a zero height so it takes no space, and its old content stays
   * bound. A visible row gets MATCH_PARENT by WRAP_CONTENT back before it is bound.
   */
  public void bindMetaOrHide(
      Meta meta,
      boolean isSelected,
      Context context,
      EventTrackingParams params,
      boolean visible
  ) {
    if (visible) {
      rootView.setVisibility(View.VISIBLE);
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      rootView.setLayoutParams(layoutParams);
      bindMetaContent(meta, isSelected, PreferenceUtil.isSynopsisShown(context), params);
    } else {
      rootView.setVisibility(View.GONE);
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, 0);
      rootView.setLayoutParams(layoutParams);
    }
  }

  public void bindMetaContent(
      Meta meta,
      boolean isSelected,
      boolean showDescription,
      @Nullable EventTrackingParams params
  ) {
    // Holders are reused, so every bind starts from a reset: the download control and the badge
    // are hidden and come back only through the branches below.
    setInteractive(true);
    setDownloadButtonVisibility(View.GONE);
    badgeText2.setVisibility(View.GONE);
    // The favourite icon appears only when a favourite listener exists, and isFavoriteRegistered
    // picks its drawable.
    if (favoriteClickListener != null) {
      @Nullable Drawable icon = rootView.getContext().getDrawable(
          meta.isFavoriteRegistered ? 2131231322 : 2131231323);
      favoriteIcon.setImageDrawable(icon);
      favoriteIcon.setVisibility(View.VISIBLE);
    } else {
      favoriteIcon.setVisibility(View.GONE);
    }
    // The caller's params object is changed in place, so the caller also sees the new itemName.
    if (params != null) {
      params.itemName = meta.name.getValue();
    }
    trackingParams = params;

    // Cleared on every bind, so onDownloadButtonClick goes ahead unless enabled is set again
    // afterwards.
    enabled = false;
    Context context = titleText.getContext();

    if (meta instanceof EpisodeMeta) {
      item = meta;
      episodeMeta = (EpisodeMeta) item;
      Utils.loadThumbnail(thumbnail, episodeMeta);

      String statusText = episodeMeta.getBadgeText(context);
      if (!TextUtils.isEmpty(statusText)) {
        badgeText2.setText(statusText);
        badgeText2.setVisibility(View.VISIBLE);
      }
      titleText.setText(episodeMeta.short_name);

      String subtitle = episodeMeta.getNumberTitleAndTips();
      if (!TextUtils.isEmpty(subtitle)) {
        subtitleText.setText(subtitle);
        subtitleText.setVisibility(View.VISIBLE);
      } else {
        subtitleText.setVisibility(View.GONE);
      }

      statusIcon.setVisibility(View.GONE);
      // The status label and interactivity come from the entitlement only for a logged-in user,
      // only when the episode has an entitlement and only when viewing_period_undisplay_flag is
      // off.
      if (Utils.isLoggedIn()) {
        EntitlementEntity entitlementEntity = episodeMeta.entitlement != null ? episodeMeta.entitlement.toEntity() : null;
        if (entitlementEntity != null  && !episodeMeta.viewing_period_undisplay_flag) {
          statusIcon.setVisibility(View.VISIBLE);
          Pair<String, Integer> status = Utils.getEntitlementStatus(context, entitlementEntity,
              false);
          if (status != null) {
            statusIcon.setText(status.first);
            if (status.second != null) {
              statusIcon.setTextColor(status.second);
            }
          }
          Date now = Calendar.getInstance().getTime();
          // The row stays interactive when the entitlement has no end, or its end is now or later.
          // For example, an end one minute ago makes now.after true, so false is passed.
          setInteractive(entitlementEntity.getEndAt() == null || !now.after(entitlementEntity.getEndAt()));
        }
      }

      if (Utils.isLoggedIn()) {
        // The lookup is keyed by asset id and by the VOD type derived from isStore.
        downloadContents = DownloadUtil.findDownloadContentsByAsset(
            episodeMeta.getAssetId(), Utils.toVodType(episodeMeta.isStore()));
        // A downloadable episode always shows the control. A non-downloadable one shows it only in
        // the complete state, and only when its record can play offline and either the store
        // preference is on or the item is not a store item. Every other case hides the control.
        if (episodeMeta.canDownload(context)) {
          setDownloadButtonVisibility(View.VISIBLE);
          setDownloadButtonEnabled(true);

          // A record that belongs to another profile is shown as not downloaded.
          if (downloadContents == null || !DownloadUtil.isCurrentProfile(downloadContents)) {
            showDownloadState();
          } else {
            DownloadDataStatus status = downloadContents.getDownloadStatus();
            switch (status) {
              case COMPLETE:
                // An expired complete download shows the error icon.
                if (downloadContents.isExpired()) {
                  showErrorState();
                } else {
                  showCompleteState();
                }
                break;
              case ERROR:
                showErrorState();
                break;
              // While deleting, the control is disabled and no show method runs, so it keeps the
              // icons left from the previous bind of this holder.
              case DELETING:
                setDownloadButtonEnabled(false);
                break;
              default:
                if (downloadContents.isDownloading()) {
                  showDownloadingState(true);
                } else {
                  showDownloadState();
                }
                break;
            }
          }
        } else if (downloadContents != null && downloadContents.canPlayOffline()) {
          if (PreferenceUtil.isUseStore(context) || !meta.isStore()) {
            setDownloadButtonVisibility(View.VISIBLE);
            setDownloadButtonEnabled(true);
            showCompleteState();
          } else {
            setDownloadButtonVisibility(View.GONE);
          }
        } else {
          setDownloadButtonVisibility(View.GONE);
        }


      } else {
        setDownloadButtonVisibility(View.GONE);
      }

      // Progress is an integer percentage of runtime. For example, position 450 of runtime 1800
      // gives 450*100/1800 = 25. A runtime of 0 hides the bar instead of dividing.
      if (meta.viewingData != null && meta.viewingData.position >= 0 &&
          episodeMeta.episode_runtime > 0) {
        viewingProgress.setVisibility(View.VISIBLE);
        viewingProgress.setProgress(
            meta.viewingData.position * 100 / episodeMeta.episode_runtime);
      } else {
        viewingProgress.setVisibility(View.GONE);
      }
    } else if (meta instanceof SeriesMeta) {
      item = meta;
      seriesMeta = (SeriesMeta) item;
      Utils.loadThumbnail(thumbnail, seriesMeta);

      subtitleText.setText(seriesMeta.tips());
      subtitleText.setVisibility(View.VISIBLE);
      statusIcon.setVisibility(View.GONE);

      titleText.setText(seriesMeta.name.getValue());

      viewingProgress.setVisibility(View.GONE);
    } else {
      viewingProgress.setVisibility(View.GONE);
    }

    // A selected row uses a fixed colour resource; other rows take their colour from a theme
    // attribute.
    if (isSelected) {
      titleText.setTextColor(ContextCompat.getColor(context, 2131100523));
    } else {
      int color = Utils.getThemeAttrData(context.getTheme(), R.attr.attr_7f040383);
      titleText.setTextColor(color);
    }

    checkBox.setVisibility(View.GONE);

    if (showDescription) {
      descriptionText.setVisibility(TextUtils.isEmpty(meta.description.getValue()) ? View.GONE : View.VISIBLE);
      descriptionText.setText(meta.description.getValue());
    } else {
      descriptionText.setVisibility(View.GONE);
    }

    // A formatted price takes precedence over the store fallback string. A purchased item never
    // shows a price, and only a purchased item shows container.
    if (showPrice) {
      if (meta.priceData != null &&
          !TextUtils.isEmpty(meta.priceData.formatPrice(context)) &&
          !Utils.isPurchased(meta)) {
        priceContainer.setVisibility(View.VISIBLE);
        priceText.setText(meta.priceData.formatPrice(context));
      } else if (meta.isStore() && !Utils.isPurchased(meta)) {
        priceContainer.setVisibility(View.VISIBLE);
        priceText.setText(context.getString(2131821717));
      } else {
        priceContainer.setVisibility(View.GONE);
      }
      if (Utils.isPurchased(meta)) {
        container.setVisibility(View.VISIBLE);
      } else {
        container.setVisibility(View.GONE);
      }
    } else {
      priceContainer.setVisibility(View.GONE);
      container.setVisibility(View.GONE);
    }

    labelView.setVisibility(View.GONE);
    detailView.setVisibility(View.GONE);
    // Replaced on every bind so the lambda captures this meta. trackingParams is read when the tap
    // happens, so the tap uses the latest bind's params.
    clickArea.setOnClickListener(view -> {
      clickListener.onItemClicked(meta, trackingParams);
    });

    List<Sentence> sentence = meta.sentence;
    // An empty list is still set before hiding, so the view drops the sentences of the previously
    // bound item.
    if (sentence == null || sentence.size() == 0) {
      sentencesView.setSentence(Collections.emptyList());
      sentencesView.setVisibility(View.GONE);
    } else {
      sentencesView.setVisibility(View.VISIBLE);
      sentencesView.setSentence(meta.sentence);
    }
  }

  /**
   * true shows the progress ring reset to 0 together with the cancel icon; false shows the plain
   * download icon. Both hide the complete icon, the error icon and the status text.
   */
  private void showDownloadingState(boolean isDownloading) {
    if (isDownloading) {
      downloadIcon2.setVisibility(View.GONE);
      queuedIcon.setVisibility(View.GONE);
      downloadProgress.setVisibility(View.VISIBLE);
      downloadProgress.setProgress(0);
      cancelIcon.setVisibility(View.VISIBLE);
    } else {
      downloadIcon2.setVisibility(View.VISIBLE);
      queuedIcon.setVisibility(View.GONE);
      downloadProgress.setVisibility(View.GONE);
      cancelIcon.setVisibility(View.GONE);
    }
    completeIcon.setVisibility(View.GONE);
    errorIcon.setVisibility(View.GONE);
    downloadStatusText.setVisibility(View.GONE);
  }

  /**
   * Shows only the complete icon. showErrorState and showDownloadState below follow the same
   * pattern, each showing a single icon.
   */
  private void showCompleteState() {
    downloadIcon2.setVisibility(View.GONE);
    queuedIcon.setVisibility(View.GONE);
    downloadProgress.setVisibility(View.GONE);
    cancelIcon.setVisibility(View.GONE);
    completeIcon.setVisibility(View.VISIBLE);
    errorIcon.setVisibility(View.GONE);
    downloadStatusText.setVisibility(View.GONE);
  }

  private void showErrorState() {
    downloadIcon2.setVisibility(View.GONE);
    queuedIcon.setVisibility(View.GONE);
    downloadProgress.setVisibility(View.GONE);
    cancelIcon.setVisibility(View.GONE);
    completeIcon.setVisibility(View.GONE);
    errorIcon.setVisibility(View.VISIBLE);
    downloadStatusText.setVisibility(View.GONE);
  }

  private void showDownloadState() {
    downloadIcon2.setVisibility(View.VISIBLE);
    queuedIcon.setVisibility(View.GONE);
    downloadProgress.setVisibility(View.GONE);
    cancelIcon.setVisibility(View.GONE);
    completeIcon.setVisibility(View.GONE);
    errorIcon.setVisibility(View.GONE);
    downloadStatusText.setVisibility(View.GONE);
  }

  /**
   * Acts only when the last bind found a record for the current profile. It switches to the
   * downloading icons, which resets the ring to 0, then sets the truncated value; for example,
   * 42.9 becomes 42.
   */
  public void updateDownloadProgress(double progress) {
    if (downloadContents != null && DownloadUtil.isCurrentProfile(downloadContents)) {
      showDownloadingState(true);
      downloadProgress.setProgress((int) progress);
    }
  }

  /**
   * Casts item to Meta without a check, so a Meta must have been bound before the checkbox
   * changes.
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (buttonView == checkBox) {
      if (editableListener != null) {
        editableListener.onEditableItemChecked(((Meta) item).metaId, isChecked);
      }
    }
  }
}
