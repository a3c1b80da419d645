/*
 * Declares the binding for the view_top_ranking layout, exposing a rank TextView and a rank
 * ImageView. It creates instances through two inflate overloads that both reach
 * ViewDataBinding.inflateInternal with that layout id.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ViewTopRankingBinding extends ViewDataBinding {

    protected ViewTopRankingBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView rankText, ImageView rankImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rankText = rankText;
        this.rankImage = rankImage;
    }
    public final TextView rankText;
    public final ImageView rankImage;

    /**
     * Uses DataBindingUtil's default component.
     */
    public static ViewTopRankingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewTopRankingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast holds only if inflateInternal returns this binding type for
        // R.layout.view_top_ranking; otherwise it throws ClassCastException.
        return (ViewTopRankingBinding)inflateInternal(inflater, R.layout.view_top_ranking, root, attachToRoot, bindingComponent);
    }
}
