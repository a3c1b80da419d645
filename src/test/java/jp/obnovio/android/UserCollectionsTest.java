/*
 * Two tests create, fill, rename and delete a user collection on the stub server. The first calls
 * UserCollectionListSettingViewModel and UserCollectionDetailViewModel directly, and the second
 * taps through the phone shell's my list screens. Both check each step by reading the server back
 * through ownPalettes, not the screen. A LiveData is subscribed with record before the call that
 * makes it emit, and await pumps the main looper until the wanted value lands in that list. await
 * then empties the list, so one recorder serves several steps in turn.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.api.users.palette.UsersPaletteApi;
import jp.obnovio.android.databinding.FragmentUserCollectionContentSelectBinding;
import jp.obnovio.android.databinding.FragmentUserCollectionListSettingBinding;
import jp.obnovio.android.feature.user_collection.UserCollectionContentSelectFragment;
import jp.obnovio.android.feature.user_collection.UserCollectionDetailFragment;
import jp.obnovio.android.feature.user_collection.UserCollectionDetailViewModel;
import jp.obnovio.android.feature.user_collection.UserCollectionListSettingDialogFragment;
import jp.obnovio.android.feature.user_collection.UserCollectionListSettingViewModel;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.HuluMyListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * User collections (users/palettes on the stand-in server), through the view models as the list
 * setting dialog and the detail screen call them, each step read back from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCollectionsTest {

    @Test
    public void collectionIsCreatedFilledRenamedAndDeleted() throws Exception {
        AppRun.startServer();
        AppRun.signedInMain("Hana");
        // as the phone shell's profile select keeps them (ProfileSelectFragment.saveUserProfiles)
        DataManager.peekInstance().setUserProfiles(UserToken.getInstance(Application.getAppContext()).userProfiles, true);

        UserCollectionListSettingViewModel setting = new UserCollectionListSettingViewModel();
        // The returned list is dropped; validLive is read through getValue below.
        record(setting.validLive);
        // Collects the run states of both createCollection and the later updateCollection; await
        // clears it in between.
        List<Integer> running = record(setting.runningStateLive);
        setting.setDescription("for the weekend");
        setting.setNickName("Hana");
        // With an empty title the form is invalid even though description and nickname are set.
        setting.setTitle("");
        assertFalse(setting.validLive.getValue());
        setting.setTitle("Weekend");
        assertTrue(setting.validLive.getValue());

        // The new collection holds one meta, id 100, built by meta with nothing else set.
        setting.createCollection(1, List.of(meta(100)));
        await(running, UserCollectionListSettingViewModel.RunningState.SUCCESS);
        // The account is expected to hold this single collection, so index 0 is it.
        Palette created = ownPalettes().get(0);
        assertEquals("Weekend", created.name);
        assertEquals(List.of(100), metaIds(created));

        UserCollectionDetailViewModel detail = new UserCollectionDetailViewModel();
        // Both recorders start before requestPalette, so its answer is not missed.
        List<Palette> loaded = record(detail.paletteEventLiveData);
        List<Integer> updates = record(detail.updateStateLiveData);
        detail.requestPalette(String.valueOf(created.palette_id), true);
        // Passing null accepts whatever palette arrives first.
        Palette shown = await(loaded, null);
        assertTrue(UserCollectionDetailViewModel.isOwnPalette(shown));

        List<Meta> added = new ArrayList<>(shown.getMetas());
        added.add(meta(200));
        // The title is added straight through UsersPaletteApi with the shown metas plus 200, so
        // the server then holds [100, 200].
        AppRun.fetch(UsersPaletteApi.updatePaletteObjects(shown, added));
        assertEquals(List.of(100, 200), metaIds(ownPalettes().get(0)));

        // Reloaded so the detail model holds the palette with both metas before one is removed.
        detail.requestPalette(String.valueOf(created.palette_id), true);
        await(loaded, null);
        // Removing 100 from [100, 200] leaves [200] on the server.
        detail.deleteMetaFromPalette(meta(100), false);
        await(updates, UserCollectionDetailViewModel.SUCCESS);
        assertEquals(List.of(200), metaIds(ownPalettes().get(0)));

        setting.setTitle("Holiday");
        // The setting model from creation is reused with the saved palette_id; its recorder was
        // emptied at the earlier await, so only this SUCCESS counts.
        setting.updateCollection(created.palette_id, 1);
        await(running, UserCollectionListSettingViewModel.RunningState.SUCCESS);
        assertEquals("Holiday", ownPalettes().get(0).name);

        // Recorded just before deletePalette, so only its state is awaited.
        List<Integer> deletes = record(detail.deleteStateLiveData);
        detail.deletePalette();
        await(deletes, UserCollectionDetailViewModel.SUCCESS);
        assertTrue(ownPalettes().isEmpty());
    }

    /**
     * The same through the phone shell's screens: the my list tab's new-list row opens the content select, which ticks a
     * favorite and opens the list setting dialog, whose empty name shows its 0/16 count with create disabled; the
     * favorites top lists the new collection; its detail, through its header's controls pressed by their words, renames
     * it through the dialog, adds a title through the content select without losing the one it had, and deletes it
     * through its confirmation; each screen closes back
     * one screen in the tab, and the shell stays.
     */
    @Test
    public void collectionThroughTheScreens() throws Exception {
        AppRun.startServer();
        TopActivity top = PhoneShellTest.shellHome();
        HomeFragment home = (HomeFragment) top.getContentFragment();
        // Tab index 2 is the my list tab; idling lets its content show before the click.
        PhoneShellTest.tabLayout(home).getTabAt(2).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.click(top, top.getString(R.string.user_collection_list_setting_title_create));
        // Waits until the content select is shown and its list has loaded the title to tick.
        AppRun.follow(top, a -> PhoneShellTest.shownIn(home) instanceof UserCollectionContentSelectFragment
                && AppRun.viewWithText(PhoneShellTest.shownIn(home).requireView(), "The Long Road") != null, 10_000);
        UserCollectionContentSelectFragment select = (UserCollectionContentSelectFragment) PhoneShellTest.shownIn(home);
        press(AppRun.viewWithText(select.requireView(), "The Long Road"));
        ((FragmentUserCollectionContentSelectBinding) DataBindingUtil.getBinding(select.requireView())).emptyText.performClick();

        FragmentUserCollectionListSettingBinding create = settingDialog(select);
        // An empty name shows the 0 of 16 count, and the create control labelSix stays disabled.
        assertEquals(top.getString(R.string.user_collection_list_setting_limitation_format, "0", "16"), create.labelTwo.getText().toString());
        assertFalse(create.labelSix.isEnabled());
        create.inputText.setText("for the weekend");
        create.nameInput.setText("Weekend");
        // Typing a name is what enables creation.
        assertTrue(create.labelSix.isEnabled());
        create.labelSix.performClick();
        // Waits on the server, not on the screen, for the collection to exist.
        AppRun.follow(top, a -> !ownPalettes().isEmpty(), 10_000);
        Palette created = ownPalettes().get(0);
        assertEquals("Weekend", created.name);
        // The only ticked title reads back as meta id 400.
        assertEquals(List.of(400), metaIds(created));

        // back on the favorites top, which lists it under the own lists
        AppRun.follow(top, a -> PhoneShellTest.shownIn(home) instanceof HuluMyListFragment, 10_000);
        AppRun.follow(top, a -> AppRun.viewWithText(PhoneShellTest.shownIn(home).requireView(), "Weekend") != null, 10_000);
        // The new row is pressed once the favorites top lists it.
        press(AppRun.viewWithText(PhoneShellTest.shownIn(home).requireView(), "Weekend"));
        AppRun.follow(top, a -> PhoneShellTest.shownIn(home) instanceof UserCollectionDetailFragment
                && AppRun.visibleTexts(a).contains("The Long Road"), 10_000);
        UserCollectionDetailFragment detail = (UserCollectionDetailFragment) PhoneShellTest.shownIn(home);
        // The header's update control is found by its words and opens the same setting dialog.
        press(AppRun.viewWithText(detail.requireView(), top.getString(R.string.user_collection_list_setting_title_update)));
        FragmentUserCollectionListSettingBinding rename = settingDialog(detail);
        rename.nameInput.setText("Holiday");
        rename.labelSix.performClick();
        // the detail reloads its list, header and all, once the dialog saves: its header names it
        AppRun.follow(top, a -> AppRun.viewWithText(detail.requireView(), "Holiday") != null, 10_000);
        // The rename is checked on the server as well as in the header.
        assertEquals("Holiday", ownPalettes().get(0).name);

        // its titles: one more favorite ticked and saved, the one it had kept
        press(AppRun.viewWithText(detail.requireView(), top.getString(R.string.user_collection_edit_titles)));
        // A content select opens again, this time for the saved collection's titles.
        AppRun.follow(top, a -> PhoneShellTest.shownIn(home) instanceof UserCollectionContentSelectFragment
                && AppRun.viewWithText(PhoneShellTest.shownIn(home).requireView(), "Cold Case Tokyo") != null, 10_000);
        UserCollectionContentSelectFragment edit = (UserCollectionContentSelectFragment) PhoneShellTest.shownIn(home);
        press(AppRun.viewWithText(edit.requireView(), "Cold Case Tokyo"));
        ((FragmentUserCollectionContentSelectBinding) DataBindingUtil.getBinding(edit.requireView())).emptyText.performClick();
        // the detail's view is made again, its header shown once its list answers
        AppRun.follow(top, a -> PhoneShellTest.shownIn(home) == detail
                && AppRun.viewWithText(detail.requireView(), top.getString(R.string.user_collection_menu_send)) != null, 10_000);
        // Compared as sets because the order of the read-back metas is not asserted; 300 is added
        // and 400 kept.
        assertEquals(Set.of(300, 400), Set.copyOf(metaIds(ownPalettes().get(0))));

        // The send-words control opens a confirmation titled with those same words.
        press(AppRun.viewWithText(detail.requireView(), top.getString(R.string.user_collection_menu_send)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(top.getString(R.string.user_collection_menu_send), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the server deletion and the return to the favorites top must happen before the
        // asserts.
        AppRun.follow(top, a -> ownPalettes().isEmpty() && PhoneShellTest.shownIn(home) instanceof HuluMyListFragment, 10_000);
        assertTrue(ownPalettes().isEmpty());
        assertTrue(PhoneShellTest.shownIn(home) instanceof HuluMyListFragment);
        assertFalse(top.isFinishing());
    }

    /** Taps the row that shows the view. */
    private static void press(android.view.View view) {
        // Climbs from the pressed text view to the nearest ancestor with a click listener, the row
        // that handles the tap.
        while (!view.hasOnClickListeners()) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
        // Idling runs the work the click posted before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FragmentUserCollectionListSettingBinding settingDialog(Fragment host) {
        // The dialog fragment added by the last click exists only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the host's direct child fragments are searched, and the first list setting dialog
        // wins.
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof UserCollectionListSettingDialogFragment) {
                return DataBindingUtil.getBinding(f.requireView());
            }
        }
        throw new AssertionError("no list setting dialog");
    }

    private static List<Palette> ownPalettes() {
        // Each call asks the server again, so it reflects what was saved, not what a screen holds.
        return AppRun.fetch(PaletteApi.searchPalettes(1, 10)).getPalettes();
    }

    private static List<Integer> metaIds(Palette palette) {
        List<Integer> ids = new ArrayList<>();
        for (Meta meta : palette.getMetas()) {
            ids.add(meta.metaId);
        }
        return ids;
    }

    private static Meta meta(int id) {
        // Only metaId is set; the other fields keep their defaults, which is enough for the calls
        // that take it.
        Meta meta = new Meta();
        meta.metaId = id;
        return meta;
    }

    private static <T> List<T> record(LiveData<T> live) {
        List<T> values = new ArrayList<>();
        live.observeForever(values::add);
        // observeForever delivers a value already set at once, so clearing leaves only later
        // emissions.
        values.clear();
        return values;
    }

    /** Runs the main looper until {@code value} arrives (any value when null); returns the last and forgets what came. */
    private static <T> T await(List<T> values, T value) {
        long end = System.currentTimeMillis() + 10_000;
        // With null any emission ends the wait; otherwise that exact value must appear. The wait
        // gives up after 10 s of real time.
        while (!(value == null ? !values.isEmpty() : values.contains(value)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            AppRun.sleep(20);
        }
        assertTrue("no " + value + " in " + values, value == null ? !values.isEmpty() : values.contains(value));
        // Returns the last value, not necessarily the matched one; waiting for A in [A, B] returns
        // B.
        T last = values.get(values.size() - 1);
        // Emptied so the next await cannot match a value from an earlier step.
        values.clear();
        return last;
    }
}
