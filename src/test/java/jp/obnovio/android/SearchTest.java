package jp.obnovio.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import jp.obnovio.android.feature.mainmenu.item.MainMenuSearchItem;
import jp.obnovio.android.feature.search.SearchTopFragment;
import jp.obnovio.android.feature.search.keyword.KeywordSearchFragment;
import jp.obnovio.android.feature.search.keyword.KeywordSearchTopFragment;
import jp.obnovio.android.feature.search.keyword.history.SearchHistoryFragment;
import jp.obnovio.android.ui.activity.MainActivity;
import jp.obnovio.android.ui.fragment.SearchFragment;
import jp.obnovio.android.ui.fragment.SearchResultFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Job 12: search from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-television")
public class SearchTest {
    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The menu's search opens the keyword search: its conditions read the config through the root DataManager.
     * A keyword handed to the search shows the series that the catalogue matches.
     */
    @Test
    public void menuSearchOpensTheKeywordSearch() throws Exception {
        server = AppRun.startServer();
        Activity main = AppRun.signedInMain("Hana");
        MainScreenTest.menuItem(main, MainMenuSearchItem.class).performClick();
        main = AppRun.follow(main, a -> keywordSearch(a) != null && keywordSearch(a).isResumed(), 10_000);
        assertTrue(keywordSearch(main) != null && keywordSearch(main).getView().isShown());

        ((MainActivity) main).showSearchKeyword("Harbor", false);
        main = AppRun.follow(main, a -> AppRun.visibleTexts(a).contains("Harbor Lights"), 10_000);
        assertTrue(AppRun.visibleTexts(main).toString(), AppRun.visibleTexts(main).contains("Harbor Lights"));
    }

    /** An empty keyword handed by a voice search opens the search history under an empty input with the code's hint. */
    @Test
    public void emptyKeywordShowsTheHistoryAndTheInputHint() throws Exception {
        server = AppRun.startServer();
        Activity main = AppRun.signedInMain("Hana");
        ((MainActivity) main).showSearchKeyword("", false);
        main = AppRun.follow(main, a -> page(a) instanceof KeywordSearchFragment
                && page(a).getChildFragmentManager().findFragmentById(R.id.frame_layout_search_result) instanceof SearchHistoryFragment, 10_000);
        android.widget.EditText input = editText(page(main).getView());
        assertTrue(page(main).getChildFragmentManager().findFragmentById(R.id.frame_layout_search_result) instanceof SearchHistoryFragment);
        assertTrue(input.getText().length() == 0 && input.isShown());
        assertTrue(String.valueOf(input.getHint()), main.getString(R.string.search_keyword_hint_obnovio).contentEquals(input.getHint()));
    }

    private static Fragment page(Activity main) {
        Fragment search = MainScreenTest.content(main);
        return search instanceof SearchFragment && search.isAdded() ? search.getChildFragmentManager().findFragmentById(R.id.container) : null;
    }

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
    }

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
