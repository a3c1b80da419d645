/*
 * A compound view that inflates a banner layout into itself and shows the last non-null
 * BannerAdvertising given to it through the binding. Taps on the banner background go to an
 * optional listener, and that background can be shown or removed from layout. The two static bind
 * helpers just call the instance setters, so external binding code reaches the same logic.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.obnovio.android.databinding.LayoutBannerBinding;
import jp.obnovio.android.model.BannerAdvertising;

public class BannerView extends ConstraintLayout {
    private final LayoutBannerBinding binding;
    private BannerAdvertising bannerAdvertising;
    private OnClickListener blockIconClickListener;

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing true attaches the inflated layout's children to this ConstraintLayout. The click
        // wiring on the next line needs binding to be assigned first.
        binding = LayoutBannerBinding.inflate(LayoutInflater.from(context), this, true);
        binding.bannerBackground.setOnClickListener(this::onBlockIconClick);
    }

    /**
     * A null argument is ignored. The banner shown before stays on screen, and
     * getBannerAdvertising keeps returning it.
     */
    public void setBannerAdvertising(@Nullable BannerAdvertising bannerAdvertising) {
        if (bannerAdvertising != null) {
            this.bannerAdvertising = bannerAdvertising;
            binding.setBanner(bannerAdvertising);
        }
    }

    public BannerAdvertising getBannerAdvertising() {
        return bannerAdvertising;
    }

    public void setBlockIconClickListener(@Nullable OnClickListener blockIconClickListener) {
        this.blockIconClickListener = blockIconClickListener;
    }

    /**
     * Routing taps through this method lets the listener be set, replaced or cleared later without
     * touching the view's own click registration. With no listener set, a tap does nothing.
     */
    private void onBlockIconClick(View view) {
        if (blockIconClickListener != null) {
            blockIconClickListener.onClick(view);
        }
    }

    public void setBlockIconVisible(boolean isShow) {
        // GONE is used rather than INVISIBLE, so the hidden background also gives up its layout
        // space.
        binding.bannerBackground.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public static void bindBannerAdvertising(BannerView bannerView, BannerAdvertising bannerAdvertising) {
        bannerView.setBannerAdvertising(bannerAdvertising);
    }

    public static void bindBlockIconVisible(BannerView bannerView, boolean isShow) {
        bannerView.setBlockIconVisible(isShow);
    }
}
