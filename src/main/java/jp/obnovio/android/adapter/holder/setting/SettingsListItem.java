/*
 * Immutable row model for the settings lists, pairing an arbitrary payload with the strings and
 * flags the view holders draw. Instances can only be made through the nested Builder. Its
 * constructor takes the required payload and label, and its chained setters override the defaults:
 * empty hint and description, enabled true, selected false. build copies the builder's current
 * values through private static accessors, so changing the builder afterwards does not alter items
 * already built.
 */
package jp.obnovio.android.adapter.holder.setting;

import java.io.Serializable;

public class SettingsListItem implements SettingsListObject, Serializable {

    /**
     * Opaque payload that listeners get back through getItem to learn which option the row stands
     * for.
     */
    private final Object  item;
    private final String  label;
    private final String  hint;
    private final String  description;
    private final boolean enabled;
    private final boolean selected;

    public String getDescription() {

        return description;
    }

    public String getHint() {

        return hint;
    }

    public Object getItem() {

        return item;
    }

    public String getLabel() {

        return label;
    }

    public boolean isEnabled() {

        return enabled;
    }

    public boolean isSelected() {

        return selected;
    }

    @Override
    public String toString() {

        // Enabled and selected flags are not included in this text.
        return "SettingsListItem{" +
                "item=" + item +
                ", label=" + label +
                ", hint=" + hint +
                ", description=" + description +
                '}';
    }

    private SettingsListItem(Builder builder) {

        item = Builder.getItem(builder);
        label = Builder.getLabel(builder);
        hint = Builder.getHint(builder);
        description = Builder.getDescription(builder);
        enabled = Builder.isEnabled(builder);
        selected = Builder.isSelected(builder);
    }

    public static class Builder {

        private final Object item;
        private final String label;
        /**
         * Empty strings rather than null by default, so holders using TextUtils.isEmpty hide the
         * description unless one is set. Passing null to a setter still stores null.
         */
        private       String hint        = "";
        private       String description = "";
        private       boolean enabled     = true;
        private       boolean selected    = false;

        public Builder(Object item, String label) {

            this.item = item;
            this.label = label;
        }

        private static String getDescription(Builder builder) {

            return builder.description;
        }

        private static boolean isEnabled(Builder builder) {

            return builder.enabled;
        }

        private static String getHint(Builder builder) {

            return builder.hint;
        }

        private static Object getItem(Builder builder) {

            return builder.item;
        }

        private static String getLabel(Builder builder) {

            return builder.label;
        }

        private static boolean isSelected(Builder builder) {

            return builder.selected;
        }

        /**
         * May be called repeatedly; each call yields a separate item holding the builder's values
         * at that moment.
         */
        public SettingsListItem build() {

            return new SettingsListItem(this);
        }

        public Builder setDescription(String description) {

            this.description = description;
            return this;
        }

        public Builder setEnabled(boolean enabled) {

            this.enabled = enabled;
            return this;
        }

        public Builder setHint(String hint) {

            this.hint = hint;
            return this;
        }

        public Builder setSelected(boolean selected) {

            this.selected = selected;
            return this;
        }
    }
}
