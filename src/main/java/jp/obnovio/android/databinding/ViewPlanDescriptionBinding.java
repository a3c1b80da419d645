/*
 * Holds the plan description's title and description text views and an icon, plus three bound
 * values: a TextViewEx parameter set for each text view and a flag for the icon. The abstract
 * setters are the only way to change these values. A subclass stores them and schedules a rebind
 * that applies them.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.TextViewEx;

public abstract class ViewPlanDescriptionBinding extends ViewDataBinding {
    @NonNull
    public final TextViewEx title;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextViewEx description;
    /**
     * Boxed and nullable. A null value reaches the visibility adapter as false.
     */
    protected Boolean showIcon;
    protected TextViewEx.TextParams descriptionParams;
    protected TextViewEx.TextParams titleParams;

    protected ViewPlanDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextViewEx title, ImageView icon, TextViewEx description) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.icon = icon;
        this.description = description;
    }

    public abstract void setTitleParams(@Nullable TextViewEx.TextParams TitleParams);

    public abstract void setShowIcon(@Nullable Boolean ShowIcon);

    public abstract void setDescriptionParams(@Nullable TextViewEx.TextParams DescriptionParams);
}
