package jp.obnovio.android.api.google_analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

import jp.obnovio.android.Application;
import jp.obnovio.android.model.PageInfo;

/**
 * Sends screen views and events through the application's Google Analytics tracker.
 */
public class GoogleAnalyticsApi {

    private GoogleAnalyticsApi() {
    }

    /**
     * Sends a screen view named after the page; the page path goes in the document path.
     */
    public static void sendPage(PageInfo pageInfo) {
        Tracker tracker = Application.getInstance().getTracker();
        tracker.setScreenName(pageInfo.getName());
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .set("&dp", pageInfo.getPath())
                .build());
    }

    /**
     * Sends an event built by GoogleAnalyticsTrackingEvents.
     */
    public static void sendEvent(Map<String, String> event) {
        Application.getInstance().getTracker().send(event);
    }
}
