package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentDailyEpgBinding;
import jp.obnovio.android.databinding.FragmentEpgBinding;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.DailyEpgFragment;
import jp.obnovio.android.ui.fragment.EpgFragment;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.PagerItemFragment;
import jp.obnovio.android.utils.DateUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The phone guide: the phone pager's epg link shows the zapping channels' programmes of
 * the day; a channel's header shows its days, and a day picked there is the day the guide shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneGuideTest {
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theEpgLinkShowsTheChannelsDayAndAChannelsDayPickedShowsThatDay() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
        DataManager.peekInstance().setUserId(1001);
        DataManager.peekInstance().setConfig(AppRun.fetch(Api.fetchConfig("config.json")));
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        AppRun.follow(top, a -> top.getContentFragment() instanceof HomeFragment
                && ((HomeFragment) top.getContentFragment()).getCurrentTab() instanceof PagerItemFragment, 15_000);
        PagerItemFragment pager = (PagerItemFragment) ((HomeFragment) top.getContentFragment()).getCurrentTab();

        pager.handleUri(Uri.parse("app://" + top.getString(R.string.app_deeplink_epg_path_withslash)));
        AppRun.follow(top, a -> AppRun.visibleTexts(a).contains("Night Desk"), 10_000);
        EpgFragment guide = (EpgFragment) pager.getCurrentChildFragment();
        FragmentEpgBinding epg = DataBindingUtil.getBinding(guide.requireView());
        // One header per zapping channel (the stand-in's live_channels palette), each column with its channel's programmes of today.
        ViewGroup headers = (ViewGroup) epg.epgView.getChildAt(1);
        assertEquals(4, headers.getChildCount());
        assertTrue(AppRun.visibleTexts(top).toString(), AppRun.visibleTexts(top).containsAll(List.of("Night Desk", "Morning News", "Sing Along")));
        assertTrue(DateUtil.isSameDay(new Date(epg.epgView.getEarliestTime()), new Date()));

        // The first channel's header opens its days (today and the next 14): its programmes alone.
        headers.getChildAt(0).findViewById(R.id.clickable_view).performClick();
        AppRun.follow(top, a -> pager.getCurrentChildFragment() instanceof DailyEpgFragment
                && AppRun.visibleTexts(a).contains("Night Desk"), 10_000);
        // The page asks for its 15 days at once, before it tracks its requests; its answers arrive before it is left,
        // as a viewer's would (a late answer would find the page's view gone).
        AppRun.follow(top, a -> noCallsRunning(), 10_000);
        FragmentDailyEpgBinding daily = DataBindingUtil.getBinding(pager.getCurrentChildFragment().requireView());
        ViewGroup days = (ViewGroup) daily.epgView.getChildAt(1);
        assertEquals(15, days.getChildCount());
        List<String> texts = AppRun.visibleTexts(top);
        assertTrue(texts.toString(), texts.contains("Morning News") && !texts.contains("Sing Along"));

        // Tomorrow's header goes back to the guide, which shows tomorrow's programmes.
        days.getChildAt(1).findViewById(R.id.clickable_view).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        AppRun.follow(top, a -> pager.getCurrentChildFragment() instanceof EpgFragment && pager.getCurrentChildFragment().getView() != null
                && AppRun.visibleTexts(a).contains("Night Desk") && DateUtil.isSameDay(new Date(shownGuide(pager).epgView.getEarliestTime()), tomorrow.getTime()), 10_000);
        assertEquals(1, shownGuide(pager).toolbarBinding.dateSpinner.getSelectedItemPosition());
        assertTrue(DateUtil.isSameDay(new Date(shownGuide(pager).epgView.getEarliestTime()), tomorrow.getTime()));
        assertTrue(AppRun.visibleTexts(top).containsAll(List.of("Night Desk", "Sing Along")));
    }

    private static boolean noCallsRunning() {
        try {
            java.lang.reflect.Field client = Api.class.getDeclaredField("BASE_CLIENT");
            client.setAccessible(true);
            return ((okhttp3.OkHttpClient) client.get(null)).dispatcher().runningCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static FragmentEpgBinding shownGuide(PagerItemFragment pager) {
        return DataBindingUtil.getBinding(pager.getCurrentChildFragment().requireView());
    }
}
