package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import androidx.lifecycle.ViewModelProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.reactivex.Single;
import jp.obnovio.android.api.watch_party.WatchPartyApi;
import jp.obnovio.android.api.watch_party.WatchPartyCreateRoomRequest;
import jp.obnovio.android.api.watch_party.WatchPartyRoomResponse;
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding;
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams;
import jp.obnovio.android.feature.episode.WatchPartyViewModel;
import jp.obnovio.android.feature.episode.tvodlive.TVODLiveEpisodeFragment;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.watchparty.WatchPartyManager;
import jp.obnovio.android.watchparty.WatchPartyMessage;
import jp.callevex.watchparty.sdk.interfaces.WatchPartyCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Issues 16 and 18: the TVOD-live episode page in the phone shell loads its episode from the stand-in; a room its
 * viewer starts is set up by the page itself (its watch-party view model's setup event, its manager and listener),
 * so a guest's comment shows in the page's comment list, a comment sent from the page's input reaches the guest,
 * and the guest's leave is told in the page's list.
 */
@RunWith(RobolectricTestRunner.class)
public class TVODLiveEpisodePageTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void thePageChatsInTheRoomItsViewerStarts() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
        DataManager.requestConfig();
        waitFor(() -> DataManager.peekInstance().getConfig() != null);
        UserProfile hana = profile(1001);
        TopActivity top = Robolectric.buildActivity(TopActivity.class, new Intent(context, TopActivity.class)).setup().get();
        TVODLiveEpisodeFragment page = TVODLiveEpisodeFragment.Companion.newInstance(new EpisodeInstantiateParams(111, true));
        top.replaceContent(page, "tvod");
        waitFor(() -> page.getEpisodeMeta() != null);
        EpisodeMeta episode = page.getEpisodeMeta();
        assertEquals("Harbor Lights S1 Ep1", episode.name.getValue());

        // the viewer starts a room for the episode, as the page's start sheet does; the page sets it up and joins
        episode.watch_party_enabled = true;
        WatchPartyViewModel model = new ViewModelProvider(page).get(WatchPartyViewModel.class);
        WatchPartyRoomResponse.Room room = await(WatchPartyApi.createRoom2(context,
                new WatchPartyCreateRoomRequest("Movie night", hana.parent_id, hana.id, 1234, episode.id_in_schema))).room;
        model.setRoom(room);
        model.fetchRoomToken(room.id, "Hana");
        waitFor(() -> model.getWatchPartyManager() != null && model.getWatchPartyManager().getUser() != null);
        java.lang.reflect.Field field = TVODLiveEpisodeFragment.class.getDeclaredField("binding");
        field.setAccessible(true);
        FragmentEpisodeTvodLiveBinding binding = (FragmentEpisodeTvodLiveBinding) field.get(page);

        // a guest joins the room: its comment shows in the page's comment list
        profile(1003);
        WatchPartyViewModel guestModel = new WatchPartyViewModel(RuntimeEnvironment.getApplication());
        guestModel.setEpisodeMeta(episode);
        guestModel.setActive(true);
        // opened from the invitation, the guest's page keeps the room id: it follows the page's viewer, the master
        guestModel.setNickName(room.id);
        guestModel.fetchRoomToken(room.id, "Ken");
        WatchPartyViewModel.UiEvent.RequestSetupWatchParty setup = event(guestModel);
        List<String> guestHeard = new CopyOnWriteArrayList<>();
        WatchPartyManager guest = new WatchPartyManager(context, setup.getRoomToken(), setup.getRoomId(), setup.getUserToken(),
                setup.getUser().getId(), false);
        guest.setListener(new Heard(guestHeard));
        Object[] joined = new Object[1];
        guest.join(new WatchPartyCallback<Object>() {
            public void onSuccess(Object data) {
                joined[0] = data;
            }

            public void onError(Exception e) {
                joined[0] = e;
            }
        });
        waitFor(() -> joined[0] != null);
        assertFalse(String.valueOf(joined[0]), joined[0] instanceof Exception);
        guest.sendChatMessage("hi", 0, null);
        waitFor(() -> AppRun.visibleTexts(top).contains("hi"));
        assertTrue(AppRun.visibleTexts(top).contains("Ken"));

        // a comment sent from the page's input reaches the guest, and the input is cleared
        binding.includeWatchParty.commentInput.setText("hello");
        binding.includeWatchParty.commentInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> guestHeard.contains("Hana: hello"));
        waitFor(() -> binding.includeWatchParty.commentInput.getText().length() == 0);

        // the guest leaves: the page's list tells of it
        guest.leave(null);
        String left = context.getString(R.string.watchparty_message_command_leave, "Ken");
        waitFor(() -> AppRun.visibleTexts(top).contains(left));
    }

    /** The guest's side of the room: the comments it hears, sender and text. */
    private static final class Heard implements WatchPartyManager.WatchPartyListener {
        private final List<String> heard;

        Heard(List<String> heard) {
            this.heard = heard;
        }

        public void onMessage(WatchPartyMessage message, boolean updated) {
            heard.add(message.sender.name + ": " + message.message);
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

        public void onLeave(WatchPartyMessage message) {
        }

        public void onPlaybackSync(int index, long position, boolean isPause) {
        }

        public void onCommand(String event, long currentTimeMillis) {
        }

        public void onUserRemoved(String userId) {
        }

        public void onRoomUpdated(long startTime, long endTime, int receivedCount) {
        }

        public void onSessionEnded() {
        }
    }

    /** Makes the profile current, as the phone shell's profile select does. */
    private UserProfile profile(int id) {
        DataManager.getInstance().setUserProfiles(UserToken.getInstance(context).userProfiles, true);
        for (UserProfile profile : UserToken.getInstance(context).userProfiles) {
            if (profile.id == id) {
                DataManager.getInstance().setCurrentProfile(profile);
                return profile;
            }
        }
        throw new AssertionError("no profile " + id);
    }

    private static WatchPartyViewModel.UiEvent.RequestSetupWatchParty event(WatchPartyViewModel model) {
        waitFor(() -> model.getUiEvents().getValue().stream().anyMatch(e -> e instanceof WatchPartyViewModel.UiEvent.RequestSetupWatchParty));
        return (WatchPartyViewModel.UiEvent.RequestSetupWatchParty) model.getUiEvents().getValue().stream()
                .filter(e -> e instanceof WatchPartyViewModel.UiEvent.RequestSetupWatchParty).findFirst().get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Single<T> single) {
        Object[] result = new Object[1];
        single.subscribe(value -> result[0] = value, error -> result[0] = error);
        waitFor(() -> result[0] != null);
        assertFalse(String.valueOf(result[0]), result[0] instanceof Throwable);
        return (T) result[0];
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            AppRun.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
