/*
 * Shows a menu with two buttons that forward the user's choice to an InvestigateMenuCallback. The
 * callback is found in onAttach: the parent fragment is tried first, then the host context, and a
 * warning is logged if neither implements it. The callback is cleared in onDetach. Taps made while
 * no callback is set are ignored.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentInvestigationMenuBinding;
import jp.obnovio.android.common.Log;

public class InvestigationMenuFragment extends Fragment {
    public static final String TAG = InvestigationMenuFragment.class.getSimpleName();

    private InvestigateMenuCallback mMenuCallback;

    /**
     * Implemented by the parent fragment or by the activity that hosts this menu.
     */
    public interface InvestigateMenuCallback {

        void onSelectPlayerStart();

        void onSelectAppInstall();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment f = getParentFragment();
        if (f instanceof InvestigateMenuCallback) {
            mMenuCallback = (InvestigateMenuCallback) f;
        } else if (context instanceof InvestigateMenuCallback) {
            mMenuCallback = (InvestigateMenuCallback) context;
        } else {
            Log.w(TAG, "コールバックが実装されていない");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so the fragment does not keep the old host after detaching.
        mMenuCallback = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        FragmentInvestigationMenuBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_investigation_menu, container, false);

        binding.startPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because of the null check, a tap does nothing when no host implements the
                // callback.
                if (mMenuCallback != null) mMenuCallback.onSelectPlayerStart();
            }
        });

        binding.appInstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMenuCallback != null) mMenuCallback.onSelectAppInstall();
            }
        });

        return binding.getRoot();
    }

}
