package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.List;

import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentSeriesBinding;
import jp.obnovio.android.feature.signup.SignUpActivity;
import jp.obnovio.android.feature.series.SeriesFragment;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.ui.activity.TopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The phone series page in the phone shell lists the episodes the stand-in holds for the
 * series. The shell's home pager, which opens the page from a title card, doesn't build yet, so
 * the page is shown in the shell's content frame the way the pager item shows it (newInstance
 * with the series meta's id, name and session id).
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesPageTest {
    private static final String EPISODE_1 = "Episode 1 of season 1 of Harbor Lights.";
    private static final String EPISODE_3 = "Episode 3 of season 1 of Harbor Lights.";
    private static final String SEASON_2_EPISODE_1 = "Episode 1 of season 2 of Harbor Lights.";

    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void seriesPageListsItsEpisodes() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
        DataManager.peekInstance().setConfig(AppRun.fetch(Api.fetchConfig("config.json")));
        TopActivity top = Robolectric.buildActivity(TopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopActivity.class)).setup().get();
        Meta series = AppRun.fetch(Api.getMetaById(100));
        top.replaceContent(SeriesFragment.newInstance(series.metaId, series.name, series.rtoaster_session_id, false), "series");

        List<String> texts = null;
        for (long end = System.currentTimeMillis() + 15_000; System.currentTimeMillis() < end; AppRun.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            texts = AppRun.visibleTexts(top);
            if (texts.contains(EPISODE_3)) {
                break;
            }
        }
        // The first season's episodes, each row with its number and description.
        assertTrue(texts.toString(), texts.containsAll(List.of("#1", EPISODE_1, "#3", EPISODE_3)));
        assertFalse(texts.toString(), texts.contains("Episode 1 of season 2 of Harbor Lights."));

        // The season picker's second season lists that season's episodes.
        android.widget.Spinner seasons = seasonPicker(top.getWindow().getDecorView());
        seasons.setSelection(1);
        AppRun.follow(top, a -> AppRun.visibleTexts(a).contains(SEASON_2_EPISODE_1), 10_000);
        texts = AppRun.visibleTexts(top);
        assertTrue(texts.toString(), texts.contains(SEASON_2_EPISODE_1));
        assertFalse(texts.toString(), texts.contains(EPISODE_1));
    }

    /** The shown spinner that offers the series' seasons. */
    private static android.widget.Spinner seasonPicker(android.view.View view) {
        if (view instanceof android.widget.Spinner && view.isShown() && ((android.widget.Spinner) view).getCount() > 1) {
            return (android.widget.Spinner) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.Spinner found = seasonPicker(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The header's favorite mark changes users/favorites; the stand-in's classic account sees the unplayable
     * header, whose button the page hands to the shell, which opens the sign-up.
     */
    @Test
    public void favoriteMarkAndUnplayableButtonReachTheServerAndTheShell() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
        DataManager.peekInstance().setUserId(1001);
        DataManager.peekInstance().setConfig(AppRun.fetch(Api.fetchConfig("config.json")));
        TopActivity top = Robolectric.buildActivity(TopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopActivity.class)).setup().get();
        Meta series = AppRun.fetch(Api.getMetaById(100));
        top.replaceContent(SeriesFragment.newInstance(series.metaId, series.name, series.rtoaster_session_id, false), "series");
        AppRun.follow(top, a -> AppRun.visibleTexts(a).contains(EPISODE_1), 15_000);
        FragmentSeriesBinding page = DataBindingUtil.getBinding(top.getContentFragment().requireView());
        boolean before = AppRun.favoriteOnServer(100);
        page.headerItem.favoriteIconBinding.getRoot().performClick();
        assertTrue(DownloadTest.runUntil(() -> AppRun.favoriteOnServer(100) != before, 10_000));

        page.headerItem.unplayableBinding.actionText.performClick();
        Intent started = shadowOf(top).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), started.getComponent().getClassName());
    }

    /** A series that a favorite-add deep link opens, and that isn't a favorite yet, becomes one. */
    @Test
    public void deepLinkFavoriteAddAddsTheSeries() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
        DataManager.peekInstance().setUserId(1001);
        DataManager.peekInstance().setConfig(AppRun.fetch(Api.fetchConfig("config.json")));
        TopActivity top = Robolectric.buildActivity(TopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopActivity.class)).setup().get();
        Meta series = AppRun.fetch(Api.getMetaById(100));
        assertFalse(AppRun.favoriteOnServer(100));
        top.replaceContent(SeriesFragment.newInstance(series.metaId, series.name, series.rtoaster_session_id, true), "series");
        assertTrue(DownloadTest.runUntil(() -> AppRun.favoriteOnServer(100), 15_000));
    }
}
