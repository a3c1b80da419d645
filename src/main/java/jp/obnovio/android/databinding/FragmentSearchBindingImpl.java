/*
 * Connects SearchViewModel to the search screen. It reads the schema title and the schema button's
 * visibility from the model, writes them to textViewB and to the schema button include, and drives
 * the bindings of the four included layouts. Construction maps 34 slots into the superclass fields
 * and then invalidates everything. mDirtyFlags holds one bit per include, one for the view model
 * and one for invalidate all. executeBindings takes those bits, recomputes the two values when the
 * model or everything changed, and then runs each include in turn.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.SpeechOrbView;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.fragment.SearchNumberView;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public class FragmentSearchBindingImpl extends FragmentSearchBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bits 0x1 to 0x20 are named in the flag mapping at the end; every access after construction
     * is under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    static {
        // Slot 0 is the root; the four includes sit under it at slots 2 to 5, in the same order as
        // the layout names.
        sIncludes = new ViewDataBinding.IncludedLayouts(34);
        sIncludes.setIncludes(0, new String[] {"view_detail_header_list", "view_sort_button", "view_schema_button", "view_search_empty"}, new int[] {2, 3, 4, 5}, new int[] {R.layout.view_detail_header_list, R.layout.view_sort_button, R.layout.view_schema_button, R.layout.view_search_empty});sViewsWithIds = new SparseIntArray();
        // The id-tagged views fill slots 6 to 33; together with slots 0 to 5 that accounts for all
        // 34.
        sViewsWithIds.put(R.id.g2, 6);
        sViewsWithIds.put(R.id.L5, 7);
        sViewsWithIds.put(R.id.n3, 8);
        sViewsWithIds.put(R.id.K5, 9);
        sViewsWithIds.put(R.id.J5, 10);
        sViewsWithIds.put(R.id.I5, 11);
        sViewsWithIds.put(R.id.Q2, 12);
        sViewsWithIds.put(R.id.X2, 13);
        sViewsWithIds.put(R.id.X0, 14);
        sViewsWithIds.put(R.id.m5, 15);
        sViewsWithIds.put(R.id.n5, 16);
        sViewsWithIds.put(R.id.H5, 17);
        sViewsWithIds.put(R.id.G5, 18);
        sViewsWithIds.put(R.id.w, 19);
        sViewsWithIds.put(R.id.B, 20);
        sViewsWithIds.put(R.id.L1, 21);
        sViewsWithIds.put(R.id.e0, 22);
        sViewsWithIds.put(R.id.g, 23);
        sViewsWithIds.put(R.id.f0, 24);
        sViewsWithIds.put(R.id.d0, 25);
        sViewsWithIds.put(R.id.H7, 26);
        sViewsWithIds.put(R.id.U1, 27);
        sViewsWithIds.put(R.id.d2, 28);
        sViewsWithIds.put(R.id.l8, 29);
        sViewsWithIds.put(R.id.D5, 30);
        sViewsWithIds.put(R.id.E5, 31);
        sViewsWithIds.put(R.id.h6, 32);
        sViewsWithIds.put(R.id.B5, 33);
    }

    public FragmentSearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private FragmentSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, one per include: local field ids 0 to 3 are detail header list,
        // schema button, sort button and search empty. This is not the slot order 2 to 5.
        super(bindingComponent, root, 4
            , (ImageView) bindings[23]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (RecyclerView) bindings[25]
            , (LinearLayout) bindings[22]
            , (TextView) bindings[24]
            , (View) bindings[14]
            , (ViewSearchEmptyBinding) bindings[5]
            , (View) bindings[21]
            , (FrameLayout) bindings[27]
            , (View) bindings[28]
            , (Guideline) bindings[6]
            , (ViewDetailHeaderListBinding) bindings[2]
            , (View) bindings[12]
            , (RecyclerView) bindings[13]
            , (TextView) bindings[1]
            , (SpeechOrbView) bindings[8]
            , (TextView) bindings[15]
            , (RecyclerView) bindings[16]
            , (ConstraintLayout) bindings[0]
            , (ViewSchemaButtonBinding) bindings[4]
            , (RecyclerView) bindings[33]
            , (FrameLayout) bindings[30]
            , (ImageView) bindings[31]
            , (RecyclerView)bindings[18]
            , (FrameLayout) bindings[17]
            , (EditText) bindings[11]
            , (HorizontalScrollView) bindings[10]
            , (FrameLayout) bindings[9]
            , (RelativeLayout) bindings[7]
            , (ViewSortButtonBinding) bindings[3]
            , (RecyclerView) bindings[32]
            , (SearchNumberView) bindings[26]
            , (VerticalIndicatorsView) bindings[29]
            );
        // Each include takes this binding as its container, so its rebind requests are routed
        // here.
        setContainedBinding(this.searchEmptyBinding);
        setContainedBinding(this.detailHeaderListBinding);
        // The schema title view and the root have their mapping tags cleared; setRootTag then tags
        // the root with this binding.
        this.textViewB.setTag(null);
        this.constraintLayout.setTag(null);
        setContainedBinding(this.schemaButtonBinding);
        setContainedBinding(this.sortButtonBinding);
        setRootTag(root);
        // This first invalidate-all pass runs before any view model is set, so the first
        // executeBindings writes a null title and a false visibility value.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.ui.fragment.SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 32 is 0x20, the invalidate-all bit; it replaces any earlier bits because it
                // alone forces every recomputation.
                mDirtyFlags = 32;
        }
        // The includes are invalidated as well, so each rebinds fully when executeBindings reaches
        // it.
        detailHeaderListBinding.invalidateAll();
        sortButtonBinding.invalidateAll();
        schemaButtonBinding.invalidateAll();
        searchEmptyBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or any of the four includes has some, checking the
        // includes in the order they are executed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (detailHeaderListBinding.hasPendingBindings()) {
            return true;
        }
        if (sortButtonBinding.hasPendingBindings()) {
            return true;
        }
        if (schemaButtonBinding.hasPendingBindings()) {
            return true;
        }
        if (searchEmptyBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(jp.obnovio.android.ui.fragment.SearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by local field id; ids outside 0 to 3 report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeDetailHeaderList((ViewDetailHeaderListBinding) object, fieldId);
            case 1 :
                return onChangeSchemaButton((ViewSchemaButtonBinding) object, fieldId);
            case 2 :
                return onChangeSortButton((ViewSortButtonBinding) object, fieldId);
            case 3 :
                return onChangeSearchEmpty((ViewSearchEmptyBinding) object, fieldId);
        }
        return false;
    }
    // 0 is BR._all in the change handlers below
    private boolean onChangeDetailHeaderList(ViewDetailHeaderListBinding DetailHeaderList, int fieldId) {
        // A whole-object change marks this include's bit and returns true; any other field id
        // leaves the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSchemaButton(ViewSchemaButtonBinding SchemaButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSortButton(ViewSortButtonBinding SortButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchEmpty(ViewSearchEmptyBinding SearchEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Defaults used when no model is set: false visibility and a null title.
        boolean viewModelSchemaButtonVisible = false;
        java.lang.String viewModelSchemaTitle = null;
        synchronized(this) {
            // Taking and zeroing the flags together means bits set by callbacks during this pass
            // survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.obnovio.android.ui.fragment.SearchViewModel viewModel = mViewModel;
        // 0x30 combines the viewModel and invalidate-all bits. After setViewModel the flags are
        // 0x10, and 0x10 & 0x30 = 0x10, so the model is read. After only a sort button change they
        // are 0x4, and 0x4 & 0x30 = 0, so no model value is read or written.
        if ((dirtyFlags & 0x30L) != 0) {

                // With a null model both values keep their defaults, and the views below are still
                // written with them.
                if (viewModel != null) {
                    // read viewModel.isSchemaButtonVisible()
                    viewModelSchemaButtonVisible = viewModel.isSchemaButtonVisible();
                    // read viewModel.getSchemaTitle(getRoot().getContext())
                    viewModelSchemaTitle = viewModel.getSchemaTitle(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Written under the same mask as the reads above, so both views reflect the same model
            // read.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewB, viewModelSchemaTitle);
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setVisible(this.schemaButtonBinding.getRoot(), viewModelSchemaButtonVisible);
        }
        // The includes run after this binding's own writes, in a fixed order, on every pass,
        // whichever bits were set.
        ViewDataBinding.executeBindingsOn(this.detailHeaderListBinding);
        ViewDataBinding.executeBindingsOn(this.sortButtonBinding);
        ViewDataBinding.executeBindingsOn(this.schemaButtonBinding);
        ViewDataBinding.executeBindingsOn(this.searchEmptyBinding);
    }
    /* flag mapping
        flag 0 (0x1L): detailHeaderList
        flag 1 (0x2L): schemaButton
        flag 2 (0x4L): sortButton
        flag 3 (0x8L): searchEmpty
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
