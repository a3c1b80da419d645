/*
 * Row holder for a user-profile picker: it shows one profile's name, avatar and pin icon, and
 * forwards taps to the listener given at construction. bind stores the profile in a field that the
 * click handlers read later, so a tap reports the profile most recently bound to this row. Tapping
 * the avatar requests the profile menu, and tapping the action view reports a profile click.
 * Avatar focus toggles the selected state of the frame view.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.SelectUserRecyclerAdapter;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.model.UserProfile;

public class SelectUserViewHolder extends RecyclerView.ViewHolder {

    public ImageView avatarView;
    public TextView nameView;
    private final TextView displayNameView;
    public TextView actionView;
    public ImageView pinIconView;

    private final SelectUserRecyclerAdapter.OnUserSelectRecyclerListener listener;
    /**
     * Set by bind and null until the first bind, so a click before then passes null to the
     * listener.
     */
    private UserProfile profile;
    private final Context context;
    private final View frameView;

    public SelectUserViewHolder(View view, SelectUserRecyclerAdapter.OnUserSelectRecyclerListener listener) {
        super(view);
        context = view.getContext();
        this.listener = listener;

        avatarView = (ImageView) view.findViewById(R.id.G2);
        frameView = view.findViewById(R.id.F2);
        nameView = (TextView) view.findViewById(R.id.z6);
        actionView = (TextView) view.findViewById(R.id.d1);
        pinIconView = (ImageView) view.findViewById(R.id.q2);

        // Both click handlers pass the row's root view, not the tapped child, to the listener.
        avatarView.setOnClickListener(v -> onAvatarClick(view, v));
        actionView.setOnClickListener(v -> onActionClick(view, v));
        avatarView.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));

        displayNameView = (TextView) view.findViewById(R.id.i7);
    }

    private void onAvatarClick(View view, View ignored) {
        listener.onProfileMenuRequested(view, profile);
    }

    private void onActionClick(View view, View ignored) {
        listener.onProfileClick(view, profile);
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        frameView.setSelected(hasFocus);
    }

    public void bind(UserProfile link) {
        this.profile = link;
        // display_name is used when non-empty; otherwise first_name is shown, even if it is empty
        // as well.
        String displayName = !TextUtils.isEmpty(profile.display_name)
                ? profile.display_name
                : profile.first_name;
        displayNameView.setText(displayName);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nameView.getLayoutParams();

        // A profile with a PIN gets end margin J0 on nameView and a visible icon. Otherwise the
        // margin is 0 and the icon is INVISIBLE, which still keeps its space. Both branches set
        // both values so that a recycled row does not keep the previous profile's state.
        if (profile.userProfileValue != null && profile.userProfileValue.has_pin) {
            layoutParams.setMarginEnd(context.getResources().getDimensionPixelSize(R.dimen.J0));
            pinIconView.setVisibility(View.VISIBLE);
        } else {
            layoutParams.setMarginEnd(0);
            pinIconView.setVisibility(View.INVISIBLE);
        }
        // An empty URL clears the drawable so that a reused row does not show the previous
        // profile's avatar.
        if (!TextUtils.isEmpty(link.avatar_file_url)) {
            HuluUtils.loadUrlImage(avatarView, link.avatar_file_url);
        } else {
            avatarView.setImageDrawable(null);
        }
    }
}
