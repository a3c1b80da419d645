/*
 * Declares a setting category binding with no view fields and two string values, mTitle and
 * mSubtitle; only the title has a setter. The static inflate methods build item_setting_category
 * with no parent and unattached, so the caller must add the root view to a hierarchy.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemSettingCategoryBinding extends ViewDataBinding {
    protected ItemSettingCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setTitle(@Nullable java.lang.String title);
    @Nullable
    protected java.lang.String mTitle;

    @Nullable
    protected java.lang.String mSubtitle;

    @NonNull
    public static ItemSettingCategoryBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSettingCategoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent, the layout parameters from the item's root element are not applied
        // at inflation.
        return (ItemSettingCategoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_setting_category, null, false, bindingComponent);
    }
}
