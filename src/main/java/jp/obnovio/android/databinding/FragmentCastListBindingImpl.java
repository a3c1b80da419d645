/*
 * Concrete binding for the cast list screen: it maps the inflated tree, including eight nested
 * layouts, into an 18-slot array, passes the pieces to the base constructor and registers each
 * nested binding as contained in this one. It takes no variables. Its own work is, on a full
 * rebind, setting a string resource on each of the five cast lists. Every binding pass then also
 * executes all eight nested bindings, and invalidateAll and hasPendingBindings likewise reach into
 * each nested binding. Changes reported by a nested binding arrive through onFieldChange and set
 * one bit per binding.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public class FragmentCastListBindingImpl extends FragmentCastListBinding {
    /**
     * 18 is the slot count, the same size later passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(18);

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each setIncludes call names the container slot, the included layout names, their slots
        // and their layout resources. Here, container slot 1 holds the header at slot 4 and the
        // header list at slot 10.
        sIncludes.setIncludes(1, new String[] {"view_detail_header", "view_detail_header_list"}, new int[] {4, 10}, new int[] {R.layout.view_detail_header, R.layout.view_detail_header_list});
        // Container slot 2 holds five copies of the cast list layout at slots 5 to 9. They do not
        // map to the field names in order: slot 5 becomes secondCastList and slot 7 becomes
        // firstCastList.
        sIncludes.setIncludes(2, new String[] {"view_cast_list", "view_cast_list", "view_cast_list", "view_cast_list", "view_cast_list"}, new int[] {5, 6, 7, 8, 9}, new int[] {R.layout.view_cast_list, R.layout.view_cast_list, R.layout.view_cast_list, R.layout.view_cast_list, R.layout.view_cast_list});
        // Container slot 3 holds the overlay category at slot 11.
        sIncludes.setIncludes(3, new String[] {"view_overlay_category"}, new int[] {11}, new int[] {R.layout.view_overlay_category});
        // Views with ids take slots 12 to 17, after all the include slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.g2, 12);
        sViewsWithIds.put(R.id.c0, 13);
        sViewsWithIds.put(R.id.b0, 14);
        sViewsWithIds.put(R.id.U1, 15);
        sViewsWithIds.put(R.id.d2, 16);
        sViewsWithIds.put(R.id.l8, 17);
    }

    /**
     * The four containers at slots 0 to 3 are kept privately, since the base class exposes none of
     * them.
     */
    @NonNull
    private final FrameLayout frameRoot;

    @NonNull
    private final ConstraintLayout castRoot;

    @NonNull
    private final LinearLayout castContainer;

    @NonNull
    private final ConstraintLayout innerConstraintLayout;

    // Bit flags of pending changes; one bit per included binding, 256 forces a full rebind.
    private long _dirtyFlags = -1L;

    /**
     * mapBindings fills all 18 slots, creating the nested bindings listed in sIncludes.
     */
    public FragmentCastListBindingImpl(@Nullable DataBindingComponent bindingComponent,
        @NonNull View root) {
        this(bindingComponent, root,
            mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private FragmentCastListBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // localFieldCount 8 gives one observed field per nested binding, numbered 0 to 7 as in
        // onFieldChange. Positions follow the base constructor, so bindings[7] goes first as
        // firstCastList.
        super(bindingComponent, root, 8, (ViewCastListBinding) bindings[7],
            (ScrollView) bindings[14], (FrameLayout) bindings[13],
            (ViewCastListBinding) bindings[5], (ViewDetailHeaderListBinding) bindings[10],
            (ViewCastListBinding) bindings[6], (FrameLayout) bindings[15],
            (View) bindings[16], (Guideline) bindings[12],
            (ViewDetailHeaderBinding) bindings[4], (ViewOverlayCategoryBinding) bindings[11],
            (ViewCastListBinding) bindings[9], (ViewCastListBinding) bindings[8],
            (VerticalIndicatorsView) bindings[17]);
        // Links each nested binding to this one as its containing binding.
        setContainedBinding(this.firstCastList);
        setContainedBinding(this.secondCastList);
        setContainedBinding(this.headerList);
        setContainedBinding(this.thirdCastList);
        setContainedBinding(this.header);
        // The four containers have their tags cleared once they are mapped.
        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.castRoot = (ConstraintLayout) bindings[1];
        this.castRoot.setTag(null);
        this.castContainer = (LinearLayout) bindings[2];
        this.castContainer.setTag(null);
        this.innerConstraintLayout = (ConstraintLayout) bindings[3];
        this.innerConstraintLayout.setTag(null);
        setContainedBinding(this.overlayCategory);
        setContainedBinding(this.fourthCastList);
        setContainedBinding(this.fifthCastList);
        setRootTag(root);
        // The first pass therefore runs with the full-rebind bit set and assigns the five cast
        // list texts.
        invalidateAll();
    }

    /**
     * No variables are declared, so every id is rejected.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * Checks its own flags first, then each nested binding in turn, and returns at the first one
     * with pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this._dirtyFlags != 0) {
                return true;
            }
        }
        if (this.header.hasPendingBindings()) {
            return true;
        }
        if (this.secondCastList.hasPendingBindings()) {
            return true;
        }
        if (this.thirdCastList.hasPendingBindings()) {
            return true;
        }
        if (this.firstCastList.hasPendingBindings()) {
            return true;
        }
        if (this.fifthCastList.hasPendingBindings()) {
            return true;
        }
        if (this.fourthCastList.hasPendingBindings()) {
            return true;
        }
        if (this.headerList.hasPendingBindings()) {
            return true;
        }
        if (this.overlayCategory.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sets only the full-rebind bit, dropping any per-binding bits, then invalidates all eight
     * nested bindings before requesting a single rebind of this binding.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this._dirtyFlags = 256;
        }
        this.header.invalidateAll();
        this.secondCastList.invalidateAll();
        this.thirdCastList.invalidateAll();
        this.firstCastList.invalidateAll();
        this.fifthCastList.invalidateAll();
        this.fourthCastList.invalidateAll();
        this.headerList.invalidateAll();
        this.overlayCategory.invalidateAll();
        requestRebind();
    }

    /**
     * Each onChange helper sets bit 1 << localFieldId for its binding: firstCastList is field 0
     * and sets 1, while headerList is field 7 and sets 128. Only fieldId 0 sets a bit; other ids
     * return false.
     */
    private boolean onChangeFirstCastList(ViewCastListBinding FirstCastList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this._dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThirdCastList(ViewCastListBinding ThirdCastList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this._dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeaderList(ViewDetailHeaderListBinding HeaderList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this._dirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFifthCastList(ViewCastListBinding FifthCastList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this._dirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeader(ViewDetailHeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this._dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeOverlayCategory(ViewOverlayCategoryBinding OverlayCategory, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this._dirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondCastList(ViewCastListBinding SecondCastList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this._dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFourthCastList(ViewCastListBinding FourthCastList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this._dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * Routes by the local field number, 0 to 7; any other number returns false.
     */
    @Override
    protected boolean onFieldChange(int _localFieldId, Object object, int fieldId) {
        switch (_localFieldId) {
            case 0 :
                return onChangeFirstCastList((ViewCastListBinding) object, fieldId);
            case 1 :
                return onChangeSecondCastList((ViewCastListBinding) object, fieldId);
            case 2 :
                return onChangeThirdCastList((ViewCastListBinding) object, fieldId);
            case 3 :
                return onChangeHeader((ViewDetailHeaderBinding) object, fieldId);
            case 4 :
                return onChangeFourthCastList((ViewCastListBinding) object, fieldId);
            case 5 :
                return onChangeOverlayCategory((ViewOverlayCategoryBinding) object, fieldId);
            case 6 :
                return onChangeFifthCastList((ViewCastListBinding) object, fieldId);
            case 7 :
                return onChangeHeaderList((ViewDetailHeaderListBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this._dirtyFlags;
            this._dirtyFlags = 0;
        }

        // Texts come from fixed string resources, so they are set only on a full rebind; passes
        // with only per-binding bits skip this block.
        if ((dirtyFlags & 256) != 0) {
            this.firstCastList.setText(getRoot().getResources().getString(R.string.k0));
            this.secondCastList.setText(getRoot().getResources().getString(R.string.l0));
            this.thirdCastList.setText(getRoot().getResources().getString(R.string.m0));
            this.fourthCastList.setText(getRoot().getResources().getString(R.string.n0));
            this.fifthCastList.setText(getRoot().getResources().getString(R.string.o0));
        }
        // These calls run on every pass whatever the flags, so each nested binding flushes its own
        // pending changes right after this one.
        executeBindingsOn(this.header);
        executeBindingsOn(this.secondCastList);
        executeBindingsOn(this.thirdCastList);
        executeBindingsOn(this.firstCastList);
        executeBindingsOn(this.fifthCastList);
        executeBindingsOn(this.fourthCastList);
        executeBindingsOn(this.headerList);
        executeBindingsOn(this.overlayCategory);
    }
}
