package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import jp.obnovio.android.feature.metadetail.MetaDetailFragment;
import jp.obnovio.android.ui.activity.MainActivity;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.SearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Alexa's directives, as the VSK agent broadcasts them to the app's receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class AlexaTest {
    private static final String STATUS = "test.DIRECTIVE_STATUS";

    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * "Search for Harbor Lights" opens the search with the spoken words, and the agent hears it
     * handled; "Play Harbor Lights" names the series by its id, and its detail opens; a series id
     * the catalogue lacks opens no title.
     */
    @Test
    public void directivesOpenTheSearchAndTheTitle() {
        // The app runs, a profile chosen, when the user speaks.
        AppRun.signedInMain("Hana");
        Activity main = directive("SearchAndDisplayResults",
                "{\"entities\":[{\"type\":\"Video\",\"value\":\"Harbor Lights\"}],\"searchText\":{\"transcribed\":\"harbor lights\"}}");
        main = AppRun.follow(main, a -> MainScreenTest.content(a) instanceof SearchFragment, 20_000);
        assertTrue(MainScreenTest.content(main) instanceof SearchFragment);
        assertEquals(true, status());

        main = directive("SearchAndPlay",
                "{\"entities\":[{\"type\":\"Video\",\"value\":\"Harbor Lights\",\"externalIds\":{\"hulu_jp\":\"SE-100\"}}]}");
        main = AppRun.follow(main, a -> MainScreenTest.content(a) instanceof MetaDetailFragment
                && AppRun.visibleTexts(a).contains("Harbor Lights"), 20_000);
        assertTrue(MainScreenTest.content(main) instanceof MetaDetailFragment);

        main = directive("SearchAndPlay",
                "{\"entities\":[{\"type\":\"Video\",\"value\":\"Nothing\",\"externalIds\":{\"hulu_jp\":\"SE-999\"}}]}");
        main = AppRun.follow(main, a -> false, 3_000);
        assertTrue(MainScreenTest.content(main) instanceof HomeFragment);
    }

    /**
     * "Play The Long Road" names the movie by its id (MV-400), and its watch page opens; "Play Harbor Lights,
     * season 1, episode 2" picks the second full episode of the series' first season, and its watch page opens.
     * On this build (not a set-top box) a watch page is the title's detail, from which it plays.
     */
    @Test
    public void directivesOpenAMovieAndAnEpisodeOfASeason() {
        AppRun.signedInMain("Hana");
        Activity main = directive("SearchAndPlay",
                "{\"entities\":[{\"type\":\"Video\",\"value\":\"The Long Road\",\"externalIds\":{\"hulu_jp\":\"MV-400\"}}]}");
        main = AppRun.follow(main, a -> shows(a, "The Long Road"), 20_000);
        assertTrue(AppRun.visibleTexts(main).toString(), shows(main, "The Long Road"));

        send("SearchAndPlay", "{\"entities\":[{\"type\":\"Video\",\"value\":\"Harbor Lights\",\"externalIds\":{\"hulu_jp\":\"SE-100\"}},"
                + "{\"type\":\"Season\",\"value\":\"1\"},{\"type\":\"Episode\",\"value\":\"2\"}]}");
        main = AppRun.follow(main, a -> shows(a, "Harbor Lights S1 Ep2"), 20_000);
        assertTrue(AppRun.visibleTexts(main).toString(), shows(main, "Harbor Lights S1 Ep2"));
    }

    /** Whether the main screen shows the detail of that title. */
    private static boolean shows(Activity main, String name) {
        return MainScreenTest.content(main) instanceof MetaDetailFragment && AppRun.visibleTexts(main).contains(name);
    }

    /** Sends the directive to the manifest's receiver; returns the main screen it starts. */
    private Activity directive(String name, String payload) {
        send(name, payload);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, started).setup().get();
    }

    /** Sends the directive to the manifest's receiver, as the VSK agent does. */
    private void send(String name, String payload) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent status = new Intent(STATUS).setPackage(app.getPackageName());
        app.sendBroadcast(new Intent("com.amazon.alexa.vsk_app_agent_api.ACTION_ALEXA_DIRECTIVE")
                .setPackage(app.getPackageName())
                .putExtra("EXTRA_DIRECTIVE_NAMESPACE", "Alexa.RemoteVideoPlayer")
                .putExtra("EXTRA_DIRECTIVE_NAME", name)
                .putExtra("EXTRA_DIRECTIVE_PAYLOAD", payload)
                .putExtra("EXTRA_DIRECTIVE_PAYLOAD_VERSION", "3")
                .putExtra("EXTRA_DIRECTIVE_RESPONSE_PENDING_INTENT",
                        PendingIntent.getBroadcast(app, 0, status, PendingIntent.FLAG_MUTABLE)));
        AppRun.sleep(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The status the receiver sent back through the agent's PendingIntent, or null. */
    private Boolean status() {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (STATUS.equals(sent.getAction()) && sent.hasExtra("EXTRA_DIRECTIVE_STATUS")) {
                return sent.getBooleanExtra("EXTRA_DIRECTIVE_STATUS", false);
            }
        }
        return null;
    }
}
