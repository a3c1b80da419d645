/*
 * Fills one list row of an ItemBoxBinding from an Advertising, an Event or a Meta, and forwards
 * taps on the row to a CommonClickListener. Each bind method writes the item's name into the
 * caller's EventTrackingParams. It sets text and visibility on every view it uses, so a recycled
 * row keeps nothing from its last item. It then loads the thumbnail and sets a root click listener
 * that passes the same item and params to a dispatch method. recycle removes the image and the
 * click listener, and every public method does nothing while binding is null.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.Application;
import jp.obnovio.android.databinding.ItemBoxBinding;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.utils.RankIconType;
import jp.obnovio.android.utils.Utils;

public class MetaBoxViewHolder extends RecyclerViewBaseViewHolder {

    /**
     * Checked for null at the start of every public method; while it is null, the binds and
     * recycle do nothing.
     */
    private final ItemBoxBinding binding;
    private final Context context;
    /**
     * May be null; the dispatch methods then drop the tap.
     */
    private final CommonClickListener clickListener;
    private final int thumbnailWidth;
    private final int thumbnailHeight;

    public MetaBoxViewHolder(View view, CommonClickListener listener) {
        super(view);
        context = itemView.getContext();
        clickListener = listener;
        binding = DataBindingUtil.bind(view);

        // getDimensionPixelOffset converts the dimension resource to a whole number of pixels by
        // truncating it.
        thumbnailWidth = context.getResources().getDimensionPixelOffset(2131165616);
        thumbnailHeight = context.getResources().getDimensionPixelOffset(2131165443);
    }

    /**
     * Called from the root click listener set in bindAdvertising. The params object is passed by
     * reference, so the listener gets whatever itemName holds at tap time.
     */
    private void dispatchAdvertisingClick(final Advertising advertising, EventTrackingParams eventTrackingParams, View v) {
        if (clickListener != null) {
            clickListener.onItemClicked(advertising, eventTrackingParams);
        }
    }

    private void dispatchEventClick(final Event event, EventTrackingParams eventTrackingParams, View v) {
        if (clickListener != null) {
            clickListener.onItemClicked(event, eventTrackingParams);
        }
    }


    private void dispatchMetaClick(Meta meta, EventTrackingParams eventTrackingParams, View v) {
        if (clickListener != null) {
            clickListener.onItemClicked(meta, eventTrackingParams);
        }
    }

    private void checkOrientation(){
        if (binding == null) {
            return;
        }
        if (Application.getInstance() == null) {
            return;
        }
        int orientation = Application.getInstance().getResources().getConfiguration().orientation;
    }

    @Override
    public void recycle() {
        if (binding != null) {
            binding.thumbnailImage.setImageDrawable(null);
            Utils.clearImage(binding.thumbnailImage);
            binding.getRoot().setOnClickListener(null);
        }
    }

    /**
     * Only subtitle and secondary text show for an advertising. Title, primary text and ranking
     * are GONE, and the divider is INVISIBLE, so it keeps its space.
     */
    public void bindAdvertising(final Advertising advertising, final EventTrackingParams eventTrackingParams) {
        if (advertising == null || binding == null) {
            return;
        }

        checkOrientation();

        binding.subtitleText.setText(advertising.name);

        if (eventTrackingParams != null) {
            eventTrackingParams.itemName = advertising.name;
        }

        binding.secondaryText.setVisibility(View.VISIBLE);
        // With an empty description the name fills both lines: a name of "Sale" with no
        // description shows "Sale" as the subtitle and as the secondary text.
        if (!TextUtils.isEmpty(advertising.description)) {
            binding.secondaryText.setText(advertising.description);
        } else {
            binding.secondaryText.setText(advertising.name);
        }

        binding.titleText.setVisibility(View.GONE);
        binding.primaryText.setVisibility(View.GONE);
        binding.divider.setVisibility(View.INVISIBLE);
        binding.rankingView.setVisibility(View.GONE);

        Utils.loadImage(binding.thumbnailImage, advertising.getPortraitUrl());

        binding.getRoot().setOnClickListener(view -> dispatchAdvertisingClick(advertising, eventTrackingParams, view));
    }

    public void bindEvent(final Event event, final EventTrackingParams eventTrackingParams) {
        if (event == null || binding == null) {
            return;
        }

        checkOrientation();

        binding.subtitleText.setText(event.name);

        if (eventTrackingParams != null) {
            eventTrackingParams.itemName = event.name;
        }

        binding.secondaryText.setVisibility(View.VISIBLE);
        // An empty short_message leaves secondaryText VISIBLE with empty text, while bindMeta
        // hides the view instead.
        if (!TextUtils.isEmpty(event.short_message)) {
            binding.secondaryText.setText(event.short_message);
        } else {
            binding.secondaryText.setText("");
        }

        binding.titleText.setVisibility(View.GONE);
        binding.primaryText.setVisibility(View.GONE);
        binding.divider.setVisibility(View.INVISIBLE);
        binding.rankingView.setVisibility(View.GONE);

        Utils.loadImage(binding.thumbnailImage, event.getMasterArtUrl());

        binding.getRoot().setOnClickListener(view -> dispatchEventClick(event, eventTrackingParams, view));
    }

    /**
     * position is the row's index and only drives the rank badge. meta.name and meta.description
     * are dereferenced without null checks, so both must be set.
     */
    public void bindMeta(final Meta meta, int position, final EventTrackingParams eventTrackingParams) {
        if (meta == null || binding == null) {
            return;
        }

        if (eventTrackingParams != null) {
            eventTrackingParams.itemName = meta.name.getValue();
        }
        checkOrientation();

        // The episode image is preferred. loadThumbnail is used only when it is empty.
        if (!TextUtils.isEmpty(meta.getEpisodeImage())) {
            Utils.loadImage(binding.thumbnailImage, meta.getEpisodeImage());
        } else {
            Utils.loadThumbnail(binding.thumbnailImage, meta);
        }

        binding.subtitleText.setText(meta.name.getValue());
        String description = meta.description.getValue();

        if (TextUtils.isEmpty(description)) {
            binding.secondaryText.setVisibility(View.GONE);
        } else {
            binding.secondaryText.setVisibility(View.VISIBLE);
            binding.secondaryText.setText(description);
        }

        // The title line can appear only on tablets. A SeriesMeta gives tips(), an EpisodeMeta
        // gives getNumberTitleAndTips(), and any other Meta gives an empty string, which hides the
        // line.
        if (Utils.isTablet()) {
            String title = ((meta instanceof SeriesMeta) ? ((SeriesMeta) meta).tips() : ((meta instanceof EpisodeMeta) ? ((EpisodeMeta) meta).getNumberTitleAndTips() : ""));

            if (!TextUtils.isEmpty(title)) {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.titleText.setText(title);
            } else {
                binding.titleText.setVisibility(View.GONE);
            }
        } else {
            binding.titleText.setVisibility(View.GONE);
        }

        // A badge needs show_badge_on_list and an EpisodeMeta or SeriesMeta. In any other case
        // badgeText stays null and primaryText is GONE.
        String badgeText = null;
        if (meta.show_badge_on_list) {

            if (meta instanceof EpisodeMeta) {
                badgeText = ((EpisodeMeta) meta).getBadgeText(context);
            } else if (meta instanceof SeriesMeta) {
                badgeText = ((SeriesMeta) meta).getBadgeText(context);
            }
        }

        if (TextUtils.isEmpty(badgeText)) {
            binding.primaryText.setVisibility(View.GONE);
        } else {
            binding.primaryText.setText(badgeText);
            binding.primaryText.setVisibility(View.VISIBLE);
        }

        // The divider marks an item outside its publishing window, whether ended or not yet
        // started. Otherwise it is INVISIBLE but keeps its space.
        if (meta.isPublishEnded() || meta.isBeforePublishStart()) {
            binding.divider.setVisibility(View.VISIBLE);
        } else {
            binding.divider.setVisibility(View.INVISIBLE);
        }

        // Ranks are 1-based, so position 0 shows rank 1. Only positions below getRankCount() get a
        // rank: with a count of 3, positions 0 to 2 show ranks 1 to 3, and position 3 shows none.
        if (meta.lr_show_rank_on_canvas && position < RankIconType.getRankCount()) {
            binding.rankingView.setRank(position + 1);
            binding.rankingView.setVisibility(View.VISIBLE);
        } else {
            binding.rankingView.setVisibility(View.GONE);
        }
        // setOnClickListener replaces the listener from the previous bind, so a reused row never
        // forwards taps for two items.
        binding.getRoot().setOnClickListener(view -> dispatchMetaClick(meta, eventTrackingParams, view));
    }
}
