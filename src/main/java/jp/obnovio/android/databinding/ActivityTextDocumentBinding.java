/*
 * Exposes the single frame of a layout as a final field, set once by a subclass constructor, so
 * callers reach it without a lookup.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityTextDocumentBinding extends ViewDataBinding {
    public final FrameLayout contentFrame;

    protected ActivityTextDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          FrameLayout contentFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFrame = contentFrame;
    }

}
