/*
 * Declares the views of a store guide dialog and its view model slot. The views include three
 * included step layouts held as their own bindings: two of type ViewStepPattern1Binding and one of
 * type ViewStepPattern2Binding. The constructor only stores what a subclass extracts from its
 * bindings array, and setViewModel is left to that subclass.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.viewmodel.HuluStoreGuideDialogViewModel;

public abstract class DialogHuluStoreGuideBinding extends ViewDataBinding {


    @NonNull
    public final AppCompatButton positiveButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout stepLayout1;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView image1;

    @NonNull
    public final LinearLayout stepLayout2;

    @NonNull
    public final ImageView image2;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout stepLayout3;

    /**
     * Binding of an included layout whose views live inside this layout's tree; the implementation
     * runs it after its own views in each pass.
     */
    @NonNull
    public final ViewStepPattern1Binding stepPattern1;

    /**
     * A second instance of the same included layout type, kept as a separate binding with its own
     * dirty state.
     */
    @NonNull
    public final ViewStepPattern1Binding stepPattern1Second;

    @NonNull
    public final ViewStepPattern2Binding stepPattern2;

    @NonNull
    public final TextView bodyText;

    /**
     * Set through setViewModel and registered for change callbacks by the implementation.
     */
    protected HuluStoreGuideDialogViewModel mViewModel;

    protected DialogHuluStoreGuideBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton positiveButton,
            TextView titleText, LinearLayout stepLayout1, Guideline guideline, ImageView image1, LinearLayout stepLayout2, ImageView image2,
            ConstraintLayout contentLayout, LinearLayout stepLayout3, ViewStepPattern1Binding stepPattern1, ViewStepPattern1Binding stepPattern1Second,
            ViewStepPattern2Binding stepPattern2, TextView bodyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.positiveButton = positiveButton;
        this.titleText = titleText;
        this.stepLayout1 = stepLayout1;
        this.guideline = guideline;
        this.image1 = image1;
        this.stepLayout2 = stepLayout2;
        this.image2 = image2;
        this.contentLayout = contentLayout;
        this.stepLayout3 = stepLayout3;
        this.stepPattern1 = stepPattern1;
        this.stepPattern1Second = stepPattern1Second;
        this.stepPattern2 = stepPattern2;
        this.bodyText = bodyText;
    }

    public abstract void setViewModel(@Nullable HuluStoreGuideDialogViewModel viewModel);
}
