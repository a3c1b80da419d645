package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obnovio.android.adapter.holder.EpisodeHeaderViewHolder;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.playback.PlaybackApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.databinding.AdapterEpisodeHeaderItemBinding;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.feature.series.SeriesFragment;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.realm.NotificationRealTime;
import jp.obnovio.android.service.NotificationReceiver;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.EpisodeFragment;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.PagerItemFragment;
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/**
 * In the phone shell, an episode tapped on the series page opens the episode page in the home's player
 * layer, which plays the stand-in stream in place through the embedded player; leaving it for the next episode
 * saves the resume point on the stand-in, and the next episode plays; back collapses the layer to the page's mini
 * player. Its toolbar's and player's cast buttons are set up, and its cast controller opens and goes with the shell's
 * cast reset. Robolectric creates no service for a bind: the test binds the SDK's player service as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneEpisodeTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void anEpisodeTappedOnTheSeriesPagePlaysInPlaceAndTheNextFollows() throws Exception {
        server = AppRun.startServer();
        PlaybackTest.addMp3Decoder();
        // The app is already exempt from battery optimisation, so the page's doze check lets it play.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertTrue(AppRun.signIn());
        DataManager.peekInstance().setUserId(1001);
        DataManager.peekInstance().setConfig(AppRun.fetch(Api.fetchConfig("config.json")));
        jp.obnovio.android.manager.DataManager.getInstance().updateUserProfiles(AppRun.fetch(Api.requestUserToken(true)).userProfiles);
        AppRun.bindPlayerService();

        NotificationRealTime reminder = new NotificationRealTime();
        reminder.setRefId("1001");
        reminder.setProfileId(1001);
        new NotificationReceiver().onReceive(app, NotificationReceiver.createIntent(app, "launch", reminder));
        TopActivity top = Robolectric.buildActivity(TopActivity.class,
                shadowOf((android.app.Application) app).getNextStartedActivity()).setup().get();
        AppRun.follow(top, a -> AppRun.visibleTexts(a).containsAll(Arrays.asList("Featured", "Continue Watching")), 15_000);
        HomeFragment home = (HomeFragment) top.getContentFragment();
        // The toolbar's cast button is set up (its click shows the route chooser).
        assertTrue(top.findViewById(R.id.media_route_button).hasOnClickListeners());
        // Harbor Lights' series page, shown in the home tab through the tab's fetchMetaAndShow (PhoneShellTest presses
        // the home card that opens a series page).
        ((PagerItemFragment) home.getCurrentTab()).fetchMetaAndShow(AppRun.fetch(Api.getMetaById(100)));
        AppRun.follow(top, a -> AppRun.visibleTexts(a).contains("Episode 1 of season 1 of Harbor Lights."), 15_000);
        assertTrue(((PagerItemFragment) home.getCurrentTab()).getCurrentChildFragment() instanceof SeriesFragment);

        // The first episode's row opens the episode page in the player layer, which plays it in place.
        View row = AppRun.viewWithText(top.getWindow().getDecorView(), "Episode 1 of season 1 of Harbor Lights.");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(DownloadTest.runUntil(() -> playing(home, 111) != null && heard(home) >= 1000, 30_000));
        EpisodeFragment page = (EpisodeFragment) home.getChildFragmentManager().findFragmentById(R.id.home_detail_fragment);
        assertEquals(View.VISIBLE, page.requireView().getVisibility());
        assertTrue(page.nextAllowed());
        assertTrue(page.requireView().findViewById(R.id.castButton).hasOnClickListeners());

        // The next episode takes the page's place; the one left has its resume point on the stand-in (sent as it left).
        page.next();
        assertTrue(DownloadTest.runUntil(() -> playing(home, 112) != null && playing(home, 112).getCurrentPosition() > 1000, 30_000));
        PlayAuth again = new PlayAuth(AppRun.fetch(PlaybackApi.requestPlayAuth(false, new JSONObject().put("meta_id", 111))));
        for (long end = System.currentTimeMillis() + 10_000; again.getResumePoint() <= 0 && System.currentTimeMillis() < end; ) {
            AppRun.sleep(200);
            again = new PlayAuth(AppRun.fetch(PlaybackApi.requestPlayAuth(false, new JSONObject().put("meta_id", 111))));
        }
        assertTrue(String.valueOf(again.getResumePoint()), again.getResumePoint() > 0);

        // Back collapses the layer to the page's mini player, which plays on.
        EpisodeFragment next = (EpisodeFragment) home.getChildFragmentManager().findFragmentById(R.id.home_detail_fragment);
        assertFalse(next.isMiniPlayer());
        top.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next.isMiniPlayer());
        assertTrue(playing(home, 112).isPlayingOrBuffering());

        // Cast (no session runs here): the page's cast controller opens, and the shell's cast reset, which ends the
        // cast UI while nothing is casting, finds the open page and removes it.
        next.startCastController();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next.isCastPlayerVisible());
        top.refreshCastState();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(next.isCastPlayerVisible());
        // The test calls the page's download listener, which its download button calls (the page is collapsed to its
        // mini player here, where the button doesn't show; DownloadTest presses the button on a store title), on a
        // mobile network: the Wi-Fi-only refusal shows once, though the series page and the pager's download list hear
        // the same check.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        int shown = ShadowDialog.getShownDialogs().size();
        next.onDownloadCancelled(AppRun.fetch(Api.getMetaDetail("112")));
        assertTrue(DownloadTest.runUntil(() -> ShadowDialog.getShownDialogs().size() > shown, 10_000));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(app.getString(R.string.network_failed_download), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The page's header, bound again with an episode that has no description, drops the one shown before.
        EpisodeHeaderViewHolder header = new EpisodeHeaderViewHolder(top, AdapterEpisodeHeaderItemBinding.inflate(top.getLayoutInflater()).getRoot(),
                0, next, next, next, next, next, next, next, next);
        EpisodeMeta episode = (EpisodeMeta) AppRun.fetch(Api.getMetaDetail("111"));
        header.onBindViewHolder(episode, null, false, null);
        episode.description = null;
        header.onBindViewHolder(episode, null, false, null);
        assertEquals("", ((TextView) header.itemView.findViewById(R.id.text_description_short)).getText().toString());
    }

    /**
     * A linear channel opened from the pager shows its page in the layer; its schedule tab lists the
     * stand-in's programmes for that channel in the next 12 hours after the one on air, its detail tab the channel.
     */
    @Test
    public void aChannelsPageListsItsProgrammesUnderItsScheduleTab() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
        DataManager.peekInstance().setUserId(1001);
        DataManager.peekInstance().setConfig(AppRun.fetch(Api.fetchConfig("config.json")));
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        AppRun.follow(top, a -> top.getContentFragment() instanceof HomeFragment
                && ((HomeFragment) top.getContentFragment()).getCurrentTab() instanceof PagerItemFragment, 15_000);
        HomeFragment home = (HomeFragment) top.getContentFragment();
        ((PagerItemFragment) home.getCurrentTab()).fetchMetaAndShow(AppRun.fetch(Api.getMetaById(500)));
        AppRun.follow(top, a -> home.getChildFragmentManager().findFragmentById(R.id.home_detail_fragment) instanceof EpisodeFragment
                && AppRun.viewWithText(page(home), "Schedule") != null, 15_000);

        Pair<String, String> range = HuluUtils.getCurrentDateRange();
        List<String> programmes = new ArrayList<>();
        for (EventMeta event : AppRun.fetch(Api.getEvents(new HashMap<>(Map.of("linear_channel_meta_id", "500",
                "from", range.first, "to", range.second, "limit", "5")))).events) {
            programmes.add(event.name);
        }
        // The one on air is the mini player's; the schedule lists those after it, and no other channel's.
        List<String> next = programmes.subList(1, programmes.size());
        assertFalse(next.isEmpty());
        AppRun.viewWithText(page(home), "Schedule").performClick();
        AppRun.follow(top, a -> AppRun.visibleTexts(a).contains(next.get(0)), 5_000);
        for (String programme : next) {
            assertTrue(AppRun.visibleTexts(top).toString(), listed(home, programme));
        }
        assertFalse(listed(home, "Sing Along"));

        AppRun.viewWithText(page(home), "Details").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppRun.visibleTexts(top).contains(next.get(0)));

        // The series linked to the channel are its catch-up titles.
        assertNull(AppRun.viewWithText(page(home), "Cold Case Tokyo"));
        AppRun.follow(top, a -> AppRun.viewWithText(page(home), "Catch-up") != null, 5_000);
        AppRun.viewWithText(page(home), "Catch-up").performClick();
        AppRun.follow(top, a -> AppRun.viewWithText(page(home), "Cold Case Tokyo") != null, 5_000);
        assertNotNull(AppRun.visibleTexts(top).toString(), AppRun.viewWithText(page(home), "Cold Case Tokyo"));
    }

    /** Whether the page's list shows a row with the text, each row scrolled to in turn (the list lays out the rows its height holds). */
    private static boolean listed(HomeFragment home, String text) {
        RecyclerView list = page(home).findViewById(R.id.id_7f09032e);
        for (int i = 0; i < list.getAdapter().getItemCount() && AppRun.viewWithText(list, text) == null; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return AppRun.viewWithText(list, text) != null;
    }

    private static View page(HomeFragment home) {
        return home.getChildFragmentManager().findFragmentById(R.id.home_detail_fragment).requireView();
    }

    /**
     * The position (ms) that the layer's episode page has heard from its player, shown in its mini player's progress: the
     * page sends it as the resume point as it leaves. The player's own position may be a start position not yet played.
     */
    private static int heard(HomeFragment home) {
        return ((ProgressBar) page(home).findViewById(R.id.id_7f0904b2)).getProgress();
    }

    /** The embedded player of the layer's episode page while it shows the given episode, else null. */
    private static StreaksPlayerFragment playing(HomeFragment home, int metaId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Fragment page = home.getChildFragmentManager().findFragmentById(R.id.home_detail_fragment);
        if (!(page instanceof EpisodeFragment) || ((EpisodeFragment) page).getCurrentMetaId() != metaId) {
            return null;
        }
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child instanceof StreaksPlayerFragment) {
                return (StreaksPlayerFragment) child;
            }
        }
        return null;
    }
}
