/*
 * Exposes the frame container and three text views of the watch-party term layout as typed fields.
 * Static factories inflate or bind the layout through ViewDataBinding using the default component.
 * The constructor only stores the views the subclass supplies, in the subclass's slot order.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for fragment_watch_party_term.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class FragmentWatchPartyTermBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout frameContainer;

    @NonNull
    public final android.widget.TextView secondTextView;

    @NonNull
    public final android.widget.TextView firstTextView;

    @NonNull
    public final android.widget.TextView editText;

    /**
     * The subclass passes slots 1 to 4 in this order: frame, secondTextView, firstTextView,
     * editText. Parameters of the same type can be swapped without a compile error, so the order
     * must stay in step with the subclass.
     */
    protected FragmentWatchPartyTermBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout frameContainer, android.widget.TextView secondTextView, android.widget.TextView firstTextView, android.widget.TextView editText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContainer = frameContainer;
        this.secondTextView = secondTextView;
        this.firstTextView = firstTextView;
        this.editText = editText;
    }

    @NonNull
    public static FragmentWatchPartyTermBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_watch_party_term, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWatchPartyTermBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and attachToRoot false return the root unattached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_watch_party_term, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from fragment_watch_party_term rather than inflating a new
     * one.
     */
    public static FragmentWatchPartyTermBinding bind(@NonNull View view) {
        return (FragmentWatchPartyTermBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_watch_party_term);
    }
}
