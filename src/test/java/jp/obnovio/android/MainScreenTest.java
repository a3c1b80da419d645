package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import jp.obnovio.android.adapter.FeatureListAdapter;
import jp.obnovio.android.feature.mainmenu.MainMenuFragment;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuItem;
import jp.obnovio.android.feature.mainmenu.item.common.MainMenuLinkItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuLoginItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuProfileItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuTopItem;
import jp.obnovio.android.feature.mainmenu.view.MainMenuItemView;
import jp.obnovio.android.model.CardItem;
import jp.obnovio.android.model.FeatureMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.ui.activity.MainActivity;
import jp.obnovio.android.ui.activity.StartActivity;
import jp.obnovio.android.ui.fragment.CanvasFragment;
import jp.obnovio.android.ui.fragment.FeatureDetailFragment;
import jp.obnovio.android.ui.fragment.FeatureListFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The main screen's home rows from the stand-in canvases, and its side menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-television")
public class MainScreenTest {
    private static final List<String> WELCOME_ROWS = Arrays.asList("Featured", "Dramas", "For Kids");

    private StubServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void browsingWithoutSigningInShowsHomeRowsAndTheMenuMovesBetweenCanvases() throws Exception {
        server = AppRun.startServer();
        Activity start = AppRun.launch(a -> a instanceof StartActivity
                && a.findViewById(R.id.header_root).getVisibility() == View.VISIBLE);
        start.findViewById(R.id.img_header2).performClick();
        // The first card shows its title once the row's palette answers (a placeholder until then).
        Activity main = AppRun.follow(start, a -> WELCOME_ROWS.equals(rowNames(a))
                && item(firstCard(a.getWindow().getDecorView())) instanceof Meta, 15_000);

        assertTrue(main instanceof MainActivity);
        assertEquals(WELCOME_ROWS, rowNames(main));
        // Focus on the first row's first card (where D-pad down from the masthead lands) shows its
        // title in the header; the menu offers to log in.
        main = AppRun.follow(main, a -> {
            focusFirstCard(a);
            return AppRun.visibleTexts(a).contains("Harbor Lights");
        }, 10_000);
        assertTrue(AppRun.visibleTexts(main).toString(), AppRun.visibleTexts(main).contains("Harbor Lights"));
        assertTrue(menuItem(main, MainMenuLoginItem.class) != null);
        assertTrue(!AppRun.visibleTexts(main).contains("Kids profile"));

        menuItem(main, MainMenuLinkItem.class).performClick();
        List<String> kidsRows = Arrays.asList("For Kids", "Kids Live");
        main = AppRun.follow(main, a -> kidsRows.equals(rowNames(a)), 10_000);
        assertEquals(kidsRows, rowNames(main));

        menuItem(main, MainMenuTopItem.class).performClick();
        main = AppRun.follow(main, a -> WELCOME_ROWS.equals(rowNames(a)), 10_000);
        assertEquals(WELCOME_ROWS, rowNames(main));

        // Log in from the menu goes back to the start screen.
        menuItem(main, MainMenuLoginItem.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A canvas that a dropped connection kept from coming is asked for again when the screen is shown again. */
    @Test
    public void aCanvasLostToADroppedConnectionLoadsWhenTheScreenComesBack() throws Exception {
        server = AppRun.startServer();
        Activity start = AppRun.launch(a -> a instanceof StartActivity
                && a.findViewById(R.id.header_root).getVisibility() == View.VISIBLE);
        start.findViewById(R.id.img_header2).performClick();
        Activity main = AppRun.follow(start, a -> WELCOME_ROWS.equals(rowNames(a)), 15_000);

        server.stop();
        menuItem(main, MainMenuLinkItem.class).performClick();
        List<String> kidsRows = Arrays.asList("For Kids", "Kids Live");
        main = AppRun.follow(main, a -> false, 2_000);
        assertTrue(rowNames(main).toString(), !kidsRows.equals(rowNames(main)));

        // Back online, the user leaves the app and comes back to it.
        server = StubServer.start(0);
        AppRun.pointAt(server.baseUrl());
        AppRun.pressHome(main);
        android.app.Instrumentation system = org.robolectric.util.ReflectionHelpers.getField(main, "mInstrumentation");
        system.callActivityOnRestart(main);
        system.callActivityOnStart(main);
        system.callActivityOnResume(main);
        main = AppRun.follow(main, a -> kidsRows.equals(rowNames(a)), 10_000);
        assertEquals(kidsRows, rowNames(main));
    }

    /** A signed-in profile gets the home canvas, and the menu offers the profile instead of the log-in. */
    @Test
    public void signedInProfileGetsTheHomeCanvasAndTheProfileMenu() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
        // The start restores the session and goes to user select, where Hana is chosen.
        Activity start = AppRun.launch(a -> a instanceof StartActivity);
        Activity select = AppRun.follow(start, a -> profileTile(a, "Hana") != null, 15_000);
        profileTile(select, "Hana").findViewById(R.id.G2).performClick();
        AppRun.follow(select, Activity::isFinishing, 10_000);
        AppRun.returnResult(select, start);
        Activity main = AppRun.follow(start, a -> !rowNames(a).isEmpty(), 15_000);

        assertEquals(Arrays.asList("Featured", "Continue Watching", "My List", "Dramas", "Recommended for you",
                "Live Channels"), rowNames(main));
        List<String> texts = AppRun.visibleTexts(main);
        // The profile stands first in the menu; with a kids profile on the account its link is kept.
        assertTrue(texts.toString(), texts.contains("Hana") && texts.contains("Kids profile"));
        assertTrue(menuItem(main, MainMenuProfileItem.class) != null);
        assertTrue(menuItem(main, MainMenuLoginItem.class) == null);
        // Drawn, the menu's items and the cards take room on the screen.
        assertTrue(laidOut(menuItem(main, MainMenuProfileItem.class)) && laidOut(menuItem(main, MainMenuTopItem.class)));
        assertTrue(laidOut(firstCard(main.getWindow().getDecorView())));
    }

    /**
     * Focuses the first card (where D-pad down from the masthead lands) unless it has the focus; a
     * row that binds its cards again takes the focus away, and D-pad down comes again.
     */
    static void focusFirstCard(Activity activity) {
        View card = firstCard(activity.getWindow().getDecorView());
        if (card != null && !card.hasFocus()) {
            card.requestFocus();
        }
    }

    /** Whether the view is shown with a size that lets its content be seen. */
    static boolean laidOut(View view) {
        return view != null && view.isShown() && view.getWidth() > 8 && view.getHeight() > 8;
    }

    /** Deep links handed to the launcher open their screens: a canvas, the feature list. */
    @Test
    public void deepLinksOpenACanvasAndTheFeatureList() throws Exception {
        server = AppRun.startServer();
        List<String> kidsRows = Arrays.asList("For Kids", "Kids Live");
        Activity main = openLink("happyonapp://canvas/kids_home", a -> kidsRows.equals(rowNames(a)));
        assertEquals(kidsRows, rowNames(main));

        main = openLink("happyonapp://features", a -> content(a) instanceof FeatureListFragment
                && AppRun.visibleTexts(a).contains("Harbor Lights"));
        assertTrue(AppRun.visibleTexts(main).toString(), AppRun.visibleTexts(main).contains("Harbor Lights"));
    }

    /**
     * List deep links open the list screen: a palette's with its name and its titles in its order,
     * the channel list with the studio channels.
     */
    @Test
    public void paletteAndChannelListDeepLinksOpenTheirLists() throws Exception {
        server = AppRun.startServer();
        Activity main = openLink("happyonapp://features/dramas", a -> content(a) instanceof FeatureDetailFragment
                && firstCard(content(a).getView(), VerticalGridView.class) != null);
        assertTrue(AppRun.visibleTexts(main).toString(), AppRun.visibleTexts(main).contains("Dramas"));
        assertEquals("Cold Case Tokyo", ((Meta) firstItem(main)).name.getValue());

        main = openLink("happyonapp://channels", a -> content(a) instanceof FeatureDetailFragment
                && firstCard(content(a).getView(), VerticalGridView.class) != null);
        assertEquals("Studio Drama Channel", ((Meta) firstItem(main)).name.getValue());
    }

    /** A feature list emptied while its rows show keeps none of them, and scrolling it binds none. */
    @Test
    public void aClearedFeatureListDropsItsRows() {
        Activity activity = Robolectric.setupActivity(FragmentActivity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FeatureListAdapter adapter = new FeatureListAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        List<Meta> metas = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            metas.add(new Meta(JsonParser.parseString("{\"name\": \"Title " + i + "\"}").getAsJsonObject()));
        }
        adapter.addMetas(metas);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildCount() > 0);

        adapter.clear();
        list.scrollBy(0, 5_000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }

    /** A feature list whose header is set again keeps one header row; the list is told of each change. */
    @Test
    public void aSecondFeatureHeaderReplacesTheFirst() {
        Activity activity = Robolectric.setupActivity(FragmentActivity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FeatureListAdapter adapter = new FeatureListAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        int[] told = NumberedLayoutsTest.rowsTold(adapter);
        for (int i = 0; i < 2; i++) {
            adapter.insertFeatureMeta(new FeatureMeta(JsonParser.parseString("{\"name\": \"Dramas\"}").getAsJsonObject()));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The header and the progress row, each once, and the list counts as many rows as the adapter.
        assertEquals(2, adapter.getItemCount());
        assertEquals(adapter.getItemCount(), told[0]);
        assertEquals(2, list.getChildCount());
    }

    private static Object firstItem(Activity main) {
        return item(firstCard(content(main).getView(), VerticalGridView.class));
    }

    /** What a card of a grid shows (a placeholder's DummyMeta until its palette answers), or null. */
    static Object item(View card) {
        if (card == null) {
            return null;
        }
        Object item = ((ItemBridgeAdapter.ViewHolder) ((RecyclerView) card.getParent()).getChildViewHolder(card)).getItem();
        return item instanceof CardItem ? ((CardItem) item).getItem() : item;
    }

    private Activity openLink(String uri, Predicate<Activity> shown) throws Exception {
        // Activities this test opened earlier stay registered with the app's EventBus (Robolectric
        // destroys none), where they would take this link's screen transitions: they leave it first.
        AppRun.leaveEventBus(subscriber -> subscriber instanceof Activity);
        Intent link = AppRun.launcherIntent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        Activity home = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        Activity main = AppRun.follow(home, a -> a instanceof MainActivity, 20_000);
        return AppRun.follow(main, shown, 15_000);
    }

    static Fragment content(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.P1);
    }

    /** The user select tile that shows this profile's name, or null. */
    static View profileTile(Activity activity, String name) {
        ViewGroup grid = activity.findViewById(R.id.grid_view);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.i7);
            if (label != null && name.contentEquals(label.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /** The first card of the first list row on screen. */
    static View firstCard(View view) {
        return firstCard(view, HorizontalGridView.class);
    }

    /** The first card of the first grid of this kind under view that holds cards. */
    static View firstCard(View view, Class<? extends ViewGroup> grid) {
        if (grid.isInstance(view) && ((ViewGroup) view).getChildCount() > 0) {
            return ((ViewGroup) view).getChildAt(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View card = firstCard(((ViewGroup) view).getChildAt(i), grid);
                if (card != null) {
                    return card;
                }
            }
        }
        return null;
    }

    /** The names of the list rows that the home canvas holds, in order. */
    static List<String> rowNames(Activity activity) {
        List<String> names = new ArrayList<>();
        if (!(activity instanceof MainActivity)) {
            return names;
        }
        Fragment home = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.P1);
        Fragment canvas = home == null || !home.isAdded() ? null
                : home.getChildFragmentManager().findFragmentByTag("CanvasFragment");
        if (!(canvas instanceof CanvasFragment) || ((CanvasFragment) canvas).getAdapter() == null) {
            return names;
        }
        ObjectAdapter rows = ((CanvasFragment) canvas).getAdapter();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof ListRow) {
                names.add(((ListRow) rows.get(i)).getHeaderItem().getName());
            }
        }
        return names;
    }

    /** The side menu's first entry of the given kind. */
    static View menuItem(Activity activity, Class<? extends MainMenuItem> kind) {
        MainMenuFragment menu = (MainMenuFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.r2);
        ViewGroup list = menu.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof MainMenuItemView && kind.isInstance(((MainMenuItemView) child).getItem())) {
                return child;
            }
        }
        return null;
    }
}
