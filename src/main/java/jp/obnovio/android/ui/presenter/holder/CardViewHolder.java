/*
 * Binds one card view to a content item in leanback rows, choosing the binder by the item's
 * runtime type. bind first returns every sub-view to a hidden, empty state and sets the alpha,
 * then calls one per-type binder. That binder fills the image, badge text, progress bar, frames
 * and title label. Label and caption become visible afterwards only if text was set. Subclasses
 * decide badge and rank display through two abstract hooks called from bindMeta, and reset clears
 * the image and texts.
 */
package jp.obnovio.android.ui.presenter.holder;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.LayoutUtils;
import jp.obnovio.android.databinding.ItemCardBinding;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.CardTitleDisplaySetting;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.TitleType;
import jp.obnovio.android.model.ViewAllMeta;
import jp.obnovio.android.model.ViewingData;

public abstract class CardViewHolder extends Presenter.ViewHolder {
    protected final Context context;
    protected final ItemCardBinding binding;

    public CardViewHolder(final View view) {
        super(view);
        context = view.getContext();
        binding = ItemCardBinding.bind(view);
        // Runs once per holder, so the image size is taken from the saved point when the holder is
        // created and not on later binds.
        applyCardSize();
    }

    /**
     * Decides whether series or episode badge text may appear in titleText. It is called once per
     * bindMeta.
     */
    protected abstract boolean shouldShowBadge(final Meta meta);

    /**
     * Receives the one-based rank. Both shown subclasses display it only for ranks 1 to 10.
     */
    protected abstract void bindRank(final Meta meta, final int rank);

    /**
     * Shows a drawable background with no foreground image and only the subtitle string. Every
     * other element stays as bind reset it.
     */
    private void bindViewAll() {
        binding.iconImage.setBackgroundResource(R.drawable.V0);
        binding.iconImage.setImageDrawable(null);
        binding.progressBar.setVisibility(View.GONE);
        binding.titleText.setVisibility(View.GONE);
        binding.subtitleText.setText(context.getString(R.string.C8));
        binding.subtitleText.setVisibility(View.VISIBLE);
    }

    /**
     * Advertising never shows the my-list badge frame. The thumbnail and overlay pair follows
     * showsOverlay, and the label is filled only when both showTitle and the advertising's own
     * title flag allow it.
     */
    private void bindAdvertising(final Advertising advertising, final boolean showTitle, boolean showsOverlay) {
        binding.badgeFrame.setVisibility(View.GONE);
        HuluUtils.loadUrlImage(binding.iconImage, advertising.getMastheadUrl());
        bindAdvertisingTitle(advertising, showTitle);
        if (showsOverlay) {
            binding.thumbnail.setVisibility(View.VISIBLE);
            binding.overlay.setVisibility(View.VISIBLE);
        } else {
            binding.thumbnail.setVisibility(View.GONE);
            binding.overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Events get no overlay, rank or progress: only the image and, depending on titleType, a
     * label.
     */
    private void bindEvent(final EventMeta eventMeta, final boolean showTitle) {
        binding.badgeFrame.setVisibility(View.GONE);
        HuluUtils.loadUrlImage(binding.iconImage, eventMeta.getThumbnailUrl());
        bindEventTitle(eventMeta, showTitle);
    }

    /**
     * Shared binder for Meta items. Badge text goes to titleText, episodes may add a progress bar,
     * and unavailable content turns on imageFrame. Rank and title are bound last, after all the
     * visibility decisions above.
     */
    private void bindMeta(final Meta meta, final int index, final boolean showTitle, boolean showsOverlay, boolean showsProgress) {
        final boolean showsBadgeIfNeeded = shouldShowBadge(meta);
        HuluUtils.loadMetaImage(binding.iconImage, meta);
        if (meta instanceof SeriesMeta) {
            final String badgeNumber = ((SeriesMeta)meta).getBadgeText(context);
            // Badge text is shown only when it is non-empty and the subclass hook allows it.
            if (TextUtils.isEmpty(badgeNumber) == false && showsBadgeIfNeeded) {
                binding.titleText.setText(badgeNumber);
                binding.titleText.setVisibility(View.VISIBLE);
            } else {
                binding.titleText.setVisibility(View.GONE);
            }
        } else if (meta instanceof EpisodeMeta) {
            EpisodeMeta episodeMeta = (EpisodeMeta) meta;
            final String badgeNumber = episodeMeta.getBadgeText(context);
            if (TextUtils.isEmpty(badgeNumber) == false && showsBadgeIfNeeded) {
                binding.titleText.setText(badgeNumber);
                binding.titleText.setVisibility(View.VISIBLE);
            } else {
                binding.titleText.setVisibility(View.GONE);
            }
            final ViewingData viewingData = episodeMeta.getViewingData();
            // Progress needs all four conditions: the caller's flag, viewing history enabled,
            // viewing data present and a position above zero. The bar's max is the runtime, so a
            // position of 600 against a runtime of 2400 fills a quarter of the bar.
            if (showsProgress == true && HuluUtils.isViewingHistoryEnabled() == true
                    && viewingData != null && viewingData.position > 0) {
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.progressBar.setMax(episodeMeta.episode_runtime);
                binding.progressBar.setProgress(viewingData.position);
            } else {
                binding.progressBar.setVisibility(View.GONE);
            }
            // imageFrame is only ever turned on here and just below. Because bind hides it
            // beforehand, it stays hidden unless the item is expired, publishing has ended or
            // publishing has not yet started.
            if (episodeMeta.isExpired()) {
                binding.imageFrame.setVisibility(View.VISIBLE);
            }
        } else {
            binding.titleText.setVisibility(View.GONE);
        }
        if (meta.isPublishEnded() || meta.isBeforePublishStart()) {
            binding.imageFrame.setVisibility(View.VISIBLE);
        }
        // badgeFrame follows isDeleteMyList, independent of the badge text set above.
        if (meta.isDeleteMyList) {
            binding.badgeFrame.setVisibility(View.VISIBLE);
        } else {
            binding.badgeFrame.setVisibility(View.GONE);
        }
        if (showsOverlay) {
            binding.thumbnail.setVisibility(View.VISIBLE);
            binding.overlay.setVisibility(View.VISIBLE);
        } else {
            binding.thumbnail.setVisibility(View.GONE);
            binding.overlay.setVisibility(View.GONE);
        }

        // index is zero-based, so index 0 is passed as rank 1 and index 9 as rank 10.
        bindRank(meta, index + 1);
        bindTitle(meta, showTitle);
    }

    private void bindEpisodeTitle(final TitleType titleType, final EpisodeMeta episodeMeta) {
        // Linear channel episodes get no label or caption, so both stay null and hidden after
        // bind.
        if (episodeMeta.isLinearChannel()) {
            return;
        }

        // When the type is not full name and the episode has a name, the label comes from the
        // chosen name variant, and any unmatched type falls back to display_name. Full-name types,
        // or an empty name, use name.getText().
        if (titleType.isFullName() == false && episodeMeta.name.isEmpty() == false) {
            if (titleType.isShortName()) {
                binding.labelText.setText(episodeMeta.short_name);
            } else if (titleType.isDisplayName()) {
                binding.labelText.setText(episodeMeta.display_name);
            } else if (titleType.isNumberName()) {
                binding.labelText.setText(episodeMeta.joinSeasonAndEpisodeTitle(" "));
            } else if (titleType.isNumberNameWithSeriesName()) {
                binding.labelText.setText(episodeMeta.getFullTitle());
            } else {
                binding.labelText.setText(episodeMeta.display_name);
            }
        } else {
            binding.labelText.setText(episodeMeta.name.getText());
        }
        // The caption is set only for named episodes. Movies use the premiere year plus the
        // formatted runtime, and other media use the episode number title plus the runtime. Each
        // falls back to the runtime alone when its first part is null or empty.
        if (episodeMeta.name.isEmpty() == false) {
            if (TextUtils.equals("movie", episodeMeta.mediaTypeStr)) {
                final String premiereYear = episodeMeta.premiere_year;
                if (premiereYear != null && premiereYear.isEmpty() == false) {
                    binding.captionText.setText(String.format(context.getResources().getString(R.string.g3),
                            episodeMeta.premiere_year, HuluUtils.formatTimeText(episodeMeta.episode_runtime)));
                } else {
                    binding.captionText.setText(HuluUtils.formatTimeText(episodeMeta.episode_runtime));
                }
            } else {
                String epNo;
                final String episodeNumberTitle = episodeMeta.episodeNumberTitle;
                if (episodeNumberTitle != null && episodeNumberTitle.isEmpty() == false) {
                    epNo = episodeMeta.episodeNumberTitle;
                    binding.captionText.setText(String.format(context.getResources().getString(R.string.g3),
                            epNo, HuluUtils.formatTimeText(episodeMeta.episode_runtime)));
                } else {
                    binding.captionText.setText(HuluUtils.formatTimeText(episodeMeta.episode_runtime));
                }
            }
        }
    }

    private void bindSeriesTitle(final TitleType titleType, final SeriesMeta seriesMeta) {
        // Default clears the label. Types other than the four checked leave the label null, as
        // bind set it.
        if (titleType.isDefault())
            binding.labelText.setText("");
        else if (titleType.isFullName())
            binding.labelText.setText(seriesMeta.name.getText());
        else if (titleType.isShortName())
            binding.labelText.setText(seriesMeta.short_name);
        else if (titleType.isDisplayName())
            binding.labelText.setText(seriesMeta.display_name);
    }

    /**
     * The label is set only when titles are requested and the advertising allows it; otherwise it
     * stays null and hidden.
     */
    private void bindAdvertisingTitle(final Advertising advertising, final boolean showTitle) {
        if (!showTitle) return;
        if (advertising.isShowAdvertisingTitle()) {
            binding.labelText.setText(advertising.name);
        }
    }

    private void bindEventTitle(final EventMeta eventMeta, final boolean showTitle) {
        if (!showTitle) return;
        final TitleType titleType = eventMeta.titleType;

        // Null, hidden and default title types all leave the label empty. Short name uses
        // short_name, and every other type uses name.
        if (titleType == null || titleType.isHidden() || titleType.isDefault()) {
            return;
        }

        if (titleType.isShortName()) {
            binding.labelText.setText(eventMeta.short_name);
        } else {
            binding.labelText.setText(eventMeta.name);
        }
    }

    /**
     * Checks run in order: the caller's flag, then the display setting (none or under-card skips),
     * then the title type. Asset-only settings label only episodes, and on-card settings label
     * episodes and series. Any other combination leaves the label empty.
     */
    private void bindTitle(final Meta meta, final boolean showTitle) {
        if (!showTitle) return;
        final CardTitleDisplaySetting cardTitleDispSetting = meta.cardTitleDisplaySetting;
        if (cardTitleDispSetting.isNoneOrUnderCard()) return;
        final TitleType titleType = meta.titleType;
        if (titleType == null || titleType.isHidden()) return;

        if (cardTitleDispSetting.isAssetOnly()) {
            if (meta instanceof EpisodeMeta)
                bindEpisodeTitle(titleType, (EpisodeMeta) meta);
        } else if (cardTitleDispSetting.showsOnCard()) {
            if (meta instanceof EpisodeMeta)
                bindEpisodeTitle(titleType, (EpisodeMeta) meta);
            else if (meta instanceof SeriesMeta)
                bindSeriesTitle(titleType, (SeriesMeta) meta);
        }
    }

    /**
     * Copies the saved point into the image's layout params, with x as width and y as height. An
     * image view without layout params keeps its own size.
     */
    private void applyCardSize() {
        final Point size = LayoutUtils.getSavedPoint(context);
        final ViewGroup.LayoutParams layoutParams = binding.iconImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = size.x;
            layoutParams.height = size.y;
            binding.iconImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Every element is reset to hidden and empty first because leanback recycles holders across
     * items. Without this, state from an earlier item, such as a visible progress bar or
     * imageFrame, would carry over. The per-type binders rely on the reset and only turn things on
     * or set text.
     */
    public void bind(final Object item, final int index, final boolean visible, final float alpha, final boolean showsTitle, final boolean showsOverlay, final boolean showsProgress) {
        binding.labelText.setText(null);
        binding.labelText.setVisibility(View.GONE);
        binding.captionText.setText(null);
        binding.captionText.setVisibility(View.GONE);
        binding.imageFrame.setVisibility(View.GONE);
        binding.badgeFrame.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        binding.titleText.setVisibility(View.GONE);
        binding.subtitleText.setVisibility(View.GONE);
        binding.iconImage.setBackgroundColor(context.getResources().getColor(R.color.i));
        binding.iconImage.setImageDrawable(null);
        binding.rankingView.setVisibility(View.GONE);
        binding.logoImage.setVisibility(View.GONE);
        binding.thumbnail.setVisibility(View.GONE);
        binding.overlay.setVisibility(View.GONE);
        binding.getRoot().setPadding(0, 0, 0, 0);

        // An invisible card keeps its layout space but is fully transparent. Visible cards use the
        // given alpha.
        if (!visible) {
            binding.getRoot().setAlpha(0F);
        } else {
            binding.getRoot().setAlpha(alpha);
        }

        // Items that match none of the four types keep the reset, empty state.
        if (item instanceof Meta) {
            bindMeta((Meta) item, index, showsTitle, showsOverlay, showsProgress);
        } else if (item instanceof ViewAllMeta) {
            bindViewAll();
        } else if (item instanceof Advertising) {
            bindAdvertising((Advertising) item, showsTitle, showsOverlay);
        } else if (item instanceof EventMeta) {
            bindEvent((EventMeta) item, showsTitle);
        }
        // Label and caption visibility is decided here from their text, so the binders only set
        // text. An empty string stays hidden just like null.
        if (TextUtils.isEmpty(binding.labelText.getText()) == false) {
            binding.labelText.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(binding.captionText.getText()) == false) {
            binding.captionText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the loaded image and the label and badge texts. Caption, subtitle and visibilities
     * are left for the next bind to reset.
     */
    public void reset() {
        HuluUtils.clearImage(binding.iconImage);
        binding.labelText.setText(null);
        binding.titleText.setText(null);
    }
}
