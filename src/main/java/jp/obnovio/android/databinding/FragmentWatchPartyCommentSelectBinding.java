/*
 * Holds the views of the fragment_watch_party_comment_select layout: a root frame, three option
 * rows, and title, subtitle and footer texts. A subclass hands the views to the protected
 * constructor, and inflate or inflateWithComponent create the binding from the layout.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * View of the comment select menu.
 */
public abstract class FragmentWatchPartyCommentSelectBinding extends ViewDataBinding {

    /**
     * This frame is a field of its own, separate from the binding's root view, which is passed as
     * _root.
     */
    public final FrameLayout rootFrame;

    /**
     * The three option rows are LinearLayouts; their contents are not exposed as fields.
     */
    public final LinearLayout firstOptionLayout;
    public final LinearLayout secondOptionLayout;
    public final LinearLayout thirdOptionLayout;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView footerView;

    protected FragmentWatchPartyCommentSelectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout rootFrame
        , LinearLayout firstOptionLayout
        , LinearLayout secondOptionLayout
        , LinearLayout thirdOptionLayout
        , TextView titleView
        , TextView subtitleView
        , TextView footerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootFrame = rootFrame;
        this.firstOptionLayout = firstOptionLayout;
        this.secondOptionLayout = secondOptionLayout;
        this.thirdOptionLayout = thirdOptionLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

    /**
     * Shortcut that supplies DataBindingUtil's default component.
     */
    @NonNull
    public static FragmentWatchPartyCommentSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The returned object is cast to this type; attachToRoot decides whether it is added to root.
     */
    @NonNull
    public static FragmentWatchPartyCommentSelectBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentWatchPartyCommentSelectBinding)inflateInternal(inflater, R.layout.fragment_watch_party_comment_select, root, attachToRoot, component);
    }
}
