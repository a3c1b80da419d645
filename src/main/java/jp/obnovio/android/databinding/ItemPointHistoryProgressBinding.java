/*
 * Exposes the frame and the LoadingView of a progress row as final fields. The Impl shows that the
 * frame is the row's root, so it is both the outer container and a public field.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.LoadingView;

public abstract class ItemPointHistoryProgressBinding extends ViewDataBinding {
    public final FrameLayout contentFrame;

    public final LoadingView loadingView;

    /**
     * The order of frame then loading view matches slots 0 and 1 in the Impl.
     */
    protected ItemPointHistoryProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              FrameLayout contentFrame, LoadingView loadingView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFrame = contentFrame;
        this.loadingView = loadingView;
    }
}
