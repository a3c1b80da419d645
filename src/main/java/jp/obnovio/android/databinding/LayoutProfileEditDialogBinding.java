/*
 * Presents the profile edit dialog layout as six typed views: an icon image, a name field, and
 * buttons to edit the icon, save, cancel and go back. Static factories either inflate the layout
 * or bind a view already inflated. Every factory uses the default binding component and returns
 * the subclass, which fills these final fields from its slot array.
 */
package jp.obnovio.android.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for layout_profile_edit_dialog.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutProfileEditDialogBinding extends ViewDataBinding {
    public final ImageView iconImageView;
    public final EditText nameEditText;
    public final Button iconEditButton;
    public final Button saveButton;
    public final Button cancelButton;
    public final Button backButton;

    /**
     * The parameter order must match slots 1 to 6 as the subclass casts them.
     */
    protected LayoutProfileEditDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconImageView, EditText nameEditText, Button iconEditButton, Button saveButton, Button cancelButton, Button backButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImageView = iconImageView;
        this.nameEditText = nameEditText;
        this.iconEditButton = iconEditButton;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.backButton = backButton;
    }

    @NonNull
    public static LayoutProfileEditDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the tree joins root. Otherwise root only lends layout
        // parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_profile_edit_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutProfileEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the tree is detached and its root layout parameters are not resolved
        // against a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_profile_edit_dialog, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutProfileEditDialogBinding bind(@NonNull View view) {
        // The cast holds only for a view inflated from layout_profile_edit_dialog.
        return (LayoutProfileEditDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_profile_edit_dialog);
    }
}
