/*
 * Declares the binding type for dialog_wakuwari. It exposes seven views, including the two
 * TextViewEx texts, an icon, a close view and a LinearLayout container. It also holds one
 * variable, a WakuwariViewModel. The subclass supplies the views in constructor order and must
 * implement setViewModel, which stores the model in mViewModel for getViewModel to return. The
 * static factories inflate the layout or bind an existing view through the default binding
 * component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for dialog_wakuwari.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class DialogWakuwariBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView close;

    @NonNull
    public final jp.obnovio.android.ui.view.TextViewEx secondaryText;

    @NonNull
    public final android.widget.ImageView titleDetailIcon;

    @NonNull
    public final android.widget.TextView textView6;

    @NonNull
    public final android.widget.LinearLayout linearLayout5;

    @NonNull
    public final jp.obnovio.android.ui.view.TextViewEx primaryText;

    @NonNull
    public final android.widget.TextView textView7;

    /**
     * Holds the model most recently passed to setViewModel; it is null until the first call.
     */
    @Nullable
    protected jp.obnovio.android.feature.product_purchase.WakuwariViewModel mViewModel;

    /**
     * The constructor only stores the views it receives, so any view a subclass passes in the
     * wrong position ends up in the wrong field.
     */
    protected DialogWakuwariBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView close, jp.obnovio.android.ui.view.TextViewEx secondaryText, android.widget.ImageView titleDetailIcon, android.widget.TextView textView6, android.widget.LinearLayout linearLayout5, jp.obnovio.android.ui.view.TextViewEx primaryText, android.widget.TextView textView7) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.secondaryText = secondaryText;
        this.titleDetailIcon = titleDetailIcon;
        this.textView6 = textView6;
        this.linearLayout5 = linearLayout5;
        this.primaryText = primaryText;
        this.textView7 = textView7;
    }

    /**
     * Implementations decide how the model reaches the views; this class only provides the
     * protected field that stores it.
     */
    public abstract void setViewModel(@Nullable jp.obnovio.android.feature.product_purchase.WakuwariViewModel viewModel);

    @Nullable
    public jp.obnovio.android.feature.product_purchase.WakuwariViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static DialogWakuwariBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates dialog_wakuwari under root and attaches only if attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_wakuwari, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogWakuwariBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching; the caller must add the root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_wakuwari, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DialogWakuwariBinding bind(@NonNull View view) {
        // Casts the binding mapped for view, so a view from another layout gives a
        // ClassCastException.
        return (DialogWakuwariBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_wakuwari);
    }
}
