/*
 * Connects a keyword search result layout to a KeywordSearchResultListViewModel. Nine Boolean
 * LiveData fields on the view model control whether the scroll view and four SearchResultView
 * sections are shown, and whether each section is expandable. Four "see all" clicks call back into
 * the view model. Each change only sets a bit in mDirtyFlags; this happens in setViewModel,
 * invalidateAll, or onFieldChange when a LiveData notifies. After requestRebind, executeBindings
 * takes those bits, reads only the affected LiveData, re-registers their observers and updates the
 * matching views. All reads and writes of mDirtyFlags happen inside synchronized(this).
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.BR;

public class FragmentSearchKeywordResultListBindingImpl extends FragmentSearchKeywordResultListBinding implements jp.obnovio.android.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout has no included layouts to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Registers v_category_bottom at index 6 of the bindings array; the private constructor
        // casts that slot to LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.obnovio.android.R.id.v_category_bottom, 6);
    }
    // listeners
    private final android.view.View.OnClickListener seriesSeeAllClickListener;
    /**
     * Each of the four see-all listeners passes its source id to handleClick: series 1, person 2,
     * live TV 3, channel 4. The constructor assigns these ids, and the switch in handleClick must
     * use the same ones.
     */
    private final android.view.View.OnClickListener liveTvSeeAllClickListener;
    private final android.view.View.OnClickListener channelSeeAllClickListener;
    private final android.view.View.OnClickListener personSeeAllClickListener;

    /**
     * Index 6 is the highest slot used below, so the bindings array mapBindings fills needs 7
     * slots.
     */
    public FragmentSearchKeywordResultListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Delegates to the private constructor so the array is built once and shared by the super
        // call and the field setup.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentSearchKeywordResultListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of observable local fields. It matches registration ids 0 to 8 in
        // updateLiveDataRegistration and the cases in onFieldChange; adding a LiveData means
        // raising it.
        super(bindingComponent, root, 9
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (jp.obnovio.android.feature.search.keyword.result.SearchResultView) bindings[5]
            , (jp.obnovio.android.feature.search.keyword.result.SearchResultView) bindings[3]
            , (jp.obnovio.android.feature.search.keyword.result.SearchResultView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (jp.obnovio.android.feature.search.keyword.result.SearchResultView) bindings[2]
            );
        // Clears the layout tags on the bound views. The root view gets its own tag from
        // setRootTag instead.
        this.rootLayout.setTag(null);
        this.scrollView.setTag(null);
        this.firstResultView.setTag(null);
        this.secondResultView.setTag(null);
        this.thirdResultView.setTag(null);
        this.fourthResultView.setTag(null);
        setRootTag(root);
        // listeners
        seriesSeeAllClickListener = new jp.obnovio.android.generated.callback.OnClickListener(this, 1);
        liveTvSeeAllClickListener = new jp.obnovio.android.generated.callback.OnClickListener(this, 3);
        channelSeeAllClickListener = new jp.obnovio.android.generated.callback.OnClickListener(this, 4);
        personSeeAllClickListener = new jp.obnovio.android.generated.callback.OnClickListener(this, 2);
        // Sets only the 0x400 bit. Every mask tested in executeBindings includes 0x400, so the
        // first bind reads all nine LiveData and also installs the see-all listeners.
        invalidateAll();
    }

    /**
     * Only BR.viewModel is accepted, and the value is cast without a check. Any other id returns
     * false and leaves the binding untouched.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags instead of OR-ing into them. That is enough because 0x400 alone
        // satisfies every test in executeBindings, for example 0x601 & 0x400 != 0.
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit is set. The field starts with all bits set and
        // executeBindings zeroes it, so this stays true until the first bind completes.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets bit 0x200, which every LiveData mask includes (0x601, 0x602 … 0x700), so a new view
     * model re-reads and re-registers all nine fields. The listeners are not reinstalled; that is
     * not needed because handleClick reads mViewModel when the click happens.
     */
    @Override
    public void setViewModel(@Nullable jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultListViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the id passed to updateLiveDataRegistration in executeBindings, so each case
     * must stay paired with the same id there. An unknown id returns false, which means no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLiveTvExpandable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangePersonHasResults((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeLiveTvHasResults((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeChannelExpandable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeHasAnyResults((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeSeriesExpandable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangePersonExpandable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeSeriesHasResults((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeChannelHasResults((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all, meaning the whole value changed, marks the bit. Returning true tells the base
     * class to schedule a rebind. The eight handlers below follow the same pattern, each with its
     * own bit from the flag mapping.
     */
    private boolean onChangeLiveTvExpandable(androidx.lifecycle.LiveData<java.lang.Boolean> liveTvExpandableLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangePersonHasResults(androidx.lifecycle.LiveData<java.lang.Boolean> personHasResultsLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangeLiveTvHasResults(androidx.lifecycle.LiveData<java.lang.Boolean> liveTvHasResultsLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangeChannelExpandable(androidx.lifecycle.LiveData<java.lang.Boolean> channelExpandableLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangeHasAnyResults(androidx.lifecycle.LiveData<java.lang.Boolean> hasAnyResultsLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangeSeriesExpandable(androidx.lifecycle.LiveData<java.lang.Boolean> seriesExpandableLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangePersonExpandable(androidx.lifecycle.LiveData<java.lang.Boolean> personExpandableLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangeSeriesHasResults(androidx.lifecycle.LiveData<java.lang.Boolean> seriesHasResultsLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangeChannelHasResults(androidx.lifecycle.LiveData<java.lang.Boolean> channelHasResultsLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
            return false;
    }

    /**
     * Copies the flags and clears them under the lock, then works on the copy. A change that
     * arrives during this pass sets fresh bits and gets its own later pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean liveTvHasResults = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLiveTvHasResultsLive = null;
        boolean seriesExpandable = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelChannelExpandableLive = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelPersonHasResultsLive = null;
        boolean channelHasResults = false;
        jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultListViewModel viewModel = mViewModel;
        boolean personExpandable = false;
        java.lang.Boolean viewModelChannelHasResultsLiveGet = null;
        java.lang.Boolean viewModelSeriesHasResultsLiveGet = null;
        boolean seriesHasResults = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSeriesHasResultsLive = null;
        java.lang.Boolean viewModelLiveTvHasResultsLiveGet = null;
        java.lang.Boolean viewModelChannelExpandableLiveGet = null;
        java.lang.Boolean viewModelPersonExpandableLiveGet = null;
        boolean channelExpandable = false;
        java.lang.Boolean viewModelSeriesExpandableLiveGet = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelHasAnyResultsLive = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSeriesExpandableLive = null;
        java.lang.Boolean viewModelHasAnyResultsLiveGet = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLiveTvExpandableLive = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelPersonExpandableLive = null;
        java.lang.Boolean viewModelPersonHasResultsLiveGet = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelChannelHasResultsLive = null;
        java.lang.Boolean viewModelLiveTvExpandableLiveGet = null;
        boolean personHasResults = false;
        boolean hasAnyResults = false;
        boolean liveTvExpandable = false;

        // 0x7ff covers all eleven flag bits. If none is set there is nothing to read, and the view
        // updates below are skipped as well.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x601 means liveTvExpandable (0x1), the view model (0x200) or invalidateAll (0x400).
            // If only liveTvExpandableLive changes (0x1), this block and the update of
            // thirdResultView's section run, and the other eight reads are skipped.
            if ((dirtyFlags & 0x601L) != 0) {

                    // With a null view model the LiveData stays null. Registration id 0 then drops
                    // any earlier observer, getValue is skipped, and safeUnbox(null) gives false.
                    if (viewModel != null) {
                        // read viewModel.liveTvExpandableLive
                        viewModelLiveTvExpandableLive = viewModel.liveTvExpandableLive;
                    }
                    // Id 0 must match case 0 in onFieldChange and bit 0x1. Re-registering on each
                    // pass moves the observer to whatever LiveData the current view model holds.
                    updateLiveDataRegistration(0, viewModelLiveTvExpandableLive);


                    if (viewModelLiveTvExpandableLive != null) {
                        // read viewModel.liveTvExpandableLive.getValue()
                        viewModelLiveTvExpandableLiveGet = viewModelLiveTvExpandableLive.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.liveTvExpandableLive.getValue())
                    liveTvExpandable = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLiveTvExpandableLiveGet);
            }
            // Same pattern for personHasResultsLive: id 1 and bit 0x2, which drives whether
            // secondResultView is shown.
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.personHasResultsLive
                        viewModelPersonHasResultsLive = viewModel.personHasResultsLive;
                    }
                    updateLiveDataRegistration(1, viewModelPersonHasResultsLive);


                    if (viewModelPersonHasResultsLive != null) {
                        // read viewModel.personHasResultsLive.getValue()
                        viewModelPersonHasResultsLiveGet = viewModelPersonHasResultsLive.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.personHasResultsLive.getValue())
                    personHasResults = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPersonHasResultsLiveGet);
            }
            // liveTvHasResultsLive: id 2 and bit 0x4, which controls whether thirdResultView is
            // shown.
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.liveTvHasResultsLive
                        viewModelLiveTvHasResultsLive = viewModel.liveTvHasResultsLive;
                    }
                    updateLiveDataRegistration(2, viewModelLiveTvHasResultsLive);


                    if (viewModelLiveTvHasResultsLive != null) {
                        // read viewModel.liveTvHasResultsLive.getValue()
                        viewModelLiveTvHasResultsLiveGet = viewModelLiveTvHasResultsLive.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.liveTvHasResultsLive.getValue())
                    liveTvHasResults = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLiveTvHasResultsLiveGet);
            }
            // channelExpandableLive: id 3 and bit 0x8, which is passed to setSectionVisibility on
            // firstResultView.
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.channelExpandableLive
                        viewModelChannelExpandableLive = viewModel.channelExpandableLive;
                    }
                    updateLiveDataRegistration(3, viewModelChannelExpandableLive);


                    if (viewModelChannelExpandableLive != null) {
                        // read viewModel.channelExpandableLive.getValue()
                        viewModelChannelExpandableLiveGet = viewModelChannelExpandableLive.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.channelExpandableLive.getValue())
                    channelExpandable = androidx.databinding.ViewDataBinding.safeUnbox(viewModelChannelExpandableLiveGet);
            }
            // hasAnyResultsLive: id 4 and bit 0x10. It controls the whole scroll view, so with a
            // null view model or a null value the scroll view gets false.
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasAnyResultsLive
                        viewModelHasAnyResultsLive = viewModel.hasAnyResultsLive;
                    }
                    updateLiveDataRegistration(4, viewModelHasAnyResultsLive);


                    if (viewModelHasAnyResultsLive != null) {
                        // read viewModel.hasAnyResultsLive.getValue()
                        viewModelHasAnyResultsLiveGet = viewModelHasAnyResultsLive.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.hasAnyResultsLive.getValue())
                    hasAnyResults = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasAnyResultsLiveGet);
            }
            // seriesExpandableLive: id 5 and bit 0x20, for fourthResultView's section.
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.seriesExpandableLive
                        viewModelSeriesExpandableLive = viewModel.seriesExpandableLive;
                    }
                    updateLiveDataRegistration(5, viewModelSeriesExpandableLive);


                    if (viewModelSeriesExpandableLive != null) {
                        // read viewModel.seriesExpandableLive.getValue()
                        viewModelSeriesExpandableLiveGet = viewModelSeriesExpandableLive.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.seriesExpandableLive.getValue())
                    seriesExpandable = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSeriesExpandableLiveGet);
            }
            // personExpandableLive: id 6 and bit 0x40, for secondResultView's section.
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.personExpandableLive
                        viewModelPersonExpandableLive = viewModel.personExpandableLive;
                    }
                    updateLiveDataRegistration(6, viewModelPersonExpandableLive);


                    if (viewModelPersonExpandableLive != null) {
                        // read viewModel.personExpandableLive.getValue()
                        viewModelPersonExpandableLiveGet = viewModelPersonExpandableLive.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.personExpandableLive.getValue())
                    personExpandable = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPersonExpandableLiveGet);
            }
            // seriesHasResultsLive: id 7 and bit 0x80, for whether fourthResultView is shown.
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.seriesHasResultsLive
                        viewModelSeriesHasResultsLive = viewModel.seriesHasResultsLive;
                    }
                    updateLiveDataRegistration(7, viewModelSeriesHasResultsLive);


                    if (viewModelSeriesHasResultsLive != null) {
                        // read viewModel.seriesHasResultsLive.getValue()
                        viewModelSeriesHasResultsLiveGet = viewModelSeriesHasResultsLive.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.seriesHasResultsLive.getValue())
                    seriesHasResults = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSeriesHasResultsLiveGet);
            }
            // channelHasResultsLive: id 8 and bit 0x100, for whether firstResultView is shown.
            if ((dirtyFlags & 0x700L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.channelHasResultsLive
                        viewModelChannelHasResultsLive = viewModel.channelHasResultsLive;
                    }
                    updateLiveDataRegistration(8, viewModelChannelHasResultsLive);


                    if (viewModelChannelHasResultsLive != null) {
                        // read viewModel.channelHasResultsLive.getValue()
                        viewModelChannelHasResultsLiveGet = viewModelChannelHasResultsLive.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.channelHasResultsLive.getValue())
                    channelHasResults = androidx.databinding.ViewDataBinding.safeUnbox(viewModelChannelHasResultsLiveGet);
            }
        }
        // Each view update uses the same mask as the read that produced its value, so a view is
        // only touched when its source was refreshed on this pass. The sections map as: first is
        // channel, second is person, third is live TV, fourth is series.
        if ((dirtyFlags & 0x700L) != 0) {

            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.firstResultView, channelHasResults);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.scrollView, hasAnyResults);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.secondResultView, personHasResults);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            // Unlike the other three sections, the person section passes true as the third
            // argument.
            jp.obnovio.android.feature.search.keyword.result.SearchResultView.setSectionVisibility(this.secondResultView, personExpandable, true);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.thirdResultView, liveTvHasResults);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            jp.obnovio.android.feature.search.keyword.result.SearchResultView.setSectionVisibility(this.thirdResultView, liveTvExpandable, false);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.fourthResultView, seriesHasResults);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            jp.obnovio.android.feature.search.keyword.result.SearchResultView.setSectionVisibility(this.fourthResultView, seriesExpandable, false);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            jp.obnovio.android.feature.search.keyword.result.SearchResultView.setSectionVisibility(this.firstResultView, channelExpandable, false);
        }
        // True only on a pass started by invalidateAll, including the constructor's call. A plain
        // setViewModel (0x200) never reattaches these listeners.
        if ((dirtyFlags & 0x400L) != 0) {

            jp.obnovio.android.feature.search.keyword.result.SearchResultView.setSeeAllClickListener(this.firstResultView, channelSeeAllClickListener);
            jp.obnovio.android.feature.search.keyword.result.SearchResultView.setSeeAllClickListener(this.secondResultView, personSeeAllClickListener);
            jp.obnovio.android.feature.search.keyword.result.SearchResultView.setSeeAllClickListener(this.thirdResultView, liveTvSeeAllClickListener);
            jp.obnovio.android.feature.search.keyword.result.SearchResultView.setSeeAllClickListener(this.fourthResultView, seriesSeeAllClickListener);
        }
    }

    /**
     * sourceId is the id given to each listener in the constructor; ids outside 1 to 4 do nothing.
     * The view model is read when the click happens, so a click before setViewModel, or after it
     * is set to null, is ignored.
     */
    @Override
    public final void handleClick(int sourceId, android.view.View view) {
        switch(sourceId) {
            case 1: {
                jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultListViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.showMoreSeries();
                }
                break;
            }
            case 2: {
                jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultListViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.showMorePersons();
                }
                break;
            }
            case 3: {
                jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultListViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.showMoreLiveTv();
                }
                break;
            }
            case 4: {
                jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultListViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.showMoreChannels();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.liveTvExpandableLive
        flag 1 (0x2L): viewModel.personHasResultsLive
        flag 2 (0x4L): viewModel.liveTvHasResultsLive
        flag 3 (0x8L): viewModel.channelExpandableLive
        flag 4 (0x10L): viewModel.hasAnyResultsLive
        flag 5 (0x20L): viewModel.seriesExpandableLive
        flag 6 (0x40L): viewModel.personExpandableLive
        flag 7 (0x80L): viewModel.seriesHasResultsLive
        flag 8 (0x100L): viewModel.channelHasResultsLive
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): invalidateAll
    flag mapping end*/
}
