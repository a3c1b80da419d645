/*
 * Declares the views of a realtime detail layout, including two included bindings for the header
 * and the overlay category, and a RealtimeDetailHeaderViewModel slot for a concrete subclass to
 * fill. The located views arrive through the constructor and are stored in public final fields; no
 * inflate helpers are declared here.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.VerticalIndicatorsView;
import jp.obnovio.android.ui.viewmodel.realtime.RealtimeDetailHeaderViewModel;

public abstract class FragmentRealtimeDetailBinding extends ViewDataBinding {
    public final ImageView backgroundImage;
    public final FrameLayout contentFrame;
    public final FrameLayout firstOverlayFrame;
    public final FrameLayout headerFrame;
    public final ViewRealtimeDetailHeaderBinding headerBinding;

    public final Guideline guideline;

    public final VerticalIndicatorsView indicatorsView;

    public final ViewOverlayCategoryBinding overlayCategoryBinding;

    public final FrameLayout secondOverlayFrame;

    protected RealtimeDetailHeaderViewModel viewModel;

    /**
     * The parameter order differs from the field order, so subclasses must pass views in exactly
     * this order.
     */
    protected FragmentRealtimeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout headerFrame, Guideline guideline, ViewRealtimeDetailHeaderBinding headerBinding, FrameLayout contentFrame, ImageView backgroundImage, FrameLayout firstOverlayFrame, FrameLayout secondOverlayFrame, ViewOverlayCategoryBinding overlayCategoryBinding, VerticalIndicatorsView indicatorsView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerFrame = headerFrame;
        this.guideline = guideline;
        this.headerBinding = headerBinding;
        this.contentFrame = contentFrame;
        this.backgroundImage = backgroundImage;
        this.firstOverlayFrame = firstOverlayFrame;
        this.secondOverlayFrame = secondOverlayFrame;
        this.overlayCategoryBinding = overlayCategoryBinding;
        this.indicatorsView = indicatorsView;
    }

    /**
     * The concrete binding implements this and is responsible for storing the model and scheduling
     * a rebind.
     */
    public abstract void setViewModel(RealtimeDetailHeaderViewModel realtimeDetailHeaderViewModel);
}
