/*
 * Drives the dialog layout: it builds the two texts with clickable links, and turns link clicks
 * and the agree and close actions into one-off events. All of these go to the same events stream,
 * which the fragment observes through liveEvents.
 */
package jp.obnovio.android.feature.product_purchase;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.TextViewEx;
import jp.obnovio.android.utils.SingleLiveEvent;

public class WakuwariViewModel extends ViewModel {
    private final SingleLiveEvent<Event> events = new SingleLiveEvent<>();
    /**
     * Read-only view of events for observers.
     */
    public final LiveData<Event> liveEvents = events;

    private final String productName;

    public WakuwariViewModel(@NonNull String productName) {
        this.productName = productName;
    }

    private void onAccountSettingClick(@NonNull View v) {
        // Called when the account-setting link span is tapped.
        events.setValue(new ShowAccountSetting());
    }

    private void onUrlClick(@NonNull View v) {
        events.setValue(new ShowUlr());
    }

    public TextViewEx.TextParams createAccountSettingText() {
        // The link text comes from wakuwari_link_listener and uses the shared link color. The full
        // text comes from wakuwari_link_text.
        TextViewEx.TextColorSpan linkSpan = new TextViewEx.TextColorSpan(R.string.wakuwari_link_listener, R.color.fullscreen_product_purchase_link_text_color);
        linkSpan.setOnClickListener(this::onAccountSettingClick);

        return new TextViewEx.TextParams(R.string.wakuwari_link_text, linkSpan);
    }

    public TextViewEx.TextParams createUrlText(Context context) {
        // Same link styling as the account-setting text; tapping emits ShowUlr.
        TextViewEx.TextColorSpan linkSpan = new TextViewEx.TextColorSpan(R.string.wakuwari_caution_url_txt, R.color.fullscreen_product_purchase_link_text_color);
        linkSpan.setOnClickListener(this::onUrlClick);

        return new TextViewEx.TextParams(R.string.wakuwari_caution, linkSpan);
    }

    public void onAgreed() {
        // Emits Agreed, which the fragment forwards to its parent and logs as a button click.
        events.setValue(new Agreed());
    }

    public void onClose() {
        // Emits Close; the fragment only dismisses for it.
        events.setValue(new Close());
    }

    public interface Event {
    }

    public static class ShowAccountSetting implements Event {
    }

    public static class Agreed implements Event {
    }

    public static class ShowUlr implements Event {
    }

    public static class Close implements Event {
    }

    /**
     * Ignores the requested class and always builds a WakuwariViewModel with the stored product
     * name.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final String productName;

        public Factory(@NonNull String productName) {
            this.productName = productName;
        }

        @Override
        public ViewModel create(Class aClass) {
            return new WakuwariViewModel(productName);
        }
    }
}
