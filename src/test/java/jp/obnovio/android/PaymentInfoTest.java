package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.api.account.AccountApi;
import jp.obnovio.android.databinding.ActivityPaymentInfoUpdateBinding;
import jp.obnovio.android.databinding.LayoutPaymentInfoUpdateBasicBinding;
import jp.obnovio.android.feature.textdoc.TextDocumentActivity;
import jp.obnovio.android.model.Account;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.ui.activity.MainActivity;
import jp.obnovio.android.ui.activity.PaymentInfoInputActivity;
import jp.obnovio.android.ui.activity.PaymentInfoUpdateActivity;
import jp.obnovio.android.ui.activity.StartActivity;
import jp.obnovio.android.ui.activity.UserSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The payment screen for the stand-in account as the error controller and user select open
 * it: the account's status, and its terms link opening the document from the stand-in server; and
 * from the start, for the stand-in's account whose card payment failed, on to the payment input.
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
        // The contact view shows the config's help numbers.
        assertTrue(AppRun.visibleTexts(update).contains("Free dial: 0120-000-000"));

        // The terms link opens the terms document, fetched from the stand-in server.
        LayoutPaymentInfoUpdateBasicBinding basic = ((ActivityPaymentInfoUpdateBinding) DataBindingUtil.findBinding(
                ((ViewGroup) update.findViewById(android.R.id.content)).getChildAt(0))).basicBinding;
        Spanned terms = (Spanned) basic.termsAgreementView.getText();
        terms.getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(basic.termsAgreementView);
        Activity document = AppRun.follow(update, a -> a instanceof TextDocumentActivity
                && AppRun.visibleTexts(a).toString().contains("Terms of use (stand-in)"), 5_000);
        assertTrue(AppRun.visibleTexts(document).toString().contains("Terms of use (stand-in)"));
    }

    /**
     * The account whose card payment failed signs in and plays an episode its plan would cover: playback auth refuses
     * it for the payment, and the player's error handling opens the payment update on that episode and that account.
     */
    @Test
    public void lapsedAccountsRefusedPlaybackOpensThePaymentUpdate() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn("lapsed@example.com", "stand-in-pass2"));
        Intent link = AppRun.launcherIntent().setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("recommend://jp.obnovio.android/launch?metaId=300"));
        Activity start = AppRun.follow(Robolectric.buildActivity(HomeActivity.class, link).setup().get(),
                a -> a instanceof StartActivity, 10_000);
        // The account has one profile: user select picks it by itself.
        Activity select = AppRun.follow(start, a -> a instanceof UserSelectActivity && a.isFinishing(), 15_000);
        AppRun.returnResult(select, start);
        Activity main = AppRun.follow(start, a -> MetaDetailTest.row(a, 6) != null, 15_000);
        MetaDetailTest.row(main, 6).performClick();
        main = AppRun.follow(main, a -> PlaybackTest.firstEpisode(a.getWindow().getDecorView()) != null, 10_000);
        PlaybackTest.firstEpisode(main.getWindow().getDecorView()).performClick();

        Activity update = PlaybackTest.play(main, a -> a instanceof PaymentInfoUpdateActivity, 30_000);
        assertTrue(String.valueOf(update), update instanceof PaymentInfoUpdateActivity);
        assertEquals(311, ((EpisodeMeta) update.getIntent().getSerializableExtra("episodeMeta")).metaId);
        assertFalse(((Account) update.getIntent().getSerializableExtra("account")).isPaymentValid());

        // The update button, shown for the failed card, opens the payment input with the account page's address.
        assertTrue(update.findViewById(R.id.update_button).isShown());
        update.findViewById(R.id.update_button).performClick();
        Activity input = AppRun.follow(update, a -> a instanceof PaymentInfoInputActivity
                && AppRun.visibleTexts(a).contains("https://id.streaming.example/account"), 5_000);
        assertTrue(AppRun.visibleTexts(input).contains("https://id.streaming.example/account"));
    }
}
