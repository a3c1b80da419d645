/*
 * Binds the keyword search top screen to a KeywordSearchTopViewModel. It fills the title text and
 * the cross-search switch's label, checked state and visibility from plain getters. Switch toggles
 * are sent to setCrossSearch, and clicks on the search input call requestSearch. No field is
 * observed, so the values refresh only when setViewModel (bit 0x1) or invalidateAll (bit 0x2)
 * runs. The listeners are attached only on the invalidateAll pass.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentSearchKeywordTopBindingImpl extends FragmentSearchKeywordTopBinding implements jp.obnovio.android.generated.callback.OnCheckedChangeListener.Listener, jp.obnovio.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // constraintLayout and frameLayout are located by id at indices 4 and 5. The title text
        // and the switch come from slots 1 and 2, and the input view from slot 3.
        sViewsWithIds.put(jp.obnovio.android.R.id.constraintLayout, 4);
        sViewsWithIds.put(jp.obnovio.android.R.id.frameLayout, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView searchTitleText;
    @NonNull
    private final android.widget.Switch crossSearchSwitch;
    // listeners
    private final android.widget.CompoundButton.OnCheckedChangeListener crossSearchCheckedChangeListener;
    private final android.view.View.OnClickListener searchClickListener;

    public FragmentSearchKeywordTopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSearchKeywordTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange always returning false; nothing here is
        // observed.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (jp.obnovio.android.feature.search.keyword.SearchWordInputView) bindings[3]
            );
        // The title text and the switch are private to this class, so they are set here rather
        // than passed up to the base class.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.searchTitleText = (android.widget.TextView) bindings[1];
        this.searchTitleText.setTag(null);
        this.crossSearchSwitch = (android.widget.Switch) bindings[2];
        this.crossSearchSwitch.setTag(null);
        this.searchWordInputView.setTag(null);
        setRootTag(root);
        // listeners
        crossSearchCheckedChangeListener = new jp.obnovio.android.generated.callback.OnCheckedChangeListener(this, 1);
        searchClickListener = new jp.obnovio.android.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only BR.viewModel and casts without a check; other ids return false.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.feature.search.keyword.KeywordSearchTopViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2, which passes both the 0x3 test and the 0x2 test in executeBindings, so
                // the first bind sets the values and attaches the listeners.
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
    public void setViewModel(@Nullable jp.obnovio.android.feature.search.keyword.KeywordSearchTopViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 passes the 0x3 test, so the texts, checked state and visibility are re-read.
            // The listeners are not reattached, because the callbacks read mViewModel at event
            // time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.obnovio.android.feature.search.keyword.KeywordSearchTopViewModel viewModel = mViewModel;
        boolean crossSearch = false;
        java.lang.String searchTitle = null;
        boolean adultMode = false;
        java.lang.String searchHint = null;

        if ((dirtyFlags & 0x3L) != 0) {



                    // With a null view model every value stays at its default: both texts null,
                    // crossSearch false and adultMode false.
                    if (viewModel != null) {
                        // read viewModel.isCrossSearch
                        crossSearch = viewModel.isCrossSearch();
                        // read viewModel.getSearchTitle(root.getContext())
                        searchTitle = viewModel.getSearchTitle(getRoot().getContext());
                        // read viewModel.getSearchHint(root.getContext())
                        searchHint = viewModel.getSearchHint(getRoot().getContext());
                        // read viewModel.isAdultMode()
                        adultMode = viewModel.isAdultMode();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchTitleText, searchTitle);
            // The switch's own label is set to searchHint.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.crossSearchSwitch, searchHint);
            // On the first pass this runs before setListeners below, so the initial checked state
            // does not call back into the view model. On later passes the listener is already
            // attached, so an actual change in checked state goes to setCrossSearch.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.crossSearchSwitch, crossSearch);
            // The switch's visibility comes from adultMode. With a null view model adultMode is
            // false.
            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.crossSearchSwitch, adultMode);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The null InverseBindingListener means there is no two-way binding; user toggles
            // reach the view model only through notifyCheckedChanged.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.crossSearchSwitch, crossSearchCheckedChangeListener, (androidx.databinding.InverseBindingListener)null);
            jp.obnovio.android.feature.search.keyword.SearchWordInputView.bindOnEditSearchWordClickListener(this.searchWordInputView, searchClickListener);
        }
    }

    /**
     * sourceId and button are not used. A null view model turns the toggle into a no-op, so the
     * switch can show a state the view model never received.
     */
    @Override
    public final void notifyCheckedChanged(int sourceId, android.widget.CompoundButton button, boolean isChecked) {
        jp.obnovio.android.feature.search.keyword.KeywordSearchTopViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.setCrossSearch(isChecked);
        }
    }

    /**
     * Any click from searchClickListener calls requestSearch. Nothing happens while no view model
     * is set.
     */
    @Override
    public final void handleClick(int sourceId, android.view.View view) {
        jp.obnovio.android.feature.search.keyword.KeywordSearchTopViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.requestSearch();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
