package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import jp.obnovio.android.R;

/**
 * View binding for layout_tvod_live_unplayable.xml, the unplayable panel that view_episode_tvod_live_main includes.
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
        this.headText = rootView.findViewById(R.id.head_text);
        this.firstSeparator = rootView.findViewById(R.id.first_separator);
        this.detailText = rootView.findViewById(R.id.detail_text);
        this.secondSeparator = rootView.findViewById(R.id.second_separator);
        this.tailText = rootView.findViewById(R.id.tail_text);
        this.actionButton = rootView.findViewById(R.id.action_button);
        this.loginLayout = rootView.findViewById(R.id.login_layout);
        this.loginButton = rootView.findViewById(R.id.login_button);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTvodLiveUnplayableBinding bind(@NonNull View rootView) {
        return new LayoutTvodLiveUnplayableBinding(rootView);
    }
}
