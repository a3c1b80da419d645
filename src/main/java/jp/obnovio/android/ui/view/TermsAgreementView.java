/*
 * Builds a single agreement sentence in which the terms-of-use, privacy-policy and data-policy
 * parts are tappable links, and reports each tapped URL to a listener. setStore loads the full
 * sentence and swaps each of its three placeholders for a piece built by one of the create
 * methods. Each piece carries ClickableSpans and a link colour. Each span looks up its URL only
 * when tapped, from the DataManager config or from UrlConstants by app locale, and passes it
 * through fireLinkClick. CustomLinkMovementMethod is primed on first focus.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.common.CustomLinkMovementMethod;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.UrlConstants;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocaleManager;

public class TermsAgreementView extends AppCompatTextView {

    private static final String TAG = TermsAgreementView.class.getSimpleName();
    /**
     * Read once from the store XML attribute, and false when the attribute is absent. It only
     * chooses the surrounding sentence in getFullText; the inserted link pieces follow the
     * argument given to setStore.
     */
    private final boolean store;

    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    private @Nullable OnLinkClickListener listener;

    /**
     * Passes defStyle 0, so the store flag comes only from the layout attributes and the theme.
     */
    public TermsAgreementView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TermsAgreementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // The TypedArray must be recycled after use, which happens as soon as the flag has
            // been read.
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.TermsAgreementView,
                    0, 0
            );
            store = a.getBoolean(R.styleable.TermsAgreementView_store, false);
            a.recycle();
        } else {
            store = false;
        }
    }

    @NonNull
    private String getFullText() {
        // Whichever string is chosen must contain the {TermsOfUse}, {PrivacyPolicy} and
        // {DataPolicy} placeholders that setStore replaces.
        int res = store ? R.string.terms_agreement_store : R.string.terms_agreement;
        return getResources().getString(res);
    }

    private CharSequence createTermsOfUseText(boolean store) {
        final int res = store ? R.string.terms_agreement_terms_of_use_store : R.string.terms_agreement_terms_of_use;
        String text = getResources().getString(res);
        String termsOfUse = getResources().getString(R.string.terms_agreement_service_link);
        String privacyPolicy = getResources().getString(R.string.terms_agreement_store_link);
        SpannableStringBuilder ss = new SpannableStringBuilder(text);

        // This piece can hold two links: the service-link text opens the config terms URL, and the
        // store-link text opens the locale-based store terms URL.
        int termsOfUseIndex = text.indexOf(termsOfUse);
        // The config link gets a span only when its text is found after the first character;
        // otherwise that part stays plain.
        if (termsOfUseIndex > 0) {
            ClickableSpan termsOfUseSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The URL is read at tap time, so config loaded after the text was built is
                    // still used. A null value is dropped in fireLinkClick.
                    String url = DataManager.getInstance().getConfigUrlModel().getTermsOfUse();
                    fireLinkClick(url);
                }
            };
            ss.setSpan(termsOfUseSpan, termsOfUseIndex, termsOfUseIndex + termsOfUse.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = UrlConstants.storeTermsOfUseUrl(LocaleManager.isJapanese(Application.getAppContext()));
                fireLinkClick(url);
            }
        };
        // The store-link text must occur in the sentence. If it does not, indexOf gives -1 and
        // setSpan throws.
        ss.setSpan(privacyPolicySpan, text.indexOf(privacyPolicy), text.indexOf(privacyPolicy) + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 色変更(2種リンク)
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.terms_agreement_link_text)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Besides the click spans, the whole piece carries the link colour.
        return ss;
    }

    /**
     * Same steps as createTermsOfUseText, but the service-link text opens the config
     * privacy-policy URL and the store-link text opens the locale-based store privacy URL.
     */
    private CharSequence createPrivacyPolicyText(boolean store) {
        final int res = store ? R.string.terms_agreement_privacy_policy_store : R.string.terms_agreement_privacy_policy;
        String text = getResources().getString(res);
        String termsOfUse = getResources().getString(R.string.terms_agreement_service_link);
        String privacyPolicy = getResources().getString(R.string.terms_agreement_store_link);
        SpannableStringBuilder ss = new SpannableStringBuilder(text);

        int termsOfUseIndex = text.indexOf(termsOfUse);
        if (termsOfUseIndex > 0) {
            ClickableSpan termsOfUseSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url = DataManager.getInstance().getConfigUrlModel().getPrivacyPolicy();
                    fireLinkClick(url);
                }
            };
            ss.setSpan(termsOfUseSpan, termsOfUseIndex, termsOfUseIndex + termsOfUse.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = UrlConstants.storePrivacyPolicyUrl(LocaleManager.isJapanese(Application.getAppContext()));
                fireLinkClick(url);
            }
        };
        ss.setSpan(privacyPolicySpan, text.indexOf(privacyPolicy), text.indexOf(privacyPolicy) + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 色変更(2種リンク)
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.terms_agreement_link_text)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The whole data-policy string is one link. The click handler captures the store argument and
     * uses it at tap time to choose between the locale-based URL and the config URL.
     */
    private CharSequence createDataPolicyText(boolean store) {
        String text = getResources().getString(R.string.terms_agreement_data_policy);

        SpannableStringBuilder ss = new SpannableStringBuilder(text);

        ClickableSpan dataPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = store ?
                        UrlConstants.dataPolicyUrl(LocaleManager.isJapanese(Application.getAppContext())) :
                        DataManager.getInstance().getConfigUrlModel().getDataPolicy();
                fireLinkClick(url);
            }
        };
        ss.setSpan(dataPolicySpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 色変更
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.terms_agreement_link_text)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * A null URL is only logged, and a tap with no listener set is ignored; nothing is opened
     * here.
     */
    private void fireLinkClick(String link) {
        if (link == null) {
            Log.info(TAG, "url is null");
            return;
        }
        if (listener != null) {
            listener.onLinkClick(link);
        }
    }

    public void setOnLinkClickListener(@Nullable OnLinkClickListener listener) {
        this.listener = listener;
    }

    /**
     * Static form of setStore that takes the view as an argument.
     */
    public static void applyStore(TermsAgreementView view, boolean store) {
        view.setStore(store);
    }

    /**
     * The constructors set no text, so this must be called before the sentence appears.
     */
    public void setStore(boolean store) {
        String text = getFullText();
        SpannableStringBuilder ss = new SpannableStringBuilder(text);

        // Each placeholder is looked up again after the previous replacement, because inserting a
        // piece shifts later offsets. Replacing with a Spanned keeps that piece's spans in the
        // builder. A missing placeholder gives -1, and replace then throws.
        CharSequence menu = createTermsOfUseText(store);
        int position;
        position = ss.toString().indexOf("{TermsOfUse}");
        ss.replace(position, position + "{TermsOfUse}".length(), menu);

        CharSequence privacyPolicyText = createPrivacyPolicyText(store);
        position = ss.toString().indexOf("{PrivacyPolicy}");
        ss.replace(position, position + "{PrivacyPolicy}".length(), privacyPolicyText);

        CharSequence dataPolicyText = createDataPolicyText(store);
        position = ss.toString().indexOf("{DataPolicy}");
        ss.replace(position, position + "{DataPolicy}".length(), dataPolicyText);

        setText(ss);
        // The focus listener below casts getMovementMethod() to CustomLinkMovementMethod, which
        // holds only because this call sets it.
        setMovementMethod(CustomLinkMovementMethod.getInstance());

        // Each setStore call installs a new listener, so the first-focus flag starts over for
        // every rebuilt text.
        setOnFocusChangeListener(new OnFocusChangeListener() {

            private boolean mFirstFocus = true;

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && mFirstFocus) {
                    // 初フォーカス時にClickableSpanを設定した文字列をCustomLinkMovementMethodに設定する。
                    mFirstFocus = false;
                    CustomLinkMovementMethod customLinkMovementMethod = (CustomLinkMovementMethod) getMovementMethod();
                    // getText() is a Spannable here because a TextView with a movement method
                    // keeps its text as Spannable.
                    customLinkMovementMethod.initTouch(TermsAgreementView.this, (Spannable) getText());
                }
            }
        });
    }
}
