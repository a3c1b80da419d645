/*
 * Backs a RecyclerView of season episode rows that mixes Meta items, Header rows and a trailing
 * Footer in one untyped list, with getItemViewType choosing the episode, header or footer holder
 * for each entry. Episode rows bind a thumbnail, badge, subtitle, resolution tags and a
 * watch-progress bar, and the progress merges each episode's viewing data with locally stored
 * resume points for the current user. Focus changes on rows update focusedPosition and tell the
 * listener about focus and about reaching the last Meta. dispatchKeyEvent then uses
 * focusedPosition and topPosition, both seeded by the first episode row bound, to decide which
 * D-pad keys to consume.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.databinding.ItemFooterMetaSeasonEpisodeBinding;
import jp.obnovio.android.databinding.ItemHeaderMetaSeasonEpisodeBinding;
import jp.obnovio.android.databinding.ItemMetaSeaseonEpisodeBinding;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.ResumePointManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.Thumbnails;
import jp.obnovio.android.model.ViewingData;
import jp.obnovio.android.model.realm.ResumePointEntity;

public class SeasonEpisodeMetaItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FragmentKeyDispatcher {
    private RecyclerView recyclerView;
    private Listener countListener;
    private final SeasonEpisodeItemAdapterListener itemListener;
    /**
     * Read once at construction; when false the progress bar stays hidden on every row.
     */
    private final boolean progressEnabled;

    private final ResumePointManager resumePointManager;
    private final int userId;
    /**
     * True until the first episode row is bound; that bind seeds topPosition and focusedPosition.
     */
    private boolean initialFocusPending = true;
    /**
     * Adapter position of the last focused episode row; onItemClick and the play keys also use it
     * to choose the selected item.
     */
    private int focusedPosition = 0;
    /**
     * Adapter position of the first episode row bound, e.g. 1 when a header sits at 0;
     * dispatchKeyEvent uses it to detect the top of the list.
     */
    private int topPosition;

    public interface SeasonEpisodeItemAdapterListener {
        void onItemFocused(View v, int position, EpisodeMeta episode, boolean scrollVertical);

        void onItemSelected(Object Item);

        void onLastItemReached();

        boolean onLeftEdge();

        boolean onTopEdge();
    }

    /**
     * Meta, Header and Footer objects share this list, so indices here are adapter positions,
     * headers and footer included.
     */
    private final ArrayList items = new ArrayList<>();

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemMetaSeaseonEpisodeBinding binding;

        ItemViewHolder(ItemMetaSeaseonEpisodeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The title text is hidden once per holder, and nothing in this adapter shows it
            // again.
            this.binding.titleText.setVisibility(View.GONE);
        }

        private void bindContent(Object item) {
            if (item instanceof Meta) {
                // Clears the image and sets a plain background before loading, so a reused holder
                // does not keep showing the previous row's thumbnail while the new one loads.
                binding.thumbnail.setImageDrawable(null);
                binding.thumbnail.setBackgroundColor(binding.getResources().getColor(R.color.i));
                Meta meta = (Meta) item;
                binding.setMeta(meta);
                // The thumbnail overlay layout is shown only when the title is past its publish
                // end or before its publish start.
                if (meta.isPublishEnded() || meta.isBeforePublishStart()) {
                    binding.thumbnailLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.thumbnailLayout.setVisibility(View.GONE);
                }
                // The lead episode image is tried first and the edge episode image second, each
                // only when its flag is set and the URL is non-empty; otherwise the default image
                // for the meta is loaded.
                if (meta.lead_episode && !TextUtils.isEmpty(meta.lead_episode_image)) {
                    HuluUtils.loadUrlImage(binding.thumbnail, Thumbnails.resizeThumbnailUrl(meta.lead_episode_image, "medium"));
                } else if (meta.edge_episode && !TextUtils.isEmpty(meta.edge_episode_image)) {
                    HuluUtils.loadUrlImage(binding.thumbnail, Thumbnails.resizeThumbnailUrl(meta.edge_episode_image, "medium"));
                } else {
                    HuluUtils.loadMetaImage(binding.thumbnail, meta);
                }

                updateProgress(meta);
                bindDescription(meta);
                if (item instanceof EpisodeMeta) {
                    bindRuntime((EpisodeMeta) item);
                }
            }
        }

        private void bindDescription(Meta meta) {
            // Margins are reapplied on every bind. Only series and episode metas set a badge text,
            // so other Meta types keep whatever short name the binding already holds.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.titleText.getLayoutParams();
            lp.setMargins(binding.getResources().getDimensionPixelSize(R.dimen.d), binding.getResources().getDimensionPixelSize(R.dimen.e), 0, 0);
            if (meta instanceof SeriesMeta) {
                binding.setShortName(((SeriesMeta) meta).getBadgeText(binding.titleText.getContext()));
            } else if (meta instanceof EpisodeMeta) {
                binding.setShortName(((EpisodeMeta) meta).getBadgeText(binding.titleText.getContext()));
            }
        }

        private void bindRuntime(EpisodeMeta meta) {
            // Movies pair the premiere year with the formatted runtime, and other media types pair
            // the episode number title with it, both through the same format string. When that
            // first part is null or empty, only the runtime is shown.
            if (TextUtils.equals("movie", meta.mediaTypeStr)) {
                if (meta.premiere_year != null && !meta.premiere_year.isEmpty()) {
                    binding.setSubtitle(String.format(binding.getResources().getString(R.string.g3), meta.premiere_year, HuluUtils.formatTimeText(meta.episode_runtime)));
                } else {
                    binding.setSubtitle(HuluUtils.formatTimeText(meta.episode_runtime));
                }
            } else {
                if (meta.episodeNumberTitle != null && !meta.episodeNumberTitle.isEmpty()) {
                    binding.setSubtitle(String.format(binding.getResources().getString(R.string.g3), meta.episodeNumberTitle, HuluUtils.formatTimeText(meta.episode_runtime)));
                } else {
                    binding.setSubtitle(HuluUtils.formatTimeText(meta.episode_runtime));
                }
            }
        }

        private void updateProgress(Object item) {
            if (item instanceof EpisodeMeta) {
                EpisodeMeta meta = (EpisodeMeta) item;
                ViewingData viewingData = meta.getViewingData();
                // A stored resume point for this user overrides the episode's own data: with no
                // viewing data the entity's converted data is used, otherwise only its position
                // replaces the episode's.
                if (resumePointManager != null) {
                    ResumePointEntity resumePointEntity = resumePointManager.findEntity(meta.metaId, userId);
                    if (resumePointEntity != null) {
                        if (viewingData == null) {
                            viewingData = resumePointEntity.toViewingData();
                        } else {
                            viewingData.position = resumePointEntity.getResumePoint();
                        }
                    }
                }
                // Hidden when progress is off, nothing has been watched, or the runtime is not
                // positive; the runtime check also keeps the division below from dividing by zero.
                if (!progressEnabled || viewingData == null || viewingData.position <= 0 || meta.episode_runtime <= 0) {
                    binding.progressBar.setVisibility(View.GONE);
                    return;
                }
                binding.progressBar.setVisibility(View.VISIBLE);
                // Integer percentage, e.g. position 600 with runtime 1200 gives 600 * 100 / 1200 =
                // 50.
                binding.setProgress(viewingData.position * 100 / meta.episode_runtime);
            }
        }

        private void updateTags(Object item) {
            if (item instanceof Meta) {
                Context context = binding.getRoot().getContext();
                // A new tag adapter is built on every bind, and the tag list is hidden when no
                // resolution tags apply.
                TagListAdapter tagAdapter = new TagListAdapter(context);
                List<String> tags = HuluUtils.getResolutionTags(context, (Meta) item);
                if (!tags.isEmpty()) {
                    tagAdapter.setItems(tags);
                    binding.tagListView.setVisibility(View.VISIBLE);
                    binding.tagListView.setAdapter(tagAdapter);
                    binding.tagListView.applyFlexLayoutManager();
                } else {
                    binding.tagListView.setVisibility(View.GONE);
                }
            }
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ItemHeaderMetaSeasonEpisodeBinding binding;

        HeaderViewHolder(ItemHeaderMetaSeasonEpisodeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ItemFooterMetaSeasonEpisodeBinding binding;

        FooterViewHolder(ItemFooterMetaSeasonEpisodeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface Listener {
        void onCountChanged(int count);
    }

    /**
     * Data for a header row. Only Header instances get a title bound, although any entry that is
     * neither Meta nor Footer uses the header layout.
     */
    public static class Header {
        public int id;
        public String title;
        public String subtitle;

        public Header(int id, String title, String subtitle) {
            this.id = id;
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    /**
     * Marker with no fields; its presence in items produces the footer row.
     */
    public static class Footer {

    }

    public SeasonEpisodeMetaItemAdapter(SeasonEpisodeItemAdapterListener itemListener) {
        super();
        this.itemListener = itemListener;
        resumePointManager = new ResumePointManager();
        // The user id is read once, so resume points are looked up for this user for the adapter's
        // whole lifetime.
        userId = DataManager.getInstance().getCurrentUserId();
        progressEnabled = HuluUtils.isProgressSupported();
    }

    public void addFooter() {
        // Appends the footer marker to the end of items; no notify call is made here.
        items.add(new Footer());
    }

    /**
     * The listener receives the number of Meta entries only, so headers and footers are not
     * counted; no RecyclerView notify call is made here.
     */
    public void addItems(List newItems) {
        items.addAll(newItems);
        if (countListener != null) {
            countListener.onCountChanged(getMetaCount());
        }
    }

    /**
     * Lets the host set the position in advance; onItemFocusChanged reacts only to focus within
     * two positions of this value.
     */
    public void setFocusedPosition(int position) {
        focusedPosition = position;
    }

    public void setCountListener(Listener countListener) {
        this.countListener = countListener;
    }

    private void onItemFocusChanged(final ItemViewHolder holder, int position, View v, boolean hasFocus) {
        int runtimeMaxlines = 4;
        int overlayRes = R.drawable.U0;
        // Focus raises the subtitle limit from 4 to 18 lines and swaps the overlay drawable;
        // losing focus restores both.
        if (hasFocus) {
            runtimeMaxlines = 18;
            overlayRes = R.drawable.T0;
        }
        holder.binding.subtitleText.setMaxLines(runtimeMaxlines);
        holder.binding.overlayLayout.setBackground(ResourcesCompat.getDrawable(v.getResources(), overlayRes, null));

        // Only a focus gain near the last known position counts, so focus landing far away, for
        // example after a jump, is ignored.
        if (hasFocus && Math.abs(focusedPosition - position) <= 2) {
            int itemCount = getMetaCount();
            // Compares the row's index among Meta entries with the count of Meta entries, so
            // headers before the last item do not shift which row triggers this.
            if (getMetaIndex(position) == itemCount - 1) {
                itemListener.onLastItemReached();
            }
            if (items.get(position) instanceof EpisodeMeta) {
                if (itemListener != null) {
                    // scrollVertical is true when the new position is greater than the previous
                    // one, i.e. focus moved down; focusedPosition changes only for EpisodeMeta
                    // rows.
                    itemListener.onItemFocused(v, position, (EpisodeMeta) items.get(position), !(focusedPosition >= position));
                }
                focusedPosition = position;
            }
        }
    }

    /**
     * Returns the entry's index among Meta entries, or -1 when the position is out of range or not
     * a Meta. It rebuilds the Meta list and matches by metaId, so a duplicate id resolves to its
     * first occurrence. Example: items [Header, A, B] at position 2 give 1.
     */
    public int getMetaIndex(int position) {
        if (items.size() > position) {
            Object item = items.get(position);
            if (item instanceof Meta) {
                List metas = new ArrayList();
                for (Object anItem : items) {
                    if (anItem instanceof Meta) {
                        metas.add((Meta) anItem);
                    }
                }
                Meta meta = (Meta) item;
                for (int i = 0; i < metas.size(); i++) {
                    if (meta.metaId == ((Meta) metas.get(i)).metaId) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public int getMetaCount() {
        int meta_count = 0;
        if (items != null) {
            for (Object obj : items) {
                if (obj instanceof Meta) {
                    meta_count++;
                }
            }
        }
        return meta_count;
    }

    /**
     * Returns the adapter position of the first Meta with this id (headers counted), or -1 when
     * none matches.
     */
    public int indexOfMetaId(int metaId) {
        if (items.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof Meta && ((Meta) item).metaId == metaId) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasMetaId(int metaId) {
        return indexOfMetaId(metaId) >= 0;
    }

    public void onItemClick(View itemView) {
        if (itemListener != null) {
            // The item comes from focusedPosition, not from the clicked view's own adapter
            // position.
            itemListener.onItemSelected(items.get(getFocusedPosition()));
        }
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    public void removeFooter() {
        if (items == null) {
            return;
        }
        // Walks backwards so each removal does not shift indices still to be visited. Removal is
        // by object, taking out the first occurrence of that Footer instance.
        for (int i = items.size() - 1; i >= 0; i--) {
            Object item = items.get(i);
            if (item instanceof Footer) {
                items.remove(items.get(i));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Ignore every other repeated event to slow down key-hold scrolling
        if (keyEvent.getRepeatCount() != 0 && keyEvent.getRepeatCount() % 2 != 0) {
            return true;
        }

        // Returning true consumes the key; right is always consumed, so focus never leaves the
        // list to the right.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // Only key-down drives the up logic; the release is consumed.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            // At the very top the listener's onTopEdge is called, and the key is consumed whatever
            // it returns.
            if (focusedPosition == topPosition && focusedPosition == 0) {
                itemListener.onTopEdge();
                return true;
            } else if (topPosition + 1 == focusedPosition) {
                recyclerView.smoothScrollToPosition(0);
                return false;
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down is consumed only on the last entry, which is the footer when one is present.
            return focusedPosition == items.size() - 1;
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left is consumed only when the listener handles the edge.
            return itemListener.onLeftEdge();
        }

        return false;
    }

    // View types: 0 = episode item, 1 = header, 2 = footer
    @Override
    public int getItemViewType(int position) {
        // Anything that is neither Meta nor Footer is given the header view type.
        Object item = items.get(position);

        if (item instanceof Meta) {
            return 0;
        } else if (item instanceof Footer) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so dispatchKeyEvent can scroll the list; cleared on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Only the first episode row bound seeds both positions, so topPosition stays at that
            // row afterwards.
            if (initialFocusPending) {
                initialFocusPending = false;
                topPosition = position;
                focusedPosition = position;
            }
            itemViewHolder.binding.setAdapter(this);
            itemViewHolder.binding.setResources(itemViewHolder.binding.itemLayout.getContext().getResources());

            // The lambda captures the position at bind time, so the holder reports the position
            // from its most recent bind.
            itemViewHolder.binding.itemLayout.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChanged(itemViewHolder, position, v, hasFocus));
            itemViewHolder.binding.itemLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Play or play/pause on release selects the focused item, and returning false
                    // leaves the event to other handlers.
                    if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY)) {
                        if (itemListener != null) {
                            itemListener.onItemSelected(items.get(getFocusedPosition()));
                        }
                    }
                    return false;
                }
            });

            itemViewHolder.updateTags(items.get(position));
            itemViewHolder.bindContent(items.get(position));
        } else if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            Object itemObject = items.get(position);
            // Entries that use the header layout but are not Header instances get only the
            // position set.
            if (itemObject instanceof Header) {
                headerViewHolder.binding.setContext(headerViewHolder.binding.headerLayout.getContext());
                headerViewHolder.binding.setHeader((Header) itemObject);
            }
            headerViewHolder.binding.setPosition(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The default super implementation runs the full two-argument bind first, so a
        // ViewingHistory payload refreshes progress on top of a complete rebind. Only the first
        // payload is checked.
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            if (payloads.isEmpty()) {
                return;
            }
            String payLoadBase = "ViewingHistory";
            if (payloads.get(0).equals(payLoadBase)) {
                itemViewHolder.updateProgress(items.get(position));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Bindings are inflated without a parent, so the RecyclerView supplies default layout
            // params for the root views.
            ItemMetaSeaseonEpisodeBinding binding = ItemMetaSeaseonEpisodeBinding.inflate(LayoutInflater.from(parent.getContext()));
            return new SeasonEpisodeMetaItemAdapter.ItemViewHolder(binding);
        } else if (viewType == 2) {
            ItemFooterMetaSeasonEpisodeBinding binding = ItemFooterMetaSeasonEpisodeBinding.inflate(LayoutInflater.from(parent.getContext()));
            return new SeasonEpisodeMetaItemAdapter.FooterViewHolder(binding);
        } else {
            final ItemHeaderMetaSeasonEpisodeBinding binding = ItemHeaderMetaSeasonEpisodeBinding.inflate(LayoutInflater.from(parent.getContext()));
            return new SeasonEpisodeMetaItemAdapter.HeaderViewHolder(binding);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
