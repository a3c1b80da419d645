/*
 * Binds a KeywordSearchViewModel to a SearchWordInputView and a TextView in both directions.
 * Rebinds push the view model's search word into the input through SearchWordInputView.bindText.
 * User events come back through three listener objects, whose callbacks call setSearchWord,
 * onSearchAction and onEditSearchWordClick. mDirtyFlags uses 0x1 for a new view model and 0x2 for
 * a full rebind; listeners are attached only on a full rebind, while the text is set on either.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentSearchKeywordBindingImpl extends FragmentSearchKeywordBinding implements jp.obnovio.android.generated.callback.OnSearchWordChangedListener.Listener, jp.obnovio.android.generated.callback.OnClickListener.Listener, jp.obnovio.android.generated.callback.OnSearchActionListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The only key maps to slot 3, which becomes the FrameLayout passed to the superclass.
        sViewsWithIds.put(2131296632, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final jp.obnovio.android.feature.search.keyword.SearchWordInputView.OnSearchWordChangedListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final jp.obnovio.android.feature.search.keyword.SearchWordInputView.OnSearchActionListener mCallback5;

    /**
     * Starts with all bits set, so the binding reads as pending until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1;

    public FragmentSearchKeywordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the ConstraintLayout root, 1 is the search input, 2 is the TextView,
        // and 3 is the FrameLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentSearchKeywordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (jp.obnovio.android.feature.search.keyword.SearchWordInputView) bindings[1]
            );
        this.textView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchWordInput.setTag(null);
        setRootTag(root);
        // The source ids are 1, 3 and 2, and each is handed back to its callback. No handler below
        // reads it, because each listener type has a single source.
        mCallback3 = new jp.obnovio.android.generated.callback.OnSearchWordChangedListener(this, 1);
        mCallback4 = new jp.obnovio.android.generated.callback.OnClickListener(this, 3);
        mCallback5 = new jp.obnovio.android.generated.callback.OnSearchActionListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.feature.search.keyword.KeywordSearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // An assignment, not an OR: 0x2 passes both the 0x2 and 0x3 checks, so a full
                // rebind covers a pending view-model change.
                mDirtyFlags = 0x2L;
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    public void setViewModel(@Nullable jp.obnovio.android.feature.search.keyword.KeywordSearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets only bit 0x1, so the rebind refreshes the text without reattaching listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setViewModel that arrives mid-pass
            // keeps its bit for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays null when no view model is set, and that null is passed on to bindText.
        java.lang.String viewModelSearchWord = null;
        jp.obnovio.android.feature.search.keyword.KeywordSearchViewModel viewModel = mViewModel;

        // 0x1: view model changed, 0x2: full rebind
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    viewModelSearchWord = viewModel.getSearchWord();
                }
        }
        // Listeners are attached once, on a full rebind. They read mViewModel when they fire, so a
        // later setViewModel needs no reattachment.
        if ((dirtyFlags & 0x2L) != 0) {
            this.textView.setOnClickListener(mCallback4);
            jp.obnovio.android.feature.search.keyword.SearchWordInputView.bindOnSearchWordChangedListener(this.searchWordInput, mCallback3);
            jp.obnovio.android.feature.search.keyword.SearchWordInputView.bindOnSearchActionListener(this.searchWordInput, mCallback5);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: invalidateAll leaves 0x2, and 0x2 & 0x3 is 2, so the text is set after the
            // listeners above. A later setViewModel leaves 0x1, which reaches only this block.
            jp.obnovio.android.feature.search.keyword.SearchWordInputView.bindText(this.searchWordInput, viewModelSearchWord);
        }
    }

    @Override
    public final void notifySearchWordChanged(int sourceId , java.lang.String callbackArg_0) {
        boolean viewModelJavaLangObjectNull = false;
        java.lang.String viewModelSearchWordCallbackArg0 = null;
        jp.obnovio.android.feature.search.keyword.KeywordSearchViewModel viewModel = mViewModel;

        // Each word change from the input is written to the view model. Changes are dropped while
        // no view model is set.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModelSearchWordCallbackArg0 = callbackArg_0;
            viewModel.setSearchWord(viewModelSearchWordCallbackArg0);
        }
    }
    @Override
    public final boolean notifySearchAction(int sourceId) {
        boolean viewModelOnSearchActionGetRootGetContext = false;
        boolean viewModelJavaLangObjectNull = false;
        boolean viewModelOnSearchActionGetRootGetContextJavaLangObjectNull = false;
        jp.obnovio.android.feature.search.keyword.KeywordSearchViewModel viewModel = mViewModel;

        // Returns the view model's answer unchanged, or false when there is no view model.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModelOnSearchActionGetRootGetContext = viewModel.onSearchAction(getRoot().getContext());

            // Comparing with false simply copies the boolean.
            viewModelOnSearchActionGetRootGetContextJavaLangObjectNull = (viewModelOnSearchActionGetRootGetContext) != (false);
        }
        return viewModelOnSearchActionGetRootGetContextJavaLangObjectNull;
    }
    @Override
    public final void handleClick(int sourceId, android.view.View callbackArg_0) {
        boolean viewModelJavaLangObjectNull = false;
        jp.obnovio.android.feature.search.keyword.KeywordSearchViewModel viewModel = mViewModel;

        // Handles a tap on the TextView; the view argument is ignored, and nothing happens without
        // a view model.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onEditSearchWordClick();
        }
    }
}
