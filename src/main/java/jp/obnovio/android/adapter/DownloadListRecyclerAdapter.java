/*
 * Backs a RecyclerView of downloaded titles with one flat list of rows of four kinds: series,
 * episode, season header and footer. getItemViewType maps each kind to a view type from 0 to 3,
 * and onCreateViewHolder maps that type to a holder. The list is filled either by replaceItems,
 * which keeps only episodes, groups them into season sections and appends a footer, or by
 * replaceContentsItems, which sorts rows newest download first and appends a footer on request. A
 * separate selection list holds the rows picked through the select methods, and binding marks a
 * row selected when a selected row shares its non-zero meta id. Listeners and flags given to the
 * setters are read when holders are created or bound, so they must be set before those steps to
 * take effect.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.adapter.holder.download.DownloadListFooterViewHolder;
import jp.obnovio.android.adapter.holder.download.DownloadListSeasonNumberViewHolder;
import jp.obnovio.android.adapter.holder.download.DownloadListViewHolder;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListContentsItem;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListEpisodeItem;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListFooterItem;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListItem;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListSeasonNumberItem;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListSeriesItem;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.DownloadAreaClickListener;
import jp.obnovio.android.interfaces.DownloadListEditableClickListener;
import jp.obnovio.android.interfaces.PlayClickListener;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.service.DownloadDataReceiver;
import jp.obnovio.android.utils.DownloadUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

public class DownloadListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = DownloadListRecyclerAdapter.class.getSimpleName();

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Rows in display order; positions in this list are the adapter positions used by
     * getItemViewType, onBindViewHolder and removeAsset.
     */
    private final List<DownloadListItem> items;
    /**
     * Rows picked by the select and deselect methods. replaceItems, replaceContentsItems and
     * removeAsset leave it as it is, and only clearItems empties it along with items.
     */
    private final List<DownloadListContentsItem> selectedItems;
    private CommonClickListener commonClickListener;
    private DownloadAreaClickListener areaClickListener;
    private PlayClickListener playClickListener;
    private DownloadListEditableClickListener editableClickListener;
    /**
     * Read on each bind of a contents row; changing it does not redraw rows by itself.
     */
    private boolean editMode = false;
    private FAEventListener analyticsListener;
    private DownloadListFooterViewHolder.DownloadListFooterClickListener footerClickListener;
    /**
     * Used for the footer row built by the next replaceItems or replaceContentsItems; a footer
     * already in the list keeps the type it was built with.
     */
    private DownloadListFooterItem.Type footerType;
    /**
     * Passed to the footer holder at bind time.
     */
    private boolean footerEnabled;

    public DownloadListRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
    }

    /**
     * Linear scan comparing asset ids with equals on assetId, so assetId must be non-null. An
     * empty list gives false.
     */
    private boolean containsAssetId(String assetId, List<DownloadContents> list) {
        for (DownloadContents item : list) {
            if (assetId.equals(item.getAssetId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as containsAssetId with the arguments swapped; used by removeAsset.
     */
    private boolean containsAssetIdList(List<DownloadContents> list, String assetId) {
        for (DownloadContents item : list) {
            if (assetId.equals(item.getAssetId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the rows for replaceItems. Only DownloadListEpisodeItem entries are kept, so series
     * rows in the input do not appear in the result. Episodes are bucketed by season number and
     * the buckets are ordered by number. Each bucket then expands to an optional header followed
     * by its episodes.
     */
    private List<DownloadListItem> groupBySeason(List<DownloadListContentsItem> items) {
        List<DownloadListEpisodeItem> episodes = new ArrayList<>();
        for (DownloadListContentsItem item : items) {
            if (item instanceof DownloadListEpisodeItem) {
                episodes.add((DownloadListEpisodeItem) item);
            }
        }

        List<SeasonSection> sections = new ArrayList<>();
        for (DownloadListEpisodeItem item : episodes) {
            DownloadContents contents = item.getContents();
            String sectionNumber = contents.getSeasonNumber();
            String sectionName = contents.getSeasonNumberTitle();

            // Sections start in order of first appearance. Episodes with a null season number
            // share one section.
            SeasonSection section = findSeasonSection(sections, sectionNumber);
            if (section == null) {
                section = new SeasonSection(sectionNumber, sectionName);
                sections.add(section);
            }
            section.addEpisode(item);
        }

        // Orders sections numerically: seasons "2" and "10" give 2 - 10 = -8, so season 2 comes
        // first, where string order would put "10" first. A section with an empty or null number
        // compares equal to every other section. Non-empty season numbers must parse as int, since
        // Integer.parseInt throws NumberFormatException otherwise.
        Collections.sort(sections, new Comparator<SeasonSection>() {
            @Override
            public int compare(SeasonSection item1, SeasonSection item2) {
                String sectionNumber1 = item1.getSeasonNumber();
                String sectionNumber2 = item2.getSeasonNumber();
                if (!TextUtils.isEmpty(sectionNumber1) && !TextUtils.isEmpty(sectionNumber2)) {
                    return (Integer.parseInt(sectionNumber1)) - (Integer.parseInt(sectionNumber2));
                }
                return 0;
            }
        });

        // Sections are joined in sorted order, each adding its header when it has one and then its
        // sorted episodes.
        List<DownloadListItem> grouped = new ArrayList<>();
        for (SeasonSection section : sections) {
            grouped.addAll(section.buildItems());
        }
        return grouped;
    }

    /**
     * Returns the first episode row in items whose asset id equals assetId, or null. Series rows
     * are skipped even when they contain that asset.
     */
    private DownloadListEpisodeItem findEpisodeItem(String assetId) {
        for (DownloadListItem item : items) {
            if (!(item instanceof DownloadListEpisodeItem)) {
                continue;
            }

            DownloadListEpisodeItem episodeItem = (DownloadListEpisodeItem) item;
            if (assetId.equals(episodeItem.getAssetId())) {
                return episodeItem;
            }
        }
        return null;
    }

    /**
     * Returns the first series row whose title equals seriesTitle, or null; seriesTitle must be
     * non-null because equals is called on it.
     */
    private DownloadListSeriesItem findSeriesItem(String seriesTitle) {
        for (DownloadListItem item : items) {
            if (!(item instanceof DownloadListSeriesItem)) {
                continue;
            }

            DownloadListSeriesItem seriesItem = (DownloadListSeriesItem) item;
            if (seriesTitle.equals(seriesItem.getTitle())) {
                return seriesItem;
            }
        }
        return null;
    }

    /**
     * TextUtils.equals treats two nulls as equal, which is how null-season episodes end up in one
     * section.
     */
    private SeasonSection findSeasonSection(List<SeasonSection> sections, String seasonNumber) {
        for (SeasonSection section : sections) {
            String number = section.getSeasonNumber();
            if (TextUtils.equals(number, seasonNumber)) {
                return section;
            }
        }
        return null;
    }

    /**
     * Sorts the given list in place, so the caller's list is reordered, newest download date first
     * because item2 is compared to item1. Pairs where either item or its date is null compare
     * equal.
     */
    private List<DownloadListContentsItem> sortContentsItems(List<DownloadListContentsItem> items) {
        Collections.sort(items, new Comparator<DownloadListContentsItem>() {
            @Override
            public int compare(DownloadListContentsItem item1, DownloadListContentsItem item2) {
                if (item1 != null && item1.getDownloadDate() != null && item2 != null && item2.getDownloadDate() != null) {
                    return item2.getDownloadDate().compareTo(item1.getDownloadDate());
                }
                return 0;
            }
        });
        return items;
    }

    /**
     * Only holders extending RecyclerViewBaseViewHolder receive recycle(); others get just the
     * default handling.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof RecyclerViewBaseViewHolder) {
            ((RecyclerViewBaseViewHolder) holder).recycle();
        }
    }

    /**
     * Looks the row up in the current items, so an asset not in the list is ignored. The contains
     * check keeps the selection free of duplicates by equals.
     */
    public void selectEpisode(String assetId) {
        DownloadListEpisodeItem item = findEpisodeItem(assetId);
        if (item == null) {
            return;
        }

        if (!selectedItems.contains(item)) {
            selectedItems.add(item);
        }
    }

    /**
     * Same as selectEpisode but keyed by series title.
     */
    public void selectSeries(String seriesTitle) {
        DownloadListSeriesItem item = findSeriesItem(seriesTitle);
        if (item == null) {
            return;
        }

        if (!selectedItems.contains(item)) {
            selectedItems.add(item);
        }
    }

    /**
     * Empties both rows and selection without notifying the RecyclerView, so the caller must
     * notify for the view to change.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        if (selectedItems != null) {
            selectedItems.clear();
        }
    }

    /**
     * Counts rows that are DownloadListContentsItem, the type of series and episode rows, by a
     * full scan of items.
     */
    public int countContentsItems() {
        int count = 0;
        for (DownloadListItem item : items) {
            if (item instanceof DownloadListContentsItem) {
                count++;
            }
        }
        return count;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public DownloadListItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the position of the first row holding assetId. A series row matches when any of its
     * episodes has that id, and an episode row matches when its own contents do. For rows [series
     * with A1 and A2, episode A3, footer], "A2" gives 0, "A3" gives 1, and an id in neither gives
     * -1.
     */
    public int indexOfAsset(String assetId) {
        for (int i = 0; i < items.size(); i++) {
            DownloadListItem item = items.get(i);
            if (item instanceof DownloadListSeriesItem) {
                List<DownloadContents> episodes = ((DownloadListSeriesItem) item).getEpisodes();
                if (containsAssetId(assetId, episodes)) {
                    return i;
                }
                continue;
            }
            if (item instanceof DownloadListEpisodeItem) {
                DownloadContents contents = ((DownloadListEpisodeItem) item).getContents();
                if (containsAssetId(assetId, Collections.singletonList(contents))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the live field, not a copy, so a change made by the caller changes the adapter's
     * selection.
     */
    public List<DownloadListContentsItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Rebuilds the rows as season-grouped episodes plus a footer of the current footerType. It
     * does not notify the RecyclerView and leaves the selection untouched.
     */
    public void replaceItems(List<DownloadListContentsItem> contentsItems) {
        items.clear();
        items.addAll(groupBySeason(contentsItems));
        items.add(new DownloadListFooterItem(footerType));
    }

    /**
     * Shows the rows flat, newest download first. The input list itself is reordered by
     * sortContentsItems before it is copied in.
     */
    public void replaceContentsItems(List<DownloadListContentsItem> contentsItems, boolean showFooter) {
        items.clear();
        items.addAll(sortContentsItems(contentsItems));
        if (showFooter) {
            items.add(new DownloadListFooterItem(footerType));
        }
    }

    /**
     * Removes the first row holding assetId and notifies just that position. Episode rows match by
     * their own asset id and series rows by any contained episode. A series row is removed whole
     * even when it holds other episodes, and the selection list is not updated. Episode rows must
     * have a non-null asset id, since equals is called on it.
     */
    public void removeAsset(String assetId) {
        int removeIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            DownloadListItem item = items.get(i);
            if (item instanceof DownloadListEpisodeItem) {
                DownloadListEpisodeItem episodeItem = (DownloadListEpisodeItem) item;
                if (episodeItem.getAssetId().equals(assetId)) {
                    removeIndex = i;
                    break;
                }
            } else if (item instanceof DownloadListSeriesItem) {
                List<DownloadContents> episodes = ((DownloadListSeriesItem) item).getEpisodes();
                if (containsAssetIdList(episodes, assetId)) {
                    removeIndex = i;
                    break;
                }
            }
        }

        if (removeIndex >= 0) {
            items.remove(removeIndex);
            notifyItemRemoved(removeIndex);
        }
    }

    /**
     * Removes the matching row from the selection; an id not in the current rows leaves the
     * selection as it is.
     */
    public void deselectEpisode(String assetId) {
        DownloadListEpisodeItem item = findEpisodeItem(assetId);
        if (item == null) {
            return;
        }
        selectedItems.remove(item);
    }

    /**
     * Same as deselectEpisode but keyed by series title.
     */
    public void deselectSeries(String seriesTitle) {
        DownloadListSeriesItem item = findSeriesItem(seriesTitle);
        if (item == null) {
            return;
        }
        selectedItems.remove(item);
    }

    public void setCommonClickListener(CommonClickListener commonClickListener) {
        this.commonClickListener = commonClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setAreaClickListener(DownloadAreaClickListener lister) {
        this.areaClickListener = lister;
    }

    public void setEditableClickListener(DownloadListEditableClickListener listener) {
        this.editableClickListener = listener;
    }

    /**
     * The numbers 0 to 3 are the view types that onCreateViewHolder and onBindViewHolder switch
     * on, so all three must change together. The instanceof checks run in this order, so a row
     * matching two of them gets the first type.
     */
    @Override
    public int getItemViewType(int position) {
        DownloadListItem item = items.get(position);
        if (item instanceof DownloadListSeriesItem) {
            return 0;
        } else if (item instanceof DownloadListEpisodeItem) {
            return 1;
        } else if (item instanceof DownloadListSeasonNumberItem) {
            return 2;
        } else if (item instanceof DownloadListFooterItem) {
            return 3;
        } else {
            throw new IllegalStateException("Invalid download list item");
        }
    }

    /**
     * Only stored; rows already bound show the old mode until they are bound again.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setAnalyticsListener(FAEventListener analyticsListener) {
        this.analyticsListener = analyticsListener;
    }

    public void setFooterClickListener(DownloadListFooterViewHolder.DownloadListFooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    public void setFooterType(DownloadListFooterItem.Type type) {
        this.footerType = type;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public void setPlayClickListener(PlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    /**
     * Reloads the episode at pos from DownloadUtil by asset id and store flag, keeping the old
     * contents when none is found. It does not notify, so the row redraws only after the caller
     * notifies for pos. Rows that are not episodes are left alone.
     */
    public void refreshEpisode(int pos) {
        DownloadListItem item = getItem(pos);
        if (item instanceof DownloadListEpisodeItem) {
            DownloadListEpisodeItem episodeItem = (DownloadListEpisodeItem) item;
            DownloadContents contents = DownloadUtil.findDownloadContentsByAsset(episodeItem.getAssetId(), Utils.toVodType(episodeItem.isStore()));
            if (contents != null) {
                episodeItem.setContents(contents);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DownloadListItem item = items.get(position);
        int type = getItemViewType(position);
        // Types 0 and 1 share DownloadListViewHolder. Each case checks both holder and item types
        // and skips the bind when they disagree.
        switch (type) {
            case 0:
            case 1:
                if (holder instanceof DownloadListViewHolder && item instanceof DownloadListContentsItem) {
                    // Selection is matched by meta id, not by row instance, so a selected row also
                    // marks a rebuilt row with the same meta id. A meta id of 0 never counts as
                    // selected.
                    boolean isSelected = false;
                    DownloadListContentsItem contentsItem = (DownloadListContentsItem) item;
                    for (DownloadListItem selectedItem : getSelectedItems()) {
                        DownloadListContentsItem selected = (DownloadListContentsItem) selectedItem;
                        if (selected.getMetaId() != 0
                                && selected.getMetaId() == contentsItem.getMetaId()) {
                            isSelected = true;
                            break;
                        }
                    }
                    ((DownloadListViewHolder) holder).bind(contentsItem, false, editMode, isSelected);
                }
                break;
            case 2:
                if (holder instanceof DownloadListSeasonNumberViewHolder && item instanceof DownloadListSeasonNumberItem) {
                    ((DownloadListSeasonNumberViewHolder) holder).bind((DownloadListSeasonNumberItem) item);
                }
                break;
            case 3:
                if (holder instanceof DownloadListFooterViewHolder && item instanceof DownloadListFooterItem) {
                    ((DownloadListFooterViewHolder) holder).bind(context, (DownloadListFooterItem) item, footerEnabled);
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads this does a full bind. Otherwise each DownloadDataReceiver payload only
        // updates progress on a contents holder, leaving the rest of the row as bound. The
        // receiver's value must be a Double, or the cast throws ClassCastException.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
        for (Object object : payloads) {
            if (object instanceof DownloadDataReceiver && holder instanceof DownloadListViewHolder) {
                DownloadDataReceiver receiver = (DownloadDataReceiver) object;
                ((DownloadListViewHolder) holder).updateProgress((Double) receiver.value);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // Listeners are handed to each holder at creation, so a listener set later reaches only
        // holders created after it. An unknown type throws IllegalArgumentException.
        switch (type) {
            case 0:
            case 1:
                return new DownloadListViewHolder(inflater.inflate(R.layout.item_download_list_contents, parent, false), commonClickListener, playClickListener, areaClickListener, editableClickListener, analyticsListener);
            case 2:
                return new DownloadListSeasonNumberViewHolder(inflater.inflate(R.layout.item_download_list_season_number, parent, false));
            case 3:
                return new DownloadListFooterViewHolder(inflater.inflate(R.layout.item_download_list_footer, parent, false), footerClickListener);
        }

        throw new IllegalArgumentException("Invalid view type");
    }

    /**
     * Holds one season's episodes in first-appearance order until buildItems sorts them;
     * seasonNumber is null for episodes without one.
     */
    private static final class SeasonSection {
        private final List<DownloadListEpisodeItem> episodes;
        private final String seasonNumber;
        private final String seasonTitle;

        SeasonSection(String seasonNumber, String seasonTitle) {
            this.episodes = new ArrayList<>();
            this.seasonNumber = seasonNumber;
            this.seasonTitle = seasonTitle;
        }

        void addEpisode(DownloadListEpisodeItem item) {
            episodes.add(item);
        }

        /**
         * Adds a DownloadListSeasonNumberItem header only when both number and title are
         * non-empty, then the episodes sorted in place by episode number.
         */
        List<DownloadListItem> buildItems() {
            List<DownloadListItem> items = new ArrayList<>();
            if (!TextUtils.isEmpty(seasonNumber) && !TextUtils.isEmpty(seasonTitle)) {
                items.add(new DownloadListSeasonNumberItem(seasonTitle));
            }

            Collections.sort(episodes, new Comparator<DownloadListEpisodeItem>() {
                @Override
                public int compare(DownloadListEpisodeItem item1, DownloadListEpisodeItem item2) {
                    DownloadContents contents1 = item1.getContents();
                    DownloadContents contents2 = item2.getContents();
                    int episodeNumber1 = contents1.getEpisodeNumber();
                    int episodeNumber2 = contents2.getEpisodeNumber();
                    // Equal episode numbers fall back to numeric asset id: ids "105" and "98" give
                    // 105 - 98 = 7, so "98" sorts first. If either id fails to parse, its variable
                    // stays -1 and the pair compares equal, as does a pair where an id really is
                    // -1.
                    if (episodeNumber1 == episodeNumber2) {
                        int comparison1 = -1;
                        int comparison2 = -1;
                        try {
                            comparison1 = Integer.parseInt(contents1.getAssetId());
                            comparison2 = Integer.parseInt(contents2.getAssetId());
                        } catch (Exception e) {
                            Log.w(TAG, "AssetIdのパース失敗 item1:" + contents1.getAssetId() + ", item2:" + contents2.getAssetId());
                        }
                        if (comparison1 == -1 || comparison2 == -1) {
                            return 0;
                        }
                        return comparison1 - comparison2;
                    }
                    return episodeNumber1 - episodeNumber2;
                }
            });
            items.addAll(episodes);
            return items;
        }

        String getSeasonNumber() {
            return seasonNumber;
        }
    }
}
