/*
 * A dialog that lists the users of a watch party, with a heading showing the total count.
 * newInstance stores the whole response in the arguments bundle as a Serializable. onCreate reads
 * it back into users and totalCount, and onCreateView puts totalCount into the heading and hands
 * the list to a new adapter. Tapping the frame container closes the dialog, and the binding is
 * dropped when the view is destroyed.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.watch_party.WatchPartyUsersResponse;
import jp.obnovio.android.databinding.FragmentWatchPartyUserListBinding;
import jp.obnovio.android.watchparty.WatchPartyUserListAdapter;

public class WatchPartyUserListDialogFragment extends BaseDialogFragment {
    private final static String TAG = WatchPartyUserListDialogFragment.class.getSimpleName();
    private FragmentWatchPartyUserListBinding binding;
    private WatchPartyUserListAdapter adapter;
    private List users;
    private int totalCount;

    public static WatchPartyUserListDialogFragment newInstance(final WatchPartyUsersResponse response) {
        final Bundle args = new Bundle();
        final WatchPartyUserListDialogFragment fragment = new WatchPartyUserListDialogFragment();
        args.putSerializable("users", response);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public float getDimAmount() {
        return .9f;
    }

    public void showIn(final FragmentManager fragmentManager) {
        // setStyle has to run before show, because the style is applied when the dialog is
        // created; calling it afterwards would leave the title area in place.
        setStyle(STYLE_NO_TITLE, 0);
        show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments or the response are missing, users stays this empty list and totalCount
        // stays 0, so the heading shows zero and the list is empty.
        users = new ArrayList();
        if (getArguments() != null) {
            WatchPartyUsersResponse response = (WatchPartyUsersResponse)getArguments().getSerializable("users");
            if (response != null) {
                totalCount = response.totalCount;
                users = response.users;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        binding = FragmentWatchPartyUserListBinding.inflate(inflater, container, false);
        // The heading uses the response's totalCount rather than users.size(), so the number shown
        // can differ from the number of rows.
        binding.textView.setText(getString(R.string.watch_party_user_list, totalCount));

        // Buttons
        binding.frameContainer.setOnClickListener(this::onCloseClick);

        setUsers(users);

        return binding.getRoot();
    }


    private void onCloseClick(final View view) {
        dismiss();
    }

    private void setUsers(final List users) {
        this.adapter = new WatchPartyUserListAdapter(users);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so clearing the binding here stops it from holding on
        // to the destroyed view hierarchy.
        binding = null;
    }

}
