/*
 * Binds layout_play_rights_non_login through four slots (the root, a text view and two buttons)
 * and keeps no dirty state. Construction maps the views, clears their tags, registers the root and
 * requests a rebind, which has nothing to apply.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds layout/layout_play_rights_non_login.xml: slot 0 is the root, slots 1 to 3 its text and two buttons.
 */
public class LayoutPlayRightsNonLoginBindingImpl extends LayoutPlayRightsNonLoginBinding {

    public LayoutPlayRightsNonLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are requested with no includes and no id map, so all views are found through
        // the layout's binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private LayoutPlayRightsNonLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed. The root in slot 0 is not stored; only its tag is reset
        // below.
        super(bindingComponent, root, 0, (TextView) bindings[1], (Button) bindings[2], (Button) bindings[3]);
        ((View) bindings[0]).setTag(null);
        this.nonLoginTvodText1.setTag(null);
        this.trialButton.setTag(null);
        this.loginButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // There are no flags to set, so this only asks the base class for a rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // There is no dirty state, so this always reports no pending work.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing in this layout is bound from data, so the pass does nothing.
     */
    @Override
    protected void executeBindings() {
    }
}
