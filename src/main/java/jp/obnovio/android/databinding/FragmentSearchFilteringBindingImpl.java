/*
 * Binds the search filtering layout. The constructor maps the whole view tree once into a 22-slot
 * array and casts twenty-one of the slots to their widget types. It passes them to
 * FragmentSearchFilteringBinding's constructor in that class's parameter order. It then keeps the
 * root LinearLayout from slot 0, tags the root with this binding and requests a first pass. Only
 * dirty flags are kept: invalidateAll sets them, hasPendingBindings reads them and executeBindings
 * clears them, each under this object's lock.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class FragmentSearchFilteringBindingImpl extends FragmentSearchFilteringBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.filter_layout, 2);
        sViewsWithIds.put(R.id.filter_list, 3);
        sViewsWithIds.put(R.id.item_category, 4);
        sViewsWithIds.put(R.id.category, 5);
        sViewsWithIds.put(R.id.arrow_category, 6);
        sViewsWithIds.put(R.id.item_genre, 7);
        sViewsWithIds.put(R.id.genre, 8);
        sViewsWithIds.put(R.id.arrow_genre, 9);
        sViewsWithIds.put(R.id.item_country, 10);
        sViewsWithIds.put(R.id.country, 11);
        sViewsWithIds.put(R.id.arrow_country, 12);
        sViewsWithIds.put(R.id.item_age, 13);
        sViewsWithIds.put(R.id.age, 14);
        sViewsWithIds.put(R.id.arrow_age, 15);
        sViewsWithIds.put(R.id.item_language, 16);
        sViewsWithIds.put(R.id.language, 17);
        sViewsWithIds.put(R.id.arrow_language, 18);
        sViewsWithIds.put(R.id.reset_button, 19);
        sViewsWithIds.put(R.id.filter_button, 20);
        sViewsWithIds.put(R.id.recycler_view, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSearchFilteringBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots hold the root at 0 plus ids 1 to 21. Adding an id means adding a slot here and
        // a mapping above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentSearchFilteringBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is picked by its slot number, following the superclass parameter order.
        // The first parameter, age, takes bindings[14] because age maps to 14. The last,
        // resetButton, takes bindings[19]. Pairing an argument with the wrong slot would throw
        // ClassCastException if the types differ, or silently swap views if they match.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.Button) bindings[19]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root LinearLayout's layout tag after capturing it from slot 0.
        this.mboundView0.setTag(null);
        // Tags root with this binding so later lookups on that view return it. invalidateAll then
        // sets the flags and requests the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts every id without storing the value, so nothing passed here changes the views.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared under the same lock hasPendingBindings uses, so after this runs,
        // hasPendingBindings returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
