/*
 * Carries what the search screen should start with: which tab to show (Type), the condition to
 * apply, the cross-search flag and a one-shot request to run the search.
 */
package jp.obnovio.android.feature.search;

import java.io.Serializable;

public class SearchInitParams implements Serializable {
    private boolean requestSearch;
    private final MetaSearchCondition condition;
    private final boolean isCrossSearchEnabled;
    private final Type type;

    public SearchInitParams(final Type type, final MetaSearchCondition condition, final boolean isCrossSearchEnabled, final boolean requestSearch) {
        this.type = type;
        this.condition = condition;
        this.isCrossSearchEnabled = isCrossSearchEnabled;
        this.requestSearch = requestSearch;
    }

    /**
     * Returns the pending flag and clears it. A params object created with requestSearch true
     * answers true once and false on every later call.
     */
    public boolean consumeRequestSearch() {
        final boolean has = this.requestSearch;
        this.requestSearch = false;
        return has;
    }

    public MetaSearchCondition getCondition() {
        return condition;
    }

    public Type getType() {
        return type;
    }

    public boolean isCrossSearchEnabled() {
        return isCrossSearchEnabled;
    }

    @Override
    public String toString() {
        return "SearchInitParams{" +
                "type=" + type +
                ", condition=" + condition +
                ", isCrossSearchEnabled=" + isCrossSearchEnabled +
                ", requestSearch=" + requestSearch +
                '}';
    }

    public enum Type {
        KEYWORD,
        FILTER
    }
}
