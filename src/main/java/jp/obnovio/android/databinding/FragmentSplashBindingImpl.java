/*
 * Binds the splash layout by mapping a three-slot view array: the root at slot 0, the container at
 * slot 1 and the logo at slot 2. There are no includes, variables or observed fields. The dirty
 * flag therefore only records that a rebind is pending, and executeBindings just clears it.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentSplashBindingImpl extends FragmentSplashBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // There are no included layouts, so mapBindings gets null here and only the ID table.
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131297047, 1);
        viewsWithIds.put(2131297122, 2);
    }

    private final FrameLayout rootLayout;
    /**
     * Only bit 1 is used. invalidateAll sets it and executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    public FragmentSplashBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, includes, viewsWithIds));
    }

    private FragmentSplashBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // The 0 means no observed local fields, which is why onFieldChange always returns false.
        super(dataBindingComponent, view, 0, (LinearLayout) objects[1], (ImageView) objects[2]);
        this.rootLayout = (FrameLayout) objects[0];
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected boolean onFieldChange(int id, Object obj, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
