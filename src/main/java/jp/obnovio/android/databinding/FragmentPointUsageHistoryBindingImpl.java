/*
 * Binds a point-usage-history screen layout to a view model. Setting a view model, or a change in
 * one of its observed LiveData values, sets a bit in mDirtyFlags and requests a rebind;
 * executeBindings later reads and clears the flags and updates only the views whose inputs
 * changed. Two Boolean LiveData values toggle the recycler list and an empty-state layout, and a
 * UserPoints value is handed to the included view_user_points binding. The usage-history view
 * model takes precedence over a second view-model field for list visibility. The included binding
 * shares this binding's invalidation, pending-binding check and lifecycle owner, and is executed
 * at the end of every pass.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.feature.point.UserPoints;
import jp.obnovio.android.feature.point.usagehistory.PointUsageHistoryViewModel;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public class FragmentPointUsageHistoryBindingImpl extends FragmentPointUsageHistoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private final LinearLayout emptyLayout;
    // One bit per binding source that changed since the last executeBindings()
    private long mDirtyFlags = -1L;

    static {
        // Slot 3 of the five-slot bindings array holds the view_user_points binding included into
        // the root view in slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"view_user_points"}, new int[]{3}, new int[]{R.layout.view_user_points});
        sViewsWithIds = new SparseIntArray();
        // The view with id l8 goes into slot 4, which the constructor passes on as the
        // VerticalIndicatorsView.
        sViewsWithIds.put(R.id.l8, 4);
    }

    public FragmentPointUsageHistoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentPointUsageHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot layout: 0 root, 1 recycler, 2 empty layout, 3 included binding, 4 indicators view.
        // The 4 passed here is the number of local fields that onFieldChange dispatches on.
        super(bindingComponent, root, 4, (RecyclerView) bindings[1], (ViewUserPointsBinding) bindings[3], (VerticalIndicatorsView) bindings[4]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The layout tags are no longer needed once mapBindings has located these views, so they
        // are cleared.
        this.rootLayout.setTag(null);
        this.emptyLayout = (LinearLayout) bindings[2];
        this.emptyLayout.setTag(null);
        this.recyclerView.setTag(null);
        setContainedBinding(this.userPointsBinding);
        setRootTag(root);
        // Schedules the first full pass; mDirtyFlags already starts with every bit set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is recognised; any other id returns false and changes
        // nothing. A value that is not a usagehistory PointUsageHistoryViewModel fails the cast
        // with a ClassCastException.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PointUsageHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any dirty bit is set or while the included binding still
            // has work, so callers wait for both.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.userPointsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 32 is the full-invalidate bit. Every update mask in executeBindings (49, 50, 56)
            // includes it, so the next pass re-reads every source.
            this.mDirtyFlags = 32L;
        }
        // The included binding keeps its own dirty flags, so it has to be invalidated separately
        // for it to redraw as well.
        this.userPointsBinding.invalidateAll();
        requestRebind();

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the registration slots used in executeBindings: 0 is the
        // list-visibility LiveData, 1 the empty-state LiveData and 3 the points LiveData, while 2
        // routes to the included binding's handler. Unknown ids return false, so no rebind
        // follows.
        switch (localFieldId) {
            case 0:
                return onChangeLoadingLiveData((LiveData) object, fieldId);
            case 1:
                return onChangeNextLiveData((LiveData) object, fieldId);
            case 2:
                return onChangePointsBinding((ViewUserPointsBinding) object, fieldId);
            case 3:
                return onChangePointsLiveData((LiveData) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so that LiveData registered inside the included binding is observed
        // on the same lifecycle.
        this.userPointsBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Second view-model source, set through the other setViewModel overload; executeBindings reads
     * its hasReasons only when mViewModel is null.
     */
    private jp.obnovio.android.feature.point.PointUsageHistoryViewModel phoneViewModel;

    @Override
    public void setViewModel(jp.obnovio.android.feature.point.PointUsageHistoryViewModel viewModel) {
        // Shares dirty bit 16 with the usage-history overload, but sends no viewModel
        // property-change notification.
        this.phoneViewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 16L;
        }
        super.requestRebind();
    }

    @Override
    public void setViewModel(PointUsageHistoryViewModel mViewModel) {
        this.mViewModel = mViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            // Flags are copied and zeroed under the lock, so changes that arrive during the pass
            // set fresh bits for the next one.
            this.mDirtyFlags = 0L;
        }
        PointUsageHistoryViewModel mViewModel = this.mViewModel;
        boolean showEmpty = false;
        UserPoints points = null;
        boolean showRecycler;
        // 59 is 32|16|8|2|1: a full invalidate, a view-model change, or any of the three observed
        // LiveData values. Example: if only the empty LiveData emits, flags become 2, only mask 50
        // matches, and only emptyLayout is updated.
        if ((59 & dirtyFlags) != 0) {
            // 49 is 32|16|1. If mViewModel is set it wins over phoneViewModel; if neither is set,
            // registration slot 0 is cleared and safeUnbox turns the null value into false.
            if ((49 & dirtyFlags) != 0) {
                LiveData<Boolean> hasHistoryLiveData = null;
                if (mViewModel != null) {
                    hasHistoryLiveData = mViewModel.hasHistory;
                } else if (phoneViewModel != null) {
                    hasHistoryLiveData = phoneViewModel.hasReasons;
                }
                // Re-registering moves the observer to the current LiveData instance, so a
                // replaced view model no longer drives this view.
                updateLiveDataRegistration(0, hasHistoryLiveData);
                showRecycler = ViewDataBinding.safeUnbox(hasHistoryLiveData != null ? (Boolean) hasHistoryLiveData.getValue() : null);
            } else {
                // This false is never applied, because the visibility update below uses the same
                // 49 mask.
                showRecycler = false;
            }
            // 50 is 32|16|2. phoneViewModel supplies nothing here, so when only it is set the
            // empty layout reads false.
            if ((50 & dirtyFlags) != 0) {
                LiveData<Boolean> emptyLiveData = null;
                if (mViewModel != null) {
                    emptyLiveData = mViewModel.empty;
                }
                updateLiveDataRegistration(1, emptyLiveData);
                showEmpty = ViewDataBinding.safeUnbox(emptyLiveData != null ? (Boolean) emptyLiveData.getValue() : null);
            }
            // 56 is 32|16|8. Bit 4 from the included binding is in no mask, so on its own it only
            // leads to the included binding being executed again.
            if ((56 & dirtyFlags) != 0) {
                LiveData<UserPoints> pointsLiveData = null;
                if (mViewModel != null) {
                    pointsLiveData = mViewModel.userPoints;
                }
                updateLiveDataRegistration(3, pointsLiveData);
                if (pointsLiveData != null) {
                    points = (UserPoints) pointsLiveData.getValue();
                }
            }
        } else {
            showRecycler = false;
        }
        if ((50 & dirtyFlags) != 0) {
            CustomBindingAdapter.setVisible(this.emptyLayout, showEmpty);
        }
        if ((49 & dirtyFlags) != 0) {
            CustomBindingAdapter.setVisible(this.recyclerView, showRecycler);
        }
        if ((56 & dirtyFlags) != 0) {
            this.userPointsBinding.setPoints(points);
        }
        // Runs the included binding's own pending updates, including the points just set, in the
        // same pass.
        ViewDataBinding.executeBindingsOn(this.userPointsBinding);
    }

    private boolean onChangeLoadingLiveData(LiveData<Boolean> liveData, int fieldId) {
        // Handles local field 0, the list-visibility LiveData. Only whole-object notifications (id
        // 0) set bit 1 and request a rebind by returning true.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNextLiveData(LiveData<Boolean> liveData, int fieldId) {
        // Local field 1, the empty-state LiveData, sets bit 2.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePointsBinding(ViewUserPointsBinding viewUserPointsBinding, int fieldId) {
        // Local field 2, the included binding, sets bit 4.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePointsLiveData(LiveData<UserPoints> liveData, int fieldId) {
        // Local field 3, the points LiveData, sets bit 8.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }
}
