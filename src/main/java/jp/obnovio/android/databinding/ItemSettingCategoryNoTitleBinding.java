/*
 * Exposes one LinearLayout of a category row without a title as a public final field, which the
 * subclass constructor fills once from the inflated views.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ItemSettingCategoryNoTitleBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;

    protected ItemSettingCategoryNoTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.rootLayout = rootLayout;
    }
}
