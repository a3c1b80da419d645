package jp.obnovio.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.api.account.AccountApi;
import jp.obnovio.android.databinding.ActivityPaymentInfoUpdateBinding;
import jp.obnovio.android.databinding.LayoutPaymentInfoUpdateBasicBinding;
import jp.obnovio.android.feature.textdoc.TextDocumentActivity;
import jp.obnovio.android.model.Account;
import jp.obnovio.android.ui.activity.MainActivity;
import jp.obnovio.android.ui.activity.PaymentInfoUpdateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Job 17: the payment screen for the stand-in account as the error controller and user select open
 * it: the account's status, and its terms link opening the document from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-television")
public class PaymentInfoTest {
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void paymentUpdateShowsAccountStatusAndItsTerms() throws Exception {
        server = AppRun.startServer();
        MainActivity main = SettingsTest.signedInMain("Hana");
        Account account = AccountApi.fetch().toBlocking().value();

        Activity update = SafetyModeTest.open(PaymentInfoUpdateActivity.createIntent(main, account));
        assertTrue(AppRun.visibleTexts(update).contains(update.getString(account.getStatusStringResId())));

        // The terms link opens the terms document, fetched from the stand-in server.
        LayoutPaymentInfoUpdateBasicBinding basic = ((ActivityPaymentInfoUpdateBinding) DataBindingUtil.findBinding(
                ((ViewGroup) update.findViewById(android.R.id.content)).getChildAt(0))).basicBinding;
        Spanned terms = (Spanned) basic.termsAgreementView.getText();
        terms.getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(basic.termsAgreementView);
        Activity document = AppRun.follow(update, a -> a instanceof TextDocumentActivity
                && AppRun.visibleTexts(a).toString().contains("Terms of use (stand-in)"), 5_000);
        assertTrue(AppRun.visibleTexts(document).toString().contains("Terms of use (stand-in)"));
    }
}
