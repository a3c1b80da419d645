/*
 * Robolectric tests of search, reached from the main menu, from a voice search intent, from typing
 * and deleting a keyword, from the suggestion provider, and from a picked history word. Each test
 * signs in as "Hana" against a fresh server and then waits with AppRun.follow until the fragment
 * tree reaches the expected shape. Private helpers walk that tree: page gives the SearchFragment's
 * container child, keywordSearch the KeywordSearchTopFragment inside a SearchTopFragment,
 * resultList the resumed result list inside a KeywordSearchFragment, and shown searches every
 * level. editText finds the first EditText in a view tree, depth first.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import jp.obnovio.android.feature.mainmenu.item.MainMenuSearchItem;
import jp.obnovio.android.feature.search.SearchTopFragment;
import jp.obnovio.android.feature.search.keyword.KeywordSearchFragment;
import jp.obnovio.android.feature.search.keyword.KeywordSearchTopFragment;
import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultListFragment;
import jp.obnovio.android.ui.activity.MainActivity;
import jp.obnovio.android.ui.fragment.SearchFragment;
import jp.obnovio.android.ui.fragment.SearchResultFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Search from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-television")
public class SearchTest {
    /**
     * Set by each test and stopped after it.
     */
    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The menu's search opens the keyword search: its conditions read the config through the root DataManager.
     * A keyword from a voice search (ACTION_SEARCH_DISPLAY) opens the main screen on the series that the catalogue matches.
     */
    @Test
    public void menuSearchOpensTheKeywordSearch() throws Exception {
        server = AppRun.startServer();
        Activity main = AppRun.signedInMain("Hana");
        MainScreenTest.menuItem(main, MainMenuSearchItem.class).performClick();
        // follow hands back the activity that met the condition, so main is reassigned from its
        // result.
        main = AppRun.follow(main, a -> keywordSearch(a) != null && keywordSearch(a).isResumed(), 10_000);
        assertTrue(keywordSearch(main) != null && keywordSearch(main).getView().isShown());

        // A voice search hands its keyword to the main screen as ACTION_SEARCH_DISPLAY.
        main = org.robolectric.Robolectric.buildActivity(MainActivity.class, new android.content.Intent("ACTION_SEARCH_DISPLAY")
                .setClass(main, MainActivity.class).putExtra("searchKeyword", "Harbor")).setup().get();
        main = AppRun.follow(main, a -> AppRun.visibleTexts(a).contains("Harbor Lights"), 10_000);
        assertTrue(AppRun.visibleTexts(main).toString(), AppRun.visibleTexts(main).contains("Harbor Lights"));
    }

    /**
     * The keyword top's input opens the keyword page, which lists results as the word is typed; erased with the
     * remote keyboard's delete key, the word takes the list away and leaves the input empty under the code's hint.
     */
    @Test
    public void keywordErasedWithTheDeleteKeyTakesTheResultsAway() throws Exception {
        server = AppRun.startServer();
        Activity main = AppRun.signedInMain("Hana");
        MainScreenTest.menuItem(main, MainMenuSearchItem.class).performClick();
        main = AppRun.follow(main, a -> keywordSearch(a) != null && editText(keywordSearch(a).getView()) != null, 10_000);
        // Clicking the input on the keyword top replaces the page with a KeywordSearchFragment,
        // which has its own input.
        editText(keywordSearch(main).getView()).performClick();
        main = AppRun.follow(main, a -> page(a) instanceof KeywordSearchFragment && editText(page(a).getView()) != null, 10_000);
        android.widget.EditText word = editText(page(main).getView());
        // Setting the text triggers a search; the wait below holds until a resumed result list
        // appears.
        word.setText("Harbor");
        main = AppRun.follow(main, a -> resultList(a) != null, 10_000);
        assertTrue(resultList(main) != null);
        // Puts the cursor at the end so that each delete key removes the last character; "Harbor"
        // takes six rounds to clear.
        word.setSelection(word.length());
        while (word.length() > 0) {
            word.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
            word.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DEL));
            // Waits after each key so the result list can follow the shorter word.
            AppRun.follow(main, a -> false, 100);
        }
        main = AppRun.follow(main, a -> resultList(a) == null, 10_000);
        assertTrue(resultList(main) == null && word.getText().length() == 0);
        // String.valueOf makes the failure message "null" rather than throwing when the hint is
        // missing.
        assertTrue(String.valueOf(word.getHint()), main.getString(R.string.search_keyword_hint_obnovio).contentEquals(word.getHint()));
    }

    /** The system search asks the app's suggestion provider for a keyword, as it does off the main thread: the matching series comes back. */
    @Test
    public void systemSearchSuggestsMatchingSeries() throws Exception {
        server = AppRun.startServer();
        Activity main = AppRun.signedInMain("Hana");
        // The query runs on a separate thread through a FutureTask, with selection " ?" and
        // argument "Harbor".
        java.util.concurrent.FutureTask<android.database.Cursor> query = new java.util.concurrent.FutureTask<>(() -> main.getContentResolver().query(
                android.net.Uri.parse("content://jp.obnovio.android.search/search_suggest_query"), null, " ?", new String[]{"Harbor"}, null));
        new Thread(query).start();
        // Idles the main looper while waiting, so any work the query posts to the main thread can
        // run.
        while (!query.isDone()) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            AppRun.sleep(10);
        }
        android.database.Cursor rows = query.get();
        assertTrue(rows != null && rows.moveToFirst());
        // suggest_text_1 is the search suggestion column for the main line; the first row must
        // read "Harbor Lights", and the failure message shows the actual value.
        assertTrue(rows.getString(rows.getColumnIndex("suggest_text_1")), "Harbor Lights".equals(rows.getString(rows.getColumnIndex("suggest_text_1"))));
    }

    /** The keyword page's result list, while it shows. */
    private static Fragment resultList(Activity main) {
        // Anything other than a KeywordSearchFragment gives an empty list to loop over, so the
        // method returns null.
        Fragment keyword = page(main);
        for (Fragment f : keyword instanceof KeywordSearchFragment ? keyword.getChildFragmentManager().getFragments() : java.util.List.<Fragment>of()) {
            if (f instanceof KeywordSearchResultListFragment && f.isResumed()) {
                return f;
            }
        }
        return null;
    }

    private static Fragment page(Activity main) {
        Fragment search = MainScreenTest.content(main);
        // Null unless the main content is an added SearchFragment; otherwise it is whatever
        // fragment sits in that fragment's container.
        return search instanceof SearchFragment && search.isAdded() ? search.getChildFragmentManager().findFragmentById(R.id.container) : null;
    }

    /**
     * Depth first: the first EditText found wins, and a null view or a leaf that is not an
     * EditText gives null.
     */
    private static android.widget.EditText editText(android.view.View v) {
        if (v instanceof android.widget.EditText) {
            return (android.widget.EditText) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.EditText found = editText(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A word picked from the search history shows the phone results page with the matching series. */
    @Test
    public void historyWordShowsTheResultsPage() throws Exception {
        server = AppRun.startServer();
        Activity main = AppRun.signedInMain("Hana");
        MainScreenTest.menuItem(main, MainMenuSearchItem.class).performClick();
        main = AppRun.follow(main, a -> keywordSearch(a) != null, 10_000);

        ((SearchFragment) MainScreenTest.content(main)).onSearchHistorySelected("Harbor");
        main = AppRun.follow(main, a -> AppRun.visibleTexts(a).contains("Harbor Lights"), 10_000);
        assertTrue(String.valueOf(page(main)), page(main) instanceof SearchResultFragment);
        assertTrue(AppRun.visibleTexts(main).toString(), AppRun.visibleTexts(main).contains("Harbor Lights"));

        // The result opens its series page.
        AppRun.click(main, "Harbor Lights");
        main = AppRun.follow(main, a -> shown(a, jp.obnovio.android.feature.series.SeriesFragment.class), 10_000);
        assertTrue(shown(main, jp.obnovio.android.feature.series.SeriesFragment.class));
    }

    /** A word that finds a person and no title shows that person on the results page, not the empty layout. */
    @Test
    public void personOnlyWordShowsThePerson() throws Exception {
        server = AppRun.startServer();
        Activity main = AppRun.signedInMain("Hana");
        MainScreenTest.menuItem(main, MainMenuSearchItem.class).performClick();
        main = AppRun.follow(main, a -> keywordSearch(a) != null, 10_000);

        ((SearchFragment) MainScreenTest.content(main)).onSearchHistorySelected("Aki Sato");
        // Waits until either the empty layout or the result scroll view shows, so the assertion
        // below checks a finished result and not one still loading.
        main = AppRun.follow(main, a -> page(a) instanceof SearchResultFragment && page(a).getView() != null
                && (page(a).getView().findViewById(R.id.list_empty_layout).isShown() || page(a).getView().findViewById(R.id.result_scroll_view).isShown()), 10_000);
        assertTrue(!page(main).getView().findViewById(R.id.list_empty_layout).isShown());
        assertTrue(AppRun.visibleTexts(main).toString(), AppRun.visibleTexts(main).contains("Aki Sato"));
    }

    /** Whether a fragment of that type shows its view anywhere on the screen. */
    private static boolean shown(Activity main, Class<? extends Fragment> type) {
        // Breadth first: pop takes from the head and addAll appends at the tail. Children are read
        // only from added fragments.
        java.util.ArrayDeque<Fragment> all = new java.util.ArrayDeque<>(((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments());
        while (!all.isEmpty()) {
            Fragment f = all.pop();
            if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) {
                return true;
            }
            if (f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return false;
    }

    /**
     * Three levels down: an added SearchFragment in the main content, then an added
     * SearchTopFragment in its container, then a KeywordSearchTopFragment with a view among that
     * fragment's children. Null at any step where the level does not match.
     */
    private static Fragment keywordSearch(Activity main) {
        Fragment search = MainScreenTest.content(main);
        if (!(search instanceof SearchFragment) || !search.isAdded()) {
            return null;
        }
        Fragment top = search.getChildFragmentManager().findFragmentById(R.id.container);
        if (!(top instanceof SearchTopFragment) || !top.isAdded()) {
            return null;
        }
        for (Fragment child : top.getChildFragmentManager().getFragments()) {
            if (child instanceof KeywordSearchTopFragment && child.getView() != null) {
                return child;
            }
        }
        return null;
    }
}
