package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.VerticalGridView;

import jp.obnovio.android.api.point.PointApi;
import jp.obnovio.android.api.users.UsersApi;
import jp.obnovio.android.databinding.DialogStoreBinding;
import jp.obnovio.android.databinding.DialogTermsOfUseBinding;
import jp.obnovio.android.databinding.FragmentProductsDialogBinding;
import jp.obnovio.android.feature.metadetail.MetaDetailFragment;
import jp.obnovio.android.feature.point.purchase.PointPurchaseDialogFragment;
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment;
import jp.obnovio.android.feature.signup.SignupActivity;
import jp.obnovio.android.model.EntitlementsEntity;
import jp.obnovio.android.ui.fragment.HuluStoreDialogFragment;
import jp.obnovio.android.ui.fragment.TermsOfUseDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import stubserver.StubServer;

/**
 * A TVOD title (Star Garden, 500 points on the account) bought with points from its
 * detail's purchase row through the products dialog, the store terms and purchase/check and
 * execute; a product that costs more than the balance leads to the point top-up instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class PurchaseTest {
    private static final int STAR_GARDEN = 410;
    /** MetaDetailItemAdapter's purchase row. */
    private static final int PURCHASE_ROW = 2;

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startServer();
        // A TV has no touch mode: focus lands on the screen's default view as on the device.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void rentalBoughtWithPointsCountsAsBought() {
        Activity main = openDetail();
        ProductsDialogFragment products = openProducts(main);
        // With the rental's row in focus, the point view shows the account's 500 points once they are in (a buy
        // pressed before that weighs the price against none and offers the top-up).
        productRow(products, 0).requestFocus();
        FragmentProductsDialogBinding dialog = DataBindingUtil.getBinding(products.getView());
        AppRun.follow(main, a -> "500".contentEquals(dialog.pointUseView.titleText.getText()), 10_000);
        productRow(products, 0).performClick();

        // The account hasn't agreed to the store terms yet: agreeing posts account/agreements.
        main = AppRun.follow(main, a -> terms(products) != null, 5_000);
        DialogTermsOfUseBinding terms = DataBindingUtil.getBinding(terms(products).getView());
        // Agreeing waits for the box to be ticked.
        assertFalse(terms.negativeButton.isEnabled());
        terms.agreeCheckBox.setChecked(true);
        assertTrue(terms.negativeButton.isEnabled());
        terms.negativeButton.performClick();

        main = AppRun.follow(main, a -> purchasedTagShown(a), 10_000);
        assertTrue(purchasedTagShown(main));
        assertTrue(entitled(501));
        assertEquals(100, points());
        // The 400 points came from the granted ones that expire soonest: the 300 expiring are spent.
        assertEquals(0, (int) PointApi.fetchUserPoints().toBlocking().value().recentExpirationPoints);
    }

    @Test
    public void tooFewPointsShowTheShortageAndOpenThePointTopUp() {
        Activity main = openDetail();
        ProductsDialogFragment products = openProducts(main);
        View buy = productRow(products, 1);
        buy.requestFocus();

        // 1,500 points against 500: once the balance is in, the point view shows the 1,000 that are missing.
        FragmentProductsDialogBinding binding = DataBindingUtil.getBinding(products.getView());
        String missing = main.getString(R.string.A, "1,000");
        AppRun.follow(main, a -> missing.contentEquals(binding.pointUseView.amountText.getText()), 10_000);
        assertEquals(missing, binding.pointUseView.amountText.getText().toString());

        buy.performClick();
        main = AppRun.follow(main, a -> products.getChildFragmentManager()
                .findFragmentByTag(PointPurchaseDialogFragment.class.getSimpleName()) != null, 5_000);
        assertTrue(products.getChildFragmentManager()
                .findFragmentByTag(PointPurchaseDialogFragment.class.getSimpleName()) != null);
        assertEquals(500, points());
    }

    @Test
    public void signedOutBuyOffersTheSignUp() {
        Activity main = MetaDetailTest.openDetail(STAR_GARDEN, false);
        main = AppRun.follow(main, a -> MetaDetailTest.row(a, PURCHASE_ROW) != null, 15_000);
        MetaDetailTest.row(main, PURCHASE_ROW).performClick();
        main = AppRun.follow(main, a -> storeDialog(a) != null, 5_000);
        // The store dialog's positive button goes on to the sign-up; its negative one only closes it.
        ViewGroup content = storeDialog(main).getDialog().findViewById(android.R.id.content);
        ((DialogStoreBinding) DataBindingUtil.getBinding(content.getChildAt(0))).positiveButton.performClick();
        main = AppRun.follow(main, a -> a instanceof SignupActivity, 5_000);
        assertTrue(main instanceof SignupActivity);
    }

    private static HuluStoreDialogFragment storeDialog(Activity activity) {
        Fragment f = detail(activity) == null ? null : detail(activity).getChildFragmentManager()
                .findFragmentByTag(MetaDetailFragment.class.getSimpleName());
        return f instanceof HuluStoreDialogFragment && ((HuluStoreDialogFragment) f).getDialog() != null
                ? (HuluStoreDialogFragment) f : null;
    }

    /** Star Garden's detail, opened from a recommendation link through the start and user select (Hana). */
    private static Activity openDetail() {
        Activity main = MetaDetailTest.openDetail(STAR_GARDEN, true);
        return AppRun.follow(main, a -> MetaDetailTest.row(a, PURCHASE_ROW) != null, 15_000);
    }

    /** The detail's purchase row opens the products dialog with the title's two products. */
    private static ProductsDialogFragment openProducts(Activity main) {
        MetaDetailTest.row(main, PURCHASE_ROW).performClick();
        AppRun.follow(main, a -> products(a) != null && grid(products(a)).getChildCount() == 2, 30_000);
        return products(main);
    }

    private static MetaDetailFragment detail(Activity activity) {
        Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.P1);
        return f instanceof MetaDetailFragment ? (MetaDetailFragment) f : null;
    }

    private static ProductsDialogFragment products(Activity activity) {
        return detail(activity) == null ? null : (ProductsDialogFragment) detail(activity).getChildFragmentManager()
                .findFragmentByTag(ProductsDialogFragment.TAG);
    }

    private static TermsOfUseDialogFragment terms(ProductsDialogFragment products) {
        Fragment f = products.getChildFragmentManager().findFragmentByTag(ProductsDialogFragment.TAG);
        return f instanceof TermsOfUseDialogFragment ? (TermsOfUseDialogFragment) f : null;
    }

    private static VerticalGridView grid(DialogFragment dialog) {
        return ((FragmentProductsDialogBinding) DataBindingUtil.getBinding(dialog.getView())).productsGrid;
    }

    /** A product's row in the dialog: its clickable frame. */
    private static View productRow(ProductsDialogFragment products, int index) {
        return ((ViewGroup) grid(products).getChildAt(index)).getChildAt(0);
    }

    private static boolean purchasedTagShown(Activity activity) {
        View tag = detail(activity) == null ? null : detail(activity).getView().findViewById(R.id.D6);
        return tag != null && tag.isShown();
    }

    /** Whether the server answers an entitlement to that right of the title next, read with the app's own call. */
    @SuppressWarnings("unchecked")
    private static boolean entitled(int rightId) {
        final EntitlementsEntity[] answer = new EntitlementsEntity[1];
        UsersApi.getMetaEntitlements(STAR_GARDEN).subscribe(e -> answer[0] = (EntitlementsEntity) e);
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AppRun.sleep(20);
        }
        return answer[0] != null && answer[0].contains(rightId);
    }

    /** The account's balance as users/points answers it next. */
    static int points() {
        return (int) PointApi.fetchUserPoints().toBlocking().value().totalPoint;
    }
}
