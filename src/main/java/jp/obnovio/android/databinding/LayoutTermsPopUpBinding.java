/*
 * Declares a terms-agreement popup binding: eight typed view fields plus a
 * StoreTermsAgreeDialogViewModel variable that a subclass binds to those views. The constructor
 * only stores the views it is given, and setViewModel is left abstract so the subclass can record
 * the change and schedule a rebind. Two inflate overloads build the binding from
 * layout_terms_pop_up.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.StoreTermsAgreeDialogViewModel;

public abstract class LayoutTermsPopUpBinding extends ViewDataBinding {

    public final android.widget.Space spacer;
    public final androidx.appcompat.widget.AppCompatCheckBox agreeCheckBox;
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    public final android.widget.TextView termsTitle;
    public final android.widget.TextView termsBody;
    public final android.widget.TextView agreeLabel;
    public final jp.obnovio.android.ui.view.TextViewEx termsLink;
    public final android.widget.TextView closeLabel;
    /**
     * Null until setViewModel is called; the subclass reads it both when binding and when handling
     * clicks.
     */
    protected StoreTermsAgreeDialogViewModel mViewModel;

    /**
     * Parameters are stored in declaration order; five of them are TextViews, so a swap compiles
     * but wires the wrong view.
     */
    protected LayoutTermsPopUpBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Space spacer
        , androidx.appcompat.widget.AppCompatCheckBox agreeCheckBox
        , androidx.constraintlayout.widget.ConstraintLayout container
        , android.widget.TextView termsTitle
        , android.widget.TextView termsBody
        , android.widget.TextView agreeLabel
        , jp.obnovio.android.ui.view.TextViewEx termsLink
        , android.widget.TextView closeLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.spacer = spacer;
        this.agreeCheckBox = agreeCheckBox;
        this.container = container;
        this.termsTitle = termsTitle;
        this.termsBody = termsBody;
        this.agreeLabel = agreeLabel;
        this.termsLink = termsLink;
        this.closeLabel = closeLabel;
    }
    public abstract void setViewModel(StoreTermsAgreeDialogViewModel ViewModel);

    public static LayoutTermsPopUpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, null if none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @SuppressWarnings("unchecked")
    public static LayoutTermsPopUpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (LayoutTermsPopUpBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_terms_pop_up, root, attachToRoot, bindingComponent);
    }

}
