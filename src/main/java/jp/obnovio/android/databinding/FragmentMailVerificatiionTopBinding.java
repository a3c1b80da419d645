/*
 * Declares the typed binding for the mail verification top layout. It has three public final
 * views, a protected viewModel field and an abstract setter, which the concrete subclass
 * implements to store the value and schedule a rebind. Both inflate factories go through
 * ViewDataBinding.inflateInternal with R.layout.fragment_mail_verificatiion_top, and the shorter
 * one uses DataBindingUtil's default component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.signup.mailverification.MailVerificationTopViewModel;

/**
 * Abstract binding for layout R.layout.fragment_mail_verificatiion_top. It exposes title, message and container views plus a
 * MailVerificationTopViewModel variable.
 */
public abstract class FragmentMailVerificatiionTopBinding extends ViewDataBinding {


    public final TextView titleView;
    public final TextView messageView;
    public final FrameLayout container;
    // variables
    protected MailVerificationTopViewModel viewModel;
    protected FragmentMailVerificatiionTopBinding(Object _bindingComponent, View _root, int _localFieldCount
         , TextView titleView
        , TextView messageView
        , FrameLayout container
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.messageView = messageView;
        this.container = container;
    }
    //setters
    public abstract void setViewModel(MailVerificationTopViewModel viewModel);
    public static FragmentMailVerificatiionTopBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMailVerificatiionTopBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (FragmentMailVerificatiionTopBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mail_verificatiion_top, root, attachToRoot, bindingComponent);
    }
}
