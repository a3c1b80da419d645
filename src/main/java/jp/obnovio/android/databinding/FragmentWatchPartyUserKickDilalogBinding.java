/*
 * Exposes three text views, an image view and a frame container of the
 * fragment_watch_party_user_kick_dilalog layout as typed fields. Static factories inflate or bind
 * that layout through ViewDataBinding with the default component. The constructor receives the
 * views in the subclass's slot order, which differs from the order of their names: fifth text,
 * image, frame, first text, third text.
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
 * Binding for fragment_watch_party_user_kick_dilalog.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class FragmentWatchPartyUserKickDilalogBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView fifthTextView;

    @NonNull
    public final android.widget.ImageView imageView;

    @NonNull
    public final android.widget.FrameLayout frameContainer;

    @NonNull
    public final android.widget.TextView firstTextView;

    @NonNull
    public final android.widget.TextView thirdTextView;

    /**
     * The subclass passes slots 1 to 5 in this sequence. Because three parameters are TextViews,
     * reordering them would compile yet wire the fields to the wrong views.
     */
    protected FragmentWatchPartyUserKickDilalogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView fifthTextView, android.widget.ImageView imageView, android.widget.FrameLayout frameContainer, android.widget.TextView firstTextView, android.widget.TextView thirdTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fifthTextView = fifthTextView;
        this.imageView = imageView;
        this.frameContainer = frameContainer;
        this.firstTextView = firstTextView;
        this.thirdTextView = thirdTextView;
    }

    @NonNull
    public static FragmentWatchPartyUserKickDilalogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_watch_party_user_kick_dilalog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWatchPartyUserKickDilalogBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and attachToRoot false, so the dialog code must attach the returned root
        // itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_watch_party_user_kick_dilalog, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentWatchPartyUserKickDilalogBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of creating one.
        return (FragmentWatchPartyUserKickDilalogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_watch_party_user_kick_dilalog);
    }
}
