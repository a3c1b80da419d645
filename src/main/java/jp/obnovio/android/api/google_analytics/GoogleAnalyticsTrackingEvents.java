/*
 * Builds Google Analytics event hit maps from fixed category and action pairs, all through the
 * private create. The label comes from the page name or the episode's metaId, or is left out. The
 * returned maps are ready to be handed to GoogleAnalyticsApi.sendEvent.
 */
package jp.obnovio.android.api.google_analytics;

import java.util.Map;

import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.PageInfo;

import com.google.android.gms.analytics.HitBuilders;

/**
 * The events the app sends to Google Analytics, each a category, an action and a label.
 */
public class GoogleAnalyticsTrackingEvents {

    private GoogleAnalyticsTrackingEvents() {
    }

    /**
     * A null label sets no label at all, so those events carry only a category and an action.
     */
    private static Map<String, String> create(String category, String action, String label) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action);
        if (label != null) {
            builder.setLabel(label);
        }
        return builder.build();
    }

    public static Map<String, String> createTrialEvent() {
        return create("account", "trial", null);
    }

    public static Map<String, String> createLoginEvent(PageInfo pageInfo) {
        // pageInfo must be non-null because its name becomes the label.
        return create("account", "login", pageInfo.getName());
    }

    public static Map<String, String> createLogoutEvent(PageInfo pageInfo) {
        return create("account", "logout", pageInfo.getName());
    }

    public static Map<String, String> createFinishHuluEvent() {
        return create("app", "finish", null);
    }

    public static Map<String, String> createSpeedTestEvent() {
        return create("setting", "speed_test", null);
    }

    public static Map<String, String> createPlaybackStartedEvent(EpisodeMeta episodeMeta) {
        // metaId becomes the label through String.valueOf, so 1234 is sent as "1234". episodeMeta
        // must not be null.
        return create("playback", "start", String.valueOf(episodeMeta.metaId));
    }

    public static Map<String, String> createPlaybackCompletedEvent(EpisodeMeta episodeMeta) {
        return create("playback", "complete", String.valueOf(episodeMeta.metaId));
    }
}
