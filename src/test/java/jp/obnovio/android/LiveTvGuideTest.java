/*
 * Drives the signed-in main screen through its menu into live TV and the programme guide against a
 * local stub server. It waits on screen state with AppRun.follow or PlaybackTest.play, then
 * asserts on visible text or on the activity reached. The helpers search the current view and
 * fragment tree. channels reads the live TV grid's adapter, channelCard maps a channel's adapter
 * position to a grid child, offAir walks the window breadth-first for a guide cell whose programme
 * is not on air, and dialog searches both the activity's and the content fragment's fragment
 * managers. Each test starts its own server into the shared field, which teardown stops.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ObjectAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.adapter.holder.epg.ProgramViewHolder;
import jp.obnovio.android.databinding.FragmentPlaybackOverlayBinding;
import jp.obnovio.android.feature.epg.DatePickerFragment;
import jp.obnovio.android.feature.epg.EpgDetailDialogFragment;
import jp.obnovio.android.feature.epg.view.EpgProgramView;
import jp.obnovio.android.feature.epg.EpgFragment;
import jp.obnovio.android.feature.mainmenu.item.MainMenuEpgItem;
import jp.obnovio.android.feature.mainmenu.item.MainMenuLiveTvItem;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.ui.activity.EpgActivity;
import jp.obnovio.android.ui.activity.LiveScheduleActivity;
import jp.obnovio.android.ui.activity.PlaybackDetailActivity;
import jp.obnovio.android.ui.fragment.DetailGridFragment;
import jp.obnovio.android.ui.fragment.RealTimeDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Live TV and the programme guide from the menu, on the stand-in's realtime channels and their events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-television")
public class LiveTvGuideTest {
    /**
     * Assigned inside each test rather than in a setup method, so teardown stops whichever server
     * the test started.
     */
    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void liveTvListsTheRealtimeChannels() throws Exception {
        server = AppRun.startServer();
        Activity main = AppRun.signedInMain("Hana");
        MainScreenTest.menuItem(main, MainMenuLiveTvItem.class).performClick();
        // follow returns the activity the app reached, which may not be the one passed in, so main
        // is reassigned after each wait.
        main = AppRun.follow(main, a -> channels(a).contains("News 24"), 10_000);
        // The message lists the channel names found, to show what the grid held when it fails.
        assertTrue(channels(main).toString(), channels(main).contains("News 24"));
    }

    @Test
    public void guideShowsTheDaysProgrammesAndItsDatePickerAnEmptyDay() throws Exception {
        server = AppRun.startServer();
        Activity main = AppRun.signedInMain("Hana");
        MainScreenTest.menuItem(main, MainMenuEpgItem.class).performClick();
        // Waits for a known programme title as well as the fragment, because the fragment appears
        // before its data does.
        main = AppRun.follow(main, a -> MainScreenTest.content(a) instanceof EpgFragment
                && AppRun.visibleTexts(a).contains("Night Desk"), 10_000);
        assertTrue(AppRun.visibleTexts(main).containsAll(List.of("Night Desk", "Sing Along")));

        // The date row opens the picker; the last of its 14 days lies past the stand-in's week of programmes.
        main.findViewById(R.id.date_picker_container).performClick();
        main = AppRun.follow(main, a -> dialog(a, DatePickerFragment.class) != null, 5_000);
        // The picker is found among the shown fragments only once its view exists, and the days
        // are read from its ListView.
        ListView days = dialog(main, DatePickerFragment.class).getView().findViewById(R.id.u4);
        // The adapter builds the fourteenth row directly, so no scrolling is needed to read that
        // day's label.
        String lastDay = ((TextView) days.getAdapter().getView(13, null, days).findViewById(R.id.M0)).getText().toString();
        // Position 13 and id 13 pass the same row to the list's click listener as a user tap on it
        // would.
        days.performItemClick(days.getAdapter().getView(13, null, days), 13, 13);
        main = AppRun.follow(main, a -> !AppRun.visibleTexts(a).contains("Night Desk"), 10_000);
        // The label may use full-width parentheses while the guide shows ASCII ones, so either
        // form of the label is accepted.
        assertTrue(AppRun.visibleTexts(main).contains(lastDay.replace('\uff08', '(').replace('\uff09', ')'))
                || AppRun.visibleTexts(main).contains(lastDay));
        // The message shows the visible text, to tell which programmes are still shown if the day
        // did not change.
        assertTrue(AppRun.visibleTexts(main).toString(), !AppRun.visibleTexts(main).contains("Night Desk"));

        // The day after today has the stand-in's programmes again.
        main.findViewById(R.id.date_picker_container).performClick();
        main = AppRun.follow(main, a -> dialog(a, DatePickerFragment.class) != null, 5_000);
        days = dialog(main, DatePickerFragment.class).getView().findViewById(R.id.u4);
        // Picks row 1 of the reopened picker.
        days.performItemClick(days.getAdapter().getView(1, null, days), 1, 1);
        main = AppRun.follow(main, a -> AppRun.visibleTexts(a).contains("Night Desk"), 10_000);
        assertTrue(AppRun.visibleTexts(main).contains("Night Desk"));
    }

    /**
     * The free news channel, chosen in live TV, plays its live stream; the player overlay's guide
     * button opens the programme guide, and its detail button the channel's programmes.
     */
    @Test
    public void freeNewsChannelPlaysLiveAndItsOverlayOpensTheGuide() throws Exception {
        server = AppRun.startServer();
        PlaybackTest.addMp3Decoder();
        Activity main = AppRun.signedInMain("Hana");
        MainScreenTest.menuItem(main, MainMenuLiveTvItem.class).performClick();
        // Waits until the grid has laid out a card for the channel with meta id 500.
        main = AppRun.follow(main, a -> channelCard(a, 500) != null, 10_000);
        channelCard(main, 500).performClick();
        // Waits up to 60 seconds for the playback fragment to report that it is playing, and
        // returns the activity reached.
        Activity player = PlaybackTest.play(main, a -> PlaybackTest.fragment(a) != null && PlaybackTest.fragment(a).isPlaying(), 60_000);
        assertTrue(String.valueOf(player), PlaybackTest.fragment(player) != null && PlaybackTest.fragment(player).isPlaying());

        // The overlay's binding is found from the player window's decor view, not from a fragment
        // reference.
        FragmentPlaybackOverlayBinding overlay = PlaybackTest.binding(player.getWindow().getDecorView(), FragmentPlaybackOverlayBinding.class);
        overlay.linearButtons.epgButton.performClick();
        // Only the guide activity is checked; the player activity object stays usable for the
        // checks on its overlay that follow.
        Activity guide = PlaybackTest.play(player, a -> a instanceof EpgActivity, 5_000);
        assertTrue(String.valueOf(guide), guide instanceof EpgActivity);

        // A series aired on the channel brings the detail button, which opens the channel's programmes.
        PlaybackTest.play(player, a -> overlay.linearButtons.detailButton.getVisibility() == android.view.View.VISIBLE, 5_000);
        overlay.linearButtons.detailButton.performClick();
        Activity detail = PlaybackTest.play(player, a -> a instanceof PlaybackDetailActivity, 5_000);
        assertTrue(String.valueOf(detail), detail instanceof PlaybackDetailActivity);
    }

    /** A live event's channel, chosen in live TV, plays, and the player overlay offers the event's schedule. */
    @Test
    public void liveEventChannelPlaysAndItsOverlayOpensTheSchedule() throws Exception {
        server = AppRun.startServer();
        PlaybackTest.addMp3Decoder();
        Activity main = AppRun.signedInMain("Hana");
        MainScreenTest.menuItem(main, MainMenuLiveTvItem.class).performClick();
        // Waits for the card of the channel with meta id 502, as the other test does for 500.
        main = AppRun.follow(main, a -> channelCard(a, 502) != null, 10_000);
        channelCard(main, 502).performClick();
        Activity player = PlaybackTest.play(main, a -> PlaybackTest.fragment(a) != null && PlaybackTest.fragment(a).isPlaying(), 60_000);
        assertTrue(String.valueOf(player), PlaybackTest.fragment(player) != null && PlaybackTest.fragment(player).isPlaying());

        // Opens the schedule from the same overlay binding found in the player's decor view.
        PlaybackTest.binding(player.getWindow().getDecorView(), FragmentPlaybackOverlayBinding.class).linearButtons.liveScheduleButton.performClick();
        Activity schedule = PlaybackTest.play(player, a -> a instanceof LiveScheduleActivity, 5_000);
        assertTrue(String.valueOf(schedule), schedule instanceof LiveScheduleActivity);
    }

    /** The live TV grid's card of that channel, once the grid shows it. */
    private static android.view.View channelCard(Activity main, int metaId) {
        Fragment live = MainScreenTest.content(main);
        // The grid is looked up only once the live fragment has a view, because the child fragment
        // does not exist before that.
        Fragment grid = live instanceof RealTimeDetailFragment && live.getView() != null
                ? live.getChildFragmentManager().findFragmentById(R.id.grid_container) : null;
        android.view.View first = grid instanceof DetailGridFragment && grid.getView() != null
                ? MainScreenTest.firstCard(grid.getView(), androidx.leanback.widget.VerticalGridView.class) : null;
        // The adapter is read only once a first card exists, so a position found in it can be
        // matched to a laid-out child.
        ObjectAdapter items = first == null ? null : ((DetailGridFragment) grid).getAdapter();
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.get(i) instanceof Meta && ((Meta) items.get(i)).metaId == metaId) {
                // Adapter position i is taken as the i-th child of the first card's parent; this
                // holds while that parent's first child is item 0, and a missing child gives null,
                // so the wait goes on.
                return ((android.view.ViewGroup) first.getParent()).getChildAt(i);
            }
        }
        return null;
    }

    /** A programme off air in the guide (tomorrow's) shows its time range; clicked, it opens its detail dialog with its name. */
    @Test
    public void guideProgrammeOpensItsDetail() throws Exception {
        server = AppRun.startServer();
        Activity main = AppRun.signedInMain("Hana");
        MainScreenTest.menuItem(main, MainMenuEpgItem.class).performClick();
        main = AppRun.follow(main, a -> MainScreenTest.content(a) instanceof EpgFragment
                && AppRun.visibleTexts(a).contains("Night Desk"), 10_000);
        // Today's first hours may hold only programmes on air; tomorrow's are all yet to come.
        main.findViewById(R.id.date_picker_container).performClick();
        main = AppRun.follow(main, a -> dialog(a, DatePickerFragment.class) != null, 5_000);
        ListView days = dialog(main, DatePickerFragment.class).getView().findViewById(R.id.u4);
        days.performItemClick(days.getAdapter().getView(1, null, days), 1, 1);
        // Waits for an off-air cell whose start is later than now, so the cell comes from
        // tomorrow's data and not from cells still left over from today.
        main = AppRun.follow(main, a -> offAir(a) != null
                && ((ProgramViewHolder) offAir(a).getTag()).getEventMeta().startDate.after(new java.util.Date()), 10_000);

        android.view.View cell = offAir(main);
        EventMeta event = ((ProgramViewHolder) cell.getTag()).getEventMeta();
        // The cell shows the programme's time range as well as its name.
        assertTrue(((TextView) cell.findViewById(R.id.l6)).getText().toString().endsWith(
                new java.text.SimpleDateFormat("HH:mm").format(event.endDate)));
        ((EpgProgramView) cell.getParent()).dispatchItemClick(cell, 0, 0);
        main = AppRun.follow(main, a -> dialog(a, EpgDetailDialogFragment.class) != null, 5_000);
        List<String> texts = AppRun.visibleTexts(main);
        // The message shows the visible texts, to reveal what the dialog showed instead of the
        // name.
        assertTrue(texts.toString(), texts.contains(event.name));
    }

    /** The guide's date picker, restored when the screen is recreated, closes on a day picked there. */
    @Test
    public void restoredDatePickerClosesOnADayPicked() throws Exception {
        server = AppRun.startServer();
        Activity main = AppRun.signedInMain("Hana");
        MainScreenTest.menuItem(main, MainMenuEpgItem.class).performClick();
        main = AppRun.follow(main, a -> MainScreenTest.content(a) instanceof EpgFragment
                && AppRun.visibleTexts(a).contains("Night Desk"), 10_000);
        main.findViewById(R.id.date_picker_container).performClick();
        main = AppRun.follow(main, a -> dialog(a, DatePickerFragment.class) != null, 5_000);

        // A configuration change recreates the screen, and the picker with it.
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(main), "controller");
        screen.recreate();
        // After recreate, get() returns the new activity instance, and the picker must be restored
        // into it.
        main = AppRun.follow(screen.get(), a -> dialog(a, DatePickerFragment.class) != null, 10_000);
        ListView days = dialog(main, DatePickerFragment.class).getView().findViewById(R.id.u4);
        days.performItemClick(days.getAdapter().getView(1, null, days), 1, 1);
        // The picker must close after a pick even though it was restored rather than opened by a
        // click.
        main = AppRun.follow(main, a -> dialog(a, DatePickerFragment.class) == null, 5_000);
        assertTrue(dialog(main, DatePickerFragment.class) == null);
    }

    /** The first programme cell of the guide whose programme is not on air. */
    private static android.view.View offAir(Activity main) {
        // The list serves as a breadth-first queue: each view's children are appended while the
        // index moves on, so the walk ends when no views remain.
        List<android.view.View> views = new ArrayList<>(List.of(main.getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            android.view.View v = views.get(i);
            if (v.getTag() instanceof ProgramViewHolder && v.getParent() instanceof EpgProgramView) {
                EventMeta event = ((ProgramViewHolder) v.getTag()).getEventMeta();
                // Dummy events and programmes on air are skipped, so only a real programme that is
                // not on air is returned.
                if (event != null && !event.isDummy && !event.isOnAir()) {
                    return v;
                }
            }
            for (int c = 0; v instanceof android.view.ViewGroup && c < ((android.view.ViewGroup) v).getChildCount(); c++) {
                views.add(((android.view.ViewGroup) v).getChildAt(c));
            }
        }
        return null;
    }

    private static Fragment dialog(Activity main, Class<? extends Fragment> kind) {
        // Copied into a new list, so the content fragment's children can be added without touching
        // the manager's own list.
        List<Fragment> shown = new ArrayList<>(((FragmentActivity) main).getSupportFragmentManager().getFragments());
        if (MainScreenTest.content(main) != null) {
            shown.addAll(MainScreenTest.content(main).getChildFragmentManager().getFragments());
        }
        for (Fragment f : shown) {
            // A dialog counts only while it has a view, so one that was dismissed or is not yet
            // created is not returned.
            if (kind.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** The names of the live TV grid's items. */
    private static List<String> channels(Activity main) {
        List<String> names = new ArrayList<>();
        Fragment live = MainScreenTest.content(main);
        if (!(live instanceof RealTimeDetailFragment) || live.getView() == null) {
            // Empty until the live fragment is shown with a view, so a wait on it simply keeps
            // polling.
            return names;
        }
        Fragment grid = live.getChildFragmentManager().findFragmentById(R.id.grid_container);
        ObjectAdapter items = grid instanceof DetailGridFragment ? ((DetailGridFragment) grid).getAdapter() : null;
        for (int i = 0; items != null && i < items.size(); i++) {
            Object item = items.get(i);
            // Items that are not Meta are kept as their string form, so failure messages still
            // show them.
            names.add(item instanceof Meta ? ((Meta) item).name.getValue() : String.valueOf(item));
        }
        return names;
    }
}
