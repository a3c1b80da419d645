package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.databinding.FragmentCastListBinding;
import jp.obnovio.android.feature.metadetail.MetaDetailFragment;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.ui.activity.StartActivity;
import jp.obnovio.android.ui.fragment.CastListFragment;
import jp.obnovio.android.ui.fragment.DetailGridFragment;
import jp.obnovio.android.ui.fragment.RelationFragment;
import jp.obnovio.android.ui.fragment.SeasonEpisodeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * A title's detail, opened on the main screen from a recommendation's link
 * (recommend://jp.obnovio.android/launch?metaId=…) that the launcher and the start hand on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MetaDetailTest {
    /** The detail's row types (MetaDetailItemAdapter): season episodes, cast, related titles and favorite. */
    private static final int SEASON_EPISODES = 6;
    private static final int CAST = 7;
    private static final int RELATED = 8;
    private static final int FAVORITE = 11;
    private static final int SERIES = 100;
    private static final int LIVE_SERIES = 220;

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void seriesDetailShowsItsSeasonsAndEpisodes() {
        Activity main = openDetail(SERIES, true);
        assertTrue(AppRun.visibleTexts(main).contains("Harbor Lights"));
        // Drawn, the favorite row shows its label: the favorite add text, at a size that shows it.
        assertTrue(MainScreenTest.laidOut(row(main, FAVORITE))
                && AppRun.visibleTexts(main).contains(main.getString(R.string.f0)));
        assertTrue(drawnIn(main, row(main, FAVORITE)));

        row(main, SEASON_EPISODES).performClick();
        main = AppRun.follow(main, a -> content(a) instanceof SeasonEpisodeFragment
                && AppRun.visibleTexts(a).contains("Episode 3 of season 1 of Harbor Lights."), 10_000);

        List<String> texts = AppRun.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("Season 1", "Season 2",
                "Episode 1 of season 1 of Harbor Lights.", "Episode 2 of season 1 of Harbor Lights.")));
    }

    @Test
    public void seasonListPausedBeforeItsCountsStillShowsItsEpisodes() {
        Activity main = openDetail(SERIES, true);
        row(main, SEASON_EPISODES).performClick();
        // Paused at once, while the episode counts are still out (as a system dialog would), then resumed.
        for (int i = 0; i < 1000 && !(content(main) instanceof SeasonEpisodeFragment); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(main), "controller");
        screen.pause().resume();
        String episode = "Episode 1 of season 1 of Harbor Lights.";
        main = AppRun.follow(main, a -> AppRun.visibleTexts(a).contains(episode), 10_000);
        assertTrue(AppRun.visibleTexts(main).toString(), AppRun.visibleTexts(main).contains(episode));
    }

    @Test
    public void seriesWithoutSeasonsReturnsToItsDetail() {
        // Quiet Bay has no season yet: its season list has nothing to show, and the detail comes back.
        Activity main = openDetail(800, true);
        row(main, SEASON_EPISODES).performClick();
        main = AppRun.follow(main, a -> row(a, FAVORITE) != null, 5_000);
        assertTrue(String.valueOf(content(main)), content(main) instanceof MetaDetailFragment);
    }

    @Test
    public void castRowOpensTheCastList() {
        Activity main = openDetail(SERIES, true);
        row(main, CAST).performClick();
        main = AppRun.follow(main, a -> content(a) instanceof CastListFragment
                && AppRun.visibleTexts(a).containsAll(List.of("Aki Sato", "Ken Mori")), 5_000);
        assertTrue(content(main) instanceof CastListFragment);
        assertTrue(AppRun.visibleTexts(main).toString(), AppRun.visibleTexts(main).containsAll(List.of("Aki Sato", "Ken Mori")));
        // Ken Mori, then at once Aki Sato again: the grid holds her title alone, not Ken's late answer.
        main = AppRun.follow(main, a -> !castTitles(a).isEmpty(), 5_000);
        content(main).getView().findViewWithTag("cast_22").performClick();
        content(main).getView().findViewWithTag("cast_21").performClick();
        main = AppRun.follow(main, a -> false, 2_000);
        assertEquals(List.of(SERIES), castTitles(main));
        // the highlight moved with the clicks: only Aki Sato is marked
        assertFalse(content(main).getView().findViewWithTag("cast_22").isSelected());
        assertTrue(content(main).getView().findViewWithTag("cast_21").isSelected());
        // The remote's focus rests on the titles; back leaves the page (with a cast, the first back returns the focus to it).
        ((FragmentCastListBinding) DataBindingUtil.getBinding(content(main).getView())).bottomFrame.requestFocus();
        for (int i = 0; i < 2 && content(main) instanceof CastListFragment; i++) {
            main.onBackPressed();
            main = AppRun.follow(main, a -> !(content(a) instanceof CastListFragment), 2_000);
        }
        assertTrue(String.valueOf(content(main)), content(main) instanceof MetaDetailFragment);
    }

    @Test
    public void liveSeriesCastPageWithoutPointsEndsItsLoading() {
        // Kids mode offers no points: the live series' cast page has no title grid, and the fetch
        // for its first person finds no title. The page's loading ends all the same.
        Activity main = openDetail(LIVE_SERIES, "Sora");
        row(main, CAST).performClick();
        main = AppRun.follow(main, a -> content(a) instanceof CastListFragment
                && AppRun.visibleTexts(a).contains("Yui Kato"), 5_000);
        main = AppRun.follow(main, a -> false, 2_000);
        assertTrue(AppRun.visibleTexts(main).contains("Yui Kato"));
        assertFalse(((CastListFragment) content(main)).isProgressShowing());
    }

    /** The meta ids in the cast page's title grid. */
    private static List<Integer> castTitles(Activity activity) {
        ObjectAdapter grid = ((DetailGridFragment) content(activity).getChildFragmentManager()
                .findFragmentByTag("DetailGridFragment")).getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; grid != null && i < grid.size(); i++) {
            if (grid.get(i) instanceof Meta) {
                ids.add(((Meta) grid.get(i)).metaId);
            }
        }
        return ids;
    }

    @Test
    public void relatedRowOpensTheRelatedTitles() {
        Activity main = openDetail(SERIES, true);
        // The related row is the last; the grid is scrolled down to it, as the D-pad would.
        main = AppRun.follow(main, a -> scrolledTo(a, RELATED), 5_000);
        row(main, RELATED).performClick();
        main = AppRun.follow(main, a -> content(a) instanceof RelationFragment, 5_000);
        assertTrue(content(main) instanceof RelationFragment);
        // Its "More from" row shows cards, not only its heading.
        main = AppRun.follow(main, a -> cards(content(a).getView()) > 0, 10_000);
        assertTrue(cards(content(main).getView()) > 0);
    }

    @Test
    public void favoriteAddAndRemoveChangeWhatTheServerReturnsNext() {
        Activity main = openDetail(SERIES, true);
        assertFalse(AppRun.favoriteOnServer(SERIES));

        row(main, FAVORITE).performClick();
        AppRun.follow(main, a -> AppRun.favoriteOnServer(SERIES), 5_000);
        assertTrue(AppRun.favoriteOnServer(SERIES));
        // Its toast tells of the add (a series).
        String added = main.getString(R.string.g0);
        AppRun.follow(main, a -> toastShows(a, added), 5_000);
        assertTrue(toastShows(main, added));

        // The row now removes it.
        AppRun.follow(main, a -> false, 500);
        row(main, FAVORITE).performClick();
        AppRun.follow(main, a -> !AppRun.favoriteOnServer(SERIES), 5_000);
        assertFalse(AppRun.favoriteOnServer(SERIES));
    }

    @Test
    public void favoriteWithoutSigningInAsksToLogInFirst() {
        Activity main = openDetail(SERIES, false);
        row(main, FAVORITE).performClick();
        String askToLogIn = main.getString(R.string.p0);
        main = AppRun.follow(main, a -> dialogShows(a, askToLogIn), 5_000);
        assertTrue(dialogShows(main, askToLogIn));
    }

    /**
     * Hands a recommendation's link to the launcher, as the TV home does, and follows the start to
     * the main screen until the title's rows show; signed in, the start goes through user select,
     * where Hana is chosen.
     */
    static Activity openDetail(int metaId, boolean signedIn) {
        return openDetail(metaId, signedIn ? "Hana" : null);
    }

    /** The same, signed in with that profile, or signed out with none. */
    static Activity openDetail(int metaId, String profile) {
        boolean signedIn = profile != null;
        Intent link = AppRun.launcherIntent().setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("recommend://jp.obnovio.android/launch?metaId=" + metaId));
        if (signedIn) {
            assertTrue(AppRun.signIn());
        }
        Activity start = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        if (signedIn) {
            start = AppRun.follow(start, a -> a instanceof StartActivity, 10_000);
            Activity select = AppRun.follow(start, a -> MainScreenTest.profileTile(a, profile) != null, 15_000);
            MainScreenTest.profileTile(select, profile).findViewById(R.id.G2).performClick();
            AppRun.follow(select, Activity::isFinishing, 10_000);
            AppRun.returnResult(select, start);
        }
        Activity main = AppRun.follow(start, a -> row(a, FAVORITE) != null, 15_000);
        assertTrue(content(main) instanceof MetaDetailFragment);
        return main;
    }

    static Fragment content(Activity activity) {
        return activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.P1) : null;
    }

    /** The detail's row of that type, or null while it isn't shown. */
    static View row(Activity activity, int type) {
        Fragment detail = content(activity);
        if (!(detail instanceof MetaDetailFragment) || detail.getView() == null) {
            return null;
        }
        VerticalGridView grid = find(detail.getView());
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = grid.getChildViewHolder(grid.getChildAt(i));
            if (holder.getItemViewType() == type) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static boolean scrolledTo(Activity activity, int type) {
        VerticalGridView grid = find(content(activity).getView());
        grid.setSelectedPosition(grid.getAdapter().getItemCount() - 1);
        return row(activity, type) != null;
    }

    /** How many cards the page's card rows show. */
    private static int cards(View view) {
        if (view instanceof androidx.leanback.widget.HorizontalGridView) {
            return ((android.view.ViewGroup) view).getChildCount();
        }
        int count = 0;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            count += cards(((android.view.ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    private static VerticalGridView find(View view) {
        if (view instanceof VerticalGridView) {
            return (VerticalGridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                VerticalGridView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the window, drawn, shows more than one colour where the view stands. */
    private static boolean drawnIn(Activity activity, View view) {
        android.graphics.Bitmap screen = AppRun.draw(activity);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int x = Math.max(0, at[0]); x < Math.min(screen.getWidth(), at[0] + view.getWidth()); x++) {
            for (int y = Math.max(0, at[1]); y < Math.min(screen.getHeight(), at[1] + view.getHeight()); y++) {
                colours.add(screen.getPixel(x, y));
            }
        }
        return colours.size() > 1;
    }

    /** Whether the app's toast shows that message. */
    private static boolean toastShows(Activity activity, String message) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof jp.obnovio.android.ui.view.HuluToast && message.equals(((jp.obnovio.android.ui.view.HuluToast) f).getMessage())) {
                return true;
            }
        }
        return false;
    }

    /** Whether a dialog in front shows that text. */
    private static boolean dialogShows(Activity activity, String text) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && texts(((DialogFragment) f).getDialog().getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> texts(View view) {
        List<String> out = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView) {
            out.add(String.valueOf(((android.widget.TextView) view).getText()));
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** What the server answers next for the profile's favorites, read with the app's own call (answered on the main looper). */
}
