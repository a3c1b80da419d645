/*
 * Exposes the four text views and the frame container of the second watch-party start layout as
 * typed fields. Static factories inflate or bind that layout through ViewDataBinding with the
 * default component. The constructor takes the views in the order the subclass maps them, which
 * differs from the order of their names: third, second, frame, first, fourth.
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
 * Binding for fragment_watch_party_start_second_content.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class FragmentWatchPartyStartSecondContentBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView thirdTextView;

    @NonNull
    public final android.widget.TextView secondTextView;

    @NonNull
    public final android.widget.FrameLayout frameContainer;

    @NonNull
    public final android.widget.TextView firstTextView;

    @NonNull
    public final android.widget.TextView fourthTextView;

    /**
     * The subclass passes slots 1 to 5 in exactly this sequence. Swapping two TextView parameters
     * would still compile but attach each field to the wrong view.
     */
    protected FragmentWatchPartyStartSecondContentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView thirdTextView, android.widget.TextView secondTextView, android.widget.FrameLayout frameContainer, android.widget.TextView firstTextView, android.widget.TextView fourthTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thirdTextView = thirdTextView;
        this.secondTextView = secondTextView;
        this.frameContainer = frameContainer;
        this.firstTextView = firstTextView;
        this.fourthTextView = fourthTextView;
    }

    @NonNull
    public static FragmentWatchPartyStartSecondContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_watch_party_start_second_content, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWatchPartyStartSecondContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and attachToRoot false leave the root detached, so the caller must attach
        // it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_watch_party_start_second_content, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentWatchPartyStartSecondContentBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return (FragmentWatchPartyStartSecondContentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_watch_party_start_second_content);
    }
}
