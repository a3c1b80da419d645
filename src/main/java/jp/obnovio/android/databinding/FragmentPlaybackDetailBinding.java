/*
 * Exposes the two FrameLayouts of the playback detail layout as fields and inflates that layout
 * through data binding. The inflate methods cast the result, so they work only while that layout
 * is bound to this type.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class FragmentPlaybackDetailBinding extends ViewDataBinding {
    public final FrameLayout leftFrame;
    public final FrameLayout rightFrame;

    protected FragmentPlaybackDetailBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout leftFrame, FrameLayout rightFrame) {
        super(bindingComponent, root, localFieldCount);
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
    }

    public static FragmentPlaybackDetailBinding inflate(LayoutInflater inflater, ViewGroup root,
                boolean attachToRoot) {
        // Uses the default component set through DataBindingUtil, which is null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentPlaybackDetailBinding inflate(LayoutInflater inflater,
                ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (FragmentPlaybackDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_playback_detail,
                root, attachToRoot, bindingComponent);
    }
}
