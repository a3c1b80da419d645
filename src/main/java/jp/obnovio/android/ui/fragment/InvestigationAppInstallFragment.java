/*
 * Gives four buttons that install or uninstall one of two test apps through InvestigateAppManager.
 * An install first needs write-external-storage permission on API 23 and above. If that permission
 * is missing, it is requested and the install is abandoned for now. onRequestPermissionsResult
 * then calls installApp again, which uses the app choice saved in mCommand. A manager listener is
 * registered only between onStart and onStop.
 */
package jp.obnovio.android.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentInvestigationAppInstallBinding;
import jp.obnovio.android.manager.InvestigateAppManager;

public class InvestigationAppInstallFragment extends Fragment {
    public static final String TAG = InvestigationAppInstallFragment.class.getSimpleName();

    /**
     * Kept in a field rather than passed as an argument because installApp is entered a second
     * time from onRequestPermissionsResult, after the permission prompt.
     */
    private int mCommand;  // Appアクセス権限確認後のコマンド 0:App1をInstal  1:App2をInstall

    private InvestigateAppManager.InvestigateAppListener mManagerListener = new InvestigateAppManager.InvestigateAppListener() {
        @Override
        public void onFinishInstall() {
        }

        @Override
        public void onError(String url, Throwable e) {
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Added in onStart and removed in onStop, so manager callbacks only reach this fragment
        // while it is started.
        InvestigateAppManager.addListener(mManagerListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        InvestigateAppManager.removeListener(mManagerListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        FragmentInvestigationAppInstallBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_investigation_app_install, container, false);

        binding.install1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mCommand = 0;
                installApp();
            }
        });

        binding.uninstall1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InvestigateAppManager.uninstallTest1App(getContext());
            }
        });

        binding.install2Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mCommand = 1;
                installApp();
            }
        });

        binding.uninstall2Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InvestigateAppManager.uninstallTest2App(getContext());
            }
        });

        return binding.getRoot();
    }

    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    private boolean isStoragePermissionGranted() {
        // Below API 23, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }

            Log.w(TAG, "外部ストレージの権限未取得。要求します。");
            // The request goes through the fragment, so the result arrives in this fragment's
            // onRequestPermissionsResult. Returning false stops the current install attempt.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked because a single permission was requested. A denial or
        // an empty result (a cancelled prompt) leaves the install undone.
        if (REQUEST_WRITE_EXTERNAL_STORAGE == requestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            installApp();
        }
    }

    public void installApp() {
        if (!isStoragePermissionGranted()) {
            return;
        }

        // Any value other than 0 or 1 does nothing.
        if (mCommand == 0) {
            InvestigateAppManager.downloadTest1Apk(getContext());
        } else if (mCommand == 1) {
            InvestigateAppManager.downloadTest2Apk(getContext());
        }
    }
}
