/*
 * Shows three contact entries, a website and two phone numbers, taken from the shared
 * ConfigUrlModel. For each entry it picks the Japanese or English value by the current locale and
 * formats it into a string resource. Every constructor chains to the four-argument one, which
 * inflates the layout and fills the texts once. Nothing here refreshes them later, so a locale or
 * config change shows only in a newly created view.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ViewContactUsBinding;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.ConfigUrlModel;

/**
 * お問い合わせ先（URL・固定電話・携帯電話の番号）を表示するビュー。
 * 表示言語に合わせて日本語版・英語版を切り替えます。
 */

public class ContactUsView extends FrameLayout {
    @NonNull
    private final ViewContactUsBinding binding;
    /**
     * Field initializers run after the superclass constructor and before the rest of the
     * constructor body, so this is already set when the four-argument constructor calls
     * updateViews.
     */
    private final ConfigUrlModel configUrlModel = DataManager.getInstance().getConfigUrlModel();

    public ContactUsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void updateViews() {
        binding.thirdLink.setText(getUrl());
        binding.firstLink.setText(getFreeDial());
        binding.secondLink.setText(getMobilePhoneNumber());
    }

    @NonNull
    private String getFreeDial() {
        final String freePhoneDial;
        if (LocaleManager.isJapanese(getContext())) {
            freePhoneDial = configUrlModel.landLinePhoneJa;
        } else {
            freePhoneDial = configUrlModel.landLinePhoneEn;
        }
        // Each getter inserts its chosen value as the single format argument of its own string
        // resource, and each repeats the Japanese check on its own.
        return getContext().getString(R.string.B2, freePhoneDial);
    }

    @NonNull
    private String getMobilePhoneNumber() {
        final String mobilePhoneDial;
        if (LocaleManager.isJapanese(getContext())) {
            mobilePhoneDial = configUrlModel.mobilePhoneJa;
        } else {
            mobilePhoneDial = configUrlModel.mobilePhoneEn;
        }
        return getContext().getString(R.string.F2, mobilePhoneDial);
    }

    @NonNull
    private String getUrl() {
        final String url;
        if (LocaleManager.isJapanese(getContext())) {
            url = configUrlModel.websiteJa;
        } else {
            url = configUrlModel.websiteEn;
        }
        return getContext().getString(R.string.s2, url);
    }

    public ContactUsView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ContactUsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        binding = ViewContactUsBinding.inflate(LayoutInflater.from(context), this, true);
        updateViews();
    }
}
