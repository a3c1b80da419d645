/*
 * Declares the public view fields and the bindable view model slot for the user info input layout,
 * leaving the wiring to a concrete subclass. A subclass passes 39 views to the constructor, which
 * stores each one in its same-named final field, and it implements setViewModel to store the model
 * and schedule a rebind. In the implementation in this document, the text fields, check boxes,
 * gender selector and two labels forward user events to the view model, and some views take their
 * state from it. Callers create an instance with one of the inflate methods and then call
 * setViewModel, or setVariable with the view model id, so those views start reflecting the model.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentUserInfoInputBinding extends ViewDataBinding {

    /**
     * In the implementation shown, this box receives the view model's logged-in toggle listener,
     * which is removed while no view model is set.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox checkBox;
    @NonNull
    public final jp.obnovio.android.ui.view.TextViewEx titleTextView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mainLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout innerLayout;
    @NonNull
    public final android.widget.TextView textOne;
    @NonNull
    public final android.widget.TextView textTwo;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rowLayoutOne;
    @NonNull
    public final android.widget.ImageView iconOne;
    @NonNull
    public final android.widget.ImageView iconTwo;
    @NonNull
    public final android.widget.TextView labelA;
    @NonNull
    public final android.widget.TextView labelB;
    /**
     * The implementation shows this label only when the view model reports isNotTrialFlow and
     * hides it otherwise.
     */
    @NonNull
    public final android.widget.TextView labelC;
    /**
     * First-name field: each edit reaches the view model's onFirstNameChanged through an
     * after-text-changed watcher.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText inputA;
    @NonNull
    public final android.widget.TextView labelD;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rowLayoutTwo;
    @NonNull
    public final android.widget.ImageView iconThree;
    @NonNull
    public final android.widget.ImageView iconFour;
    @NonNull
    public final android.widget.TextView labelE;
    /**
     * Filled from the view model's gender items; a selection is forwarded to onGenderSelected.
     */
    @NonNull
    public final jp.obnovio.android.ui.view.select.SelectGenderLayout genderSelector;
    @NonNull
    public final android.widget.TextView labelF;
    @NonNull
    public final android.view.View divider;
    /**
     * Last-name field, forwarded to onLastNameChanged after each edit.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText inputB;
    @NonNull
    public final android.widget.TextView labelG;
    /**
     * Its checked state follows isNameRequired, while user toggles are sent to
     * onMailMagazineCheckChanged, so the two directions use different view model members.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox checkBoxTwo;
    @NonNull
    public final android.widget.TextView labelH;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rowLayoutThree;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rowLayoutFour;
    @NonNull
    public final android.widget.ImageView iconFive;
    @NonNull
    public final android.widget.Space spacer;
    @NonNull
    public final android.widget.TextView labelI;
    /**
     * This label and labelK both trigger onSubmitClicked when clicked in the implementation shown.
     */
    @NonNull
    public final android.widget.TextView labelJ;
    @NonNull
    public final android.widget.TextView labelK;
    /**
     * Its text is sent to onPasswordChanged after each edit.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText inputC;
    @NonNull
    public final android.widget.TextView labelL;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rowLayoutFive;
    @NonNull
    public final android.widget.ImageView iconSix;
    @NonNull
    public final android.widget.TextView labelM;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayout;
    @NonNull
    public final android.widget.TextView errorText;
    /**
     * The subclass reads this when it binds values and again at event time, so events that arrive
     * while it is null are dropped. It is set only through setViewModel.
     */
    @Bindable
    protected jp.obnovio.android.feature.signup.UserInfoInputViewModel mViewModel;

    /**
     * Arguments are stored in the field of the same name, in this order; a subclass that passes
     * them in a different order assigns the wrong views to the fields.
     */
    protected FragmentUserInfoInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatCheckBox checkBox
        , jp.obnovio.android.ui.view.TextViewEx titleTextView
        , androidx.constraintlayout.widget.ConstraintLayout mainLayout
        , androidx.constraintlayout.widget.ConstraintLayout innerLayout
        , android.widget.TextView textOne
        , android.widget.TextView textTwo
        , androidx.constraintlayout.widget.ConstraintLayout rowLayoutOne
        , android.widget.ImageView iconOne
        , android.widget.ImageView iconTwo
        , android.widget.TextView labelA
        , android.widget.TextView labelB
        , android.widget.TextView labelC
        , androidx.appcompat.widget.AppCompatEditText inputA
        , android.widget.TextView labelD
        , androidx.constraintlayout.widget.ConstraintLayout rowLayoutTwo
        , android.widget.ImageView iconThree
        , android.widget.ImageView iconFour
        , android.widget.TextView labelE
        , jp.obnovio.android.ui.view.select.SelectGenderLayout genderSelector
        , android.widget.TextView labelF
        , android.view.View divider
        , androidx.appcompat.widget.AppCompatEditText inputB
        , android.widget.TextView labelG
        , androidx.appcompat.widget.AppCompatCheckBox checkBoxTwo
        , android.widget.TextView labelH
        , androidx.constraintlayout.widget.ConstraintLayout rowLayoutThree
        , androidx.constraintlayout.widget.ConstraintLayout rowLayoutFour
        , android.widget.ImageView iconFive
        , android.widget.Space spacer
        , android.widget.TextView labelI
        , android.widget.TextView labelJ
        , android.widget.TextView labelK
        , androidx.appcompat.widget.AppCompatEditText inputC
        , android.widget.TextView labelL
        , androidx.constraintlayout.widget.ConstraintLayout rowLayoutFive
        , android.widget.ImageView iconSix
        , android.widget.TextView labelM
        , com.google.android.material.textfield.TextInputLayout inputLayout
        , android.widget.TextView errorText
    ) {
        // _localFieldCount sizes the library's observer storage; the implementation shown passes
        // 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.titleTextView = titleTextView;
        this.mainLayout = mainLayout;
        this.innerLayout = innerLayout;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.rowLayoutOne = rowLayoutOne;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.labelA = labelA;
        this.labelB = labelB;
        this.labelC = labelC;
        this.inputA = inputA;
        this.labelD = labelD;
        this.rowLayoutTwo = rowLayoutTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.labelE = labelE;
        this.genderSelector = genderSelector;
        this.labelF = labelF;
        this.divider = divider;
        this.inputB = inputB;
        this.labelG = labelG;
        this.checkBoxTwo = checkBoxTwo;
        this.labelH = labelH;
        this.rowLayoutThree = rowLayoutThree;
        this.rowLayoutFour = rowLayoutFour;
        this.iconFive = iconFive;
        this.spacer = spacer;
        this.labelI = labelI;
        this.labelJ = labelJ;
        this.labelK = labelK;
        this.inputC = inputC;
        this.labelL = labelL;
        this.rowLayoutFive = rowLayoutFive;
        this.iconSix = iconSix;
        this.labelM = labelM;
        this.inputLayout = inputLayout;
        this.errorText = errorText;
    }

    /**
     * The implementation stores the model, marks it dirty, notifies observers and requests a
     * rebind, so the views change on the next binding pass rather than during this call. Null is
     * accepted and clears the bound values.
     */
    public abstract void setViewModel(@Nullable jp.obnovio.android.feature.signup.UserInfoInputViewModel viewModel);

    /**
     * Passes DataBindingUtil's default component, which is null unless the app sets one.
     */
    @NonNull
    public static FragmentUserInfoInputBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserInfoInputBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only while the layout maps to a subclass of this type; with attachToRoot
        // false, root only supplies layout parameters.
        return (FragmentUserInfoInputBinding) inflateInternal(inflater, R.layout.fragment_user_info_input, root, attachToRoot, bindingComponent);
    }

}
