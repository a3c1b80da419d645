/*
 * Holds the state of one metadata search: scheme id, keyword, page size, sort choices,
 * cross-search flag and, for each filter type, a list of filter choices with selected flags. The
 * Builder turns a Filter (the values on offer) and an optional FilterValue (the current picks)
 * into that per-type map. The UI reads the lists with getFilterItems and changes picks with
 * selectFilterItem or clearSelection. toFilterValue turns the picks back into one FilterValue for
 * a request. copy gives an instance with new FilterItem objects, so selections on one do not show
 * on the other.
 */
package jp.obnovio.android.feature.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.feature.search.filter.FilterItem;
import jp.obnovio.android.feature.search.filter.FilterType;
import jp.obnovio.android.feature.search.filter.FilterTypeItem;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Filter;
import jp.obnovio.android.model.FilterValue;
import jp.obnovio.android.model.MetaSchemeId;
import jp.obnovio.android.model.Sort;

public class MetaSearchCondition implements Serializable {

    private MetaSchemeId metaSchemeId;
    private final int limit;
    private final SortSet sortSet;
    private final boolean isCrossSearchEnabled;
    private String keyword;
    private final boolean isSortable;
    /**
     * Keyed by filter type, with the selectable items for each type. When built from a Filter, all
     * five types are present in the order CATEGORY, GENRE, COUNTRY, AGE, SUB_DUB.
     */
    private Map<FilterType, List<FilterItem>> filterItemMap;

    public MetaSearchCondition(final Builder builder) {
        this.metaSchemeId = builder.metaSchemeId;
        this.limit = builder.limit;
        this.sortSet = builder.sortSet;
        this.keyword = builder.keyword;
        this.isSortable = builder.sortable;
        this.isCrossSearchEnabled = builder.crossSearchEnabled;
        this.filterItemMap = builder.filterItemMap;
    }

    public static MetaSearchCondition copy(final MetaSearchCondition src) {
        // The source map is passed only because the Builder constructor needs one; it is swapped
        // for a deep copy right after.
        final MetaSearchCondition copy =
                new Builder(src.metaSchemeId, src.filterItemMap, src.limit, src.sortSet, src.isCrossSearchEnabled)
                        .setKeyword(src.keyword)
                        .setSortable(src.isSortable)
                        .build();
        // Without this replacement the copy would share FilterItem objects with src, and selecting
        // a filter in one would change the other.
        copy.filterItemMap = copyFilterItemMap(src.filterItemMap);

        return copy;
    }

    /**
     * Rebuilds each list with new FilterItem objects that carry the same Filter.Value and selected
     * flag. The Filter.Value objects themselves are shared, and key order is kept.
     */
    private static Map<FilterType, List<FilterItem>> copyFilterItemMap(final Map<FilterType, List<FilterItem>> filterItemMap) {
        final Map<FilterType, List<FilterItem>> copy = new LinkedHashMap<>();
        for (final Map.Entry<FilterType, List<FilterItem>> entry : filterItemMap.entrySet()) {
            final List<FilterItem> list = new ArrayList<>();
            for (final FilterItem filterItem : entry.getValue()) {
                list.add(new FilterItem(filterItem.getFilterValue(), filterItem.isSelected()));
            }
            copy.put(entry.getKey(), list);
        }
        return copy;
    }

    /**
     * Returns the first selected item of the type, or null when nothing is selected or the type
     * has no items.
     */
    private FilterItem findSelectedItem(final FilterType filterType) {
        for (final FilterItem item : getFilterItems(filterType)) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }

    private Filter.Value getSelectedValue(final FilterType filterType) {
        final FilterItem item = findSelectedItem(filterType);
        if (item != null) {
            return item.getFilterValue();
        }
        return null;
    }

    public void clearSelection() {
        for (final Map.Entry<FilterType, List<FilterItem>> entry : filterItemMap.entrySet()) {
            final List<FilterItem> filterItems = entry.getValue();
            for (FilterItem item : filterItems) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Returns the map's own list rather than a copy, so setSelected on its items changes this
     * condition. A missing or empty list gives an immutable empty list.
     */
    public List<FilterItem> getFilterItems(final FilterType filterType) {
        final List<FilterItem> items = filterItemMap.get(filterType);
        if (items != null && !items.isEmpty()) {
            return items;
        }
        return Collections.emptyList();
    }

    /**
     * Gives one entry per filter type in map order, pairing the type with its first selected item
     * or with null.
     */
    public List<FilterTypeItem> getFilterTypeItems() {
        final List<FilterTypeItem> filterTypeItems = new ArrayList<>();
        for (final Map.Entry<FilterType, List<FilterItem>> entry : filterItemMap.entrySet()) {
            FilterItem item = null;
            for (final FilterItem value : entry.getValue()) {
                if (value.isSelected()) {
                    item = value;
                    break;
                }
            }

            filterTypeItems.add(new FilterTypeItem(entry.getKey(), item));
        }
        return filterTypeItems;
    }

    /**
     * Each field is the value picked for that type, or null. The SUB_DUB pick goes into the
     * language field.
     */
    public FilterValue toFilterValue() {
        final FilterValue value = new FilterValue();
        value.category = getSelectedValue(FilterType.CATEGORY);
        value.genre = getSelectedValue(FilterType.GENRE);
        value.country = getSelectedValue(FilterType.COUNTRY);
        value.age = getSelectedValue(FilterType.AGE);
        value.language = getSelectedValue(FilterType.SUB_DUB);
        return value;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getLimit() {
        return limit;
    }

    public MetaSchemeId getMetaSchemeId() {
        return metaSchemeId;
    }

    public SortSet getSortSet() {
        return sortSet;
    }

    public boolean isCrossSearchEnabled() {
        return isCrossSearchEnabled;
    }

    public boolean hasSelectedFilter() {
        for (final Map.Entry<FilterType, List<FilterItem>> entry : filterItemMap.entrySet()) {
            final List<FilterItem> filterItems = entry.getValue();
            for (FilterItem item : filterItems) {
                if (item.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSortable() {
        return isSortable;
    }

    public void setKeyword(final String keyword) {
        this.keyword = keyword;
    }

    /**
     * Items are matched by identity, so targetItem must be an object taken from getFilterItems for
     * this type. The target keeps the selected flag it already has and every other item of the
     * type is cleared. For example, with items A, B and C where B was selected, passing A with its
     * flag already set true leaves only A selected.
     */
    public void selectFilterItem(final FilterType filterType, final FilterItem targetItem) {
        final List<FilterItem> filterItems = getFilterItems(filterType);
        for (FilterItem item : filterItems) {
            if (item == targetItem) {
                item.setSelected(targetItem.isSelected());
            } else {
                item.setSelected(false);
            }
        }
    }

    @Override
    public String toString() {
        return "MetaSearchCondition{" +
                "metaSchemeId=" + metaSchemeId +
                ", keyword='" + keyword + '\'' +
                '}';
    }

    /**
     * Gathers the constructor arguments of MetaSearchCondition. keyword and sortable are the only
     * optional ones and default to null and false.
     */
    public static class Builder {
        private final MetaSchemeId metaSchemeId;
        private final Map filterItemMap;
        private final int limit;
        private final SortSet sortSet;
        private final boolean crossSearchEnabled;
        private String keyword;
        private boolean sortable;

        /**
         * Uses a page limit of 4, a SortSet loaded from the current config, no current picks and
         * cross search off.
         */
        public Builder(final MetaSchemeId metaSchemeId, final Filter filter) {
            this(metaSchemeId, filter, null, 4, new SortSet(), false);
        }

        public Builder(final MetaSchemeId metaSchemeId, final Filter filter, final boolean isCrossSearchEnabled) {
            this(metaSchemeId, filter, null, 4, new SortSet(), isCrossSearchEnabled);
        }

        public Builder(final MetaSchemeId metaSchemeId, final Filter filter, final FilterValue filterValue) {
            this(metaSchemeId, filter, filterValue, 4, new SortSet(), false);
        }

        public Builder(final MetaSchemeId metaSchemeId, final Filter filter, final FilterValue filterValue, final int limit, final SortSet sortSet, final boolean isCrossSearchEnabled) {
            this(metaSchemeId, buildFilterItemMap(filter, filterValue), limit, sortSet, isCrossSearchEnabled);
        }

        /**
         * Takes a ready filter-item map as it is; copy uses this form and then replaces the map.
         */
        public Builder(final MetaSchemeId metaSchemeId, final Map filterItemMap, final int limit, final SortSet sortSet, final boolean isCrossSearchEnabled) {
            this.metaSchemeId = metaSchemeId;
            this.limit = limit;
            this.sortSet = sortSet;
            this.filterItemMap = filterItemMap;
            this.crossSearchEnabled = isCrossSearchEnabled;
        }

        /**
         * With no FilterValue, every list is built with nothing selected. Otherwise each type's
         * pick is matched against its list in Filter, for example filterValue.language against
         * filter.support_subcc.
         */
        private static Map<FilterType, List<FilterItem>> buildFilterItemMap(final Filter filter, final FilterValue filterValue) {
            final Map<FilterType, List<FilterItem>> map = new LinkedHashMap<>();

            if (filterValue != null) {
                map.put(FilterType.CATEGORY, buildFilterItems(filter.categories, filterValue.category));
                map.put(FilterType.GENRE, buildFilterItems(filter.genres, filterValue.genre));
                map.put(FilterType.COUNTRY, buildFilterItems(filter.countries, filterValue.country));
                map.put(FilterType.AGE, buildFilterItems(filter.ages, filterValue.age));
                map.put(FilterType.SUB_DUB, buildFilterItems(filter.support_subcc, filterValue.language));

            } else {
                map.put(FilterType.CATEGORY, buildFilterItems(filter.categories, null));
                map.put(FilterType.GENRE, buildFilterItems(filter.genres, null));
                map.put(FilterType.COUNTRY, buildFilterItems(filter.countries, null));
                map.put(FilterType.AGE, buildFilterItems(filter.ages, null));
                map.put(FilterType.SUB_DUB, buildFilterItems(filter.support_subcc, null));
            }

            return map;
        }

        /**
         * Marks the items whose key equals the selected key. For example, values with keys a, b
         * and c and a selected value with key b give the flags false, true and false. A null value
         * list gives an immutable empty list, so that type offers no choices.
         */
        private static List<FilterItem> buildFilterItems(final List<Filter.Value> originalValue, final Filter.Value selectedValue) {
            if (originalValue == null) {
                return Collections.emptyList();
            }
            final List<FilterItem> list = new ArrayList<>();
            for (final Filter.Value value : originalValue) {
                boolean selected = (selectedValue != null && value.key.equals(selectedValue.key));
                list.add(new FilterItem(value, selected));
            }

            return list;
        }

        public MetaSearchCondition build() {
            return new MetaSearchCondition(this);
        }

        public Builder setKeyword(final String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Builder setSortable(final boolean sortable) {
            this.sortable = sortable;
            return this;
        }
    }

    /**
     * Holds the available sort orders and the chosen one. The list is read from DataManager's
     * config when the set is constructed, and the first entry is chosen by default, or null when
     * the list is empty.
     */
    public static class SortSet implements Serializable {
        private final List<Sort> sorts;
        private Sort selectedSort;

        public SortSet() {
            sorts = loadSorts();
            selectedSort = !sorts.isEmpty() ? sorts.get(0) : null;
        }

        /**
         * Rebuilds the sort list from the config and returns the position of the entry with the
         * same key. It returns -1 for a null target or no match, and the last match if several
         * share the key.
         */
        private static int indexOfSort(final Sort target) {
            int index = -1;
            if (target != null) {
                final Config config = DataManager.peekInstance().getConfig();
                final List<Sort> list = DataManager.peekInstance()
                        .buildSorts(Application.getAppContext(),
                                config.sortValuesNoRecommend);
                for (int i = 0; i < list.size(); i++) {
                    final Sort sort = list.get(i);
                    if (sort.key.equals(target.key)) {
                        index = i;
                    }
                }
            }

            return index;
        }

        private static List<Sort> loadSorts() {
            final Config config = DataManager.peekInstance().getConfig();
            return DataManager.peekInstance()
                    .buildSorts(Application.getAppContext(),
                            config.sortValuesNoRecommend);
        }

        /**
         * The index refers to a freshly built list, not to sorts, so it matches positions in sorts
         * only while the config yields the same list.
         */
        public int getSelectedIndex() {
            return indexOfSort(selectedSort);
        }

        public Sort getSelectedSort() {
            return selectedSort;
        }

        public List<Sort> getSorts() {
            return sorts;
        }

        public boolean hasSorts() {
            return !sorts.isEmpty();
        }

        /**
         * An out-of-range index, including a negative one, leaves the current sort unchanged.
         */
        public void selectSortAt(final int index) {
            if (index >= 0 && sorts.size() > index) {
                this.selectedSort = sorts.get(index);
            }
        }
    }
}
