/*
 * Binds the realtime detail header layout to one observable view model and keeps the header's
 * text, title size and visibilities in step with it. setViewModel registers the view model as
 * local field 0, so its property changes arrive in onFieldChange, which turns each known property
 * id into one bit of mDirtyFlags. setViewModel and invalidateAll also set bits and request a
 * rebind. executeBindings then takes and clears the bits under the object lock, calls only the
 * getters whose bit is set, and writes the results through TextViewBindingAdapter or
 * CustomBindingAdapter.setVisible. The only shared mutable state is mDirtyFlags, and every read or
 * write of it is guarded by synchronized(this).
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.view.View;

import jp.obnovio.android.R;

public class ViewRealtimeDetailHeaderBindingImpl extends ViewRealtimeDetailHeaderBinding  {

    /**
     * No included layouts are mapped, so mapBindings gets null for them.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps two view ids to slots 14 and 15 of the bindings array, so those views are found by id
     * rather than by a binding tag. The constructor hands them to the base class as a LinearLayout
     * and a TagListView, and executeBindings never writes to either.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.F7, 14);
        sViewsWithIds.put(R.id.A6, 15);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks root and fills a 16-slot array, with slot 0 holding the root LinearLayout,
     * and the private constructor casts each slot to its typed field.
     */
    public ViewRealtimeDetailHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ViewRealtimeDetailHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, and slot 0 is the view model registered
        // in setViewModel. The casts follow the parameter order of
        // ViewRealtimeDetailHeaderBinding, and a slot holding another view type throws
        // ClassCastException here.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[9]
            , (jp.obnovio.android.widget.TagListView) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (jp.obnovio.android.ui.view.RoundedCornerTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[14]
            );
        // Each view that executeBindings writes has its tag cleared before use, and so does the
        // root LinearLayout. The two views found only by id are not touched.
        this.castText.setTag(null);
        this.durationText.setTag(null);
        this.genreText.setTag(null);
        this.infoLayout.setTag(null);
        this.infoText.setTag(null);
        this.statusLayout.setTag(null);
        this.badgeText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ratingText.setTag(null);
        this.subtitleText.setTag(null);
        this.topDivider.setTag(null);
        this.bottomDivider.setTag(null);
        this.titleText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with bit 16 alone. Bit 16 is in every
        // mask in executeBindings, so the first pass writes every bound view even before a view
        // model is set, using false, null and 0.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.ui.viewmodel.realtime.RealtimeDetailHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        // Assigns instead of ORs, which drops any pending bits. Nothing is lost, because bit 16
        // alone already passes every mask in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x10000L;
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
    public void setViewModel(jp.obnovio.android.ui.viewmodel.realtime.RealtimeDetailHeaderViewModel ViewModel) {
        // Moves the slot-0 listener onto this object, so later property changes of the new view
        // model, and not the old one, reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0 is in every mask, so swapping the view model refreshes every bound view on the
            // next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable registered here. Any other localFieldId returns false and
        // requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((jp.obnovio.android.ui.viewmodel.realtime.RealtimeDetailHeaderViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId is the generated BR id of the changed view model property
    private boolean onChangeViewModel(jp.obnovio.android.ui.viewmodel.realtime.RealtimeDetailHeaderViewModel ViewModel, int fieldId) {
        // fieldId 0 sets bit 0, which every mask includes, so it refreshes everything. Each other
        // listed id sets one bit, for example 91 sets 0x2, which passes only mask 0x10003 and so
        // rewrites statusText alone. An unlisted id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 47) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 90) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 85) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared inside the lock, and the views are written outside it. A
        // change that arrives during the pass therefore sets a fresh bit and schedules another
        // pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsBottomDividerVisible = false;
        boolean viewModelIsTopDividerVisible = false;
        boolean viewModelIsStatusVisible = false;
        java.lang.String viewModelCastText = null;
        java.lang.String viewModelDurationText = null;
        boolean viewModelIsLabelVisible = false;
        java.lang.String viewModelSubtitleText = null;
        java.lang.String viewModelTitleText = null;
        java.lang.String viewModelRatingText = null;
        boolean viewModelIsStatusLayoutVisible = false;
        java.lang.String viewModelStatusText = null;
        java.lang.String viewModelInfoText = null;
        boolean viewModelIsRatingVisible = false;
        java.lang.String viewModelGenreText = null;
        int viewModelTitleLimit = 0;
        boolean viewModelIsInfoVisible = false;
        // Read once into a local, so all null checks and getters in this pass use the same object
        // even if setViewModel replaces the field meanwhile.
        jp.obnovio.android.ui.viewmodel.realtime.RealtimeDetailHeaderViewModel viewModel = this.viewModel;

        // 0x1ffff covers bits 0 through 16, which are all the bits this class sets.
        if ((dirtyFlags & 0x1ffffL) != 0) {
            // Each mask is bit 16, bit 0 and the bit of the property it reads, e.g. 0x10041 = 0x10000 |
            // 0x40 (playable) | 0x1. A null view model leaves the default: false,
            // null or 0.
            if (((dirtyFlags & 0x10041L) != 0) && (viewModel != null)) {
                viewModelIsBottomDividerVisible = viewModel.isPlayable();
            }
            if (((dirtyFlags & 0x10401L) != 0) && (viewModel != null)) {
                viewModelIsTopDividerVisible = viewModel.isWatchable();
            }
            if (((dirtyFlags & 0x10005L) != 0) && (viewModel != null)) {
                // isStatusVisible is called twice under the same mask 0x10005. This result drives
                // statusText, and the second one drives statusLayout.
                viewModelIsStatusVisible = viewModel.isStatusVisible();
            }
            if (((dirtyFlags & 0x18001L) != 0) && (viewModel != null)) {
                // The view names do not follow the getters. castText shows getCopyright,
                // durationText shows getDateText, ratingText shows getNote, genreText shows
                // getDetail, infoText shows getDescription, and badgeText's visibility comes from
                // isOnAir.
                viewModelCastText = viewModel.getCopyright();
            }
            if (((dirtyFlags & 0x11001L) != 0) && (viewModel != null)) {
                viewModelDurationText = viewModel.getDateText();
            }
            if (((dirtyFlags & 0x10081L) != 0) && (viewModel != null)) {
                viewModelIsLabelVisible = viewModel.isOnAir();
            }
            if (((dirtyFlags & 0x12001L) != 0) && (viewModel != null)) {
                viewModelSubtitleText = viewModel.getSubtitle();
            }
            if (((dirtyFlags & 0x10009L) != 0) && (viewModel != null)) {
                viewModelTitleText = viewModel.getTitle();
            }
            if (((dirtyFlags & 0x14001L) != 0) && (viewModel != null)) {
                viewModelRatingText = viewModel.getNote();
            }
            if (((dirtyFlags & 0x10005L) != 0) && (viewModel != null)) {
                viewModelIsStatusLayoutVisible = viewModel.isStatusVisible();
            }
            if (((dirtyFlags & 0x10003L) != 0) && (viewModel != null)) {
                viewModelStatusText = viewModel.getStatusText();
            }
            // getDescription and hasDescription share mask 0x10101 (bit 8), so infoText and the
            // visibility of infoLayout always update together.
            if (((dirtyFlags & 0x10101L) != 0) && (viewModel != null)) {
                viewModelInfoText = viewModel.getDescription();
            }
            if (((dirtyFlags & 0x10801L) != 0) && (viewModel != null)) {
                viewModelIsRatingVisible = viewModel.isNoteVisible();
            }
            if (((dirtyFlags & 0x10201L) != 0) && (viewModel != null)) {
                viewModelGenreText = viewModel.getDetail();
            }
            if (((dirtyFlags & 0x10011L) != 0) && (viewModel != null)) {
                // getTitleLines feeds titleLimit, which is later applied to titleText through
                // setTextSize. A null view model leaves it at 0.
                viewModelTitleLimit = viewModel.getTitleLines();
            }
            if (((dirtyFlags & 0x10101L) != 0) && (viewModel != null)) {
                viewModelIsInfoVisible = viewModel.hasDescription();
            }
        }
        // Each write repeats the mask of the getter that feeds it, so a view changes only when its
        // own bit, bit 0 or bit 16 is set. For example, a dirty value of 0x2000 rewrites
        // subtitleText and nothing else.
        if ((dirtyFlags & 0x18001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.castText, viewModelCastText);
        }
        if ((dirtyFlags & 0x11001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, viewModelDurationText);
        }
        if ((dirtyFlags & 0x10201L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.genreText, viewModelGenreText);
        }
        if ((dirtyFlags & 0x10101L) != 0) {
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setVisible(this.infoLayout, viewModelIsInfoVisible);
        }
        if ((dirtyFlags & 0x10101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, viewModelInfoText);
        }
        if ((dirtyFlags & 0x10005L) != 0) {
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setVisible(this.statusLayout, viewModelIsStatusLayoutVisible);
        }
        if ((dirtyFlags & 0x10081L) != 0) {
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setVisible(this.badgeText, viewModelIsLabelVisible);
        }
        // ratingText takes its text from bit 14 (0x4000) and its visibility from bit 11 (0x800),
        // so the two can change independently.
        if ((dirtyFlags & 0x14001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ratingText, viewModelRatingText);
        }
        if ((dirtyFlags & 0x10801L) != 0) {
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setVisible(this.ratingText, viewModelIsRatingVisible);
        }
        if ((dirtyFlags & 0x12001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitleText);
        }
        if ((dirtyFlags & 0x10401L) != 0) {
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setVisible(this.topDivider, viewModelIsTopDividerVisible);
        }
        if ((dirtyFlags & 0x10041L) != 0) {
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setVisible(this.bottomDivider, viewModelIsBottomDividerVisible);
        }
        if ((dirtyFlags & 0x10009L) != 0) {
            // The title text is written before its size in pixels, titleLimit, is applied to the same view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleText);
        }
        if ((dirtyFlags & 0x10011L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.titleText, viewModelTitleLimit);
        }
        if ((dirtyFlags & 0x10003L) != 0) {
            // Unlike the other text views, statusText is written with TextView.setText directly
            // rather than through TextViewBindingAdapter. It is rewritten on every pass where bit
            // 1, 0 or 16 is set.
            this.statusText.setText(viewModelStatusText);
        }
        if ((dirtyFlags & 0x10005L) != 0) {
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setVisible(this.statusText, viewModelIsStatusVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.statusText
        flag 2 (0x4L): viewModel.statusVisible
        flag 3 (0x8L): viewModel.title
        flag 4 (0x10L): viewModel.titleLines
        flag 5 (0x20L): viewModel.showTime
        flag 6 (0x40L): viewModel.playable
        flag 7 (0x80L): viewModel.onAir
        flag 8 (0x100L): viewModel.description
        flag 9 (0x200L): viewModel.detail
        flag 10 (0x400L): viewModel.watchable
        flag 11 (0x800L): viewModel.noteVisible
        flag 12 (0x1000L): viewModel.dateText
        flag 13 (0x2000L): viewModel.subtitle
        flag 14 (0x4000L): viewModel.note
        flag 15 (0x8000L): viewModel.copyright
        flag 16 (0x10000L): null
    flag mapping end*/
}
