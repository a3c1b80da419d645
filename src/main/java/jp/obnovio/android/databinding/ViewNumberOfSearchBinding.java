/*
 * Exposes the search result count's TextView and inflates R.layout.view_number_of_search through
 * the data binding library. The layout binds no variables, so this class only carries the view
 * reference.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ViewNumberOfSearchBinding extends ViewDataBinding {
    @NonNull
    public final TextView numberText;

    protected ViewNumberOfSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView numberText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.numberText = numberText;
    }

    /**
     * Uses DataBindingUtil's default component and otherwise behaves like the four-argument
     * overload.
     */
    @NonNull
    public static ViewNumberOfSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToRoot is false, root only supplies layout params, and the caller must add the
     * returned root view itself.
     */
    @NonNull
    public static ViewNumberOfSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_number_of_search, root, attachToRoot, component);
    }
}
