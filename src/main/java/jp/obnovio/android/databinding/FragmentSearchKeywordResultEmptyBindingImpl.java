/*
 * Binds a KeywordSearchResultEmptyViewModel to an included search-result layout. On each rebind it
 * reads shouldRequest(), passes the result to setVisibleOrGone for the included layout's root, and
 * then runs the included binding's own pending work. mDirtyFlags uses 0x1 for changes reported by
 * the included binding, 0x2 for a new view model and 0x4 for a full rebind; the visibility value
 * depends only on 0x2 and 0x4. The lifecycle owner is forwarded to the included binding so both
 * share it.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import jp.obnovio.android.BR;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentSearchKeywordResultEmptyBindingImpl extends FragmentSearchKeywordResultEmptyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots. The included layout sits inside slot 1, the LinearLayout, and its binding
        // lands at slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(1, 
            new String[] {"layout_search_result"},
            new int[] {2},
            new int[] {R.layout.layout_search_result});
        // Null because no view here is looked up by key.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    private long mDirtyFlags = -1;

    public FragmentSearchKeywordResultEmptyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentSearchKeywordResultEmptyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1: field 0 observes the included binding, as handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (jp.obnovio.android.databinding.LayoutSearchResultBinding) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registers the included binding with this binding as its container.
        setContainedBinding(this.layoutSearchResult);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultEmptyViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets to 0x4 alone, then invalidates the included binding so both refresh on
                // the same pass.
                mDirtyFlags = 0x4L;
        }
        layoutSearchResult.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutSearchResult.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutSearchResult((jp.obnovio.android.databinding.LayoutSearchResultBinding) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutSearchResult(jp.obnovio.android.databinding.LayoutSearchResultBinding LayoutSearchResult, int fieldId) {
        // field id 0 stands for any property of the included binding
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 lies outside the 0x6 mask in executeBindings, so a change inside the
                    // included layout does not recompute visibility. It only makes this binding
                    // report pending work, which leads to executeBindingsOn below.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner down, because the included binding does not otherwise receive it
        // from this override's caller.
        super.setLifecycleOwner(lifecycleOwner);
        layoutSearchResult.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultEmptyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks a new view model, which is within the 0x6 mask used in
            // executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays false when the view model is null, and that false is passed to setVisibleOrGone.
        boolean viewModelShouldRequest = false;
        jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultEmptyViewModel viewModel = mViewModel;

        // 0x2: view model changed, 0x4: full rebind
        if ((dirtyFlags & 0x6L) != 0) {
                if (viewModel != null) {
                    viewModelShouldRequest = viewModel.shouldRequest();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Example: setViewModel gives 0x2, and 0x2 & 0x6 is 2, so visibility is set from
            // shouldRequest(). A change reported only by the included binding gives 0x1, and 0x1 &
            // 0x6 is 0, so this step is skipped.
            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.layoutSearchResult.getRoot(), viewModelShouldRequest);
        }
        // Runs on every pass, after visibility is set, so the included layout's pending bindings
        // are always flushed.
        executeBindingsOn(layoutSearchResult);
    }
}
