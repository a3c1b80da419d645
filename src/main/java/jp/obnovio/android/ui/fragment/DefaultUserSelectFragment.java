/*
 * Variant of UserSelectFragment whose profile intent opens EditProfileActivity; newInstance builds
 * its arguments with the base class's createArguments, so the base class reads them as it does for
 * any subclass.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Intent;

import jp.obnovio.android.ui.activity.EditProfileActivity;
import jp.obnovio.android.ui.view.HuluToast;

public class DefaultUserSelectFragment extends UserSelectFragment {
    public static UserSelectFragment newInstance(int initialTarget,
                                                 HuluToast.ToastInfo toastInfo,
                                                 boolean shouldSkip) {
        UserSelectFragment fragment = new DefaultUserSelectFragment();
        fragment.setArguments(UserSelectFragment.createArguments(
                initialTarget, toastInfo, shouldSkip));
        return fragment;
    }

    @Override
    protected Intent createProfileIntent() {
        return new Intent(getContext(), EditProfileActivity.class);
    }
}
