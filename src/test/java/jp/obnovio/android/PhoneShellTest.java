package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import jp.obnovio.android.model.api.NavMenuEntity;
import jp.obnovio.android.model.realm.NotificationRealTime;
import jp.obnovio.android.service.NotificationReceiver;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.LoginFragment;
import jp.obnovio.android.ui.view.DrawerView;
import jp.obnovio.android.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Job 26: the phone shell, started the way a viewing reminder's notification starts it; signed out, its splash hands
 * on to the log-in form. And its drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneShellTest {
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void reminderOpensTheShellWithTheSplash() throws Exception {
        server = AppRun.startServer();
        Context app = RuntimeEnvironment.getApplication();
        NotificationRealTime reminder = new NotificationRealTime();
        reminder.setRefId("1001");
        reminder.setTitle("Reminder");
        reminder.setProfileId(DataManager.peekInstance().getUserId());
        new NotificationReceiver().onReceive(app, NotificationReceiver.createIntent(app, "launch", reminder));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopActivity.class.getName(), started.getComponent().getClassName());
        TopActivity top = Robolectric.buildActivity(TopActivity.class, started).setup().get();
        // The reminder asks for drawer menu 1, the regular service, not the store (menu 2).
        assertFalse(top.isStore());
        assertTrue(top.getContentFragment() instanceof LoginFragment);
    }

    @Test
    public void theDrawerSwitchesTheShellToTheStoreAndBackCloses() throws Exception {
        server = AppRun.startServer();
        Context app = RuntimeEnvironment.getApplication();
        // The account's drawer menus, as the app keeps them: the regular service and the store.
        NavMenuEntity hulu = new NavMenuEntity();
        hulu.name = "hulu";
        hulu.build_number = 1;
        NavMenuEntity store = new NavMenuEntity();
        store.name = "store";
        store.build_number = 1;
        PreferenceUtil.setNavMenuEntities(app, new NavMenuEntity[]{hulu, store});
        Intent intent = new Intent(app, TopActivity.class).putExtra("mode", 1);
        TopActivity top = Robolectric.buildActivity(TopActivity.class, intent).setup().get();
        DrawerView drawer = top.findViewById(R.id.drawer_view);
        assertEquals(2, drawer.getMenuCount());
        assertFalse(top.isStore());

        drawer.setCheckedItemById(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top.isStore());
        assertEquals(2, top.getCurrentNavId());
        DrawerLayout layout = top.findViewById(R.id.drawer_layout);
        assertFalse(layout.isDrawerOpen(GravityCompat.START));

        // With the drawer open, back closes it instead of leaving the shell.
        layout.openDrawer(GravityCompat.START, false);
        assertTrue(layout.isDrawerOpen(GravityCompat.START));
        top.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(top.isFinishing());
    }
}
