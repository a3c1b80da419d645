package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.database.Cursor;
import android.media.tv.ITvInputManager;
import android.media.tv.TvContract;
import android.media.tv.TvInputService;
import android.net.Uri;

import com.android.providers.tv.TvProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.device_screen.DeviceScreenControllerFactory;
import jp.obnovio.android.manager.device_screen.HuluEpgJobService;
import jp.obnovio.android.manager.device_screen.HuluTvInputService;
import jp.obnovio.android.ui.activity.FireTVChannelSetupActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The live channels the TV input puts in the system guide, and tuning one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class FireTvChannelsTest {
    /** EpgSyncJobService's job id of a sync requested at once. */
    private static final int REQUEST_SYNC_JOB_ID = 0x7E500001;

    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // The device's TV input framework, which Robolectric lacks: parental controls off.
        ShadowServiceManager.addBinderService(Context.TV_INPUT_SERVICE, ITvInputManager.class,
                (ITvInputManager) Proxy.newProxyInstance(ITvInputManager.class.getClassLoader(),
                        new Class<?>[] {ITvInputManager.class}, (proxy, method, args) ->
                                method.getReturnType() == boolean.class ? Boolean.FALSE
                                        : method.getReturnType() == int.class ? (Object) 0
                                        : method.getReturnType() == List.class ? new ArrayList<>() : null));
        server = AppRun.startServer();
        Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The input's setup screen syncs the live palette's realtime channels that have a guide id
     * into the TV provider through the EPG job and finishes; tuning one has the input read the
     * channel's row and ask to authorise its playback (past that lies the player).
     */
    @Test
    public void channelSetupFillsTheGuideAndTuningAsksToPlayTheChannel() throws Exception {
        Activity main = AppRun.signedInMain("Hana");
        // This build's factory makes the Android TV controller (Utils.isFireTvBuild is false for
        // product_release); the Fire TV build's controller takes its place, as that build makes it.
        ReflectionHelpers.setStaticField(DeviceScreenControllerFactory.class, "instance", ReflectionHelpers.callConstructor(
                Class.forName("jp.obnovio.android.manager.device_screen.FireTVScreenControllerAsync"),
                ReflectionHelpers.ClassParameter.from(Context.class, app)));
        Activity setup = Robolectric.buildActivity(FireTVChannelSetupActivity.class).setup().get();
        AppRun.click(setup, app.getString(R.string.B1));
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        AppRun.follow(setup, a -> scheduler.getPendingJob(REQUEST_SYNC_JOB_ID) != null, 30_000);
        AppRun.runJob(HuluEpgJobService.class, scheduler.getPendingJob(REQUEST_SYNC_JOB_ID));
        AppRun.follow(setup, Activity::isFinishing, 10_000);

        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertEquals(app.getString(R.string.E1), ShadowToast.getTextOfLatestToast());
        String inputId = HuluTvInputService.getInputId(app);
        Uri channels = TvContract.buildChannelsUriForInput(inputId);
        assertEquals(List.of("News 24"), column(channels, "display_name"));
        JSONObject data = new JSONObject(column(channels, "internal_provider_data").get(0));
        assertEquals("GN-NEWS24", data.getString("externalIdValue"));
        assertTrue(data.getString("playbackDeepLinkUri").contains("component=jp.obnovio.android/.HomeActivity"));

        HuluTvInputService input = Robolectric.buildService(HuluTvInputService.class).create().get();
        TvInputService.Session session = input.onCreateSession(inputId);
        long channelId = Long.parseLong(column(channels, "_id").get(0));
        assertTrue(session.onTune(TvContract.buildChannelUri(channelId)));
        // The input asks to play the channel's realtime meta; this unpaid account is refused, so
        // no playback session starts and nothing reaches the player.
        AppRun.follow(main, a -> false, 3_000);
        assertNull(DataManager.getInstance().getPsid());
    }

    private List<String> column(Uri uri, String column) {
        List<String> out = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(uri, new String[] {column}, null, null, "_id")) {
            while (c.moveToNext()) {
                out.add(c.getType(0) == Cursor.FIELD_TYPE_BLOB ? new String(c.getBlob(0)) : c.getString(0));
            }
        }
        return out;
    }
}
