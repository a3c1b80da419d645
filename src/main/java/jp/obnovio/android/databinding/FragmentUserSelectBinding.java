/*
 * Declares the user select layout binding, with public fields for its root frame layout and its
 * horizontal grid view, plus static inflate methods that build it through the data binding library
 * without a parent.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;

import jp.obnovio.android.R;

public abstract class FragmentUserSelectBinding extends ViewDataBinding {

    public final FrameLayout frameLayout;
    public final HorizontalGridView gridView;

    protected FragmentUserSelectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout frameLayout
        , HorizontalGridView gridView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.gridView = gridView;
    }

    public static FragmentUserSelectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUserSelectBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent and attachToRoot false mean the returned root is added to no view group
        // and gets no layout params from a parent.
        return (FragmentUserSelectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_user_select, null, false, component);
    }
}
