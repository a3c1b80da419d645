package jp.obnovio.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import java.time.Duration;

import jp.melrovio.streaksplayer.service.PlayerService;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding;
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams;
import jp.obnovio.android.feature.episode.tvodlive.TVODLiveEpisodeFragment;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.StubServer;

/**
 * The TVOD-live episode page: a TVOD-live episode handed to the phone shell's player opens
 * it in the home's player layer; it loads its episode from the stand-in server, and a tap on the
 * play button on its player area (the play thumbnail over it) asks the server for play auth and plays the stream in the page's own embedded player. Robolectric creates no service for a start or a bind: the test does it as the
 * system would (as EmbeddedPlayerTest does).
 */
@RunWith(RobolectricTestRunner.class)
public class TVODLiveEpisodeTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void pageLoadsItsEpisodeAndPlaysItInPlace() throws Exception {
        server = AppRun.startServer();
        PlaybackTest.addMp3Decoder();
        assertTrue(AppRun.signIn());
        PlayerService service = AppRun.bindPlayerService();

        // A TVOD-live episode handed to the shell's player opens the TVOD-live page in the home's player layer.
        DataManager.peekInstance().setUserId(1001);
        DataManager.peekInstance().setConfig(AppRun.fetch(Api.fetchConfig("config.json")));
        TopActivity top = Robolectric.buildActivity(TopActivity.class, new Intent(app, TopActivity.class)).setup().get();
        assertTrue(DownloadTest.runUntil(() -> top.getContentFragment() instanceof HomeFragment && top.getContentFragment().getView() != null, 15_000));
        HomeFragment home = (HomeFragment) top.getContentFragment();
        EpisodeMeta episode = (EpisodeMeta) AppRun.fetch(Api.getMetaDetail("111"));
        episode.isTVODLive = true;
        top.openPlayer(new PlayerTransitionParam.Builder(episode).build());
        assertTrue(DownloadTest.runUntil(() -> page(home) != null && page(home).getEpisodeMeta() != null
                && page(home).getEpisodeMeta().metaId == 111, 10_000));
        TVODLiveEpisodeFragment page = page(home);

        FragmentEpisodeTvodLiveBinding binding = DataBindingUtil.getBinding(page.requireView());
        assertNotNull(binding);
        // The user taps the play button that the page shows on its player area, in the window: the tap reaches the
        // play thumbnail over it, which starts play.
        View play = binding.playButton;
        assertTrue(play.isShown() && play.getWidth() > 0 && play.getHeight() > 0);
        tap(top, play);
        assertTrue(DownloadTest.runUntil(() -> player(page) != null, 10_000));
        for (long end = System.currentTimeMillis() + 10_000; shadowOf(app).peekNextStartedService() == null
                && System.currentTimeMillis() < end; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        assertTrue(DownloadTest.runUntil(() -> player(page).getCurrentPosition() > 1000, 20_000));
    }

    /** A finger's tap on the middle of the view, dispatched to the activity's window as the screen hands it on. */
    private static void tap(TopActivity top, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = top.getWindow().getDecorView();
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(x < window.getWidth() && y < window.getHeight());
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TVODLiveEpisodeFragment page(HomeFragment home) {
        Fragment page = home.getChildFragmentManager().findFragmentById(R.id.home_detail_fragment);
        return page instanceof TVODLiveEpisodeFragment ? (TVODLiveEpisodeFragment) page : null;
    }

    private static StreaksPlayerFragment player(TVODLiveEpisodeFragment page) {
        return (StreaksPlayerFragment) page.getChildFragmentManager().findFragmentById(R.id.tvode_video_view);
    }
}
