/*
 * Renders one bottom-navigation tab from an inflated icon-and-title layout, driven by a
 * HomePagerTag. Callers set the tag with setHomePagerTag and then call updateAppearance. That call
 * picks the icon from the tag and the title color from the kids preference. Any tint must be
 * applied afterwards through setIconTintResource, because updateAppearance clears the icon's color
 * filter first.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.LayoutMainBottomTabBinding;
import jp.obnovio.android.ui.fragment.HomePagerTag;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class HomeTabView extends LinearLayout {
    private final LayoutMainBottomTabBinding binding;

    private HomePagerTag homePagerTag;

    public HomeTabView(Context context) {
        this(context, null);
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the tab layout with attach set to true, so the binding's icon and title become
        // children of this view.
        binding = LayoutMainBottomTabBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * HomePagerTag をもとにタブの見た目を更新します。
     */
    public void updateAppearance() {
        if (homePagerTag != null) {
            // Drops a tint left by setIconTintResource before the icon is replaced, so the tint
            // has to be set again after every call.
            binding.icon.clearColorFilter();
            // A non-null account name is handed to the URL image loader as the icon source;
            // otherwise the tag's drawable resource id is used.
            if (homePagerTag.getAccountName() != null) {
                setIcon(homePagerTag.getAccountName());
            } else {
                setIcon(homePagerTag.getIconResId(getContext()));
            }
        }

        // Runs whether or not a tag is set: kids mode gets a fixed color list, and any other mode
        // gets the list from the theme attribute.
        if (PreferenceUtil.isKids(getContext())) {
            setTextColor(getResources().getColorStateList(R.color.rd));
        } else {
            setTextColor(Utils.getThemeColorStateList(getContext(), R.attr.bottom_nav_text_color));
        }
    }

    public void setHomePagerTag(@NonNull HomePagerTag tag) {
        this.homePagerTag = tag;
    }

    public void setIcon(int resId) {
        Utils.setImageResourceOrClear(binding.icon, resId);
    }

    public void setIcon(String url) {
        Utils.loadImage(binding.icon, url);
    }

    public void setIconTintResource(@ColorRes int resId) {
        // Requires setHomePagerTag to have been called first. Tabs whose icon comes from an
        // account name are left untinted.
        if (homePagerTag.getAccountName() == null) {
            binding.icon.setColorFilter(ContextCompat.getColor(getContext(), resId));
        }
    }

    public void setText(@Nullable CharSequence text) {
        binding.title.setText(text);
    }

    public void setTextColor(@ColorInt int color) {
        binding.title.setTextColor(color);
    }

    public void setTextColor(@NonNull ColorStateList colorStateList) {
        binding.title.setTextColor(colorStateList);
    }

    public void setTextColorResource(@ColorRes int resId) {
        binding.title.setTextColor(ContextCompat.getColor(getContext(), resId));
    }
}
