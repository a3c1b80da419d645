/*
 * Drives the menu's points screen in a signed-in main screen against a stub server that each test
 * starts before it runs and stops after it. The test opens the points item, waits for the purchase
 * tab's price list, taps the first price, expects the no-store alert and an unchanged balance,
 * then switches to the usage-history tab and checks its rows. The helpers walk from the activity
 * to the points fragment, to its tab's child fragment, and down to the list inside it.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.databinding.FragmentPointBinding;
import jp.obnovio.android.databinding.ItemPointPurchaseBinding;
import jp.obnovio.android.feature.mainmenu.item.MainMenuPointItem;
import jp.obnovio.android.feature.point.PointFragment;
import jp.obnovio.android.feature.point.purchase.PointPurchaseFragment;
import jp.obnovio.android.feature.point.usagehistory.PointUsageHistoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import stubserver.StubServer;

/**
 * The menu's points screen: the balance (users/points), the price list (apps/3/point.json),
 * buying points through Play Billing, which has no store here and ends with the code's message,
 * and the usage history (users/point_histories).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-television")
public class PointsTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startServer();
        // Turns touch mode off so that focus moves as it does on a TV.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pointsScreenShowsBalancePricesAndHistoryAndPlayPurchaseEndsUnpaid() {
        Activity main = AppRun.signedInMain("Hana");

        MainScreenTest.menuItem(main, MainMenuPointItem.class).performClick();
        // Waits until the purchase tab is the child fragment and the ¥1,100 price shows, so the
        // list rows are bound before their texts are read.
        main = AppRun.follow(main, a -> child(a) instanceof PointPurchaseFragment
                && AppRun.visibleTexts(a).contains("¥1,100"), 10_000);
        List<String> texts = AppRun.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("500 pt", "¥550", "1,000 pt", "¥1,100", "500")));

        // Play Billing has no store behind it: the purchase ends with the code's message, unpaid.
        ItemPointPurchaseBinding first = DataBindingUtil.getBinding(list(child(main).getView()).getChildAt(0));
        // Clicks the first row's root layout, which starts the Play Billing purchase for that
        // price.
        first.rootLayout.performClick();
        String noStore = main.getString(R.string.X2);
        // Passes only when the latest dialog is an AlertDialog with the no-store text;
        // String.valueOf turns a null message into "null", so it fails to match instead of
        // throwing.
        main = AppRun.follow(main, a -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && noStore.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())), 10_000);
        assertEquals(noStore, String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        ShadowDialog.getLatestDialog().dismiss();
        // The balance stays 500, the same number the screen showed before the tap, so no points
        // were added.
        assertEquals(500, PurchaseTest.points());

        ((FragmentPointBinding) DataBindingUtil.getBinding(content(main).getView())).secondText.performClick();
        // The points screen's second text switches to the history tab; the wait ends when the "+
        // 300" row shows.
        main = AppRun.follow(main, a -> child(a) instanceof PointUsageHistoryFragment
                && AppRun.visibleTexts(a).contains("+ 300"), 10_000);
        texts = AppRun.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("2026/12",
                main.getString(R.string.W4, "Welcome points"), main.getString(R.string.b5, "2027/03/31"), "+ 300")));
    }

    private static Fragment content(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.P1);
    }

    /** The tab's content under the points screen. */
    private static Fragment child(Activity activity) {
        Fragment points = content(activity);
        // Returns null until the PointFragment is added, because getChildFragmentManager throws on
        // a fragment that is not attached.
        return points instanceof PointFragment && points.isAdded()
                ? points.getChildFragmentManager().findFragmentById(R.id.E0) : null;
    }

    /**
     * Searches depth first and returns the first RecyclerView found; the instanceof check in the
     * loop condition lets leaf views fall through to null.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
