package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.watch_party.CustomData;
import jp.obnovio.android.api.watch_party.WatchPartyApi;
import jp.obnovio.android.api.watch_party.WatchPartyCreateRoomRequest;
import jp.obnovio.android.api.watch_party.WatchPartyUsersResponse;
import jp.obnovio.android.databinding.ButtonTvodLiveProductBinding;
import jp.obnovio.android.databinding.DialogTermsOfUseBinding;
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding;
import jp.obnovio.android.databinding.FragmentProductsDialogBinding;
import jp.obnovio.android.databinding.FragmentSeriesTvodLiveBinding;
import jp.obnovio.android.databinding.FragmentWatchPartyCommentSelectBinding;
import jp.obnovio.android.databinding.FragmentWatchPartyStartFirstContentBinding;
import jp.obnovio.android.databinding.FragmentWatchPartyStartSecondContentBinding;
import jp.obnovio.android.databinding.FragmentWatchPartyUserKickDilalogBinding;
import jp.obnovio.android.databinding.ItemTvodLiveProductBinding;
import jp.obnovio.android.databinding.ItemWatchPartyCommentListBinding;
import jp.obnovio.android.feature.episode.WatchPartyViewModel;
import jp.obnovio.android.feature.episode.tvodlive.TVODLiveEpisodeFragment;
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesFragment;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.TermsOfUseDialogFragment;
import jp.obnovio.android.ui.fragment.WatchPartyCommentSelectFragment;
import jp.obnovio.android.ui.fragment.WatchPartyStartFragment;
import jp.obnovio.android.ui.fragment.WatchPartyUserKickDialogFragment;
import jp.obnovio.android.watchparty.WatchPartyCommentListAdapter;
import jp.obnovio.android.watchparty.WatchPartyCommentListViewHolder;
import jp.obnovio.android.watchparty.WatchPartyMessage;
import jp.obnovio.android.watchparty.WatchPartySender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * A watch party in two phone shells, each through the TVOD-live page's own controls: the host's shell opens the
 * stand-in's TVOD-live episode from its series page's product row, whose header shows its title, and starts a room
 * from the header's watch-party button (the start sheet's second page shows the key and invite address); the guest's shell starts with the invite link,
 * whose page shows the room's key sheet; comments pass both ways, the panel's close leaves, the kick puts a guest out.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchPartyTest {
    private static final String TITLE = "Riverside Stage Opening Night";

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private TVODLiveEpisodeFragment host;
    private TVODLiveEpisodeFragment guest;
    private String key;
    private String roomId;

    private final List<HomeFragment> shells = new ArrayList<>();

    /**
     * The shells' pages end with the test, as with its process: each page's onDestroy drops its watch-party listener,
     * so the SDK's retries against the stopped stand-in show no error dialog in a later test's wait.
     */
    @After
    public void stopServer() {
        for (HomeFragment home : shells) {
            home.removePlayerLayer();
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aGuestJoinsByTheInviteLinkChatsWithTheHostAndLeaves() throws Exception {
        String invite = hostStarts();
        FragmentWatchPartyStartFirstContentBinding form = guestOpens(invite);

        // a wrong key and a name with an NG word are refused with their messages
        form.firstInput.setText("Ken");
        form.secondInput.setText(String.valueOf(Integer.parseInt(key) ^ 1));
        form.labelOne.performClick();
        waitFor(() -> dialogShows(context.getString(R.string.wp_facility_id_mismatch)));
        AppRun.sleep(1100);
        form.firstInput.setText("badword Ken");
        form.secondInput.setText(key);
        form.labelOne.performClick();
        waitFor(() -> dialogShows(APIError.createErrorMessage(context, context.getString(2131822198), 30008)));
        waitFor(() -> dialogShows(context.getString(R.string.wp_err_dt_cant_start)));
        AppRun.sleep(1100);
        profile(1003);
        form.firstInput.setText("Ken");
        form.labelOne.performClick();
        waitFor(() -> guest.getWatchPartyStartFragment() == null && guest.isInWatchParty());

        // comments pass both ways through the pages' inputs
        send(guest, "hi");
        waitFor(() -> AppRun.viewWithText(host.requireView(), "hi") != null);
        send(host, "hello");
        waitFor(() -> AppRun.viewWithText(guest.requireView(), "hello") != null);
        assertTrue(AppRun.viewWithText(guest.requireView(), "Ken") != null);

        // the guest's panel close leaves: the host's list tells of it
        views(guest).includeWatchParty.closeButton.performClick();
        waitFor(() -> !guest.isInWatchParty());
        String left = context.getString(R.string.watchparty_message_command_leave, "Ken");
        waitFor(() -> AppRun.viewWithText(host.requireView(), left) != null);
        assertTrue(host.isInWatchParty());
    }

    @Test
    public void theHostsKickPutsTheGuestOut() throws Exception {
        FragmentWatchPartyStartFirstContentBinding form = guestOpens(hostStarts());
        form.firstInput.setText("Ken");
        form.secondInput.setText(key);
        form.labelOne.performClick();
        waitFor(() -> guest.getWatchPartyStartFragment() == null && guest.isInWatchParty());
        send(guest, "hi");

        // the host picks the guest's comment, reports it and confirms the kick: the guest's page starts its episode anew
        RecyclerView comments = views(host).includeWatchParty.commentList;
        waitFor(() -> AppRun.viewWithText(comments, "hi") != null);
        View row = AppRun.viewWithText(comments, "hi");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WatchPartyTest.<FragmentWatchPartyCommentSelectBinding>binding(shown(WatchPartyCommentSelectFragment.class)).firstOptionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WatchPartyTest.<FragmentWatchPartyUserKickDilalogBinding>binding(shown(WatchPartyUserKickDialogFragment.class)).thirdTextView.performClick();
        TVODLiveEpisodeFragment kicked = guest;
        waitFor(() -> page(guestHome) != kicked && page(guestHome) != null);
        assertFalse(page(guestHome).isInWatchParty());
        WatchPartyUsersResponse users = AppRun.fetch(WatchPartyApi.getUsers2(roomId).toObservable());
        assertEquals(1, users.totalCount);
        assertTrue(host.isInWatchParty());
    }

    /**
     * An episode's open room joined with no current profile (signed in, none picked): the room token asks the page
     * once to set the party up with no user; the model doesn't fetch the token again and again.
     */
    @Test
    public void anOpenRoomWithNoProfileAsksForSetupOnce() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
        DataManager.peekInstance().setConfig(AppRun.fetch(Api.fetchConfig("config.json")));
        EpisodeMeta episode = (EpisodeMeta) AppRun.fetch(Api.getMetaDetail("711"));
        episode.open_comment_id = AppRun.fetch(WatchPartyApi.createRoom2(context,
                new WatchPartyCreateRoomRequest("Open stage", 1, 1001, 1234, 711)).toObservable()).room.id;
        assertNull(DataManager.getInstance().getCurrentProfile());
        WatchPartyViewModel model = new WatchPartyViewModel(RuntimeEnvironment.getApplication());
        model.setEpisodeMeta(episode);
        model.setActive(true);
        model.joinWatchParty();
        waitFor(() -> setups(model) > 0);
        AppRun.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, setups(model));
    }

    /** A comment row reused for a sender with no custom data shows no icon, not the previous sender's. */
    @Test
    public void aReusedCommentRowDropsThePreviousSendersIcon() {
        WatchPartyCommentListViewHolder row = new WatchPartyCommentListAdapter(true).onCreateViewHolder(new FrameLayout(context), 0);
        ImageView icon = ((ItemWatchPartyCommentListBinding) DataBindingUtil.getBinding(row.itemView)).userIcon;
        icon.layout(0, 0, 48, 48);
        WatchPartyMessage first = new WatchPartyMessage();
        first.sender = new WatchPartySender();
        first.sender.customData = new CustomData();
        first.sender.customData.icon = "android.resource://" + context.getPackageName() + "/" + R.drawable.banner;
        row.bind(first);
        waitFor(() -> icon.getDrawable() != null);
        WatchPartyMessage next = new WatchPartyMessage();
        next.sender = new WatchPartySender();
        row.bind(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(icon.getDrawable());
    }

    private static long setups(WatchPartyViewModel model) {
        return model.getUiEvents().getValue().stream().filter(WatchPartyViewModel.UiEvent.RequestSetupWatchParty.class::isInstance).count();
    }

    private HomeFragment guestHome;

    /**
     * Hana's shell opens the episode's link: its series page sells the live pass, whose row opens the episode's
     * TVOD-live page in the home's player layer. The page's header shows its title, and its watch-party
     * button opens the start sheet: a room named, the sheet's second page shows the key and the invite address, which
     * starts the party. Returns the invite address.
     */
    private String hostStarts() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
        // The config an earlier run kept, which the shell's my list tab reads its sorts from (getConfig is never null).
        DataManager.peekInstance().setConfig(AppRun.fetch(Api.fetchConfig("config.json")));
        profile(1001);
        // the episode's link opens its series page, whose rights button sells the live pass for points
        HomeFragment home = shell(link("https://www.streaming.example/watch/711"));
        waitFor(() -> find(home.requireActivity().getSupportFragmentManager(), TVODLiveSeriesFragment.class) != null);
        FragmentSeriesTvodLiveBinding series = binding(find(home.requireActivity().getSupportFragmentManager(), TVODLiveSeriesFragment.class));
        waitFor(() -> series.mainBinding.rightsText.isEnabled());
        series.mainBinding.rightsText.performClick();
        ProductsDialogFragment products = (ProductsDialogFragment) find(home.requireActivity().getSupportFragmentManager(), ProductsDialogFragment.class);
        VerticalGridView grid = ((FragmentProductsDialogBinding) DataBindingUtil.getBinding(products.getView())).productsGrid;
        waitFor(() -> grid.getChildCount() == 1);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> products.getChildFragmentManager().findFragmentByTag(ProductsDialogFragment.TAG) instanceof TermsOfUseDialogFragment);
        DialogTermsOfUseBinding terms = DataBindingUtil.getBinding(products.getChildFragmentManager().findFragmentByTag(ProductsDialogFragment.TAG).getView());
        terms.agreeCheckBox.setChecked(true);
        terms.negativeButton.performClick();
        // bought, the pass's row lists the episode: its button opens the TVOD-live page
        waitFor(() -> series.mainBinding.relatedList.getChildCount() == 1);
        ItemTvodLiveProductBinding row = DataBindingUtil.getBinding(series.mainBinding.relatedList.getChildAt(0));
        waitFor(() -> row.recyclerView.getChildCount() == 1);
        ((ButtonTvodLiveProductBinding) DataBindingUtil.getBinding(row.recyclerView.getChildAt(0))).linearLayout.performClick();
        waitFor(() -> page(home) != null && page(home).getEpisodeMeta() != null);
        host = page(home);
        assertEquals(711, host.getEpisodeMeta().metaId);
        assertTrue(AppRun.viewWithText(views(host).staticMainPanel.getRoot(), TITLE) != null);

        views(host).staticMainPanel.watchPartyIcon.getRoot().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WatchPartyStartFragment start = host.getWatchPartyStartFragment();
        FragmentWatchPartyStartFirstContentBinding form = binding(child(start));
        form.thirdInput.setText("Movie night");
        form.firstInput.setText("Hana");
        form.labelOne.performClick();
        waitFor(() -> child(start).getClass().getSimpleName().equals("WatchPartyStartSecondContentFragment"));
        FragmentWatchPartyStartSecondContentBinding invite = binding(child(start));
        key = invite.secondTextView.getText().toString();
        String address = invite.thirdTextView.getText().toString();
        roomId = Uri.parse(address).getQueryParameter("wp");
        invite.fourthTextView.performClick();
        waitFor(() -> host.getWatchPartyStartFragment() == null && host.isInWatchParty());
        // the top controller's comment button opens the party's panel
        views(host).topController.commentToggleButton.performClick();
        return address;
    }

    /**
     * Ken's shell starts with the invite link, as another app (a mail or a chat) opens it: its page opens the invited
     * room's key sheet. Returns the sheet's form.
     */
    private FragmentWatchPartyStartFirstContentBinding guestOpens(String invite) throws Exception {
        profile(1003);
        guestHome = shell(link(invite));
        waitFor(() -> page(guestHome) != null && page(guestHome).getWatchPartyStartFragment() != null);
        guest = page(guestHome);
        return binding(child(guest.getWatchPartyStartFragment()));
    }

    /**
     * The web link as another app sends it: the package manager resolves it, by the manifest's filter, to the app's
     * exported shell.
     */
    private Intent link(String address) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(address)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = context.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(TopActivity.class.getName(), target.activityInfo.name);
        assertTrue(target.activityInfo.exported);
        return link.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    /** A phone shell as the tests start it, once its home shows. */
    private HomeFragment shell(Intent intent) {
        TopActivity top = Robolectric.buildActivity(TopActivity.class, intent).setup().get();
        waitFor(() -> top.getContentFragment() instanceof HomeFragment && top.getContentFragment().getView() != null);
        shells.add((HomeFragment) top.getContentFragment());
        return (HomeFragment) top.getContentFragment();
    }

    /** The first fragment of that type in the manager's tree. */
    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = type.isInstance(f) ? f : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TVODLiveEpisodeFragment page(HomeFragment home) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = home.getChildFragmentManager().findFragmentById(R.id.home_detail_fragment);
        return page instanceof TVODLiveEpisodeFragment ? (TVODLiveEpisodeFragment) page : null;
    }

    /** A comment typed in the page's input and sent from the keyboard. */
    private static void send(TVODLiveEpisodeFragment page, String text) {
        views(page).includeWatchParty.commentInput.setText(text);
        views(page).includeWatchParty.commentInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** Makes the profile current, as the phone shell's profile select does. */
    private void profile(int id) {
        DataManager.getInstance().setUserProfiles(UserToken.getInstance(context).userProfiles, true);
        for (UserProfile profile : UserToken.getInstance(context).userProfiles) {
            if (profile.id == id) {
                DataManager.getInstance().setCurrentProfile(profile);
            }
        }
    }

    private static boolean dialogShows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppRun.viewWithText(dialog.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** The sheet or dialog of the type that the host's page shows. */
    private Fragment shown(Class<?> type) {
        return host.getParentFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    private static FragmentEpisodeTvodLiveBinding views(TVODLiveEpisodeFragment page) {
        return DataBindingUtil.getBinding(page.requireView());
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

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            AppRun.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
