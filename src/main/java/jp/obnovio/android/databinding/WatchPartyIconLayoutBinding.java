/*
 * Holds final references to the watch party icon layout's inner container, indicator and count
 * text, each assigned once in the constructor. indicatorView is typed as a plain View, so callers
 * get only View methods on it unless they cast it.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class WatchPartyIconLayoutBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout iconLayout;
    @NonNull
    public final View indicatorView;
    @NonNull
    public final TextView countText;
    protected WatchPartyIconLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout iconLayout
        , View indicatorView
        , TextView countText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconLayout = iconLayout;
        this.indicatorView = indicatorView;
        this.countText = countText;
    }
}
