/*
 * Exposes a footer row's text view as a public final field, which the subclass constructor fills
 * once from the inflated layout.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemSettingListFooterBinding extends ViewDataBinding {

    public final TextView footerText;

    protected ItemSettingListFooterBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.footerText = footerText;
    }
}
