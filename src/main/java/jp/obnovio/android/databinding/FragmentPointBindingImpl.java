/*
 * Keeps a two-tab point screen in step with a PointViewModel. The two tab text views show selected
 * states read from two Boolean LiveData fields, and their click, focus and key events go back to
 * the model. A new model, a LiveData change or invalidateAll only ORs a bit into mDirtyFlags and
 * requests a rebind. executeBindings later takes those bits and updates only the views they
 * affect. Each listener carries a source id that picks a branch in one of the three handle
 * methods; those methods read mViewModel when the event arrives and do nothing while it is null.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class FragmentPointBindingImpl extends FragmentPointBinding implements jp.obnovio.android.generated.callback.OnClickListener.Listener, jp.obnovio.android.generated.callback.OnFocusChangeListener.Listener, jp.obnovio.android.generated.callback.OnKeyListener.Listener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that have an id but no expression, with their slots in the bindings array (3 to
     * 5); mapBindings finds slots 0 to 2 another way.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.g2, 3);
        sViewsWithIds.put(R.id.A7, 4);
        sViewsWithIds.put(R.id.E0, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;
    /**
     * Each callback object holds this binding and a source id, and the id picks the branch in
     * handleClick, handleFocusChange or handleKey; this one is id 4.
     */
    @Nullable
    private final android.view.View.OnClickListener clickCallback4;
    @Nullable
    private final android.view.View.OnFocusChangeListener focusCallback5;
    @Nullable
    private final android.view.View.OnFocusChangeListener focusCallback2;
    @Nullable
    private final android.view.View.OnKeyListener keyCallback3;
    @Nullable
    private final android.view.View.OnClickListener clickCallback1;
    @Nullable
    private final android.view.View.OnKeyListener keyCallback6;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * Six slots: the root at 0 and the other views at 1 to 5, filled in one walk of the view tree
     * and unpacked by the private constructor.
     */
    public FragmentPointBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentPointBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 for purchaseTabSelectedData and slot 1
        // for usageHistoryTabSelectedData, matching updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // The tags only served to let mapBindings find these views; clearing them leaves getTag
        // free while the fields keep the references.
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback4 = new jp.obnovio.android.generated.callback.OnClickListener(this, 4);
        // Ids 1 to 3 are the first tab's click, focus and key; ids 4 to 6 are the same three
        // events for the second tab, as attached in executeBindings.
        focusCallback5 = new jp.obnovio.android.generated.callback.OnFocusChangeListener(this, 5);
        focusCallback2 = new jp.obnovio.android.generated.callback.OnFocusChangeListener(this, 2);
        keyCallback3 = new jp.obnovio.android.generated.callback.OnKeyListener(this, 3);
        clickCallback1 = new jp.obnovio.android.generated.callback.OnClickListener(this, 1);
        keyCallback6 = new jp.obnovio.android.generated.callback.OnKeyListener(this, 6);
        // Runs after the listeners exist, so the first pass has something to attach; until then
        // mDirtyFlags holds -1, with every bit set.
        invalidateAll();
    }

    /**
     * Overwrites any pending bits with 0x8 alone. Every mask in executeBindings() includes 0x8, so the next pass
     * redoes everything.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false so the caller knows the
        // variable does not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.feature.point.PointViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // requestRebind schedules executeBindings rather than running it here, so several
        // invalidations before the pass merge into one.
        requestRebind();
    }

    /**
     * True while any dirty bit is still pending, checked under the same lock executeBindings() uses to clear
     * them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets bit 0x4 alone, which matches masks 0xd and 0xe but not 0x8. Both selected states are
     * then re-read from the new model and its LiveData observers are re-registered, while the
     * listeners are not attached again.
     */
    @Override
    public void setViewModel(@Nullable jp.obnovio.android.feature.point.PointViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration; an unknown slot returns false,
     * so no rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLiveDataFlagA((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeLiveDataFlagB((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0, the id a LiveData registration reports, sets a bit. Example: flags 0x1
     * reach executeBindings; 0x1 & 0xd is non-zero and 0x1 & 0xe is zero, so only firstText's
     * selected state is recomputed.
     */
    private boolean onChangeLiveDataFlagA(androidx.lifecycle.LiveData LiveDataFlagA, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is tested only by mask 0xe, so only secondText's selected state is recomputed.
     */
    private boolean onChangeLiveDataFlagB(androidx.lifecycle.LiveData LiveDataFlagB, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Ids 2 and 5 are the focus listeners of the first and second tab. The boolean argument is
     * passed on as is, so focus coming or going sets or clears that tab as current.
     */
    @Override
    public final void handleFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // viewModel
        jp.obnovio.android.feature.point.PointViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        switch(sourceId) {
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.setPurchaseTabCurrent(callbackArg_1);
                }
                break;
            }
            case 5: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.setUsageHistoryTabCurrent(callbackArg_1);
                }
                break;
            }
        }
    }
    /**
     * Id 3 (first tab) goes to onChildKeyDown and id 6 (second tab) goes to onChildKeyUp, each
     * with the key code and event. The model's answer is returned; false comes back when there is
     * no model or the id is another.
     */
    @Override
    public final boolean handleKey(int sourceId , android.view.View callbackArg_0, int callbackArg_1, android.view.KeyEvent callbackArg_2) {
        // localize variables for thread safety
        // viewModel
        jp.obnovio.android.feature.point.PointViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        switch(sourceId) {
            case 3: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    return viewModel.onChildKeyDown(callbackArg_1, callbackArg_2);
                }
                break;
            }
            case 6: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    return viewModel.onChildKeyUp(callbackArg_1, callbackArg_2);
                }
                break;
            }
        }
        return false;
    }
    /**
     * Id 1 shows the purchase tab and id 4 shows the usage history tab; without a model a click
     * does nothing.
     */
    @Override
    public final void handleClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        jp.obnovio.android.feature.point.PointViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.showPurchaseTab();
                }
                break;
            }
            case 4: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.showUsageHistoryTab();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under one lock means a change arriving during this pass
        // sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        jp.obnovio.android.feature.point.PointViewModel viewModel = mViewModel;
        // viewModel.usageHistoryTabSelectedData != null
        boolean viewModelUsageHistoryTabSelectedDataJavaLangObjectNull = false;
        // viewModel != null ? viewModel.usageHistoryTabSelectedData : null
        androidx.lifecycle.LiveData viewModelUsageHistoryTabSelectedDataJavaLangObject = null;
        // value of viewModel.usageHistoryTabSelectedData, false when unset
        boolean viewModelUsageHistoryTabSelectedDataJavaLangObjectViewModelUsageHistoryTabSelectedData = false;
        // viewModel.purchaseTabSelectedData != null
        boolean viewModelPurchaseTabSelectedDataJavaLangObjectNull = false;
        // value of viewModel.purchaseTabSelectedData, false when unset
        boolean viewModelPurchaseTabSelectedDataJavaLangObjectViewModelPurchaseTabSelectedData = false;
        // viewModel != null ? viewModel.purchaseTabSelectedData : null
        androidx.lifecycle.LiveData viewModelPurchaseTabSelectedDataJavaLangObject = null;

        // 0xf covers bits 0x1 to 0x8, so any pending work enters this block.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1 | 0x4 | 0x8: the purchase flag changed, the model was swapped, or a full
            // refresh is due.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.purchaseTabSelectedData
                        viewModelPurchaseTabSelectedDataJavaLangObject = viewModel.purchaseTabSelectedData;
                    }

                    // Re-registering slot 0 moves the observer to the current LiveData, or drops
                    // it when the model or the field is null.
                    updateLiveDataRegistration(0, viewModelPurchaseTabSelectedDataJavaLangObject);

                    viewModelPurchaseTabSelectedDataJavaLangObjectNull = (viewModelPurchaseTabSelectedDataJavaLangObject) != (null);
                // safeUnbox turns a null value into false, so a LiveData without a value leaves
                // the tab unselected.
                if (viewModelPurchaseTabSelectedDataJavaLangObjectNull) {


                    // read viewModel.purchaseTabSelectedData.getValue()
                    viewModelPurchaseTabSelectedDataJavaLangObjectViewModelPurchaseTabSelectedData = ViewDataBinding.safeUnbox(((androidx.lifecycle.LiveData<java.lang.Boolean>)viewModelPurchaseTabSelectedDataJavaLangObject).getValue());
                }
            }
            // 0xe is 0x2 | 0x4 | 0x8, the same three triggers for the usage-history flag in slot
            // 1.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.usageHistoryTabSelectedData
                        viewModelUsageHistoryTabSelectedDataJavaLangObject = viewModel.usageHistoryTabSelectedData;
                    }

                    updateLiveDataRegistration(1, viewModelUsageHistoryTabSelectedDataJavaLangObject);

                    viewModelUsageHistoryTabSelectedDataJavaLangObjectNull = (viewModelUsageHistoryTabSelectedDataJavaLangObject) != (null);
                if (viewModelUsageHistoryTabSelectedDataJavaLangObjectNull) {


                    // read viewModel.usageHistoryTabSelectedData.getValue()
                    viewModelUsageHistoryTabSelectedDataJavaLangObjectViewModelUsageHistoryTabSelectedData = ViewDataBinding.safeUnbox(((androidx.lifecycle.LiveData<java.lang.Boolean>)viewModelUsageHistoryTabSelectedDataJavaLangObject).getValue());
                }
            }
        }
        // The listeners never change, so only a full refresh attaches them.
        if ((dirtyFlags & 0x8L) != 0) {

            this.firstText.setOnClickListener(clickCallback1);
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setOnFocusChange(this.firstText, focusCallback2);
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setOnKey(this.firstText, keyCallback3);
            this.secondText.setOnClickListener(clickCallback4);
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setOnFocusChange(this.secondText, focusCallback5);
            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setOnKey(this.secondText, keyCallback6);
        }
        // Each selected state is applied under the same mask that computed it; a tab whose value
        // was not recomputed is not touched.
        if ((dirtyFlags & 0xdL) != 0) {

            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setSelected(this.firstText, viewModelPurchaseTabSelectedDataJavaLangObjectViewModelPurchaseTabSelectedData);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setSelected(this.secondText, viewModelUsageHistoryTabSelectedDataJavaLangObjectViewModelUsageHistoryTabSelectedData);
        }
    }
}
