/*
 * Exposes the views of the fragment_watch_party_start_first_content layout: a root frame, three
 * edit texts, two containers and five text labels. A subclass passes them into the protected
 * constructor in parameter order, and inflate or inflateWithComponent build the binding from the
 * layout.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * View of the watch party start first content.
 */
public abstract class FragmentWatchPartyStartFirstContentBinding extends ViewDataBinding {

    public final FrameLayout rootFrame;

    /**
     * Three editable text fields. No text listeners are attached in this type, so reading or
     * watching their input is up to the caller.
     */
    public final AppCompatEditText firstInput;
    public final AppCompatEditText secondInput;
    public final AppCompatEditText thirdInput;

    /**
     * Two LinearLayout containers; their children are not exposed as fields.
     */
    public final LinearLayout firstContainer;
    public final LinearLayout secondContainer;

    /**
     * Five labels, held as plain TextViews.
     */
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;

    /**
     * Parameter order is the contract with the subclass. Views are assigned by position, so
     * swapping two same-typed parameters, such as two labels, would swap the fields without any
     * error.
     */
    protected FragmentWatchPartyStartFirstContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout rootFrame
        , AppCompatEditText firstInput
        , AppCompatEditText secondInput
        , AppCompatEditText thirdInput
        , LinearLayout firstContainer
        , LinearLayout secondContainer
        , TextView labelOne
        , TextView labelTwo
        , TextView labelThree
        , TextView labelFour
        , TextView labelFive
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootFrame = rootFrame;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
    }

    /**
     * Uses DataBindingUtil's default component.
     */
    @NonNull
    public static FragmentWatchPartyStartFirstContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the inflated binding to this type; attachToRoot decides whether the view is added to
     * root.
     */
    @NonNull
    public static FragmentWatchPartyStartFirstContentBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentWatchPartyStartFirstContentBinding)inflateInternal(inflater, R.layout.fragment_watch_party_start_first_content, root, attachToRoot, component);
    }
}
