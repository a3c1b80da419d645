/*
 * Holds the data for one row of a settings menu and builds that row's view on demand. inflateInto
 * inflates the row, fills in its title and icon, and attaches the item's click listener. It then
 * appends the row to the LinearLayout whose id comes from the item's Category, and makes that
 * section visible. binding and container are null until inflateInto runs, so isVisible, setVisible
 * and setContainerVisible do nothing useful before that call. Several items of one category share
 * a container, so hiding the container hides all of them.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemSettingMenuBinding;

public class SettingMenuItem
{
    @NonNull
    private final Category category;
    @NonNull
    private final Type type;
    @NonNull
    private final String subtitle;
    @NonNull
    private final String title;
    /**
     * Free text that callers can set and read at any time. inflateInto does not read it.
     */
    private String note;
    private final Drawable icon;
    @NonNull
    private final OnClickListener clickListener;
    /**
     * Set by inflateInto to the section this row was added to. It stays null until then.
     */
    private LinearLayout container;

    /**
     * Public and null until inflateInto runs. Calling inflateInto again replaces it with a new
     * row.
     */
    @Nullable
    public ItemSettingMenuBinding binding;

    /**
     * Each constant pairs the id of its section container with an optional header string. A title
     * id of 0 means the section has no header, as for NEW and LOGOUT.
     */
    public enum Category
    {
        NEW(R.id.category_new, 0),
        SETTING(R.id.category_setting, R.string.setting_menu_category_setting),
        RELATED_SITE(R.id.category_related_site, R.string.setting_menu_category_related_site),
        OTHER(R.id.category_other, R.string.setting_menu_category_other),
        LOGOUT(R.id.category_logout, 0),
        ;

        @IdRes
        private final int mViewId;

        @StringRes
        private final int mTitleId;

        Category(@IdRes int viewId, @StringRes int titleId)
        {
            mViewId = viewId;
            mTitleId = titleId;
        }

        /**
         * Static form of getViewId, used by inflateInto to look up the section container.
         */
        @IdRes
        static int viewIdOf(@NonNull Category category)
        {
            return category.mViewId;
        }

        @StringRes
        public int getTitleId()
        {
            return mTitleId;
        }

        @IdRes
        public int getViewId()
        {
            return mViewId;
        }

        /**
         * True for SETTING, RELATED_SITE and OTHER, since only they have a non-zero title id.
         * inflateInto uses this to choose the divider indent.
         */
        public boolean hasTitle()
        {
            return (mTitleId != 0);
        }
    }

    public enum Type
    {
        UPDATE_NOTIFICATION,
        REGISTRATION,
        GET_STARTED_NOW,
        RESTART_SUBSCRIPTION,
        LOGIN,
        ACCOUNT_SETTING,
        PROFILE_SETTING,
        APPLICATION_SETTING,
        DEVICE_MANAGEMENT,
        POINT_MANAGEMENT,
        HELP_CENTER,
        NEWS,
        PRIVACY_POLICY,
        TERMS,
        LICENSE,
        LOGOUT,
    }

    /**
     * Delegates with an empty subtitle and no icon, so the stored subtitle is never null.
     */
    public SettingMenuItem(
            @NonNull Category category, @NonNull Type type, @NonNull String title,
            @NonNull OnClickListener clickListener
                   )
    {
        this(category, type, "", title, null, clickListener);
    }

    /**
     * Delegates with an empty subtitle and the given icon, which may be null.
     */
    public SettingMenuItem(
            @NonNull Category category, @NonNull Type type, @NonNull String title,
            Drawable drawable, @NonNull OnClickListener clickListener
                   )
    {
        this(category, type, "", title, drawable, clickListener);
    }

    public SettingMenuItem(
            @NonNull Category category, @NonNull Type type, @NonNull String subtitle,
            @NonNull String title, @NonNull OnClickListener clickListener
                   )
    {
        this(category, type, subtitle, title, null, clickListener);
    }

    /**
     * The one constructor that assigns fields; the others all funnel here. The icon may be null,
     * which hides the icon view.
     */
    public SettingMenuItem(
            @NonNull Category category, @NonNull Type type, @NonNull String subtitle,
            @NonNull String title, Drawable icon, @NonNull OnClickListener clickListener
                   )
    {
        this.category = category;
        this.type = type;
        this.subtitle = subtitle;
        this.title = title;
        this.icon = icon;
        this.clickListener = clickListener;
    }

    /**
     * The view for this category's section must exist under rootView and must be a LinearLayout,
     * or the cast or addView fails. Each call adds one more row to that section.
     */
    public void inflateInto(View rootView)
    {
        Context context = rootView.getContext();
        // Inflated without a parent, so the row takes its layout params from the container when
        // addView runs.
        binding = ItemSettingMenuBinding.inflate(LayoutInflater.from(context));
        binding.titleView.setText(title);
        if(icon != null)
        {
            binding.iconView.setVisibility(View.VISIBLE);
        } else
        {
            binding.iconView.setVisibility(View.GONE);
        }
        // Runs in both cases, so a null icon clears any image the view had.
        binding.iconView.setImageDrawable(icon);
        // Indent the divider for items in titled categories
        if(category.hasTitle())
        {
            Resources resources = rootView.getResources();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.divider.getLayoutParams();
            lp.leftMargin = resources.getDimensionPixelOffset(R.dimen.settings_list_divider_margin);
        }
        // Placed after the null-icon branch so update-notification rows keep the icon view visible
        // even with no drawable.
        if(type == Type.UPDATE_NOTIFICATION)
        {
            binding.iconView.setVisibility(View.VISIBLE);
        }
        binding.rootLayout.setOnClickListener(clickListener);
        // Tags the row with its item, so one listener shared by many rows can read back which item
        // was clicked.
        binding.rootLayout.setTag(this);

        container = (LinearLayout) rootView.findViewById(Category.viewIdOf(category));
        container.setVisibility(View.VISIBLE);
        container.addView(binding.getRoot());
    }

    @NonNull
    public Category getCategory()
    {
        return category;
    }

    @NonNull
    public String getSubtitle()
    {
        return subtitle;
    }

    @NonNull
    public String getTitle()
    {
        return title;
    }

    @NonNull
    public Type getType()
    {
        return type;
    }

    public String getNote()
    {
        return note;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public boolean isVisible()
    {
        // False before inflateInto, and also while the row is GONE.
        return binding != null && binding.getRoot().getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing before inflateInto. Hidden rows use GONE, so they take up no space.
     */
    public void setVisible(boolean isVisiblr)
    {
        if(binding != null)
        {
            binding.getRoot().setVisibility(isVisiblr ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides or shows the whole section, including every other item added to the same container.
     */
    public void setContainerVisible(boolean isVisible)
    {
        if(container != null)
        {
            container.setVisibility((isVisible ? View.VISIBLE : View.GONE));
        }
    }
}
