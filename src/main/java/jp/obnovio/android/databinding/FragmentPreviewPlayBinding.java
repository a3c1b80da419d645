/*
 * Declares the bound views of the preview-play layout and a PreviewPlayerViewModel slot that a
 * concrete subclass fills. The subclass receives the already located views through the
 * constructor, which keeps them in public final fields. The static inflate methods inflate
 * R.layout.fragment_preview_play and return the binding that data binding creates for it.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.fragment.PreviewPlayerViewModel;
import jp.melrovio.streaksplayer.widget.StreaksAspectRatioFrameLayout;

public abstract class FragmentPreviewPlayBinding extends ViewDataBinding {
    public final StreaksAspectRatioFrameLayout aspectRatioFrame;
    public final ConstraintLayout containerLayout;
    public final FrameLayout playerFrame;
    public final ProgressBar progressBar;
    public final SurfaceView surfaceView;
    protected PreviewPlayerViewModel viewModel;

    /**
     * The argument order differs from the field order, so subclasses must pass views in exactly
     * this parameter order.
     */
    protected FragmentPreviewPlayBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout playerFrame, ProgressBar progressBar, ConstraintLayout containerLayout, StreaksAspectRatioFrameLayout aspectRatioFrame, SurfaceView surfaceView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playerFrame = playerFrame;
        this.progressBar = progressBar;
        this.containerLayout = containerLayout;
        this.aspectRatioFrame = aspectRatioFrame;
        this.surfaceView = surfaceView;
    }

    public static FragmentPreviewPlayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to the process-wide default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentPreviewPlayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds because inflateInternal returns the binding generated for this layout.
        return (FragmentPreviewPlayBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_preview_play, root, attachToRoot, component);
    }

    /**
     * The concrete binding stores the model, sets its dirty bit and schedules a rebind.
     */
    public abstract void setViewModel(PreviewPlayerViewModel previewPlayerViewModel);
}
