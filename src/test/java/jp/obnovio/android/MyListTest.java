/*
 * Runs My List end to end against a stub server: it signs in as Hana, opens My List from the main
 * menu and waits until the grid shows "The Long Road" while the server holds favorites 400 and
 * 300. It then enters edit, marks the grid's first card and leaves edit. Finally it waits for the
 * server to drop 400 but keep 300, and for the title to leave the grid.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import jp.obnovio.android.feature.mainmenu.item.MainMenuMyListItem;
import jp.obnovio.android.feature.mylist.MyListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** My List from the menu lists the profile's favorites; deleting one changes what the server returns next. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-television")
public class MyListTest {
    /**
     * Started by the test body, not a setup method, and stopped after each test.
     */
    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void favoritesListAndDeletingOneRemovesItOnTheServer() throws Exception {
        server = AppRun.startServer();
        Activity main = AppRun.signedInMain("Hana");
        MainScreenTest.menuItem(main, MainMenuMyListItem.class).performClick();
        main = AppRun.follow(main, a -> grid(a) != null && AppRun.visibleTexts(a).contains("The Long Road"), 10_000);
        assertTrue(AppRun.visibleTexts(main).toString(), AppRun.visibleTexts(main).contains("The Long Road"));
        assertTrue(AppRun.favoriteOnServer(400) && AppRun.favoriteOnServer(300));

        // The edit control (the binding's listContainer, id i1) marks cards; leaving edit deletes them.
        View edit = main.findViewById(R.id.i1);
        // First click enters edit, the card click marks the first card, the second click leaves
        // edit and sends the deletion.
        edit.performClick();
        grid(main).performClick();
        edit.performClick();
        // The deletion reaches the server only after edit is left, so the test polls for up to 10
        // seconds instead of checking at once.
        main = AppRun.follow(main, a -> !AppRun.favoriteOnServer(400), 10_000);
        assertFalse(AppRun.favoriteOnServer(400));
        assertTrue(AppRun.favoriteOnServer(300));
        // The grid refreshes separately from the server, so it is awaited on its own.
        main = AppRun.follow(main, a -> grid(a) != null && !AppRun.visibleTexts(a).contains("The Long Road"), 10_000);
        assertFalse(AppRun.visibleTexts(main).contains("The Long Road"));
    }

    /** The first card of the My List grid, once it shows. */
    private static View grid(Activity main) {
        // Yields null until My List is the content and its view exists, so the polls above can
        // call it early.
        return MainScreenTest.content(main) instanceof MyListFragment && MainScreenTest.content(main).getView() != null
                ? MainScreenTest.firstCard(MainScreenTest.content(main).getView(), VerticalGridView.class) : null;
    }
}
