/*
 * A single Robolectric test drives the phone shell through its favorites screen and then its
 * viewing-history screen, each shown with replaceContent. Before each check, it waits with
 * AppRun.follow for the loaded texts. The favorites part clicks through edit mode on the bound
 * views and idles the main looper between steps, so each click's effects land before the next. It
 * then confirms the dialog and checks both the server and the reloaded list.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.databinding.FragmentSortListBinding;

import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.FavoriteFragment;
import jp.obnovio.android.ui.fragment.ViewingFragment;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * My list: the phone shell's favorites and viewing-history lists show the profile's entries
 * from the stand-in; a favorite deleted in edit mode leaves the server and the reloaded list.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneMyListTest {

    @Test
    public void favoritesAndViewingHistoryShowTheStandInEntries() throws Exception {
        AppRun.startServer();
        AppRun.signedInMain("Hana");
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();

        top.replaceContent(FavoriteFragment.newInstance(false), FavoriteFragment.TAG);
        Activity shown = AppRun.follow(top, a -> AppRun.visibleTexts(a).contains("The Long Road"), 10_000);
        // The visible texts are the assertion message, so a failure shows what was on screen.
        assertTrue(AppRun.visibleTexts(shown).toString(), AppRun.visibleTexts(shown).contains("The Long Road"));

        // edit mode: tick it, delete, confirm; the list loads again without it
        FavoriteFragment favorites = (FavoriteFragment) top.getContentFragment();
        FragmentSortListBinding list = DataBindingUtil.getBinding(favorites.requireView());
        list.deleteButton.getRoot().performClick();
        // Idling runs the looper's pending tasks, so edit mode is in place before a row is ticked.
        shadowOf(Looper.getMainLooper()).idle();
        // The first row is the one ticked; the checks after the confirm expect it to be The Long
        // Road.
        list.sortList.getChildAt(0).performClick();
        list.completeButton.getRoot().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends only once the list has reloaded: another entry shows and the deleted one
        // is gone.
        shown = AppRun.follow(top, a -> AppRun.visibleTexts(a).contains("Cold Case Tokyo") && !AppRun.visibleTexts(a).contains("The Long Road"), 10_000);
        // The delete must also have reached the server, not only the screen.
        assertFalse(AppRun.favoriteOnServer(400));
        assertTrue(AppRun.visibleTexts(shown).toString(), AppRun.visibleTexts(shown).contains("Cold Case Tokyo")
                && !AppRun.visibleTexts(shown).contains("The Long Road"));

        top.replaceContent(ViewingFragment.newInstance(), ViewingFragment.TAG);
        shown = AppRun.follow(top, a -> AppRun.visibleTexts(a).toString().contains("Harbor Lights"), 10_000);
        assertTrue(AppRun.visibleTexts(shown).toString(), AppRun.visibleTexts(shown).toString().contains("Harbor Lights"));
        // each entry once, however often the list asks for its next page (paged by viewed_until)
        DownloadTest.runUntil(() -> false, 3_000);
        // Running three seconds on a condition that never holds lets every page request answer; an
        // entry counted twice would mean a page was appended again.
        List<String> texts = AppRun.visibleTexts(top);
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Harbor Lights S1 Ep2"));
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Cold Case Tokyo S1 Ep1"));
    }
}
