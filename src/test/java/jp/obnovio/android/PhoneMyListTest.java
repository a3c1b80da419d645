package jp.obnovio.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.FavoriteFragment;
import jp.obnovio.android.ui.fragment.ViewingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 15, my list: the phone shell's favorites and viewing-history lists show the profile's entries from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMyListTest {

    @Test
    public void favoritesAndViewingHistoryShowTheStandInEntries() throws Exception {
        AppRun.startServer();
        AppRun.signedInMain("Hana");
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();

        top.replaceContent(FavoriteFragment.newInstance(false), FavoriteFragment.TAG);
        Activity shown = AppRun.follow(top, a -> AppRun.visibleTexts(a).contains("The Long Road"), 10_000);
        assertTrue(AppRun.visibleTexts(shown).toString(), AppRun.visibleTexts(shown).contains("The Long Road"));

        top.replaceContent(ViewingFragment.newInstance(), ViewingFragment.TAG);
        shown = AppRun.follow(top, a -> AppRun.visibleTexts(a).toString().contains("Harbor Lights"), 10_000);
        assertTrue(AppRun.visibleTexts(shown).toString(), AppRun.visibleTexts(shown).toString().contains("Harbor Lights"));
    }
}
