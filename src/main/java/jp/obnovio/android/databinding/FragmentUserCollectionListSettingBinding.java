/*
 * Holds direct references to the eighteen views that a subclass passes to its constructor, one
 * public final field per view, so callers can reach each view without looking it up. The static
 * inflate methods inflate R.layout.fragment_user_collection_list_setting through the data binding
 * library and return the binding that comes back, cast to this type. The class declares no
 * bindable variables, so the view fields are all it offers callers. Which view ends up in which
 * field is decided by the argument order in the subclass constructor.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract because a concrete subclass performs the view lookup and the binding cycle; this type
 * only fixes the public shape.
 */
public abstract class FragmentUserCollectionListSettingBinding extends ViewDataBinding {

    /**
     * Each view field is final and set exactly once in the constructor; the NonNull annotations
     * mean a subclass has to supply a view for every parameter.
     */
    @NonNull
    public final android.widget.FrameLayout settingFrame;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout settingsLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText inputText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText nameInput;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText mailInput;
    /**
     * The only list container in this layout; any adapter is attached by calling code, because
     * this class binds nothing to it.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerList;
    @NonNull
    public final android.widget.TextView labelOne;
    @NonNull
    public final android.widget.TextView labelTwo;
    @NonNull
    public final android.widget.TextView labelThree;
    @NonNull
    public final android.widget.TextView labelFour;
    @NonNull
    public final android.widget.TextView labelFive;
    @NonNull
    public final android.widget.TextView labelSix;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout footerLayout;
    @NonNull
    public final android.widget.TextView footerText;
    @NonNull
    public final android.widget.TextView footerLabel;

    /**
     * The parameter order is the contract with subclasses: each argument is stored in the field of
     * the same name, so reordering the parameters silently mixes up the views. _localFieldCount
     * goes to ViewDataBinding, which sizes its observer storage from it.
     */
    protected FragmentUserCollectionListSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout settingFrame
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , androidx.constraintlayout.widget.ConstraintLayout settingsLayout
        , androidx.appcompat.widget.AppCompatEditText inputText
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , androidx.appcompat.widget.AppCompatEditText nameInput
        , androidx.appcompat.widget.AppCompatEditText mailInput
        , androidx.recyclerview.widget.RecyclerView recyclerList
        , android.widget.TextView labelOne
        , android.widget.TextView labelTwo
        , android.widget.TextView labelThree
        , android.widget.TextView labelFour
        , android.widget.TextView labelFive
        , android.widget.TextView labelSix
        , androidx.constraintlayout.widget.ConstraintLayout footerLayout
        , android.widget.TextView footerText
        , android.widget.TextView footerLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.settingFrame = settingFrame;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.settingsLayout = settingsLayout;
        this.inputText = inputText;
        this.contentLayout = contentLayout;
        this.nameInput = nameInput;
        this.mailInput = mailInput;
        this.recyclerList = recyclerList;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.footerLabel = footerLabel;
    }

    /**
     * Uses DataBindingUtil's default component, which stays null unless the app installs one;
     * bindingComponent only matters for adapters that need one.
     */
    @NonNull
    public static FragmentUserCollectionListSettingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * inflateInternal inflates the layout and returns whatever binding the library maps it to. The
     * cast holds only while that layout maps to a subclass of this type. When attachToRoot is
     * false, root is used only to supply layout parameters.
     */
    @NonNull
    public static FragmentUserCollectionListSettingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentUserCollectionListSettingBinding) inflateInternal(inflater, R.layout.fragment_user_collection_list_setting, root, attachToRoot, bindingComponent);
    }

}
