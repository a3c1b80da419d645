/*
 * Casts the episode skip views out of the array that mapBindings fills and hands them to the base
 * class. With no variables and no observed fields, setVariable() and onFieldChange() always return
 * false. The dirty flag only tracks whether the first pass has run, and that pass writes nothing.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * This layout has no bound expressions. executeBindings() only clears the dirty flag, and G observes nothing.
 */
public class FragmentEpisodeSkipBindingImpl extends FragmentEpisodeSkipBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // change status
    private long mDirtyFlag = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ten ids map to slots 1 to 10 of the 11-slot array; slot 0 is the container.
        sViewsWithIds.put(R.id.c4, 1);
        sViewsWithIds.put(R.id.b4, 2);
        sViewsWithIds.put(R.id.F7, 3);
        sViewsWithIds.put(R.id.A7, 4);
        sViewsWithIds.put(R.id.u6, 5);
        sViewsWithIds.put(R.id.w1, 6);
        sViewsWithIds.put(R.id.e4, 7);
        sViewsWithIds.put(R.id.s5, 8);
        sViewsWithIds.put(R.id.d4, 9);
        sViewsWithIds.put(R.id.I0, 10);
    }

    public FragmentEpisodeSkipBindingImpl(final DataBindingComponent bindingComponent,
            final View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentEpisodeSkipBindingImpl(final DataBindingComponent bindingComponent,
            final View root, final Object[] views) {
        // Slot order differs from parameter order; for example, slot 10 becomes auto and slot 3
        // becomes wrapper. A new view therefore needs both an id entry above and a matching cast
        // here.
        super(bindingComponent, root, 0, (TextView) views[10], (FrameLayout) views[6],
                (ConstraintLayout) views[0], (ImageView) views[2], (FrameLayout) views[1],
                (LinearLayout) views[9], (ImageView) views[7], (TextView) views[8],
                (TextView) views[5], (TextView) views[4], (LinearLayout) views[3]
        );
        // The container is the only view not in the id table, so it is the only one whose tag is
        // cleared.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlag != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit. Any non-zero value makes hasPendingBindings() report pending work until executeBindings()
            // runs.
            mDirtyFlag = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlag = 0L;
        }
    }
}
