/*
 * Carries a set of setting-type ints built through the nested Builder. The Builder seeds a new
 * HashSet with exactly one boxed type, and build passes the builder itself to the event
 * constructor. That constructor takes the builder's set directly rather than a copy, so the event
 * and the builder share one mutable set.
 */
package jp.obnovio.android.event;

import java.util.HashSet;
import java.util.Set;

public class PlaybackSettingUpdateEvent {

    public @interface SettingType {}

    private final Set settingTypes;

    public PlaybackSettingUpdateEvent(Builder builder) {
        this.settingTypes = Builder.getSettingTypes(builder);
    }

    public Set getSettingTypes() {
        return settingTypes;
    }

    public static class Builder {

        private final Set settingTypes;

        public Builder(@SettingType int settingType) {
            this.settingTypes = new HashSet();
            this.settingTypes.add(settingType);
        }

        public PlaybackSettingUpdateEvent build() {
            return new PlaybackSettingUpdateEvent(this);
        }

        static Set getSettingTypes(Builder builder) {
            return builder.settingTypes;
        }
    }
}
