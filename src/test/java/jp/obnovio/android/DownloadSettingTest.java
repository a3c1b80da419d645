/*
 * Robolectric tests of download settings and card storage, each signing in or running against a
 * stub server that the @After method stops. The first test sets a mobile connection, sees the
 * download refused for the network, turns off the settings dialog's Wi-Fi-only switch, and sees
 * the same download go on to the free-space check. The second mounts a removable card holding an
 * empty setting file and checks the storage manager's card id and selection. shownMessage waits
 * for the latest alert dialog, reads its message and clears it, so each call sees only the newest
 * dialog.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.CompoundButton;

import java.io.File;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.download.DownloadCheckResult;
import jp.obnovio.android.interfaces.DownloadDataManagerListener;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.DownloadSettingDialogFragment;
import jp.obnovio.android.utils.storage.StorageStateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.StubServer;

/** The download settings dialog's Wi-Fi-only switch decides whether a download may start on mobile data. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingTest {
    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void turningWifiOnlyOffLetsTheDownloadChecksGoOnOverMobileData() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Mobile data is the only active network, and the broadcast lets the app hear of the
        // change.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        // as the episode page answers the download manager
        Application.getDownloadDataManager().addListener(new DownloadDataManagerListener() {
            @Override
            public void onCheckError(DownloadCheckResult result) {
                activity.onDownloadCheckError(result, null);
            }
        });
        String path = Application.getInstance().getStorageStateManager().getInternalStorageInfo().getPath();
        // ShadowStatFs counts blocks of 4,096 bytes, so 25,600 blocks give 104,857,600 bytes.
        ShadowStatFs.registerStats(path, 25_600, 25_600, 25_600); // 100 MB free
        EpisodeMeta episode = (EpisodeMeta) AppRun.fetch(Api.getMetaDetail("111"));
        // The condition never holds, so this only runs the looper for 500 ms to let startup work
        // settle. The reset that follows keeps any earlier dialog from being read as the
        // download's answer.
        DownloadTest.runUntil(() -> false, 500);
        ShadowAlertDialog.reset();

        activity.startDownload(episode, null);
        // The Wi-Fi-only switch starts checked, as asserted below, so a mobile connection stops
        // the download at the network check.
        assertEquals(activity.getString(R.string.network_failed_download), shownMessage());

        DownloadSettingDialogFragment settings = DownloadSettingDialogFragment.newInstance();
        settings.showDialog(activity.getSupportFragmentManager());
        // The dialog's view is built on the looper, so the test waits up to 2 s for it before
        // looking up the switch.
        DownloadTest.runUntil(() -> settings.getView() != null, 2_000);
        CompoundButton wifiOnly = settings.getView().findViewById(R.id.id_7f0905ed);
        assertTrue(wifiOnly.isChecked());
        // The click turns the switch off, and the dialog is closed before the second attempt.
        wifiOnly.performClick();
        settings.dismiss();

        activity.startDownload(episode, null);
        // With the network check passed, the check reaches free space, and 100 MB gives the space
        // message.
        assertEquals(activity.getString(R.string.insufficient_space_error), shownMessage());
    }

    /** A card mounted with an empty setting file (a write cut short) counts as a card without a storage id. */
    @Test
    public void aCardWithAnEmptySettingFileIsMountedWithoutAStorageId() throws Exception {
        server = AppRun.startServer();
        StorageStateManager storage = Application.getInstance().getStorageStateManager();
        File card = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // The app's external files directory is made to look like a removable card that is
        // mounted.
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File download = new File(card, ".Download");
        // Because of the short-circuit, the empty setting file is created only if the folder was
        // made, and both must succeed.
        assertTrue(download.mkdirs() && new File(download, "setting.json").createNewFile());

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(card)));
        // Idling the main looper runs the mount receiver before the assertions read the storage
        // state.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(storage.isExternalStorageAvailable());
        assertEquals("", storage.getExternalStorageInfo().getStorageId().getId());
        assertEquals(storage.getInternalStorageInfo().getStorageId(), storage.getSelectedStorageId());
    }

    private static String shownMessage() {
        // The wait lasts up to 10 s, and the assertion fails if no dialog is showing by then.
        assertTrue(DownloadTest.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10_000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        // The reset keeps the next call from finding this dismissed dialog again.
        ShadowAlertDialog.reset();
        return message;
    }
}
