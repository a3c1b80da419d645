/*
 * Holds a non-empty list of search conditions: the constructor throws on an empty list and keeps
 * the given list itself rather than a copy.
 */
package jp.obnovio.android.feature.search;

import java.io.Serializable;
import java.util.List;

public class MetaSearchConditionSet implements Serializable {
    private final List<MetaSearchCondition> conditions;

    public MetaSearchConditionSet(final List<MetaSearchCondition> conditions) {
        if (conditions.isEmpty()) {
            throw new IllegalArgumentException("condition is empty!");
        }
        this.conditions = conditions;
    }

    public List<MetaSearchCondition> getConditions() {
        return this.conditions;
    }
}
