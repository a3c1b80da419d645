/*
 * Binds the season-episode layout. It passes four included layouts and six views found by id from
 * the inflated tree to the base class. It then recomputes and pushes values when the episode meta,
 * the view model or a contained binding changes. Setters and child-change callbacks only OR bits
 * into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under
 * the lock and updates only the views whose inputs changed. The four included bindings are
 * invalidated, queried, given the lifecycle owner and executed together with this one, so callers
 * can treat the whole tree as one binding.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public class FragmentSeasonEpisodeBindingImpl extends FragmentSeasonEpisodeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The array built by mapBindings has 14 slots. Each setIncludes call names the slot of the
        // host view (0–3) and the slot (4–7) that receives the included layout's binding; for
        // example, host 0 gets view_detail_header in slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, new String[] {"view_detail_header"}, new int[] {5}, new int[] {R.layout.view_detail_header});
        sIncludes.setIncludes(1, new String[] {"view_sort_button"}, new int[] {4}, new int[] {R.layout.view_sort_button});
        sIncludes.setIncludes(2, new String[] {"item_header_meta_season_episode"}, new int[] {6}, new int[] {R.layout.item_header_meta_season_episode});
        sIncludes.setIncludes(3, new String[] {"view_overlay_category"}, new int[] {7}, new int[] {R.layout.view_overlay_category});
        // Views that have an id but no binding expression are looked up by id and stored in slots
        // 8 to 13, after the include slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(jp.obnovio.android.R.id.g2, 8);
        sViewsWithIds.put(jp.obnovio.android.R.id.i1, 9);
        sViewsWithIds.put(jp.obnovio.android.R.id.h1, 10);
        sViewsWithIds.put(jp.obnovio.android.R.id.T5, 11);
        sViewsWithIds.put(jp.obnovio.android.R.id.S5, 12);
        sViewsWithIds.put(jp.obnovio.android.R.id.l8, 13);
    }
    /**
     * All bits start set, so the binding counts as pending until the constructor's invalidateAll
     * narrows the value to 0x40.
     */
    private long mDirtyFlags = -1L;
    /**
     * Host view from slot 3 for the overlay include. The base class does not take it, so this
     * class keeps it in order to clear its tag.
     */
    private final ConstraintLayout rootLayout;

    public FragmentSeasonEpisodeBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentSeasonEpisodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the count of locally observed fields, one per contained binding. The slot
        // number in each cast must match the table built in the static block.
        super(bindingComponent, root, 4
            , (jp.obnovio.android.databinding.ViewSortButtonBinding) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (jp.obnovio.android.databinding.ViewDetailHeaderBinding) bindings[5]
            , (jp.obnovio.android.databinding.ItemHeaderMetaSeasonEpisodeBinding) bindings[6]
            , (jp.obnovio.android.databinding.ViewOverlayCategoryBinding) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (jp.obnovio.android.ui.view.VerticalIndicatorsView) bindings[13]
            );
        // Registering each included binding routes its changes to onFieldChange and makes it part
        // of this binding's rebind pass.
        setContainedBinding(this.sortButtonBinding);
        setContainedBinding(this.detailHeaderBinding);
        setContainedBinding(this.headerMetaBinding);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        // The layout tags left on bound views by inflation are cleared, and the root is then
        // tagged with this binding, so the root can be mapped back to this object.
        this.rootLayout.setTag(null);
        setContainedBinding(this.overlayCategoryBinding);
        this.constraintLayout.setTag(null);
        this.linearLayout.setTag(null);
        this.constraintLayoutB.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so every value is set once the views exist.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true only for the two known variable ids. A value of the wrong type fails in the
        // cast with ClassCastException. Any other id leaves state untouched and returns false.
        if (BR.episodeMeta == variableId) {
            setEpisodeMeta((jp.obnovio.android.model.EpisodeMeta) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.ui.fragment.SeasonEpisodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-rebind bit and falls inside both masks used by executeBindings
                // (0x50 and 0x60), so every computed value is refreshed. The children are
                // invalidated as well.
                mDirtyFlags = 0x40L;
        }
        sortButtonBinding.invalidateAll();
        detailHeaderBinding.invalidateAll();
        headerMetaBinding.invalidateAll();
        overlayCategoryBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are checked first under the lock, then each child in turn; the first
            // pending one ends the search.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (sortButtonBinding.hasPendingBindings()) {
            return true;
        }
        if (detailHeaderBinding.hasPendingBindings()) {
            return true;
        }
        if (headerMetaBinding.hasPendingBindings()) {
            return true;
        }
        if (overlayCategoryBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0–3 (detailHeaderBinding, sortButtonBinding, overlayCategoryBinding, headerMetaBinding) set bits 0x1, 0x2, 0x4
        // and 0x8 below. Any other id returns false and dirties nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeDetailHeader((jp.obnovio.android.databinding.ViewDetailHeaderBinding) object, fieldId);
            case 1 :
                return onChangeSortButton((jp.obnovio.android.databinding.ViewSortButtonBinding) object, fieldId);
            case 2 :
                return onChangeOverlayCategory((jp.obnovio.android.databinding.ViewOverlayCategoryBinding) object, fieldId);
            case 3 :
                return onChangeHeaderMeta((jp.obnovio.android.databinding.ItemHeaderMetaSeasonEpisodeBinding) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for any change of the contained binding
    private boolean onChangeSortButton(jp.obnovio.android.databinding.ViewSortButtonBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailHeader(jp.obnovio.android.databinding.ViewDetailHeaderBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOverlayCategory(jp.obnovio.android.databinding.ViewOverlayCategoryBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderMeta(jp.obnovio.android.databinding.ItemHeaderMetaSeasonEpisodeBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is handed down so the included layouts observe with the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        sortButtonBinding.setLifecycleOwner(lifecycleOwner);
        detailHeaderBinding.setLifecycleOwner(lifecycleOwner);
        headerMetaBinding.setLifecycleOwner(lifecycleOwner);
        overlayCategoryBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setEpisodeMeta(@Nullable jp.obnovio.android.model.EpisodeMeta EpisodeMeta) {
        this.mEpisodeMeta = EpisodeMeta;
        synchronized(this) {
            // Bit 0x10 only marks the header-meta visibility for recomputation; the values derived
            // from the view model are left as they are.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.episodeMeta);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable jp.obnovio.android.ui.fragment.SeasonEpisodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 selects the 0x60 branch, so the three view model values are read again.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags in one locked step means a change made during binding
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals, so both branches work with the same objects even
        // if a setter runs meanwhile.
        final jp.obnovio.android.model.EpisodeMeta episodeMeta = mEpisodeMeta;
        final jp.obnovio.android.ui.fragment.SeasonEpisodeViewModel viewModel = mViewModel;
        boolean viewModelIsFavorite = false;
        int viewModelFavoriteTextColor = 0;
        java.lang.String viewModelCategoryValueText = null;
        boolean episodeMetaNull = false;
        int episodeMetaNullViewVISIBLEViewGONE = 0;

        // dirty bits: 0x10 episode meta, 0x20 view model, 0x40 full rebind
        if ((dirtyFlags & 0x50L) != 0) {
            // Example: after setEpisodeMeta(null) the flags are 0x10, and 0x10 & 0x50 is nonzero.
            // The meta is null, so the header meta root becomes GONE; a non-null meta makes it
            // VISIBLE.
            episodeMetaNull = (episodeMeta) == (null);
            if ((dirtyFlags & 0x50L) != 0) {
                if(episodeMetaNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if(episodeMetaNull) {
                    episodeMetaNullViewVISIBLEViewGONE = android.view.View.GONE;
            }
            else {
                    episodeMetaNullViewVISIBLEViewGONE = android.view.View.VISIBLE;
            }
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // With a null view model the defaults stay: false, colour 0 and a null category. These
            // defaults are still applied below because a bit in 0x60 is set.
            if (viewModel != null) {
                viewModelIsFavorite = viewModel.canShowSeries();
                viewModelFavoriteTextColor = viewModel.getColor2(getRoot().getContext());
                viewModelCategoryValueText = viewModel.getTitle(getRoot().getContext());
            }
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.headerMetaBinding.getRoot().setVisibility(episodeMetaNullViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // The overlay and background updates share the 0x60 mask. A view model change
            // refreshes them together, while a meta-only change (0x10 & 0x60 is 0) leaves them
            // untouched.
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setVisible(this.overlayCategoryBinding.getRoot(), viewModelIsFavorite);
            this.overlayCategoryBinding.setCategory(viewModelCategoryValueText);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.constraintLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(viewModelFavoriteTextColor));
        }
        // Child bindings run last, after the category has been handed to the overlay binding
        // above.
        executeBindingsOn(this.sortButtonBinding);
        executeBindingsOn(this.detailHeaderBinding);
        executeBindingsOn(this.headerMetaBinding);
        executeBindingsOn(this.overlayCategoryBinding);
    }

}
