package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import io.reactivex.Single;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.callevex.watchparty.sdk.interfaces.WatchPartyCallback;
import jp.obnovio.android.api.watch_party.WatchPartyApi;
import jp.obnovio.android.api.watch_party.WatchPartyRoomResponse;
import jp.obnovio.android.api.watch_party.WatchPartyUsersResponse;
import jp.obnovio.android.databinding.FragmentWatchPartyStartFirstContentBinding;
import jp.obnovio.android.databinding.FragmentWatchPartyStartSecondContentBinding;
import jp.obnovio.android.databinding.FragmentWatchPartyTermBinding;
import jp.obnovio.android.feature.episode.WatchPartyViewModel;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.ui.fragment.GeneralDialogFragment;
import jp.obnovio.android.ui.fragment.WatchPartyStartFragment;
import jp.obnovio.android.ui.fragment.WatchPartyTermFragment;
import jp.obnovio.android.watchparty.WatchPartyCommentListAdapter;
import jp.obnovio.android.watchparty.WatchPartyManager;
import jp.obnovio.android.watchparty.WatchPartyMessage;
import jp.obnovio.android.watchparty.WatchPartyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 28 and 32: members start and join one room from the start sheet through the episode page's
 * WatchPartyViewModel, name themselves in the terms sheet, chat, leave and are kicked through
 * WatchPartyManager and the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchPartyTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** One member as the app makes it: room token, user, user token, then the manager joins. */
    private static final class Member implements WatchPartyManager.WatchPartyListener {
        final List<String> comments = new CopyOnWriteArrayList<>();
        final WatchPartyCommentListAdapter commentList = new WatchPartyCommentListAdapter(false);
        final List<String> left = new CopyOnWriteArrayList<>();
        boolean ended;
        WatchPartyUser user;
        WatchPartyManager manager;

        public void onMessage(WatchPartyMessage message, boolean updated) {
            comments.add(message.sender.name + ": " + message.message);
            commentList.addMessage(message);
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

    private FragmentActivity page;
    private final EpisodeMeta episode = new EpisodeMeta();
    private String key;
    private String roomId;

    @Test
    public void aGuestJoinsByTheRoomKeyAndAWrongKeyAWrongRoomOrAnNgNameShowsTheCodesMessage() throws Exception {
        open();
        hostStarts();

        // the guest's page fetches the invited room and opens its sheet: a wrong key shows the code's
        // message, the right one joins
        WatchPartyViewModel guestModel = model(1003);
        WatchPartyStartFragment join = guestSheet(guestModel);
        FragmentWatchPartyStartFirstContentBinding guestForm = binding(child(join));
        guestForm.secondInput.setText(String.valueOf(Integer.parseInt(key) ^ 1));
        guestForm.labelOne.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GeneralDialogFragment mismatch = (GeneralDialogFragment) join.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GeneralDialogFragment).findFirst().get();
        assertEquals(context.getString(R.string.wp_facility_id_mismatch), mismatch.requireArguments().getString("message"));
        AppRun.sleep(1100);
        guestForm.secondInput.setText(key);
        guestForm.labelOne.performClick();
        Member guest = member(guestModel);
        WatchPartyRoomResponse.Room room = guestModel.getRoom();

        // the guest names itself in the terms sheet; a name with an NG word shows the code's message
        WatchPartyTermFragment term = WatchPartyTermFragment.newInstance();
        term.setListener(name -> guestModel.updateUser(guest.user, room.id, name, null, new WatchPartyViewModel.WatchPartyUserUpdateListener() {
            public void onUserUpdated() {
                term.dismiss();
            }

            public void onError() {
            }
        }));
        term.showBottomSheet(page.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        FragmentWatchPartyTermBinding names = binding(term);
        names.editText.setText("badword Ken");
        names.firstTextView.performClick();
        WatchPartyViewModel.UiEvent.ShowBaseSimpleMessage refused = event(guestModel, WatchPartyViewModel.UiEvent.ShowBaseSimpleMessage.class);
        assertEquals(APIError.createErrorMessage(context, context.getString(2131822198), 30008), refused.getMessage());
        names.editText.setText("Ken");
        names.firstTextView.performClick();
        event(guestModel, WatchPartyViewModel.UiEvent.UpdateUser.class);
        assertFalse(term.isAdded());
        assertEquals("Ken", WatchPartyTest.<WatchPartyUsersResponse>await(WatchPartyApi.getUsers2(room.id)).users.stream()
                .filter(u -> u.id.equals(guest.user.getId())).findFirst().get().name);

        // a room code that names no room ends in the error the page shows
        guestModel.fetchRoomToken("no-such-room", "Ken");
        WatchPartyViewModel.UiEvent.ShowBaseErrorMessage wrongCode = event(guestModel, WatchPartyViewModel.UiEvent.ShowBaseErrorMessage.class);
        assertEquals(404, ((retrofit2.HttpException) wrongCode.getThrowable()).code());
    }

    @Test
    public void membersSeeEachOthersCommentsAndOneLeavingIsToldToTheOther() throws Exception {
        Member[] party = twoMembers();
        Member host = party[0], guest = party[1];

        // an empty comment is not sent (the manager drops it); a comment reaches the other member
        host.manager.sendChatMessage("", 0, null);
        host.manager.sendChatMessage("hello", 0, null);
        waitFor(() -> guest.comments.contains("Hana: hello"));
        guest.manager.sendChatMessage("hi", 0, null);
        waitFor(() -> host.comments.contains("Ken: hi"));
        assertEquals(List.of("Hana: hello", "Ken: hi"), guest.comments);
        // the page's comment list shows each comment under its sender's name
        assertTrue(shown(guest).containsAll(List.of("Hana", "hello", "Ken", "hi")));

        // the guest leaves: the host's list tells of it
        guest.manager.leave(null);
        waitFor(() -> host.left.contains("Ken"));
        assertTrue(shown(host).contains(context.getString(R.string.watchparty_message_command_leave, "Ken")));
        assertFalse(host.ended);
    }

    @Test
    public void aKickedMemberIsOut() throws Exception {
        Member[] party = twoMembers();
        Member host = party[0], guest = party[1];

        // as the page's kick dialog does: the room drops the user, then the SDK tells it it was kicked
        await(WatchPartyApi.deleteUser2(roomId, guest.user.getId(), true).toSingleDefault(true));
        host.manager.kick(guest.user.getId(), null);
        waitFor(() -> guest.ended);
        assertFalse(host.ended);
        WatchPartyUsersResponse users = await(WatchPartyApi.getUsers2(roomId));
        assertEquals(1, users.totalCount);
        assertEquals("Hana", users.users.get(0).name);
    }

    /** Signed in with the config loaded, an episode open for watch parties and a page to show the sheets on. */
    private void open() throws Exception {
        AppRun.startServer();
        assertTrue(AppRun.signIn());
        DataManager.requestConfig();
        waitFor(() -> DataManager.peekInstance().getConfig() != null);
        episode.id_in_schema = 1234;
        episode.watch_party_enabled = true;
        page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Hana starts a room and Ken joins it with its key, each from the start sheet. */
    private Member[] twoMembers() throws Exception {
        open();
        Member host = hostStarts();
        WatchPartyViewModel guestModel = model(1003);
        FragmentWatchPartyStartFirstContentBinding guestForm = binding(child(guestSheet(guestModel)));
        guestForm.firstInput.setText("Ken");
        guestForm.secondInput.setText(key);
        guestForm.labelOne.performClick();
        return new Member[]{host, member(guestModel)};
    }

    /**
     * The host starts a room from the start sheet, as the episode page opens it; the page shows the
     * room's key and invite address on the sheet's second page, and starting sets the room's end.
     */
    private Member hostStarts() throws Exception {
        WatchPartyViewModel hostModel = model(1001);
        WatchPartyStartFragment start = startSheet(hostModel, null);
        FragmentWatchPartyStartFirstContentBinding form = binding(child(start));
        form.thirdInput.setText("Movie night");
        form.firstInput.setText("Hana");
        form.labelOne.performClick();
        Member host = member(hostModel);
        start.showSecondContent(hostModel.getRoom());
        FragmentWatchPartyStartSecondContentBinding invite = binding(child(start));
        key = invite.secondTextView.getText().toString();
        roomId = Uri.parse(invite.thirdTextView.getText().toString()).getQueryParameter("wp");
        invite.fourthTextView.performClick();
        waitFor(() -> hostModel.getRoom().endAt > 0);
        return host;
    }

    /** The guest's page fetches the invited room and opens the start sheet with it. */
    private WatchPartyStartFragment guestSheet(WatchPartyViewModel guestModel) {
        // opened from the invitation, the page keeps its room id: this viewer follows the master
        guestModel.setNickName(roomId);
        guestModel.fetchWatchPartyRoom(roomId);
        event(guestModel, WatchPartyViewModel.UiEvent.UpdateWatchPartyRoom.class);
        return startSheet(guestModel, guestModel.getRoom());
    }

    /** The texts a member's comment list shows on the page, scrolled to its latest comment. */
    private List<String> shown(Member member) {
        RecyclerView rows = new RecyclerView(page);
        rows.setLayoutManager(new LinearLayoutManager(page));
        rows.setAdapter(member.commentList);
        page.setContentView(rows);
        // as the page does, the list keeps its latest comment in view
        rows.scrollToPosition(member.commentList.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        return AppRun.visibleTexts(page);
    }

    /** The episode page's watch-party view model for a viewer on one profile. */
    private WatchPartyViewModel model(int profileId) {
        // as the phone shell's profile select keeps them and sets the one chosen
        DataManager.getInstance().setUserProfiles(UserToken.getInstance(context).userProfiles, true);
        for (UserProfile profile : UserToken.getInstance(context).userProfiles) {
            if (profile.id == profileId) DataManager.getInstance().setCurrentProfile(profile);
        }
        WatchPartyViewModel model = new WatchPartyViewModel(RuntimeEnvironment.getApplication());
        model.setEpisodeMeta(episode);
        model.setActive(true);
        return model;
    }

    /** The start sheet as the episode page shows it: a ready room is stored and its token fetched. */
    private WatchPartyStartFragment startSheet(WatchPartyViewModel model, WatchPartyRoomResponse.Room room) {
        WatchPartyStartFragment sheet = WatchPartyStartFragment.newInstance(episode.id_in_schema, room);
        sheet.setListener(new WatchPartyStartFragment.WatchPartyStartListener() {
            public void onStartParty(WatchPartyRoomResponse.Room started) {
                model.updateWatchPartyRoom(started);
            }

            public void onRoomReady(WatchPartyRoomResponse.Room ready, String userName) {
                model.setRoom(ready);
                model.fetchRoomToken(ready.id, userName);
            }

            public void onDismissed(boolean completed) {
            }
        });
        sheet.showBottomSheet(page.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    /** The page's setup on RequestSetupWatchParty: a manager for the room that joins it. */
    private Member member(WatchPartyViewModel model) {
        WatchPartyViewModel.UiEvent.RequestSetupWatchParty setup = event(model, WatchPartyViewModel.UiEvent.RequestSetupWatchParty.class);
        Member member = new Member();
        member.user = setup.getUser();
        member.manager = new WatchPartyManager(context, setup.getRoomToken(), setup.getRoomId(), setup.getUserToken(), member.user.getId(), episode.isWatchPartyOpened());
        member.manager.setListener(member);
        model.setWatchPartyManager(member.manager);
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
    private static <T> T event(WatchPartyViewModel model, Class<T> type) {
        waitFor(() -> model.getUiEvents().getValue().stream().anyMatch(type::isInstance));
        Object found = model.getUiEvents().getValue().stream().filter(type::isInstance).findFirst().get();
        model.consumeUiEvents(model.getUiEvents().getValue());
        return (T) found;
    }

    private static Fragment child(Fragment parent) {
        shadowOf(Looper.getMainLooper()).idle();
        return parent.getChildFragmentManager().getFragments().get(0);
    }

    /** The screen's own view binding, the one its code fills and listens on. */
    @SuppressWarnings("unchecked")
    private static <T> T binding(Fragment fragment) throws ReflectiveOperationException {
        Field field = fragment.getClass().getDeclaredField("binding");
        field.setAccessible(true);
        return (T) field.get(fragment);
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Single<?> single) {
        Object[] result = new Object[1];
        single.subscribe(value -> result[0] = value, error -> result[0] = error);
        waitFor(() -> result[0] != null);
        assertFalse(String.valueOf(result[0]), result[0] instanceof Throwable);
        return (T) result[0];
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
