/*
 * Holds the views of a download icon layout as public final fields, set once by subclasses through
 * the protected constructor. That constructor also forwards the binding component, root and local
 * field count to ViewDataBinding; no other state is kept.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.CircleProgressView;

public abstract class DownloadIconLayoutBinding extends ViewDataBinding {
    protected DownloadIconLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircleProgressView progressView, FrameLayout progressContainer, ConstraintLayout rootLayout, AppCompatImageView iconView, FrameLayout container, ImageView badgeView, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressView = progressView;
        this.progressContainer = progressContainer;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        // Parameter and field names differ: container is stored as badgeContainer, badgeView as
        // imageView and textView as labelView.
        this.badgeContainer = container;
        this.imageView = badgeView;
        this.labelView = textView;
    }
    public final CircleProgressView progressView;
    public final FrameLayout progressContainer;
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView iconView;
    public final FrameLayout badgeContainer;
    public final ImageView imageView;
    public final TextView labelView;
}
