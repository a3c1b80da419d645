/*
 * Binds the theme-selection layout, which has no includes, variables or observed fields.
 * mapBindings fills an eight-slot array with the root at slot 0 and ID-matched views at slots 1
 * through 7, and the constructor hands them to the superclass. A single dirty bit records that a
 * rebind is pending, and executeBindings only clears it.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentThemeSelectBindingImpl extends FragmentThemeSelectBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Seven IDs fill slots 1 to 7 of the eight; slot 0 is the root.
        viewsWithIds.put(2131297139, 1);
        viewsWithIds.put(2131297753, 2);
        viewsWithIds.put(2131296660, 3);
        viewsWithIds.put(2131297810, 4);
        viewsWithIds.put(2131297065, 5);
        viewsWithIds.put(2131297815, 6);
        viewsWithIds.put(2131297733, 7);
    }

    private long dirtyFlags = -1L;

    public FragmentThemeSelectBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 8, includes, viewsWithIds));
    }

    private FragmentThemeSelectBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objectArray) {
        // Slots do not follow parameter order: the title is slot 1, the header 3, the footer 5 and
        // the button 7. Each index must be checked again whenever the layout changes.
        super(dataBindingComponent, view, 0, (LinearLayout) objectArray[3], (LinearLayout) objectArray[5], (TextView) objectArray[1], (ConstraintLayout) objectArray[0], (Button) objectArray[7], (TextView) objectArray[2], (TextView) objectArray[4], (TextView) objectArray[6]);
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings use to
            // write it.
            return this.dirtyFlags != 0L;
        }
    }

    protected boolean onFieldChange(int n, Object object, int n2) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }
}
