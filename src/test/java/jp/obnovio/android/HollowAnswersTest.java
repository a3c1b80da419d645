/*
 * Signs in against a local stub server and drives two view models directly, without any screen,
 * reading their LiveData by pumping the main looper until a value appears. Each test builds a view
 * model, starts its load (a search word, a reload, or a start/stop/start lifecycle) and then waits
 * through await for the field it exposes. A null after the timeout makes the assertion fail. Setup
 * starts the server before signing in, because sign-in talks to it, and teardown stops it.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.feature.search.MetaSearchCondition;
import jp.obnovio.android.feature.search.MetaSearchConditionSet;
import jp.obnovio.android.feature.search.keyword.KeywordSearchViewModel;
import jp.obnovio.android.feature.search.repository.MetaCrossSearchResult;
import jp.obnovio.android.feature.search.repository.SearchResultSet;
import jp.obnovio.android.feature.search.repository.SearchResultType;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel;
import jp.obnovio.android.model.Filter;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.MetaSchemeId;
import jp.obnovio.android.model.SeriesMeta;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Keyword search and the TVOD live series screen get their data through requests that must
 * complete (Api.fromV1): the view models receive the stand-in server's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class HollowAnswersTest {
    /**
     * A fresh server for each test, assigned in setup and stopped in teardown.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startServer();
        // Fails setup at once if sign-in did not succeed, rather than letting the view models fail
        // later with an unclear cause.
        assertTrue(AppRun.signIn());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void keywordSearchFindsTheSeries() {
        MetaSearchConditionSet conditions = new MetaSearchConditionSet(Collections.singletonList(
                new MetaSearchCondition.Builder(MetaSchemeId.SERIES, new Filter()).setKeyword("Harbor").build()));
        KeywordSearchViewModel viewModel = new KeywordSearchViewModel(null, false, conditions, false, false);
        // Setting the word starts the request; searchResults stays null until the answer arrives.
        viewModel.setSearchWord("Harbor");

        SearchResultSet result = await(viewModel.searchResults);
        List<String> names = new ArrayList<>();
        // The series result is cast to its cross-search type, and its items arrive as plain
        // objects that are each cast to Meta.
        for (Object meta : ((MetaCrossSearchResult) result.getResult(SearchResultType.SERIES)).getFirstResult().getItems()) {
            names.add(((Meta) meta).name.getValue());
        }
        // The message lists every name found, so a failure shows what the search returned.
        assertTrue(names.toString(), names.contains("Harbor Lights"));
    }

    @Test
    public void tvodLiveSeriesLoadsItsProducts() {
        // A minimal series with only a meta id and a name; the products are fetched by that id.
        JsonObject series = new JsonObject();
        series.addProperty("meta_id", 100);
        series.addProperty("name", "Harbor Lights");
        TVODLiveSeriesViewModel viewModel = new TVODLiveSeriesViewModel(new SeriesMeta(series, false));
        viewModel.reload();

        // The benefit items are set once the products, the favorite state and the banner arrived.
        assertNotNull(await(viewModel.benefitItemsData));
    }

    /** A screen left while it opens and shown again loads its products, and its loading mark ends. */
    @Test
    public void tvodLiveSeriesLoadsAgainAfterAStop() {
        JsonObject series = new JsonObject();
        series.addProperty("meta_id", 100);
        series.addProperty("name", "Harbor Lights");
        TVODLiveSeriesViewModel viewModel = new TVODLiveSeriesViewModel(new SeriesMeta(series, false));
        // The first start begins a load and the stop comes before it can finish; the second start
        // must load again and clear the loading flag once done.
        viewModel.onStart();
        viewModel.onStop();
        viewModel.onStart();

        assertNotNull(await(viewModel.benefitItemsData));
        assertFalse(viewModel.loadingData.getValue());
    }

    /**
     * Polls for up to 10 seconds. Each round runs the tasks queued on the main looper, so values
     * posted from worker threads reach the LiveData, then sleeps 20 ms so those threads can
     * receive their answers. It returns the value, or null on timeout; a value posted after about
     * 300 ms is seen within roughly 15 rounds.
     */
    private static <T> T await(LiveData<T> data) {
        long end = System.currentTimeMillis() + 10_000;
        while (data.getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            AppRun.sleep(20);
        }
        return data.getValue();
    }
}
