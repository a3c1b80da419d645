/*
 * Abstract binding for the log-in dialog's content layout, exposing eleven views, among them two
 * guidelines, two edit texts and a Material TextInputLayout. It declares no variables, so code
 * using it reads and writes the views directly. The constructor only stores what the subclass
 * passes, and the static methods inflate or bind the layout through the default component.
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
 * Binding for fragment_login_dialog_content.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class FragmentLoginDialogContentBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView imageView;

    /**
     * A ConstraintLayout Guideline is a zero-size positioning helper rather than a visible view.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline view2;

    /**
     * The second Guideline; it has the same type as view2, so only slot order tells them apart.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline view1;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView secondTextView;

    @NonNull
    public final android.widget.FrameLayout frameLayout;

    /**
     * AppCompatEditText is editable; its text is read through getText().
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText firstEditText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView firstTextView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleTextView;

    /**
     * Same type as firstEditText, so swapping their slots would swap the fields without a cast
     * failure.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText secondEditText;

    /**
     * Material TextInputLayout, a container that wraps an input field and can show hint and error
     * text.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout view6;

    @NonNull
    public final android.widget.TextView view3;

    /**
     * Parameter order fixes which mapped slot lands in which field; three AppCompatTextView and
     * two AppCompatEditText parameters share types, so a wrong order still compiles and casts.
     */
    protected FragmentLoginDialogContentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imageView, androidx.constraintlayout.widget.Guideline view2, androidx.constraintlayout.widget.Guideline view1, androidx.appcompat.widget.AppCompatTextView secondTextView, android.widget.FrameLayout frameLayout, androidx.appcompat.widget.AppCompatEditText firstEditText, androidx.appcompat.widget.AppCompatTextView firstTextView, androidx.appcompat.widget.AppCompatTextView titleTextView, androidx.appcompat.widget.AppCompatEditText secondEditText, com.google.android.material.textfield.TextInputLayout view6, android.widget.TextView view3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.view2 = view2;
        this.view1 = view1;
        this.secondTextView = secondTextView;
        this.frameLayout = frameLayout;
        this.firstEditText = firstEditText;
        this.firstTextView = firstTextView;
        this.titleTextView = titleTextView;
        this.secondEditText = secondEditText;
        this.view6 = view6;
        this.view3 = view3;
    }

    @NonNull
    public static FragmentLoginDialogContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the inflated root
        // stays detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_dialog_content, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLoginDialogContentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's XML layout parameters are not resolved against a
        // container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_dialog_content, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoginDialogContentBinding bind(@NonNull View view) {
        // Binds R.layout.fragment_login_dialog_content to an already inflated view and casts the
        // result to this type.
        return (FragmentLoginDialogContentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_login_dialog_content);
    }
}
