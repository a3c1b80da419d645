/* Stand-in for Google Analytics v4's com.google.android.gms.analytics.Tracker (play-services-analytics-impl is served by no registry here): it takes hits and sends nothing. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    /** The screen name goes with every later hit. */
    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    /** No analytics service is reachable, so the hit goes nowhere. */
    public void send(Map<String, String> hit) {
    }
}
