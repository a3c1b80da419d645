/*
 * Fills three text labels of the QR code layout from a QRCodeViewModel, asking it for the title,
 * content and description strings with the root view's Context. Only setting a view model or a
 * full invalidate marks the binding dirty. Nothing is observed, so the labels are recomputed only
 * at those moments, not when model data changes later.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.qrcode.QRCodeViewModel;

public class FragmentQrCodeBindingImpl extends FragmentQrCodeBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final TextView firstLabel;
    private final TextView secondLabel;
    private final LinearLayout rootLayout;
    private final TextView thirdLabel;
    // One bit per binding source that changed since the last executeBindings()
    private long mDirtyFlags = -1L;

    static {
        // Slot 4 holds the QR image; slots 0 to 3 are the root layout and the three labels.
        sViewsWithIds.put(R.id.e5, 4);
    }

    public FragmentQrCodeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentQrCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero local fields, so onFieldChange never has anything to handle.
        super(bindingComponent, root, 0, (ImageView) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstLabel = (TextView) bindings[1];
        this.firstLabel.setTag(null);
        this.secondLabel = (TextView) bindings[2];
        this.secondLabel.setTag(null);
        this.thirdLabel = (TextView) bindings[3];
        this.thirdLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((QRCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-invalidate bit and bit 1 marks a new view model; mask 3 in
            // executeBindings covers both.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(QRCodeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String contentText = null;
        String description = null;
        String titleText = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        QRCodeViewModel viewModel = this.viewModel;
        // With no view model, the three strings stay null and each label receives null.
        if ((3 & dirtyFlags) != 0 && viewModel != null) {
            description = viewModel.getDescription(getRoot().getContext());
            titleText = viewModel.getTitle(getRoot().getContext());
            contentText = viewModel.getContent(getRoot().getContext());
        }
        if ((3 & dirtyFlags) != 0) {
            // The title goes to the first label, the content to the second and the description to
            // the third.
            TextViewBindingAdapter.setText(this.firstLabel, titleText);
            TextViewBindingAdapter.setText(this.secondLabel, contentText);
            TextViewBindingAdapter.setText(this.thirdLabel, description);
        }
    }
}
