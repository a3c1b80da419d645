package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.service.HuluMessagingService;
import jp.obnovio.android.ui.activity.HiddenInvestigationActivity;
import jp.obnovio.android.ui.fragment.InvestigationAppInstallFragment;
import jp.obnovio.android.ui.fragment.InvestigationPlayerFragment;
import jp.obnovio.android.ui.fragment.SampleVideoSelectFragment;
import jp.obnovio.android.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import io.repro.android.Repro;

import stubserver.StubServer;

/**
 * What the system and adb start besides the home and Alexa: the launcher's capability request,
 * push tokens and messages, the debug broadcasts and the hidden investigation screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class SystemStartsTest {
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
     * The launcher's request refreshes the token, but only a set-top box build answers it: this
     * build (HuluUtils.isSetTopBox) sends the launcher nothing, signed in or out.
     */
    @Test
    public void capabilityRequestIsAnsweredOnlyOnSetTopBoxes() {
        Activity main = AppRun.signedInMain("Hana");
        Intent request = new Intent("com.amazon.device.REQUEST_CAPABILITIES").setPackage(app.getPackageName());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(request));
        app.sendBroadcast(request);
        AppRun.follow(main, a -> false, 2_000);
        DataManager.getInstance().clearUserData();
        app.sendBroadcast(request);
        AppRun.follow(main, a -> false, 2_000);
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertTrue(sent.toString(), !"com.amazon.device.CAPABILITIES".equals(sent.getAction()));
        }
    }

    /**
     * FCM hands the service a new token, which goes to Repro; a notification message that arrives
     * while the app is in the background shows as FCM builds it from the message.
     */
    @Test
    public void pushTokenGoesToReproAndAMessageShows() {
        HuluMessagingService service = Robolectric.buildService(HuluMessagingService.class).create().get();
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-token-1"));
        assertEquals("push-token-1", ReflectionHelpers.getStaticField(Repro.class, "pushRegistrationId"));

        // The app is in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", "m-1").putExtra("gcm.n.e", "1")
                .putExtra("gcm.n.title", "New episodes").putExtra("gcm.n.body", "Harbor Lights season 2 is here."));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New episodes", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Harbor Lights season 2 is here.", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    /** adb's two debug actions set the last optional-update check and the update controller's version. */
    @Test
    public void debugBroadcastsSetTheUpdateCheckAndTheVersion() throws Exception {
        app.sendBroadcast(new Intent("jp.obnovio.android.action.SET_LAST_OPTIONAL_UPDATE_CHECK")
                .setPackage(app.getPackageName()).putExtra("date", "2026/12/01 10:20:30"));
        app.sendBroadcast(new Intent("jp.obnovio.android.action.SET_CURRENT_VERSION_NAME")
                .setPackage(app.getPackageName()).putExtra("version_name", "9.9.9"));
        // A date in another form is ignored.
        app.sendBroadcast(new Intent("jp.obnovio.android.action.SET_LAST_OPTIONAL_UPDATE_CHECK")
                .setPackage(app.getPackageName()).putExtra("date", "1 December 2026"));
        shadowOf(Looper.getMainLooper()).idle();

        long set = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.getDefault()).parse("2026/12/01 10:20:30").getTime();
        assertEquals(set, PreferenceUtil.getApiDateOfLastMessageDisplay(app));
        assertEquals("9.9.9", ReflectionHelpers.getField(Application.getAppComponent().getAppUpdateController(), "pageName"));
    }

    /**
     * The hidden screen lists the stand-in's sample videos and plays one; its app
     * install fetches test app 1 from storage and opens the installer on it, while test app 2,
     * which storage lacks, opens nothing.
     */
    @Test
    public void hiddenInvestigationListsSamplesAndInstallsTheStoredApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity hidden = Robolectric.buildActivity(HiddenInvestigationActivity.class).setup().get();

        AppRun.click(hidden, "Sample videos");
        hidden = AppRun.follow(hidden, a -> AppRun.visibleTexts(a).contains("Widevine DASH sample"), 10_000);
        assertTrue(shown(hidden) instanceof SampleVideoSelectFragment);
        assertTrue(AppRun.visibleTexts(hidden).containsAll(List.of("1", "Clear HLS sample", "2")));
        PlaybackTest.addMp3Decoder();
        AppRun.click(hidden, "Clear HLS sample");
        assertTrue(shown(hidden) instanceof InvestigationPlayerFragment);
        // The sample is the stand-in server's stream: it plays.
        com.google.android.exoplayer2.ExoPlayer player = ReflectionHelpers.getField(shown(hidden), "player");
        PlaybackTest.play(hidden, a -> player.getCurrentPosition() > 2_000, 30_000);
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() > 2_000);

        ((FragmentActivity) hidden).getSupportFragmentManager().popBackStackImmediate();
        ((FragmentActivity) hidden).getSupportFragmentManager().popBackStackImmediate();
        AppRun.click(hidden, "Install investigation apps");
        assertTrue(shown(hidden) instanceof InvestigationAppInstallFragment);

        AppRun.click(hidden, "Install test app 2");
        assertNull(started(hidden, 2_000));

        AppRun.click(hidden, "Install test app 1");
        Intent installer = started(hidden, 10_000);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        try (InputStream apk = app.getContentResolver().openInputStream(installer.getData())) {
            assertEquals("stand-in investigation app 1", new String(apk.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The next activity the screen starts within that time, or null. */
    private static Intent started(Activity activity, long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; AppRun.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
