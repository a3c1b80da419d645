package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import jp.obnovio.android.model.realm.NotificationRealTime;
import jp.obnovio.android.service.NotificationReceiver;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.LoginFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Job 26: the phone shell, started the way a viewing reminder's notification starts it; signed out, its splash hands on to the log-in form. */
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
}
