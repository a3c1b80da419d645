/*
 * Binds an EpgDetailViewModel and an EpgDetailDialogFragment into a dialog of text labels, a
 * divider and an action button. Setters and view-model change callbacks record work as bits in
 * mDirtyFlag under the object's lock and ask for a rebind. executeBindings() later takes and
 * clears those bits in one step, then refreshes only the views whose mask overlaps them. The view
 * model is registered as observed field 0, so its property changes reach onChangeViewModel through
 * onFieldChange. The fragment is not observed and only supplies the close-click target. Until the
 * first pass runs, hasPendingBindings() reports true.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.epg.EpgDetailDialogFragment;
import jp.obnovio.android.feature.epg.EpgDetailViewModel;
import jp.obnovio.android.ui.view.RoundedCornerTextView;

/**
 * Connects an EpgDetailViewModel and an EpgDetailDialogFragment to the EPG detail dialog views.
 * Work still to do is kept as bits in mDirtyFlag, and executeBindings() applies it.
 */
public class FragmentEpgDetailDialogBindingImpl extends FragmentEpgDetailDialogBinding {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Ids for views without binding expressions, paired with array slots 11 to 13 of the
        // mapBindings result; slots 0 to 10 hold the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.E0, 11);
        sViewsWithIds.put(R.id.p3, 12);
        sViewsWithIds.put(R.id.B2, 13);
    }

    // listeners
    private OnClickListenerImpl mFragmentOnCloseClickedAndroidViewViewOnClickListener;
    // change status: 0x1 view model, 0x2 fragment, 0x4-0x80 view model properties, 0x100 invalidate all
    private long mDirtyFlag = -1L;

    public FragmentEpgDetailDialogBindingImpl(final DataBindingComponent bindingComponent,
            final View root) {
        // mapBindings walks the inflated tree into a 14-slot array, and the private constructor
        // casts each slot into a typed field.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentEpgDetailDialogBindingImpl(final DataBindingComponent bindingComponent,
            final View root, final Object[] views) {
        // The 1 reserves one observable slot in the base class, which setViewModel fills with the
        // view model.
        super(bindingComponent, root, 1, (TextView) views[2], (TextView) views[10],
                (LinearLayout) views[11], (TextView) views[9], (ConstraintLayout) views[0],
                (ImageView) views[13], (View) views[12], (View) views[7], (TextView) views[3],
                (TextView) views[8], (TextView) views[5], (TextView) views[6],
                (RoundedCornerTextView) views[1], (TextView) views[4]
        );
        // Slots 0 to 10 are located through their view tags, so those tags are cleared once the
        // references are held; the three id-mapped views keep theirs.
        this.actionButton.setTag(null);
        this.bottomDivider.setTag(null);
        this.castLabel.setTag(null);
        this.closeLabel.setTag(null);
        this.descriptionLabel.setTag(null);
        this.genreLabel.setTag(null);
        this.rootContainer.setTag(null);
        this.ratingLabel.setTag(null);
        this.subtitleLabel.setTag(null);
        this.timeLabel.setTag(null);
        this.titleLabel.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings() pass fills every bound view.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((EpgDetailDialogFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((EpgDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
            // Plain assignment is enough because 0x100 is part of every mask tested in executeBindings(), so one
            // full pass refreshes every view.
            mDirtyFlag = 0x100L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((EpgDetailViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps each view-model property id to its own dirty bit, so executeBindings() refreshes only
     * the affected views. For example, id 69 sets 0x8, which only the 0x109 mask tests, so only
     * timeLabel is rewritten. Id 0 sets 0x1, which is in every view-model mask, so all view-model
     * views refresh. The live state and live label use mask 0x101, so only id 0 or a full
     * invalidation refreshes them. Unknown ids return false and leave the flag unchanged.
     */
    private boolean onChangeViewModel(EpgDetailViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlag |= 0x1L;
            }
            return true;
        } else if (fieldId == 14) {
            synchronized (this) {
                mDirtyFlag |= 0x4L;
            }
            return true;
        } else if (fieldId == 69) {
            synchronized (this) {
                mDirtyFlag |= 0x8L;
            }
            return true;
        } else if (fieldId == 89) {
            synchronized (this) {
                mDirtyFlag |= 0x10L;
            }
            return true;
        } else if (fieldId == 81) {
            synchronized (this) {
                mDirtyFlag |= 0x20L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlag |= 0x40L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                mDirtyFlag |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setFragment(EpgDetailDialogFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlag |= 0x2L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    public void setViewModel(EpgDetailViewModel ViewModel) {
        // updateRegistration ties observable slot 0 to this object in place of any earlier one, so
        // later changes on the old view model no longer mark this binding dirty.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlag |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String viewModelTitle = null;
        String viewModelDescription = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelSeriesDescriptionIsEmptyViewGONEViewVISIBLE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLive1ViewVISIBLEViewGONE = 0;
        String viewModelName = null;
        String viewModelSeriesDescription = null;
        String viewModelDateRange = null;
        String viewModelShortMessage = null;
        String viewModelLiveLabel = null;
        OnClickListenerImpl fragmentOnCloseClickedListener = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlag;
            mDirtyFlag = 0L;
        }
        // The locals keep one consistent fragment and view model for the whole pass, even if a
        // setter replaces a field meanwhile.
        final EpgDetailDialogFragment fragment = mFragment;
        final EpgDetailViewModel viewModel = mViewModel;

        // The listener object is created once and reused. With a null fragment the local stays
        // null, so closeLabel's click listener is cleared.
        if (((dirtyFlags & 0x102L) != 0L) && fragment != null) {
            if (mFragmentOnCloseClickedAndroidViewViewOnClickListener == null) {
                mFragmentOnCloseClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            fragmentOnCloseClickedListener = mFragmentOnCloseClickedAndroidViewViewOnClickListener.setFragment(fragment);
        }

        // 0x1fd covers every bit except the fragment's 0x2, so a fragment-only change skips all
        // view-model reads.
        if (((dirtyFlags & 0x1fdL) != 0L)) {
            if (((dirtyFlags & 0x101L) != 0L)) {
                boolean viewModelLive = false;
                // A null view model leaves viewModelLive false and the label null, so the action
                // button gets null text and visibility 8.
                if (viewModel != null) {
                    viewModelLive = viewModel.isLive();
                    viewModelLiveLabel = viewModel.getLiveLabel();
                }
                if (((dirtyFlags & 0x101L) != 0L)) {
                    dirtyFlags |= viewModelLive ? 0x1000L : 0x800L;
                }
                // 0 and 8 are View.VISIBLE and View.GONE.
                androidxDatabindingViewDataBindingSafeUnboxViewModelLive1ViewVISIBLEViewGONE = viewModelLive ? 0 : 8;
            }
            if (((dirtyFlags & 0x121L) != 0L)) {
                if (viewModel != null) {
                    viewModelShortMessage = viewModel.getShortMessage();
                }
            }
            if (((dirtyFlags & 0x109L) != 0L)) {
                if (viewModel != null) {
                    viewModelDateRange = viewModel.getDateRange();
                }
            }
            if (((dirtyFlags & 0x181L) != 0L)) {
                if (viewModel != null) {
                    viewModelDescription = viewModel.getDescription();
                }
            }
            if (((dirtyFlags & 0x111L) != 0L)) {
                if (viewModel != null) {
                    viewModelName = viewModel.getName();
                }
            }
            if (((dirtyFlags & 0x141L) != 0L)) {
                if (viewModel != null) {
                    viewModelSeriesDescription = viewModel.getSeriesDescription();
                }
                // An empty or null series description, including the null kept when the view model
                // is null, gives 8 (View.GONE); otherwise the local stays 0 (View.VISIBLE).
                boolean viewModelSeriesDescriptionIsEmpty = TextUtils.isEmpty(viewModelSeriesDescription);
                if (((dirtyFlags & 0x141L) != 0L)) {
                    dirtyFlags |= viewModelSeriesDescriptionIsEmpty ? 0x400L : 0x200L;
                }
                if (viewModelSeriesDescriptionIsEmpty) {
                    androidxDatabindingViewDataBindingSafeUnboxViewModelSeriesDescriptionIsEmptyViewGONEViewVISIBLE = 8;
                }
            }
            if (((dirtyFlags & 0x105L) != 0L)) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
            }
        }
        if ((dirtyFlags & 0x105L) != 0) {
            TextViewBindingAdapter.setText(this.titleLabel, viewModelTitle);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            this.closeLabel.setOnClickListener(fragmentOnCloseClickedListener);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionLabel, viewModelDescription);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            // One visibility value drives the divider, the genre label and the rating label
            // together, so all three hide when the series description is empty.
            this.bottomDivider.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelSeriesDescriptionIsEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.genreLabel, viewModelSeriesDescription);
            this.genreLabel.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelSeriesDescriptionIsEmptyViewGONEViewVISIBLE);
            this.ratingLabel.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelSeriesDescriptionIsEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            TextViewBindingAdapter.setText(this.timeLabel, viewModelDateRange);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            TextViewBindingAdapter.setText(this.castLabel, viewModelShortMessage);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            this.actionButton.setText(viewModelLiveLabel);
            this.actionButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelLive1ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleLabel, viewModelName);
        }
    }

    // listener class
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private EpgDetailDialogFragment fragment;

        /**
         * Returns null instead of itself when given null, so passing the result to
         * setOnClickListener clears the click handler.
         */
        public OnClickListenerImpl setFragment(EpgDetailDialogFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.fragment.onCloseClicked(view);
        }
    }
}
