package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import jp.callevex.watchparty.sdk.interfaces.WatchPartyCallback;
import jp.obnovio.android.api.watch_party.WatchPartyApi;
import jp.obnovio.android.api.watch_party.WatchPartyCreateRoomRequest;
import jp.obnovio.android.api.watch_party.WatchPartyRoomResponse;
import jp.obnovio.android.api.watch_party.WatchPartyTokenResponse;
import jp.obnovio.android.api.watch_party.WatchPartyUserRequest;
import jp.obnovio.android.api.watch_party.WatchPartyUserResponse;
import jp.obnovio.android.api.watch_party.WatchPartyUsersResponse;
import jp.obnovio.android.watchparty.WatchPartyManager;
import jp.obnovio.android.watchparty.WatchPartyMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 28 and 32: members of one room chat, leave and are kicked through WatchPartyManager and the SDK. */
@RunWith(RobolectricTestRunner.class)
public class WatchPartyTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** One member as the app makes it: room token, user, user token, then the manager joins. */
    private static final class Member implements WatchPartyManager.WatchPartyListener {
        final List<String> comments = new CopyOnWriteArrayList<>();
        final List<String> left = new CopyOnWriteArrayList<>();
        boolean ended;
        String userId;
        WatchPartyManager manager;

        public void onMessage(WatchPartyMessage message, boolean updated) {
            comments.add(message.sender.name + ": " + message.message);
        }

        public void onLeave(WatchPartyMessage message) {
            left.add(message.sender.name);
        }

        public void onSessionEnded() {
            ended = true;
        }

        public void onError(Exception e) {
        }

        public void onCountDownTick(long timeMillis) {
        }

        public void onCountDownFinished() {
        }

        public void onMessageUpdated(WatchPartyMessage message) {
        }

        public void onJoin(WatchPartyMessage message) {
        }

        public void onJoinTimeout() {
        }

        public void onPlaybackSync(int index, long position, boolean isPause) {
        }

        public void onCommand(String event, long currentTimeMillis) {
        }

        public void onUserRemoved(String userId) {
        }

        public void onRoomUpdated(long startTime, long endTime, int receivedCount) {
        }
    }

    @Test
    public void twoMembersChatLeaveAndAKickedMemberIsOut() throws Exception {
        AppRun.startServer();
        assertTrue(AppRun.signIn());
        DataManager.requestConfig();
        waitFor(() -> DataManager.peekInstance().getConfig() != null);

        WatchPartyRoomResponse created = await(WatchPartyApi.createRoom2(context, new WatchPartyCreateRoomRequest("Movie night", 1, 1, 1234, 100)));
        String roomId = created.room.id;
        Member host = join(roomId, "Hana", true);
        Member guest = join(roomId, "Ken", false);

        host.manager.sendChatMessage("hello", 0, null);
        waitFor(() -> guest.comments.contains("Hana: hello"));
        guest.manager.sendChatMessage("hi", 0, null);
        waitFor(() -> host.comments.contains("Ken: hi"));

        host.manager.kick(guest.userId, null);
        waitFor(() -> guest.ended);
        guest.manager.leave(null);
        waitFor(() -> host.left.contains("Ken"));
        WatchPartyUsersResponse users = await(WatchPartyApi.getUsers2(roomId));
        assertEquals(1, users.totalCount);
        assertEquals("Hana", users.users.get(0).name);
        assertFalse(host.ended);

        Throwable wrongCode = awaitError(WatchPartyApi.getRoom2(context, "no-such-room"));
        // not a closed room: the error passes on as the server's answer
        assertEquals(404, ((retrofit2.HttpException) wrongCode).code());
    }

    private Member join(String roomId, String name, boolean master) {
        Member member = new Member();
        WatchPartyTokenResponse roomToken = await(WatchPartyApi.getRoomToken2(context, roomId));
        WatchPartyUserResponse user = await(WatchPartyApi.createUser2(context, roomId, name,
                new WatchPartyUserRequest.CustomData(1, 1, "", master), master ? "1" : "2"));
        member.userId = user.user.id;
        WatchPartyTokenResponse userToken = await(WatchPartyApi.getUserToken2(roomId, member.userId));
        member.manager = new WatchPartyManager(context, roomToken.token, roomId, userToken.token, member.userId, false);
        member.manager.setListener(member);
        Object[] joined = new Object[1];
        member.manager.join(new WatchPartyCallback<Object>() {
            public void onSuccess(Object data) {
                joined[0] = data;
            }

            public void onError(Exception e) {
                joined[0] = e;
            }
        });
        waitFor(() -> joined[0] != null);
        assertFalse(String.valueOf(joined[0]), joined[0] instanceof Exception);
        return member;
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Single<?> single) {
        Object[] result = new Object[1];
        single.subscribe(value -> result[0] = value, error -> result[0] = error);
        waitFor(() -> result[0] != null);
        assertFalse(String.valueOf(result[0]), result[0] instanceof Throwable);
        return (T) result[0];
    }

    private static Throwable awaitError(Single<?> single) {
        Object[] result = new Object[1];
        single.subscribe(value -> result[0] = value, error -> result[0] = error);
        waitFor(() -> result[0] != null);
        assertTrue(String.valueOf(result[0]), result[0] instanceof Throwable);
        return (Throwable) result[0];
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            AppRun.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
