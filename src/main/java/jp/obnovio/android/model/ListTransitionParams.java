/*
 * Carries the parameters for moving to a list: a transition source, a starting index, an optional
 * sort order, and either ClickableValues or Meta. Instances come only from the nested Builder.
 * Each public Builder constructor fills exactly one of the two payloads and leaves the other null,
 * so callers should check which getter returns a value. The object is immutable once built.
 */
package jp.obnovio.android.model;

public class ListTransitionParams extends BaseModel {
    public ClickableValues getClickableValues() {
        return clickableValues;
    }

    /**
     * Declared without a retention policy, so by Java's default the marker is kept in class files
     * but cannot be seen through reflection at run time.
     */
    public @interface TransitionSource {
    }

    private final String sortOrder;
    @TransitionSource
    private final String transitionSource;
    private final int initIndex;
    private final ClickableValues clickableValues;
    private final Meta meta;

    public int getInitIndex() {
        return initIndex;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getTransitionSource() {
        return transitionSource;
    }

    @Override
    public String toString() {
        // initIndex is left out of this text.
        return "ListTransitionParams{" +
                "transitionSource=" + transitionSource +
                ", clickableValues=" + clickableValues +
                ", meta=" + meta +
                ", sortOrder='" + sortOrder + "'" +
                '}';
    }

    private ListTransitionParams(Builder builder) {
        transitionSource = builder.transitionSource;
        initIndex = builder.initIndex;
        clickableValues = builder.clickableValues;
        meta = builder.meta;
        sortOrder = builder.sortOrder;
    }

    /**
     * Passing a literal null as the third argument to either public constructor does not compile,
     * because it matches both overloads; cast it to ClickableValues or Meta.
     */
    public static class Builder {
        private final int initIndex;
        private final String transitionSource;
        private final ClickableValues clickableValues;
        private final Meta meta;
        private String sortOrder;

        public Builder(final String transitionSource,
                       final int initIndex,
                       final ClickableValues clickableValues) {
            this(transitionSource, clickableValues, initIndex, null);
        }

        public Builder(final String transitionSource,
                       final int initIndex,
                       final Meta meta) {
            this(transitionSource, null, initIndex, meta);
        }

        private Builder(final String transitionSource,
                        final ClickableValues clickableValues,
                        final int initIndex,
                        final Meta meta) {
            this.transitionSource = transitionSource;
            this.initIndex = initIndex;
            this.clickableValues = clickableValues;
            this.meta = meta;
        }

        public ListTransitionParams build() {
            return new ListTransitionParams(this);
        }

        /**
         * Optional; if this is never called, the built object's sort order is null.
         */
        public Builder setSortOrder(String sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }
    }
}
