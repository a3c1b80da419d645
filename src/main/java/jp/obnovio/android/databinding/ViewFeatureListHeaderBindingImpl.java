/*
 * Binds a FeatureListHeaderViewModel to three TextViews as an observable. setViewModel registers
 * the model in local slot 0, and each property change from it sets one dirty bit per text.
 * executeBindings reads only the getters whose masks match the pending bits and sets those texts
 * through TextViewBindingAdapter. Bit 0x1 (set by setViewModel or field id 0) and bit 0x10 (set by
 * invalidateAll) are in every mask, so either one refreshes all three texts.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.ui.viewmodel.FeatureListHeaderViewModel;

public class ViewFeatureListHeaderBindingImpl extends ViewFeatureListHeaderBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = null;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ViewFeatureListHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots with no id map: index 0 is the root LinearLayout and indices 1 to 3 are the
        // three text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }
    private ViewFeatureListHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives slot 0, the model registered in setViewModel. Index 3 is
        // passed as titleText, 1 as subtitleText and 2 as descriptionText.
        super(bindingComponent, root, 1
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((FeatureListHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in all three text masks, so the next pass reads and sets every text.
                mDirtyFlags = 0x10L;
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
            // Nothing is included, so only this binding's own flags count.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((FeatureListHeaderViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each property id maps to one text, as the masks in executeBindings() show: 27 sets 0x2 (subtitle), 89 sets
     * 0x4 (description), and 19 sets 0x8 (title).
     */
    private boolean onChangeViewModel(FeatureListHeaderViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(FeatureListHeaderViewModel viewModel) {
        // Slot 0's observer moves to the new model before the field is assigned, so later property
        // changes reach onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x1 is in masks 0x13, 0x15 and 0x19, so all three texts are re-read for the new
            // model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeatureListHeaderViewModel viewModel = this.viewModel;
        String viewModelTitle = null;
        String viewModelSubtitle = null;
        String viewModelDescription = null;

        // 0x1f is the union of all bits. With none of them set, the model is not read at all.
        if ((dirtyFlags & 0x1fL) != 0) {
                // Example: property 89 sets 0x4. Since 0x4 & 0x15 is nonzero while 0x4 & 0x19 and
                // 0x4 & 0x13 are zero, only the description is read and set.
                if ((dirtyFlags & 0x15L) != 0 && viewModel != null) {
                    // read viewModel.description
                    viewModelDescription = viewModel.getDescription();
                }
                if ((dirtyFlags & 0x19L) != 0 && viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getName();
                }
                if ((dirtyFlags & 0x13L) != 0 && viewModel != null) {
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.getDescription();
                }
            }
        // With a null model the text stays null, and it is still passed to the adapter when the
        // mask matches.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, viewModelDescription);
        }
    }
}
