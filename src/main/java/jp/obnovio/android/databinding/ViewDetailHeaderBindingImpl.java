/*
 * Fills the detail header's views from a DetailHeaderViewModel whose data lives in LiveData
 * fields, redrawing only what changed. Each observed LiveData has a local slot, and its change
 * handler sets one bit in the shared dirtyFlags. setViewModel and invalidateAll set higher bits
 * that stand for everything. executeBindings takes and clears the flags under the lock, re-reads
 * and re-registers each LiveData whose bit or an all-bit is set, and then writes only the matching
 * views. The included purchased-tag binding is invalidated, given the lifecycle owner and executed
 * together with this one.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.model.Ranking;
import jp.obnovio.android.model.SentencesLayoutInfo;
import jp.obnovio.android.ui.view.SentencesView;
import jp.obnovio.android.ui.view.TextViewEx;
import jp.obnovio.android.ui.view.TopRankingView;
import jp.obnovio.android.ui.viewmodel.DetailHeaderViewModel;
import jp.obnovio.android.widget.TagListView;

public class ViewDetailHeaderBindingImpl extends ViewDetailHeaderBinding {

    /**
     * The view at slot 4 (rankingContainer) contains one include, the purchased-tag layout, whose
     * binding goes into slot 10 of the array.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(21);
        includedLayouts.setIncludes(4,
            new String[] {"item_tag_purchased"},
            new int[] {10},
            new int[] {R.layout.item_tag_purchased});
        // Ids for views that get no bound value, placed in slots 11 to 20. Slots 1 to 9 hold the
        // views that are written in executeBindings, and slot 0 is the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.k, 11);
        viewsWithIds.put(R.id.n, 12);
        viewsWithIds.put(R.id.A6, 13);
        viewsWithIds.put(R.id.g0, 14);
        viewsWithIds.put(R.id.k1, 15);
        viewsWithIds.put(R.id.w0, 16);
        viewsWithIds.put(R.id.a1, 17);
        viewsWithIds.put(R.id.x0, 18);
        viewsWithIds.put(R.id.Y0, 19);
        viewsWithIds.put(R.id.content_frame, 20);
    }
    // views
    private final LinearLayout rootLayout;

    public ViewDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slots 0 to 20 are filled from the root's tree, so the array has 21 entries, one more
        // than the highest slot used.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, includedLayouts, viewsWithIds));
    }
    private ViewDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 19 local fields match slots 0 to 18 that onFieldChange dispatches. The casts reorder
        // array entries into the base constructor's parameter order; for example, rankingContainer
        // comes from slot 4 and the included binding from slot 10.
        super(bindingComponent, root, 19
            , (ImageView) bindings[11]
            , (LinearLayout) bindings[6]
            , (TextViewEx) bindings[12]
            , (TextView) bindings[14]
            , (ConstraintLayout) bindings[16]
            , (TextView) bindings[18]
            , (TextView) bindings[9]
            , (TextView) bindings[7]
            , (View) bindings[19]
            , (View) bindings[17]
            , (TextView) bindings[15]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[4]
            , (TopRankingView) bindings[1]
            , (SentencesView) bindings[8]
            , (TextView) bindings[3]
            , (TagListView) bindings[13]
            , (ItemTagPurchasedBinding) bindings[10]
            , (TextView) bindings[2], (TextViewEx) bindings[20]);
        // Clears the tags on the root and on every view that gets a bound value (slots 1 to 9)
        // once mapping has used them.
        this.contentLayout.setTag(null);
        this.genreText.setTag(null);
        this.synopsisText.setTag(null);
        this.staffText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rankingContainer.setTag(null);
        this.topRankingView.setTag(null);
        this.sentencesView.setTag(null);
        this.durationText.setTag(null);
        setContainedBinding(this.purchasedTagBinding);
        this.badgeText.setTag(null);
        setRootTag(root);
        // Marks everything dirty and asks for the first rebind, which also invalidates the
        // included binding. The all-ones initial value of dirtyFlags is replaced here.
        invalidateAll();
    }

    /**
     * Each onChange handler below follows one pattern. For fieldId 0, which is what a LiveData
     * change reports, it sets that slot's own bit under the lock and returns true so the base
     * class schedules a rebind; any other fieldId returns false and marks nothing. This one sets
     * 0x800, which no view write in executeBindings checks.
     */
    private boolean onChangePurchasedTagBinding(ItemTagPurchasedBinding purchasedTagBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20: genreText's text, re-read from the model's subtitle.
     */
    private boolean onChangeViewModelGenre(LiveData viewModelGenre, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80: synopsisText's text, re-read from info.
     */
    private boolean onChangeViewModelSynopsis(LiveData viewModelSynopsis, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2: staffText's text, re-read from name.
     */
    private boolean onChangeViewModelStaff(LiveData viewModelStaff, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4: staffText's text colour, re-read from entitlementColor.
     */
    private boolean onChangeViewModelStaffColor(LiveData viewModelStaffColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20000: contentLayout's visibility, re-read from titleVisible.
     */
    private boolean onChangeViewModelContentVisible(LiveData viewModelContentVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4000: genreText's visibility, re-read from subtitleVisible.
     */
    private boolean onChangeViewModelGenreVisible(LiveData viewModelGenreVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8: synopsisText's visibility, re-read from infoVisible.
     */
    private boolean onChangeViewModelSynopsisVisible(LiveData viewModelSynopsisVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200: staffText's visibility, re-read from nameVisible.
     */
    private boolean onChangeViewModelStaffVisible(LiveData viewModelStaffVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8000: rankingContainer's visibility, re-read from premium.
     */
    private boolean onChangeViewModelRankingContainerVisible(LiveData viewModelRankingContainerVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10: topRankingView's visibility, re-read from rankingVisible.
     */
    private boolean onChangeViewModelRankingVisible(LiveData viewModelRankingVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1: sentencesView's visibility, re-read from layoutVisible.
     */
    private boolean onChangeViewModelSentencesVisible(LiveData viewModelSentencesVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x400: durationText's visibility, re-read from dvrAvailable.
     */
    private boolean onChangeViewModelDurationVisible(LiveData viewModelDurationVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40: badgeText's visibility, re-read from entitlementTextVisible.
     */
    private boolean onChangeViewModelBadgeVisible(LiveData viewModelBadgeVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2000: the ranking value handed to TopRankingView.applyRanking.
     */
    private boolean onChangeViewModelRanking(LiveData viewModelRanking, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1000: sentencesView's layout info; a null value leaves the view's current info in
     * place.
     */
    private boolean onChangeViewModelSentencesLayoutInfo(LiveData viewModelSentencesLayoutInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10000: durationText's text, re-read from extra.
     */
    private boolean onChangeViewModelDuration(LiveData viewModelDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40000: badgeText's text colour, re-read from the same entitlementColor LiveData as
     * slot 2.
     */
    private boolean onChangeViewModelBadgeColor(LiveData viewModelBadgeColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100: badgeText's text, re-read from entitlementText.
     */
    private boolean onChangeViewModelBadge(LiveData viewModelBadge, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only BR.viewModel and routes it through setViewModel, so the dirty bit and the
        // notification both happen. Any other id returns false and changes nothing. A value that
        // is not a DetailHeaderViewModel throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((DetailHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x100000 is part of every read and write mask in executeBindings, so the
                // next pass re-reads each LiveData and rewrites every bound view. It replaces any
                // flags already set rather than adding to them.
                dirtyFlags = 0x100000L;
        }
        // The included binding keeps its own dirty flags, so it has to be invalidated separately.
        purchasedTagBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in the included binding counts too, since executeBindings runs that binding
        // at the end of each pass.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (purchasedTagBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Dispatches by local slot, using the same numbers that executeBindings passes to
        // updateLiveDataRegistration. Slot 11 is the included binding, not a LiveData, and an
        // unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSentencesVisible((LiveData) variable, fieldId);
            case 1 :
                return onChangeViewModelStaff((LiveData) variable, fieldId);
            case 2 :
                return onChangeViewModelStaffColor((LiveData) variable, fieldId);
            case 3 :
                return onChangeViewModelSynopsisVisible((LiveData) variable, fieldId);
            case 4 :
                return onChangeViewModelRankingVisible((LiveData) variable, fieldId);
            case 5 :
                return onChangeViewModelGenre((LiveData) variable, fieldId);
            case 6 :
                return onChangeViewModelBadgeVisible((LiveData) variable, fieldId);
            case 7 :
                return onChangeViewModelSynopsis((LiveData) variable, fieldId);
            case 8 :
                return onChangeViewModelBadge((LiveData) variable, fieldId);
            case 9 :
                return onChangeViewModelStaffVisible((LiveData) variable, fieldId);
            case 10 :
                return onChangeViewModelDurationVisible((LiveData) variable, fieldId);
            case 11 :
                return onChangePurchasedTagBinding((ItemTagPurchasedBinding) variable, fieldId);
            case 12 :
                return onChangeViewModelSentencesLayoutInfo((LiveData) variable, fieldId);
            case 13 :
                return onChangeViewModelRanking((LiveData) variable, fieldId);
            case 14 :
                return onChangeViewModelGenreVisible((LiveData) variable, fieldId);
            case 15 :
                return onChangeViewModelRankingContainerVisible((LiveData) variable, fieldId);
            case 16 :
                return onChangeViewModelDuration((LiveData) variable, fieldId);
            case 17 :
                return onChangeViewModelContentVisible((LiveData) variable, fieldId);
            case 18 :
                return onChangeViewModelBadgeColor((LiveData) variable, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passes the owner on so the included binding observes its LiveData under the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        purchasedTagBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(DetailHeaderViewModel viewModel) {
        // Stores the model without observing it; its LiveData fields are registered only when
        // executeBindings runs. Bit 0x80000, like 0x100000, is in every mask, so the next pass
        // rebinds every view from the new model. A null model binds false, 0 and null values,
        // except for sentencesView, which keeps its last layout info.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock. A change that arrives during this pass then
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DetailHeaderViewModel viewModel = this.viewModel;
        // These defaults apply when the model or a LiveData value is null. safeUnbox turns a null
        // Boolean into false and a null Integer into 0.
        boolean sentencesVisible = false;
        int staffColor = 0;
        boolean synopsisVisible = false;
        boolean rankingVisible = false;
        String synopsis = null;
        boolean staffVisible = false;
        int badgeColor = 0;
        boolean purchasedTagVisible = false;
        String genre = null;
        boolean badgeVisible = false;
        String badge = null;
        boolean durationVisible = false;
        Ranking ranking = null;
        boolean genreVisible = false;
        String duration = null;
        String staff = null;
        boolean contentVisible = false;
        boolean rankingContainerVisible = false;
        SentencesLayoutInfo sentencesLayoutInfo = null;

        // a change of the included binding alone (0x800) needs no view model reads
        if ((dirtyFlags & 0x1ff7ffL) != 0) {
            // Each block tests its own bit plus 0x180000, the model-set and invalidate-all bits.
            // For example, if only the subtitle LiveData changed, dirtyFlags is 0x20: only the
            // 0x180020 block re-reads it, and only genreText's text is rewritten.
            if ((dirtyFlags & 0x180001L) != 0) {
                LiveData viewModelSentencesVisible = null;
                if (viewModel != null) {
                    viewModelSentencesVisible = viewModel.layoutVisible;
                }
                // Points slot 0 at the current model's LiveData, or at nothing when the model is
                // null, so the LiveData of a replaced model stops driving this slot.
                updateLiveDataRegistration(0, viewModelSentencesVisible);
                sentencesVisible = ViewDataBinding.safeUnbox(viewModelSentencesVisible != null ? (Boolean) viewModelSentencesVisible.getValue() : null);
            }
            // This is a plain method call, not a LiveData. Nothing observes it, so it is re-read
            // only when the model is set or everything is invalidated.
            if ((dirtyFlags & 0x180000L) != 0 && viewModel != null) {
                purchasedTagVisible = viewModel.isHuluAvailable();
            }
            if ((dirtyFlags & 0x180002L) != 0) {
                LiveData viewModelStaff = null;
                if (viewModel != null) {
                    viewModelStaff = viewModel.name;
                }
                updateLiveDataRegistration(1, viewModelStaff);
                // Without a LiveData, staff stays null and staffText is written with null below.
                if (viewModelStaff != null) {
                    staff = (String) viewModelStaff.getValue();
                }
            }
            if ((dirtyFlags & 0x180004L) != 0) {
                LiveData viewModelStaffColor = null;
                if (viewModel != null) {
                    viewModelStaffColor = viewModel.entitlementColor;
                }
                updateLiveDataRegistration(2, viewModelStaffColor);
                staffColor = ViewDataBinding.safeUnbox(viewModelStaffColor != null ? (Integer) viewModelStaffColor.getValue() : null);
            }
            if ((dirtyFlags & 0x180008L) != 0) {
                LiveData viewModelSynopsisVisible = null;
                if (viewModel != null) {
                    viewModelSynopsisVisible = viewModel.infoVisible;
                }
                updateLiveDataRegistration(3, viewModelSynopsisVisible);
                synopsisVisible = ViewDataBinding.safeUnbox(viewModelSynopsisVisible != null ? (Boolean) viewModelSynopsisVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x180010L) != 0) {
                LiveData viewModelRankingVisible = null;
                if (viewModel != null) {
                    viewModelRankingVisible = viewModel.rankingVisible;
                }
                updateLiveDataRegistration(4, viewModelRankingVisible);
                rankingVisible = ViewDataBinding.safeUnbox(viewModelRankingVisible != null ? (Boolean) viewModelRankingVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x180020L) != 0) {
                LiveData viewModelGenre = null;
                if (viewModel != null) {
                    viewModelGenre = viewModel.subtitle;
                }
                updateLiveDataRegistration(5, viewModelGenre);
                if (viewModelGenre != null) {
                    genre = (String) viewModelGenre.getValue();
                }
            }
            if ((dirtyFlags & 0x180040L) != 0) {
                LiveData viewModelBadgeVisible = null;
                if (viewModel != null) {
                    viewModelBadgeVisible = viewModel.entitlementTextVisible;
                }
                updateLiveDataRegistration(6, viewModelBadgeVisible);
                badgeVisible = ViewDataBinding.safeUnbox(viewModelBadgeVisible != null ? (Boolean) viewModelBadgeVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x180080L) != 0) {
                LiveData viewModelSynopsis = null;
                if (viewModel != null) {
                    viewModelSynopsis = viewModel.info;
                }
                updateLiveDataRegistration(7, viewModelSynopsis);
                if (viewModelSynopsis != null) {
                    synopsis = (String) viewModelSynopsis.getValue();
                }
            }
            if ((dirtyFlags & 0x180100L) != 0) {
                LiveData viewModelBadge = null;
                if (viewModel != null) {
                    viewModelBadge = viewModel.entitlementText;
                }
                updateLiveDataRegistration(8, viewModelBadge);
                if (viewModelBadge != null) {
                    badge = (String) viewModelBadge.getValue();
                }
            }
            if ((dirtyFlags & 0x180200L) != 0) {
                LiveData viewModelStaffVisible = null;
                if (viewModel != null) {
                    viewModelStaffVisible = viewModel.nameVisible;
                }
                updateLiveDataRegistration(9, viewModelStaffVisible);
                staffVisible = ViewDataBinding.safeUnbox(viewModelStaffVisible != null ? (Boolean) viewModelStaffVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x180400L) != 0) {
                LiveData viewModelDurationVisible = null;
                if (viewModel != null) {
                    viewModelDurationVisible = viewModel.dvrAvailable;
                }
                updateLiveDataRegistration(10, viewModelDurationVisible);
                durationVisible = ViewDataBinding.safeUnbox(viewModelDurationVisible != null ? (Boolean) viewModelDurationVisible.getValue() : null);
            }
            // No block reads slot 11; that slot belongs to the included binding.
            if ((dirtyFlags & 0x181000L) != 0) {
                LiveData viewModelSentencesLayoutInfo = null;
                if (viewModel != null) {
                    viewModelSentencesLayoutInfo = viewModel.layoutInfo;
                }
                updateLiveDataRegistration(12, viewModelSentencesLayoutInfo);
                if (viewModelSentencesLayoutInfo != null) {
                    sentencesLayoutInfo = (SentencesLayoutInfo) viewModelSentencesLayoutInfo.getValue();
                }
            }
            if ((dirtyFlags & 0x182000L) != 0) {
                LiveData viewModelRanking = null;
                if (viewModel != null) {
                    viewModelRanking = viewModel.ranking;
                }
                updateLiveDataRegistration(13, viewModelRanking);
                if (viewModelRanking != null) {
                    ranking = (Ranking) viewModelRanking.getValue();
                }
            }
            if ((dirtyFlags & 0x184000L) != 0) {
                LiveData viewModelGenreVisible = null;
                if (viewModel != null) {
                    viewModelGenreVisible = viewModel.subtitleVisible;
                }
                updateLiveDataRegistration(14, viewModelGenreVisible);
                genreVisible = ViewDataBinding.safeUnbox(viewModelGenreVisible != null ? (Boolean) viewModelGenreVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x188000L) != 0) {
                LiveData viewModelRankingContainerVisible = null;
                if (viewModel != null) {
                    viewModelRankingContainerVisible = viewModel.premium;
                }
                updateLiveDataRegistration(15, viewModelRankingContainerVisible);
                rankingContainerVisible = ViewDataBinding.safeUnbox(viewModelRankingContainerVisible != null ? (Boolean) viewModelRankingContainerVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x190000L) != 0) {
                LiveData viewModelDuration = null;
                if (viewModel != null) {
                    viewModelDuration = viewModel.extra;
                }
                updateLiveDataRegistration(16, viewModelDuration);
                if (viewModelDuration != null) {
                    duration = (String) viewModelDuration.getValue();
                }
            }
            if ((dirtyFlags & 0x1a0000L) != 0) {
                LiveData viewModelContentVisible = null;
                if (viewModel != null) {
                    viewModelContentVisible = viewModel.titleVisible;
                }
                updateLiveDataRegistration(17, viewModelContentVisible);
                contentVisible = ViewDataBinding.safeUnbox(viewModelContentVisible != null ? (Boolean) viewModelContentVisible.getValue() : null);
            }
            // Slot 18 observes the same entitlementColor LiveData as slot 2, but under its own
            // bit, so staffText's and badgeText's colours are rewritten independently.
            if ((dirtyFlags & 0x1c0000L) != 0) {
                LiveData viewModelBadgeColor = null;
                if (viewModel != null) {
                    viewModelBadgeColor = viewModel.entitlementColor;
                }
                updateLiveDataRegistration(18, viewModelBadgeColor);
                badgeColor = ViewDataBinding.safeUnbox(viewModelBadgeColor != null ? (Integer) viewModelBadgeColor.getValue() : null);
            }
        }

        // Each write mask equals the mask of the block that read its value, so no view is written
        // with a default that was not just read.
        if ((dirtyFlags & 0x1a0000L) != 0) {
            CustomBindingAdapter.setVisible(this.contentLayout, contentVisible);
        }
        if ((dirtyFlags & 0x180020L) != 0) {
            TextViewBindingAdapter.setText(this.genreText, genre);
        }
        if ((dirtyFlags & 0x184000L) != 0) {
            CustomBindingAdapter.setVisible(this.genreText, genreVisible);
        }
        if ((dirtyFlags & 0x180080L) != 0) {
            TextViewBindingAdapter.setText(this.synopsisText, synopsis);
        }
        if ((dirtyFlags & 0x180008L) != 0) {
            CustomBindingAdapter.setVisible(this.synopsisText, synopsisVisible);
        }
        if ((dirtyFlags & 0x180002L) != 0) {
            TextViewBindingAdapter.setText(this.staffText, staff);
        }
        if ((dirtyFlags & 0x180200L) != 0) {
            CustomBindingAdapter.setVisible(this.staffText, staffVisible);
        }
        if ((dirtyFlags & 0x180004L) != 0) {
            CustomBindingAdapter.setTextColor(this.staffText, staffColor);
        }
        if ((dirtyFlags & 0x188000L) != 0) {
            CustomBindingAdapter.setVisible(this.rankingContainer, rankingContainerVisible);
        }
        if ((dirtyFlags & 0x180010L) != 0) {
            CustomBindingAdapter.setVisible(this.topRankingView, rankingVisible);
        }
        if ((dirtyFlags & 0x182000L) != 0) {
            // Runs whenever its bit is set, even for a null ranking, leaving the null case to
            // TopRankingView.
            TopRankingView.applyRanking(this.topRankingView, ranking);
        }
        if ((dirtyFlags & 0x180001L) != 0) {
            CustomBindingAdapter.setVisible(this.sentencesView, sentencesVisible);
        }
        if ((dirtyFlags & 0x181000L) != 0) {
            // A null layout info skips the call, so sentencesView keeps whatever info it already
            // had.
            if (sentencesLayoutInfo != null) {
                this.sentencesView.setLayoutInfo(sentencesLayoutInfo);
            }
        }
        if ((dirtyFlags & 0x190000L) != 0) {
            TextViewBindingAdapter.setText(this.durationText, duration);
        }
        if ((dirtyFlags & 0x180400L) != 0) {
            CustomBindingAdapter.setVisible(this.durationText, durationVisible);
        }
        if ((dirtyFlags & 0x180000L) != 0) {
            // Sets the visibility of the included layout's root from the method result read above.
            CustomBindingAdapter.setVisible(this.purchasedTagBinding.getRoot(), purchasedTagVisible);
        }
        if ((dirtyFlags & 0x180100L) != 0) {
            TextViewBindingAdapter.setText(this.badgeText, badge);
        }
        if ((dirtyFlags & 0x1c0000L) != 0) {
            // The view model gives a colour resource, as for staffText; none keeps the layout's colour.
            CustomBindingAdapter.setTextColor(this.badgeText, badgeColor);
        }
        if ((dirtyFlags & 0x180040L) != 0) {
            CustomBindingAdapter.setVisible(this.badgeText, badgeVisible);
        }
        // Gives the included binding its own pass at the end of every pass of this one, after this
        // binding's writes.
        ViewDataBinding.executeBindingsOn(this.purchasedTagBinding);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
