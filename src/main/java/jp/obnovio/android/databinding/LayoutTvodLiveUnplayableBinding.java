/*
 * Looks up the eight views of the unplayable panel once, at construction, by calling
 * findViewWithTag on the root for each string tag, and holds them as final fields. bind is the
 * only way in and builds a fresh instance on every call. getRoot returns the view it was given.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for the unplayable panel of view_episode_tvod_live_main.xml (slot 20); its views are found by their tags.
 */
public final class LayoutTvodLiveUnplayableBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView headText;
    @NonNull
    public final View firstSeparator;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final View secondSeparator;
    @NonNull
    public final TextView tailText;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final View loginLayout;
    @NonNull
    public final Button loginButton;

    private LayoutTvodLiveUnplayableBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // findViewWithTag matches tags with equals and searches the root and all its descendants.
        // Its generic return type lets the result be assigned to TextView, so a view of another
        // class carrying this tag throws ClassCastException here.
        this.headText = rootView.findViewWithTag("head_text");
        this.firstSeparator = rootView.findViewWithTag("first_separator");
        this.detailText = rootView.findViewWithTag("detail_text");
        this.secondSeparator = rootView.findViewWithTag("second_separator");
        this.tailText = rootView.findViewWithTag("tail_text");
        this.actionButton = rootView.findViewWithTag("action_button");
        this.loginLayout = rootView.findViewWithTag("login_layout");
        this.loginButton = rootView.findViewWithTag("login_button");
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTvodLiveUnplayableBinding bind(@NonNull View rootView) {
        // No caching: each call searches the tree again and returns a new object.
        return new LayoutTvodLiveUnplayableBinding(rootView);
    }
}
