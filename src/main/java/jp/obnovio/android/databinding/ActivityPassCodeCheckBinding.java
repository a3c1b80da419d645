/*
 * Abstract binding for a pass-code layout with labels, four EditText fields, a RecyclerView, a
 * footer and a PassCodeViewModel variable. The constructor forwards the component, the root and
 * the observed-field count to ViewDataBinding and stores each reference once. The model is null
 * until setViewModel is called, and the subclass implementation of that call drives the text and
 * click wiring.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.ui.activity.PassCodeViewModel;

public abstract class ActivityPassCodeCheckBinding extends ViewDataBinding {

    public final TextView codeTitle;

    public final TextView codeSubtitle;

    public final TextView codeHint;

    public final TextView codeAction;

    public final EditText codeInput1;

    public final EditText codeInput2;

    public final EditText codeInput3;

    public final EditText codeInput4;

    public final RecyclerView keypadList;

    public final TextView codeFooter;

    /**
     * Null until set. The subclass reads it during binding passes and again when a click arrives.
     */
    protected PassCodeViewModel viewModel;

    protected ActivityPassCodeCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView codeTitle, TextView codeSubtitle, TextView codeHint, TextView codeAction,
            EditText codeInput1, EditText codeInput2, EditText codeInput3, EditText codeInput4,
            RecyclerView keypadList, TextView codeFooter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.codeTitle = codeTitle;
        this.codeSubtitle = codeSubtitle;
        this.codeHint = codeHint;
        this.codeAction = codeAction;
        this.codeInput1 = codeInput1;
        this.codeInput2 = codeInput2;
        this.codeInput3 = codeInput3;
        this.codeInput4 = codeInput4;
        this.keypadList = keypadList;
        this.codeFooter = codeFooter;
    }

    /**
     * Implementations store the model and schedule a rebind.
     */
    public abstract void setViewModel(PassCodeViewModel viewModel);
}
