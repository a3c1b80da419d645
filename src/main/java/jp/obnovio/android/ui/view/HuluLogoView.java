/*
 * Shows an app-bar logo image whose drawable and visibility depend on an integer service type,
 * with an optional color tint. The two static helpers forward to the instance setters, so they can
 * be called with the view passed as an argument.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.LayoutHuluLogoBinding;
import jp.obnovio.android.manager.LocaleManager;

public class HuluLogoView extends LinearLayout {
    public @interface ServiceType {
    }

    private final LayoutHuluLogoBinding binding;

    public HuluLogoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuluLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = LayoutHuluLogoBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public static void applyLogoTint(HuluLogoView view, int color) {
        view.setLogoTint(color);
    }

    public static void applyServiceType(HuluLogoView view, int serviceType) {
        view.setServiceType(serviceType);
    }

    @DrawableRes
    private int getLogoStoreDrawableResource() {
        // A Japanese locale gets its own logo drawable; every other locale falls back to the
        // second one.
        if (LocaleManager.isJapanese(getContext())) {
            return R.drawable.ic_appbar_logo_hlu_jp;
        }
        return R.drawable.ic_appbar_logo_hulu_en;
    }

    public void setLogoTint(int color) {
        binding.logoImage.setColorFilter(color);
    }

    public void setServiceType(@ServiceType int serviceType) {
        // A value of 1 hides the image, 2 shows one fixed logo and 3 shows the locale-chosen logo;
        // any other value changes nothing. Cases 2 and 3 only swap the drawable, so an image
        // hidden by case 1 stays gone.
        switch (serviceType) {
            case 1:
                binding.logoImage.setVisibility(View.GONE);
                break;
            case 2:
                binding.logoImage.setImageResource(R.drawable.ic_appbar_logo_vod);
                break;
            case 3:
                binding.logoImage.setImageResource(getLogoStoreDrawableResource());
                break;
        }
    }
}
