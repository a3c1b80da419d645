package jp.obnovio.android;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.cast.tv.CastReceiverContext;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.Predicate;

import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.databinding.DialogCustomBinding;
import jp.obnovio.android.databinding.FragmentPlaybackOverlayBinding;
import jp.obnovio.android.databinding.FragmentPlaybackSettingBinding;
import jp.obnovio.android.databinding.ItemMetaSeaseonEpisodeBinding;
import jp.obnovio.android.ui.activity.PlaybackActivity;
import jp.obnovio.android.ui.activity.PlayerErrorActivity;
import jp.obnovio.android.ui.activity.StartActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * An episode played from its title's detail or a Cast LOAD, through the stand-in server's HLS stream.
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
        // A TV is never in touch mode: focus goes where the screens request it.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        addMp3Decoder();
    }

    /** The host has no codecs: an MP3 decoder that passes its input on stands for the device's. */
    static void addMp3Decoder() {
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
    public void episodeFromItsDetailPlaysPausesSeeksResumesAndGoesOnToTheNext() {
        Activity main = openFirstEpisode(SERIES);
        Activity player = play(main, a -> position(a) > 3_000, 60_000);
        assertTrue(String.valueOf(position(player)), position(player) > 3_000);

        // In the intro the skip button has the focus; pressing it jumps to the intro's end (90 s, less 0.3 s).
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        play(player, a -> position(a) > 90_000, 10_000);
        assertTrue(String.valueOf(position(player)), position(player) > 90_000 && position(player) < 95_000);

        // The remote's play/pause key pauses: a first press shows the overlay if it is hidden, the next one acts.
        for (int presses = 0; presses < 2 && fragment(player).isPlaying(); presses++) {
            press(player, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            play(player, a -> false, 200);
        }
        // Seek as the overlay's seek bar asks the player for it.
        play(player, a -> false, 500);
        long paused = position(player);
        play(player, a -> false, 2_000);
        assertEquals(paused, position(player));
        assertFalse(fragment(player).isPlaying());
        fragment(player).seekTo(600_000);
        play(player, a -> position(a) >= 600_000, 5_000);
        assertEquals(600, position(player) / 1000);

        // Stopping posts the viewing history with the position, which the next start resumes from.
        press(player, KeyEvent.KEYCODE_MEDIA_STOP);
        play(player, Activity::isFinishing, 2_000);
        assertTrue(player.isFinishing());
        play(main, a -> false, 1_500);
        firstEpisode(main.getWindow().getDecorView()).performClick();
        Activity stopped = player;
        player = play(main, a -> a != stopped && position(a) >= 600_000, 60_000);
        assertEquals(600, position(player) / 1000);

        // Near the end (the stand-in's ending marker) the next-episode panel counts down; at the end the next plays.
        fragment(player).seekTo(fragment(player).getDuration() - 10_000);
        play(player, PlaybackTest::episodeSkipShows, 5_000);
        assertTrue(episodeSkipShows(player));
        Activity next = play(player, a -> fragment(a) != null && fragment(a).getCurrentEpisode().metaId == 112
                && position(a) > 1_000, 180_000);
        assertEquals(112, fragment(next).getCurrentEpisode().metaId);
    }

    @Test
    public void speedChosenInTheOverlaySettingsReachesThePlayer() {
        Activity player = play(openFirstEpisode(SERIES), a -> position(a) > 3_000, 60_000);
        View screen = player.getWindow().getDecorView();
        // A tap on the overlay's rewind button (its long press seeks) skips back.
        long before = position(player);
        binding(screen, FragmentPlaybackOverlayBinding.class).prevButton.performClick();
        play(player, a -> false, 100);
        assertTrue(position(player) + " after " + before, position(player) < before);
        binding(screen, FragmentPlaybackOverlayBinding.class).linearButtons.settingButton.performClick();
        TextView speed = binding(screen, FragmentPlaybackSettingBinding.class).itemSettingSix.labelView;
        assertEquals("1.5x", speed.getText().toString());
        speed.performClick();
        // The first speed change asks to confirm once; the dialog shows once the looper runs.
        play(player, a -> false, 100);
        binding(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DialogCustomBinding.class)
                .footerText.performClick();
        play(player, a -> false, 100);
        STRPlayBackController controller = ReflectionHelpers.getField(fragment(player), "playbackController");
        assertEquals(1.5f, controller.getRate(), 0f);
    }

    @Test
    public void mainScreenPreviewPlaysTheFocusedTitlesPreview() {
        Activity start = AppRun.launch(a -> a instanceof StartActivity
                && a.findViewById(R.id.header_root).getVisibility() == View.VISIBLE);
        start.findViewById(R.id.img_header2).performClick();
        Activity main = AppRun.follow(start, a -> MainScreenTest.firstCard(a.getWindow().getDecorView()) != null, 15_000);
        main = play(main, a -> {
            MainScreenTest.focusFirstCard(a);
            return previewShows(a.getWindow().getDecorView());
        }, 30_000);
        assertTrue(previewShows(main.getWindow().getDecorView()));
    }

    /** Whether the preview player's surface shows, as it does once the preview plays. */
    private static boolean previewShows(View view) {
        if (view instanceof SurfaceView) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (previewShows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void unentitledEpisodeEndsAtThePlayerErrorScreen() {
        Activity error = play(openFirstEpisode(300), a -> a instanceof PlayerErrorActivity, 30_000);
        assertTrue(error.toString(), error instanceof PlayerErrorActivity);
    }

    @Test
    public void castLoadIntentPlaysTheEpisode() {
        // The receiver is the one the Application initialised at its start: the cast-tv stand-in has none before.
        assertTrue(CastReceiverContext.getInstance().getMediaManager() != null);
        assertTrue(AppRun.signIn());
        Intent load = new Intent("com.google.android.gms.cast.tv.action.LOAD")
                .setClassName(RuntimeEnvironment.getApplication(), PlaybackActivity.class.getName())
                .putExtra("com.google.android.gms.cast.tv.extra.LOAD_REQUEST_DATA",
                        "{\"media\":{\"contentId\":\"111\",\"streamType\":\"BUFFERED\",\"customData\":{\"metaId\":111}}}");
        Activity receiver = Robolectric.buildActivity(PlaybackActivity.class, load).setup().get();
        Activity player = play(receiver, a -> position(a) > 3_000, 60_000);
        assertEquals(111, fragment(player).getCurrentEpisode().metaId);
        assertTrue(position(player) > 3_000);
    }

    @Test
    public void castLoadTakesTheSendersPlaybackRate() {
        assertTrue(AppRun.signIn());
        Intent load = new Intent("com.google.android.gms.cast.tv.action.LOAD")
                .setClassName(RuntimeEnvironment.getApplication(), PlaybackActivity.class.getName())
                .putExtra("com.google.android.gms.cast.tv.extra.LOAD_REQUEST_DATA",
                        "{\"media\":{\"contentId\":\"111\",\"streamType\":\"BUFFERED\",\"customData\":{\"metaId\":111,\"playbackRate\":1.25}}}");
        Robolectric.buildActivity(PlaybackActivity.class, load).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("1.25", PreferenceUtil.getPlaybackSpeed(RuntimeEnvironment.getApplication()));
    }

    private static Activity openFirstEpisode(int series) {
        Activity main = MetaDetailTest.openDetail(series, true);
        MetaDetailTest.row(main, SEASON_EPISODES).performClick();
        main = AppRun.follow(main, a -> firstEpisode(a.getWindow().getDecorView()) != null, 10_000);
        firstEpisode(main.getWindow().getDecorView()).performClick();
        return main;
    }

    private static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    static StreaksPlaybackFragment fragment(Activity activity) {
        Object fragment = activity instanceof PlaybackActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.L4) : null;
        return fragment instanceof StreaksPlaybackFragment ? (StreaksPlaybackFragment) fragment : null;
    }

    /** The player's position, or -1 before the playback screen plays. */
    private static long position(Activity activity) {
        return fragment(activity) != null ? fragment(activity).getCurrentPosition() : -1;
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

    /** Whether the next-episode panel shows. */
    private static boolean episodeSkipShows(Activity activity) {
        Fragment skip = fragment(activity) != null
                ? fragment(activity).getChildFragmentManager().findFragmentByTag("EpisodeSkipFragment") : null;
        return skip != null && skip.getView() != null && skip.getView().isShown();
    }

    /** The binding of the given type in the view tree, or null. */
    static <T extends ViewDataBinding> T binding(View view, Class<T> type) {
        ViewDataBinding binding = DataBindingUtil.getBinding(view);
        if (type.isInstance(binding)) {
            return type.cast(binding);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = binding(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first episode's tile of the season list, or null while none shows. */
    static View firstEpisode(View view) {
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
