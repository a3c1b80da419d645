package jp.obnovio.android;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.Predicate;

import jp.obnovio.android.databinding.ItemMetaSeaseonEpisodeBinding;
import jp.obnovio.android.ui.activity.PlaybackActivity;
import jp.obnovio.android.ui.fragment.StreaksPlaybackFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import stubserver.StubServer;

/**
 * Job 10: an episode played from its title's detail, through the stand-in server's HLS stream.
 * ExoPlayer runs for real; the host has no codecs, so an MP3 decoder that passes its input on is
 * registered, and the Robolectric clock is advanced for the player's loopers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class PlaybackTest {
    private static final int SEASON_EPISODES = 6;
    private static final int SERIES = 100;

    private static final Set<SurfaceHolder> SHOWN = Collections.newSetFromMap(new IdentityHashMap<>());

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startServer();
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "audio/mpeg");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("passthrough.mp3")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build())
                .build());
        ShadowMediaCodec.addDecoder("passthrough.mp3",
                new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void episodeFromItsDetailPlays() {
        Activity main = MetaDetailTest.openDetail(SERIES, true);
        MetaDetailTest.row(main, SEASON_EPISODES).performClick();
        main = AppRun.follow(main, a -> firstEpisode(a.getWindow().getDecorView()) != null, 10_000);
        firstEpisode(main.getWindow().getDecorView()).performClick();

        Activity player = play(main, a -> position(a) > 5_000, 60_000);
        assertTrue(String.valueOf(position(player)), position(player) > 5_000);
    }

    /** The player's position, or -1 before the playback screen plays. */
    private static long position(Activity activity) {
        if (!(activity instanceof PlaybackActivity)) {
            return -1;
        }
        Object fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.L4);
        return fragment instanceof StreaksPlaybackFragment ? ((StreaksPlaybackFragment) fragment).getCurrentPosition() : -1;
    }

    /**
     * As {@link AppRun#follow}, with the clock advanced 10 ms a step, so that the player's own
     * threads run; gives up after {@code clockMs} of the player's time.
     */
    @SuppressWarnings("unchecked")
    static Activity play(Activity activity, Predicate<Activity> done, long clockMs) {
        for (long t = 0; t < clockMs; t += 10) {
            ShadowLooper.idleMainLooper(10, MILLISECONDS);
            AppRun.sleep(1);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                try {
                    activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                            next.getComponent().getClassName()), next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else if (done.test(activity)) {
                return activity;
            }
            showSurfaces(activity.getWindow().getDecorView());
        }
        return activity;
    }

    /** Tells each new SurfaceView's callbacks that its surface exists, as the window does once it shows it. */
    private static void showSurfaces(View view) {
        if (view instanceof SurfaceView && SHOWN.add(((SurfaceView) view).getHolder())) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The first episode's tile of the season list, or null while none shows. */
    private static View firstEpisode(View view) {
        ViewDataBinding binding = DataBindingUtil.getBinding(view);
        if (binding instanceof ItemMetaSeaseonEpisodeBinding && view.isShown()) {
            return ((ItemMetaSeaseonEpisodeBinding) binding).itemLayout;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstEpisode(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
