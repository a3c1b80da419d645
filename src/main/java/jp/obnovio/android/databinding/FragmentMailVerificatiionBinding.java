/*
 * Declares the typed binding for the mail verification layout: a public final container field and
 * two inflate factories. Both factories end in ViewDataBinding.inflateInternal with
 * R.layout.fragment_mail_verificatiion, and the short form passes DataBindingUtil's default
 * component. The concrete subclass that inflateInternal builds hands in the container view.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Abstract binding for layout R.layout.fragment_mail_verificatiion that exposes its single FrameLayout. The Impl subclass
 * supplies the view.
 */
public abstract class FragmentMailVerificatiionBinding extends ViewDataBinding {


    public final FrameLayout container;
    protected FragmentMailVerificatiionBinding(Object _bindingComponent, View _root, int _localFieldCount
         , FrameLayout container
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
    public static FragmentMailVerificatiionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMailVerificatiionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast relies on this layout being mapped to a subclass of this type.
        return (FragmentMailVerificatiionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mail_verificatiion, root, attachToRoot, bindingComponent);
    }
}
