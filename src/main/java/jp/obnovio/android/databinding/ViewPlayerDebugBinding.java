/*
 * Holds two TextView fields, debugText1 and debugText2, which a subclass passes in after the
 * ViewDataBinding constructor; no bindable variables are declared.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewPlayerDebugBinding extends ViewDataBinding {

    public final TextView debugText1;
    public final TextView debugText2;

    protected ViewPlayerDebugBinding(Object bindingComponent, View root, int localFieldCount
            , TextView debugText1
            , TextView debugText2
    ) {
        super(bindingComponent, root, localFieldCount);
        this.debugText1 = debugText1;
        this.debugText2 = debugText2;
    }
}
