/*
 * Carries a player view event: a fixed type string plus a mutable map of named properties that
 * callers fill with setProperty and read back with getProperty.
 */
package jp.obnovio.android.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("squid:S4187")
public class StreaksPlayerViewEvent {
    /**
     * As a raw HashMap, it accepts null keys and values, and getProperty cannot tell a missing key
     * from a stored null.
     */
    private final Map properties = new HashMap();
    private final String type;

    public StreaksPlayerViewEvent(@EVENT_TYPE String type) {
        this.type = type;
    }

    private Map unmodifiableProperties() {
        return Collections.unmodifiableMap(properties);
    }

    public Object getProperty(@EVENT_PROPERTY_NAME String key) {
        return properties.get(key);
    }

    public String getType() {
        return type;
    }

    public void setProperty(@EVENT_PROPERTY_NAME String key, Object value) {
        properties.put(key, value);
    }

    @Override
    public String toString() {
        // Prints the type directly followed by the map: type play with one property pos=3 gives
        // Event{play{pos=3}}.
        return "Event{" + type + unmodifiableProperties() + "}";
    }

    /**
     * These are marker annotations with no members and no retention policy, so the compiler
     * enforces nothing about the strings they mark.
     */
    public @interface EVENT_TYPE {
    }

    public @interface EVENT_PROPERTY_NAME {
    }
}
