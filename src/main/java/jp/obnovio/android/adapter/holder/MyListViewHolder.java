/*
 * Fills one list row from one of four item kinds, a Meta (episode, season, series or channel
 * subtype), an Advertising, an Event or a Link, using the ItemMyListBinding layout. Each bind
 * method records the item in boundItem and shows or hides the row's subviews for that kind. It
 * copies the item name into the tracking params and installs a row click handler that hands the
 * item and those params to the adapter's item listener. bindMeta also drives selection mode
 * through CheckProperty and the favorite toggle through the favorite listener. recycle clears the
 * loaded image, the bound item and the row click handler between binds.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.databinding.ItemMyListBinding;
import jp.obnovio.android.databinding.ViewListTagBinding;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.ChannelMeta;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Link;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PaletteValues;
import jp.obnovio.android.model.SeasonMeta;
import jp.obnovio.android.model.Sentence;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.utils.RankIconType;
import jp.obnovio.android.utils.Utils;

public class MyListViewHolder extends RecyclerViewBaseViewHolder {

    private final Context context;
    private final MyListAdapter.OnItemSelectedListener itemListener;
    private final MyListAdapter.OnFavoriteClickListener favoriteListener;
    private final ItemMyListBinding binding;
    private final PaletteValues paletteValues;
    /**
     * Item passed to the latest bind call, or null after recycle; read back through getBoundItem.
     */
    private Object boundItem;

    /**
     * The listeners and paletteValues are stored as given, and bindMeta checks paletteValues and
     * favoriteListener for null before use. The image frame size is set once here rather than on
     * each bind.
     */
    public MyListViewHolder(final View itemView, PaletteValues paletteValues, final MyListAdapter.OnItemSelectedListener itemListener, MyListAdapter.OnFavoriteClickListener favoriteListener) {
        super(itemView);
        this.itemListener = itemListener;
        this.favoriteListener = favoriteListener;
        binding = DataBindingUtil.bind(itemView);
        context = itemView.getContext();
        this.paletteValues = paletteValues;
        // 画面サイズ区分が 1 以外の場合、画像枠を画面の短辺の半分の幅・16:9 にする
        if (!(Utils.getScreenSizeClass(context) == 1)) {
            ViewGroup.LayoutParams imageFrameParams = binding.imageFrame.getLayoutParams();
            // Half the screen's short side, rounded to nearest by adding 0.5 before the int cast;
            // with a 1080 px short side this gives 540, and the next line gives (int)(303.75 +
            // 0.5) = 304 for a 16:9 frame.
            imageFrameParams.width = (int) (LayoutUtils.getRealScreenMinSize(context) * 0.5 + 0.5);
            imageFrameParams.height = (int) (imageFrameParams.width * 9 / 16.0 + 0.5);
            binding.imageFrame.setLayoutParams(imageFrameParams);
        }
    }

    @Override
    public void recycle() {
        binding.lockIcon.setImageDrawable(null);
        Utils.clearImage(binding.lockIcon);
        boundItem = null;
        binding.getRoot().setOnClickListener(null);
    }

    /**
     * メタ情報のバインド
     *
     * @param property メタ情報のプロパティ
     */
    public void bindMeta(final Meta meta, final int index, final CheckProperty property, final EventTrackingParams params) {
        // Starts by hiding the badge text and favorite icon and showing name, tips and image, then
        // fills them per Meta subtype; textList gathers language tag labels that are turned into
        // tag views near the end.
        boundItem = meta;
        ArrayList<String> textList = new ArrayList<>();
        final boolean isBeforePublished = meta.isBeforePublishStart();
        // A badge needs both the meta's list flag and a started publication, so an item still
        // before its publish start shows none.
        final boolean showBadge = meta.show_badge_on_list && !isBeforePublished;
        binding.titleText.setVisibility(View.GONE);
        binding.favoriteIcon.setVisibility(View.GONE);
        binding.dateText.setVisibility(View.VISIBLE);
        binding.genreText.setVisibility(View.VISIBLE);
        binding.lockIcon.setVisibility(View.VISIBLE);
        // params is the same object later passed to onItemClicked, so the name set here travels
        // with the click.
        if (params != null) {
            params.itemName = meta.name.getValue();
        }
        if (meta instanceof EpisodeMeta) {
            binding.dateText.setText(meta.name.getValue());
            binding.genreText.setText(((EpisodeMeta) meta).getNumberTitleAndTips());
            if (!TextUtils.isEmpty(meta.getEpisodeImage())) {
                Utils.loadImage(binding.lockIcon, meta.getEpisodeImage());
            } else {
                Utils.loadThumbnail(binding.lockIcon, meta);
            }
            final ViewingData viewingData = meta.viewingData;
            // Progress is a whole percent in int arithmetic: position 600 with runtime 1200 gives
            // 600 * 100 / 1200 = 50. The runtime > 0 test keeps the division away from zero, and a
            // negative position hides the bar.
            if (viewingData != null && viewingData.position >= 0 && ((EpisodeMeta) meta).episode_runtime > 0) {
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.progressBar.setProgress(viewingData.position * 100 / ((EpisodeMeta) meta).episode_runtime);
            } else {
                binding.progressBar.setVisibility(View.GONE);
            }
            // Reuses favoriteIcon as a play marker, shown only when the palette asks for it and
            // the item is not a linear channel.
            if (paletteValues != null && paletteValues.card_show_play_icon && !meta.isLinearChannel()) {
                binding.favoriteIcon.setVisibility(View.VISIBLE);
            } else {
                binding.favoriteIcon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(((EpisodeMeta) meta).getBadgeText(context)) && showBadge) {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.titleText.setText(((EpisodeMeta) meta).getBadgeText(context));
            } else {
                binding.titleText.setVisibility(View.GONE);
            }

            if (meta.languageSupportTypes != null) {
                // Both sub and dub collapse into one multi-language tag; otherwise at most one of
                // subtitle or dub is added.
                if (meta.languageSupportTypes.contains("sub") && meta.languageSupportTypes.contains("dub")) {
                    textList.add(context.getString(R.string.meta_multi_language));
                } else if (meta.languageSupportTypes.contains("sub")) {
                    textList.add(context.getString(R.string.meta_subtitle));
                } else if (meta.languageSupportTypes.contains("dub")) {
                    textList.add(context.getString(R.string.meta_dub));
                }
            }

            // The episode's own single languageSupportType adds one more tag independently of the
            // list check above; a missing value becomes an empty string and adds nothing.
            String langType = ((EpisodeMeta) meta).languageSupportType == null ? "" : ((EpisodeMeta) meta).languageSupportType.value;
            if (TextUtils.equals(langType, "sub")) {
                textList.add(context.getString(R.string.meta_subtitle));
            } else if (TextUtils.equals(langType, "dub")) {
                textList.add(context.getString(R.string.meta_dub));
            }
        } else if (meta instanceof SeasonMeta) {
            binding.dateText.setText(meta.name.getValue());
            binding.genreText.setText(((SeasonMeta) meta).tips());
            if (!TextUtils.isEmpty(meta.getEpisodeImage())) {
                Utils.loadImage(binding.lockIcon, meta.getEpisodeImage());
            } else {
                Utils.loadThumbnail(binding.lockIcon, meta);
            }
            binding.progressBar.setVisibility(View.GONE);
        } else if (meta instanceof SeriesMeta) {
            binding.dateText.setText(meta.name.getValue());
            binding.genreText.setText(((SeriesMeta) meta).tips());
            if (!TextUtils.isEmpty(meta.getEpisodeImage())) {
                Utils.loadImage(binding.lockIcon, meta.getEpisodeImage());
            } else {
                Utils.loadThumbnail(binding.lockIcon, meta);
            }
            binding.progressBar.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(((SeriesMeta) meta).getBadgeText(context)) && showBadge) {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.titleText.setText(((SeriesMeta) meta).getBadgeText(context));
            } else {
                binding.titleText.setVisibility(View.GONE);
            }

            if (meta.languageSupportTypes != null) {
                if (meta.languageSupportTypes.contains("sub") && meta.languageSupportTypes.contains("dub")) {
                    textList.add(context.getString(R.string.meta_multi_language));
                } else if (meta.languageSupportTypes.contains("sub")) {
                    textList.add(context.getString(R.string.meta_subtitle));
                } else if (meta.languageSupportTypes.contains("dub")) {
                    textList.add(context.getString(R.string.meta_dub));
                }
            }
        } else if (meta instanceof ChannelMeta) {
            binding.dateText.setText(meta.name.getValue());
            binding.genreText.setText("");
            binding.progressBar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(meta.getEpisodeImage())) {
                Utils.loadImage(binding.lockIcon, meta.getEpisodeImage());
            } else {
                Utils.loadThumbnail(binding.lockIcon, meta);
            }
        }
        // Ended or not yet published items show the divider instead of the shadow.
        boolean isLastEpisode = meta.isPublishEnded();
        if (isLastEpisode || isBeforePublished) {
            binding.divider.setVisibility(View.VISIBLE);
            binding.shadowView.setVisibility(View.GONE);
        } else {
            binding.divider.setVisibility(View.INVISIBLE);
            binding.shadowView.setVisibility(View.VISIBLE);
        }

        // index is zero-based: with a rank count of 10, rows 0 to 9 show ranks 1 to 10 and later
        // rows hide the view.
        if (meta.lr_show_rank_on_canvas && index < RankIconType.getRankCount()) {
            binding.rankingView.setRank(index + 1);
            binding.rankingView.setVisibility(View.VISIBLE);
        } else {
            binding.rankingView.setVisibility(View.GONE);
        }
        // A non-null property puts the row in selection mode: the checkbox shows, the favorite
        // button below stays hidden and a row tap toggles the checkbox instead of opening the
        // item.
        if (property != null) {
            binding.checkBox.setVisibility(View.VISIBLE);
            binding.checkBox.setChecked(property.isChecked());
        } else {
            binding.checkBox.setVisibility(View.GONE);
        }
        binding.subtitleText.setText(meta.description.getValue());
        binding.subtitleText.setVisibility(TextUtils.isEmpty(meta.description.getValue()) ? View.GONE : View.VISIBLE);
        List<Sentence> sentence = meta.sentence;
        // An empty list is set explicitly so a reused row does not keep the previous item's
        // sentences.
        if (sentence == null || sentence.size() == 0) {
            binding.sentencesView.setSentence(Collections.emptyList());
            binding.sentencesView.setVisibility(View.GONE);
        } else {
            binding.sentencesView.setSentence(meta.sentence);
            binding.sentencesView.setVisibility(View.VISIBLE);
        }
        // A formatted price takes precedence; a store item without one shows the generic purchase
        // label, and purchased items show neither. isPurchasable and isRentalAllowed return true
        // here, so only the item data decides, but both are public and can be overridden.
        if (meta.priceData != null && !TextUtils.isEmpty(meta.priceData.formatPrice(context)) && isPurchasable() && !Utils.isPurchased(meta)) {
            binding.actionLayout.setVisibility(View.VISIBLE);
            binding.expiryText.setText(meta.priceData.formatPrice(context));
        } else if (meta.isStore() && isPurchasable() && !Utils.isPurchased(meta)) {
            binding.actionLayout.setVisibility(View.VISIBLE);
            binding.expiryText.setText(context.getString(R.string.meta_action_purchase));
        } else {
            binding.actionLayout.setVisibility(View.GONE);
        }
        if (Utils.isPurchased(meta) && isRentalAllowed()) {
            binding.purchasedBadge.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.purchasedBadge.getRoot().setVisibility(View.GONE);
        }
        // Old tag views are removed first so tags do not pile up across rebinds; empty labels are
        // skipped.
        binding.progressLayout.removeAllViews();
        for (String type : textList) {
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            final ViewListTagBinding textBinding = ViewListTagBinding.inflate(
                    LayoutInflater.from(context), binding.progressLayout, false);
            textBinding.text.setText(type);
            binding.progressLayout.addView(textBinding.text);
        }
        // The favorite toggle appears only outside selection mode, when a favorite listener
        // exists, and only for series or episodes.
        if (property == null && favoriteListener != null && (meta instanceof SeriesMeta || meta instanceof EpisodeMeta)) {
            final Drawable drawable;
            if (meta.isFavoriteRegistered) {
                drawable = context.getDrawable(R.drawable.ic_feed_favrite_on);
            } else {
                drawable = context.getDrawable(R.drawable.ic_feed_favrite_off);
            }
            binding.posterImage.setImageDrawable(drawable);
            binding.posterImage.setVisibility(View.VISIBLE);
            binding.posterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isBeforePublished is the value captured at bind time, while isPublishEnded
                    // is checked again at tap time; the current registration state is passed so
                    // the listener can flip it.
                    if (!meta.isPublishEnded() && !isBeforePublished) {
                        favoriteListener.onFavoriteChanged(meta.isFavoriteRegistered, meta);
                    }
                }
            });
        } else {
            binding.posterImage.setVisibility(View.GONE);
        }
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ended items ignore taps in both modes.
                if (meta.isPublishEnded()) {
                    return;
                }
                if (property != null) {
                    // isToggle is the checked state the tap would produce; when checking needs
                    // confirmation the selection is reset instead and the checkbox is left
                    // unchanged. With the base CheckProperty confirmation is never required, so
                    // every tap toggles and reports the new state.
                    boolean isToggle = !binding.checkBox.isChecked();
                    if (isToggle && property.isConfirmRequired()) {
                        itemListener.onSelectionReset();
                    } else {
                        binding.checkBox.setChecked(isToggle);
                        itemListener.onMetaSelectionChanged(binding.checkBox.isChecked(), meta);
                    }
                } else {
                    if (itemListener != null) {
                        itemListener.onItemClicked(meta, params);
                    }
                }
            }
        });
    }

    /**
     * 広告情報のバインド
     *
     * @param advertising 広告情報
     */
    public void bindAdvertising(final Advertising advertising, final EventTrackingParams params) {
        // Ads use the portrait image and fall back to the name for the subtitle when there is no
        // description; price, purchased badge, progress and favorite views are hidden.
        boundItem = advertising;
        binding.dateText.setText(advertising.name);
        if (params != null) {
            params.itemName = advertising.name;
        }
        if (!TextUtils.isEmpty(advertising.description)) {
            binding.subtitleText.setText(advertising.description);
        } else {
            binding.subtitleText.setText(advertising.name);
        }
        Utils.loadImage(binding.lockIcon, advertising.getPortraitUrl());
        binding.dateText.setVisibility(View.VISIBLE);
        binding.genreText.setVisibility(View.VISIBLE);
        binding.lockIcon.setVisibility(View.VISIBLE);
        binding.subtitleText.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.GONE);
        binding.favoriteIcon.setVisibility(View.GONE);
        binding.actionLayout.setVisibility(View.GONE);
        binding.purchasedBadge.getRoot().setVisibility(View.GONE);
        binding.posterImage.setVisibility(View.GONE);
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClicked(advertising, params);
                }
            }
        });
    }

    /**
     * Same layout as an ad, but with the master art image and the short message as subtitle, blank
     * when absent; a tap reports the event itself.
     */
    public void bindEvent(final Event event, final EventTrackingParams params) {
        boundItem = event;
        binding.dateText.setText(event.name);
        if (params != null) {
            params.itemName = event.name;
        }
        if (!TextUtils.isEmpty(event.short_message)) {
            binding.subtitleText.setText(event.short_message);
        } else {
            binding.subtitleText.setText("");
        }
        Utils.loadImage(binding.lockIcon, event.getMasterArtUrl());
        binding.dateText.setVisibility(View.VISIBLE);
        binding.genreText.setVisibility(View.VISIBLE);
        binding.lockIcon.setVisibility(View.VISIBLE);
        binding.subtitleText.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.GONE);
        binding.favoriteIcon.setVisibility(View.GONE);
        binding.actionLayout.setVisibility(View.GONE);
        binding.purchasedBadge.getRoot().setVisibility(View.GONE);
        binding.posterImage.setVisibility(View.GONE);
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClicked(event, params);
                }
            }
        });
    }

    /**
     * リンク情報のバインド
     *
     * @param link リンク情報
     */
    public void bindLink(final Link link, final EventTrackingParams params) {
        boundItem = link;
        binding.dateText.setMaxLines(3);
        // A null link hides name, date and image but keeps their space, since INVISIBLE views
        // still take part in layout; the row stays tappable and reports null.
        if (link == null) {
            binding.dateText.setVisibility(View.INVISIBLE);
            binding.genreText.setVisibility(View.INVISIBLE);
            binding.lockIcon.setVisibility(View.INVISIBLE);
        } else {
            String display_title = "";
            String post_at = "";
            String thumbnailImageUrl = "";
            // Missing values leave all three strings empty, so the text views show nothing and an
            // empty URL is passed to loadImage.
            if (link.values != null) {
                display_title = link.values.display_title;
                post_at = link.values.post_at;
                thumbnailImageUrl = link.values.thumbnail_url;
            }
            binding.dateText.setText(display_title);
            binding.dateText.setVisibility(View.VISIBLE);
            binding.genreText.setText(post_at);
            binding.genreText.setVisibility(View.VISIBLE);
            Utils.loadImage(binding.lockIcon, thumbnailImageUrl);
            binding.lockIcon.setVisibility(View.VISIBLE);
            // The tracking name comes from link.title, not from the display title shown in the
            // row.
            if (params != null) {
                params.itemName = link.title;
            }
        }
        binding.subtitleText.setVisibility(View.GONE);
        binding.posterImage.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        binding.favoriteIcon.setVisibility(View.GONE);
        binding.sentencesView.setVisibility(View.GONE);
        binding.actionLayout.setVisibility(View.GONE);
        binding.purchasedBadge.getRoot().setVisibility(View.GONE);
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClicked(link, params);
                }
            }
        });
    }
    /**
     * Hooks that gate the purchase action and the purchased badge in bindMeta; both allow them
     * here.
     */
    public boolean isPurchasable() {
        return true;
    }
    public boolean isRentalAllowed(){
        return true;
    }

    /**
     * Selection state handed to bindMeta for one row; the checkbox starts from checked, and
     * isConfirmRequired returning false lets every tap toggle directly.
     */
    public static class CheckProperty {
        private final boolean checked;

        public CheckProperty(final boolean checked) {
            this.checked = checked;
        }

        public boolean isConfirmRequired() {
            return false;
        }

        public boolean isChecked() {
            return checked;
        }
    }

    /**
     * Expose the thumbnail frame and content layout views to callers outside the holder.
     */
    public View getCoverView(){
        return binding.thumbnailFrame;
    }
    public View getInfoView(){
        return binding.contentLayout;
    }
    public Object getBoundItem() {
        return boundItem;
    }
}
