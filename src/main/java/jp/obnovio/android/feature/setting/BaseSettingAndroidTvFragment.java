/*
 * Settings screen that reacts to whether purchases exist. onAttach fetches an
 * AndroidTvSettingViewModel, which createViewModel hands to the base class. onActivityCreated
 * observes its purchased flag and starts the query, and each value runs onSettingChanged, which
 * can hide sub items and offer a logout dialog.
 */
package jp.obnovio.android.feature.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.ui.fragment.HuluDialogFragment;

public class BaseSettingAndroidTvFragment extends BaseSettingFragment {
    private AndroidTvSettingViewModel viewModel;

    @Override
    protected SettingViewModel createViewModel() {
        // Returns the instance fetched in onAttach, so it is null if called before onAttach.
        return viewModel;
    }

    @Override
    public void onSignUpClick(View view) {
        startSubscription(null, true);
    }

    @Override
    public void onLoginClick(View view) {
        if (Utils.isAladdinTypeModel()) {
            startSubscription(null, false);
        } else {
            showErrorDialog();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel.purchased.observe(getViewLifecycleOwner(), this::onSettingChanged);
        viewModel.loadPurchases();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewModel = new ViewModelProvider(this).get(AndroidTvSettingViewModel.class);
    }

    private void onSettingChanged(Boolean hadPurchases) {
        // purchased starts false, so the first call normally receives false and hides nothing; the
        // dialog decision below runs for every value.
        if (hadPurchases) {
            setSubItemVisible(false);
        }
        if (shouldShowDialog(hadPurchases)) {
            showDialog();
        }
    }

    private boolean shouldShowDialog(boolean hadPurchases) {
        // Off set-top boxes the dialog follows the flag alone; on them it also needs a main
        // profile that is not paid. Example: hadPurchases true with an unpaid profile gives true,
        // while a paid profile or no profile gives false.
        if (!HuluUtils.isSetTopBox()) {
            return hadPurchases;
        }

        UserToken userToken = UserToken.load(getContext());
        UserProfile profile = userToken.getMainProfile();
        if (profile == null) {
            return false;
        }

        return !profile.isPaidStatus() && hadPurchases;
    }

    private void showDialog() {
        HuluDialogFragment dialog = HuluDialogFragment.newInstanceCancelable(6,
                getString(R.string.q6),
                getString(R.string.n6),
                getString(R.string.p6),
                getString(R.string.o6),
                false,
                true);
        // Only the positive button acts, by logging out; the negative button and dismissal leave
        // the state as it is.
        dialog.setListener(new HuluDialogFragment.HuluCustomDialogListener() {
            @Override
            public void onPositiveClick() {
                logOut();
            }

            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onDismissed(boolean isOk) {
            }
        });
        dialog.showIn(getActivity());
    }
}
