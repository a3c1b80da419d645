/*
 * Holds the account info input screen's layouts, frames, text views, spacer, terms agreement view
 * and nested password input binding, plus a bindable AccountInfoInputViewModel slot. A subclass
 * passes every view through the constructor and implements setViewModel. The static inflate
 * methods create the layout and cast the result to this type. The class only stores references and
 * reads no data itself.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.signup.accountinfoinput.AccountInfoInputViewModel;
import jp.obnovio.android.ui.view.TermsAgreementView;

public abstract class FragmentAccountInfoInputBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final FrameLayout firstFrame;
    @NonNull
    public final FrameLayout secondFrame;
    @NonNull
    public final FrameLayout thirdFrame;
    @NonNull
    public final TextView fourthText;
    @NonNull
    public final TextView fifthText;
    @NonNull
    public final TextView sixthText;
    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final TextView seventhText;
    @NonNull
    public final LinearLayout thirdLayout;
    /**
     * Holds a binding object rather than a View, so the password field's own views are reached
     * through its fields.
     */
    @NonNull
    public final ViewInputPasswordBinding passwordInput;
    @NonNull
    public final TextView eighthText;
    @NonNull
    public final ConstraintLayout formLayout;
    @NonNull
    public final TextView ninthText;
    @NonNull
    public final Space spacer;
    /**
     * Stored as passed; this base calls nothing on it.
     */
    @NonNull
    public final TermsAgreementView termsAgreementView;
    /**
     * Left null by the constructor. Subclasses assign it, and setViewModel is the public way to
     * set it.
     */
    @Bindable
    protected AccountInfoInputViewModel mViewModel;
    @NonNull
    public final TextView tenthText;
    @NonNull
    public final TextView eleventhText;
    @NonNull
    public final TextView twelfthText;
    @NonNull
    public final TextView thirteenthText;
    @NonNull
    public final TextView fourteenthText;

    /**
     * Copies each argument into the field of the same name in parameter order. Many parameters
     * share the TextView type, so swapping two of them still compiles but binds the wrong views.
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected FragmentAccountInfoInputBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout contentLayout, TextView titleText, TextView subtitleText, TextView noteText, FrameLayout firstFrame, FrameLayout secondFrame, FrameLayout thirdFrame, TextView fourthText, TextView fifthText, TextView sixthText, LinearLayout secondLayout, TextView seventhText, LinearLayout thirdLayout, ViewInputPasswordBinding passwordInput, TextView eighthText, ConstraintLayout formLayout, TextView ninthText, Space spacer, TermsAgreementView termsAgreementView, TextView tenthText, TextView eleventhText, TextView twelfthText, TextView thirteenthText, TextView fourteenthText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.noteText = noteText;
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.thirdFrame = thirdFrame;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.secondLayout = secondLayout;
        this.seventhText = seventhText;
        this.thirdLayout = thirdLayout;
        this.passwordInput = passwordInput;
        this.eighthText = eighthText;
        this.formLayout = formLayout;
        this.ninthText = ninthText;
        this.spacer = spacer;
        this.termsAgreementView = termsAgreementView;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
        this.twelfthText = twelfthText;
        this.thirteenthText = thirteenthText;
        this.fourteenthText = fourteenthText;
    }

    /**
     * Uses DataBindingUtil's default component, which is null unless one has been set.
     */
    @NonNull
    public static FragmentAccountInfoInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * root may be null, and the component is handed to inflateInternal unchanged.
     */
    @NonNull
    public static FragmentAccountInfoInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only while R.layout.fragment_account_info_input inflates to this binding type. Any other layout
        // there fails with a ClassCastException.
        return (FragmentAccountInfoInputBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_account_info_input, root, attachToRoot, component);
    }

    /**
     * Implementations store the model and request a rebind so dependent views refresh.
     */
    public abstract void setViewModel(@Nullable AccountInfoInputViewModel viewModel);
}
