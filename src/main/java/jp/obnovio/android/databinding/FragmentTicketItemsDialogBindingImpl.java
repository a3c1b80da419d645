/*
 * Binds the ticket items dialog layout to a TicketItemsViewModel. The view model's isLoading
 * LiveData drives the progress bar's visibility, and a click on the title text calls the view
 * model's close method. Setting the view model, or a change in the observed LiveData, sets bits in
 * dirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock and applies only the updates they select. The click listener is attached once, on the
 * initial pass that invalidateAll marks.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.generated.callback.OnClickListener;

public class FragmentTicketItemsDialogBindingImpl extends FragmentTicketItemsDialogBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Views that have ids are mapped to their slots in the bindings array here. The constructor
     * casts slots 3 to 6 to the recycler view, the dividers and the indicators view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.header_divider, 4);
        sViewsWithIds.put(R.id.footer_divider, 5);
        sViewsWithIds.put(R.id.indicators_view, 6);
    }
    // bit 0: viewModel.isLoading, bit 1: viewModel, bit 2: initial binding
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;
    /**
     * Every click routes through handleClick with source id 1.
     */
    private final android.view.View.OnClickListener clickListener;
    public FragmentTicketItemsDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus six child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, sViewsWithIds));
    }
    private FragmentTicketItemsDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves observable slot 0, which executeBindings fills with
        // the isLoading LiveData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[4]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (jp.obnovio.android.ui.view.VerticalIndicatorsView) bindings[6]
            );
        // Clears the tag used to locate this view while mapping, so app code sees no leftover tag.
        this.titleText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        // Sets the initial-binding bit, so the first executeBindings attaches the listener and
        // reads the view model.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; any other id returns false, so the caller can
        // tell the value was ignored.
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.feature.metadetail.ticket.TicketItemsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, and bit 2 alone is enough, since every
                // block in executeBindings tests a mask that includes it.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModelLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> ModelLiveData, int fieldId) {
        // Only fieldId 0 marks the loading bit and returns true, which tells the base class a
        // rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(jp.obnovio.android.feature.metadetail.ticket.TicketItemsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 1 makes the next pass re-read isLoading from the new view model and register its
            // LiveData in place of the old one.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the slot that executeBindings registers isLoading into.
                return onChangeModelLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public final void handleClick(int sourceId , android.view.View callbackArg_0) {
        // The field is copied once, so the null check and the call see the same object; with no
        // view model the click does nothing.
        jp.obnovio.android.feature.metadetail.ticket.TicketItemsViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.close();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the lock, so a change arriving during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean viewModelIsLoading = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading1 = null;
        boolean viewModelIsLoadingRoot1 = false;
        jp.obnovio.android.feature.metadetail.ticket.TicketItemsViewModel viewModel = mViewModel;

        // 0x7 covers all three bits. For example, a LiveData change sets 0x1, 0x1 & 0x7 is
        // nonzero, and the value is read again.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading1 = viewModel.isLoading;
                }
                // This runs even when the LiveData is null, which drops the observer on a
                // previously registered LiveData, for example after the view model is set to null.
                updateLiveDataRegistration(0, viewModelIsLoading1);

                if (viewModelIsLoading1 != null) {
                    // read viewModel.isLoading.getValue()
                    viewModelIsLoading = viewModelIsLoading1.getValue();
                }

                // safeUnbox turns a null value (no view model, no LiveData, or no value yet) into
                // false, so setVisible receives false.
                viewModelIsLoadingRoot1 = ViewDataBinding.safeUnbox(viewModelIsLoading);
        }

        // Only bit 2, set by invalidateAll, attaches the listener; later view model or loading
        // changes skip this step.
        if ((dirtyFlags & 0x4L) != 0) {

            this.titleText.setOnClickListener(clickListener);
        }

        if ((dirtyFlags & 0x7L) != 0) {

            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setVisible(this.progressBar, viewModelIsLoadingRoot1);
        }
    }
}
